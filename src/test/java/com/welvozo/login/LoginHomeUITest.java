/*
 * Signs in through LoginHomeUI as 13800000002 and expects MainUI to be started and the stored user
 * to become user 2.
 */
package com.welvozo.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.activity.MainUI;
import com.welvozo.agentbuy.activity.activity.login.LoginHomeUI;
import com.welvozo.comn.tools.UserTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginHomeUITest extends ServerTest {

    @Test
    public void logsInLikeLoginUI() {
        Activity login = AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", LoginHomeUI.class.getName()));
        ((EditText) login.findViewById(R.id.username)).setText("13800000002");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        // awaitStarted waits for the MainUI intent, which follows the server's login reply. The
        // user id is read only after it.
        assertEquals(MainUI.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
        assertEquals("2", UserTools.getInstance().getUser().getUserid());
    }
}
