/*
 * Drives the home screen's work-diary list as a seeded user: listing, search, deletion from the
 * detail, and the filter. openList signs in through DiarySession, shows the list fragment and
 * waits for its first cards. The filter tests then open WDFilterActivity from the list's right
 * icon. Date fields go through CalendarActivity, and the tests check the intent each calendar was
 * opened with to see how one date bounds the other.
 */
package hms.vinhomes.activity.workdiary;

import static backend.SeedData.DIARY_NEW;
import static backend.SeedData.USER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import app.databinding.ViewIds;
import com.hms.constructionsitemng.R;
import com.views.calendar.cosmocalendar.model.Day;
import hms.vinhomes.activity.common.CalendarActivity;
import hms.vinhomes.activity.home.HomeActivity;
import hms.vinhomes.activity.workdiary.detail.WDDetailActivity;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The work diary list of the home screen, its search and its filter. */
@RunWith(RobolectricTestRunner.class)
public class DiaryListTest {
    /**
     * Formatted as dd/MM/yyyy, the form in which the cards, the date fields and the calendar
     * extras are compared against it.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    /** The list as the home menu opens it, once its first page is shown. */
    private void openList(String userId) {
        // Creates a new host per test, and tearDown stops that host.
        host = DiarySession.as(userId);
        HomeActivity home = (HomeActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.showFrmWorkDiaryList();
        assertTrue(host.waitUntil(() -> cards() > 0, 10_000));
        host.settle();
    }

    private int cards() {
        RecyclerView list = (RecyclerView) host.find(R.id.rvWorkDiary);
        // Returns 0 while the list or its adapter is missing, so waitUntil keeps polling.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A view of the list fragment (the home screen shows other fragments' bars below it). */
    private View inList(int id) {
        // The lookup is scoped to the parent of the search field, so ids shared with other
        // fragments' bars resolve to this list's views.
        return ((View) host.find(R.id.vetWorkDiary).getParent()).findViewById(id);
    }

    /** Opens the calendar of a date field and returns the intent it was opened with. */
    private Intent calendar(int field) {
        host.click(field);
        assertEquals(CalendarActivity.class, host.top().getClass());
        return host.top().getIntent();
    }

    /** Picks today in the calendar that the field opens and returns the intent it was opened with. */
    private Intent pickToday(int field) {
        Intent opened = calendar(field);
        // The calendar day is found by its tag, a Day made from the current date.
        host.find(ViewIds.calendarView).findViewWithTag(new Day(java.util.Calendar.getInstance())).performClick();
        host.click(ViewIds.btApply);
        return opened;
    }

    private void openFilter() {
        inList(R.id.ivRight).performClick();
        host.settle();
        assertEquals(WDFilterActivity.class, host.top().getClass());
    }

    @Test
    public void listShowsTheProjectsDiariesAndSearches() {
        openList(USER_ID);
        // USER_ID sees five diaries, newest first.
        assertEquals(5, cards());
        String text = host.screenText();
        // newest first
        for (String s : Arrays.asList("Hoa Binh Construction: Formwork of columns C1-C6, level 5; An Phát Electrical: Cable trays, level 3",
                "Mới", "Minh Nguyen", TODAY, "Hoa Binh Construction: Rebar of slab S12")) {
            assertTrue(s, text.contains(s));
        }
        assertEquals(View.VISIBLE, inList(R.id.ivMenu).getVisibility());

        // the field's first delivery is its setup; what the user types next searches
        host.type(R.id.vetWorkDiary, "c");
        // Settling 700 ms lets the first text delivery pass, so the next typing is treated as a
        // search.
        host.settle(700);
        host.type(R.id.vetWorkDiary, "cable");
        assertTrue(host.waitUntil(() -> cards() == 1, 5_000));
    }

    @Test
    public void deletingFromTheDetailReloadsTheList() {
        openList(USER_ID);
        host.clickText("Hoa Binh Construction: Formwork of columns C1-C6, level 5; An Phát Electrical: Cable trays, level 3");
        assertEquals(WDDetailActivity.class, host.top().getClass());
        host.click(R.id.ivMenu);
        // Two confirmations follow the menu tap; after them the diary is gone from the backend and
        // home reloads to four cards.
        host.click(ViewIds.btRight);
        host.click(ViewIds.btRight);
        assertEquals(HomeActivity.class, host.top().getClass());
        assertNull(DiarySession.stored(host, DIARY_NEW));
        assertTrue(host.waitUntil(() -> cards() == 4, 5_000));
    }

    @Test
    public void filterByApproverAndStatus() {
        openList(USER_ID);
        openFilter();
        host.click(R.id.etCreatorApprove);
        // The approver and the status are picked by their visible text.
        host.clickText("Hùng Lê");
        host.click(R.id.etStatus);
        host.clickText("Từ chối");
        host.click(ViewIds.btApply);

        assertTrue(host.waitUntil(() -> cards() == 1, 5_000));
        assertTrue(host.screenText().contains("An Phát Electrical: Lighting of the lobby"));
    }

    @Test
    public void eachDateBoundsTheOtherAndTheListKeepsTheDays() {
        openList(USER_ID);
        openFilter();
        // The first from-date calendar opens with no maximum, since no to-date is set yet.
        assertNull(pickToday(R.id.etFromDate).getStringExtra("KEY_MAX_DATE_STRING"));
        assertEquals(TODAY, ((TextView) host.find(R.id.etFromDate)).getText().toString());
        // The to-date calendar opens bounded below by the picked from-date, and the reopened
        // from-date calendar opens bounded above by the to-date.
        assertEquals(TODAY, pickToday(R.id.etToDate).getStringExtra("KEY_MIN_DATE_STRING"));
        assertEquals(TODAY, calendar(R.id.etFromDate).getStringExtra("KEY_MAX_DATE_STRING"));
        // The first btApply closes the calendar opened without a pick, and the second applies the
        // filter.
        host.click(ViewIds.btApply);
        host.click(ViewIds.btApply);

        // Only one diary falls on today, so the one dated with the slab rebar disappears.
        assertTrue(host.waitUntil(() -> cards() == 1, 5_000));
        assertFalse(host.screenText().contains("Rebar of slab S12"));
    }
}
