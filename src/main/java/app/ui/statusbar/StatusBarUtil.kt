/*
 * Switches an activity's window between an edge-to-edge transparent status bar and a translucent
 * one, and reports system bar sizes in pixels. setTranslucentStatus sets the window flags, then
 * stops the content view's first child from fitting system windows and re-dispatches insets. The
 * size getters read platform dimension resources by name, and the bottom getter prefers live
 * window insets when they are available.
 */
package app.ui.statusbar

import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat

@TargetApi(21)
object StatusBarUtil {
    fun setTranslucentStatus(activity: Activity, fullScreen: Boolean) {
        val window = activity.window
        // Needed in both branches so the statusBarColor set below is actually drawn by the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (fullScreen) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Color 0 is fully transparent, and the layout flags let content extend beneath the
            // status bar.
            window.statusBarColor = 0
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            decorView.systemUiVisibility = 0
        }
        val decorContent = window.findViewById<View>(android.R.id.content) as ViewGroup
        // Null before any content view is set, in which case insets are left unchanged.
        val decorChild: View? = decorContent.getChildAt(0)
        if (decorChild != null) {
            ViewCompat.setFitsSystemWindows(decorChild, false)
            // Re-dispatches insets so the fitsSystemWindows change takes effect without waiting
            // for another layout pass.
            ViewCompat.requestApplyInsets(decorChild)
        }
    }

    private var sAnimator: ValueAnimator? = null

    /** Height in px of the system status bar; 0 without a context or when the system has none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        if (context == null) return 0
        // getIdentifier returns 0 when the name is not found, so that case yields a height of 0.
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    /**
     * Bottom system inset in px (the navigation bar): the window's inset once it is attached,
     * otherwise the system's navigation bar height. 0 without an activity.
     */
    @JvmStatic
    fun getBottomInset(activity: Activity?): Int {
        if (activity == null) return 0
        if (Build.VERSION.SDK_INT >= 23) {
            val insets = activity.window?.decorView?.rootWindowInsets
            // rootWindowInsets is null until the decor view is attached, so this falls through to
            // the resource lookup.
            if (insets != null) return insets.systemWindowInsetBottom
        }
        val resId = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resId > 0) activity.resources.getDimensionPixelSize(resId) else 0
    }
}
