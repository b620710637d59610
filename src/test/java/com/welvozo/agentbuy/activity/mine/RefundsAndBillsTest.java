/*
 * Drives the refund, order and statement screens under Robolectric against the test server that
 * ServerTest holds as server. setUp first seeds its store with one order and two refunds for user
 * 1, then signs that user in. Each test launches a screen through AppHost and waits with
 * AppHost.until for the lists to fill from server data. It then clicks rows and buttons and checks
 * view text, toasts, started intents and the rows the server stored. Two tests stop the server
 * partway to reach the failure paths.
 */
package com.welvozo.agentbuy.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.mine.bill.MineBillUI;
import com.welvozo.agentbuy.activity.mine.bill.fm.MineBillAcRFM;
import com.welvozo.agentbuy.activity.mine.bill.fm.MineBillListRFM;
import com.welvozo.agentbuy.activity.mine.refund.RefundMainUI;
import com.welvozo.agentbuy.activity.mine.refund.fm.RefundListRFM;
import com.welvozo.agentbuy.util.DownLoadFileUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Refund lists and the return shipment; the order list of Gson beans; statements. */
@RunWith(RobolectricTestRunner.class)
public class RefundsAndBillsTest extends ServerTest {

    /**
     * Seeding comes before signIn, so the order and refund rows are already in the store when any
     * screen is launched.
     */
    @Before
    public void setUp() throws Exception {
        // One goods line of 2 units at 129.0, which matches the order's totalPrice of 258.0 (2 ×
        // 129.0).
        JSONArray goods = new JSONArray().put(new JSONObject().put("goodsId", "103").put("goodsName", "哑光口红")
                .put("icon", "goods3.png").put("spec_info", "规格:大号").put("price", 129.0).put("count", 2).put("cartId", "7"));
        // The order belongs to user_id 1, the account signed in below. Its store_name is the text
        // ordersOfGsonBeansAreListed reads from the order row.
        server.store().table("orders").put(new JSONObject().put("id", "1").put("order_id", "100001").put("user_id", "1")
                .put("store_name", "美妆旗舰店").put("status", 20).put("totalPrice", 258.0)
                .put("addTime", System.currentTimeMillis()).put("goods", goods));
        // Two refunds, ids 1 and 2, with status 0 and 3. refunds() expects the record list to show
        // both and each other list one. The shipment test reads back row 0 (id 1) after sending.
        for (String[] r : new String[][]{{"1", "0"}, {"2", "3"}}) {
            server.store().table("refunds").put(new JSONObject().put("id", r[0]).put("user_id", "1").put("order_id", "100001")
                    .put("goods_name", "哑光口红").put("icon", "goods3.png").put("refund", "129.00").put("count", 1).put("status", r[1])
                    .put("type", "over"));
        }
        AppHost.signIn("13800000001", "123456");
    }

    /**
     * Every list fragment here uses the shared R.id.base_recycler. getView() is null until the
     * fragment's view exists, so this is only called on attached fragments.
     */
    private static RecyclerView list(Fragment fm) {
        return (RecyclerView) fm.getView().findViewById(R.id.base_recycler);
    }

    /** The refund lists, each with its rows. */
    private static AppCompatActivity refunds() {
        // RefundMainUI is opened by class name, and run(500) is given before the fragment manager
        // is read.
        AppCompatActivity refunds = (AppCompatActivity) AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", RefundMainUI.class.getName()));
        AppHost.run(500);
        for (Fragment fm : refunds.getSupportFragmentManager().getFragments()) {
            if (!(fm instanceof RefundListRFM)) {
                continue;
            }
            // The fragment whose type argument is record waits for 2 rows, the two seeded refunds.
            // Every other RefundListRFM waits for 1, so returning means each list shows exactly
            // its expected count.
            int expected = "record".equals(fm.getArguments().getString("type")) ? 2 : 1;
            AppHost.until(() -> list(fm).getChildCount() == expected);
        }
        return refunds;
    }

    @Test
    public void refundsAreListedByState() {
        // AppHost.screen covers the whole activity, so the text may come from any of the lists.
        assertTrue(AppHost.screen(refunds()).contains("退款成功"));
    }

    @Test
    public void returnShipmentIsSentFromTheRefundRow() throws Exception {
        // Only the list whose type argument is dispose is checked. Its first row is clicked, and
        // the next started intent is taken as the shipment page.
        for (Fragment fm : refunds().getSupportFragmentManager().getFragments()) {
            if (fm instanceof RefundListRFM && "dispose".equals(fm.getArguments().getString("type"))) {
                assertEquals("请寄回商品", ((TextView) list(fm).getChildAt(0).findViewById(R.id.state)).getText().toString());
                list(fm).getChildAt(0).performClick();
            }
        }
        Intent shipment = AppHost.nextStarted();
        // refund_id 1 ties the page to the first seeded refund, whose stored status and ship_code
        // are checked at the end.
        assertEquals("1", shipment.getStringExtra("refund_id"));
        Activity page = AppHost.launch(shipment);
        // The button is pressed three times: with no company, with a company but no tracking
        // number, and with both. Only the last may send the request.
        page.findViewById(R.id.button).performClick();
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.companyName).performClick();
        // The company picker is an AlertDialog. Waiting for it first keeps the item click from
        // reaching a null dialog.
        AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().performItemClick(null, 0, 0);
        page.findViewById(R.id.button).performClick();
        assertEquals("请填写物流单号", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.oddNumbers)).setText("SF2002");
        page.findViewById(R.id.button).performClick();
        // The page finishing is taken as the end of the request. Only then are status (now 1, was
        // 0) and ship_code read from the store.
        AppHost.until(page::isFinishing);
        assertEquals("1", server.store().table("refunds").getJSONObject(0).getString("status"));
        assertEquals("SF2002", server.store().table("refunds").getJSONObject(0).getString("ship_code"));
    }

    @Test
    public void ordersOfGsonBeansAreListed() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously to a bare host, so getView() on the next
        // line is not null.
        MineOrderNewFM orders = MineOrderNewFM.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commitNow();
        RecyclerView list = (RecyclerView) orders.getView().findViewById(R.id.rvMineOrder);
        // Exactly one row is expected, the single seeded order.
        AppHost.until(() -> list.getChildCount() == 1);
        assertEquals("美妆旗舰店", ((TextView) list.getChildAt(0).findViewById(R.id.shopname)).getText().toString());
    }

    @Test
    public void statementIsWrittenThenDownloaded() throws Exception {
        // The statement list and the monthly list are both found in MineBillUI by fragment type,
        // after run(300).
        AppCompatActivity bills = (AppCompatActivity) AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", MineBillUI.class.getName()));
        AppHost.run(300);
        RecyclerView statements = null;
        RecyclerView monthly = null;
        for (Fragment fm : bills.getSupportFragmentManager().getFragments()) {
            if (fm instanceof MineBillAcRFM) {
                statements = (RecyclerView) fm.getView().findViewById(R.id.rlvBillAc);
            } else if (fm instanceof com.welvozo.agentbuy.activity.mine.bill.fm.MineBillMonthRFM) {
                monthly = (RecyclerView) fm.getView().findViewById(R.id.rlvBillMonth);
            }
        }
        // These are copied into effectively final locals because lambdas cannot capture statements
        // and monthly, which are reassigned in the loop.
        RecyclerView months = monthly;
        AppHost.until(() -> months.getChildCount() == 1);
        RecyclerView rows = statements;
        AppHost.until(() -> rows.getChildCount() == 1);
        // Clicking download must leave a non-empty value under key 1|13 in the server's bills
        // object, and change the button text, before create is clicked.
        rows.getChildAt(0).findViewById(R.id.download).performClick();
        AppHost.until(() -> !server.store().object("bills").optString("1|13").isEmpty());
        AppHost.until(() -> "重新账单".equals(((TextView) rows.getChildAt(0).findViewById(R.id.download)).getText().toString()));
        rows.getChildAt(0).findViewById(R.id.create).performClick();
        // The expected file is built from these pieces: the excle storage folder, today's date as
        // yyyy-MM-dd plus the statement suffix, and the name part taken from x.xls.
        File sheet = new File(DownLoadFileUtils.customLocalStoragePath("excle"), DownLoadFileUtils.subFileFullName(
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + "对账单", "x.xls"));
        AppHost.until(sheet::exists);
        // The sheet is read as UTF-8 and must contain the seeded goods name.
        assertTrue(new String(java.nio.file.Files.readAllBytes(sheet.toPath()), "UTF-8").contains("哑光口红"));

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // MineBillListRFM created with activity is attached to its own host and must show one row.
        MineBillListRFM listed = MineBillListRFM.newInstance("activity");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, listed).commitNow();
        AppHost.until(() -> list(listed).getChildCount() == 1);

        // The sheet is deleted and the server stopped to reach the failure path. Create is clicked
        // again and its dialog confirmed, and the not-yet-downloaded toast is then awaited.
        assertTrue(sheet.delete());
        server.stop();
        rows.getChildAt(0).findViewById(R.id.create).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.until(() -> ShadowToast.showedToast("对账单还未下载完成"));
    }

    @Test
    public void pullToRefreshStopsWhenTheServerIsDown() throws Exception {
        AppCompatActivity bills = (AppCompatActivity) AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", MineBillUI.class.getName()));
        AppHost.run(300);
        // The server stops only after the screen has loaded, so only the refresh requests fail.
        server.stop();
        // SwipeRefreshLayout keeps its listener in the private field mListener. It is read by
        // reflection so that onRefresh can be called directly, as a pull gesture would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        for (int id : new int[]{R.id.srfBillAc, R.id.srfBillMonth}) {
            SwipeRefreshLayout pull = (SwipeRefreshLayout) bills.findViewById(id);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
            AppHost.until(() -> "服务器打了一个盹！".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure toast the spinner must be off. reset clears the latest toast, so
            // the second layout's wait cannot pass on the first layout's toast.
            assertFalse(pull.isRefreshing());
            ShadowToast.reset();
        }
    }
}
