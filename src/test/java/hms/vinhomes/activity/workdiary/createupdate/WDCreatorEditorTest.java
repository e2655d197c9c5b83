/*
 * Drives the work-diary editor through an AppHost backed by a seeded backend, clicking the views a
 * user would and then reading the diary back from the backend store as JSON. Each test gets the
 * editor in one of two ways: openCreate logs in and sets the home project and construction, while
 * openEdit goes through a seeded diary's detail screen. Helpers build on each other: addWeather
 * adds a row, picks its weather, opens the row's time sheet, sets both ends with pickTime and
 * saves the sheet. Assertions check the activity's result extras, the stored record and, after a
 * reload, the screen text.
 */
package hms.vinhomes.activity.workdiary.createupdate;

import static host.AppHost.named;
import static backend.SeedData.DIARY_NEW;
import static backend.SeedData.USER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ViewIds;
import app.model.diary.ConstructionDiary;
import app.model.diary.DiaryRecord;
import app.storage.AppStorage;
import backend.SeedData;
import com.google.gson.Gson;
import com.hms.constructionsitemng.R;
import hms.vinhomes.activity.home.HomeSession;
import hms.vinhomes.activity.workdiary.DiarySession;
import hms.vinhomes.activity.workdiary.WDCreateData;
import hms.vinhomes.activity.workdiary.detail.WDDetailActivity;
import hms.vinhomes.view.VinNumberPicker;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The diary editor: create, edit, contractor entries, the time range and acceptance rules. */
@RunWith(RobolectricTestRunner.class)
public class WDCreatorEditorTest {
    /**
     * Assigned by openCreate, openEdit or the test body; tearDown dereferences it, so every test
     * must set it before it ends.
     */
    private AppHost host;

    @After
    public void tearDown() {
        // Stops this test's backend so that its store does not carry into the next test.
        host.backend.stop();
    }

    /** The list's create icon: the editor on the home project and construction. */
    private Activity openCreate() {
        // With no permissions given, the seed user keeps its seeded permissions.
        host = HomeSession.loggedIn();
        // The created diary's group id is later compared with CONSTRUCTION_ID, the construction
        // set here before the editor starts.
        AppStorage.instance.setHomeSelectedProject(named(SeedData.PROJECT_ID, "Green Park Residences"));
        AppStorage.instance.setHomeSelectedConstruction(named(SeedData.CONSTRUCTION_ID, "Tower T1"));
        return host.start(new Intent(RuntimeEnvironment.getApplication(), WDCreatorEditorActivity.class));
    }

    /**
     * Parses the store's JSON into DiaryRecord, the same model the app uses, so fields are checked
     * as the app would read them.
     */
    private DiaryRecord stored(String id) {
        String json = host.backend.withStore(s -> s.diaryJson(id));
        return new Gson().fromJson(json, DiaryRecord.class);
    }

    /**
     * index counts the direct children of llWeathers, so 0 is the first row and 1 the second.
     */
    private View weatherRow(int index) {
        return ((LinearLayout) host.find(R.id.llWeathers)).getChildAt(index);
    }

    /** Picks a time in the picker the sheet's from or to field opens. */
    private void pickTime(int field, int h, int m) {
        // The field opens a picker holding lnb, and setTime gets hours, minutes and a zero third
        // value; the picker's btSave confirms it, e.g. (7, 15) gives 7:15.
        host.click(field);
        ((VinNumberPicker) host.find(R.id.lnb)).setTime(h, m, 0);
        host.click(R.id.btSave);
    }

    /** Opens the time sheet of a weather row. */
    private void openTimes(int index) {
        // settle lets the sheet appear before the caller looks up its fields.
        weatherRow(index).findViewById(R.id.tvTime).performClick();
        host.settle();
    }

    /** The time sheet's Save (the editor has one too). */
    private void saveSheet() {
        // The editor also has a btSave, so the lookup is limited to the newest root, the sheet's
        // window, rather than the whole screen.
        List<View> roots = host.roots();
        roots.get(roots.size() - 1).findViewById(R.id.btSave).performClick();
        host.settle();
    }

    /** Adds a weather row: its weather through the picker, its range through the time sheet. */
    private void addWeather(int index, String weather, int fromH, int fromM, int toH, int toM) {
        // tvAddWeather appends a row, so index must be the new row's position: 0 for the first, 1
        // for the second.
        host.click(R.id.tvAddWeather);
        weatherRow(index).findViewById(R.id.tvWeather).performClick();
        host.settle();
        // The weather list is loaded before it shows; waiting up to 10 s for the name keeps
        // clickText from failing on an empty list.
        assertTrue(host.waitUntil(() -> host.screenText().contains(weather), 10_000));
        host.clickText(weather);
        openTimes(index);
        // The start is set before the end because the end picker asks for a start when none is
        // set, as the rotation test shows.
        pickTime(R.id.tvFromTime, fromH, fromM);
        pickTime(R.id.tvToTime, toH, toM);
        saveSheet();
    }

    /** Clicks each view with this id (e.g. the three criteria of the safety group). */
    private static List<View> all(View root, int id, List<View> found) {
        // Gathers every view with the id, the root first and then each child subtree by index, so
        // found holds them in layout order and get(i) in addEntry is the i-th one.
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), id, found);
            }
        }
        return found;
    }

    /** Adds a contractor entry through its screen: contractor, counts, the three safety criteria. */
    private void addEntry() {
        host.click(R.id.flAddHumanWithMachines);
        host.click(R.id.etSelectContractor);
        assertTrue(host.waitUntil(() -> host.screenText().contains(SeedData.VENDOR_NAME), 10_000));
        host.clickText(SeedData.VENDOR_NAME);
        // The 12 workers typed here are what createdDiaryIsStoredAndReported finds stored on the
        // entry.
        host.type(R.id.etNumberOfWorkers, "12");
        host.type(R.id.etNumberOfTechnical, "3");
        for (int i = 0; i < 3; i++) {
            // The walk starts again from the top window on each pass; get(i) fails if the screen
            // holds fewer than three status fields.
            all(host.top().getWindow().getDecorView(), R.id.etSelectStatus, new ArrayList<>()).get(i).performClick();
            host.settle();
            assertTrue(host.waitUntil(() -> host.screenText().contains("Good"), 10_000));
            host.clickText("Good");
        }
        host.click(R.id.btAddOrEditHumanWithMachine);
    }

    @Test
    public void createdDiaryIsStoredAndReported() {
        Activity editor = openCreate();
        addWeather(0, "Sunny", 7, 15, 11, 30);
        addEntry();
        // Ids are read before saving so that the new diary is the single extra id; the test takes
        // the last id, relying on the store listing new diaries at the end.
        List<String> before = host.backend.withStore(s -> s.diaryIds());

        host.click(R.id.btSave);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra("RETURN_INTENT_CREATE", false));
        List<String> ids = host.backend.withStore(s -> s.diaryIds());
        assertEquals(before.size() + 1, ids.size());
        DiaryRecord created = stored(ids.get(ids.size() - 1));
        assertEquals(SeedData.CONSTRUCTION_ID, created.getGroupId());
        assertEquals("Sunny", created.getWeathers().get(0).getWeatherName());
        // The 7:15 from addWeather is stored as a timestamp string, and only its time part,
        // T07:15:00, is compared.
        assertTrue(created.getWeathers().get(0).getStartDate().endsWith("T07:15:00"));
        assertEquals(Long.valueOf(12), created.getHumanWithMachines().get(0).getNumberOfWorkers());
    }

    /** The detail of the seeded new diary, its edit button pressed: the editor in edit mode. */
    private Activity openEdit() {
        // Logs in and picks the seed contract; DIARY_NEW is a diary the seed user can still edit,
        // so ivEdit opens the editor.
        host = DiarySession.as(USER_ID);
        host.start(DiarySession.detail(DIARY_NEW));
        host.click(R.id.ivEdit);
        assertEquals(WDCreatorEditorActivity.class, host.top().getClass());
        return host.top();
    }

    @Test
    public void editFromTheDetailIsSavedAndReloaded() {
        Activity editor = openEdit();
        // Row 0 is the seeded diary's first weather row, which the detail shows as 7:00 - 11:30;
        // only its start is changed, to 6:00.
        openTimes(0);
        pickTime(R.id.tvFromTime, 6, 0);
        pickTime(R.id.tvToTime, 11, 30);
        saveSheet();
        host.click(R.id.btSave);

        Intent result = shadowOf(editor).getResultIntent();
        assertTrue(result.getBooleanExtra("RETURN_INTENT_EDIT", false));
        assertEquals(SeedData.PROJECT_ID, result.getStringExtra("RETURN_INTENT_UPDATED_WORD_DIARY_PROJECT_ID"));
        DiaryRecord saved = stored(DIARY_NEW);
        assertTrue(saved.getWeathers().get(0).getStartDate().endsWith("T06:00:00"));
        // The seeded second weather row and the entry's two materials must come through the update
        // unchanged.
        assertEquals(2, saved.getWeathers().size());
        assertEquals(2, saved.getHumanWithMachines().get(0).getMaterials().size());
        assertEquals(WDDetailActivity.class, host.top().getClass());
        // After saving, the detail is back on top and reloads; waitUntil allows 5 s for the new
        // range to appear.
        assertTrue(host.waitUntil(() -> host.screenText().contains("6:00 - 11:30"), 5_000));
    }

    @Test
    public void entryEditedOnlineIsSentWithTheDiary() {
        host = DiarySession.as(USER_ID);
        host.start(DiarySession.detail(DIARY_NEW));
        ((RecyclerView) host.find(ViewIds.rvHumanWithMachines)).getChildAt(0).performClick();
        host.settle();
        host.click(R.id.ivEdit);
        assertEquals(WDCreatorEditorHumanWithMachineActivity.class, host.top().getClass());
        host.type(R.id.etNumberOfWorkers, "31");
        host.click(R.id.btAddOrEditHumanWithMachine);
        // Dismisses the dialog the update shows, after which the detail is back on top.
        host.click(ViewIds.btRight); // the update's message

        DiaryRecord saved = stored(DIARY_NEW);
        ConstructionDiary entry = saved.getHumanWithMachines().get(0);
        assertEquals(Long.valueOf(31), entry.getNumberOfWorkers());
        // The parts of the entry that were not touched, and the diary's other entry, are sent back
        // as they were.
        assertEquals(Integer.valueOf(0), entry.getMaterials().get(1).getStatus());
        assertEquals("Spacers missing", entry.getAcceptanceWorkDetails().get(1).getNote());
        assertEquals(2, entry.getSelectedWorkItemList().size());
        assertEquals(1, entry.getMachines().size());
        assertEquals(2, saved.getHumanWithMachines().size());
        assertEquals(WDDetailActivity.class, host.top().getClass());
    }

    @Test
    public void timeRangeRefusesAnEndBeforeTheStartAndAnOverlap() {
        openCreate();
        // Row 0 now covers 7:00 to 11:30, which the second row is made to overlap.
        addWeather(0, "Sunny", 7, 0, 11, 30);
        host.click(R.id.tvAddWeather);
        openTimes(1);
        pickTime(R.id.tvFromTime, 10, 0);
        host.click(R.id.tvToTime);
        ((VinNumberPicker) host.find(R.id.lnb)).setTime(9, 45, 0);
        // An end of 9:45 is before the 10:00 start, so the picker's Save is disabled.
        assertFalse(host.find(R.id.btSave).isEnabled());
        ((VinNumberPicker) host.find(R.id.lnb)).setTime(12, 0, 0);
        // 12:00 is accepted, making 10:00 to 12:00, which overlaps 7:00 to 11:30 and is refused
        // only when the sheet is saved.
        host.click(R.id.btSave);
        saveSheet();

        assertTrue(host.screenText().contains(host.top().getString(R.string.duplicate_weather_time)));
        host.click(ViewIds.btRight);
        assertTrue(host.find(R.id.tvFromTime).isShown()); // the sheet stays open
        // The refused range is not written: the shared WDCreateData still has no start hour for
        // row 1.
        assertNull(WDCreateData.getInstance().getWeatherList().get(1).getFromHour());
    }

    @Test
    public void turningTheDeviceClosesTheTimeSheetAndItsDialogAndKeepsTheRows() {
        openCreate();
        addWeather(0, "Sunny", 7, 0, 11, 30);
        host.click(R.id.tvAddWeather);
        openTimes(1);
        // Row 1 has no start yet, so the end field shows a message instead of a picker.
        host.click(R.id.tvToTime); // no start yet: the sheet's dialog asks for one
        assertTrue(host.screenText().contains(host.top().getString(R.string.select_time_msg)));

        host.rotate();
        assertFalse(host.screenText().contains(host.top().getString(R.string.select_time_msg)));
        // After the rotation only the activity's own window remains, so neither the sheet nor its
        // dialog is reopened, while both rows survive.
        assertEquals(1, host.roots().size());
        assertEquals(2, ((LinearLayout) host.find(R.id.llWeathers)).getChildCount());
    }

    @Test
    public void notPassedAcceptanceRowNeedsANote() {
        openCreate();
        host.click(R.id.flAddHumanWithMachines);
        // Row controls are found on the entry screen, the top window after flAddHumanWithMachines.
        host.click(R.id.flAddAcceptanceWorkDetails);
        View group = host.find(R.id.wdAcceptanceWorkDetailsViewGroup);
        ((EditText) group.findViewById(R.id.etTitle)).setText("Cover of rebar");
        group.findViewById(R.id.etSelectStatus).performClick();
        host.settle();
        assertTrue(host.waitUntil(() -> host.screenText().contains("Không đạt"), 10_000));
        // The status picked here is the one whose row then needs a note.
        host.clickText("Không đạt");
        LinearLayout rows = (LinearLayout) host.find(R.id.llAcceptanceWorkDetailsGroup);

        host.click(R.id.flAddAcceptanceWorkDetails);
        // Adding a second row while the first has that status and no note shows this message and
        // adds no row.
        assertTrue(host.screenText().contains(host.top().getString(R.string.pls_select_acceptance_work_etails)));
        assertEquals(1, rows.getChildCount());
        host.click(ViewIds.btRight);
        ((EditText) group.findViewById(R.id.etNote)).setText("Spacers missing");
        // With the note filled, the same click now adds the second row.
        host.click(R.id.flAddAcceptanceWorkDetails);
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void removedWeatherRowIsDroppedByTheUpdate() {
        openEdit();
        // Removes the seeded diary's second weather row, leaving the first, Sunny.
        weatherRow(1).findViewById(R.id.ivRemove).performClick();
        host.settle();
        host.click(R.id.btSave);

        DiaryRecord saved = stored(DIARY_NEW);
        // The stored diary has one weather row, so the update replaces the list instead of keeping
        // the removed row.
        assertEquals(1, saved.getWeathers().size());
        assertEquals("Sunny", saved.getWeathers().get(0).getWeatherName());
    }
}
