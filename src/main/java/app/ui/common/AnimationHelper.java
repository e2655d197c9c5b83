/*
 * Plays YoYo animation techniques on a View and reports lifecycle events to an optional
 * AnimationCallback. Every overload funnels into the six-argument playAnimation and fills in
 * defaults: 500 ms duration, repeat 1, no delay, and no callback unless one is given. That method
 * wraps the single callback in four adapter objects, one each for cancel, end, repeat and start.
 */
package app.ui.common;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import kotlin.jvm.internal.Intrinsics;

public final class AnimationHelper {
    public static final AnimationHelper instance = new AnimationHelper();

    private AnimationHelper() {
    }

    public final void playAnimation(View view, int duration, int repeat, Techniques techniques, int offset, AnimationCallback callback) {
        Intrinsics.checkParameterIsNotNull(techniques, "techniques");
        // A null view makes the call a silent no-op, and no callback method fires.
        if (view != null) {
            view.clearAnimation();
            // offset becomes YoYo's start delay in milliseconds. The same callback instance
            // receives every event.
            YoYo.with(techniques).duration(duration).repeat(repeat).onCancel(new AnimationCancelCallback(callback)).onEnd(new AnimationEndCallback(callback))
                    .onRepeat(new AnimationRepeatCallback(callback)).onStart(new AnimationStartCallback(callback)).delay(offset).playOn(view);
        }
    }

    public final void playAnimation(View view, Techniques techniques) {
        Intrinsics.checkParameterIsNotNull(techniques, "techniques");
        // Only the six-argument form accepts a null callback, while the overloads that take a
        // callback reject null.
        playAnimation(view, 500, 1, techniques, 0, null);
    }

    public final void playAnimation(View view, Techniques techniques, int duration) {
        Intrinsics.checkParameterIsNotNull(techniques, "techniques");
        playAnimation(view, duration, 1, techniques, 0, null);
    }

    public final void playAnimation(View view, Techniques techniques, int duration, AnimationCallback callback) {
        Intrinsics.checkParameterIsNotNull(techniques, "techniques");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        playAnimation(view, duration, 1, techniques, 0, callback);
    }

    public final void playAnimation(View view, Techniques techniques, AnimationCallback callback) {
        Intrinsics.checkParameterIsNotNull(techniques, "techniques");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        playAnimation(view, 500, 1, techniques, 0, callback);
    }

    public interface AnimationCallback {
        void onCancel();

        void onEnd();

        void onRepeat();

        void onStart();
    }
}
