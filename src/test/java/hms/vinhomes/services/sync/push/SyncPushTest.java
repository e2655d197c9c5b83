/*
 * Runs an offline round trip for inspections. While online it pulls the picker lists and the
 * inspections; offline it creates an inspection with a photo on the creator screen, edits it, and
 * deletes a server inspection. It then goes back online, runs the push service through
 * SyncPullTest.sync, and checks both the backend store and the local database. The imported
 * Inspection is the backend's, so local names the app's Inspection in full.
 */
package hms.vinhomes.services.sync.push;

import static backend.SeedData.INSPECTION_NEW;
import static backend.SeedData.INSPECTOR_ID;
import static hms.vinhomes.activity.inspections.InspectionLogin.addPhotos;
import static hms.vinhomes.activity.inspections.InspectionLogin.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.database.LocalDatabase;
import app.databinding.ViewIds;
import app.storage.AppStorage;
import app.util.SyncServiceManager;
import backend.Inspection;
import com.hms.constructionsitemng.R;
import hms.vinhomes.activity.inspections.InspectionLogin;
import hms.vinhomes.activity.inspections.createupdate.InspectionCreatorActivity;
import hms.vinhomes.activity.inspections.detail.InspectionDetailRedActivity;
import hms.vinhomes.app.VinApplication;
import hms.vinhomes.services.sync.pull.SyncPullTest;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Changes made without a network are queued on the device and sent when the push runs. */
@RunWith(RobolectricTestRunner.class)
public class SyncPushTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    /**
     * Finds the local inspection whose notes equal the given text; get() throws if none matches.
     */
    private hms.vinhomes.workitem.image.Inspection local(String notes) {
        return VinApplication.getDatabase().getInspections(0, 50, null).stream()
                .filter(i -> notes.equals(i.getNotes())).findFirst().get();
    }

    @Test
    public void offlineCreateEditAndDeleteArePushedOnceOnline() {
        host = new AppHost();
        InspectionLogin.as(host, INSPECTOR_ID);
        // Gives the device a picture for addPhotos to pick in the photo picker.
        host.addPicture("crack.jpg");
        // The pulls fill the lists the creator's pickers read, so they run before the connection
        // is cut.
        SyncPullTest.sync(host, SyncServiceManager.INSTANCE::startPullGroups);
        SyncPullTest.sync(host, SyncServiceManager.INSTANCE::startPullIssueItems);
        SyncPullTest.sync(host, SyncServiceManager.INSTANCE::startPullContacts);
        SyncPullTest.sync(host, SyncServiceManager.INSTANCE::startPullInspections);
        host.setConnected(false);

        // create, with the pickers reading the pulled lists
        host.start(new Intent(RuntimeEnvironment.getApplication(), InspectionCreatorActivity.class));
        pick(host, ViewIds.vinEditTextContact, 0);
        pick(host, ViewIds.vinEditTextConstructionItems, 0);
        pick(host, ViewIds.vinEditTextErrorGroup, 0);
        // Error item position 1 is the one the backend later reports as Cracks.
        pick(host, ViewIds.vinEditTextErrorItem, 1);
        host.type(ViewIds.etError, "Crack at the stair core");
        addPhotos(host, 1);
        host.click(ViewIds.btSave);
        // Saved on the device only, so it is still marked as not synced.
        assertFalse(local("Crack at the stair core").isSynced());

        // edit the new one, delete the server's new one
        host.start(InspectionLogin.detail(InspectionDetailRedActivity.class, local("Crack at the stair core")));
        host.click(R.id.ivMenu);
        host.type(R.id.etError, "Crack at the stair core, level 2");
        host.click(R.id.btSave);
        host.back();
        LocalDatabase db = VinApplication.getDatabase();
        // The server's INSPECTION_NEW, as the earlier pull stored it, is opened and deleted
        // offline.
        host.start(InspectionLogin.detail(InspectionDetailRedActivity.class, db.getInspectionById(INSPECTION_NEW)));
        host.click(R.id.llDeleteError);
        host.click(ViewIds.btRight);
        // The offline delete has not reached the backend yet.
        assertNotNull(host.backend.withStore(s -> s.inspections.get(INSPECTION_NEW)));

        host.setConnected(true);
        // The refresh token is read before the push so it can be compared afterwards.
        String refreshToken = AppStorage.instance.getResultDataLogin().getRefreshToken();
        SyncPullTest.sync(host, () -> SyncServiceManager.INSTANCE.startPushService(RuntimeEnvironment.getApplication()));
        Inspection created = host.backend.withStore(s -> s.inspections.values().stream()
                .filter(i -> i.notes.startsWith("Crack at the stair core")).findFirst().get());
        // Only the edited notes arrive, so the create and the edit reach the server as one
        // inspection with one image.
        assertEquals("Crack at the stair core, level 2", created.notes);
        assertEquals("Cracks", created.issueItemName);
        assertEquals(1, created.images.size());
        assertNull(host.backend.withStore(s -> s.inspections.get(INSPECTION_NEW)));
        // No queued changes are left on the device, and the created inspection is now marked as
        // synced.
        assertTrue(db.getGroupedInspections().isEmpty());
        assertTrue(db.getInspectionById(created.id).isSynced());
        // the push went out with a refreshed login, which the device keeps
        assertNotEquals(refreshToken, AppStorage.instance.getResultDataLogin().getRefreshToken());
    }
}
