// Stand-in for the TedImagePicker library's count formatter (not served by Maven Central): the count
// in the given format ("%1$d photos"), or the bare number without one.
package gun0912.tedimagepicker.util;

import java.util.Locale;

public class Formatter {
    public static String format(String pattern, int count) {
        return pattern == null ? String.valueOf(count) : String.format(Locale.getDefault(), pattern, count);
    }
}
