/*
 * A singleton that turns the engine's "inbox" records into InboxMessage objects and pushes them to
 * its listeners. Requests, deletions and read marks are posted with NativeManager.Post. After each
 * one, notifyListeners rebuilds the whole array and posts the callback through AppService.post.
 * The badge is kept in the user value "inboxBadge", apart from the unread count worked out from
 * the records.
 */
package com.jallador.inbox;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.engine.NativeEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The engine's inbox: the user's messages from the servers, their unread count (the badge), and
 * deleting and reading them. Listeners hear the inbox after every change.
 */
public class InboxNativeManager {
    public interface InboxDataListener {
        /**
         * unreadCount counts records whose "unread" is "yes", and friendsCount comes from the user
         * value "friendRequests". In the shown code, more is always false.
         */
        void onInboxChanged(InboxMessage[] messages, int unreadCount, int friendsCount, boolean more);
    }

    private static InboxNativeManager instance;
    /**
     * Notification loops over a copy of this list, so a listener may remove itself during its own
     * callback.
     */
    private final List<InboxDataListener> listeners = new ArrayList<>();

    public static synchronized InboxNativeManager getInstance() {
        if (instance == null) {
            instance = new InboxNativeManager();
        }
        return instance;
    }

    public void addDataListener(InboxDataListener listener) {
        listeners.add(listener);
    }

    public void removeDataListener(InboxDataListener listener) {
        listeners.remove(listener);
    }

    /** Asks for the messages; the listeners hear them. */
    public void requestMessages() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                notifyListeners();
            }
        });
    }

    public void deleteMessages(final List<String> ids) {
        // Deleting and marking read share one scan, chosen by the delete flag.
        change(ids, true);
    }

    public void markAsRead(final List<String> ids) {
        change(ids, false);
    }

    /**
     * Both paths scan every record and act only on those whose "id" is in ids. With an empty list
     * nothing changes, but the listeners still hear the inbox.
     */
    private void change(final List<String> ids, final boolean delete) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                for (Map<String, String> record : NativeEngine.get().getRecords("inbox")) {
                    if (ids.contains(record.get("id"))) {
                        if (delete) {
                            NativeEngine.get().removeRecord("inbox", record);
                        } else {
                            // Marks the message read by setting "unread" to "no" in the record
                            // map. notifyListeners treats any value other than "yes" as read.
                            record.put("unread", "no");
                        }
                    }
                }
                notifyListeners();
            }
        });
    }

    /** The badge counts the messages the user has not seen yet; seeing the inbox clears it. */
    public void resetInboxBadge() {
        NativeEngine.get().setUser("inboxBadge", "0");
    }

    public int getBadge() {
        String badge = NativeEngine.get().getUser("inboxBadge");
        // An empty value means no badge yet and gives 0. Any other value must be a decimal int, or
        // parseInt throws.
        return badge.isEmpty() ? 0 : Integer.parseInt(badge);
    }

    private void notifyListeners() {
        List<Map<String, String>> records = NativeEngine.get().getRecords("inbox");
        final InboxMessage[] messages = new InboxMessage[records.size()];
        int unread = 0;
        for (int i = 0; i < messages.length; i++) {
            Map<String, String> record = records.get(i);
            messages[i] = new InboxMessage();
            messages[i].id = record.get("id");
            messages[i].from = record.get("from");
            messages[i].title = record.get("title");
            messages[i].unread = "yes".equals(record.get("unread"));
            // For example, three records with unread "yes", "no" and "yes" give unreadCount 2.
            unread += messages[i].unread ? 1 : 0;
        }
        final int unreadCount = unread;
        // Read before the post, so every listener gets the same snapshot. An empty value gives 0
        // friends.
        final String friends = NativeEngine.get().getUser("friendRequests");
        AppService.post(new Runnable() {
            @Override
            public void run() {
                for (InboxDataListener listener : new ArrayList<>(listeners)) {
                    listener.onInboxChanged(messages, unreadCount, friends.isEmpty() ? 0 : Integer.parseInt(friends), false);
                }
            }
        });
    }
}
