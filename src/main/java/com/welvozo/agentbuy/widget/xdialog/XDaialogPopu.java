package com.welvozo.agentbuy.widget.xdialog;

import android.view.View;
import android.widget.TextView;

import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;

/** A notice shown as a popup: the text of the extra "msg" and a button that closes it. */
public class XDaialogPopu extends BaseUI {

    @Override
    public boolean setTitleIsShow() {
        // No title bar, so the layout alone forms the popup.
        return false;
    }

    @Override
    protected void onCreateBase() {
        // A missing "msg" extra leaves the text empty.
        setContentView(R.layout.xdialog_popu);
        ((TextView) findViewById(R.id.msg)).setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
