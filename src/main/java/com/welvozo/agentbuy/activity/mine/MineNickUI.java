/*
 * Edits the user's nickname. The field is pre-filled from the locally stored user. The title bar's
 * save button checks the trimmed length, then sends write 4107. On success it updates the stored
 * user and the IM profile name.
 */
package com.welvozo.agentbuy.activity.mine;

import android.view.View;
import android.widget.EditText;

import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.Util;
import com.welvozo.agentbuy.R;
import com.welvozo.comn.model.User;
import com.welvozo.comn.tools.UserTools;

import org.json.JSONException;
import org.json.JSONObject;

public class MineNickUI extends BaseUI {

    @ViewInject(R.id.userName)
    EditText userName;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_user_core_nick);
        getTitleView().setContent("昵称");
        getTitleView().setRightContent("保存");
        getTitleView().setRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String nickName = userName.getText().toString().trim();
                // The length is taken after trim. For example, "  abc  " becomes "abc" with length
                // 3 and is sent, a blank field gives 0 and is rejected, and 11 characters are
                // rejected.
                if (nickName.length() > 0 && nickName.length() <= 10) {
                    // 拼装参数
                    JSONObject sendJson = new JSONObject();
                    try {
                        sendJson.put("nickName", nickName);
                        // The same value is sent under both key spellings.
                        sendJson.put("nickname", nickName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 发送请求
                    BaseHttp.getInstance().write(MineNickUI.this, 4107, sendJson, new HttpCallBack() {

                        @Override
                        public void onSuccess(JSONObject t) {

                            if ("1".equals(t.optString("result"))) {
                                JSONObject json = t.optJSONObject("data");

                                // Here "code" is compared as the string "1", not as an int.
                                if ("1".equals(json.optString("code"))) {
                                    // setNickName returns the User itself, so the edited object is
                                    // passed straight to updUser to persist it.
                                    User user = UserTools.getInstance().getUser().setNickName(nickName);

                                    UserTools.getInstance().updUser(user);

                                    // The IM display name falls back to the username when the
                                    // nickname is empty or equals the "暂无" placeholder set below.
                                    UserTools.getInstance().setIMUserInfo(!Util.isEmpty(user.getNickName()) && !"暂无".equals(user.getNickName()) ? user.getNickName() : user.getUsername(), user.getHead());
                                    alert(json.optString("msg"));
                                } else {
                                    alert(json.optString("msg"));
                                }
                            } else {
                                alert(t.optString("msg"));
                            }
                        }

                        @Override
                        public void onFail() {
                            alert("修改失败");
                        }
                    });
                } else {
                    alert("昵称长度在1-10个字符之内");
                }
            }
        });

        // An empty nickname shows "暂无". That text passes the 1–10 check, so saving without editing
        // sends it as the nickname.
        userName.setText(com.welvozo.agentbuy.util.Util.isEmpty(UserTools.getInstance().getUser().getNickName()) ? "暂无" : UserTools.getInstance().getUser().getNickName());
        // Puts the cursor after the pre-filled text.
        userName.setSelection(userName.getText().toString().trim().length());
    }
}
