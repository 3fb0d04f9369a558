/*
 * One letter group of the city list. en is the heading letter and list holds the cities under it,
 * each ListBean carrying an id, a display title and a region id. SelectCityAdapter uses en as the
 * group text and city_title as each child's text.
 */
package com.zenrodex.fccx.bean;

import java.util.List;

/**
 * 城市分组: the cities whose names start with the letter en (upper case).
 */
public class City {
    private String en;
    private List<ListBean> list;

    public String getEn() {
        return en;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String city_id;
        private String city_title;
        private String city_region_id;

        public String getCity_id() {
            return city_id;
        }

        public String getCity_title() {
            return city_title;
        }

        public String getCity_region_id() {
            return city_region_id;
        }
    }
}
