// Stand-in for the shop's HTTP server (not available here): the users' carts.
package com.welvozo.shopserver;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Cart lines are rows of the table "carts": {id, user_id, goods_id, count, property, spec_info, addTime}. */
final class Cart {
    private Cart() {
    }

    static void register(final ShopServer server) {
        final Store store = server.store;
        // 3030: the user's cart, one group per store and activity, a page of groups at a time.
        server.on(3030, (params, request) -> {
            String user = params.optString("user_id");
            if (Users.byId(store, user) == null) {
                return Envelope.refused("请先登录");
            }
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (JSONObject line : Shop.rows(store.table("carts"))) {
                JSONObject g = Shop.goods(store, line.getString("goods_id"));
                if (!user.equals(line.getString("user_id")) || g == null) {
                    continue;
                }
                JSONObject storeRow = row(store.table("stores"), g.getString("store"));
                JSONObject activity = row(store.table("activities"), g.optString("activity"));
                String scId = g.getString("store") + "_" + g.optString("activity");
                JSONObject group = groups.get(scId);
                if (group == null) {
                    group = new JSONObject().put("store_id", g.getString("store")).put("sc_id", scId)
                            .put("store_name", storeRow == null ? "" : storeRow.optString("store_name"))
                            .put("store_updtime", line.getLong("addTime")).put("total_price", 0.0).put("count", 0)
                            .put("goods", new JSONArray());
                    groups.put(scId, group);
                }
                int count = line.getInt("count");
                group.put("total_price", group.getDouble("total_price") + count * g.getDouble("store_price"));
                group.put("count", group.getInt("count") + count);
                group.getJSONArray("goods").put(new JSONObject().put("id", line.getString("id"))
                        .put("activity_id", g.optString("activity")).put("ac_title", activity == null ? "" : activity.optString("title"))
                        .put("sc_id", scId).put("property", line.optString("property")).put("spec_info", line.optString("spec_info"))
                        .put("icon", Shop.file(request, g.getString("photo"))).put("goods_id", g.getString("id"))
                        .put("goods_name", g.getString("name")).put("count", count).put("price", g.getDouble("store_price"))
                        .put("goods_status", g.optBoolean("status") ? 1 : 0).put("addTime", line.getLong("addTime"))
                        .put("goodArea", g.optInt("good_area")).put("gift_d_coins", g.optDouble("gift_d_coins", 0)));
            }
            return Envelope.okCode(new JSONObject().put("goodsCart", Shop.page(new JSONArray(groups.values()), params)));
        });
        // 4012: set a line's count (1 up to the goods' stock); answers the new total of the line's store group.
        server.on(4012, (params, request) -> {
            JSONObject line = row(store.table("carts"), params.optString("goodsCartId"));
            int count = params.optInt("count");
            if (line == null) {
                return Envelope.refused("购物车商品不存在");
            }
            JSONObject g = Shop.goods(store, line.getString("goods_id"));
            if (count < 1 || count > g.getInt("inventory")) {
                return Envelope.refused(count < 1 ? "数量不能少于1" : "库存不足");
            }
            line.put("count", count);
            double total = 0;
            String group = g.getString("store") + "_" + g.optString("activity");
            for (JSONObject l : Shop.rows(store.table("carts"))) {
                JSONObject lg = Shop.goods(store, l.getString("goods_id"));
                if (l.getString("user_id").equals(line.getString("user_id")) && group.equals(lg.getString("store") + "_" + lg.optString("activity"))) {
                    total += l.getInt("count") * lg.getDouble("store_price");
                }
            }
            return Envelope.okCode(new JSONObject().put("totalPrice", total));
        });
        // 4013: delete a line of the user's cart.
        server.on(4013, (params, request) -> {
            JSONObject line = row(store.table("carts"), params.optString("goodsCartId"));
            if (line == null || !line.getString("user_id").equals(params.optString("userId"))) {
                return Envelope.refused("购物车商品不存在");
            }
            Orders.remove(store.table("carts"), line);
            return Envelope.okCode(new JSONObject());
        });
        // 4010: add goods with the chosen attribute values to the user's cart (a line of the same goods and values grows).
        server.on(4010, (params, request) -> {
            String user = params.optString("user_id");
            JSONObject g = Shop.goods(store, params.optString("goods_id"));
            int count = params.optInt("count");
            if (Users.byId(store, user) == null) {
                return Envelope.refused("请先登录");
            }
            if (g == null || !g.optBoolean("status")) {
                return Envelope.refused("商品已下架");
            }
            String spec = specInfo(g, params.optString("property"));
            if (spec == null) {
                return Envelope.refused("请选择商品规格");
            }
            JSONObject line = null;
            for (JSONObject l : Shop.rows(store.table("carts"))) {
                if (user.equals(l.getString("user_id")) && g.getString("id").equals(l.getString("goods_id"))
                        && params.optString("property").equals(l.optString("property"))) {
                    line = l;
                }
            }
            int total = count + (line == null ? 0 : line.getInt("count"));
            if (count < 1 || total > g.getInt("inventory")) {
                return Envelope.refused(g.getInt("inventory") == 0 ? "已售罄" : "库存不足");
            }
            if (line == null) {
                line = new JSONObject().put("id", String.valueOf(Users.nextId(store.table("carts")))).put("user_id", user)
                        .put("goods_id", g.getString("id")).put("property", params.optString("property")).put("spec_info", spec)
                        .put("addTime", System.currentTimeMillis());
                store.table("carts").put(line);
            }
            line.put("count", total);
            return Envelope.okCode(new JSONObject().put("cart_id", line.getString("id")));
        });
    }

    static JSONObject row(JSONArray table, String id) {
        for (JSONObject r : Shop.rows(table)) {
            if (r.optString("id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** "规格:大号 ..." for the chosen value ids, one of each attribute group; null when the choice is incomplete. */
    private static String specInfo(JSONObject goods, String property) throws JSONException {
        java.util.List<String> ids = java.util.Arrays.asList(property.isEmpty() ? new String[0] : property.split(","));
        JSONArray groups = goods.optJSONArray("property");
        StringBuilder spec = new StringBuilder();
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            String name = null;
            JSONArray values = group.getJSONArray("value");
            for (int j = 0; j < values.length(); j++) {
                if (ids.contains(values.getJSONObject(j).getString("id"))) {
                    name = values.getJSONObject(j).getString("name");
                }
            }
            if (name == null) {
                return null;
            }
            spec.append(spec.length() == 0 ? "" : " ").append(group.getString("name")).append(':').append(name);
        }
        return spec.toString();
    }
}
