package base.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ui.common.NetworkUtils

/**
 * Android's connectivity change: the new state is stored and, when it changed, posted to the
 * screens as a [base.network.event.NetworkEvent]. Registered by the application at its start.
 */
class NetworkReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NetworkUtils.updateConnectionState(context, NetworkUtils.isConnected(context))
    }
}
