/*
 * Event reporting a payment outcome: which channel was used, given by one of the three type_
 * constants, and whether it succeeded.
 */
package com.zenrodex.fccx.event;

public class PayResultEvent {
    public static final int type_AliPay = 0;
    public static final int type_WeChat = 1;
    public static final int type_UnionPay = 2;

    public int type;
    public boolean isSucc;

    public PayResultEvent(int type, boolean isSucc) {
        this.type = type;
        this.isSucc = isSucc;
    }

    @Override
    public String toString() {
        return "PayResultBean{" +
                "type=" + type +
                ", isSucc=" + isSucc +
                '}';
    }
}
