/*
 * Drives the contractor list of one handover request under Robolectric, end to end. Each test logs
 * the seed user in through HandoverSession and may store a draft in the app's database first. It
 * then opens the request and acts on the screens through AppHost, asserting on row views, dialog
 * texts and the backend's store. Drafts are keyed by request id and the seed user, which is what
 * hasDraft reads. Every test assigns host itself, and tearDown uses that host to stop its backend.
 */
package hms.vinhomes.activity.constructor;

import static hms.vinhomes.activity.handover.HandoverSession.list;
import static hms.vinhomes.activity.handover.HandoverSession.row;
import static hms.vinhomes.activity.handover.HandoverSession.tap;
import static hms.vinhomes.activity.handover.HandoverSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import app.databinding.ViewIds;
import app.model.material.BuildingMaterial;
import app.model.material.MaterialChoiceRequest;
import backend.SeedData;
import com.hms.constructionsitemng.R;
import hms.vinhomes.activity.handover.HandoverSession;
import hms.vinhomes.activity.handoversuppliesdetail.HandoverSuppliesDetailActivity;
import hms.vinhomes.activity.option.ErrorActivity;
import hms.vinhomes.app.VinApplication;
import hms.vinhomes.view.VinEditText;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A handover request by contractor: marks, filter, comment; the send rules, the submit, its error; the draft. */
@RunWith(RobolectricTestRunner.class)
public class HandoverRequestTest {
    /**
     * Assigned at the start of each test by HandoverSession.loggedIn and read by every helper and
     * by tearDown.
     */
    private AppHost host;

    @After
    public void tearDown() {
        // Stops the backend that the test's host started.
        host.backend.stop();
    }

    /**
     * Reads the text from the running application's resources, so assertions match exactly what
     * the dialogs display.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private int rows() {
        // Gives -1 while the list has no adapter yet, so waitUntil can poll this before the screen
        // has loaded without failing on a null adapter.
        return list(host, R.id.rcv).getAdapter() == null ? -1 : list(host, R.id.rcv).getAdapter().getItemCount();
    }

    /**
     * Works only on a bound row, since row() finds the view holder by adapter position.
     */
    private int visibility(int row, int viewId) {
        return row(host, R.id.rcv, row, viewId).getVisibility();
    }

    /**
     * Fails the test unless exactly the expected number of contractor rows appears within five
     * seconds, so callers may touch rows right after.
     */
    private void open(String id, int contractors) {
        HandoverSession.openRequest(host, id);
        assertTrue(host.waitUntil(() -> rows() == contractors, 5_000));
    }

    /**
     * Settling lets the dialog that send raises reach the screen before the next assertion reads
     * it.
     */
    private void send() {
        host.find(ViewIds.btSend).performClick();
        host.settle();
    }

    /**
     * Looks up the draft in the app's database for this request and the seed user.
     */
    private boolean hasDraft(String id) {
        return VinApplication.getDatabase().hasHandoverItem(id, SeedData.USER_ID);
    }

    @Test
    public void contractorsShowTheirMarksFilterAndTheManagersComment() {
        host = HandoverSession.loggedIn();
        // the draft hands over 60 m3 of sand by the first contractor: done, and over the 50 left
        HandoverSession.draft(host, SeedData.HANDOVER_REFUSED, new String[][]{{"60"}, {null}});
        open(SeedData.HANDOVER_REFUSED, 2);
        assertEquals(SeedData.VENDOR_NAME, text(host, R.id.rcv, 0, R.id.tvName));
        assertEquals(View.VISIBLE, visibility(0, R.id.imvCheck));
        assertEquals(View.VISIBLE, visibility(0, R.id.imvError));
        assertEquals(View.INVISIBLE, visibility(1, R.id.imvCheck));
        assertEquals(View.GONE, visibility(1, R.id.imvError));

        ((VinEditText) host.find(ViewIds.vinEditTextSearch)).getIvRight().performClick();
        host.click(ViewIds.cbFilter1);
        host.click(ViewIds.btSave);
        assertEquals(1, rows());
        assertEquals("An Phát Electrical", text(host, R.id.rcv, 0, R.id.tvName));
        host.type(ViewIds.vinEditTextSearch, "hoa binh");
        assertTrue(host.waitUntil(() -> rows() == 0, 5_000));

        // Saving opens ErrorActivity, which shows the manager's comment on the line under the
        // YKBQL heading.
        host.click(R.id.ivSave);
        assertTrue(host.top() instanceof ErrorActivity);
        assertTrue(host.screenText().contains(string(R.string.YKBQL) + "\nThe sand of the first delivery was wet: count it again."));
    }

    @Test
    public void sendNeedsEveryContractorOfOneOrOneOfSeveralAndNothingOverTheLimit() {
        host = HandoverSession.loggedIn();
        open(SeedData.HANDOVER_WAITING, 1);
        send();
        assertTrue(host.screenText().contains(string(R.string.update_all_handover)));
        // btRight closes each warning so the next open starts from a screen without a dialog.
        host.click(ViewIds.btRight);

        open(SeedData.HANDOVER_REFUSED, 2);
        send();
        assertTrue(host.screenText().contains(string(R.string.update_number_handover)));
        host.click(ViewIds.btRight);

        HandoverSession.draft(host, SeedData.HANDOVER_REFUSED, new String[][]{{"60"}, {null}});
        open(SeedData.HANDOVER_REFUSED, 2);
        send();
        assertTrue(host.screenText().contains(string(R.string.number_greater_handover)));
    }

    @Test
    public void submitUnderTheRequestAsksTwiceThenRecordsTheQuantitiesAndDropsTheDraft() {
        host = HandoverSession.loggedIn();
        open(SeedData.HANDOVER_WAITING, 1);
        // Kept so the end of the flow can be detected by this very activity finishing.
        Activity request = host.top();
        // View id 0 taps the contractor row itself, which opens its materials.
        tap(host, R.id.rcv, 0, 0);
        assertTrue(host.top() instanceof HandoverSuppliesDetailActivity);
        ((EditText) row(host, ViewIds.rcvResult, 0, R.id.edt)).setText("80");
        host.settle();
        host.click(R.id.btnSaveLocal);
        // Both conditions are polled, because returning to the request and writing the draft need
        // not be done at once.
        assertTrue(host.waitUntil(() -> host.top() == request && hasDraft(SeedData.HANDOVER_WAITING), 5_000));
        assertEquals(View.VISIBLE, visibility(0, R.id.imvCheck));

        send();
        // 80 is below the 100 asked for, so the first dialog warns of a smaller number. Confirming
        // it leads to the final confirmation.
        assertTrue(host.screenText().contains(string(R.string.number_smaller_handover)));
        host.click(ViewIds.btRight);
        assertTrue(host.screenText().contains(string(R.string.complete_handover)));
        host.click(ViewIds.btRight);

        // After the submit the backend holds its own three-decimal format. The 80 entered is
        // stored as 80.000, and 20.000 is left of the 100. The untouched second material carries
        // the 2.500 it was proposed, and the request no longer allows updates.
        assertTrue(host.waitUntil(request::isFinishing, 10_000));
        assertFalse(hasDraft(SeedData.HANDOVER_WAITING));
        MaterialChoiceRequest saved = HandoverSession.request(host, SeedData.HANDOVER_WAITING);
        BuildingMaterial cement = saved.getVendors().get(0).getBuildingMaterials().get(0);
        assertEquals("80.000", cement.getActualQuantity());
        assertEquals("20.000", cement.getRemainingQuantity());
        assertEquals(Integer.valueOf(1), cement.getQuality());
        assertEquals("2.500", saved.getVendors().get(0).getBuildingMaterials().get(1).getActualQuantity());
        assertEquals(Boolean.FALSE, saved.getIsAllowUpdate());
    }

    @Test
    public void aRequestClosedMeanwhileIsReloadedAndTheErrorShown() {
        host = HandoverSession.loggedIn();
        HandoverSession.draft(host, SeedData.HANDOVER_WAITING, new String[][]{{"100", "2.5"}});
        open(SeedData.HANDOVER_WAITING, 1);
        host.backend.withStore(s -> {
            s.setHandoverStatus(SeedData.HANDOVER_WAITING, "6");
            return null;
        });
        // One confirmation suffices here. The backend's 31011 error is then shown, the reloaded
        // screen hides send and the draft is removed.
        send();
        host.click(ViewIds.btRight);

        assertTrue(host.waitUntil(() -> host.screenText().contains("31011: The request BG-0001 can no longer be updated."), 10_000));
        assertEquals(View.GONE, host.find(ViewIds.btSend).getVisibility());
        assertFalse(hasDraft(SeedData.HANDOVER_WAITING));
    }

    @Test
    public void quantitiesSavedAsADraftAreThereWhenTheRequestIsOpenedAgain() {
        host = HandoverSession.loggedIn();
        HandoverSession.openList(host);
        assertTrue(host.waitUntil(() -> list(host, ViewIds.rcvResult).getAdapter().getItemCount() == 2, 5_000));
        tap(host, ViewIds.rcvResult, 0, ViewIds.cardView);
        assertTrue(host.waitUntil(() -> rows() == 1, 5_000));
        tap(host, R.id.rcv, 0, 0);
        ((EditText) row(host, ViewIds.rcvResult, 0, R.id.edt)).setText("90");
        host.settle();
        host.click(R.id.btnSaveLocal);
        // These fixed waits let the local save and the return finish before back is pressed and
        // before the list is checked.
        host.settle(1000);
        host.back();
        host.settle(1000);

        // back on the list, the request shows its draft; opened again, the draft's quantity is there
        assertTrue(host.waitUntil(() -> row(host, ViewIds.rcvResult, 0, R.id.imvSave).getVisibility() == View.VISIBLE, 5_000));
        tap(host, ViewIds.rcvResult, 0, ViewIds.cardView);
        assertTrue(host.waitUntil(() -> rows() == 1, 5_000));
        assertEquals(View.VISIBLE, visibility(0, R.id.imvCheck));
        tap(host, R.id.rcv, 0, 0);
        assertEquals("90", ((EditText) row(host, ViewIds.rcvResult, 0, R.id.edt)).getText().toString());
    }
}
