// Stand-in for the CosmoCalendar library's Day (repackaged under com.views.calendar.cosmocalendar,
// not served by Maven Central): one calendar day.
package com.views.calendar.cosmocalendar.model;

import java.util.Calendar;

public final class Day {
    private final Calendar calendar;

    public Day(Calendar calendar) {
        this.calendar = (Calendar) calendar.clone();
        for (int field : new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) {
            this.calendar.set(field, 0);
        }
    }

    public Calendar getCalendar() {
        return calendar;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Day && ((Day) other).calendar.getTimeInMillis() == calendar.getTimeInMillis();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(calendar.getTimeInMillis());
    }
}
