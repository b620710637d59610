// Stand-in for the shop's HTTP server (not available here): the order list, receipt, parcel tracking and after-sales.
package com.welvozo.shopserver;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order status: 10 unpaid, 20 paid (to ship), 30 shipped (to receive), 40 received (to review), 50 done.
 * Refunds (after-sales requests) are rows of "refunds"; their status: "0" asked, "1" goods sent back,
 * "3" refunded, "-1" refused; their type: "notover" refund only, "over" return and refund. Requests without a user
 * id act for the session's user.
 */
final class AfterSale {
    private static final Map<Integer, String> STATES = new LinkedHashMap<>();

    static {
        STATES.put(10, "待付款");
        STATES.put(20, "待发货");
        STATES.put(30, "待收货");
        STATES.put(40, "待评价");
        STATES.put(50, "已完成");
    }

    private AfterSale() {
    }

    static void register(final ShopServer server) {
        final Store store = server.store;
        // 3013: the user's orders of a status (0: all), grouped by store, a page of groups at a time.
        server.on(3013, (params, request) -> {
            int status = params.optInt("order_status");
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (JSONObject o : Shop.rows(store.table("orders"))) {
                if (!params.optString("user_id").equals(o.optString("user_id")) || (status != 0 && status != o.getInt("status"))) {
                    continue;
                }
                JSONObject group = groups.get(o.getString("store_name"));
                if (group == null) {
                    group = new JSONObject().put("title", o.getString("store_name")).put("orderinfoList", new JSONArray());
                    groups.put(o.getString("store_name"), group);
                }
                group.getJSONArray("orderinfoList").put(row(store, request, o));
            }
            return Envelope.okCode(new JSONObject().put("orderInfo", Shop.page(new JSONArray(groups.values()), params)));
        });
        // 4003: delete an unpaid order of the session's user; its stock and what the balance paid of it go back.
        server.on(4003, (params, request) -> {
            JSONObject order = mine(store, request, params.optString("orderId"));
            if (order == null || order.getInt("status") != 10) {
                return Envelope.fail("只能删除未付款的订单");
            }
            for (JSONObject g : Shop.rows(order.getJSONArray("goods"))) {
                JSONObject goods = Shop.goods(store, g.getString("goodsId"));
                goods.put("inventory", goods.getInt("inventory") + g.getInt("count"));
            }
            Users.addBalance(Users.byId(store, order.getString("user_id")),
                    order.getDouble("totalPrice") - order.optDouble("payPrice", order.getDouble("totalPrice")));
            Orders.remove(store.table("orders"), order);
            return Envelope.okCode(new JSONObject());
        });
        // 4024: confirm the receipt of shipped orders (ids comma-separated).
        server.on(4024, (params, request) -> {
            java.util.List<JSONObject> orders = new java.util.ArrayList<>();
            for (String id : params.optString("order_id").split(",")) {
                JSONObject order = id.isEmpty() ? null : mine(store, request, id);
                if (!id.isEmpty() && (order == null || order.getInt("status") != 30)) {
                    return Envelope.fail("订单不能确认收货");
                }
                if (order != null) {
                    orders.add(order);
                }
            }
            if (orders.isEmpty()) {
                return Envelope.fail("订单不能确认收货");
            }
            for (JSONObject order : orders) {
                order.put("status", 40);
            }
            return Envelope.okCode(new JSONObject().put("msg", "确认收货成功"));
        });
        // 4022: claim the "可报销" fees of a paid order into the balance, once; no return after it.
        server.on(4022, (params, request) -> {
            JSONObject order = mine(store, request, params.optString("orderId"));
            double fees = order == null || order.optBoolean("reimbursed") ? 0 : fees(order);
            if (fees <= 0 || order.getInt("status") < 20) {
                return Envelope.refused("该订单不能报销");
            }
            order.put("reimbursed", true);
            Users.addBalance(Users.byId(store, order.getString("user_id")), fees);
            return Envelope.okCode(new JSONObject().put("msg", "报销成功"));
        });
        // 3073: a parcel's tracking ("tracks" of the seed, by tracking number).
        server.on(3073, (params, request) -> {
            JSONArray steps = store.object("tracks").optJSONArray(params.optString("postid"));
            JSONObject track = steps == null ? new JSONObject().put("status", "201").put("message", "暂无物流信息")
                    : new JSONObject().put("status", "200").put("state", 0).put("data", steps).put("message", "ok");
            return Envelope.okCode(new JSONObject().put("data", track));
        });
        // 3074: the courier companies.
        server.on(3074, (params, request) -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : Shop.rows(store.table("couriers"))) {
                list.put(new JSONObject().put("id", c.getString("id")).put("company_name", c.getString("company_name")));
            }
            return Envelope.okCode(new JSONObject().put("data", list));
        });
        // 4025: the session user's review of a received order, which finishes it.
        server.on(4025, (params, request) -> {
            JSONObject order = mine(store, request, params.optString("order_id"));
            if (order == null || order.getInt("status") != 40 || params.optString("content").trim().isEmpty()) {
                return Envelope.refused("该订单不能评价");
            }
            order.put("status", 50).put("comment", params.getString("content").trim());
            return Envelope.okCode(new JSONObject().put("msg", "评价成功"));
        });
        // 4027: ask for after-sales on a goods line (goodscart_id, count) of a paid order of the session's user, or
        // without them on the whole order (one refund for each line, all of it); refused while a line has an open refund.
        server.on(4027, (params, request) -> {
            JSONObject order = mine(store, request, params.optString("order_id"));
            JSONArray made = new JSONArray();
            boolean refused = order == null || order.getInt("status") < 20
                    || (order.optBoolean("reimbursed") && "over".equals(params.optString("type")));
            for (JSONObject line : refused ? new java.util.ArrayList<JSONObject>() : Shop.rows(order.getJSONArray("goods"))) {
                if (params.has("goodscart_id") && !line.optString("cartId").equals(params.optString("goodscart_id"))) {
                    continue;
                }
                int count = params.has("count") ? params.optInt("count") : line.getInt("count");
                refused |= count < 1 || count > line.getInt("count") || open(store, order, line.getString("cartId"));
                made.put(new JSONObject().put("user_id", order.getString("user_id")).put("order_id", order.getString("order_id"))
                        .put("goodscart_id", line.getString("cartId")).put("goods_name", line.getString("goodsName"))
                        .put("icon", line.getString("icon")).put("spec_info", line.optString("spec_info")).put("count", count)
                        .put("refund", String.format("%.2f", count * line.getDouble("price"))).put("msg", params.optString("msg"))
                        .put("type", params.optString("type")).put("status", "0"));
            }
            if (refused || made.length() == 0) {
                return Envelope.refused("不能申请售后");
            }
            for (JSONObject refund : Shop.rows(made)) {
                store.table("refunds").put(refund.put("id", String.valueOf(Users.nextId(store.table("refunds")))));
            }
            return Envelope.okCode(new JSONObject().put("msg", "申请已提交"));
        });
        // 4029: the return shipment of a refund of the user.
        server.on(4029, (params, request) -> {
            JSONObject refund = Cart.row(store.table("refunds"), params.optString("refund_id"));
            JSONObject courier = Cart.row(store.table("couriers"), params.optString("company_id"));
            if (refund == null || !refund.getString("user_id").equals(params.optString("user_id")) || !"0".equals(refund.getString("status"))) {
                return Envelope.refused("退款不存在");
            }
            if (courier == null || params.optString("ship_code").trim().isEmpty()) {
                return Envelope.refused("请填写物流信息");
            }
            refund.put("status", "1").put("company", courier.getString("company_name")).put("ship_code", params.getString("ship_code").trim());
            return Envelope.okCode(new JSONObject().put("msg", "提交成功"));
        });
        // 3218: the session user's refunds: in hand (dispose), finished (Done) or all (record).
        server.on(3218, (params, request) -> {
            JSONArray list = new JSONArray();
            for (JSONObject r : Shop.rows(store.table("refunds"))) {
                String s = r.getString("status");
                boolean done = "3".equals(s) || "-1".equals(s);
                String type = params.optString("type");
                if (r.getString("user_id").equals(request.sessionUser)
                        && ("record".equals(type) || ("Done".equals(type) == done))) {
                    list.put(new JSONObject().put("id", r.getString("id")).put("icon", Shop.file(request, r.getString("icon")))
                            .put("goods_name", r.getString("goods_name")).put("refund", r.getString("refund"))
                            .put("count", String.valueOf(r.getInt("count"))).put("msg", r.optString("msg"))
                            .put("spec_info", r.optString("spec_info")).put("status", s).put("refund_type", r.optString("type")));
                }
            }
            return Envelope.okCode(new JSONObject().put("data", Shop.page(list, params)));
        });
    }

    private static JSONObject mine(Store store, ShopServer.Request request, String orderId) {
        JSONObject order = Orders.byOrderId(store, orderId);
        return order != null && order.optString("user_id").equals(request.sessionUser) ? order : null;
    }

    /** Whether a refund of the order's goods line is still open (asked, or the goods sent back). */
    private static boolean open(Store store, JSONObject order, String cartId) throws JSONException {
        for (JSONObject r : Shop.rows(store.table("refunds"))) {
            if (r.getString("order_id").equals(order.getString("order_id")) && r.getString("goodscart_id").equals(cartId)
                    && ("0".equals(r.getString("status")) || "1".equals(r.getString("status")))) {
                return true;
            }
        }
        return false;
    }

    /** The order's "可报销" fees. */
    static double fees(JSONObject order) throws JSONException {
        double fees = 0;
        for (JSONObject g : Shop.rows(order.getJSONArray("goods"))) {
            fees += g.optDouble("gift_d_coins", 0) * g.getInt("count");
        }
        return fees;
    }

    /** An order as the order list shows it. */
    private static JSONObject row(Store store, ShopServer.Request request, JSONObject o) throws JSONException {
        JSONArray goods = new JSONArray();
        int count = 0;
        for (JSONObject g : Shop.rows(o.getJSONArray("goods"))) {
            goods.put(new JSONObject(g.toString()).put("icon", Shop.file(request, g.getString("icon"))).put("id", g.getString("cartId")));
            count += g.getInt("count");
        }
        double fees = o.optBoolean("reimbursed") ? 0 : fees(o);
        JSONObject first = goods.length() > 0 ? goods.getJSONObject(0) : new JSONObject();
        JSONObject goodsRow = Shop.goods(store, first.optString("goodsId"));
        int status = o.getInt("status");
        return new JSONObject().put("id", o.getString("id")).put("orderId", o.getString("id")).put("order_id", o.getString("order_id"))
                .put("store_name", o.getString("store_name")).put("store_id", goodsRow == null ? 0 : goodsRow.getInt("store"))
                .put("activity_id", goodsRow == null || goodsRow.optString("activity").isEmpty() ? 0 : goodsRow.getInt("activity"))
                .put("state", STATES.containsKey(status) ? STATES.get(status) : "售后中").put("order_status", status)
                .put("count", count).put("goodscount", String.valueOf(count)).put("totalPrice", o.getDouble("totalPrice")).putOpt("payPrice", o.opt("payPrice"))
                .put("path", first.optString("icon")).put("img", first.optString("icon")).put("goodsName", first.optString("goodsName"))
                .put("goodsId", first.optString("goodsId")).put("outline", 0).put("gift_d_coins", fees)
                .put("company_name", o.optString("company_name")).put("company_mark", o.optString("company_mark"))
                .put("courierCode", o.optString("courierCode")).put("addTime", o.optLong("addTime")).put("goodsList", goods);
    }
}
