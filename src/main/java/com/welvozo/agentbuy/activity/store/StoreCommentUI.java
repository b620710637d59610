/*
 * Shows the names from goodsNames, one per line, and sends the trimmed comment together with the
 * order_id extra as write request 4025. A success shows the server's message and closes the page
 * with RESULT_OK. Any other reply keeps the page open so the text can be sent again.
 */
package com.welvozo.agentbuy.activity.store;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hzh.frame.comn.annotation.OnClick;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** 评价 of an order ("order_id"): the goods names and a comment sent with 4025. */
public class StoreCommentUI extends BaseUI {

    @ViewInject(R.id.goods)
    TextView goods;
    @ViewInject(R.id.content)
    EditText content;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_store_comment);
        getTitleView().setContent("评价");
        ArrayList<String> names = getIntent().getStringArrayListExtra("goodsNames");
        // A missing list shows an empty label instead of failing.
        goods.setText(names == null ? "" : TextUtils.join("\n", names));
    }

    @OnClick(R.id.submit)
    public void submit(View view) {
        String text = content.getText().toString().trim();
        // Text made only of whitespace trims to empty and is never sent.
        if (text.length() == 0) {
            alert("请输入评价内容");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", getIntent().getStringExtra("order_id"));
            params.put("content", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.getInstance().write(this, 4025, params, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // optString turns a numeric 1 into "1", so result passes whether it is sent as a
                // number or as a string.
                if (!"1".equals(response.optString("result")) || data == null) {
                    alert("提交失败");
                } else if (1 == data.optInt("code")) {
                    alert(data.optString("msg"));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    alert(data.optString("msg"));
                }
            }

            @Override
            public void onFail() {
                alert("提交失败");
            }
        });
    }
}
