/*
 * Shows the activity-goods search page. The hint comes from the intent, the left title button
 * closes the page, and the right title button opens the goods-list route with the trimmed input as
 * both title and search term. On create it requests hot search terms once and splits them on
 * commas into a string array. initViewGroup then turns each term into a tappable chip in the
 * wrapping container. Tapping a chip only copies its text into the input box.
 */
package com.welvozo.agentbuy.activity.activity.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.widget.xviewgroup.XAutoWrapViewGroup;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.util.Util;

import org.json.JSONObject;

/**
 * 活动商品-搜索页面
 */
@Route(path = "/activity/ActivityGoodsSearchUI")
public class ActivityGoodsSearchUI extends BaseUI{
	public static final int RETURN_TYPE=65281;
	@ViewInject(R.id.viewGroup)XAutoWrapViewGroup viewGroup;//热门搜索容器
	@ViewInject(R.id.comn_title)	EditText searchText;                             //输入框
	private String[] hotSearch;
	@Override
	public boolean setTitleIsShow() {
		return false;
	}
	@Override
	protected void onCreateBase() {
		setContentView(R.layout.ui_activity_goods_search);
		// The layout's own hint stays unless the caller passed a non-empty "searchHint" extra.
		if (!Util.isEmpty(getIntent().getStringExtra("searchHint"))) {
			((EditText) findViewById(R.id.comn_title)).setHint(getIntent().getStringExtra("searchHint"));
		}
		findViewById(R.id.comn_title_left)
				.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						}
				);
		findViewById(R.id.comn_title_right)
				.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// An empty box still navigates, giving a title of "搜索''" and an
								// empty "search" value.
								String search = searchText.getText().toString().trim();
								ARouter.getInstance().build("/activity/ActivityGoodsListRUI")
										.withString("title", "搜索'" + search + "'")
										.withString("search", search)
										.navigation();
							}
						}
				);

		viewGroup=findViewById(R.id.viewGroup);
		loadNetworkData();
	}
	private void loadNetworkData() {
		BaseHttp.getInstance().query(3009,null, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject json) {
				// Chips are built only when both "result" and "data.code" equal 1; any other reply
				// leaves the container and the "name" label as they are.
				if(1== json.optInt("result")) {
					JSONObject data= json.optJSONObject("data");
					if(1== data.optInt("code")){
							// For example, "鞋,包" yields two terms; an empty string splits into one
							// empty element, so one blank chip is added.
							hotSearch=data.optString("hotSearch").split(",");
							initViewGroup();
					}
				}
			}
		});
	}

	/**
	 * 	热门搜索容器
	 */
	private void initViewGroup() {
		if (hotSearch != null && hotSearch.length > 0) {
			// Chips are added only to an empty container, so a repeated call adds no duplicates;
			// if children already exist the label is hidden instead.
			if (viewGroup.getChildCount() == 0) {
				findViewById(R.id.name).setVisibility(View.VISIBLE);
				TextView viewsList[] = new TextView[hotSearch.length];
				for (int i = 0; i < hotSearch.length; ++i) {
					TextView view = new TextView(this);
					view.setPadding(30, 10, 30, 10);
					view.setTextSize(13);
					view.setTextColor(Color.parseColor("#8a8a8a"));
					view.setGravity(Gravity.CENTER);
					viewsList[i] = view;
					viewsList[i].setText(hotSearch[i]);
					viewsList[i].setBackgroundResource(R.drawable.ui_client_payment_money_up);
					viewsList[i].setOnClickListener(new itemsClickListener());
					viewGroup.addView(viewsList[i]);
				}
			}else{
				findViewById(R.id.name).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.name).setVisibility(View.GONE);
		}
	}
	class itemsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			TextView tv = (TextView) view;
			// A chip tap fills the input without searching; the search runs only from the right
			// title button.
			searchText.setText(tv.getText().toString());
			// The cursor is moved to the end of the copied text so typing continues after it.
			searchText.setSelection(searchText.getText().toString().length());
		}
	}

}
