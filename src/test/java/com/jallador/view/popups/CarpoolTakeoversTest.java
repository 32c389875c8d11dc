/*
 * Robolectric tests for the live carpool ride's takeovers, shown under the nav bar. Setup accepts
 * an incoming offer and finds one timeslot's ride through the cached-timeslot callback. It then
 * starts navigation to that ride's first via point and shows the nav bar. Each test sends a rider
 * event through CarpoolNativeManager and finds the takeover in the main layout. Closing the
 * takeover should open the ride ticker. The takeover's state is read from the nav bar's colour and
 * from values in the engine's carpool profile.
 */
package com.jallador.view.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.engine.NativeEngine;
import com.jallador.navbar.NavBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The live ride's takeovers under the nav bar: a rider's message, a rider's arrival, and the ride ticker after them. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolTakeoversTest {
    private MainActivity main;
    private CarpoolNativeManager cpnm;
    private String rideId;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
        NativeEngine.get().carpool().setProfile("onboardingState", "1");
        cpnm = CarpoolNativeManager.getInstance();
        cpnm.acceptIncomingOffer("of-2003-pm", 0, 0);
        // The callback records the id of the first carpool in timeslot ts-mon-pm. If no timeslot
        // matches, rideId stays null.
        cpnm.getCachedTimeslots((NativeManager.Callback<com.jallador.carpool.models.TimeSlotModel[]>) timeslots -> {
            for (com.jallador.carpool.models.TimeSlotModel timeslot : timeslots) {
                if (timeslot.getId().equals("ts-mon-pm")) {
                    rideId = timeslot.getCarpools()[0].getId();
                }
            }
        });
        // Idling runs any posted work before rideId is read, including the callback if it was
        // posted.
        TestSupport.idle();
        cpnm.navigateToViaPoint(rideId, 0);
        NativeManager.getInstance().getNavBarManager().showNavBar();
        TestSupport.idle();
    }

    /**
     * The main layout is the root that is searched for takeovers.
     */
    private View layer() {
        return main.findViewById(R.id.mainLayout);
    }

    private int navBarColor() {
        NavBar navBar = main.getPopupHost().getNavBar();
        // The nav bar's background must be a plain ColorDrawable, because any other drawable fails
        // this cast.
        return ((ColorDrawable) navBar.getBackground()).getColor();
    }

    @Test
    public void aRidersMessageShowsUnderTheNavBarAndClosingItOpensTheRideTicker() {
        int normal = navBarColor();
        // This is a message from rider 2003 that the user did not send, timestamped in seconds.
        // The engine stores it, and onChatMessageReceived then raises the popup.
        NativeEngine.get().carpool().addMessage(2003, false, "I'm at the gate", System.currentTimeMillis() / 1000);
        cpnm.onChatMessageReceived(2003);
        TestSupport.idle();

        CarpoolMessagePopup popup = MapPopupsTest.find(layer(), CarpoolMessagePopup.class);
        assertNotNull(popup);
        assertEquals("I'm at the gate", ((TextView) popup.findViewById(R.id.cpMsgPuMessageText)).getText().toString());
        assertEquals("Lior", ((TextView) popup.findViewById(R.id.cpMsgPuRiderName)).getText().toString());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.cpMsgPuMessageBadge).getVisibility());
        // The nav bar changes colour while the takeover is open.
        assertTrue(navBarColor() != normal);

        popup.findViewById(R.id.cpMsgPuMoreButtonClose).performClick();
        // One second of looper time lets the close run to the end before the layout is searched
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(MapPopupsTest.find(layer(), CarpoolMessagePopup.class));
        assertEquals(normal, navBarColor());
        // Closing the message opens the ride ticker, titled with the rider's name and marked as
        // opened by hand.
        NotificationPopup ticker = MapPopupsTest.find(layer(), NotificationPopup.class);
        assertEquals("Lior", ((TextView) ticker.findViewById(R.id.genNotificationTitle)).getText().toString());
        assertTrue(cpnm.isManualRideTickerOpen());
    }

    @Test
    public void aRidersArrivalShowsTheTakeoverWithTheRidersName() {
        cpnm.onRiderArrived(rideId, 2003);
        TestSupport.idle();

        RiderArrivedPopUp popup = MapPopupsTest.find(layer(), RiderArrivedPopUp.class);
        assertNotNull(popup);
        assertTrue(((TextView) popup.findViewById(R.id.riderArrivedRiderText)).getText().toString().contains("Lior"));
        // While the arrival takeover is open, the carpool profile records it as expanded.
        assertEquals("true", NativeEngine.get().carpool().getProfile("live.takeoverExpanded"));
    }

    @Test
    public void closingTheTakeoverOpensTheRideTickerOnce() {
        cpnm.onRiderArrived(rideId, 2003);
        TestSupport.idle();
        MapPopupsTest.find(layer(), RiderArrivedPopUp.class).findViewById(R.id.closeRiderArrivedTakeoverButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertNull(MapPopupsTest.find(layer(), RiderArrivedPopUp.class));
        assertEquals("false", NativeEngine.get().carpool().getProfile("live.takeoverExpanded"));
        assertNotNull(MapPopupsTest.find(layer(), NotificationPopup.class));
        // With the ticker already open, the host refuses to open another one.
        assertFalse(main.getPopupHost().canOpenRideTicker());
    }
}
