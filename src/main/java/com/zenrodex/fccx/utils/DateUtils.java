/*
 * Formats and parses dates with a new SimpleDateFormat on each call, in the device's default time
 * zone. The date shifts use Calendar, which rolls over month and year ends.
 */
package com.zenrodex.fccx.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the screens show them: "yyyy-MM-dd", "MM-dd", "周五  10:00"; times in ms unless said.
 */
public class DateUtils {
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String getFormatDateTime(Date date, String pattern) {
        // Building the formatter here means no instance is shared between callers.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getFormatDateTime(Date date) {
        return getFormatDateTime(date, "yyyy-MM-dd");
    }

    public static String getYMDTime(long time) {
        return getFormatDateTime(new Date(time));
    }

    public static String getMDTime(long time) {
        return getFormatDateTime(new Date(time), "MM-dd");
    }

    /** The time sent to the server as get_time/return_time. */
    public static String getFormatDateStr(long time) {
        return getFormatDateTime(new Date(time), "yyyy-MM-dd HH:mm");
    }

    public static String getWeekandTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEKS. A
        // Friday at 10:00 gives "周五  10:00", with two spaces.
        return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1] + "  " + getFormatDateTime(date, "H:mm");
    }

    /** Today's weekday, 0 = Sunday … 6 = Saturday. */
    public static int getWeekIndex() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static Date getDateTime(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // A negative days value moves back in time. Crossing a month end rolls over, so the 31st
        // plus one day is the 1st of the next month.
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    public static String addDaysDateTime(Date date, int days) {
        return getFormatDateTime(getDateTime(date, days));
    }

    /** The moment months after the time (ms), in seconds. */
    public static long addMonthDateTime(long time, int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.MONTH, months);
        // When the target month is shorter, Calendar clamps the day, so a 31st plus one month in a
        // 30-day month lands on the 30th. Dividing by 1000 turns the result into seconds.
        return c.getTimeInMillis() / 1000;
    }

    /** "yyyy-MM-dd" and "H:mm" as ms. */
    public static long getTimeMillis(String date, String time) {
        try {
            // "H" accepts both "9:30" and "09:30". Text that cannot be parsed is rethrown as an
            // unchecked IllegalArgumentException.
            return new SimpleDateFormat("yyyy-MM-dd H:mm").parse(date + " " + time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
