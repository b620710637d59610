/*
 * Builds a one-to-one chat screen from the fragment's arguments. It reads the peer id and the
 * peer's icon URL from the argument bundle, inflates the layout and sets up the chat panel. The
 * panel gets both avatars before initDefault and the chat id after it. The title bar's back button
 * finishes the hosting activity.
 */
package com.tencent.qcloud.uikit.fm.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvozo.comn.tools.UserTools;
import com.tencent.qcloud.uikit.R;
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel;
import com.tencent.qcloud.uikit.common.BaseFragment;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

/**
 * 默认聊天界面
 */
public class ImChatPersonalFM extends BaseFragment {

    private C2CChatPanel chatPanel;
    private View mBaseView;
    private PageTitleBar chatTitleBar;
    private String chatId;
    private String chatOtherIconUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, and it is stored before
        // initView runs, because initView looks up the panel through mBaseView.
        mBaseView = inflater.inflate(R.layout.im_fm_chat_personal, container, false);
        Bundle bundle = getArguments();
        // These keys match the extras that ImChatUI.startC2CChat puts on its intent, since
        // ImChatUI passes those extras unchanged as this fragment's arguments.
        chatId = bundle.getString("INTENT_DATA");
        chatOtherIconUrl = bundle.getString("chatOtherIconUrl");
        initView();
        return mBaseView;
    }

    private void initView() {
        chatPanel = mBaseView.findViewById(R.id.chat_panel);
        // The peer's icon goes first and the signed-in user's head image second.
        chatPanel.setIcons(chatOtherIconUrl, UserTools.getInstance().getUser().getHead());
        chatPanel.initDefault();

        chatPanel.setBaseChatId(chatId);
        chatTitleBar = chatPanel.getTitleBar();
        chatTitleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity, and ImChatUI.finish then calls
                // destroyC2CChat.
                getActivity().finish();
            }
        });
    }
}
