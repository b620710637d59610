/*
 * Asks whether the after-sale is refund only or return and refund, then opens
 * MineOrderReturnMoneyUI with the order id and the choice as "type".
 */
package com.welvozo.agentbuy.activity.mine;

import android.content.Intent;
import android.view.View;

import com.hzh.frame.comn.annotation.ContentView;
import com.hzh.frame.comn.annotation.OnClick;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;

/**
 * 选择售后类型
 */
@ContentView(R.layout.ui_mine_order_return_money_select)
public class MineOrderReturnMoneySelectUI extends BaseUI implements View.OnClickListener {


    @Override
    protected void onCreateBase() {
        getTitleView().setContent("申请售后");
    }

    @Override
    @OnClick({R.id.onlyReturn, R.id.otherReturn})
    public void onClick(View view) {
        int id = view.getId();
        Intent intent = new Intent(this, MineOrderReturnMoneyUI.class);
        // Forwards order_id unchanged from this screen's own extras.
        intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
        if (id == R.id.onlyReturn) {
            intent.putExtra("type", "notover");// 退款不退货
        } else if (id == R.id.otherReturn) {
            intent.putExtra("type", "over");// 退货退款
        }
        startActivity(intent);
    }
}
