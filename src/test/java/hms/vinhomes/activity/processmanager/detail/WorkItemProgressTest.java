/*
 * Exercises the work-item screens in Robolectric against an in-process backend. setUp logs in,
 * selects the seed contract and gives the location manager a GPS fix. Each test then starts an
 * activity through the AppHost, acts on its views, and checks either the screen or the backend's
 * stored JSON, which it reads through server(). openSaving must run before any seek-bar step,
 * because it waits until the saving screen has rows. drag stands in for a released finger, and
 * rows and name read the RecyclerViews behind the lists.
 */
package hms.vinhomes.activity.processmanager.detail;

import static backend.SeedData.CONTRACT_ID;
import static backend.SeedData.WORK_ITEM_1;
import static backend.SeedData.WORK_ITEM_2;
import static backend.SeedData.WORK_ITEM_3;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.LocalDatabase;
import app.databinding.ViewIds;
import app.storage.AppStorage;
import app.service.control.ServiceController;
import app.util.SyncServiceManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hms.constructionsitemng.R;
import hms.vinhomes.activity.home.HomeActivity;
import hms.vinhomes.activity.home.HomeSession;
import hms.vinhomes.activity.processmanager.detail.history.HistoriesActivity;
import hms.vinhomes.activity.processmanager.detail.history.HistoryProcessDetailActivity;
import hms.vinhomes.app.VinApplication;
import hms.vinhomes.services.sync.pull.ServicePullHistory;
import hms.vinhomes.services.sync.pull.ServicePullWorkItem;
import hms.vinhomes.services.sync.pull.SyncPullTest;
import hms.vinhomes.view.HomeMenuItem;
import hms.vinhomes.workitem.model.WorkItemHistory;
import host.AppHost;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Work items: the list, from a notification, progress saving, the work timer, histories, offline pull and push. */
@RunWith(RobolectricTestRunner.class)
public class WorkItemProgressTest {
    /**
     * Assigned in setUp before each test, used by every test and helper, and stopped in tearDown.
     */
    private AppHost host;

    @Before
    public void setUp() {
        // The returned host carries the backend that tearDown stops, so each test gets its own
        // logged-in session with the seed contract selected.
        host = HomeSession.loggedIn().selectSeedContract();
        // The device has a GPS fix.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location has to be enabled and the GPS provider turned on before simulateLocation, or
        // the simulated fix has no enabled provider to arrive through.
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.0285);
        fix.setLongitude(105.8542);
        // A Location built this way has time 0 until it is set, so the fix is stamped with the
        // current time.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so no backend outlives its test.
        host.backend.stop();
    }

    @Test
    public void listSearchesAndATapOpensProgressSaving() {
        host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), HomeActivity.class.getName()));
        ((HomeActivity) host.top()).showFrmProcessManagerMenu(true);
        // The menu tile's body must read "3", the same number of rows the list shows once it
        // opens.
        assertTrue(host.waitUntil(() -> host.find(R.id.hmiProgressDetail) != null
                && "3".equals(((HomeMenuItem) host.find(R.id.hmiProgressDetail)).getTvBody().getText().toString()), 10_000));
        ((HomeMenuItem) host.find(R.id.hmiProgressDetail)).getCv().performClick();
        // Waits for both the row count and a row's text, so the screen assertions below read a
        // list that is already drawn.
        assertTrue(host.waitUntil(() -> rows(ViewIds.rvProcessDetail) == 3 && host.screenText().contains("Masonry walls"), 10_000));
        String screen = host.screenText();
        // The whole screen text is the failure message, so a failed check shows what was actually
        // displayed.
        assertTrue(screen, screen.contains("Masonry walls, level 3") && screen.contains("0/1") && screen.contains("20%")
                && screen.contains("Hoa Binh Construction"));

        // Typing "slab" narrows the list to one row, and clearing the field brings back all three,
        // so the search filters the loaded items rather than replacing them.
        host.type(ViewIds.vinEditText, "slab");
        assertTrue(host.waitUntil(() -> rows(ViewIds.rvProcessDetail) == 1, 5_000));
        host.type(ViewIds.vinEditText, "");
        assertTrue(host.waitUntil(() -> rows(ViewIds.rvProcessDetail) == 3, 5_000));
        // After the search is cleared, row 0 is WORK_ITEM_3, as the extra checked below shows.
        row(ViewIds.rvProcessDetail, 0).findViewById(R.id.ctrParent).performClick();
        // settle lets the tap's new activity start before top() is read.
        host.settle();
        assertTrue(host.top() instanceof ProgressSavingActivity);
        assertEquals(WORK_ITEM_3, host.top().getIntent().getStringExtra(ProgressSavingActivity.KEY_ID));
    }

    @Test
    public void fromANotificationOnlyTheNotifiedItemsAreListed() {
        // The notification intent names two of the contract's three items, and only those two end
        // up listed.
        host.start(new Intent(RuntimeEnvironment.getApplication(), FCMProcessDetailActivity.class)
                .putExtra(FCMProcessDetailActivity.KEY_ENTITY_ID_LIST, new ArrayList<>(Arrays.asList(WORK_ITEM_2, WORK_ITEM_3)))
                .putExtra(FCMProcessDetailActivity.KEY_CONTRACT_ID, CONTRACT_ID)
                .putExtra(FCMProcessDetailActivity.KEY_TITLE_ACTION_BAR, "Structure works, Tower T1"));
        assertTrue(host.waitUntil(() -> rows(ViewIds.rvProcessDetail) == 2, 10_000));
        // Rows are read with name(), which binds them off-screen, so the order is checked even for
        // rows that are not laid out.
        assertEquals("Masonry walls, level 3", name(0));
        assertEquals("Slab concrete, level 4", name(1));
    }

    @Test
    public void savingProgressChangesTheItemAndAddsAHistory() {
        openSaving(WORK_ITEM_3);
        // Unlike the test below, this one marks rdOk before saving, and the save then goes through
        // to the server.
        host.find(R.id.rdOk).performClick();
        host.settle();
        drag(60);
        host.type(ViewIds.edtAmountOfWork, "12,5");
        host.click(ViewIds.btnSave);
        // btRight confirms the dialog that btnSave opens.
        host.click(ViewIds.btRight);
        // top() may be null once the saving activity finishes with nothing under it, so null also
        // counts as having left the screen.
        assertTrue(host.waitUntil(() -> host.top() == null || !(host.top() instanceof ProgressSavingActivity), 10_000));
        JsonObject item = server(WORK_ITEM_3);
        assertEquals(60, item.get("progress").getAsInt());
        assertTrue(item.toString().contains("\"state\":2"));
        // Exactly one history must be stored on the backend for the item after one save.
        assertEquals(1, host.backend.withStore(s -> s.workItemHistoryCount(WORK_ITEM_3)).intValue());
    }

    @Test
    public void progressCannotGoBelowTheServersNorTo100WhileADetailIsNotOk() {
        openSaving(WORK_ITEM_3);
        SeekBar bar = (SeekBar) host.find(ViewIds.seekBar);
        // Setting 10 snaps back to 20, the item's progress on the server, so the bar cannot go
        // below it.
        bar.setProgress(10);
        assertEquals(20, bar.getProgress());
        assertEquals("20%", ((TextView) host.find(ViewIds.tvProgressCurrent)).getText().toString());

        drag(100);
        host.type(ViewIds.edtAmountOfWork, "100");
        host.click(ViewIds.btnSave);
        // With no rdOk tap, saving at 100 shows the confirm_update_all message, and confirming it
        // leaves the server progress at 20.
        assertTrue(host.screenText().contains(RuntimeEnvironment.getApplication().getString(R.string.confirm_update_all)));
        host.click(ViewIds.btRight);
        assertEquals(20, server(WORK_ITEM_3).get("progress").getAsInt());
    }

    @Test
    public void stoppingAndStartingTheWorkTogglesEditing() {
        openSaving(WORK_ITEM_3);
        // WORK_ITEM_3 opens with its bar enabled. The first start press clears lastStartTime,
        // leaves totalTime at 3660 or more and disables the bar; the second press restores both.
        assertTrue(host.find(ViewIds.seekBar).isEnabled());
        host.click(ViewIds.buttonStart);
        assertFalse(server(WORK_ITEM_3).has("lastStartTime"));
        assertTrue(server(WORK_ITEM_3).get("totalTime").getAsLong() >= 3660);
        assertFalse(host.find(ViewIds.seekBar).isEnabled());
        host.click(ViewIds.buttonStart);
        assertTrue(server(WORK_ITEM_3).has("lastStartTime"));
        assertTrue(host.find(ViewIds.seekBar).isEnabled());
    }

    @Test
    public void startingWhileOtherWorkRunsAsksThenStartsForced() {
        openSaving(WORK_ITEM_1);
        // WORK_ITEM_1 opens with its bar disabled. Pressing start asks for confirmation, and
        // accepting it starts item 1 and clears lastStartTime on item 3.
        assertFalse(host.find(ViewIds.seekBar).isEnabled());
        host.click(ViewIds.buttonStart);
        assertTrue(host.screenText().contains(RuntimeEnvironment.getApplication().getString(R.string.message_confirm_start_other_work)));
        host.click(ViewIds.btRight);
        assertTrue(server(WORK_ITEM_1).has("lastStartTime"));
        assertFalse(server(WORK_ITEM_3).has("lastStartTime"));
        assertTrue(host.find(ViewIds.seekBar).isEnabled());
    }

    @Test
    public void historiesListAndDetail() {
        // The item's backend JSON is passed as the extra, with the extra keys written as literal
        // strings.
        String json = host.backend.withStore(s -> s.workItemJson(WORK_ITEM_1));
        host.start(new Intent(RuntimeEnvironment.getApplication(), HistoriesActivity.class)
                .putExtra("KEY_ID", WORK_ITEM_1).putExtra("KEY_PRORESS", 40).putExtra("KEY_DATA_ACTIVITY", json));
        assertTrue(host.waitUntil(() -> rows(R.id.rvNote) == 1, 10_000));
        View row = row(R.id.rvNote, 0);
        assertTrue(host.screenText().contains("Formwork set on half of the columns"));
        // The single history row shows one photo in llPhotos.
        assertEquals(1, ((android.view.ViewGroup) row.findViewById(ViewIds.llPhotos)).getChildCount());
        row.findViewById(R.id.btnHistoryProcess).performClick();
        host.settle();
        assertTrue(host.top() instanceof HistoryProcessDetailActivity);
        assertTrue(host.waitUntil(() -> host.screenText().contains("Bracing and ties"), 10_000));
        // The detail screen shows the history's amount of work, "50".
        assertEquals("50", ((TextView) host.find(ViewIds.tvAmountOfWork)).getText().toString());
    }

    @Test
    public void offlineProgressIsKeptLocallyAndPushedOnceOnline() {
        // One after the other: the history pull, when it ends first, stops the work-item pull with it.
        SyncPullTest.sync(host, () -> ServiceController.start(ServicePullWorkItem.class));
        SyncPullTest.sync(host, () -> ServiceController.start(ServicePullHistory.class));
        LocalDatabase db = VinApplication.getDatabase();
        // After both pulls the local database holds the three items and item 1's one history, and
        // records a deletion for "wi-removed".
        assertEquals(3, db.countWorkItems());
        assertEquals(1, db.countWorkItemHistories(WORK_ITEM_1));
        assertEquals("wi-removed", db.getLatestWorkItemDelete().getWorkItemId());

        // While disconnected, saving leaves a local history and the server keeps 20.
        host.setConnected(false);
        openSaving(WORK_ITEM_3);
        drag(50);
        host.type(ViewIds.edtAmountOfWork, "5");
        host.click(ViewIds.btnSave);
        host.click(ViewIds.btRight);
        assertNotNull(db.getOldestLocalWorkItemHistory());
        assertEquals(20, server(WORK_ITEM_3).get("progress").getAsInt());
        // an older stored history without notes can never be sent, and does not hold this one back
        WorkItemHistory unsendable = new WorkItemHistory();
        unsendable.setId("unsendable");
        unsendable.setWorkItemId(WORK_ITEM_3);
        // Marked local like the offline save, with a record time of 0, earlier than that save's.
        unsendable.setLocal(true);
        unsendable.setLatestRecordDateTime(0L);
        db.addWorkItemHistory(unsendable);

        host.setConnected(true);
        // The push runs to the end inside sync. The server then has 50, and no local history is
        // left, the unsendable one included.
        SyncPullTest.sync(host, () -> SyncServiceManager.INSTANCE.startPushService(RuntimeEnvironment.getApplication()));
        assertEquals(50, server(WORK_ITEM_3).get("progress").getAsInt());
        assertNull(db.getOldestLocalWorkItemHistory());
    }

    /** Opens progress saving with the intent UiHelper.goToProgressSaving builds. */
    private void openSaving(String id) {
        // KEY_ID is the only extra this intent carries.
        host.start(new Intent(RuntimeEnvironment.getApplication(), ProgressSavingActivity.class).putExtra(ProgressSavingActivity.KEY_ID, id));
        // rcvParent must have rows before the caller touches the seek bar or the buttons.
        assertTrue(host.waitUntil(() -> host.find(ViewIds.rcvParent) != null && rows(ViewIds.rcvParent) > 0, 10_000));
    }

    /** The user drags the progress bar to this value and lets go. */
    private void drag(int progress) {
        SeekBar bar = (SeekBar) host.find(ViewIds.seekBar);
        bar.setProgress(progress);
        // setProgress alone is a programmatic change; calling onStopTrackingTouch is what makes
        // the screen act on the value, as a released drag would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private JsonObject server(String id) {
        String json = host.backend.withStore(s -> s.workItemJson(id));
        return new Gson().fromJson(json, JsonObject.class);
    }

    /**
     * Returns -1 when the view is missing, is not a RecyclerView or has no adapter yet, so
     * waitUntil conditions keep polling instead of failing.
     */
    private int rows(int id) {
        View list = host.find(id);
        return list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null
                ? ((RecyclerView) list).getAdapter().getItemCount() : -1;
    }

    /** The name a row of the work-item list shows. */
    @SuppressWarnings("unchecked")
    private String name(int position) {
        RecyclerView list = (RecyclerView) host.find(ViewIds.rvProcessDetail);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder is created and bound for the position, so rows that are scrolled out of
        // view can be read too.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tvName)).getText().toString();
    }

    private View row(int id, int position) {
        // Works only for positions that are currently laid out, since the holder lookup returns
        // null for the rest.
        return ((RecyclerView) host.find(id)).findViewHolderForAdapterPosition(position).itemView;
    }
}
