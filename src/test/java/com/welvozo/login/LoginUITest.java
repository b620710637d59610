/*
 * Tests LoginUI against the test server: password sign-in and its rejection message, the clear and
 * show-password buttons, and the register link. It also covers the forgotten-password flow using
 * the SMS code the server stores, and QQ and WeChat sign-in. A fresh LoginUI is launched before
 * each test and held in login, and type fills its two fields. Later steps in a test rely on the
 * server state earlier steps left, such as a reset password or a bound openid.
 */
package com.welvozo.login;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.hzh.frame.core.BaseSP;
import com.hzh.frame.util.MD5;
import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.activity.MainUI;
import com.welvozo.comn.tools.UserTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginUITest extends ServerTest {
    /**
     * Launched in setUp, so each test works on its own instance.
     */
    private Activity login;

    @Before
    public void setUp() throws Exception {
        login = AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", LoginUI.class.getName()));
    }

    private void type(String account, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
    }

    @Test
    public void logsInAndGoesToMain() {
        type("13800000001", "123456");
        login.findViewById(R.id.login).performClick();
        // Finishing is awaited first, because the stored user, the login flag and the IM login
        // user are all read afterwards.
        AppHost.until(() -> login.isFinishing());
        assertEquals("1", UserTools.getInstance().getUser().getUserid());
        assertEquals("小代", UserTools.getInstance().getUser().getNickName());
        assertTrue(BaseSP.getInstance().getBoolean("login", false));
        // The IM session is expected to log in with the phone number as its user.
        assertEquals("13800000001", com.tencent.imsdk.TIMManager.getInstance().getLoginUser());
        assertEquals(MainUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        type("13800000001", "654321");
        login.findViewById(R.id.login).performClick();
        AppHost.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected password leaves no user logged in, and the screen stays open.
        assertFalse(UserTools.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void clearAndShowPasswordButtons() {
        type("13800000001", "123456");
        EditText password = (EditText) login.findViewById(R.id.password);
        // passwordRemove is visible once the password has text. passwordDisplay switches the field
        // to visible-password input, and each remove button empties its own field.
        assertEquals(View.VISIBLE, login.findViewById(R.id.passwordRemove).getVisibility());
        login.findViewById(R.id.passwordDisplay).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        login.findViewById(R.id.passwordRemove).performClick();
        assertEquals("", password.getText().toString());
        login.findViewById(R.id.usernameRemove).performClick();
        assertEquals("", ((EditText) login.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void registerOpensItsPage() {
        login.findViewById(R.id.register).performClick();
        assertEquals(RegisterFirstUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    /**
     * Runs the forgotten-password page for 13800000002 up to the submit click. A null code uses
     * the one the server stored under sms for that number; any other code is typed as given.
     */
    private Activity forgotPassword(String code) {
        login.findViewById(R.id.forgetPassword).performClick();
        Activity reset = AppHost.launch(AppHost.nextStarted());
        assertTrue(AppHost.screen(reset).contains("忘记密码"));
        ((EditText) reset.findViewById(R.id.phone)).setText("13800000002");
        reset.findViewById(R.id.send).performClick();
        // Waiting for the stored code keeps the field from being filled with an empty string
        // before the server has answered.
        AppHost.until(() -> !server.store().object("sms").optString("13800000002").isEmpty());
        ((EditText) reset.findViewById(R.id.code)).setText(code != null ? code : server.store().object("sms").optString("13800000002"));
        ((EditText) reset.findViewById(R.id.password)).setText("abcdef");
        reset.findViewById(R.id.button).performClick();
        return reset;
    }

    @Test
    public void forgotPasswordResetsItWithTheSmsCode() {
        Activity reset = forgotPassword(null);
        AppHost.until(() -> reset.isFinishing());
        // The old password 123456 must now be refused and abcdef accepted, which shows the reset
        // was stored.
        type("13800000002", "123456");
        login.findViewById(R.id.login).performClick();
        AppHost.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type("13800000002", "abcdef");
        login.findViewById(R.id.login).performClick();
        AppHost.until(() -> login.isFinishing());
        assertEquals("2", UserTools.getInstance().getUser().getUserid());
    }

    @Test
    public void forgotPasswordRefusesAWrongCode() {
        Activity reset = forgotPassword("x");
        AppHost.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        // With a wrong code, users row 1 (the 13800000002 account) must still hold the MD5 of
        // 123456.
        assertEquals(MD5.md5("123456"), server.store().table("users").optJSONObject(1).optString("password"));
    }

    @Test
    public void qqSignInBindsTheAccountOnceThenGoesStraightIn() {
        // Without QQ installed a toast shows, yet LockPhoneActivity is still started with type qq
        // and an openid extra.
        login.findViewById(R.id.qqLogin).performClick();
        assertEquals("QQ未安装,请先安装QQ", ShadowToast.getTextOfLatestToast());
        Intent lock = AppHost.awaitStarted();
        assertEquals(LockPhoneActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("qq", lock.getStringExtra("type"));
        Activity bind = AppHost.launch(lock);
        ((EditText) bind.findViewById(R.id.username)).setText("13800000002");
        ((EditText) bind.findViewById(R.id.password)).setText("654321");
        // A wrong password on the bind page is refused. The right one opens MainUI and stores the
        // openid under openids.qq on users row 1.
        bind.findViewById(R.id.login).performClick();
        AppHost.until(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.password)).setText("123456");
        bind.findViewById(R.id.login).performClick();
        assertEquals(MainUI.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
        assertEquals(lock.getStringExtra("openid"), server.store().table("users").optJSONObject(1).optJSONObject("openids").optString("qq"));

        // After the user is cleared, a QQ click on a new LoginUI goes straight to MainUI as user
        // 2, because the openid is already bound.
        UserTools.getInstance().clear();
        Activity again = AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", LoginUI.class.getName()));
        again.findViewById(R.id.qqLogin).performClick();
        assertEquals(MainUI.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
        assertEquals("2", UserTools.getInstance().getUser().getUserid());
    }

    @Test
    public void failedThirdPartySignInLiftsTheLoadingView() {
        // With the server down, WeChat sign-in must fail and leave the loading text hidden while
        // the screen stays open. The null check lets the wait continue until the loading view
        // exists.
        server.stop();
        login.findViewById(R.id.wecharLogin).performClick();
        AppHost.until(() -> login.findViewById(R.id.base_loading_text) != null
                && !login.findViewById(R.id.base_loading_text).isShown());
        assertFalse(login.isFinishing());
    }
}
