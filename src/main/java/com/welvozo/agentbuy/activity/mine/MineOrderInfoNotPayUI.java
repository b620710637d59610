/*
 * Shows the details of one unpaid order and lets the user pay it. onCreateBase disables pay and
 * calls load, which asks for all of the user's orders of status 10. find picks the order whose id
 * matches the extra, and show fills the screen, stores the amount to pay and enables pay. pay then
 * opens PaymentUI with the order id, that amount and request code 4021.
 */
package com.welvozo.agentbuy.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hzh.frame.comn.annotation.OnClick;
import com.hzh.frame.comn.annotation.SelectTable;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.comn.payment.PaymentUI;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.comn.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 订单详情 of an unpaid order: found by "order_id" among the user's unpaid orders (3013, status 10). */
public class MineOrderInfoNotPayUI extends BaseUI {

    @SelectTable(table = User.class)
    User user;

    @ViewInject(R.id.number)
    TextView number;
    @ViewInject(R.id.state)
    TextView state;
    @ViewInject(R.id.goods)
    TextView goods;
    @ViewInject(R.id.price)
    TextView price;
    @ViewInject(R.id.pay)
    View pay;

    String orderId;
    String money;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_mine_order_info_not_pay);
        getTitleView().setContent("订单详情");
        orderId = getIntent().getStringExtra("order_id");
        // Stays disabled until show has set money, so pay is never reached before the amount is
        // known.
        pay.setEnabled(false);
        load();
    }

    void load() {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", user == null ? null : user.getUserid());
            // 10 is the unpaid status, the same value MineOrderUI uses for its 待付款 tab.
            params.put("order_status", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.getInstance().query(3013, params, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // result is compared as text, so a numeric 1 passes as well because optString
                // turns it into "1".
                if (!"1".equals(response.optString("result")) || data == null) {
                    alert(response.optString("msg"));
                    return;
                }
                if (1 != data.optInt("code")) {
                    alert(data.optString("msg"));
                    return;
                }
                JSONObject order = find(data.optJSONArray("orderInfo"));
                if (order == null) {
                    alert("订单不存在");
                    return;
                }
                show(order);
            }

            @Override
            public void onFail() {
                alert("加载失败");
            }
        });
    }

    /**
     * The answer groups orders: each entry of orderInfo holds an orderinfoList. The first order
     * whose order_id matches is returned, else null; a missing id or list also gives null.
     */
    JSONObject find(JSONArray groups) {
        if (groups == null || orderId == null) {
            return null;
        }
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            JSONArray orders = group == null ? null : group.optJSONArray("orderinfoList");
            for (int j = 0; orders != null && j < orders.length(); j++) {
                JSONObject order = orders.optJSONObject(j);
                // Compared as strings, so a numeric order_id 123 in the answer matches the extra
                // "123".
                if (order != null && orderId.equals(order.optString("order_id"))) {
                    return order;
                }
            }
        }
        return null;
    }

    void show(JSONObject order) {
        number.setText("订单号:" + order.optString("order_id"));
        state.setText(order.optString("state"));
        StringBuilder lines = new StringBuilder();
        JSONArray list = order.optJSONArray("goodsList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject goodsLine = list.optJSONObject(i);
            if (goodsLine == null) {
                continue;
            }
            // Newlines go only between lines, so the text has no trailing break.
            if (lines.length() > 0) {
                lines.append("\n");
            }
            // For example, goodsName "Tea", spec_info "500g" and count 2 give "Tea 500g x2".
            lines.append(goodsLine.optString("goodsName")).append(" ").append(goodsLine.optString("spec_info"))
                    .append(" x").append(goodsLine.optString("count"));
        }
        goods.setText(lines.toString());
        // What is left to pay (the balance may have paid part of it at checkout), else the order total.
        money = Util.doubleFormat(order.optDouble("payPrice", order.optDouble("totalPrice", 0)));
        price.setText("¥" + money);
        pay.setEnabled(true);
    }

    @OnClick(R.id.pay)
    public void pay(View view) {
        Intent intent = new Intent(this, PaymentUI.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("money", money);
        // The same request code PaymentUI uses when none is given.
        intent.putExtra("httpPort", 4021);
        startActivity(intent);
    }
}
