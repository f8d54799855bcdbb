/*
 * Formats a Calendar's instant with the given pattern in the default locale, building a new
 * formatter on each call.
 */
package com.ys7.enterprise.video.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EZDateFormat {
    public static String format(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
    }
}
