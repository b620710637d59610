/*
 * Shows one money account: the title, icon and amount come from the Intent extras, and the
 * account's movements come from a MineBonusListRFM built for the extra "type".
 */
package com.welvozo.agentbuy.activity.mine;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.mine.bonus.fm.MineBonusListRFM;

/** A money account's movements: the extras' title, icon and amount over the list of the extra "type". */
@Route(path = "/mine/MineBalanceRUI")
public class MineBalanceRUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_mine_balance);
        getTitleView().setContent(getIntent().getStringExtra("title"));
        ((ImageView) findViewById(R.id.icon)).setImageResource(getIntent().getIntExtra("icon", R.mipmap.ui_mine_ljxf));
        ((TextView) findViewById(R.id.money)).setText(getIntent().getStringExtra("money"));
        // replace, not add, so the balanceList container holds just this one list fragment; a
        // missing "type" extra is passed on as null.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.balanceList, MineBonusListRFM.newInstance(getIntent().getStringExtra("type"))).commit();
    }
}
