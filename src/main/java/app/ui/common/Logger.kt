package app.ui.common

import android.util.Log

/**
 * The app's log lines, written to Android's log under the caller's tag.
 */
object Logger {

    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        Log.d(tag ?: "", msg ?: "")
    }

    @JvmStatic
    fun info(tag: String?, msg: String?) {
        Log.i(tag ?: "", msg ?: "")
    }

    @JvmStatic
    fun error(tag: String?, msg: String?) {
        Log.e(tag ?: "", msg ?: "")
    }
}
