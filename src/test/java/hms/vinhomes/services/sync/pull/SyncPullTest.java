/*
 * Checks SyncServiceManager's background pulls against the seeded backend. Each test logs in
 * through InspectionLogin, starts one or more pulls, waits in sync until no sync service runs, and
 * reads the results from the app's LocalDatabase. Between pulls, some tests change the backend
 * store directly so that the next pull shows how changes, deletions and empty answers reach the
 * local tables. sync is also used by SyncPushTest to wait for the push.
 */
package hms.vinhomes.services.sync.pull;

import static backend.SeedData.INSPECTION_NEW;
import static backend.SeedData.INSPECTOR_ID;
import static backend.SeedData.VENDOR_USER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.database.LocalDatabase;
import app.model.response.item.NamedItem;
import app.storage.AppStorage;
import app.util.SyncServiceManager;
import backend.Option;
import hms.vinhomes.activity.inspections.InspectionLogin;
import hms.vinhomes.app.VinApplication;
import host.AppHost;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The background pulls that keep the offline tables in step with the backend, and their control. */
@RunWith(RobolectricTestRunner.class)
public class SyncPullTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    /** Starts a sync as the app does and lets it run until no sync service runs any more. */
    public static void sync(AppHost host, Runnable start) {
        // A start call may return before the work is done, so this polls for up to 30 s until no
        // service runs and fails the test on a timeout.
        start.run();
        assertTrue(host.waitUntil(() -> !SyncServiceManager.INSTANCE.isAnyServiceRunning(), 30_000));
    }

    private static List<String> names(List<? extends NamedItem> items) {
        // Keeps list order, so the assertions also check the order in which the rows are stored.
        return items.stream().map(NamedItem::getName).collect(Collectors.toList());
    }

    @Test
    public void groupsAndIssueItemsArePulledAndLaterChangesReplaceTheStoredOnes() {
        host = new AppHost();
        InspectionLogin.as(host, INSPECTOR_ID);
        LocalDatabase db = VinApplication.getDatabase();
        sync(host, SyncServiceManager.INSTANCE::startPullGroups);
        sync(host, SyncServiceManager.INSTANCE::startPullIssueItems);
        // The group and issue-item pulls fill separate tables, and the issue items are also read
        // by their group, issue-concrete.
        assertEquals(Arrays.asList("Structure", "Finishing"), names(db.getInspectionGroups(50, null)));
        assertEquals(Arrays.asList("Concrete", "Masonry"), names(db.getRootInspectionIssueItems(50, null)));
        assertEquals(Arrays.asList("Honeycombing", "Cracks"), names(db.getInspectionIssueItemsByGroup("issue-concrete", 50, null)));

        // The server renames a group and deletes an issue item: the next pulls bring just these.
        host.backend.withStore(s -> {
            Option group = s.inspectionGroups.get(0);
            group.name = "Structure works";
            // changed() marks each edited record so that the next pull sends only these two; the
            // lambda returns null because withStore expects a result.
            group.changed();
            Option cracks = s.issueItems.get(2);
            cracks.deleted = true;
            cracks.changed();
            return null;
        });
        sync(host, SyncServiceManager.INSTANCE::startPullGroups);
        sync(host, SyncServiceManager.INSTANCE::startPullIssueItems);
        assertEquals(Arrays.asList("Structure works", "Finishing"), names(db.getInspectionGroups(50, null)));
        // The issue item at index 2, Cracks, is no longer listed under its group.
        assertEquals(Arrays.asList("Honeycombing"), names(db.getInspectionIssueItemsByGroup("issue-concrete", 50, null)));
        // The deleted issue item is still kept as the latest row, with its deleted flag set.
        assertTrue(db.getLatestInspectionIssueItem().getDeleted());
    }

    @Test
    public void inspectionsOfTheContractAndTheVendorsContactsArePulled() {
        host = new AppHost();
        InspectionLogin.as(host, INSPECTOR_ID);
        LocalDatabase db = VinApplication.getDatabase();
        sync(host, SyncServiceManager.INSTANCE::startPullInspections);
        assertEquals(4, db.countInspections());

        host.backend.withStore(s -> {
            s.inspections.get(INSPECTION_NEW).setStatus(2);
            // The newer latestRecordDateTime makes the next pull bring this inspection again.
            s.inspections.get(INSPECTION_NEW).latestRecordDateTime = System.currentTimeMillis();
            return null;
        });
        sync(host, SyncServiceManager.INSTANCE::startPullInspections);
        // Still 4 rows: the pulled inspection replaces the stored one, whose status is now 2.
        assertEquals(4, db.countInspections());
        assertEquals(2, db.getInspectionById(INSPECTION_NEW).getStatus());

        sync(host, SyncServiceManager.INSTANCE::startPullContacts);
        assertEquals(Arrays.asList("Tran Van Binh", "Le Thi Hoa"), names(db.getInspectionContacts(50, null)));
    }

    @Test
    public void eachPullFinishesWhenAnotherEndsFirst() {
        host = new AppHost();
        InspectionLogin.as(host, INSPECTOR_ID);
        LocalDatabase db = VinApplication.getDatabase();
        // A contract with no inspections yet: that pull ends at its first answer.
        host.backend.withStore(s -> {
            // With no inspections, that pull ends at its first answer while the other pulls are
            // still running.
            s.inspections.clear();
            return null;
        });
        sync(host, () -> SyncServiceManager.INSTANCE.startAllServices(RuntimeEnvironment.getApplication()));
        assertEquals(0, db.countInspections());
        // The other pulls still complete, storing 2 contacts, 2 histories and 3 work items.
        assertEquals(2, db.getInspectionContacts(50, null).size());
        assertEquals(2, db.countWorkItemHistories(null));
        // the work-item pull's last phase, after its items
        assertEquals(3, db.countWorkItems());
        assertEquals("wi-removed", db.getLatestWorkItemDelete().getWorkItemId());
    }

    @Test
    public void allPullsStartOnlyOnlineAndVendorsGetNoPickerLists() {
        host = new AppHost();
        InspectionLogin.as(host, VENDOR_USER_ID);
        Context app = RuntimeEnvironment.getApplication();
        // Offline, startAllServices starts nothing, even after the looper has run.
        host.setConnected(false);
        SyncServiceManager.INSTANCE.startAllServices(app);
        host.settle();
        assertTrue(host.startedServices().isEmpty());

        host.setConnected(true);
        SyncServiceManager.INSTANCE.startAllServices(app);
        // The pull flag is set as soon as the services start and is cleared once all of them end.
        assertTrue(AppStorage.instance.isSyncingPull());
        sync(host, () -> { });
        // Only these three pulls start for a vendor, in this order; the class names are cut to
        // their last part.
        assertEquals(Arrays.asList("ServicePullInspections", "ServicePullWorkItem", "ServicePullHistory"),
                host.startedServices().stream().map(i -> i.getComponent().getShortClassName().replaceAll(".*\\.", ""))
                        .collect(Collectors.toList()));
        assertFalse(AppStorage.instance.isSyncingPull());
    }
}
