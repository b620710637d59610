/*
 * Advanced settings screen. Each brand handler opens XWebViewActivity with the title "锁屏设置" and
 * that brand's help page URL, and set opens a system security app, then shows a step-by-step hint
 * popup half a second later.
 */
package com.welvozo.agentbuy.activity.mine;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.widget.xwebview.XWebViewActivity;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.widget.xdialog.XDaialogPopu;

public class MineAdvaSetUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_mine_adva_set);
        getTitleView().setContent("高级设置");
    }

    /**
     * The brand handlers take a single View parameter, which is the signature the android:onClick
     * layout attribute requires; this class registers no listeners of its own.
     */
    public void xiaomi(View view) {
        Intent intent = new Intent(this, XWebViewActivity.class);
        intent.putExtra("title", "锁屏设置");
        intent.putExtra("url", "http://shop.example/static/phoneweb/web/xiaomi.html");
        startActivity(intent);
    }

    public void meizhu(View view) {
        Intent intent = new Intent(this, XWebViewActivity.class);
        intent.putExtra("title", "锁屏设置");
        intent.putExtra("url", "http://shop.example/static/phoneweb/web/meizhu.html");
        startActivity(intent);
    }

    public void oppo(View view) {
        Intent intent = new Intent(this, XWebViewActivity.class);
        intent.putExtra("title", "锁屏设置");
        intent.putExtra("url", "http://shop.example/static/phoneweb/web/oppo.html");
        startActivity(intent);
    }

    public void huawei(View view) {
        Intent intent = new Intent(this, XWebViewActivity.class);
        intent.putExtra("title", "锁屏设置");
        intent.putExtra("url", "http://shop.example/static/phoneweb/web/huawei.html");
        startActivity(intent);
    }

    public void bbg(View view) {
        Intent intent = new Intent(this, XWebViewActivity.class);
        intent.putExtra("title", "锁屏设置");
        intent.putExtra("url", "http://shop.example/static/phoneweb/web/vivo.html");
        startActivity(intent);
    }

    public void lianxiang(View view) {
        Intent intent = new Intent(this, XWebViewActivity.class);
        intent.putExtra("title", "锁屏设置");
        intent.putExtra("url", "http://shop.example/static/phoneweb/web/lianxiang.html");
        startActivity(intent);
    }

    public void set(View view) {
        try {
            // The explicit component resolves only on devices that have that package. Otherwise
            // startActivity throws, the empty catch swallows it, and neither the app nor the hint
            // appears.
            ComponentName cn = new ComponentName("com.miui.securitycenter", "com.miui.securityscan.MainActivity");
            Intent intent = new Intent();
            intent.setComponent(cn);
            startActivity(intent);

            // 半秒之后显示“注意事项”
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MineAdvaSetUI.this, XDaialogPopu.class);
                    intent.putExtra("msg", "第一步:进入“授权管理”\n第二步:进入“自启管理”\n第三步:开启“7锁屏”开关");
                    startActivity(intent);
                }
            }, 500);
        } catch (Exception e) {

        }
    }
}
