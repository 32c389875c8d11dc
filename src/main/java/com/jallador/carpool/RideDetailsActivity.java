/*
 * Shows one carpool from a time slot passed in the launching intent inside a
 * ConfirmedCarpoolFragment, and reacts to taps inside that fragment. On first creation the slot's
 * active carpool is handed to a new fragment together with a listener that routes offer taps to
 * showOffer and rider taps to showPastRiderDialog. After recreation the slot comes from the saved
 * state and the fragment is looked up by its tag. showOffer chooses between a ride-unavailable
 * screen, a message-the-rider dialog and the offer details screen, based on the offer's status and
 * whether its time has passed.
 */
package com.jallador.carpool;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import com.jallador.Logger;
import com.jallador.R;
import com.jallador.carpool.Controllers.ConfirmedCarpoolFragment;
import com.jallador.carpool.Controllers.OfferActivity;
import com.jallador.carpool.Controllers.TimeslotController;
import com.jallador.carpool.models.CarpoolModel;
import com.jallador.carpool.models.OfferModel;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.dialogs.UserActionDialog;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.models.RiderStateModel;
import com.jallador.strings.DisplayStrings;

import java.util.Calendar;
import java.util.List;

public class RideDetailsActivity extends BaseActivity {

    /**
     * Slot whose active carpool is shown; it is read by the listener, by both tap handlers and by
     * onSaveInstanceState.
     */
    private TimeSlotModel timeSlot;
    /**
     * Fragment that shows the carpool; it receives forwarded activity results and must be set
     * before onCreate ends, because live mode is switched on for it there.
     */
    private ConfirmedCarpoolFragment rideFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_activity_empty);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        Bundle extras = getIntent().getExtras();
        // The slot must be read before addFragment runs, since that method takes the active
        // carpool from it.
        timeSlot = extras.getParcelable("timeslot_model");

        // A null bundle means a fresh start, so the fragment is created; otherwise the
        // FragmentManager has already restored the fragment and it only needs to be looked up.
        if (savedInstanceState == null) {
            addFragment();
        } else {
            // The key is built from PreferencesActivity's class name and has to match the key
            // written in onSaveInstanceState.
            timeSlot = savedInstanceState.getParcelable(PreferencesActivity.class.getName() + ".timeSlot");
            restoreFragment();
        }
        // Runs on both paths, so live mode is on whether the fragment was just added or restored.
        rideFragment.setLiveMode(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PreferencesActivity.class.getName() + ".timeSlot", timeSlot);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    private void restoreFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        // Found by the same tag addFragment used; the cast assumes the tagged fragment is a
        // ConfirmedCarpoolFragment.
        rideFragment = (ConfirmedCarpoolFragment) fragmentManager.findFragmentByTag(ConfirmedCarpoolFragment.class.getName());
    }

    private void addFragment() {
        rideFragment = new ConfirmedCarpoolFragment();
        CarpoolModel carpool = timeSlot.getActiveCarpoolObject();
        // The carpool gets a reference to its slot before the fragment receives it.
        carpool.setTimeSlot(timeSlot);
        rideFragment.setRideData(carpool);
        // Only offer taps and rider taps do anything; filter requests and swipe toggles are
        // ignored, and getTimeSlot returns whatever the field holds at call time.
        TimeslotController.TimeslotListener listener = new TimeslotController.TimeslotListener() {

            @Override
            public void onFiltersRequested(String timeSlotID, boolean userEditable) {
            }

            @Override
            public void onOfferTapped(String offerID) {
                showOffer(offerID);

            }

            @Override
            public void onRiderSelected(long userId, String carpoolId) {
                showPastRiderDialog(userId, carpoolId);
            }

            @Override
            public TimeSlotModel getTimeSlot() {
                return timeSlot;
            }

            @Override
            public void setSwipeEnabled(boolean isEnabled) {
            }

        };
        rideFragment.setListener(listener);

        FragmentManager fragmentManager = getFragmentManager();
        // The class name is the tag that restoreFragment looks up after recreation.
        fragmentManager.beginTransaction()
                        .add(R.id.container, rideFragment, ConfirmedCarpoolFragment.class.getName())
                        .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed on to the fragment unchanged.
        rideFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void showOffer(String offerID) {
        // With no slot set the tap is ignored.
        if (timeSlot != null) {
            TimeSlotModel.OfferAndGroup offerAndGroup = timeSlot.getOfferAndGroup(offerID);
            // An id not found in the slot, or found without an offer, leads to the
            // ride-unavailable screen with the placeholder id NA.
            if (offerAndGroup == null || offerAndGroup.offer == null) {
                Logger.error("TimeslotController: Did not find offer " + offerID + " within TS " + timeSlot.getId());
                Intent ride_unavailable = new Intent(this, RideUnavailableActivity.class);
                ride_unavailable.putExtra("rideId", "NA");
                startActivity(ride_unavailable);
            } else {
                final OfferModel offer = offerAndGroup.offer;
                int offerStatus = offer.getStatus();
                Calendar now = Calendar.getInstance();

                // Cancelled, rejected and skipped offers open a dialog for the offer's passenger;
                // action 0 opens messaging with that passenger and any other action is ignored.
                if (offerStatus == OfferModel.CANCELLED_OFFER_STATUS ||
                        offerStatus == OfferModel.REJECTED_OFFER_STATUS ||
                        offerStatus == OfferModel.SKIPPED_OFFER_STATUS) {
                    final CarpoolUserData rider = offer.getPax();

                    UserActionDialog usrDlg =
                            new UserActionDialog(this, false, false, false, true, new UserActionDialog.UserActionListener() {
                                @Override
                                public void onActionSelected(int action) {
                                    switch (action) {
                                        case 0: {
                                            Intent messaging = new Intent(RideDetailsActivity.this, CarpoolMessagingActivity.class);
                                            messaging.putExtra("rider", rider);
                                            startActivity(messaging);
                                            break;
                                        }
                                        default: {
                                            // ignore
                                            break;
                                        }
                                    }
                                }
                            });
                    usrDlg.setTitle(DisplayStrings.displayStringF(5058, rider.getFirstName()));
                    usrDlg.show();
                } else if (now.getTimeInMillis() >= (timeSlot.getItinerary().getEndTime()) ||
                        (offer.getPickupWindowStartTimeSec() + offer.getPickupWindowDurationSec()) <= now.getTimeInMillis() / 1000) {
                    // Reached when the itinerary end time, in milliseconds, has passed, or when
                    // the pickup window, in seconds, has closed. For example, a window starting at
                    // 1000 s and lasting 600 s ends at 1600 s, so at now = 1,700,000 ms (1700 s)
                    // the offer is treated as unavailable; a window ending exactly now also counts
                    // as closed because of the <=.
                    final long itineraryEndTime = timeSlot.getItinerary().getEndTime();
                    final long now_ms = now.getTimeInMillis();
                    final long pickupWindowStart = offer.getPickupWindowStartTimeSec();
                    final int pickupWindowDur = offer.getPickupWindowDurationSec();
                    final long now_sec = now.getTimeInMillis() / 1000;
                    Logger.debug("TimeslotController: refresh: Current Offer window is no longer valid: itin endtime(msec)=" + itineraryEndTime +
                            "; now (ms)=" + now_ms + "|| pickup window start=" + pickupWindowStart + "; getPickupWindowDurationSec=" +
                            pickupWindowDur + "; total=" + (offer.getPickupWindowDurationSec()
                            + offer.getPickupWindowStartTimeSec()) + "; now=" + now_sec);
                    Intent ride_unavailable = new Intent(this, RideUnavailableActivity.class);
                    ride_unavailable.putExtra("rideId", "NA");
                    startActivity(ride_unavailable);
                } else {
                    // ACTION is CARD for GENERATED_OFFER_TYPE and STACK for every other type.
                    TimeslotController.offersListAnalytics()
                            .put(UiAnalytics.EventParam.OFFER_TYPE, offer.getType())
                            .put(UiAnalytics.EventParam.BADGE_TYPE, offer.badgeType)
                            .put(UiAnalytics.EventParam.ACTION, offer.getType() == OfferModel.GENERATED_OFFER_TYPE ?
                                    UiAnalytics.UiElement.CARD : UiAnalytics.UiElement.STACK)
                            .put(UiAnalytics.EventParam.GROUP_NAME, offerAndGroup.offerGroup.getTitle())
                            .send();

                    // Any other offer is logged to analytics and opened in OfferActivity with both
                    // the offer and its slot.
                    Intent offerDetailsIntent = new Intent(this, OfferActivity.class);
                    offerDetailsIntent.putExtra("model", offer);
                    offerDetailsIntent.putExtra("timeSlot", timeSlot);
                    startActivity(offerDetailsIntent);
                }
            }
        }
    }

    /**
     * Looks through the slot's carpools for carpoolID, compared ignoring case, and takes the first
     * past passenger whose id equals userId, or simply the first past passenger when userId is 0.
     * It returns false when no carpool matches or no passenger is found, and true once the dialog
     * is shown; only the first matching carpool is examined.
     */
    private boolean showPastRiderDialog(long userId, String carpoolID) {

        CarpoolUserData rider = null;
        // getCarpools() is read again on every test; a null array ends the loop at once and the
        // method returns false.
        for (int i = 0; timeSlot.getCarpools() != null && i < timeSlot.getCarpools().length; i++) {
            if (timeSlot.getCarpools()[i].getId().equalsIgnoreCase(carpoolID)) {
                List<RiderStateModel> pastPaxList = timeSlot.getCarpools()[i].getPastPax();
                for (RiderStateModel item : pastPaxList) {
                    if (userId == 0 || (item.getWazer().id == userId)) {
                        rider = item.getWazer();
                        break;
                    }
                }
                if (rider == null) {
                    Logger.info("RideDetailsActivity: could not find rider ; " + carpoolID);
                    return false;
                }
                final CarpoolUserData fRider = rider;
                // Same action handling as the dialog in showOffer: action 0 opens messaging with
                // the found rider and other actions are ignored, but this dialog is shown without
                // a title.
                UserActionDialog usrDlg = new UserActionDialog(this, false, false, false, true, new UserActionDialog.UserActionListener() {
                    @Override
                    public void onActionSelected(int action) {
                        switch (action) {
                        case 0: {
                            Intent messaging = new Intent(RideDetailsActivity.this, CarpoolMessagingActivity.class);
                            messaging.putExtra("rider", fRider);
                            startActivity(messaging);
                            break;
                        }
                        default : {
                            // ignore
                            break;
                        }
                        }
                    }
                });
                usrDlg.show();
                return true;
            }
        }
        return false;
    }
}
