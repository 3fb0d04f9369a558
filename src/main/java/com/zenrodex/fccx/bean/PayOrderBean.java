/*
 * Carries an order to pay from one screen to the next: the order number, the payment number and
 * the amount due. Because it is Serializable it can travel in an Intent extra, so any field added
 * must be serializable too.
 */
package com.zenrodex.fccx.bean;

import java.io.Serializable;

/**
 * The order to pay: what Createorder/create answers, handed on as an extra.
 */
public class PayOrderBean implements Serializable {
    private String order_sn;
    private String pay_sn;
    /**
     * The amount is a double in whatever unit the server sends; nothing here rounds it.
     */
    private double order_pay_amount;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public double getOrder_pay_amount() {
        return order_pay_amount;
    }

    public void setOrder_pay_amount(double order_pay_amount) {
        this.order_pay_amount = order_pay_amount;
    }
}
