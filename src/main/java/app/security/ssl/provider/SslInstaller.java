package app.security.ssl.provider;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.datatheorem.android.trustkit.TrustKit;
import com.datatheorem.android.trustkit.reporting.BackgroundReporter;

import app.pinning.PinningFailureReceiver;

/**
 * Sets up TrustKit from the app's network security configuration (res/xml/network_security_config,
 * which the manifest must name as android:networkSecurityConfig). ApiClient takes its socket
 * factory and trust manager from TrustKit, so this has to run first.
 */
public final class SslInstaller {

    private SslInstaller() {
    }

    /** Throws if the configuration cannot be read or TrustKit was already set up. */
    public static void install(Context context) {
        // TrustKit sends each pinning failure report as a local broadcast.
        LocalBroadcastManager.getInstance(context).registerReceiver(new PinningFailureReceiver(),
                new IntentFilter(BackgroundReporter.REPORT_VALIDATION_EVENT));
        TrustKit.initializeWithNetworkSecurityConfiguration(context);
    }
}
