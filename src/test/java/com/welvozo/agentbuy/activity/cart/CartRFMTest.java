/*
 * Exercises the cart tab and the cart page under Robolectric against the test server. setUp seeds
 * two cart lines for user 1. Each test signs in and reaches the cart, and lines finds the cart
 * list and waits for its two rows before any click. Assertions read both the widgets and the
 * server's carts table. Started activities are taken one at a time from AppHost.nextStarted, in
 * the order the clicks cause them.
 */
package com.welvozo.agentbuy.activity.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.MainUI;
import com.welvozo.agentbuy.activity.cart.ui.CartRUI;
import com.welvozo.agentbuy.activity.store.StoreGoodsInfoUI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cart tab (CartRFM) and the cart page (CartRUI). */
@RunWith(RobolectricTestRunner.class)
public class CartRFMTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        JSONArray carts = server.store().table("carts");
        carts.put(new JSONObject().put("id", "1").put("user_id", "1").put("goods_id", "101").put("count", 2)
                .put("property", "v1").put("spec_info", "规格:小号").put("addTime", 1L));
        carts.put(new JSONObject().put("id", "2").put("user_id", "1").put("goods_id", "103").put("count", 1)
                .put("property", "v2").put("spec_info", "规格:大号").put("addTime", 2L));
    }

    /**
     * Looks inside a CartRFM fragment when the page hosts one and otherwise in the activity's own
     * layout; the loop does not stop, so with several CartRFM fragments the last one wins.
     */
    private static RecyclerView lines(Activity page) {
        RecyclerView list = null;
        for (android.support.v4.app.Fragment fm : ((android.support.v7.app.AppCompatActivity) page).getSupportFragmentManager().getFragments()) {
            if (fm instanceof CartRFM) {
                list = (RecyclerView) fm.getView().findViewById(R.id.base_recycler);
            }
        }
        if (list == null) {
            list = (RecyclerView) page.findViewById(R.id.base_recycler);
        }
        // The lambda needs an effectively final copy because list is reassigned above.
        RecyclerView shown = list;
        AppHost.until(() -> shown.getChildCount() == 2);
        return shown;
    }

    private MainUI cartTab() {
        // The start recorded right after launch is dropped, so a test's next nextStarted returns
        // what its own clicks start.
        MainUI main = (MainUI) AppHost.launch(AppHost.signIn("13800000001", "123456"));
        AppHost.nextStarted();
        return main;
    }

    @Test
    public void selectingAGroupTotalsItAndCheckoutHandsItOn() {
        MainUI main = cartTab();
        RecyclerView list = lines(main);
        assertEquals("母婴专场", ((TextView) list.getChildAt(0).findViewById(R.id.storeName)).getText().toString());
        main.findViewById(R.id.comit).performClick();
        assertEquals("请选择结算店铺", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).findViewById(R.id.storeRadio).performClick();
        assertEquals("合计:¥398.00", ((TextView) main.findViewById(R.id.comitLeftText)).getText().toString());
        assertEquals("合计可报销:¥10.00", ((TextView) main.findViewById(R.id.comitLeftDb)).getText().toString());
        main.findViewById(R.id.comit).performClick();
        Intent checkout = AppHost.nextStarted();
        assertEquals(CartOrderInfoUI.class.getName(), checkout.getComponent().getClassName());
        assertTrue(checkout.getStringExtra("sc_list").contains("\"goodsid\":[\"1\"]"));
    }

    private static void checkoutOfAllHandsOnTheActivityEachTime(Activity page, RecyclerView list) {
        list.getChildAt(0).findViewById(R.id.storeRadio).performClick();
        list.getChildAt(1).findViewById(R.id.storeRadio).performClick();
        // A second click checks that checkout still carries activity id 11 after the first start.
        for (int i = 0; i < 2; i++) {
            page.findViewById(R.id.comit).performClick();
            assertEquals("11", AppHost.nextStarted().getStringExtra("activityid"));
        }
    }

    @Test
    public void checkoutOfTheWholeCartHandsOnItsActivity() {
        MainUI main = cartTab();
        checkoutOfAllHandsOnTheActivityEachTime(main, lines(main));
    }

    @Test
    public void plusAndMinusSetTheCountButNotBelowOne() throws Exception {
        RecyclerView list = lines(cartTab());
        TextView count = (TextView) list.getChildAt(1).findViewById(R.id.numbers);
        list.getChildAt(1).findViewById(R.id.numberReduce).performClick();
        AppHost.run(300);
        assertEquals("1", count.getText().toString());
        list.getChildAt(1).findViewById(R.id.numberPlus).performClick();
        AppHost.until(() -> "2".equals(count.getText().toString()));
        assertEquals(2, server.store().table("carts").getJSONObject(1).getInt("count"));
    }

    @Test
    public void longPressDeletesALineAndATapOpensTheGoods() throws Exception {
        RecyclerView list = lines(cartTab());
        list.getChildAt(0).findViewById(R.id.icon).performClick();
        Intent goods = AppHost.nextStarted();
        assertEquals(StoreGoodsInfoUI.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("id"));
        // Only the dialog's positive button deletes; the server table shrinks first, then the
        // list.
        list.getChildAt(0).findViewById(R.id.goodsInfo).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.until(() -> server.store().table("carts").length() == 1);
        AppHost.until(() -> list.getChildCount() == 1);
    }

    @Test
    public void cartPageListsTheSameCartAndAGuestGoesToMain() {
        AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", CartRUI.class.getName()));
        // A guest is sent to the main page; once signed in, the cart page must check out like the
        // tab.
        assertEquals(MainUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        AppHost.signIn("13800000001", "123456");
        Activity page = AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", CartRUI.class.getName()));
        checkoutOfAllHandsOnTheActivityEachTime(page, lines(page));
    }
}
