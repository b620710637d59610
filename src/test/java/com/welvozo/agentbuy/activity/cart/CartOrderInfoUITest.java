/*
 * Robolectric tests of CartOrderInfoUI, the checkout page built from cart lines grouped by shop.
 * setUp seeds one cart line of goods 101 with count 2 and signs in, and each test opens the page
 * with sumMoney, sumDbMoney and an sc_list JSON naming the shops and cart ids. The page previews
 * the order from the test server. Confirm then creates orders, empties the cart and goes to
 * payment, or to the success page when the balance covers everything.
 */
package com.welvozo.agentbuy.activity.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.comn.payment.PaymentSuccessUI;
import com.welvozo.agentbuy.activity.comn.payment.PaymentUI;
import com.welvozo.agentbuy.activity.store.StoreAddressManageLUI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartOrderInfoUITest extends ServerTest {

    /**
     * Runs before each test, so every test starts with cart line "1" for user "1".
     */
    @Before
    public void setUp() throws Exception {
        server.store().table("carts").put(new JSONObject().put("id", "1").put("user_id", "1").put("goods_id", "101")
                .put("count", 2).put("property", "v1").put("spec_info", "规格:小号").put("addTime", 1L));
        AppHost.signIn("13800000001", "123456");
    }

    /**
     * A delivery address for user "1", which the page is expected to pick up as the default.
     */
    private void address() throws Exception {
        server.store().table("addresses").put(new JSONObject().put("id", "1").put("user_id", "1").put("trueName", "张三")
                .put("mobile", "13800000001").put("area_id", "7").put("area", "广东省 广州市 天河区").put("area_info", "体育西路1号"));
    }

    /**
     * sc_list holds one shop, "21_11", with the cart ids passed as already-quoted JSON strings.
     * 398.0 plus 10.0 gives the 408.00 total that the tests expect.
     */
    private Activity checkout(String cartIds) {
        Activity page = AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", CartOrderInfoUI.class.getName())
                .putExtra("sumMoney", 398.0).putExtra("sumDbMoney", 10.0)
                .putExtra("sc_list", "[{\"sc_id\":\"21_11\",\"goodsid\":[" + cartIds + "]}]"));
        return page;
    }

    @Test
    public void previewWithTheDefaultAddressMakesTheOrderAndGoesToPay() throws Exception {
        address();
        Activity page = checkout("\"1\"");
        AppHost.until(() -> "张三".equals(((TextView) page.findViewById(R.id.addressName)).getText().toString()));
        AppHost.until(() -> AppHost.screen(page).contains("海外直邮店"));
        assertEquals("合计:¥408.00", ((TextView) page.findViewById(R.id.sumMoney)).getText().toString());
        page.findViewById(R.id.confirm).performClick();
        Intent pay = AppHost.awaitStarted();
        assertEquals(PaymentUI.class.getName(), pay.getComponent().getClassName());
        assertEquals("408.00", pay.getStringExtra("money"));
        JSONObject order = server.store().table("orders").getJSONObject(0);
        assertEquals(order.getString("order_id"), pay.getStringExtra("orderId"));
        // An order made without the balance has status 10 here, compared with 20 when the balance
        // pays all of it. The cart line is removed in both cases.
        assertEquals(10, order.getInt("status"));
        assertEquals(0, server.store().table("carts").length());
    }

    @Test
    public void balanceThatCoversTheOrderEndsOnTheSuccessPage() throws Exception {
        address();
        server.store().table("users").getJSONObject(0).put("availableBalance", "1000.00");
        Activity page = checkout("\"1\"");
        AppHost.until(() -> AppHost.screen(page).contains("海外直邮店"));
        // Turns on paying with the balance: 1000.00 covers 408.00 and leaves 592.00, and the order
        // goes straight to status 20 with the success page.
        page.findViewById(R.id.yedkImage).performClick();
        page.findViewById(R.id.confirm).performClick();
        assertEquals(PaymentSuccessUI.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
        assertEquals(20, server.store().table("orders").getJSONObject(0).getInt("status"));
        assertEquals("592.00", server.store().table("users").getJSONObject(0).getString("availableBalance"));
    }

    @Test
    public void twoShopsMakeTwoOrdersAndTheBalancePaysPartOfThem() throws Exception {
        address();
        // A second line, for goods 103 from a second shop, with no spec.
        server.store().table("carts").put(new JSONObject().put("id", "2").put("user_id", "1").put("goods_id", "103")
                .put("count", 1).put("property", "").put("spec_info", "").put("addTime", 2L));
        server.store().table("users").getJSONObject(0).put("availableBalance", "200.00");
        // sumMoney 527.0 is 398 for shop 21_11 plus 129 for shop 22_13.
        Activity page = AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", CartOrderInfoUI.class.getName())
                .putExtra("sumMoney", 527.0).putExtra("sumDbMoney", 10.0)
                .putExtra("sc_list", "[{\"sc_id\":\"21_11\",\"goodsid\":[\"1\"]},{\"sc_id\":\"22_13\",\"goodsid\":[\"2\"]}]"));
        AppHost.until(() -> AppHost.screen(page).contains("美妆旗舰店"));
        page.findViewById(R.id.yedkImage).performClick();
        page.findViewById(R.id.confirm).performClick();
        Intent pay = AppHost.awaitStarted();
        JSONArray orders = server.store().table("orders");
        assertEquals(2, orders.length());
        JSONObject first = orders.getJSONObject(0);
        JSONObject second = orders.getJSONObject(1);
        // One order is made per shop, and the payment intent carries both order ids joined by a
        // comma in table order.
        assertEquals(first.getString("order_id") + "," + second.getString("order_id"), pay.getStringExtra("orderId"));
        assertTrue(!first.getString("order_id").equals(second.getString("order_id")));
        assertEquals(408.0, first.getDouble("totalPrice"), 0.001);
        assertEquals(129.0 + second.getDouble("ship_price"), second.getDouble("totalPrice"), 0.001);
        // The 200.00 balance is taken off the combined totals, so the amount left to pay is the
        // first total plus the second minus 200, formatted with two decimals.
        assertEquals(String.format("%.2f", first.getDouble("totalPrice") + second.getDouble("totalPrice") - 200), pay.getStringExtra("money"));
        // The balance goes to the first order first: 408.00 minus 200.00 leaves 208.00, and the
        // second order pays its whole total.
        assertEquals(208.0, first.getDouble("payPrice"), 0.001);
        assertEquals(second.getDouble("totalPrice"), second.getDouble("payPrice"), 0.001);
    }

    @Test
    public void withoutAnAddressItAsksForOneAndTakesTheChosenOne() {
        Activity page = checkout("\"1\"");
        AppHost.until(() -> AppHost.screen(page).contains("海外直邮店"));
        // With no stored address, the no-address view shows and confirm is refused with the
        // choose-address toast.
        assertEquals(View.VISIBLE, page.findViewById(R.id.noAddress).getVisibility());
        page.findViewById(R.id.confirm).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.address).performClick();
        Intent choose = AppHost.nextStarted();
        assertEquals(StoreAddressManageLUI.class.getName(), choose.getComponent().getClassName());
        // Feeds back the address chosen on the manage screen with result code 1. The page then
        // shows the returned name and switches to the filled-address view.
        shadowOf(page).receiveResult(choose, 1, new Intent().putExtra("address", "广东省 广州市 天河区 体育西路1号")
                .putExtra("name", "李四").putExtra("phone", "13900000000").putExtra("id", "9"));
        assertEquals("李四", ((TextView) page.findViewById(R.id.addressName)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.yesAddress).getVisibility());
    }

    @Test
    public void failedPreviewRetriesFromTheFailureView() throws Exception {
        // Cart id "5" does not exist yet, so the preview fails and shows the retry text.
        Activity page = checkout("\"5\"");
        AppHost.until(() -> AppHost.screen(page).contains("点击重试"));
        JSONArray carts = server.store().table("carts");
        // Renaming the seeded line to id "5" makes the retried preview succeed.
        carts.getJSONObject(0).put("id", "5");
        View failure = page.findViewById(R.id.base_loading_text);
        ((View) failure.getParent()).performClick();
        AppHost.until(() -> AppHost.screen(page).contains("海外直邮店"));
        assertTrue(!AppHost.screen(page).contains("点击重试"));
    }
}
