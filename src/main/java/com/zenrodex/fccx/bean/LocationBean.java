package com.zenrodex.fccx.bean;

/**
 * The city of a point (CityList/atuser, find=addressComponent), spelt as the location service spells it.
 */
public class LocationBean {
    private String city;
    private String city_region_id;

    public String getCity() {
        return city;
    }

    public String getCity_region_id() {
        return city_region_id;
    }
}
