// Stand-in for the shop's HTTP server (not available here): accounts, log-in, QQ/WeChat binding, registration and password reset.
package com.welvozo.shopserver;

import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Users are rows of the table "users"; passwords are kept as the app sends them (MD5 of the plain text).
 * The SMS gateway is a stand-in too: 3047 issues a code for the phone and prints it to the server's log.
 */
final class Users {
    private static final SecureRandom random = new SecureRandom();

    private Users() {
    }

    static void register(final ShopServer server) {
        final Store store = server.store;
        // 3028: log in with account (user name or phone) and password.
        server.on(3028, (params, request) -> {
            JSONObject user = find(store, params.optString("userName"));
            if (user == null) {
                return Envelope.refused("账号不存在");
            }
            if (!user.optString("password").equals(params.optString("password"))) {
                return Envelope.refused("密码错误");
            }
            return loggedIn(store, request, user);
        });
        // 4032: QQ/WeChat log-in: code 2 until the identity is bound to an account.
        server.on(4032, (params, request) -> {
            JSONObject user = byOpenid(store, params.optString("type"), params.optString("openid"));
            if (user == null) {
                return Envelope.ok(new JSONObject().put("code", 2).put("msg", "请绑定帐号"));
            }
            return loggedIn(store, request, user);
        });
        // 4109: bind a QQ/WeChat identity to an existing account, then log in.
        server.on(4109, (params, request) -> {
            JSONObject user = find(store, params.optString("userName"));
            if (user == null || !user.optString("password").equals(params.optString("password"))) {
                return Envelope.refused("帐号或密码错误");
            }
            if (params.optString("openid").isEmpty() || params.optString("type").isEmpty()) {
                return Envelope.refused("缺少第三方帐号信息");
            }
            openids(user).put(params.getString("type"), params.getString("openid"));
            return loggedIn(store, request, user);
        });
        // 3047: send an SMS code to the phone.
        server.on(3047, (params, request) -> {
            String phone = params.optString("PHONE");
            if (!phone.matches("\\d{11}")) {
                return Envelope.refused("手机号不正确");
            }
            if ("reg".equals(params.optString("type")) && find(store, phone) != null) {
                return Envelope.refused("该手机号已注册");
            }
            if ("reset".equals(params.optString("type")) && find(store, phone) == null) {
                return Envelope.refused("该手机号未注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            sms(store).put(phone, code);
            ShopServer.log("SMS to " + phone + ": verification code " + code);
            return Envelope.okCode(new JSONObject().put("sendType", "验证码已发送至" + phone));
        });
        // 3048: check the SMS code.
        server.on(3048, (params, request) -> codeMatches(store, params)
                ? Envelope.okCode(new JSONObject()) : Envelope.refused("验证码错误"));
        // 1004: the user's balance, total and today's income.
        server.on(1004, (params, request) -> {
            JSONObject user = byId(store, params.optString("USERID"));
            if (user == null) {
                return Envelope.fail("用户不存在");
            }
            return Envelope.ok(new JSONObject().put("BALANCE", user.optString("availableBalance"))
                    .put("SUM", user.optString("sum")).put("TODAY", user.optString("today")));
        });
        // 4108: the signed-in user claims the first-registration award, once.
        server.on(4108, (params, request) -> {
            JSONObject user = request.sessionUser == null ? null : byId(store, request.sessionUser);
            if (user == null) {
                return Envelope.refused("请先登录");
            }
            if (user.optBoolean("NEWTASK")) {
                return Envelope.refused("已领取过");
            }
            user.put("NEWTASK", true);
            return Envelope.okCode(new JSONObject());
        });
        // 4009: reset the password of the account with the phone, after its SMS code.
        server.on(4009, (params, request) -> {
            JSONObject user = find(store, params.optString("PHONE"));
            if (!codeMatches(store, params) || user == null) {
                return Envelope.refused("验证码错误");
            }
            user.put("password", params.optString("password"));
            sms(store).remove(params.optString("PHONE"));
            return Envelope.okCode(new JSONObject());
        });
        // 4008: register with phone, SMS code, nickname, password and an optional inviter's code.
        server.on(4008, (params, request) -> {
            String phone = params.optString("userName");
            if (!codeMatches(store, new JSONObject().put("PHONE", phone).put("CODE", params.optString("CODE")))) {
                return Envelope.refused("验证码错误");
            }
            if (find(store, phone) != null) {
                return Envelope.refused("该手机号已注册");
            }
            String inviter = params.optString("inviter");
            if (!inviter.isEmpty() && byId(store, inviter) == null) {
                return Envelope.refused("邀请码不存在");
            }
            JSONObject user = new JSONObject()
                    .put("id", String.valueOf(nextId(store.table("users"))))
                    .put("userName", phone).put("PHONE", phone)
                    .put("password", params.optString("password"))
                    .put("nick_name", params.optString("NICKNAME"))
                    .put("INVITER", inviter)
                    .put("availableBalance", "0.00");
            if (!params.optString("openid").isEmpty()) {
                openids(user).put(params.optString("type"), params.getString("openid"));
            }
            store.table("users").put(user);
            sms(store).remove(phone);
            return Envelope.okCode(new JSONObject());
        });
    }

    /** A successful log-in: starts the user's session and answers the user's row (without its bound identities) and an IM signature. */
    private static JSONObject loggedIn(Store store, ShopServer.Request request, JSONObject user) throws JSONException {
        request.signIn(store, user.getString("id"));
        JSONObject data = new JSONObject(user.toString());
        data.remove("openids");
        data.put("tencent_sign", "sig-" + user.getString("userName"));
        return Envelope.okCode(new JSONObject().put("data", data));
    }

    /** A user by user name or phone. */
    static JSONObject find(Store store, String account) {
        JSONArray users = store.table("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (!account.isEmpty() && (account.equals(user.optString("userName")) || account.equals(user.optString("PHONE")))) {
                return user;
            }
        }
        return null;
    }

    static JSONObject byId(Store store, String id) {
        JSONArray users = store.table("users");
        for (int i = 0; i < users.length(); i++) {
            if (id.equals(users.optJSONObject(i).optString("id"))) {
                return users.optJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject byOpenid(Store store, String type, String openid) {
        JSONArray users = store.table("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject ids = users.optJSONObject(i).optJSONObject("openids");
            if (!openid.isEmpty() && ids != null && openid.equals(ids.optString(type))) {
                return users.optJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject openids(JSONObject user) throws JSONException {
        JSONObject ids = user.optJSONObject("openids");
        if (ids == null) {
            ids = new JSONObject();
            user.put("openids", ids);
        }
        return ids;
    }

    private static JSONObject sms(Store store) {
        return store.object("sms");
    }

    private static boolean codeMatches(Store store, JSONObject params) {
        String code = sms(store).optString(params.optString("PHONE"));
        return !code.isEmpty() && code.equals(params.optString("CODE"));
    }

    /** Adds an amount (taken when negative) to the user's balance, kept as a two-decimal string. */
    static void addBalance(JSONObject user, double amount) throws JSONException {
        user.put("availableBalance", String.format("%.2f", user.optDouble("availableBalance", 0) + amount));
    }

    static long nextId(JSONArray table) {
        long max = 0;
        for (int i = 0; i < table.length(); i++) {
            max = Math.max(max, table.optJSONObject(i).optLong("id"));
        }
        return max + 1;
    }
}
