/*
 * Shows one type of sale activity as a list, with the type taken from the fragment arguments,
 * through hooks that the base list fragment calls. setSqlParams, setDeleteSqlParams and
 * setHttpParams key the local cache and the request on that type. handleHttpData parses the reply,
 * hands tab titles to the host MainUI, replaces this type's stored child goods, and records a
 * server clock offset. bindItemData then reads those stored goods back for each row and runs a
 * countdown to the opening or closing time that is measured against that offset. The row's buttons
 * route to a goods list or a chat session.
 */
package com.welvozo.agentbuy.activity.activity.fm;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hzh.frame.comn.ItemDecoration.BaseGridSpacingItemDecoration;
import com.hzh.frame.ui.fragment.AbsRecyclerViewFM;
import com.hzh.frame.util.AndroidUtil;
import com.hzh.frame.widget.xrecyclerview.BaseRecyclerAdapter;
import com.hzh.frame.widget.xrecyclerview.RecyclerViewHolder;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.MainUI;
import com.welvozo.agentbuy.activity.activity.itemdecoration.ItemDecoration;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.comn.model.Activity;
import com.welvozo.comn.model.ActivityChildGoods;
import com.welvozo.comn.tools.UserTools;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every hook reads the "type" argument, and several cast the host to MainUI, so the fragment only
 * works inside that activity.
 */
public class ActivityListRFM extends AbsRecyclerViewFM<Activity> {
    Disposable disposable;
    /**
     * The server's now_time less the device's uptime at the last reply, so a row bound later
     * counts from the server's time now.
     */
    long serverClockOffset;



    /**
     * Build instances through this factory, because each hook calls
     * getArguments().getString("type"), and getArguments() is null on a plain constructed
     * instance.
     */
    public static ActivityListRFM newInstance(String type) {
        ActivityListRFM rfm = new ActivityListRFM();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        rfm.setArguments(bundle);
        return rfm;
    }

    @Override
    protected RecyclerView.ItemDecoration setRecyclerViewItemDecoration() {
        // Row spacing is 15dp, converted to pixels for the current screen.
        return new ItemDecoration(getActivity(), R.color.base_bg, Util.dip2px(getContext(), 15));
    }

    @Override
    protected void setLoadPattern(int loadPattern) {
        // The requested pattern is ignored, and the base class is always handed 2.
        super.setLoadPattern(2);
    }

    @Override
    public void onRefresh() {
        // After the base refresh runs, the host is asked to reload its drawer data.
        super.onRefresh();
        ((MainUI) getActivity()).drawerDataInit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected From setSqlParams(From from) {
        // Cached rows are filtered by type, so each tab reads only its own activities.
        return from.where("type = ?", getArguments().getString("type"));
    }

    @Override
    protected From setDeleteSqlParams(From from) {
        // Deletion uses the same filter, so clearing one tab's cache leaves the other tabs' rows
        // alone.
        return from.where("type = ?", getArguments().getString("type"));
    }

    @Override
    protected JSONObject setHttpParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", getArguments().getString("type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    protected List<Activity> handleHttpData(JSONObject object) {
        String type = getArguments().getString("type");
        List<Activity> list = new ArrayList<>();
        // Only a result of "1" is parsed; any other value returns an empty list.
        if ("1".equals(object.optString("result"))) {
            JSONObject data = object.optJSONObject("data");
            ((MainUI) getActivity()).setVPTitles(data.optJSONObject("tab"));
            JSONArray array = data.optJSONArray("activityList");
            // Stored goods for this type are deleted only when the new list is non-empty, so an
            // empty reply keeps the previous goods.
            if (array != null && array.length() > 0) {
                new Delete().from(ActivityChildGoods.class).where("activityType = ?", type).execute();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    Activity model = new Activity();
                    model.setNid(item.optString("ac_id"));
                    model.setIcon(item.optString("ac_acc_path"));//活动专区的logo图
                    model.setContent(item.optString("ac_content"));//活动描述/商品标题
                    // When Util.isEmpty reports the count as empty, the row stores "0" so the "款"
                    // label always shows a number.
                    if (!Util.isEmpty(item.optString("googs_num"))) {
                        model.setGoodsNum(item.optString("googs_num"));//商品数目
                    } else {
                        model.setGoodsNum("0");//商品数目
                    }
                    //活动开始时间
                    model.setOpenTime(item.optString("ac_begin_time"));
                    model.setNowTime(item.optString("now_time"));
                    // The offset is rewritten for each item, so the last item's now_time wins. For
                    // example, now_time 10,000,000 at uptime 4,000,000 gives 6,000,000, and a bind
                    // 2,000 ms later computes now as 10,002,000. A missing now_time reads as 0.
                    serverClockOffset = item.optLong("now_time") - SystemClock.elapsedRealtime();
                    //活动结束时间
                    model.setEndTime(item.optString("ac_end_time"));
                    model.setTitle(item.optString("ac_title") + "");//活动名称
                    model.setGoodsUserId(item.optString("userName"));//活动商家账号
                    // The type is stamped on each row so the setSqlParams filter matches it.
                    model.setType(type);
                    list.add(model);
                    JSONArray itemGoods = item.optJSONArray("goodsList");
                    if (itemGoods != null && itemGoods.length() > 0) {
                        for (int j = 0; j < itemGoods.length(); j++) {
                            JSONObject goodsItem = itemGoods.optJSONObject(j);
                            ActivityChildGoods goods = new ActivityChildGoods();
                            // Goods are linked by activity id and type, the same pair bindItemData
                            // queries on.
                            goods.setActivityId(model.getNid());
                            goods.setActivityType(type);
                            goods.setIcon(goodsItem.optString("good_main_photo_path"));
                            goods.setName(goodsItem.optString("goods_name"));
                            goods.setPrice(goodsItem.optString("store_price"));
                            goods.setNid(goodsItem.optString("ag_goods_id"));
                            // Each good is saved to the database immediately, while the Activity
                            // rows are returned to the caller.
                            goods.save();
                        }
                    }
                }
            }
        }

        return list;
    }

    @Override
    protected void handleHttpDataFailure() {
        super.handleHttpDataFailure();
        showLodingFail();
    }

    @Override
    protected void bindItemData(RecyclerViewHolder holder, int position, final Activity model) {
        // Times are millisecond strings from the server; parseLong throws on an empty or
        // non-numeric value. Now is the server's now_time moved on by the time since the reply.
        long nowTime = SystemClock.elapsedRealtime() + serverClockOffset;
        long endTime = Long.parseLong(model.getEndTime());
        long openTime = Long.parseLong(model.getOpenTime());
        // This absolute gap to the end time is logged and tested before the label is chosen.
        long distance = Math.abs(nowTime - endTime);
        CountdownView endCdvTime = holder.getView(R.id.cdvTime);

        Log.e("TAG", "开始时间为：" + Util.long2Date(model.getOpenTime(), "MM月dd日 HH:mm:ss"));
        Log.e("TAG", "结束时间为：" + Util.long2Date(model.getEndTime(), "MM月dd日 HH:mm:ss"));
        Log.e("TAG", "第" + position + "个的时间间隔为：" + distance);

        holder.setText(R.id.name, model.getTitle());
        // The line reads the goods count, then the opening time formatted as month, day, hour and
        // minute.
        holder.setText(R.id.startTime, model.getGoodsNum() + "款 " + Util.long2Date(model.getOpenTime(), "MM月dd日 HH:mm") + " 开播");
        holder.setText(R.id.content, model.getContent());
        ImageView imageView = holder.getView(R.id.icon);
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.skipMemoryCache(false);
        RequestOptions.bitmapTransform(new CircleCrop());
        options.error(R.drawable.base_image_default);
        options.placeholder(R.drawable.base_image_default);

        // Icons use a disk-cached resource, with the default image shown while loading and on
        // error.
        Glide.with(getActivity()).load(model.getIcon()).apply(options).into(imageView);

        RecyclerView rv_content = holder.getView(R.id.spike_content_view);
        From from = new Select().from(ActivityChildGoods.class);
        // This query runs on every bind and reads back the goods that handleHttpData saved for
        // this activity and type.
        List<ActivityChildGoods> childGoods = from.where("activityId = ?", model.getNid()).and("activityType = ?", model.getType()).execute();
        bindImagesData(rv_content, childGoods);

        if (distance > 0) {
            if ("2".equals(getArguments().getString("type"))) {
                holder.getTextView(R.id.endTimeLab).setText("距开始时间");
            } else {
                holder.getTextView(R.id.endTimeLab).setText("距结束时间");
            }
        }
        // There are three cases. With open 10,000 and now 4,000, the countdown runs 6,000 ms to
        // the start. With now 12,000 and end 20,000, it runs 8,000 ms to the end. Otherwise the
        // row shows as ended. A now exactly equal to openTime falls to the last branch.
        if (nowTime < openTime) {
            holder.getTextView(R.id.endTimeLab).setText("距开始时间");
            endCdvTime.start(openTime - nowTime);
            // When the countdown reaches zero, the label switches to say the activity has started.
            endCdvTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cdv) {
                    holder.getTextView(R.id.endTimeLab).setText("活动已经开始");
                }
            });
        } else if (nowTime > openTime & nowTime < endTime) {
            holder.getTextView(R.id.endTimeLab).setText("距结束时间");
            endCdvTime.start(endTime - nowTime);
            endCdvTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cdv) {
                    holder.getTextView(R.id.endTimeLab).setText("活动已结束");
                }
            });
        } else {
            holder.getTextView(R.id.endTimeLab).setText("活动已结束");
            // Stopping first ensures no earlier countdown on this recycled view keeps ticking over
            // the zeros.
            endCdvTime.stop();
            endCdvTime.allShowZero();
        }
        // The whole row and the right button open the activity's goods list, and the left button
        // starts a chat with the merchant.
        holder.setOnItemClickListener(new GoodsListOnClick(model));
        holder.setClickListener(R.id.buttonRight, new GoodsListOnClick(model));
        holder.setClickListener(R.id.buttonLeft, new ConsultationOnclick(model));
    }

    /**
     * Counts down from distance milliseconds in whole-second ticks. The first tick comes at once,
     * and each tick rewrites the day, hour, minute and second fields inside endTime.
     */
    public Disposable startIntervalRange(Disposable disposable, final long distance, final View endTime, final TextView endTimeLab) {
        if (distance > 0) {
            // Runs distance/1000 ticks. For example, 3,500 ms gives three ticks showing 3, 2 and 1
            // seconds, and then completes. Subscribing happens only when distance is positive.
            return Flowable.intervalRange(0, distance / 1000, 0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    // 将剩余毫秒数换算为天、时、分、秒显示
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long tick) throws Exception {
                            // Remaining milliseconds after this many ticks; tick 0 shows the full
                            // distance.
                            long remaining = distance - tick * 1000;
                            // For example, 90,061,000 ms splits into 1 day, 1 hour, 1 minute and 1
                            // second.
                            long day = remaining / (24 * 60 * 60 * 1000);
                            long hour = (remaining % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                            long minute = ((remaining % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (1000 * 60);
                            long second = (((remaining % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (1000 * 60)) / 1000;

                            ((TextView) endTime.findViewById(R.id.day)).setText(day + "天");
                            ((TextView) endTime.findViewById(R.id.hour)).setText(hour + "时");
                            ((TextView) endTime.findViewById(R.id.minute)).setText(minute + "分");
                            ((TextView) endTime.findViewById(R.id.second)).setText(second + "秒");
                        }
                    })
                    .compose(this.<Long>bindUntilEvent(FragmentEvent.DESTROY))
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // For type "2" the label resets to the time until start, and for any
                            // other type it says the activity has ended.
                            if ("2".equals(getArguments().getString("type"))) {
                                endTimeLab.setText("距开始时间");
                            } else {
                                endTimeLab.setText("活动已结束");
                            }
                            // 倒计时结束之后，会调用，这个
                        }
                    })
                    .subscribe();
        }
        return null;
    }

    /**
     * Holds the row's activity so a click can route to its goods list with the activity id and
     * title.
     */
    class GoodsListOnClick implements View.OnClickListener {
        Activity model;

        public GoodsListOnClick(Activity model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            ARouter.getInstance().build("/activity/ActivityGoodsListRUI")
                    .withString("activityId", model.getNid())
                    .withString("title", model.getTitle())
                    .navigation();
        }
    }

    /**
     * Checks run in order: login first, then whether a merchant account exists, then whether it is
     * the user's own account, and only then is the chat opened.
     */
    class ConsultationOnclick implements View.OnClickListener {
        Activity model;

        public ConsultationOnclick(Activity model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            String userName = model.getGoodsUserId();
            // A logged-out user is sent to login before getUser() is ever read below.
            if (!UserTools.getInstance().isLogin()) {
                ARouter.getInstance().build("/login/login").navigation();
            } else if (Util.isEmpty(userName)) {
                alert("商家帐号不存在");
            } else if (userName.equals(UserTools.getInstance().getUser().getUsername())) {
                alert("不能跟自己会话");
            } else {
                ARouter.getInstance().build("/im/ImSessionUI")
                        .withString("peer", userName)
                        .navigation();
            }
        }
    }

    /**
     * Fills a row's horizontal strip of goods. The strip is rebound on every row bind, with a
     * fresh layout manager and adapter each time.
     */
    private void bindImagesData(RecyclerView recyclerView, List<ActivityChildGoods> imagesData) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Views are recycled, so the spacing decoration is added only once per strip, using the
        // goods count from the first non-empty bind.
        if (recyclerView.getItemDecorationCount() == 0 && imagesData.size() != 0) {
            recyclerView.addItemDecoration(new BaseGridSpacingItemDecoration(getContext(), imagesData.size(), 7));
        }
        List<ActivityChildGoods> goods;
        // A null or empty list becomes a new empty list, so the adapter always receives a list.
        if (imagesData != null && imagesData.size() > 0) {
            goods = imagesData;
        } else {
            goods = new ArrayList<>();
        }

        recyclerView.setAdapter(new BaseRecyclerAdapter<ActivityChildGoods>(getContext(), goods) {

            @Override
            public int getItemLayoutId(int position) {
                return R.layout.item_rv_activity_list_item_rv_shop;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, ActivityChildGoods model) {
                // About 3.5 items fit across the screen after 81dp is taken off. For example, a
                // 1080px screen where 81dp is 243px gives (1080 - 243) / 3.5 = 239px.
                int image_width = (int) ((AndroidUtil.getWindowWith() - Util.dip2px(ActivityListRFM.this.getActivity(), 81)) / 3.5);//动态设置ImageView宽高，保证高和宽相等
                ImageView imageView = holder.getView(R.id.icon);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Width and height are set equal so each image is square.
                params.width = image_width;
                params.height = image_width;
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                options.skipMemoryCache(false);
                RequestOptions.bitmapTransform(new CircleCrop());
                options.error(R.drawable.base_image_default);
                options.placeholder(R.drawable.base_image_default);

                Glide.with(ActivityListRFM.this.getActivity()).load(model.getIcon()).apply(options).into(imageView);
                TextView name = holder.getView(R.id.name);
                // The name is held to the image's width so it sits directly under the picture.
                name.getLayoutParams().width = image_width;
                name.setText(model.getName());
                // A non-empty price is made visible with a ¥ sign, and an empty one shows "￥0.00".
                if (!TextUtils.isEmpty(model.getPrice())) {
                    holder.getView(R.id.price).setVisibility(View.VISIBLE);
                    holder.setText(R.id.price, "￥" + model.getPrice());
                } else {
                    holder.setText(R.id.price, "￥0.00");
                }
            }
        });
    }

    @Override
    protected int setHttpPort() {
        return 3212;
    }

    @Override
    protected int setItemLayoutId(int viewType) {
        // This is the layout for each activity row, which holds the countdown, the icon and the
        // goods strip.
        return R.layout.item_rv_activity_list;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fm_rv_activity_list;
    }

    @Override
    public boolean setTitleIsShow() {
        // The fragment shows no title bar of its own.
        return false;
    }
}
