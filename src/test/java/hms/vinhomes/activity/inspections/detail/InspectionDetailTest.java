/*
 * Tests the red and yellow inspection detail screens. Each is opened directly with an intent
 * carrying the backend's copy of a seeded inspection. Each test logs in a seeded user, opens a
 * screen, acts on it, and reads the outcome back from the backend store. The visibility of the
 * delete, chat, edit, deny and confirm controls is checked against the user's role, permissions
 * and the inspection's status.
 */
package hms.vinhomes.activity.inspections.detail;

import static backend.SeedData.INSPECTION_CONFIRMED;
import static backend.SeedData.INSPECTION_DENIED;
import static backend.SeedData.INSPECTION_NEW;
import static backend.SeedData.INSPECTION_SENT;
import static backend.SeedData.INSPECTOR_ID;
import static backend.SeedData.VENDOR_USER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;

import app.databinding.ViewIds;
import backend.Inspection;
import com.hms.constructionsitemng.R;
import hms.vinhomes.activity.inspections.InspectionLogin;
import hms.vinhomes.activity.inspections.createupdate.InspectionEditorActivity;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The red (new) and yellow (sent on) inspection screens: their actions, who gets them, evaluate. */
@RunWith(RobolectricTestRunner.class)
public class InspectionDetailTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    private void login(String userId) {
        host = new AppHost();
        InspectionLogin.as(host, userId);
    }

    private void open(Class<?> screen, String inspectionId) {
        // The extra holds the backend's inspection converted by Gson to the app's Inspection type,
        // so the screen starts from the backend's current data.
        host.start(InspectionLogin.detail(screen, InspectionLogin.inspection(host, inspectionId)));
    }

    private Inspection stored(String id) {
        // Returns null once the inspection is gone from the store, which the delete test relies
        // on.
        return host.backend.withStore(s -> s.inspections.get(id));
    }

    private int visibility(int id) {
        return host.find(id).getVisibility();
    }

    @Test
    public void redDetailShowsTheInspectionAndSendsItToTheVendor() {
        login(INSPECTOR_ID);
        open(InspectionDetailRedActivity.class, INSPECTION_NEW);
        assertTrue(host.screenText().contains("Honeycombing on column C3, level 5"));
        assertEquals(2, ((LinearLayout) host.find(R.id.llPhotos)).getChildCount());
        assertEquals(View.VISIBLE, visibility(R.id.llDeleteError));
        assertEquals(View.VISIBLE, visibility(R.id.llErrorChat));
        assertEquals(View.VISIBLE, visibility(R.id.ivMenu));

        host.click(R.id.btSendContractor);
        // After the send the stored status is 2, and the red screen has finished.
        assertEquals(2, stored(INSPECTION_NEW).status);
        assertNull(host.top());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheInspection() {
        login(INSPECTOR_ID);
        open(InspectionDetailRedActivity.class, INSPECTION_NEW);
        host.click(R.id.llDeleteError);
        // The first click only opens the confirmation; the inspection is removed only when its
        // right button is pressed.
        assertNotNull(stored(INSPECTION_NEW));
        host.click(ViewIds.btRight);
        assertNull(stored(INSPECTION_NEW));
    }

    @Test
    public void redActionsNeedTheirPermissions() {
        host = new AppHost();
        // The inspector's permissions are cut to view only before logging in, so the app receives
        // the reduced set. Delete, chat and the edit menu must then be hidden.
        host.backend.withStore(s -> s.users.get(INSPECTOR_ID).permissions.retainAll(Arrays.asList("inspection.view")));
        InspectionLogin.as(host, INSPECTOR_ID);
        open(InspectionDetailRedActivity.class, INSPECTION_NEW);
        assertEquals(View.GONE, visibility(R.id.llDeleteError));
        assertEquals(View.GONE, visibility(R.id.llErrorChat));
        assertTrue(visibility(R.id.ivMenu) != View.VISIBLE);
    }

    @Test
    public void editSavesTheChangesAndTheDetailShowsThem() {
        login(INSPECTOR_ID);
        open(InspectionDetailRedActivity.class, INSPECTION_NEW);
        host.click(R.id.ivMenu);
        assertEquals(InspectionEditorActivity.class, host.top().getClass());

        // The edit changes the notes and removes the second of two photos. Saving stores one image
        // and returns to the red detail showing the new text.
        host.type(R.id.etError, "Honeycombing on columns C3 and C4");
        ((LinearLayout) host.find(R.id.llPhotos)).getChildAt(1).findViewById(R.id.ivRemove).performClick();
        host.settle();
        host.click(R.id.btSave);

        Inspection saved = stored(INSPECTION_NEW);
        assertEquals("Honeycombing on columns C3 and C4", saved.notes);
        assertEquals(1, saved.images.size());
        assertEquals(InspectionDetailRedActivity.class, host.top().getClass());
        assertTrue(host.screenText().contains("Honeycombing on columns C3 and C4"));
    }

    @Test
    public void vendorDeniesASentInspectionWithAReason() {
        login(VENDOR_USER_ID);
        open(InspectionDetailYellowActivity.class, INSPECTION_SENT);
        // The vendor sees confirm on a sent inspection. Deny goes through the evaluate screen,
        // where a saved reason sets status 4 and the vendor comment, then returns to the yellow
        // detail.
        assertEquals(View.VISIBLE, visibility(R.id.btConfirmError));
        host.click(R.id.btDenyError);
        assertEquals(InspectionEvaluateActivity.class, host.top().getClass());

        host.type(ViewIds.etReason, "The wall is within tolerance");
        host.click(ViewIds.btSave);
        Inspection saved = stored(INSPECTION_SENT);
        assertEquals(4, saved.status);
        assertEquals("The wall is within tolerance", saved.vendorComment);
        assertEquals(InspectionDetailYellowActivity.class, host.top().getClass());
        assertTrue(host.screenText().contains("The wall is within tolerance"));
    }

    @Test
    public void yellowAnswersFollowTheVendorAndTheStatus() {
        login(VENDOR_USER_ID);
        // On a denied inspection the vendor can only confirm. On a confirmed one confirm is gone
        // and the vendor's comment shows. On a sent one the inspector sees neither button.
        open(InspectionDetailYellowActivity.class, INSPECTION_DENIED);
        assertEquals(View.GONE, visibility(R.id.btDenyError));
        assertEquals(View.VISIBLE, visibility(R.id.btConfirmError));

        open(InspectionDetailYellowActivity.class, INSPECTION_CONFIRMED);
        assertEquals(View.GONE, visibility(R.id.btConfirmError));
        assertTrue(host.screenText().contains("Will re-plaster by Friday"));

        // Logging in as the inspector reuses the same host and backend as the vendor steps above.
        InspectionLogin.as(host, INSPECTOR_ID);
        open(InspectionDetailYellowActivity.class, INSPECTION_SENT);
        assertEquals(View.GONE, visibility(R.id.btDenyError));
        assertEquals(View.GONE, visibility(R.id.btConfirmError));
    }
}
