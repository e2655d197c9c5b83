/*
 * Four consecutive int constants, 2131689472 to 2131689475, one per upper-case name.
 */
package app.res;

public final class TimeAgoIds {
    public static final int HOURS = 2131689472;
    public static final int HOURS_AGO = 2131689473;
    public static final int MINUTES = 2131689474;
    public static final int MINUTES_AGO = 2131689475;
}
