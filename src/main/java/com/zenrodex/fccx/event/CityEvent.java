package com.zenrodex.fccx.event;

/**
 * 选择城市: posted by SelectCityActivity with the city picked (its id is not kept: no subscriber reads it).
 */
public class CityEvent {
    private String city_title;
    private String city_region_id;

    public CityEvent(String city_id, String city_title, String city_region_id) {
        this.city_title = city_title;
        this.city_region_id = city_region_id;
    }

    public String getCity_title() {
        return city_title;
    }

    public String getCity_region_id() {
        return city_region_id;
    }
}
