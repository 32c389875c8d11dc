/*
 * Exercises the app's Android components under Robolectric: the calendar change receiver, battery
 * caching at start, the close broadcast, the token sharing service, push dismissal reporting and
 * the encouragement dialog. setUp gives each test a fresh process, and a test starts the app only
 * when the behaviour depends on it. Results are read back from the engine's recorded stats, user
 * values and analytics, or from the package manager. The calendarChanged and receiverState helpers
 * fire the receiver and read its component's enabled state.
 */
package com.jallador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.BatteryManager;
import android.os.IBinder;

import com.jallador.engine.NativeEngine;
import com.jallador.messages.QuestionData;
import com.jallador.push.DeleteNotificationReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBinder;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    private void calendarChanged() {
        // Calls onReceive directly with a provider-changed intent, then idles so any work the
        // receiver posted has run before the asserts.
        new CalendarChangeReceiver().onReceive(app, new Intent(Intent.ACTION_PROVIDER_CHANGED));
        TestSupport.idle();
    }

    private int receiverState() {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, CalendarChangeReceiver.class));
    }

    @Test
    public void calendarChangeRefreshesTheEngineOrMarksItForTheNextStart() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        calendarChanged();
        // With permission granted but the app not yet started, the change shows up as the first
        // stat; starting the app afterwards counts it as one update.
        assertTrue(NativeEngine.get().getStats().get(0).contains("CALENDAR_UPDATE"));
        TestSupport.startApp();
        assertEquals("1", NativeEngine.get().getUser("calendarUpdates"));

        // Once the callback reports access as enabled, a further change reaches the running engine
        // and the count rises to 2.
        NativeManager.getInstance().requestCalendarAccessCallback(0, 0, true);
        calendarChanged();
        assertEquals("2", NativeEngine.get().getUser("calendarUpdates"));
    }

    @Test
    public void calendarReceiverTurnsItselfOffWhenAccessIsGone() {
        // Without the calendar permission, the receiver turns its own component off on a change,
        // both before and after the app starts.
        CalendarChangeReceiver.enableReceiver(app, true);
        calendarChanged();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState());
        TestSupport.startApp();
        CalendarChangeReceiver.enableReceiver(app, true);
        calendarChanged();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState());
    }

    @Test
    public void startCachesTheBatteryAndTheCloseIntentStopsTheApp() {
        // Sent as sticky so the app can read it at start. Level 45 of scale 50 gives 45 * 100 / 50
        // = 90 percent, status full gives charging state 1, and 315 tenths of a degree becomes 31
        // by integer division by 10.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
        MainActivity main = TestSupport.startApp();
        assertEquals(90, NativeManager.getInstance().getBatteryLevel());
        assertEquals(1, BatteryStateReceiver.getInstance().getChargingState());
        assertEquals(31, BatteryStateReceiver.getInstance().getTemperature());

        // After idling, this broadcast has stopped the engine and finished the main activity.
        app.sendBroadcast(new Intent("Demo_Close_Intent").addCategory(Intent.CATEGORY_DEFAULT));
        TestSupport.idle();
        assertFalse(NativeEngine.get().isStarted());
        assertTrue(main.isFinishing());
    }

    private IBinder bindTokenService() {
        // Creates the service and binds it directly; the returned binder is then wrapped with the
        // AIDL stub.
        return Robolectric.buildService(TokenShareAIDLService.class).create().get().onBind(new Intent());
    }

    @Test
    public void tokenShareGivesTheLoginOnlyToSignedCompanionApps() throws Exception {
        // Stores a login token, name and environment in the preferences file that the answers
        // below come from.
        app.getSharedPreferences("com.jallador.Keys", 0).edit().putString("LoginToken", "t1")
                .putString("LoginName", "dana").putString("LoginEnvironment", "prod").apply();
        ITokenShare service = ITokenShare.Stub.asInterface(bindTokenService());
        // No companion app is set up yet, so no token comes back.
        assertNull(service.getToken());

        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.google.android.apps.ridematch";
        companion.applicationInfo = new android.content.pm.ApplicationInfo();
        companion.applicationInfo.uid = 12345;
        companion.applicationInfo.packageName = companion.packageName;
        // This signature does not match the accepted certificate, so the installed package and the
        // uid mapping are not enough and the name is still null.
        companion.signatures = new Signature[]{new Signature("3082")};
        shadowOf(app.getPackageManager()).installPackage(companion);
        shadowOf(app.getPackageManager()).setNameForUid(12345, companion.packageName);
        ShadowBinder.setCallingUid(12345);
        assertNull(service.getName());

        // Reinstalling with the accepted certificate lets the same calling uid pass, and all three
        // stored values come back.
        companion.signatures = new Signature[]{new Signature(COMPANION_CERTIFICATE)};
        shadowOf(app.getPackageManager()).installPackage(companion);
        assertEquals("t1", service.getToken());
        assertEquals("dana", service.getName());
        assertEquals("prod", service.getEnvironment());
    }

    @Test
    public void aTokenFetchWhoseBindingIsRefusedAnswersWithNoToken() {
        // Sets config 634 before the fetch; the context below then throws from bindService, so the
        // binding is refused.
        com.jallador.config.ConfigValues.setBoolValue(634, true);
        // Starts as a non-null marker, so a final null shows that the callback ran with a null
        // result rather than never running.
        final Object[] answer = {"none"};
        TokenShareAIDLService.fetchToken(new android.content.ContextWrapper(app) {
            @Override
            public boolean bindService(Intent service, android.content.ServiceConnection conn, int flags) {
                throw new SecurityException("the companion's service needs a permission");
            }
        }, new NativeManager.LiveCarpoolCallback<TokenShareAIDLService.TokenInfo>() {
            @Override
            public void onResult(TokenShareAIDLService.TokenInfo info) {
                answer[0] = info;
            }
        });
        assertNull(answer[0]);
    }

    // The companion app's signing certificate that the service accepts.
    private static final String COMPANION_CERTIFICATE = "30820314308202d2a003020102020449806de1300b06072a8648ce3804030500306c310f300d0603550406130649737261656c310f300d0603550408130649737261656c3110300e060355040713075261616e616e61310d300b060355040a130457617a65310d300b060355040b130457617a65311830160603550403130f416c657820416772616e6f766963683020170d3039303132383134333832355a180f32303633313130313134333832355a306c310f300d0603550406130649737261656c310f300d0603550408130649737261656c3110300e060355040713075261616e616e61310d300b060355040a130457617a65310d300b060355040b130457617a65311830160603550403130f416c657820416772616e6f76696368308201b83082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a0381850002818100ce11f6d402adf4a6aceaf6fe81219ed28299e37ffdca846241e7d21e5bf35c8938ee20ce6ade9907c38f12556d574135ebb36a567c7cb001d75d3952bcca616f4ad232563e407706c95bc47f2ed115052d5389eb84799956e5aa4481be2312d347c620029b2b8903b5553849111da92372cd50e2f9a7c156d5d10f3d83bbaf03300b06072a8648ce3804030500032f00302c021446d982e8f1ea835d06f44934bf60241e5f8be5c402147d372af681491f354f34c4ab1a6f30475e69767e";

    @Test
    public void pushDismissalIsReportedWithItsType() {
        // Dismissing a push of type RIDE records two stats: a general dismissal, then a message
        // dismissal with 2 parameters, TYPE and RIDE.
        new DeleteNotificationReceiver().onReceive(app, new Intent().putExtra("NotificationType", "RIDE"));
        List<String> stats = NativeEngine.get().getStats();
        // Only the endings are compared, so whatever prefix a stat carries is not checked.
        assertTrue(stats.get(0).endsWith(",-1,PUSH_DISMISSED,0,0"));
        assertTrue(stats.get(1).endsWith(",-1,PUSH_MESSAGE_DISMISSED,2,TYPE,RIDE"));
    }

    @Test
    public void encouragementButtonsOpenTheirLinkAndAreReported() {
        MainActivity main = TestSupport.startApp();
        QuestionData question = new QuestionData();
        question.QuestionID = 4;
        question.Key = "rate";
        question.Text = "Like it?";
        // ActionText1 is the link the main button opens, and SubText1 is the label on that
        // positive button.
        question.ActionText1 = "https://example.com/rate";
        question.SubText1 = "Rate";
        question.SubText2 = "Later";
        NativeEngine.get().showEncouragement(question);
        TestSupport.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The click opens the link from the main activity and adds, as the last analytics event,
        // the question id, the key and the MAIN button.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("https://example.com/rate", shadowOf(main).getNextStartedActivity().getDataString());
        List<String> events = NativeEngine.get().getAnalytics();
        assertEquals("ENCOURAGEMENT_CLICKED_BUTTON|ID=4|KEY=rate|BUTTON=MAIN", events.get(events.size() - 1));
    }
}
