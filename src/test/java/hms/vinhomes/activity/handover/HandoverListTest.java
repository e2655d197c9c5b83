/*
 * Checks the handover list screen reached from home. It covers the row fields of the seed
 * requests, the saved-draft mark, search, pull-to-refresh and the status and date filter. Each
 * test logs in through HandoverSession, opens the list and polls the row count with waitUntil,
 * since rows arrive after the list loads. Backend data is changed through withStore, and the
 * filter's dialogs are reached through Robolectric's ShadowDialog.
 */
package hms.vinhomes.activity.handover;

import static hms.vinhomes.activity.handover.HandoverSession.list;
import static hms.vinhomes.activity.handover.HandoverSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.ViewIds;
import backend.SeedData;
import com.hms.constructionsitemng.R;
import hms.vinhomes.view.VinEditText;
import host.AppHost;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The handover requests of the project: the list with its search, refresh and saved drafts; the filter. */
@RunWith(RobolectricTestRunner.class)
public class HandoverListTest {
    /**
     * Assigned at the start of each test and used by the helpers and by tearDown.
     */
    private AppHost host;

    @After
    public void tearDown() {
        // Stops the backend that the test's host started.
        host.backend.stop();
    }

    /**
     * Expects the adapter to be set; polling this before the list binds one throws instead of
     * returning a count.
     */
    private int rows() {
        return list(host, ViewIds.rcvResult).getAdapter().getItemCount();
    }

    @Test
    public void listShowsTheOpenRequestsMarksDraftsSearchesAndRefreshes() throws Exception {
        host = HandoverSession.loggedIn();
        // A draft for the refused request, so that only its row carries the saved mark.
        HandoverSession.draft(host, SeedData.HANDOVER_REFUSED, new String[][]{{"30"}, {null}});
        HandoverSession.openList(host);
        // Two rows appear: the waiting BG-0001 first and the refused request second. The delivery
        // date is shown as day, month and year.
        assertTrue(host.waitUntil(() -> rows() == 2, 5_000));
        assertEquals("BG-0001", text(host, ViewIds.rcvResult, 0, R.id.tvDeliverCode));
        assertEquals("Contract", text(host, ViewIds.rcvResult, 0, R.id.tvDeliverSour));
        assertEquals("Hoa Binh Trading", text(host, ViewIds.rcvResult, 0, R.id.tvDeliverSide));
        assertEquals("Waiting", text(host, ViewIds.rcvResult, 0, R.id.tvStatus));
        assertEquals("06/05/2024", text(host, ViewIds.rcvResult, 0, R.id.tvDateDeliver));
        assertEquals("Refused", text(host, ViewIds.rcvResult, 1, R.id.tvStatus));
        assertEquals("Warehouse", text(host, ViewIds.rcvResult, 1, R.id.tvDeliverSour));
        // only the request with a draft shows the saved mark
        assertEquals(android.view.View.GONE, list(host, ViewIds.rcvResult).getChildAt(0).findViewById(R.id.imvSave).getVisibility());
        assertEquals(android.view.View.VISIBLE, list(host, ViewIds.rcvResult).getChildAt(1).findViewById(R.id.imvSave).getVisibility());

        // The search narrows the list to BG-0002 alone.
        host.type(ViewIds.edtSearch, "central");
        assertTrue(host.waitUntil(() -> rows() == 1, 5_000));
        assertEquals("BG-0002", text(host, ViewIds.rcvResult, 0, R.id.tvDeliverCode));

        // refreshing keeps the search and shows what changed on the server
        host.backend.withStore(s -> {
            s.setHandoverStatus(SeedData.HANDOVER_REFUSED, "6");
            return null;
        });
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener. Reflection
        // reaches it so the refresh runs as a pull would, without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(host.find(ViewIds.refresh))).onRefresh();
        // With its status changed on the backend, the one searched row no longer passes. The list
        // is empty, which shows both that the search survived and that new data was loaded.
        assertTrue(host.waitUntil(() -> rows() == 0, 5_000));
    }

    @Test
    public void filterChoosesStatusesAndADateRange() {
        host = HandoverSession.loggedIn();
        HandoverSession.openList(host);
        assertTrue(host.waitUntil(() -> rows() == 2, 5_000));

        ((VinEditText) host.find(ViewIds.edtSearch)).getIvRight().performClick();
        host.settle();
        host.click(ViewIds.spStatus);
        // The latest dialog is the status multi-choice. Each item click toggles one status in the
        // starting set.
        android.app.AlertDialog statuses = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = statuses.getListView();
        choices.performItemClick(choices, 1, 1); // + handed over
        choices.performItemClick(choices, 3, 3); // - refused
        statuses.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("Waiting,Handed over", ((android.widget.TextView) host.find(ViewIds.spStatus)).getText().toString());
        // updateDate takes a zero-based month as DatePickerDialog does, so 3 is April and the
        // field shows 01/04/2024.
        pick(ViewIds.tvdateFrom, 2024, 3, 1);
        pick(ViewIds.tvdateTo, 2024, 3, 30);
        assertEquals("01/04/2024", ((android.widget.TextView) host.find(ViewIds.tvdateFrom)).getText().toString());
        host.click(ViewIds.btnApply);

        // statuses 2 and 5 in April: only the handed-over request of 2 April
        assertTrue(host.waitUntil(() -> rows() == 1, 5_000));
        assertEquals("BG-0003", text(host, ViewIds.rcvResult, 0, R.id.tvDeliverCode));
        assertEquals("Handed over", text(host, ViewIds.rcvResult, 0, R.id.tvStatus));
        // Applying closes the filter, so its apply button is no longer found.
        assertNull(host.find(ViewIds.btnApply));

        // Default goes back to the statuses the list starts with, waiting and refused, and no dates
        ((VinEditText) host.find(ViewIds.edtSearch)).getIvRight().performClick();
        host.settle();
        // Default, then apply, brings back both starting rows, with BG-0002 second.
        host.click(ViewIds.btnDefault);
        host.click(ViewIds.btnApply);
        assertTrue(host.waitUntil(() -> rows() == 2, 5_000));
        assertEquals("BG-0002", text(host, ViewIds.rcvResult, 1, R.id.tvDeliverCode));
    }

    /**
     * Opens the date dialog of a field, sets the date (month zero-based) and confirms it with the
     * positive button.
     */
    private void pick(int field, int year, int month, int day) {
        host.click(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }
}
