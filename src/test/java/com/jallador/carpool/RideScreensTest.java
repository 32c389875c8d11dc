/*
 * Drives the carpool ride screens under Robolectric after a fresh process, a started app and
 * onboardingState set to "1" in the carpool profile. Tests first change the manager's data through
 * calls such as accepting or sending an offer for a fixed id. They then open a screen either
 * through the main activity's popup host or by building an activity with the extras its callers
 * pass. After idling the looper, they check either the views or the timeslot the shared manager
 * returns.
 */
package com.jallador.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.carpool.Controllers.ConfirmedCarpoolFragment;
import com.jallador.carpool.models.CarpoolModel;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The ride screens: a confirmed ride's map and actions, rating, offers sent, preferences, detail screens. */
@RunWith(RobolectricTestRunner.class)
public class RideScreensTest {
    private MainActivity main;
    /**
     * Taken after the app has started, so it is the instance every screen in the test uses.
     */
    private CarpoolNativeManager cpnm;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
        // Set for every test, after the app starts and before any screen is opened.
        NativeEngine.get().carpool().setProfile("onboardingState", "1");
        cpnm = CarpoolNativeManager.getInstance();
    }

    @Test
    public void aConfirmedRideShowsItsRouteMapAndIsCancelled() {
        // Accepting the offer first gives the afternoon Monday timeslot the carpool that is later
        // read as getCarpools()[0].
        cpnm.acceptIncomingOffer("of-2003-pm", 0, 0);
        TestSupport.idle();
        main.getPopupHost().openTimeslot("ts-mon-pm");
        // Three seconds of looper time let the timeslot screen add its fragment before it is
        // looked up by tag.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ConfirmedCarpoolFragment ride = (ConfirmedCarpoolFragment) main.getFragmentManager()
                .findFragmentByTag(ConfirmedCarpoolFragment.class.getName());

        ride.getView().findViewById(R.id.confirmedRouteSeeOnMap).performClick();
        Intent map = Shadows.shadowOf(main).getNextStartedActivity();
        // The map screen is built from the exact intent the tap started, so it gets the same
        // extras.
        CarpoolRideDetailsMapActivity mapScreen = Robolectric.buildActivity(CarpoolRideDetailsMapActivity.class, map)
                .setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String title = ((TextView) mapScreen.findViewById(R.id.rideRequestMapTitle)).getText().toString();
        assertTrue(title, title.length() > 0);

        ride.getView().findViewById(R.id.confirmedCancelBut).performClick();
        // Cancelling goes through a confirm dialog, and its send button carries out the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmSend).performClick();
        TestSupport.idle();
        assertEquals(CarpoolModel.STATE_CANCELED, cpnm.timeslot("ts-mon-pm").getCarpools()[0].getState());
    }

    @Test
    public void aCompletedRideIsRatedAndEndorsed() {
        com.jallador.carpool.Controllers.CarpoolHistoryActivity history = Robolectric.buildActivity(
                com.jallador.carpool.Controllers.CarpoolHistoryActivity.class).setup().get();
        TestSupport.idle();
        // Entry 0 of timeslots(true) is read here and passed again to the history card, so the
        // rated ride is this one.
        CarpoolModel ride = cpnm.timeslots(true)[0].getCarpools()[0];
        history.onConfirmedCardClicked(new com.jallador.carpool.models.CarpoolHistoryItemModel(
                cpnm.timeslots(true)[0], java.text.DateFormat.getDateInstance()));
        TestSupport.idle();
        android.app.Dialog rating = ShadowDialog.getLatestDialog();
        // A touch at x 1000, past the right end of the stars, is expected to give the highest
        // rating, 5.
        rating.findViewById(R.id.rideRequestStars).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1000, 5, 0));
        rating.findViewById(R.id.rideRequestRateButton).performClick();
        android.app.Dialog endorse = ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) endorse.findViewById(R.id.rideRequestEndorsements)).getChildAt(1).performClick();
        endorse.findViewById(R.id.riderEndorseButton).performClick();
        TestSupport.idle();
        // Each rating is stored as carpool id, rider id, star count and a value from the
        // endorsement picked from child 1 of the list.
        assertEquals(java.util.Arrays.asList(ride.getId() + " " + ride.getRider().getId() + " 5 2"),
                NativeEngine.get().carpool().getRatings());
    }

    @Test
    public void aSentOfferIsListedInOffersSent() {
        cpnm.sendOffer("of-2001-am", 0, 0, "USD", 700, "Hi");
        TestSupport.idle();
        main.getPopupHost().openTimeslot("ts-mon-am");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Earlier started intents are cleared so the next one read is the one this tap starts.
        Shadows.shadowOf(main).clearNextStartedActivities();
        main.getFragmentManager().findFragmentByTag(com.jallador.carpool.Controllers.MyTimeSlotFragment.class.getName())
                .getView().findViewById(R.id.timeSlotTopSeen).performClick();
        com.jallador.carpool.Controllers.OffersSentActivity sent = Robolectric.buildActivity(
                com.jallador.carpool.Controllers.OffersSentActivity.class, Shadows.shadowOf(main).getNextStartedActivity())
                .setup().get();
        // Laying out the screen makes the list bind its adapter before the count is read.
        TestSupport.layout(sent.getWindow().getDecorView());
        android.support.v7.widget.RecyclerView list = sent.findViewById(R.id.offersSentRecyclerView);
        com.jallador.sharedui.offers.OffersSentAdapter rows = (com.jallador.sharedui.offers.OffersSentAdapter) list.getAdapter();
        // At least two rows are expected, counting the offer sent at the start of the test.
        assertTrue(rows.getItemCount() >= 2);
        assertTrue(!sent.isFinishing());
    }

    @Test
    public void theDetailScreensOpenWithTheirCallersExtras() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        CarpoolDetailsActivity detail = Robolectric.buildActivity(CarpoolDetailsActivity.class,
                new Intent(app, CarpoolDetailsActivity.class).putExtra(CarpoolDetailsActivity.timeslotIdKey, "ts-mon-am")).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(detail.getFragmentManager().findFragmentByTag(
                com.jallador.carpool.Controllers.MyTimeSlotFragment.class.getName()) != null);

        cpnm.acceptIncomingOffer("of-2003-pm", 0, 0);
        TestSupport.idle();
        RideDetailsActivity ride = Robolectric.buildActivity(RideDetailsActivity.class, new Intent(app, RideDetailsActivity.class)
                .putExtra("timeslot_model", cpnm.timeslot("ts-mon-pm"))).setup().get();
        TestSupport.idle();
        assertTrue(ride.getFragmentManager().findFragmentByTag(ConfirmedCarpoolFragment.class.getName()).isAdded());

        RideUnavailableActivity taken = Robolectric.buildActivity(RideUnavailableActivity.class,
                new Intent(app, RideUnavailableActivity.class).putExtra("rideId", "NA")).setup().get();
        assertTrue(((TextView) taken.findViewById(R.id.confirmTitle)).getText().length() > 0);
        // Confirming on the unavailable-ride screen closes it.
        taken.findViewById(R.id.confirmSend).performClick();
        assertTrue(taken.isFinishing());

        TooYoungActivity young = Robolectric.buildActivity(TooYoungActivity.class).setup().get();
        young.findViewById(R.id.tooYoungButton).performClick();
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(young).getResultCode());

        CarpoolFAQAnswerActivity faq = Robolectric.buildActivity(CarpoolFAQAnswerActivity.class, new Intent(app, CarpoolFAQAnswerActivity.class)
                .putExtra("question", "Who pays?").putExtra("answer", "The <b>rider</b>.").putExtra("action", "Set up payment")).setup().get();
        // The answer is shown as HTML, so the bold tags are dropped from the text: "The
        // <b>rider</b>." becomes "The rider.".
        assertEquals("The rider.", ((TextView) faq.findViewById(R.id.carpoolFAQAnswer)).getText().toString());
        faq.findViewById(R.id.carpoolFAQAction).performClick();
        // The action button closes the FAQ answer with this result code for its caller.
        assertEquals(6673, Shadows.shadowOf(faq).getResultCode());
    }

    @Test
    public void aTimeslotsNewLeaveTimeIsSaved() {
        // The end time is read before editing so the saved value can be compared with it.
        long end = cpnm.timeslot("ts-mon-am").getItinerary().getEndTime();
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, new Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), PreferencesActivity.class)
                .putExtra("timeslot_model", cpnm.timeslot("ts-mon-am"))).setup().get();
        TestSupport.idle();
        prefs.findViewById(R.id.prefsLeave).performClick();
        android.app.Dialog range = ShadowDialog.getLatestDialog();
        TestSupport.layout(range.getWindow().getDecorView());
        ((android.support.v7.widget.RecyclerView) range.findViewById(R.id.timeRangeToList)).scrollToPosition(0);
        TestSupport.layout(range.getWindow().getDecorView());
        range.findViewById(R.id.timeRangeButton).performClick();
        prefs.findViewById(R.id.bottomButtonMain).performClick();
        TestSupport.idle();
        long saved = cpnm.timeslot("ts-mon-am").getItinerary().getEndTime();
        // Only a change is checked; the message prints both values if it fails.
        assertTrue(saved + " " + end, saved != end);
    }

    @Test
    public void theSameGenderFilterSetHoldsForTheTimeslot() {
        NativeEngine.get().carpool().setProfile("gender_value", "2");
        // The gender is set and the profile refreshed before the filters screen is built, so the
        // screen reads the new value.
        com.jallador.carpool.CarpoolNativeManager.getInstance().refreshCarpoolProfile();
        TestSupport.idle();
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, new Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), FiltersActivity.class)
                .putExtra("timeslot_model", cpnm.timeslot("ts-mon-am")).putExtra("edit_time", false)).setup().get();
        TestSupport.idle();
        filters.findViewById(R.id.filtersSameGender).performClick();
        // The main button saves the filter to the timeslot, and the idle lets that save complete
        // before the check.
        filters.findViewById(R.id.bottomButtonMain).performClick();
        TestSupport.idle();
        assertTrue(cpnm.timeslot("ts-mon-am").getSameGender());
    }

    @Test
    public void allowingTheGenderOnTheFiltersShowsItsSwitchAndNoError() {
        NativeEngine.get().carpool().setProfile("gender_value", "3");
        // A gender other than the first two also needs a display name, given here as "Other".
        NativeEngine.get().carpool().setProfile("gender_name", "Other");
        cpnm.refreshCarpoolProfile();
        TestSupport.idle();
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, new Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), FiltersActivity.class)
                .putExtra("timeslot_model", cpnm.timeslot("ts-mon-am")).putExtra("edit_time", false)).setup().get();
        TestSupport.idle();
        // For this gender the set button opens an allow prompt instead of the switch being shown
        // at once.
        TestSupport.tap(filters.findViewById(R.id.filtersSameGenderSetButton));
        AlertDialog allow = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.tap(allow.getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.idle();
        assertTrue(filters.findViewById(R.id.filtersSameGenderSwitch).isShown());
        // After the positive answer, the latest dialog is the allow prompt itself, and it must be
        // dismissed, with no error dialog left in its place.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
