/*
 * Read-only holder of four renter strings: name, mobile, card type and card number. With no setter
 * or constructor, its fields are only read in this class, never written.
 */
package com.zenrodex.fccx.bean;

/**
 * The renter shown on the order confirmation.
 */
public class BuyerBean {
    private String buyer_name;
    private String buyer_mobile;
    private String buyer_card_type;
    private String buyer_cardnum;

    public String getBuyer_name() {
        return buyer_name;
    }

    public String getBuyer_mobile() {
        return buyer_mobile;
    }

    public String getBuyer_card_type() {
        return buyer_card_type;
    }

    public String getBuyer_cardnum() {
        return buyer_cardnum;
    }
}
