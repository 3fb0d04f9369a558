package com.zenrodex.fccx.bean;

/**
 * A charging pile or a rescue point. address is kept as whatever the JSON holds (text, or an empty
 * array); location is "longitude,latitude".
 */
public class CharingBean {
    private String name;
    private Object address;
    private String location;

    public String getName() {
        return name;
    }

    public Object getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }
}
