/*
 * Checks the app's start-up path from a fresh AppHost. On a first start it checks the policy
 * screen and that accepting it leads on to login. It also checks that an update dialog appears
 * when the backend's minimum version is higher than the app's, and that start-up is refused on a
 * device with too little memory. Each test builds its own host, so stored state such as the policy
 * screen state starts empty unless the test sets it.
 */
package hms.vinhomes.activity.splash;

import static host.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.databinding.ViewIds;
import app.storage.AppStorage;
import com.hms.constructionsitemng.R;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: policy gate, version check, device check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    @Test
    public void firstStartShowsPolicyAndAcceptingLeadsToLogin() {
        host = new AppHost();
        host.launch();
        // With no stored policy state, PolicyActivity is the first screen.
        assertEquals(PolicyActivity.class, host.top().getClass());

        host.click(ViewIds.cb);
        host.click(ViewIds.btSave);
        // Ticking cb and pressing btSave stores policy state 1, and then the app fetches languages
        // before it asks for login.
        host.settle(1500);

        assertEquals(1, AppStorage.instance.getPolicyScreenState());
        // languages fetched and stored, then the login screen is asked for
        assertTrue(host.waitUntil(() -> host.startedActivities().stream().anyMatch(
                i -> i.getComponent().getClassName().endsWith("LoginActivity")), 10_000));
        // The "INSPECTION" entry shows that the fetched data was stored.
        assertTrue(AppStorage.instance.getEntityByKey("INSPECTION") != null);
    }

    @Test
    public void outdatedVersionShowsUpdateDialog() {
        host = new AppHost();
        host.backend.setMinimumVersion("2.0.0");
        // Setting the policy state to 1 skips the policy screen, so launch goes straight to the
        // version check.
        AppStorage.instance.setPolicyScreenState(1);
        host.launch();
        assertTrue(host.waitUntil(() -> host.screenText().contains(text(R.string.force_update_msg)), 10_000));
    }

    @Test
    public void deviceWithoutEnoughMemoryIsRefused() {
        host = new AppHost();
        // With the memory set this way, the app shows the out-of-memory error, and SplashActivity
        // stays on top.
        host.setMemory(100, 512);
        host.launch();
        assertTrue(host.screenText().contains(text(R.string.error_device_has_no_remain_memory_enough)));
        assertEquals(SplashActivity.class, host.top().getClass());
    }
}
