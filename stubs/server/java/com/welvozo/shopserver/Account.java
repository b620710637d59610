// Stand-in for the shop's HTTP server (not available here): the "mine" pages' figures and settings.
package com.welvozo.shopserver;

import java.util.Base64;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Figures are worked out from the user's orders (paid ones count as sales) and bonus movements ("bonuses",
 * each dated "day" days from the server's start). Settings without a user id act on the session's user.
 */
final class Account {
    private static final long DAY = 24 * 3600_000L;

    private Account() {
    }

    static void register(final ShopServer server) {
        final Store store = server.store;
        final long started = System.currentTimeMillis();
        // 3063: the "mine" tab's summary.
        server.on(3063, (params, request) -> {
            JSONObject user = Users.byId(store, params.optString("user_id"));
            if (user == null) {
                return Envelope.refused("请先登录");
            }
            int[] byStatus = new int[6];
            for (JSONObject o : orders(store, user)) {
                byStatus[Math.min(5, o.getInt("status") / 10)]++;
            }
            int refunds = 0;
            for (JSONObject r : Shop.rows(store.table("refunds"))) {
                refunds += user.getString("id").equals(r.optString("user_id")) && !"3".equals(r.optString("status")) ? 1 : 0;
            }
            JSONObject sales = new JSONObject().put("toDaySales", money(sum(store, user, 0, 1, false)))
                    .put("thisDayReplaceBuyFee", money(sum(store, user, 0, 1, true)))
                    .put("monthThisReplaceBuyFee", money(sum(store, user, 0, 31, true)))
                    .put("monthSale", money(sum(store, user, 0, 31, false)))
                    .put("lastMonthSale", money(sum(store, user, 31, 62, false)))
                    .put("lastMonthReplaceBuyFee", money(sum(store, user, 31, 62, true)));
            double bonus = 0;
            for (JSONObject b : bonuses(store, user, null, started)) {
                bonus += b.getString("mode").endsWith("rebate") ? b.getDouble("money") : 0;
            }
            JSONObject data = new JSONObject().put("waitPay", byStatus[1]).put("waitShip", byStatus[2])
                    .put("waitConfirm", byStatus[3]).put("waitEvaluate", byStatus[4]).put("refundNo", refunds)
                    .put("availableBalance", user.optString("availableBalance")).put("store_id", user.optString("store_id"))
                    .put("store_status", user.optInt("store_status")).put("inviter_id", user.optString("INVITER"))
                    .put("level", user.optInt("level")).put("corporate", user.optDouble("corporate", 0))
                    .put("regional", user.optBoolean("regional"));
            return Envelope.okCode(new JSONObject().put("data", new JSONObject()
                    .put("sales", new JSONObject().put("moneys", money(bonus)).put("data", sales)).put("data", data)));
        });
        // 4021 without an order: the session user's new head picture (Base64), served from /files/.
        final ShopServer.Handler pay = server.handler(4021);
        server.on(4021, (params, request) -> {
            if (params.has("order_id")) {
                return pay.handle(params, request);
            }
            JSONObject user = session(store, request);
            if (user == null) {
                return Envelope.refused("请先登录");
            }
            byte[] picture;
            try {
                picture = Base64.getMimeDecoder().decode(params.optString("head"));
            } catch (IllegalArgumentException e) {
                picture = new byte[0];
            }
            if (picture.length == 0) {
                return Envelope.refused("图片无效");
            }
            String name = "head-" + user.getString("id") + "-" + System.nanoTime() + ".jpg";
            store.uploads.put(name, picture);
            user.put("photoUrl", Shop.file(request, name));
            return Envelope.okCode(new JSONObject().put("path", user.getString("photoUrl")).put("msg", "上传成功"));
        });
        // 4107: the session user's nickname (1 to 10 characters).
        server.on(4107, (params, request) -> {
            JSONObject user = session(store, request);
            String nick = params.optString("nickName").trim();
            if (user == null || nick.isEmpty() || nick.length() > 10) {
                return Envelope.refused(user == null ? "请先登录" : "昵称为1-10个字");
            }
            user.put("nick_name", nick);
            return Envelope.okCode(new JSONObject().put("msg", "修改成功"));
        });
        // 4104: the session user's order-remark switch.
        server.on(4104, (params, request) -> {
            JSONObject user = session(store, request);
            if (user == null) {
                return Envelope.refused("请先登录");
            }
            user.put("remarkOnOff", params.optBoolean("remarkOnOff"));
            return Envelope.okCode(new JSONObject());
        });
        // 4105: the session user's forwarding settings (a mark-up of 0 or more).
        server.on(4105, (params, request) -> {
            JSONObject user = session(store, request);
            if (user == null) {
                return Envelope.refused("请先登录");
            }
            if (params.optInt("transpondPrice", -1) < 0) {
                return Envelope.refused("请输入加价金额");
            }
            user.put("stockoutTranspond", params.optBoolean("stockoutTranspond")).put("transpondPrice", params.getInt("transpondPrice"));
            return Envelope.okCode(new JSONObject());
        });
        // 4102: a recharge card's points for the user, once per card.
        server.on(4102, (params, request) -> {
            JSONObject user = Users.byId(store, params.optString("user_id"));
            JSONObject card = null;
            for (JSONObject c : Shop.rows(store.table("cards"))) {
                card = c.getString("pwd").equals(params.optString("cardpwd")) ? c : card;
            }
            if (user == null || card == null) {
                return Envelope.refused(user == null ? "请先登录" : "卡密错误");
            }
            if (card.optBoolean("used")) {
                return Envelope.refused("该卡已使用");
            }
            card.put("used", true);
            user.put("score", user.optInt("score") + card.getInt("points"));
            return Envelope.okCode(new JSONObject().put("msg", "充值成功"));
        });
        // 3070: cumulative income, of the online shop (orders here) or the offline one (none here).
        server.on(3070, (params, request) -> {
            JSONObject user = Users.byId(store, params.optString("user_id"));
            if (user == null) {
                return Envelope.fail("请先登录");
            }
            boolean online = !"outline".equals(params.optString("way"));
            JSONObject census = new JSONObject().put("totalCommon", money(online ? sum(store, user, 0, 100000, true) : 0))
                    .put("lastMonthMent", money(online ? sum(store, user, 31, 62, true) : 0))
                    .put("thisMonth", money(online ? sum(store, user, 0, 31, false) : 0))
                    .put("lastMonth", money(online ? sum(store, user, 31, 62, false) : 0));
            return Envelope.okCode(new JSONObject().put("data", new JSONObject().put("monthCensus", census)
                    .put("today", day(store, user, 0, online)).put("yestDay", day(store, user, 1, online))));
        });
        // 3049: the achievement poster's figures.
        server.on(3049, (params, request) -> {
            JSONObject user = Users.byId(store, params.optString("userid"));
            if (user == null) {
                return Envelope.fail("请先登录");
            }
            int all = orders(store, user).size();
            int paid = 0;
            for (JSONObject o : orders(store, user)) {
                paid += o.getInt("status") >= 20 ? 1 : 0;
            }
            return Envelope.ok(new JSONObject().put("EARN_24", money(sum(store, user, 0, 1, true))).put("orderCount", paid)
                    .put("rate", all == 0 ? "0%" : (100 * paid / all) + "%").put("monthAvg", money(sum(store, user, 0, 31, false) / 31))
                    .put("myAchievement", money(sum(store, user, 0, 100000, false))));
        });
        // 3066: the user's money movements of a kind (mode: sell_rebate, Invite_rebate, balance), a page at a time.
        server.on(3066, (params, request) -> {
            JSONObject user = Users.byId(store, params.optString("user_id"));
            if (user == null) {
                return Envelope.refused("请先登录");
            }
            JSONArray list = new JSONArray();
            for (JSONObject b : bonuses(store, user, params.optString("mode"), started)) {
                list.put(new JSONObject().put("money", b.getDouble("money")).put("op_type", b.optString("op_type"))
                        .put("createTime", b.getLong("createTime")).put("content", b.optString("content")));
            }
            return Envelope.okCode(new JSONObject().put("data", Shop.page(list, params)));
        });
        // 3065: the user's team, those who registered with the user's invitation code.
        server.on(3065, (params, request) -> {
            JSONArray list = new JSONArray();
            for (JSONObject u : Shop.rows(store.table("users"))) {
                if (params.optString("user_id").equals(u.optString("INVITER"))) {
                    list.put(new JSONObject().put("addTime", u.optString("addTime", "2026-12-01")).put("nick_name", u.optString("nick_name"))
                            .put("userName", u.optString("userName")).put("photoUrl", u.optString("photoUrl")));
                }
            }
            return Envelope.okCode(new JSONObject().put("data", Shop.page(list, params)));
        });
        // 3110: the platform's activities.
        server.on(3110, (params, request) -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : Shop.rows(store.table("mineActivities"))) {
                list.put(new JSONObject().put("id", a.getString("id")).put("icon", Shop.file(request, a.getString("icon")))
                        .put("mark", a.optString("mark")).put("title", a.optString("title")).put("url", a.optString("url")));
            }
            return Envelope.ok(Shop.page(list, params));
        });
        // 2971: the user's invitation code (the user's id).
        server.on(2971, (params, request) -> {
            JSONObject user = Users.byId(store, params.optString("userid"));
            return user == null ? Envelope.refused("用户不存在") : Envelope.okCode(new JSONObject().put("inviteCode", user.getString("id")));
        });
        // 1011: the new-user tasks, each done or not by the user's data (a head picture and nickname; a paid order).
        server.on(1011, (params, request) -> {
            JSONObject user = Users.byId(store, params.optString("USERID"));
            if (user == null) {
                return Envelope.fail("用户不存在");
            }
            boolean ordered = sum(store, user, 0, 100000, false) > 0;
            boolean profile = !user.optString("photoUrl").isEmpty() && !user.optString("nick_name").isEmpty();
            JSONArray tasks = new JSONArray();
            for (JSONObject task : Shop.rows(store.table("tasks"))) {
                tasks.put(new JSONObject().put("NID", task.getString("NID")).put("NAME", task.getString("NAME"))
                        .put("DES", task.getString("DES")).put("ISDONE", "order".equals(task.optString("done")) ? ordered : profile));
            }
            return Envelope.ok(tasks);
        });
        // 1055: the texts offered for sharing.
        server.on(1055, (params, request) -> {
            JSONArray list = new JSONArray();
            JSONArray texts = store.table("shareTexts");
            for (int i = 0; i < texts.length(); i++) {
                list.put(new JSONObject().put("CONTENT", texts.getString(i)));
            }
            return Envelope.okCode(new JSONObject().put("list", list));
        });
    }

    private static JSONObject session(Store store, ShopServer.Request request) {
        return request.sessionUser == null ? null : Users.byId(store, request.sessionUser);
    }

    private static java.util.List<JSONObject> orders(Store store, JSONObject user) throws JSONException {
        java.util.List<JSONObject> mine = new java.util.ArrayList<>();
        for (JSONObject o : Shop.rows(store.table("orders"))) {
            if (user.getString("id").equals(o.optString("user_id"))) {
                mine.add(o);
            }
        }
        return mine;
    }

    /** Paid orders' totals (or their "可报销" fees) of the days [fromDaysAgo, toDaysAgo). */
    private static double sum(Store store, JSONObject user, int fromDaysAgo, int toDaysAgo, boolean fees) throws JSONException {
        double sum = 0;
        long today = midnight();
        for (JSONObject o : orders(store, user)) {
            long age = (today + DAY - o.getLong("addTime")) / DAY;
            if (o.getInt("status") >= 20 && age >= fromDaysAgo && age < toDaysAgo) {
                sum += fees ? AfterSale.fees(o) : o.getDouble("totalPrice");
            }
        }
        return sum;
    }

    private static JSONObject day(Store store, JSONObject user, int daysAgo, boolean online) throws JSONException {
        int count = 0;
        long today = midnight();
        for (JSONObject o : orders(store, user)) {
            count += online && o.getInt("status") >= 20 && (today + DAY - o.getLong("addTime")) / DAY == daysAgo ? 1 : 0;
        }
        return new JSONObject().put("count", count).put("total", money(online ? sum(store, user, daysAgo, daysAgo + 1, false) : 0))
                .put("share_money", money(online ? sum(store, user, daysAgo, daysAgo + 1, true) : 0));
    }

    private static java.util.List<JSONObject> bonuses(Store store, JSONObject user, String mode, long started) throws JSONException {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (JSONObject b : Shop.rows(store.table("bonuses"))) {
            if (user.getString("id").equals(b.optString("user_id")) && (mode == null || mode.equals(b.optString("mode")))) {
                list.add(new JSONObject(b.toString()).put("createTime", started + b.optLong("day") * DAY));
            }
        }
        return list;
    }

    private static long midnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }
}
