/* Stand-in for the DatePicker library's calendars (see views.DatePicker): the text shown under a day. */
package cn.aigestudio.datepicker.bizs.calendars;

public abstract class DPCalendar {
    /** The text under the day; month 1-12. */
    public abstract String getDayText(int year, int month, int day);
}
