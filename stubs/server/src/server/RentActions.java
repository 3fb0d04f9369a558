/*
 * Part of the backend stand-in (see Server): renting and paying (the store and its hours near the device,
 * packages, car types and cars, the confirmation's prices, extras and coupons, placing an order, settling a
 * zero amount) and the long-term rental requests.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

class RentActions {
    static void register(final Server server) {
        final State state = server.state;

        // Without storeId the nearest store that delivers to the door, else that store; as the app's ShopBean.
        server.on("TakeReturn", "searchstore", r -> {
            double lat = Double.parseDouble(r.required("lat", "请先定位")), lng = Double.parseDouble(r.required("lng", "请先定位"));
            if (!r.param("storeId").isEmpty()) {
                return BrowseActions.shop(store(state, r.param("storeId")), lat, lng);
            }
            for (JsonObject store : BrowseActions.byDistance(state.rows("stores"), lat, lng)) {
                if (store.get("door").getAsBoolean()) {
                    return BrowseActions.shop(store, lat, lng);
                }
            }
            throw new Fail("附近没有门店");
        });

        server.on("TakeReturn", "stroeopen", r -> {
            JsonObject store = store(state, r.param("store_id"));
            JsonObject hours = new JsonObject();
            hours.addProperty("open_time", State.text(store, "open_time"));
            hours.addProperty("end_time", State.text(store, "end_time"));
            return hours;
        });

        server.on("Combo", "queryday", r -> array(state.where("combos", "store_uid", r.param("supplierId"))));

        server.on("SmallFeature", "countday", r -> days(seconds(r.param("start_time")), seconds(r.param("end_time"))));

        // The categories of the store's cars (a package covers all the cars of its store).
        server.on("SelectCart", "getcartype", r -> {
            JsonArray types = new JsonArray();
            for (JsonObject type : state.rows("car_types")) {
                for (JsonObject car : state.where("cars", "cart_supplier", r.param("storeId"))) {
                    if (State.text(car, "model_id").equals(State.text(type, "id"))) {
                        types.add(type);
                        break;
                    }
                }
            }
            return types;
        });

        // The store's cars of the category (model_id 0: all).
        server.on("SelectCart", "getcartlist", r -> {
            JsonArray cars = new JsonArray();
            for (JsonObject car : state.where("cars", "cart_supplier", r.param("store_id"))) {
                if (r.param("model_id").equals("0") || r.param("model_id").equals(State.text(car, "model_id"))) {
                    JsonObject bean = car.deepCopy();
                    bean.addProperty("cart_img", r.file(State.text(car, "cart_img")));
                    cars.add(bean);
                }
            }
            return cars;
        });

        server.on("OrderConfirm", "getinsurance", r -> {
            JsonObject insurance = new JsonObject();
            insurance.addProperty("insurance", State.text(car(state, r.param("cart_id")), "insurance"));
            return insurance;
        });

        server.on("OrderConfirm", "extralist", r -> array(state.rows("extras")));

        server.on("OrderConfirm", "getbuyer", r -> {
            JsonObject member = r.member();
            JsonObject buyer = new JsonObject();
            buyer.addProperty("buyer_name", State.text(member, "member_true_name"));
            buyer.addProperty("buyer_mobile", State.text(member, "member_mobile"));
            buyer.addProperty("buyer_card_type", "身份证");
            buyer.addProperty("buyer_cardnum", State.text(member, "member_cardnum"));
            return buyer;
        });

        // The member's usable coupons.
        server.on("OrderConfirm", "getdiscountlist", r -> {
            JsonArray coupons = new JsonArray();
            for (JsonObject coupon : state.where("coupons", "member_id", State.text(r.member(), "member_id"))) {
                if (AccountActions.couponPlay(coupon).equals("未使用")) {
                    coupons.add(AccountActions.coupon(coupon));
                }
            }
            return coupons;
        });

        // The rent of the car for the period: each day's price by its weekday.
        server.on("OrderConfirm", "compute", r -> {
            long get = seconds(r.param("get_time"));
            JsonObject price = new JsonObject();
            price.addProperty("true_price", money(rent(car(state, r.param("cart_id")), get, days(get, seconds(r.param("return_time"))))));
            return price;
        });

        // An unpaid order (10) priced here: rent + extras per day + insurance - package - coupon, at least 0.
        server.on("Createorder", "create", r -> {
            JsonObject member = r.member();
            JsonObject car = car(state, r.param("car_id"));
            long get = seconds(r.param("get_time")), ret = seconds(r.param("return_time"));
            if (ret <= get) {
                throw new Fail("还车时间须晚于取车时间");
            }
            int days = days(get, ret);
            double rent = rent(car, get, days), extras = 0, combo = 0, discount = 0;
            double insurance = Double.parseDouble(State.text(car, "insurance"));
            JsonArray fees = new JsonArray();
            for (String id : r.param("extra_str").split(",")) {
                JsonObject extra = state.find("extras", "id", id);
                if (extra != null) {
                    double fee = Double.parseDouble(State.text(extra, "extra_price")) * days;
                    extras += fee;
                    JsonObject row = new JsonObject();
                    row.addProperty("extra_name", State.text(extra, "extra_name"));
                    row.addProperty("extra_price", money(fee));
                    fees.add(row);
                }
            }
            JsonObject pack = state.find("combos", "combo_id", r.param("combo_id"));
            if (pack != null) {
                combo = Double.parseDouble(State.text(pack, "combo_fee"));
            }
            JsonObject coupon = state.find("coupons", "discount_id", r.param("rpt_id"));
            if (!r.param("rpt_id").isEmpty()) {
                if (coupon == null || !State.text(coupon, "member_id").equals(State.text(member, "member_id"))
                        || !AccountActions.couponPlay(coupon).equals("未使用")) {
                    throw new Fail("优惠券不可用");
                }
                discount = Double.parseDouble(State.text(coupon, "discount_money"));
            }
            double pay = Math.max(0, rent + extras + insurance - combo - discount);
            JsonObject store = store(state, State.text(car, "cart_supplier"));
            String sn = "FC" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", state.rows("orders").size() + 1);

            JsonObject o = new JsonObject();
            o.addProperty("order_sn", sn);
            o.addProperty("pay_sn", "PS" + sn.substring(2));
            o.addProperty("order_state", 10);
            o.addProperty("order_cart_id", State.text(car, "cart_id"));
            o.addProperty("order_cart_brand", State.text(car, "cart_name"));
            o.addProperty("order_cart_model", State.text(car, "model_CN"));
            for (String field : new String[]{"brand1_CN", "brand2_CN", "model_CN"}) {
                o.addProperty("order_cart_" + field, State.text(car, field));
            }
            o.addProperty("order_cart_img", State.text(car, "cart_img"));
            o.addProperty("order_car_put", "");
            o.addProperty("order_supplier_name", State.text(store, "store_name"));
            o.addProperty("order_supplier_open_time", State.text(store, "store_open_time"));
            o.addProperty("order_supplier_location", State.text(store, "longitude") + "," + State.text(store, "latitude"));
            o.addProperty("order_supplier_service", State.text(store, "store_master_tel"));
            when(o, "order_get_time_", get);
            when(o, "order_return_time_", ret);
            o.addProperty("order_get_day", String.valueOf(days));
            JsonObject take = new JsonObject();
            for (String field : new String[]{"get_tpye", "get_address_title", "get_address", "return_tpye", "return_address_title", "return_address"}) {
                take.addProperty(field, r.param(field));
            }
            o.add("take_also", take);
            o.addProperty("order_amount", money(pay));
            o.addProperty("order_pay_amount", pay);
            o.addProperty("order_rpt_amount", money(discount));
            o.addProperty("order_combo_amount", money(combo));
            o.addProperty("order_insurance_amount", money(insurance));
            o.addProperty("order_license_fee", State.text(car, "license_fee"));
            o.add("extra", fees);
            o.addProperty("buyer_name", State.text(member, "member_true_name"));
            o.addProperty("buyer_mobile", State.text(member, "member_mobile"));
            o.addProperty("buyer_cardnum", State.text(member, "member_cardnum"));
            JsonObject predict = new JsonObject();
            predict.addProperty("get_time_timestamp", get);
            when(predict, "get_time_", get);
            predict.addProperty("day", String.valueOf(days));
            predict.addProperty("return_time_timestamp", ret);
            when(predict, "return_time_", ret);
            o.add("order_predict_array", predict);
            JsonObject reality = new JsonObject();
            for (String field : new String[]{"get_time_timestamp", "get_true_time_day", "get_true_time_week", "get_true_time_time", "day",
                    "return_time_timestamp", "return_true_time_day", "return_true_time_week", "return_true_time_time"}) {
                reality.addProperty(field, "");
            }
            o.add("order_reality_array", reality);
            o.addProperty("member_id", State.text(member, "member_id"));
            o.addProperty("order_supplier_id", State.text(store, "uid"));
            o.addProperty("rpt_id", r.param("rpt_id"));
            o.addProperty("combo_id", r.param("combo_id"));
            o.addProperty("extra_ids", r.param("extra_str"));
            state.data.getAsJsonArray("orders").add(o);
            if (coupon != null) {
                coupon.addProperty("order_sn", sn);
            }

            JsonObject bean = new JsonObject();
            bean.addProperty("order_sn", sn);
            bean.addProperty("pay_sn", State.text(o, "pay_sn"));
            bean.addProperty("order_pay_amount", pay);
            return bean;
        });

        // Only an order with nothing to pay is settled here (billing answers unpaid): it awaits pickup (20).
        server.on("Payment", "nopayorder", r -> {
            JsonObject o = unpaid(state, r);
            if (o.get("order_pay_amount").getAsDouble() > 0) {
                throw new Fail("请选择支付方式");
            }
            o.addProperty("order_state", 20);
            return "支付成功";
        });

        // A prepay order for WeChat; this stand-in has no merchant, so no key.
        server.on("Payment", "getRealOrderInfoWx", r -> {
            JsonObject o = unpaid(state, r);
            JsonObject bean = new JsonObject();
            bean.addProperty("mch_id", "");
            bean.addProperty("prepay_id", "wx" + State.text(o, "pay_sn"));
            bean.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", ""));
            bean.addProperty("key", "");
            bean.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            return bean;
        });

        // After a payment: marks nothing paid; answers the member's violation record.
        server.on("Integral", "augmentpayorder", r -> {
            OrderActions.order(state, r, "order_sn");
            return State.text(r.member(), "member_violation");
        });

        // The city's long-term rental service: its city_id and the ids of the brands offered there.
        server.on("LongService", "getcityfocity", r -> {
            String name = BrowseActions.bare(r.param("city_name"));
            for (JsonObject city : state.rows("cities")) {
                JsonObject service = state.find("long_cities", "city_id", State.text(city, "city_id"));
                if (service != null && BrowseActions.bare(State.text(city, "city_title")).equals(name)) {
                    return service;
                }
            }
            throw new Fail("该城市暂未开通长租服务");
        });

        server.on("LongService", "getbrand", r -> {
            JsonArray brands = new JsonArray();
            List<String> ids = Arrays.asList(r.param("str_brand").split(","));
            for (JsonObject brand : state.rows("long_brands")) {
                if (ids.contains(State.text(brand, "id"))) {
                    brands.add(brand);
                }
            }
            return brands;
        });

        server.on("LongService", "getmodel", r -> array(state.where("long_models", "brand_id", r.param("brand_id"))));

        // A long-term rental request, kept for the staff; answers its number.
        server.on("LongService", "createwaitorder", r -> {
            JsonObject lead = new JsonObject();
            String[][] fields = {{"city_id", "请选择城市"}, {"get_time", "请选择取车时间"}, {"return_time", "请选择租期"}, {"brand1_id", "请选择品牌"},
                    {"brand2_id", null}, {"num", "请选择车辆数"}, {"company_name", "请输入企业名称"}, {"company_touchname", "请输入联系人信息"},
                    {"touch_tell", "请输入联系人电话号码"}, {"supplement", "请输入补充说明"}};
            for (String[] field : fields) {
                lead.addProperty(field[0], field[1] == null ? r.param(field[0]) : r.required(field[0], field[1]));
            }
            JsonObject member = r.param("token").isEmpty() ? null : state.find("members", "member_token", r.param("token"));
            lead.addProperty("member_id", member == null ? "" : State.text(member, "member_id"));
            state.insert("long_leads", "id", lead);
            lead.addProperty("order_sn", "CZ" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", lead.get("id").getAsInt()));
            return State.text(lead, "order_sn");
        });
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    static JsonObject store(State state, String uid) {
        JsonObject store = state.find("stores", "uid", uid);
        if (store == null) {
            throw new Fail("门店不存在");
        }
        return store;
    }

    private static JsonObject car(State state, String id) {
        JsonObject car = state.find("cars", "cart_id", id);
        if (car == null) {
            throw new Fail("车辆不存在");
        }
        return car;
    }

    /** The member's order of the request's pay_sn, refused unless it awaits payment. */
    private static JsonObject unpaid(State state, Request r) {
        JsonObject o = OrderActions.order(state, r, "pay_sn");
        if (o.get("order_state").getAsInt() != 10) {
            throw new Fail("该订单不是待支付订单");
        }
        return o;
    }

    /** A time as unix seconds: seconds, or "yyyy-MM-dd HH:mm" of this machine's zone. */
    static long seconds(String time) {
        try {
            if (time.matches("\\d+")) {
                return Long.parseLong(time);
            }
            return LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(ZoneId.systemDefault()).toEpochSecond();
        } catch (RuntimeException e) {
            throw new Fail("时间有误");
        }
    }

    /** Rental days of a period: every started 24 hours, at least one (SmallFeature/countday). */
    static int days(long get, long ret) {
        return (int) Math.max(1, (ret - get + 86399) / 86400);
    }

    /** The rent of the days from get: Sunday's, Saturday's or the weekday price of each. */
    static double rent(JsonObject car, long get, int days) {
        LocalDate day = Instant.ofEpochSecond(get).atZone(ZoneId.systemDefault()).toLocalDate();
        double rent = 0;
        for (int i = 0; i < days; i++, day = day.plusDays(1)) {
            DayOfWeek week = day.getDayOfWeek();
            String price = week == DayOfWeek.SUNDAY ? "cart_sunday" : week == DayOfWeek.SATURDAY ? "cart_satday" : "cart_mtfday";
            rent += Double.parseDouble(State.text(car, price));
        }
        return rent;
    }

    /** Adds prefix+day "2026-12-18", week "周五" and time "10:00" of the time (seconds). */
    static void when(JsonObject o, String prefix, long time) {
        ZonedDateTime t = Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault());
        o.addProperty(prefix + "day", t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        o.addProperty(prefix + "week", "周" + "一二三四五六日".charAt(t.getDayOfWeek().getValue() - 1));
        o.addProperty(prefix + "time", t.format(DateTimeFormatter.ofPattern("HH:mm")));
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
