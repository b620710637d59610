/*
 * Sends the id extra as goods_id in request 3004. When the reply passes, it fills the name, price,
 * serial, stock and picture from data.goods and hides the loading view. A rejected reply shows its
 * message and the fail view; a network failure shows only the fail view.
 */
package com.welvozo.agentbuy.activity.store;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.core.ImageFrame.BaseImage;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;

import org.json.JSONException;
import org.json.JSONObject;

/** The goods of the extra "id": its picture, name, price, serial and stock (3004). */
@Route(path = "/store/StoreGoodsInfoUI")
public class StoreGoodsInfoUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_store_goods_info);
        getTitleView().setContent("商品详情");
        showLoding();
        JSONObject params = new JSONObject();
        try {
            // With no id extra, put receives null and leaves goods_id out of the request.
            params.put("goods_id", getIntent().getStringExtra("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.getInstance().query(3004, params, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // Passing needs result 1, a data object and data.code 1; if any one is missing,
                // the else branch runs.
                if (1 == response.optInt("result") && data != null && 1 == data.optInt("code")) {
                    JSONObject goods = data.optJSONObject("goods");
                    ((TextView) findViewById(R.id.name)).setText(goods.optString("goods_name"));
                    ((TextView) findViewById(R.id.price)).setText("￥" + goods.optString("store_price"));
                    ((TextView) findViewById(R.id.number)).setText("货号:" + goods.optString("goods_serial"));
                    ((TextView) findViewById(R.id.inventory)).setText("库存:" + goods.optInt("goods_inventory"));
                    BaseImage.getInstance().load(goods.optString("goods_main_photo"), (SimpleDraweeView) findViewById(R.id.icon));
                    dismissLoding();
                } else {
                    // The message comes from data when it exists, otherwise from the top level of
                    // the reply.
                    alert(data != null ? data.optString("msg") : response.optString("msg"));
                    showLodingFail();
                }
            }

            @Override
            public void onFail() {
                showLodingFail();
            }
        });
    }
}
