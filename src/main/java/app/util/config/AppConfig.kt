package app.util.config

import app.ui.common.SharedPrefs

/**
 * Build and feature switches of the app. Chat follows the remote-config flag of the current
 * environment (set at start); offline mode and the background sync are on.
 */
object AppConfig {

    private var applozicEnabled = false

    @JvmStatic
    fun isDebug(): Boolean = false

    /** The last network state the app stored (NetworkUtils keeps it up to date). */
    @JvmStatic
    fun isNetworkAvailable(): Boolean = SharedPrefs.instance.getBoolean(SharedPrefs.connectedNetworkKey)

    @JvmStatic
    fun isDebugMode(): Boolean = isDebug()

    @JvmStatic
    fun isDevMode(): Boolean = isDebug()

    /** The optional screens (chat, the blank screen of the action bar) are on. */
    @JvmStatic
    fun isEnabled(): Boolean = true

    @JvmStatic
    fun isToastEnabled(): Boolean = true

    /** The device check (memory, root, emulator) is never skipped. */
    @JvmStatic
    fun isIgnoreDeviceCheck(): Boolean = false

    @JvmStatic
    fun isServiceEnabled(): Boolean = true

    @JvmStatic
    fun isEnableOfflineMode(): Boolean = true

    @JvmStatic
    fun isOfflineEnabled(): Boolean = isEnableOfflineMode()

    @JvmStatic
    fun isOfflineMode(): Boolean = isEnableOfflineMode()

    @JvmStatic
    fun isOfflineModeEnabled(): Boolean = isEnableOfflineMode()

    @JvmStatic
    fun isEnableApplozic(): Boolean = applozicEnabled

    @JvmStatic
    fun setApplozicEnabled(enabled: Boolean) {
        applozicEnabled = enabled
    }

    /** The progress value that stands for "none given". */
    @JvmStatic
    fun defaultProgress(): Int = -1
}
