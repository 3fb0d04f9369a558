package com.zenrodex.fccx.bean;

/**
 * A car category; its title is the tab text (toString).
 */
public class CarTypeBean {
    private int id;
    private String title;

    public CarTypeBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return title;
    }
}
