package app.ui.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens web pages and the app's store listing in the apps installed for them.
 */
object BrowserHelper {
    private val TAG = BrowserHelper::class.java.simpleName

    /** Opens the URL in the browser; nothing happens without a context or an app for it. */
    @JvmStatic
    fun openUrl(context: Context?, url: String) {
        if (context == null) return
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Opens the store listing of the package in the store app, or on the store's web site when no
     * store app is installed.
     */
    @JvmStatic
    fun openStorePage(context: Context?, packageName: String) {
        if (context == null) return
        if (!start(context, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))) {
            openUrl(context, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    private fun start(context: Context, intent: Intent): Boolean {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Logger.error(TAG, "no app for ${intent.data}")
            false
        }
    }
}
