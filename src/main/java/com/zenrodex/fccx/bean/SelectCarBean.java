/*
 * Holds one selectable car's text values, all as strings, and can be written with Java
 * serialization because it implements Serializable and every field is a String. Each accessor
 * plainly reads or writes its own field except getCart_img, which prefers cart_pic over cart_img.
 */
package com.zenrodex.fccx.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class SelectCarBean implements Serializable {

    /**
     * cart_pic takes priority over cart_img in getCart_img whenever it is non-empty.
     */
    private String cart_pic;

    private String cart_id;
    private String cart_name;
    private String cart_spec;
    private String cart_mtfday;
    private String cart_satday;
    private String cart_sunday;
    private String cart_img;
    /**
     * Prices are strings, so comparing or summing them needs parsing by the caller.
     */
    private String cart_money;

    private String cart_supplier;

    public String getCart_pic() {
        return cart_pic;
    }

    public String getCart_supplier() {
        return cart_supplier;
    }

    public void setCart_supplier(String cart_supplier) {
        this.cart_supplier = cart_supplier;
    }

    public String getCart_money() {
        return cart_money;
    }

    public void setCart_money(String cart_money) {
        this.cart_money = cart_money;
    }

    public void setCart_pic(String cart_pic) {
        this.cart_pic = cart_pic;
    }

    private String cart_givenMoney;

    public String getCart_givenMoney() {
        return cart_givenMoney;
    }

    public void setCart_givenMoney(String cart_givenMoney) {
        this.cart_givenMoney = cart_givenMoney;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getCart_name() {
        return cart_name;
    }

    public void setCart_name(String cart_name) {
        this.cart_name = cart_name;
    }

    public String getCart_spec() {
        return cart_spec;
    }

    public void setCart_spec(String cart_spec) {
        this.cart_spec = cart_spec;
    }

    public String getCart_mtfday() {
        return cart_mtfday;
    }

    public void setCart_mtfday(String cart_mtfday) {
        this.cart_mtfday = cart_mtfday;
    }

    public String getCart_satday() {
        return cart_satday;
    }

    public void setCart_satday(String cart_satday) {
        this.cart_satday = cart_satday;
    }

    public String getCart_sunday() {
        return cart_sunday;
    }

    public void setCart_sunday(String cart_sunday) {
        this.cart_sunday = cart_sunday;
    }

    /**
     * Falls back to cart_img only when cart_pic is null or empty (TextUtils.isEmpty checks both):
     * cart_pic "" with cart_img "a.png" gives "a.png", while cart_pic "b.png" gives "b.png"
     * whatever cart_img holds, and a cart_pic of " " counts as non-empty. So setCart_img followed
     * by getCart_img may not return the value just set.
     */
    public String getCart_img() {

        return TextUtils.isEmpty(cart_pic) ? cart_img : cart_pic;
    }

    public void setCart_img(String cart_img) {
        this.cart_img = cart_img;
    }
}
