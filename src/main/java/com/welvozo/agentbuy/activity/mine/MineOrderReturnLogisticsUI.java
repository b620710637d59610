/*
 * Lets the user enter return shipping details for a refund. loadData fetches the courier companies
 * through query 3074 into companyList. Tapping the company field opens a radio dialog that writes
 * the chosen name into the view's text and its id into the view's tag. The submit button checks
 * both inputs and sends write 4029 with the refund_id extra. The screen finishes when the reply's
 * code is 1.
 */
package com.welvozo.agentbuy.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hzh.frame.comn.annotation.SelectTable;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.agentbuy.widget.xdialog.XRadioGroupDialog;
import com.welvozo.comn.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineOrderReturnLogisticsUI extends BaseUI {
    @SelectTable(table = User.class)
    User user;

    @ViewInject(R.id.companyName)
    TextView companyName;
    @ViewInject(R.id.oddNumbers)
    EditText oddNumbers;
    @ViewInject(R.id.button)
    Button button;


    /**
     * Each entry maps "name" to the company's display name and "value" to its id;
     * XRadioGroupDialog receives these maps and hands the picked one back.
     */
    private List<HashMap<String, Object>> companyList = new ArrayList<>();
    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_mine_order_return_logistics);
        showLoding();
        getTitleView().setContent("退货信息");
        companyName.setOnClickListener(new showLogisticsCompanyOnClick());
        button.setOnClickListener(new buttonOnClick());
        loadData();
    }

    public void loadData() {

        // Sends no parameters; the company list does not depend on the user.
        BaseHttp.getInstance().query(3074, null, new HttpCallBack() {

            @Override
            public void onSuccess(JSONObject t) {
                super.onSuccess(t);
                if ("1".equals(t.optString("result"))) {
                    JSONObject json = t.optJSONObject("data");

                    if (json.optInt("code") == 1) {
                        dismissLoding();
                        JSONArray companyJson = json.optJSONArray("data");
                        // Appends to companyList without clearing it, which works because loadData
                        // runs only once, from onCreateBase.
                        for (int i = 0; i < companyJson.length(); i++) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("name", companyJson.optJSONObject(i).optString("company_name"));
                            map.put("value", companyJson.optJSONObject(i).optString("id"));

                            companyList.add(map);
                        }
                    } else {
                        alert(json.optString("msg"));
                        showLodingFail();
                    }
                } else {
                    alert(t.optString("msg"));
                    showLodingFail();
                }
                // Closes the overlay on every success path, after any showLodingFail in the error
                // branches.
                dismissLoding();
            }

            @Override
            public void onFail() {
                super.onFail();
                showLodingFail();
            }
        });
    }


    //退货物流
    class buttonOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag holds the chosen company id. It is null before any choice and "" after a
            // cancel, and both cases are rejected here.
            if(Util.isEmpty(companyName.getTag()) || "".equals(companyName.getTag().toString().trim())) {
                alert("请选择物流公司");
                return;
            }
            if(Util.isEmpty(oddNumbers.getText().toString().trim())) {
                alert("请填写物流单号");
                return;
            }

            JSONObject params = new JSONObject();
            try {
                params.put("user_id", user.getUserid());
                params.put("refund_id", getIntent().getStringExtra("refund_id"));
                // Sends the company id from the tag, not the displayed name.
                params.put("company_id", companyName.getTag().toString().trim());
                params.put("ship_code", oddNumbers.getText().toString().trim());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            BaseHttp.getInstance().write(MineOrderReturnLogisticsUI.this, 4029, params, new HttpCallBack() {

                @Override
                public void onSuccess(JSONObject t) {
                    if ("1".equals(t.optString("result"))) {
                        JSONObject json = t.optJSONObject("data");

                        if (1 == json.optInt("code")) {
                            // finish() does not stop this method, so the server's "msg" is alerted
                            // on both the success and the failure code.
                            finish();
                        }
                        alert(json.optString("msg"));
                    } else {
                        alert(t.optString("msg"));
                    }
                }
            });
        }
    }


    class showLogisticsCompanyOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The dialog opens only once the company list has entries. Otherwise, for example
            // before 3074 has returned, a message is shown.
            if (!Util.isEmpty(companyList)) {
                if (companyList.size() > 0) {
                    XRadioGroupDialog mRadioGroupDialog = new XRadioGroupDialog();
                    mRadioGroupDialog.show(MineOrderReturnLogisticsUI.this, companyList, new XRadioGroupDialog.IRadioGroupDialogCallBack() {
                        @Override
                        public void confirm(HashMap<String, Object> data) {
                            companyName.setText(data.get("name").toString());
                            companyName.setTag(data.get("value").toString());

                        }

                        @Override
                        public void cancel() {
                            // Cancelling clears both the text and the tag, so an earlier choice is
                            // dropped and submit will ask for a company again.
                            companyName.setText("选择物流公司");
                            companyName.setTag("");
                        }
                    });
                    return;
                }
            }
            alert("分类数据加载失败");
        }
    }

}
