/*
 * Checks the materials screen of one contractor in a handover request. It covers the proposed and
 * typed quantities with comma decimals, the cut to three decimals, quality and note, and the draft
 * saved on back. It also covers a grouped quantity surviving a rebind and the limit left by other
 * contractors' drafts. openContractor opens a request, waits for its contractor rows and taps one,
 * after which each row of rcvResult holds one material.
 */
package hms.vinhomes.activity.handoversuppliesdetail;

import static hms.vinhomes.activity.handover.HandoverSession.list;
import static hms.vinhomes.activity.handover.HandoverSession.row;
import static hms.vinhomes.activity.handover.HandoverSession.tap;
import static hms.vinhomes.activity.handover.HandoverSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.databinding.ViewIds;
import app.model.material.BuildingMaterial;
import app.model.material.MaterialChoiceRequest;
import backend.SeedData;
import com.google.gson.Gson;
import com.hms.constructionsitemng.R;
import hms.vinhomes.activity.handover.HandoverSession;
import hms.vinhomes.activity.processmanager.detail.EditActivity;
import hms.vinhomes.app.VinApplication;
import host.AppHost;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quantities of one contractor: shown and typed in German format, quality, note, the limit, the draft. */
@RunWith(RobolectricTestRunner.class)
public class HandoverQuantitiesTest {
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
     * Waits until the adapter exists and has the expected count before tapping, because the
     * contractor rows load after the screen starts.
     */
    private void openContractor(String request, int contractors, int contractor) {
        HandoverSession.openRequest(host, request);
        assertTrue(host.waitUntil(() -> list(host, R.id.rcv).getAdapter() != null
                && list(host, R.id.rcv).getAdapter().getItemCount() == contractors, 5_000));
        tap(host, R.id.rcv, contractor, 0);
        assertTrue(host.top() instanceof HandoverSuppliesDetailActivity);
    }

    /**
     * The quantity field of a material row, which must already be bound.
     */
    private EditText quantity(int row) {
        return (EditText) row(host, ViewIds.rcvResult, row, R.id.edt);
    }

    @Test
    public void quantitiesQualityAndNoteComeBackAsTheRequestsDraft() {
        host = HandoverSession.loggedIn();
        openContractor(SeedData.HANDOVER_WAITING, 1, 0);
        assertEquals(SeedData.VENDOR_NAME, ((TextView) host.find(R.id.tvConstructorName)).getText().toString());
        // The delivered quantity shows a comma for decimals.
        assertEquals("2,5", text(host, ViewIds.rcvResult, 1, R.id.tvQuantityDeliver));
        // without a quantity yet, what is left of the request is proposed
        assertEquals("100", quantity(0).getText().toString());
        assertEquals("2,5", quantity(1).getText().toString());

        // A fourth decimal is cut, not rounded: 2,2567 becomes 2,256, and the draft later stores
        // it with a dot as 2.256.
        quantity(1).setText("2,2567");
        assertEquals("2,256", quantity(1).getText().toString());
        ((Spinner) row(host, ViewIds.rcvResult, 1, R.id.spinner)).setSelection(1);
        // The note opens EditActivity. Closing it brings the typed text back into the row.
        tap(host, ViewIds.rcvResult, 1, R.id.tvNoteContent);
        assertTrue(host.top() instanceof EditActivity);
        host.type(ViewIds.edtNote, "Two bars bent");
        host.click(ViewIds.imvClose);
        assertEquals("Two bars bent", text(host, ViewIds.rcvResult, 1, R.id.tvNoteContent));

        host.back();
        host.click(ViewIds.btRight); // keep the changes as a draft
        assertTrue(host.waitUntil(() -> !VinApplication.getDatabase().getHandoverItems(SeedData.HANDOVER_WAITING, SeedData.USER_ID).isEmpty(), 5_000));
        // The draft is the whole request as JSON, read back with Gson the way the screen stores
        // it.
        MaterialChoiceRequest draft = new Gson().fromJson(VinApplication.getDatabase()
                .getHandoverItems(SeedData.HANDOVER_WAITING, SeedData.USER_ID).get(0).getDataJson(), MaterialChoiceRequest.class);
        List<BuildingMaterial> materials = draft.getVendors().get(0).getBuildingMaterials();
        // The proposed 100 is kept as shown, with quality 1 although its spinner was never
        // touched.
        assertEquals("100", materials.get(0).getActualQuantity());
        assertEquals(Integer.valueOf(1), materials.get(0).getQuality());
        assertEquals("2.256", materials.get(1).getActualQuantity());
        assertEquals(Integer.valueOf(2), materials.get(1).getQuality());
        assertEquals("Two bars bent", materials.get(1).getNote());
    }

    @Test
    public void aQuantityKeepsItsThousandsWhenItsRowIsShownAgain() {
        host = HandoverSession.loggedIn();
        openContractor(SeedData.HANDOVER_DONE, 1, 0);
        assertEquals("5.000", quantity(0).getText().toString());
        list(host, ViewIds.rcvResult).getAdapter().notifyDataSetChanged();
        host.settle();
        assertEquals("5.000", quantity(0).getText().toString());
    }

    @Test
    public void aQuantityOverWhatTheOtherContractorsLeaveIsRefused() {
        host = HandoverSession.loggedIn();
        // 50 m3 of sand are left for the request; the first contractor's draft takes 40 of them
        HandoverSession.draft(host, SeedData.HANDOVER_REFUSED, new String[][]{{"40"}, {null}});
        openContractor(SeedData.HANDOVER_REFUSED, 2, 1);
        // The proposal is what the first contractor's draft leaves: 50 minus 40 gives 10.
        assertEquals("10", quantity(0).getText().toString());

        // 15 exceeds the 10 left, so the app shows its warning text and the field is left at 1.
        quantity(0).setText("15");
        host.settle();
        assertTrue(host.screenText().contains("v\u01b0\u1ee3t qu\u00e1"));
        assertEquals("1", quantity(0).getText().toString());
    }
}
