/* Stand-in for the DatePicker library's calendar manager (see views.DatePicker): holds the calendar the pickers show. */
package cn.aigestudio.datepicker.bizs.calendars;

public class DPCManager {
    private static final DPCManager INSTANCE = new DPCManager();
    private DPCalendar calendar;

    public static DPCManager getInstance() {
        return INSTANCE;
    }

    public void initCalendar(DPCalendar calendar) {
        this.calendar = calendar;
    }

    public DPCalendar getCalendar() {
        return calendar;
    }
}
