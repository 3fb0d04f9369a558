/*
 * Holds one extra fee line as a name and a price, both strings returned as set; OrderBean keeps a
 * list of these.
 */
package com.zenrodex.fccx.bean;

public class OrderFeeBean  {

    private String extra_name;
    private String extra_price;


    public String getExtra_name() {
        return extra_name;
    }

    public void setExtra_name(String extra_name) {
        this.extra_name = extra_name;
    }

    public String getExtra_price() {
        return extra_price;
    }

    public void setExtra_price(String extra_price) {
        this.extra_price = extra_price;
    }
}
