/*
 * Builds the parameter maps for requests to OkUtils.base_php, with one method per server action.
 * Each method starts from getBaseParams, which puts the controller under c and the action under a
 * in a new HashMap. It then adds that action's fields, all as strings, with numbers turned to text
 * by concatenation. OkUtils.httpBase later adds m and token to a map passed to it, so the maps
 * here never set those keys.
 */
package com.zenrodex.fccx.http;

import android.text.TextUtils;

import com.zenrodex.fccx.adapter.OrderAdapter;
import com.zenrodex.fccx.bean.CreateLongServiceOrderBean;

import java.util.HashMap;
import java.util.Map;

public class PhpParamsUtils {

    /**
     * Created lazily by getInstances; the class has no instance fields, so every caller shares a
     * stateless object.
     */
    private static PhpParamsUtils instances;

    public static PhpParamsUtils getInstances() {
        if (instances == null) {
            instances = new PhpParamsUtils();
        }
        return instances;
    }

    /**
     * 获取BaseParams
     *
     * @param control
     * @param method
     * @return
     */
    public Map<String, String> getBaseParams(String control, String method) {
        // Returns a new map on each call, so one request's extra keys, including the m and token
        // OkUtils adds, never leak into another. With control Login and method login it starts as
        // {c=Login, a=login}.
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", control);
        params.put("a", method);
        return params;
    }

    /**
     * 用户注册Params
     *
     * @param mobile
     * @param code
     * @param id
     * @param imei
     * @param lat
     * @param lng
     * @return
     */
    public Map<String, String> getRegisterParams(String mobile, String code, String id, String imei, double lat, double lng) {
        // Doubles are turned into text by concatenation, so lat 12.5 is sent as 12.5. form is
        // fixed at 1 rather than taken from the caller.
        Map<String, String> params = getBaseParams("Register", "register");
        params.put("mobile", mobile);
        params.put("register_smc", code);
        params.put("form", "1");
        params.put("id", id);
        params.put("imei", imei);
        params.put("lat", "" + lat);
        params.put("lng", "" + lng);
        return params;
    }

    /**
     * 登录
     *
     * @param mobile
     * @param code
     * @return
     */
    public Map<String, String> getLoginParams(String mobile, String code) {
        // The code goes out under login_smc here, but under register_smc in getRegisterParams and
        // under smc in the UserSettings methods.
        Map<String, String> params = getBaseParams("Login", "login");
        params.put("mobile", mobile);
        params.put("login_smc", code);
        return params;
    }

    /**
     * *获取短信验证码
     *
     * @param mobile
     * @param type
     * @return
     */
    public Map<String, String> getSnsParams(String mobile, String type) {
        // type is passed through unchanged; this class gives it no fixed values.
        Map<String, String> params = getBaseParams("Smc", "send");
        params.put("mobile", mobile);
        params.put("type", type);
        return params;
    }

    /**
     * 验证旧手机  发送验证码
     *
     * @param mobile
     * @param smc
     * @return
     */
    public Map<String, String> verification(String mobile, String smc) {
        // Carries the old mobile and its code to UserSettings editOldPaw; setPhone below uses
        // editNewPaw with both numbers.
        Map<String, String> params = getBaseParams("UserSettings", "editOldPaw");
        params.put("mobile", mobile);
        params.put("smc", smc);
        return params;
    }

    /**
     * 验证新手机
     *
     * @param newmobile
     * @param oldmobile
     * @param smc
     * @return
     */
    public Map<String, String> setPhone(String newmobile, String oldmobile, String smc) {
        Map<String, String> params = getBaseParams("UserSettings", "editNewPaw");
        params.put("newmobile", newmobile);
        params.put("oldmobile", oldmobile);
        params.put("smc", smc);
        return params;
    }


    /**
     * 意见反馈
     *
     * @param content
     * @param relation
     * @return
     */
    public Map<String, String> opinion(String content, String relation) {
        Map<String, String> params = getBaseParams("Feedback", "write");
        params.put("content", content);
        params.put("relation", relation);
        return params;
    }


    /**
     * 查看紧急联系人
     *
     * @return
     */
    public Map<String, String> getContacts() {
        // Sends only c and a; no other keys are set here.
        return getBaseParams("Emergency", "contacts");
    }

    /**
     * 添加紧急联系人
     *
     * @param relation
     * @param mobile
     * @return
     */
    public Map<String, String> addContacts(String relation, String mobile) {
        // Same keys as modifyContacts except id, which only the edit action receives.
        Map<String, String> params = getBaseParams("Emergency", "addinfo");
        params.put("mobile", mobile);
        params.put("relation", relation);
        return params;
    }

    /**
     * 修改紧急联系人
     *
     * @param relation
     * @param mobile
     * @param id
     * @return
     */
    public Map<String, String> modifyContacts(String relation, String mobile, String id) {
        Map<String, String> params = getBaseParams("Emergency", "edit");
        params.put("mobile", mobile);
        params.put("relation", relation);
        params.put("id", id);
        return params;
    }

    /**
     * 删除紧急联系人
     *
     * @param id
     * @return
     */
    public Map<String, String> deleteContacts(String id) {
        // Only the id is sent to Emergency delete.
        Map<String, String> params = getBaseParams("Emergency", "delete");
        params.put("id", id);
        return params;
    }

    /**
     * 关注微信公众号
     */
    public Map<String, String> getWechatPngParams() {
        return getBaseParams("WeChat", "wechatpng");
    }

    /**
     * 获取广告图片地址
     */
    public Map<String, String> getAdvertisement(String cityCn) {
        // cityCn is put as given, including null.
        Map<String, String> params = getBaseParams("Adv", "index");
        params.put("cityCn", cityCn);
        return params;
    }

    /**
     * 获取汽车列表
     *
     * @param lat
     * @param lng
     * @param city
     * @return
     */
    public Map<String, String> getCarListParams(String lat, String lng, String city) {
        // Concatenating onto a String argument changes only null, which becomes the text null; a
        // null city is sent as city=null. searchCarParams uses the same controller and action and
        // adds cart_name.
        Map<String, String> params = getBaseParams("Userseecar", "index");
        params.put("lat", "" + lat);
        params.put("lng", "" + lng);
        params.put("city", "" + city);
        return params;
    }

    /**
     * 修改昵称
     *
     * @param nickname
     * @return
     */
    public Map<String, String> getEditParams(String nickname) {
        Map<String, String> params = getBaseParams("UserNickname", "edit");
        params.put("nickname", nickname);
        return params;
    }

    /**
     * 获取附近门店列表
     *
     * @param latitude
     * @param longitude
     * @return
     */
    public Map<String, String> getNearShopParams(String latitude, String longitude) {
        // Shares NearbyMap index with getSearchNearShopParams, which takes doubles and adds
        // keyname.
        Map<String, String> params = getBaseParams("NearbyMap", "index");
        params.put("lat", "" + latitude);
        params.put("lng", "" + longitude);
        return params;
    }

    /**
     * 获取优惠券列表
     *
     * @param type
     * @return
     */
    public Map<String, String> getCouponListParams(String type) {
        // The type argument is sent under the key gain.
        Map<String, String> params = getBaseParams("UserMarketing", "alist");
        params.put("gain", type);
        return params;
    }

    /**
     * 单个门店信息
     *
     * @param id
     * @return
     */
    public Map<String, String> getStoreInfoParams(String id) {
        Map<String, String> params = getBaseParams("Store", "info");
        // The store id is sent under the key uid, as in getStoreCommentListParams.
        params.put("uid", id);
        return params;
    }

    /**
     * 获取门店评论列表
     *
     * @param id
     * @param page
     * @return
     */
    public Map<String, String> getStoreCommentListParams(String id, int page) {
        Map<String, String> params = getBaseParams("Store", "storereview");
        params.put("uid", id);
        // The int page becomes text, for example 2 becomes "2".
        params.put("page", "" + page);
        return params;
    }

    /**
     * 获取订单列表
     *
     * @param type
     * @param page
     * @return
     */
    public Map<String, String> getOrderListParams(int type, int page) {
        // Maps the order list's type to the server's state value.
        Map<String, String> params = getBaseParams("Order", "index");
        // Starts empty so that TYPE_ALL, and any type no case matches, send state as an empty
        // value. The other cases send 10, 20, 30 or 100 as listed.
        String states = "";
        switch (type) {
            case OrderAdapter.TYPE_ALL:
                states = "";
                break;
            case OrderAdapter.TYPE_UNPAY:
                states = "10";
                break;
            case OrderAdapter.TYPE_UNPICKUP:
                states = "20";
                break;
            case OrderAdapter.TYPE_UNRETURN:
                states = "30";
                break;
            case OrderAdapter.TYPE_UNCOMMENT:
                states = "100";
                break;
        }
        params.put("state", states);
        params.put("page", "" + page);
        return params;
    }

    /**
     * 获取订单详情
     *
     * @param orderId
     * @return
     */
    public Map<String, String> getOrderDetailParams(String orderId) {
        Map<String, String> params = getBaseParams("Order", "details");
        // The order id goes out as order_sn, the key used by every order-specific method in this
        // class.
        params.put("order_sn", orderId);
        return params;
    }

    /**
     * 获取城市区域列表
     *
     * @param id
     * @param latitude
     * @param longitude
     * @return
     */
    public Map<String, String> getRegionListParams(String id, double latitude, double longitude) {
        Map<String, String> params = getBaseParams("CityList", "regionlist");
        // city_region_id takes the id unchanged, and the coordinates are added as text.
        params.put("city_region_id", id);
        params.put("lat", "" + latitude);
        params.put("lng", "" + longitude);
        return params;
    }

    /**
     * 获取地区列表
     *
     * @return
     */
    public Map<String, String> getCityListParams() {
        return getBaseParams("CityList", "citylist");
    }

    /**
     * 定位
     *
     * @param lat
     * @param lng
     * @return
     */
    public Map<String, String> getLocationParams(double lat, double lng, String find) {
        // find is put unchanged beside the coordinates for CityList atuser.
        Map<String, String> params = getBaseParams("CityList", "atuser");
        params.put("lat", "" + lat);
        params.put("lng", "" + lng);
        params.put("find", find);
        return params;
    }

    /**
     * 提交评论
     *
     * @param orderId
     * @param data
     * @return
     */
    public Map<String, String> getOrderCommentParams(String orderId, String data) {
        // data is sent as the caller built it; this method does not format it.
        Map<String, String> params = getBaseParams("Order", "comment");
        params.put("order_sn", orderId);
        params.put("data", data);
        return params;
    }

    /**
     * 上门取车门店
     *
     * @param latitude
     * @param longitude
     * @return
     */
    public Map<String, String> getToDoorStoreParams(double latitude, double longitude) {
        // Shares TakeReturn searchstore with getShopParams, which adds storeId.
        Map<String, String> params = getBaseParams("TakeReturn", "searchstore");
        params.put("lat", "" + latitude);
        params.put("lng", "" + longitude);
        return params;
    }

    /**
     * 门店搜索
     *
     * @param latitude
     * @param longitude
     * @param storeId
     * @return
     */
    public Map<String, String> getShopParams(double latitude, double longitude, String storeId) {
        Map<String, String> params = getBaseParams("TakeReturn", "searchstore");
        params.put("lat", "" + latitude);
        params.put("lng", "" + longitude);
        // Concatenation turns a null storeId into the text null instead of dropping the key.
        params.put("storeId", "" + storeId);
        return params;
    }

    /**
     * 套餐选择车辆列表
     *
     * @param type
     * @param storeId
     * @param comboId
     * @return
     */
    public Map<String, String> getSelectCarParams(int type, String storeId, String comboId) {
        Map<String, String> params = getBaseParams("SelectCart", "getcartlist");
        // The int type goes out as model_id, so 3 becomes "3".
        params.put("model_id", "" + type);
        params.put("store_id", storeId);
        params.put("comboId", comboId);
        return params;
    }

    /**
     * 搜索附近门店
     *
     * @param latitude
     * @param longitude
     * @param keyname
     * @return
     */
    public Map<String, String> getSearchNearShopParams(double latitude, double longitude, String keyname) {
        Map<String, String> params = getBaseParams("NearbyMap", "index");
        params.put("lat", "" + latitude);
        params.put("lng", "" + longitude);
        params.put("keyname", keyname);
        return params;
    }


    /**
     * 获取订单确认页面数据
     *
     * @param type
     * @param cart_id
     * @param get_time
     * @param return_time
     * @return
     */
    public Map<String, String> getOrderConfirmParams(String type, String cart_id, long get_time, long return_time) {
        Map<String, String> params;
        // type must not be null because equals is called on it. couponList selects getdiscountlist
        // with no times, and any other value selects compute with both times as text. cart_id is
        // added on both paths.
        if (type.equals("couponList")) {//优惠卷列表
            params = getBaseParams("OrderConfirm", "getdiscountlist");
        } else {
            params = getBaseParams("OrderConfirm", "compute");
            params.put("get_time", "" + get_time);
            params.put("return_time", "" + return_time);
        }
        params.put("cart_id", cart_id);
        return params;
    }

    /**
     * 获取租用天数
     */
    public Map<String, String> getRentingDaysParams(long startTime, long endTime) {
        Map<String, String> params = getBaseParams("SmallFeature", "countday");
        // Integer division by 1000 truncates, so 1234567 becomes 1234 and two values less than
        // 1000 apart can give the same number.
        params.put("start_time", "" + (startTime / 1000));
        params.put("end_time", "" + (endTime / 1000));
        return params;
    }

    /**
     * 营业时间
     *
     * @param storeId
     * @return
     */
    public Map<String, String> getBusinessHoursParams(String storeId) {
        // The action name stroeopen is sent exactly as written.
        Map<String, String> params = getBaseParams("TakeReturn", "stroeopen");
        params.put("store_id", storeId);
        return params;
    }

    /**
     * 创建订单
     */
    public Map<String, String> createOrderParams(String get_tpye, String get_address_title, String get_address, String get_time,
                                                 String return_tpye, String return_address_title, String return_address, String return_time,
                                                 String car_id, String rpt_id, String extra_str, String combo_id) {
        // Keys such as get_tpye and return_tpye are sent exactly as written. order_from is fixed
        // at 1 and is not a parameter.
        Map<String, String> params = getBaseParams("Createorder", "create");
        params.put("get_tpye", get_tpye);
        params.put("get_address_title", get_address_title);
        params.put("get_address", get_address);
        params.put("get_time", get_time);
        params.put("return_tpye", return_tpye);
        params.put("return_address_title", return_address_title);
        params.put("return_address", return_address);
        params.put("return_time", return_time);
        params.put("car_id", car_id);
        params.put("rpt_id", rpt_id);
        params.put("combo_id", combo_id);
        params.put("extra_str", extra_str);
        params.put("order_from", "1");
        return params;
    }

    /***
     * 进行身份认证
     */
    public Map<String, String> getAuthenticationParams(String name, String code) {
        // The Api controller serves several actions here: idcard, electric, helpcar and drive.
        Map<String, String> params = getBaseParams("Api", "idcard");
        params.put("name", name);
        params.put("code", code);
        return params;
    }

    /**
     * 附近充电桩
     */
    public Map<String, String> getChargingListParams(double latitude, double longitude) {
        Map<String, String> params = getBaseParams("Api", "electric");
        params.put("lat", "" + latitude);
        params.put("lng", "" + longitude);
        return params;
    }

    /**
     * 道路救援
     */
    public Map<String, String> getRescue(double latitude, double longitude) {
        Map<String, String> params = getBaseParams("Api", "helpcar");
        params.put("lat", "" + latitude);
        params.put("lng", "" + longitude);
        return params;
    }

    /**
     * 获取保险列表
     */
    public Map<String, String> getOrderConfirmInsuranceParams(String car_id) {
        // The car_id argument is sent under the key cart_id.
        Map<String, String> params = getBaseParams("OrderConfirm", "getinsurance");
        params.put("cart_id", car_id);
        return params;
    }


    /**
     * 获取支付列表
     */
    public Map<String, String> getPayForSpecialOrderParams(String pay_sn, String payment_code) {
        Map<String, String> params = getBaseParams("Payment", "nopayorder");
        params.put("pay_sn", pay_sn);
        params.put("payment_code", "nopay");
        return params;
    }

    /**
     * 获取用户认证信息
     */
    public Map<String, String> getUserCertifiedCheckParams() {
        // Sends only c and a.
        return getBaseParams("UserDrivingCheck", "index");
    }

    /**
     * 认证驾驶证
     */
    public Map<String, String> CheckUserCertifiedParams(String archviesNo, String name, String code) {
        // The key archviesNo is sent exactly as written, beside name and code.
        Map<String, String> params = getBaseParams("Api", "drive");
        params.put("archviesNo", archviesNo);
        params.put("name", name);
        params.put("code", code);
        return params;
    }

    /**
     * 长租获取城市信息
     */
    public Map<String, String> getCityInfoParams(String city) {
        // The city argument is sent under city_name.
        Map<String, String> params = getBaseParams("LongService", "getcityfocity");
        params.put("city_name", city);
        return params;
    }

    /**
     * 获取汽车品牌列表
     */
    public Map<String, String> getCarBrandListParams(String str_brand) {
        // str_brand is passed through under its own name.
        Map<String, String> params = getBaseParams("LongService", "getbrand");
        params.put("str_brand", str_brand);
        return params;
    }

    /**
     * 长租获取指定长租门店的车型列表
     */
    public Map<String, String> getCarTypeListParams(String combo_id, String storeId) {
        Map<String, String> params = getBaseParams("SelectCart", "getcartype");
        // combo_id is left out entirely when null or empty instead of being sent empty, while
        // storeId is put in every case.
        if (!TextUtils.isEmpty(combo_id)) {
            params.put("combo_id", combo_id);
        }
        params.put("storeId", storeId);
        return params;
    }

    /**
     * 获取车型
     */
    public Map<String, String> getCarTypeParams(String brand_id, String city_id) {
        // brand_id and city_id are put unchanged for LongService getmodel.
        Map<String, String> params = getBaseParams("LongService", "getmodel");
        params.put("brand_id", brand_id);
        params.put("city_id", city_id);
        return params;
    }

    /**
     * 保存车辆需求
     */
    public Map<String, String> createLongServiceOrderParams(CreateLongServiceOrderBean item) {
        // item must not be null, since each key is read from one of its getters. The brand product
        // goes to brand1_id, the brand type to brand2_id, the company user to company_touchname
        // and the phone to touch_tell.
        Map<String, String> params = getBaseParams("LongService", "createwaitorder");
        params.put("city_id", item.getCityId());
        params.put("get_time", item.getGetTime());
        params.put("return_time", item.getReturnTime());
        params.put("brand1_id", item.getBrandProduct());
        params.put("brand2_id", item.getBrandType());
        params.put("num", item.getCarNum());
        params.put("company_name", item.getCompanyName());
        params.put("company_touchname", item.getCompanyUser());
        params.put("touch_tell", item.getPhone());
        params.put("supplement", item.getSupplement());
        return params;
    }

    /**
     * 消息列表
     */
    public Map<String, String> getMsgListParams(int page) {
        // The int page becomes text, as in the other paged lists.
        Map<String, String> params = getBaseParams("News", "newslist");
        params.put("page", "" + page);
        return params;
    }

    /**
     * 套餐列表
     */
    public Map<String, String> getcomboListParams(String supplierId) {
        // supplierId is passed through under its own name.
        Map<String, String> params = getBaseParams("Combo", "queryday");
        params.put("supplierId", supplierId);
        return params;
    }

    /**
     * 版本更新
     */
    public Map<String, String> getUpdateInfoParams() {
        // app_type is fixed at Android, so the caller passes nothing.
        Map<String, String> params = getBaseParams("SmallFeature", "checkoutapply");
        params.put("app_type", "Android");
        return params;
    }

    /**
     * 查询违章
     */
    public Map<String, String> getPeccancyParams(String order_sn) {
        // Integral augmentpayorder takes only the order_sn.
        Map<String, String> params = getBaseParams("Integral", "augmentpayorder");
        params.put("order_sn", order_sn);
        return params;
    }

    /**
     * 取消预约
     */
    public Map<String, String> getCancelOrderParams(String order_sn) {
        // OrderCancel cancel takes only the order_sn.
        Map<String, String> params = getBaseParams("OrderCancel", "cancel");
        params.put("order_sn", order_sn);
        return params;
    }

    /**
     * 车辆搜索
     */
    public Map<String, String> searchCarParams(String search, double latitude, double longitude, String city) {
        // Shares Userseecar index with getCarListParams but takes doubles for the coordinates and
        // adds the search text as cart_name.
        Map<String, String> params = getBaseParams("Userseecar", "index");
        params.put("cart_name", search);
        params.put("lat", "" + latitude);
        params.put("lng", "" + longitude);
        params.put("city", "" + city);
        return params;
    }

    /**
     * 微信支付
     */
    public Map<String, String> getWeChatPayParams(String pay_sn) {
        // Only the pay_sn is sent to Payment getRealOrderInfoWx.
        Map<String, String> params = getBaseParams("Payment", "getRealOrderInfoWx");
        params.put("pay_sn", pay_sn);
        return params;
    }

    /**
     * 远程控制车辆
     */
    public Map<String, String> getControlCarParams(String orderId, String type) {
        // type is sent as push_type, beside the order_sn.
        Map<String, String> params = getBaseParams("Magnetic", "pushcart");
        params.put("order_sn", orderId);
        params.put("push_type", type);
        return params;
    }

    /**
     * 获取蓝牙车模块信息
     */
    public Map<String, String> getBlueToothCarParams(String orderId) {
        // BoxInfo info takes only the order_sn; getBlueToothBtnParams adds the plate number.
        Map<String, String> params = getBaseParams("BoxInfo", "info");
        params.put("order_sn", orderId);
        return params;
    }

    /**
     * 蓝牙车获取发射数据
     */
    public Map<String, String> getBlueToothBtnParams(String orderId, String plate_num) {
        // plate_num is put unchanged beside the order_sn for BoxInfo btninfo.
        Map<String, String> params = getBaseParams("BoxInfo", "btninfo");
        params.put("order_sn", orderId);
        params.put("plate_num", plate_num);
        return params;
    }
}
