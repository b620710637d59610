/*
 * Shows a popup that offers an SVIP renewal and displays the user's SVIP amount from the User
 * record that the base framework injects. onCreateBase sizes the content panel and its icons from
 * the window width, animates the panel in and wires both buttons to onClick. Close just finishes
 * the activity. Submit opens StoreListRUI with a "goodArea" extra of "1" and then finishes.
 * onKeyDown does not call super and reports every key as unhandled.
 */
package com.welvozo.agentbuy.activity.comn.popup;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hzh.frame.comn.annotation.SelectTable;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.AndroidUtil;
import com.hzh.frame.util.StatusBarUtil;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.store.StoreListRUI;
import com.welvozo.comn.model.User;

public class PopupSVIPRenewUI extends BaseUI implements View.OnClickListener{

    @ViewInject(R.id.contentLayout)
    LinearLayout contentLayout;

    @ViewInject(R.id.remind)
    ImageView remind;
    @ViewInject(R.id.close)
    ImageView close;

    @ViewInject(R.id.money)
    TextView money;
    @ViewInject(R.id.submit)
    TextView submit;

    @SelectTable(table = User.class)
    User user;

    @Override
    protected void onCreateBase() {
        StatusBarUtil.setTransparentForImageView(this,null);
        setContentView(R.layout.ui_comn_popup_svip_renew);

        // The panel is three quarters of the window width, so a 1080 px window gives 810.
        contentLayout.getLayoutParams().width =  AndroidUtil.getWindowWith() * 300 / 400;
        // The height keeps a 300:385 ratio to the width, so a width of 810 gives 1039 after
        // integer division.
        contentLayout.getLayoutParams().height =  contentLayout.getLayoutParams().width * 385 / 300;
        contentLayout.startAnimation(AnimationUtils.loadAnimation(PopupSVIPRenewUI.this, R.anim.a_user_stealred_stealin_far_to_near));

        // The remind image is a third of the panel width, so 810 gives 270.
        remind.getLayoutParams().width =  contentLayout.getLayoutParams().width /3;

        // The close icon is a quarter of the remind width, so 270 gives 67.
        close.getLayoutParams().width =  remind.getLayoutParams().width/4;
        close.setOnClickListener(this);
        submit.setOnClickListener(this);

        // This reads the injected user without a null check, so it needs a stored User record to
        // exist.
        money.setText(user.getSvipMoney());
    }
    @Override
    public boolean setTitleIsShow() {
        // Hides the base class title bar so only the popup layout shows.
        return false;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.submit:
                Intent intent = new Intent(this, StoreListRUI.class);
                intent.putExtra("goodArea", "1");
                startActivity(intent);
                // Finishing after the launch keeps the popup off the back stack.
                finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
