/*
 * Opens the profile screen hosted by LogoutActivity for the logged-in seed user and taps its entry
 * cards. Guide, app information and change password open their activities. A confirmed logout ends
 * the session both on the backend and in AppStorage. Offline, change password and logout only
 * raise the no-connection dialog and start nothing.
 */
package hms.vinhomes.activity.home;

import static host.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.databinding.ViewIds;
import app.storage.AppStorage;
import backend.SeedData;
import com.hms.constructionsitemng.R;
import hms.vinhomes.activity.infor.AppInfoActivity;
import hms.vinhomes.activity.login.ChangePasswordActivity;
import hms.vinhomes.activity.login.LoginActivity;
import hms.vinhomes.activity.tutorial.TutorialActivity;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile (as LogoutActivity hosts it): guide, app information, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Assigned by openProfile and used by tearDown to stop the backend.
     */
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    /**
     * Seeing the user's login on screen confirms that the profile has loaded before any entry is
     * tapped.
     */
    private void openProfile() {
        host = HomeSession.loggedIn();
        host.start(new Intent(RuntimeEnvironment.getApplication(), LogoutActivity.class));
        assertTrue(host.screenText().contains(SeedData.USER_LOGIN));
    }

    /** Taps the card of a profile entry (hmi0..hmi3). */
    private void tapEntry(int entryId) {
        // Each entry is an include whose card cv takes the click. Settling lets the activity or
        // dialog it opens appear.
        host.find(entryId).findViewById(ViewIds.cv).performClick();
        host.settle();
    }

    @Test
    public void entriesOpenTheGuideTheAppInfoAndChangePassword() {
        openProfile();
        tapEntry(ViewIds.hmi0);
        assertTrue(host.top() instanceof TutorialActivity);
        // Finishing the opened activity returns to the profile, so the next entry is tapped there.
        host.top().finish();
        host.settle();
        tapEntry(ViewIds.hmi1);
        assertTrue(host.top() instanceof AppInfoActivity);
        host.top().finish();
        host.settle();
        tapEntry(ViewIds.hmi2);
        assertTrue(host.top() instanceof ChangePasswordActivity);
    }

    @Test
    public void confirmedLogoutEndsTheSessionAndReturnsToLogin() {
        openProfile();
        // Read before logging out, so that the session can still be looked up on the backend
        // afterwards.
        String token = AppStorage.instance.getResultDataLogin().getAccessToken();
        tapEntry(ViewIds.hmi3);
        assertTrue(host.screenText().contains(text(R.string.do_you_want_to_exit)));

        // btRight confirms the logout dialog.
        host.click(ViewIds.btRight);

        assertTrue(host.waitUntil(() -> host.top() instanceof LoginActivity, 10_000));
        // Logout must remove the session from the backend's store and clear the stored login.
        assertNull(host.backend.store().sessionOf(token));
        assertNull(AppStorage.instance.getResultDataLogin());
    }

    @Test
    public void offlineChangePasswordAndLogoutOnlySayThereIsNoConnection() {
        openProfile();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Counted before the taps, so the final check proves that neither entry started an
        // activity.
        int started = host.startedActivities().size();

        tapEntry(ViewIds.hmi2);
        assertTrue(host.screenText().contains(text(R.string.err_no_connection)));
        // Closing the dialog lets the next entry be tapped on the profile.
        host.click(ViewIds.btRight);
        tapEntry(ViewIds.hmi3);
        assertTrue(host.screenText().contains(text(R.string.err_no_connection)));
        assertFalse(host.screenText().contains(text(R.string.do_you_want_to_exit)));

        assertEquals(started, host.startedActivities().size());
        assertTrue(host.top() instanceof LogoutActivity);
    }
}
