/*
 * Shows the user's accumulated earnings for either the online or the offline channel, switched by
 * two tab buttons. The type field holds the current channel. Each tab tap sets type, recolours
 * both tabs and calls loadData. loadData posts query 3070 and fills the monthly, today and
 * yesterday figures from the reply. Three other buttons open further screens through ARouter
 * paths.
 */
package com.welvozo.agentbuy.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hzh.frame.comn.annotation.ContentView;
import com.hzh.frame.comn.annotation.OnClick;
import com.hzh.frame.comn.annotation.SelectTable;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.Util;
import com.welvozo.agentbuy.R;
import com.welvozo.comn.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 累计收益
 */
@ContentView(R.layout.ui_mine_ljsy)
@Route(path = "/mine/MineLjsyUI")
public class MineLjsyUI extends BaseUI {
    @SelectTable(table = User.class)
    User user;
    /**
     * Sent as the "way" parameter; only "online" and "outline" are ever assigned, and the first
     * load uses "online".
     */
    String type = "online";

    @Override
    protected void onCreateBase() {
        // The loading overlay is shown only here; tab reloads update the figures without showing
        // it again.
        showLoding();
        getTitleView().setContent("累计收益");
        loadData();
    }

    @OnClick(R.id.online)
    public void onlineClick(View view) {
        type = "online";
        // The tapped tab takes the first colour and the other tab the second, so exactly one tab
        // looks selected.
        view.setBackgroundColor(Color.parseColor("#f22a2a"));
        findViewById(R.id.outline).setBackgroundColor(Color.parseColor("#ffc600"));
        loadData();
    }

    @OnClick(R.id.outline)
    public void outlineClick(View view) {
        type = "outline";
        view.setBackgroundColor(Color.parseColor("#f22a2a"));
        findViewById(R.id.online).setBackgroundColor(Color.parseColor("#ffc600"));
        loadData();
    }

    @OnClick(R.id.itemInfo)
    public void itemInfoClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "消费佣金明细");
        bundle.putInt("port", 3066);
        bundle.putString("type", "balance");
        bundle.putInt("icon", R.mipmap.ui_mine_ljxf);
        // Passes on the "money" extra this screen was started with, unchanged; it is null if the
        // caller gave none.
        bundle.putString("money", getIntent().getStringExtra("money"));

        ARouter.getInstance().build("/mine/MineBalanceRUI").with(bundle).navigation();
    }

    //申请认证商城
    @OnClick(R.id.itemSqrzsc)
    public void itemSqrzscClick(View view) {
        ARouter.getInstance().build("/user/UserChangeMoneyLUI").navigation();
    }

    //申请提现
    @OnClick(R.id.button)
    public void buttonClick(View view) {
        ARouter.getInstance().build("/user/UserChangeMoneyUI").navigation();
    }

    public void loadData() {
        JSONObject params = new JSONObject();
        try {
            // Values the caller cannot change are set first, so a JSONException would only leave
            // the request short of keys, not abort it.
            params.put("user_id", user.getUserid());
            params.put("way", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A reply for a tab that is no longer selected is dropped, so a late one cannot overwrite
        // the figures of the tab tapped after it.
        final String way = type;
        BaseHttp.getInstance().query(3070, params, new
                HttpCallBack() {
                    @Override
                    public void onSuccess(JSONObject t) {
                        if (!way.equals(type)) {
                            return;
                        }
                        // Two checks must pass: the outer "result" must be the string "1", and the
                        // inner "code" must be above zero. Otherwise the reply's "msg" is alerted.
                        if ("1".equals(t.optString("result"))) {
                            JSONObject json = t.optJSONObject("data");
                            if (json.optInt("code") > 0) {
                                JSONObject income = optBlock(json, "data");
                                JSONObject month = optBlock(income, "monthCensus");

                                ((TextView) findViewById(R.id.sum_money)).setText(Util.doubleFormat(month.optString
                                        ("totalCommon", "0.00")));
                                ((TextView) findViewById(R.id.end_money)).setText("¥" + Util.doubleFormat(month
                                        .optString
                                                ("lastMonthMent", "0.00")));
                                ((TextView) findViewById(R.id.budget_money)).setText("¥" + Util.doubleFormat(month
                                        .optString
                                                ("thisMonth", "0.00")));
                                ((TextView) findViewById(R.id.what_money)).setText("¥" + Util.doubleFormat(month
                                        .optString
                                                ("lastMonth", "0.00")));

                                // The count fields are shown raw, with "0" as their default; only
                                // the money fields go through Util.doubleFormat.
                                JSONObject today = optBlock(income, "today");
                                ((TextView) findViewById(R.id.today_num)).setText(today.optString("count", "0"));
                                ((TextView) findViewById(R.id.today_budget)).setText("¥" + Util.doubleFormat(today
                                        .optString
                                                ("total", "0.00")));
                                ((TextView) findViewById(R.id.today_share)).setText("¥" + Util.doubleFormat(today
                                        .optString
                                                ("share_money", "0.00")));

                                // Reads the block under the key "yestDay" exactly as the reply
                                // names it, into the yestoday_* views.
                                JSONObject yesterday = optBlock(income, "yestDay");
                                ((TextView) findViewById(R.id.yestoday_num)).setText(yesterday.optString("count", "0"));
                                ((TextView) findViewById(R.id.yestoday_budget)).setText("¥" + Util.doubleFormat(yesterday
                                        .optString
                                                ("total", "0.00")));
                                ((TextView) findViewById(R.id.yestoday_share)).setText("¥" + Util.doubleFormat(yesterday
                                        .optString
                                                ("share_money", "0.00")));

                            } else {
                                alert(t.optString("msg"));
                            }
                        } else {
                            alert(t.optString("msg"));
                        }
                        // Runs after both the filled path and the alert paths, so the overlay
                        // closes whenever a current-tab reply arrives. A stale reply returns
                        // earlier and leaves it alone.
                        dismissLoding();
                    }

                    @Override
                    public void onFail() {
                        // The stale-tab check applies only to onSuccess, so a failed request for
                        // an old tab still shows the failure state.
                        showLodingFail();
                    }
                });

    }



    /**
     * The named block of a reply; a missing block is read as an empty one, so its fields show the
     * defaults.
     */
    private static JSONObject optBlock(JSONObject parent, String name) {
        // org.json returns null both when the key is absent and when its value is not an object;
        // both cases get the empty block.
        JSONObject block = parent.optJSONObject(name);
        return block != null ? block : new JSONObject();
    }
}
