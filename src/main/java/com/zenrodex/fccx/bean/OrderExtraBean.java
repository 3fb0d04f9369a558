package com.zenrodex.fccx.bean;

/**
 * An optional extra of an order, priced per day; check is the screen's own state.
 */
public class OrderExtraBean extends OrderFeeBean {
    private String id;
    private String extra_title;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getExtra_title() {
        return extra_title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
