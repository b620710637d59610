/*
 * Robolectric tests of MainUI as a signed-in user or a guest. Each test seeds or edits rows in the
 * test server's store, launches the screen, and waits on AppHost for what it shows, starts or
 * writes back. main signs in the first account and runs the looper for 300 ms so the first loads
 * can start. user reads a row of the users table, which several tests change before or after
 * launch to steer the screen.
 */
package com.welvozo.agentbuy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.activity.ui.ActivityGoodsListRUI;
import com.welvozo.agentbuy.activity.comn.popup.PopupSVIPRenewUI;
import com.welvozo.agentbuy.activity.store.StoreListRUI;
import com.welvozo.comn.tools.UserTools;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainUITest extends ServerTest {

    /**
     * Returns null when the users table has no row at that index, since optJSONObject is used.
     */
    private JSONObject user(int index) {
        return server.store().table("users").optJSONObject(index);
    }

    private MainUI main() {
        MainUI main = (MainUI) AppHost.launch(AppHost.signIn("13800000001", "123456"));
        AppHost.run(300);
        return main;
    }

    @Test
    public void guestStaysOnOneMainScreen() {
        MainUI main = (MainUI) AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", MainUI.class.getName()));
        // Runs five rounds of 300 ms. Each started intent that has a component is relaunched, and
        // AppHost.launch must hand back this same MainUI, so a guest never gets a second main
        // screen.
        for (int i = 0; i < 5; i++) {
            AppHost.run(300);
            Intent next = AppHost.nextStarted();
            if (next != null && next.getComponent() != null) { // not the system's permission request
                assertEquals(main, AppHost.launch(next));
            }
        }
        // After the rounds, nothing more is started and the screen stays open.
        assertNull(AppHost.nextStarted());
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeTabShowsTheBannerAndTheActivitiesOfEachTab() {
        MainUI main = main();
        // The live tab label carries its count after two spaces. Once it shows, the upcoming tab
        // label and both countdown captions are expected as well.
        AppHost.until(() -> AppHost.screen(main).contains("热播  1"));
        String screen = AppHost.screen(main);
        assertTrue(screen.contains("母婴专场"));
        assertTrue(screen.contains("距结束时间"));
        assertTrue(screen.contains("预告  1"));
        assertTrue(screen.contains("距开始时间"));
    }

    @Test
    public void bottomTabsAndThePagerFollowEachOther() {
        MainUI main = main();
        BottomNavigationView tabs = (BottomNavigationView) main.findViewById(R.id.bottomNavigationView);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // Selecting the mine item moves the pager to page 3, and moving the pager to page 1
        // selects the find item, so each side updates the other.
        tabs.setSelectedItemId(R.id.mine);
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(R.id.find, tabs.getSelectedItemId());
    }

    @Test
    public void drawerListsActivitiesThatOpenTheirGoods() {
        MainUI main = main();
        // Opens the drawer without a click.
        main.drawerAction(null);
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.drawerRecyclerView);
        // The drawer list is filled after a load, so the test waits for an adapter and at least
        // one row.
        AppHost.until(() -> drawer.getAdapter() != null && drawer.getChildCount() > 0);
        drawer.getChildAt(0).performClick();
        Intent goods = AppHost.nextStarted();
        assertEquals(ActivityGoodsListRUI.class.getName(), goods.getComponent().getClassName());
        assertEquals("11", goods.getStringExtra("activityId"));
        assertEquals("母婴专场", goods.getStringExtra("title"));
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Raising the server's VERSION to 2 makes the app see a newer version at start.
        server.store().object("app").put("VERSION", 2);
        main();
        AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog message holds the update notes from the server.
        assertEquals("修复已知问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = AppHost.awaitStarted();
        // On the positive click, the download ends with the app asking for the unknown-sources
        // setting, and no download-failure toast has been shown.
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, install.getAction());
        assertNotEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartBadgeCountsTheLinesOfTheCart() throws Exception {
        // Two cart lines with counts 2 and 1: the badge is expected to read 3, the sum of the
        // counts rather than the number of lines.
        server.store().table("carts").put(new JSONObject().put("id", "1").put("user_id", "1").put("goods_id", "101")
                .put("count", 2).put("property", "v1").put("spec_info", "规格:小号").put("addTime", 1L));
        server.store().table("carts").put(new JSONObject().put("id", "2").put("user_id", "1").put("goods_id", "103")
                .put("count", 1).put("property", "v2").put("spec_info", "规格:大号").put("addTime", 2L));
        MainUI main = main();
        // The badge view is a private field, so it is read by reflection.
        java.lang.reflect.Field badge = MainUI.class.getDeclaredField("mQBadgeView");
        badge.setAccessible(true);
        AppHost.until(() -> ((QBadgeView) badge.get(main)).getBadgeNumber() == 3);
    }

    @Test
    public void balanceIsRefreshedOnTheBroadcast() throws Exception {
        MainUI main = main();
        // The server's balance changes after launch, and the broadcast makes the app fetch it
        // again. The wait ends when the local user holds 300.00.
        user(0).put("availableBalance", "300.00").put("today", "12.00");
        main.sendBroadcast(new Intent("com.welvozo.agentbuy.updmoney"));
        AppHost.until(() -> "300.00".equals(UserTools.getInstance().getUser().getBalnace()));
    }

    @Test
    public void svipRenewalPopupClosesOrGoesToTheSvipGoods() throws Exception {
        // With svipShow set, the renewal popup is the first thing started after sign-in.
        user(0).put("svipShow", true);
        main();
        Intent popupIntent = AppHost.nextStarted();
        assertEquals(PopupSVIPRenewUI.class.getName(), popupIntent.getComponent().getClassName());
        android.app.Activity popup = AppHost.launch(popupIntent);
        assertEquals("99.00", ((TextView) popup.findViewById(R.id.money)).getText().toString());
        // Submit opens the store list of goods area "1" without finishing the popup; close then
        // finishes it.
        popup.findViewById(R.id.submit).performClick();
        Intent store = AppHost.nextStarted();
        assertEquals(StoreListRUI.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("goodArea"));
        popup.findViewById(R.id.close).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void firstAwardGuideClaimsTheAwardOnce() {
        MainUI main = main();
        View guide = main.findViewById(R.id.guide);
        // The first-task guide shows once loading finishes. Clicking its image hides the guide and
        // sets NEWTASK on the server's user row.
        AppHost.until(() -> guide.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.guideImage).performClick();
        AppHost.until(() -> guide.getVisibility() == View.GONE);
        assertTrue(user(0).optBoolean("NEWTASK"));
    }

    @Test
    public void firstBackAsksForASecond() {
        MainUI main = main();
        // One back press only shows the press-again toast and keeps the screen open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void grantedStorageImportsTheCityAndAreaData() {
        // The permission is granted before launch so that the import runs at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main();
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("shop7.db", 0, null);
        // Top-level areas have no parent; the first one by id is expected to be 北京市.
        Cursor c = db.rawQuery("SELECT areaName FROM shopping_area WHERE parent_id IS NULL ORDER BY id", null);
        assertTrue(c.moveToFirst());
        assertEquals("北京市", c.getString(0));
        c.close();
        db.close();
    }
}
