// Stand-in for the shop's HTTP server (not available here): banners, activities, goods, discover posts and the app's version.
package com.welvozo.shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Activities' times are hours from the server's start ("begin", "end" in the seed). */
final class Shop {
    private static final long HOUR = 3600_000L;

    private Shop() {
    }

    static void register(final ShopServer server) {
        final Store store = server.store;
        final long started = System.currentTimeMillis();
        // 3210: home banners.
        server.on(3210, (params, request) -> {
            JSONArray banners = new JSONArray();
            for (JSONObject b : rows(store.table("banners"))) {
                banners.put(new JSONObject().put("ac_acc_path", file(request, b.getString("icon")))
                        .put("type", b.optString("type")).put("type_value", b.optString("type_value")).put("title", b.optString("title")));
            }
            return Envelope.ok(banners);
        });
        // 3215: the drawer's activities (those going on or to come).
        server.on(3215, (params, request) -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : rows(store.table("activities"))) {
                if (started + a.getLong("end") * HOUR > System.currentTimeMillis()) {
                    list.put(new JSONObject().put("ac_id", a.getString("id")).put("ac_title", a.getString("title"))
                            .put("ac_acc_path", file(request, a.getString("icon"))));
                }
            }
            return Envelope.ok(new JSONObject().put("activityList", list));
        });
        // 3212: the activities of a tab type (1 live, 2 coming, 3 group buy), a page at a time, with each tab's count.
        server.on(3212, (params, request) -> {
            JSONArray list = new JSONArray();
            int[] counts = new int[4];
            for (JSONObject a : rows(store.table("activities"))) {
                int type = a.getInt("type");
                counts[type]++;
                if (!a.getString("type").equals(params.optString("type"))) {
                    continue;
                }
                JSONArray goods = new JSONArray();
                for (JSONObject g : goodsOf(store, a.getString("id"))) {
                    goods.put(new JSONObject().put("ag_goods_id", g.getString("id")).put("goods_name", g.getString("name"))
                            .put("good_main_photo_path", file(request, g.getString("photo"))).put("store_price", g.get("store_price")));
                }
                list.put(new JSONObject().put("ac_id", a.getString("id")).put("ac_title", a.getString("title"))
                        .put("ac_content", a.optString("content")).put("ac_acc_path", file(request, a.getString("icon")))
                        .put("googs_num", String.valueOf(goods.length())).put("userName", a.optString("seller"))
                        .put("ac_begin_time", started + a.getLong("begin") * HOUR).put("ac_end_time", started + a.getLong("end") * HOUR)
                        .put("now_time", System.currentTimeMillis()).put("goodsList", goods));
            }
            JSONObject tab = new JSONObject()
                    .put("activity", new JSONObject().put("activite_num", counts[1]))
                    .put("predict", new JSONObject().put("predict_num", counts[2]))
                    .put("groupBuy", new JSONObject().put("group_buy_num", counts[3]));
            return Envelope.ok(new JSONObject().put("tab", tab).put("activityList", page(list, params)));
        });
        // 3100: discover posts of a tab type, a page at a time.
        server.on(3100, (params, request) -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : rows(store.table("posts"))) {
                if (p.getString("type").equals(params.optString("type"))) {
                    JSONArray images = new JSONArray();
                    JSONArray names = p.getJSONArray("images");
                    for (int i = 0; i < names.length(); i++) {
                        images.put(new JSONObject().put("id", p.getString("id") + "-" + i).put("img_path", file(request, names.getString(i))));
                    }
                    list.put(new JSONObject().put("id", p.getString("id")).put("title", p.getString("title"))
                            .put("content", p.optString("content")).put("time", p.optString("time"))
                            .put("ac_acc_path", file(request, p.getString("icon"))).put("img_path", images));
                }
            }
            return Envelope.ok(page(list, params));
        });
        // 3211: the goods of an activity (ac_id) or those whose name holds the search words (keyWords), a page at a time.
        server.on(3211, (params, request) -> {
            JSONArray list = new JSONArray();
            String words = params.optString("keyWords").trim();
            for (JSONObject g : rows(store.table("goods"))) {
                boolean wanted = params.has("ac_id") ? g.optString("activity").equals(params.optString("ac_id"))
                        : !words.isEmpty() && g.getString("name").contains(words);
                if (!wanted) {
                    continue;
                }
                JSONArray photos = new JSONArray();
                JSONArray names = g.getJSONArray("photos");
                for (int i = 0; i < names.length(); i++) {
                    photos.put(new JSONObject().put("photo_url", file(request, names.getString(i))));
                }
                list.put(new JSONObject().put("ag_goods_id", g.getString("id")).put("goods_name", g.getString("name"))
                        .put("good_main_photo_path", file(request, g.getString("photo"))).put("goods_inventory", g.getInt("inventory"))
                        .put("goods_serial", g.optString("serial")).put("seo_description", g.optString("description"))
                        .put("transpondPrice", g.optString("broadcastPrice")).put("broadcastPrice", g.optString("broadcastPrice"))
                        .put("gift_d_coins", g.optString("gift_d_coins")).put("store_price", g.optString("store_price"))
                        .put("goods_price", g.optString("goods_price")).put("status", g.optBoolean("status"))
                        .put("id", g.optString("seller")).put("photoUrlList", photos));
            }
            return Envelope.ok(page(list, params));
        });
        // 3004: a goods' details and attribute groups, for choosing what to buy.
        server.on(3004, (params, request) -> {
            JSONObject g = goods(store, params.optString("goods_id"));
            if (g == null) {
                return Envelope.refused("商品不存在");
            }
            JSONObject detail = new JSONObject().put("goods_serial", g.optString("serial")).put("goods_store_id", g.getString("store"))
                    .put("store_price", g.optString("store_price")).put("goods_inventory", g.getInt("inventory"))
                    .put("goods_name", g.getString("name")).put("good_area", g.optString("good_area"))
                    .put("ems_trans_fee", g.optString("ems_trans_fee")).put("express_trans_fee", g.optString("express_trans_fee"))
                    .put("mail_trans_fee", g.optString("mail_trans_fee")).put("gift_d_coins", g.optDouble("gift_d_coins", 0))
                    .put("goods_main_photo", file(request, g.getString("photo")));
            return Envelope.okCode(new JSONObject().put("goods", detail).put("property", g.optJSONArray("property"))
                    .put("outline", 0).put("isPackageMail", g.optString("isPackageMail")));
        });
        // 3009: the hot search words, comma-separated.
        server.on(3009, (params, request) -> Envelope.okCode(new JSONObject().put("hotSearch", store.object("app").optString("hotSearch"))));
        // 1021: the newest version of the app.
        server.on(1021, (params, request) -> {
            JSONObject app = store.object("app");
            return Envelope.ok(new JSONObject().put("VERSION", app.optInt("VERSION")).put("MSG", app.optString("MSG"))
                    .put("URL", file(request, app.optString("apk"))));
        });
    }

    static java.util.List<JSONObject> rows(JSONArray table) {
        java.util.List<JSONObject> rows = new java.util.ArrayList<>();
        for (int i = 0; i < table.length(); i++) {
            rows.add(table.optJSONObject(i));
        }
        return rows;
    }

    static java.util.List<JSONObject> goodsOf(Store store, String activity) {
        java.util.List<JSONObject> goods = new java.util.ArrayList<>();
        for (JSONObject g : rows(store.table("goods"))) {
            if (activity.equals(g.optString("activity"))) {
                goods.add(g);
            }
        }
        return goods;
    }

    static JSONObject goods(Store store, String id) {
        for (JSONObject g : rows(store.table("goods"))) {
            if (g.optString("id").equals(id)) {
                return g;
            }
        }
        return null;
    }

    static String file(ShopServer.Request request, String name) {
        return request.base + "/files/" + name;
    }

    /** The rows of the page asked for ("page" from 1, "limit" rows; all rows without them). */
    static JSONArray page(JSONArray rows, JSONObject params) throws JSONException {
        int limit = params.optInt("limit", rows.length());
        int from = (Math.max(1, params.optInt("page", 1)) - 1) * limit;
        JSONArray page = new JSONArray();
        for (int i = from; i < rows.length() && i < from + limit; i++) {
            page.put(rows.get(i));
        }
        return page;
    }
}
