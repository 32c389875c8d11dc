package com.jallador;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells the ride screens what the engine hears about a carpooler's ride: a change, a notice, a
 * live-state change, a rating, a new message. Screens register per carpooler id.
 */
public class RideNotifier {
    public interface Listener {
        default boolean shouldHandle(String event) {
            return false;
        }

        default void onRideChanged() {
        }

        default void onNotice(String notice) {
        }

        default void onLiveChanged(boolean live) {
        }

        default void onRideStateChanged(boolean withRider) {
        }

        default void onRideRated() {
        }

        default void onMessageReceived(String message) {
        }
    }

    private static RideNotifier instance;
    private final Map<Long, List<Listener>> listeners = new HashMap<>();

    /** The notifier; made on first use when create is true, else null until then. */
    public static synchronized RideNotifier getInstance(boolean create) {
        if (instance == null && create) {
            instance = new RideNotifier();
        }
        return instance;
    }

    public synchronized void register(long userId, Listener listener) {
        if (!listeners.containsKey(userId)) {
            listeners.put(userId, new ArrayList<Listener>());
        }
        if (!listeners.get(userId).contains(listener)) {
            listeners.get(userId).add(listener);
        }
    }

    /** Removes the listener from every carpooler id it was registered for. */
    public synchronized void unregister(Listener listener) {
        for (List<Listener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    private synchronized List<Listener> of(long userId) {
        List<Listener> list = listeners.get(userId);
        return list == null ? new ArrayList<Listener>() : new ArrayList<>(list);
    }

    public void notifyMessage(long userId, String message) {
        for (Listener listener : of(userId)) {
            listener.onMessageReceived(message);
        }
    }

    public void notifyRideChanged(long userId, boolean withRider) {
        for (Listener listener : of(userId)) {
            listener.onRideChanged();
            listener.onRideStateChanged(withRider);
        }
    }

    public void notifyRated(long userId) {
        for (Listener listener : of(userId)) {
            listener.onRideRated();
        }
    }
}
