/*
 * A shopping-cart screen that lists every cart item as one flat row and lets the user pick items,
 * change quantities, delete items and go to checkout. The base list fragment sends a request with
 * the user id from setHttpParams and passes the reply to handleHttpData, which flattens the stores
 * and their goods into CartGoods rows. Two maps hold the selection across refreshes: shopBeanMap
 * stores a snapshot of each selected item and storeBeanMap flags activity groups whose items are
 * all selected. Each radio, quantity or delete handler changes those maps or the row model, then
 * calls updBuyInfo to recompute the footer totals. The commit click turns the selection into a
 * JSON list grouped by activity and opens the order screen with it.
 */
package com.welvozo.agentbuy.activity.cart;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.core.ImageFrame.BaseImage;
import com.hzh.frame.ui.fragment.AbsRecyclerViewFM;
import com.hzh.frame.util.StatusBarUtil;
import com.hzh.frame.widget.xdialog.XDialog2Button;
import com.hzh.frame.widget.xrecyclerview.RecyclerViewHolder;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.MainUI;
import com.welvozo.agentbuy.activity.comn.ItemDecoration.NoStyleItemDecoration;
import com.welvozo.agentbuy.activity.store.StoreGoodsInfoUI;
import com.welvozo.agentbuy.activity.store.StoreListRUI;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.comn.model.CartGoods;
import com.welvozo.comn.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：购物车主体
 */
public class CartRFM extends AbsRecyclerViewFM<CartGoods> implements View.OnClickListener {

    /**
     * Footer bar with the totals and the commit button. handleHttpData shows it only when the
     * loaded cart has at least one row.
     */
    private LinearLayout sumInfo;
    private TextView comitLeftText;
    private TextView comitLeftDb;
    private TextView comitRightText;
    /**
     * Loaded from the local ActiveAndroid table when the fragment is created. It is null if no
     * user row exists yet, so onStart queries again before loading.
     */
    private User user = new Select().from(User.class).executeSingle();
    /**
     * Keyed by activity id. An entry means every row of that activity group is selected, and
     * bindItemData uses it to draw each row's group radio as checked.
     */
    private HashMap<String, SelectStoreBean> storeBeanMap = new HashMap<>();
    /**
     * Keyed by cart id. Each value is a snapshot of a selected item's price, reimbursable amount,
     * quantity and activity id. updBuyInfo totals are computed only from this map, and checkout
     * reads it too.
     */
    private HashMap<String, SelectShopBean> shopBeanMap = new HashMap<>();
    /**
     * Running totals that updBuyInfo rebuilds from zero on every call. The commit click passes
     * them to the order screen as extras.
     */
    private Double sumMoney = 0.0D;
    private Double sumDbMoney = 0.0D;
    private int sumNumber = 0;
    private int sumCount = 0;
    /**
     * Rebuilt from storelist on every commit click, with one entry per item in the last server
     * reply, whether or not it is selected.
     */
    List<CartAcBean> acBeanList = new ArrayList<CartAcBean>();
    /**
     * The raw goodsCart array from the last successful reply, kept so checkout can read each
     * item's sc_id, which the row models do not carry.
     */
    JSONArray storelist;

    @Override
    public int[] setPageInfo() {
        return new int[]{1, 1, 1000};
    }

    @Override
    protected RecyclerView.ItemDecoration setRecyclerViewItemDecoration() {
        return new NoStyleItemDecoration();
    }

    @Override
    protected int setHttpPort() {
        return 3030;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fm_lv_cart_main;
    }

    /**
     * Reloads each time the fragment starts, so changes made on other screens show up here.
     */
    @Override
    public void onStart() {
        super.onStart();
        // If no user was stored when the fragment was created, the table is queried again. The
        // list loads only once a user exists, because setHttpParams navigates away when there is
        // none.
        if (user == null) {
            user = new Select().from(User.class).executeSingle();
            if (user != null) {
                onRefresh();
            }
        } else {
            onRefresh();
        }
        ((MainUI) getActivity()).showGuide();
    }

    @Override
    protected void bindView(View view) {
        // The loading indicator started here is dismissed at the end of handleHttpData, once the
        // reply has been parsed.
        showLoding();
        setLoadPattern(2);
        setUpdLocalData(false);
        sumInfo = view.findViewById(R.id.sumInfo);
        // Inserts a view tinted with the application colour as the first child of the title bar,
        // so the coloured bar starts at the very top.
        getTitleView().addView(StatusBarUtil.createStatusBarView(getActivity(), ContextCompat.getColor(getActivity(), R.color.application_color)), 0);
        getTitleView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.application_color));
        getTitleView().setContentColor(ContextCompat.getColor(getActivity(), R.color.white));
        getTitleView().setLeftIsShow(false);
        getTitleView().setContent("购物车");
        comitLeftText = view.findViewById(R.id.comitLeftText);
        comitLeftDb = view.findViewById(R.id.comitLeftDb);
        comitRightText = view.findViewById(R.id.comitRightText);
        // Only the commit button is wired here. Per-row buttons get fresh listeners on each bind
        // in bindItemData.
        view.findViewById(R.id.comit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checkout: the selected cart ids are grouped by activity and sent to CartOrderInfoUI as
        // the sc_list string extra.
        switch (v.getId()) {
            case R.id.comit:
                // At least one item must be selected; with an empty selection the user is told to
                // choose a store instead.
                if (!Util.isEmpty(shopBeanMap) && shopBeanMap.size() > 0) {
                    Intent it = new Intent(getActivity(), CartOrderInfoUI.class);
                    it.putExtra("sumMoney", sumMoney);
                    it.putExtra("sumDbMoney", sumDbMoney);
                    final boolean isShopChoose = shopBeanMap != null;
                    // Checkout continues only when the last reply held at least one store.
                    // Otherwise the click does nothing and shows no message.
                    final boolean isStoreChoose = 0 != storelist.length();
                    if (isShopChoose & isStoreChoose) {
                        // Pairs each item's sc_id with its activity id. For example, two stores
                        // with two goods and one good give three entries.
                        acBeanList.clear();
                        if (storelist.length() > 0) {
                            for (int i = 0; i < storelist.length(); i++) {
                                JSONObject store = storelist.optJSONObject(i);
                                if (store.optJSONArray("goods").length() > 0) {
                                    for (int j = 0; j < store.optJSONArray("goods").length(); j++) {
                                        JSONObject goods = store.optJSONArray("goods").optJSONObject(j);
                                        CartAcBean cartAcBean = new CartAcBean();
                                        cartAcBean.setAcId(goods.optString("sc_id"));
                                        cartAcBean.setActivityId(goods.optString("activity_id"));
                                        acBeanList.add(cartAcBean);
                                    }
                                }
                            }
                        }
                        // map works as a set of the distinct activity ids among selected items
                        // (key equals value). listScId keeps one id per selected item, duplicates
                        // included.
                        List<String> listScId = new ArrayList<>();
                        HashMap<String, String> map = new HashMap<>();
                        for (Map.Entry<String, SelectShopBean> one : shopBeanMap.entrySet()) {
                            map.put(one.getValue().scid, one.getValue().scid);
                            // The scid field is overwritten on each pass, so it ends up holding
                            // the id of the last entry visited in HashMap order.
                            scid = one.getValue().scid;
                            listScId.add(scid);
                            Log.e("TAG", "获取到的scid为：" + scid);
                        }
                        // The activityid extra is added only when the number of selected items
                        // equals the number of cart items in the reply. The first reply entry's
                        // activity id must also equal the first selected entry's id in HashMap
                        // iteration order.
                        if (acBeanList.size() == listScId.size()) {
                            if (acBeanList.get(0).getActivityId().equals(listScId.get(0))) {
                                it.putExtra("activityid", acBeanList.get(0).getActivityId());
                            }
                        }
                        // Builds one object per distinct selected activity group. For example,
                        // selecting c1 and c2 in group A and c3 in group B gives
                        // [{"sc_id":…,"goodsid":["c1","c2"]},{"sc_id":…,"goodsid":["c3"]}], with
                        // group order following HashMap iteration.
                        JSONArray scList = new JSONArray();
                        for (Map.Entry<String, String> item : map.entrySet()) {
                            JSONObject scItem = new JSONObject();
                            try {
                                for (int i = 0; i < acBeanList.size(); i++) {
                                    if (item.getKey().equals(acBeanList.get(i).getActivityId())) {
                                        // When several reply items share this activity id, each
                                        // put replaces the last, so the sc_id of the last matching
                                        // entry in acBeanList is kept.
                                        scItem.put("sc_id", acBeanList.get(i).getAcId());
                                    }
                                }
                                JSONArray goodsIds = new JSONArray();
                                for (Map.Entry<String, SelectShopBean> entry : shopBeanMap.entrySet()) {
                                    // Only selected items go into goodsid, compared by the
                                    // activity id stored in their selection snapshot.
                                    if (item.getKey().equals(entry.getValue().scid)) {
                                        goodsIds.put(entry.getValue().cartId);
                                    }
                                }
                                scItem.put("goodsid", goodsIds);
                                scList.put(scItem);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Sent as a string, so the order screen has to parse the JSON again.
                        it.putExtra("sc_list", scList.toString());
                        startActivity(it);
                    }
                } else {
                    alert("请选择结算店铺");
                }
                break;
        }
    }

    /**
     * storeBeanMap only checks whether a key is present. scid is filled in only when the group
     * radio creates the bean.
     */
    public class SelectStoreBean {
        String scid = "";
    }

    /**
     * scid holds the item's activity id, not the store's sc_id, so it matches the storeBeanMap
     * keys. cartId equals this bean's key in shopBeanMap.
     */
    public class SelectShopBean {
        String scid = "";
        String goodsid = "";
        String cartId = "";
        Double price = 0.0D;
        Double db = 0.0D;
        int number = 0;
        String activityid = "";
    }

    /**
     * Written by the commit click; holds the activity id of the last selected entry it visited.
     */
    String scid;

    @Override
    protected JSONObject setHttpParams() {
        // The request body carries only user_id. With no stored user the app goes to the main
        // route and an empty object is returned.
        JSONObject object = new JSONObject();
        try {
            if (user != null) {
                object.put("user_id", user.getUserid());
            } else {
                ARouter.getInstance().build("/main/MainUI").navigation();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    protected List<CartGoods> handleHttpData(JSONObject response) {
        List<CartGoods> cartGoodses = new ArrayList<>();
        // The selection is pruned only when result is 1. Any other result returns an empty list
        // and leaves the selection untouched.
        if (1 == response.optInt("result")) {
            JSONObject data = response.optJSONObject("data");
            if (1 == data.optInt("code")) {
                // Kept for the commit click, which reads each item's sc_id from it.
                storelist = data.optJSONArray("goodsCart");
                if (storelist.length() > 0) {
                    JSONObject store;
                    JSONObject goods;
                    for (int j = 0; j < storelist.length(); j++) {
                        store = storelist.optJSONObject(j);
                        if (store.optJSONArray("goods").length() > 0) {
                            for (int g = 0; g < store.optJSONArray("goods").length(); g++) {
                                goods = store.optJSONArray("goods").optJSONObject(g);
                                CartGoods cartGoods = new CartGoods();
                                cartGoods.setAc_title(goods.optString("ac_title"));
                                cartGoods.setActivity_id(goods.optString("activity_id"));
                                cartGoods.setCartId(goods.optString("id"));
                                cartGoods.setGoodsAttrIds(goods.optString("property"));
                                cartGoods.setGoodsAttrNames(goods.optString("spec_info"));
                                cartGoods.setGoodsIcon(goods.optString("icon"));
                                cartGoods.setGoodsId(goods.optString("goods_id"));
                                cartGoods.setGoodsName(goods.optString("goods_name"));
                                cartGoods.setGoodsNumber(goods.optLong("count"));
                                cartGoods.setGoodsPrice(goods.optDouble("price"));
                                cartGoods.setGoodsState(goods.optInt("goods_status"));
                                // Stock, store price and cart state are not read from the reply
                                // and are set to zero.
                                cartGoods.setGoodsStock(0l);
                                cartGoods.setStorePrice(0d);
                                cartGoods.setCartGoodsState(0);
                                cartGoods.setCreateTime(goods.optLong("addTime"));
                                cartGoods.setUserId(user.getUserid());
                                cartGoods.setGoodsUseIntegralSet(goods.optInt("use_integral_set"));
                                cartGoods.setGoodsUseIntegralValue(goods.optLong("use_integral_value"));
                                cartGoods.setGoodsBuyType(goods.optInt("goodArea"));
                                cartGoods.setdBi(goods.optDouble("gift_d_coins"));
                                // A goodArea of 2 gets the 红包 label. Any other value, including a
                                // missing field that optInt turns into 0, gets 积分.
                                if (cartGoods.getGoodsBuyType() != 2) {
                                    cartGoods.setGoodsBuyTypeStr("积分");
                                } else {
                                    cartGoods.setGoodsBuyTypeStr("红包");
                                }

                                cartGoods.setStoreID(store.optString("store_id"));
                                cartGoods.setStoreSCID(store.optString("sc_id"));
                                cartGoods.setActivity_id(goods.optString("activity_id"));
                                cartGoods.setStoreName(store.optString("store_name"));
                                cartGoods.setStoreUpdateTime(store.optLong("store_updtime"));
                                cartGoods.setStoreTtotalPrice(store.optDouble("total_price"));
                                cartGoods.setStoreNumber(store.optLong("count"));
                                cartGoodses.add(cartGoods);
                            }
                        }
                    }
                    // Called in each branch, so a reply with no stores, or with a code other than
                    // 1, clears every saved selection.
                    synchronousLocalCacheBuyInfo(cartGoodses);
                } else {
                    synchronousLocalCacheBuyInfo(cartGoodses);
                }

            } else {
                synchronousLocalCacheBuyInfo(cartGoodses);
            }
        }
        // The totals footer is hidden when the cart is empty.
        if (cartGoodses.size() > 0) {
            sumInfo.setVisibility(View.VISIBLE);
        } else {
            sumInfo.setVisibility(View.GONE);
        }

        dismissLoding();
        return cartGoodses;
    }

    /**
     * 同步本地的选中信息，移除已不在购物车中的选中项
     *
     * @param goodsList
     */
    public void synchronousLocalCacheBuyInfo(List<CartGoods> goodsList) {
        boolean isSelect = false;
        List<SelectShopBean> removed = new ArrayList<>();
        for (Map.Entry<String, SelectShopBean> item : shopBeanMap.entrySet()) {
            SelectShopBean value = item.getValue();
            isSelect = false;
            for (CartGoods goods : goodsList) {
                if (value.cartId.equals(goods.getCartId())) {
                    isSelect = true;
                }
            }
            if (!isSelect) {
                removed.add(value);
            }
        }
        for (SelectShopBean item : removed) {
            shopBeanMap.remove(item.cartId);
            // The group flag is removed by the snapshot's scid, which is the activity id, the same
            // key storeBeanMap uses.
            storeBeanMap.remove(item.scid);
        }
        // Recomputes the footer so that removed items no longer count toward the totals.
        updBuyInfo();
    }

    @Override
    protected int setItemLayoutId(int viewType) {
        // Every row uses one layout, whatever the view type.
        return R.layout.item_fm_lv_cart_store_main;
    }

    @Override
    protected void bindItemData(RecyclerViewHolder holder, int position, final CartGoods model) {
        // Shows the activity title as the group header; a click on it opens the store list.
        holder.setText(R.id.storeName, model.getAc_title());
        BaseImage.getInstance().load(model.getGoodsIcon(), holder.getView(R.id.icon));
        holder.setText(R.id.name, model.getGoodsName());
        holder.setText(R.id.attrs, model.getGoodsAttrNames());
        holder.setText(R.id.numbers, "" + model.getGoodsNumber());
        holder.setText(R.id.price, "¥" + model.getGoodsPrice());

        // Values 0, 1 and 2 replace the raw price with Util.doubleFormat text. Any other value
        // keeps the unformatted "¥"+price set just above.
        switch (model.getGoodsUseIntegralSet()) {
            case 0:
                holder.setText(R.id.price, "¥" + Util.doubleFormat(model.getGoodsPrice()));
                break;
            case 1:
                holder.setText(R.id.price, "¥" + Util.doubleFormat(model.getGoodsPrice()));
                break;
            case 2:
                holder.setText(R.id.price, "¥" + Util.doubleFormat(model.getGoodsPrice()));
                break;
            default:
                break;
        }


        // Shows the header only on the first row of a run of equal activity ids, by comparing with
        // the previous adapter row. For example, rows A, A, B give visible, hidden, visible.
        CartGoods preModel = null;
        if (position > 0) {
            preModel = getAdapter().getDatas().get(position - 1);
        }
        if (preModel != null && model.getActivity_id().equals(preModel.getActivity_id())) {
            holder.getView(R.id.interval).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.interval).setVisibility(View.VISIBLE);
        }
        // Both radios are redrawn from the selection maps on each bind, so recycled views never
        // keep a stale check. The tag holds the checked state as a Boolean.
        if (storeBeanMap.get(model.getActivity_id()) == null) {
            holder.getImageView(R.id.storeRadio).setImageResource(R.mipmap.base_radio_up);
            holder.getView(R.id.storeRadio).setTag(false);
        } else {
            holder.getImageView(R.id.storeRadio).setImageResource(R.mipmap.base_radio_down);
            holder.getView(R.id.storeRadio).setTag(true);
        }
        if (shopBeanMap.get(model.getCartId()) == null) {
            holder.getImageView(R.id.shopRadio).setImageResource(R.mipmap.base_radio_up);
            holder.getView(R.id.shopRadio).setTag(false);
        } else {
            holder.getImageView(R.id.shopRadio).setImageResource(R.mipmap.base_radio_down);
            holder.getView(R.id.shopRadio).setTag(true);
        }

        // Shows the reimbursable amount only when it is positive, and clears the text otherwise so
        // recycled rows show nothing stale.
        if (model.getdBi() > 0) {
            holder.getView(R.id.dbMoney).setVisibility(View.VISIBLE);
            holder.setText(R.id.dbMoney, "(可报销" + Util.doubleFormat(model.getdBi()) + ")");
        } else {
            holder.getView(R.id.dbMoney).setVisibility(View.GONE);
            holder.setText(R.id.dbMoney, "");
        }
        // Both quantity buttons carry this row's count TextView as a tag, so the async success
        // callback can update the text directly. The tag is set again on each bind, so a recycled
        // view points at its current row.
        holder.getView(R.id.numberReduce).setTag(R.id.tag_goods_numbers, holder.getTextView(R.id.numbers));
        holder.getView(R.id.numberPlus).setTag(R.id.tag_goods_numbers, holder.getTextView(R.id.numbers));
        // New listeners are created on each bind, so each one holds the model of the row now
        // shown.
        holder.getView(R.id.shopRadio).setOnClickListener(new ShopRadioClick(model, position));
        holder.getView(R.id.numberReduce).setOnClickListener(new ShopNumberReduceClick(model));
        holder.getView(R.id.numberPlus).setOnClickListener(new ShopNumberPlusClick(model));
        holder.getView(R.id.goodsInfo).setOnLongClickListener(new ShopInfoLongClick(model));
        holder.getView(R.id.icon).setOnClickListener(new ShopInfoClick(model));
        holder.getView(R.id.storeName).setOnClickListener(new StoreInfoClick(model));
        holder.getView(R.id.storeRadio).setOnClickListener(new StoreRadioClick(model));
    }

    /**
     * Opens the store list for the row's store id, passing a fixed httpPort extra.
     */
    public class StoreInfoClick implements View.OnClickListener {
        CartGoods model = null;

        public StoreInfoClick(CartGoods model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), StoreListRUI.class);
            intent.putExtra("storeId", model.getStoreID());
            intent.putExtra("httpPort", 3005);
            startActivity(intent);
        }
    }

    /**
     * Opens the goods detail screen for the row's goods id.
     */
    public class ShopInfoClick implements View.OnClickListener {
        CartGoods model = null;

        public ShopInfoClick(CartGoods model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), StoreGoodsInfoUI.class);
            intent.putExtra("id", model.getGoodsId());
            startActivity(intent);
        }
    }

    /**
     * Long-pressing a row asks for confirmation, then sends a delete request with the cart id and
     * the store's sc_id.
     */
    public class ShopInfoLongClick implements View.OnLongClickListener {
        CartGoods model = null;

        public ShopInfoLongClick(CartGoods model) {
            this.model = model;
        }

        @Override
        public boolean onLongClick(View v) {
            final XDialog2Button xDialog2Button = new XDialog2Button(getActivity());
            xDialog2Button.setMsg("确定要删除吗？").setCallback(new XDialog2Button.XDialog2ButtonCallBack() {
                @Override
                public void confirm() {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("userId", user.getUserid());
                        object.put("deleteType", 2);
                        object.put("goodsCartId", model.getCartId());
                        object.put("storeCartId", model.getStoreSCID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BaseHttp.getInstance().write(getActivity(), 4013, object, new HttpCallBack() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            if (response.optInt("result") > 0) {
                                JSONObject data = response.optJSONObject("data");
                                // On success the item leaves both maps and the list reloads. The
                                // reload also prunes any other selections that are no longer in
                                // the cart.
                                if (1 == data.optInt("code")) {
                                    ((MainUI) getActivity()).updBadges();
                                    storeBeanMap.remove(model.getActivity_id());
                                    shopBeanMap.remove(model.getCartId());
                                    onRefresh();
                                } else {
                                    alert(data.optString("msg"));
                                }
                            } else {
                                alert(response.optString("msg"));
                            }
                        }
                    });
                }

                @Override
                public void cancel() {

                }
            }).show();
            // Returns false, so the long click is not reported as consumed.
            return false;
        }
    }

    /**
     * Decreases the quantity through the server; the local model and selection change only after
     * the server confirms.
     */
    public class ShopNumberReduceClick implements View.OnClickListener {
        CartGoods model = null;

        public ShopNumberReduceClick(CartGoods model) {
            this.model = model;
        }

        @Override
        public void onClick(final View v) {
            // The minimum quantity is 1; at 1 the tap sends nothing.
            if (model.getGoodsNumber() > 1) {
                JSONObject object = new JSONObject();
                try {
                    object.put("count", model.getGoodsNumber() - 1);
                    object.put("goodsCartId", model.getCartId());
                    object.put("storeCartId", model.getStoreSCID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BaseHttp.getInstance().write(getActivity(), 4012, object, new HttpCallBack() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.optInt("result") > 0) {
                            JSONObject data = response.optJSONObject("data");
                            if (1 == data.optInt("code")) {
                                ((MainUI) getActivity()).updBadges();
                                // If the item is selected, the snapshot is decremented and copied
                                // to the model so both agree. For example, at count 3 the request
                                // sends 2, then the bean and the model both become 2 and the
                                // totals are recomputed.
                                SelectShopBean selectShopBean = shopBeanMap.get(model.getCartId());
                                if (selectShopBean != null) {
                                    selectShopBean.number--;
                                    model.setGoodsNumber(selectShopBean.number);
                                } else {
                                    model.setGoodsNumber(model.getGoodsNumber() - 1);
                                }
                                ((TextView) v.getTag(R.id.tag_goods_numbers)).setText("" + model.getGoodsNumber());
                                updBuyInfo();
                                // Stores the server's new store total on the model after the
                                // totals are computed; updBuyInfo does not read this field.
                                model.setStoreTtotalPrice(data.optDouble("totalPrice"));
                            } else {
                                alert(data.optString("msg"));
                            }
                        } else {
                            alert(response.optString("msg"));
                        }
                    }
                });
            }
        }
    }

    /**
     * Increases the quantity through the server. No upper limit is checked here, and a rejection
     * is shown through the reply's msg.
     */
    public class ShopNumberPlusClick implements View.OnClickListener {
        CartGoods model = null;

        public ShopNumberPlusClick(CartGoods model) {
            this.model = model;
        }

        @Override
        public void onClick(final View v) {
            JSONObject object = new JSONObject();
            try {
                object.put("count", model.getGoodsNumber() + 1);
                object.put("goodsCartId", model.getCartId());
                object.put("storeCartId", model.getStoreSCID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BaseHttp.getInstance().write(getActivity(), 4012, object, new HttpCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response.optInt("result") > 0) {
                        JSONObject data = response.optJSONObject("data");
                        if (1 == data.optInt("code")) {
                            ((MainUI) getActivity()).updBadges();
                            // Same flow as the decrease handler in the other direction: a selected
                            // item's snapshot is incremented and copied to the model, which keeps
                            // the footer totals in step.
                            SelectShopBean selectShopBean = shopBeanMap.get(model.getCartId());
                            if (selectShopBean != null) {
                                selectShopBean.number++;
                                model.setGoodsNumber(selectShopBean.number);
                            } else {
                                model.setGoodsNumber(model.getGoodsNumber() + 1);
                            }
                            ((TextView) v.getTag(R.id.tag_goods_numbers)).setText("" + model.getGoodsNumber());
                            updBuyInfo();
                            model.setStoreTtotalPrice(data.optDouble("totalPrice"));
                        } else {
                            alert(data.optString("msg"));
                        }
                    } else {
                        alert(response.optString("msg"));
                    }
                }
            });
        }
    }

    /**
     * Toggles one item's selection and keeps its activity group's radio consistent with it.
     */
    public class ShopRadioClick implements View.OnClickListener {
        CartGoods model = null;
        int position = 0;

        public ShopRadioClick(CartGoods model, int position) {
            this.model = model;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // When the item is selected, a snapshot of its quantity, price and reimbursable amount
            // goes into shopBeanMap. updBuyInfo uses that snapshot until the item is deselected or
            // its quantity changes.
            if (shopBeanMap.get(model.getCartId()) == null) {//若未选中，则执行添加
                SelectShopBean selectShopBean = new SelectShopBean();
                selectShopBean.number = (int) model.getGoodsNumber();
                selectShopBean.price = model.getGoodsPrice();
                selectShopBean.goodsid = model.getGoodsId();
                selectShopBean.cartId = model.getCartId();
                selectShopBean.scid = model.getActivity_id();
                selectShopBean.db = model.getdBi();
                shopBeanMap.put(model.getCartId(), selectShopBean);

                // After the add, all rows with the same activity id are scanned, and the labelled
                // break stops at the first unselected one. For example, if group A holds c1 and c2
                // and c1 is already selected, selecting c2 marks A as fully selected.
                boolean isAllOkScId = true;
                schecked:
                for (CartGoods item : getAdapter().getDatas()) {//检查该scid是否所有商品已被选中
                    if (model.getActivity_id().equals(item.getActivity_id())) {
                        boolean isSelect = false;
                        for (Map.Entry<String, SelectShopBean> entry : shopBeanMap.entrySet()) {
                            if (item.getCartId().equals(entry.getKey())) {
                                isSelect = true;
                            }
                        }
                        if (!isSelect) {
                            isAllOkScId = false;
                            break schecked;
                        }
                    }
                }
                if (isAllOkScId) {
                    SelectStoreBean selectStoreBean = new SelectStoreBean();
                    selectShopBean.scid = model.getActivity_id();
                    storeBeanMap.put(model.getActivity_id(), selectStoreBean);
                }
            } else {//存在，则执行删除
                // Deselecting any item also clears its group's flag, since the group is no longer
                // fully selected.
                shopBeanMap.remove(model.getCartId());
                storeBeanMap.remove(model.getActivity_id());
            }
            // A full refresh is needed because the group radio on other rows of the same activity
            // may change.
            getAdapter().notifyDataSetChanged();
            updBuyInfo();
        }
    }

    /**
     * 更新结算信息
     */
    public void updBuyInfo() {
        if (shopBeanMap != null) {
            sumNumber = 0;
            sumMoney = 0D;
            sumDbMoney = 0D;
            for (Map.Entry<String, SelectShopBean> item : shopBeanMap.entrySet()) {
                SelectShopBean value = item.getValue();
                sumNumber += value.number;
                sumDbMoney += (value.db * value.number);
                sumMoney += (value.price * value.number);
            }
        }
        comitLeftText.setText("合计:¥" + Util.doubleFormat(sumMoney));
        // The reimbursable text is cleared when the total is zero or less and is set only when it
        // is positive.
        if (sumDbMoney <= 0) {
            comitLeftDb.setVisibility(View.GONE);
            comitLeftDb.setText("");
        } else {
            comitLeftDb.setVisibility(View.GONE);
            comitLeftDb.setText("合计可报销:¥" + Util.doubleFormat(sumDbMoney));
        }
        // The selected item count is shown in brackets on the commit button.
        comitRightText.setText("(" + sumNumber + ")");
    }

    /**
     * Toggles a whole activity group and updates every item selection in that group with it.
     */
    public class StoreRadioClick implements View.OnClickListener {
        CartGoods model = null;

        public StoreRadioClick(CartGoods model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            SelectStoreBean selectStoreBean = storeBeanMap.get(model.getActivity_id());
            if (selectStoreBean != null) {//存在，则执行删除
                storeBeanMap.remove(model.getActivity_id());
                List<String> cartids = new ArrayList<>();
                // The matching cart ids are gathered first and removed after the loop, so the map
                // is not changed while its entry set is being iterated.
                Iterator<Map.Entry<String, SelectShopBean>> iter = shopBeanMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, SelectShopBean> item = iter.next();
                    SelectShopBean value = item.getValue();
                    if (value.scid.equals(model.getActivity_id())) {
                        cartids.add(value.cartId);
                    }
                }
                for (String item : cartids) {
                    shopBeanMap.remove(item);
                }
            } else {//若未选中，则执行添加
                // Selecting the group flags it and adds a fresh snapshot for every row in it. Rows
                // that were already selected are replaced with current values from their models.
                SelectStoreBean store = new SelectStoreBean();
                store.scid = model.getActivity_id();
                storeBeanMap.put(model.getActivity_id(), store);
                for (CartGoods item : getAdapter().getDatas()) {
                    if (item.getActivity_id().equals(model.getActivity_id())) {
                        SelectShopBean shop = new SelectShopBean();
                        shop.number = (int) item.getGoodsNumber();
                        shop.price = item.getGoodsPrice();
                        shop.goodsid = item.getGoodsId();
                        shop.cartId = item.getCartId();
                        shop.scid = item.getActivity_id();
                        shop.db = item.getdBi();
                        shopBeanMap.put(item.getCartId(), shop);
                    }
                }
            }
            // A full refresh updates the item and group radios on every row of the group, then the
            // footer totals are recomputed.
            getAdapter().notifyDataSetChanged();
            updBuyInfo();
        }
    }
}
