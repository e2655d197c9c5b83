package app.ui.common

import android.content.res.Resources

/**
 * Screen size of the device, read through the shared instance.
 */
class ScreenUtils private constructor() {

    /**
     * Width of the screen in pixels.
     */
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    companion object {
        @JvmField
        val instance = ScreenUtils()

        /** A length in dp as whole pixels of this device. */
        @JvmStatic
        fun dp(value: Float): Int = Math.round(value * Resources.getSystem().displayMetrics.density)
    }
}
