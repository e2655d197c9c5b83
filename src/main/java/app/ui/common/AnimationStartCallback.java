/*
 * Adapts YoYo's start event to AnimationHelper.AnimationCallback by calling onStart.
 * AnimationHelper builds one per playAnimation call, and a null callback makes the event a no-op.
 */
package app.ui.common;

import android.animation.Animator;

import com.daimajia.androidanimations.library.YoYo;

final class AnimationStartCallback implements YoYo.AnimatorCallback {
    final AnimationHelper.AnimationCallback callback;

    AnimationStartCallback(AnimationHelper.AnimationCallback animationCallback) {
        this.callback = animationCallback;
    }

    @Override // com.daimajia.androidanimations.library.YoYo.AnimatorCallback
    public final void call(Animator it) {
        AnimationHelper.AnimationCallback animationCallback = this.callback;
        if (animationCallback != null) {
            animationCallback.onStart();
        }
    }
}
