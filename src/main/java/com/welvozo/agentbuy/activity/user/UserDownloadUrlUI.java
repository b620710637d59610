/*
 * Shows the layout at once, then fills it when request 1021 answers. The server's URL becomes the
 * text and the QR code. A server refusal or a failed request is reported through alert.
 */
package com.welvozo.agentbuy.activity.user;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.util.ImageUtil;

import org.json.JSONObject;

/** The app's download link (from the version code 1021) and its QR code, for sharing with friends. */
@Route(path = "/user/UserDownloadUrlUI")
public class UserDownloadUrlUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_user_download_url);
        getTitleView().setContent("分享好友");
        // Request 1021 is sent with no parameters.
        BaseHttp.getInstance().query(1021, null, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                // Success is only the string "1" in result. Any other value shows the server's msg
                // instead.
                if ("1".equals(response.optString("result"))) {
                    // The same URL feeds both the text view and create2DCode. With no name or
                    // phone and withCaption false, create2DCode returns the bare code.
                    String url = response.optJSONObject("data").optString("URL");
                    ((TextView) findViewById(R.id.url)).setText(url);
                    ((ImageView) findViewById(R.id.code)).setImageBitmap(ImageUtil.create2DCode(url, UserDownloadUrlUI.this, null, null, false));
                } else {
                    alert(response.optString("msg"));
                }
            }

            @Override
            public void onFail() {
                // A transport failure gets a fixed "request failed" message.
                alert("请求失败");
            }
        });
    }
}
