// Stand-in for the shop's HTTP server (not available here): addresses, checkout, orders and their payment.
package com.welvozo.shopserver;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Addresses are rows of "addresses" (the first of a user is the default); an order (a row of "orders") is
 * made per store group of the checked-out cart lines, which leave the cart. Status: 10 unpaid, 20 paid.
 * Payment is not taken here: 4021 answers the WeChat pay parameters of an unpaid order, and the order stays
 * unpaid (the billing stand-in), unless the balance covers it at checkout.
 */
final class Orders {
    private Orders() {
    }

    static void register(final ShopServer server) {
        final Store store = server.store;
        // 3031: the user's default address (code 2: none yet).
        server.on(3031, (params, request) -> {
            JSONArray mine = addresses(store, params.optString("user_id"));
            return mine.length() == 0 ? Envelope.ok(new JSONObject().put("code", 2).put("msg", "暂无收货地址"))
                    : Envelope.okCode(new JSONObject().put("model", mine.getJSONObject(0)));
        });
        // 3032: all the user's addresses.
        server.on(3032, (params, request) -> Envelope.okCode(new JSONObject().put("list", addresses(store, params.optString("user_id")))));
        // 4001: create an address, or with "id" change it ("delete": "1" removes it).
        server.on(4001, (params, request) -> {
            String user = params.optString("user_id");
            if (Users.byId(store, user) == null) {
                return Envelope.refused("请先登录");
            }
            JSONObject address = params.has("id") ? Cart.row(store.table("addresses"), params.optString("id")) : null;
            if (params.has("id") && (address == null || !user.equals(address.optString("user_id")))) {
                return Envelope.refused("地址不存在");
            }
            if ("1".equals(params.optString("delete"))) {
                remove(store.table("addresses"), address);
                return Envelope.okCode(new JSONObject());
            }
            String area = store.object("areas").optString(params.optString("area_id"));
            if (params.optString("trueName").trim().isEmpty() || !params.optString("mobile").matches("\\d+")
                    || area.isEmpty() || params.optString("area_info").trim().isEmpty()) {
                return Envelope.refused("地址信息不完整");
            }
            if (address == null) {
                address = new JSONObject().put("id", String.valueOf(Users.nextId(store.table("addresses")))).put("user_id", user);
                store.table("addresses").put(address);
            }
            address.put("trueName", params.getString("trueName").trim()).put("mobile", params.getString("mobile"))
                    .put("area_id", params.getString("area_id")).put("area", area).put("area_info", params.getString("area_info").trim());
            return Envelope.okCode(new JSONObject().put("id", address.getString("id")));
        });
        // 3060: the checkout preview of the chosen cart lines, one block per store group, with its shipping fees.
        server.on(3060, (params, request) -> {
            Map<String, JSONObject> groups = groups(store, params.optString("user_id"), params.optString("sc_list"));
            if (groups == null) {
                return Envelope.refused("购物车商品已变化");
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, JSONObject> e : groups.entrySet()) {
                JSONObject block = new JSONObject().put("isPackageMail", "no").put("express_trans_fee", 0.0)
                        .put("ems_trans_fee", 0.0).put("mail_trans_fee", 0.0).put("goodsCart", new JSONArray());
                for (JSONObject line : Shop.rows(e.getValue().getJSONArray("lines"))) {
                    JSONObject g = Shop.goods(store, line.getString("goods_id"));
                    block.put("storeCart", new JSONObject().put("id", e.getKey()).put("store_name",
                            Cart.row(store.table("stores"), g.getString("store")).optString("store_name")));
                    if ("yes".equals(g.optString("isPackageMail"))) {
                        block.put("isPackageMail", "yes");
                        for (String fee : new String[]{"express_trans_fee", "ems_trans_fee", "mail_trans_fee"}) {
                            block.put(fee, Math.max(block.getDouble(fee), g.optDouble(fee, 0)));
                        }
                    }
                    block.getJSONArray("goodsCart").put(new JSONObject().put("id", line.getString("id"))
                            .put("goods_name", g.getString("name")).put("count", line.getInt("count")));
                }
                list.put(block);
            }
            return Envelope.okCode(new JSONObject().put("storeList", list));
        });
        // 4011: make the orders of the chosen lines (one per store group); the balance pays what it can when asked to,
        // and each order keeps what is left to pay of it (payPrice).
        server.on(4011, (params, request) -> {
            String userId = params.optString("user_id");
            JSONObject user = Users.byId(store, userId);
            JSONObject address = Cart.row(store.table("addresses"), params.optString("addr_id"));
            if (user == null || address == null || !userId.equals(address.optString("user_id"))) {
                return Envelope.refused("请选择收货地址");
            }
            JSONArray blocks = new JSONArray(params.optString("sc_list", "[]"));
            JSONArray chosen = new JSONArray();
            for (int i = 0; i < blocks.length(); i++) {
                chosen.put(new JSONObject().put("goodsid", blocks.getJSONObject(i).getJSONArray("goodsid")));
            }
            Map<String, JSONObject> groups = groups(store, userId, chosen.toString());
            if (groups == null || groups.isEmpty()) {
                return Envelope.refused("购物车商品已变化");
            }
            for (JSONObject g : groups.values()) {
                for (JSONObject line : Shop.rows(g.getJSONArray("lines"))) {
                    if (line.getInt("count") > Shop.goods(store, line.getString("goods_id")).getInt("inventory")) {
                        return Envelope.refused("库存不足");
                    }
                }
            }
            double total = 0;
            JSONArray made = new JSONArray();
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < blocks.length(); i++) {
                JSONObject block = blocks.getJSONObject(i);
                JSONObject group = groups.get(groupOf(store, block.getJSONArray("goodsid").optString(0)));
                if (group == null) {
                    continue;
                }
                JSONObject order = order(store, user, address, block, group);
                store.table("orders").put(order);
                total += order.getDouble("totalPrice");
                made.put(order);
                ids.append(ids.length() == 0 ? "" : ",").append(order.getString("order_id"));
            }
            double balance = user.optDouble("availableBalance", 0);
            double deducted = params.optBoolean("deduction_status") ? Math.min(balance, total) : 0;
            Users.addBalance(user, -deducted);
            double toPay = total - deducted;
            for (JSONObject order : Shop.rows(made)) {
                double paid = Math.min(deducted, order.getDouble("totalPrice"));
                deducted -= paid;
                order.put("status", toPay > 0 ? 10 : 20).put("payPrice", order.getDouble("totalPrice") - paid);
            }
            return Envelope.okCode(new JSONObject().put("order_id", ids.toString()).put("needToPay", toPay > 0)
                    .put("totalPrice", String.format("%.2f", toPay)));
        });
        // 4021 with an order: its WeChat pay parameters.
        server.on(4021, (params, request) -> pay(store, params));
        // 3005: goods of a goods area or of a store.
        server.on(3005, (params, request) -> {
            JSONArray list = new JSONArray();
            for (JSONObject g : Shop.rows(store.table("goods"))) {
                if ((!params.has("goodArea") || params.getString("goodArea").equals(g.optString("good_area")))
                        && (!params.has("storeId") || params.getString("storeId").equals(g.optString("store")))) {
                    list.put(new JSONObject().put("id", g.getString("id")).put("goods_name", g.getString("name"))
                            .put("store_price", g.optString("store_price")).put("icon", Shop.file(request, g.getString("photo"))));
                }
            }
            return Envelope.ok(Shop.page(list, params));
        });
    }

    /** 4021 with an order: the WeChat pay parameters of the user's unpaid order(s), for what the balance left to pay. */
    static JSONObject pay(Store store, JSONObject params) throws JSONException {
        double total = 0;
        for (String id : params.optString("order_id").split(",")) {
            JSONObject order = byOrderId(store, id);
            if (order == null || order.getInt("status") != 10) {
                return Envelope.refused("订单不存在或已支付");
            }
            total += order.optDouble("payPrice", order.getDouble("totalPrice"));
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // The prepay id here is built locally from a random UUID, the appid is left empty, and the
        // sign is a plain MD5 hex of the prepay id, nonce, timestamp and amount run together.
        // WeChat Pay instead issues prepay ids from its unified order API and signs the sorted
        // key=value parameters with the merchant key. So these values only have the shape of real
        // pay parameters.
        String prepay = "wx" + nonce.substring(0, 16);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return Envelope.okCode(new JSONObject().put("appid", "").put("partnerid", "shop").put("prepayid", prepay)
                .put("noncestr", nonce).put("timestamp", timestamp).put("package", "Sign=WXPay")
                .put("sign", md5(prepay + nonce + timestamp + String.format("%.2f", total))));
    }

    static JSONObject byOrderId(Store store, String orderId) {
        for (JSONObject o : Shop.rows(store.table("orders"))) {
            if (o.optString("order_id").equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    private static JSONObject order(Store store, JSONObject user, JSONObject address, JSONObject block, JSONObject group)
            throws JSONException {
        JSONArray goods = new JSONArray();
        double sum = block.optDouble("ship_price", 0);
        String storeName = "";
        for (JSONObject line : Shop.rows(group.getJSONArray("lines"))) {
            JSONObject g = Shop.goods(store, line.getString("goods_id"));
            storeName = Cart.row(store.table("stores"), g.getString("store")).optString("store_name");
            sum += line.getInt("count") * g.getDouble("store_price");
            g.put("inventory", g.getInt("inventory") - line.getInt("count"));
            goods.put(new JSONObject().put("goodsId", g.getString("id")).put("goodsName", g.getString("name"))
                    .put("icon", g.getString("photo")).put("spec_info", line.optString("spec_info"))
                    .put("price", g.getDouble("store_price")).put("count", line.getInt("count")).put("cartId", line.getString("id"))
                    .put("gift_d_coins", g.optDouble("gift_d_coins", 0)).put("goodsCartMsg", block.optString("msg")));
            remove(store.table("carts"), line);
        }
        long id = Users.nextId(store.table("orders"));
        return new JSONObject().put("id", String.valueOf(id)).put("order_id", String.valueOf(100000 + id))
                .put("user_id", user.getString("id")).put("addr_id", address.getString("id")).put("store_name", storeName)
                .put("sc_id", block.optString("sc_id")).put("transport", block.optString("transport"))
                .put("ship_price", block.optDouble("ship_price", 0)).put("invoiceType", block.optInt("invoiceType"))
                .put("invoic", block.optString("invoic")).put("msg", block.optString("msg"))
                .put("goods", goods).put("totalPrice", sum).put("addTime", System.currentTimeMillis());
    }

    /** The chosen lines (sc_list's goodsid) of the user's cart, by store group; null when one is not in the cart. */
    private static Map<String, JSONObject> groups(Store store, String user, String scList) throws JSONException {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        JSONArray blocks = new JSONArray(scList.isEmpty() ? "[]" : scList);
        for (int i = 0; i < blocks.length(); i++) {
            JSONArray ids = blocks.getJSONObject(i).optJSONArray("goodsid");
            for (int j = 0; ids != null && j < ids.length(); j++) {
                JSONObject line = Cart.row(store.table("carts"), ids.getString(j));
                if (line == null || !user.equals(line.optString("user_id"))) {
                    return null;
                }
                String key = groupOf(store, line.getString("id"));
                if (!groups.containsKey(key)) {
                    groups.put(key, new JSONObject().put("lines", new JSONArray()));
                }
                groups.get(key).getJSONArray("lines").put(line);
            }
        }
        return groups;
    }

    /** The store group (as 3030 names it) of a cart line. */
    private static String groupOf(Store store, String cartId) {
        JSONObject line = Cart.row(store.table("carts"), cartId);
        JSONObject g = line == null ? null : Shop.goods(store, line.optString("goods_id"));
        return g == null ? "" : g.optString("store") + "_" + g.optString("activity");
    }

    private static JSONArray addresses(Store store, String user) {
        JSONArray mine = new JSONArray();
        for (JSONObject a : Shop.rows(store.table("addresses"))) {
            if (user.equals(a.optString("user_id"))) {
                mine.put(a);
            }
        }
        return mine;
    }

    static void remove(JSONArray table, JSONObject row) {
        for (int i = 0; i < table.length(); i++) {
            if (table.opt(i) == row) {
                table.remove(i);
                return;
            }
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
