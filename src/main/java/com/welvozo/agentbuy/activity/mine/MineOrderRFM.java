/*
 * Shows the user's orders for one order status as a flat list under group titles, and handles
 * every action a row offers. The base list fragment posts setHttpParams, and handleHttpData
 * flattens each response group's orderinfoList into MineOrderShop rows while keeping the raw array
 * in listJson. bindItemData chooses a row's buttons from its order_status, tags each clickable
 * view with the row's entity, and nests a BaseRecyclerAdapter for the order's goods.
 * SelectLogisticOnClick carries an action flag and the row position; most actions read the tagged
 * entity, while the logistics and one-tap receive actions look the group up again in listJson by
 * title. loadLogisticData queries tracking asynchronously and caches results per order_id in
 * logisticData and logisticState, which the logistics action later reads.
 */
package com.welvozo.agentbuy.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.core.ImageFrame.BaseImage;
import com.hzh.frame.ui.fragment.AbsRecyclerViewFM;
import com.hzh.frame.widget.xdialog.XDialog2Button;
import com.hzh.frame.widget.xrecyclerview.AbsRecyclerAdapter;
import com.hzh.frame.widget.xrecyclerview.RecyclerViewHolder;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.store.StoreCommentUI;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.comn.model.MineOrderShop;
import com.welvozo.comn.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineOrderRFM extends AbsRecyclerViewFM<MineOrderShop>
{
	@Override
	public boolean setTitleIsShow()
	{
		return false;
	}
	
	/**
	 * Loaded once when the fragment object is created: the first User row from the local
	 * ActiveAndroid table; setHttpParams reads its user id, so such a row must exist before the
	 * list loads.
	 */
	private User user = new Select().from(User.class).executeSingle();
	
	protected int setHttpPort()
	{
		return 3013;
	}
	
	protected int setLayoutId()
	{
		return R.layout.ui_mine_order_rv;
	}
	
	/**
	 * Use this factory to create the fragment: setHttpParams reads orderStatus from the arguments
	 * bundle, so a fragment built with the bare constructor has no arguments when it builds its
	 * request.
	 */
	public static MineOrderRFM newInstance(int orderStatus)
	{
		MineOrderRFM fragment = new MineOrderRFM();
		Bundle bundle = new Bundle();
		bundle.putInt("orderStatus", orderStatus);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	protected void bindView(View layoutView)
	{
		// The loading indicator shown here is dismissed at the end of handleHttpData or replaced
		// by the failure view in handleHttpDataFailure.
		showLoding();
		setLoadPattern(2);
	}
	
	@Override
	protected JSONObject setHttpParams()
	{
		// The request body pairs the stored user's id with the status given to newInstance; a
		// JSONException is only printed, leaving whichever keys were already put.
		JSONObject params = new JSONObject();
		try
		{
			params.put("user_id", user.getUserid());
			params.put("order_status", getArguments().getInt("orderStatus"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return params;
	}
	
	/**
	 * Raw orderInfo array from the last parse with code 1; the click handler scans it again to
	 * regroup orders by title, so it has to be set before any SELECT_LOGISTIC or ONEBUTGET tap.
	 */
	JSONArray listJson;
	
	JSONArray orderinfoList;
	
	/**
	 * Every group title is appended here on each parse and the list is not cleared between loads.
	 */
	List<String> listTitle = new ArrayList<>();
	
	String title;
	
	@Override
	protected List<MineOrderShop> handleHttpData(JSONObject response)
	{
		
		// Flattens nested groups into one row per order: two groups holding 2 and 1 orders give
		// three rows in response order, and each row keeps its group's title for the header and
		// for regrouping on click.
		List<MineOrderShop> result = new ArrayList<>();
		
		// Any result other than "1" returns an empty list with no message; a data code other than
		// 1 shows the server's msg instead.
		if ("1".equals(response.optString("result")))
		{
			JSONObject data = response.optJSONObject("data");
			
			if (1 == data.optInt("code"))
			{
				// Overwritten on each load, so a refresh replaces the groups the click handler
				// scans.
				listJson = data.optJSONArray("orderInfo");
				if ((listJson != null) && (listJson.length() > 0))
				{
					
					for (int i = 0; i < listJson.length(); i++)
					{
						JSONObject activity = listJson.optJSONObject(i);
						title = activity.optString("title");
						listTitle.add(title);
						orderinfoList = activity.optJSONArray("orderinfoList");
						Log.e("TAG", "活动数为：" + orderinfoList.length());
						for (int j = 0; j < orderinfoList.length(); j++)
						{
							JSONObject orderInfo = orderinfoList.optJSONObject(j);
							
							MineOrderShop myOrder = new MineOrderShop();
							
							myOrder.setImage(orderInfo.optString("path"));
							myOrder.setOrder_id(orderInfo.optString("order_id"));
							myOrder.setName(orderInfo.optString("goodsName"));
							myOrder.setShopname(orderInfo.optString("store_name"));
							myOrder.setState(orderInfo.optString("state"));
							// Status and count are stored as strings of optInt, so a missing key
							// becomes "0"; bindItemData calls Integer.parseInt on order_status,
							// and "0" falls into its default branch.
							myOrder.setOrder_status(orderInfo.optInt("order_status") + "");
							myOrder.setCount(orderInfo.optInt("count") + "");
							// optDouble yields NaN when totalPrice is missing, which turns into
							// the string "NaN" here.
							myOrder.setTotalPrice(orderInfo.optDouble("totalPrice") + "");
							myOrder.setCompany_name(orderInfo.optString("company_name"));
							// Carrier mark and tracking code are trimmed because they are later
							// sent as type and postid to loadLogisticData.
							myOrder.setCompany_mark(orderInfo.optString("company_mark").trim());
							myOrder.setCourierCode(orderInfo.optString("courierCode").trim());
							myOrder.setOrderid(orderInfo.optString("orderId"));
							myOrder.setGoodsId(orderInfo.optString("goodsId"));
							myOrder.setOutline(orderInfo.optInt("outline"));
							myOrder.setTitle(listJson.optJSONObject(i).optString("title"));
							JSONArray goodsList = orderInfo.optJSONArray("goodsList");
							myOrder.setGoodsList(goodsList);
							myOrder.setBx(orderInfo.optDouble("gift_d_coins"));
							ArrayList<String> iconList = new ArrayList<>();
							ArrayList<String> IDList = new ArrayList<>();
							ArrayList<String> nameList = new ArrayList<>();
							
							List<JSONObject> goodsJsonList = new ArrayList<>();
							// The goods array is split into parallel lists, where index k of the
							// icon, id and name lists all come from the k-th goods object; an
							// absent or empty goodsList leaves all four lists empty rather than
							// null.
							if ((myOrder.getGoodsList() != null) && (myOrder.getGoodsList().length() > 0))
							{
								JSONObject goods;
								for (int index = 0; index < myOrder.getGoodsList().length(); index++)
								{
									goods = myOrder.getGoodsList().optJSONObject(index);
									goodsJsonList.add(goods);
									iconList.add(goods.optString("icon"));
									IDList.add(goods.optString("goodsId"));
									nameList.add(goods.optString("goodsName"));
								}
							}
							myOrder.setGoodsListJsonObjct(goodsJsonList);
							myOrder.setListIcon(iconList);
							myOrder.setListID(IDList);
							myOrder.setListName(nameList);
							result.add(myOrder);
						}
					}
				}
			}
			else
			{
				alert(data.optString("msg"));
			}
		}
		// Runs whether or not the result was "1", so the loading indicator is removed once a reply
		// has been handled.
		dismissLoding();
		
		return result;
	}
	
	@Override
	protected void handleHttpDataFailure()
	{
		// Keeps the base class's failure handling and then swaps the loading view for its failure
		// state.
		super.handleHttpDataFailure();
		showLodingFail();
	}
	
	protected int setItemLayoutId(int viewType)
	{
		return R.layout.item_rv_mine_order;
	}
	
	@Override
	protected void bindItemData(RecyclerViewHolder rv, int position, MineOrderShop entity)
	{
		TextView tvShopName = (TextView) rv.getView(R.id.shopname);
		
		Log.e("TAG", "获取到的posion为" + position);
		// item is the previous row, or null for the first; the header is hidden only when this
		// row's shopname equals the previous one's, so rows for stores A, A, B show it on the
		// first and third only.
		MineOrderShop item = position > 0 ? getAdapter().getDatas().get(position - 1) : null;
		if ((item != null) && entity.getShopname().equals(item.getShopname()))
		{
			rv.getView(R.id.llTopTitle).setVisibility(View.GONE);
		}
		else
		{
			rv.getView(R.id.llTopTitle).setVisibility(View.VISIBLE);
		}
		
		if (!entity.getShopname().equals(entity.getTitle()))
		{
			Log.e("TAG", "和活动相同的item位置" + position + "  " + entity.getTitle());
		}
		// The header view named shopname shows the group title, although the grouping test above
		// compares shopname.
		rv.setText(R.id.shopname, entity.getTitle());
		
		rv.setText(R.id.count, "共" + entity.getCount() + "件商品");
		rv.setText(R.id.state, entity.getState());
		rv.setText(R.id.price, "¥" + Util.doubleFormat(entity.getTotalPrice()));
		// The reimbursable note appears only when gift_d_coins is above zero; clearing the text
		// otherwise stops a reused holder from keeping another order's amount.
		if (entity.getBx() > 0)
		{
			rv.setText(R.id.bx, "(可报销:¥" + Util.doubleFormat(entity.getBx()) + ")");
		}
		else
		{
			rv.setText(R.id.bx, "");
		}
		// All three buttons start hidden because holders are reused; each status case below turns
		// on only what it needs, so a holder last used for a status-10 row does not keep its
		// delete and pay buttons.
		rv.getView(R.id.buttonLeft).setVisibility(View.GONE);
		rv.getView(R.id.buttonCenter).setVisibility(View.GONE);
		rv.getView(R.id.buttonRight).setVisibility(View.GONE);
		
		// Each clickable view carries the entity because SelectLogisticOnClick reads the order
		// back from the clicked view's tag.
		rv.itemView.setTag(entity);
		rv.getView(R.id.buttonLeft).setTag(entity);
		rv.getView(R.id.buttonCenter).setTag(entity);
		rv.getView(R.id.buttonRight).setTag(entity);
		
		if (entity.getListIcon().size() > 1)
		{
			for (String iconStr : entity.getListIcon())
			{
				SimpleDraweeView iconSDV = new SimpleDraweeView(getActivity());
				LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
						Util.dip2px(getActivity(), 60),
						Util.dip2px(getActivity(), 60));
				iconSDV.setLayoutParams(llParams);
				llParams.leftMargin = Util.dip2px(getActivity(), 10);
				BaseImage.getInstance().loadRounded(iconStr, iconSDV);
			}
		}
		
		// Tapping the row opens payment for status 10 and the order details for every other status.
		if ("10".equals(entity.getOrder_status()))
			rv.setOnItemClickListener(new SelectLogisticOnClick(SelectLogisticOnClick.GO_PAY, position));
		else
			rv.setOnItemClickListener(new SelectLogisticOnClick(SelectLogisticOnClick.ORDER_INFO, position));
		
		// order_status was built from optInt in handleHttpData, so it parses as an integer;
		// statuses without a case, including "0" from a missing key, get only the details button.
		switch (Integer.parseInt(entity.getOrder_status()))
		{
			// Unpaid orders offer delete on the left and payment on the right.
			case 10:
				rv.getView(R.id.buttonLeft).setVisibility(View.VISIBLE);
				rv.setText(R.id.buttonLeft, "删除订单");
				rv.getView(R.id.buttonLeft).setOnClickListener(new SelectLogisticOnClick(SelectLogisticOnClick.CANCEL_ORDER, position));
				rv.getView(R.id.buttonRight).setVisibility(View.VISIBLE);
				rv.setText(R.id.buttonRight, "去支付");
				rv.getView(R.id.buttonRight).setOnClickListener(
						new SelectLogisticOnClick(SelectLogisticOnClick.GO_PAY, position));
				break;
			// Status 20 offers a refund request and order details, and adds the reimburse button
			// only when the order has a reimbursable amount.
			case 20:
				rv.getView(R.id.buttonLeft).setVisibility(View.VISIBLE);
				rv.setText(R.id.buttonLeft, "申请退款");
				rv.getView(R.id.buttonLeft).setOnClickListener(new SelectLogisticOnClick(SelectLogisticOnClick.RETURN_MONEY, position));
				if (entity.getBx() > 0)
				{
					rv.getView(R.id.buttonCenter).setVisibility(View.VISIBLE);
					rv.setText(R.id.buttonCenter, "报销");
					rv.getView(R.id.buttonCenter).setOnClickListener(new SelectLogisticOnClick(SelectLogisticOnClick.REIMBURSEMENT, position));
				}
				rv.getView(R.id.buttonRight).setVisibility(View.VISIBLE);
				rv.setText(R.id.buttonRight, "订单详情");
				rv.getView(R.id.buttonRight).setOnClickListener(new SelectLogisticOnClick(SelectLogisticOnClick.ORDER_INFO, position));
				break;
			case 30:
				// Each bind starts a tracking query so logisticData can hold this order's entries
				// by the time its logistics action is tapped.
				loadLogisticData(entity.getOrder_id(), entity.getCompany_mark(), entity.getCourierCode());
				rv.getView(R.id.llSureGetGoods).setVisibility(View.GONE);
				//判断是否显示查看物流和一键收货,相同活动下只显示一个
				if ((item != null) && entity.getShopname().equals(item.getShopname()))
				{
					rv.getView(R.id.tvWatch).setVisibility(View.GONE);
					rv.getView(R.id.tvSure).setVisibility(View.GONE);
				}
				else
				{
					rv.getView(R.id.tvWatch).setVisibility(View.VISIBLE);
					rv.getView(R.id.tvSure).setVisibility(View.VISIBLE);
					rv.setText(R.id.tvWatch, "查看物流");
					rv.getView(R.id.tvWatch).setOnClickListener(new SelectLogisticOnClick(SelectLogisticOnClick.SELECT_LOGISTIC, position));
				}
				rv.getView(R.id.buttonLeft).setVisibility(View.VISIBLE);
				rv.setText(R.id.buttonLeft, "查看物流");
				rv.getView(R.id.buttonLeft)
						.setOnClickListener(new SelectLogisticOnClick(SelectLogisticOnClick.SELECT_LOGISTIC, position));
				// The centre button gets a details label and listener but stays hidden for this
				// status.
				rv.getView(R.id.buttonCenter).setVisibility(View.GONE);
				rv.setText(R.id.buttonCenter, "订单详情");
				rv.getView(R.id.buttonCenter)
						.setOnClickListener(new SelectLogisticOnClick(SelectLogisticOnClick.ORDER_INFO, position));
				rv.getView(R.id.buttonRight).setVisibility(View.VISIBLE);
				rv.setText(R.id.buttonRight, "确认收货");
				rv.getView(R.id.buttonRight).setOnClickListener(
						new SelectLogisticOnClick(SelectLogisticOnClick.CONFIRM, position));
				rv.setText(R.id.tvSure, "一键收货");
				rv.getView(R.id.tvSure).setOnClickListener(
						new SelectLogisticOnClick(SelectLogisticOnClick.ONEBUTGET, position));
				
				break;
			// Statuses 40, 50 and 55 also refresh tracking on bind; 40 pairs logistics with a
			// comment button, while 50 and 55 pair it with order details.
			case 40:
				loadLogisticData(entity.getOrder_id(), entity.getCompany_mark(), entity.getCourierCode());
				rv.getView(R.id.buttonLeft).setVisibility(View.VISIBLE);
				rv.setText(R.id.buttonLeft, "查看物流");
				rv.getView(R.id.buttonLeft).setOnClickListener(new SelectLogisticOnClick(SelectLogisticOnClick.SELECT_LOGISTIC, position));
				rv.getView(R.id.buttonRight).setVisibility(View.VISIBLE);
				rv.setText(R.id.buttonRight, "去评论");
				rv.getView(R.id.buttonRight).setOnClickListener(
						new SelectLogisticOnClick(SelectLogisticOnClick.COMMENT, position));
				break;
			
			case 50:
				loadLogisticData(entity.getOrder_id(), entity.getCompany_mark(), entity.getCourierCode());
				rv.getView(R.id.buttonLeft).setVisibility(View.VISIBLE);
				rv.setText(R.id.buttonLeft, "查看物流");
				rv.getView(R.id.buttonLeft).setOnClickListener(new SelectLogisticOnClick(SelectLogisticOnClick.SELECT_LOGISTIC, position));
				
				rv.getView(R.id.buttonRight).setVisibility(View.VISIBLE);
				rv.setText(R.id.buttonRight, "订单详情");
				rv.getView(R.id.buttonRight).setOnClickListener(new SelectLogisticOnClick(SelectLogisticOnClick.ORDER_INFO, position));
				
				break;
			case 55:
				loadLogisticData(entity.getOrder_id(), entity.getCompany_mark(), entity.getCourierCode());
				rv.getView(R.id.buttonLeft).setVisibility(View.VISIBLE);
				rv.setText(R.id.buttonLeft, "查看物流");
				rv.getView(R.id.buttonLeft).setOnClickListener(new SelectLogisticOnClick(SelectLogisticOnClick.SELECT_LOGISTIC, position));
				
				rv.getView(R.id.buttonRight).setVisibility(View.VISIBLE);
				rv.setText(R.id.buttonRight, "订单详情");
				rv.getView(R.id.buttonRight).setOnClickListener(
						new SelectLogisticOnClick(SelectLogisticOnClick.ORDER_INFO, position));
				break;
			// Any other status shows only the details button.
			default:
				rv.getView(R.id.buttonRight).setVisibility(View.VISIBLE);
				rv.setText(R.id.buttonRight, "订单详情");
				rv.getView(R.id.buttonRight).setOnClickListener(
						new SelectLogisticOnClick(SelectLogisticOnClick.ORDER_INFO, position));
				break;
		}
		
		// A new child adapter is made on every bind over this order's goods; it gets the status
		// and parent position so taps on a goods line act like taps on the row.
		RecyclerView secondRV = (RecyclerView) rv.getView(R.id.recyclerviewChild);
		secondRV.setLayoutManager(new LinearLayoutManager(getActivity()));
		BaseRecyclerAdapter sAdapter = new BaseRecyclerAdapter(getActivity(), entity.getGoodsListJsonObjct(), entity.getOrder_status(), position, entity);
		secondRV.setAdapter(sAdapter);
		
	}
	
	/**
	 * Adapter for the goods lines nested in one order row; it keeps the parent order's status,
	 * list position and entity so its item clicks reuse the row's SelectLogisticOnClick actions.
	 */
	class BaseRecyclerAdapter extends AbsRecyclerAdapter<JSONObject>
	{
		String orderState = "0";
		
		int orderPosition = 0;
		
		MineOrderShop parentModel;
		
		public BaseRecyclerAdapter(Context context, List<JSONObject> datas, String orderState, int orderPosition, MineOrderShop parentModel)
		{
			super(context, datas);
			this.orderState = orderState;
			this.orderPosition = orderPosition;
			this.parentModel = parentModel;
		}
		
		@Override
		public int getItemLayoutId(int viewType)
		{
			return R.layout.item_rv_mine_order_detail;
		}
		
		@Override
		public void bindData(RecyclerViewHolder holder, int position, JSONObject itemModel)
		{
			holder.setText(R.id.goodsAttrs, itemModel.optString("spec_info"));
			holder.setText(R.id.goodsMinPrice, "¥" + Util.doubleFormat(itemModel.optDouble("price")));
			holder.setText(R.id.goodsNumber, "x" + itemModel.optString("count") + "");
			holder.setText(R.id.goodsName, "" + itemModel.optString("goodsName"));
			// An empty goodsCartMsg hides the remarks view; otherwise the message is shown after a
			// remarks prefix.
			if (Util.isEmpty(itemModel.optString("goodsCartMsg")))
			{
				holder.getView(R.id.remarks).setVisibility(View.GONE);
				holder.setText(R.id.remarks, "goodsCartMsg");
			}
			else
			{
				holder.getView(R.id.remarks).setVisibility(View.VISIBLE);
				holder.setText(R.id.remarks, "备注:" + itemModel.optString("goodsCartMsg"));
			}
			BaseImage.getInstance().loadRounded(itemModel.optString("icon"), (SimpleDraweeView) holder.getView(R.id.goodsIcon));
			// INVISIBLE rather than GONE keeps the line's space when a goods item has no
			// reimbursable amount.
			if (itemModel.optDouble("gift_d_coins") > 0)
			{
				holder.getView(R.id.goodsMaxPrice).setVisibility(View.VISIBLE);
				holder.setText(R.id.goodsMaxPrice, "可报销:¥" + Util.doubleFormat(itemModel.optString("gift_d_coins") + ""));
			}
			else
			{
				holder.getView(R.id.goodsMaxPrice).setVisibility(View.INVISIBLE);
				holder.setText(R.id.goodsMaxPrice, "");
			}
			// The tag is the parent order, not this goods object, because SelectLogisticOnClick
			// casts the tag to MineOrderShop.
			holder.itemView.setTag(parentModel);
			if ("10".equals(orderState))
			{
				holder.setOnItemClickListener(new SelectLogisticOnClick(SelectLogisticOnClick.GO_PAY, orderPosition));
			}
			else
			{
				holder.setOnItemClickListener(new SelectLogisticOnClick(SelectLogisticOnClick.ORDER_INFO, orderPosition));
			}
			
		}
	}
	
	/**
	 * Click handler shared by rows, their buttons and their goods lines; theFlag picks the action
	 * and position is the row's adapter index captured at bind time.
	 */
	public class SelectLogisticOnClick implements View.OnClickListener
	{
		static final int SELECT_LOGISTIC = 1;//物流查询
		
		static final int GO_PAY = 2;//去支付
		
		static final int CANCEL_ORDER = 3;//取消订单
		
		static final int CONFIRM = 4;//确认收货
		
		static final int COMMENT = 5;//评论
		
		static final int ORDER_INFO = 6;//订单详情
		
		static final int REIMBURSEMENT = 7;//订单报销
		
		static final int RETURN_MONEY = 8;//申请退款
		
		static final int ONEBUTGET = 9;//一键收货
		
		int theFlag = 1;
		
		int position = -1;
		
		public SelectLogisticOnClick(int flag, int position)
		{
			this.theFlag = flag;
			this.position = position;
		}
		
		@Override
		public void onClick(View v)
		{
			// Null for views bound without a tag, such as tvWatch and tvSure; the actions those
			// views trigger, SELECT_LOGISTIC and ONEBUTGET, never read model and work from
			// position and listJson instead.
			final MineOrderShop model = (MineOrderShop) v.getTag();
			Intent intent;
			switch (this.theFlag)
			{
				case SELECT_LOGISTIC:
					Log.e("TAG", "获取到的位置为：" + position);
					// Takes the title (the store) of the tapped row's group, then scans every group
					// whose title equals it for the tapped row's own order.
					String nameActivity = getAdapter().getDatas().get(position).getTitle();
					// Tracking goes to the order in the group whose order_id matches the tapped
					// row; when none matches, the group's first order is used.
					String tappedId = getAdapter().getDatas().get(position).getOrder_id();
					for (int i = 0; i < listJson.length(); i++)
					{
						String title = listJson.optJSONObject(i).optString("title");
						if (nameActivity.equals(title))
						{
							JSONArray orderinfoList = listJson.optJSONObject(i).optJSONArray("orderinfoList");
							Log.e("TAG", "点击获取到的活动为：" + orderinfoList.optJSONObject(0).optString("store_name"));
							JSONObject order = orderinfoList.optJSONObject(0);
							for (int j = 0; j < orderinfoList.length(); j++)
							{
								if (tappedId.equals(orderinfoList.optJSONObject(j).optString("order_id")))
									order = orderinfoList.optJSONObject(j);
							}
							// Continues only when the group's first order has a store_name equal
							// to the group title; otherwise this group is skipped without a
							// message.
							if (orderinfoList.optJSONObject(0).optString("store_name").equals(title))
							{
								String orderId = order.optString("order_id");
								String company_mark = order.optString("company_mark");
								String courierCode = order.optString("courierCode");
								String kdgsmc = order.optString("company_name");
								String pic = order.optString("img");
								String goodsCount = order.optString("goodscount");
								if ((orderId != null) & (company_mark != null) & (courierCode != null))
								{
									loadLogisticData(orderId, company_mark, courierCode);
									intent = new Intent(getActivity(), MineOrderInfoLogisticUI.class);
									// This reads the result the row's bind already stored; the
									// query started just above refreshes it for a later tap.
									intent.putStringArrayListExtra("dataList", logisticData.get(orderId));
									intent.putExtra("state", logisticState.get(orderId));
									intent.putExtra("kdbh", courierCode);
									intent.putExtra("kdgsmc", kdgsmc);
									intent.putExtra("pic", pic);
									intent.putExtra("goodsNumber", Integer.parseInt(goodsCount));
									startActivity(intent);
								}
								else
								{
									alert("缺少订单物流信息！");
								}
							}
						}
					}
					break;
				// Both identifiers go to the payment screen: orderId comes from the JSON key
				// orderId and order_id from order_id, which are separate fields on the row.
				case GO_PAY:
					//去支付的订单
					intent = new Intent(getActivity(), MineOrderInfoNotPayUI.class);
					intent.putExtra("outline", model.getOutline());
					intent.putExtra("orderId", model.getOrderid());
					intent.putExtra("order_id", model.getOrder_id());
					startActivity(intent);
					break;
				case CANCEL_ORDER:
					// Deletion runs only after the dialog's confirm; the request sends the row's
					// order_id under orderId together with state 1.
					new XDialog2Button(getActivity()).setMsg("你确定要删除么？").setCallback(new XDialog2Button.XDialog2ButtonCallBack()
					{
						@Override
						public void confirm()
						{
							JSONObject params = new JSONObject();
							try
							{
								params.put("orderId", model.getOrder_id());
								params.put("state", 1);
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
							BaseHttp.getInstance().write(getActivity(), 4003, params, new HttpCallBack()
							{
								@Override
								public void onSuccess(JSONObject response)
								{
									if ("1".equals(response.optString("result")))
									{
										// Removes by the position captured at bind time, so the
										// row disappears locally without reloading the list.
										getAdapter().removeItem(position);
									}
									else
									{
										alert(response.optString("msg"));
									}
								}
								
								@Override
								public void onFail()
								{
									alert("服务器偷懒了!");
								}
							});
						}
						
						@Override
						public void cancel()
						{
						}
					}).show();
					break;
				case ORDER_INFO:
					// Started for a result with request code 2; the goods array travels as its
					// JSON text, or as the text null when the row has none.
					intent = new Intent(getActivity(), MineOrderInfoYesPayUI.class);
					intent.putExtra("orderId", model.getOrderid());
					intent.putExtra("order_id", model.getOrder_id());
					intent.putExtra("name", model.getName());
					intent.putExtra("icon", model.getImage());
					intent.putExtra("goodsId", model.getGoodsId());
					
					intent.putStringArrayListExtra("goodsIds", model.getListID());
					intent.putStringArrayListExtra("goodsNames", model.getListName());
					intent.putStringArrayListExtra("goodsIcons", model.getListIcon());
					intent.putExtra("goodsList", String.valueOf(model.getGoodsList()));
					
					startActivityForResult(intent, 2);
					
					break;
				case CONFIRM:
					// Confirming receipt posts this one order_id with state 2 to 4024 and, on
					// success, routes to /main/MainUI with first set to false before showing the
					// server's message.
					new XDialog2Button(getActivity())
							.setMsg("确认收货后不可退货及退款")
							.setCallback(
									new XDialog2Button.XDialog2ButtonCallBack()
									{
										@Override
										public void confirm()
										{
											JSONObject params = new JSONObject();
											try
											{
												params.put("order_id", model.getOrder_id());
												params.put("state", 2);
											}
											catch (JSONException e)
											{
												e.printStackTrace();
											}
											BaseHttp.getInstance().write(getActivity(), 4024, params, new HttpCallBack()
											{
												@Override
												public void onSuccess(JSONObject response)
												{
													if ("1".equals(response.optString("result")))
													{
														JSONObject data = response.optJSONObject("data");
														ARouter.getInstance().build("/main/MainUI").withBoolean("first", false).navigation();
														alert(data.optString("msg"));
													}
													else
													{
														alert("服务器偷懒了");
													}
												}
												
												@Override
												public void onFail()
												{
													alert("服务器偷懒了");
												}
											});
										}
										
										@Override
										public void cancel()
										{
										}
									}).show();
					break;
				case COMMENT:
					intent = new Intent(getActivity(), StoreCommentUI.class);
					intent.putExtra("orderId", model.getOrderid());
					intent.putExtra("order_id", model.getOrder_id());
					intent.putExtra("name", model.getName());
					intent.putExtra("icon", model.getImage());
					intent.putExtra("goodsId", model.getGoodsId());
					
					intent.putStringArrayListExtra("goodsIds", model.getListID());
					intent.putStringArrayListExtra("goodsNames", model.getListName());
					intent.putStringArrayListExtra("goodsIcons", model.getListIcon());
					
					startActivity(intent);
					break;
				case REIMBURSEMENT:
					// After a positive code the swipe spinner is switched on from a posted
					// Runnable and onRefresh reloads the list so the row shows its new state; the
					// server's msg is shown either way.
					new XDialog2Button(getActivity()).setMsg("你确定要报销吗?报销后将不可退货!").setCallback(new XDialog2Button.XDialog2ButtonCallBack()
					{
						@Override
						public void confirm()
						{
							JSONObject params = new JSONObject();
							try
							{
								params.put("orderId", model.getOrder_id());
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
							BaseHttp.getInstance().write(getActivity(), 4022, params, new HttpCallBack()
							{
								@Override
								public void onSuccess(JSONObject response)
								{
									if ("1".equals(response.optString("result")))
									{
										JSONObject data = response.optJSONObject("data");
										if (data.optInt("code") > 0)
										{
											mSwipeRefreshLayout.post(new Runnable()
											{
												@Override
												public void run()
												{
													mSwipeRefreshLayout.setRefreshing(true);
												}
											});
											onRefresh();
										}
										alert(data.optString("msg"));
									}
									else
									{
										alert("服务器偷懒了失败了！");
									}
								}
								
								@Override
								public void onFail()
								{
									alert("服务器偷懒了失败了！");
								}
							});
						}
						
						@Override
						public void cancel()
						{
						}
					}).show();
					break;
				
				case RETURN_MONEY:
					// Only the order_id is passed on to the refund selection screen.
					intent = new Intent(getActivity(), MineOrderReturnMoneySelectUI.class);
					intent.putExtra("order_id", model.getOrder_id());
					startActivity(intent);
					break;
				//一键收货
				case ONEBUTGET:
					Log.e("TAG", "点击了第" + position + "个");
					// Collects the order_id of every order in each group whose title matches the
					// tapped row, each followed by a comma: a group holding A1 and A2 gives
					// "A1,A2,". The list is built before the dialog opens, from listJson as it
					// stands at tap time.
					StringBuilder orderIds = new StringBuilder();
					String nameAg = getAdapter().getDatas().get(position).getTitle();
					for (int i = 0; i < listJson.length(); i++)
					{
						String title = listJson.optJSONObject(i).optString("title");
						if (nameAg.equals(title))
						{
							JSONArray orderinfoList = listJson.optJSONObject(i).optJSONArray("orderinfoList");
							Log.e("TAG", "点击获取到的活动为：" + orderinfoList.optJSONObject(0).optString("store_name"));
							if (orderinfoList.optJSONObject(0).optString("store_name").equals(title))
							{
								for (int j = 0; j < orderinfoList.length(); j++)
								{
									String orderId = orderinfoList.optJSONObject(j).optString("order_id");
									Log.e("TAG", "拿到的订单号为：" + orderId);
									orderIds.append(orderId + ",");
								}
							}
						}
					}
					
					// Sends the comma list under order_id to the same 4024 call as CONFIRM with
					// state 2, so one confirmation covers every order collected above.
					new XDialog2Button(getActivity()).setMsg("确认收货后不可退货及退款").setCallback(new XDialog2Button.XDialog2ButtonCallBack()
					{
						@Override
						public void confirm()
						{
							JSONObject params = new JSONObject();
							try
							{
								if (orderIds != null)
								{
									Log.e("TAG", "拼接后的订单号为：" + String.valueOf(orderIds));
									params.put("order_id", orderIds);
								}
								params.put("state", 2);
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
							BaseHttp.getInstance().write(getActivity(), 4024, params, new HttpCallBack()
							{
								@Override
								public void onSuccess(JSONObject response)
								{
									if ("1".equals(response.optString("result")))
									{
										JSONObject data = response.optJSONObject("data");
										ARouter.getInstance().build("/main/MainUI").withBoolean("first", false).navigation();
										alert(data.optString("msg"));
									}
									else
									{
										alert("服务器偷懒了");
									}
								}
								
								@Override
								public void onFail()
								{
									alert("服务器偷懒了");
								}
							});
						}
						
						@Override
						public void cancel()
						{
						}
					}).show();
					break;
			}
		}
	}
	
	/**
	 * Filled by loadLogisticData's callback, keyed by order_id: the display lines for each order,
	 * read by the SELECT_LOGISTIC action.
	 */
	HashMap<String, ArrayList<String>> logisticData = new HashMap<String, ArrayList<String>>();
	
	/**
	 * Remapped tracking state per order_id; -1 marks any failed query.
	 */
	HashMap<String, Integer> logisticState = new HashMap<>();
	
	/**
	 * Asynchronous: it returns before the reply and only updates the two maps, so a caller reading
	 * them right after the call sees an earlier query's result, or nothing on the first call.
	 */
	public void loadLogisticData(final String orderId, String companyMark, String postId)
	{
		String LOGISTIC_URL = "http://m.kuaidi100.com/query?type=" + companyMark + "&postid=" + postId + "&id=1&valicode=&temp=" + Math.random();
		
		JSONObject params = new JSONObject();
		try
		{
			// The query body carries the carrier mark as type and the tracking code as postid.
			params.put("type", companyMark);
			params.put("postid", postId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		BaseHttp.getInstance().query(3073, params, new HttpCallBack()
		{
			@Override
			public void onSuccess(JSONObject response)
			{
				ArrayList<String> dataList = new ArrayList<String>();
				
				if ("1".equals(response.optString("result")))
				{
					JSONObject responseData = response.optJSONObject("data");
					int code = responseData.optInt("code");
					if (1 == code)
					{
						JSONObject logisticJson = responseData.optJSONObject("data");
						try
						{
							// The success path needs result "1", data code 1 and a provider status
							// of "200".
							if ("200".equals(logisticJson.optString("status"))) //物流查询成功
							{
								// The provider's state is stored and then remapped: 0 becomes 1, 1
								// becomes 0, 5 becomes 2, and any other value is kept as is.
								logisticState.put(orderId, logisticJson.optInt("state"));
								
								//转换物流状态
								switch (logisticState.get(orderId))
								{
									case 0:
										logisticState.put(orderId, 1);
										break;
									
									case 1:
										logisticState.put(orderId, 0);
										break;
									
									case 5:
										logisticState.put(orderId, 2);
										break;
								}
								
								JSONArray logisticArray = logisticJson.getJSONArray("data");
								
								// Entries are walked from last to first, so the stored list
								// reverses the provider's order; each line is the context, a
								// newline, then the time.
								for (int i = logisticArray.length() - 1; i >= 0; i--)
								{
									dataList.add(logisticArray.getJSONObject(i).getString("context") + "\n" + logisticArray.getJSONObject(i).getString("time"));
								}
							}
							else //物流查询失败
							{
								// A provider failure stores its message as the only line and marks
								// the state -1.
								dataList.add(logisticJson.optString("message"));
								logisticState.put(orderId, -1);
							}
							// The list is stored only on this code-1 path; the failure branches
							// below set state -1 but leave any earlier list for the order in
							// place.
							logisticData.put(orderId, dataList);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
							// A malformed entry replaces the whole list with an empty one instead
							// of keeping the lines read so far.
							logisticData.put(orderId, new ArrayList<String>());
							logisticState.put(orderId, -1);
						}
					}
					else  //物流查询失败
					{
						dataList.add(responseData.optString("message"));
						logisticState.put(orderId, -1);
					}
				}
				else
				{
					//物流查询失败
					dataList.add(response.optString("message"));
					logisticState.put(orderId, -1);
				}
			}
			
			@Override
			public void onFail()
			{
				// A failed request leaves an empty list and state -1, so the logistics screen
				// opens with no entries.
				logisticData.put(orderId, new ArrayList<String>());
				logisticState.put(orderId, -1);
			}
		});
	}
	
	
}
