/*
 * Robolectric tests of the launcher path through WelcomeUI. The splash screen decides, from local
 * data and the test server, whether to go to login or to MainUI, to show a downloaded ad, or to
 * stop on a maintenance notice. Each test prepares local state (a stored ad, a flag row or a
 * stored user) before launching the launcher intent. It then runs the looper long enough for the
 * splash delay and reads the next started intent.
 */
package com.welvozo.agentbuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.manager.MapUtilMgr;
import com.welvozo.comn.model.MapUtil;
import com.welvozo.comn.model.WelcomeAd;
import com.welvozo.comn.tools.UserTools;
import com.welvozo.login.LoginUI;

import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WelcomeUITest extends ServerTest {

    @Test
    public void launcherWithNoUserComesToLogin() {
        // The launcher intent must resolve to WelcomeUI.
        Intent launcher = AppHost.launcher();
        assertEquals(WelcomeUI.class.getName(), launcher.getComponent().getClassName());
        AppHost.launch(launcher);
        // 2100 ms outlasts the splash delay, after which a start with no stored user goes to
        // login.
        AppHost.run(2100);
        Intent next = AppHost.nextStarted();
        assertEquals(LoginUI.class.getName(), next.getComponent().getClassName());
        Activity login = AppHost.launch(next);
        assertEquals("登录", ((TextView) login.findViewById(R.id.comn_title)).getText().toString());
    }

    @Test
    public void splashAdIsDownloadedThenShownOnNextStartWithSkip() {
        // The first start only downloads the ad. The wait ends when its row is marked as
        // downloaded, with a non-empty local file.
        AppHost.launch(AppHost.launcher());
        AppHost.until(() -> {
            WelcomeAd ad = new Select().from(WelcomeAd.class).executeSingle();
            return ad != null && ad.getIsDown() == 1;
        });
        WelcomeAd ad = new Select().from(WelcomeAd.class).executeSingle();
        assertTrue(ad.getUrl().endsWith("/files/ad1.png"));
        assertTrue(new File(ad.getLocalUrl()).length() > 0);

        // Drops the intent that the first start left, so the next check sees only the second
        // start's intent.
        AppHost.nextStarted();
        Activity next = AppHost.launch(AppHost.launcher());
        AppHost.run(100);
        SimpleDraweeView shown = (SimpleDraweeView) next.findViewById(R.id.welcomeAd);
        // The second start shows the local file rather than the remote url.
        assertEquals("file://" + ad.getLocalUrl(), String.valueOf(shown.getImageUri()));
        View skip = next.findViewById(R.id.adTime);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Skip goes to login at once and finishes the splash.
        skip.performClick();
        assertEquals(LoginUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(next.isFinishing());
    }

    @Test
    public void maintenanceNoticeStopsTheStart() {
        MapUtil flag = new MapUtil();
        // A flag row is saved locally under this item before launch. With it, the splash shows the
        // maintenance notice after 5500 ms and starts nothing.
        flag.setItem("e7488ab2501f4cc69759ca79b5cd04be");
        flag.setVal("1.0");
        new MapUtilMgr().save(flag);
        Activity welcome = AppHost.launch(AppHost.launcher());
        AppHost.run(5500);
        TextView notice = (TextView) welcome.findViewById(R.id.maintian);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("系统维护中...", notice.getText().toString());
        assertNull(AppHost.nextStarted());
    }

    /**
     * Stores a signed-in user locally with the given password value and an old nickname, as a
     * previous session would have left it.
     */
    private static void storeUser(String password) throws Exception {
        UserTools.getInstance().createUser(new JSONObject().put("id", "1").put("userName", "13800000001")
                .put("password", password).put("nick_name", "旧昵称"));
    }

    @Test
    public void storedUserIsLoggedInAgainSilently() throws Exception {
        // With this stored password, the test expects a silent re-login that replaces the old
        // nickname with the server's one, then MainUI after the splash delay.
        storeUser("e10adc3949ba59abbe56e057f20f883e");
        AppHost.launch(AppHost.launcher());
        AppHost.until(() -> "小代".equals(UserTools.getInstance().getUser().getNickName()));
        AppHost.run(2100);
        assertEquals(MainUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusedReLoginClearsTheUserAndRestartsAtMainOnly() throws Exception {
        // The server refuses this password, so the app shows the error toast, drops the user from
        // memory and from the User table, and starts MainUI once. The 2100 ms run then checks that
        // the splash timer starts nothing further.
        storeUser("stale");
        AppHost.launch(AppHost.launcher());
        AppHost.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserTools.getInstance().isLogin());
        assertNull(new Select().from(com.welvozo.comn.model.User.class).executeSingle());
        assertEquals(MainUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        AppHost.run(2100);
        assertNull(AppHost.nextStarted());
    }
}
