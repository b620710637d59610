/*
 * Each test opens MainUI against a server started fresh for it and inspects the announcements
 * list. The list is found by walking MainUI's fragments to the FindMainFM child whose "type"
 * argument is find_1. The tests cover photos and sharing, a second page, rows kept locally once
 * the server stops, and the empty failure state.
 */
package com.welvozo.agentbuy.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.find.FindMainFM;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The discover tab, and through its lists the list base's paging, local copy and failure view. */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest extends ServerTest {

    /**
     * AppHost.launch hands the intent to a running MainUI when the manifest makes it singleTask;
     * otherwise it builds a new instance.
     */
    private static MainUI main() {
        return (MainUI) AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", MainUI.class.getName()));
    }

    /** The list of the announcements tab (find_1). */
    private static RecyclerView announcements(MainUI main) {
        for (Fragment fm : main.getSupportFragmentManager().getFragments()) {
            if (fm instanceof FindMainFM) {
                for (Fragment tab : fm.getChildFragmentManager().getFragments()) {
                    // Every child fragment must have arguments, or getArguments() is null and this
                    // lookup throws.
                    if ("find_1".equals(tab.getArguments().getString("type"))) {
                        return (RecyclerView) tab.getView().findViewById(R.id.base_recycler);
                    }
                }
            }
        }
        throw new AssertionError("no announcements list");
    }

    @Test
    public void postsShowTheirPhotosAndShareGoesToWeChat() {
        MainUI main = main();
        RecyclerView posts = announcements(main);
        AppHost.until(() -> posts.getAdapter().getItemCount() == 1);
        RecyclerView photos = (RecyclerView) posts.getChildAt(0).findViewById(R.id.spike_content_view);
        assertEquals(2, photos.getAdapter().getItemCount());
        posts.getChildAt(0).findViewById(R.id.share).performClick();
        // No WeChat app is present, so sharing ends in this toast ("WeChat not installed").
        AppHost.until(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        // Blanks the stored photo's icon and rebinds row 0, so the second share runs with an empty
        // icon and must still reach the same toast.
        com.welvozo.comn.model.FindChildGoods photo = new com.activeandroid.query.Select().from(com.welvozo.comn.model.FindChildGoods.class).executeSingle();
        photo.setIcon("");
        photo.save();
        // Cleared so the wait below cannot pass on the toast from the first share.
        ShadowToast.reset();
        posts.getAdapter().bindViewHolder(posts.getChildViewHolder(posts.getChildAt(0)), 0);
        posts.getChildAt(0).findViewById(R.id.share).performClick();
        AppHost.until(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theNextPageLoadsAtTheEndOfTheList() throws Exception {
        JSONArray table = server.store().table("posts");
        // 11 added posts plus the one the server starts with make 12: the first page shows 10, and
        // scrolling to the end must fetch the other 2.
        for (int i = 0; i < 11; i++) {
            table.put(new JSONObject().put("id", "p" + i).put("type", "find_1").put("title", "公告" + i)
                    .put("content", "").put("time", "").put("icon", "find1.png").put("images", new JSONArray()));
        }
        RecyclerView posts = announcements(main());
        AppHost.until(() -> posts.getAdapter().getItemCount() == 10);
        posts.scrollBy(0, 100000);
        AppHost.until(() -> posts.getAdapter().getItemCount() == 12);
    }

    @Test
    public void storedRowsShowWhenTheServerCannotBeReached() {
        RecyclerView posts = announcements(main());
        AppHost.until(() -> posts.getAdapter().getItemCount() == 1);
        server.stop();
        MainUI again = main();
        RecyclerView stored = announcements(again);
        // Checked right after launch without waiting, so the row must come from the local copy,
        // not the stopped server.
        assertEquals(1, stored.getAdapter().getItemCount());
        AppHost.run(500);
        assertTrue(AppHost.screen(again).contains("平台公告"));
    }

    @Test
    public void failureViewWhenNothingCouldBeLoaded() {
        server.stop();
        MainUI main = main();
        // With the server down from the start, the page shows 加载失败 ("load failed") and the list
        // holds nothing.
        AppHost.until(() -> AppHost.screen(main).contains("加载失败"));
        assertEquals(0, announcements(main).getAdapter().getItemCount());
    }
}
