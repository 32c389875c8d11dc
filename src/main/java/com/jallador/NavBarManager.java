package com.jallador;

import com.jallador.android_auto.AndroidAutoNotifier;
import com.jallador.engine.EnginePlaces;
import com.jallador.engine.NativeEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The navigation bar's state as the engine sends it on each route change: navigating or not, time
 * and distance left, arrival time, the next instruction (with its roundabout exit) and its street. Listeners hear each change
 * on the UI thread; the car's turn notification (AndroidAutoNotifier) is fed the same state.
 */
public class NavBarManager {
    public interface NavigationUpdateListener {
        void onNavigatingChanged(boolean isNavigating);

        void onTimeLeftChanged(String time, String timeUnit, int etaColor);

        void onEtaChanged(String arrival);

        void onDistanceLeftChanged(String distance, String distanceUnit, int distanceColor);

        void onInstructionChanged(int roadSignType);

        void onStreetChanged(String roadSignText);

        void onNextInstructionChanged(int icon);

        void onInstructionDistanceChanged(String instruction, String unit, int distType);

        void onRoundaboutExitChanged(int exit);

        void onNavigationActiveChanged(boolean active);

        void onMessageChanged(String text);
    }

    /** The engine's instruction id for arriving. */
    static final int INSTRUCTION_ARRIVE = 16;

    private final List<NavigationUpdateListener> listeners = new ArrayList<>();
    private AndroidAutoNotifier notifier;
    private boolean navigating;
    private int seconds;
    private int meters;
    private String street = "";
    private int instruction;
    private int exit;

    public void addNavigationUpdateListener(NavigationUpdateListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeNavigationUpdateListener(NavigationUpdateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** The car's turn notification, fed with the navigation state. */
    public synchronized AndroidAutoNotifier getAndroidAutoNotificationManager() {
        if (notifier == null) {
            notifier = new AndroidAutoNotifier(AppService.getAppContext());
        }
        return notifier;
    }

    /** The engine changed the route (new destination, other route, or none): everyone hears it. */
    public void onRouteChanged() {
        EnginePlaces engine = NativeEngine.get().places;
        EnginePlaces.Place destination = engine.getDestination();
        navigating = destination != null;
        if (navigating) {
            int[] route = engine.routes()[engine.getSelectedRoute()];
            meters = route[0];
            seconds = route[1];
            street = destination.address;
            instruction = destination.turn[0];
            exit = destination.turn[1];
        }
        AppService.post(new Runnable() {
            @Override
            public void run() {
                List<NavigationUpdateListener> targets;
                synchronized (listeners) {
                    targets = new ArrayList<>(listeners);
                }
                for (NavigationUpdateListener listener : targets) {
                    restoreForListener(listener);
                }
                feedNotifier();
            }
        });
    }

    /** Tells the listener the whole current state. */
    public void restoreForListener(NavigationUpdateListener listener) {
        listener.onNavigatingChanged(navigating);
        listener.onNavigationActiveChanged(navigating);
        if (!navigating) {
            return;
        }
        listener.onTimeLeftChanged(String.valueOf(minutes()), "min", 0);
        listener.onEtaChanged("ETA " + arrival());
        listener.onDistanceLeftChanged(kilometers(), "km", 0);
        listener.onInstructionChanged(instruction);
        listener.onRoundaboutExitChanged(exit);
        listener.onStreetChanged(street);
        listener.onNextInstructionChanged(INSTRUCTION_ARRIVE);
        listener.onInstructionDistanceChanged(kilometers(), "km", 0);
    }

    private void feedNotifier() {
        AndroidAutoNotifier turns = getAndroidAutoNotificationManager();
        turns.setNavigationActive(navigating);
        if (navigating) {
            turns.setTurnInstructionId(instruction);
            turns.setExitNumber(exit);
            turns.setStreetName(street);
            turns.setRemainingDistance(kilometers(), "km", meters, true, meters);
            turns.setEtaText(arrival());
            turns.setEtaMinutes(minutes());
        }
    }

    private int minutes() {
        return (seconds + 59) / 60;
    }

    private String kilometers() {
        return String.format(Locale.US, "%.1f", meters / 1000.0);
    }

    private String arrival() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(System.currentTimeMillis() + seconds * 1000L));
    }
}
