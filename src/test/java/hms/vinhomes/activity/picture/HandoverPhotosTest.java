/*
 * Checks that photo changes made on a handover request's picture list reach the server together
 * with the entered quantities. Using the HandoverSession helpers, it logs in and stores a draft
 * for the refused seed request, with 30 for the first material and no value for the second. It
 * then adds a device picture, opens the request and goes to its picture list. There it adds the
 * device photo, deletes the one already on the server and returns to the request. Finally it sends
 * the request through two confirmations and reads the saved request back from the backend.
 */
package hms.vinhomes.activity.picture;

import static hms.vinhomes.activity.handover.HandoverSession.list;
import static hms.vinhomes.activity.handover.HandoverSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.databinding.ViewIds;
import app.model.material.MaterialChoiceRequest;
import backend.SeedData;
import com.hms.constructionsitemng.R;
import hms.vinhomes.activity.handover.HandoverSession;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The photos of a handover request: added and taken out on the picture list, sent with the quantities. */
@RunWith(RobolectricTestRunner.class)
public class HandoverPhotosTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    @Test
    public void photosAddedAndRemovedAreSentWithTheQuantities() {
        host = HandoverSession.loggedIn();
        HandoverSession.draft(host, SeedData.HANDOVER_REFUSED, new String[][]{{"30"}, {null}});
        host.addPicture("delivery.jpg");
        HandoverSession.openRequest(host, SeedData.HANDOVER_REFUSED);
        Activity request = host.top();
        assertTrue(host.waitUntil(() -> list(host, R.id.rcv).getAdapter() != null, 5_000));

        host.click(R.id.ivMenu);
        assertTrue(host.top() instanceof PictureHandoverSuppliesActivity);
        TextView count = (TextView) host.find(ViewIds.tvPicture);
        // The count starts at 1, the photo the seed request already has.
        assertEquals(request.getString(R.string.select_image, "1"), count.getText().toString());
        host.click(ViewIds.ivAddPhoto);
        // Picks item 0 of the picker's media grid.
        tap(host, R.id.ted_media, 0, 0);
        ((ViewGroup) host.find(R.id.ted_done)).getChildAt(0).performClick();
        host.settle();
        assertEquals(request.getString(R.string.select_image, "2"), count.getText().toString());
        tap(host, ViewIds.rcvPicture, 1, R.id.imvDelete); // the photo already on the server
        // btRight confirms the delete.
        host.click(ViewIds.btRight);
        assertEquals(request.getString(R.string.select_image, "1"), count.getText().toString());
        // Tapping the root view, outside the list, closes it and returns to the request.
        host.click(ViewIds.rootView);
        assertTrue(host.waitUntil(() -> host.top() == request, 5_000));

        host.find(ViewIds.btSend).performClick();
        host.settle();
        // The send is followed by two confirmations, both answered with btRight.
        host.click(ViewIds.btRight);
        host.click(ViewIds.btRight);
        assertTrue(host.waitUntil(request::isFinishing, 10_000));
        MaterialChoiceRequest saved = HandoverSession.request(host, SeedData.HANDOVER_REFUSED);
        // Exactly one image is left after one was added and one deleted.
        assertEquals(1, saved.getImages().size());
        assertNotEquals("5f0c2a3e-1b7d-4c1a-9f3e-000000001301", saved.getImages().get(0).getFileId());
        // The draft's quantity of 30 is saved with three decimal places.
        assertEquals("30.000", saved.getVendors().get(0).getBuildingMaterials().get(0).getActualQuantity());
    }
}
