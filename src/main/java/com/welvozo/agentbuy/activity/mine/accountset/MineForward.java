/*
 * Forwarding settings: one choice sets whether to forward, and another sets how much to add to the
 * price, either a preset amount or a typed custom one. Both choices start from the stored user,
 * and each lives as the text and tag of its TextView. The radio dialogs rewrite those tags, and
 * the submit button validates any typed amount before it sends both tags to port 4105. Only a
 * confirmed reply writes the new values back to the stored user.
 */
package com.welvozo.agentbuy.activity.mine.accountset;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hzh.frame.comn.annotation.OnClick;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.widget.xdialog.XDialogRadioGroup;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.comn.model.User;
import com.welvozo.comn.tools.UserTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineForward extends BaseUI {
	@ViewInject(R.id.markupContent)
	TextView markupContent;
	@ViewInject(R.id.markupMoney)
	TextView markupMoney;
	@ViewInject(R.id.markupMoneyLayout)
	LinearLayout markupMoneyLayout;
	@ViewInject(R.id.sizeContent)
	TextView sizeContent;
	/**
	 * Option lists for the two radio dialogs, filled once by createDatas; every entry has a
	 * display "name" and a "value", which is a boolean for forwarding and an int amount for
	 * markup.
	 */
	List<HashMap<String, Object>> forwardItems = new ArrayList<>();
	List<HashMap<String, Object>> markupItems = new ArrayList<>();

	User user = UserTools.getInstance().getUser();

	@Override
	protected void onCreateBase() {
		setContentView(R.layout.ui_mine_forward);
		getTitleView().setContent("转发设置");
		getTitleView().setRightContent("提交");
		getTitleView().setRightOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A typed custom amount replaces the chosen markup; an empty field keeps the tag
				// from the dialog or from the stored value, unless 自定义金额 was picked.
				if (!Util.isEmpty(markupMoney.getText().toString())) {
					int money;
					try {
						money = Integer.parseInt(markupMoney.getText().toString().trim());
					} catch (NumberFormatException e) {
						alert("请输入正确的加价金额");
						return;
					}
					// Zero is allowed and means no markup. For example, typing "12" sets the tag
					// to 12, and submit sends it as transpondPrice.
					if (money < 0) {
						alert("加价金额不能为负数");
						return;
					}
					markupContent.setTag(money);
				} else if ("-1".equals(markupContent.getTag().toString())) {
					alert("请输入加价金额");
					return;
				}
				submit();
			}
		});
		// The tag holds a Boolean, which submit and the success handler cast back.
		if (user.getStockoutTranspond()==true) {
			sizeContent.setText("转发");
			sizeContent.setTag(true);
		} else {
			sizeContent.setText("不转发");
			sizeContent.setTag(false);
		}
		// A stored amount above 0 shows as "加价+N元", and 0 or less shows "不加价"; either way the tag
		// keeps that number.
		if (!Util.isEmpty(user.getTranspondPrice())) {
			int money = user.getTranspondPrice();
			if(money>0){
				markupContent.setText("加价+"+user.getTranspondPrice()+"元");
			}else{
				markupContent.setText("不加价");
			}
			markupContent.setTag(money);
		} else {
			markupContent.setText("不加价");
			// Here the tag is the string "0", not an int; the success handler parses the tag
			// through toString, so this also ends up as 0.
			markupContent.setTag("0");
		}
		createDatas();

	}

	public void createDatas() {
		HashMap<String, Object> noForward = new HashMap<>();
		noForward.put("name", "不转发");
		noForward.put("value", false);
		forwardItems.add(noForward);
		HashMap<String, Object> forward = new HashMap<>();
		forward.put("name", "转发");
		forward.put("value", true);
		forwardItems.add(forward);
		HashMap<String, Object> noMarkup = new HashMap<>();
		noMarkup.put("name", "不加价");
		noMarkup.put("value", 0);
		markupItems.add(noMarkup);
		HashMap<String, Object> markup5 = new HashMap<>();
		markup5.put("name", "加价+5元");
		markup5.put("value", 5);
		markupItems.add(markup5);
		HashMap<String, Object> markup10 = new HashMap<>();
		markup10.put("name", "加价+10元");
		markup10.put("value", 10);
		markupItems.add(markup10);
		HashMap<String, Object> customMarkup = new HashMap<>();
		customMarkup.put("name", "自定义金额");
		// -1 marks "自定义金额": picking it reveals the amount field, and the -1 stays in the tag until
		// an amount is typed; it is never submitted.
		customMarkup.put("value", -1);
		markupItems.add(customMarkup);
	}

	public void submit() {
		final JSONObject param = new JSONObject();
		try {
			// The JSON carries the tags as they stand, so the dialogs or the typed amount must
			// have set them before this call.
			param.put("stockoutTranspond",(boolean)sizeContent.getTag());
			param.put("transpondPrice",markupContent.getTag());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BaseHttp.getInstance().write(this, 4105, param, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject mResultData) {
				if ("1".equals(mResultData.optString("result"))) {
					JSONObject data = mResultData.optJSONObject("data");
					if ("1".equals(data.optString("code"))) {
						user.setStockoutTranspond((boolean)sizeContent.getTag());
						// The tag may be an Integer or a String, and toString followed by parseInt
						// covers both forms.
						user.setTranspondPrice(Integer.parseInt(markupContent.getTag().toString()));
						UserTools.getInstance().updUser(user);
						alert("提交成功");
					}else{
						// Failure messages come from the inner "msg" when "code" is not "1", and
						// from the outer "msg" when "result" is not "1".
						alert(data.optString("msg"));
					}
				}else{
					alert(mResultData.optString("msg"));
				}
			}
		});
	}

	@OnClick(R.id.sizeContent)
	public void size(View v) {
		new XDialogRadioGroup().show(this, forwardItems, new XDialogRadioGroup.IRadioGroupDialogCallBack() {
			@Override
			public void confirm(HashMap<String, Object> mData) {
				sizeContent.setText(mData.get("name").toString());
				// Cancelling the dialog leaves both the text and the tag unchanged.
				sizeContent.setTag((boolean)mData.get("value"));
			}

			@Override
			public void cancel() {

			}
		});
	}

	@OnClick(R.id.markupContent)
	public void markup(View v) {
		new XDialogRadioGroup().show(this, markupItems, new XDialogRadioGroup.IRadioGroupDialogCallBack() {

			@Override
			public void confirm(HashMap<String, Object> mData) {
				// The value goes through toString first, so the parse works on any boxed number.
				int money = Integer.parseInt(mData.get("value").toString());
				markupContent.setText(mData.get("name").toString());
				markupContent.setTag(money);
				if (money == -1) {
					markupMoneyLayout.setVisibility(View.VISIBLE);
				} else {
					// Clearing the field matters because the submit handler prefers typed text
					// over the tag. For example, after picking 自定义金额, typing 8 and then picking
					// 加价+5元, the field is emptied and 5 is what gets submitted.
					markupMoney.setText("");
					markupMoneyLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void cancel() {

			}
		});
	}
}
