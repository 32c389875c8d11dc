package com.jallador.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jallador.MainActivity;
import com.jallador.TestSupport;
import com.jallador.carpool.Controllers.MyTimeSlotFragment;
import com.jallador.carpool.models.OfferModel;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A timeslot's offers, sending and accepting them, and the ride that an accepted request makes. */
@RunWith(RobolectricTestRunner.class)
public class RidesTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
        NativeEngine.get().carpool().setProfile("onboardingState", "1");
    }

    @Test
    public void aTimeslotShowsItsOffers() {
        main.getPopupHost().openTimeslot("ts-mon-am");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        MyTimeSlotFragment list = (MyTimeSlotFragment) main.getFragmentManager()
                .findFragmentByTag(MyTimeSlotFragment.class.getName());
        assertNotNull(list);
        com.jallador.sharedui.offers.OffersAdapter offers = (com.jallador.sharedui.offers.OffersAdapter)
                ((android.support.v7.widget.RecyclerView) list.getView().findViewById(com.jallador.R.id.timeSlotRecycler)).getAdapter();
        assertTrue(offers.hasOffers());
    }

    @Test
    public void anOfferSentIsPendingAndAnAcceptedRequestBecomesARide() {
        CarpoolNativeManager cpnm = CarpoolNativeManager.getInstance();
        cpnm.sendOffer("of-2001-am", 0, 0, "USD", 700, "Hi");
        cpnm.acceptIncomingOffer("of-2003-pm", 0, 0);
        TestSupport.idle();

        OfferModel sent = cpnm.timeslot("ts-mon-am").getOffer("of-2001-am");
        assertEquals(OfferModel.OUTGOING_OFFER_TYPE, sent.getType());
        assertEquals(OfferModel.PENDING_OFFER_STATUS, sent.getStatus());
        assertEquals(700, sent.getCurrentPriceMinorUnits());
        TimeSlotModel evening = cpnm.timeslot("ts-mon-pm");
        assertEquals(OfferModel.CONFIRMED_OFFER_STATUS, evening.getOffer("of-2003-pm").getStatus());
        assertEquals(2003, evening.getCarpools()[0].getRider().getId());
        assertTrue(evening.getActiveCarpoolObject() != null);
    }

    @Test
    public void theTimeslotOfAnAcceptedRequestShowsTheConfirmedRide() {
        CarpoolNativeManager.getInstance().acceptIncomingOffer("of-2003-pm", 0, 0);
        TestSupport.idle();
        main.getPopupHost().openTimeslot("ts-mon-pm");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotNull(main.getFragmentManager().findFragmentByTag(
                com.jallador.carpool.Controllers.ConfirmedCarpoolFragment.class.getName()));
    }

    @Test
    public void decliningARidersRequestOnTheOfferScreenRejectsIt() {
        CarpoolNativeManager cpnm = CarpoolNativeManager.getInstance();
        TimeSlotModel evening = cpnm.timeslot("ts-mon-pm");
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.jallador.carpool.Controllers.OfferActivity.class)
                .putExtra("model", evening.getOffer("of-2003-pm")).putExtra("timeSlot", evening);
        com.jallador.carpool.Controllers.OfferActivity offer = org.robolectric.Robolectric.buildActivity(
                com.jallador.carpool.Controllers.OfferActivity.class, intent).setup().get();
        TestSupport.idle();
        offer.findViewById(com.jallador.R.id.offerButtonSecond).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(OfferModel.REJECTED_OFFER_STATUS, cpnm.timeslot("ts-mon-pm").getOffer("of-2003-pm").getStatus());
    }
}
