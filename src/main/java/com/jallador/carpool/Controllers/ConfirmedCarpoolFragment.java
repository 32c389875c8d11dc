/*
 * Shows one confirmed carpool ride on the shared confirmed-ride screen and turns its button, stop,
 * rider and share taps into calls on the native carpool and navigation managers. The ride lives in
 * the inherited rideData, cast to CarpoolModel throughout. One update handler routes native
 * results back to handleMessage. It is registered for a given message id just before that request
 * is sent, and unset when the result arrives or in onDestroy. The listener given to setListener
 * drives swipe enabling and supplies the itinerary used for sharing, so it must be set before the
 * view scrolls, is hidden or shares.
 */
package com.jallador.carpool.Controllers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.Logger;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.RideNotifier;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.carpool.CarpoolMessagingActivity;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolRiderProfileActivity;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.models.CarpoolModel;
import com.jallador.carpool.models.OfferModel;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.config.ConfigValues;
import com.jallador.ifs.handlers.UpdateHandlerHolder;
import com.jallador.ui.BaseActivity;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.NavigateNativeManager;
import com.jallador.planned_drive.PlannedDriveOptionListener;
import com.jallador.sharedui.models.CarpoolerInfo;
import com.jallador.sharedui.models.CarpoolLocation;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.models.RiderStateModel;
import com.jallador.sharedui.offers.ConfirmedRideFragment;
import com.jallador.sharedui.offers.OffersAdapter;
import com.jallador.sharedui.views.CarpoolerView;
import com.jallador.sharedui.views.ObservableScrollView;
import com.jallador.sharedui.views.RouteView;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.ProgressController;

import java.util.HashMap;

/**
 * Implements the RideNotifier listener only with empty bodies; the real work is the
 * MessageCallback side, handled in handleMessage.
 */
public class ConfirmedCarpoolFragment extends ConfirmedRideFragment implements RideNotifier.Listener,
        UpdateHandlerHolder.CarpoolUpdateHandler.MessageCallback {

    /**
     * Starts false and only turns true once a scroll ends back at offset 0; onHiddenChanged uses
     * it to restore swipe when the fragment is shown again.
     */
    boolean atTop;
    /**
     * A single handler serves the cancel, share, live-drive and rider-removed results; onDestroy
     * nulls it, so any registration made afterwards would pass null.
     */
    private UpdateHandlerHolder.CarpoolUpdateHandler updateHandler;
    /**
     * Created in onActivityCreated; every path that calls show() or hideWithResult depends on that
     * having run first.
     */
    private ProgressController progressHelper;
    /**
     * Filled by initRiderImagesAndMsgCounts and handed on to the rider sheet, the rating flow and
     * the removal chooser, so they all share one image set.
     */
    private HashMap<Long, CarpoolUtils.RiderImageEntry> pictures;

    /**
     * Both stay null until the asynchronous lookup in onCreate returns a non-null result, and they
     * keep that value if it returns null.
     */
    String meetingId = null;
    String meetingName = null;

    /**
     * Used without a null check in onScrolled, onHiddenChanged and shareItinerary, but checked in
     * onWaitingCarpoolerClicked.
     */
    private TimeslotController.TimeslotListener listener;
    /**
     * Kept in a field so the click callback can read the checkbox state of the same dialog; it is
     * cleared only after the user confirms sharing.
     */
    private Dialog confirmDialog = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The superclass runs first, then rideData is read; when it is null the meeting lookup and
        // the route calculator are both skipped.
        super.onCreate(savedInstanceState);
        // The handler gets this fragment as its callback here, but it receives no message ids
        // until a request path calls setUpdateHandler.
        updateHandler = new UpdateHandlerHolder.CarpoolUpdateHandler();
        updateHandler.setCallback(this);

        if (rideData != null) {
            CarpoolModel carpool = (CarpoolModel) rideData;
            // Resolves the meeting for this carpool asynchronously; the fields below are set only
            // inside the callback.
            CarpoolNativeManager.getInstance().getMeetingIdByCarpoolId(carpool.getId(), new NativeManager.Callback<CarpoolNativeManager.MeetingInfo>() {
                @Override
                public void onResult(CarpoolNativeManager.MeetingInfo object) {
                    if (object != null) {
                        meetingId = object.meetingId;
                        meetingName = object.meetingName;
                    }
                }
            });
            // Paired with endRouteCalculator in onDestroy, and started again each time
            // onHiddenChanged shows the fragment.
            NavigateNativeManager.instance().startRouteCalculator(carpool.getId(), carpool.getTimeMs(), true);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The superclass inflates the layout; the scroll listener below only reacts when the
        // offset crosses zero.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        ((ObservableScrollView) view.findViewById(R.id.confirmedScrollView)).setOnScrollListener(new ObservableScrollView.OnScrollListener() {

            @Override
            public void onScrolled(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                // Only crossings change state: scrolling from 0 to 40 sets atTop false and
                // disables swipe, 40 back to 0 sets it true and enables swipe, and 40 to 80 leaves
                // both as they are.
                if (oldt == 0 && t != 0) {
                    atTop = false;
                    listener.setSwipeEnabled(false);
                } else if (oldt != 0 && t == 0) {
                    // atTop ends up true when the view is back at the top, and that value is
                    // what onHiddenChanged passes to setAtTop.
                    atTop = true;
                    listener.setSwipeEnabled(true);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must be a BaseActivity, or this cast throws.
        progressHelper = new ProgressController((BaseActivity) getActivity());
        pictures = new HashMap<>();

        // Unlike onCreate, this path assumes rideData is set and the carpool has an active
        // passenger list.
        CarpoolModel carpool = (CarpoolModel) rideData;
        // Seeds the pictures map with the placeholder drawable, so riders without a loaded image
        // still show something.
        CarpoolUtils.initRiderImagesAndMsgCounts(carpool, pictures, getActivity(), R.drawable.ridecard_profilepic_placeholder, 0);

        // Registers this fragment once for each active passenger's user id; the single
        // unregister(this) in onDestroy removes them all.
        for (RiderStateModel rcm : carpool.getActivePax()) {
            RideNotifier.getInstance(true).register(rcm.getWazer().getId(), this);
        }
    }

    @Override
    public void onDestroy() {
        RideNotifier.getInstance(true).unregister(this);
        NavigateNativeManager.instance().endRouteCalculator();
        // All four message ids are unset whether or not a request ever set them, and the null
        // check makes this run only once.
        if (updateHandler != null) {
            CarpoolNativeManager nm = CarpoolNativeManager.getInstance();
            nm.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_CARPOOL_REQUEST_RESULT, updateHandler);
            nm.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SHARE_ITINERARY_RESULT, updateHandler);
            nm.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_LIVE_DRIVE_UPDATED, updateHandler);
            nm.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_RIDER_REMOVED_FROM_CARPOOL, updateHandler);
            updateHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Accepts the flag and does nothing with it.
     */
    public void setLiveMode(boolean b) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // While hidden, swipe is forced on; when shown again, swipe follows atTop and the route
        // calculator restarts for this carpool.
        if (hidden) {
            listener.setSwipeEnabled(true);
        }
        super.onHiddenChanged(hidden);
        if (!hidden) {
            listener.setSwipeEnabled(atTop);
            CarpoolModel carpool = (CarpoolModel) rideData;
            NavigateNativeManager.instance().startRouteCalculator(carpool.getId(), carpool.getTimeMs(), true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onScheduleClicked() {
        // Goes to the schedule through the main activity's layout manager rather than through this
        // fragment's host.
        AppService.getMainActivity().getLayoutManager().showSchedule();
    }

    @Override
    protected void onCancelClicked() {
        final CarpoolModel carpool = (CarpoolModel) rideData;
        // The cancel result handler is registered only when the dialog reports true; the progress
        // view then stays up until handleMessage gets the cancel result.
        CarpoolUtils.showCancelRideDialog(carpool, getActivity(), getActivity(), new NativeManager.Callback<Boolean>() {
            @Override
            public void onResult(Boolean object) {
                if (object) {
                    CarpoolNativeManager cnm = CarpoolNativeManager.getInstance();
                    cnm.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_CARPOOL_REQUEST_RESULT, updateHandler);
                    progressHelper.show();
                }
            }
        });
    }

    @Override
    protected void onModifyClicked() {
        final CarpoolModel carpool = (CarpoolModel) rideData;
        // Opens the rating or feedback flow with no specific rider and the shared picture map.
        CarpoolUtils.showRiderRatingOrFeedback(carpool, null, pictures, (BaseActivity) getActivity(), getActivity(), true);
    }

    @Override
    protected void onRemoveClicked() {
        final CarpoolModel carpool = (CarpoolModel) rideData;
        // With several passengers, a chooser returns an index into getActivePax(). The removal
        // handler is registered before the confirm is shown. With one passenger, the ride's own
        // rider goes straight to the confirm, and no handler is registered and no progress is
        // shown.
        if (carpool.isMultipax()) {
            CarpoolUtils.showChooseRiderSheet(getActivity(), carpool, pictures, new NativeManager.Callback<Integer>() {
                @Override
                public void onResult(Integer object) {
                    RiderStateModel rider = carpool.getActivePax().get(object);
                    CarpoolNativeManager cnm = CarpoolNativeManager.getInstance();
                    cnm.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_RIDER_REMOVED_FROM_CARPOOL, updateHandler);
                    CarpoolUtils.showRemoveRiderConfirm(carpool, rider, (BaseActivity)getActivity(), null);
                }
            }, 1890, 1986, false);
        } else {
            CarpoolUtils.showRemoveRiderConfirm(carpool, carpool.getRide(), (BaseActivity)getActivity(), null);
        }
    }

    @Override
    protected void onMessageClicked() {
        CarpoolNativeManager cnm = CarpoolNativeManager.getInstance();
        final CarpoolModel carpool = (CarpoolModel) rideData;
        // Looks up the last carpool message to find the rider to talk to; nothing opens if the
        // result or its rider is null.
        if (carpool.getActivePax() != null) {
            cnm.getCarpoolLastCarpoolMessage(carpool, new NativeManager.Callback<CarpoolNativeManager.CarpoolMessageResult>() {
                @Override
                public void onResult(CarpoolNativeManager.CarpoolMessageResult object) {
                    if ((object != null) && (object.rider != null)) {
                        final Intent intent = new Intent(getActivity(), CarpoolMessagingActivity.class);
                        intent.putExtra("rider", object.rider);
                        // Started from the activity, so any result is delivered to the activity
                        // rather than to this fragment.
                        getActivity().startActivityForResult(intent, 0);
                    }
                }
            });
        }
    }

    @Override
    protected void onMainButtonClicked() {
        final CarpoolModel carpool = (CarpoolModel) rideData;
        // A ride state of -1 makes the button do nothing; otherwise the state picks a live-ride
        // action.
        final int rideState = carpool.getRideState();

        Logger.debug("MyConfirmedFragment: liveRideAction: Received action request for state " + rideState);
        if (rideState != -1) {
            final CarpoolModel.LiveRideAction liveRideAction = CarpoolModel.getRideStateHandler(rideState);
            if (liveRideAction != null) {
                // When the action reports needsSecondButton, it runs at once with the carpool's
                // timeslot id and the activity, or null if it is not a BaseActivity, and the views
                // rebind without waiting for a result. Any other action falls through to the
                // destination picker.
                if (liveRideAction.needsSecondButton()) {

                    Logger.debug("MyConfirmedFragment: liveRideAction: Performing action on state " + liveRideAction.name() + " for carpool " + carpool.getId());
                    Activity activity = getActivity();
                    liveRideAction.performAction(carpool, carpool.getTimeslotId(), ((activity instanceof BaseActivity) ? (BaseActivity) activity : null));
                    bindViews(getView(), false);
                } else
                    onSecondButtonClicked();
            }
        }
    }

    @Override
    protected void onSecondButtonClicked() {
        final CarpoolModel carpool = (CarpoolModel) rideData;
        // The picker's completion callback is empty, so no state or view changes here after a
        // destination is picked.
        CarpoolNativeManager.getInstance().pickDestinationDialog(carpool, (TimeSlotModel) carpool.mTimeSlot, new CarpoolNativeManager.PickDestinationCallback() {
            @Override
            public void onDone() {
                // Nothing to do
            }
        });
    }

    @Override
    public OffersAdapter createAdapter(final RideData object) {
        // Ignores the argument and returns the offers held by the current carpool.
        return ((CarpoolModel) rideData).getOffers();
    }

    @Override
    protected void onRouteStopClicked(final RouteView.StopFlags stopFlags) {
        final CarpoolModel carpool = (CarpoolModel) rideData;
        CarpoolLocation location = null;

        // Stays 0 for the origin and the destination; only via points supply a rider id for the
        // map.
        long wazerId = 0;
        // Origin and the destination flag read the timeslot's endpoints; any other stop is treated
        // as a via point and indexed into the drive match info.
        if (stopFlags.isOrigin()) {
            location = ((TimeSlotModel) carpool.mTimeSlot).getOrigin();
        } else if (stopFlags.hasBit19()) {
            location = ((TimeSlotModel) carpool.mTimeSlot).getDestination();
        } else {
            final int idx = stopFlags.getViaIndex();
            location = carpool.getDrive_match_info().via_points[idx].location;
            wazerId = OfferActivity.getSingleRiderId(carpool.getDrive_match_info().via_points[idx]);
        }

        // A stop with no location opens nothing.
        if (location != null) {
            CarpoolUtils.openLocationOrRouteMap(location, carpool.getId(), false, false, stopFlags.isPickup(), getActivity(), true, carpool, null, wazerId);
        }
    }

    @Override
    protected void onSeeOnMapClicked() {
        final CarpoolModel carpool = (CarpoolModel) rideData;
        // Passing a null location and rider id 0 opens the map for the whole carpool route instead
        // of a single stop.
        CarpoolUtils.openLocationOrRouteMap(null, carpool.getId(), false, false, false, getActivity(), true, carpool, null, 0L);
    }

    @Override
    protected void onRouteStopHeld(final RouteView.StopFlags stopFlags) {
        final CarpoolModel carpool = (CarpoolModel) rideData;
        // A held stop is always read as a via point, with no origin or destination branch, and the
        // map opens with rider id 0.
        final int idx = stopFlags.getViaIndex();
        CarpoolLocation location = carpool.getDrive_match_info().via_points[idx].location;
        if (location != null) {
            CarpoolUtils.openLocationOrRouteMap(location, carpool.getId(), false,
                    false, stopFlags.isPickup(), getActivity(), true, carpool, null, 0);
        }
    }

    @Override
    protected void onCarpoolerMessaged(final CarpoolerView.CarpoolerInfo object) {
        CarpoolUserData paxData = null;
        // A CarpoolerInfo gives its rider's user data and an OfferModel gives its passenger; any
        // other type returns without opening messaging.
        if (object instanceof CarpoolerInfo) {
            RiderStateModel rm = ((CarpoolerInfo)object).rider;
            paxData = rm.getWazer();

        } else if (object instanceof OfferModel) {
            paxData = ((OfferModel)object).getPax();
        } else {
            return;
        }

        Intent intent = new Intent(getActivity(), CarpoolMessagingActivity.class);
        intent.putExtra("rider", paxData);
        getActivity().startActivityForResult(intent, 0);
    }

    @Override
    protected void onCarpoolerCalled(final CarpoolerView.CarpoolerInfo object) {
        // The object is cast to CarpoolerInfo unchecked. A null or empty proxy number shows a
        // message instead of opening the dialer.
        String phone = ((CarpoolerInfo)object).rider.getProxyNumber();
        if ((phone == null) || (phone.isEmpty())) {
            CarpoolUtils.showMessageBox(DisplayStrings.displayString(5229));
        } else {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            getActivity().startActivity(intent);
        }
    }

    @Override
    protected void onCarpoolerRemoved(final CarpoolerView.CarpoolerInfo object) {
        final CarpoolModel carpool = (CarpoolModel) rideData;
        // With one or no active passengers, removing a rider goes through the whole-ride cancel
        // flow. Otherwise the removal handler and the progress view are set only when the dialog
        // confirms.
        if (carpool.getActivePax().size() <= 1) {
            onCancelClicked();
        } else {
            Runnable onConfirm = new Runnable() {
                @Override
                public void run() {
                    CarpoolNativeManager cnm = CarpoolNativeManager.getInstance();
                    cnm.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_RIDER_REMOVED_FROM_CARPOOL, updateHandler);
                    progressHelper.show();
                }
            };
            CarpoolUtils.showRemoveRiderDialog(carpool, ((CarpoolerInfo)object).rider.getWazer(), onConfirm, getActivity());
        }
    }

    @Override
    protected void onCarpoolerSelected(final CarpoolerView.CarpoolerInfo object) {
        CarpoolUserData paxData = null;
        // The intent is built before the type check. CarpoolerInfo adds a RiderStateModel extra
        // and OfferModel adds an OfferModel extra, and both also add the user data extra.
        final Intent intent = new Intent(getActivity(), CarpoolRiderProfileActivity.class);
        if (object instanceof CarpoolerInfo) {
            RiderStateModel rm = ((CarpoolerInfo)object).rider;
            paxData = rm.getWazer();
            intent.putExtra("RiderStateModel", ((CarpoolerInfo)object).rider);

        } else if (object instanceof OfferModel) {
            paxData = ((OfferModel)object).getPax();
            intent.putExtra("OfferModel", (OfferModel) object);
        } else {
            return;
        }
        intent.putExtra("CarpoolUserData", paxData);
        getActivity().startActivityForResult(intent, 0);
    }

    @Override
    protected void onRiderPickedUp(RiderStateModel rm) {
        CarpoolModel carpool = (CarpoolModel) rideData;
        CarpoolNativeManager manager = CarpoolNativeManager.getInstance();
        // The handler is registered before the update so the live-drive result reaches
        // handleMessage. The flag sent is the inverse of wasPickedUp, so a rider not yet picked up
        // sends true and tapping again sends false.
        manager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_LIVE_DRIVE_UPDATED, updateHandler);
        manager.UpdateLiveCarpoolUser(carpool.getId(), rm.getWazer().id, !rm.wasPickedUp());
    }

    @Override
    protected void onRiderDroppedOff(RiderStateModel rm) {
        final CarpoolModel carpool = (CarpoolModel) rideData;
        // The confirm's result callback is empty and no result handler is registered here.
        CarpoolUtils.showRemoveRiderConfirm(carpool, rm, (BaseActivity)getActivity(), new NativeManager.Callback<Boolean>() {
            @Override
            public void onResult(Boolean object) {
            }
        });
    }

    @Override
    protected void onRiderNoShow(RiderStateModel rm) {
        Activity activity = getActivity();
        // Opens the rider profile with only the user data and does not ask for a result.
        Intent intent = new Intent(activity, CarpoolRiderProfileActivity.class);
        intent.putExtra("CarpoolUserData", rm.getWazer());
        activity.startActivity(intent);
    }

    @Override
    protected void onWaitingCarpoolerClicked(CarpoolerView.CarpoolerInfo object) {
        // The two type checks are independent, so an object that is both kinds notifies the
        // listener twice, and neither fires when the listener is null.
        if (object instanceof OfferModel) {
            OfferModel oMod = (OfferModel) object;
            if (listener != null) {
                listener.onOfferTapped(oMod.getId());
            }
        }
        if (object instanceof CarpoolerInfo) {
            CarpoolerInfo riderInfo = (CarpoolerInfo) object;
            if (listener != null) {
                listener.onRiderSelected(riderInfo.getUserId(), riderInfo.tag);
            }
        }
    }

    @Override
    protected boolean isShareVisible() {
        final ConfigManager configManager = ConfigManager.getInstance();
        // Share visibility comes straight from a boolean config value.
        return configManager.getConfigValueBool(122);
    }

    @Override
    protected boolean isSharing() {
        // Any one of three conditions counts as sharing, for example a ride with 0 empty seats
        // reports true even when it is not live.
        return rideData.isLive() || rideData.getEmptySeats() == 0 || rideData.isDisabled();
    }

    @Override
    protected void onShareClicked() {
        // When the config flag is off, sharing starts at once with no dialog.
        if (ConfigManager.getInstance().getConfigValueBool(175)) {
            final MsgBox msgBox = MsgBox.getInstance();
            confirmDialog = MsgBox.openConfirmDialogJavaCallback(
                    DisplayStrings.displayString(5336),
                    DisplayStrings.displayString(5341),
                    true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (confirmDialog != null) {
                                // The checkbox is persisted on every button press: status 1 stores
                                // false, so the next share skips the dialog, and any other status
                                // stores true.
                                if (msgBox.getCheckBoxStatus(confirmDialog) == 1) {
                                    Logger.debug("MyConfirmedFragment: shareCarpool: don't show again");
                                    ConfigValues.setBoolValue(175, false);
                                } else {
                                    ConfigValues.setBoolValue(175, true);
                                }

                                // Only button 1 shares and clears the dialog field; other buttons
                                // just log and leave confirmDialog set.
                                if (i == 1) {
                                    shareItinerary();
                                    confirmDialog = null;
                                } else {
                                    Logger.debug("MyConfirmedFragment: shareCarpool: decided not to share");
                                }
                            }
                        }
                    },
                    DisplayStrings.displayString(5339),
                    DisplayStrings.displayString(5340),
                    -1, "share_confirm_dialog", null);

            // The checkbox is added and the image foreground cleared after the dialog is created
            // and before it is shown.
            msgBox.setupCheckbox(confirmDialog, DisplayStrings.displayString(5338), null);
            ((FrameLayout) confirmDialog.findViewById(R.id.confirmImageContainer)).setForeground(null);
            confirmDialog.show();
        } else {
            shareItinerary();
        }
    }

    private void shareItinerary() {
        final CarpoolModel carpool = (CarpoolModel) rideData;
        // A null carpool is reported as an internal error; otherwise the itinerary id comes from
        // the listener's timeslot, not from rideData.
        if (carpool == null) {
            CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.INTERNAL_ERR_RC,
                    "MyConfirmedFragment: shareCarpoolData: failed to get carpool", null);
        } else {
            final String itineraryId = listener.getTimeSlot().getItinerary().getId();
            CarpoolNativeManager nm = CarpoolNativeManager.getInstance();
            // The share result handler is registered before the request so the reply reaches
            // handleMessage, which hides the progress view.
            nm.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SHARE_ITINERARY_RESULT, updateHandler);
            nm.getShareDetails(itineraryId);
            progressHelper.show();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Each branch checks for a null bundle, then a non-zero rc, then checks that the reply
        // matches the ride on screen before acting.
        if (message.what == CarpoolNativeManager.UH_CARPOOL_CANCEL_CARPOOL_REQUEST_RESULT) {
            final Bundle data = message.getData();
            if (data == null) {
                CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC,
                        "MyConfirmedFragment: UH_CARPOOL_CANCEL_CARPOOL_REQUEST_RESULT: received null bundle", null);
            } else {
                // A missing rc reads as 0 in this branch, because getInt has no default here.
                int rc = data.getInt("rc");
                if (rc != 0) {
                    CarpoolUtils.showErrorWithTimeout(rc, "MyConfirmedFragment: " +
                                    "UH_CARPOOL_CANCEL_CARPOOL_REQUEST_RESULT: err rc " + rc, null);
                } else {
                    final CarpoolModel carpool = (CarpoolModel) rideData;
                    // The cancel only counts when the bundle's timeslotId, read with a default of
                    // "", equals the carpool's timeslot id. Only that match unsets the handler and
                    // hides the progress view with the result text.
                    if ((carpool == null) || (((TimeSlotModel)carpool.mTimeSlot).getId() == null) ||
                            !((TimeSlotModel)carpool.mTimeSlot).getId().contentEquals(data.getString("timeslotId", ""))) {
                        CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC,
                                "MyConfirmedFragment: UH_CARPOOL_CANCEL_CARPOOL_REQUEST_RESULT: wrong timeslot ID", null);
                    } else {
                        CarpoolNativeManager cnm = CarpoolNativeManager.getInstance();
                        cnm.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_CARPOOL_REQUEST_RESULT, updateHandler);
                        progressHelper.hideWithResult(DisplayStrings.displayString(1995), "popup_x_icon");
                    }
                }
            }
        } else if (message.what == CarpoolNativeManager.UH_CARPOOL_RIDER_REMOVED_FROM_CARPOOL) {
            final Bundle data = message.getData();
            if (data == null) {
                CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC,
                        "MyConfirmedFragment: UH_CARPOOL_RIDER_REMOVED_FROM_CARPOOL: received null bundle", null);
            } else {
                int rc = data.getInt("rc");
                if (rc != 0) {
                    CarpoolUtils.showErrorWithTimeout(rc, "MyConfirmedFragment: " +
                            "UH_CARPOOL_RIDER_REMOVED_FROM_CARPOOL: err rc " + rc, null);
                } else {
                    // The updated carpool arrives as a parcel and must have the same id as the one
                    // on screen.
                    CarpoolModel carpool = data.getParcelable("carpool");
                    if (carpool == null) {
                        CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC,
                                "MyConfirmedFragment: " +
                                "UH_CARPOOL_RIDER_REMOVED_FROM_CARPOOL: received null carpool", null);
                    } else {
                        CarpoolModel oldCarpool = (CarpoolModel) rideData;
                        if ((oldCarpool == null) || (oldCarpool.getId() ==null) ||
                                !oldCarpool.getId().equals(carpool.getId())) {
                            CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.ENTITY_NOT_FOUND_ERR_RC, "MyConfirmedFragment: " +
                                            "UH_CARPOOL_RIDER_REMOVED_FROM_CARPOOL: No carpool or ID not the same", null);
                        } else {
                            // Copy over timeslot and update the view
                            carpool.setTimeSlot((TimeSlotModel)oldCarpool.mTimeSlot);
                            // setRideData rebinds and reloads drive options; this branch leaves
                            // the removal handler registered until the next unset or onDestroy.
                            setRideData(carpool);
                            progressHelper.hideWithResult(DisplayStrings.displayStringF(5230)
                                    , "sign_up_big_v");
                        }
                    }
                }
            }
        } else if (message.what == CarpoolNativeManager.UH_CARPOOL_SHARE_ITINERARY_RESULT) {
            CarpoolNativeManager nm = CarpoolNativeManager.getInstance();
            // The handler is unset and the progress view hidden before the bundle is checked, so
            // they run even when the reply is bad.
            nm.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SHARE_ITINERARY_RESULT, updateHandler);
            progressHelper.hideWithResult(null, null);
            final Bundle data = message.getData();
            if (data != null) {
                // rc defaults to -1, so a bundle without rc is treated as a failure.
                int rc = data.getInt("rc", -1);
                if (rc != 0) {
                    CarpoolUtils.showErrorWithTimeout(rc, "MyConfirmedFragment: "
                            + "handleMessage: UH_CARPOOL_SHARE_ITINERARY_RESULT, Failed RC", null);
                } else {
                    // Values missing from the bundle pass as null strings and 0 times.
                    MyTimeSlotFragment.shareItinerary(data.getString("url", null),
                            data.getString("title", null), data.getLong("startTime", 0), data.getLong("endTime", 0));
                }
            } else {
                CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC, "MyConfirmedFragment: "
                        + "handleMessage: UH_CARPOOL_SHARE_ITINERARY_RESULT, NULL bundle", null);
            }
        } else if (message.what == CarpoolNativeManager.UH_CARPOOL_LIVE_DRIVE_UPDATED) {
            CarpoolNativeManager nm = CarpoolNativeManager.getInstance();
            // Unset first, so one pickup toggle produces one handled update.
            nm.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_LIVE_DRIVE_UPDATED, updateHandler);
            final Bundle data = message.getData();
            if (data == null) {
                CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC, "MyConfirmedFragment: "
                        + "handleMessage: UH_CARPOOL_LIVE_DRIVE_UPDATED, NULL bundle", null);
            } else {
                // As with sharing, a missing rc counts as the failure value -1.
                int rc = data.getInt("rc", -1);
                if (rc != 0) {
                    CarpoolUtils.showErrorWithTimeout(rc, "MyConfirmedFragment: "
                            + "handleMessage: UH_CARPOOL_LIVE_DRIVE_UPDATED, Failed RC", null);
                } else {
                    final CarpoolModel carpool = data.getParcelable("carpool");
                    if (carpool == null) {
                        CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC,
                                "MyConfirmedFragment: " +
                                "UH_CARPOOL_RIDER_REMOVED_FROM_CARPOOL: received null carpool", null);
                    } else {
                        CarpoolModel oldCarpool = (CarpoolModel)rideData;
                        if ((oldCarpool == null) || (oldCarpool.getId() == null) ||
                                !oldCarpool.getId().equals(carpool.getId())) {
                            CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.ENTITY_NOT_FOUND_ERR_RC,
                                    "MyConfirmedFragment: " +
                                    "UH_CARPOOL_RIDER_REMOVED_FROM_CARPOOL: No carpool or ID not the same", null);
                        } else {
                            // Update main carpool and view with new info
                            carpool.setTimeSlot((TimeSlotModel)oldCarpool.mTimeSlot);
                            // Replacing the ride data triggers a fresh drive options load through
                            // setRideData.
                            setRideData(carpool);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean shouldHandle(String s) {
        // Returns false for every string.
        return false;
    }

    @Override
    public void onRideChanged() {

    }

    @Override
    public void onNotice(String notice) {

    }

    @Override
    public void onLiveChanged(boolean b) {

    }

    public void setListener(TimeslotController.TimeslotListener listener) {
        // Plain assignment; null is accepted, and later unguarded uses would then throw.
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setRideData(RideData newData) {
        // Every replacement of the ride, including those in handleMessage, reloads drive options
        // after the superclass stores the new data.
        super.setRideData(newData);
        loadDriveOptions();
    }

    @Override
    public String getLabel() {
        // The label shown is the ride's payment comment.
        return rideData.getPaymentComment();
    }
    @Override
    public void dismiss(){
        // Sends the analytics event before asking the native side for the pricing explanation;
        // nothing is closed here.
        AnalyticsEvent.create("RW_RIDE_SCREEN_CLICKED")
                .addParam("ACTION", "PRICING_LEARN_MORE")
                .send();
        CarpoolNativeManager.getInstance().carpoolPricingLearnMore();
    }

    private void loadDriveOptions() {
        final CarpoolModel carpool = (CarpoolModel) rideData;
        // A null ride skips the load entirely.
        if (carpool != null) {
            final DriveToNativeManager nativeManager = DriveToNativeManager.getInstance();
            // Milliseconds become whole seconds by integer division, for example 1,700,000,000,500
            // ms gives 1,700,000,000 s; the same value is passed as both times with 300 seconds as
            // the third argument.
            final long pickupTimeSec = carpool.getPickupMs() / 1000l;
            nativeManager.loadCarpoolDriveOptions(pickupTimeSec, pickupTimeSec, 5 * 60, carpool, null, new PlannedDriveOptionListener() {

                @Override
                public void setData(final int[] durations, final long[] originalTimes, final boolean routeAltered) {
                    // Null or empty durations are ignored; only the first entry is used, stored as
                    // the origin-to-pickup duration in seconds.
                    if (durations == null || durations.length == 0) return;

                    carpool.getDrive_match_info().origin_to_pickup_duration_seconds = durations[0];
                    // The rebind is posted as a Runnable through AppService instead of running
                    // inside the listener call.
                    AppService.post(new Runnable() {
                        @Override
                        public void run() {
                            bindViews(getView(), false);
                        }
                    });
                }

                // The remaining listener methods do nothing here.
                @Override
                public void onShow() {
                }

                @Override
                public void onHide() {
                }

                @Override
                public void onRefresh() {
                }

                @Override
                public void onSelect() {
                }
            });
        }
    }
}
