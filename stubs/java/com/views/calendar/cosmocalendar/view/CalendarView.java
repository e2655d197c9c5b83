// Stand-in for the CosmoCalendar library's CalendarView (repackaged under
// com.views.calendar.cosmocalendar, not served by Maven Central): a month grid with previous/next
// buttons; days outside the min/max dates are disabled; a tap goes to the selection manager.
package com.views.calendar.cosmocalendar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.views.calendar.cosmocalendar.model.Day;
import com.views.calendar.cosmocalendar.selection.BaseSelectionManager;
import com.views.calendar.cosmocalendar.selection.SingleSelectionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarView extends LinearLayout {
    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    private final LinearLayout grid;
    /**
     * The default is single selection with no listener, and in this stub only setSelectionManager
     * replaces it because setSelectionType does nothing; in CosmoCalendar, setSelectionType
     * installs the selection manager that matches the type.
     */
    private BaseSelectionManager selectionManager = new SingleSelectionManager(null);
    private Day minDay;
    private Day maxDay;
    private int selectedColor = Color.LTGRAY;
    private int selectedStartColor = Color.GRAY;
    private int selectedEndColor = Color.GRAY;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = new LinearLayout(context);
        header.addView(navButton("<", -1));
        title = cell();
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(navButton(">", 1));
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        update();
    }

    private TextView navButton(String text, int months) {
        TextView button = cell();
        button.setText(text);
        button.setOnClickListener(v -> {
            month.add(Calendar.MONTH, months);
            update();
        });
        button.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private TextView cell() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        return view;
    }

    /** Draws the shown month again with the current selection. */
    public void update() {
        title.setText(new SimpleDateFormat("MM/yyyy", Locale.US).format(month.getTime()));
        grid.removeAllViews();
        Calendar c = (Calendar) month.clone();
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7));
        List<Day> selected = selectionManager.getSelectedDays();
        while (c.get(Calendar.MONTH) == month.get(Calendar.MONTH) || c.before(month)) {
            LinearLayout week = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
                TextView dayView = cell();
                if (c.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                    Day day = new Day(c);
                    dayView.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
                    dayView.setTag(day);
                    dayView.setEnabled((minDay == null || !day.getCalendar().before(minDay.getCalendar()))
                            && (maxDay == null || !day.getCalendar().after(maxDay.getCalendar())));
                    dayView.setTextColor(dayView.isEnabled() ? Color.BLACK : Color.LTGRAY);
                    int index = selected.indexOf(day);
                    if (index >= 0) {
                        dayView.setBackgroundColor(selected.size() == 1 ? selectedColor
                                : index == 0 ? selectedStartColor : index == selected.size() - 1 ? selectedEndColor : selectedColor);
                    }
                    dayView.setOnClickListener(v -> {
                        selectionManager.toggleDay(day);
                        update();
                    });
                }
                week.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            grid.addView(week);
        }
    }

    public void clearSelections() {
        selectionManager.clearSelections();
        update();
    }

    public List<Day> getSelectedDays() {
        return selectionManager.getSelectedDays();
    }

    public BaseSelectionManager getSelectionManager() {
        return selectionManager;
    }

    public void setSelectionManager(BaseSelectionManager selectionManager) {
        this.selectionManager = selectionManager;
        update();
    }

    public void setMinDate(Calendar minDate) {
        minDay = new Day(minDate);
        update();
    }

    public void setMaxDate(Calendar maxDate) {
        maxDay = new Day(maxDate);
        update();
    }

    public void setSelectedDayBackgroundColor(int color) {
        selectedColor = color;
    }

    public void setSelectedDayBackgroundStartColor(int color) {
        selectedStartColor = color;
    }

    public void setSelectedDayBackgroundEndColor(int color) {
        selectedEndColor = color;
    }

    /** The stand-in draws one month in a grid whatever the orientation, type, icons or bar. */
    public void setSelectionType(int selectionType) {
    }

    public void setCalendarOrientation(int orientation) {
    }

    public void setCurrentDayIconRes(int resId) {
    }

    public void setCurrentDaySelectedIconRes(int resId) {
    }

    public void setShowFlBottomSelectionBar(boolean show) {
    }
}
