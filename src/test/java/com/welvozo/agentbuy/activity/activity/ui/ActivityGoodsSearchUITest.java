/*
 * Robolectric tests of goods search and of a single goods page. search launches
 * ActivityGoodsSearchUI and waits for its three hot-word tags. A tag, or the title's right button,
 * leads to a result list started with the query, whose rows come from the test server.
 */
package com.welvozo.agentbuy.activity.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.store.StoreGoodsInfoUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Searching goods, and a goods' own page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityGoodsSearchUITest extends ServerTest {

    private Activity search() {
        Activity search = AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", ActivityGoodsSearchUI.class.getName()));
        ViewGroup tags = (ViewGroup) search.findViewById(R.id.viewGroup);
        // Hot words arrive after a load, and three tags are expected.
        AppHost.until(() -> tags.getChildCount() == 3);
        return search;
    }

    @Test
    public void hotWordFillsTheInputAndTheSearchListsItsGoods() {
        Activity search = search();
        ((ViewGroup) search.findViewById(R.id.viewGroup)).getChildAt(1).performClick();
        assertEquals("奶粉", ((EditText) search.findViewById(R.id.comn_title)).getText().toString());
        search.findViewById(R.id.comn_title_right).performClick();
        Intent found = AppHost.nextStarted();
        // The result page title quotes the query.
        assertEquals("搜索'奶粉'", found.getStringExtra("title"));
        RecyclerView list = (RecyclerView) AppHost.launch(found).findViewById(R.id.base_recycler);
        AppHost.until(() -> list.getChildCount() == 1);
        assertEquals("进口奶粉 900g", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void emptySearchOpensAnEmptyList() {
        // Searching with nothing typed passes the empty input on, and the list is still empty
        // after 500 ms.
        search().findViewById(R.id.comn_title_right).performClick();
        Intent found = AppHost.nextStarted();
        assertEquals("", found.getStringExtra("search"));
        Activity page = AppHost.launch(found);
        AppHost.run(500);
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.base_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void goodsPageShowsTheGoodsOfItsId() {
        // The goods page loads by its id extra. The name appears once loading is done, and the
        // price is shown with the currency sign and two decimals.
        Activity page = AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", StoreGoodsInfoUI.class.getName()).putExtra("id", "103"));
        TextView name = (TextView) page.findViewById(R.id.name);
        AppHost.until(() -> "哑光口红".equals(name.getText().toString()));
        assertEquals("￥129.00", ((TextView) page.findViewById(R.id.price)).getText().toString());
    }
}
