// Stand-in for the shop's HTTP server (not available here): the customer statements and their files.
package com.welvozo.shopserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A statement covers the session user's paid orders of an activity (mode "activity", id: the activity's) or of a
 * month (mode "month", addTime 0 this month, 1 last, 2 the one before; id "m" + yyyyMM). 4106 writes its file
 * (tab-separated rows, served from /files/), after which 3217 gives the file's url.
 */
final class Bills {
    private Bills() {
    }

    static void register(final ShopServer server) {
        final Store store = server.store;
        // 3217: the statements.
        server.on(3217, (params, request) -> {
            if (request.sessionUser == null) {
                return Envelope.refused("请先登录");
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, JSONArray> e : statements(store, request.sessionUser, params).entrySet()) {
                JSONArray orders = e.getValue();
                double sum = 0;
                for (JSONObject o : Shop.rows(orders)) {
                    sum += o.getDouble("totalPrice");
                }
                JSONObject activity = Cart.row(store.table("activities"), e.getKey());
                String file = store.object("bills").optString(request.sessionUser + "|" + e.getKey());
                list.put(new JSONObject().put("act_id", e.getKey()).put("goods_brand_id", e.getKey())
                        .put("name", activity == null ? e.getKey().substring(1) + "月对账单" : activity.getString("title"))
                        .put("img", activity == null ? "" : Shop.file(request, activity.getString("icon")))
                        .put("number", String.valueOf(orders.length())).put("price", String.format("%.2f", sum))
                        .put("createTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()))
                        .put("times", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(orders.getJSONObject(0).getLong("addTime"))))
                        .put("content", orders.length() + "笔订单").put("previewUrl", "").put("url", file.isEmpty() ? "" : Shop.file(request, file)));
            }
            return Envelope.okCode(new JSONObject().put("data", list));
        });
        // 4106: (re)write a statement's file.
        server.on(4106, (params, request) -> {
            String id = params.optString("activity_id");
            JSONArray orders = null;
            for (String mode : new String[]{"activity", "month"}) {
                for (int month = 0; orders == null && month < 3; month++) {
                    Map<String, JSONArray> found = statements(store, request.sessionUser == null ? "" : request.sessionUser,
                            new JSONObject().put("mode", mode).put("addTime", String.valueOf(month)));
                    orders = found.get(id);
                }
            }
            if (orders == null) {
                return Envelope.refused("没有可生成的对账单");
            }
            StringBuilder sheet = new StringBuilder("订单号\t商品\t数量\t金额\n");
            for (JSONObject o : Shop.rows(orders)) {
                for (JSONObject g : Shop.rows(o.getJSONArray("goods"))) {
                    sheet.append(o.getString("order_id")).append('\t').append(g.getString("goodsName")).append('\t')
                            .append(g.getInt("count")).append('\t').append(String.format("%.2f", g.getInt("count") * g.getDouble("price"))).append('\n');
                }
            }
            String name = "bill-" + request.sessionUser + "-" + id + ".xls";
            store.uploads.put(name, sheet.toString().getBytes(StandardCharsets.UTF_8));
            store.object("bills").put(request.sessionUser + "|" + id, name);
            return Envelope.okCode(new JSONObject().put("msg", "对账单已生成"));
        });
    }

    /** The user's paid orders by statement id. */
    private static Map<String, JSONArray> statements(Store store, String user, JSONObject params) throws JSONException {
        Map<String, JSONArray> statements = new LinkedHashMap<>();
        boolean byMonth = "month".equals(params.optString("mode"));
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -params.optInt("addTime"));
        String wanted = new SimpleDateFormat("yyyyMM", Locale.CHINA).format(month.getTime());
        for (JSONObject o : Shop.rows(store.table("orders"))) {
            if (!user.equals(o.optString("user_id")) || o.getInt("status") < 20) {
                continue;
            }
            String id;
            if (byMonth) {
                String when = new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date(o.getLong("addTime")));
                id = wanted.equals(when) ? "m" + when : null;
            } else {
                JSONObject goods = Shop.goods(store, o.getJSONArray("goods").getJSONObject(0).getString("goodsId"));
                id = goods == null || goods.optString("activity").isEmpty() ? null : goods.getString("activity");
            }
            if (id != null) {
                if (!statements.containsKey(id)) {
                    statements.put(id, new JSONArray());
                }
                statements.get(id).put(o);
            }
        }
        return statements;
    }
}
