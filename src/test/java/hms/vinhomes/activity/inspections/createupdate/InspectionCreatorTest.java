/*
 * Tests the inspection creator for a logged-in seed user, with pictures placed on the device
 * before the screen opens. The first test fills every picker through InspectionLogin.pick, types a
 * description, adds a photo and saves. It then finds the new inspection in the backend store by
 * its notes. The other tests cover the photo strip after a gallery delete, the conditions that
 * enable save, and a vendor tapping a picker.
 */
package hms.vinhomes.activity.inspections.createupdate;

import static backend.SeedData.INSPECTOR_ID;
import static backend.SeedData.VENDOR_USER_ID;
import static hms.vinhomes.activity.inspections.InspectionLogin.addPhotos;
import static hms.vinhomes.activity.inspections.InspectionLogin.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.ViewIds;
import app.eventbus.EventPoster;
import app.model.state.IdValueEntry;
import app.model.state.IdValueTag;
import backend.Inspection;
import hms.vinhomes.activity.common.gallery.GalleryEditActivity;
import hms.vinhomes.activity.inspections.InspectionLogin;
import hms.vinhomes.view.RemovableImageCard;
import hms.vinhomes.view.VinEditText;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Reporting a new inspection: the pickers, the photos, the required fields. */
@RunWith(RobolectricTestRunner.class)
public class InspectionCreatorTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    private void openCreator(String userId) {
        host = new AppHost();
        InspectionLogin.as(host, userId);
        // The picture is added before the creator starts so the photo picker has one to show.
        host.addPicture("crack.jpg");
        host.start(new Intent(RuntimeEnvironment.getApplication(), InspectionCreatorActivity.class));
    }

    private boolean saveEnabled() {
        return host.find(ViewIds.btSave).isEnabled();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void createSendsThePickedValuesAndPhotos() {
        openCreator(INSPECTOR_ID);
        host.click(ViewIds.rdImportant);
        pick(host, ViewIds.vinEditTextContact, 0);
        pick(host, ViewIds.vinEditTextConstructionItems, 0);
        pick(host, ViewIds.vinEditTextErrorGroup, 0);
        // The error item takes position 1, not 0, and the created inspection must then carry
        // "Cracks".
        pick(host, ViewIds.vinEditTextErrorItem, 1);
        host.type(ViewIds.etError, "Crack at the stair core");
        addPhotos(host, 1);
        host.click(ViewIds.btSave);

        // The new inspection is found by its notes text because the test does not know its id.
        Inspection created = host.backend.withStore(s -> s.inspections.values().stream()
                .filter(i -> "Crack at the stair core".equals(i.notes)).findFirst().orElse(null));
        assertEquals("Tran Van Binh", created.reporterName);
        assertEquals("Structure", created.inspectionGroupName);
        assertEquals("Concrete", created.issueGroupName);
        assertEquals("Cracks", created.issueItemName);
        assertTrue(created.serious);
        assertEquals(1, created.images.size());
        // Status 1 is stored, and a null top activity shows the creator finished after saving.
        assertEquals(1, created.status);
        assertNull(host.top());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCreatorShowsThePhotosLeftAfterTheGalleryEdit() {
        openCreator(INSPECTOR_ID);
        host.addPicture("beam.jpg");
        host.addPicture("slab.jpg");
        // Three pictures are on the device and all three are picked, giving four children in the
        // strip. Tapping the third opens the gallery editor; deleting it there and confirming
        // leaves three children on the creator.
        addPhotos(host, 3);
        ViewGroup photos = (ViewGroup) host.find(ViewIds.llPhotos);
        assertEquals(4, photos.getChildCount());

        ((RemovableImageCard) photos.getChildAt(2)).cardView.performClick();
        host.settle();
        assertTrue(host.top() instanceof GalleryEditActivity);
        host.click(ViewIds.ivDelete);
        host.click(ViewIds.btRight);
        host.back();
        assertTrue(host.top() instanceof InspectionCreatorActivity);
        assertEquals(3, photos.getChildCount());
    }

    @Test
    public void saveNeedsPhotoDescriptionItemGroupAndAContactUnlessUndetermined() {
        openCreator(INSPECTOR_ID);
        // Item and group are posted on the event bus the way their pickers would post them, so the
        // test skips those screens.
        IdValueEntry item = new IdValueEntry();
        item.setId("group-structure");
        item.setValue("Structure");
        EventPoster.instance.postSearchConstructionItems(item);
        IdValueTag group = new IdValueTag();
        group.setId("issue-concrete");
        group.setValue("Concrete");
        EventPoster.instance.postSearchErrorGroup(group);
        host.type(ViewIds.etError, "Crack at the stair core");
        // Save stays off without a photo, and still off with a photo but no contact. Marking the
        // contract anonymous hides the contact field and enables save. A description of only a
        // space turns save off again.
        assertFalse(saveEnabled());
        addPhotos(host, 1);
        assertFalse(saveEnabled());

        host.click(ViewIds.rdIsAnonymousContract);
        assertTrue(saveEnabled());
        assertEquals(View.GONE, host.find(ViewIds.vinEditTextContact).getVisibility());
        host.type(ViewIds.etError, " ");
        assertFalse(saveEnabled());
    }

    @Test
    public void vendorsAreSentBackFromThePickers() {
        openCreator(VENDOR_USER_ID);
        ((VinEditText) host.find(ViewIds.vinEditTextContact)).getDisabledView().performClick();
        host.settle();
        assertTrue(host.top() instanceof InspectionCreatorActivity);
        // For a vendor, tapping the contact field's disabled view leaves the creator on top and
        // the field empty.
        assertEquals("", ((VinEditText) host.find(ViewIds.vinEditTextContact)).getEditText().getText().toString());
    }
}
