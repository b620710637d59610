/*
 * Exercises the app's broadcast receivers and helper classes inside Robolectric. Push broadcasts
 * are sent to the app's package, and the intents it starts are then checked. WeChat's refresh
 * action must resolve to its receiver. The sharing helpers must show a toast or open the
 * large-image page. The manager classes are checked against rows saved locally or fetched from the
 * test server.
 */
package com.welvozo.agentbuy.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.hzh.frame.core.BaseSP;
import com.hzh.frame.widget.xwebview.XWebViewActivity;
import com.luchongbin.enlarge.myenlarge.EnlargeImageDetailActivity;
import com.tencent.qcloud.uikit.ui.ImMessageCenterUI;
import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.user.UserYqLUI;
import com.welvozo.agentbuy.core.broadcast.AppWeixinRegister;
import com.welvozo.agentbuy.manager.AderMgr;
import com.welvozo.agentbuy.manager.NewtaskMgr;
import com.welvozo.agentbuy.manager.ProductMgr;
import com.welvozo.agentbuy.manager.ProfitMgr;
import com.welvozo.agentbuy.manager.UserMgr;
import com.welvozo.agentbuy.tools.ShareTools;
import com.welvozo.agentbuy.util.FileUtils;
import com.welvozo.agentbuy.util.ImageToBigUils;
import com.welvozo.comn.model.Ader;
import com.welvozo.comn.model.Profit7Day;
import com.welvozo.comn.tools.UserTools;
import com.welvozo.comn.tools.WXShareTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Push notifications, WeChat's registration broadcast, sharing, and the managers and helpers. */
@RunWith(RobolectricTestRunner.class)
public class PushAndToolsTest extends ServerTest {

    /**
     * Builds a notification-opened broadcast whose extra JSON holds only messageType. setPackage
     * limits delivery to this app's receivers.
     */
    private static Intent opened(String messageType) {
        Bundle extras = new Bundle();
        extras.putString(JPushInterface.EXTRA_EXTRA, "{\"messageType\":\"" + messageType + "\"}");
        return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtras(extras).setPackage("com.welvozo.agentbuy");
    }

    @Test
    public void pushStoresTheRegistrationIdAndOpenedNotificationsOpenTheirPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The registration broadcast must leave reg-1 in BaseSP under JPushRegistrationId. The
        // "null" default would be returned if nothing was stored.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).setPackage("com.welvozo.agentbuy")
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-1"));
        AppHost.run(50);
        assertEquals("reg-1", BaseSP.getInstance().getString("JPushRegistrationId", "null"));

        // A messageType naming the web page opens XWebViewActivity with the notice title. An
        // unknown type, and a broadcast with only a notification id and no extra JSON, both open
        // ImMessageCenterUI.
        app.sendBroadcast(opened("com.welvozo.agentbuy.ui.xwebview.XWebViewActivity"));
        AppHost.run(50);
        Intent notice = AppHost.nextStarted();
        assertEquals(XWebViewActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("公告", notice.getStringExtra("title"));
        app.sendBroadcast(opened("other"));
        AppHost.run(50);
        assertEquals(ImMessageCenterUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage("com.welvozo.agentbuy")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        AppHost.run(50);
        assertEquals(ImMessageCenterUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // The sign-in is placed just before the invite case, whose page loads its list from the
        // server and must reach one entry.
        AppHost.signIn("13800000001", "123456");
        app.sendBroadcast(opened("com.welvozo.agentbuy.activity.user.UserYqLUI"));
        AppHost.run(50);
        Intent invites = AppHost.nextStarted();
        assertEquals(UserYqLUI.class.getName(), invites.getComponent().getClassName());
        ListView list = (ListView) AppHost.launch(invites).findViewById(R.id.base_list);
        AppHost.until(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void weChatRegistrationBroadcastReachesItsReceiver() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage("com.welvozo.agentbuy");
        // The manifest must map this action to AppWeixinRegister. onReceive is then called
        // directly with the application context and passes as long as it throws nothing.
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(refresh, 0);
        assertEquals(AppWeixinRegister.class.getName(), receivers.get(0).activityInfo.name);
        new AppWeixinRegister().onReceive(RuntimeEnvironment.getApplication(), refresh);
    }

    @Test
    public void sharingGoesThroughTheShareStandInsAndTheBigImagePage() {
        // A path to a file that does not exist must end in the share-error toast.
        ShareTools.showWechatFriendsByFile("(对账单)", "", "/tmp/none.xls");
        AppHost.until(() -> "分享错误".equals(ShadowToast.getTextOfLatestToast()));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // With no WeChat app on the Robolectric device, sharing an image to friends must show the
        // not-installed toast.
        new WXShareTools(page).setImageUrls(server.baseUrl() + "/files/goods1.png").toFriend();
        AppHost.until(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        View picture = new View(page);
        // toBigImage must start EnlargeImageDetailActivity with imageUrl carrying the given URL.
        ImageToBigUils.toBigImage(page, server.baseUrl() + "/files/goods1.png", picture);
        Intent big = AppHost.nextStarted();
        assertEquals(EnlargeImageDetailActivity.class.getName(), big.getComponent().getClassName());
        assertTrue(big.getStringExtra("imageUrl").endsWith("goods1.png"));
    }

    @Test
    public void managersKeepTheirRowsAndTasksComeFromTheServer() throws Exception {
        AppHost.signIn("13800000001", "123456");
        // initData fetches tasks for the signed-in user. A fresh NewtaskMgr is polled until its
        // getAll reaches two, so the rows must persist beyond the instance that loaded them.
        new NewtaskMgr().initData(UserTools.getInstance().getUser());
        AppHost.until(() -> new NewtaskMgr().getAll().size() == 2);
        // ProductMgr's initData is checked without waiting, so its 100 rows must be in place as
        // soon as it returns.
        new ProductMgr().initData();
        assertEquals(100, new ProductMgr().getAll().size());
        assertEquals("13800000001", new UserMgr().get().getUsername());
        Ader shown = new Ader();
        shown.setUserid("9");
        shown.setIsDown(1);
        // One saved Ader gives one row. Profit7Day is saved through its own save and read through
        // ProfitMgr, and clean7Day must leave none.
        new AderMgr().save(shown);
        assertEquals(1, new AderMgr().getAll().size());
        Profit7Day day = new Profit7Day();
        day.setMoney("3.00");
        ProfitMgr profits = new ProfitMgr();
        day.save();
        assertEquals(1, profits.get7Day().size());
        profits.clean7Day();
        assertEquals(0, profits.get7Day().size());
        // A one-byte file is written under external storage. IsExcle must be true for its .xls
        // path and false for a .png path, and deleteFile must remove the file.
        File file = FileUtils.write2SDFromInput(new File(android.os.Environment.getExternalStorageDirectory(), "agentbuy/test.xls").getPath(), new ByteArrayInputStream("x".getBytes()));
        assertTrue(FileUtils.IsExcle(file.getPath()));
        assertFalse(FileUtils.IsExcle("agentbuy/test.png"));
        FileUtils.deleteFile(file);
        assertFalse(file.exists());
    }
}
