/*
 * Unit tests for the monitor module's device capability parsing and its calendar popup.
 * CapacityManager is built from a pipe-separated string and read through getters named by 1-based
 * field numbers. The calendar tests build a plain activity, open the popup over its content view,
 * and drive the ExCalendarView and LoopView pickers, checking what the month-change and
 * day-selection listeners receive.
 */
package com.ys7.enterprise;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ys7.enterprise.monitor.R;
import com.ys7.enterprise.video.ui.widget.CalendarPopupWindow;
import com.ys7.enterprise.video.ui.widget.ExCalendarView;
import com.ys7.enterprise.video.ui.widget.loopview.LoopView;
import com.ys7.enterprise.video.util.CapacityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTestBase {

    @Test // A device capability string is read field by field (1-based)
    public void capabilityStringParsed() {
        // Field n is the nth pipe-separated token: field 6 is 8, field 13 is 1, and field 7, an
        // empty token, must read as 0.
        CapacityManager c = CapacityManager.create("1|2|1|0|1|8|||||||1|||v2.3|1|0|0|4|||abc");
        assertEquals(1, c.getIntValue1());
        assertTrue(c.isValueOne3());
        assertEquals(8, c.getIntValue6());
        assertEquals(1, c.getIntValue13());
        assertEquals("v2.3", c.getStringValue16());
        assertEquals(4, c.getIntValue20());
        assertEquals("abc", c.getStringValue23());
        assertEquals(0, c.getIntValue7());
    }

    @Test // capability index bounds, "-1" as unset, clamping of negatives and bad numbers, and the special fields
    public void capabilityIndexAndClampingRules() {
        // 103 empty fields, so array index k is field k+1: f[15] is field 16 and f[102] is field
        // 103.
        String[] f = new String[103];
        Arrays.fill(f, "");
        f[1] = "3";
        f[15] = "-1";
        f[29] = "-5";
        f[30] = "7";
        f[49] = "-1";
        f[86] = "9";
        f[4] = "x";
        f[102] = "200";
        CapacityManager c = CapacityManager.create(String.join("|", f));
        // Field 16 holds -1, which reads as unset and gives an empty string.
        assertEquals("", c.getStringValue16());
        // Field 30 is -5 and must clamp to 0, while the combined getter gives 7 from field 31.
        assertEquals(0, c.getIntValue30());
        assertEquals(7, c.getIntValue31And30());
        // Field 50 holds -1 yet must read as 2, a different rule from the general unset one.
        assertEquals(2, c.getIntValue50());
        // Field 87 holds 9 but reads 0 while field 1 is 3; once field 1 is 1 it reads 9.
        assertEquals(0, c.getIntValue87());
        // Field 5 holds "x", a bad number, so it reads 0.
        assertEquals(0, c.getIntValue5());
        // Field 103 gives 200 as set, and 120 when empty or when the whole string is null; field
        // 104 lies past the 103 tokens and reads 0.
        assertEquals(200, c.getMaxIntValue103());
        assertEquals(0, c.getIntValue104());
        f[1] = "1";
        f[102] = "";
        c = CapacityManager.create(String.join("|", f));
        assertEquals(9, c.getIntValue87());
        assertEquals(120, c.getMaxIntValue103());
        c = CapacityManager.create(null);
        assertEquals(0, c.getIntValue1());
        assertEquals("", c.getStringValue16());
        assertEquals(120, c.getMaxIntValue103());
    }

    /**
     * Builds the popup anchored on the activity's content view; constructing it shows it, as the
     * next test checks.
     */
    private CalendarPopupWindow open(Activity a, Date d, boolean hideTime) {
        return new CalendarPopupWindow(a, a.findViewById(android.R.id.content), d, hideTime);
    }

    @Test // Month change reports the month's first day, available days are marked, a picked day and time are confirmed; six-week months fit
    public void calendarPicksDayAndTime() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarPopupWindow popup = open(a, new Date(), false);
        View root = popup.getPopupWindow().getContentView();
        assertTrue(popup.getPopupWindow().isShowing());
        Date[] month = new Date[1];
        Object[] chosen = new Object[3];
        popup.setOnDisplayedMonthChange(d -> month[0] = d);
        popup.setOnCalendarSelectDayClickListener((PopupWindow w, Date d, int h, int m) -> {
            chosen[0] = d;
            chosen[1] = h;
            chosen[2] = m;
            w.dismiss();
        });
        ExCalendarView cal = root.findViewById(R.id.calendarView);
        ((ViewGroup) cal.getChildAt(0)).getChildAt(2).performClick();
        Calendar next = Calendar.getInstance();
        next.setTime(month[0]);
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MONTH, 1);
        assertEquals(now.get(Calendar.MONTH), next.get(Calendar.MONTH));
        assertEquals(1, next.get(Calendar.DAY_OF_MONTH));
        // Day 12 marked available must show in color 0xFF1E7CF5.
        popup.markAvailableDays(Collections.singleton(12), month[0]);
        assertEquals(0xFF1E7CF5, ((TextView) cal.findViewWithTag("day-12")).getCurrentTextColor());
        LoopView hour = root.findViewById(R.id.hour_loop_view), minute = root.findViewById(R.id.minute_loop_view);
        // The hour wheel is moved to 5 before a day is picked; picking day 15 must reset it to 0.
        hour.setCurrentPosition(5);
        cal.findViewWithTag("day-15").performClick();
        assertEquals(0, hour.getSelectedItem());
        hour.setCurrentPosition(8);
        minute.setCurrentPosition(30);
        root.findViewById(R.id.tvConfirm).performClick();
        idle();
        // The confirmed date must be day 15 of the month shown, with the hour and minute set after
        // the pick.
        assertEquals(new GregorianCalendar(next.get(Calendar.YEAR), next.get(Calendar.MONTH), 15).getTime(), chosen[0]);
        assertEquals(8, chosen[1]);
        assertEquals(30, chosen[2]);
        assertFalse(popup.getPopupWindow().isShowing());

        // a month that spans six weeks shows its last row whole
        Calendar six = Calendar.getInstance();
        // From the 1st, steps month by month until leading blanks (DAY_OF_WEEK - 1, Sunday as 0)
        // plus the month's length exceed 35, that is six week rows; a 31-day month starting on
        // Friday gives 5 + 31 = 36.
        six.set(Calendar.DAY_OF_MONTH, 1);
        do six.add(Calendar.MONTH, 1);
        while (six.get(Calendar.DAY_OF_WEEK) - 1 + six.getActualMaximum(Calendar.DAY_OF_MONTH) <= 35);
        View whole = open(a, six.getTime(), true).getPopupWindow().getContentView();
        // Measured 1080 wide and at most 2400 high, then laid out so view heights are real.
        whole.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST));
        whole.layout(0, 0, whole.getMeasuredWidth(), whole.getMeasuredHeight());
        cal = whole.findViewById(R.id.calendarView);
        View day = cal.findViewWithTag("day-" + six.getActualMaximum(Calendar.DAY_OF_MONTH)), row = (View) day.getParent();
        // The last row must be as tall as its day cell and end inside the calendar's height.
        assertEquals(day.getHeight(), row.getHeight());
        assertTrue(((View) row.getParent()).getTop() + row.getBottom() <= cal.getHeight());
    }

    @Test // month keys: zero-based view months give the right first day (also across the year), none without network
    public void calendarMonthChange() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarPopupWindow popup = open(a, new Date(), true);
        ExCalendarView cal = popup.getPopupWindow().getContentView().findViewById(R.id.calendarView);
        Date[] month = new Date[1];
        popup.setOnDisplayedMonthChange(d -> month[0] = d);
        // Month 9 is zero-based and means October; the call with 2032 and 0 checks January across
        // the year boundary.
        popup.onMonthDisplayed(cal, 2031, 9);
        Calendar c = Calendar.getInstance();
        c.setTime(month[0]);
        assertEquals(Calendar.OCTOBER, c.get(Calendar.MONTH));
        assertEquals(2031, c.get(Calendar.YEAR));
        assertEquals(1, c.get(Calendar.DAY_OF_MONTH));
        popup.onMonthDisplayed(cal, 2032, 0);
        c.setTime(month[0]);
        assertEquals(2032, c.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, c.get(Calendar.MONTH));
        month[0] = null;
        // With no active network the month change must report nothing and show the no-network
        // toast.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        popup.onMonthDisplayed(cal, 2032, 1);
        assertNull(month[0]);
        assertEquals(a.getString(R.string.ys_no_network_connection_search_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test // minimum date: a start date before today closes at once; earlier days cannot be picked; no time pickers when hidden
    public void calendarMinimumDate() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -1);
        // A start date of yesterday makes the popup close at once.
        assertFalse(open(a, past.getTime(), false).getPopupWindow().isShowing());
        CalendarPopupWindow popup = open(a, new Date(), true);
        View root = popup.getPopupWindow().getContentView();
        assertEquals(View.GONE, root.findViewById(R.id.calender_time_layout).getVisibility());
        Object[] chosen = new Object[3];
        popup.setOnCalendarSelectDayClickListener((w, d, h, m) -> {
            chosen[0] = d;
            chosen[1] = h;
            chosen[2] = m;
        });
        ExCalendarView cal = root.findViewById(R.id.calendarView);
        ((ViewGroup) cal.getChildAt(0)).getChildAt(0).performClick();
        // performClick returns false when no click listener ran, so day 15 of the month then shown
        // cannot be picked.
        assertFalse(cal.findViewWithTag("day-15").performClick());
        root.findViewById(R.id.tvConfirm).performClick();
        idle();
        // The confirmed day must not be before today, and with the time pickers hidden hour and
        // minute are 0.
        assertFalse(((Date) chosen[0]).before(new GregorianCalendar(now(Calendar.YEAR), now(Calendar.MONTH), now(Calendar.DAY_OF_MONTH)).getTime()));
        assertEquals(0, chosen[1]);
        assertEquals(0, chosen[2]);
    }

    private static int now(int field) {
        return Calendar.getInstance().get(field);
    }
}
