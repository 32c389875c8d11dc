/*
 * Shows a completed carpool card and connects it to the native carpool layer through one
 * CarpoolUpdateHandler. onCreate registers that handler for payment-balance updates and asks for
 * the balance. handleMessage then routes balance, rating-result and cancel-request replies back
 * into the card. canRate builds the rider image map and registers with RideNotifier for each
 * active passenger. For an unreviewed carpool it also starts a RatingFlow, whose show and dismiss
 * callbacks drive a progress popup guarded by a delayed timeout task. onDestroy removes these
 * registrations before dropping the handler, and the other overrides open settings, chat or
 * profile screens or do nothing.
 */
package com.jallador.carpool.Controllers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.jallador.AppService;
import com.jallador.Logger;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.RideNotifier;
import com.jallador.carpool.CarpoolMessagingActivity;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolRiderProfileActivity;
import com.jallador.carpool.CarpoolUtils.RatingFlow;
import com.jallador.carpool.CarpoolUtils.RatingFlowCallbacks;
import com.jallador.carpool.CarpoolUtils.RiderImageEntry;
import com.jallador.carpool.Controllers.TimeslotController.CarpoolCardItem;
import com.jallador.carpool.models.OfferModel;
import com.jallador.ifs.handlers.UpdateHandlerHolder.CarpoolUpdateHandler;
import com.jallador.ui.BaseActivity;
import com.jallador.settings.SettingsCarpoolInviteActivity;
import com.jallador.settings.SettingsCarpoolPaymentsActivity;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.models.CarpoolerInfo;
import com.jallador.sharedui.models.RiderStateModel;
import com.jallador.sharedui.offers.CompletedCarpoolFragment;
import com.jallador.sharedui.views.CarpoolerView;

import java.util.HashMap;

import static com.jallador.carpool.CarpoolUtils.initRiderImagesAndMsgCounts;
import static com.jallador.carpool.CarpoolUtils.showRiderRatingOrFeedback;
import static com.jallador.carpool.CarpoolUtils.startRatingFlow;
import static com.jallador.strings.DisplayStrings.displayString;

public class CarpoolCompletedRideController extends CompletedCarpoolFragment implements RideNotifier.Listener, CarpoolUpdateHandler.MessageCallback
{
    /**
     * Shared by the native registrations, the rating flow and the timeout task; created in
     * onCreate and set to null in onDestroy.
     */
    private CarpoolUpdateHandler updateHandler;
    /**
     * Rebuilt on every canRate call; onCancelCarpool passes it on, so it only holds entries after
     * canRate has run.
     */
    private HashMap<Long, RiderImageEntry> riderProfileMap;
    /**
     * Assigned only when the carpool has not been reviewed; handleMessage calls its callbacks when
     * a rating result arrives.
     */
    RatingFlow ridePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        updateHandler = new CarpoolUpdateHandler();
        // The callback is set before the handler is registered, so every message it receives
        // reaches handleMessage.
        updateHandler.setCallback(this);

        CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_PAYMENT_BALANCE, updateHandler);
        // The balance arrives later as a UH_CARPOOL_PAYMENT_BALANCE message, which handleMessage
        // passes to setBalanceText.
        CarpoolNativeManager.getInstance().getBalance();
    }

    @Override
    public void setCarpool(CompletedCarpoolData data)
    {
        super.setCarpool(data);
    }

    @Override
    protected boolean canRate()
    {
        boolean result = false;
        CarpoolCardItem carpoolSelection = (CarpoolCardItem) carpool;
        // A fresh map on each call, so riders from an earlier call are not kept.
        riderProfileMap = new HashMap<>();
        initRiderImagesAndMsgCounts(carpoolSelection.carpool, riderProfileMap, getActivity(), R.drawable.ridecard_profilepic_placeholder, 0);
        for(RiderStateModel r : carpoolSelection.carpool.getActivePax()){
            // Registers once per active passenger, keyed by that passenger's id; onDestroy removes
            // all of them with a single unregister(this).
            RideNotifier.getInstance(true).register(r.getWazer().getId(), this);
        }

        // Only an unreviewed carpool starts the rating flow; a reviewed one returns false and
        // leaves rated untouched.
        if(!carpoolSelection.carpool.wasReviewed()) {
            result = true;
            rated = true;
            ridePresenter = new RatingFlow((BaseActivity) getActivity(), carpoolSelection.carpool, new RatingFlowCallbacks()
            {
                @Override
                public void onShow()
                {
                    NativeManager.getInstance().OpenProgressPopup("");
                    // Arms a 10000 ms timeout; if onDismiss has not cancelled it by then,
                    // paymentTimeoutTask closes the popup and shows an error box.
                    updateHandler.postDelayed(paymentTimeoutTask, 10000);
                }

                @Override
                public void onSkip(){

                }

                @Override
                public void onDismiss()
                {
                    // The pending timeout is removed before the popup closes, so the error box
                    // cannot appear after a finished flow.
                    updateHandler.removeCallbacks(paymentTimeoutTask);
                    NativeManager.getInstance().CloseProgressPopup();
                }

                @Override
                public void onBack(){

                }
            }, updateHandler);
            startRatingFlow(ridePresenter);
        }

        return result;
    }

    @Override
    public void onRideStateChanged(boolean withRider) {

    }

    @Override
    public void onRideRated() {

    }

    @Override
    public void onMessageReceived(String message) {

    }

    @Override
    public void onDestroy()
    {
        // One call covers every passenger id registered in canRate.
        RideNotifier.getInstance(true).unregister(this);
        // Skipped when the handler is already null, so the unregister calls run at most once.
        if (updateHandler != null)
        {
            CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_CARPOOL_REQUEST_RESULT,
                                                                  updateHandler);
            CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_PAYMENT_BALANCE, updateHandler);
            updateHandler = null;
        }
        super.onDestroy();
    }

    public boolean onPaymentOptionSelected(String tag)
    {
        return false;
    }

    @Override
    protected void onWeeklyView()
    {
        AppService.getInstance().getCarpoolManager().refresh();
    }

    @Override
    protected void onPay()
    {

    }

    @Override
    protected void onAddBank()
    {
        Intent intent = new Intent(getActivity(), SettingsCarpoolPaymentsActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    protected void onInvite()
    {
        Intent intent = new Intent(getActivity(), SettingsCarpoolInviteActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    protected void onEndorsementProfile()
    {
        NativeManager.getInstance().OpenCarpoolProfile();
    }

    @Override
    protected void onCancelCarpool()
    {
        // Reuses the rider map that canRate filled, passing null as the second argument and true
        // as the last.
        showRiderRatingOrFeedback((((CarpoolCardItem) carpool)).carpool, null, riderProfileMap, (BaseActivity) getActivity(), getActivity(), true);
    }

    @Override
    protected void onChat(CarpoolerView.CarpoolerInfo carpoolerInfo)
    {
        CarpoolUserData rider;
        // Only two info types are supported; any other type returns without opening a screen.
        if (carpoolerInfo instanceof CarpoolerInfo)
        {
            rider = ((CarpoolerInfo) carpoolerInfo).rider.getWazer();
        }
        else if (carpoolerInfo instanceof OfferModel)
        {
            rider = ((OfferModel) carpoolerInfo).getPax();
        }
        else
        {
            return;
        }

        Intent intent = new Intent(getActivity(), CarpoolMessagingActivity.class);
        // The rider's user data goes under the "rider" extra, and the screen is started with
        // request code 0.
        intent.putExtra("rider", rider);
        getActivity().startActivityForResult(intent, 0);
    }

    @Override
    protected void onCall(CarpoolerView.CarpoolerInfo carpoolerInfo)
    {

    }

    @Override
    protected void onProfile(CarpoolerView.CarpoolerInfo carpoolerInfo)
    {
        CarpoolUserData rider;
        Intent intent = new Intent(getActivity(), CarpoolRiderProfileActivity.class);
        // The extras depend on the type: "RiderStateModel" or "OfferModel" holds the source
        // object, and both cases add "CarpoolUserData".
        if (carpoolerInfo instanceof CarpoolerInfo)
        {
            rider = ((CarpoolerInfo) carpoolerInfo).rider.getWazer();
            intent.putExtra("RiderStateModel", ((CarpoolerInfo) carpoolerInfo).rider);
        }
        else if (carpoolerInfo instanceof OfferModel)
        {
            rider = ((OfferModel) carpoolerInfo).getPax();
            intent.putExtra("OfferModel", (OfferModel) carpoolerInfo);
        }
        else
        {
            return;
        }

        intent.putExtra("CarpoolUserData", rider);
        getActivity().startActivityForResult(intent, 0);
    }

    // Closes the progress popup and shows an error when no result arrived in time
    Runnable paymentTimeoutTask = new Runnable()
    {
        @Override
        public void run()
        {
            NativeManager.getInstance().CloseProgressPopup();
            // Uses the same error box as a failed rating result, passing 5 as its timeout.
            MsgBox.openMessageBoxTimeout(displayString(649), displayString(482), 5, null);
        }
    };

    @Override
    public void handleMessage(Message msg)
    {
        if(msg.what == CarpoolNativeManager.UH_CARPOOL_CANCEL_CARPOOL_REQUEST_RESULT)
        {
            CarpoolCardItem carpoolSelection = (CarpoolCardItem) carpool;
            // Cancel results for other carpools, or a card with no carpool or id, leave the
            // registration in place.
            if (carpoolSelection != null && carpoolSelection.carpool.getId() != null && carpoolSelection.carpool.getId()
                                                                                                               .contentEquals(msg.getData()
                                                                                                                                 .getString("id", "")))
            {
                CarpoolNativeManager.getInstance()
                                    .unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_CARPOOL_REQUEST_RESULT, updateHandler);
            }
        }
        else if(msg.what == CarpoolNativeManager.UH_CARPOOL_RATE_RIDER_RES)
        {
            // Treated as one-shot: the handler is unregistered on the first rating result, and
            // onDismiss cancels the timeout and closes the progress popup.
            CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_RATE_RIDER_RES, updateHandler);
            ridePresenter.callbacks.onDismiss();
            Bundle b = msg.getData();
            // Only res 0 counts as success and shows the icon popup for 2000; a missing bundle or
            // key (default -1) or any other value shows the error box.
            if(b != null && b.getInt("res", -1) == 0){
                NativeManager.getInstance().OpenProgressIconPopup(displayString(1861), "sign_up_big_v", 2000);
            }
            else{
                MsgBox.openMessageBoxTimeout(displayString(649), displayString(482), 5, null);
            }
        }
        // A null balance is still passed to setBalanceText and is logged as "null".
        if(msg.what == CarpoolNativeManager.UH_CARPOOL_PAYMENT_BALANCE)
        {
            String balanceUpdate = msg.getData().getString("balance");
            Logger.log("updating completed fragment balance to " + (balanceUpdate == null ? "null" : balanceUpdate));
            setBalanceText(balanceUpdate);
        }
    }
}
