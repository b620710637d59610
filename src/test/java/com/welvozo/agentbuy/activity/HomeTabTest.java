/*
 * Robolectric tests drive the home tab of MainUI against the test server's store. Each test opens
 * the main screen through home or AppHost, waits for the seeded activity to appear, clicks a
 * banner, title button or list row, and then checks the next started intent and its extras. find
 * and collect search a view tree by id, clickItem climbs to the nearest ancestor that has a click
 * listener, and liveActivities digs the list of type "1" out of the nested fragments. The tests
 * share no state beyond the server store.
 */
package com.welvozo.agentbuy.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.uikit.ui.ImMessageCenterUI;
import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.activity.ui.ActivityGoodsListRUI;
import com.welvozo.agentbuy.activity.activity.ui.ActivityGoodsSearchUI;
import com.welvozo.login.LoginUI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ActivityMainFM (banner, title buttons) and its ActivityListRFM rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends ServerTest {

    /**
     * Returns the index-th view with the id, counted in the depth-first, parent-before-children
     * order that collect builds. An index past the matches throws IndexOutOfBoundsException from
     * the list.
     */
    private static View find(View root, int id, int index) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(root, id, found);
        return found.get(index);
    }

    /**
     * Adds the view itself before recursing, so an outer match comes before nested ones. A view
     * that is not a ViewGroup ends the recursion.
     */
    private static void collect(View view, int id, java.util.List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /**
     * Banner images may not carry the listener themselves, so this climbs the parent chain and
     * clicks the first view that has one. If no ancestor has a listener, nothing is clicked.
     */
    private static void clickItem(View inside) {
        for (View v = inside; v != null; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
    }

    /** The list of the first tab (live activities). */
    private static RecyclerView liveActivities(MainUI main) {
        // Looks through the activity's fragments for ActivityMainFM, then through its child
        // fragments for the tab whose "type" argument is "1". If none is found, the test stops
        // with an AssertionError.
        for (android.support.v4.app.Fragment fm : main.getSupportFragmentManager().getFragments()) {
            if (fm instanceof com.welvozo.agentbuy.activity.activity.ActivityMainFM) {
                for (android.support.v4.app.Fragment tab : fm.getChildFragmentManager().getFragments()) {
                    if ("1".equals(tab.getArguments().getString("type"))) {
                        return (RecyclerView) tab.getView().findViewById(R.id.base_recycler);
                    }
                }
            }
        }
        throw new AssertionError("no live activities list");
    }

    /**
     * When signedIn is true, this uses the intent that AppHost.signIn returns for that account;
     * when false, it opens MainUI directly as a guest. Either way it waits until the seeded
     * activity title and the live tab label with its count, spelled with two spaces, are on
     * screen.
     */
    private MainUI home(boolean signedIn) {
        Intent intent = signedIn ? AppHost.signIn("13800000001", "123456") : new Intent().setClassName("com.welvozo.agentbuy", MainUI.class.getName());
        MainUI main = (MainUI) AppHost.launch(intent);
        AppHost.until(() -> AppHost.screen(main).contains("母婴专场") && AppHost.screen(main).contains("热播  1"));
        return main;
    }

    @Test
    public void bannerOfAnActivityOpensItsGoods() {
        MainUI main = home(true);
        View banner = main.findViewById(R.id.banner);
        // The banner fills its pages after loading, so the wait needs both children and a matching
        // image view.
        AppHost.until(() -> ((ViewGroup) banner).getChildCount() > 0 && find(banner, R.id.sdv_item_fresco_content, 0) != null);
        clickItem(find(banner, R.id.sdv_item_fresco_content, 0));
        Intent goods = AppHost.nextStarted();
        assertEquals(ActivityGoodsListRUI.class.getName(), goods.getComponent().getClassName());
        // "11" is the id of the seeded activity shown in the banner.
        assertEquals("11", goods.getStringExtra("activityId"));
    }

    @Test
    public void titleButtonsOpenSearchMessagesAndTheDrawer() {
        MainUI main = home(true);
        main.findViewById(R.id.titleSearch).performClick();
        assertEquals(ActivityGoodsSearchUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        main.findViewById(R.id.right).performClick();
        assertEquals(ImMessageCenterUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        main.findViewById(R.id.left).performClick();
        // A one-pixel bitmap is enough to give draw a target; its pixels are never read.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        // Twenty rounds of 50 ms, each followed by a draw of the window, let the drawer animation
        // advance, since DrawerLayout steps its settling in computeScroll during draw.
        for (int i = 0; i < 20; i++) {
            AppHost.run(50);
            main.getWindow().getDecorView().draw(frame);
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerVisible(main.findViewById(R.id.leftDrawer)));
    }

    @Test
    public void activityRowOpensItsGoodsAndConsultOpensTheSellersChat() {
        MainUI main = home(true);
        RecyclerView list = liveActivities(main);
        // Clicking the row itself opens the goods list with the activity title as an extra.
        list.getChildAt(0).performClick();
        Intent goods = AppHost.nextStarted();
        assertEquals(ActivityGoodsListRUI.class.getName(), goods.getComponent().getClassName());
        assertEquals("母婴专场", goods.getStringExtra("title"));
        // The right button leads to the same goods list, and the left one to a chat with the
        // seller's account as peer.
        list.getChildAt(0).findViewById(R.id.buttonRight).performClick();
        assertEquals(ActivityGoodsListRUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        list.getChildAt(0).findViewById(R.id.buttonLeft).performClick();
        Intent chat = AppHost.nextStarted();
        assertEquals(ImMessageCenterUI.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000009", chat.getStringExtra("peer"));
    }

    @Test
    public void guestConsultGoesToLogin() {
        // As a guest, the consult button must lead to login rather than to chat.
        MainUI main = home(false);
        RecyclerView list = liveActivities(main);
        list.getChildAt(0).findViewById(R.id.buttonLeft).performClick();
        Intent next;
        // Drains started intents until LoginUI appears, skipping the others that a guest's main
        // screen starts in the meantime.
        while ((next = AppHost.nextStarted()) != null && !LoginUI.class.getName().equals(next.getComponent().getClassName())) {
            // the cart tab of a guest asks for the main page
        }
        assertEquals(LoginUI.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRowBoundAgainCountsOnFromNowAndAnEndedOneStops() throws Exception {
        // Adds a second type "1" activity whose begin and end are both negative, which the test
        // expects the adapter to show at position 1 as ended.
        server.store().table("activities").put(new JSONObject().put("id", "14").put("type", "1").put("title", "旧专场")
                .put("icon", "act1.png").put("begin", -3).put("end", -1));
        MainUI main = (MainUI) AppHost.launch(AppHost.signIn("13800000001", "123456"));
        AppHost.until(() -> AppHost.screen(main).contains("母婴专场"));
        RecyclerView list = liveActivities(main);
        // Two items: the seeded live activity and the one just added.
        AppHost.until(() -> list.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(0));
        cn.iwgang.countdownview.CountdownView countdown = (cn.iwgang.countdownview.CountdownView) row.itemView.findViewById(R.id.cdvTime);
        // The remaining milliseconds as shown now; the looper then idles for 60 seconds.
        long shown = countdown.getRemainTime();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        // Rebinding the same holder to position 0 must restart the countdown from the current
        // time. Sixty seconds later the remaining time has to be at least 59000 ms less, which
        // leaves one second of slack.
        list.getAdapter().bindViewHolder(row, 0);
        assertTrue(countdown.getRemainTime() <= shown - 59000);

        // Binding the same holder to the ended row shows the ended label and must halt the
        // countdown carried over from position 0. After another 3000 ms the remaining time is
        // therefore unchanged.
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("活动已结束", ((android.widget.TextView) row.itemView.findViewById(R.id.endTimeLab)).getText().toString());
        long stopped = countdown.getRemainTime();
        AppHost.run(3000);
        assertEquals(stopped, countdown.getRemainTime());
    }
}
