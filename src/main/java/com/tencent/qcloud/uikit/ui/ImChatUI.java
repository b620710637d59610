/*
 * Hosts the chat screen in an activity. Its static starters put the peer or group id, a group
 * flag, a title and an icon URL into intent extras. onCreateBase sets the title from "chatTitle"
 * and passes the whole extras bundle as arguments to a new ImChatPersonalFM, whatever IS_GROUP
 * holds. On finish, the C2C chat state in C2CChatManager is torn down.
 */
package com.tencent.qcloud.uikit.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.Util;
import com.tencent.qcloud.uikit.R;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.common.BaseFragment;
import com.tencent.qcloud.uikit.fm.chat.ImChatPersonalFM;

/**
 * 聊天界面
 */
public class ImChatUI extends BaseUI {


    /**
     * The fragment is kept so that finish can check its type.
     */
    BaseFragment mCurrentFragment = null;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.im_ui_chat);
        getTitleView().setContent(getIntent().getStringExtra("chatTitle"));
        Bundle bundle = getIntent().getExtras();

        mCurrentFragment = new ImChatPersonalFM();
        if (mCurrentFragment != null) {
            mCurrentFragment.setArguments(bundle);
            // commitAllowingStateLoss does not throw if the activity state was already saved, but
            // the replace may then be lost on restore.
            getFragmentManager().beginTransaction()
                    .replace(R.id.empty_view, mCurrentFragment)
                    .commitAllowingStateLoss();
        }
    }

    public static void startC2CChat(Context context, String peer) {
        // For example, startC2CChat(ctx, "u1") passes title "" and icon null, so the title falls
        // back to "u1".
        startC2CChat(context, peer, "");
    }

    public static void startC2CChat(Context context, String peer, String title) {
        startC2CChat(context, peer, title, null);
    }

    public static void startC2CChat(Context context, String peer, String title, String iconUrl) {
        Intent intent = new Intent(context, ImChatUI.class);
        intent.putExtra("IS_GROUP", false);
        intent.putExtra("INTENT_DATA", peer);
        intent.putExtra("chatOtherIconUrl", iconUrl);
        // When Util.isEmpty reports the title empty, the peer id is used as the screen title.
        if (Util.isEmpty(title)) {
            intent.putExtra("chatTitle", peer);
        } else {
            intent.putExtra("chatTitle", title);
        }
        context.startActivity(intent);
    }


    /**
     * No title or icon extras are set, so the fragment's icon URL and the title read in
     * onCreateBase come back null.
     */
    public static void startGroupChat(Context context, String groupId) {
        Intent intent = new Intent(context, ImChatUI.class);
        intent.putExtra("IS_GROUP", true);
        intent.putExtra("INTENT_DATA", groupId);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // The chat state is destroyed only when an ImChatPersonalFM was created, which
        // onCreateBase does each time it runs.
        if (mCurrentFragment instanceof ImChatPersonalFM) {
            C2CChatManager.getInstance().destroyC2CChat();
        }
        super.finish();
    }
}
