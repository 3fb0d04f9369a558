/* Stand-in for the app's price calendar of the DatePicker library (see views.DatePicker): a day's price by weekday. */
package cn.aigestudio.datepicker.bizs.calendars;

import java.util.Calendar;

public class DPMoneyCalendar extends DPCalendar {
    private final String sun, sat, other;

    public DPMoneyCalendar(String sun, String sat, String other) {
        this.sun = sun;
        this.sat = sat;
        this.other = other;
    }

    @Override
    public String getDayText(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        int week = c.get(Calendar.DAY_OF_WEEK);
        return week == Calendar.SUNDAY ? sun : week == Calendar.SATURDAY ? sat : other;
    }
}
