/*
 * Builds today's midnight in the default time zone by zeroing the clock fields of the current
 * Calendar.
 */
package com.ys7.enterprise.video.util;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {
    /** Start of today (00:00:00.000). */
    public static Date getMinDate() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
