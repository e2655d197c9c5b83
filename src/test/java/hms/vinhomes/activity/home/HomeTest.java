/*
 * Starts the app from its launcher with a stored login and checks the home screen. It covers the
 * choice of project and contract when none is stored, the dashboard counter, and the dashboard and
 * menu entries each permission set shows. It also covers the network status line, the bottom-bar
 * tabs and the double back that exits. Tests either start plain, or first seed AppStorage with a
 * chosen project, contract and contract info so home opens straight on the dashboard.
 * HomeSession.loggedIn sets the user's permissions on the backend before logging in.
 */
package hms.vinhomes.activity.home;

import static host.AppHost.text;
import static host.AppHost.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.databinding.ViewIds;
import app.model.vendor.VendorWorkSummary;
import app.storage.AppStorage;
import backend.SeedData;
import com.google.gson.Gson;
import com.hms.constructionsitemng.R;
import hms.vinhomes.activity.blank.BlankActivity;
import hms.vinhomes.activity.home.autosuggest.HomeSelectorActivity;
import hms.vinhomes.activity.inspections.FrmInspectionList;
import hms.vinhomes.view.VinBottomBar;
import hms.vinhomes.view.VinEditText;
import hms.vinhomes.view.VinStatusTextView;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home screen from the app's start: the choice of contract, the dashboard, its menus, back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Assigned in each test through HomeSession.loggedIn and used by tearDown to stop the backend.
     */
    private AppHost host;
    /**
     * The HomeActivity found on top by start(). Tests call onBackPressed and its fragment manager
     * directly on it.
     */
    private HomeActivity home;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    /** The app's start with the stored login ends on the home screen. */
    private void start() {
        // Launch runs the app's start path, which must end on HomeActivity within ten seconds.
        // Settling then lets the home screen load.
        host.launch();
        assertTrue(host.waitUntil(() -> host.top() instanceof HomeActivity, 10_000));
        home = (HomeActivity) host.top();
        host.settle();
    }

    /** A start where the contract was chosen (and its info loaded) before; the user has these permissions. */
    private void startOnDashboard(String... permissions) {
        host = HomeSession.loggedIn(permissions);
        // Stored before start so home skips the selectors. The contract info parsed here is only a
        // starting value, since the dashboard test still waits for the counter the backend
        // reports.
        AppStorage.instance.setHomeSelectedProject(named(SeedData.PROJECT_ID, "Green Park Residences"));
        AppStorage.instance.setHomeSelectedContract(named(SeedData.CONTRACT_ID, "Structure works, Tower T1"));
        AppStorage.instance.setResultContractInfo(new Gson().fromJson("{\"totalWorkItems\": 3}", VendorWorkSummary.class));
        start();
    }

    private void pick(int fieldId, String name) {
        ((VinEditText) host.find(fieldId)).getDisabledView().performClick();
        host.settle();
        assertTrue(host.top() instanceof HomeSelectorActivity);
        assertTrue(host.waitUntil(() -> host.screenText().contains(name), 10_000));
        host.clickText(name);
    }

    private String tv(int id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void withoutAChoiceTheDashboardWaitsForProjectAndContract() {
        host = HomeSession.loggedIn();
        start();
        assertNotNull(host.find(ViewIds.lEditTextSelectProject));
        assertEquals(View.GONE, host.find(ViewIds.bottomBar).getVisibility());
        assertNull(AppStorage.instance.getResultContractInfo());

        pick(ViewIds.lEditTextSelectProject, "Green Park Residences");
        assertNotNull(host.find(ViewIds.lEditTextSelectProject));
        pick(ViewIds.lEditTextSelectContract, "Structure works, Tower T2");

        assertTrue(host.waitUntil(() -> host.find(ViewIds.lEditTextSelectProject) == null, 10_000));
        assertTrue(host.waitUntil(() -> "7".equals(tv(ViewIds.tvNumber)), 10_000));
        assertEquals("Green Park Residences", tv(ViewIds.tvProjectName));
        assertEquals("Structure works, Tower T2", tv(ViewIds.tvProjectContract));
        assertEquals(View.GONE, host.find(ViewIds.llConstruction).getVisibility());
        assertEquals(View.VISIBLE, host.find(ViewIds.bottomBar).getVisibility());
        assertEquals(SeedData.VENDOR_ID, AppStorage.instance.getResultContractInfo().getVendorId());

        // Tapping the action bar opens BlankActivity.
        host.click(ViewIds.rootViewVinActionBar);
        assertTrue(host.top() instanceof BlankActivity);
    }

    @Test
    public void dashboardAndMenuShowOnlyThePermittedEntries() {
        startOnDashboard("inspection.view", "work-diary.view");
        assertTrue(host.waitUntil(() -> "12".equals(tv(ViewIds.tvNumber)), 10_000));
        String dashboard = host.screenText();
        assertTrue(dashboard.contains(text(R.string.home_menu_note_the_construction_error_n)));
        assertTrue(dashboard.contains(text(R.string.home_menu_construction_diary_n)));
        assertFalse(dashboard.contains(text(R.string.home_menu_manage_construction_progress_n)));
        assertFalse(dashboard.contains(text(R.string.home_menu_search_information_n)));

        ((VinBottomBar) host.find(ViewIds.bottomBar)).getLlIcon3().performClick();
        // The wait gives the menu time to appear before it is looked up.
        host.settle(800);
        View menu = host.find(ViewIds.rootViewHomeMenu);
        assertEquals(View.VISIBLE, menu.findViewById(ViewIds.hmi2).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(ViewIds.hmi5).getVisibility());
        assertEquals(View.GONE, menu.findViewById(ViewIds.hmi0).getVisibility());
        assertEquals(View.GONE, menu.findViewById(ViewIds.hmi4).getVisibility());

        // Tapping an entry's card closes the menu and shows the inspection list fragment, found by
        // its simple class name as tag.
        menu.findViewById(ViewIds.hmi2).findViewById(ViewIds.cv).performClick();
        host.settle(800);
        assertNull(host.find(ViewIds.rootViewHomeMenu));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(FrmInspectionList.class.getSimpleName()));
    }

    @Test
    public void handoverInTheMenuFollowsItsOwnPermission() {
        startOnDashboard("inspection.view", "handover-request-app.view");
        ((VinBottomBar) host.find(ViewIds.bottomBar)).getLlIcon3().performClick();
        host.settle(800);
        View menu = host.find(ViewIds.rootViewHomeMenu);
        assertEquals(View.GONE, menu.findViewById(ViewIds.hmi5).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(ViewIds.hmi6).getVisibility());
    }

    @Test
    public void theStatusLineShowsWhenTheConnectionDropsAndHidesWhenItReturns() {
        startOnDashboard("inspection.view");
        TextView network = ((VinStatusTextView) host.find(R.id.vinStatusTextView)).tvNetworkStatus;
        assertEquals(View.GONE, network.getVisibility());
        host.setConnected(false);
        host.settle();
        assertEquals(View.VISIBLE, network.getVisibility());
        host.setConnected(true);
        host.settle();
        assertEquals(View.GONE, network.getVisibility());
    }

    @Test
    public void tabsSwitchPagesAndBackTwiceWithinTwoSecondsExits() {
        startOnDashboard(SeedData.HOME_MENU_PERMISSIONS);
        ViewPager pager = (ViewPager) host.find(ViewIds.lockViewPager);
        VinBottomBar bar = (VinBottomBar) host.find(ViewIds.bottomBar);
        bar.getLlIcon2().performClick();
        host.settle();
        assertEquals(1, pager.getCurrentItem());
        bar.getLlIcon0().performClick();
        host.settle();
        assertEquals(0, pager.getCurrentItem());

        // The first back only shows a toast. The press after 2500 ms, outside the two-second
        // window, again only warns, and the press right after it finishes home.
        home.onBackPressed();
        // The toast uses a custom view, so its message is read from tv_loading.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_loading);
        assertEquals(text(R.string.home_press_back_again_to_exit_app), toast.getText().toString());
        host.settle(2500);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
