/*
 * Holds one store's descriptive values: text fields, a list of image strings, a separate count
 * string and an int satisfaction value, each with a plain getter and setter.
 */
package com.zenrodex.fccx.bean;

import java.util.List;

public class StoreBean {

    private String store_name;
    private String store_address;
    private String store_uid;

    /**
     * The list is stored by reference with no copy and is null until setStore_imgs runs.
     */
    private List<String> store_imgs;
    /**
     * store_imgs_count is a separate String that is never computed from store_imgs, so the two can
     * disagree, e.g. a list of 3 entries with a count of "5".
     */
    private String store_imgs_count;
    private String store_open_time;
    private String store_master_tel;
    private String store_service;
    /**
     * An int, so an unset value reads as 0; the setter enforces no range.
     */
    private int store_satisfaction;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public String getStore_uid() {
        return store_uid;
    }

    public void setStore_uid(String store_uid) {
        this.store_uid = store_uid;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this store.
     */
    public List<String> getStore_imgs() {
        return store_imgs;
    }

    public void setStore_imgs(List<String> store_imgs) {
        this.store_imgs = store_imgs;
    }

    public String getStore_imgs_count() {
        return store_imgs_count;
    }

    public void setStore_imgs_count(String store_imgs_count) {
        this.store_imgs_count = store_imgs_count;
    }

    public String getStore_open_time() {
        return store_open_time;
    }

    public void setStore_open_time(String store_open_time) {
        this.store_open_time = store_open_time;
    }

    public String getStore_master_tel() {
        return store_master_tel;
    }

    public void setStore_master_tel(String store_master_tel) {
        this.store_master_tel = store_master_tel;
    }

    public String getStore_service() {
        return store_service;
    }

    public void setStore_service(String store_service) {
        this.store_service = store_service;
    }

    public int getStore_satisfaction() {
        return store_satisfaction;
    }

    public void setStore_satisfaction(int store_satisfaction) {
        this.store_satisfaction = store_satisfaction;
    }
}
