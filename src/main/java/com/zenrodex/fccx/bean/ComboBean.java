/*
 * Holds one package option with plain accessors: an id, a day count as an int that reads 0 when
 * unset, and a fee kept as a String, so arithmetic on the fee needs parsing first.
 */
package com.zenrodex.fccx.bean;

public class ComboBean {
    private String combo_id;
    private int combo_day;
    private String combo_fee;

    public String getCombo_id() {
        return combo_id;
    }

    public void setCombo_id(String combo_id) {
        this.combo_id = combo_id;
    }

    public int getCombo_day() {
        return combo_day;
    }

    public void setCombo_day(int combo_day) {
        this.combo_day = combo_day;
    }

    public String getCombo_fee() {
        return combo_fee;
    }

    public void setCombo_fee(String combo_fee) {
        this.combo_fee = combo_fee;
    }
}
