/*
 * Drives the home selector activity against the test backend and checks two things. A project
 * picked from the list is saved to app storage and also posted on the default EventBus. The
 * contract search lists only the contracts of the construction already stored. Each test builds
 * its own logged-in host, and the tear-down stops that host's backend and takes this class off the
 * bus.
 */
package hms.vinhomes.activity.home.autosuggest;

import static host.AppHost.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.model.state.AutoSuggestBinding;
import app.storage.AppStorage;
import backend.SeedData;
import hms.vinhomes.activity.home.HomeSession;
import host.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The search screen that picks the home project, construction and contract. */
@RunWith(RobolectricTestRunner.class)
public class HomeSelectorTest {
    private AppHost host;
    private final List<AutoSuggestBinding> posted = new ArrayList<>();

    @After
    public void tearDown() {
        // The default bus is shared by the whole process, so a subscriber left registered here
        // would keep collecting events posted during later tests.
        EventBus.getDefault().unregister(this);
        host.backend.stop();
    }

    /**
     * Collects every AutoSuggestBinding posted while this test is registered; the project test
     * reads entry 0 as the project the selector announced.
     */
    @Subscribe
    public void onProject(AutoSuggestBinding event) {
        posted.add(event);
    }

    /**
     * The purpose extra chooses which list the selector searches: projects in one test, contracts
     * in the other.
     */
    private void open(int purpose) {
        host.start(new Intent(RuntimeEnvironment.getApplication(), HomeSelectorActivity.class)
                .putExtra(HomeSelectorActivity.SEARCH_FROM_PURPOSE, purpose));
    }

    @Test
    public void pickedProjectIsStoredAndPosted() {
        host = HomeSession.loggedIn();
        // Registered before the activity starts, so the post made when the project is clicked
        // lands in the list.
        EventBus.getDefault().register(this);
        open(HomeSelectorActivity.PURPOSE_SEARCH_PROJECT);
        assertTrue(host.waitUntil(() -> host.screenText().contains("Green Park Residences"), 10_000));

        host.clickText("Green Park Residences");

        // Picking a project finishes the selector, so it is no longer the top activity.
        assertFalse(host.top() instanceof HomeSelectorActivity);
        assertEquals(SeedData.PROJECT_ID, AppStorage.instance.getHomeSelectedProject().getId());
        assertEquals(SeedData.PROJECT_ID, posted.get(0).getAutoSuggest().getId());
    }

    @Test
    public void contractsAreThoseOfTheChosenConstruction() {
        host = HomeSession.loggedIn();
        // Project and construction are stored before the screen opens because the contract search
        // is scoped by them. With Tower T2 chosen, the T2 contract must appear and the T1 contract
        // must not.
        AppStorage.instance.setHomeSelectedProject(named(SeedData.PROJECT_ID, "Green Park Residences"));
        AppStorage.instance.setHomeSelectedConstruction(named(SeedData.CONSTRUCTION_2_ID, "Tower T2"));
        open(HomeSelectorActivity.PURPOSE_SEARCH_CONTRACT);

        assertTrue(host.waitUntil(() -> host.screenText().contains("Structure works, Tower T2"), 10_000));
        assertFalse(host.screenText().contains("Structure works, Tower T1"));
    }
}
