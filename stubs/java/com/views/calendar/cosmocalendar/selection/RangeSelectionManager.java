// Stand-in for the CosmoCalendar library's RangeSelectionManager (repackaged under
// com.views.calendar.cosmocalendar, not served by Maven Central): a start day, then an end day.
package com.views.calendar.cosmocalendar.selection;

import com.views.calendar.cosmocalendar.model.Day;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class RangeSelectionManager extends BaseSelectionManager {
    private Day start;
    private Day end;

    public RangeSelectionManager(OnDaySelectedListener onDaySelectedListener) {
        super(onDaySelectedListener);
    }

    /** The first day starts a range; a later day ends it; an earlier day or a third tap starts anew. */
    @Override
    public void toggleDay(Day day) {
        if (start != null && end == null && day.getCalendar().after(start.getCalendar())) {
            end = day;
        } else {
            start = day;
            end = null;
        }
        notifySelected();
    }

    @Override
    public void clearSelections() {
        start = null;
        end = null;
    }

    @Override
    public List<Day> getSelectedDays() {
        List<Day> days = new ArrayList<>();
        if (start != null) {
            Calendar c = (Calendar) start.getCalendar().clone();
            Calendar last = (end != null ? end : start).getCalendar();
            while (!c.after(last)) {
                days.add(new Day(c));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return days;
    }
}
