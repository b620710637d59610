package com.welvozo.agentbuy.activity.mine;

import android.text.TextUtils;
import android.widget.TextView;

import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;

import java.util.ArrayList;

/** 订单详情 of a paid order: the order number and goods names it was started with. */
public class MineOrderInfoYesPayUI extends BaseUI {

    @ViewInject(R.id.number)
    TextView number;
    @ViewInject(R.id.goods)
    TextView goods;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_mine_order_info_yes_pay);
        getTitleView().setContent("订单详情");
        String orderId = getIntent().getStringExtra("order_id");
        number.setText("订单号:" + (orderId == null ? "" : orderId));
        ArrayList<String> names = getIntent().getStringArrayListExtra("goodsNames");
        goods.setText(names == null ? "" : TextUtils.join("\n", names));
    }
}
