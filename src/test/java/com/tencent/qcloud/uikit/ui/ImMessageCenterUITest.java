/*
 * Signs in on the login page before each test, then opens the message centre with a "peer" extra,
 * confirms its dialog and opens the one session. It checks that the chat intent names ImChatUI and
 * carries the peer; a message sent from the chat must then show on both screens.
 */
package com.tencent.qcloud.uikit.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message centre and a chat with a seller, on the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImMessageCenterUITest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        AppHost.signIn("13800000001", "123456");
    }

    /**
     * Depth-first, in child index order, so the earliest match in layout order wins; null text
     * matches any view of the type. A non-null text casts to Button, so it only suits Button
     * types.
     */
    @SuppressWarnings("unchecked")
    private static <V extends View> V first(View view, Class<V> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = first(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void consultStartsAChatWhoseMessagesShowInTheList() {
        Activity centre = AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", ImMessageCenterUI.class.getName())
                .putExtra("peer", "13800000009"));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView sessions = first(centre.getWindow().getDecorView(), ListView.class, null);
        // until idles the main looper without moving its clock, retrying for up to 10 s until the
        // session row appears.
        AppHost.until(() -> sessions.getAdapter().getCount() == 1);
        sessions.performItemClick(null, 0, 0);
        Intent chatIntent = AppHost.nextStarted();
        assertEquals(ImChatUI.class.getName(), chatIntent.getComponent().getClassName());
        assertEquals("13800000009", chatIntent.getStringExtra("INTENT_DATA"));

        Activity chat = AppHost.launch(chatIntent);
        View panel = chat.getWindow().getDecorView();
        first(panel, EditText.class, null).setText("有货吗？");
        first(panel, Button.class, "发送").performClick();
        AppHost.until(() -> AppHost.screen(chat).contains("有货吗？"));
        // Advances the app's clock 200 ms in 50 ms steps so delayed updates to the centre run
        // before its screen text is read.
        AppHost.run(200);
        assertTrue(AppHost.screen(centre).contains("有货吗？"));
    }
}
