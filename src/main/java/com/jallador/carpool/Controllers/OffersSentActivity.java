/*
 * Shows a time slot's outgoing carpool offers in a sheet and keeps that list in step with cancel
 * results. The time slot comes from the launching intent or from saved state. showOffers fills an
 * OffersSentAdapter with section headers and OfferSheetItem rows, then hands it to the
 * DriverOffersSentController fragment. After the list is shown, the activity registers for the
 * native cancel-sent-offer result. A successful result carries an updated time slot that replaces
 * the field and rebuilds the list. The activity finishes itself when it has no time slot or no
 * outgoing offers.
 */
package com.jallador.carpool.Controllers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;

import com.jallador.Logger;
import com.jallador.R;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.models.OfferModel;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.offers.OffersSentAdapter;
import com.jallador.sharedui.offers.OffersSentSheet;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DateUtils;

import java.util.ArrayList;

public class OffersSentActivity extends BaseActivity
{
    CarpoolUserData userData;
    OffersSentAdapter offersAdapter;
    /**
     * Set by addOffersFragment or findOffersFragment in onCreate, before showOffers uses it to
     * size and show the sheet.
     */
    DriverOffersSentController offersFragment;
    TimeSlotModel timeSlot;

    @Override
    protected boolean myHandleMessage(Message msg)
    {
        // Each failure path (null bundle, nonzero rc, missing time slot) returns true without
        // reaching super. Only a successful result falls through to super after the list is
        // rebuilt.
        if (msg.what == CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT)
        {      Logger.debug("OffersSentActivity: received UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT msg ");
            Bundle data = msg.getData();
            if (data == null) {
                Logger.error("OffersSentActivity: received null bundle");
                return true;
            }

            int rc = data.getInt("rc");
            if (rc != 0) {
                CarpoolUtils.showErrorWithTimeout(rc, "TimeslotController: action fragment: received err rc " + rc, null);
                Logger.error("OffersSentActivity: received err rc " + rc);
                return true;
            }
            TimeSlotModel model = data.getParcelable("timeslot");
            if (model == null) {
                Logger.error("OffersSentActivity: Received null TS");
                return true;
            }
            timeSlot = model;
            // Rebuilds from the updated slot, so if the cancel removed the last outgoing offer,
            // showOffers finishes the activity.
            showOffers();
        }
        return super.myHandleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_empty);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A fresh start reads the slot from the intent extra "timeSlot" and adds a new fragment. A
        // recreation reads it from the saved-state key and reattaches the fragment the fragment
        // manager already restored, so no duplicate is added.
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                timeSlot = getIntent().getParcelableExtra("timeSlot");
            }
            addOffersFragment();
        } else {
            timeSlot = savedInstanceState.getParcelable(OffersSentActivity.class.getName() + ".timeSlot");
            findOffersFragment();
        }

        // The adapter must exist before showOffers, which clears it and adds rows to it.
        offersAdapter = new OffersSentAdapter(this, getLayoutInflater());
        showOffers();
    }



    private void showOffers() {
        if (timeSlot == null) {
            Logger.error("OffersSentActivity: received null timeslot; cannot open activity");
            finish();
        } else {
            offersAdapter.clear();
            ArrayList<OfferModel> offers = timeSlot.getOutgoingOffers();
            if (offers.size() == 0) {
                Logger.error("OffersSentActivity: received no sent offers; cannot open activity");
                finish();
            } else {
                userData = CarpoolUtils.getCarpoolProfile();
                // Opted-in users get seen and unseen sections. For example, offers [seen, seen,
                // unseen] produce header 5330, two rows, header 5331, and one row. The
                // unseenHeader flag keeps 5331 from appearing more than once.
                if (userData != null && userData.isOffer_seen_opten_in()) {
                    // if the first offer is not seen, assume the whole list has no seen offers
                    if (offers.get(0).isOfferSeen()) {
                        offersAdapter.addHeader(DisplayStrings.displayString(5330));
                    }
                    boolean unseenHeader = true;
                    for (OfferModel offer : offers) {
                        if (unseenHeader && !offer.isOfferSeen()) {
                            offersAdapter.addHeader(DisplayStrings.displayString(5331));
                            unseenHeader = false;
                        }
                        offersAdapter.addOffer(new OfferSheetItem(this, offer, userData));
                    }

                } else {
                    // not opted in to seen status: a single header for all offers
                    offersAdapter.addHeader(DisplayStrings.displayString(5331));
                    for (OfferModel offer : offers) {
                        offersAdapter.addOffer(new OfferSheetItem(this, offer, userData));
                    }
                }

                offersFragment.setupWithDefaultHeight(OffersSentActivity.this, offersAdapter, offers.size());
                offersAdapter.refresh();
                // Registered only once a list has been shown. Every later rebuild registers the
                // same handler again.
                CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT, mHandler);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, or a recreated activity finds no slot and
        // finishes.
        outState.putParcelable(OffersSentActivity.class.getName() + ".timeSlot", timeSlot);
    }

    @Override
    protected void onDestroy() {
        // Also unregistered in finish, so a handler registered on any path is removed whether the
        // activity finishes itself or is destroyed.
        CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT, mHandler);
        super.onDestroy();
    }

    private void addOffersFragment() {
        offersFragment = new DriverOffersSentController();
        getFragmentManager().beginTransaction()
                .add(R.id.container, offersFragment, OffersSentSheet.class.getName())
                .commit();
    }

    private void findOffersFragment() {
        offersFragment = (DriverOffersSentController)getFragmentManager().findFragmentByTag(OffersSentSheet.class.getName());
    }

    @Override
    public void finish() {
        CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT, mHandler);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_SENT_OFFERS_SHEET_CLICKED)
                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.BACK).send();
        super.onBackPressed();
    }

    /**
     * Adapter row that wraps one OfferModel with the profile and context needed to format it.
     */
    static class OfferSheetItem implements OffersSentAdapter.OfferData {
        OfferModel offer;
        CarpoolUserData userData;
        Context context;

        public OfferSheetItem(Context context, OfferModel offer, CarpoolUserData userData) {
            this.offer = offer;
            this.userData = userData;
            this.context = context;
        }

        @Override
        public String getImageUrl() {
            // Returns null when the offer has no passenger. getName returns an empty string in
            // that case.
            return offer.getPax() != null ? offer.getPax().getImage() : null;
        }

        @Override
        public String getName() {
            return offer.getPax() != null ? offer.getPax().getName() : "";
        }

        @Override
        public boolean isOfferSeenOptedIn() {
            // Returns the profile's opt-in flag, not whether this offer was seen; the per-offer
            // state comes from isOfferSeen.
            return userData.isOffer_seen_opten_in();
        }

        @Override
        public String getWhen() {
            long offerTime;
            // The seen time is shown only when the profile is opted in and this offer was seen.
            // Every other case shows the sent time.
            if (isOfferSeenOptedIn() && isOfferSeen()) {
                offerTime = offer.getOfferSeenMsec();
            } else {
                offerTime = offer.getOfferSentMsec();
            }
            return DateUtils.formatTime(context, offerTime,
                    DisplayStrings.displayString(5332),
                    true);
        }

        @Override
        public boolean isOfferSeen() {
            return offer.isOfferSeen();
        }

        @Override
        public String getId() {
            return offer.getId();
        }

        @Override
        public void onClick() {
            // Does nothing when no TimeslotController is available.
            TimeslotController controller = CarpoolUtils.getTimeSlotController();
            if (controller != null) {
                controller.openOffer(offer.getId());
            }
        }
    }
}
