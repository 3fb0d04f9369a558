/*
 * Mutable holder for one car's Bluetooth and status data: identifiers, two plate strings, door and
 * go status, battery level, range and an image, each with a plain getter and setter. Every value
 * except the battery is kept as a String, so callers parse or compare text themselves.
 */
package com.zenrodex.fccx.bean;

public class BlueToothCarBean {
    private String ios_uuid;
    private String bluetooth_no;
    private String e_car_lpn;
    private String door_status;
    private String go_status;
    /**
     * The one numeric field: left unset, it reads 0.0 rather than null, so a missing value looks
     * the same as a zero reading.
     */
    private double rest_battery;
    private String endurance_mileage;
    private String cart_img;
    /**
     * Held apart from e_car_lpn; each has its own setter, and setting one leaves the other
     * unchanged.
     */
    private String carLpn;
    private String cart_CN;

    public String getCart_img() {
        return cart_img;
    }

    public void setCart_img(String cart_img) {
        this.cart_img = cart_img;
    }

    public String getDoor_status() {
        return door_status;
    }

    public void setDoor_status(String door_status) {
        this.door_status = door_status;
    }

    public String getGo_status() {
        return go_status;
    }

    public void setGo_status(String go_status) {
        this.go_status = go_status;
    }

    public String getE_car_lpn() {
        return e_car_lpn;
    }

    public void setE_car_lpn(String e_car_lpn) {
        this.e_car_lpn = e_car_lpn;
    }

    public String getBluetooth_no() {
        return bluetooth_no;
    }

    public void setBluetooth_no(String bluetooth_no) {
        this.bluetooth_no = bluetooth_no;
    }

    public String getIos_uuid() {
        return ios_uuid;
    }

    public void setIos_uuid(String ios_uuid) {
        this.ios_uuid = ios_uuid;
    }

    public double getRest_battery() {
        return rest_battery;
    }

    public void setRest_battery(double rest_battery) {
        this.rest_battery = rest_battery;
    }

    public String getEndurance_mileage() {
        return endurance_mileage;
    }

    public void setEndurance_mileage(String endurance_mileage) {
        this.endurance_mileage = endurance_mileage;
    }

    public String getCarLpn() {
        return carLpn;
    }

    public void setCarLpn(String carLpn) {
        this.carLpn = carLpn;
    }

    public String getCart_CN() {
        return cart_CN;
    }

    public void setCart_CN(String cart_CN) {
        this.cart_CN = cart_CN;
    }
}
