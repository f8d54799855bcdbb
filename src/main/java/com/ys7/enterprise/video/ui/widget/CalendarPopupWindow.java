/*
 * Shows a full-screen date picker popup, with an optional hour and minute wheel, and opens it as
 * soon as it is constructed. Day taps replace the selected date and reset both wheels. Month
 * changes are forwarded to an OnDisplayedMonthChange listener as the first day of that month, and
 * the caller passes the days to highlight back through markAvailableDays. Confirm hands the chosen
 * date, hour and minute to an OnCalendarSelectDayClickListener together with the popup, leaving
 * dismissal to that listener, while Cancel dismisses directly.
 */
package com.ys7.enterprise.video.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.util.CollectionUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.ys7.enterprise.monitor.R;
import com.ys7.enterprise.monitor.R2;
import com.ys7.enterprise.video.ui.widget.loopview.LoopView;
import com.ys7.enterprise.video.ui.widget.loopview.OnItemSelectedListener;
import com.ys7.enterprise.video.util.CalendarUtils;
import com.ys7.enterprise.video.util.EZDateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

public class CalendarPopupWindow implements ExCalendarView.OnMonthChangeListener, ExCalendarView.OnDateClickListener, OnItemSelectedListener {
    @BindView(R2.id.calendarView)
    ExCalendarView calendarView;
    @BindView(R2.id.hour_loop_view)
    LoopView mHourLoopView;
    @BindView(R2.id.minute_loop_view)
    LoopView mMinuteLoopView;
    @BindView(R2.id.loading_failing_tv)
    TextView mLoadingFailingTv;
    @BindView(R2.id.calender_time_layout)
    ViewGroup mCalenderTimeLayout;
    private String deviceSerial;//设备SN


    private PopupWindow popupWindow;
    private Activity activity;

    //可用日志集合
    private ArrayMap<String, String> availableDays = new ArrayMap<>();
    /**
     * Collects every marked day as a yyyyMMdd string across all calls to markAvailableDays;
     * entries are only ever added here.
     */
    private Set<String> selectedDaySet;
    private Date selectedDate;//选中的日期
    private int selectedYear;//选中的年
    private int selectedMonth;//选中的月
    private int selectedDay;//选中的日
    private int selectedHour;//选中的小时

    /**
     * Builds maxCount labels starting at start, padding single digits with a leading zero: start 0
     * and count 24 gives 00 to 23, with 7 becoming 07 and 12 staying 12.
     */
    private static String[] buildTwoDigitStrings(int start,int maxCount){
        String[] strings = new String[maxCount];
        for(int i=start;i<start+maxCount;i++){
            strings[i-start] = (i < 10 ? "0" : "") +  i;
        }
        return strings;
    }



    private OnCalendarSelectDayClickListener selectDayListener;
    private OnDisplayedMonthChange monthChangeListener;


    public CalendarPopupWindow(Activity context, View parent, Date selectDate, boolean isHide) {
        selectedDaySet = new HashSet<>();
        activity = context;
        // A null date falls back to now. The parameter is replaced too, because the rest of the
        // constructor reads selectDate rather than the field.
        selectedDate = (selectDate == null ? new Date() : selectDate);
        selectDate = (selectDate == null ? new Date() : selectDate);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.ys_calendar_popup_layout, null, true);
        ButterKnife.bind(this, layout);
        // When isHide is true, the wheels get no items or listeners, and the time layout keeps the
        // visibility set in the layout file.
        if (!isHide) {
            mCalenderTimeLayout.setVisibility(View.VISIBLE);
            mHourLoopView.setItems(buildTwoDigitStrings(0,24));
            mMinuteLoopView.setItems(buildTwoDigitStrings(0,60));
            mHourLoopView.setListener(this);
            mMinuteLoopView.setListener(this);
        }

        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // The background drawable, together with the outside-touchable setting, lets touches
        // outside the content dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.ysPopwindowUpAnim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Below API 24 the popup is placed at the bottom of the parent's window. From API 24 on,
        // it is anchored to parent through showAsDropDown with bottom gravity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.showAsDropDown(parent, 0, 0, Gravity.BOTTOM);
        }

        Date today = CalendarUtils.getMinDate();
        // The popup is already showing at this point. A starting date earlier than
        // CalendarUtils.getMinDate() dismisses it at once and leaves the calendar without a
        // minimum date, a date or listeners.
        if (selectDate.getTime() < today.getTime()) {
            popupWindow.dismiss();
            return;
        }

        //日历初始化
        calendarView.setMinDate(today.getTime());
        Calendar c = Calendar.getInstance();
        c.setTime(selectDate);
        selectedDay = c.get(Calendar.DAY_OF_MONTH);
        selectedMonth = c.get(Calendar.MONTH);
        selectedYear = c.get(Calendar.YEAR);
        calendarView.setDate(selectDate.getTime());
        calendarView.setOnDateClickListener(this);
        calendarView.setOnMonthChangeListener(this);
    }

    @OnClick({R2.id.tvCancel, R2.id.tvConfirm})
    public void onClick(View v) {
        int vid = v.getId();
        // Cancel dismisses here, but Confirm does not: the listener receives popupWindow so it can
        // close it, and with no listener set Confirm does nothing.
        if (vid == R.id.tvCancel) {
            popupWindow.dismiss();
        } else if (vid == R.id.tvConfirm) {
            if (null != selectDayListener && null != selectedDate) {
                //选择日期
                selectDayListener.onDaySelected(popupWindow, selectedDate,mHourLoopView.getSelectedItem(),mMinuteLoopView.getSelectedItem());
            }
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Override
    public void onMonthDisplayed(ExCalendarView view, int year, int month) {
        if (!ConnectionDetector.isNetworkAvailable(activity)) {
            Utils.showToast(activity, R.string.ys_no_network_connection_search_fail);
            return;
        }
        // Does nothing beyond a toast when there is no network. The calendar reports a 0-based
        // month, so after adding one, month 4 gives the key year/05 and month 10 gives year/11. A
        // key already present in availableDays skips the request.
        month++;
        String key = year + ((month > 9) ? "/" : "/0") + month;
        if (availableDays.containsKey(key)) {
            return;
        }

        Calendar c = Calendar.getInstance();
        // Calendar.set expects the 0-based month again, so one is subtracted back. The listener
        // receives the first day of the displayed month, with the time of day left at the current
        // time.
        c.set(year, month - 1, 1);

        if (null != monthChangeListener) {
            monthChangeListener.onMonthChanged(c.getTime());
        }
    }

    @Override
    public boolean onDateClicked(ExCalendarView view, int year, int month, int day) {
        // The month goes straight into GregorianCalendar, so it is taken as 0-based, and the
        // resulting midnight date replaces selectedDate.
        Calendar c = new GregorianCalendar(year, month, day);
        selectedDate = c.getTime();
        // Each new day resets both wheels to their first item, which with the labels built above
        // is 00:00.
        mMinuteLoopView.setCurrentPosition(0);
        mHourLoopView.setCurrentPosition(0);
        return true;
    }

    // 在日历上标记某月中可用的日期
    public void markAvailableDays(Set<Integer> availableDaysSet, Date date) {
        // An empty set marks nothing. Otherwise, date supplies only the year and month, and each
        // day number is marked on the calendar and recorded as yyyyMMdd.
        if (CollectionUtil.isNotEmpty(availableDaysSet)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            for (Integer availableDay : availableDaysSet) {
                calendarView.setDayMarked(year, month, availableDay, true);
                calendar.set(year, month, availableDay);
                selectedDaySet.add(EZDateFormat.format("yyyyMMdd", calendar));
            }
        }
    }

    public void setOnCalendarSelectDayClickListener(OnCalendarSelectDayClickListener listener) {
        this.selectDayListener = listener;
    }

    public void setOnDisplayedMonthChange(OnDisplayedMonthChange change) {
        this.monthChangeListener = change;
    }

    @Override
    public void onLoopItemSelected(LoopView loopView, int index) {
    }

    /**
     * Hour and minute are the wheels' selected positions, which equal the clock values because the
     * labels start at 00.
     */
    public interface OnCalendarSelectDayClickListener {
        void onDaySelected(PopupWindow popupWindow, Date date, int hour, int minute);
    }

    /**
     * Called with the first day of a displayed month, only when the network is available and that
     * month's key is not already in availableDays.
     */
    public interface OnDisplayedMonthChange {
        void onMonthChanged(Date date);
    }
}
