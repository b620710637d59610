// Stand-in for the Tencent IM SDK (its cloud and native code cannot be had here): the signed-in user and profile are kept on this device.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One-to-one conversations kept in memory for this process, in place of the IM cloud. They are
 * keyed by owner (the identifier that sees them) and then peer. A text sent by A to B is stored
 * in A's conversation with B and in B's conversation with A, so B sees it after signing in here.
 * Listeners hear about every change, on the thread that made it.
 */
public final class TIMConversationStore {

    /** One text message. */
    public static final class Message {
        private final String sender;
        private final String text;
        private final long time;

        Message(String sender, String text, long time) {
            this.sender = sender;
            this.text = text;
            this.time = time;
        }

        public String getSender() {
            return sender;
        }

        public String getText() {
            return text;
        }

        /** Milliseconds since the epoch. */
        public long getTime() {
            return time;
        }
    }

    /** A copy of one conversation's summary, as seen by its owner. */
    public static final class Conversation {
        private final String peer;
        private final String title;
        private final Message lastMessage;
        private final long time;
        private final long order;

        Conversation(String peer, String title, Message lastMessage, long time, long order) {
            this.peer = peer;
            this.title = title;
            this.lastMessage = lastMessage;
            this.time = time;
            this.order = order;
        }

        public String getPeer() {
            return peer;
        }

        /** The title given when the conversation was started, or "" if none. */
        public String getTitle() {
            return title;
        }

        /** The newest message, or null when none was sent yet. */
        public Message getLastMessage() {
            return lastMessage;
        }

        /** Time of the last message, or of the start when there is no message. */
        public long getTime() {
            return time;
        }
    }

    public interface Listener {
        /** The conversation of {@code owner} with {@code peer} was created or got a message. */
        void onConversationChanged(String owner, String peer);
    }

    private static final class Entry {
        String title = "";
        final List<Message> messages = new ArrayList<>();
        long time;
        long order;
    }

    private static final TIMConversationStore instance = new TIMConversationStore();

    private final Map<String, Map<String, Entry>> byOwner = new HashMap<>();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private long counter;

    public static TIMConversationStore getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Creates the owner's conversation with the peer if missing (keeping any messages) and moves
     * it to the top. A non-empty title replaces the stored one.
     */
    public void startConversation(String owner, String peer, String title) {
        if (isEmpty(owner) || isEmpty(peer)) {
            return;
        }
        synchronized (this) {
            Entry entry = entry(owner, peer);
            if (!isEmpty(title)) {
                entry.title = title;
            }
            entry.time = System.currentTimeMillis();
            entry.order = ++counter;
        }
        notifyChanged(owner, peer);
    }

    /**
     * Stores a text from sender to peer on both sides and returns it, or returns null when a
     * party is missing or the text is blank.
     */
    public Message sendText(String sender, String peer, String text) {
        if (isEmpty(sender) || isEmpty(peer) || text == null || text.trim().isEmpty()) {
            return null;
        }
        Message message;
        synchronized (this) {
            message = new Message(sender, text, System.currentTimeMillis());
            add(entry(sender, peer), message);
            if (!sender.equals(peer)) {
                add(entry(peer, sender), message);
            }
        }
        notifyChanged(sender, peer);
        if (!sender.equals(peer)) {
            notifyChanged(peer, sender);
        }
        return message;
    }

    /** The owner's messages with the peer, oldest first (a copy). */
    public synchronized List<Message> getMessages(String owner, String peer) {
        Map<String, Entry> conversations = byOwner.get(owner);
        Entry entry = conversations == null ? null : conversations.get(peer);
        return entry == null ? new ArrayList<Message>() : new ArrayList<>(entry.messages);
    }

    /** The owner's conversations, the most recently active first (copies). */
    public List<Conversation> getConversations(String owner) {
        List<Conversation> result = new ArrayList<>();
        synchronized (this) {
            Map<String, Entry> conversations = byOwner.get(owner);
            if (conversations != null) {
                for (Map.Entry<String, Entry> e : conversations.entrySet()) {
                    Entry entry = e.getValue();
                    Message last = entry.messages.isEmpty() ? null : entry.messages.get(entry.messages.size() - 1);
                    result.add(new Conversation(e.getKey(), entry.title, last, entry.time, entry.order));
                }
            }
        }
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.order, a.order);
            }
        });
        return result;
    }

    private Entry entry(String owner, String peer) {
        Map<String, Entry> conversations = byOwner.get(owner);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            byOwner.put(owner, conversations);
        }
        Entry entry = conversations.get(peer);
        if (entry == null) {
            entry = new Entry();
            conversations.put(peer, entry);
        }
        return entry;
    }

    private void add(Entry entry, Message message) {
        entry.messages.add(message);
        entry.time = message.getTime();
        entry.order = ++counter;
    }

    private void notifyChanged(String owner, String peer) {
        for (Listener listener : listeners) {
            listener.onConversationChanged(owner, peer);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
