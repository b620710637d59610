package com.welvozo.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.activity.MainUI;
import com.welvozo.comn.tools.UserTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LockPhoneActivityTest extends ServerTest {

    @Test
    public void bindsTheQqIdentityToTheAccountAndLogsIn() {
        Activity bind = AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", LockPhoneActivity.class.getName())
                .putExtra("openid", "qq-42").putExtra("username", "Q友").putExtra("type", "qq"));
        ((EditText) bind.findViewById(R.id.username)).setText("13800000002");
        ((EditText) bind.findViewById(R.id.password)).setText("123456");
        bind.findViewById(R.id.login).performClick();
        assertEquals(MainUI.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
        assertEquals("2", UserTools.getInstance().getUser().getUserid());
        assertEquals("qq-42", server.store().table("users").optJSONObject(1).optJSONObject("openids").optString("qq"));
    }
}
