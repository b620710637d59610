/*
 * Shows a parcel's tracking only from Intent extras, with no request of its own; a missing courier
 * or tracking number shows as empty text after its label.
 */
package com.welvozo.agentbuy.activity.mine;

import android.text.TextUtils;
import android.widget.TextView;

import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;

import java.util.ArrayList;

/** 物流信息: courier, tracking number, goods count and the tracking steps it was started with. */
public class MineOrderInfoLogisticUI extends BaseUI {

    @ViewInject(R.id.companyName)
    TextView companyName;
    @ViewInject(R.id.oddNumbers)
    TextView oddNumbers;
    @ViewInject(R.id.count)
    TextView count;
    @ViewInject(R.id.content)
    TextView content;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_mine_order_info_logistic);
        getTitleView().setContent("物流信息");
        String company = getIntent().getStringExtra("kdgsmc");
        String code = getIntent().getStringExtra("kdbh");
        companyName.setText("物流公司:" + (company == null ? "" : company));
        oddNumbers.setText("物流单号:" + (code == null ? "" : code));
        // A missing count reads 0, giving "共0件商品".
        count.setText("共" + getIntent().getIntExtra("goodsNumber", 0) + "件商品");
        ArrayList<String> steps = getIntent().getStringArrayListExtra("dataList");
        // Steps are separated by a blank line, so ["a", "b"] shows as "a", a blank line, then "b";
        // a missing or empty list shows 暂无物流信息.
        content.setText(steps == null || steps.isEmpty() ? "暂无物流信息" : TextUtils.join("\n\n", steps));
    }
}
