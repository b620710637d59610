/*
 * Shows the user's activity list: the base list screen's JSON response becomes MineActivity items
 * in handleHttpData, each item fills one row with icon, title and text, and tapping a row opens
 * XWebViewActivity with that item's url and title. The other overrides only give the base class
 * its screen title, the number 3110 and the two layout ids.
 */
package com.welvozo.agentbuy.activity.mine.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hzh.frame.core.ImageFrame.BaseImage;
import com.hzh.frame.ui.activity.AbsRecyclerViewUI;
import com.hzh.frame.widget.xrecyclerview.RecyclerViewHolder;
import com.hzh.frame.widget.xwebview.XWebViewActivity;
import com.welvozo.agentbuy.R;
import com.welvozo.comn.model.MineActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文件描述：用户中心---活动
 */
@Route(path = "/mine/MineActivityRUI")
public class MineActivityRUI extends AbsRecyclerViewUI<MineActivity> {
    @Override
    protected void bindView() {
        getTitleView().setContent("活动");
    }

    @Override
    protected List<MineActivity> handleHttpData(JSONObject data) {
        List<MineActivity> list = new ArrayList<>();
        // optString turns a numeric result of 1 into "1" too, so both forms pass; any other
        // result, or a missing or empty data array, yields an empty list rather than null.
        if ("1".equals(data.optString("result"))) {
            JSONArray jsonArray = data.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject activityJson = jsonArray.optJSONObject(i);
                    MineActivity mineActivity = new MineActivity();
                    // optString gives "" for a missing key, so an item lacking icon, mark, title
                    // or url is still built with empty strings; the JSON key mark feeds the
                    // content text.
                    mineActivity.setNid(activityJson.optString("id"));
                    mineActivity.setIcon(activityJson.optString("icon"));
                    mineActivity.setContent(activityJson.optString("mark"));
                    mineActivity.setTitle(activityJson.optString("title"));
                    mineActivity.setUrl(activityJson.optString("url"));
                    list.add(mineActivity);
                }
            }
        }
        return list;
    }

    @Override
    protected void bindItemData(RecyclerViewHolder holder, int position, MineActivity item) {
        BaseImage.getInstance().load(item.getIcon(), (SimpleDraweeView) holder.getView(R.id.icon));
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.content, item.getContent());
        // Each bind attaches a new listener holding this item, so a recycled row opens the url of
        // the item it now shows.
        holder.setOnItemClickListener(new ItemOnclick(item));
    }

    class ItemOnclick implements View.OnClickListener {
        MineActivity model;

        public ItemOnclick(MineActivity item) {
            this.model = item;
        }

        @Override
        public void onClick(View v) {
            // The web screen receives the link and heading under the extras "url" and "title".
            Intent intent = new Intent(MineActivityRUI.this, XWebViewActivity.class);
            intent.putExtra("url", model.getUrl());
            intent.putExtra("title", model.getTitle());
            startActivity(intent);
        }
    }

    @Override
    protected int setHttpPort() {
        return 3110;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.ui_rv_mine_activity;
    }

    @Override
    protected int setItemLayoutId(int viewType) {
        return R.layout.item_ui_rv_mine_activity;
    }
}
