/*
 * Opens the mine pages by class under Robolectric, with user 1 signed in and one order seeded for
 * today. It then checks what each page shows and which activity or dialog it starts. open sets the
 * class on the given intent so callers can add extras first, and text reads a TextView's text. The
 * figures on the income and achievement pages come from the seeded order, so changing setUp
 * changes those expected strings.
 */
package com.welvozo.agentbuy.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hzh.frame.widget.xwebview.XWebViewActivity;
import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.comn.share.ShareContentUI;
import com.welvozo.agentbuy.activity.mine.activity.MineActivityRUI;
import com.welvozo.agentbuy.activity.mine.bonus.MineBonusUI;
import com.welvozo.agentbuy.activity.user.UserDownloadUrlUI;
import com.welvozo.agentbuy.activity.user.changemoney.UserChangeMoneyLUI;
import com.welvozo.agentbuy.activity.user.changemoney.UserChangeMoneyUI;
import com.welvozo.agentbuy.widget.xdialog.XDaialogPopu;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The "mine" pages reached by route: income, achievement, team, bonus, activities, share and the static pages. */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        // Status 20, total 60.00 and one goods line with gift_d_coins 2.5 × count 2; the income
        // page's share of 5.00 and the poster's 5.00 match 2.5 × 2.
        server.store().table("orders").put(new JSONObject().put("id", "1").put("order_id", "100001").put("user_id", "1")
                .put("status", 20).put("totalPrice", 60.0).put("addTime", System.currentTimeMillis())
                .put("goods", new JSONArray().put(new JSONObject().put("gift_d_coins", 2.5).put("count", 2))));
        AppHost.signIn("13800000001", "123456");
    }

    private static Activity open(Class<?> page, Intent extras) {
        // setClassName changes and returns the passed intent, so extras put on it beforehand
        // travel with the launch.
        return AppHost.launch(extras.setClassName("com.welvozo.agentbuy", page.getName()));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void incomeShowsTodaysSalesAndLinksToDetailsAndWithdrawal() {
        Activity income = open(MineLjsyUI.class, new Intent());
        // Waits for today's order count of 1, then expects the 60.00 total as today's sales.
        AppHost.until(() -> "1".equals(text(income, R.id.today_num)));
        assertEquals("¥60.00", text(income, R.id.today_budget));
        assertEquals("¥5.00", text(income, R.id.today_share));
        income.findViewById(R.id.itemInfo).performClick();
        assertEquals(MineBalanceRUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        income.findViewById(R.id.itemSqrzsc).performClick();
        assertEquals(UserChangeMoneyLUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        income.findViewById(R.id.button).performClick();
        assertEquals(UserChangeMoneyUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void achievementPosterShowsTheFigures() {
        Activity poster = open(MineAchievementUI.class, new Intent());
        // The poster waits for the 5.00 share before reading the other figures.
        AppHost.until(() -> "5.00".equals(text(poster, R.id.h2l1)));
        assertEquals("1", text(poster, R.id.h4l1));
        assertEquals("100%", text(poster, R.id.h3l2));
        poster.findViewById(R.id.share_wechat_moment).performClick();
        Intent moments = AppHost.nextStarted();
        // Sharing to moments starts the WeChat timeline activity by component, with an image
        // stream named Achievement.png.
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        assertTrue(moments.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Achievement.png"));
    }

    @Test
    public void teamListsTheInvitedMembers() {
        // port and title are passed as extras; the list has one row, built through the adapter's
        // getView rather than read from laid-out children.
        Activity team = open(MineTeamLUI.class, new Intent().putExtra("port", 3065).putExtra("title", "我的团队"));
        ListView list = (ListView) team.findViewById(R.id.base_list);
        AppHost.until(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("13800000002", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void bonusAndBalanceListTheirMovements() {
        Activity bonus = open(MineBonusUI.class, new Intent());
        // Both pages load their movements asynchronously, so each check waits on the rendered
        // screen text.
        AppHost.until(() -> AppHost.screen(bonus).contains("+12.50"));
        Activity balance = open(MineBalanceRUI.class, new Intent().putExtra("title", "余额明细").putExtra("port", 3066)
                .putExtra("type", "balance").putExtra("money", "200.00"));
        AppHost.until(() -> AppHost.screen(balance).contains("-20.00"));
        assertTrue(AppHost.screen(balance).contains("200.00"));
        // A negative movement must show a single minus sign, not a doubled one.
        assertTrue(!AppHost.screen(balance).contains("--20.00"));
    }

    @Test
    public void activitiesOpenTheirWebPage() {
        Activity activities = open(MineActivityRUI.class, new Intent());
        RecyclerView list = (RecyclerView) activities.findViewById(R.id.base_recycler);
        AppHost.until(() -> list.getChildCount() == 1);
        // Tapping the one activity row opens the web view with that activity's URL.
        list.getChildAt(0).performClick();
        Intent web = AppHost.nextStarted();
        assertEquals(XWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://shop.example/act/new.htm", web.getStringExtra("url"));
    }

    @Test
    public void shareTextIsOfferedAndGoesToTheSharePanel() {
        ShareContentUI share = (ShareContentUI) open(ShareContentUI.class, new Intent());
        EditText content = (EditText) share.findViewById(R.id.share_content);
        AppHost.until(() -> content.getText().length() > 0);
        // round and share are given a null view here; the text must stay non-empty after round,
        // and share must open a three-item dialog.
        share.round(null);
        assertTrue(content.getText().toString().length() > 0);
        share.share(null);
        AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(3, ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().getCount());
    }

    @Test
    public void staticPagesShowWhatTheyAreGiven() {
        Activity sale = open(MineSaleUI.class, new Intent().putExtra("moneys", new String[]{"1", "2", "3", "4", "5", "6"}));
        // The sixth entry of the moneys array is shown in money6.
        assertEquals("6", text(sale, R.id.money6));
        MineAboutUsUI about = (MineAboutUsUI) open(MineAboutUsUI.class, new Intent());
        // The phone row is hidden; the website row opens the web view.
        assertEquals(View.GONE, about.findViewById(R.id.phoneLin).getVisibility());
        about.onClick(about.findViewById(R.id.websiteLin));
        assertEquals(XWebViewActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        MineAdvaSetUI advanced = (MineAdvaSetUI) open(MineAdvaSetUI.class, new Intent());
        // The first handler opens a web page; the second starts an activity in another app's
        // package.
        advanced.huawei(null);
        assertEquals("http://shop.example/static/phoneweb/web/huawei.html", AppHost.nextStarted().getStringExtra("url"));
        advanced.set(null);
        assertEquals("com.miui.securitycenter", AppHost.nextStarted().getComponent().getPackageName());
        // After 600 ms a popup activity is started, and once launched its msg starts with the
        // first-step text.
        AppHost.run(600);
        Activity popup = AppHost.launch(AppHost.nextStarted());
        assertTrue(popup instanceof XDaialogPopu);
        assertTrue(text(popup, R.id.msg).startsWith("第一步"));
        Activity download = open(UserDownloadUrlUI.class, new Intent());
        // The download page's URL is filled in asynchronously.
        AppHost.until(() -> text(download, R.id.url).endsWith("/files/Shop7.apk"));
    }
}
