/*
 * Shows the message center with the session list, reachable through the ARouter path. On creation,
 * an optional "peer" extra opens a two-button dialog. Confirming it registers a C2CChatInfo with
 * C2CChatManager, then dispatches a "start_chat" request to the session model through
 * UIKitRequestDispatcher. Tapping a session opens ImChatUI as a group or one-to-one chat,
 * depending on the session's group flag.
 */
package com.tencent.qcloud.uikit.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.Util;
import com.hzh.frame.widget.xdialog.XDialog2Button;
import com.tencent.qcloud.uikit.R;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatInfo;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.view.SessionPanel;
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener;
import com.tencent.qcloud.uikit.operation.message.UIKitRequest;
import com.tencent.qcloud.uikit.operation.message.UIKitRequestDispatcher;

/**
 * 消息中心，会话列表都可以在这里
 */
@Route(path = "/im/ImSessionUI")
public class ImMessageCenterUI extends BaseUI implements SessionClickListener {

    private SessionPanel sessionPanel;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.im_ui_message_center);
        getTitleView().setContent("消息中心");
        initView();
        // The peer extra is optional, and the dialog only appears when it is non-empty.
        String peer = getIntent().getStringExtra("peer");
        if (!Util.isEmpty(peer))
            sendMessage(peer);
    }


    /**
     * peer is final so the anonymous callback can read it. Cancel only dismisses the dialog and
     * registers nothing.
     */
    public void sendMessage(final String peer) {
        XDialog2Button dialog = new XDialog2Button(this);
        dialog.setMsg("发起与'" + peer + "'的会话")
                .setCallback(new XDialog2Button.XDialog2ButtonCallBack() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void confirm() {
                        C2CChatInfo chatInfo = new C2CChatInfo();
                        // The peer id serves as both the peer and the display name.
                        chatInfo.setPeer(peer);
                        chatInfo.setChatName(peer);
                        //将聊天对象加入聊天管理器
                        C2CChatManager.getInstance().addChatInfo(chatInfo);

                        //通过会话模块发起聊天
                        SessionInfo sessionInfo = new SessionInfo();
                        // The session's title is also the peer id, matching the chat name set
                        // above.
                        sessionInfo.setPeer(chatInfo.getPeer());
                        sessionInfo.setTitle(chatInfo.getPeer());
                        UIKitRequest request = new UIKitRequest();
                        // The request is addressed by the model "model_session" and the action
                        // "start_chat", and it carries the SessionInfo as its payload.
                        request.setModel("model_session");
                        request.setAction("start_chat");
                        request.setRequest(sessionInfo);
                        UIKitRequestDispatcher.getInstance().dispatchRequest(request);
                    }
                }).show();
    }

    private void initView() {
        sessionPanel = (SessionPanel) findViewById(R.id.session_panel);
        // The panel gets its default setup before the click listener is attached.
        sessionPanel.initDefault();
        sessionPanel.setSessionClick(this);
    }


    @Override
    public void onSessionClick(SessionInfo info) {
        // Group sessions pass only the peer id. One-to-one sessions also pass title and icon, and
        // an empty title falls back to the peer id inside startC2CChat.
        if (info.isGroup()) {
            ImChatUI.startGroupChat(this, info.getPeer());
        } else {
            ImChatUI.startC2CChat(this, info.getPeer(), info.getTitle(), info.getIconUrl());
        }
    }
}
