// Stand-in for the Tencent TUIKit UI library (built on the IM cloud, not served here): routes requests to modules; the session module's "start_chat" starts a conversation on this device.
package com.tencent.qcloud.uikit.operation.message;

import com.tencent.imsdk.TIMConversationStore;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatInfo;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;

public class UIKitRequestDispatcher {
    public static final String MODEL_SESSION = "model_session";
    public static final String ACTION_START_CHAT = "start_chat";

    private static final UIKitRequestDispatcher instance = new UIKitRequestDispatcher();

    public static UIKitRequestDispatcher getInstance() {
        return instance;
    }

    /**
     * For model "model_session" and action "start_chat" with a SessionInfo or C2CChatInfo, creates
     * (or moves to the top) the signed-in user's conversation with its peer, so it shows in the
     * conversation list. Opens no screen. Anything else, or nobody signed in, does nothing.
     */
    public void dispatchRequest(UIKitRequest request) {
        if (request == null || !MODEL_SESSION.equals(request.getModel())
                || !ACTION_START_CHAT.equals(request.getAction())) {
            return;
        }
        String peer;
        String title;
        Object payload = request.getRequest();
        if (payload instanceof SessionInfo) {
            peer = ((SessionInfo) payload).getPeer();
            title = ((SessionInfo) payload).getTitle();
        } else if (payload instanceof C2CChatInfo) {
            peer = ((C2CChatInfo) payload).getPeer();
            title = ((C2CChatInfo) payload).getChatName();
        } else {
            return;
        }
        // Does nothing without a signed-in user or a peer.
        TIMConversationStore.getInstance().startConversation(TIMManager.getInstance().getLoginUser(), peer, title);
    }
}
