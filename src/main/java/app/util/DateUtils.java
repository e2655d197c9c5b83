/*
 * Stateless helpers that parse and format dates with SimpleDateFormat, creating a new formatter on
 * each call. Patterns and time zones differ per method: ISO-style input is read as GMT or UTC, and
 * output uses the device's default zone. Failure handling differs too: some methods return null or
 * 0, some return the input unchanged, and parseCalendar lets its ParseException escape unchecked
 * through rethrow.
 */
package app.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

public final class DateUtils {

    public static final DateUtils INSTANCE = new DateUtils();
    private static final String TAG = DateUtils.class.getSimpleName();

    private DateUtils() {
    }

    public final int getTimezoneOffsetMinutes() {
        Date date = new Date();
        // getTimezoneOffset gives the minutes to add to local time to reach UTC, so UTC+7 gives
        // -420.
        return date.getTimezoneOffset();
    }

    @SuppressLint({"SimpleDateFormat"})
    public final long parseIsoToMillis(String dateTime) {
        if (dateTime == null) {
            return 0L;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            // Only the first three fraction digits are kept, so .1234567 becomes .123; otherwise
            // SimpleDateFormat would read all seven digits as 1234567 milliseconds.
            Date date = simpleDateFormat.parse(dateTime.replaceFirst("(\\.\\d{3})\\d+", "$1"));
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Null input and unparseable input both give 0, which callers cannot tell apart from
            // the epoch itself.
            return 0L;
        }
    }

    public final String convertDateFormat(String date,
                                          String originalPattern,
                                          String targetPattern) {
        Intrinsics.checkParameterIsNotNull(originalPattern, "originalPattern");
        Intrinsics.checkParameterIsNotNull(targetPattern, "targetPattern");
        if (date == null) {
            return null;
        }

        SimpleDateFormat originalDateFormat = new SimpleDateFormat(originalPattern, Locale.getDefault());
        SimpleDateFormat targetDateFormat = new SimpleDateFormat(targetPattern, Locale.getDefault());
        try {
            Date d = originalDateFormat.parse(date);
            return d != null ? targetDateFormat.format(d) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final String formatCalendar(Calendar calendar,
                                       String pattern) {
        Intrinsics.checkParameterIsNotNull(pattern, "pattern");
        if (calendar == null) {
            return null;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // The calendar's own time zone is ignored: its instant is formatted in the device's
        // default zone.
        return simpleDateFormat.format(calendar.getTime());
    }

    public final Calendar parseCalendar(String string,
                                        String pattern) {
        Intrinsics.checkParameterIsNotNull(string, "string");
        Intrinsics.checkParameterIsNotNull(pattern, "pattern");
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date;
        try {
            date = dateFormat.parse(string);
        } catch (ParseException e) {
            // rethrown unchecked, the method declares no checked exception
            throw rethrow(e);
        }
        // A parsed Date becomes a Calendar in the default zone and Locale.
        if (date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal;
        }
        return null;
    }

    public final String formatUtcNow(String format) {
        Intrinsics.checkParameterIsNotNull(format, "format");

        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        // Formats the current instant in UTC rather than in device time.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String currentDateTime = sdf.format(new Date());
        Intrinsics.checkExpressionValueIsNotNull((Object) currentDateTime, "sdf.format(Date())");
        return currentDateTime;
    }

    public final String convertFromGmtFormat(String dateInGmtFormat,
                                             String fromFormat,
                                             String toFormat) {
        Intrinsics.checkParameterIsNotNull(fromFormat, "fromFormat");
        Intrinsics.checkParameterIsNotNull(toFormat, "toFormat");
        if (dateInGmtFormat == null || dateInGmtFormat.length() == 0) {
            return null;
        }

        try {
            SimpleDateFormat sourceFormat = new SimpleDateFormat(fromFormat, Locale.getDefault());
            // Input is read as GMT, while the output formatter keeps the device zone, so the
            // result is local time.
            sourceFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = sourceFormat.parse(dateInGmtFormat);
            return date != null ? new SimpleDateFormat(toFormat, Locale.getDefault()).format(date) : null;
        } catch (Exception e) {
            // On failure the input is returned unchanged, so the result alone does not show
            // whether conversion happened.
            return dateInGmtFormat;
        }
    }

    public final Date parseUtcDate(String dateStr, String format) {
        Intrinsics.checkParameterIsNotNull(dateStr, "dateStr");
        Intrinsics.checkParameterIsNotNull(format, "format");

        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            // On a parse failure the method returns null after printing the stack trace.
            e.printStackTrace();
        }

        return date;
    }

    public final String formatNow(String format) {
        Intrinsics.checkParameterIsNotNull(format, "format");

        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        // Uses the device's default zone.
        String currentDateTime = sdf.format(new Date());
        Intrinsics.checkExpressionValueIsNotNull((Object) currentDateTime, "sdf.format(Date())");
        return currentDateTime;
    }

    public final String formatIsoToDisplay(String isoTime) {
        if (isoTime == null || isoTime.length() == 0) {
            return null;
        }

        try {
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'", Locale.getDefault());
            sourceFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = sourceFormat.parse(isoTime.replaceFirst("(\\.\\d{3})\\d+", "$1"));
            // Output is local time as day/month/year with hours and minutes.
            return date != null ? new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date) : null;
        } catch (Exception e) {
            return isoTime;
        }
    }

    public final String formatIsoDate(String isoTime) {
        if (isoTime == null || isoTime.length() == 0) {
            return null;
        }

        try {
            // This pattern has no fraction part, so an input with milliseconds fails to parse and
            // is returned as is.
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC")); // Z - Zulu time - UTC
            Date date = sourceFormat.parse(isoTime);
            if (date != null) {
                SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                // Sets the device zone explicitly, so the day shown is the local calendar day.
                f.setTimeZone(TimeZone.getDefault());
                return f.format(date);
            } else
                return null;
        } catch (Exception e) {
            return isoTime;
        }
    }

    /**
     * The cast to T is unchecked and erased, and T is inferred as RuntimeException at the call, so
     * a checked exception leaves without being declared; the return type lets callers write throw
     * rethrow(e) to end the branch.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
