/*
 * About screen that shows the version name from AndroidUtil, a fixed patch label of "0", and a
 * website and phone text, and opens the site in the in-app web view or the dialer when those rows
 * are clicked.
 */
package com.welvozo.agentbuy.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.AndroidUtil;
import com.hzh.frame.widget.xwebview.XWebViewActivity;
import com.welvozo.agentbuy.R;

/**
 * 关于我们
 */
public class MineAboutUsUI extends BaseUI implements View.OnClickListener {

    @ViewInject(R.id.version)
    TextView version;

    @ViewInject(R.id.patch)
    TextView patch;

    @ViewInject(R.id.website)
    TextView website;

    @ViewInject(R.id.phone)
    TextView phone;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_mine_aboutus);
        getTitleView().setContent("关于我们");
        version.setText("当前版本:V" + AndroidUtil.getVersionName(this));
        patch.setText("补丁版本:V" + "0");
        website.setText("http://shop.example");
        phone.setText("023xxxxxx");
        // The phone row is hidden, so its onClick branch cannot be reached through that row while
        // it stays gone.
        findViewById(R.id.phoneLin).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the two row ids are handled; clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.websiteLin:
                Intent intent1 = new Intent(MineAboutUsUI.this, XWebViewActivity.class);
                intent1.putExtra("url", "http://shop.example");
                startActivity(intent1);
                break;
            case R.id.phoneLin:
                // ACTION_DIAL only fills in the number in the dialer and places no call, so no
                // call permission is needed.
                Intent intent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + "023xxxxxx"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }
}
