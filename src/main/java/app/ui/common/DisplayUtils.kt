package app.ui.common

import android.content.res.Resources

/**
 * Display metrics of the device screen.
 */
object DisplayUtils {

    /**
     * Width of the screen in pixels.
     */
    @JvmStatic
    fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    /**
     * Converts density-independent pixels to whole pixels of this screen, rounded to the nearest.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)
}
