/*
 * Keeps the latest navigation values the engine reports and forwards each one to the registered
 * listeners. Every setter stores its value and then calls the matching callback on a copy of the
 * listener list, and most setters call both the "Updated" and the "Changed" form. sendLatest
 * replays the stored values; it skips distance, ETA and remaining distance while they still hold
 * -1. onRouteChanged takes a second path: it reads the destination and selected route from
 * NativeEngine and stores totals, street, instruction and exit. It then posts one pass that
 * restores every listener, feeds the car notifier and fills the ETA panel. The ETA panel methods
 * read the selected route from the engine on each call rather than from stored fields.
 */
package com.jallador;

import android.view.ViewGroup;

import com.jallador.navbar.InstructionGeometry;
import com.jallador.navbar.NavBar;

import java.util.ArrayList;
import java.util.List;
import com.jallador.android_auto.AndroidAutoNotifier;
import com.jallador.engine.EnginePlaces;
import com.jallador.engine.NativeEngine;
import com.jallador.engine.NavigationEngine;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The Java side of the engine's navigation bar. The engine reports the navigation values here
 * (navigating, the next instruction and its distance, exit, street, ETA, remaining distance,
 * traffic side); the manager keeps the latest ones and hands each to the listeners in both of
 * the forms they listen in: the partner form (on...Updated) and the transportation form
 * (on...Changed).
 */
public class NavBarManager {
    /**
     * Every callback is a no-op default, so an implementer overrides only the ones it uses; the
     * setters below call pairs of them, one from each form, for the same value.
     */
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

        /**
         * Overloaded with the one-argument onEtaChanged below: setEta calls this one, while
         * restoreForListener calls the one-argument form with a ready "ETA ..." string.
         */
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

        /**
         * Called by restoreForListener and setTimeLeft, always with 0 as the colour argument.
         */
        default void onTimeLeftChanged(String time, String timeUnit, int etaColor) {
        }

        default void onEtaChanged(String arrival) {
        }

        default void onDistanceLeftChanged(String distance, String distanceUnit, int distanceColor) {
        }

        default void onStreetChanged(String roadSignText) {
        }

        default void onNextInstructionChanged(int icon) {
        }

        default void onInstructionDistanceChanged(String instruction, String unit, int distType) {
        }

        default void onNavigationActiveChanged(boolean active) {
        }

        default void onMessageChanged(String text) {
        }
    }

    /**
     * Duplicates are refused in addNavigationUpdateListener; the setters iterate a copy from
     * listeners(), and only the posted pass in onRouteChanged takes a lock on this list.
     */
    private final List<NavigationUpdateListener> listeners = new ArrayList<>();
    private boolean navigating;
    private int instruction;
    private String distance;
    private String distanceUnit;
    /**
     * -1 marks "no distance reported yet", and sendLatest skips replaying it while negative; 0 is
     * a real value and is replayed.
     */
    private int distanceMeters = -1;
    private int exit;
    private String streetName;
    private boolean leftHandTraffic;
    private String eta;
    private String etaHeader;
    /**
     * Same -1 convention as distanceMeters, for the ETA minutes.
     */
    private int etaMinutes = -1;
    private String remaining;
    private String remainingUnit;
    /**
     * Same -1 convention, for the remaining distance.
     */
    private int remainingMeters = -1;

    public void addNavigationUpdateListener(NavigationUpdateListener listener) {
        // contains uses equals, so registering one listener twice still delivers each callback to
        // it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeNavigationUpdateListener(NavigationUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * A copy lets a listener add or remove listeners from inside a callback without a
     * ConcurrentModificationException in the loops that walk it.
     */
    private List<NavigationUpdateListener> listeners() {
        return new ArrayList<>(listeners);
    }

    public boolean isNavigating() {
        return navigating;
    }

    /**
     * Pattern for the setters: the field is written before any listener is told, so a listener
     * that reads isNavigating during the callback sees the new value.
     */
    public void setNavigating(boolean value) {
        navigating = value;
        for (NavigationUpdateListener listener : listeners()) {
            listener.onNavigationStatusUpdated(value);
            listener.onNavigationVisibilityChanged(value);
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
        }
    }

    /**
     * Unlike the other setters, there is no "Updated" counterpart; only the "Changed" callback
     * fires.
     */
    public void setRemainingDistance(String text, String unit, int meters) {
        remaining = text;
        remainingUnit = unit;
        remainingMeters = meters;
        for (NavigationUpdateListener listener : listeners()) {
            listener.onRemainingDistanceChanged(text, unit, meters);
        }
    }

    /** Hands the latest values to the listeners again, as a newly joined listener needs them. */
    public void sendLatest() {
        // Replays through the setters, so every registered listener hears every value again, not
        // only a new one. When not navigating, only the status is sent.
        setNavigating(navigating);
        if (!navigating) {
            return;
        }
        setInstruction(instruction);
        if (distanceMeters >= 0) {
            setDistanceToTurn(distance, distanceUnit, distanceMeters);
        }
        // Exit, street and traffic side are always replayed, even if never set: 0, null and false.
        setExit(exit);
        setStreetName(streetName);
        setLeftHandTraffic(leftHandTraffic);
        if (etaMinutes >= 0) {
            setEta(eta, etaHeader, etaMinutes);
        }
        if (remainingMeters >= 0) {
            setRemainingDistance(remaining, remainingUnit, remainingMeters);
        }
    }

    private InstructionGeometry instructionGeometry;
    private NavBar navBar;

    public boolean getDriveOnLeft() {
        return leftHandTraffic;
    }

    /** The engine's drawing of the next maneuver; set before the instruction it belongs to. */
    public void setInstructionGeometry(InstructionGeometry geometry) {
        instructionGeometry = geometry;
    }

    public InstructionGeometry getInstructionGeometry() {
        return instructionGeometry;
    }

    /** The bar over the map screen, or null while it has not been shown. */
    public NavBar getNavBar() {
        return navBar;
    }

    /** Puts the bar over the map screen, with the latest values. */
    public void showNavBar() {
        // With no main activity, no bar is made, but sendLatest still replays to the listeners
        // already registered.
        MainActivity main = AppService.getMainActivity();
        if (navBar == null && main != null) {
            navBar = new NavBar(main);
            main.addContentView(navBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The bar is registered once, on creation; the sendLatest below then fills it with the
            // stored values.
            addNavigationUpdateListener(navBar);
        }
        sendLatest();
    }

    /** The engine's instruction id for arriving. */
    static final int INSTRUCTION_ARRIVE = 16;
    private AndroidAutoNotifier notifier;
    /**
     * Route totals written only by onRouteChanged and shown by restoreForListener, feedNotifier
     * and the helpers below; they are separate from the values the setters store.
     */
    private int seconds;
    private int meters;
    private String street = "";

    /** The car's turn notification, fed with the navigation state. */
    public synchronized AndroidAutoNotifier getAndroidAutoNotificationManager() {
        // Created lazily under the method's lock, so concurrent callers share a single notifier.
        if (notifier == null) {
            notifier = new AndroidAutoNotifier(AppService.getAppContext());
        }
        return notifier;
    }

    /** The engine changed the route (new destination, other route, or none): everyone hears it. */
    public void onRouteChanged() {
        EnginePlaces engine = NativeEngine.get().places;
        EnginePlaces.Place destination = engine.getDestination();
        NavigationEngine.Route selected = NativeEngine.get().navigation().getSelectedRoute();
        // The field is written directly, not through setNavigating, so listeners only hear of it
        // in the posted pass below.
        navigating = destination != null || selected != null;
        // The destination branch reads totals from routes() at the selected index, with [0] used
        // as meters and [1] as seconds, and also takes instruction and exit from destination.turn.
        // The selected-route branch keeps the previous instruction and exit. With neither, the
        // totals stay as they were, but navigating is false, so they are not sent.
        if (destination != null) {
            int[] route = engine.routes()[engine.getSelectedRoute()];
            meters = route[0];
            seconds = route[1];
            street = destination.address;
            instruction = destination.turn[0];
            exit = destination.turn[1];
        } else if (selected != null) {
            meters = selected.meters;
            seconds = selected.seconds;
            street = selected.via;
        }
        // The pass runs later and reads the fields at that time, so a further route change before
        // it runs decides what is sent.
        AppService.post(new Runnable() {
            @Override
            public void run() {
                List<NavigationUpdateListener> targets;
                synchronized (listeners) {
                    targets = new ArrayList<>(listeners);
                }
                for (NavigationUpdateListener listener : targets) {
                    // restoreForListener sends only the "Changed" forms, with route totals, not
                    // the setters' stored values.
                    restoreForListener(listener);
                }
                feedNotifier();
                sendEtaDetails();
            }
        });
    }

    /** Tells the listener the whole current state. */
    public void restoreForListener(NavigationUpdateListener listener) {
        // Listeners always receive both navigation flags; the rest is sent only while navigating.
        listener.onNavigatingChanged(navigating);
        listener.onNavigationActiveChanged(navigating);
        if (!navigating) {
            return;
        }
        // The units are the fixed strings "min" and "km", and the colours are 0. For example,
        // seconds 125 gives "3" minutes and meters 12345 gives "12.3" km.
        listener.onTimeLeftChanged(String.valueOf(minutes()), "min", 0);
        listener.onEtaChanged("ETA " + arrival());
        listener.onDistanceLeftChanged(kilometers(), "km", 0);
        listener.onInstructionChanged(instruction);
        listener.onRoundaboutExitChanged(exit);
        listener.onStreetChanged(street);
        // The next instruction is always the arrival id, and the instruction distance repeats the
        // route's total kilometres.
        listener.onNextInstructionChanged(INSTRUCTION_ARRIVE);
        listener.onInstructionDistanceChanged(kilometers(), "km", 0);
    }

    private void feedNotifier() {
        AndroidAutoNotifier turns = getAndroidAutoNotificationManager();
        // When not navigating, the notifier is only told to go inactive; its other values are left
        // as last set.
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
        // Rounds up to whole minutes: 0 s gives 0, 60 s gives 1, and 61 s gives 2.
        return (seconds + 59) / 60;
    }

    private String kilometers() {
        // Locale.US fixes the decimal point, so 12345 m gives "12.3" on any device locale.
        return String.format(Locale.US, "%.1f", meters / 1000.0);
    }

    private String arrival() {
        // The 1000L makes the product a long, so large second counts do not overflow int. The
        // format is a fixed 24-hour HH:mm, unlike getFormattedArrivalTimeNTV.
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(System.currentTimeMillis() + seconds * 1000L));
    }
    private String timeLeft;
    private String timeLeftUnit;
    private int nextInstruction;

    /**
     * Only the "Changed" callback fires, with colour 0; the stored value is not replayed by
     * sendLatest.
     */
    public void setTimeLeft(String time, String unit) {
        timeLeft = time;
        timeLeftUnit = unit;
        for (NavigationUpdateListener listener : listeners()) {
            listener.onTimeLeftChanged(time, unit, 0);
        }
    }

    /**
     * Also notify-only through the "Changed" form; sendLatest does not replay it.
     */
    public void setNextInstruction(int value) {
        nextInstruction = value;
        for (NavigationUpdateListener listener : listeners()) {
            listener.onNextInstructionChanged(value);
        }
    }

    // The ETA panel's values of the drive: time to go, its text and the arrival time.

    /** Seconds to the destination on the selected route, 0 when not navigating. */
    public int getEtaSecondsNTV() {
        // Read from the engine on each call, so the result can differ from the seconds field
        // stored by onRouteChanged.
        NavigationEngine.Route route = NativeEngine.get().navigation().getSelectedRoute();
        return route == null ? 0 : route.seconds;
    }

    /** Time to go as the engine writes it: "25 min", "1:05 h". */
    public String formatEtaSecondsNTV(int seconds) {
        // Rounds up like minutes(). For example, 1500 s gives "25" with the "min" language string,
        // and 3700 s gives 62 minutes, written "1:02" with the "h" string.
        int minutes = (seconds + 59) / 60;
        String unit = NativeManager.getInstance().getLanguageString(minutes < 60 ? "min" : "h");
        return (minutes < 60 ? String.valueOf(minutes) : String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60))
                + " " + unit;
    }

    /** The arrival time on the selected route, in the device's clock format. */
    public String getFormattedArrivalTimeNTV() {
        // Uses the device's 12- or 24-hour setting, with the arrival time as now plus
        // getEtaSecondsNTV.
        return android.text.format.DateFormat.getTimeFormat(AppService.getAppContext())
                .format(new Date(System.currentTimeMillis() + getEtaSecondsNTV() * 1000L));
    }

    private com.jallador.scrollable_eta.EtaDetailsHandler etaDetailsHandler;

    /** The ETA panel's bar shows the drive's ETA, time and distance; it gets the current ones now. */
    public void setEtaDetailsHandler(com.jallador.scrollable_eta.EtaDetailsHandler handler) {
        etaDetailsHandler = handler;
        // Pushes the current values straight away, so a handler set while a route exists is not
        // left empty until the next route change.
        sendEtaDetails();
    }

    /** Hands the selected route's ETA, time to go and distance to the ETA panel's bar. */
    private void sendEtaDetails() {
        NavigationEngine.Route route = NativeEngine.get().navigation().getSelectedRoute();
        // With no handler or no selected route, nothing is sent and the panel keeps its previous
        // texts.
        if (etaDetailsHandler != null && route != null) {
            etaDetailsHandler.setEtaText(getFormattedArrivalTimeNTV());
            etaDetailsHandler.setTimeText(formatEtaSecondsNTV(route.seconds));
            etaDetailsHandler.setDistanceText(com.jallador.navigate.DriveToNativeManager.distanceText(route.meters));
        }
    }

    private com.jallador.scrollable_eta.ScrollableEtaView etaView() {
        MainActivity main = AppService.getMainActivity();
        // Null when there is no main activity; both ETA panel entry points then return without
        // effect.
        return main == null ? null : main.getLayoutManager().getEtaView();
    }

    /** The engine sends the drive's result to the ETA panel: where to, the way, tolls and ferries. */
    public void updateNavigationResult() {
        NavigationEngine engine = NativeEngine.get().navigation();
        NavigationEngine.Place to = engine.getDestination();
        NavigationEngine.Route route = engine.getSelectedRoute();
        com.jallador.scrollable_eta.ScrollableEtaView eta = etaView();
        // Any of the three missing makes the call a silent no-op.
        if (eta == null || to == null || route == null) {
            return;
        }
        com.jallador.navigate.NavResultData result = new com.jallador.navigate.NavResultData();
        result.title = to.name;
        result.finalTitle = to.name;
        result.via = route.via;
        // viaToll is the localized "Toll" string when the route has tolls, and null otherwise.
        result.viaToll = route.toll ? NativeManager.getInstance().getLanguageString("Toll") : null;
        result.isViaFerry = route.ferry;
        result.iRouteLength = route.meters;
        // HOV data counts as present only for a positive minimum passenger count; hovSeconds is
        // passed on as the other route's duration.
        result.altHasHov = route.hovMinPassengers > 0;
        result.otherRouteHovMinPassengers = route.hovMinPassengers;
        result.otherRouteDurationSeconds = route.hovSeconds;
        eta.setNavResult(result);
    }

    /**
     * The engine has computed the drive it was asked for: the ETA panel goes from calculating to
     * the result, with the arrival time, the minutes to go and the distance.
     */
    public void onNavigationResult() {
        NavigationEngine.Route route = NativeEngine.get().navigation().getSelectedRoute();
        com.jallador.scrollable_eta.ScrollableEtaView eta = etaView();
        if (eta == null || route == null) {
            return;
        }
        // Order: the panel is unpaused, filled with the result and the ETA card, then shown, and
        // finally told that navigation is on.
        eta.pauseEta(false, true);
        updateNavigationResult();
        eta.setEtaCard(NativeEngine.get().navigation().getEtaCard());
        // Expects the distance text as a value and a unit separated by a space, taking part 0 as
        // the number and part 1 as the unit.
        String[] distance = com.jallador.navigate.DriveToNativeManager.distanceText(route.meters).split(" ");
        // Minutes are rounded up the same way as minutes(), so 61 s shows as 2.
        eta.showEta((route.seconds + 59) / 60, distance[0], distance[1], false, false);
        eta.onNavStateChanged(true);
    }
}
