/*
 * Launches the app through AppHost. It then sends, on the local broadcast manager, an intent with
 * BackgroundReporter's validation-event action and report extra. Finally it checks that some log
 * line of tag PinningFailureReceiver ends with the report text.
 */
package app.pinning;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.datatheorem.android.trustkit.reporting.BackgroundReporter;

import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** TrustKit's pinning failure report, broadcast as TrustKit broadcasts it, reaches the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class PinningReportTest {
    private AppHost host;

    @After
    public void tearDown() {
        // Stops the backend that AppHost started, after the test has run.
        host.backend.stop();
    }

    @Test
    public void pinningFailureReportIsLogged() {
        host = new AppHost();
        host.launch();
        Intent report = new Intent(BackgroundReporter.REPORT_VALIDATION_EVENT)
                .putExtra(BackgroundReporter.EXTRA_REPORT, "pin mismatch for api.example.com");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(report);
        // LocalBroadcastManager delivers through the main looper, so queued work has to run before
        // the log is read.
        host.settle();
        assertTrue(ShadowLog.getLogsForTag("PinningFailureReceiver").stream()
                .anyMatch(l -> l.msg.endsWith("onReceive -> pin mismatch for api.example.com")));
    }
}
