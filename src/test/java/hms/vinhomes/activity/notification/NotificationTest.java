/*
 * Tests the notification list and what opening a notification does, against the backend's store of
 * notification logs. setUp logs the seed user in. Each test edits the store through withStore
 * before openList starts NotificationActivity, so the first load already sees the change. A row is
 * reached by scrolling its position into view and asking the layout manager for it, and taps go to
 * the row's card view. A tap is checked through the last intent the app started and the backend's
 * read flag. backToList then presses back until the list is on top again, ready for the next tap.
 */
package hms.vinhomes.activity.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ViewIds;
import backend.NotificationLog;
import backend.SeedData;
import com.google.gson.Gson;
import com.hms.constructionsitemng.R;
import hms.vinhomes.activity.inspections.FCMActivity;
import hms.vinhomes.activity.inspections.detail.InspectionDetailRedActivity;
import host.AppHost;
import java.text.SimpleDateFormat;
import java.time.Instant;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification list (from the dashboard's bell) and opening a notification, routed by its entity code. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private static final Gson GSON = new Gson();
    /**
     * Created and logged in by setUp for every test.
     */
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        host.login(SeedData.USER_ID);
    }

    @After
    public void tearDown() {
        host.backend.stop();
    }

    /** The list as FrmHome's bell opens it. */
    private RecyclerView openList() {
        // Starts the list screen directly and returns its RecyclerView straight after the start,
        // without waiting on its own.
        host.start(new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        return (RecyclerView) host.find(ViewIds.rvNotification);
    }

    private View row(RecyclerView list, int position) {
        // findViewByPosition gives null for a position that has no laid-out view, so the list
        // scrolls there first and settles briefly to let layout run.
        list.scrollToPosition(position);
        host.settle(100);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private void tap(RecyclerView list, int position) {
        // The card view takes the click, and the settle lets the opened screen and the read update
        // run.
        row(list, position).findViewById(R.id.cardView).performClick();
        host.settle();
    }

    private boolean isRead(String id) {
        // Reads the read flag from the backend's store, not from the screen; an id that is not in
        // the store reads as false.
        return host.backend.withStore(s -> s.notificationLogs.stream().anyMatch(n -> n.id.equals(id) && n.isRead));
    }

    /** Back from the opened screen (when it is in the build) to the list. */
    private void backToList() {
        // Presses back as many times as needed, so the same helper serves taps that open one
        // screen or several.
        while (!(host.top() instanceof NotificationActivity)) {
            host.back();
        }
    }

    private Intent lastStarted() {
        List<Intent> started = host.startedActivities();
        // Returns the newest started intent; with none started, index -1 throws.
        return started.get(started.size() - 1);
    }

    @Test
    public void listShowsTheNotificationsNewestFirstWithUnreadMarked() {
        host.backend.withStore(s -> s.notificationLogs.get(1).isRead = true); // the work diary's
        // the server writes seven digits of fraction; the time shown is the device's, to the minute
        host.backend.withStore(s -> s.notificationLogs.get(0).createdDate = "2024-05-06T08:30:00.5000000Z");
        // Opened after both store edits, so the first page already reflects them.
        RecyclerView list = openList();

        String text = host.screenText();
        // Formats the same instant in the device's zone and locale as dd/MM/yyyy HH:mm, the text
        // the row should show.
        String shown = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                .format(Date.from(Instant.parse("2024-05-06T08:30:00.500Z")));
        // Comparing positions in the screen text proves the newest item comes first; the text is
        // the failure message.
        assertTrue(text, text.indexOf("New inspection") < text.indexOf("Work diary approved"));
        assertTrue(text, text.contains("Honeycombing on column C3, level 5") && text.contains(shown));
        // Row 0 is unread and shows ivStatusRead. Row 1 was marked read, so the mark is INVISIBLE,
        // which keeps its space.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ivStatusRead).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.ivStatusRead).getVisibility());
        // The empty label is GONE while there are rows.
        assertEquals(View.GONE, host.find(ViewIds.tvEmpty).getVisibility());
    }

    @Test
    public void reachingTheEndLoadsTheNextPage() {
        // Adds 56 inspection logs for the seed user, so together with the seeded logs there are
        // more than one page's worth.
        host.backend.withStore(s -> {
            for (int i = 0; i < 56; i++) {
                NotificationLog n = new NotificationLog();
                n.id = "extra-" + i;
                n.userId = SeedData.USER_ID;
                n.title = "Reminder " + i;
                n.entityCode = "INSPECTION";
                n.createdDate = "2024-04-01T08:00:00.0000000Z";
                s.notificationLogs.add(n);
            }
            // withStore needs a value back from the lambda, so the block returns null.
            return null;
        });
        RecyclerView list = openList();
        // The first page holds 50 items.
        assertEquals(50, list.getAdapter().getItemCount());

        list.smoothScrollToPosition(49);
        host.settle();
        // Scrolling to the last item of the first page loads more; a count of 60 shows a second
        // page was appended to the 50.
        assertEquals(60, list.getAdapter().getItemCount());
    }

    @Test
    public void openingANotificationMarksItReadAndShowsItsInspection() {
        RecyclerView list = openList();
        // Row 0 is the inspection notification.
        tap(list, 0);

        Intent detail = lastStarted();
        assertEquals(InspectionDetailRedActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(isRead(SeedData.NOTIFICATION_INSPECTION));
        backToList();
        // the ReadStatus event has refreshed the list in the background
        assertEquals(NotificationActivity.class, host.top().getClass());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.ivStatusRead).getVisibility());
    }

    /**
     * The SURVEY log added here is expected at position 4, after the diary, handover and work-item
     * rows at positions 1 to 3.
     */
    @Test
    public void eachEntityCodeOpensItsScreenAndAnUnknownOneNone() {
        host.backend.withStore(s -> {
            NotificationLog n = new NotificationLog();
            n.id = "survey-1";
            n.userId = SeedData.USER_ID;
            n.title = "Survey";
            n.entityCode = "SURVEY";
            // entityId is a list that the new log already holds, so the id is appended to it.
            n.entityId.add("s-1");
            n.projectId = SeedData.PROJECT_ID;
            n.createdDate = "2024-01-01T08:00:00.0000000Z";
            // Returns the boolean from add as withStore's result.
            return s.notificationLogs.add(n);
        });
        RecyclerView list = openList();

        tap(list, 1);
        Intent diary = lastStarted();
        assertTrue(diary.getComponent().getClassName().endsWith("WDDetailActivity"));
        assertEquals(SeedData.DIARY_APPROVED, diary.getStringExtra("KEY_WORK_DIARY_ID"));
        // The diary screen also receives the project id.
        assertEquals(SeedData.PROJECT_ID, diary.getStringExtra("KEY_FCM_PROJECT_ID"));
        backToList();

        tap(list, 2);
        Intent handover = lastStarted();
        assertTrue(handover.getComponent().getClassName().endsWith("ListConstructorActivity"));
        assertEquals(SeedData.HANDOVER_WAITING, handover.getStringExtra("HANDOVER_SUPPLIES_ID"));
        backToList();

        tap(list, 3);
        Intent workItems = lastStarted();
        assertTrue(workItems.getComponent().getClassName().endsWith("FCMProcessDetailActivity"));
        assertEquals(Arrays.asList(SeedData.WORK_ITEM_1, SeedData.WORK_ITEM_2),
                workItems.getStringArrayListExtra("KEY_ENTITY_ID_LIST"));
        assertEquals(SeedData.CONTRACT_ID, workItems.getStringExtra("KEY_CONTRACT_ID"));
        assertEquals("Structure works, Tower T1", workItems.getStringExtra(FCMActivity.KEY_TITLE_ACTION_BAR));
        backToList();

        // Counting started activities shows an unknown code starts exactly one screen,
        // FCMActivity, and routes no further. The log is still marked read.
        int opened = host.startedActivities().size();
        tap(list, 4);
        assertEquals(opened + 1, host.startedActivities().size()); // FCMActivity only
        assertEquals(FCMActivity.class, host.top().getClass());
        assertTrue(isRead("survey-1"));
    }
}
