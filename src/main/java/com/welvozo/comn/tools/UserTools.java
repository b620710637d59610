/*
 * Keeps the signed-in user in three places: one User row in the local ActiveAndroid table, a login
 * flag and user id in BaseSP preferences, and a static in-memory copy. createUser wipes the old
 * data, builds a User from a server JSON object, saves it, sets the flags and then signs into
 * Tencent IM; clear undoes the stored parts but not the IM session. While the flag is set, getUser
 * rereads the table on each call, so the database rather than the cache is the source. A
 * successful IM login then pushes the nickname and avatar to the IM profile.
 */
package com.welvozo.comn.tools;

import android.util.Log;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.hzh.frame.core.BaseSP;
import com.hzh.frame.util.Util;
import com.welvozo.comn.model.User;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.HashMap;

import org.json.JSONObject;

//用户信息工具类
public class UserTools {

    /**
     * Created lazily under the class lock in getInstance; user state itself lives in the static
     * mUser, so any instance sees the same data.
     */
    private static UserTools _instance = null;

    public static UserTools getInstance() {
        synchronized (UserTools.class) {
            if (_instance == null) {
                _instance = new UserTools();
            }
        }
        return _instance;
    }

    /**
     * 是否登陆
     *
     * @return true:是 false:否
     */
    public boolean isLogin() {
        // Reads only the preference flag, so a saved User row with the flag false is treated as
        // logged out.
        return BaseSP.getInstance().getBoolean("login", false);
    }

    /**
     * 获取用户对象
     *
     * @return
     */
    public User getUser() {
        // Never returns null: if no row is found and nothing is cached, an empty unsaved User is
        // returned, so getUserId then gives whatever an empty User holds.
        synchronized (User.class) {
            if (isLogin())
                mUser = new Select().from(User.class).executeSingle();

            if (mUser == null)
                return new User();

            return mUser;
        }
    }

    /**
     * 获取用户ID
     *
     * @return
     */
    public String getUserId() {
        return getUser().getUserid();
    }

    /**
     * 保存用户信息
     *
     * @param obj USER JSON对象
     */
    public void createUser(JSONObject obj) {
        // Old rows and flags are dropped first so the table holds a single user, which the
        // executeSingle reads rely on.
        clear();
        User user = new User();

        // Missing keys fall back to org.json defaults: empty string for optString, false for
        // optBoolean, 0 for optInt and NaN for optDouble.
        user.setPhone(obj.optString("PHONE"));
        user.setPassword(obj.optString("password"));
        user.setHead(obj.optString("photoUrl"));
        user.setUsername(obj.optString("userName"));
        user.setUserid(obj.optString("id"));
        user.setAlipayAcount(obj.optString("alipay"));
        user.setAlipayName(obj.optString("alipayName"));
        user.setVip(obj.optBoolean("VIP"));
        user.setAder(obj.optBoolean("ADER"));
        user.setRealname(obj.optBoolean("trueName"));
        user.setNewtask(obj.optBoolean("NEWTASK"));
        user.setInviter(obj.optString("INVITER"));
        user.setService(obj.optString("service_user"));

        user.setSvip(obj.optInt("SVIP"));
        // Stored as 1 or 0; for example, svipShow true in the JSON becomes 1.
        user.setSvipShow(obj.optBoolean("svipShow") ? 1 : 0);
        user.setSvipMoney(obj.optString("svipMoney"));
        user.setBankAccount(obj.optString("back_card"));
        user.setBankAddress(obj.optString("opening_bank_address"));
        user.setBankMasterName(obj.optString("back_card_name"));
        user.setBankName(obj.optString("opening_bank"));
        user.setUserLevel(obj.optInt("level"));
        user.setCorporate(obj.optDouble("corporate"));
        user.setTencentIMSign(obj.optString("tencent_sign"));
        user.setRemarkOnOff(obj.optBoolean("remarkOnOff", false));
        user.setStockoutTranspond(obj.optBoolean("stockoutTranspond", false));
        user.setTranspondPrice(obj.optInt("transpondPrice", 0));
        // An empty or missing nick_name is saved as the placeholder 暂无, which the IM login
        // callback checks for so it can fall back to the username.
        user.setNickName(Util.isEmpty(obj.optString("nick_name")) ? "暂无" : obj.optString("nick_name"));
        user.setBalnace(obj.optString("availableBalance"));
        user.setDaiGouSerialNumber(obj.optString("dai_gou_serial_number"));

        if (obj.optBoolean("regional", false))
            user.setRegional(1);
        else
            user.setRegional(0);

        // Saved before the flags are written, so once login reads true, getUser can find the row.
        user.save();

        BaseSP.getInstance().put("login", true);
        BaseSP.getInstance().put("userId", user.getUserid());

        // Set before loginIM so its asynchronous success callback can read the nickname and head.
        mUser = user;

        // Without a signature, IM login is skipped and only a warning is logged; the local login
        // still stands.
        if (!Util.isEmpty(user.getTencentIMSign())) {// 登录腾讯IM
            loginIM(user.getUsername(), user.getTencentIMSign());
        } else {
            Log.w(TAG, "获取腾讯IM签名失败");
        }
    }

    /**
     * 更新用户对象
     */
    public void refresh() {
        // Reloads from the table without checking the login flag; after clear this sets mUser to
        // null.
        mUser = new Select().from(User.class).executeSingle();
    }

    /**
     * Static cache written by createUser, updUser, refresh, clear and getUser, and read by the IM
     * login callbacks.
     */
    private static User mUser;

    /**
     * 清除用户信息
     */
    public void clear() {
        // Deletes every User row, not only the current one, and resets both preference values; IM
        // sign-out is separate, through logoutIM.
        new Delete().from(User.class).execute();
        BaseSP.getInstance().put("login", false);
        BaseSP.getInstance().put("userId", "");
        mUser = null;
    }

    /**
     * 保存用户对象
     *
     * @param user
     */
    public void updUser(User user) {
        // Same flag writes as createUser, but this does not clear other rows or log into IM.
        user.save();
        BaseSP.getInstance().put("login", true);
        BaseSP.getInstance().put("userId", user.getUserid());

        mUser = user;
    }

    /**
     * 腾讯IM登录
     *
     * @param userName
     * @param userSig
     */
    public void loginIM(final String userName, final String userSig) {
        // The account the IM SDK reports as signed in; the code treats an empty value as no IM
        // session.
        String lastLoginUserInfo = TIMManager.getInstance().getLoginUser();

        if (Util.isEmpty(lastLoginUserInfo)) {// 首次登录
            TIMManager.getInstance().login(userName, userSig, new TIMCallBack() {
                @Override
                public void onSuccess() {// 登录成功

                    Log.w(TAG, "腾讯云IM登录成功");

                    // mUser can be cleared between the login request and this callback, in which
                    // case the profile update is skipped.
                    if (mUser == null) {
                        return;
                    }
                    // Uses the nickname unless it is empty or the 暂无 placeholder; for example,
                    // nickname 暂无 with username u100 sends u100.
                    setIMUserInfo(
                            (!Util.isEmpty(mUser.getNickName()) && !"暂无".equals(mUser.getNickName())) ? mUser.getNickName() : mUser.getUsername(),
                            mUser.getHead());
                }

                @Override
                public void onError(int code, String desc) {//登录失败
                    Log.w(TAG, "腾讯云IM登录失败 | code:" + code + " | " + desc);
                }
            });
        } else {// 已经登录过了

            // A session for another account is logged out first, and the new login runs only after
            // logout succeeds; if the same account is already signed in, nothing is done and the
            // profile is not resent.
            if (!userName.equals(lastLoginUserInfo)) {// 最后一次不同的账号信息登录过
                TIMManager.getInstance().logout(new TIMCallBack() {
                    @Override
                    public void onSuccess() {
                        TIMManager.getInstance().login(userName, userSig, new TIMCallBack() {
                            @Override
                            public void onSuccess() {// 登录成功
                                Log.w(TAG, "腾讯云IM登录成功");

                                if (mUser == null) {
                                    return;
                                }
                                setIMUserInfo(
                                        (!Util.isEmpty(mUser.getNickName()) && !"暂无".equals(mUser.getNickName())) ? mUser.getNickName() : mUser.getUsername(),
                                        mUser.getHead());
                            }

                            @Override
                            public void onError(int code, String desc) {//登录失败
                                Log.w(TAG, "腾讯云IM登录失败 | code:" + code + " | " + desc);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Log.w(TAG, "腾讯云IM登'出'失败 | code:" + code + " | " + desc);
                    }
                });
            }
        }
    }

    /**
     * 腾讯IM登出
     */
    public void logoutIM() {
        logoutIM(new TIMCallBack() {
            @Override
            public void onSuccess() {
                Log.w(TAG, "腾讯云IM登'出'成功");
            }

            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "腾讯云IM登'出'失败 | code:" + code + " | " + desc);
            }
        });
    }

    /**
     * 腾讯IM登出
     *
     * @param callback 回调
     */
    public void logoutIM(TIMCallBack callback) {
        String lastLoginUserInfo = TIMManager.getInstance().getLoginUser();

        // With no IM session the callback is never invoked, neither onSuccess nor onError.
        if (!Util.isEmpty(lastLoginUserInfo))
            TIMManager.getInstance().logout(callback);
    }

    /**
     * 设置会话昵称和头像
     *
     * @param imNickName 昵称
     * @param imFaceUrl  头像地址
     */
    public void setIMUserInfo(String imNickName, String imFaceUrl) {

        HashMap<String, Object> profileMap = new HashMap<>();

        // An empty nickname is replaced by 暂无, while the image URL is sent exactly as given.
        profileMap.put("Tag_Profile_IM_Nick", Util.isEmpty(imNickName) ? "暂无" : imNickName);
        profileMap.put("Tag_Profile_IM_Image", imFaceUrl);

        TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
            @Override
            public void onError(int code, String tips) {
                Log.e(TAG, "设置自己IM会话资料失败");
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "设置自己IM会话资料成功");

                // After a successful update, the profile is read back only to log the stored
                // nickname and face URL.
                TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(TIMUserProfile timUserProfile) {

                        Log.e(TAG, "昵称-->" + timUserProfile.getNickName());
                        Log.e(TAG, "头像-->" + timUserProfile.getFaceUrl());
                    }
                });
            }
        });

    }

    /**
     * Log tag used by every message in this class.
     */
    public static final String TAG = "UserTools --- > ";

}
