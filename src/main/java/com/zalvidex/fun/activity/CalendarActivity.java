/*
 * Shows a horizontal month strip, a horizontal day strip and an article list, starting at today's
 * date. initDate sets the year, the 1-based month, the day and monthIndex, which counts months
 * from January 2000. initData builds the adapters from these values and scrolls both strips at 100
 * per item. Tapping a month rebuilds the day adapter for that month and resets the date text to
 * its first day; tapping a day updates the date text and notifies the optional day listener.
 * monthPicked records whether a month was ever tapped, which decides whether the date text uses
 * monthIndex or month.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.ArticleAdapter;
import com.zalvidex.fun.adapter.DayAdapter;
import com.zalvidex.fun.adapter.MonthAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.util.CalendarUtils;
import com.zalvidex.fun.widget.HorizontalListView;
import com.zalvidex.fun.widget.MyListView;

import java.util.Calendar;

/** 行事历 */
public class CalendarActivity<T> extends BaseActivity<T> implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView todayView;

    private HorizontalListView monthList;
    private HorizontalListView dayList;
    private TextView dateView;

    private MyListView articleList;

    private MonthAdapter monthAdapter;
    private DayAdapter dayAdapter;
    private ArticleAdapter articleAdapter;

    private int monthIndex;
    private int year;
    private int month;
    private int day;
    /**
     * This default is used only until initDate replaces it with the real length of the current
     * month.
     */
    private int daysInMonth = 30;

    private boolean monthPicked = false; // 是否选择月份

    private OnDaySelectedListener daySelectedListener = null;
    private OnMonthSelectedListener monthSelectedListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        initDate();
        initView();
        initData();
    }

    /** 初始化日期 */
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // For example, March 2024 gives (2024 - 2000) * 12 + 3 = 291, which is passed to
        // MonthAdapter and used for the first scroll.
        monthIndex = (year - 2000) * 12 + month;
        daysInMonth = CalendarUtils.getDaysOfMonth(year, month);
    }

    @Override
    public void initView() {
        backButton = (ImageView)findViewById(R.id.iv_back);
        titleView = (TextView)findViewById(R.id.tv_center_title);
        monthList = (HorizontalListView)findViewById(R.id.hlistview);
        dayList = (HorizontalListView)findViewById(R.id.hlistview2);
        dateView = (TextView)findViewById(R.id.tv_time);
        todayView = (TextView)findViewById(R.id.tv_right);
        articleList = (MyListView)findViewById(R.id.listview_article);

        titleView.setVisibility(View.GONE);
        todayView.setVisibility(View.VISIBLE);
        todayView.setText("今天");

        backButton.setOnClickListener(this);
        monthList.setOnItemClickListener(this);
        dayList.setOnItemClickListener(this);
        todayView.setOnClickListener(this);

    }

    @Override
    public void initData() {
        monthAdapter = new MonthAdapter(this, monthIndex);
        dayAdapter = new DayAdapter(this, daysInMonth, year, month, day);
        articleAdapter = new ArticleAdapter(this);
        dayList.setListAdapter(dayAdapter);
        monthList.setListAdapter(monthAdapter);
        articleList.setAdapter(articleAdapter);
        // The strip is scrolled three items before the current index at 100 per item, so index 291
        // gives x = 28800.
        monthList.scrollToX((monthIndex - 3) * 100);
        // The day strip scrolls to day * 100, so on the 15th x = 1500.
        dayList.scrollToX(day * 100);

        dateView.setText(new StringBuilder().append(String.valueOf(year)).append("年").append(month).append("月").append(day).append("日")
                .toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:

                // "Today" starts a fresh instance, which runs initDate again, and finish then
                // removes this one so that only one calendar stays on the stack.
                startActivity(new Intent(this, CalendarActivity.class));
                overridePendingTransition(R.anim.fade, R.anim.hold);
                finish();
                break;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.hlistview: { // 月份点击事件
                monthPicked = true;
                // This local shadows the month field. Its value is a zero-based month offset from
                // January 2000, as the arithmetic below shows.
                int month = (Integer)parent.getAdapter().getItem(position);
                if (monthSelectedListener != null) {
                    monthSelectedListener.onMonthSelected(month + 1);
                }
                // 定位到选中月份
                monthList.scrollToX((month - 3) * 100);
                // Worked examples: item 11 gives 12 / 12 = 1 and 12 % 12 = 0, so the month-0
                // branch picks December of 2000 + 1 - 1 = 2000. Item 12 gives 13 / 12 = 1 and 13 %
                // 12 = 1, which is January 2001.
                int yearIncrease = (month + 1) / 12; // 增加年数
                month = (month + 1) % 12;
                if (month == 0) {
                    // From here on, monthIndex holds the picked month as 1 to 12 instead of the
                    // count from 2000, and the month field keeps today's month; the day branch
                    // relies on this when monthPicked is true.
                    monthIndex = 12;
                    year = 2000 + yearIncrease - 1;
                    daysInMonth = CalendarUtils.getDaysOfMonth(2000 + yearIncrease - 1, 12);
                    // A new DayAdapter replaces the old one with the new month's length and starts
                    // at day 1, matching the date text set next.
                    dayAdapter = new DayAdapter(this, daysInMonth, 2000 + yearIncrease - 1, 12, 1);
                    dayList.setListAdapter(dayAdapter);
                    dateView.setText(new StringBuilder().append(String.valueOf(2000 + yearIncrease - 1)).append("年").append("12月")
                            .append("1日").toString());
                } else {
                    monthIndex = month;
                    year = 2000 + yearIncrease;
                    daysInMonth = CalendarUtils.getDaysOfMonth(2000 + yearIncrease, month);
                    dayAdapter = new DayAdapter(this, daysInMonth, 2000 + yearIncrease, month, 1);
                    dayList.setListAdapter(dayAdapter);
                    dateView.setText(new StringBuilder().append(String.valueOf(2000 + yearIncrease)).append("年").append(month).append("月")
                            .append("1日").toString());
                }
                break;
            }
            case R.id.hlistview2: { // 日期点击事件
                // Day items are zero-based, so adding 1 gives the calendar day for the listener
                // and the text.
                int day = (Integer)parent.getAdapter().getItem(position);
                // After a month tap the month field still holds today's month, so monthIndex
                // supplies the picked month; this.day is also stored only in this branch.
                if (monthPicked) {
                    if (daySelectedListener != null) {
                        daySelectedListener.onDaySelected(day + 1);
                    }
                    this.day = day;
                    dateView.setText(new StringBuilder().append(String.valueOf(year)).append("年").append(monthIndex).append("月")
                            .append(String.valueOf(day + 1)).append("日").toString());
                } else {
                    if (daySelectedListener != null) {
                        daySelectedListener.onDaySelected(day + 1);
                    }
                    dateView.setText(new StringBuilder().append(String.valueOf(year)).append("年").append(String.valueOf(month))
                            .append("月").append(String.valueOf(day + 1)).append("日").toString());
                }

                break;
            }
        }
    }

    /**
     * The listeners are optional, and with none set, taps only update the strips and the date
     * text. Each setter replaces any earlier listener, and passing null stops notifications.
     */
    public interface OnDaySelectedListener {
        public void onDaySelected(int day);
    }

    public void setOnDaySelectedListener(OnDaySelectedListener daySelectedListener) {
        this.daySelectedListener = daySelectedListener;
    }

    public interface OnMonthSelectedListener {
        public void onMonthSelected(int month);
    }

    public void setOnMonthSelectedListener(OnMonthSelectedListener monthSelectedListener) {
        this.monthSelectedListener = monthSelectedListener;
    }
}
