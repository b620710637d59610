/*
 * Checks the order list page, and what each order state allows, under Robolectric. setUp seeds
 * four orders for user 1, one per status (10, 30, 40, 20), each with one goods line, and then
 * signs in. Each test opens MineOrderUI on a status and uses orders to find that status's fragment
 * list and wait for its rows. It then clicks a row button and checks the started activity and the
 * server's orders or refunds table. confirm presses the positive button of the latest AlertDialog,
 * which every delete, receipt and reimbursement needs.
 */
package com.welvozo.agentbuy.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.MainUI;
import com.welvozo.agentbuy.activity.store.StoreCommentUI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order list by state and what each state allows: delete, receipt, tracking, review, after-sales, reimbursement. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        // Orders 1–3 share one store and order 4 is in another; orders 2 and 3 carry a courier
        // code for tracking.
        order("1", 10, "美妆旗舰店", "");
        order("2", 30, "美妆旗舰店", "SF1001");
        order("3", 40, "美妆旗舰店", "SF1001");
        order("4", 20, "海外直邮店", "");
        AppHost.signIn("13800000001", "123456");
    }

    /**
     * Every order gets order_id "10000" + id, so order 1 is 100001 and order 4 is 100004, plus a
     * goods line whose cartId is "c" + id and whose gift_d_coins is 5.0.
     */
    private void order(String id, int status, String store, String courier) throws Exception {
        JSONArray goods = new JSONArray().put(new JSONObject().put("goodsId", "103").put("goodsName", "哑光口红")
                .put("icon", "goods3.png").put("spec_info", "规格:大号").put("price", 129.0).put("count", 1).put("cartId", "c" + id).put("gift_d_coins", 5.0));
        server.store().table("orders").put(new JSONObject().put("id", id).put("order_id", "10000" + id).put("user_id", "1")
                .put("store_name", store).put("status", status).put("totalPrice", 129.0).put("addTime", System.currentTimeMillis())
                .put("company_name", "顺丰速运").put("company_mark", "shunfeng").put("courierCode", courier).put("goods", goods));
    }

    private static RecyclerView orders(Activity host, int status, int rows) {
        RecyclerView list = null;
        for (Fragment fm : ((AppCompatActivity) host).getSupportFragmentManager().getFragments()) {
            // MineOrderRFM fragments are told apart by their orderStatus argument; the loop keeps
            // the last match.
            if (fm instanceof MineOrderRFM && fm.getArguments().getInt("orderStatus") == status) {
                list = (RecyclerView) fm.getView().findViewById(R.id.base_recycler);
            }
        }
        RecyclerView shown = list;
        // Waits for the adapter to hold the expected row count and for at least one child to be
        // laid out, so row clicks have a view to hit.
        AppHost.until(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == rows && shown.getChildCount() > 0);
        return shown;
    }

    private static Activity page(int status) {
        return AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", MineOrderUI.class.getName()).putExtra("order_status", status));
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void unpaidOrderGoesToPayOrIsDeleted() throws Exception {
        // payPrice 9.0 differs from the 129.0 total, so the detail and payment steps prove they
        // use payPrice.
        server.store().table("orders").getJSONObject(0).put("payPrice", 9.0);
        RecyclerView list = orders(page(10), 10, 1);
        list.getChildAt(0).findViewById(R.id.buttonRight).performClick();
        Activity detail = AppHost.launch(AppHost.nextStarted());
        AppHost.until(() -> "¥9.00".equals(((TextView) detail.findViewById(R.id.price)).getText().toString()));
        detail.findViewById(R.id.pay).performClick();
        Intent pay = AppHost.nextStarted();
        assertEquals("100001", pay.getStringExtra("orderId"));
        assertEquals("9.00", pay.getStringExtra("money"));
        TextView delete = (TextView) list.getChildAt(0).findViewById(R.id.buttonLeft);
        assertEquals("删除订单", delete.getText().toString());
        delete.performClick();
        confirm();
        // Deleting removes the order from the server (4 orders down to 3) and its row from the
        // status 10 list.
        AppHost.until(() -> server.store().table("orders").length() == 3);
        AppHost.until(() -> list.getChildCount() == 0);
    }

    private static void assertTracking(View button) {
        // The 500 ms run lets the buttons settle before the label is read; the tracking page must
        // receive two steps, the first beginning with the delivery status text.
        AppHost.run(500);
        assertEquals("查看物流", ((TextView) button).getText().toString());
        button.performClick();
        Intent tracking = AppHost.nextStarted();
        assertEquals(MineOrderInfoLogisticUI.class.getName(), tracking.getComponent().getClassName());
        assertEquals(2, tracking.getStringArrayListExtra("dataList").size());
        assertTrue(tracking.getStringArrayListExtra("dataList").get(0).startsWith("派送中"));
    }

    @Test
    public void trackingShowsTheTappedOrdersStepsOnTheFirstTap() {
        // Tracking is opened first from the shipped list and then from the all-orders list, and
        // each must show the tapped order's steps on the first tap.
        assertTracking(orders(page(30), 30, 1).getChildAt(0).findViewById(R.id.buttonLeft));
        // 全部: the shop's group holds the unpaid order 1 first, then the shipped order 2
        assertTracking(orders(page(0), 0, 4).getChildAt(1).findViewById(R.id.buttonLeft));
    }

    @Test
    public void shippedOrderIsReceived() throws Exception {
        RecyclerView list = orders(page(30), 30, 1);
        TextView receive = (TextView) list.getChildAt(0).findViewById(R.id.buttonRight);
        assertEquals("确认收货", receive.getText().toString());
        receive.performClick();
        // Receipt needs confirmation; then the main page starts and order 2 (index 1) moves from
        // 30 to 40.
        confirm();
        Intent main = AppHost.awaitStarted();
        assertEquals(MainUI.class.getName(), main.getComponent().getClassName());
        assertEquals(40, server.store().table("orders").getJSONObject(1).getInt("status"));
    }

    @Test
    public void receivedOrderShowsItsTrackingAndIsReviewed() throws Exception {
        RecyclerView list = orders(page(40), 40, 1);
        assertTracking(list.getChildAt(0).findViewById(R.id.buttonLeft));
        list.getChildAt(0).findViewById(R.id.buttonRight).performClick();
        Intent review = AppHost.nextStarted();
        assertEquals(StoreCommentUI.class.getName(), review.getComponent().getClassName());
        Activity comment = AppHost.launch(review);
        ((EditText) comment.findViewById(R.id.content)).setText("很好用");
        comment.findViewById(R.id.submit).performClick();
        AppHost.until(comment::isFinishing);
        // Submitting a review finishes the page and moves order 3 (index 2) from 40 to 50.
        assertEquals(50, server.store().table("orders").getJSONObject(2).getInt("status"));
    }

    @Test
    public void paidOrderAsksForAReturnAndRefund() throws Exception {
        RecyclerView list = orders(page(20), 20, 1);
        TextView ask = (TextView) list.getChildAt(0).findViewById(R.id.buttonLeft);
        assertEquals("申请退款", ask.getText().toString());
        ask.performClick();
        Activity select = AppHost.launch(AppHost.nextStarted());
        select.findViewById(R.id.otherReturn).performClick();
        Activity form = AppHost.launch(AppHost.nextStarted());
        // An empty reason is refused with a toast; with a reason the form closes and the refund
        // row names order 100004.
        form.findViewById(R.id.submit).performClick();
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.msg)).setText("不想要了");
        form.findViewById(R.id.submit).performClick();
        AppHost.until(form::isFinishing);
        JSONObject refund = server.store().table("refunds").getJSONObject(0);
        assertEquals("100004", refund.getString("order_id"));
        assertEquals("over", refund.getString("type"));
    }

    @Test
    public void paidOrderIsReimbursedOnce() throws Exception {
        RecyclerView list = orders(page(20), 20, 1);
        // The bx text shows the line's 5.00 gift_d_coins, the amount the reimbursement is expected
        // to credit to availableBalance.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.bx)).getText().toString().contains("5.00"));
        TextView reimburse = (TextView) list.getChildAt(0).findViewById(R.id.buttonCenter);
        assertEquals("报销", reimburse.getText().toString());
        reimburse.performClick();
        confirm();
        AppHost.until(() -> "报销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("205.00", server.store().table("users").getJSONObject(0).getString("availableBalance"));
        // After reimbursing, the refreshed row keeps the order but hides the reimburse button, so
        // it works only once.
        AppHost.until(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.buttonCenter).getVisibility() == View.GONE);
    }

    @Test
    public void detailsPageAsksForAfterSalesOnAGoodsLine() throws Exception {
        // Opens the details of order 4 from the status 20 list.
        orders(page(20), 20, 1).getChildAt(0).findViewById(R.id.buttonRight).performClick();
        Activity details = AppHost.launch(AppHost.nextStarted());
        LinearLayout lines = (LinearLayout) details.findViewById(R.id.goods);
        AppHost.until(() -> lines.getChildCount() == 1);
        lines.getChildAt(0).performClick();
        // The after-sales form is a plain Dialog, so it is found through ShadowDialog and its
        // decor view rather than as an AlertDialog.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.number)).setText("1");
        ((EditText) root.findViewById(R.id.content)).setText("颜色不对");
        root.findViewById(R.id.confirm).performClick();
        AppHost.until(() -> server.store().table("refunds").length() == 1);
        // c4 is order 4's cartId, so the refund points at the tapped goods line.
        assertEquals("c4", server.store().table("refunds").getJSONObject(0).getString("goodscart_id"));
        assertEquals("颜色不对", server.store().table("refunds").getJSONObject(0).getString("msg"));
    }
}
