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
 * The Java side of the engine's navigation bar. The engine reports the navigation values here
 * (navigating, the next instruction and its distance, exit, street, ETA, remaining distance,
 * traffic side); the manager keeps the latest ones and hands each to the listeners in both of
 * the forms they listen in: the partner form (on...Updated), the transportation form
 * (on...Changed) and the car screen's form. On each route change (onRouteChanged) the engine sets
 * them from its route, on the UI thread, and feeds the car's turn notification the same state.
 */
public class NavBarManager {
    public interface NavigationUpdateListener {
        default void onNavigationStatusUpdated(boolean navigating) {
        }

        default void onInstructionUpdated(int instructionId) {
        }

        default void onInstructionDistanceUpdated(String distance, String unit, int meters) {
        }

        default void onInstructionExitUpdated(int exit) {
        }

        default void onStreetNameUpdated(String streetName) {
        }

        default void onTrafficSideUpdated(boolean leftTraffic) {
        }

        default void onNextTurnUpdated(String name, String units, int distance) {
        }

        default void onInstructionSignUpdated(String exitSign) {
        }

        default void onNextStreetUpdated(String nextStreetName) {
        }

        default void onEtaUpdated(String eta, String header, int minutes) {
        }

        default void onTimeLeftUpdated(int timeLeft) {
        }

        default void onNavigationVisibilityChanged(boolean isVisible) {
        }

        default void onEtaChanged(String eta, String header, int minutes) {
        }

        default void onDistanceTextChanged(String distance) {
        }

        default void onRemainingDistanceChanged(String distance, String unit, int meters) {
        }

        default void onInstructionChanged(int instruction) {
        }

        default void onRemainingDistanceTextChanged(String distance) {
        }

        default void onTimeToDestinationChanged(int seconds) {
        }

        default void onDistanceToTurnChanged(String distance, String unit, int meters) {
        }

        default void onRoundaboutExitChanged(int exitNumber) {
        }

        default void onLeftHandTrafficChanged(boolean isLeftHandTraffic) {
        }

        default void onStreetNameChanged(String streetName) {
        }

        default void onNavigatingChanged(boolean isNavigating) {
        }

        default void onNavigationActiveChanged(boolean active) {
        }

        default void onTimeLeftChanged(String time, String timeUnit, int etaColor) {
        }

        default void onEtaChanged(String arrival) {
        }

        default void onDistanceLeftChanged(String distance, String distanceUnit, int distanceColor) {
        }

        default void onInstructionDistanceChanged(String instruction, String unit, int distType) {
        }

        default void onStreetChanged(String roadSignText) {
        }

        default void onNextInstructionChanged(int icon) {
        }

        default void onMessageChanged(String text) {
        }
    }

    /** The engine's instruction id for arriving. */
    static final int INSTRUCTION_ARRIVE = 16;

    private final List<NavigationUpdateListener> listeners = new ArrayList<>();
    private boolean navigating;
    private int instruction;
    private String distance;
    private String distanceUnit;
    private int distanceMeters = -1;
    private int exit;
    private String streetName;
    private boolean leftHandTraffic;
    private String eta;
    private String etaHeader;
    private int etaMinutes = -1;
    private String remaining;
    private String remainingUnit;
    private int remainingMeters = -1;
    private String timeLeft;
    private String timeLeftUnit;
    private int nextInstruction;
    private AndroidAutoNotifier notifier;

    public void addNavigationUpdateListener(NavigationUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeNavigationUpdateListener(NavigationUpdateListener listener) {
        listeners.remove(listener);
    }

    private List<NavigationUpdateListener> listeners() {
        return new ArrayList<>(listeners);
    }

    public boolean isNavigating() {
        return navigating;
    }

    public void setNavigating(boolean value) {
        navigating = value;
        for (NavigationUpdateListener listener : listeners()) {
            listener.onNavigationStatusUpdated(value);
            listener.onNavigationVisibilityChanged(value);
            listener.onNavigatingChanged(value);
            listener.onNavigationActiveChanged(value);
        }
    }

    public void setInstruction(int value) {
        instruction = value;
        for (NavigationUpdateListener listener : listeners()) {
            listener.onInstructionUpdated(value);
            listener.onInstructionChanged(value);
        }
    }

    public void setDistanceToTurn(String text, String unit, int meters) {
        distance = text;
        distanceUnit = unit;
        distanceMeters = meters;
        for (NavigationUpdateListener listener : listeners()) {
            listener.onInstructionDistanceUpdated(text, unit, meters);
            listener.onDistanceToTurnChanged(text, unit, meters);
            listener.onInstructionDistanceChanged(text, unit, meters);
        }
    }

    public void setExit(int value) {
        exit = value;
        for (NavigationUpdateListener listener : listeners()) {
            listener.onInstructionExitUpdated(value);
            listener.onRoundaboutExitChanged(value);
        }
    }

    public void setStreetName(String value) {
        streetName = value;
        for (NavigationUpdateListener listener : listeners()) {
            listener.onStreetNameUpdated(value);
            listener.onStreetNameChanged(value);
            listener.onStreetChanged(value);
        }
    }

    public void setLeftHandTraffic(boolean value) {
        leftHandTraffic = value;
        for (NavigationUpdateListener listener : listeners()) {
            listener.onTrafficSideUpdated(value);
            listener.onLeftHandTrafficChanged(value);
        }
    }

    public void setEta(String text, String header, int minutes) {
        eta = text;
        etaHeader = header;
        etaMinutes = minutes;
        for (NavigationUpdateListener listener : listeners()) {
            listener.onEtaUpdated(text, header, minutes);
            listener.onEtaChanged(text, header, minutes);
            listener.onEtaChanged(text);
        }
    }

    public void setRemainingDistance(String text, String unit, int meters) {
        remaining = text;
        remainingUnit = unit;
        remainingMeters = meters;
        for (NavigationUpdateListener listener : listeners()) {
            listener.onRemainingDistanceChanged(text, unit, meters);
            listener.onDistanceLeftChanged(text, unit, 0);
        }
    }

    public void setTimeLeft(String time, String unit) {
        timeLeft = time;
        timeLeftUnit = unit;
        for (NavigationUpdateListener listener : listeners()) {
            listener.onTimeLeftChanged(time, unit, 0);
        }
    }

    public void setNextInstruction(int value) {
        nextInstruction = value;
        for (NavigationUpdateListener listener : listeners()) {
            listener.onNextInstructionChanged(value);
        }
    }

    /** Hands the latest values to the listeners again, as a newly joined listener needs them. */
    public void sendLatest() {
        setNavigating(navigating);
        if (!navigating) {
            return;
        }
        setInstruction(instruction);
        if (distanceMeters >= 0) {
            setDistanceToTurn(distance, distanceUnit, distanceMeters);
        }
        setExit(exit);
        setStreetName(streetName);
        setLeftHandTraffic(leftHandTraffic);
        if (etaMinutes >= 0) {
            setEta(eta, etaHeader, etaMinutes);
        }
        if (remainingMeters >= 0) {
            setRemainingDistance(remaining, remainingUnit, remainingMeters);
        }
        if (timeLeft != null) {
            setTimeLeft(timeLeft, timeLeftUnit);
        }
        setNextInstruction(nextInstruction);
    }

    /** The listener (newly joined) gets the latest values. */
    public void restoreForListener(NavigationUpdateListener listener) {
        addNavigationUpdateListener(listener);
        sendLatest();
    }

    /** The car's turn notification, fed with the navigation state. */
    public synchronized AndroidAutoNotifier getAndroidAutoNotificationManager() {
        if (notifier == null) {
            notifier = new AndroidAutoNotifier(AppService.getAppContext());
        }
        return notifier;
    }

    /**
     * The engine changed the route (new destination, other route, or none): the values come from
     * its route, a single leg to the destination with the destination's first instruction.
     */
    public void onRouteChanged() {
        final EnginePlaces engine = NativeEngine.get().places;
        AppService.post(new Runnable() {
            @Override
            public void run() {
                EnginePlaces.Place destination = engine.getDestination();
                if (destination != null) {
                    int[] route = engine.routes()[engine.getSelectedRoute()];
                    int minutes = (route[1] + 59) / 60;
                    String kilometers = String.format(Locale.US, "%.1f", route[0] / 1000.0);
                    String arrival = new SimpleDateFormat("HH:mm", Locale.US)
                            .format(new Date(System.currentTimeMillis() + route[1] * 1000L));
                    setInstruction(destination.turn[0]);
                    setExit(destination.turn[1]);
                    setStreetName(destination.address);
                    setDistanceToTurn(kilometers, "km", route[0]);
                    setRemainingDistance(kilometers, "km", route[0]);
                    setEta("ETA " + arrival, "ETA", minutes);
                    setTimeLeft(String.valueOf(minutes), "min");
                    setNextInstruction(INSTRUCTION_ARRIVE);
                }
                setNavigating(destination != null);
                feedNotifier();
            }
        });
    }

    private void feedNotifier() {
        AndroidAutoNotifier turns = getAndroidAutoNotificationManager();
        turns.setNavigationActive(navigating);
        if (navigating) {
            turns.setTurnInstructionId(instruction);
            turns.setExitNumber(exit);
            turns.setStreetName(streetName);
            turns.setRemainingDistance(distance, distanceUnit, distanceMeters, true, distanceMeters);
            turns.setEtaText(eta);
            turns.setEtaMinutes(etaMinutes);
        }
    }

}
