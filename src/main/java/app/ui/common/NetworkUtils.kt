/*
 * Reads the active network from ConnectivityManager and classifies it as connected, Wi-Fi, mobile
 * or fast. updateConnectionState keeps the last known connected flag in SharedPrefs and calls
 * ConnectionStateNotifier only when that flag changes, passing type flags read afresh from the
 * system. refreshConnectionState stores the current state without notifying anyone. If it runs
 * first, a following updateConnectionState that reports the same state stays silent.
 */
package app.ui.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import app.network.ConnectionStateNotifier

object NetworkUtils {
    fun getActiveNetworkInfo2(context: Context): NetworkInfo? {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // This is null when no network is active, and every check below treats that case as not
        // connected.
        return connectivityManager.activeNetworkInfo
    }

    fun updateConnectionState(context: Context?, isConnected: Boolean?) {
        if (context == null) return
        if (isConnected == true) {
            // These three flags come from the live network, not from the isConnected argument.
            val isConnectedMobile = isMobileConnected(context)
            val isConnectedWifi = isWifiConnected(context)
            val isConnectedFast = isConnectedFast(context)
            // If the stored flag already says true, the change was reported before and nothing is
            // sent.
            if (SharedPrefs.instance.getBoolean(SharedPrefs.connectedNetworkKey) != isConnected) {
                SharedPrefs.instance.putBoolean(SharedPrefs.connectedNetworkKey, true)
                ConnectionStateNotifier.getInstance()
                    .update(true, isConnectedFast, isConnectedWifi, isConnectedMobile)
            }
        } else {
            // When isConnected is false or null, the stored flag is compared with false, so
            // repeated disconnected calls stay silent.
            if (SharedPrefs.instance.getBoolean(SharedPrefs.connectedNetworkKey) != false) {
                SharedPrefs.instance.putBoolean(SharedPrefs.connectedNetworkKey, false)
                // Reports the disconnect with every type flag false, without querying the system.
                ConnectionStateNotifier.getInstance().update(false, false, false, false)
            }
        }
    }

    // Wi-Fi counts as fast; on mobile only the listed 3G/4G subtypes do.
    fun isFastMobileNetwork(networkType: Int, subNetworkType: Int): Boolean {
        var status = false
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            status = true
        } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
            // For example, TYPE_MOBILE with NETWORK_TYPE_LTE gives true, while NETWORK_TYPE_EDGE
            // or any other unlisted subtype leaves status false; any network type other than Wi-Fi
            // or mobile is never fast.
            when (subNetworkType) {
                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_EVDO_B,
                TelephonyManager.NETWORK_TYPE_LTE,
                TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPAP -> status = true
            }
        }
        return status
    }

    fun refreshConnectionState(context: Context) {
        val isConnected = isConnected(context)
        SharedPrefs.instance.putBoolean(SharedPrefs.connectedNetworkKey, isConnected)
    }

    fun isConnected(context: Context): Boolean {
        val networkInfo = getActiveNetworkInfo2(context)
        return (networkInfo != null && networkInfo.isConnected)
    }

    fun isConnectedFast(context: Context): Boolean {
        val networkInfo = getActiveNetworkInfo2(context)
        // This is true only for a connected network whose type and subtype pass
        // isFastMobileNetwork.
        return (networkInfo != null && networkInfo.isConnected
                && isFastMobileNetwork(networkInfo.type, networkInfo.subtype))
    }

    fun isMobileConnected(context: Context): Boolean {
        val networkInfo = getActiveNetworkInfo2(context)
        return (networkInfo != null && networkInfo.isConnected
                && networkInfo.type == ConnectivityManager.TYPE_MOBILE)
    }

    fun isWifiConnected(context: Context): Boolean {
        val networkInfo = getActiveNetworkInfo2(context)
        return (networkInfo != null && networkInfo.isConnected
                && networkInfo.type == ConnectivityManager.TYPE_WIFI)
    }
}
