/*
 * Supplies the AbsRecyclerViewUI hooks for a goods list: the layout ids, the request code and
 * params, turning a reply into rows, and binding each row. The params carry goodArea and storeId
 * only when those extras are present, and goodArea also picks the title. Each bound row opens
 * StoreGoodsInfoUI with the row's id as its id extra.
 */
package com.welvozo.agentbuy.activity.store;

import android.content.Intent;
import android.view.View;

import com.hzh.frame.core.ImageFrame.BaseImage;
import com.hzh.frame.ui.activity.AbsRecyclerViewUI;
import com.hzh.frame.widget.xrecyclerview.RecyclerViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welvozo.agentbuy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of goods: the SVIP area (extra goodArea "1", from PopupSVIPRenewUI) or a store's goods (extra
 * storeId). Request code: the extra httpPort, 3005 by default. A tap opens the goods.
 */
public class StoreListRUI extends AbsRecyclerViewUI<JSONObject> {

    @Override
    protected int setLayoutId() {
        return R.layout.ui_store_list;
    }

    @Override
    protected int setItemLayoutId(int viewType) {
        return R.layout.ui_store_list_item;
    }

    @Override
    protected void bindView() {
        // Only goodArea "1" gives the SVIP title; any other value, or none, gives the store title.
        getTitleView().setContent("1".equals(getIntent().getStringExtra("goodArea")) ? "SVIP专区" : "店铺商品");
        showLoding();
        setLoadPattern(2);
    }

    @Override
    protected int setHttpPort() {
        // A missing extra, or one not stored as an int, falls back to 3005.
        return getIntent().getIntExtra("httpPort", 3005);
    }

    @Override
    protected JSONObject setHttpParams() {
        JSONObject params = new JSONObject();
        try {
            String goodArea = getIntent().getStringExtra("goodArea");
            // Absent extras are left out of the params entirely instead of being sent empty.
            if (goodArea != null) {
                params.put("goodArea", goodArea);
            }
            String storeId = getIntent().getStringExtra("storeId");
            if (storeId != null) {
                params.put("storeId", storeId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected List<JSONObject> handleHttpData(JSONObject response) {
        List<JSONObject> rows = new ArrayList<>();
        // Rows are read from a top-level data array, not from data.list as on the address page. A
        // reply without result 1 yields no rows.
        if (1 == response.optInt("result")) {
            JSONArray data = response.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.optJSONObject(i);
                    // Entries that are not objects are skipped, so fewer rows than data.length()
                    // can come back.
                    if (row != null) {
                        rows.add(row);
                    }
                }
            }
        }
        // The loading view is dismissed on every reply, including one that yields no rows.
        dismissLoding();
        return rows;
    }

    @Override
    protected void bindItemData(RecyclerViewHolder holder, int position, final JSONObject model) {
        SimpleDraweeView icon = holder.getView(R.id.icon);
        BaseImage.getInstance().load(model.optString("icon"), icon);
        holder.setText(R.id.name, model.optString("goods_name"));
        holder.setText(R.id.price, "￥" + model.optString("store_price"));
        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreListRUI.this, StoreGoodsInfoUI.class);
                // The row's id becomes the extra that StoreGoodsInfoUI sends as goods_id.
                intent.putExtra("id", model.optString("id"));
                startActivity(intent);
            }
        });
    }
}
