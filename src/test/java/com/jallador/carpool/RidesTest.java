/*
 * Robolectric tests that drive the carpool ride flow through the main activity: opening a
 * timeslot's offer list, sending an offer as a driver, accepting or declining a rider's request,
 * and the prompt that can stop a send. setUp starts the app and sets the profile's onboardingState
 * to "1" before each test, so each one starts from the same engine state. The row, tap and
 * openOffer helpers act as a user would. They show the schedule, scroll a RecyclerView to the card
 * whose label matches, tap it, and build the OfferActivity from the intent the main activity
 * started. Assertions read offer statuses back from CarpoolNativeManager's timeslot models.
 */
package com.jallador.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jallador.MainActivity;
import com.jallador.TestSupport;
import com.jallador.R;
import com.jallador.carpool.Controllers.MyTimeSlotFragment;
import com.jallador.carpool.Controllers.OfferActivity;
import com.jallador.carpool.models.OfferModel;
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

/** A timeslot's offers, sending and accepting them, and the ride that an accepted request makes. */
@RunWith(RobolectricTestRunner.class)
public class RidesTest {
    /**
     * The launched main activity; tests reach the schedule, the popups and the fragment manager
     * through it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
        // The side-panel tests use the same value for an onboarded user; with it, the schedule
        // shows the week rather than the join screen.
        NativeEngine.get().carpool().setProfile("onboardingState", "1");
    }

    @Test
    public void aTimeslotShowsItsOffers() {
        main.getPopupHost().openTimeslot("ts-mon-am");
        // Three seconds of fake looper time let the queued work run, including the fragment
        // transaction, before the fragment is looked up by its class-name tag.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        MyTimeSlotFragment list = (MyTimeSlotFragment) main.getFragmentManager()
                .findFragmentByTag(MyTimeSlotFragment.class.getName());
        assertNotNull(list);
        // The adapter is read through the fragment's own view, so the check covers the list this
        // timeslot shows and no other recycler on screen.
        com.jallador.sharedui.offers.OffersAdapter offers = (com.jallador.sharedui.offers.OffersAdapter)
                ((android.support.v7.widget.RecyclerView) list.getView().findViewById(com.jallador.R.id.timeSlotRecycler)).getAdapter();
        assertTrue(offers.hasOffers());
    }

    @Test
    public void theTimeslotOfAnAcceptedRequestShowsTheConfirmedRide() {
        // The offer is accepted directly on the native manager without the UI, and idle lets the
        // result settle before the timeslot opens.
        CarpoolNativeManager.getInstance().acceptIncomingOffer("of-2003-pm", 0, 0);
        TestSupport.idle();
        main.getPopupHost().openTimeslot("ts-mon-pm");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Because its request was accepted, the afternoon timeslot now opens the confirmed-carpool
        // fragment, found by its class-name tag.
        assertNotNull(main.getFragmentManager().findFragmentByTag(
                com.jallador.carpool.Controllers.ConfirmedCarpoolFragment.class.getName()));
    }

    /** Scrolls the list to the row that shows the text under the id, as a user does; the row. */
    static android.view.View row(android.support.v7.widget.RecyclerView list, int id, String text) {
        // Each position is scrolled to and laid out before the lookup, because a RecyclerView has
        // view holders only for rows it has bound; without the layout,
        // findViewHolderForAdapterPosition would give null for rows off screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            TestSupport.layout(list);
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            android.widget.TextView label = row.findViewById(id);
            // isShown skips a label that exists but is hidden, so a match in an invisible view is
            // never chosen; the first match in adapter order wins.
            if (label != null && label.isShown() && text.equals(label.getText().toString())) {
                return row;
            }
        }
        // Reaching the end means no bound row showed the text, and the calling test fails with
        // that text in the message.
        throw new AssertionError("no row " + text);
    }

    /** Taps the shown, enabled view and lets its work run. */
    private static void tap(android.view.View view) {
        TestSupport.tap(view);
        // One second of fake time runs the work the click posted, such as showing a dialog or
        // starting an activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The week from the map screen, the card of the timeslot from the place, the rider's offer screen. */
    private OfferActivity openOffer(String origin, String rider) {
        main.getLayoutManager().showSchedule();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The origin text picks the card: "NAVLIST HOME" leads to the ts-mon-am offers and
        // "NAVLIST WORK" to ts-mon-pm, as the tests' later status checks pair them.
        tap(row(main.findViewById(R.id.scheduleRecycler), R.id.scheduleCardSub1, origin));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tap(row(main.findViewById(R.id.timeSlotRecycler), R.id.offerCardName, rider));
        // Robolectric records started activities without launching them, so the offer screen is
        // built here from the intent that the rider tap started.
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        return offer;
    }

    /** An onboarded driver has the phone and photo that offers need. */
    private static void withPhoneAndPhoto() {
        // Both values are written straight to the engine before any offer screen opens, so the
        // send path finds them already in place.
        NativeEngine.get().setUser("phone", "+972501234567");
        NativeEngine.get().carpool().setProfile("photo_url", "dana.jpg");
    }

    @Test
    public void aDriverSendsAnOfferAndAcceptsARequestFromTheWeekWhoseCardThenShowsTheRide() {
        withPhoneAndPhoto();
        CarpoolNativeManager cpnm = CarpoolNativeManager.getInstance();
        // On the morning card, the main button opens a send dialog, and its send button leaves
        // of-2001-am outgoing and pending.
        tap(openOffer("NAVLIST HOME", "Noa").findViewById(R.id.offerButtonMain));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sendOfferButtonSend));
        OfferModel sent = cpnm.timeslot("ts-mon-am").getOffer("of-2001-am");
        assertEquals(OfferModel.OUTGOING_OFFER_TYPE, sent.getType());
        assertEquals(OfferModel.PENDING_OFFER_STATUS, sent.getStatus());

        // On the afternoon card, the same main button leads to a time-range step and then a send;
        // each step reads the latest dialog, and the request is confirmed at once, not left
        // pending.
        OfferActivity request = openOffer("NAVLIST WORK", "Lior");
        tap(request.findViewById(R.id.offerButtonMain));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.timeRangeButton));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sendOfferButtonSend));
        assertEquals(OfferModel.CONFIRMED_OFFER_STATUS, cpnm.timeslot("ts-mon-pm").getOffer("of-2003-pm").getStatus());
        main.getLayoutManager().showSchedule();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The schedule is shown again so the cards rebind. The card is found by its confirmed
        // status, and its origin is then checked to tie that status to the afternoon slot.
        android.view.View card = row(main.findViewById(R.id.scheduleRecycler), R.id.scheduleCardStatus, "SCHEDULE CARPOOL CONFIRMED");
        assertEquals("NAVLIST WORK", ((android.widget.TextView) card.findViewById(R.id.scheduleCardSub1)).getText().toString());
    }

    @Test
    public void whenPaymentsAreRequiredSendAsksToSetThemUpAndAnUnpaidDriversOfferIsNotSent() {
        withPhoneAndPhoto();
        // Config 21 is turned on before the offer screen opens; with it, the main button shows the
        // prompt checked below instead of a send dialog.
        com.jallador.ConfigManager.getInstance().setConfigValueBool(21, true);
        OfferActivity offer = openOffer("NAVLIST HOME", "Noa");
        tap(offer.findViewById(R.id.offerButtonMain));
        android.app.AlertDialog prompt = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.findViewById(R.id.confirmImage).isShown());
        // The negative button starts the payments set-up screen for a result; the test builds that
        // screen and backs out without setting anything up.
        tap(prompt.getButton(android.app.AlertDialog.BUTTON_NEGATIVE));
        org.robolectric.shadows.ShadowActivity.IntentForResult setUp = Shadows.shadowOf(offer).getNextStartedActivityForResult();
        com.jallador.settings.SettingsPaymentMegabloxActivity payments = Robolectric.buildActivity(
                com.jallador.settings.SettingsPaymentMegabloxActivity.class, setUp.intent).setup().get();
        payments.onBackPressed();
        // The result code from the back press is handed to the offer screen by hand, since
        // Robolectric does not pass results between activities.
        Shadows.shadowOf(offer).receiveResult(setUp.intent, Shadows.shadowOf(payments).getResultCode(), null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With payments not set up, the offer keeps the unknown status, meaning nothing was sent.
        // The prompt is still the latest dialog, so no send dialog followed.
        assertEquals(OfferModel.UNKNOWN_OFFER_STATUS,
                CarpoolNativeManager.getInstance().timeslot("ts-mon-am").getOffer("of-2001-am").getStatus());
        assertTrue(ShadowDialog.getLatestDialog() == prompt);
    }

    @Test
    public void decliningARidersRequestOnTheOfferScreenRejectsIt() {
        // The second button declines the request in a single tap, so the rejected status can be
        // read straight after it.
        tap(openOffer("NAVLIST WORK", "Lior").findViewById(R.id.offerButtonSecond));
        assertEquals(OfferModel.REJECTED_OFFER_STATUS,
                CarpoolNativeManager.getInstance().timeslot("ts-mon-pm").getOffer("of-2003-pm").getStatus());
    }
}
