/*
 * Test helpers that put static state back to a fresh process and then start the engine, the
 * launcher and the map screen. freshProcess resets the engine and settings engine, empties static
 * fields of many classes by reflection, and sets some named fields directly. Tests call it in
 * setUp before startApp, startMainScreen or startEngine, because those helpers build on whatever
 * static state remains. idle and layout run queued main-looper work, and layout also gives a view
 * a fixed 480x800 size so lists bind rows.
 */
package com.jallador;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;

import com.jallador.engine.NativeEngine;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/** Puts the app's static state back to a fresh process before each test, and runs queued work. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * The order follows the calls below; resetting a class again only empties fields that are
     * already empty.
     */
    public static void freshProcess() {
        NativeEngine.reset();
        clearStatics(NativeManager.class);
        clearStatics(AppService.class);
        clearStatics(com.solrelio.wrapper.mcs.logger.MCSLogger.class);
        clearStatics(com.solrelio.wrapper.mcs.approuter.android.AppRouter_HTTP_Android.class);
        clearStatics(com.solrelio.wrapper.weblink.utils.ServiceHandler.class);
        com.jallador.sharedui.Localizer.setInstance(null);
        // A schedule of two null rows is saved over any schedule an earlier test stored.
        com.jallador.sharedui.onboarding.TimeStorage.saveSchedule(new int[2][]);
        clearStatics(com.jallador.sharedui.utils.RequestPermissionActivity.class);
        clearStatics(com.jallador.sdk.audio.SpotifyManager.class);
        clearStatics(com.spotify.app.remote.impl.i.class);
        clearStatics(com.jallador.sdk.AudioSdkManager.class);
        clearStatics(com.jallador.sdk.SdkConfiguration.class);
        clearStatics(named("com.jallador.sdk.TransportationSdkManager"));
        clearStatics(com.jallador.sdk.AudioControlPanel.class);
        clearStatics(com.jallador.sdk.SdkPopup.class);
        clearStatics(com.jallador.sdk.legacy.LegacyAudioClient.class);
        clearStatics(BoundService.class);
        clearStatics(com.jallador.android_auto.GearheadAssistantStateReceiver.class);
        clearStatics(com.google.android.apps.auto.sdk.ProjectionHost.class);
        clearStatics(BatteryStateReceiver.class);
        clearStatics(OfflineNativeManager.class);
        clearStatics(com.jallador.signin.SignInService.class);
        com.jallador.engine.SettingsEngine.reset();
        clearStatics(com.jallador.sdk.audio.SpotifyManager.class);
        clearStatics(com.spotify.app.remote.impl.i.class);
        clearStatics(com.jallador.android_auto.GearheadAssistantStateReceiver.class);
        clearStatics(com.google.android.apps.auto.sdk.ProjectionHost.class);
        clearStatics(com.jallador.navigate.DriveToNativeManager.class);
        clearStatics(com.jallador.settings.SettingsRegistry.class);
        clearStatics(com.jallador.navigate.NavigateNativeManager.class);
        clearStatics(com.jallador.voice.VoicePlayerManager.class);
        clearStatics(com.jallador.voice.AsrSpeechRecognizer.class);
        clearStatics(com.solrelio.wrapper.mcs.logger.MCSLogger.class);
        clearStatics(com.solrelio.wrapper.mcs.approuter.android.AppRouter_HTTP_Android.class);
        clearStatics(com.solrelio.wrapper.weblink.utils.ServiceHandler.class);
        clearStatics(com.jallador.android_auto.CarModeHelper.class);
        clearStatics(com.jallador.navigate.DriveToNativeManager.class);
        com.jallador.sharedui.Localizer.setInstance(null);
        com.jallador.sharedui.onboarding.TimeStorage.saveSchedule(new int[2][]);
        clearStatics(com.jallador.sharedui.utils.RequestPermissionActivity.class);
        clearStatics(com.jallador.phone.SmsReceiver.class);
        com.jallador.sharedui.Localizer.setInstance(null);
        com.jallador.sharedui.onboarding.TimeStorage.saveSchedule(new int[2][]);
        clearStatics(com.jallador.sharedui.utils.RequestPermissionActivity.class);
        clearStatics(com.jallador.carpool.CarpoolNativeManager.class);
        // CarpoolUtils' profile listener stays: the cache and the registration go
        setStatic(com.jallador.carpool.CarpoolUtils.class, "microHandler", null);
        // These fields are set by name; a renamed field makes setStatic throw
        // IllegalStateException.
        setStatic(com.jallador.carpool.CarpoolUtils.class, "carpoolProfile", null);
        setStatic(com.jallador.carpool.CarpoolUtils.class, "carpoolEnabled", false);
        setStatic(com.jallador.carpool.CarpoolUtils.class, "encouragementDismissed", false);
        clearStatics(RideNotifier.class);
        // The settings trees are built again into the cleared registry.
        setStatic(com.jallador.settings.SettingsBuilder.class, "settingsMainInitialized", false);
        // Cleared flags make SettingsBuilder build its trees again into the registry emptied
        // above.
        setStatic(com.jallador.settings.SettingsBuilder.class, "carDetailsInitialized", false);
        setStatic(com.jallador.settings.SettingsBuilder.class, "editedProfile", null);
        clearStatics(com.jallador.scrollable_eta.ScrollableEtaView.class);
        clearStatics(com.jallador.scrollable_eta.scrollable_widgets.EtaScrollView.class);
        clearStatics(com.jallador.scrollable_eta.EtaMainBarView.class);
        clearStatics(com.jallador.scrollable_eta.EtaMainBarNavView.class);
        clearStatics(com.jallador.scrollable_eta.EtaMainBarIdleView.class);
        clearStatics(com.jallador.scrollable_eta.EtaControlPanelView.class);
        clearStatics(com.jallador.scrollable_eta.scrollable_widgets.PlannedDriveWidget.class);
        clearStatics(com.jallador.planned_drive.PlannedDriveActivity.class);
        clearStatics(PopupHost.class);
        clearStatics(com.jallador.install.TutorialOverlay.class);
    }

    /**
     * getDeclaredField finds only fields declared in this class itself, not inherited ones. Any
     * reflection failure is rethrown as IllegalStateException, so the test fails at once.
     */
    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the engine as the launcher does and lets the started event through. */
    public static NativeManager startEngine() {
        // The application context is set before Start, which follows the order the launcher uses.
        AppService.initContext(org.robolectric.RuntimeEnvironment.getApplication());
        NativeManager.Start();
        // Idling lets the engine's started event, posted to the main looper, reach its listeners
        // before the instance is returned.
        idle();
        return NativeManager.getInstance();
    }

    /** Taps the view as a user can: only while it is shown and enabled. */
    public static void tap(android.view.View view) {
        // An assertion failure here means a user could not tap the view, even though performClick
        // alone would still run its listener.
        org.junit.Assert.assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
    }

    public static void idle() {
        // Only tasks that are due now run; work posted with a delay stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The class is loaded by name at run time; a missing class becomes IllegalStateException.
     */
    private static Class<?> named(String type) {
        try {
            return Class.forName(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Static collections and maps are emptied in place, so references to them held elsewhere see
     * the empty contents. Other non-final statics go to their zero value. Final static references
     * that are neither kind keep their value.
     */
    private static void clearStatics(Class<?> type) {
        try {
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                // && binds before ||, so this skips instance fields and static final primitives,
                // whose values are constants.
                if (!Modifier.isStatic(mod) || field.getType().isPrimitive() && Modifier.isFinal(mod)) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (!Modifier.isFinal(mod)) {
                    // A boolean becomes false, other primitives become 0, and references become
                    // null, so lazy singletons are created again on next use.
                    field.set(null, field.getType() == boolean.class ? Boolean.FALSE
                            : field.getType().isPrimitive() ? 0 : null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app from its launcher and returns the map screen it opens. */
    public static MainActivity startApp() {
        // The map screen returned has gone through create, start and resume.
        return startMainScreen().get();
    }

    /** As startApp, with the map screen's controller, which takes it through pauses and resumes. */
    public static org.robolectric.android.controller.ActivityController<MainActivity> startMainScreen() {
        // The launcher and the app service are set up, and their queued work runs, before the map
        // screen is built. The map screen then finds the engine already started.
        Robolectric.buildActivity(FreeMapAppActivity.class).setup();
        Robolectric.setupService(AppService.class);
        idle();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs queued work, then lays the view out on a 480x800 screen (a list then binds its rows). */
    public static void layout(android.view.View view) {
        // Queued work runs first, so data posted to an adapter is present when the list is
        // measured.
        idle();
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        // layout places the view at 0,0 with the same size it was measured to, and a RecyclerView
        // creates its rows then.
        view.layout(0, 0, 480, 800);
    }
}
