/*
 * Checks the shipping-address screens against the test server, with user 1 signed in. The area
 * picker must return the chosen names and code as its activity result. The add form must validate
 * its fields before storing a row. The manager must list stored rows and return the tapped one to
 * its caller. Results are read through ShadowActivity, and a calling activity is set only where
 * the manager needs one.
 */
package com.welvozo.agentbuy.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding, choosing and managing shipping addresses, and the area picker. */
@RunWith(RobolectricTestRunner.class)
public class StoreAddressTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        AppHost.signIn("13800000001", "123456");
    }

    @Test
    public void areaPickerWalksDownToADistrict() {
        Activity picker = AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", StoreAddressAreaSelectUI.class.getName()));
        ListView rows = (ListView) picker.findViewById(R.id.areaSelectList);
        // Each name is clicked in turn on the same ListView, so the picker is expected to refill
        // that adapter with the next level after each click. Matching is by equals on getItem, and
        // break stops at the first match.
        for (String name : new String[]{"广东省", "广州市", "天河区"}) {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                if (name.equals(rows.getAdapter().getItem(i))) {
                    rows.performItemClick(null, i, i);
                    break;
                }
            }
        }
        // After the third click the picker has set RESULT_OK with the names joined by spaces and
        // areaCode 7.
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("广东省 广州市 天河区", shadow.getResultIntent().getStringExtra("area"));
        assertEquals("7", shadow.getResultIntent().getStringExtra("areaCode"));
    }

    @Test
    public void newAddressIsCheckedThenStored() throws Exception {
        Activity add = AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", StoreAddressAddUI.class.getName()));
        // The empty form is submitted first, so the recipient check fires before any other.
        add.findViewById(R.id.submit).performClick();
        assertEquals("收件人不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.name)).setText("张三");
        ((EditText) add.findViewById(R.id.phone)).setText("138-0000");
        ((EditText) add.findViewById(R.id.address)).setText("体育西路1号");
        // areaLin starts the picker for a result. receiveResult feeds that started intent back
        // with the area and areaCode extras the picker returns.
        add.findViewById(R.id.areaLin).performClick();
        shadowOf(add).receiveResult(AppHost.nextStarted(), Activity.RESULT_OK,
                new Intent().putExtra("area", "广东省 广州市 天河区").putExtra("areaCode", "7"));
        // This submit is refused because the phone 138-0000 contains a dash. The next one, with
        // digits only, goes through.
        add.findViewById(R.id.submit).performClick();
        assertEquals("电话号码只能为数字", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.phone)).setText("13800000000");
        add.findViewById(R.id.submit).performClick();
        AppHost.until(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Row 0 is the only address in the store. It carries the picked area text and user_id 1 of
        // the signed-in account.
        JSONObject stored = server.store().table("addresses").getJSONObject(0);
        assertEquals("广东省 广州市 天河区", stored.getString("area"));
        assertEquals("1", stored.getString("user_id"));
    }

    @Test
    public void managerListsAddressesAndReturnsTheChosenOne() throws Exception {
        // The row is seeded before the manager opens, so its first load returns just this row.
        server.store().table("addresses").put(new JSONObject().put("id", "3").put("user_id", "1").put("trueName", "张三")
                .put("mobile", "13800000001").put("area_id", "7").put("area", "广东省 广州市 天河区").put("area_info", "体育西路1号"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A real caller starts the manager for a result, and setCallingActivity is also set on the
        // manager, so that the result it sets can be read back.
        caller.startActivityForResult(new Intent(caller, StoreAddressManageLUI.class), 1);
        Activity manager = AppHost.launch(shadowOf(caller).getNextStartedActivity());
        shadowOf(manager).setCallingActivity(caller.getComponentName());
        RecyclerView list = (RecyclerView) manager.findViewById(R.id.storeAddressRecycler);
        AppHost.until(() -> list.getChildCount() == 1);
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.addressName)).getText().toString());
        list.getChildAt(0).performClick();
        // The result code is 1, not RESULT_OK (-1). The chosen id is 3, and the address ends with
        // the row's area_info.
        assertEquals(1, shadowOf(manager).getResultCode());
        Intent chosen = shadowOf(manager).getResultIntent();
        assertEquals("3", chosen.getStringExtra("id"));
        assertTrue(chosen.getStringExtra("address").endsWith("体育西路1号"));
        // The add button must open StoreAddressAddUI.
        manager.findViewById(R.id.storeAddressAdd).performClick();
        assertEquals(StoreAddressAddUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
