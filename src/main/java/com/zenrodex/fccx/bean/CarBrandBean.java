package com.zenrodex.fccx.bean;

/**
 * A brand or a model of the long-term rental lists.
 */
public class CarBrandBean {
    private String id;
    private String brandname;

    public String getId() {
        return id;
    }

    public String getBrandname() {
        return brandname;
    }
}
