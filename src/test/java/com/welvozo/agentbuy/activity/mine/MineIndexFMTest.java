/*
 * Checks the mine tab inside the main page under Robolectric. The first test seeds an unpaid order
 * and a level and signs in. It then checks the summary figures on screen and in the cached user,
 * and clicks each entry to read the next started activity. The second test opens the main page as
 * a guest. The mine helper finds the tab's fragment view, and started returns the class that each
 * entry opens.
 */
package com.welvozo.agentbuy.activity.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.MainUI;
import com.welvozo.agentbuy.activity.mine.accountset.MineAccountSetUI;
import com.welvozo.agentbuy.activity.mine.refund.RefundMainUI;
import com.welvozo.agentbuy.activity.user.UserDownloadUrlUI;
import com.welvozo.comn.tools.UserTools;
import com.welvozo.login.LoginUI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MineIndexFMTest extends ServerTest {

    /**
     * Finds the MineIndexFM among the main page's fragments and fails the test if the tab is
     * absent.
     */
    private static View mine(MainUI main) {
        for (Fragment fm : main.getSupportFragmentManager().getFragments()) {
            if (fm instanceof MineIndexFM) {
                return fm.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }

    /**
     * Clicks an entry and returns the class of the next started activity; an entry that starts
     * nothing would leave nextStarted null here.
     */
    private static String started(View mine, int entry) {
        mine.findViewById(entry).performClick();
        return AppHost.nextStarted().getComponent().getClassName();
    }

    @Test
    public void summaryIsShownAndStoredAndEntriesOpenTheirPages() throws Exception {
        // One unpaid order (status 10) for user 1, dated now, is what the unpaid badge counts.
        server.store().table("orders").put(new JSONObject().put("id", "1").put("order_id", "100001").put("user_id", "1")
                .put("status", 10).put("totalPrice", 50.0).put("addTime", System.currentTimeMillis()).put("goods", new JSONArray()));
        server.store().table("users").getJSONObject(0).put("level", 3);
        MainUI main = (MainUI) AppHost.launch(AppHost.signIn("13800000001", "123456"));
        // Drops the start that follows launching the main page, so each entry click below reads
        // its own start.
        AppHost.nextStarted();
        View mine = mine(main);
        TextView unpaid = (TextView) mine.findViewById(R.id.notpayBadge);
        // The badge appears only after the summary loads; it then shows the single unpaid order.
        AppHost.until(() -> unpaid.getVisibility() == View.VISIBLE);
        assertEquals("1", unpaid.getText().toString());
        assertEquals("200.00", ((TextView) mine.findViewById(R.id.balance)).getText().toString());
        assertEquals("17.50", ((TextView) mine.findViewById(R.id.bonus)).getText().toString());
        // The balance is also stored on the cached user, which is checked separately from the
        // screen.
        AppHost.until(() -> UserTools.getInstance().getUser().getBalnace().equals("200.00"));

        mine.findViewById(R.id.notpay).performClick();
        Intent orders = AppHost.nextStarted();
        assertEquals(MineOrderUI.class.getName(), orders.getComponent().getClassName());
        // The unpaid entry passes status 10 so the orders page opens on that state; the balance
        // entry passes on the shown balance.
        assertEquals(10, orders.getIntExtra("order_status", -1));
        mine.findViewById(R.id.balanceLayout).performClick();
        Intent balance = AppHost.nextStarted();
        assertEquals(MineBalanceRUI.class.getName(), balance.getComponent().getClassName());
        assertEquals("200.00", balance.getStringExtra("money"));
        mine.findViewById(R.id.saleTitle).performClick();
        assertEquals(6, AppHost.nextStarted().getStringArrayExtra("moneys").length);
        assertEquals(RefundMainUI.class.getName(), started(mine, R.id.refund));
        assertEquals(UserDownloadUrlUI.class.getName(), started(mine, R.id.llShareFriend));
        mine.findViewById(R.id.copy).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(MineAccountSetUI.class.getName(), started(mine, R.id.comn_title_right));
    }

    @Test
    public void guestIsSentToLogin() {
        MainUI main = (MainUI) AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", MainUI.class.getName()));
        AppHost.run(300);
        // Drains every start the guest launch caused, ending when nextStarted returns null, so the
        // login start is read next.
        while (AppHost.nextStarted() != null) {
            // the guest's cart tab asks for the main page
        }
        mine(main).findViewById(R.id.userInfo).performClick();
        assertEquals(LoginUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
