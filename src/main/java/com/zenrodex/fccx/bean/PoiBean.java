package com.zenrodex.fccx.bean;

/**
 * A place near the device; the one picked for door delivery is posted on EventBus.
 */
public class PoiBean {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
