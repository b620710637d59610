/*
 * Runs three payment-related pages under Robolectric against the test server: the payment page for
 * a seeded unpaid order, the WeChat result entry fed PayResp objects directly, and the goods list
 * for goodArea 1. Each test launches its page by class name and checks the shown text, the toast,
 * the next started activity or the server's orders table.
 */
package com.welvozo.agentbuy.activity.comn.payment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.store.StoreGoodsInfoUI;
import com.welvozo.agentbuy.activity.store.StoreListRUI;
import com.welvozo.agentbuy.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Paying an order (WeChat is not installed here), WeChat's pay result, and the SVIP goods list. */
@RunWith(RobolectricTestRunner.class)
public class PaymentUITest extends ServerTest {

    @Test
    public void payingAsksWeChatWhichIsNotInstalledSoTheOrderStaysUnpaid() throws Exception {
        // Status 10 is the value the test expects to stay unchanged after the failed pay attempt.
        server.store().table("orders").put(new JSONObject().put("id", "1").put("order_id", "100001").put("user_id", "1")
                .put("status", 10).put("totalPrice", 408.0).put("goods", new JSONArray()));
        // The page is given the order number and amount as extras, the same two the order detail
        // page passes on.
        Activity pay = AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", PaymentUI.class.getName())
                .putExtra("orderId", "100001").putExtra("money", "408.00").putExtra("httpPort", 4021));
        assertEquals("¥408.00", ((TextView) pay.findViewById(R.id.paymentMoney)).getText().toString());
        pay.findViewById(R.id.paymentSubmit).performClick();
        // With no WeChat client the click ends in a toast, so the server order keeps status 10.
        AppHost.until(() -> "未安装微信，无法支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, server.store().table("orders").getJSONObject(0).getInt("status"));
    }

    @Test
    public void weChatPayResultOpensTheFailureOrSuccessPage() {
        WXPayEntryActivity entry = (WXPayEntryActivity) AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", WXPayEntryActivity.class.getName()));
        PayResp cancelled = new PayResp();
        // In the WeChat SDK -2 is the user-cancel code and 0 is success; onResp is called
        // directly, and each code must start its own page.
        cancelled.errCode = -2;
        entry.onResp(cancelled);
        assertEquals(PaymentFaiUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        PayResp paid = new PayResp();
        paid.errCode = 0;
        entry.onResp(paid);
        assertEquals(PaymentSuccessUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void svipGoodsListOpensAGoods() {
        Activity list = AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", StoreListRUI.class.getName()).putExtra("goodArea", "1"));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.base_recycler);
        // Only one goods is expected in area 1; tapping the row hands its goods id, 104, to the
        // goods page.
        AppHost.until(() -> rows.getChildCount() == 1);
        assertEquals("SVIP年卡", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent goods = AppHost.nextStarted();
        assertEquals(StoreGoodsInfoUI.class.getName(), goods.getComponent().getClassName());
        assertEquals("104", goods.getStringExtra("id"));
    }
}
