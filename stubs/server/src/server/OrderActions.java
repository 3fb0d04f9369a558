/*
 * Part of the backend stand-in (see Server): the member's orders (list, details, cancel, comment), the box of
 * the car in use (its state and the commands that change it), and the store's back-office action that hands
 * a paid order's car over and takes it back.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class OrderActions {
    /** Keys of an order row that are the server's own, not the app's OrderBean. */
    private static final String[] SERVER_KEYS = {"member_id", "order_supplier_id", "rpt_id", "combo_id", "extra_ids",
            "door_status", "go_status", "rest_battery", "endurance_mileage"};

    static void register(final Server server) {
        final State state = server.state;

        // The member's orders in the state asked for ("" = all), newest first, in pages of 5.
        server.on("Order", "index", r -> {
            String id = State.text(r.member(), "member_id");
            String asked = r.param("state");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject o : state.where("orders", "member_id", id)) {
                if (asked.isEmpty() || asked.equals(State.text(o, "order_state"))) {
                    rows.add(0, o);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject o : r.page(rows)) {
                list.add(answer(o, r));
            }
            return list;
        });

        server.on("Order", "details", r -> answer(order(state, r, "order_sn"), r));

        // Unpaid or awaiting pickup: cancelled, and the coupon it used is usable again.
        server.on("OrderCancel", "cancel", r -> {
            JsonObject o = order(state, r, "order_sn");
            int orderState = o.get("order_state").getAsInt();
            if (orderState != 10 && orderState != 20) {
                throw new Fail("该订单不能取消");
            }
            o.addProperty("order_state", 0);
            for (JsonObject coupon : state.where("coupons", "order_sn", State.text(o, "order_sn"))) {
                coupon.addProperty("order_sn", "");
            }
            return "订单已取消";
        });

        // data: base64 of {satisfaction, property, tidy, manner, ratio, use, suggest}; the order becomes 101.
        server.on("Order", "comment", r -> {
            JsonObject o = order(state, r, "order_sn");
            if (o.get("order_state").getAsInt() != 100) {
                throw new Fail("该订单不能评价");
            }
            byte[] bytes = Base64.getDecoder().decode(r.param("data").replaceAll("\\s", ""));
            JsonObject data = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject comment = new JsonObject();
            comment.addProperty("member_id", State.text(o, "member_id"));
            comment.addProperty("order_sn", State.text(o, "order_sn"));
            comment.addProperty("store_uid", State.text(o, "order_supplier_id"));
            comment.addProperty("store_name", State.text(state.find("stores", "uid", State.text(o, "order_supplier_id")), "store_name"));
            comment.addProperty("add_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            for (String field : new String[]{"satisfaction", "property", "tidy", "manner", "ratio"}) {
                if (!State.text(data, field).matches("[1-5]")) {
                    throw new Fail("请为每一项打分");
                }
                comment.addProperty(field, Integer.parseInt(State.text(data, field)));
            }
            comment.addProperty("use", State.text(data, "use"));
            comment.addProperty("suggest", State.text(data, "suggest").trim());
            if (State.text(comment, "use").isEmpty() && State.text(comment, "suggest").isEmpty()) {
                throw new Fail("请选择标签或填写评价内容");
            }
            state.data.getAsJsonArray("comments").add(comment);
            o.addProperty("order_state", 101);
            return "评价成功";
        });

        server.on("BoxInfo", "info", r -> box(state, r, inUse(state, r)));

        server.on("BoxInfo", "btninfo", r -> {
            JsonObject box = box(state, r, inUse(state, r));
            if (!r.param("plate_num").equals(State.text(box, "carLpn"))) {
                throw new Fail("车牌号不符");
            }
            return box;
        });

        // open/close the doors, start/flameout the engine, seek (the car flashes and honks: no lasting change).
        server.on("Magnetic", "pushcart", r -> {
            JsonObject o = inUse(state, r);
            switch (r.param("push_type")) {
                case "open":
                    o.addProperty("door_status", "1");
                    break;
                case "close":
                    o.addProperty("door_status", "0");
                    break;
                case "start":
                    o.addProperty("go_status", "1");
                    break;
                case "flameout":
                    o.addProperty("go_status", "0");
                    break;
                case "seek":
                    break;
                default:
                    throw new Fail("指令有误");
            }
            return box(state, r, o);
        });

        // Back office of the store: step=get hands a paid order's car over (20 -> 30), step=return takes it back (30 -> 100).
        server.on("Store", "handover", r -> {
            JsonObject o = state.find("orders", "order_sn", r.param("order_sn"));
            if (o == null) {
                throw new Fail("订单不存在");
            }
            JsonObject reality = o.getAsJsonObject("order_reality_array");
            String step = r.param("step");
            int orderState = o.get("order_state").getAsInt();
            if (step.equals("get") && orderState == 20) {
                o.addProperty("order_state", 30);
                stamp(reality, "get");
                reality.addProperty("day", State.text(o.getAsJsonObject("order_predict_array"), "day"));
                o.addProperty("door_status", "0");
                o.addProperty("go_status", "0");
                o.addProperty("rest_battery", 100);
                o.addProperty("endurance_mileage", "400");
            } else if (step.equals("return") && orderState == 30) {
                o.addProperty("order_state", 100);
                long got = Long.parseLong(State.text(reality, "get_time_timestamp"));
                reality.addProperty("day", String.valueOf(RentActions.days(got, stamp(reality, "return"))));
            } else {
                throw new Fail("订单状态不符");
            }
            return answer(o, r);
        });
    }

    /** The order whose key (order_sn or pay_sn) is the request's, refused unless it is the member's. */
    static JsonObject order(State state, Request r, String key) {
        String id = State.text(r.member(), "member_id");
        JsonObject o = state.find("orders", key, r.param(key));
        if (o == null || !State.text(o, "member_id").equals(id)) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    /** The member's order whose car is in use (state 30). */
    private static JsonObject inUse(State state, Request r) {
        JsonObject o = order(state, r, "order_sn");
        if (o.get("order_state").getAsInt() != 30) {
            throw new Fail("该订单不在用车中");
        }
        return o;
    }

    /** The order's car and its box state, as the app's BlueToothCarBean. */
    private static JsonObject box(State state, Request r, JsonObject o) {
        JsonObject car = state.find("cars", "cart_id", State.text(o, "order_cart_id"));
        JsonObject box = new JsonObject();
        box.addProperty("carLpn", State.text(car, "carLpn"));
        box.addProperty("cart_CN", State.text(car, "cart_name"));
        box.addProperty("cart_img", r.file(State.text(car, "cart_img")));
        box.add("rest_battery", o.get("rest_battery"));
        box.addProperty("endurance_mileage", State.text(o, "endurance_mileage"));
        box.addProperty("door_status", State.text(o, "door_status"));
        box.addProperty("go_status", State.text(o, "go_status"));
        return box;
    }

    /** Sets now as the reality's get or return time; answers it in seconds. */
    private static long stamp(JsonObject reality, String side) {
        long seconds = System.currentTimeMillis() / 1000;
        reality.addProperty(side + "_time_timestamp", String.valueOf(seconds));
        RentActions.when(reality, side + "_true_time_", seconds);
        return seconds;
    }

    /** The order as the app's OrderBean: without the server's keys, with the car's picture as an address. */
    private static JsonObject answer(JsonObject o, Request r) {
        JsonObject bean = o.deepCopy();
        for (String key : SERVER_KEYS) {
            bean.remove(key);
        }
        bean.addProperty("order_cart_img", r.file(State.text(o, "order_cart_img")));
        return bean;
    }
}
