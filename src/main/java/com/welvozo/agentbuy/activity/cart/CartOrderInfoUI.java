/*
 * Confirms an order for cart entries passed in the intent: goods total, reimbursable total,
 * activity id and an "sc_list" string. On create it sends two requests together, one for the
 * default address and one for per-store express info. The express reply becomes the adapter's
 * store list, and updSumMoney adds every store's shipping fee to the goods total. The loading view
 * closes only after both replies mark their slot in dismissLodingFlag, and any failure shows the
 * retry screen, which repeats both requests. Activity results update the address or a store's
 * shipping or invoice fields, and the confirm button validates each store, submits the order, then
 * opens payment or success.
 */
package com.welvozo.agentbuy.activity.cart;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hzh.frame.comn.annotation.SelectTable;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.widget.xrecyclerview.AutoLinearLayoutManager;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.cart.adapter.CartOrderInfoAdapter;
import com.welvozo.agentbuy.activity.comn.gsonBean.CartInfoGsonBean;
import com.welvozo.agentbuy.activity.comn.payment.PaymentSuccessUI;
import com.welvozo.agentbuy.activity.comn.payment.PaymentUI;
import com.welvozo.agentbuy.activity.store.StoreAddressManageLUI;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.comn.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 确认订单
 */
public class CartOrderInfoUI extends BaseUI implements View.OnClickListener {
	@ViewInject(R.id.recyclerview)	private RecyclerView recyclerview;
	@ViewInject(R.id.sumMoney)	private TextView sumMoney;               //合计
	@ViewInject(R.id.sumDbMoney)	private TextView sumDbMoney;
	@ViewInject(R.id.confirm)	private Button confirm;                   //确定按钮
	@ViewInject(R.id.ll_yedkMoney)	private LinearLayout ll_yedkMoney;   //余额抵扣容器
	@ViewInject(R.id.yedkMoney)	private TextView yedkMoney;               //余额抵扣金额
	@ViewInject(R.id.yedkImage)	private ImageView yedkImage;             //余额抵扣“收起或展开”   tag=false收起状态  tag=true展开状态
	CartOrderInfoAdapter adapter;
	/**商品价格*/private double sumMoneyValue=0;
	/**活动商品报销价格*/private double sumMoneyDbValue=0;
	private int[] dismissLodingFlag = new int[]{0, 0};       private String activityId;//地址和快递两个请求都完成后才关闭加载
	@SelectTable(table = User.class)
	private User user;
	/**
	 * Filled by the default-address reply or by a chosen address. At start both requests go out
	 * together, so the first express request may carry no address id. Choosing an address sends it
	 * again with one.
	 */
	private String addressId;

	@Override
	protected void showLodingFailCallMethod() {
		// Retry repeats both requests, but the flags are not reset, so a slot marked earlier stays
		// marked.
		showLoding();
		httpDefaultAddress();
		httpExpressInfo();
	}

	@Override
	protected void onCreateBase() {
		// Missing extras default to 0, so the total then shows shipping alone.
		sumMoneyValue=getIntent().getDoubleExtra("sumMoney",0);
		sumMoneyDbValue=getIntent().getDoubleExtra("sumDbMoney",0);
		activityId=getIntent().getStringExtra("activityid");
		setContentView(R.layout.ui_cart_order_info);
		showLoding();
		getTitleView().setContent("确认订单");
		if (sumMoneyDbValue > 0) {
			sumDbMoney.setVisibility(View.GONE);
			sumDbMoney.setText("合计可报销:¥" + Util.doubleFormat(sumMoneyDbValue));
		} else {
			sumDbMoney.setVisibility(View.GONE);
			sumDbMoney.setText("合计可报销:¥0.00");
		}
		findViewById(R.id.address).setOnClickListener(this);
		//recyclerview
		recyclerview.setLayoutManager(new AutoLinearLayoutManager(this));
		//confirm
		confirm.setOnClickListener(this);
		//yedkImage
		yedkImage.setOnClickListener(this);
		httpDefaultAddress();
		httpExpressInfo();
		// The deduction toggle and updSumMoney cast this tag to boolean; false means deduction is
		// off.
		yedkImage.setTag(false);
	}
	/**
	 * Called when a view has been clicked.
	 *
	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.address:
				Intent intent = new Intent(CartOrderInfoUI.this, StoreAddressManageLUI.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.confirm:
				payment();
				break;
			case R.id.yedkImage:
				// The payable amount is the goods total plus every store's expressValue. For
				// example, goods 100 with shipping 10 and 0 gives 110.
				double expressSum = 0;
				List<CartInfoGsonBean.Data.StoreList> storeList = adapter.getDatas();
				for (CartInfoGsonBean.Data.StoreList store : storeList) {
						expressSum = expressSum + store.expressValue;
				}
				double allMoney = sumMoneyValue + expressSum;
				boolean tag = (boolean) yedkImage.getTag();
				if (tag) {
					ll_yedkMoney.setVisibility(View.GONE);
					yedkMoney.setText("-¥0.00");
					yedkImage.setImageResource(R.mipmap.ui_mine_account_set_remarks_icon_up);
					yedkImage.setTag(false);
					sumMoney.setText("合计:¥" + Util.doubleFormat(allMoney));
				} else {
					ll_yedkMoney.setVisibility(View.VISIBLE);
					// Balance is parsed from the stored user. With 110 due, a balance of 50 shows
					// "-¥50.0" and a total of 60.00, while a balance of 150 deducts 110.00 and
					// leaves 0.00. A zero balance shows "余额不足", keeps the old total and still
					// turns the tag on.
					double balance = Double.parseDouble(user.getBalnace());
					if (balance != 0) {
						if (allMoney > balance) {
							yedkMoney.setText("-¥" + balance);
							sumMoney.setText("合计:¥" + Util.doubleFormat(allMoney - balance));
						} else {
							yedkMoney.setText("-¥" + Util.doubleFormat(allMoney));
							sumMoney.setText("合计:¥0.00");
						}
					} else {
						yedkMoney.setText("余额不足");
					}
					yedkImage.setImageResource(R.mipmap.ui_mine_account_set_remarks_icon_down);
					yedkImage.setTag(true);
				}
				break;
		}
	}
	/**刷新合计价格*/
	public void updSumMoney(){
		// Recomputes the total from adapter data, so it may only run after the adapter is set.
		double sumMoneyMail = 0;
		List<CartInfoGsonBean.Data.StoreList> storeList = adapter.getDatas();
		for(CartInfoGsonBean.Data.StoreList  store:storeList){
			sumMoneyMail=sumMoneyMail+store.expressValue;
		}
		sumMoney.setText("合计:¥" + Util.doubleFormat(sumMoneyValue + sumMoneyMail));
		// A balance deduction that is on is worked out again against the new total.
		if ((boolean) yedkImage.getTag()) {
			// The tag is cleared first so that onClick takes the "turn on" branch and recomputes
			// the deduction; otherwise onClick would switch deduction off.
			yedkImage.setTag(false);
			onClick(yedkImage);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code. Codes 2 and 3 index the adapter list
		// by the returned "position", which defaults to 0.
		switch (resultCode) {
			case StoreAddressManageLUI.RESULT_CHOSEN:// 选择收货地址
				findViewById(R.id.noAddress).setVisibility(View.GONE);
				findViewById(R.id.yesAddress).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.addressInfo)).setText(data.getStringExtra("address"));
				((TextView) findViewById(R.id.addressName)).setText(data.getStringExtra("name"));
				((TextView) findViewById(R.id.addressPhone)).setText(data.getStringExtra("phone"));
			    addressId = data.getStringExtra("id");
				// A new address fetches express info again. That rebuilds the adapter, so every
				// store's shipping choice returns to the default set by isPackageMail.
				httpExpressInfo();
				break;
			case 2:// 选择快递信息
					CartInfoGsonBean.Data.StoreList adapterData = adapter.getDatas().get(data.getIntExtra("position", 0));
					adapterData.expressName = data.getStringExtra("expressName");
					adapterData.expressKey = data.getStringExtra("expressKey");
					adapterData.expressValue = data.getDoubleExtra("expressValue", 0);
					adapter.notifyDataSetChanged();
					// The shipping fee changed, so the total and any active deduction are
					// recomputed.
					updSumMoney();
				break;
			case 3:// 填写发票信息

					CartInfoGsonBean.Data.StoreList adapterDataInvoice = adapter.getDatas().get(data.getIntExtra("position", 0));
					adapterDataInvoice.invoiceValue = data.getIntExtra("invoiceValue", 0);
					adapterDataInvoice.invoiceUnitName = data.getStringExtra("invoiceUnitName");
				adapter.notifyDataSetChanged();
				// Invoice data does not enter the total, so updSumMoney is not called here.
				break;
		}
	}
	/**获取收货地址*/
	public void httpDefaultAddress() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user.getUserid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BaseHttp.getInstance().query(3031,jsonObject, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject json) {
				if (1 == json.optInt("result")) {
					JSONObject data = json.optJSONObject("data");
					// Code 1 fills the address and marks slot 0. Code 2 also marks slot 0 but
					// leaves the "noAddress" view showing. Any other code shows the failure
					// screen.
					if(1== data.optInt("code")) {
						JSONObject model = data.optJSONObject("model");
						findViewById(R.id.noAddress).setVisibility(View.GONE);
						findViewById(R.id.yesAddress).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.addressInfo)).setText(model.optString("area") + " " + model.optString("area_info"));
						((TextView) findViewById(R.id.addressName)).setText(model.optString("trueName"));
						((TextView) findViewById(R.id.addressPhone)).setText(model.optString("mobile"));
						addressId = model.optString("id");
						dismissLoding(0);
					}else if(2== data.optInt("code")){
						dismissLoding(0);
					}else{
						showLodingFailCall();
					}
				} else {
					showLodingFailCall();
				}
			}

			@Override
			public void onFail() {
				showLodingFailCall();
			}
		});
	}
	/**获取快递信息*/
	public void httpExpressInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("addr_id", addressId);
			jsonObject.put("sc_list", getIntent().getStringExtra("sc_list"));
			jsonObject.put("user_id", user.getUserid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BaseHttp.getInstance().query(3060,jsonObject, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				// The whole reply is mapped by Gson onto the bean, including the per-store list.
				CartInfoGsonBean cartInfoGsonBean =new Gson().fromJson(jsonObject.toString(),CartInfoGsonBean.class);
				if(1== cartInfoGsonBean.result) {
					if(1== cartInfoGsonBean.data.code){
						for (CartInfoGsonBean.Data.StoreList  store:cartInfoGsonBean.data.storeList   ) {
							// Only "yes" stores are charged express_trans_fee with key
							// "express_trans_fee". Every other value is treated as free shipping
							// with an empty key and fee 0.
							if("yes".equals(store.isPackageMail)){
								//快件
								store.expressKey = "express_trans_fee";
								store.expressName = "快递";
								store.expressValue = store.express_trans_fee;
							}else{
								//包邮
								store.expressKey = "";
								store.expressName = "包邮";
								store.expressValue = 0;
							}
						}
						// The adapter is replaced on every successful reply. updSumMoney must
						// follow this assignment because it reads adapter data.
						adapter = new CartOrderInfoAdapter(CartOrderInfoUI.this, cartInfoGsonBean.data.storeList);
						updSumMoney();
						recyclerview.setAdapter(adapter);
						dismissLoding(1);
					}else{
						// Shows the server's message, then the retry screen.
						alert(cartInfoGsonBean.data.msg);
						showLodingFailCall();

					}
				}else{
					showLodingFailCall();
				}
			}

			@Override
			public void onFail() {
				showLodingFailCall();
			}
		});

	}
	/**
	 * Slot 0 belongs to the address reply and slot 1 to the express reply. A slot is never set
	 * back to 0, so loading closes once both have succeeded at least once.
	 */
	public void dismissLoding(int index) {
		dismissLodingFlag[index] = 1;
		if (dismissLodingFlag[0] == 1 && dismissLodingFlag[1] == 1) {
			dismissLoding();
		}
	}
	public void payment(){
		// An order cannot be submitted until an address id exists.
		if (Util.isEmpty(addressId)) {
			alert("请选择收货地址");
			return;
		}
				// One JSON object per store is built, carrying its transport, invoice, shipping
				// price, message, cart id and goods ids.
				JSONArray scList=new JSONArray();
			List<CartInfoGsonBean.Data.StoreList> dataList = adapter.getDatas();
				for (CartInfoGsonBean.Data.StoreList store : dataList) {
					JSONObject scList_item = new JSONObject();
					// Stores other than "yes" always send "快递". Only "yes" stores send their
					// chosen name and must have a non-empty expressKey, which is set by default in
					// httpExpressInfo.
					String expressName = "快递";
					if ("yes".equals(store.isPackageMail)) {
						//需要配送方式
						if (Util.isEmpty(store.expressKey)) {
							alert("请选择'" + store.storeCart.store_name + "'的配送方式");
							return;
						}
						expressName = store.expressName;
					}
					//发票单位名称验证
					if (store.invoiceValue == 1 && Util.isEmpty(store.invoiceUnitName)) {
						alert("请填写'" + store.storeCart.store_name + "'发票单位名称");
						return;
					}
					try {
						scList_item.put("transport", expressName);
						scList_item.put("invoiceType", store.invoiceValue);
						// invoiceUnitName and msg must be non-null here, since trim() is called on
						// them and only JSONException is caught.
						scList_item.put("invoic", store.invoiceUnitName.trim());
						scList_item.put("ship_price", store.expressValue);
						scList_item.put("msg", store.msg.trim());
						scList_item.put("sc_id", store.storeCart.id);
						JSONArray goodsid = new JSONArray();
						for (int i = 0; i < store.goodsCart.size(); i++) {
							goodsid.put(store.goodsCart.get(i).id);
						}
						scList_item.put("goodsid", goodsid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                   // The item is added even if a JSONException stopped it partway.
                   scList.put(scList_item);
				}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("addr_id", addressId);
			jsonObject.put("user_id", user.getUserid());
			// The server is told whether the balance deduction toggle is on.
			jsonObject.put("deduction_status", (boolean) yedkImage.getTag());
			// The store array is sent as a JSON string, not as a nested array.
			jsonObject.put("sc_list", scList.toString());
			jsonObject.put("activity_id",activityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BaseHttp.getInstance().write(CartOrderInfoUI.this,4011,jsonObject, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject json) {
				if (1 == json.optInt("result")) {
					JSONObject data = json.optJSONObject("data");
					if(1== data.optInt("code")){
						// When payment is still needed, PaymentUI gets the order id, the total
						// price and 4021 as "httpPort", and this page stays open. Otherwise the
						// success page opens and this page finishes.
						if(data.optBoolean("needToPay")){
							//跳转到支付页面
							startActivity(new Intent ( CartOrderInfoUI.this, PaymentUI.class) .putExtra ("orderId", data.optString("order_id")).putExtra ("money", data.optString("totalPrice")).putExtra ("httpPort", 4021));
						}else{
							//跳转付款成功页面
							startActivity(new Intent (CartOrderInfoUI.this, PaymentSuccessUI.class));
							finish() ;
						}
					}else{
						alert(data.optString("msg"));
					}
				} else {
					alert("订单生成失败");
				}
			}
			@Override
			public void onFail() {
				alert("订单生成失败");
			}
		});

	}
}
