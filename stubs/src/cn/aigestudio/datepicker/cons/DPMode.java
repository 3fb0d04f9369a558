/* Stand-in for the DatePicker library's pick modes (see views.DatePicker): SINGLE picks one day. */
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    SINGLE
}
