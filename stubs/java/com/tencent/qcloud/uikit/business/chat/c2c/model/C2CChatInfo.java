// Stand-in for the Tencent TUIKit UI library (built on the IM cloud, not served here): the peer of a one-to-one chat and the name shown for it.
package com.tencent.qcloud.uikit.business.chat.c2c.model;

public class C2CChatInfo {
    private String peer;
    private String chatName;

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
