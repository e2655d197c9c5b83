/*
 * Opens a diary's detail screen as a seeded user and checks what it shows and which actions are
 * visible for that user and that diary's status. It then drives delete, send, approve and deny and
 * reads the diary back from the backend store through DiarySession.stored. Each action passes
 * through dialogs: after the first confirm the store already holds the change, and the second
 * confirm dismisses the next dialog, after which the screen finishes or reloads. The last two
 * tests open a contractor entry from the detail's list, show it and delete it.
 */
package hms.vinhomes.activity.workdiary.detail;

import static backend.SeedData.APPROVER_ID;
import static backend.SeedData.DIARY_DENIED;
import static backend.SeedData.DIARY_NEW;
import static backend.SeedData.DIARY_NEW_SINGLE;
import static backend.SeedData.DIARY_SENT;
import static backend.SeedData.USER_ID;
import static hms.vinhomes.activity.workdiary.DiarySession.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import app.databinding.ViewIds;
import app.model.diary.ConstructionDiary;
import app.model.diary.DiaryRecord;
import com.hms.constructionsitemng.R;
import hms.vinhomes.activity.workdiary.DiarySession;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A diary's detail: what it shows, its status actions and who gets them, a contractor entry. */
@RunWith(RobolectricTestRunner.class)
public class DiaryDetailTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    /**
     * Logs in as userId with the seed contract and starts the detail; the returned activity is
     * used to read its result intent.
     */
    private Activity open(String userId, String diaryId) {
        host = DiarySession.as(userId);
        return host.start(DiarySession.detail(diaryId));
    }

    private boolean shown(int id) {
        // A view missing from the top window counts as not shown, so this never fails on a null
        // lookup.
        View view = host.find(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Confirms the dialog on top (its right button) and lets the app run. */
    private void confirm() {
        host.click(ViewIds.btRight);
    }

    @Test
    public void detailShowsTheDiaryAndTheWritersActions() {
        open(USER_ID, DIARY_NEW);
        String text = host.screenText();
        // The expected date is today's, in dd/MM/yyyy, so the seeded diary must be dated on the
        // day the test runs.
        for (String s : new String[]{"Green Park Residences", "Tower T1", "Minh Nguyen", "7:00 - 11:30", "Sunny",
                "Hoa Binh Construction", "An Phát Electrical", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))}) {
            assertTrue(s, text.contains(s));
        }
        assertTrue(shown(R.id.btSend) && shown(R.id.ivEdit) && shown(R.id.ivMenu));
        assertTrue(!shown(R.id.btApprove) && !shown(R.id.btDeny));
    }

    @Test
    public void actionsFollowPermissionsAndStatus() {
        // The same host is reused below: a second detail starts without a new login, and the
        // approver then logs in over the writer's stored login.
        open(USER_ID, DIARY_SENT);
        assertTrue(!shown(R.id.btSend) && !shown(R.id.ivMenu) && !shown(R.id.btApprove) && !shown(R.id.ivEdit));
        // a denied diary is edited before it is sent again; its reason is shown
        host.start(DiarySession.detail(DIARY_DENIED));
        assertTrue(shown(R.id.ivEdit) && !shown(R.id.btSend) && !shown(R.id.ivMenu));
        assertTrue(host.screenText().contains("Weather rows are missing the afternoon rain"));

        DiarySession.login(host, APPROVER_ID);
        host.start(DiarySession.detail(DIARY_NEW));
        // On a diary that is not sent yet, the approver gets neither the writer's actions nor
        // Approve.
        assertTrue(!shown(R.id.btSend) && !shown(R.id.ivMenu) && !shown(R.id.ivEdit) && !shown(R.id.btApprove));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheDiary() {
        Activity detail = open(USER_ID, DIARY_NEW);
        host.click(R.id.ivMenu);
        confirm();
        // The first confirm deletes, so the diary is already gone from the store before the second
        // dialog is closed.
        assertNull(stored(host, DIARY_NEW));
        confirm();
        assertTrue(detail.isFinishing());
        // The result extra tells the caller that the diary was deleted.
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("INTENT_RETURN_DELETE", false));
    }

    @Test
    public void sendMovesANewDiaryToSentAndReloads() {
        // DIARY_NEW_SINGLE is sent instead of DIARY_NEW, which the other tests rely on.
        open(USER_ID, DIARY_NEW_SINGLE);
        host.click(R.id.btSend);
        confirm();
        // After the first confirm, the stored status is 5.
        assertEquals(Integer.valueOf(5), stored(host, DIARY_NEW_SINGLE).getStatus());
        confirm();
        // After the reload, Send and the menu are hidden.
        assertTrue(!shown(R.id.btSend) && !shown(R.id.ivMenu));
    }

    @Test
    public void approverApprovesASentDiary() {
        Activity detail = open(APPROVER_ID, DIARY_SENT);
        assertTrue(shown(R.id.btApprove) && shown(R.id.btDeny));
        host.click(R.id.btApprove);
        confirm();
        // Approving stores status 3; the second confirm then sets INTENT_RETURN_EVALUATE on the
        // result.
        assertEquals(Integer.valueOf(3), stored(host, DIARY_SENT).getStatus());
        confirm();
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("INTENT_RETURN_EVALUATE", false));
    }

    @Test
    public void approverDeniesASentDiaryWithAReason() {
        open(APPROVER_ID, DIARY_SENT);
        host.click(R.id.btDeny);
        assertEquals(WorkDiaryEvaluateActivity.class, host.top().getClass());
        // Deny opens its own screen, whose Save stays disabled until a reason is typed.
        assertTrue(!host.find(ViewIds.btSave).isEnabled());
        host.type(ViewIds.etReason, "Machines of the afternoon are missing");
        host.click(ViewIds.btSave);

        DiaryRecord denied = stored(host, DIARY_SENT);
        // Status 4 and the typed reason are stored together.
        assertEquals(Integer.valueOf(4), denied.getStatus());
        assertEquals("Machines of the afternoon are missing", denied.getCancelReason());
    }

    private void openEntry(int position) {
        RecyclerView entries = (RecyclerView) host.find(ViewIds.rvHumanWithMachines);
        // position counts the list's attached child views, not adapter positions, so only rows
        // already laid out can be opened.
        entries.getChildAt(position).performClick();
        host.settle();
        assertEquals(WDHumanWithMachineDetailActivity.class, host.top().getClass());
    }

    @Test
    public void entryDetailShowsTheContractorsWork() {
        open(USER_ID, DIARY_NEW);
        openEntry(0);
        String text = host.screenText();
        for (String s : new String[]{"Hoa Binh Construction", "25", "Needs improvement", "Column C3 formwork",
                "Slab S12 concreting", "Rebar D16", "Rust on bars", "Cover of rebar", "Spacers missing", "Tower crane"}) {
            assertTrue(s, text.contains(s));
        }
        assertTrue(shown(R.id.ivMenu));
    }

    @Test
    public void deletingAnEntryUpdatesTheDiaryAndKeepsTheOtherEntry() {
        open(USER_ID, DIARY_NEW);
        // The other entry is read before the delete so it can be compared field by field
        // afterwards.
        ConstructionDiary kept = stored(host, DIARY_NEW).getHumanWithMachines().get(1);
        openEntry(0);
        host.click(R.id.ivMenu);
        confirm();

        DiaryRecord saved = stored(host, DIARY_NEW);
        assertEquals(1, saved.getHumanWithMachines().size());
        ConstructionDiary left = saved.getHumanWithMachines().get(0);
        // The remaining entry keeps its id, the status of its first material and the id of its
        // first acceptance row.
        assertEquals(kept.getId(), left.getId());
        assertEquals(kept.getMaterials().get(0).getStatus(), left.getMaterials().get(0).getStatus());
        assertEquals(kept.getAcceptanceWorkDetails().get(0).getId(), left.getAcceptanceWorkDetails().get(0).getId());
        // The deleted entry's contractor name disappears from the reloaded detail within 5 s.
        assertTrue(host.waitUntil(() -> !host.screenText().contains("Hoa Binh Construction"), 5_000));

        // the last entry stays
        openEntry(0);
        // Deleting the diary's only entry is refused with this message, and the store still holds
        // one entry.
        host.click(R.id.ivMenu);
        assertTrue(host.screenText().contains(host.top().getString(R.string.human_with_machine_cannot_be_delete_because_list_will_empty)));
        assertEquals(1, stored(host, DIARY_NEW).getHumanWithMachines().size());
    }
}
