/*
 * Formats epoch milliseconds in the device's default locale and time zone. A null pattern falls
 * back to "yyyy-MM-dd HH:mm".
 */
package net.garrimex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    public static String dateFormat(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm" : pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
