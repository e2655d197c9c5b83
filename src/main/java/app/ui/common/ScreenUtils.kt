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
    }
}
