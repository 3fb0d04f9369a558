/*
 * Bottom dialog with three wheels: a date, a display-only weekday, and a half-hour time slot
 * inside business hours. initData builds the date and time lists and seeds the selection.
 * initWheelView binds the lists to the wheels and keeps the weekday wheel in step with the chosen
 * date. The wheel listeners record the picked date, weekday and time in the last* fields. The
 * confirm button passes those three strings to OnSureListener.
 */
package com.zenrodex.fccx.view;

import android.content.Context;
import android.view.View;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.utils.DateUtils;
import com.zenrodex.fccx.wheelview.OnWheelChangedListener;
import com.zenrodex.fccx.wheelview.WheelView;
import com.zenrodex.fccx.wheelview.adapter.ArrayWheelAdapter;
import com.zenrodex.fccx.wheelview.adapter.ListWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description:时间选择弹框.
 */
public class DatePickDialog extends BottomDialog implements View.OnClickListener {

    private Context mContext;
    private WheelView dateWheelView, weekWheelView, timeWheelView;
    private List<String> ymdList, hhmmList;
    private String[] week_str = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Always hold the current choice, so confirming without scrolling returns the first date, its
     * weekday and the first time slot.
     */
    private String lastweek, lastDate, lastTime;
    private OnSureListener mOnSureListener;
    //可取车时间
    private int spaceDay = 0;
    // 营业时间
    private int business_hours_start = 8;
    /**
     * Start and end minutes are half-hour slot indices, not minutes: 0 means :00 and 1 means :30.
     */
    private int business_minute_start = 1;
    private int business_hours_end = 22;
    private int business_minute_end = 1;
    /**
     * One day in milliseconds, 86,400,000.
     */
    private long day = 1 * 24 * 60 * 60 * 1000;

    public DatePickDialog(Context context, OnSureListener listener, int spaceDay, int business_hours_start,
                          int business_minute_start, int business_hours_end, int business_minute_end) {
        super(context);
        mContext = context;
        this.spaceDay = spaceDay;
        this.business_hours_start = business_hours_start;
        this.business_minute_start = business_minute_start;
        this.business_hours_end = business_hours_end;
        this.business_minute_end = business_minute_end;
        mOnSureListener = listener;
        setContentView(R.layout.dialog_date_pick);
        initData();
        initWheelView();
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.sureBtn).setOnClickListener(this);
    }

    /**
     * Must run before initWheelView, which binds these lists and indexes into them.
     */
    private void initData() {
        ymdList = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        // 60 consecutive days, the first being spaceDay days after now.
        for (int i = 0; i < 60; i++) {
            long time = currentTime + day * (spaceDay + i);
            ymdList.add(DateUtils.getYMDTime(time));
        }
        hhmmList = new ArrayList<>();
        // The end hour is inclusive. The start hour drops slots below business_minute_start and
        // the end hour drops slots above business_minute_end. With 8,1,22,1 the list runs 8:30,
        // 9:00 … 22:00, 22:30, which is 15 hours × 2 − 1 = 29 slots.
        for (int i = business_hours_start; i < business_hours_end + 1; i++) {
            for (int j = 0; j < 2; j++) {
                if ((business_hours_start == i && j < business_minute_start) ||
                        (business_hours_end == i && j > business_minute_end)) {
                    continue;
                }
                hhmmList.add(i + ":" + (j == 0 ? "00" : "30"));
            }
        }
        lastDate = ymdList.get(0);
        // If the start hour is after the end hour, hhmmList is empty and this throws
        // IndexOutOfBoundsException.
        lastTime = hhmmList.get(0);
    }


    private void initWheelView() {
        dateWheelView = findViewById(R.id.wl_date);
        weekWheelView = findViewById(R.id.wl_week);
        timeWheelView = findViewById(R.id.wl_time);
        //日期
        ListWheelAdapter<String> dateAdapter = new ListWheelAdapter<>(mContext, true, ymdList);
        dateWheelView.setViewAdapter(dateAdapter);
        dateAdapter.setTextSize(18);
        // Cyclic, so scrolling past the 60th date wraps back to the first.
        dateWheelView.setCyclic(true);
        // Looks up the entry for now plus spaceDay days, which initData built as the first entry.
        dateWheelView.setCurrentItem(ymdList.indexOf(DateUtils.getYMDTime(System.currentTimeMillis() + day * spaceDay)));
        dateWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                lastDate = ymdList.get(newValue);
                // Parses the year, month and day around the first and last '-', so entries must be
                // hyphen-separated year-month-day. This local day hides the millisecond field.
                int year = Integer.parseInt(lastDate.substring(0, lastDate.indexOf("-")));
                int month = Integer.parseInt(lastDate.substring(lastDate.indexOf("-") + 1, lastDate.lastIndexOf("-")));
                int day = Integer.parseInt(lastDate.substring(lastDate.lastIndexOf("-") + 1, lastDate.length()));
                changeWheelWeek(year, month, day);
            }
        });
        //星期
        ArrayWheelAdapter<String> weekAdapter = new ArrayWheelAdapter<>(mContext, week_str);
        weekWheelView.setViewAdapter(weekAdapter);
        weekAdapter.setTextSize(18);
        weekWheelView.setCyclic(true);
        // Disabled so the user cannot scroll it; changeWheelWeek alone positions it.
        weekWheelView.setEnabled(false);
        //时间
        ListWheelAdapter<String> listAdapter = new ListWheelAdapter<String>(mContext, false, hhmmList);
        timeWheelView.setViewAdapter(listAdapter);
        listAdapter.setTextSize(18);
        timeWheelView.setCyclic(true);
        timeWheelView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The time wheel is never moved programmatically, so it starts at index 0,
                // matching the lastTime set in initData.
                lastTime = hhmmList.get(newValue);
            }
        });
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, spaceDay);
        int curYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence +1; changeWheelWeek subtracts it again.
        int curMonth = c.get(Calendar.MONTH) + 1;
        int curDate = c.get(Calendar.DATE);
        changeWheelWeek(curYear, curMonth, curDate);
    }

    /**
     * @param year  年
     * @param month 月
     * @param day   日
     */
    private void changeWheelWeek(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so minus one indexes week_str, whose entry
        // 0 is Sunday. For example, Saturday gives 7 − 1 = 6.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        weekWheelView.setCurrentItem(dayOfWeek - 1);
        lastweek = week_str[dayOfWeek - 1];
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.sureBtn:
                // The dialog dismisses whether or not a listener was supplied.
                if (mOnSureListener != null) {
                    mOnSureListener.onPickSure(lastDate, lastweek, lastTime);
                }
                dismiss();
                break;

            default:
                break;
        }

    }

    /**
     * Receives the chosen date string, weekday label and "H:MM" time slot.
     */
    public interface OnSureListener {
        void onPickSure(String lastDate, String lastweek, String lastTime);
    }

}
