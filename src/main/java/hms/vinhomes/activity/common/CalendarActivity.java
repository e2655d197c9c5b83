/*
 * A date picker screen that returns either a single day or a from/to range to the activity that
 * started it, with every date carried as a dd/MM/yyyy string. onCreate reads from the intent the
 * preselected dates, the optional min and max dates and the selection type. It configures the
 * CalendarView and installs a single or range selection manager, then replays the preselected
 * dates through setupFirstData. Each selection change calls updateUI, which rebuilds
 * selectedCalendarList and the from/to labels. Apply returns that list under KEY_RESULT_CALENDAR
 * with RESULT_OK.
 */
package hms.vinhomes.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.common.StyleUtils;
import common.view.ViewBinder;
import com.views.calendar.cosmocalendar.model.Day;
import com.views.calendar.cosmocalendar.selection.BaseSelectionManager;
import com.views.calendar.cosmocalendar.selection.OnDaySelectedListener;
import com.views.calendar.cosmocalendar.selection.RangeSelectionManager;
import com.views.calendar.cosmocalendar.selection.SingleSelectionManager;

import com.hms.constructionsitemng.R;
import com.views.calendar.cosmocalendar.view.CalendarView;

import app.databinding.ViewIds;
import app.util.DateUtils;

import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CalendarActivity extends VinActivity {

    public static final Companion Companion = new Companion(null);
    /**
     * onCreate reads these extras by the same literal strings. KEY_CALENDAR holds the preselected
     * dates, and the two date-string keys bound the calendar. KEY_SELECTION_TYPE is 0 for a single
     * day or 2 for a range, and KEY_RESULT_CALENDAR names the returned list.
     */
    public static final String KEY_CALENDAR = "KEY_CALENDAR";
    public static final String KEY_MIN_DATE_STRING = "KEY_MIN_DATE_STRING";
    public static final String KEY_MAX_DATE_STRING = "KEY_MAX_DATE_STRING";
    public static final String KEY_SELECTION_TYPE = "KEY_SELECTION_TYPE";
    public static final String KEY_RESULT_CALENDAR = "KEY_RESULT_CALENDAR";
    /**
     * Dates supplied by the caller, read once by setupFirstData; the list stays empty when the
     * intent has no KEY_CALENDAR extra.
     */
    private ArrayList<String> originalSelectedCalendarList = new ArrayList<>();
    /*
     * ArrayList<String>[fromDate, toDate]
     * */
    private ArrayList<String> selectedCalendarList = new ArrayList<>();

    public CalendarActivity() {
    }

    @Override
    protected String setTag() {
        return CalendarActivity.class.getSimpleName();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_common_calendar;
    }

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    // Restores the dates passed in by the caller as the initial selection
    private final void setupFirstData() {
        ((CalendarView) this.findViewById(ViewIds.calendarView)).clearSelections();
        // The view is cleared just above, so the days toggled here become the only selection.
        CalendarView calendarView = (CalendarView) this.findViewById(ViewIds.calendarView);
        BaseSelectionManager selectionManager = calendarView.getSelectionManager();
        int size = this.originalSelectedCalendarList.size();
        Calendar selectedStartCalendar;
        Day selectedStartCalendarDay;
        Calendar selectedEndCalendar;
        Day selectedEndCalendarDay;
        // Only lists of zero, one or two entries are replayed; a longer list selects nothing. For
        // a list [from, to], the from day is toggled before the to day, in that order.
        switch (size) {
            case 0:
                break;
            case 1:
                selectedStartCalendar = DateUtils.INSTANCE.parseCalendar((String) this.originalSelectedCalendarList.get(0), "dd/MM/yyyy");
                selectedStartCalendarDay = new Day(selectedStartCalendar);
                selectionManager.toggleDay(selectedStartCalendarDay);
                break;
            case 2:
                selectedStartCalendar = DateUtils.INSTANCE.parseCalendar((String) this.originalSelectedCalendarList.get(0), "dd/MM/yyyy");
                selectedStartCalendarDay = new Day(selectedStartCalendar);
                selectionManager.toggleDay(selectedStartCalendarDay);
                selectedEndCalendar = DateUtils.INSTANCE.parseCalendar((String) this.originalSelectedCalendarList.get(1), "dd/MM/yyyy");
                selectedEndCalendarDay = new Day(selectedEndCalendar);
                selectionManager.toggleDay(selectedEndCalendarDay);
        }

        ((CalendarView) this.findViewById(ViewIds.calendarView)).update();
    }

    /**
     * Rebuilds selectedCalendarList from the view's selected days and refreshes both labels. With
     * no days, both labels go back to their placeholders. With one day, only the from label is set
     * and the to label is reset. With two or more days, the first and last become from and to, so
     * five selected days yield a two-entry list. A day that formats to null is left out of both
     * its label and the list.
     */
    private final void updateUI() {
        this.selectedCalendarList.clear();
        CalendarView calendarView = (CalendarView) this.findViewById(ViewIds.calendarView);
        List<Day> selectedDays = calendarView.getSelectedDays();
        TextView tvToDate;
        if (selectedDays == null || selectedDays.isEmpty()) {
            TextView tvFromDate = (TextView) this.findViewById(ViewIds.tvFromDate);
            tvFromDate.setText(this.getString(R.string.from_date));
        } else if (selectedDays.size() == 1) {
            String fromDateString = DateUtils.INSTANCE.formatCalendar(selectedDays.get(0).getCalendar(), "dd/MM/yyyy");
            if (fromDateString != null) {
                TextView tvFromDate = (TextView) this.findViewById(ViewIds.tvFromDate);
                tvFromDate.setText(fromDateString);
                this.selectedCalendarList.add(fromDateString);
            }
        } else {
            Calendar firstDay = selectedDays.get(0).getCalendar();
            Calendar lastDay = selectedDays.get(selectedDays.size() - 1).getCalendar();
            String firstDayString = DateUtils.INSTANCE.formatCalendar(firstDay, "dd/MM/yyyy");
            if (firstDayString != null) {
                TextView tvFromDate = (TextView) this.findViewById(ViewIds.tvFromDate);
                tvFromDate.setText(firstDayString);
                this.selectedCalendarList.add(firstDayString);
            }

            String lastDayString = DateUtils.INSTANCE.formatCalendar(lastDay, "dd/MM/yyyy");
            if (lastDayString != null) {
                tvToDate = (TextView) this.findViewById(ViewIds.tvToDate);
                tvToDate.setText(lastDayString);
                this.selectedCalendarList.add(lastDayString);
            }
            // Returning here keeps the to label just set; only the zero-day and one-day cases
            // reach the reset below.
            return;
        }

        tvToDate = (TextView) this.findViewById(ViewIds.tvToDate);
        tvToDate.setText(this.getString(R.string.to_date));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarWhiteWithBlackIcon();
        // A missing list keeps the empty default, so nothing is preselected.
        ArrayList<String> calendarList = this.getIntent().getStringArrayListExtra("KEY_CALENDAR");
        if (calendarList != null) {
            this.originalSelectedCalendarList = calendarList;
        }

        // The default is 0, single selection; any value other than 0 or 2 reaches the default
        // branch and installs no selection manager.
        int selectionType = this.getIntent().getIntExtra("KEY_SELECTION_TYPE", 0);
        VinActionBar vinActionBar = (VinActionBar) this.findViewById(ViewIds.vinActionBar);
        vinActionBar.setTvTitle(this.getString(R.string.date_month));
        TextView tvTitle = vinActionBar.getTvTitle();
        tvTitle.setTextColor(ContextCompat.getColor(tvTitle.getContext(), R.color.vin_black));
        StyleUtils.setTextSize(tvTitle, 0, (int) tvTitle.getResources().getDimension(R.dimen.txt_vin_12));
        // The back icon is drawn as a close icon, and tapping it leaves through onBackPressed
        // without setting a result.
        vinActionBar.getIvBack().setImageResource(R.drawable.ic_close);
        vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickRootView(boolean isShowing) {
            }

            @Override
            public void onClickBack(View view) {
                CalendarActivity.this.onBackPressed();
            }

            @Override
            public void onClickSave(View view) {
            }

            @Override
            public void onClickMenu(View view) {
            }
        });
        CalendarView calendarView = (CalendarView) this.findViewById(ViewIds.calendarView);
        calendarView.setShowFlBottomSelectionBar(false);
        calendarView.setCalendarOrientation(0);
        calendarView.setCurrentDayIconRes(R.drawable.calendar_circle_red);
        calendarView.setCurrentDaySelectedIconRes(R.drawable.calendar_circle_red);
        Intent minDateIntent = this.getIntent();
        String minDateString;
        if (minDateIntent != null) {
            minDateString = minDateIntent.getStringExtra("KEY_MIN_DATE_STRING");
        } else {
            minDateString = null;
        }

        Intent maxDateIntent = this.getIntent();
        String maxDateString;
        if (maxDateIntent != null) {
            maxDateString = maxDateIntent.getStringExtra("KEY_MAX_DATE_STRING");
        } else {
            maxDateString = null;
        }

        Calendar minDate;
        Calendar maxDate;
        if (minDateString != null) {
            minDate = DateUtils.INSTANCE.parseCalendar(minDateString, "dd/MM/yyyy");
        } else {
            minDate = null;
        }

        if (maxDateString != null) {
            maxDate = DateUtils.INSTANCE.parseCalendar(maxDateString, "dd/MM/yyyy");
        } else {
            maxDate = null;
        }

        // A bound is applied only when its extra was present and parsed to a non-null Calendar;
        // otherwise the view keeps its own limit.
        if (minDate != null) {
            calendarView.setMinDate(minDate);
        }

        if (maxDate != null) {
            calendarView.setMaxDate(maxDate);
        }

        BaseSelectionManager selectionManager;
        LinearLayout llInformation;
        CalendarView selectedCalendarView;
        switch (selectionType) {
            case 0:
                // Single day selection
                llInformation = (LinearLayout) this.findViewById(ViewIds.llInformation);
                // In single mode the from/to information row is hidden.
                llInformation.setVisibility(View.GONE);
                selectedCalendarView = (CalendarView) this.findViewById(ViewIds.calendarView);
                // Single mode colours the chosen day with the same start colour that range mode
                // uses for its first day.
                selectedCalendarView.setSelectedDayBackgroundColor(this.getColor(R.color.default_selected_day_background_start_color));
                calendarView.setSelectionType(0);
                selectionManager = new SingleSelectionManager(new OnDaySelectedListener() {
                    @Override
                    public final void onDaySelected() {
                        CalendarActivity.this.updateUI();
                    }
                });
                calendarView.setSelectionManager(selectionManager);
                break;
            case 2:
                // Date range selection
                llInformation = (LinearLayout) this.findViewById(ViewIds.llInformation);
                // The from/to labels are shown for ranges.
                llInformation.setVisibility(View.VISIBLE);
                selectedCalendarView = (CalendarView) this.findViewById(ViewIds.calendarView);
                // Range mode needs three colours: one for days inside the range, one for the start
                // day and one for the end day.
                selectedCalendarView.setSelectedDayBackgroundColor(this.getColor(R.color.default_selected_day_background_color));
                selectedCalendarView = (CalendarView) this.findViewById(ViewIds.calendarView);
                selectedCalendarView.setSelectedDayBackgroundStartColor(this.getColor(R.color.default_selected_day_background_start_color));
                selectedCalendarView = (CalendarView) this.findViewById(ViewIds.calendarView);
                selectedCalendarView.setSelectedDayBackgroundEndColor(this.getColor(R.color.default_selected_day_background_end_color));
                calendarView.setSelectionType(2);
                selectionManager = new RangeSelectionManager(new OnDaySelectedListener() {
                    @Override
                    public final void onDaySelected() {
                        CalendarActivity.this.updateUI();
                    }
                });
                calendarView.setSelectionManager(selectionManager);
                break;
            default:
                break;
        }

        // This runs after the selection manager is set, so the replayed days pass through the
        // single or range manager chosen above.
        this.setupFirstData();
        Button btClear = (Button) this.findViewById(ViewIds.btClear);
        ViewBinder.bindClick(btClear, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                ((CalendarView) CalendarActivity.this.findViewById(ViewIds.calendarView)).clearSelections();
                CalendarActivity.this.updateUI();
                return Unit.INSTANCE;
            }
        });
        Button btApply = (Button) this.findViewById(ViewIds.btApply);
        ViewBinder.bindClick(btApply, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                Intent intent = new Intent();
                // The returned list is empty, holds one day, or holds [from, to], exactly as
                // updateUI last built it.
                intent.putExtra("KEY_RESULT_CALENDAR", CalendarActivity.this.selectedCalendarList);
                // Closing with the back icon sets no result, so the
                // caller gets RESULT_CANCELED.
                CalendarActivity.this.setResult(Activity.RESULT_OK, intent);
                CalendarActivity.this.onBackPressed();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The companion has no members; its marker constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
