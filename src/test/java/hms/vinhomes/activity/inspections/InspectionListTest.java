/*
 * Tests the inspection list reached through the home menu for the seeded contract, as an inspector
 * and as a vendor, and online and offline. Each test goes through openList: it builds a host, logs
 * in and may run a pull and go offline. It then opens HomeActivity, taps the menu entry and waits
 * up to ten seconds for rows to appear. The helpers read the RecyclerView, find the list's own
 * create icon, and tap a row so the detail screen chosen by status can be checked.
 */
package hms.vinhomes.activity.inspections;

import static backend.SeedData.INSPECTOR_ID;
import static backend.SeedData.VENDOR_NAME;
import static backend.SeedData.VENDOR_USER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.hms.constructionsitemng.R;
import hms.vinhomes.activity.inspections.detail.InspectionDetailRedActivity;
import hms.vinhomes.activity.inspections.detail.InspectionDetailYellowActivity;
import app.util.SyncServiceManager;
import hms.vinhomes.services.sync.pull.SyncPullTest;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The inspection list of the home contract, as the home menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class InspectionListTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    private void openList(String userId) {
        openList(userId, false);
    }

    /** Offline, the list reads the inspections that the pull stored. */
    private void openList(String userId, boolean offline) {
        // A new host per call; tearDown stops its backend.
        host = new AppHost();
        InspectionLogin.as(host, userId);
        if (offline) {
            // The pull runs while still connected, so the inspections are stored locally before
            // the connection is dropped for the offline read.
            SyncPullTest.sync(host, SyncServiceManager.INSTANCE::startPullInspections);
            host.setConnected(false);
        }
        // HomeActivity is named by its class string rather than a class literal.
        host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hms.vinhomes.activity.home.HomeActivity"));
        host.clickText(RuntimeEnvironment.getApplication().getString(R.string.home_menu_note_the_construction_error_n));
        // The wait's result is not asserted; a list that never fills shows up as a wrong item
        // count in the test itself.
        host.waitUntil(() -> rows() != null && rows().getAdapter() != null && rows().getAdapter().getItemCount() > 0, 10_000);
    }

    private RecyclerView rows() {
        return (RecyclerView) host.find(R.id.rvInspections);
    }

    /** The create icon of the list's own action bar (the home pages behind it have theirs). */
    private View createIcon() {
        View view = rows();
        // Climbs from the list through its parents until one contains an ivMenu, so the icon
        // returned belongs to the list's own action bar rather than a home page behind it.
        while (view.findViewById(R.id.ivMenu) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(R.id.ivMenu);
    }

    private void tapRow(int position) {
        // Scrolling first gives the position a bound view holder, and the short settle lets layout
        // run before findViewHolderForAdapterPosition is asked for it.
        rows().scrollToPosition(position);
        host.settle(100);
        rows().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardView).performClick();
        host.settle();
    }

    @Test
    public void listShowsTheContractsInspectionsAndOpensEachByItsStatus() {
        openList(INSPECTOR_ID);
        // The inspector sees four inspections. Row 0 has the red stroke and opens the red detail;
        // row 1 opens the yellow one.
        assertEquals(4, rows().getAdapter().getItemCount());
        assertTrue(host.screenText().contains(VENDOR_NAME));
        assertEquals(View.VISIBLE, createIcon().getVisibility());
        MaterialCardView serious = rows().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView);
        assertEquals(ContextCompat.getColor(serious.getContext(), R.color.vin_red), serious.getStrokeColor());

        tapRow(0);
        assertEquals(InspectionDetailRedActivity.class, host.top().getClass());
        host.back();
        tapRow(1);
        assertEquals(InspectionDetailYellowActivity.class, host.top().getClass());
    }

    @Test
    public void vendorsSeeTheSentInspectionsWithTheirCreatorAndCannotCreate() {
        openList(VENDOR_USER_ID);
        // The vendor sees three rows, each with the creator name "inspector", and the create icon
        // is not visible.
        assertEquals(3, rows().getAdapter().getItemCount());
        assertTrue(host.screenText().contains("inspector"));
        assertTrue(createIcon().getVisibility() != View.VISIBLE);
    }

    @Test
    public void offlineTheListShowsThePulledInspectionsAndOpensThem() {
        openList(INSPECTOR_ID, true);
        assertEquals(4, rows().getAdapter().getItemCount());
        tapRow(0);
        assertEquals(InspectionDetailRedActivity.class, host.top().getClass());
    }

    @Test
    public void searchFiltersAndAStatusChangeReloadsTheList() {
        openList(INSPECTOR_ID);
        host.type(R.id.vinEditTextInspections, "plumb");
        // The one-second settle gives the search time to apply before counting. "plumb" leaves one
        // row, and clearing the field brings the full list back before a row is tapped.
        host.settle(1000);
        assertEquals(1, rows().getAdapter().getItemCount());
        host.type(R.id.vinEditTextInspections, "");
        host.settle(1000);

        tapRow(0);
        host.click(R.id.btSendContractor);
        // split with limit -1 gives one more piece than there are matches. A length of 3 therefore
        // means "Sent to vendor" appears exactly twice once the list reloads after the send.
        assertTrue(host.waitUntil(() -> host.screenText().split("Sent to vendor", -1).length == 3, 5_000));
    }

    @Test
    public void reachingTheBottomLoadsTheNextPage() {
        openList(INSPECTOR_ID);
        // Adds fifty deep copies of the sent inspection, made by a Gson round trip so each is a
        // separate object. Their ids run from extra-0 to extra-49, and their timestamps are moved
        // back 10 to 59 hours; for n=0 that is 3,600,000 × 10 = 36,000,000 ms earlier.
        host.backend.withStore(s -> {
            for (int n = 0; n < 50; n++) {
                backend.Inspection copy = new com.google.gson.Gson().fromJson(
                        new com.google.gson.Gson().toJson(s.inspections.get(backend.SeedData.INSPECTION_SENT)), backend.Inspection.class);
                copy.id = "extra-" + n;
                copy.orderTimeStamp -= 3_600_000L * (n + 10);
                s.inspections.put(copy.id, copy);
            }
            return null;
        });
        // A successful update flag posted on the bus makes the list reload. The first page then
        // holds 50 rows, and scrolling to row 49 must load the next page: 4 seeded plus 50 copies
        // gives 54.
        app.model.state.SuccessFlag changed = new app.model.state.SuccessFlag();
        changed.setSuccess(true);
        app.eventbus.EventPoster.instance.postUpdateInspectionsList(changed);
        host.settle();
        assertEquals(50, rows().getAdapter().getItemCount());
        rows().smoothScrollToPosition(49);
        assertTrue(host.waitUntil(() -> rows().getAdapter().getItemCount() == 54, 10_000));
    }
}
