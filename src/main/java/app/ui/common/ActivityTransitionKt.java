/*
 * Applies enter and exit animation pairs to an Activity through overridePendingTransition,
 * choosing the pair from the transition type stored in AppPreferences. applyTransition is meant
 * for forward navigation and applyReverseTransition for going back: the reverse mapping swaps the
 * directional pairs (left with slide-in-left, down with up), while fade, zoom, windmill, diagonal
 * and spin are the same both ways. The preference is read fresh on every call, so a changed
 * setting takes effect on the next navigation. Android only honours overridePendingTransition
 * right after startActivity or finish, so callers must invoke these helpers at that point.
 */
package app.ui.common;

import android.app.Activity;
import android.content.Context;

import com.hms.constructionsitemng.R;
import app.data.preferences.AppPreferences;
import app.ui.transition.TransitionTypes;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityTransitionKt {
    static {
        new ActivityTransitionKt();
    }

    private ActivityTransitionKt() {
    }

    /**
     * Each helper casts the Context to Activity, so any other kind of Context throws
     * ClassCastException. The first resource is the enter animation for the incoming activity and
     * the second is the exit animation for the outgoing one.
     */
    public static final void slideDiagonalRight(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        ((Activity) context).overridePendingTransition(R.anim.l_diagonal_right_enter, R.anim.l_diagonal_right_exit);
    }

    public static final void fade(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        ((Activity) context).overridePendingTransition(R.anim.l_fade_enter, R.anim.l_fade_exit);
    }

    public static final void slideDown(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        ((Activity) context).overridePendingTransition(R.anim.l_slide_down_enter, R.anim.l_slide_down_exit);
    }

    public static final void slideLeft(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        ((Activity) context).overridePendingTransition(R.anim.l_slide_left_enter, R.anim.l_slide_left_exit);
    }

    public static final void slideInLeft(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        ((Activity) context).overridePendingTransition(R.anim.l_slide_in_left, R.anim.l_slide_out_right);
    }

    public static final void slideUp(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        ((Activity) context).overridePendingTransition(R.anim.l_slide_up_enter, R.anim.l_slide_up_exit);
    }

    public static final void spin(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        ((Activity) context).overridePendingTransition(R.anim.l_spin_enter, R.anim.l_spin_exit);
    }

    /**
     * Compares the stored type against each TransitionTypes value in turn and applies the first
     * match. A value that matches none of them applies nothing, which behaves like systemDefault.
     * For example, a stored slideRight() value applies slideInLeft here, and slideLeft on the way
     * back.
     */
    public static final void applyTransition(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        int transitionType = AppPreferences.getInstance().getTransitionType();
        // none() differs from systemDefault(): it calls overridePendingTransition(0, 0) to
        // suppress animation, while systemDefault returns without any call, so the window's
        // default animation still plays.
        if (transitionType == TransitionTypes.instance.none()) {
            noTransition(context);
        } else if (transitionType == TransitionTypes.instance.systemDefault()) {
            // keep the default window animation
            return;
        } else {
            // slideRight() maps to slideInLeft rather than to a right-named pair, so its exit
            // resource is l_slide_out_right.
            if (transitionType == TransitionTypes.instance.slideLeft()) {
                slideLeft(context);
            } else if (transitionType == TransitionTypes.instance.slideRight()) {
                slideInLeft(context);
            } else if (transitionType == TransitionTypes.instance.slideDown()) {
                slideDown(context);
            } else if (transitionType == TransitionTypes.instance.slideUp()) {
                slideUp(context);
            } else if (transitionType == TransitionTypes.instance.fade()) {
                fade(context);
            } else if (transitionType == TransitionTypes.instance.zoom()) {
                zoom(context);
            } else if (transitionType == TransitionTypes.instance.windmill()) {
                windmill(context);
            } else if (transitionType == TransitionTypes.instance.diagonalRight()) {
                slideDiagonalRight(context);
            } else if (transitionType == TransitionTypes.instance.spin()) {
                spin(context);
            }
        }
    }

    /**
     * Mirror of applyTransition for back navigation. It keeps the same none and systemDefault
     * handling but swaps each directional pair, so leaving a screen plays the opposite motion of
     * entering it.
     */
    public static final void applyReverseTransition(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        int transitionType = AppPreferences.getInstance().getTransitionType();
        if (transitionType == TransitionTypes.instance.none()) {
            noTransition(context);
        } else if (transitionType == TransitionTypes.instance.systemDefault()) {
            // keep the default window animation
            return;
        } else {
            if (transitionType == TransitionTypes.instance.slideLeft()) {
                // A forward slideLeft() becomes the slide-in-left pair, and a forward slideRight()
                // becomes slideLeft.
                slideInLeft(context);
            } else if (transitionType == TransitionTypes.instance.slideRight()) {
                slideLeft(context);
            } else if (transitionType == TransitionTypes.instance.slideDown()) {
                // Vertical slides are swapped the same way: down plays slideUp on return, and up
                // plays slideDown.
                slideUp(context);
            } else if (transitionType == TransitionTypes.instance.slideUp()) {
                slideDown(context);
            } else if (transitionType == TransitionTypes.instance.fade()) {
                // These remaining types have no direction, so they reuse the forward pair
                // unchanged.
                fade(context);
            } else if (transitionType == TransitionTypes.instance.zoom()) {
                zoom(context);
            } else if (transitionType == TransitionTypes.instance.windmill()) {
                windmill(context);
            } else if (transitionType == TransitionTypes.instance.diagonalRight()) {
                slideDiagonalRight(context);
            } else if (transitionType == TransitionTypes.instance.spin()) {
                spin(context);
            }
        }
    }

    /**
     * A resource id of 0 tells overridePendingTransition to use no animation for both the entering
     * and leaving activity.
     */
    public static final void noTransition(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        ((Activity) context).overridePendingTransition(0, 0);
    }

    public static final void windmill(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        ((Activity) context).overridePendingTransition(R.anim.l_windmill_enter, R.anim.l_windmill_exit);
    }

    public static final void zoom(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        ((Activity) context).overridePendingTransition(R.anim.l_zoom_enter, R.anim.l_zoom_exit);
    }
}
