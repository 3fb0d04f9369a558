/*
 * Part of the backend stand-in (see Server): SMS codes, registering, logging in, the member's profile and
 * approvals, phone change, emergency contacts, feedback, coupons and comments.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.UUID;

class AccountActions {
    static final String APPROVED = "已认证";
    /** The official account's QR image in files/ (WeChat/wechatpng). */
    static final String WECHAT_QR = "wechat_qr.png";

    static void register(final Server server) {
        final State state = server.state;

        server.on("Smc", "send", r -> {
            String mobile = mobile(r.param("mobile"));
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
            JsonObject city = BrowseActions.nearestCity(state, r.number("lat"), r.number("lng"));
            member.addProperty("member_register_city", State.text(city, "city_title"));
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

        server.on("UserInfo", "index", r -> user(state, r));
        server.on("UserInformation", "index", r -> user(state, r));

        server.on("UserNickname", "edit", r -> {
            JsonObject member = r.member();
            String nickname = r.required("nickname", "请输入昵称");
            if (nickname.length() > 10) {
                throw new Fail("昵称不能超过10个字");
            }
            member.addProperty("member_nickname", nickname);
            return "修改成功";
        });

        // A POST whose body is the JSON {img: "data:image/...;base64,...", token}; the image is kept in
        // memory and served under files/.
        server.on("Avatar", "alter", r -> {
            JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
            JsonObject member = r.member(State.text(body, "token"));
            String img = State.text(body, "img");
            if (!img.startsWith("data:image/") || !img.contains(",")) {
                throw new Fail("图片格式有误");
            }
            String name = "avatar_" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
            server.uploads.put(name, Base64.getMimeDecoder().decode(img.substring(img.indexOf(',') + 1)));
            member.addProperty("member_avatar", name);
            return r.file(name);
        });

        server.on("Api", "idcard", r -> {
            JsonObject member = r.member();
            String name = r.required("name", "请输入姓名");
            String code = r.required("code", "请输入身份证号码").toUpperCase();
            if (!code.matches("\\d{17}[\\dX]")) {
                throw new Fail("身份证号码格式有误");
            }
            member.addProperty("member_true_name", name);
            member.addProperty("member_cardnum", code);
            member.addProperty("if_card_approve", APPROVED);
            return "认证成功";
        });

        server.on("UserDrivingCheck", "index", r -> user(state, r));

        server.on("Api", "drive", r -> {
            JsonObject member = r.member();
            String archivesNo = r.required("archviesNo", "请输入档案编号");
            if (!State.text(member, "if_card_approve").equals(APPROVED)) {
                throw new Fail("请先完成实名认证");
            }
            if (!r.param("name").equals(State.text(member, "member_true_name"))
                    || !r.param("code").equals(State.text(member, "member_cardnum"))) {
                throw new Fail("姓名或身份证号与实名认证不符");
            }
            member.addProperty("member_archives_no", archivesNo);
            member.addProperty("if_driving_approve", APPROVED);
            return "认证成功";
        });

        // The old number's code, then (within 10 minutes) the new number's: the account moves to the new
        // number, with which the member then logs in.
        server.on("UserSettings", "editOldPaw", r -> {
            JsonObject member = r.member();
            String mobile = r.param("mobile");
            if (!mobile.equals(State.text(member, "member_mobile"))) {
                throw new Fail("不是当前绑定的手机号");
            }
            server.sms.check(mobile, "isOldVerify", r.param("smc"));
            member.addProperty("old_mobile_verified", System.currentTimeMillis());
            return "验证成功";
        });

        server.on("UserSettings", "editNewPaw", r -> {
            JsonObject member = r.member();
            String mobile = r.param("newmobile");
            if (!r.param("oldmobile").equals(State.text(member, "member_mobile"))
                    || !member.has("old_mobile_verified")
                    || System.currentTimeMillis() - member.get("old_mobile_verified").getAsLong() > 10 * 60 * 1000) {
                throw new Fail("请先验证原手机号");
            }
            mobile(mobile);
            if (state.find("members", "member_mobile", mobile) != null) {
                throw new Fail("该手机号已注册");
            }
            server.sms.check(mobile, "isNewVerify", r.param("smc"));
            member.addProperty("member_mobile", mobile);
            member.remove("old_mobile_verified");
            return "修改成功";
        });

        server.on("Feedback", "write", r -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("member_id", State.text(r.member(), "member_id"));
            feedback.addProperty("content", r.required("content", "请输入内容"));
            feedback.addProperty("contact", r.param("relation"));
            feedback.addProperty("add_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            state.insert("feedback", "feedback_id", feedback);
            return "提交成功";
        });

        // Contacts keep the relation code ("1" family, "2" friend); the list answers its label.
        server.on("Emergency", "contacts", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : state.where("contacts", "member_id", State.text(r.member(), "member_id"))) {
                JsonObject contact = new JsonObject();
                contact.addProperty("id", State.text(row, "id"));
                contact.addProperty("relation", State.text(row, "relation").equals("2") ? "朋友" : "家人");
                contact.addProperty("tell", State.text(row, "tell"));
                list.add(contact);
            }
            return list;
        });

        server.on("Emergency", "addinfo", r -> {
            JsonObject contact = new JsonObject();
            contact.addProperty("member_id", State.text(r.member(), "member_id"));
            state.insert("contacts", "id", contact(r, contact));
            return "添加成功";
        });

        server.on("Emergency", "edit", r -> {
            contact(r, ownContact(state, r));
            return "修改成功";
        });

        server.on("Emergency", "delete", r -> {
            state.delete("contacts", ownContact(state, r));
            return "删除成功";
        });

        server.on("WeChat", "wechatpng", r -> r.file(WECHAT_QR));

        server.on("UserMarketing", "alist", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : state.where("coupons", "member_id", State.text(r.member(), "member_id"))) {
                list.add(coupon(row));
            }
            return list;
        });

        server.on("UserCommentlist", "alist", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : BrowseActions.newestFirst(state.where("comments", "member_id", State.text(r.member(), "member_id")))) {
                JsonObject comment = State.pick(row, "order_sn", "store_name", "add_time", "suggest");
                comment.addProperty("satisfaction", row.get("satisfaction").getAsInt());
                list.add(comment);
            }
            return list;
        });
    }

    /** Sets the contact's relation code and number from the request. */
    private static JsonObject contact(Request r, JsonObject contact) {
        String relation = r.param("relation");
        if (!relation.equals("1") && !relation.equals("2")) {
            throw new Fail("请选择关系");
        }
        String tell = mobile(r.param("mobile"));
        contact.addProperty("relation", relation);
        contact.addProperty("tell", tell);
        return contact;
    }

    /** The number, refused unless it is a mobile number. */
    private static String mobile(String number) {
        if (!number.matches("1[3-9]\\d{9}")) {
            throw new Fail("手机号码格式有误");
        }
        return number;
    }

    /** The member's contact with the request's id. */
    private static JsonObject ownContact(State state, Request r) {
        String memberId = State.text(r.member(), "member_id");
        for (JsonObject row : state.where("contacts", "id", r.param("id"))) {
            if (State.text(row, "member_id").equals(memberId)) {
                return row;
            }
        }
        throw new Fail("联系人不存在");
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

    /** The request's member as the app's User, with the counts of their usable coupons and their comments. */
    private static JsonObject user(State state, Request r) {
        JsonObject member = r.member();
        JsonObject user = State.pick(member, "member_id", "member_name", "member_mobile", "member_true_name", "member_cardnum",
                "member_license_fee", "if_card_approve", "if_driving_approve", "member_nickname", "member_integral", "member_violation");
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

    /** A coupon as the app's CouponBean, with its status. */
    static JsonObject coupon(JsonObject row) {
        JsonObject coupon = State.pick(row, "discount_id", "discount_title", "discount_money", "discount_strattime", "discount_overtime");
        coupon.addProperty("discount_play", couponPlay(row));
        return coupon;
    }

    /** A coupon's status: used on an order, past its last day, or usable. */
    static String couponPlay(JsonObject coupon) {
        if (!State.text(coupon, "order_sn").isEmpty()) {
            return "已使用";
        }
        return LocalDate.parse(State.text(coupon, "discount_overtime")).isBefore(LocalDate.now()) ? "已过期" : "未使用";
    }
}
