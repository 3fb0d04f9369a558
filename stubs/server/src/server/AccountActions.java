/* Part of the backend stand-in (see Server): SMS codes, registering, logging in and the member's profile. */
package server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.UUID;

class AccountActions {
    static final String APPROVED = "已认证";

    static void register(final Server server) {
        final State state = server.state;

        server.on("Smc", "send", r -> {
            String mobile = r.param("mobile");
            if (!mobile.matches("1[3-9]\\d{9}")) {
                throw new Fail("手机号码格式有误");
            }
            String type = r.param("type");
            boolean known = state.find("members", "member_mobile", mobile) != null;
            if (type.equals("isOldVerify")) {
                if (!mobile.equals(State.text(r.member(), "member_mobile"))) {
                    throw new Fail("不是当前绑定的手机号");
                }
            } else if (type.equals("isNewVerify")) {
                r.member();
                if (known) {
                    throw new Fail("该手机号已注册");
                }
            } else if (!type.equals("isRegisteredLogin")) {
                throw new Fail("短信类型有误");
            }
            server.sms.send(mobile, type);
            return type.equals("isRegisteredLogin") ? (known ? "login" : "register") : "ok";
        });

        server.on("Register", "register", r -> {
            String mobile = r.param("mobile");
            server.sms.check(mobile, "isRegisteredLogin", r.param("register_smc"));
            if (state.find("members", "member_mobile", mobile) != null) {
                throw new Fail("该手机号已注册");
            }
            JsonObject member = new JsonObject();
            member.addProperty("member_mobile", mobile);
            member.addProperty("member_nickname", "用户" + mobile.substring(7));
            member.addProperty("member_avatar", "avatar_default.png");
            member.addProperty("member_integral", "0");
            member.addProperty("member_violation", "无违章");
            member.addProperty("if_card_approve", "未认证");
            member.addProperty("if_driving_approve", "未认证");
            member.addProperty("device_id", r.param("id"));
            member.addProperty("imei", r.param("imei"));
            member.addProperty("lat", r.param("lat"));
            member.addProperty("lng", r.param("lng"));
            member.addProperty("member_register_city", nearestCity(state, r.param("lat"), r.param("lng")));
            state.insert("members", "member_id", member);
            return login(member);
        });

        server.on("Login", "login", r -> {
            String mobile = r.param("mobile");
            server.sms.check(mobile, "isRegisteredLogin", r.param("login_smc"));
            JsonObject member = state.find("members", "member_mobile", mobile);
            if (member == null) {
                throw new Fail("该手机号未注册");
            }
            return login(member);
        });

        server.on("UserInfo", "index", r -> user(state, r, r.member()));
        server.on("UserInformation", "index", r -> user(state, r, r.member()));
    }

    /** A new token for the member (the old one stops working): the LoginBean. */
    private static JsonObject login(JsonObject member) {
        member.addProperty("member_token", UUID.randomUUID().toString().replace("-", ""));
        member.addProperty("member_token_addtime", System.currentTimeMillis() / 1000);
        JsonObject bean = new JsonObject();
        for (String field : new String[]{"member_id", "member_register_city", "member_token", "member_token_addtime"}) {
            bean.add(field, member.get(field));
        }
        return bean;
    }

    /** The city of the seed nearest to the point, "" without one. */
    private static String nearestCity(State state, String lat, String lng) {
        String city = "";
        double best = Double.MAX_VALUE;
        try {
            for (JsonObject row : state.rows("cities")) {
                double d = Math.pow(row.get("lat").getAsDouble() - Double.parseDouble(lat), 2)
                        + Math.pow(row.get("lng").getAsDouble() - Double.parseDouble(lng), 2);
                if (d < best) {
                    best = d;
                    city = State.text(row, "city_title");
                }
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return city;
    }

    /** The member as the app's User, with the counts of their usable coupons and their comments. */
    static JsonObject user(State state, Request r, JsonObject member) {
        JsonObject user = new JsonObject();
        for (String field : new String[]{"member_id", "member_name", "member_mobile", "member_true_name", "member_cardnum",
                "member_license_fee", "if_card_approve", "if_driving_approve", "member_nickname", "member_integral", "member_violation"}) {
            user.addProperty(field, State.text(member, field));
        }
        String id = State.text(member, "member_id");
        int coupons = 0;
        for (JsonObject coupon : state.where("coupons", "member_id", id)) {
            if (couponPlay(coupon).equals("未使用")) {
                coupons++;
            }
        }
        user.addProperty("member_discount", String.valueOf(coupons));
        user.addProperty("member_comment", String.valueOf(state.where("comments", "member_id", id).size()));
        user.addProperty("us_telephone", State.text(state.data, "service_phone"));
        user.addProperty("member_avatar", r.file(State.text(member, "member_avatar")));
        return user;
    }

    /** A coupon's status: used on an order, past its last day, or usable. */
    static String couponPlay(JsonObject coupon) {
        if (!State.text(coupon, "order_sn").isEmpty()) {
            return "已使用";
        }
        return LocalDate.parse(State.text(coupon, "discount_overtime")).isBefore(LocalDate.now()) ? "已过期" : "未使用";
    }
}
