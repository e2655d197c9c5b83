/*
 * Opens the app information screen and checks that the version label ends with the version number.
 * It then checks that tapping the label starts a VIEW intent whose data string points at the app's
 * store listing.
 */
package hms.vinhomes.activity.infor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.databinding.ViewIds;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app information the profile opens: the version, and the store listing behind it. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    @Test
    public void versionIsShownAndOpensTheStoreListing() {
        host = new AppHost();
        host.start(new Intent(RuntimeEnvironment.getApplication(), AppInfoActivity.class));
        TextView version = (TextView) host.find(ViewIds.tvVersion);
        // Uses endsWith rather than equality, so any prefix before the number on the label does
        // not matter.
        assertTrue(version.getText().toString().endsWith("1.0.0"));

        host.click(ViewIds.tvVersion);

        List<Intent> started = host.startedActivities();
        // The tap's intent is taken as the most recently started one recorded by the host.
        Intent store = started.get(started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.hms.constructionsitemng", store.getDataString());
    }
}
