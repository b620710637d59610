/*
 * Shows the goods of one activity as a list, with a cart badge and buy, consult and share actions
 * on each row. Through its overrides it gives its base screen a request port, the request
 * parameters and the parsing of the reply. handleHttpData turns each reply entry into an
 * ActivityGoods and saves that entry's extra photo URLs as ActivityGoodsChildImage rows keyed by
 * goods id. bindItemData later reads those rows back to build each row's nested three-column image
 * grid and its share list, so the rows must be saved before they are bound. The cart badge in the
 * title is recounted from the server when the screen opens and again after each successful add to
 * cart.
 */
package com.welvozo.agentbuy.activity.activity.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hzh.frame.comn.ItemDecoration.BaseGridSpacingItemDecoration;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.BaseSP;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.AbsRecyclerViewUI;
import com.hzh.frame.util.AndroidUtil;
import com.hzh.frame.widget.xdialog.XDialogSubmit;
import com.hzh.frame.widget.xrecyclerview.BaseRecyclerAdapter;
import com.hzh.frame.widget.xrecyclerview.RecyclerViewHolder;
import com.previewlibrary.GPreviewBuilder;
import com.sch.share.WXShareMultiImageHelper;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.agentbuy.widget.xdialog.XGoodsAttrSelectDF;
import com.welvozo.comn.model.ActivityGoods;
import com.welvozo.comn.model.ActivityGoodsChildImage;
import com.welvozo.comn.tools.UserTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

@Route(path = "/activity/ActivityGoodsListRUI")
public class ActivityGoodsListRUI extends AbsRecyclerViewUI<ActivityGoods> {

    private final String TAG = ActivityGoodsListRUI.class.getSimpleName();
    /**
     * Loaded in bindView and played on the title's cart icon each time updBadges finds a positive
     * item count.
     */
    Animation anim;

    @Override
    protected void bindView() {
        // The loading view shown here is closed in handleHttpData and replaced by the failure view
        // in handleHttpDataFailure.
        showLoding();
        setLoadPattern(2);
        // The title comes from the "title" extra, while setHttpParams reads the "activityId" and
        // "search" extras from the same intent.
        getTitleView().setContent(getIntent().getStringExtra("title"));
        getTitleView().setRightIcon(R.mipmap.icon_title_activity_goods_list_cart);
        getTitleView().setRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/cart/CartRUI").navigation();
            }
        });
        // Loaded before updBadges is called, so the badge callback has an animation to start.
        anim = AnimationUtils.loadAnimation(this, R.anim.r_comn_cart);
        //更新购物车汇总通知
        updBadges();
        // Asked up front because sharing later needs to handle the downloaded product images.
        requestStoragePermission();
    }

    //更新购物车汇总通知
    public void updBadges() {
        JSONObject mHttpJson = new JSONObject();
        try {
            mHttpJson.put("user_id", UserTools.getInstance().getUser().getUserid());
            // Page 1 with a limit of 9999 makes one page cover the whole cart, so the count below
            // is a full total.
            mHttpJson.put("page", 1);
            mHttpJson.put("limit", 9999);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.getInstance().query(3030, mHttpJson, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                // Stays 0 when result or code is not 1, or when the cart is empty, and in those
                // cases the badge is hidden.
                int count = 0;
                if (1 == data.optInt("result")) {
                    JSONObject cart = data.optJSONObject("data");
                    if (1 == cart.optInt("code")) {
                        JSONArray array = cart.optJSONArray("goodsCart");
                        if (array != null && array.length() > 0) {
                            // Sums the count of every goods entry across all cart groups. For
                            // example, groups holding counts [2, 1] and [3] give a badge of 6.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.optJSONObject(i);
                                if (item.optJSONArray("goods").length() > 0) {
                                    for (int j = 0; j < item.optJSONArray("goods").length(); j++) {
                                        count += item.optJSONArray("goods").optJSONObject(j).optInt("count");
                                    }
                                }
                            }
                        }
                    }
                }
                // The badge is attached to the right icon of the title bar, the same icon that
                // opens the cart.
                View target = getTitleView().findViewById(R.id.comn_title_right);
                if (count > 0) {
                    new QBadgeView(ActivityGoodsListRUI.this).bindTarget(target).setGravityOffset(2, 0, false).setBadgeNumber(count);
                    target.startAnimation(anim);
                } else {
                    // A zero total hides the badge instead of showing 0.
                    new QBadgeView(ActivityGoodsListRUI.this).bindTarget(target).hide(false);
                }
            }
        });
    }

    @Override
    protected int setHttpPort() {
        return 3211;
    }

    @Override
    protected JSONObject setHttpParams() {
        JSONObject params = new JSONObject();
        try {
            // On Android, putting a null value into org.json removes the key, so a missing
            // "activityId" or "search" extra leaves that key out of the request.
            params.put("ac_id", getIntent().getStringExtra("activityId"));
            params.put("keyWords", getIntent().getStringExtra("search"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected List<ActivityGoods> handleHttpData(JSONObject data) {
        List<ActivityGoods> list = new ArrayList<>();
        // The result is read as a string here, whereas updBadges reads it with optInt. optString
        // turns a numeric 1 into "1", so both forms match.
        if ("1".equals(data.optString("result"))) {
            JSONArray goodsArray = data.optJSONArray("data");
            if (goodsArray != null && goodsArray.length() > 0) {
                // Every saved child image is deleted before the new ones are saved, so the table
                // only holds photos from the latest non-empty reply. A failed or empty reply
                // leaves the old rows in place.
                new Delete().from(ActivityGoodsChildImage.class).execute();
                for (int i = 0; i < goodsArray.length(); i++) {
                    JSONObject item = goodsArray.optJSONObject(i);
                    ActivityGoods model = new ActivityGoods();
                    model.setNid(item.optString("ag_goods_id"));
                    model.setIcon(item.optString("good_main_photo_path"));
                    model.setTitle(item.optString("goods_name"));
                    // The activity id is copied from the intent, not from the reply, so every row
                    // carries the id this screen was opened with.
                    model.setActivityId(getIntent().getStringExtra("activityId"));
                    model.setGoodsInventory(item.optString("goods_inventory"));
                    model.setGoodsSerial(item.optString("goods_serial"));
                    model.setSubTitle(item.optString("seo_description"));
                    model.setSharePrice(item.optString("transpondPrice"));
                    model.setAgentBuyMoney(item.optString("gift_d_coins"));
                    model.setAgentBuyPrice(item.optString("store_price"));
                    model.setOriginalPrice(item.optString("goods_price"));
                    model.setStatus(item.optString("status"));
                    model.setBroadcastPrice(item.optString("broadcastPrice"));

                    // The reply's "id" becomes the goods user id, which ConsultationOnclick uses
                    // as the chat peer.
                    model.setGoodsUserId(item.optString("id"));

                    list.add(model);

                    // Each photo_url is saved with this goods' id, and bindItemData later selects
                    // the rows by that same id.
                    JSONArray array = item.optJSONArray("photoUrlList");
                    if (array != null && array.length() > 0) {
                        for (int j = 0; j < array.length(); j++) {
                            new ActivityGoodsChildImage()
                                    .setGoodsId(model.getNid())
                                    .setIcon(array.optJSONObject(j).optString("photo_url"))
                                    .save();
                        }
                    }
                }
            }
        }
        // Called whatever the result, so the loading view closes even when the list comes back
        // empty.
        dismissLoding();
        return list;
    }

    @Override
    protected void handleHttpDataFailure() {
        super.handleHttpDataFailure();
        showLodingFail();
    }

    @Override
    protected int setItemLayoutId(int viewType) {
        return R.layout.item_rv_activity_goods_list;
    }

    @Override
    protected void bindItemData(RecyclerViewHolder holder, int position, ActivityGoods model) {
        holder.setText(R.id.name, model.getTitle());
        TextView buy = holder.getView(R.id.buy);
        TextView originalPrice = holder.getView(R.id.originalPrice);

        // Only the status string "true" shows the buy button. Any other value, including a missing
        // one, hides it.
        if (model.getStatus().equals("true")) {
            buy.setVisibility(View.VISIBLE);
            // Recycled holders keep their old listener, so the sold-out branch clears it to stop a
            // stale BuyOnclick from firing.
            if (Integer.valueOf(model.getGoodsInventory()) <= 0) {
                holder.getView(R.id.buy).setBackgroundResource(R.drawable.bg_fillet_item_fm_rv_mine_bill_list_up);
                holder.setText(R.id.buy, "已售罄");
                holder.getView(R.id.buy).setOnClickListener(null);
            } else {
                // Resets the background and text too, because a recycled holder may still show the
                // sold-out style.
                holder.getView(R.id.buy).setBackgroundResource(R.color.application_color);
                holder.setText(R.id.buy, "购买");
                holder.setClickListener(R.id.buy, new BuyOnclick(model));
            }
        } else {
            buy.setVisibility(View.GONE);
        }

        if (Util.isEmpty(model.getGoodsSerial())) {
            holder.setText(R.id.number, "货号:" + "暂无");
        } else {

            holder.setText(R.id.number, "货号:" + model.getGoodsSerial());
        }


        if (Util.isEmpty(model.getSubTitle())) {
            holder.setText(R.id.subName, "暂无");
        } else {
            holder.setText(R.id.subName, model.getSubTitle());
        }
        // The share price text is hidden when sharePrice or broadcastPrice is empty; when shown,
        // it displays the formatted broadcastPrice.
        if (Util.isEmpty(model.getSharePrice()) || Util.isEmpty(model.getBroadcastPrice())) {
            holder.getView(R.id.sharePrice).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.sharePrice).setVisibility(View.VISIBLE);
            holder.setText(R.id.sharePrice, "￥" + Util.doubleFormat(Double.parseDouble(model.getBroadcastPrice())));
        }
        holder.setText(R.id.agentBuyMoney, "代购费:￥" + model.getAgentBuyMoney());
        holder.setText(R.id.agentBuyPrice, "￥" + model.getAgentBuyPrice());


        originalPrice.setText("￥" + model.getOriginalPrice());
        // Draws the original price with a line through it, next to the agent price set above.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线


        ImageView icon = holder.getView(R.id.icon);
        // The disk cache keeps the decoded, transformed resource and the memory cache stays on.
        // The default image is used both while loading and on error.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.skipMemoryCache(false);
        RequestOptions.bitmapTransform(new CircleCrop());
        options.error(R.drawable.base_image_default);
        options.placeholder(R.drawable.base_image_default);
        Glide.with(this).load(model.getIcon()).apply(options).into(icon);

//添加另一个RecycleView
        RecyclerView spike_content_view = holder.getView(R.id.spike_content_view);

        // Reads the photos saved in handleHttpData for this goods. The same list feeds both the
        // nested grid and the share button.
        List<ActivityGoodsChildImage> list = new Select()
                .from(ActivityGoodsChildImage.class)
                .where("goodsId = ?", model.getNid())
                .execute();
        Log.e("TAG", "获取到的原始图片集合大小：" + list.size());
        bindImagesData(spike_content_view, list);


        //咨询和分享按钮
        holder.setClickListener(R.id.consultation, new ConsultationOnclick(model));
        holder.setClickListener(R.id.share, new ShareOnclick(list, model));
    }

    /**
     * Created for each in-stock row. It fetches the goods detail and opens the attribute selection
     * dialog built from it.
     */
    class BuyOnclick implements View.OnClickListener {
        XDialogSubmit dialog;
        ActivityGoods model;

        public BuyOnclick(ActivityGoods model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            JSONObject param = new JSONObject();
            try {
                param.put("goods_id", model.getNid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dialog = new XDialogSubmit(ActivityGoodsListRUI.this);
            // The submit dialog is shown before the request and dismissed in both onSuccess and
            // onFail.
            dialog.show();
            BaseHttp.getInstance().query(3004, param, new HttpCallBack() {
                @Override
                public void onSuccess(JSONObject data) {
                    dialog.dismiss();
                    if (1 == data.optInt("result")) {
                        JSONObject goodsInfo = data.optJSONObject("data");
                        if (1 == goodsInfo.optInt("code")) {
                            JSONObject goods = goodsInfo.optJSONObject("goods");
                            JSONArray property = goodsInfo.optJSONArray("property");
                            Intent intent = new Intent();
                            // The property array is passed on as a JSON string for the dialog to
                            // parse.
                            intent.putExtra("dataList", property.toString());
                            intent.putExtra("goodsId", model.getNid());
                            intent.putExtra("goodsSerial", goods.optString("goods_serial"));
                            intent.putExtra("storeId", goods.optString("goods_store_id"));
                            intent.putExtra("storePrice", goods.optString("store_price"));
                            intent.putExtra("goodsIcon", model.getIcon());
                            // Falls back to 0 when the detail has no inventory, and good_area
                            // falls back to "0" the same way.
                            intent.putExtra("goodsInventory", goods.optInt("goods_inventory", 0));
                            intent.putExtra("name", goods.optString("goods_name"));
                            intent.putExtra("outline", goodsInfo.optInt("outline"));
                            intent.putExtra("goodArea", goods.optString("good_area", "0"));
                            // The array order is fixed: package-mail flag, then EMS fee, express
                            // fee and mail fee.
                            intent.putExtra("expressInfo", new String[]{goodsInfo.optString("isPackageMail"), goods.optString("ems_trans_fee"), goods.optString("express_trans_fee"), goods.optString("mail_trans_fee")});
                            // optDouble returns NaN for a missing field, and NaN > 0 is false, so
                            // a missing or non-positive value sends 0.0.
                            if (goods.optDouble("gift_d_coins") > 0) {
                                intent.putExtra("dbMoney", goods.optDouble("gift_d_coins"));
                            } else {
                                intent.putExtra("dbMoney", 0.0);
                            }
                            intent.putExtra("gotoDirection", 1);
                            new XGoodsAttrSelectDF()
                                    .setIntent(intent)
                                    .setCallback(new XGoodsAttrSelectDF.CallBack() {
                                        @Override
                                        public void onSuccessToCart() {
                                            // A successful add to cart triggers a recount, so the
                                            // title badge shows the new total.
                                            updBadges();
                                        }
                                    }).show(getSupportFragmentManager(), "GoodsAttrSelect");
                        } else {
                            // A result of 1 with a code other than 1 shows the inner message. Any
                            // other result shows the outer message.
                            ActivityGoodsListRUI.this.alert(goodsInfo.optString("msg"));
                        }
                    } else {
                        ActivityGoodsListRUI.this.alert(data.optString("msg"));
                    }
                }

                @Override
                public void onFail() {
                    dialog.dismiss();
                }
            });
        }
    }

    class ConsultationOnclick implements View.OnClickListener {
        ActivityGoods model;

        public ConsultationOnclick(ActivityGoods model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {

            // The peer is the goods user id taken from the reply's "id" field.
            String peer = model.getGoodsUserId();

            // The checks run in order: login first, then chatting with oneself (the peer is
            // compared to the username), then an empty peer. Only a peer that passes all three
            // opens the chat screen.
            if (!UserTools.getInstance().isLogin()) {
                ARouter.getInstance().build("/login/login").navigation();
            } else if (peer.equals(UserTools.getInstance().getUser().getUsername())) {
                alert("不能跟自己会话");
            } else {
                if (Util.isEmpty(peer)) {
                    alert("商家帐号不存在");
                    return;
                }
                ARouter.getInstance().build("/im/ImSessionUI").withString("peer", peer).navigation();
            }

        }
    }


    class ShareOnclick implements View.OnClickListener {
        List<ActivityGoodsChildImage> goodsList;
        ActivityGoods model;

        public ShareOnclick(List<ActivityGoodsChildImage> list, ActivityGoods model) {
            goodsList = list;
            this.model = model;

        }

        @Override
        public void onClick(View v) {
            //将返回的图片url遍历成图片资源数组
            String[] images = new String[goodsList.size()];
            for (int i = 0; i < goodsList.size(); i++) {
                images[i] = goodsList.get(i).getIcon();
            }

            loadImage(images, new OnLoadImageEndCallback() { //加载图片，并返回一个list<Bitmap>下标一一对象图片资源

                @Override
                public void onEnd(List<Bitmap> bitmaps) {
                    // Runs on loadImage's worker thread. The caption has one line each for title,
                    // serial, description and price. An empty broadcastPrice leaves just "￥" on
                    // the last line.
                    shareToTimeline(bitmaps, model.getTitle() + ",\n" +
                            "货号:" + model.getGoodsSerial() + ",\n" +
                            "描述:" + model.getSubTitle() + ",\n￥" +
                            (Util.isEmpty(model.getBroadcastPrice()) ? "" : Util.doubleFormat(Double.parseDouble(model.getBroadcastPrice()))));
                }
            });
        }
    }


    private void bindImagesData(RecyclerView commodityRecyclerView, List<ActivityGoodsChildImage> mImagesList) {
        // Each URL is wrapped with an empty Rect as its bounds. The preview screen gets this list
        // and opens at the index that was tapped.
        final List<UserViewInfo> picList = new ArrayList<>();
        for (int i = 0; i < mImagesList.size(); i++) {
            Rect bounds = new Rect();
            UserViewInfo info = new UserViewInfo(mImagesList.get(i).getIcon());
            info.setBounds(bounds);
            picList.add(info);
        }

        //设置图片布局3列
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        commodityRecyclerView.setLayoutManager(layoutManager);

        //添加网格间距
        if (commodityRecyclerView.getItemDecorationCount() == 0) {
            BaseGridSpacingItemDecoration itemDecoration = new BaseGridSpacingItemDecoration(this, 3, 7);
            commodityRecyclerView.addItemDecoration(itemDecoration);
        }

        if (mImagesList == null || mImagesList.size() <= 0) {
            mImagesList = new ArrayList<>();
        }

        //加载图片
        BaseRecyclerAdapter<ActivityGoodsChildImage> imageadapter = new BaseRecyclerAdapter<ActivityGoodsChildImage>(this, mImagesList) {
            @Override
            public void bindData(RecyclerViewHolder h, final int position, ActivityGoodsChildImage model) {

                //图片适应屏幕宽度，三列等宽
                int p = Util.dip2px(ActivityGoodsListRUI.this, 124);
                int width = (AndroidUtil.getWindowWith() - p) / 3;
                ImageView icon = h.getView(R.id.icon);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) icon.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width;

                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                options.skipMemoryCache(false);
                RequestOptions.bitmapTransform(new CircleCrop());
                options.error(R.drawable.base_image_default);
                options.placeholder(R.drawable.base_image_default);
                Glide.with(ActivityGoodsListRUI.this).load(model.getIcon()).apply(options).into(icon);

                h.setClickListener(R.id.icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens OtherActivity at the tapped position, with a dot indicator and
                        // with drag and single fling turned off.
                        GPreviewBuilder.from(ActivityGoodsListRUI.this)
                                .to(OtherActivity.class)
                                .setData(picList)
                                .setCurrentIndex(position)
                                .setSingleFling(false)
                                .setDrag(false)
                                .setType(GPreviewBuilder.IndicatorType.Dot)
                                .start();
                    }
                });

            }

            @Override
            public int getItemLayoutId(int index) {
                return R.layout.item_rv_activity_goods_list_item_image;
            }
        };
        commodityRecyclerView.setAdapter(imageadapter);
    }


    private void requestStoragePermission() {
        //Android 6.0申请存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!WXShareMultiImageHelper.hasStoragePermission(this)) {
                // Request code 101 is the one onRequestPermissionsResult checks.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // Results are handled only when both arrays have the same length. Each denied
            // permission is stored as false in BaseSP under its own name and triggers an alert.
            // Granted ones write nothing.
            if (permissions.length == grantResults.length) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) { //0-成功, -1-失败
                        Log.i(AndroidUtil.getPackageName() + "--->权限申请:", "授权失败 | " + permissions[i]);
                        BaseSP.getInstance().put(permissions[i], false);
                        alert("没有存储权限,将无法分享111");
                    }
                }
            }
        }
    }


    private void shareToSession(List<Bitmap> bitmaps, String description) {
        WXShareMultiImageHelper.shareToSession(this, bitmaps, description);
    }

    private void shareToTimeline(List<Bitmap> bitmaps, String description) { //分享到朋友圈
        WXShareMultiImageHelper.shareToTimeline(this, bitmaps, description);
    }

    /**
     * Shows a progress dialog, then downloads every URL one after another on a new thread. The
     * bitmap list has the same size and order as urlArray. The dialog is cancelled on the UI
     * thread, but the callback runs directly on the worker thread.
     */
    private void loadImage(final String[] urlArray, final OnLoadImageEndCallback callback) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载图片...");
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> bitmapList = new ArrayList<>();
                for (String url : urlArray) {
                    bitmapList.add(returnBitMap(url));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                    }
                });
                callback.onEnd(bitmapList);
            }
        }).start();
    }

    /**
     * Blocks on the network, so it has to run off the main thread, as loadImage does. It returns
     * null for a malformed URL, an IO error or data that BitmapFactory cannot decode, so that
     * entry in the list is null.
     */
    public Bitmap returnBitMap(final String url) {
        URL myFileURL;
        Bitmap bitmap = null;
        try {
            myFileURL = new URL(url);
            try {
                HttpURLConnection conn = (HttpURLConnection) myFileURL
                        .openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * A single-method callback that loadImage calls once, with every bitmap after all downloads
     * are finished.
     */
    private interface OnLoadImageEndCallback {
        void onEnd(List<Bitmap> bitmaps);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.ui_rv_activity_goods_list;
    }

    @Override
    public int setTitleLayout() {
        return R.layout.app_title_activity_goods_list;
    }
}
