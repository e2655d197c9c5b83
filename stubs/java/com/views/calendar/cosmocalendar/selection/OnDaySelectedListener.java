// Stand-in for the CosmoCalendar library's OnDaySelectedListener (repackaged under
// com.views.calendar.cosmocalendar, not served by Maven Central).
package com.views.calendar.cosmocalendar.selection;

public interface OnDaySelectedListener {
    void onDaySelected();
}
