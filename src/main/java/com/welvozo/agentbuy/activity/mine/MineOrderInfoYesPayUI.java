/*
 * Shows a paid order from the Intent alone: its number and one tappable row per line of the
 * "goodsList" extra, parsed from JSON text. Tapping a row opens an after-sales dialog for that
 * goods line and this order, and the server's answer to it is shown as an alert.
 */
package com.welvozo.agentbuy.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.mine.dialog.XDialogOrderGoodsTackMoney;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 订单详情 of a paid order: its number and the goods lines the order list hands on, each of which can ask for after-sales. */
public class MineOrderInfoYesPayUI extends BaseUI {

    @ViewInject(R.id.number)
    TextView number;
    @ViewInject(R.id.goods)
    LinearLayout goods;

    String orderId;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_mine_order_info_yes_pay);
        getTitleView().setContent("订单详情");
        orderId = getIntent().getStringExtra("order_id");
        number.setText("订单号:" + (orderId == null ? "" : orderId));
        try {
            // A parse failure is only logged, leaving the screen with the number and no goods
            // rows.
            showGoods(new JSONArray(getIntent().getStringExtra("goodsList")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showGoods(JSONArray list) {
        for (int i = 0; i < list.length(); i++) {
            // final so each row's listener keeps its own goods line.
            final JSONObject line = list.optJSONObject(i);
            TextView row = new TextView(this);
            // The padding is in raw pixels, 16 above and below.
            row.setPadding(0, 16, 0, 16);
            row.setText(line.optString("goodsName") + " x" + line.optString("count") + "    申请售后 >");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XDialogOrderGoodsTackMoney(MineOrderInfoYesPayUI.this).setGoods(line).setOrderId(orderId)
                            .setCallBack(new XDialogOrderGoodsTackMoney.CallBack() {
                                @Override
                                public void confirm(JSONObject jsonObject) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    // Shows data's msg when the answer has a data object,
                                    // otherwise the top-level msg.
                                    alert(data != null ? data.optString("msg") : jsonObject.optString("msg"));
                                }
                            }).show();
                }
            });
            goods.addView(row);
        }
    }
}
