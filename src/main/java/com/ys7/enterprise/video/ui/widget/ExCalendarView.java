/*
 * Builds a header with previous and next arrows around a year-month title, a weekday row, and a
 * day grid. render rebuilds the grid from scratch whenever the shown month, the selection, the
 * minimum date or the marked days change. Arrow taps shift the month and tell the month listener,
 * while taps on enabled days ask the date listener whether to select. The selection is held apart
 * from the shown month, so it survives paging away and back.
 */
package com.ys7.enterprise.video.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

/** Month calendar: "<" title ">" header and a 7-column day grid; months are zero-based. */
public class ExCalendarView extends LinearLayout {
    public interface OnMonthChangeListener {
        void onMonthDisplayed(ExCalendarView view, int year, int month);
    }

    public interface OnDateClickListener {
        boolean onDateClicked(ExCalendarView view, int year, int month, int day);
    }

    private static final int BLUE = 0xFF1E7CF5, GREY = 0xFFCCCCCC, BLACK = 0xFF333333;
    private final TextView title;
    private final LinearLayout grid;
    private final Set<String> marked = new HashSet<>();
    /**
     * selY starts at -1, a year that is never displayed, so no day is highlighted until a click or
     * setDate.
     */
    private int year, month, selY = -1, selM, selD;
    private long minDate;
    private OnMonthChangeListener monthListener;
    private OnDateClickListener dateListener;

    public ExCalendarView(Context c) {
        this(c, null);
    }

    public ExCalendarView(Context c, AttributeSet a) {
        super(c, a);
        setOrientation(VERTICAL);
        LinearLayout head = new LinearLayout(c);
        head.addView(cell("<", new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(-1);
            }
        }));
        title = cell("", null);
        ((LayoutParams) title.getLayoutParams()).weight = 5;
        head.addView(title);
        head.addView(cell(">", new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(1);
            }
        }));
        addView(head);
        LinearLayout week = new LinearLayout(c);
        for (char ch : "日一二三四五六".toCharArray()) week.addView(cell(String.valueOf(ch), null));
        addView(week);
        grid = new LinearLayout(c);
        grid.setOrientation(VERTICAL);
        addView(grid);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        render();
    }

    private TextView cell(String text, OnClickListener l) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(BLACK);
        t.setLayoutParams(new LayoutParams(0, (int) (40 * getResources().getDisplayMetrics().density), 1));
        if (l != null) t.setOnClickListener(l);
        return t;
    }

    private void move(int delta) {
        // Relies on lenient GregorianCalendar rollover: month 11 plus 1 becomes month 0 of the
        // next year, and month 0 minus 1 becomes month 11 of the previous year.
        Calendar c = new GregorianCalendar(year, month + delta, 1);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        render();
        if (monthListener != null) monthListener.onMonthDisplayed(this, year, month);
    }

    private void render() {
        title.setText(year + "年" + (month + 1) + "月");
        grid.removeAllViews();
        Calendar c = new GregorianCalendar(year, month, 1);
        // lead is the number of blank cells before day 1: a month that starts on Wednesday
        // (DAY_OF_WEEK 4) gets 3, matching the Sunday-first header.
        int lead = c.get(Calendar.DAY_OF_WEEK) - 1, days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        // Rounds the cell count up to whole weeks: lead 3 and 31 days give (3+31+6)/7*7 = 35
        // cells, which is five rows.
        for (int i = 0; i < (lead + days + 6) / 7 * 7; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            // Maps a cell index to a day number: with lead 3, cell 3 is day 1, and values outside
            // 1..days are padding.
            final int d = i - lead + 1;
            boolean in = d > 0 && d <= days;
            TextView t = cell(in ? String.valueOf(d) : "", null);
            row.addView(t);
            if (!in) continue;
            t.setTag("day-" + d);
            // Compares the start of the following day with minDate, so a day is disabled only once
            // it has fully ended by the cutoff; with minDate at today's midnight, yesterday is
            // grey and today stays tappable.
            if (new GregorianCalendar(year, month, d + 1).getTimeInMillis() <= minDate) {
                t.setTextColor(GREY);
                t.setEnabled(false);
                continue;
            }
            t.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(d);
                }
            });
            // Selection takes priority over marking, and disabled days get neither because of the
            // continue above.
            if (year == selY && month == selM && d == selD) {
                t.setBackgroundColor(BLUE);
                t.setTextColor(Color.WHITE);
            } else if (marked.contains(year + "-" + month + "-" + d)) {
                t.setTextColor(BLUE);
            }
        }
    }

    private void click(int d) {
        // With no listener, every tap selects; a listener that returns false keeps the old
        // selection and skips the re-render.
        if (dateListener == null || dateListener.onDateClicked(this, year, month, d)) {
            selY = year;
            selM = month;
            selD = d;
            render();
        }
    }

    public void setMinDate(long millis) {
        minDate = millis;
        render();
    }

    public void setDate(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Moves the displayed month to the given date and selects its day, without calling the
        // month listener.
        year = selY = c.get(Calendar.YEAR);
        month = selM = c.get(Calendar.MONTH);
        selD = c.get(Calendar.DAY_OF_MONTH);
        render();
    }

    /** month is zero-based, as CalendarPopupWindow passes Calendar.MONTH. */
    public void setDayMarked(int year, int month, int day, boolean mark) {
        // Uses the same year-month-day key that render builds; adding an existing key or removing
        // a missing one still triggers a re-render.
        String k = year + "-" + month + "-" + day;
        if (mark) marked.add(k);
        else marked.remove(k);
        render();
    }

    public void setOnDateClickListener(OnDateClickListener l) {
        dateListener = l;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener l) {
        monthListener = l;
    }
}
