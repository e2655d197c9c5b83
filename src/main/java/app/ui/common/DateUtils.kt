/*
 * Formats epoch times as text with a SimpleDateFormat pattern given by the caller, always in
 * UTC/GMT rather than the device zone, using the device locale for month and day names.
 */
package app.ui.common

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    private val TAG = DateUtils::class.java.simpleName

    fun formatTimestampGmt(seconds: Long, pattern: String): String {
        // Seconds are scaled to milliseconds; for example, 86400 becomes 86,400,000 ms, which
        // formats as 1970-01-02 00:00 with the pattern yyyy-MM-dd HH:mm.
        val date = Date(seconds * 1000)
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"))
        return simpleDateFormat.format(date)
    }

    fun formatSecondsUtc(seconds: Long, pattern: String): String {
        // An invalid pattern makes SimpleDateFormat throw; this method and formatMillisUtc then
        // return an empty string, while formatTimestampGmt lets the exception propagate.
        return try {
            val calendar = Calendar.getInstance()
            val tz = TimeZone.getTimeZone("UTC")
            calendar.setTimeInMillis(seconds * 1000)
            calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()))
            val formatter = SimpleDateFormat(pattern, Locale.getDefault())
            formatter.setTimeZone(tz)
            formatter.format(calendar.getTime())
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Works like formatSecondsUtc but takes milliseconds directly, so 86,400,000 here gives the
     * same text as 86400 there.
     */
    fun formatMillisUtc(millis: Long, pattern: String): String {
        return try {
            val calendar = Calendar.getInstance()
            val tz = TimeZone.getTimeZone("UTC")
            calendar.setTimeInMillis(millis)
            calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()))
            val formatter = SimpleDateFormat(pattern, Locale.getDefault())
            formatter.setTimeZone(tz)
            formatter.format(calendar.getTime())
        } catch (e: Exception) {
            ""
        }
    }
}
