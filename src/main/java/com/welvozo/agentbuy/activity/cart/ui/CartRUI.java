/*
 * Shows the signed-in user's shopping cart as a list and lets the user tick single goods or whole
 * activity groups, change quantities, delete goods and go on to checkout. handleHttpData flattens
 * each store entry's goods array into CartGoods rows and keeps the raw store array for checkout.
 * Selection state is kept in two maps that every click handler shares: shopBeanMap, keyed by cart
 * id, and storeBeanMap, keyed by activity id. The handlers that change these maps then call
 * updBuyInfo to recompute the footer totals, and most also redraw the list so the radio icons
 * match. The submit button groups the ticked cart ids by activity into a JSON list and opens the
 * order screen with it.
 */
package com.welvozo.agentbuy.activity.cart.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.core.ImageFrame.BaseImage;
import com.hzh.frame.ui.activity.AbsRecyclerViewUI;
import com.hzh.frame.widget.xdialog.XDialog2Button;
import com.hzh.frame.widget.xrecyclerview.RecyclerViewHolder;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.cart.CartAcBean;
import com.welvozo.agentbuy.activity.cart.CartOrderInfoUI;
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
 * Registered under an ARouter path so it can be opened by route. The base list screen loads the
 * rows through setHttpParams and handleHttpData and draws each row through bindItemData.
 */
@Route(path = "/cart/CartRUI")
public class CartRUI extends AbsRecyclerViewUI<CartGoods> implements View.OnClickListener {
    /**
     * Footer views: the money total, the reimbursable total and the ticked item count, all written
     * by updBuyInfo.
     */
    private TextView comitLeftText, comitLeftDb, comitRightText;
    private LinearLayout sumInfo;
    /**
     * Read once from the local ActiveAndroid table when the activity is built. It is null when no
     * user row is stored yet, and onStart reads it again in that case.
     */
    private User user = new Select().from(User.class).executeSingle();
    /**
     * Holds the activity ids whose whole group is ticked. Only the presence of a key matters:
     * bindItemData draws the group radio as checked when the row's activity id is a key.
     */
    private HashMap<String, SelectStoreBeanTop> storeBeanMap = new HashMap<>();
    /**
     * Holds one entry per ticked item, keyed by cart id. Each entry is a snapshot of count, price
     * and reimbursable amount taken when the item was ticked, and its scid field holds the row's
     * activity id rather than an sc_id.
     */
    private HashMap<String, SelectShopBeanTop> shopBeanMap = new HashMap<>();
    /**
     * Recomputed from scratch by updBuyInfo and passed unchanged to the order screen.
     */
    private Double sumMoney = 0.0,sumDbMoney=0.0;
    private int sumNumber = 0,sumCount=0;
    private String activityId;
    /**
     * Left holding the scid of the last ticked entry visited in the submit loop.
     */
    String scid;
    /**
     * The raw goodsCart array from the last load whose data code was 1. It stays null until such a
     * load happens, and onClick reads it again when building the checkout list.
     */
    JSONArray  storelist;
    /**
     * Pairs each goods entry's sc_id with its activity_id. It is cleared and rebuilt on every
     * submit.
     */
    List<CartAcBean> acBeanList=new ArrayList<>();

    @Override
    public int[] setPageInfo() {
        return new int[]{1, 1, 1000};
    }

    @Override
    protected RecyclerView.ItemDecoration setRecyclerViewItemDecoration() {
        return new NoStyleItemDecoration();
    }

    @Override
    protected void bindView() {

        setLoadPattern(2);
        setUpdLocalData(false);
        getTitleView().setContent("购物车");
        sumInfo = findViewById(R.id.sumInfo);
        comitLeftText = findViewById(R.id.comitLeftText);
        comitLeftDb = findViewById(R.id.comitLeftDb);
        comitRightText = findViewById(R.id.comitRightText);
        // Only the submit button is wired here. The per-row listeners are attached again on each
        // bind in bindItemData.
        findViewById(R.id.comit).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comit) {
            // Checkout needs at least one ticked item. With none ticked, the user only sees the
            // alert in the else branch.
            if (!Util.isEmpty(this.shopBeanMap)&&this.shopBeanMap.size()>0) {


                // The totals sent here are the ones from the most recent updBuyInfo, so they cover
                // the ticked snapshots only.
                Intent intent = new Intent(this, CartOrderInfoUI.class);
                intent.putExtra("sumMoney",sumMoney);
                intent.putExtra("sumDbMoney",sumDbMoney);

                boolean hasShop =false;
                // Checkout goes on only when the last load returned at least one store entry.
                // Otherwise the click does nothing.
                if(shopBeanMap!=null&storelist.length()!=0){
                    hasShop=true;
                }

                if(hasShop){
                    //获取活动id
                   acBeanList.clear();
                   if(storelist.length()>0 ){
                       // Every goods entry of every store adds one bean. For example, stores
                       // holding 2 and 1 goods give 3 beans. The sc_id is read from the goods
                       // object here, while handleHttpData reads sc_id from the store object.
                       for (int i = 0; i < storelist.length(); i++) {
                           JSONObject dataValue = storelist.optJSONObject(i);
                           JSONArray value = dataValue.optJSONArray("goods");
                           if(value.length()>0){
                               for (int m = 0; m < value.length(); m++) {
                                   JSONObject dataAc = value.optJSONObject(m);
                                   CartAcBean cartAcBean = new CartAcBean();
                                   cartAcBean.setAcId(dataAc.optString("sc_id"));
                                   cartAcBean.setActivityId(dataAc.optString("activity_id"));
                                   acBeanList.add(cartAcBean);
                               }

                           }
                       }
                   }
                    List<String> shopids = new ArrayList<>();
                   // Used as a set of the distinct activity ids among ticked items, with key equal
                   // to value. For example, three ticked items under activity A and one under B
                   // give the two keys A and B.
                   HashMap<String,String> shopMap = new HashMap<>();
                   //获取已选商品的scid
                   for (Map.Entry<String, SelectShopBeanTop> mapData : shopBeanMap.entrySet()) {
                       shopMap.put(mapData.getValue().scid,mapData.getValue().scid);
                       scid = mapData.getValue().scid;
                       shopids.add(scid);
                       Log.e("TAG", "获取到的scid为：" + scid);
                   }
                   //判断商铺的id与获取商铺的scid匹配，为了获取activityId
                   if (acBeanList.size() == shopids.size() && acBeanList.get(0).getActivityId().equals(shopids.get(0))) {
                       intent.putExtra("activityid", acBeanList.get(0).getActivityId());
                   }
                   //多个商铺
                   JSONArray scidGoodsId = new JSONArray();
                    // Builds one object per distinct ticked activity, in the form {"sc_id": ...,
                    // "goodsid": [cart ids]}.
                    for (Map.Entry<String,String> entry: shopMap.entrySet()){
                        JSONObject scidJsonObject  = new JSONObject();
                        try {
                            // When several beans share the activity, each match overwrites sc_id,
                            // so the last matching bean wins. With no match, the object has no
                            // sc_id key.
                            for (int i = 0; i < acBeanList.size(); i++) {
                               if(entry.getKey().equals(acBeanList.get(i).getActivityId())){
                                   scidJsonObject.put("sc_id",acBeanList.get(i).getAcId());
                               }
                            }
                            JSONArray goodsidJsonArray = new JSONArray();
                           // Collects the cart ids, not the goods ids, of every ticked item under
                           // this activity. For example, cart ids 11 and 12 under A give
                           // "goodsid":[11,12].
                           for (Map.Entry<String, SelectShopBeanTop> mapData : shopBeanMap.entrySet()) {
                               if(entry.getKey().equals(mapData.getValue().scid)){
                                   goodsidJsonArray.put(mapData.getValue().cartId);
                               }
                           }
                            scidJsonObject.put("goodsid",goodsidJsonArray);
                            scidGoodsId.put(scidJsonObject);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    // The grouped list is passed as a JSON string, not as a parcelable.
                    intent.putExtra("sc_list",scidGoodsId.toString());
                    startActivity(intent);
                }
            } else {
               alert("请选择结算店铺");
            }
        }
    }

    /**
     * 设置接口请求参数
     */
    @Override
    protected JSONObject setHttpParams() {
        JSONObject object = new JSONObject();
        try {
            // Without a local user, the user is sent to the main route and the request body is
            // returned empty.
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

    /**
     * 处理接口数据
     *
     * @param result
     */
    @Override
    protected List<CartGoods> handleHttpData(JSONObject result) {
        // An empty list is returned whenever result or data code is not 1, which also clears the
        // footer below.
        List<CartGoods> data = new ArrayList<>();
        CartGoods model;
        if (1 == result.optInt("result")) {
            JSONObject carts = result.optJSONObject("data");
            if (1 == carts.optInt("code")) {
                // Kept in a field because onClick reads the raw store and goods arrays again at
                // checkout.
                storelist = carts.optJSONArray("goodsCart");
                if (storelist.length() > 0) {
                    for (int i = 0; i < storelist.length(); i++) {
                        JSONObject value = storelist.optJSONObject(i);
                        JSONArray goodsList = value.optJSONArray("goods");


                        if (goodsList.length() > 0) {
                            // Each goods entry becomes one row. Store-level fields from the
                            // enclosing object are copied into every row of that store, so rows of
                            // one store share them.
                            for (int j = 0; j < goodsList.length(); j++) {
                                JSONObject goods = goodsList.optJSONObject(j);
                                model = new CartGoods();
                                model.setAc_title(goods.optString("ac_title"));
                                model.setActivity_id(goods.optString("activity_id"));
                                model.setCartId(goods.optString("id"));
                                model.setGoodsAttrIds(goods.optString("property"));
                                model.setGoodsAttrNames(goods.optString("spec_info"));
                                model.setGoodsIcon(goods.optString("icon"));
                                model.setGoodsId(goods.optString("goods_id"));
                                model.setGoodsName(goods.optString("goods_name"));
                                model.setGoodsNumber(goods.optLong("count"));
                                model.setGoodsPrice(goods.optDouble("price"));
                                model.setGoodsState(goods.optInt("goods_status"));
                                // Stock, store price and cart goods state are not in the response,
                                // so they are set to zero.
                                model.setGoodsStock(0L);
                                model.setStorePrice(0.00);
                                model.setCartGoodsState(0);
                                model.setCreateTime(goods.optLong("addTime"));
                                // Rows are tagged with the id of the locally stored user.
                                model.setUserId(user.getUserid());
                                model.setGoodsUseIntegralSet(goods.optInt("use_integral_set"));
                                model.setGoodsUseIntegralValue(goods.optLong("use_integral_value"));
                                model.setGoodsBuyType(goods.optInt("goodArea"));
                                model.setdBi(goods.optDouble("gift_d_coins"));
                                // A goodArea of 2 is labelled 红包, and any other value, including a
                                // missing one, is labelled 积分.
                                if (model.getGoodsBuyType() != 2) {
                                    model.setGoodsBuyTypeStr("积分");
                                } else {
                                    model.setGoodsBuyTypeStr("红包");
                                }
                                // These fields come from the store object value, not from the
                                // goods object.
                                model.setStoreID(value.optString("store_id"));
                                model.setStoreSCID(value.optString("sc_id"));
                                model.setActivity_id(goods.optString("activity_id"));
                                model.setStoreName(value.optString("store_name"));
                                model.setStoreUpdateTime(value.optLong("store_updtime"));
                                model.setStoreTtotalPrice(value.optDouble("total_price"));
                                model.setStoreNumber(value.optLong("count"));
                                data.add(model);
                            }
                        }
                    }
                    // Each branch prunes selections against the fresh rows. With an empty list
                    // every selection is dropped and the totals fall to zero. When result is not
                    // 1, no pruning takes place.
                    synchronousLocalCacheBuyInfo(data);
                } else {
                    synchronousLocalCacheBuyInfo(data);
                }
            } else {
                synchronousLocalCacheBuyInfo(data);
            }
        }

        // The footer is hidden when there are no rows, including after a failed response.
        if (data.size() > 0) {
            sumInfo.setVisibility(View.VISIBLE);
        } else {
            sumInfo.setVisibility(View.GONE);
        }
        dismissLoding();
        return data;
    }

    /**
     * 设置view的数据和事件
     *
     * @param holder
     * @param position
     * @param model
     */
    @Override
    protected void bindItemData(RecyclerViewHolder holder, int position, CartGoods model) {
        // The row header shows the activity title in the storeName view. Tapping it opens the
        // store page by store id through StoreInfoClick.
        holder.setText(R.id.storeName,model.getAc_title());
        //图片
        BaseImage.getInstance().load(model.getGoodsIcon(),holder.getView(R.id.icon));
        //商品名
        holder.setText(R.id.name,model.getGoodsName());
        holder.setText(R.id.attrs, model.getGoodsAttrNames());
        holder.setText(R.id.numbers, model.getGoodsNumber() + "");
        holder.setText(R.id.price, "¥" + model.getGoodsPrice());

        // All three known values show the same formatted price. Any other value keeps the
        // unformatted text set just above.
        switch (model.getGoodsUseIntegralSet()){
            case 0:
                holder.setText(R.id.price,"¥" + Util.doubleFormat(model.getGoodsPrice()));
                break;
            case 1:
                holder.setText(R.id.price,"¥"+Util.doubleFormat(model.getGoodsPrice()));
                break;
            case 2:
                holder.setText(R.id.price,"¥"+Util.doubleFormat(model.getGoodsPrice()));
                break;
        }


        //与上一项属于同一活动时隐藏间隔
        CartGoods previous = null;
        // Rows are expected to be adjacent by activity, and the gap is shown only where a new
        // activity starts. For example, activities A, A, B show, hide and show the gap, and the
        // first row always shows it.
        if(position>0){
            previous = getAdapter().getDatas().get(position-1);
        }
        if(previous!=null){
            if(model.getActivity_id().equals(previous.getActivity_id())){
                holder.getView(R.id.interval).setVisibility(View.GONE);
            }else {
                holder.getView(R.id.interval).setVisibility(View.VISIBLE);
            }
        }else{
            holder.getView(R.id.interval).setVisibility(View.VISIBLE);
        }

        //商店全选id
        SelectStoreBeanTop storeBeanTop = storeBeanMap.get(model.getActivity_id());

        if (storeBeanTop == null) {
            holder.getImageView(R.id.storeRadio).setImageResource(R.mipmap.base_radio_up);
            holder.getView(R.id.storeRadio).setTag(false);
        } else {
            holder.getImageView(R.id.storeRadio).setImageResource(R.mipmap.base_radio_down);
            holder.getView(R.id.storeRadio).setTag(true);
        }

        //商品id
        SelectShopBeanTop shopBeanTop = shopBeanMap.get(model.getCartId());

        if (shopBeanTop == null) {
            holder.getImageView(R.id.shopRadio).setImageResource(R.mipmap.base_radio_up);
            holder.getView(R.id.shopRadio).setTag(false);
        } else {
            holder.getImageView(R.id.shopRadio).setImageResource(R.mipmap.base_radio_down);
            holder.getView(R.id.shopRadio).setTag(true);
        }


        // The reimbursable label appears only when the amount is above zero, and it is emptied
        // otherwise so recycled views show no stale text.
        if (model.getdBi() > 0) {
            holder.getView(R.id.dbMoney).setVisibility(View.VISIBLE);
            holder.setText(R.id.dbMoney, "(可报销" + Util.doubleFormat(model.getdBi()) + ")");
        } else {
            holder.getView(R.id.dbMoney).setVisibility(View.GONE);
            holder.setText(R.id.dbMoney, "");
        }


        // The count TextView is stored on both buttons so their request callbacks can update the
        // shown count directly without rebinding the row.
        holder.getView(R.id.numberReduce).setTag(R.id.tag_goods_numbers, holder.getTextView(R.id.numbers));
        holder.getView(R.id.numberPlus).setTag(R.id.tag_goods_numbers, holder.getTextView(R.id.numbers));
        // New listeners are made on every bind, so each one captures the model currently shown in
        // this holder.
        holder.getView(R.id.shopRadio).setOnClickListener(new ShopRadioClick(model, position));
        holder.getView(R.id.numberReduce).setOnClickListener(new ShopNumberReduceClick(model));
        holder.getView(R.id.numberPlus).setOnClickListener(new ShopNumberPlusClick(model));
        holder.getView(R.id.goodsInfo).setOnLongClickListener(new ShopInfoLongClick(model));
        holder.getView(R.id.icon).setOnClickListener(new ShopInfoClick(model));
        holder.getView(R.id.storeName).setOnClickListener(new StoreInfoClick(model));
        holder.getView(R.id.storeRadio).setOnClickListener(new StoreRadioClick(model));
    }

    /**
     * 删除失效无需要购买的商品
     *
     * @param data
     */
    public void synchronousLocalCacheBuyInfo(List<CartGoods> data) {
        // Stale entries are collected first and removed afterwards, so the map is not changed
        // while it is being iterated.
        List<SelectShopBeanTop> del = new ArrayList<>();
        Iterator<Map.Entry<String, SelectShopBeanTop>> iterator = shopBeanMap.entrySet().iterator();
        while (iterator.hasNext()) {
            SelectShopBeanTop local = iterator.next().getValue();
            boolean isHas = false;
            for (CartGoods http : data) {
                // Each selection is kept only if its cart id still appears among the fresh rows.
                // This is a linear scan, costing selections × rows checks.
                if (local.cartId.equals(http.getCartId())) {
                    isHas = true;
                }
            }
            if (!isHas) {
                del.add(local);
            }
        }

        for (SelectShopBeanTop shopBeanTop : del) {
            shopBeanMap.remove(shopBeanTop.cartId);
            // The entry's scid holds its activity id, so the group mark for that activity is
            // cleared as well.
            storeBeanMap.remove(shopBeanTop.scid);
        }
        updBuyInfo();
    }

    /**
     * 更新页面选购信息
     */
    public void updBuyInfo() {
        // Sums count, money and reimbursable amount over the ticked snapshots, not over the rows.
        // For example, 2×10.0 with db 1.0 and 1×5.5 with db 0 give a count of 3, money 25.5 and
        // reimbursable 2.0.
        if (shopBeanMap != null) {
            sumNumber = 0;
            sumMoney = 0.0;
            sumDbMoney = 0.0;
            Iterator<Map.Entry<String, SelectShopBeanTop>> iterator = shopBeanMap.entrySet().iterator();
            while (iterator.hasNext()) {
                SelectShopBeanTop model = iterator.next().getValue();
                sumNumber += model.number;
                sumDbMoney += model.number * model.db;
                sumMoney += model.number * model.price;
            }

        }
        comitLeftText.setText("合计:¥" + Util.doubleFormat(sumMoney));
        if (sumDbMoney <= 0) {
            comitLeftDb.setVisibility(View.GONE);
            comitLeftDb.setText("");
        } else {
            comitLeftDb.setVisibility(View.GONE);
            comitLeftDb.setText("合计可报销:¥" + Util.doubleFormat(sumDbMoney));
        }
        // The submit button shows the summed item count in brackets, such as "(3)".
        comitRightText.setText("(" + sumNumber + ")");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fm_lv_cart_main;
    }

    @Override
    protected int setHttpPort() {
        return 3030;
    }

    @Override
    protected int setItemLayoutId(int viewType) {
        // One layout serves every row and holds both the group header views and the item views.
        return R.layout.item_fm_lv_cart_store_main;
    }

    /**
     * Reloads every time the screen becomes visible, so cart changes made on other screens appear.
     * If the user was missing, it reads the table again and loads only once a user is found.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (user == null) {
            user = new Select().from(User.class).executeSingle();
            if (user != null) {
                onRefresh();
            }
        } else {
            onRefresh();
        }
    }

    /**
     * A marker for a fully ticked activity group. Only its key in storeBeanMap is read.
     */
    public class SelectStoreBeanTop {
        String scid = "";

        public SelectStoreBeanTop() {
        }
    }
    /**
     * A snapshot of a ticked cart row, used for totals and for grouping at checkout. Its scid
     * holds the row's activity id.
     */
    public class SelectShopBeanTop {
        String scid = "";
        String goodsid = "";
        String cartId = "";
        Double price = 0.0;
        Double db = 0.0;
        int number = 0;
        String activityid = "";

        public SelectShopBeanTop() {
        }
    }

    /**
     * Toggles one item. When ticking it, the handler also checks whether the whole activity group
     * is now ticked.
     */
    public class ShopRadioClick implements View.OnClickListener {
        CartGoods model = null;
        int position = 0;

        public ShopRadioClick(CartGoods model, int position) {
            this.model = model;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            SelectShopBeanTop shopBeanTop = shopBeanMap.get(model.getCartId());
            // The item was not ticked, so a snapshot of its current count, price and reimbursable
            // amount is stored.
            if (shopBeanTop == null) {
                SelectShopBeanTop top = new SelectShopBeanTop();
                top.number = (int) model.getGoodsNumber();
                top.price = model.getGoodsPrice();
                top.goodsid = model.getGoodsId();
                top.cartId = model.getCartId();
                top.scid = model.getActivity_id();
                top.db = model.getdBi();
                shopBeanMap.put(model.getCartId(), top);
                //判断选中添加
                List<CartGoods> shops = getAdapter().getDatas();
                // The group becomes ticked only if every row with the same activity id now has an
                // entry. For example, with rows X and Y under A and Y already ticked, ticking X
                // marks A.
                boolean isStoreAll = true;
                for (CartGoods goods : shops) {
                    if (model.getActivity_id().equals(goods.getActivity_id())) {
                        //查找被选择的商品是否添加
                        boolean isChoose = false;
                        Iterator<Map.Entry<String, SelectShopBeanTop>> iterator = shopBeanMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, SelectShopBeanTop> entry = iterator.next();
                            if (goods.getCartId().equals(entry.getKey())) {
                                isChoose = true;
                            }
                        }
                        //如果没有被选中，说明未选择
                        if (!isChoose) {
                            isStoreAll = false;
                            break;
                        }
                    }
                }
                if (isStoreAll) {
                    SelectStoreBeanTop storeBeanTop = new SelectStoreBeanTop();
                    // The marker is stored without its scid, which is harmless because only the
                    // key is read.
                    top.scid = model.getActivity_id();
                    storeBeanMap.put(model.getActivity_id(), storeBeanTop);
                }

            } else {
                // Unticking any item also clears its group mark.
                shopBeanMap.remove(model.getCartId());
                storeBeanMap.remove(model.getActivity_id());
            }
            // The whole list is redrawn because the group radio appears on every row of the
            // activity.
            getAdapter().notifyDataSetChanged();
            updBuyInfo();
        }
    }

    /**
     * Asks for confirmation and then deletes the cart row on the server. It returns false, leaving
     * the long-click event unconsumed.
     */
    public class ShopInfoLongClick implements View.OnLongClickListener {
        CartGoods model = null;

        public ShopInfoLongClick(CartGoods model) {
            this.model = model;
        }

        @Override
        public boolean onLongClick(View v) {
            new XDialog2Button(CartRUI.this).setMsg("确定要删除吗？").setCallback(new XDialog2Button.XDialog2ButtonCallBack() {
                @Override
                public void cancel() {

                }

                @Override
                public void confirm() {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("userId", user.getUserid());
                        object.put("deleteType",2);//删除
                        object.put("goodsCartId", model.getCartId());
                        object.put("storeCartId", model.getStoreSCID());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // After a confirmed delete, the selections for this row and its group are
                    // cleared before the reload, so the totals cannot keep counting the deleted
                    // row.
                    BaseHttp.getInstance().write(CartRUI.this, 4013, object, new HttpCallBack() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            if (result.optInt("result") > 0) {
                                JSONObject value = result.optJSONObject("data");
                                if (1 == value.optInt("code")) {
                                    storeBeanMap.remove(model.getActivity_id());
                                    shopBeanMap.remove(model.getCartId());
                                    onRefresh();
                                } else {
                                    alert(value.optString("msg"));
                                }
                            } else {
                                alert(result.optString("msg"));

                            }
                        }
                    });

                }
            }).show();
            return false;
        }
    }

    /**
     * Lowers the count by one through the server, but never below 1. Removing an item is done
     * through the long-press delete.
     */
    public class ShopNumberReduceClick implements View.OnClickListener {
        CartGoods model = null;

        public ShopNumberReduceClick(CartGoods model) {
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            // The request is sent only when the count is at least 2, so the count stays at 1 or
            // more.
            if (model.getGoodsNumber() > 1) {
                JSONObject object = new JSONObject();
                try {
                    // The request sends the new absolute count, not a difference.
                    object.put("count", model.getGoodsNumber() - 1);
                    object.put("goodsCartId", model.getCartId());
                    object.put("storeCartId", model.getStoreSCID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BaseHttp.getInstance().write(CartRUI.this, 4012, object, new HttpCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (result.optInt("result") > 0) {
                            JSONObject value = result.optJSONObject("data");
                            if (1 == value.optInt("code")) {
                                // When the item is ticked, its snapshot is decremented and copied
                                // back to the row, so the row and the footer agree. For example, a
                                // ticked count of 3 becomes 2 in both. An unticked row only
                                // changes its own count.
                                SelectShopBeanTop shopTop = shopBeanMap.get(model.getCartId());
                                if (shopTop != null) {
                                    shopTop.number--;
                                    model.setGoodsNumber(shopTop.number);
                                } else {
                                    model.setGoodsNumber(model.getGoodsNumber() - 1);
                                }
                                ((TextView) view.getTag(R.id.tag_goods_numbers)).setText(model.getGoodsNumber() + "");
                                updBuyInfo();
                                // The store total from the response is saved on the row after the
                                // footer has been recomputed. updBuyInfo does not read it.
                                model.setStoreTtotalPrice(value.optDouble("totalPrice"));
                            } else {
                                alert(value.optString("msg"));
                            }
                        } else {
                            alert(result.optString("msg"));

                        }

                    }
                });

            }
        }
    }

    /**
     * Raises the count by one through the server. There is no upper limit here, so any rejection
     * comes back as a server message in an alert.
     */
    public class ShopNumberPlusClick implements View.OnClickListener {
        CartGoods model = null;

        public ShopNumberPlusClick(CartGoods model) {
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            JSONObject object = new JSONObject();
            try {
                object.put("count", model.getGoodsNumber() + 1);
                object.put("goodsCartId", model.getCartId());
                object.put("storeCartId", model.getStoreSCID());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            BaseHttp.getInstance().write(CartRUI.this, 4012, object, new HttpCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result.optInt("result") > 0) {
                        JSONObject value = result.optJSONObject("data");
                        if (1 == value.optInt("code")) {
                            // This mirrors the decrement: a ticked snapshot is incremented and
                            // copied to the row, while an unticked row only changes its own count.
                            SelectShopBeanTop shopTop = shopBeanMap.get(model.getCartId());
                            if (shopTop != null) {
                                shopTop.number++;
                                model.setGoodsNumber(shopTop.number);
                            } else {
                                model.setGoodsNumber(model.getGoodsNumber() + 1);
                            }
                            ((TextView) view.getTag(R.id.tag_goods_numbers)).setText(model.getGoodsNumber() + "");
                            updBuyInfo();
                            model.setStoreTtotalPrice(value.optDouble("totalPrice"));
                        } else {
                            alert(value.optString("msg"));
                        }
                    } else {
                        alert(result.optString("msg"));

                    }
                }
            });
        }
    }


    /**
     * Ticks or unticks every row that shares this row's activity id.
     */
    public class StoreRadioClick implements View.OnClickListener {
        CartGoods model = null;

        public StoreRadioClick(CartGoods model) {
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            SelectStoreBeanTop storeBeanTop = storeBeanMap.get(model.getActivity_id());
            if (storeBeanTop != null) {
                //删除全部
                storeBeanMap.remove(model.getActivity_id());
                List<String> shopids = new ArrayList<>();
                Iterator<Map.Entry<String, SelectShopBeanTop>> iterator = shopBeanMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, SelectShopBeanTop> entry = iterator.next();
                    SelectShopBeanTop shopTop = entry.getValue();
                    if (shopTop.scid.equals(model.getActivity_id())) {
                        shopids.add(shopTop.cartId);
                    }
                }
                for (String string : shopids) {
                    shopBeanMap.remove(string);
                }
            } else {
                // Stores the group marker and then a fresh snapshot for every row of the activity.
                // Entries that already exist are overwritten with the rows' current counts and
                // prices.
                SelectStoreBeanTop top = new SelectStoreBeanTop();
                top.scid = model.getActivity_id();
                storeBeanMap.put(model.getActivity_id(), top);
                //添加全部
                List<CartGoods> datas = getAdapter().getDatas();
                for (CartGoods goods : datas) {
                    if (goods.getActivity_id().equals(model.getActivity_id())) {
                        SelectShopBeanTop newShopTop = new SelectShopBeanTop();
                        newShopTop.number = (int) goods.getGoodsNumber();
                        newShopTop.price = goods.getGoodsPrice();
                        newShopTop.goodsid = goods.getGoodsId();
                        newShopTop.cartId = goods.getCartId();
                        newShopTop.scid = goods.getActivity_id();
                        newShopTop.db = goods.getdBi();
                        shopBeanMap.put(goods.getCartId(), newShopTop);
                    }
                }
            }

            // The whole list is redrawn so every row's item and group radios reflect the change.
            getAdapter().notifyDataSetChanged();
            updBuyInfo();
        }
    }

    /**
     * Opens the store page for the row's store id and passes a fixed httpPort value along with it.
     */
    public class StoreInfoClick implements View.OnClickListener {
        CartGoods model = null;

        public StoreInfoClick(CartGoods model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CartRUI.this, StoreListRUI.class);
            intent.putExtra("storeId", model.getStoreID());//店铺id
            intent.putExtra("httpPort", 3005);
            startActivity(intent);
        }
    }


    /**
     * Opens the goods detail screen by the goods id, not the cart id.
     */
    public class ShopInfoClick implements View.OnClickListener {
        CartGoods model = null;

        public ShopInfoClick(CartGoods model) {
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(CartRUI.this, StoreGoodsInfoUI.class);
            intent.putExtra("id", model.getGoodsId());
            startActivity(intent);
        }
    }

}
