package com.zenrodex.fccx.bean;

/**
 * A store's opening hours, "H:mm" or "HH:mm".
 */
public class BusinessHours {
    private String open_time;
    private String end_time;

    public String getOpen_time() {
        return open_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
