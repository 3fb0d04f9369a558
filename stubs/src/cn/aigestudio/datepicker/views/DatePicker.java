/*
 * Stand-in for the DatePicker view of the aigestudio DatePicker library (a calendar widget no registry
 * serves): a plain month grid with, under each day, the text of the calendar DPCManager holds (the
 * prices); in SINGLE mode a tapped day is marked.
 */
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.calendars.DPCalendar;
import cn.aigestudio.datepicker.cons.DPMode;

/**
 * Lays out a Sunday-first grid below an 80dp header (the title and weekday rows), with one 52dp
 * row per week and day 1 shifted by its weekday. Touches are mapped back through the same
 * geometry, so in a month starting on Wednesday (offset 3) a tap in the first row's fifth column
 * gives day 2. setDate clears the picked day.
 */
public class DatePicker extends View {
    private int year, month, picked;
    private DPMode mode;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        Calendar c = Calendar.getInstance();
        setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    /** Shows the month (1-12) of the year. */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        picked = 0;
        invalidate();
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private Calendar firstDay() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (dp(40) * 2 + dp(52) * 6));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f, head = dp(40), row = dp(52);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(dp(16));
        canvas.drawText(year + "年" + month + "月", getWidth() / 2f, head * 0.65f, paint);
        paint.setTextSize(dp(13));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(String.valueOf("日一二三四五六".charAt(i)), cell * (i + 0.5f), head * 1.65f, paint);
        }
        Calendar first = firstDay();
        int offset = first.get(Calendar.DAY_OF_WEEK) - 1;
        DPCalendar calendar = DPCManager.getInstance().getCalendar();
        for (int day = 1; day <= first.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            int pos = offset + day - 1;
            float x = cell * (pos % 7 + 0.5f), top = head * 2 + row * (pos / 7);
            if (day == picked) {
                paint.setColor(0xff3a7bd5);
                canvas.drawRect(x - cell / 2, top, x + cell / 2, top + row, paint);
            }
            paint.setColor(day == picked ? Color.WHITE : Color.DKGRAY);
            paint.setTextSize(dp(15));
            canvas.drawText(String.valueOf(day), x, top + row * 0.42f, paint);
            if (calendar != null) {
                paint.setColor(day == picked ? Color.WHITE : 0xfff34b55);
                paint.setTextSize(dp(11));
                canvas.drawText(calendar.getDayText(year, month, day), x, top + row * 0.8f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mode == DPMode.SINGLE && event.getY() >= dp(80)) {
            Calendar first = firstDay();
            int pos = (int) ((event.getY() - dp(80)) / dp(52)) * 7 + (int) (event.getX() / (getWidth() / 7f));
            int day = pos - (first.get(Calendar.DAY_OF_WEEK) - 1) + 1;
            if (day >= 1 && day <= first.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                picked = day;
                invalidate();
            }
        }
        return true;
    }
}
