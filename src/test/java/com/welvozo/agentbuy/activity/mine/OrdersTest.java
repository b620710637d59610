package com.welvozo.agentbuy.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.MainUI;
import com.welvozo.agentbuy.activity.mine.dialog.XDialogOrderGoodsTackMoney;
import com.welvozo.agentbuy.activity.store.StoreCommentUI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order list by state and what each state allows: delete, receipt, tracking, review, after-sales. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        order("1", 10, "海外直邮店", "");
        order("2", 30, "美妆旗舰店", "SF1001");
        order("3", 40, "美妆旗舰店", "SF1001");
        AppHost.signIn("13800000001", "123456");
    }

    private void order(String id, int status, String store, String courier) throws Exception {
        JSONArray goods = new JSONArray().put(new JSONObject().put("goodsId", "103").put("goodsName", "哑光口红")
                .put("icon", "goods3.png").put("spec_info", "规格:大号").put("price", 129.0).put("count", 1).put("cartId", "c" + id));
        server.store().table("orders").put(new JSONObject().put("id", id).put("order_id", "10000" + id).put("user_id", "1")
                .put("store_name", store).put("status", status).put("totalPrice", 129.0).put("addTime", System.currentTimeMillis())
                .put("company_name", "顺丰速运").put("company_mark", "shunfeng").put("courierCode", courier).put("goods", goods));
    }

    private static RecyclerView orders(Activity host, int status, int rows) {
        RecyclerView list = null;
        for (Fragment fm : ((AppCompatActivity) host).getSupportFragmentManager().getFragments()) {
            if (fm instanceof MineOrderRFM && fm.getArguments().getInt("orderStatus") == status) {
                list = (RecyclerView) fm.getView().findViewById(R.id.base_recycler);
            }
        }
        RecyclerView shown = list;
        AppHost.until(() -> shown.getChildCount() == rows);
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
        RecyclerView list = orders(page(10), 10, 1);
        list.getChildAt(0).findViewById(R.id.buttonRight).performClick();
        Activity detail = AppHost.launch(AppHost.nextStarted());
        AppHost.until(() -> "¥129.00".equals(((TextView) detail.findViewById(R.id.price)).getText().toString()));
        detail.findViewById(R.id.pay).performClick();
        Intent pay = AppHost.nextStarted();
        assertEquals("100001", pay.getStringExtra("orderId"));
        assertEquals("129.00", pay.getStringExtra("money"));
        TextView delete = (TextView) list.getChildAt(0).findViewById(R.id.buttonLeft);
        assertEquals("删除订单", delete.getText().toString());
        delete.performClick();
        confirm();
        AppHost.until(() -> server.store().table("orders").length() == 2);
        AppHost.until(() -> list.getChildCount() == 0);
    }

    @Test
    public void shippedOrderIsReceivedAndTracked() throws Exception {
        RecyclerView list = orders(page(30), 30, 1);
        assertEquals("查看物流", ((TextView) list.getChildAt(0).findViewById(R.id.buttonLeft)).getText().toString());
        TextView receive = (TextView) list.getChildAt(0).findViewById(R.id.buttonRight);
        assertEquals("确认收货", receive.getText().toString());
        receive.performClick();
        confirm();
        Intent main = AppHost.awaitStarted();
        assertEquals(MainUI.class.getName(), main.getComponent().getClassName());
        assertEquals(40, server.store().table("orders").getJSONObject(1).getInt("status"));
    }

    @Test
    public void receivedOrderShowsItsTrackingAndIsReviewed() throws Exception {
        RecyclerView list = orders(page(40), 40, 1);
        AppHost.run(500);
        list.getChildAt(0).findViewById(R.id.buttonLeft).performClick();
        Intent tracking = AppHost.nextStarted();
        assertEquals(MineOrderInfoLogisticUI.class.getName(), tracking.getComponent().getClassName());
        assertEquals(2, tracking.getStringArrayListExtra("dataList").size());
        assertTrue(tracking.getStringArrayListExtra("dataList").get(0).startsWith("派送中"));
        list.getChildAt(0).findViewById(R.id.buttonRight).performClick();
        Intent review = AppHost.nextStarted();
        assertEquals(StoreCommentUI.class.getName(), review.getComponent().getClassName());
        Activity comment = AppHost.launch(review);
        ((EditText) comment.findViewById(R.id.content)).setText("很好用");
        comment.findViewById(R.id.submit).performClick();
        AppHost.until(comment::isFinishing);
        assertEquals(50, server.store().table("orders").getJSONObject(2).getInt("status"));
    }

    @Test
    public void afterSalesDialogAsksForAGoodsLine() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject[] answer = new JSONObject[1];
        XDialogOrderGoodsTackMoney dialog = new XDialogOrderGoodsTackMoney(host).setOrderId("100003")
                .setGoods(new JSONObject().put("id", "c3").put("count", 1)).setCallBack(json -> answer[0] = json);
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.number)).setText("1");
        ((EditText) root.findViewById(R.id.content)).setText("颜色不对");
        root.findViewById(R.id.confirm).performClick();
        AppHost.until(() -> answer[0] != null);
        assertEquals(1, server.store().table("refunds").length());
        assertEquals("颜色不对", server.store().table("refunds").getJSONObject(0).getString("msg"));
    }
}
