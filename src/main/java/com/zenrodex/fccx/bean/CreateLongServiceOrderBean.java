/*
 * Mutable holder for one long-term rental request, filled field by field through its setters. It
 * is Serializable, so it can be passed whole between components. Every field is a String,
 * including the car count and the times, so any parsing or checking is left to the code that sets
 * or reads them.
 */
package com.zenrodex.fccx.bean;

import java.io.Serializable;

/**
 * A long-term rental request, filled by LongServiceActivity and ContactInfoActivity.
 */
public class CreateLongServiceOrderBean implements Serializable {
    /**
     * Id of the chosen city, null until setCityId is called.
     */
    private String cityId;
    /**
     * Pick-up and return times are plain strings, and this class does not check that returnTime
     * comes after getTime.
     */
    private String getTime;
    private String returnTime;
    private String brandProduct;
    private String brandType;
    /**
     * The number of cars is kept as text, such as "3". Nothing here checks that it is numeric or
     * positive.
     */
    private String carNum;
    private String companyName;
    private String companyUser;
    private String phone;
    /**
     * Free-text remarks. Like every field here, it stays null until its setter runs.
     */
    private String supplement;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public String getBrandProduct() {
        return brandProduct;
    }

    public void setBrandProduct(String brandProduct) {
        this.brandProduct = brandProduct;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyUser() {
        return companyUser;
    }

    public void setCompanyUser(String companyUser) {
        this.companyUser = companyUser;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSupplement() {
        return supplement;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }
}
