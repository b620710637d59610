/*
 * Redeems a recharge card for points. The `user` field comes from its `@SelectTable` annotation,
 * and the card password is typed into `idCart`. Tapping the go button checks the input, sends it
 * with the user id as request 4102 through `BaseHttp`, and alerts with the server's reply.
 */
package com.welvozo.agentbuy.activity.mine;

import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.comn.annotation.ContentView;
import com.hzh.frame.comn.annotation.OnClick;
import com.hzh.frame.comn.annotation.SelectTable;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.comn.model.User;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.ui_mine_score_recharge)
@Route(path = "/mine/MineScoreRecharge")
public class MineScoreRecharge extends BaseUI {
    @SelectTable(table = User.class)
    User user;

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("积分充值");
    }


    @ViewInject(R.id.id_cart)
    EditText idCart;

    @OnClick(R.id.id_go)
    public void go(View view) {
        // A blank or whitespace-only password stops here with an alert, and no request is sent.
        if (Util.isEmpty(idCart.getText().toString().trim())) {
            alert("请填写充值卡密码");
            return;
        }
        JSONObject params = new JSONObject();
        // A `JSONException` is only printed, so the request still goes out with whatever keys were
        // added.
        try {
            params.put("cardpwd", idCart.getText().toString().trim());
            // This relies on `user` having been filled in before the button is tapped.
            params.put("user_id", user.getUserid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.getInstance().write(this, 4102, params, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                // The reply is checked at two levels. An outer result of "1" leads to the data
                // object's code, and the recharge counts as done only when that code is also "1".
                // Otherwise the msg from whichever level failed is shown.
                if ("1".equals(response.optString("result"))) {
                    JSONObject data = response.optJSONObject("data");
                    if ("1".equals(data.optString("code"))) {
                        alert("充值成功");
                        // The screen closes only after a successful recharge.
                        finish();
                    } else {
                        alert(data.optString("msg"));
                    }
                } else {
                    alert(response.optString("msg"));
                }
            }
        });
    }

}
