/*
 * Collects the choices for a new rental order as they are filled in: pick-up and return type,
 * address and time, the chosen car and its id, the package, extras, store, and day and price text.
 * It is Serializable, so the whole order, nested car included, can go through Java serialization.
 * All fields change through plain setters with no checks between them. Only getCombo_id alters
 * what it returns, and order_from starts as "1" rather than null.
 */
package com.zenrodex.fccx.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * renaming fields makes copies serialized before the change fail to read back.
 */
public class CreateOrderBean implements Serializable {
    //取车类型
    private String get_tpye;
    //取车位置
    private String get_detail_address;
    //取车定位
    private String get_address;
    //取车用车时间 时间戳
    private long get_time;
    //还车类型
    private String return_tpye;
    //还车定位
    private String return_address;
    private String return_detail_address;
    //还车用车时间 时间戳
    private long return_time;
    //选择车型的ID
    private String car_id;
    private String rpt_id;
    //套餐ID
    private String combo_id;
    //套餐钱
    private String combo_fee;
    //额外服务
    private String extra_str;
    //订单来源
    private String order_from="1";

    private String storeId;

    private String storeName;

    /**
     * Serialized with the order, so SelectCarBean must itself be Serializable whenever this is
     * non-null, or writing the order throws NotSerializableException.
     */
    private SelectCarBean carBean;

    /**
     * Day count and price are Strings, so any arithmetic on them needs parsing first.
     */
    private String rentDays;
    private String true_price;

    public String getCombo_fee() {
        return combo_fee;
    }

    public void setCombo_fee(String combo_fee) {
        this.combo_fee = combo_fee;
    }

    public String getGet_detail_address() {
        return get_detail_address;
    }

    public void setGet_detail_address(String get_detail_address) {
        this.get_detail_address = get_detail_address;
    }

    public String getReturn_detail_address() {
        return return_detail_address;
    }

    public void setReturn_detail_address(String return_detail_address) {
        this.return_detail_address = return_detail_address;
    }

    public String getCombo_id() {
        // Empty and null both come back as "", so callers never see null here, while toString
        // still shows the raw null for an unset id.
        return TextUtils.isEmpty(combo_id)?"":combo_id;
    }

    public void setCombo_id(String combo_id) {
        this.combo_id = combo_id;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getRentDays() {
        return rentDays;
    }

    public void setRentDays(String rentDays) {
        this.rentDays = rentDays;
    }

    public String getTrue_price() {
        return true_price;
    }

    public void setTrue_price(String true_price) {
        this.true_price = true_price;
    }

    public String getGet_tpye() {
        return get_tpye;
    }

    public void setGet_tpye(String get_tpye) {
        this.get_tpye = get_tpye;
    }

    public String getGet_address() {
        return get_address;
    }

    public void setGet_address(String get_address) {
        this.get_address = get_address;
    }

    /**
     * Both times are longs, so an order that never had them set reports 0 rather than null.
     */
    public long getGet_time() {
        return get_time;
    }

    public void setGet_time(long get_time) {
        this.get_time = get_time;
    }

    public String getReturn_tpye() {
        return return_tpye;
    }

    public void setReturn_tpye(String return_tpye) {
        this.return_tpye = return_tpye;
    }

    public String getReturn_address() {
        return return_address;
    }

    public void setReturn_address(String return_address) {
        this.return_address = return_address;
    }

    public long getReturn_time() {
        return return_time;
    }

    public void setReturn_time(long return_time) {
        this.return_time = return_time;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getRpt_id() {
        return rpt_id;
    }

    public void setRpt_id(String rpt_id) {
        this.rpt_id = rpt_id;
    }

    public String getExtra_str() {
        return extra_str;
    }

    public void setExtra_str(String extra_str) {
        this.extra_str = extra_str;
    }

    /**
     * Returns "1" until setOrder_from replaces it, because the field is initialised with that
     * value; passing null to the setter does not restore it.
     */
    public String getOrder_from() {
        return order_from;
    }

    public void setOrder_from(String order_from) {
        this.order_from = order_from;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public SelectCarBean getCarBean() {
        return carBean;
    }

    public void setCarBean(SelectCarBean carBean) {
        this.carBean = carBean;
    }

    @Override
    public String toString() {
        // Prints raw fields rather than getters and nests carBean through its own toString. For
        // example, an empty combo_id shows as combo_id='' and an unset one as combo_id='null'.
        return "CreateOrderBean{" +
                "get_tpye='" + get_tpye + '\'' +
                ", get_detail_address='" + get_detail_address + '\'' +
                ", get_address='" + get_address + '\'' +
                ", get_time=" + get_time +
                ", return_tpye='" + return_tpye + '\'' +
                ", return_address='" + return_address + '\'' +
                ", return_detail_address='" + return_detail_address + '\'' +
                ", return_time=" + return_time +
                ", car_id='" + car_id + '\'' +
                ", rpt_id='" + rpt_id + '\'' +
                ", combo_id='" + combo_id + '\'' +
                ", combo_fee='" + combo_fee + '\'' +
                ", extra_str='" + extra_str + '\'' +
                ", storeId='" + storeId + '\'' +
                ", storeName='" + storeName + '\'' +
                ", order_from='" + order_from + '\'' +
                ", carBean=" + carBean +
                ", rentDays='" + rentDays + '\'' +
                ", true_price='" + true_price + '\'' +

                '}';
    }
}
