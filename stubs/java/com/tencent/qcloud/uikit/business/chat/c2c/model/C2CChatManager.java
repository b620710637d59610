// Stand-in for the Tencent TUIKit UI library (built on the IM cloud, not served here): keeps the chat names added for peers and the one-to-one chat that is open.
package com.tencent.qcloud.uikit.business.chat.c2c.model;

import java.util.HashMap;
import java.util.Map;

public class C2CChatManager {
    private static final C2CChatManager instance = new C2CChatManager();

    private final Map<String, C2CChatInfo> chatInfos = new HashMap<>();
    private String currentPeer;

    public static C2CChatManager getInstance() {
        return instance;
    }

    /** Remembers the chat name for the info's peer (infos without a peer are ignored). */
    public synchronized void addChatInfo(C2CChatInfo info) {
        if (info == null || info.getPeer() == null || info.getPeer().isEmpty()) {
            return;
        }
        C2CChatInfo copy = new C2CChatInfo();
        copy.setPeer(info.getPeer());
        copy.setChatName(info.getChatName());
        chatInfos.put(copy.getPeer(), copy);
    }

    /** The name to show for the peer: the added chat name if not empty, else the peer id. */
    public synchronized String getChatName(String peer) {
        C2CChatInfo info = peer == null ? null : chatInfos.get(peer);
        if (info != null && info.getChatName() != null && !info.getChatName().isEmpty()) {
            return info.getChatName();
        }
        return peer == null ? "" : peer;
    }

    /** Whether a chat name was added for the peer. */
    public synchronized boolean hasChatName(String peer) {
        C2CChatInfo info = peer == null ? null : chatInfos.get(peer);
        return info != null && info.getChatName() != null && !info.getChatName().isEmpty();
    }

    /** Marks the chat with the peer as the open one (done by the chat panel). */
    public synchronized void setCurrentChat(String peer) {
        currentPeer = peer;
    }

    /** The peer of the open chat, or null. */
    public synchronized String getCurrentChat() {
        return currentPeer;
    }

    /** Ends the open chat; stored messages and added chat names stay. */
    public synchronized void destroyC2CChat() {
        currentPeer = null;
    }
}
