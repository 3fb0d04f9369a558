/*
 * Holds one order record as a mutable bean: flat fields for the buyer, car, supplier, schedule and
 * amounts, three nested static beans for pickup and return details and for the predicted and
 * actual time blocks, and a list of OrderFeeBean entries. Each accessor only reads or writes its
 * own field, so no setter depends on another and calls may come in any order. No constructor or
 * initializer assigns anything, so object fields are null and the int and double fields are 0
 * until set. The nested beans and the fee list are held by reference, so changes made through a
 * returned object show up in this order.
 */
package com.zenrodex.fccx.bean;

import java.util.List;

public class OrderBean {

    /**
     * The buyer fields are plain strings with no format check; whatever a setter receives, null
     * included, its getter returns unchanged.
     */
    private String buyer_mobile;
    private String buyer_name;
    private String buyer_cardnum;
    private String order_car_put;
    /**
     * The fields carry no annotations, so any mapping that matches on field names depends on these
     * exact spellings, underscores included.
     */
    private String order_sn;
    /**
     * Pickup time is kept as three separate strings (day, week, time) that the bean never joins or
     * validates, so a caller building one display value must combine them itself; the same split
     * repeats for return below and inside both nested schedule beans.
     */
    private String order_get_time_day;
    private String order_get_time_week;
    private String order_get_time_time;
    /**
     * Return time mirrors the pickup triple, and nothing checks that return falls after pickup.
     */
    private String order_return_time_day;
    private String order_return_time_week;
    private String order_return_time_time;
    /**
     * order_cart_id is a String, so ids compare by content with equals, not ==.
     */
    private String order_cart_id;
    private String order_cart_brand;
    private String order_cart_model;
    /**
     * The three _CN fields sit beside order_cart_brand and order_cart_model with no link between
     * them; setting one never updates the other.
     */
    private String order_cart_model_CN;
    private String order_cart_brand1_CN;
    private String order_cart_brand2_CN;
    private String order_cart_img;
    /**
     * Kept as an int, so an order read before setOrder_state runs reports 0 rather than null, and
     * a caller branching on the state cannot tell an unset value from a real 0.
     */
    private int order_state;
    private String order_supplier_name;
    /**
     * Unlike order_amount and the other fee fields below, which are strings, the paid amount is a
     * double; it defaults to 0.0 and is subject to binary floating-point rounding, e.g. 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double order_pay_amount;
    /**
     * Kept apart from order_get_time_day above; the bean stores both and never derives one from
     * the other.
     */
    private String order_get_day;
    private String pay_sn;
    /**
     * These three supplier strings are stored and returned exactly as given, with no parsing.
     */
    private String order_supplier_open_time;
    private String order_supplier_location;
    private String order_supplier_service;


    /**
     * A single nested object rather than flat fields; it is null until setTake_also runs, so
     * calling getTake_also().getGet_address() on an order without it throws NullPointerException.
     */
    private TakeAlsoBean take_also;

    /**
     * The fee breakdown is kept as strings, not numbers, so any arithmetic needs parsing by the
     * caller, and a null or non-numeric value passes through untouched.
     */
    private String order_amount;
    private String order_rpt_amount;
    private String order_license_fee;
    private String order_combo_amount;
    private String order_insurance_amount;

    /**
     * Further fee lines; null, not empty, until setExtra is called, and the stored list is the
     * caller's own reference with no copy.
     */
    private List<OrderFeeBean> extra;

    public String getOrder_cart_model_CN() {
        return order_cart_model_CN;
    }

    public void setOrder_cart_model_CN(String order_cart_model_CN) {
        this.order_cart_model_CN = order_cart_model_CN;
    }

    public String getOrder_cart_brand1_CN() {
        return order_cart_brand1_CN;
    }

    public void setOrder_cart_brand1_CN(String order_cart_brand1_CN) {
        this.order_cart_brand1_CN = order_cart_brand1_CN;
    }

    public String getOrder_cart_brand2_CN() {
        return order_cart_brand2_CN;
    }

    public void setOrder_cart_brand2_CN(String order_cart_brand2_CN) {
        this.order_cart_brand2_CN = order_cart_brand2_CN;
    }

    public String getOrder_supplier_location() {
        return order_supplier_location;
    }

    public void setOrder_supplier_location(String order_supplier_location) {
        this.order_supplier_location = order_supplier_location;
    }

    public String getOrder_supplier_service() {
        return order_supplier_service;
    }

    public void setOrder_supplier_service(String order_supplier_service) {
        this.order_supplier_service = order_supplier_service;
    }

    public String getOrder_cart_img() {
        return order_cart_img;
    }

    public void setOrder_cart_img(String order_cart_img) {
        this.order_cart_img = order_cart_img;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public double getOrder_pay_amount() {
        return order_pay_amount;
    }

    public void setOrder_pay_amount(double order_pay_amount) {
        this.order_pay_amount = order_pay_amount;
    }

    public String getOrder_get_day() {
        return order_get_day;
    }

    public void setOrder_get_day(String order_get_day) {
        this.order_get_day = order_get_day;
    }

    public String getOrder_supplier_name() {
        return order_supplier_name;
    }

    public void setOrder_supplier_name(String order_supplier_name) {
        this.order_supplier_name = order_supplier_name;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public String getOrder_car_put() {
        return order_car_put;
    }

    public void setOrder_car_put(String order_car_put) {
        this.order_car_put = order_car_put;
    }


    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_get_time_day() {
        return order_get_time_day;
    }

    public void setOrder_get_time_day(String order_get_time_day) {
        this.order_get_time_day = order_get_time_day;
    }

    public String getOrder_get_time_week() {
        return order_get_time_week;
    }

    public void setOrder_get_time_week(String order_get_time_week) {
        this.order_get_time_week = order_get_time_week;
    }

    public String getOrder_get_time_time() {
        return order_get_time_time;
    }

    public void setOrder_get_time_time(String order_get_time_time) {
        this.order_get_time_time = order_get_time_time;
    }

    public String getOrder_return_time_day() {
        return order_return_time_day;
    }

    public void setOrder_return_time_day(String order_return_time_day) {
        this.order_return_time_day = order_return_time_day;
    }

    public String getOrder_return_time_week() {
        return order_return_time_week;
    }

    public void setOrder_return_time_week(String order_return_time_week) {
        this.order_return_time_week = order_return_time_week;
    }

    public String getOrder_return_time_time() {
        return order_return_time_time;
    }

    public void setOrder_return_time_time(String order_return_time_time) {
        this.order_return_time_time = order_return_time_time;
    }

    public String getOrder_cart_id() {
        return order_cart_id;
    }

    public void setOrder_cart_id(String order_cart_id) {
        this.order_cart_id = order_cart_id;
    }

    public String getOrder_cart_brand() {
        return order_cart_brand;
    }

    public void setOrder_cart_brand(String order_cart_brand) {
        this.order_cart_brand = order_cart_brand;
    }

    public String getOrder_cart_model() {
        return order_cart_model;
    }

    public void setOrder_cart_model(String order_cart_model) {
        this.order_cart_model = order_cart_model;
    }

    public String getOrder_supplier_open_time() {
        return order_supplier_open_time;
    }

    public void setOrder_supplier_open_time(String order_supplier_open_time) {
        this.order_supplier_open_time = order_supplier_open_time;
    }

    public TakeAlsoBean getTake_also() {
        return take_also;
    }

    public void setTake_also(TakeAlsoBean take_also) {
        this.take_also = take_also;
    }

    /**
     * Groups the pickup side and the return side as two parallel sets of three strings each (type,
     * address title, address); the getters return exactly what was set.
     */
    public static class TakeAlsoBean {

        /**
         * get_tpye and return_tpye are used as they stand; each holds whatever string was set,
         * with no check against a fixed set of values.
         */
        private String get_tpye;
        private String get_address_title;
        private String get_address;
        private String return_tpye;
        private String return_address_title;
        private String return_address;

        public String getGet_tpye() {
            return get_tpye;
        }

        public void setGet_tpye(String get_tpye) {
            this.get_tpye = get_tpye;
        }

        public String getGet_address_title() {
            return get_address_title;
        }

        public void setGet_address_title(String get_address_title) {
            this.get_address_title = get_address_title;
        }

        public String getGet_address() {
            return get_address;
        }

        public void setGet_address(String get_address) {
            this.get_address = get_address;
        }

        public String getReturn_tpye() {
            return return_tpye;
        }

        public void setReturn_tpye(String return_tpye) {
            this.return_tpye = return_tpye;
        }

        public String getReturn_address_title() {
            return return_address_title;
        }

        public void setReturn_address_title(String return_address_title) {
            this.return_address_title = return_address_title;
        }

        public String getReturn_address() {
            return return_address;
        }

        public void setReturn_address(String return_address) {
            this.return_address = return_address;
        }
    }

    /**
     * The predicted and actual schedules are separate nested objects, both null until their
     * setters run; they are declared after the nested classes, but field position has no effect on
     * behaviour.
     */
    private OrderPredictArrayBean order_predict_array;
    private OrderRealityArrayBean order_reality_array;

    /**
     * Predicted schedule: each side has a long timestamp plus day, week and time strings, with a
     * day string between them; nothing keeps a timestamp and its strings in agreement, so setting
     * one leaves the others unchanged.
     */
    public static class OrderPredictArrayBean {

        /**
         * A long, so an unset timestamp reads as 0 rather than null.
         */
        private long get_time_timestamp;
        private String get_time_day;
        private String get_time_week;
        private String get_time_time;
        /**
         * Stored as given like the other text values; the bean does not compute it from the two
         * timestamps.
         */
        private String day;
        private long return_time_timestamp;
        private String return_time_day;
        private String return_time_week;
        private String return_time_time;

        public String getGet_time_day() {
            return get_time_day;
        }

        public void setGet_time_day(String get_time_day) {
            this.get_time_day = get_time_day;
        }

        public String getGet_time_week() {
            return get_time_week;
        }

        public void setGet_time_week(String get_time_week) {
            this.get_time_week = get_time_week;
        }

        public String getGet_time_time() {
            return get_time_time;
        }

        public void setGet_time_time(String get_time_time) {
            this.get_time_time = get_time_time;
        }

        public long getGet_time_timestamp() {
            return get_time_timestamp;
        }

        public void setGet_time_timestamp(long get_time_timestamp) {
            this.get_time_timestamp = get_time_timestamp;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getReturn_time_day() {
            return return_time_day;
        }

        public void setReturn_time_day(String return_time_day) {
            this.return_time_day = return_time_day;
        }

        public String getReturn_time_week() {
            return return_time_week;
        }

        public void setReturn_time_week(String return_time_week) {
            this.return_time_week = return_time_week;
        }

        public String getReturn_time_time() {
            return return_time_time;
        }

        public void setReturn_time_time(String return_time_time) {
            this.return_time_time = return_time_time;
        }

        public long getReturn_time_timestamp() {
            return return_time_timestamp;
        }

        public void setReturn_time_timestamp(long return_time_timestamp) {
            this.return_time_timestamp = return_time_timestamp;
        }
    }

    /**
     * Actual schedule: same shape as OrderPredictArrayBean, but the time strings use get_true_ and
     * return_true_ names and both timestamps are Strings, not longs, so code moving a value
     * between the two beans must convert it.
     */
    public static class OrderRealityArrayBean {

        /**
         * A String, unlike the long in OrderPredictArrayBean, so an unset value reads as null
         * here, not 0.
         */
        private String get_time_timestamp;
        private String get_true_time_day;
        private String get_true_time_week;
        private String get_true_time_time;
        private String day;
        private String return_time_timestamp;
        private String return_true_time_day;
        private String return_true_time_week;
        private String return_true_time_time;

        public String getGet_true_time_day() {
            return get_true_time_day;
        }

        public void setGet_true_time_day(String get_true_time_day) {
            this.get_true_time_day = get_true_time_day;
        }

        public String getGet_true_time_week() {
            return get_true_time_week;
        }

        public void setGet_true_time_week(String get_true_time_week) {
            this.get_true_time_week = get_true_time_week;
        }

        public String getGet_true_time_time() {
            return get_true_time_time;
        }

        public void setGet_true_time_time(String get_true_time_time) {
            this.get_true_time_time = get_true_time_time;
        }

        /**
         * Returns the timestamp text as stored; no parsing is done, so an empty or non-numeric
         * value comes back unchanged.
         */
        public String getGet_time_timestamp() {
            return get_time_timestamp;
        }

        public void setGet_time_timestamp(String get_time_timestamp) {
            this.get_time_timestamp = get_time_timestamp;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getReturn_true_time_day() {
            return return_true_time_day;
        }

        public void setReturn_true_time_day(String return_true_time_day) {
            this.return_true_time_day = return_true_time_day;
        }

        public String getReturn_true_time_week() {
            return return_true_time_week;
        }

        public void setReturn_true_time_week(String return_true_time_week) {
            this.return_true_time_week = return_true_time_week;
        }

        public String getReturn_true_time_time() {
            return return_true_time_time;
        }

        public void setReturn_true_time_time(String return_true_time_time) {
            this.return_true_time_time = return_true_time_time;
        }

        public String getReturn_time_timestamp() {
            return return_time_timestamp;
        }

        public void setReturn_time_timestamp(String return_time_timestamp) {
            this.return_time_timestamp = return_time_timestamp;
        }
    }

    /**
     * Returns the stored nested object itself, so edits through it change this order.
     */
    public OrderPredictArrayBean getOrder_predict_array() {
        return order_predict_array;
    }

    public void setOrder_predict_array(OrderPredictArrayBean order_predict_array) {
        this.order_predict_array = order_predict_array;
    }

    public OrderRealityArrayBean getOrder_reality_array() {
        return order_reality_array;
    }

    public void setOrder_reality_array(OrderRealityArrayBean order_reality_array) {
        this.order_reality_array = order_reality_array;
    }

    /**
     * Returns the string as stored; adding it to the double from getOrder_pay_amount needs parsing
     * first.
     */
    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_rpt_amount() {
        return order_rpt_amount;
    }

    public void setOrder_rpt_amount(String order_rpt_amount) {
        this.order_rpt_amount = order_rpt_amount;
    }

    public String getOrder_license_fee() {
        return order_license_fee;
    }

    public void setOrder_license_fee(String order_license_fee) {
        this.order_license_fee = order_license_fee;
    }

    public String getOrder_combo_amount() {
        return order_combo_amount;
    }

    public void setOrder_combo_amount(String order_combo_amount) {
        this.order_combo_amount = order_combo_amount;
    }

    public String getOrder_insurance_amount() {
        return order_insurance_amount;
    }

    public void setOrder_insurance_amount(String order_insurance_amount) {
        this.order_insurance_amount = order_insurance_amount;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public String getBuyer_mobile() {
        return buyer_mobile;
    }

    public void setBuyer_mobile(String buyer_mobile) {
        this.buyer_mobile = buyer_mobile;
    }

    /**
     * Returns the stored string as given, with no format check or change.
     */
    public String getBuyer_cardnum() {

        return buyer_cardnum;
    }

    public void setBuyer_cardnum(String buyer_cardnum) {
        this.buyer_cardnum = buyer_cardnum;
    }

    /**
     * Returns the same list instance passed to setExtra, or null; adding to it changes this
     * order's fee list.
     */
    public List<OrderFeeBean> getExtra() {
        return extra;
    }

    public void setExtra(List<OrderFeeBean> extra) {
        this.extra = extra;
    }
}
