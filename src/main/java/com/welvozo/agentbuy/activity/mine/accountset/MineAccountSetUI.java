/*
 * Account settings screen: it shows the stored user's avatar, nickname, phone, user code and
 * remark switch, and it opens the head, nickname, address and forwarding screens. The user object
 * is read from UserTools when the screen is built and read again in onRestart, so changes saved by
 * those screens show on return. The remark toggle asks the server first and changes the local user
 * only after a confirmed reply. Logout asks for confirmation before it clears the stored user.
 */
package com.welvozo.agentbuy.activity.mine.accountset;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hzh.frame.comn.annotation.OnClick;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.core.ImageFrame.BaseImage;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.CloseAppUtil;
import com.hzh.frame.widget.xdialog.XDialog2Button;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.mine.MineHeadUI;
import com.welvozo.agentbuy.activity.mine.MineNickUI;
import com.welvozo.agentbuy.activity.store.StoreAddressManageLUI;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.comn.model.User;
import com.welvozo.comn.tools.UserTools;

import org.json.JSONException;
import org.json.JSONObject;

/** 账户设置 */
@Route(path = "/mine/MineAccountSetUI")
public class MineAccountSetUI extends BaseUI {

	@ViewInject(R.id.remarksIcon)
	ImageView icon;

	/**
	 * Read once when the activity is constructed; onRestart replaces it with a fresh copy from
	 * UserTools.
	 */
	User user = UserTools.getInstance().getUser();

	/** 初始化 */
	@Override
	protected void onCreateBase() {
		setContentView(R.layout.ui_mine_account_set);
		getTitleView().setContent("账户设置");
		// Must run after setContentView, since updUser looks up views in the inflated layout.
		updUser();
		((TextView) findViewById(R.id.phone)).setText(!Util.isEmpty(user.getUsername()) ? user.getUsername() : "暂无");
        ((TextView) findViewById(R.id.userCode)).setText(!Util.isEmpty(user.getUserid()) ? user.getUserid() : "暂无");
		findViewById(R.id.remarksIcon).setTag(0);
		icon.setTag(false);
	}

	/** 更新用户信息 */
	public void updUser() {
		BaseImage.getInstance().loadSetErrorImage(user.getHead(), (SimpleDraweeView)findViewById(R.id.head), R.mipmap.base_image_face);
		((TextView) findViewById(R.id.nc)).setText(!Util.isEmpty(user.getNickName()) ? user.getNickName() : "暂无");
		// The down arrow means remarks are on and the up arrow means they are off, matching the
		// flag stored on the user.
		if (user.getRemarkOnOff()) {
			icon.setImageResource(R.mipmap.ui_mine_account_set_remarks_icon_down);
		} else {
			icon.setImageResource(R.mipmap.ui_mine_account_set_remarks_icon_up);
		}
	}

	@OnClick(R.id.userHead)
	public void userHead(View view) {
		startActivity(new Intent(this, MineHeadUI.class));
	}

	@OnClick(R.id.userNick)
	public void userNick(View view) {
		startActivity(new Intent(this, MineNickUI.class));
	}

	@OnClick(R.id.userAddress)
	public void userAddress(View view) {
		startActivity(new Intent(this, StoreAddressManageLUI.class));
	}

	@OnClick(R.id.forward)
	public void forward(View view) {
		startActivity(new Intent(this, MineForward.class));
	}

	@OnClick(R.id.remarks)
	public void remarks(View view) {
		JSONObject param = new JSONObject();
		try {
			// Sends the opposite of the current flag; nothing changes locally until the server
			// accepts it.
			param.put("remarkOnOff", !user.getRemarkOnOff());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BaseHttp.getInstance().write(this, 4104, param, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject mResultData) {
				if ("1".equals(mResultData.optString("result"))) {
					JSONObject data = mResultData.optJSONObject("data");
					if ("1".equals(data.optString("code"))) {
						// The local flag is flipped only when both "result" and "code" are "1",
						// then stored through UserTools and redrawn; any other reply leaves the
						// switch as it was.
						if (user.getRemarkOnOff()) {
							user.setRemarkOnOff(false);
						} else {
							user.setRemarkOnOff(true);
						}
						UserTools.getInstance().updUser(user);
						updUser();
					}
				}
			}
		});
	}

	@OnClick(R.id.logout)
	public void logout(View view) {
		new XDialog2Button(this).setMsg("你确定要退出登录吗?").setCallback(new XDialog2Button.XDialog2ButtonCallBack() {
            @Override
            public void confirm() {
                // Opens the login route first and then clears the stored user and the IM session;
                // cancel does nothing.
                CloseAppUtil.restartLogin(MineAccountSetUI.this,"/login/login",User.class);
                UserTools.getInstance().clear();
                UserTools.getInstance().logoutIM();
            }
            @Override
            public void cancel() {
            }
        }).show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		user = UserTools.getInstance().getUser();
		updUser();
	}
}
