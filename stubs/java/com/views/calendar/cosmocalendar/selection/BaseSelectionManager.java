// Stand-in for the CosmoCalendar library's BaseSelectionManager (repackaged under
// com.views.calendar.cosmocalendar, not served by Maven Central): holds the selected days.
package com.views.calendar.cosmocalendar.selection;

import com.views.calendar.cosmocalendar.model.Day;

import java.util.List;

public abstract class BaseSelectionManager {
    protected final OnDaySelectedListener onDaySelectedListener;

    protected BaseSelectionManager(OnDaySelectedListener onDaySelectedListener) {
        this.onDaySelectedListener = onDaySelectedListener;
    }

    /** Selects or unselects a day as the mode rules, then tells the listener. */
    public abstract void toggleDay(Day day);

    public abstract void clearSelections();

    /** The selected days in calendar order. */
    public abstract List<Day> getSelectedDays();

    public boolean isDaySelected(Day day) {
        return getSelectedDays().contains(day);
    }

    protected void notifySelected() {
        if (onDaySelectedListener != null) {
            onDaySelectedListener.onDaySelected();
        }
    }
}
