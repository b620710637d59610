// Stand-in for the Tencent TUIKit UI library (built on the IM cloud, not served here): a one-to-one chat panel (title bar, messages, input and send button) over the on-device conversation store.
package com.tencent.qcloud.uikit.business.chat.c2c.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMConversationStore;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the signed-in user's one-to-one conversation with one peer, read from the on-device
 * TIMConversationStore rather than from the IM cloud that TUIKit uses. setBaseChatId picks the
 * peer and marks it as the current chat in C2CChatManager. The store listener, together with
 * attach and detach, keeps the list refreshed on the main thread. Send appends the text to the
 * store. In this stub setIcons ignores both face URLs, so no faces are drawn. Nothing is shown
 * until initDefault has built the views.
 */
public class C2CChatPanel extends LinearLayout {
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int SELF_BUBBLE = Color.parseColor("#FDE3E1");
    private static final int PEER_BUBBLE = Color.parseColor("#EEEEEE");

    private PageTitleBar titleBar;
    private ListView messageList;
    private EditText input;
    private Button sendButton;
    private final MessageAdapter adapter = new MessageAdapter();

    private String peer;

    private final TIMConversationStore.Listener storeListener = new TIMConversationStore.Listener() {
        @Override
        public void onConversationChanged(String owner, String changedPeer) {
            if (changedPeer != null && changedPeer.equals(peer)
                    && owner.equals(TIMManager.getInstance().getLoginUser())) {
                refreshOnMainThread();
            }
        }
    };

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshMessages();
        }
    };

    public C2CChatPanel(Context context) {
        this(context, null);
    }

    public C2CChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /** Builds the title bar, message list, input and send button (once). */
    public void initDefault() {
        if (titleBar != null) {
            return;
        }
        Context context = getContext();

        titleBar = new PageTitleBar(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        messageList = new ListView(context);
        messageList.setDivider(null);
        messageList.setBackgroundColor(Color.WHITE);
        messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messageList.setStackFromBottom(true);
        messageList.setPadding(0, dp(4), 0, dp(4));
        messageList.setClipToPadding(false);
        messageList.setAdapter(adapter);
        addView(messageList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(HORIZONTAL);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        inputBar.setBackgroundColor(Color.parseColor("#F7F7F7"));
        inputBar.setPadding(dp(8), dp(6), dp(8), dp(6));

        input = new EditText(context);
        input.setTextColor(TEXT_COLOR);
        input.setHint("\u8f93\u5165\u6d88\u606f"); // "输入消息"
        input.setMaxLines(4);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        inputBar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        sendButton = new Button(context);
        sendButton.setText("\u53d1\u9001"); // "发送"
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInput();
            }
        });
        LayoutParams sendParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sendParams.leftMargin = dp(8);
        inputBar.addView(sendButton, sendParams);

        addView(inputBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        showPeer();
    }

    /** Opens the signed-in user's conversation with the peer: title, stored messages, sending. */
    public void setBaseChatId(String peer) {
        this.peer = peer;
        C2CChatManager.getInstance().setCurrentChat(peer);
        showPeer();
    }

    /** Face URLs of the peer and of the signed-in user: this panel draws no faces. */
    public void setIcons(String peerIcon, String selfIcon) {
    }

    /** The title bar, or null before {@link #initDefault()}. */
    public PageTitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TIMConversationStore.getInstance().addListener(storeListener);
        refreshMessages();
    }

    @Override
    protected void onDetachedFromWindow() {
        TIMConversationStore.getInstance().removeListener(storeListener);
        removeCallbacks(refreshRunnable);
        super.onDetachedFromWindow();
    }

    private void showPeer() {
        if (titleBar == null) {
            return;
        }
        titleBar.setTitle(peer == null ? "" : C2CChatManager.getInstance().getChatName(peer));
        refreshMessages();
    }

    private void sendInput() {
        String text = input.getText().toString();
        if (text.trim().isEmpty() || peer == null || peer.isEmpty()) {
            return;
        }
        String self = TIMManager.getInstance().getLoginUser();
        if (self.isEmpty()) {
            Toast.makeText(getContext(), "\u672a\u767b\u5f55\uff0c\u65e0\u6cd5\u53d1\u9001", Toast.LENGTH_SHORT).show(); // "未登录，无法发送"
            return;
        }
        TIMConversationStore.getInstance().sendText(self, peer, text);
        input.setText("");
        refreshMessages();
    }

    private void refreshOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshMessages();
        } else {
            removeCallbacks(refreshRunnable);
            post(refreshRunnable);
        }
    }

    private void refreshMessages() {
        if (messageList == null) {
            return;
        }
        String self = TIMManager.getInstance().getLoginUser();
        List<TIMConversationStore.Message> messages = (peer == null || self.isEmpty())
                ? new ArrayList<TIMConversationStore.Message>()
                : TIMConversationStore.getInstance().getMessages(self, peer);
        adapter.setMessages(self, messages);
        if (!messages.isEmpty()) {
            messageList.setSelection(messages.size() - 1);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private final class MessageAdapter extends BaseAdapter {
        private List<TIMConversationStore.Message> messages = new ArrayList<>();
        private String self = "";

        void setMessages(String self, List<TIMConversationStore.Message> messages) {
            this.self = self;
            this.messages = messages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public TIMConversationStore.Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            TextView bubble;
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
                bubble = (TextView) row.getChildAt(0);
            } else {
                Context context = parent.getContext();
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                row.setPadding(dp(12), dp(4), dp(12), dp(4));
                row.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                bubble = new TextView(context);
                bubble.setTextColor(TEXT_COLOR);
                bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                bubble.setPadding(dp(10), dp(8), dp(10), dp(8));
                bubble.setMaxWidth(dp(260));
                row.addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            TIMConversationStore.Message message = getItem(position);
            boolean own = message.getSender().equals(self);
            row.setGravity(own ? Gravity.END : Gravity.START);
            GradientDrawable background = new GradientDrawable();
            background.setColor(own ? SELF_BUBBLE : PEER_BUBBLE);
            background.setCornerRadius(dp(6));
            bubble.setBackground(background);
            bubble.setText(message.getText());
            return row;
        }
    }
}
