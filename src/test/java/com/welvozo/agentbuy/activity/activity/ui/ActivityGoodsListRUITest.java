/*
 * Robolectric tests of ActivityGoodsListRUI, the goods list of one activity, opened for activity
 * "11" with its title. goods launches the page, optionally after signing in, and waits for both
 * seeded goods rows. Tests then click buy, consult, share, a photo or the cart icon, and check the
 * attribute dialog, the server's carts table, the started intent or the toast. badgeOn reads
 * QBadgeView's private static registry to find the badge bound to a view.
 */
package com.welvozo.agentbuy.activity.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qcloud.uikit.ui.ImMessageCenterUI;
import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.cart.ui.CartRUI;
import com.welvozo.login.LoginUI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityGoodsListRUITest extends ServerTest {

    /** The goods of activity a1 (a signed-in user's, or a guest's), once its rows are there. */
    private RecyclerView goods(boolean signedIn) {
        if (signedIn) {
            // Signing in stores the session; the intent it returns is not launched.
            AppHost.signIn("13800000001", "123456");
        }
        Activity page = AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", ActivityGoodsListRUI.class.getName())
                .putExtra("activityId", "11").putExtra("title", "母婴专场"));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.base_recycler);
        // Two rows: an available goods at position 0 and a sold-out one at position 1.
        AppHost.until(() -> list.getChildCount() == 2);
        return list;
    }

    private static int badgeOn(View target) throws Exception {
        // BOUND maps each target view to a weak reference to its badge. No entry means no badge,
        // which is counted as 0.
        java.lang.reflect.Field bound = QBadgeView.class.getDeclaredField("BOUND");
        bound.setAccessible(true);
        java.lang.ref.WeakReference<?> badge = (java.lang.ref.WeakReference<?>) ((java.util.Map<?, ?>) bound.get(null)).get(target);
        return badge == null ? 0 : ((QBadgeView) badge.get()).getBadgeNumber();
    }

    @Test
    public void buyChoosesAttributesAndAddsToTheCartButSoldOutCannot() throws Exception {
        RecyclerView list = goods(true);
        // The sold-out row's buy label shows the sold-out text and has no listener.
        TextView soldOut = (TextView) list.getChildAt(1).findViewById(R.id.buy);
        assertEquals("已售罄", soldOut.getText().toString());
        assertFalse(soldOut.hasOnClickListeners());
        // Rebinding that holder with the available goods at position 0 must restore the buy text
        // and the listener, so a recycled row does not keep its sold-out state.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(list.getChildAt(1)), 0);
        assertEquals("购买", soldOut.getText().toString());
        assertTrue(soldOut.hasOnClickListeners());

        list.getChildAt(0).findViewById(R.id.buy).performClick();
        AppCompatActivity page = (AppCompatActivity) list.getContext();
        // The attribute dialog is a DialogFragment added under the tag GoodsAttrSelect, and it is
        // looked up once it exists.
        AppHost.until(() -> page.getSupportFragmentManager().findFragmentByTag("GoodsAttrSelect") != null);
        View dialog = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("GoodsAttrSelect")).getView();
        // Confirming before a spec is picked only shows the choose-spec toast.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.attrs)).getChildAt(1)).getChildAt(1).performClick();
        dialog.findViewById(R.id.numberPlus).performClick();
        dialog.findViewById(R.id.confirm).performClick();
        AppHost.until(() -> server.store().table("carts").length() == 1);
        JSONObject line = server.store().table("carts").getJSONObject(0);
        assertEquals("101", line.getString("goods_id"));
        assertEquals(2, line.getInt("count"));
        assertEquals("规格:大号", line.getString("spec_info"));
        View cartIcon = page.findViewById(R.id.comn_title_right);
        // The badge on the title's cart icon must reach the cart count of 2.
        AppHost.until(() -> badgeOn(cartIcon) == 2);
    }

    @Test
    public void consultGoesToTheSellersChatAndShareToWeChat() {
        RecyclerView list = goods(true);
        // Consult opens a chat with the seller's account as peer.
        list.getChildAt(0).findViewById(R.id.consultation).performClick();
        Intent chat = AppHost.nextStarted();
        assertEquals(ImMessageCenterUI.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000009", chat.getStringExtra("peer"));
        list.getChildAt(0).findViewById(R.id.share).performClick();
        // Sharing needs WeChat, which is not installed under Robolectric, so the not-installed
        // toast is the expected end.
        AppHost.until(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guestConsultGoesToLogin() {
        // A guest's consult goes to login instead.
        goods(false).getChildAt(0).findViewById(R.id.consultation).performClick();
        assertEquals(LoginUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void photoOpensThePreviewAndTheCartIconTheCart() {
        RecyclerView list = goods(true);
        RecyclerView photos = (RecyclerView) list.getChildAt(0).findViewById(R.id.spike_content_view);
        // Clicking the second photo opens the preview with both photos and the pager on index 1,
        // the photo that was clicked.
        photos.getChildAt(1).performClick();
        Intent preview = AppHost.nextStarted();
        assertEquals(OtherActivity.class.getName(), preview.getComponent().getClassName());
        Activity shown = AppHost.launch(preview);
        ViewPager pager = (ViewPager) shown.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ((Activity) list.getContext()).findViewById(R.id.comn_title_right).performClick();
        assertEquals(CartRUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
