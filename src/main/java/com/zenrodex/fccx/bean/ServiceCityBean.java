/*
 * Holds a city id and brand values as four independent strings; each getter returns what its
 * setter stored, null before that, and no field is derived from another.
 */
package com.zenrodex.fccx.bean;

public class ServiceCityBean {
    private String city_id;
    private String brand;
    //车辆品牌
    private String brandType;

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getSelectBrandId() {
        return selectBrandId;
    }

    public void setSelectBrandId(String selectBrandId) {
        this.selectBrandId = selectBrandId;
    }

    /**
     * Declared after its accessors; field position does not change behaviour.
     */
    private String selectBrandId;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
