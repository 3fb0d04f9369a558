/*
 * Part of the backend stand-in (see Server): browsing. Adverts, the car grid and its search, cities and
 * their districts, the nearest city or places of a point, stores near a point, a store and its reviews,
 * messages and their page, charging piles and rescue points, and the version check.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

class BrowseActions {
    /** "Nearby" stores, piles and points: within this many metres of the point. */
    static final double NEAR = 50000;

    static void register(final Server server) {
        final State state = server.state;

        server.on("Adv", "index", r -> {
            String city = bare(r.param("cityCn"));
            JsonArray ads = new JsonArray();
            for (JsonObject ad : state.rows("ads")) {
                String adCity = bare(State.text(ad, "city_title"));
                if (city.isEmpty() || adCity.isEmpty() || adCity.equals(city)) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("img", r.file(State.text(ad, "img")));
                    String news = State.text(ad, "news_id");
                    bean.addProperty("url", news.isEmpty() ? "" : r.url("RentCar/newsDetail.html?id=" + news));
                    bean.addProperty("adv_title", State.text(ad, "adv_title"));
                    ads.add(bean);
                }
            }
            return ads;
        });

        server.on("Userseecar", "index", r -> {
            String city = bare(r.param("city"));
            String name = r.param("cart_name").toLowerCase();
            JsonArray cars = new JsonArray();
            for (JsonObject car : state.rows("cars")) {
                JsonObject store = state.find("stores", "uid", State.text(car, "cart_supplier"));
                if ((city.isEmpty() || city.equals(bare(cityOf(state, store))))
                        && State.text(car, "cart_name").toLowerCase().contains(name)) {
                    JsonObject bean = State.pick(car, "cart_id", "cart_name", "cart_spec", "cart_pic", "cart_mtfday", "cart_satday",
                            "cart_sunday", "cart_money", "cart_supplier", "cart_givenMoney");
                    bean.addProperty("cart_img", r.file(State.text(car, "cart_img")));
                    cars.add(bean);
                }
            }
            return cars;
        });

        server.on("CityList", "citylist", r -> {
            TreeMap<String, JsonArray> letters = new TreeMap<String, JsonArray>();
            for (JsonObject city : state.rows("cities")) {
                JsonObject bean = State.pick(city, "city_id", "city_title", "city_region_id");
                String en = State.text(city, "en").toUpperCase();
                if (!letters.containsKey(en)) {
                    letters.put(en, new JsonArray());
                }
                letters.get(en).add(bean);
            }
            JsonArray groups = new JsonArray();
            for (String en : letters.keySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("en", en);
                group.add("list", letters.get(en));
                groups.add(group);
            }
            return groups;
        });

        server.on("CityList", "regionlist", r -> {
            double lat = r.number("lat");
            double lng = r.number("lng");
            JsonArray regions = new JsonArray();
            for (JsonObject region : state.where("regions", "city_region_id", r.required("city_region_id", "请选择城市"))) {
                JsonArray shops = new JsonArray();
                for (JsonObject store : byDistance(state.where("stores", "region_id", State.text(region, "region_id")), lat, lng)) {
                    shops.add(shop(store, lat, lng));
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("cn", State.text(region, "cn"));
                bean.addProperty("check", false);
                bean.add("list", shops);
                regions.add(bean);
            }
            return regions;
        });

        server.on("CityList", "atuser", r -> {
            double lat = r.number("lat");
            double lng = r.number("lng");
            JsonObject bean = new JsonObject();
            if (r.param("find").equals("pois")) {
                JsonArray pois = new JsonArray();
                for (JsonObject poi : byDistance(state.rows("pois"), lat, lng)) {
                    if (pois.size() < 5 && distance(poi, lat, lng) <= NEAR) {
                        pois.add(State.pick(poi, "name", "address"));
                    }
                }
                bean.add("poi", pois);
            } else {
                JsonObject city = nearestCity(state, lat, lng);
                bean.addProperty("city", State.text(city, "city_title"));
                bean.addProperty("city_region_id", State.text(city, "city_region_id"));
            }
            return bean;
        });

        server.on("NearbyMap", "index", r -> {
            double lat = r.number("lat");
            double lng = r.number("lng");
            String key = r.param("keyname");
            JsonArray shops = new JsonArray();
            for (JsonObject store : byDistance(state.rows("stores"), lat, lng)) {
                if (distance(store, lat, lng) <= NEAR && (State.text(store, "store_name").contains(key)
                        || State.text(store, "useraddress").contains(key))) {
                    shops.add(shop(store, lat, lng));
                }
            }
            return shops;
        });

        server.on("Store", "info", r -> {
            String uid = r.param("uid");
            JsonObject store = RentActions.store(state, uid);
            JsonArray imgs = new JsonArray();
            for (JsonElement img : store.getAsJsonArray("store_imgs")) {
                imgs.add(r.file(img.getAsString()));
            }
            List<JsonObject> comments = state.where("comments", "store_uid", uid);
            double stars = 0;
            for (JsonObject comment : comments) {
                stars += comment.get("satisfaction").getAsDouble();
            }
            JsonObject bean = State.pick(store, "store_name", "store_open_time", "store_master_tel", "store_service");
            bean.addProperty("store_uid", uid);
            bean.addProperty("store_address", State.text(store, "useraddress"));
            bean.add("store_imgs", imgs);
            bean.addProperty("store_imgs_count", String.valueOf(imgs.size()));
            bean.addProperty("store_satisfaction", comments.isEmpty() ? 0 : (int) Math.round(stars / comments.size()));
            return bean;
        });

        server.on("Store", "storereview", r -> {
            List<JsonObject> comments = newestFirst(state.where("comments", "store_uid", r.param("uid")));
            JsonArray list = new JsonArray();
            for (JsonObject comment : r.page(comments)) {
                JsonObject member = state.find("members", "member_id", State.text(comment, "member_id"));
                String mobile = State.text(member, "member_mobile");
                JsonObject bean = State.pick(comment, "add_time", "suggest");
                bean.addProperty("member_mobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
                bean.addProperty("member_avatar", r.file(State.text(member, "member_avatar")));
                bean.addProperty("satisfaction", comment.get("satisfaction").getAsInt());
                list.add(bean);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("count", comments.size());
            bean.add("list", list);
            return bean;
        });

        server.on("News", "newslist", r -> {
            String member = State.text(r.member(), "member_id");
            List<JsonObject> news = new ArrayList<JsonObject>();
            for (JsonObject item : state.rows("news")) {
                if (State.text(item, "member_id").isEmpty() || State.text(item, "member_id").equals(member)) {
                    news.add(item);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject item : r.page(newestFirst(news))) {
                list.add(State.pick(item, "news_id", "news_title", "news_content", "add_time"));
            }
            return list;
        });

        server.onPage("newsDetail.html", r -> {
            JsonObject item = state.find("news", "news_id", r.param("id"));
            String title = item == null ? "消息不存在" : escape(State.text(item, "news_title"));
            String body = item == null ? "" : "<p>" + escape(State.text(item, "add_time")) + "</p><p>"
                    + escape(State.text(item, "news_content")) + "</p>";
            return "<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        });

        server.on("Api", "electric", r -> points(state.rows("charging"), r));
        server.on("Api", "helpcar", r -> points(state.rows("rescue"), r));

        server.on("SmallFeature", "checkoutapply", r -> {
            JsonObject bean = state.data.getAsJsonObject("app_version").deepCopy();
            bean.addProperty("app_download_url", r.file(State.text(bean, "app_download_url")));
            return bean;
        });
    }

    /** Charging piles or rescue points near the point, nearest first: name, address, "lng,lat". */
    private static JsonArray points(List<JsonObject> rows, Request r) {
        double lat = r.number("lat");
        double lng = r.number("lng");
        JsonArray points = new JsonArray();
        for (JsonObject row : byDistance(rows, lat, lng)) {
            if (distance(row, lat, lng) <= NEAR) {
                JsonObject bean = State.pick(row, "name", "address");
                bean.addProperty("location", State.text(row, "lng") + "," + State.text(row, "lat"));
                points.add(bean);
            }
        }
        return points;
    }

    /** A store as the app's ShopBean, with its distance in metres from the point. */
    static JsonObject shop(JsonObject store, double lat, double lng) {
        JsonObject bean = State.pick(store, "uid", "usershortname", "useraddress");
        bean.add("latitude", store.get("latitude"));
        bean.add("longitude", store.get("longitude"));
        bean.addProperty("useraddresslocation", Math.round(distance(store, lat, lng)));
        return bean;
    }

    /** The name of the store's city. */
    private static String cityOf(State state, JsonObject store) {
        return State.text(state.find("cities", "city_region_id", State.text(store, "city_region_id")), "city_title");
    }

    /** The city of the seed nearest to the point. */
    static JsonObject nearestCity(State state, double lat, double lng) {
        return byDistance(state.rows("cities"), lat, lng).get(0);
    }

    /** A city name without its "市", so that "上海" and "上海市" match. */
    static String bare(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** Metres from the point to the row's lat/lng (or latitude/longitude), along the earth. */
    private static double distance(JsonObject row, double lat, double lng) {
        double lat2 = (row.has("lat") ? row.get("lat") : row.get("latitude")).getAsDouble();
        double lng2 = (row.has("lng") ? row.get("lng") : row.get("longitude")).getAsDouble();
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(lng2 - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static List<JsonObject> byDistance(List<JsonObject> rows, final double lat, final double lng) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
        sorted.sort(Comparator.comparingDouble(row -> distance(row, lat, lng)));
        return sorted;
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
        sorted.sort(Comparator.comparing((JsonObject row) -> State.text(row, "add_time")).reversed());
        return sorted;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
