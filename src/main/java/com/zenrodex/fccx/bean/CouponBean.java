/*
 * Holds one coupon's id, title, amount, start and end times and one more text field, each as a
 * String with a plain getter and setter.
 */
package com.zenrodex.fccx.bean;

public class CouponBean {
    private String discount_id;
    private String discount_title;
    /**
     * The amount is also a String and must be parsed before any arithmetic.
     */
    private String discount_money;
    /**
     * Both time fields are plain Strings, so their format is whatever the source supplies, and
     * comparing or ordering them needs parsing first.
     */
    private String discount_strattime;
    private String discount_overtime;
    private String discount_play;

    public String getDiscount_id() {
        return discount_id;
    }

    public void setDiscount_id(String discount_id) {
        this.discount_id = discount_id;
    }

    public String getDiscount_title() {
        return discount_title;
    }

    public void setDiscount_title(String discount_title) {
        this.discount_title = discount_title;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public void setDiscount_money(String discount_money) {
        this.discount_money = discount_money;
    }

    public String getDiscount_strattime() {
        return discount_strattime;
    }

    public void setDiscount_strattime(String discount_strattime) {
        this.discount_strattime = discount_strattime;
    }

    public String getDiscount_overtime() {
        return discount_overtime;
    }

    public void setDiscount_overtime(String discount_overtime) {
        this.discount_overtime = discount_overtime;
    }

    public String getDiscount_play() {
        return discount_play;
    }

    public void setDiscount_play(String discount_play) {
        this.discount_play = discount_play;
    }
}
