package com.zenrodex.fccx.bean;

/**
 * The basic insurance of a car, a flat amount as text.
 */
public class InsuranceBean {
    private String insurance;

    public String getInsurance() {
        return insurance;
    }
}
