// Stand-in for the Tencent TUIKit UI library (built on the IM cloud, not served here): the signed-in user's conversation list, newest first, over the on-device conversation store.
package com.tencent.qcloud.uikit.business.session.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationStore;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Lists the signed-in user's conversations from the on-device TIMConversationStore rather than
 * loading them from the IM cloud as TUIKit does. Every row is rebuilt on attach, when the panel
 * becomes visible, and whenever the store reports a change for that user. Each row shows only the
 * title, the last message text, and a time formatted as HH:mm for today and MM-dd otherwise. In
 * this stub every session has isGroup false, and the face URL is set on SessionInfo but never
 * drawn.
 */
public class SessionPanel extends LinearLayout {
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int HINT_COLOR = Color.parseColor("#999999");

    private ListView sessionList;
    private final SessionAdapter adapter = new SessionAdapter();
    private SessionClickListener sessionClickListener;

    private final TIMConversationStore.Listener storeListener = new TIMConversationStore.Listener() {
        @Override
        public void onConversationChanged(String owner, String peer) {
            if (owner.equals(TIMManager.getInstance().getLoginUser())) {
                refreshOnMainThread();
            }
        }
    };

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public SessionPanel(Context context) {
        this(context, null);
    }

    public SessionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /** Builds the list (once) and shows the signed-in user's conversations. */
    public void initDefault() {
        if (sessionList == null) {
            Context context = getContext();
            sessionList = new ListView(context);
            sessionList.setBackgroundColor(Color.WHITE);
            sessionList.setAdapter(adapter);
            sessionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (sessionClickListener != null) {
                        sessionClickListener.onSessionClick(adapter.getItem(position));
                    }
                }
            });
            addView(sessionList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

            TextView emptyView = new TextView(context);
            emptyView.setText("\u6682\u65e0\u4f1a\u8bdd"); // "暂无会话"
            emptyView.setTextColor(HINT_COLOR);
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            emptyView.setGravity(Gravity.CENTER);
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            sessionList.setEmptyView(emptyView);
        }
        refresh();
    }

    /** Called with the row's session when a row is tapped. */
    public void setSessionClick(SessionClickListener listener) {
        this.sessionClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TIMConversationStore.getInstance().addListener(storeListener);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        TIMConversationStore.getInstance().removeListener(storeListener);
        removeCallbacks(refreshRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            refresh(); // back on screen, maybe with another user signed in
        }
    }

    private void refreshOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refresh();
        } else {
            removeCallbacks(refreshRunnable);
            post(refreshRunnable);
        }
    }

    private void refresh() {
        if (sessionList == null) {
            return;
        }
        String self = TIMManager.getInstance().getLoginUser();
        List<SessionInfo> sessions = new ArrayList<>();
        if (!self.isEmpty()) {
            for (TIMConversationStore.Conversation c : TIMConversationStore.getInstance().getConversations(self)) {
                sessions.add(toSessionInfo(c));
            }
        }
        adapter.setSessions(sessions);
    }

    private static SessionInfo toSessionInfo(TIMConversationStore.Conversation c) {
        SessionInfo info = new SessionInfo();
        String peer = c.getPeer();
        info.setPeer(peer);
        String title = c.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = C2CChatManager.getInstance().getChatName(peer);
        }
        info.setTitle(title);
        info.setGroup(false);
        TIMUserProfile profile = TIMFriendshipManager.getInstance().getKnownProfile(peer);
        String face = profile == null ? null : profile.getFaceUrl();
        info.setIconUrl(TextUtils.isEmpty(face) || "null".equals(face) ? null : face);
        info.setLastMessage(c.getLastMessage() == null ? "" : c.getLastMessage().getText());
        info.setLastMessageTime(c.getTime());
        return info;
    }

    private static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.getDefault()).format(then.getTime());
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private final class SessionAdapter extends BaseAdapter {
        private List<SessionInfo> sessions = new ArrayList<>();

        void setSessions(List<SessionInfo> sessions) {
            this.sessions = sessions;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public SessionInfo getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row;
            if (convertView != null && convertView.getTag() instanceof Row) {
                row = (Row) convertView.getTag();
            } else {
                row = new Row(parent.getContext());
            }
            SessionInfo info = getItem(position);
            row.title.setText(info.getTitle());
            row.time.setText(formatTime(info.getLastMessageTime()));
            row.message.setText(info.getLastMessage());
            return row.root;
        }
    }

    private final class Row {
        final LinearLayout root;
        final TextView title;
        final TextView time;
        final TextView message;

        Row(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(dp(16), dp(10), dp(16), dp(10));
            root.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            root.setTag(this);

            LinearLayout top = new LinearLayout(context);
            top.setOrientation(HORIZONTAL);
            top.setGravity(Gravity.CENTER_VERTICAL);
            title = new TextView(context);
            title.setTextColor(TEXT_COLOR);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            top.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            time = new TextView(context);
            time.setTextColor(HINT_COLOR);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            top.addView(time, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            root.addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            message = new TextView(context);
            message.setTextColor(HINT_COLOR);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            message.setSingleLine(true);
            message.setEllipsize(TextUtils.TruncateAt.END);
            LayoutParams messageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            messageParams.topMargin = dp(4);
            root.addView(message, messageParams);
        }
    }
}
