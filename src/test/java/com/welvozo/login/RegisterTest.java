/*
 * Drives the two-step sign-up screens under Robolectric against the test server that ServerTest
 * provides. The first screen sends a phone number and asks for an SMS code, which the tests read
 * from the server's "sms" store. One test carries the right code to the second screen, submits a
 * profile, confirms the dialog and checks the logged-in user. The other two check that a wrong
 * code and an already registered phone are refused with a toast.
 */
package com.welvozo.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.comn.tools.UserTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ServerTest {
    private static final String PHONE = "13900000009";

    /**
     * Opens the first sign-up screen, types the phone and taps send, which makes the server record
     * a code for that phone in its sms store.
     */
    private Activity first(String phone) {
        Activity first = AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", RegisterFirstUI.class.getName()));
        ((EditText) first.findViewById(R.id.phone)).setText(phone);
        first.findViewById(R.id.send).performClick();
        return first;
    }

    @Test
    public void registersWithTheSmsCodeThenLogsIn() {
        Activity first = first(PHONE);
        // The code arrives asynchronously, so the test waits until the server holds a non-empty
        // code for this phone before typing it.
        AppHost.until(() -> !server.store().object("sms").optString(PHONE).isEmpty());
        ((EditText) first.findViewById(R.id.code)).setText(server.store().object("sms").optString(PHONE));
        first.findViewById(R.id.next).performClick();
        // Tapping next only asks for the second screen to start; the test takes that Intent,
        // checks it carries the phone as PHONE, and launches it itself.
        Intent next = AppHost.awaitStarted();
        assertEquals(PHONE, next.getStringExtra("PHONE"));
        Activity second = AppHost.launch(next);
        ((EditText) second.findViewById(R.id.nickname)).setText("新人");
        ((EditText) second.findViewById(R.id.password)).setText("abcdef");
        ((EditText) second.findViewById(R.id.inviterCode)).setText("1");
        second.findViewById(R.id.button).performClick();
        AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.until(() -> UserTools.getInstance().isLogin());
        assertEquals(PHONE, UserTools.getInstance().getUser().getUsername());
        assertEquals("新人", UserTools.getInstance().getUser().getNickName());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        Activity first = first(PHONE);
        AppHost.until(() -> !server.store().object("sms").optString(PHONE).isEmpty());
        ((EditText) first.findViewById(R.id.code)).setText("x");
        first.findViewById(R.id.next).performClick();
        AppHost.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No screen may be started after a refused code.
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void takenPhoneGetsNoCode() {
        first("13800000001");
        AppHost.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The empty string is the same answer the waits above treat as no code yet, so no code was
        // stored for the taken phone.
        assertEquals("", server.store().object("sms").optString("13800000001"));
    }
}
