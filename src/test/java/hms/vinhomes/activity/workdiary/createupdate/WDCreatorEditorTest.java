package hms.vinhomes.activity.workdiary.createupdate;

import static hms.vinhomes.activity.home.HomeSession.clickText;
import static hms.vinhomes.activity.home.HomeSession.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.model.diary.DiaryRecord;
import app.storage.AppStorage;
import backend.SeedData;
import com.google.gson.Gson;
import com.hms.constructionsitemng.R;
import hms.vinhomes.activity.home.HomeSession;
import hms.vinhomes.activity.workdiary.WDCreateData;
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
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    /** The list's create icon: the editor on the home project and construction. */
    private Activity openCreate() {
        host = HomeSession.loggedIn();
        AppStorage.instance.setHomeSelectedProject(item(SeedData.PROJECT_ID, "Green Park Residences"));
        AppStorage.instance.setHomeSelectedConstruction(item(SeedData.CONSTRUCTION_ID, "Tower T1"));
        return host.start(new Intent(RuntimeEnvironment.getApplication(), WDCreatorEditorActivity.class));
    }

    private DiaryRecord stored(String id) {
        String json = host.backend.withStore(s -> s.diaryJson(id));
        return new Gson().fromJson(json, DiaryRecord.class);
    }

    private View weatherRow(int index) {
        return ((LinearLayout) host.find(R.id.llWeathers)).getChildAt(index);
    }

    /** Picks a time in the picker the sheet's from or to field opens. */
    private void pickTime(int field, int h, int m) {
        host.click(field);
        ((VinNumberPicker) host.find(R.id.lnb)).setTime(h, m, 0);
        host.click(R.id.btSave);
    }

    /** Adds a weather row: its weather through the picker, its range through the time sheet. */
    private void addWeather(int index, String weather, int fromH, int fromM, int toH, int toM) {
        host.click(R.id.tvAddWeather);
        weatherRow(index).findViewById(R.id.tvWeather).performClick();
        host.settle();
        assertTrue(host.waitUntil(() -> host.screenText().contains(weather), 10_000));
        clickText(host, weather);
        weatherRow(index).findViewById(R.id.tvTime).performClick();
        host.settle();
        pickTime(R.id.tvFromTime, fromH, fromM);
        pickTime(R.id.tvToTime, toH, toM);
        List<View> roots = host.roots();
        roots.get(roots.size() - 1).findViewById(R.id.btSave).performClick(); // the sheet's save
        host.settle();
    }

    /** Clicks each view with this id (e.g. the three criteria of the safety group). */
    private static List<View> all(View root, int id, List<View> found) {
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
        clickText(host, SeedData.VENDOR_NAME);
        host.type(R.id.etNumberOfWorkers, "12");
        host.type(R.id.etNumberOfTechnical, "3");
        for (int i = 0; i < 3; i++) {
            all(host.top().getWindow().getDecorView(), R.id.etSelectStatus, new ArrayList<>()).get(i).performClick();
            host.settle();
            assertTrue(host.waitUntil(() -> host.screenText().contains("Good"), 10_000));
            clickText(host, "Good");
        }
        host.click(R.id.btAddOrEditHumanWithMachine);
    }

    @Test
    public void createdDiaryIsStoredAndReported() {
        Activity editor = openCreate();
        addWeather(0, "Sunny", 7, 15, 11, 30);
        addEntry();
        List<String> before = host.backend.withStore(s -> s.diaryIds());

        host.click(R.id.btSave);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra("RETURN_INTENT_CREATE", false));
        List<String> ids = host.backend.withStore(s -> s.diaryIds());
        assertEquals(before.size() + 1, ids.size());
        DiaryRecord created = stored(ids.get(ids.size() - 1));
        assertEquals(SeedData.CONSTRUCTION_ID, created.getGroupId());
        assertEquals("Sunny", created.getWeathers().get(0).getWeatherName());
        assertTrue(created.getWeathers().get(0).getStartDate().endsWith("T07:15:00"));
        assertEquals(Long.valueOf(12), created.getHumanWithMachines().get(0).getNumberOfWorkers());
    }
}
