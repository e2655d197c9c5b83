// Stand-in for the CosmoCalendar library's SingleSelectionManager (repackaged under
// com.views.calendar.cosmocalendar, not served by Maven Central): one day at a time.
package com.views.calendar.cosmocalendar.selection;

import com.views.calendar.cosmocalendar.model.Day;

import java.util.ArrayList;
import java.util.List;

public final class SingleSelectionManager extends BaseSelectionManager {
    private Day day;

    public SingleSelectionManager(OnDaySelectedListener onDaySelectedListener) {
        super(onDaySelectedListener);
    }

    @Override
    public void toggleDay(Day day) {
        this.day = day.equals(this.day) ? null : day;
        notifySelected();
    }

    @Override
    public void clearSelections() {
        day = null;
    }

    @Override
    public List<Day> getSelectedDays() {
        List<Day> days = new ArrayList<>();
        if (day != null) {
            days.add(day);
        }
        return days;
    }
}
