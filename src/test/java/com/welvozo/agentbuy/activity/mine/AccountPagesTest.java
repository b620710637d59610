/*
 * Checks the account settings pages under Robolectric, with user 1 signed in before each test.
 * Each test opens a page by class, drives its buttons and dialogs, and asserts the toast, the next
 * started activity, the cached user in UserTools and the server's users row, so a change must
 * reach both the device and the store. The head test also plays both activity results, the album
 * pick and the crop, by hand.
 */
package com.welvozo.agentbuy.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.welvozo.agentbuy.AppHost;
import com.welvozo.agentbuy.ServerTest;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.mine.accountset.MineAccountSetUI;
import com.welvozo.agentbuy.activity.mine.accountset.MineForward;
import com.welvozo.agentbuy.activity.store.StoreAddressManageLUI;
import com.welvozo.comn.tools.UserTools;
import com.welvozo.login.LoginUI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account settings and the pages it opens: head, nickname, forwarding; and the recharge card. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        // Signing in here only sets up the session; no page is launched, so each test opens its
        // own.
        AppHost.signIn("13800000001", "123456");
    }

    /**
     * The first users row is the signed-in account; optJSONObject gives null if the table is
     * empty.
     */
    private JSONObject serverUser() {
        return server.store().table("users").optJSONObject(0);
    }

    private static Activity open(Class<?> page) {
        return AppHost.launch(new Intent().setClassName("com.welvozo.agentbuy", page.getName()));
    }

    /**
     * Clicks an item of the latest AlertDialog's list, passing the index as both position and id,
     * with a null view.
     */
    private static void pick(int index) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().performItemClick(null, index, index);
    }

    @Test
    public void settingsSwitchRemarksOpenAddressesAndLogOut() {
        Activity set = open(MineAccountSetUI.class);
        set.findViewById(R.id.remarks).performClick();
        // The toggle is confirmed on the cached user first and then on the server row, so the
        // check waits for the save to finish.
        AppHost.until(() -> UserTools.getInstance().getUser().getRemarkOnOff());
        assertTrue(serverUser().optBoolean("remarkOnOff"));
        set.findViewById(R.id.userAddress).performClick();
        assertEquals(StoreAddressManageLUI.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // Only the positive button logs out; afterwards the login page must start and isLogin must
        // be false.
        set.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginUI.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
        assertFalse(UserTools.getInstance().isLogin());
    }

    @Test
    public void nicknameMustBeOneToTenCharacters() {
        Activity nick = open(MineNickUI.class);
        EditText name = (EditText) nick.findViewById(R.id.userName);
        // Empty text is refused with a toast and nothing is saved; the three-character name passes
        // the 1–10 rule and must reach both the cached user and nick_name on the server.
        name.setText("");
        nick.findViewById(R.id.comn_title_right).performClick();
        assertEquals("昵称长度在1-10个字符之内", ShadowToast.getTextOfLatestToast());
        name.setText("新名字");
        nick.findViewById(R.id.comn_title_right).performClick();
        AppHost.until(() -> "新名字".equals(UserTools.getInstance().getUser().getNickName()));
        assertEquals("新名字", serverUser().optString("nick_name"));
    }

    @Test
    public void forwardingRefusesANegativeMarkupAndSavesTheChoice() {
        Activity forward = open(MineForward.class);
        EditText amount = (EditText) forward.findViewById(R.id.markupMoney);
        // Validation runs in order, a negative amount and then an eleven-digit amount, and each
        // stops the save with its own toast.
        amount.setText("-3");
        forward.findViewById(R.id.comn_title_right).performClick();
        assertEquals("加价金额不能为负数", ShadowToast.getTextOfLatestToast());
        amount.setText("99999999999");
        forward.findViewById(R.id.comn_title_right).performClick();
        assertEquals("请输入正确的加价金额", ShadowToast.getTextOfLatestToast());
        // After markup option 3 is picked, an empty amount is refused; size option 1 with amount 8
        // then saves stockoutTranspond and transpondPrice 8 on the server and in the cached user.
        forward.findViewById(R.id.markupContent).performClick();
        pick(3);
        amount.setText("");
        forward.findViewById(R.id.comn_title_right).performClick();
        assertEquals("请输入加价金额", ShadowToast.getTextOfLatestToast());
        forward.findViewById(R.id.sizeContent).performClick();
        pick(1);
        amount.setText("8");
        forward.findViewById(R.id.comn_title_right).performClick();
        AppHost.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(serverUser().optBoolean("stockoutTranspond"));
        assertEquals(8, serverUser().optInt("transpondPrice"));
        assertEquals(8, UserTools.getInstance().getUser().getTranspondPrice());
    }

    @Test
    public void rechargeCardNeedsAPasswordAndWorksOnce() throws Exception {
        Activity recharge = open(MineScoreRecharge.class);
        recharge.findViewById(R.id.id_go).performClick();
        // An empty password is refused before any request; the second card is reported as used,
        // and the first one succeeds, closes the page and sets the server score to 100.
        assertEquals("请填写充值卡密码", ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.id_cart)).setText("8888-0002");
        recharge.findViewById(R.id.id_go).performClick();
        AppHost.until(() -> "该卡已使用".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) recharge.findViewById(R.id.id_cart)).setText("8888-0001");
        recharge.findViewById(R.id.id_go).performClick();
        AppHost.until(recharge::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals(100, serverUser().optInt("score"));
    }

    @Test
    public void headPictureFromTheAlbumIsCroppedAndUploaded() throws Exception {
        Activity head = open(MineHeadUI.class);
        // Writes a 40×40 PNG to external storage for the pick result to point at.
        File album = new File(Environment.getExternalStorageDirectory(), "album.png");
        try (FileOutputStream out = new FileOutputStream(album)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((MineHeadUI) head).openImage(null);
        Intent pick = AppHost.nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the album file from the pick must start a crop intent; its EXTRA_OUTPUT gives
        // the path the test fills next.
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        Intent crop = AppHost.nextStarted();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cropped = new File(output.getPath());
        // mkdirs comes first because FileOutputStream fails when the parent directory is missing.
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(610, 610, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(head).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The crop result leads to the upload; the cached head URL must match the server's
        // photoUrl, which holds /files/head-1- once uploaded.
        AppHost.until(() -> UserTools.getInstance().getUser().getHead().contains("/files/head-1-"));
        assertEquals(serverUser().optString("photoUrl"), UserTools.getInstance().getUser().getHead());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) head.findViewById(R.id.comn_title)).getText().length() > 0);
    }
}
