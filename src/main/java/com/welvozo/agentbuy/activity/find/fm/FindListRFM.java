/*
 * Shows a list of "find" posts for one type string, passed in the fragment arguments, and lets the
 * user share a post's images. The same type value filters the local select and delete queries,
 * goes into the request parameters, and tags every parsed record. handleHttpData turns the
 * response into Find models and saves each post's images as FindChildGoods rows keyed by post id
 * and type. bindItemData reads those rows back to fill a three-column image grid and to build the
 * share listener. Sharing downloads every image on a worker thread behind a progress dialog, then
 * passes the bitmaps and text to WXShareMultiImageHelper for a timeline share.
 */
package com.welvozo.agentbuy.activity.find.fm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hzh.frame.comn.ItemDecoration.BaseGridSpacingItemDecoration;
import com.hzh.frame.core.BaseSP;
import com.hzh.frame.ui.fragment.AbsRecyclerViewFM;
import com.hzh.frame.util.AndroidUtil;
import com.hzh.frame.widget.xrecyclerview.BaseRecyclerAdapter;
import com.hzh.frame.widget.xrecyclerview.RecyclerViewHolder;
import com.sch.share.WXShareMultiImageHelper;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.comn.model.Find;
import com.welvozo.comn.model.FindChildGoods;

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

public class FindListRFM extends AbsRecyclerViewFM<Find> {

    /**
     * Create instances only through this method: every other method reads
     * getArguments().getString("type") without a null check, so a fragment built with the plain
     * constructor has no arguments bundle to read.
     */
    public static FindListRFM newInstance(String content) {
        FindListRFM fm = new FindListRFM();
        Bundle bundle = new Bundle();
        bundle.putString("type", content);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public boolean setTitleIsShow() {
        return false;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fm_rv_find_list;
    }

    @Override
    protected int setItemLayoutId(int viewType) {
        return R.layout.item_rv_find_list;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
    }

    @Override
    protected From setSqlParams(From from) {
        // Restricts reads to rows of this fragment's type, so tabs with different types do not
        // show each other's posts.
        return from.where("type = ?", getArguments().getString("type"));
    }

    @Override
    protected From setDeleteSqlParams(From from) {
        // Uses the same type filter when deleting, so clearing this list leaves other types' rows
        // in place.
        return from.where("type = ?", getArguments().getString("type"));
    }

    @Override
    protected int setHttpPort() {
        return 3100;
    }

    @Override
    protected JSONObject setHttpParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("type", getArguments().getString("type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 处理获取到的数据
     *
     * @param jsonObject
     * @return
     */
    @Override
    protected List<Find> handleHttpData(JSONObject jsonObject) {
        // Images are written only when result is "1" and data is a non-empty array; otherwise this
        // returns an empty list and keeps the images stored for this type untouched.
        String findType = getArguments().getString("type");
        List<Find> finds = new ArrayList<>();
        if ("1".equals(jsonObject.optString("result"))) {
            JSONArray data = jsonObject.optJSONArray("data");
            if (data != null && data.length() > 0) {
                // All stored images of this type are removed before new ones are saved, so
                // repeated refreshes do not pile up duplicates. For example, two posts with three
                // images each leave exactly six rows for the type.
                new Delete().from(FindChildGoods.class).where("findType = ?", findType).execute();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject dataObj = data.optJSONObject(i);
                    Find model = new Find();
                    model.setNid(dataObj.optString("id"));
                    model.setIcon(dataObj.optString("ac_acc_path"));
                    model.setContent(dataObj.optString("content"));
                    model.setTime(dataObj.optString("time"));
                    model.setTitle(dataObj.optString("title"));
                    model.setType(findType);
                    // The Find models are only returned here; the child images below are the only
                    // rows saved in this method.
                    finds.add(model);

                    JSONArray img_path = dataObj.optJSONArray("img_path");
                    if (img_path != null && img_path.length() > 0) {
                        for (int j = 0; j < img_path.length(); j++) {
                            JSONObject image = img_path.optJSONObject(j);
                            FindChildGoods childGoods = new FindChildGoods();
                            // The post id and type written on each image are the keys that
                            // bindItemData later queries by.
                            childGoods.setFindId(model.getNid());
                            childGoods.setFindType(findType);
                            childGoods.setIcon(image.optString("img_path"));
                            childGoods.setNid(image.optString("id"));
                            childGoods.save();
                        }
                    }
                }
            }
        }

        return finds;
    }

    @Override
    protected void bindItemData(RecyclerViewHolder viewHolder, int position, Find data) {
        viewHolder.setText(R.id.name, data.getTitle());
        viewHolder.setText(R.id.content, data.getContent());
        viewHolder.setText(R.id.time, data.getTime());
        SimpleDraweeView iconView = viewHolder.getView(R.id.icon);
        iconView.setImageURI(data.getIcon());

        RecyclerView spike_content_view = viewHolder.getView(R.id.spike_content_view);
        List<FindChildGoods> details = new Select().from(FindChildGoods.class).where("findId = ?", data.getNid()).and("findType = ?", data.getType()).execute();
        bindImagesData(spike_content_view, details);

        viewHolder.getView(R.id.share).setOnClickListener(new ShareOnclick(details, data));
    }

    /**
     * Captures the image list and post at bind time, so a click shares what that row showed when
     * it was bound.
     */
    class ShareOnclick implements View.OnClickListener {

        List<FindChildGoods> goodsList;
        Find model;

        public ShareOnclick(List<FindChildGoods> goods, Find model) {
            this.goodsList = goods;
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            // Keeps the list order, so bitmap i in the callback comes from image i.
            String[] imagePaths = new String[goodsList.size()];
            for (int i = 0; i < goodsList.size(); i++) {
                imagePaths[i] = goodsList.get(i).getIcon();
            }
            loadImage(imagePaths, new OnLoadImageEndCallback() {
                @Override
                public void onEnd(List<Bitmap> bitmaps) {
                    // Runs on loadImage's worker thread, not the UI thread. The text is the title,
                    // then a comma, a newline and "描述:", then the content.
                    shareToTimeline(bitmaps, model.getTitle() + ",\n描述:" + model.getContent());
                }
            });
        }
    }

    private void bindImagesData(RecyclerView recyclerView, List<FindChildGoods> data) {
        // A new layout manager is set on every bind because recycled rows reuse this RecyclerView.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int itemDecorationCount = recyclerView.getItemDecorationCount();
        // A spacing decoration is added only when none exists; adding one on every rebind of a
        // recycled row would stack the spacing.
        if (itemDecorationCount == 0) {
            recyclerView.addItemDecoration(new BaseGridSpacingItemDecoration(getContext()
                    , 3, 7));
        }
        // A null or empty list is replaced by an empty list, so the adapter always gets a non-null
        // list and the grid shows nothing.
        if (null == data || data.size() <= 0) {
            data = new ArrayList<>();
        }

        BaseRecyclerAdapter<FindChildGoods> adapter = new BaseRecyclerAdapter<FindChildGoods>(getContext(), data) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, FindChildGoods data) {
                // Cells are square: screen width minus 124dp, split three ways with integer
                // division. If 124dp converts to 372px on a 1080px screen, that gives 708 / 3 =
                // 236px per side.
                int allWidth = AndroidUtil.getWindowWith() - Util.dip2px(FindListRFM.this.getContext(), 124);
                int perWidth = allWidth / 3;
                SimpleDraweeView image = holder.getView(R.id.icon);
                RecyclerView.LayoutParams rp = (RecyclerView.LayoutParams) image.getLayoutParams();
                rp.width = perWidth;
                rp.height = perWidth;
                image.setImageURI(data.getIcon());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_rv_find_list_images_item;
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private interface OnLoadImageEndCallback {
        void onEnd(List<Bitmap> bitmaps);
    }

    /**
     * Shows a progress dialog, then fetches every URL one after another on a new thread. A failed
     * fetch adds null, so the list always has one entry per URL. The dismiss is posted to the UI
     * thread, and the callback is then called straight away on the worker thread without waiting
     * for that dismiss to run.
     */
    private void loadImage(final String[] urls, final OnLoadImageEndCallback callback) {
        final Activity activity = getActivity();
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("正在加载图片...");
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Bitmap> bitmaps = new ArrayList<>();
                for (String url : urls) {
                    bitmaps.add(returnBitMap(url));
                }
                // The activity is kept from the start, since getActivity() returns null once the
                // fragment has been detached before the downloads finish.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                    }
                });
                callback.onEnd(bitmaps);
            }
        }).start();
    }

    /**
     * A blocking network call that must stay off the main thread. It returns null for a malformed
     * URL or an IOException, and also when BitmapFactory cannot decode the stream.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;

        Bitmap bitmap = null;

        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (myFileUrl == null) {
            return bitmap;
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();

            conn.setDoInput(true);

            conn.connect();

            InputStream is = conn.getInputStream();

            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private void shareToTimeline(List<Bitmap> bitmaps, String describe) {
        WXShareMultiImageHelper.shareToTimeline(getActivity(), bitmaps, describe);
    }

    private void shareToSession(List<Bitmap> bitmaps, String describe) {
        WXShareMultiImageHelper.shareToSession(getActivity(), bitmaps, describe);
    }

    /**
     * Handles request code 101 only, and only when the two arrays line up. Each denied permission
     * is logged, stored as false in BaseSP under its permission name, and triggers its own alert,
     * so two denials show two alerts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode
            , String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101: {
                if (permissions.length == grantResults.length) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            Log.i(AndroidUtil.getPackageName() + "--->权限申请:", "授权失败" + " | " + permissions[i]);
                            BaseSP.getInstance().put(permissions[i], false);
                            alert("没有存储权限,将无法分享111");
                        }
                    }
                }
            }
        }
    }
}
