/*
 * Shows up to six sales figures passed in by the launching intent under the "moneys" extra. It
 * sets the layout and title, then copies each array entry, by index, into the matching injected
 * money text field.
 */
package com.welvozo.agentbuy.activity.mine;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;

@Route(path = "/mine/MineSaleUI")
public class MineSaleUI extends BaseUI {
    @ViewInject(R.id.money1)
    TextView money1;
    @ViewInject(R.id.money2)
    TextView money2;
    @ViewInject(R.id.money3)
    TextView money3;
    @ViewInject(R.id.money4)
    TextView money4;
    @ViewInject(R.id.money5)
    TextView money5;
    @ViewInject(R.id.money6)
    TextView money6;

    @Override
    protected void onCreateBase() {
        // The layout is set before any injected field is written to.
        setContentView(R.layout.ui_mine_sale);
        getTitleView().setContent("我的销售业绩");
        // A missing or empty array leaves every field with its layout text. Indexes past 5 match
        // no case and are ignored. For example, a three-item array fills money1 to money3 and
        // leaves money4 to money6 unchanged.
        String[] moneys = getIntent().getStringArrayExtra("moneys");
        if (moneys != null && moneys.length > 0) {
            for (int i = 0; i < moneys.length; i++) {
                String money = moneys[i];
                switch (i) {
                    case 0:
                        money1.setText(money);
                        break;
                    case 1:
                        money2.setText(money);
                        break;
                    case 2:
                        money3.setText(money);
                        break;
                    case 3:
                        money4.setText(money);
                        break;
                    case 4:
                        money5.setText(money);
                        break;
                    case 5:
                        money6.setText(money);
                        break;
                }
            }
        }
    }
}
