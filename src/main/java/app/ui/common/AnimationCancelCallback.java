/*
 * Adapts YoYo's cancel event to AnimationHelper.AnimationCallback by calling onCancel.
 * AnimationHelper creates one for every playAnimation call, and a null callback makes the event a
 * no-op.
 */
package app.ui.common;

import android.animation.Animator;

import com.daimajia.androidanimations.library.YoYo;

final class AnimationCancelCallback implements YoYo.AnimatorCallback {
    final AnimationHelper.AnimationCallback callback;

    AnimationCancelCallback(AnimationHelper.AnimationCallback animationCallback) {
        this.callback = animationCallback;
    }

    @Override // com.daimajia.androidanimations.library.YoYo.AnimatorCallback
    public final void call(Animator it) {
        AnimationHelper.AnimationCallback animationCallback = this.callback;
        if (animationCallback != null) {
            animationCallback.onCancel();
        }
    }
}
