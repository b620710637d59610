/*
 * Sends one after-sales request for an order: the order id and type come from the Intent, and
 * submit posts them with the typed reason to 4027. On success it shows the server's message and
 * closes; otherwise it shows the most specific message the answer holds.
 */
package com.welvozo.agentbuy.activity.mine;

import android.view.View;
import android.widget.EditText;

import com.hzh.frame.comn.annotation.OnClick;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;

import org.json.JSONException;
import org.json.JSONObject;

/** After-sales request for "order_id": "type" "notover" is 仅退款, "over" is 退货退款 (4027). */
public class MineOrderReturnMoneyUI extends BaseUI {

    @ViewInject(R.id.msg)
    EditText reason;

    String orderId;
    String type;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_mine_order_return_money);
        orderId = getIntent().getStringExtra("order_id");
        type = getIntent().getStringExtra("type");
        // Any type other than "notover", null included, gets the 退货退款 title.
        getTitleView().setContent("notover".equals(type) ? "仅退款" : "退货退款");
    }

    @OnClick(R.id.submit)
    public void submit(View view) {
        String text = reason.getText().toString().trim();
        // The reason is trimmed first, so a reason of only spaces is rejected too.
        if (text.length() == 0) {
            alert("请填写退款原因");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", orderId);
            // The type is sent exactly as received from the Intent.
            params.put("type", type);
            params.put("msg", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.getInstance().write(this, 4027, params, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // Success needs result "1", a data object and data's code 1; anything else is
                // treated as a failure.
                if ("1".equals(response.optString("result")) && data != null && 1 == data.optInt("code")) {
                    alert(data.optString("msg"));
                    finish();
                } else {
                    // Prefers data's msg and falls back to the top-level msg when there is no
                    // data.
                    alert(data != null ? data.optString("msg") : response.optString("msg"));
                }
            }

            @Override
            public void onFail() {
                alert("提交失败");
            }
        });
    }
}
