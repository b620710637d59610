/*
 * Lets the user pick share text from a server-supplied list and share it with a QR image that
 * points to an invite link. onCreateBase shows the loading state and requests the content list
 * with query 1055. If a user id exists it also requests the invite code with write 2971; that
 * callback is what dismisses loading, and otherwise loading is dismissed at once. round and share
 * are view click handlers. They read the list, yqCode and user fields that these requests fill.
 */
package com.welvozo.agentbuy.activity.comn.share;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.hzh.frame.comn.annotation.SelectTable;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.Util;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.tools.ShareTools;
import com.welvozo.agentbuy.util.ImageUtil;
import com.welvozo.comn.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareContentUI extends BaseUI {
    private EditText shareContent;
    /**
     * This holds the latest content list so that round can pick from it without another request.
     */
    private JSONArray list;
    private String yqCode;
    @SelectTable(table= User.class)
    private User user;
    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_user_share);
        getTitleView().setContent("分享");
        showLoding();
        shareContent = findViewById(R.id.share_content);
        loadContentList();

        // When a user id is present, loading stays visible until the invite-code callback
        // succeeds, or it turns into the failure state if the callback fails.
        if (user != null && !Util.isEmpty(user.getUserid())) {
            loadYqCode();
        }else{
            dismissLoding();
        }

    }

    public void loadYqCode(){
        JSONObject params = new JSONObject();
        try {
            params.put("userid",user.getUserid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BaseHttp.getInstance().write(null, 2971, params, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                // The result is read as an int here and as a string at the list request, and
                // either reading matches a value of 1 or "1".
                if (1 == response.optInt("result")) {
                    JSONObject data = response.optJSONObject("data");
                    if (1 == data.optInt("code")) {
                        yqCode = data.optString("inviteCode");
                    }else{
                        alert(data.optString("msg"));
                    }
                }else{
                    alert("获取失败");
                }
                // Loading is dismissed on both branches, whether the code was found or an alert
                // was shown.
                dismissLoding();
            }
            @Override
            public void onFail() {
                showLodingFail();
            }
        });
    }

    public void loadContentList() {
        // Only onSuccess is handled here, and this request never changes the loading state.
        BaseHttp.getInstance().query(1055, null, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                if ("1".equals(response.optString("result"))) {
                    JSONObject data = response.optJSONObject("data");
                    if (1 == data.optInt("code")) {
                        list = data.optJSONArray("list");
                        if (list != null && list.length() > 0) {
                            JSONObject obj = null;
                            try {
                                obj = (JSONObject) list.get(0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The first entry fills the edit box as the default share text.
                            shareContent.setText(obj.optString("CONTENT"));
                        }
                    }else{
                        alert(data.optString("msg"));
                    }
                }
            }
        });
    }

    public void round(View v){
        if (list != null && list.length() > 0) {
            // Math.random is in [0,1), so the index falls in 0 to length-1; for 3 entries, 0.7
            // gives 2.
            int index = (int)(Math.random()*list.length());
            JSONObject obj = null;
            try {
                obj = (JSONObject) list.get(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            shareContent.setText(obj.optString("CONTENT"));
        }else{
            // A missing or empty list triggers a reload instead of a random pick.
            loadContentList();
        }
    }

    public void share(View v){
        if (!Util.isEmpty(shareContent.getText().toString().trim())) {
            Bitmap qrCode;
            // The link carries the invite code if one was loaded and the user id otherwise. Both
            // cases need a username.
            if (user != null && !Util.isEmpty(user.getUsername())) {
                if (!Util.isEmpty(yqCode)) {
                    qrCode = ImageUtil.create2DCode("http://mall.shop.example/inviter.htm?user_id="+yqCode, this,user.getUsername(),user.getPhone(),false);
                }else{
                    qrCode = ImageUtil.create2DCode("http://mall.shop.example/inviter.htm?user_id="+user.getUserid(), this,user.getUsername(),user.getPhone(),false);
                }
            }else{
                // Without a user, the link has no parameter and the name and phone are empty.
                qrCode = ImageUtil.create2DCode("http://mall.shop.example/inviter.htm", this,"","",false);
            }
            // The share call receives the trimmed text and the value that saveBitmap returns for
            // the QR bitmap saved under the name "code".
            ShareTools.showShare(getApplicationContext(),"丽折惠", shareContent.getText().toString().trim(), ImageUtil.saveBitmap("code",qrCode), "");
        }else{
            alert("内容不能为空");
        }
    }
}
