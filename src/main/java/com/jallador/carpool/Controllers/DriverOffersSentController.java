/*
 * Offers-sent sheet for a driver: dismissing it finishes its activity, and cancel-all asks the
 * current timeslot controller to cancel every offer before finishing. When no timeslot controller
 * exists, only an error is logged and the sheet stays open. The update handler is unregistered
 * from cancel-sent-offer results when the fragment is destroyed.
 */
package com.jallador.carpool.Controllers;

import android.os.Bundle;

import com.jallador.Logger;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.ifs.handlers.UpdateHandlerHolder.CarpoolUpdateHandler;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.offers.OffersSentSheet;

public class DriverOffersSentController extends OffersSentSheet {
    private CarpoolUpdateHandler updateHandler = new CarpoolUpdateHandler();

    private CarpoolUserData userData;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read once when the activity is created and not refreshed afterwards.
        userData = CarpoolUtils.getCarpoolProfile();
    }

    @Override
    public void onDestroy() {
        CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT, updateHandler);
        super.onDestroy();
    }

    @Override
    protected void onSheetDismissed(OffersSentSheet sheet) {
        getActivity().finish();
    }

    @Override
    protected void onCancelAll() {
        TimeslotController timeslot = CarpoolUtils.getTimeSlotController();

        // The activity is finished only when there is a controller to cancel the offers.
        if (timeslot != null) {
            timeslot.cancelAllOffers();
            getActivity().finish();
        } else
            Logger.error("DriverOffersSentFragment: cancelOffersClicked: TimeslotController is null");
    }
}
