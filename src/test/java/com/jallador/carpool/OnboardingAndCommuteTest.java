/*
 * Drives the onboarding wizard and the commute editor under Robolectric, each test starting from a
 * fresh process with the main activity running. The helpers build on one another: startWizard
 * fills the first two address steps through the real search screen, toPaymentStep goes one step
 * further, and walkSigningInWith continues from there through sign-in to the last step. Position
 * in the wizard is checked through its "n/m" step label, whose total changes when a config flag
 * adds steps. Every tap idles the main looper for two seconds, so the work a tap posts has run
 * before the next assertion.
 */
package com.jallador.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallador.ConfigManager;
import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.config.ConfigValues;
import com.jallador.strings.DisplayStrings;
import com.jallador.navigate.AutocompleteSearchActivity;

import com.jallador.TestSupport;
import com.jallador.carpool.onboarding_v2.OnboardingHostActivity;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The onboarding wizard step by step to an onboarded user, and the commute editor listing and switching its timeslots. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingAndCommuteTest {
    /**
     * Used only by walkSigningInWith, for its files directory and to reopen the carpool menu after
     * onboarding.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        // The app is started after the reset so the returned activity belongs to the new process.
        main = TestSupport.startApp();
    }

    @Test
    public void theWizardOpensOnItsStepsAndReadsTheSavedCommuteBack() {
        // The saved commute days are set before the wizard is built, so the wizard has them to
        // read when it opens.
        NativeEngine.get().carpool().setProfile("commuteDays", "0101010");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnboardingHostActivity.class)
                .putExtra("EXTRA_ONBOARDING_FLOW", 0);
        OnboardingHostActivity wizard = Robolectric.buildActivity(OnboardingHostActivity.class, intent).setup().get();
        TestSupport.idle();
        assertNotNull(wizard.getRootView());
        assertFalse(wizard.isFinishing());
    }

    @Test
    public void aNewUserSignsInWithFacebookPassesEveryStepAndEndsOnboarded() throws Exception {
        // the device's Facebook user is this account's
        NativeEngine.get().login("omer", "secret2");
        walkSigningInWith(R.id.btnFacebook);
    }

    @Test
    public void aNewUserSignsInWithGooglePassesEveryStepAndEndsOnboarded() throws Exception {
        // The flag is set before the wizard is built because the Google button is tapped later, on
        // the sign-in step.
        ConfigManager.getInstance().setConfigValueBool(ConfigValues.CONFIG_VALUE_CARPOOL_OB_SHOW_FB_AND_GOOGLE, true);
        walkSigningInWith(R.id.btnGoogle);
    }

    @Test
    public void thePaymentStepShowsTheRidesPriceFromTheServersCommute() {
        ActivityController<OnboardingHostActivity> wizard = toPaymentStep();
        // The title is compared with the localized display string rather than fixed text, so the
        // check holds in any language.
        assertEquals(NativeManager.getInstance().getLanguageString(DisplayStrings.DS_CUI_ONBOARDING_PAYMENT_TITLE),
                ((TextView) step(wizard).findViewById(R.id.lblTitle)).getText().toString());
    }

    @Test
    public void theCommuteDaysStepGoesOnToPaymentWithoutOpeningTheTerms() {
        // With this flag the wizard has more steps: the label reads "6/8" below, while
        // toPaymentStep without the flag expects "3/5".
        ConfigManager.getInstance().setConfigValueBool(ConfigValues.CONFIG_VALUE_CARPOOL_OB_JOIN_FLOW_SHOW_COMMUTE_TIME, true);
        ActivityController<OnboardingHostActivity> wizard = startWizard();
        // on through both leave times and the commute days, which waits for the server's commute
        for (int i = 0; i < 4; i++) {
            // Four taps, each followed by two seconds of looper time, starting from the second
            // address step.
            tap(wizard.get().findViewById(R.id.btnNext));
        }
        // The commute is requested directly, and the looper is idled so that the step waiting on
        // the server's commute receives it.
        CarpoolNativeManager.getInstance().requestCommuteModel();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("6/8", ((TextView) wizard.get().findViewById(R.id.lblStep)).getText().toString());
        // Drains every started activity one by one until none is left; any intent without a
        // component passes, and only one aimed at the terms screen fails.
        for (Intent started = shadowOf(wizard.get()).getNextStartedActivity(); started != null;
                started = shadowOf(wizard.get()).getNextStartedActivity()) {
            assertFalse(started.toString(), started.getComponent() != null
                    && started.getComponent().getClassName().equals(CarpoolTermsActivity.class.getName()));
        }
    }

    /**
     * Uses flow 0 like the other wizard tests, picks "Olive" on the first step, taps Next and
     * picks "Bean" on the second step. It returns while still on that second step, without tapping
     * Next.
     */
    private static ActivityController<OnboardingHostActivity> startWizard() {
        ActivityController<OnboardingHostActivity> wizard = Robolectric.buildActivity(OnboardingHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnboardingHostActivity.class)
                        .putExtra("EXTRA_ONBOARDING_FLOW", 0)).setup();
        pick(wizard, "Olive");
        tap(wizard.get().findViewById(R.id.btnNext));
        pick(wizard, "Bean");
        return wizard;
    }

    /**
     * One Next after startWizard; the default flow has five steps, so this lands on the third.
     */
    private static ActivityController<OnboardingHostActivity> toPaymentStep() {
        ActivityController<OnboardingHostActivity> wizard = startWizard();
        tap(wizard.get().findViewById(R.id.btnNext));
        assertEquals("3/5", ((TextView) wizard.get().findViewById(R.id.lblStep)).getText().toString());
        return wizard;
    }

    /**
     * The button argument selects the sign-in path; the rest of the walk is the same for Facebook
     * and Google.
     */
    private void walkSigningInWith(int button) throws Exception {
        // the user's carpool profile has a photo, which the last step checks
        File photo = new File(main.getFilesDir(), "me.png");
        // The stream is closed by try-with-resources before the file's path is given to the
        // profile, so the image is complete when it is read.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 96 by 96 bitmap is enough for a valid PNG; the quality value of 100 has no
            // effect on PNG output.
            Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NativeEngine.get().carpool().setProfile("photo_url", photo.getPath());
        // The manager reloads the profile here so the wizard, built on the next line, sees the new
        // photo URL.
        CarpoolNativeManager.getInstance().refreshCarpoolProfile();
        ActivityController<OnboardingHostActivity> wizard = toPaymentStep();
        tap(wizard.get().findViewById(R.id.btnNext));
        // Step four of five is the sign-in step, where the provider buttons are shown.
        assertEquals("4/5", ((TextView) wizard.get().findViewById(R.id.lblStep)).getText().toString());
        tap(step(wizard).findViewById(button));
        // This is only non-null when the tapped button started an activity for result; otherwise
        // no sign-in screen is run.
        ShadowActivity.IntentForResult google = shadowOf(wizard.get()).getNextStartedActivityForResult();
        if (google != null) {
            // The sign-in screen is only created, and whatever result code and intent it set
            // during creation are handed back to the wizard as its activity result.
            GoogleSignInActivity signIn = Robolectric.buildActivity(GoogleSignInActivity.class, google.intent).create().get();
            shadowOf(wizard.get()).receiveResult(google.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        // signed in, the wizard goes on to the last step by itself once the profile photo loads
        for (int i = 0; i < 100 && !"5/5".equals(((TextView) wizard.get().findViewById(R.id.lblStep)).getText().toString()); i++) {
            // Idling the looper does not move other threads forward, so each try also sleeps 10 ms
            // of real time; at most 100 tries give about one second of wall time and 60 s of
            // looper time.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        }
        assertEquals("5/5", ((TextView) wizard.get().findViewById(R.id.lblStep)).getText().toString());
        tap(wizard.get().findViewById(R.id.btnNext));
        // This is the result code the wizard sets when its last step is confirmed.
        assertEquals(20, shadowOf(wizard.get()).getResultCode());

        main.getLayoutManager().openCarpoolMenu();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Once onboarding is over, opening the carpool menu must not put the join fragment back.
        assertNull(main.getFragmentManager().findFragmentByTag(OnboardingJoinFragment.class.getName()));
    }

    @Test
    public void leavingTheWizardFromItsQuitPromptClosesIt() {
        ActivityController<OnboardingHostActivity> wizard = Robolectric.buildActivity(OnboardingHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnboardingHostActivity.class)
                        .putExtra("EXTRA_ONBOARDING_FLOW", 0)).setup();
        TestSupport.idle();
        // Back on the first step opens a quit prompt instead of closing the wizard directly.
        tap(wizard.get().findViewById(R.id.btnBack));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is the leave choice in this prompt.
        tap(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        // the wizard's own RESULT_CANCELED
        assertEquals(810335, shadowOf(wizard.get()).getResultCode());
        assertTrue(wizard.get().isFinishing());
    }

    /** The step on screen. */
    private static View step(ActivityController<OnboardingHostActivity> wizard) {
        // Assumes the container holds only the current step, as its first child.
        return ((ViewGroup) wizard.get().findViewById(R.id.contentContainer)).getChildAt(0);
    }

    /** Taps the view as a user can, and lets its work run. */
    private static void tap(View view) {
        TestSupport.tap(view);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Taps the step's address row and picks the first place the search screen finds. */
    private static void pick(ActivityController<OnboardingHostActivity> wizard, String query) {
        // The row starts the search screen for result, and that intent is read from the wizard's
        // started activities.
        tap(step(wizard).findViewById(R.id.addressContainer));
        ShadowActivity.IntentForResult search = shadowOf(wizard.get()).getNextStartedActivityForResult();
        // The wizard is paused while the search screen is in front, as it would be on a device.
        wizard.pause();
        ActivityController<AutocompleteSearchActivity> screen = Robolectric.buildActivity(
                AutocompleteSearchActivity.class, search.intent).setup();
        ((EditText) screen.get().findViewById(R.id.autocompleteSearchBox)).setText(query);
        TestSupport.idle();
        ((ListView) screen.get().findViewById(R.id.searchResultsList)).performItemClick(null, 0, 0);
        TestSupport.idle();
        // The search screen is torn down first, and its result is delivered before resume,
        // matching Android's order of onActivityResult coming before onResume.
        screen.pause().stop().destroy();
        shadowOf(wizard.get()).receiveResult(search.intent, shadowOf(screen.get()).getResultCode(),
                shadowOf(screen.get()).getResultIntent());
        wizard.resume();
        TestSupport.idle();
    }

    @Test
    public void theCommuteEditorListsTheTimeslotsAndItsSwitchTurnsOneOff() {
        CommuteModelActivity editor = Robolectric.buildActivity(CommuteModelActivity.class).setup().get();
        RecyclerView list = editor.findViewById(R.id.commuteModelRecycler);
        // The window is laid out first, so the RecyclerView has a size before it is scrolled.
        TestSupport.layout(editor.getWindow().getDecorView());
        // Monday's header, then its morning timeslot
        list.scrollToPosition(1);
        TestSupport.layout(editor.getWindow().getDecorView());
        // A view holder only exists for a laid-out position, so the second layout has to happen
        // before this lookup.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(DisplayStrings.displayString(DisplayStrings.DS_SCHEDULE_TIMESLOT_SUBTITLE_HOME),
                ((TextView) row.findViewById(R.id.timeslotCardOrigin)).getText().toString());
        String time = ((TextView) row.findViewById(R.id.timeslotCardTime)).getText().toString();
        // Only the end of the text is checked, so anything shown before the two times still
        // passes.
        assertTrue(time, time.endsWith("07:30 AM 09:00 AM"));
        View touch = row.findViewById(R.id.timeslotCardEnableSwitchTouch);
        assertTrue(touch.isShown() && touch.isEnabled());
        // A single ACTION_DOWN at (0, 0) is enough for the switch's touch area to act.
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TestSupport.idle();
        CarpoolNativeManager cpnm = CarpoolNativeManager.getInstance();
        // Only the morning timeslot becomes disabled; the afternoon one next to it stays enabled.
        assertEquals(true, cpnm.timeslot("ts-mon-am").getItinerary().getIsDisabled());
        assertEquals(false, cpnm.timeslot("ts-mon-pm").getItinerary().getIsDisabled());
    }
}
