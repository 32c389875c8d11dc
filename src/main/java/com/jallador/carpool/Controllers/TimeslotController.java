/*
 * Drives the screen for one carpool timeslot: it waits for the native timeslot list, fetches the
 * chosen timeslot, and then shows one of four fragments through the FragmentHost: a completed
 * ride, a confirmed carpool, the recommended-group activation screen, or the offers list. Requests
 * go out through CarpoolNativeManager and their results come back as Messages on a weakly held
 * handler, which passes them to dispatchMessage. Each request registers the matching update
 * handler before it is sent, and most result branches unregister it again. Work that needs a
 * timeslot before one has loaded is queued in pendingActions and runs at the end of applyTimeslot.
 * The static helpers and the nested card class build route stops, carpooler lists, price summaries
 * and invite text for the completed-ride card.
 */
package com.jallador.carpool.Controllers;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.Logger;
import com.jallador.MainActivity;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.ResManager;
import com.jallador.carpool.CarpoolMessagingActivity;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolPayee;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.FiltersActivity;
import com.jallador.carpool.PreferencesActivity;
import com.jallador.carpool.RideUnavailableActivity;
import com.jallador.carpool.models.CarpoolModel;
import com.jallador.carpool.models.OfferGroupModel;
import com.jallador.carpool.models.OfferModel;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.config.ConfigValues;
import com.jallador.ui.BaseActivity;
import com.jallador.messages.QuestionData;
import com.jallador.settings.SettingsNativeManager;
import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.models.CarpoolLocation;
import com.jallador.sharedui.models.CarpoolPriceBreakdown;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.models.DriveMatchLocationInfo;
import com.jallador.sharedui.models.CarpoolerInfo;
import com.jallador.sharedui.models.RiderStateModel;
import com.jallador.sharedui.dialogs.UserActionDialog;
import com.jallador.sharedui.offers.CompletedCarpoolFragment;
import com.jallador.sharedui.offers.OffersAdapter;
import com.jallador.sharedui.offers.ScheduleInfo;
import com.jallador.sharedui.offers.TimeSlotFragment;
import com.jallador.sharedui.offers.UnsavedChangesGuard;
import com.jallador.sharedui.views.CarpoolerView;
import com.jallador.sharedui.views.CarpoolersContainer;
import com.jallador.sharedui.views.CircleBitmapDrawable;
import com.jallador.sharedui.views.RouteView;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DateUtils;
import com.jallador.utils.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeslotController {

    /**
     * Used to launch intents and to reach the fragment manager. startActivityForResult is called
     * on it with request codes 451 and 28540, so those results return to this activity, not to the
     * controller.
     */
    private BaseActivity host;

    private CarpoolNativeManager nativeManager;
    private FragmentHost fragmentHost;

    /**
     * Offer waiting on the extra checks started in sendOfferDirect. onOfferChecksCompleted takes
     * it and clears it, so a second completion call finds null and only logs.
     */
    private OfferModel pendingOffer = null;
    private OffersAdapter offerListAdapter;
    private DateFormat timeFormat;
    /**
     * Last timeslot delivered by a request result, or set directly from a cancel result. It is
     * null until the first result arrives, and the *WhenReady methods and openOffer treat null as
     * the signal to queue their work.
     */
    private TimeSlotModel timeSlot;
    private CarpoolModel activeCarpool = null;

    /**
     * Set by requestTimeslot and kept while results report matching state 1. While set, a
     * TIMESLOTS_LIST_RECEIVED message reloads the timeslot even when timeslotsChanged finds no
     * difference. detach clears it.
     */
    private boolean timeslotRequested;
    /**
     * Set once the native list has been reported ready or received. From then on showTimeslot
     * reads from cache at once instead of waiting with a timeout.
     */
    private boolean listReady;

    /**
     * Nullable on purpose: null lets shouldShowActivation fall through to its counters, while true
     * or false forces its answer.
     */
    private Boolean editTimeOverride;

    /**
     * Id to request next. It can be set before the timeslot itself has loaded, and each received
     * timeslot replaces it with its own id.
     */
    private String timeSlotId = null;

    /**
     * Kept in a field so the click listener can read the dialog's checkbox state after the dialog
     * was built.
     */
    private Dialog confirmDialog;
    private QuestionData questionData;

    private boolean listDone;

    /**
     * Popup host of the main activity, captured in the constructor. It can stay null, so every use
     * checks it and its right side menu first.
     */
    PopupHost mainScreen;
    private TimeslotHandler handler;
    /**
     * Work waiting for the first timeslot. applyTimeslot runs and removes it in insertion order.
     */
    private ArrayList<Runnable> pendingActions;
    private SimpleDateFormat rideListDateFormat;

    /**
     * Fragment last chosen by one of the show methods. Its runtime type decides which casts and
     * callbacks later code may use.
     */
    private Fragment currentFragment;
    /**
     * Static, so it counts activation screens created by all controllers in the process,
     * separately from the persisted counter read in shouldShowActivation.
     */
    private static int activationShownCount;

    /**
     * Shared by all instances. It carries a tag of the controller so updates can be reported back
     * to the popup host.
     */
    static TimeslotUpdateHandler sharedHandler = new TimeslotUpdateHandler();
    private boolean loadingFlag = false;

    /**
     * Timeout handler - if the timeslot list does not arrive in time, first re-request the list; on the 2nd try, give up
     */
    private static boolean retryListRequest = true;
    /**
     * Scheduled 10 seconds after showTimeslot starts waiting. The first firing re-arms itself for
     * another 10 seconds and asks for all timeslots again. The second firing stops listening for
     * LIST_READY, closes the spinner and shows a timeout error. retryListRequest is static, so
     * once it has been used it is cleared for every controller.
     */
    private Runnable timeoutWaiter = new Runnable() {
        @Override
        public void run() {
            if (retryListRequest) {
                Logger.error("TimeslotController: timeoutWaiter: TS ready was not received until TO; Requesting list again");
                retryListRequest = false;
                handler.postDelayed(timeoutWaiter, 10000);
                nativeManager.requestAllTimeslots();
            } else {
                NativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_LIST_READY, handler);
                NativeManager.getInstance().CloseProgressPopup();
                CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.TIMEOUT_ERR_RC,
                    "TimeslotController: timeoutWaiter: TS ready was not received. Giving up",
                    null);
            }
        }
    };

    /**
     * The handler is created first so the timeout runnable and all registrations have a target.
     * Without a main activity, mainScreen stays null.
     */
    public TimeslotController(BaseActivity host, View screenView, FragmentHost fragmentHost) {
        handler = new TimeslotHandler(this);
        pendingActions = new ArrayList<>(1);
        this.host = host;
        this.nativeManager = CarpoolNativeManager.getInstance();
        this.fragmentHost = fragmentHost;

        MainActivity mainActivity = AppService.getMainActivity();
        if (mainActivity != null) {
            mainScreen = mainActivity.getPopupHost();
        }
        offerListAdapter = new OffersAdapter(host.getLayoutInflater());
    }

    /**
     * Implemented by the screen that owns the fragment container. The controller treats a null
     * result from showFragment as "no fragment with this tag yet"; it then creates one and calls
     * addFragment.
     */
    public interface FragmentHost {
        boolean addFragment(FragmentManager fm, String name, Fragment controller);
        Fragment showFragment(FragmentManager fragmentManager, String name);
        boolean isFragmentVisible(String tag);
        void setSwipeToRefreshEnabled(boolean enabled);
        void setNextFragmentAnimation(int animIn, int animOut);
    }

    /**
     * Refreshes from the server only when that makes sense. Before the list is ready it falls back
     * to showTimeslot, which waits for the list. Without an id it logs and stops. If the itinerary
     * end time is not after now (equal counts as ended), it opens the weekly view instead. On
     * every early return the callback is not stored and never runs.
     */
    public void refresh(Runnable callback) {

        if (!listReady) {
            Logger.debug("TimeslotController refresh: mlist not ready, doing show");
            showTimeslot(timeSlotId);
            return;
        }
        if (timeSlotId == null) {
            Logger.error("TimeslotController: refresh: no timeslot id or timeslot") ;
            return;
        }
        if (timeSlot != null && timeSlot.getItinerary() != null) {
            Calendar now = Calendar.getInstance();
            if (timeSlot.getItinerary().getEndTime() <= now.getTimeInMillis()) {
                Logger.warning("TimeslotController: refresh: Current TS is no longer valid: now (" + now.getTimeInMillis()
                    + ") > end window (" + timeSlot.getItinerary().getEndTime()
                    + "); Passing to weekly and refreshing");
                openWeekly();
                return;
            }
        }
        // Replaces any earlier callback still waiting, so only the most recent one runs when the
        // result arrives.
        refreshCallback = callback;

        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_REFRESH).send();

        requestTimeslot(true, true);
    }

    /**
     * Uses the main screen's right side menu when present, otherwise the timeslot controller host
     * from CarpoolUtils.
     */
    private void openWeekly() {
        if (mainScreen != null && mainScreen.getRightSideMenu() != null) {
            mainScreen.getRightSideMenu().openWeeklyContent(true);
        } else {
            CarpoolUtils.getTimeSlotControllerHost().openWeeklyContent(true);
        }
    }

    public void setQuestionData(QuestionData questionData) {
        this.questionData = questionData;
    }

    /**
     * Returns an empty string, not null, until a timeslot has loaded, even if timeSlotId is
     * already known.
     */
    public String getTimeSlotId() {
        return timeSlot != null ? timeSlot.getId() : "";
    }

    /**
     * Set by refresh. The next TIMESLOT_REQUEST_RESULT runs it once and clears it, including for
     * error results.
     */
    Runnable refreshCallback = null;
    /**
     * Set together with pendingOfferId by checkOfferAndOpen when the offer was missing from the
     * cached timeslot. The next timeslot result then opens that offer instead of rebuilding the
     * screen.
     */
    private boolean fullOfferRequested = false;
    String pendingOfferId = null;

    /**
     * Single entry point for every native result routed to this controller. It branches on
     * msg.what, and each matching branch ends the method, so a message is handled by one branch.
     */
    public void dispatchMessage(Message msg) {
        if (msg.what == CarpoolNativeManager.UH_CARPOOL_TIMESLOT_REQUEST_RESULT) {
            Logger.debug("TimeslotController: UH_CARPOOL_TIMESLOT_REQUEST_RESULT");
            // The timeout, the one-shot registration and the spinner are torn down first, so the
            // error paths below leave no waiting state behind.
            handler.removeCallbacks(timeoutWaiter);
            nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_REQUEST_RESULT, handler);
            NativeManager.getInstance().CloseProgressPopup();

            // Refresh-done hooks run before the bundle is checked, so a pull-to-refresh indicator
            // stops even when the result is an error.
            if (mainScreen != null && mainScreen.getRightSideMenu() != null) {
                mainScreen.getRightSideMenu().mRefreshDone.run();
            }

            if (refreshCallback != null) {
                refreshCallback.run();
                refreshCallback = null;
            }

            // Each failure below (no bundle, non-zero rc, missing timeslot or itinerary) shows an
            // error and falls back to the weekly view.
            Bundle b = msg.getData();
            if (b == null) {
                CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC,
                    "TimeslotController: UH_CARPOOL_TIMESLOT_REQUEST_RESULT; Did not receive TS data for TS id " + (timeSlotId == null ? "null" : timeSlotId),
                    null);
                openWeekly();
                return;
            }

            int rc = b.getInt("rc");
            if (rc != 0) {
                CarpoolUtils.showErrorWithTimeout(rc, "TimeslotController: UH_CARPOOL_TIMESLOT_REQUEST_RESULT; err rc" + rc, null);
                openWeekly();
                return;
            }

            timeSlot = b.getParcelable("timeslot");
            if (timeSlot == null || timeSlot.getItinerary() == null) {
                CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC,
                    "TimeslotController: UH_CARPOOL_TIMESLOT_REQUEST_RESULT; Received NULL TS data for TS id " + (timeSlotId == null ? "null" : timeSlotId),
                    null);
                openWeekly();
                return;
            }
            // Only matching state 1 keeps timeslotRequested set, so later list updates keep
            // reloading this timeslot while matching is in that state.
            if (timeSlot.getMatchingState() != 1) {
                timeslotRequested = false;
            }

            timeSlotId = timeSlot.getId();
            // After a server refresh started by checkOfferAndOpen, the offer is opened and the
            // fragments are not rebuilt for this result.
            if (fullOfferRequested && pendingOfferId != null) {
                Logger.debug("TimeslotController: requested full offer");
                openOffer(pendingOfferId);
                pendingOfferId = null;
                fullOfferRequested = false;
            } else {
                applyTimeslot();
            }
            return;
        }

        // The list became available while showTimeslot was waiting, so the timeslot is now read
        // from cache.
        if (msg.what == CarpoolNativeManager.UH_CARPOOL_TIMESLOT_LIST_READY) {
            Logger.debug("TimeslotController: UH_CARPOOL_TIMESLOT_LIST_READY");
            nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_LIST_READY, handler);
            handler.removeCallbacks(timeoutWaiter);
            Logger.verbose("TimeslotController: Timeslot list is ready");

            listReady = true;
            NativeManager.getInstance().CloseProgressPopup();
            requestTimeslot(false, false);
            return;
        }
        // This registration stays in place across updates. A new list reloads the timeslot only
        // when a request is pending or timeslotsChanged reports a difference that affects this
        // screen.
        if (msg.what == CarpoolNativeManager.UH_CARPOOL_TIMESLOTS_LIST_RECEIVED) {
            Logger.debug("TimeslotController: UH_CARPOOL_TIMESLOTS_LIST_RECEIVED");

            Bundle b = msg.getData();
            if (timeslotRequested || timeslotsChanged(msg)) {
                listReady = true;
                // A missing bundle counts as not done.
                listDone = b != null && b.getBoolean("done");
                NativeManager.getInstance().CloseProgressPopup();
                handler.removeCallbacks(timeoutWaiter);
                requestTimeslot(false, true);
            }

            return;
        }

        // Result of a full offer request. Status 1 or 2 opens OfferActivity with the offer and the
        // current timeslot. Any other status opens RideUnavailableActivity and re-reads the
        // timeslot from cache so the list is redrawn. Nothing opens when there is no active
        // activity.
        if (msg.what == CarpoolNativeManager.UH_CARPOOL_FULL_OFFER_REQUEST_RESULT) {
            Logger.debug("TimeslotController: UH_CARPOOL_FULL_OFFER_REQUEST_RESULT");
            nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_FULL_OFFER_REQUEST_RESULT, handler);

            Bundle b = msg.getData(); //may be null on error
            if (b == null) {
                CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC,
                    "TimeslotController: UH_CARPOOL_FULL_OFFER_REQUEST_RESULT; Did not receive full offer data",
                    null);
            } else {
                int rc = b.getInt("rc");
                if (rc != 0) {
                    CarpoolUtils.showErrorWithTimeout(rc,
                        "TimeslotController: UH_CARPOOL_FULL_OFFER_REQUEST_RESULT; Error RC: " + rc,
                        null);
                } else {
                    OfferModel offer = msg.getData().getParcelable("fullOffer");
                    if (offer == null) {//failed to get full offer
                        CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC,
                            "TimeslotController: UH_CARPOOL_FULL_OFFER_REQUEST_RESULT; Receive null for full offer data",
                            null);
                    } else {
                        Activity ac = AppService.getActiveActivity();
                        if (ac != null) {
                            if (offer.getStatus() == 1
                                || offer.getStatus() == 2) {
                                Intent i = new Intent(ac, OfferActivity.class);
                                i.putExtra("model", offer);
                                i.putExtra("timeSlot", timeSlot);
                                ac.startActivity(i);
                            } else {
                                Logger.error("TimeslotActivity: UH_CARPOOL_FULL_OFFER_REQUEST_RESULT; Offer status is not pending or confirmed: " + offer.getStatus());
                                Intent i = new Intent(ac, RideUnavailableActivity.class);
                                i.putExtra("rideId", offer.getId());
                                ac.startActivity(i);
                                requestTimeslot(false, false);
                            }
                        }
                    }
                }
            }
            return;
        }

        // Shared result path for accept, send, reject, cancel-sent and cancel-carpool requests. On
        // success it shows a confirmation and re-shows the timeslot through showTimeslot, which
        // re-registers the handlers and re-reads the data. After a sent offer it also shows a tip
        // on the offer view. Only accept errors are handled differently from the others.
        if (msg.what == CarpoolNativeManager.UH_CARPOOL_ACCEPT_INCOMING_OFFER_REQUEST_RESULT ||
            msg.what == CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT ||
            msg.what == CarpoolNativeManager.UH_CARPOOL_REJECT_INCOMING_OFFER_REQUEST_RESULT||
            msg.what == CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT||
            msg.what == CarpoolNativeManager.UH_CARPOOL_CANCEL_CARPOOL_REQUEST_RESULT)
        {
            NativeManager.getInstance().CloseProgressPopup();
            Logger.debug("TimeslotController: received action fragment msg " + msg.what);
            Bundle b = msg.getData(); //may be null on error
            if (b == null) {
                CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC,
                    "TimeslotController: action fragment: received null bundle",
                    null);
            } else {

                int rc = b.getInt("rc");
                if (rc != 0) {
                    if (msg.what == CarpoolNativeManager.UH_CARPOOL_ACCEPT_INCOMING_OFFER_REQUEST_RESULT) {
                        // ERROR_OFFER_UPDATED asks the user to confirm and then refreshes from the
                        // server. Any other accept error shows an icon popup that closes itself
                        // after 2 seconds.
                        if (rc == CarpoolNativeManager.ERROR_OFFER_UPDATED) {
                            NativeManager.getInstance().CloseProgressPopup();
                            MsgBox.openMessageBoxWithCallback(DisplayStrings.displayString(2589),
                                DisplayStrings.displayString(2590),
                                true,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        refresh(null);
                                    }
                                });

                        } else {
                            NativeManager.getInstance().OpenProgressIconPopup(DisplayStrings.displayString(2587), "popup_x_icon");
                            AppService.getActiveActivity().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NativeManager.getInstance().CloseProgressPopup();
                                }
                            }, 2000);
                        }
                    } else {
                        CarpoolUtils.showErrorWithTimeout(rc,
                            "TimeslotController: action fragment: received err rc " + rc,
                            null);
                    }
                } else {

                    // The popup is chosen before the reload so it reflects the action just
                    // completed. The bundle's fullOffer feeds the first-time tip for sent offers.
                    showActionPopup(msg.what, msg.getData().getParcelable("fullOffer"));
                    Logger.debug("TimeslotController: received action fragment msg; showing it " + timeSlotId);
                    showTimeslot(timeSlotId);
                    if (msg.what == CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT) {
                        // The view is captured now, before showTimeslot's reload can change
                        // currentFragment. After 700 ms the tip appears only if the current
                        // fragment is still a TimeSlotFragment.
                        final View offerView = currentFragment.getView();
                        if (offerView != null) {
                            offerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (currentFragment instanceof TimeSlotFragment) {
                                        ((TimeSlotFragment) currentFragment).showOfferTip(offerView, 1);
                                    }
                                }
                            }, 700);
                        }
                    }
                }
            }

            return;
        }

        if (msg.what == CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT) {

            Logger.debug("TimeslotController: received " + "UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT" + " msg ");
            Bundle b = msg.getData();
            if (b == null) {
                CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC,
                    "TimeslotController: action fragment: received null bundle",
                    null);
            } else {
                int rc = b.getInt("rc");
                if (rc != 0) {
                    CarpoolUtils.showErrorWithTimeout(rc,
                        "TimeslotController: action fragment: received err rc " + rc,
                        null);
                } else {
                    NativeManager.getInstance().OpenProgressIconPopup(DisplayStrings.displayString(5237), "bigblue_v_icon");
                    AppService.getActiveActivity().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NativeManager.getInstance().CloseProgressPopup();
                        }
                    }, 2000);

                    TimeSlotModel updatedTS = b.getParcelable("timeslot");
                    if (updatedTS == null) {
                        Logger.error("TimeslotController: UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT: Received null TS");
                    }
                    Logger.debug("TimeslotController: UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT: refreshing TS");
                    timeSlotId = updatedTS.getId();
                    timeSlot = updatedTS;
                    applyTimeslot();

                }
            }

        }
    }

    /**
     * Decides whether a list update matters to this screen. With no loaded timeslot, no bundle or
     * an empty array it returns false. It returns true when this id is missing from the array,
     * when an active carpool appeared or disappeared, or when the incoming or outgoing offer count
     * changed. For example, outgoing 2 before and 3 in the update returns true; equal counts and
     * no active carpool on either side return false.
     */
    private boolean timeslotsChanged(Message msg) {
        boolean changed = false;
        if (timeSlot == null || timeSlotId == null) {
            return changed;
        }

        Bundle b = msg.getData();
        if (b == null) {
            return changed;
        }
        TimeSlotModel[] timeSlots = (TimeSlotModel[]) b.getParcelableArray("timeslotsArray");
        if (timeSlots == null || timeSlots.length == 0) {
            return changed;
        }
        TimeSlotModel updatedTS = null;
        for (TimeSlotModel ts : timeSlots) {
            if (timeSlotId.equals(ts.getId())) {
                updatedTS = ts;
                break;
            }
        }

        if (updatedTS == null) {
            return true;
        }
        // Compares presence only, so a switch from one active carpool object to another does not
        // count here.
        if ((timeSlot.getActiveCarpoolObject() == null) != (updatedTS.getActiveCarpoolObject() == null)) {
            return true;
        }
        if (timeSlot.getIncomingOffersCount() != updatedTS.getIncomingOffersCount()) {
            return true;
        }
        if (timeSlot.getOutgoingOffersCount() != updatedTS.getOutgoingOffersCount()) {
            return true;
        }

        return changed;
    }

    /**
     * Maps each action result to a confirmation string shown for 2 seconds. For sent offers it
     * first tries the first-time tip and falls back to the plain confirmation when the tip is not
     * used. Other message ids show nothing.
     */
    private void showActionPopup(int msgId, OfferModel model) {
        String actionMsg = null;
        if (msgId == CarpoolNativeManager.UH_CARPOOL_ACCEPT_INCOMING_OFFER_REQUEST_RESULT) {
            actionMsg = DisplayStrings.displayString(5235);
        } else if (msgId == CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT) {
            actionMsg = DisplayStrings.displayString(5237);
        } else if (msgId == CarpoolNativeManager.UH_CARPOOL_REJECT_INCOMING_OFFER_REQUEST_RESULT) {
            actionMsg = DisplayStrings.displayString(5238);
        } else if (msgId == CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT) {
            if (maybeShowOfferSentTip(msgId, model)) {
                return;
            } else {
                actionMsg = DisplayStrings.displayString(5234);
            }
        }

        if (actionMsg != null) {
            NativeManager.getInstance().OpenProgressIconPopup(actionMsg, "bigblue_v_icon");
            AppService.getActiveActivity().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NativeManager.getInstance().CloseProgressPopup();
                }
            }, 2000);
        }
    }

    /**
     * Returns true when the caller should skip the plain confirmation. It returns false without an
     * offer, or once the counter in config 172 has reached the limit in config 145. When the list
     * fragment reports more than one sent offer it returns true and shows nothing. Otherwise it
     * starts loading the rider's image and returns true at once; the dialog appears later with the
     * image as a circle. If the load fails, showActionPopup runs with a null offer, which returns
     * here as false and so shows the plain confirmation.
     */
    private boolean maybeShowOfferSentTip(final int msgId, final OfferModel offer) {
        final int numOfTimes = ConfigValues.getIntValue(172);
        int maxNumTimes = ConfigValues.getIntValue(145);
        if (offer == null || numOfTimes >= maxNumTimes) {
            return false;
        }

        if (currentFragment instanceof MyTimeSlotFragment) {
            int numOfRiders = ((MyTimeSlotFragment) currentFragment).getSentCount();
            if (numOfRiders > 1) {
                return true;
            }
        }

        ImageLoader.getInstance().loadImage(offer.getPax().getImage(), new ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, Object obj, long transactionId) {

                UiAnalytics.EventBuilder builder = UiAnalytics.EventBuilder.of(
                    UiAnalytics.EventName.FTE_OFFER_SENT_SHOWN);

                // The counter is re-read and incremented only when the tip is actually shown, so a
                // failed image load does not use up a showing.
                int currentCount = ConfigValues.getIntValue(172);
                currentCount++;
                ConfigValues.setIntValue(172, currentCount);
                String description = DisplayStrings.displayStringF(5244, offer.getPax().getFirstName());
                MsgBox.getInstance().OpenMessageBoxTimeoutJavaCb(
                    description,
                    DisplayStrings.displayString(5246),
                    DisplayStrings.displayString(5248),
                    -1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.FTE_OFFER_SENT_CLICKED)
                                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.OKAY).send();
                        }
                    }, new CircleBitmapDrawable(bitmap, 0));

                builder.putLong(UiAnalytics.EventParam.NUM_USERS, 1);
                builder.send();
            }

            @Override
            public void onImageLoadFailed(Object obj, long transactionId) {
                showActionPopup(msgId, null);
            }
        });

        return true;
    }

    public void openPreferencesWhenReady() {
        openPreferencesWhenReady(null, false);
    }

    /**
     * Opens preferences at once when a timeslot is loaded. Otherwise it queues a call that
     * re-checks, and applyTimeslot runs it after a timeslot arrives.
     */
    public void openPreferencesWhenReady(final String selectedName, final boolean navigateToTime) {
        if (timeSlot != null) {
            startPreferences(selectedName, navigateToTime);
        } else {
            pendingActions.add(new Runnable() {
                @Override
                public void run() {
                    openPreferencesWhenReady(selectedName, navigateToTime);
                }
            });
        }
    }

    /**
     * Unlike the preferences variant, the queued action calls startFilters directly. applyTimeslot
     * only drains the queue after timeSlot is set.
     */
    public void openFiltersWhenReady(final String selectedName, final boolean navigateTime) {
        if (timeSlot != null) {
            startFilters(selectedName, navigateTime);
        } else {
            pendingActions.add(new Runnable() {
                @Override
                public void run() {
                    startFilters(selectedName, navigateTime);
                }
            });
        }
    }

    /**
     * Both start methods do nothing more when ShowOnboardingIfNeeded returns true. Their results
     * reach the host under request code 451.
     */
    private void startPreferences(String selectedName, final boolean navigateToTime) {
        boolean doNotWaitForPreferences = CarpoolNativeManager.getInstance().ShowOnboardingIfNeeded();

        if (!doNotWaitForPreferences) {
            offersListAnalytics().putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.PREFERENCES).send();
            Intent i = new Intent(host, PreferencesActivity.class);
            i.putExtra("timeslot_model", timeSlot);
            i.putExtra("filter_name", selectedName);
            i.putExtra("edit_time", navigateToTime);
            host.startActivityForResult(i, 451);

        }
    }

    private void startFilters(String filterName, boolean editTime) {
        boolean doNotWaitForPreferences = CarpoolNativeManager.getInstance().ShowOnboardingIfNeeded();

        if (!doNotWaitForPreferences) {
            offersListAnalytics().putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.PREFERENCES).send();
            Intent i = new Intent(host, FiltersActivity.class);
            i.putExtra("timeslot_model", timeSlot);
            i.putExtra("filter_name", filterName);
            i.putExtra("edit_time", editTime);
            host.startActivityForResult(i, 451);

        }
    }

    /**
     * Asks for confirmation. On button 1 it shows a spinner, registers for
     * CANCEL_SENT_OFFER_REQUEST_RESULT and sends the cancel for the current timeslot id; the
     * result then comes back through dispatchMessage.
     */
    public void cancelAllOffers() {
        offersListAnalytics().putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL_ALL_OFFERS).send();
        UiAnalytics.EventBuilder builder = UiAnalytics.EventBuilder.of(
            UiAnalytics.EventName.RW_CANCEL_ALL_OFFERS_CONFIRMATION_SHOWN);
        builder.send();

        MsgBox.getInstance().openConfirmDialogJavaCallback(DisplayStrings.displayString(5203),
            null,
            false,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 1) {
                        NativeManager.getInstance().OpenProgressPopup("");
                        UiAnalytics.EventBuilder builder = UiAnalytics.EventBuilder.of(
                            UiAnalytics.EventName.RW_CANCEL_ALL_OFFERS_CONFIRMATION_CLICKED)
                            .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL_ALL);
                        builder.send();
                        CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT, handler);
                        CarpoolNativeManager.getInstance().cancelAllOffersRequest(timeSlotId);
                    } else {
                        UiAnalytics.EventBuilder builder = UiAnalytics.EventBuilder.of(
                            UiAnalytics.EventName.RW_CANCEL_ALL_OFFERS_CONFIRMATION_CLICKED)
                            .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.BACK);
                        builder.send();
                    }
                }
            },
            DisplayStrings.displayString(5205),
            DisplayStrings.displayString(5206),
            -1, null, null, false, false, true);

    }

    public void showTimeslot(String id) {
        showTimeslot(id, null);
    }

    /**
     * Entry point for showing a timeslot. It builds the date formats once, re-registers the action
     * result handlers, and records the id and edit-time override. It then reads from cache at
     * once, or waits for the list under the timeout runnable.
     */
    public void showTimeslot(String id, Boolean positionToTime) {
        Logger.debug("TimeslotController: show " + (id != null ? id : "empty"));

        // The formats are created on the first call only, with the time zone in effect at that
        // moment.
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        if (rideListDateFormat == null) {
            String format = CarpoolNativeManager.getInstance().configGetRideListTimeFormatNTV();
            rideListDateFormat = new SimpleDateFormat(format);
            rideListDateFormat.setTimeZone(timeZone);

            timeFormat = android.text.format.DateFormat.getTimeFormat(host);
            timeFormat.setTimeZone(timeZone);
        }

        // Each id is unset before it is set for the same handler, so a repeated call does not
        // depend on the previous registration state.
        nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT, handler);
        nativeManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT, handler);

        nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_REJECT_INCOMING_OFFER_REQUEST_RESULT, handler);
        nativeManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_REJECT_INCOMING_OFFER_REQUEST_RESULT, handler);

        nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_ACCEPT_INCOMING_OFFER_REQUEST_RESULT, handler);
        nativeManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_ACCEPT_INCOMING_OFFER_REQUEST_RESULT, handler);

        nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT, handler);
        nativeManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT, handler);

        nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_CARPOOL_REQUEST_RESULT, handler);
        nativeManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_CARPOOL_REQUEST_RESULT, handler);

        nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOTS_LIST_RECEIVED, handler);
        nativeManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOTS_LIST_RECEIVED, handler);

        // A null id keeps the previous one, which is how refresh and the action results re-show
        // the same timeslot.
        if (id != null) {
            timeSlotId = id;
        }

        // Overwritten on every call. showTimeslot(id) passes null, which leaves shouldShowActivation
        // to its counters.
        editTimeOverride = positionToTime;

        // Clearing retryListRequest here means any later timeout gives up at once rather than
        // asking for the list again.
        if (listReady) {
            retryListRequest = false; //no need to re-request the list again
            Logger.debug("TimeslotController: Timeslot list ready, parsing");
            requestTimeslot(false, false);
        } else {
            Logger.debug("TimeslotController: Timeslot list not ready, waiting");
            // LIST_READY, LIST_RECEIVED or the second timeout closes this spinner.
            NativeManager.getInstance().OpenProgressPopup(null);

            nativeManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_LIST_READY, handler);
            nativeManager.checkTimeslotListAvailabilty();
            handler.postDelayed(timeoutWaiter, 10 * 1000);
            if (mainScreen != null && mainScreen.getRightSideMenu() != null) {
                mainScreen.getRightSideMenu().doMigrationChecks(CarpoolUtils.getCarpoolProfile());
            }
        }
    }


    /**
     * Undoes the registrations made by showTimeslot and requestTimeslot and cancels the timeout,
     * so no registered result reaches this controller afterwards. Unsaved fragment changes are
     * discarded. The sharedHandler registrations are not touched.
     */
    public void detach() {
        nativeManager = CarpoolNativeManager.getInstance();
        nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT, handler);
        nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_REJECT_INCOMING_OFFER_REQUEST_RESULT, handler);
        nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_ACCEPT_INCOMING_OFFER_REQUEST_RESULT, handler);
        nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT, handler);
        nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_REQUEST_RESULT, handler);
        nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOTS_LIST_RECEIVED, handler);
        nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_CARPOOL_REQUEST_RESULT, handler);
        nativeManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_LIST_READY, handler);
        handler.removeCallbacks(timeoutWaiter);
        if (currentFragment instanceof UnsavedChangesGuard) {
            ((UnsavedChangesGuard) currentFragment).discardChanges();
        }
        timeslotRequested = false;
    }

    /**
     * Picks a fragment for the loaded timeslot. An active carpool in state 3 gets the completed
     * card, and any other active carpool gets the confirmed view. With no active carpool, the
     * activation screen shows when shouldShowActivation agrees, otherwise the offers list. Queued
     * actions then run, taken from the front until the list is empty.
     */
    public void applyTimeslot() {
        Logger.debug("TimeslotController: received ts " + timeSlot.getId());
        activeCarpool = timeSlot.getActiveCarpoolObject();
        if (activeCarpool != null) {
            if (activeCarpool.getState() == 3) {
                showCompletedFragment(activeCarpool);
            } else {
                showConfirmedFragment(activeCarpool);
            }
        } else if (shouldShowActivation()) {
            showActivationFragment();
        } else {
            showMyTimeslotFragment();
        }

        while (!pendingActions.isEmpty()) {
            Runnable action = pendingActions.remove(0);
            action.run();
        }
    }

    /**
     * The checks run in order and the first decisive one wins. A recommended group and config flag
     * 749 are required, and the screen is never shown over a visible offers list. Next,
     * editTimeOverride decides if it is set. Otherwise the screen is hidden once its action was
     * taken, or when a counter exceeds its limit. The comparison is strict, so with a limit of 3
     * the screen still qualifies while the count is 3.
     */
    private boolean shouldShowActivation() {
        if (timeSlot.getRecommendedGroup() == null) {
            return false;
        }
        ConfigManager configManager = ConfigManager.getInstance();
        boolean loadGroups = configManager.getConfigValueBool(749);
        if (!loadGroups) {
            return false;
        }
        boolean listVisible = fragmentHost.isFragmentVisible(MyTimeSlotFragment.class.getName());
        if (listVisible) {
            return false;
        }
        if (editTimeOverride != null) {
            return editTimeOverride;
        }
        if (currentFragment instanceof RecommendedGroupOfferFragment) {
            if (((RecommendedGroupOfferFragment) currentFragment).isActionTaken()) {
                return false;
            }
        }
        int numShown = configManager.getConfigValueInt(754);
        if (numShown > configManager.getConfigValueInt(753)) {
            return false;
        }
        if (activationShownCount > configManager.getConfigValueInt(752)) {
            return false;
        }
        return true;
    }

    /**
     * Turns off swipe-to-refresh, then reuses an existing fragment or creates one. Only creation
     * increments the two counters. setTimeSlot is called only when the fragment was not visible
     * before this call, so a screen already showing keeps its state.
     */
    private void showActivationFragment() {
        fragmentHost.setSwipeToRefreshEnabled(false);
        String tag = RecommendedGroupOfferFragment.class.getName();
        boolean isVisible = fragmentHost.isFragmentVisible(tag);
        currentFragment = fragmentHost.showFragment(host.getFragmentManager(), tag);

        if (currentFragment == null) {
            Logger.debug("TimeslotController: Creating new ActivationScreenFragment");
            ConfigManager configManager = ConfigManager.getInstance();

            configManager.setConfigValueInt(754,
                configManager.getConfigValueInt(754) + 1);
            activationShownCount++;

            currentFragment = new RecommendedGroupOfferFragment();
            fragmentHost.addFragment(host.getFragmentManager(), tag, currentFragment);
        } else {
            fragmentHost.showFragment(host.getFragmentManager(), tag);

        }

        if (!isVisible) {
            ((RecommendedGroupOfferFragment) currentFragment).setTimeSlot(timeSlot);
        }
    }

    /**
     * Shows the offers list and rebuilds it from the timeslot. It sends list analytics, installs
     * the fragment and adapter callbacks, and sets the header state. It then refills the adapter
     * with the banner, tips, groups and carpoolers, or sets an empty state.
     */
    private void showMyTimeslotFragment() {
        String tag = MyTimeSlotFragment.class.getName();
        currentFragment = fragmentHost.showFragment(host.getFragmentManager(), tag);

        if (currentFragment == null) {
            Logger.debug("TimeslotController: Creating new MyTimeSlotFragment fragment");
            currentFragment = new MyTimeSlotFragment();
            fragmentHost.addFragment(host.getFragmentManager(), tag, currentFragment);
        } else {
            fragmentHost.showFragment(host.getFragmentManager(), tag);
        }
        Logger.debug("TimeslotController: cleaning carpoolers");
        UiAnalytics.EventBuilder builder = UiAnalytics.EventBuilder.of(
            UiAnalytics.EventName.RW_OFFERS_LIST_SHOWN);

        builder.putElement(UiAnalytics.EventParam.ONBOARDED, UiAnalytics.UiElement.TRUE)
            .putElement(UiAnalytics.EventParam.TOGGLE_STATE, timeSlot.getItinerary().getIsDisabled() ?
                UiAnalytics.UiElement.TOGGLE_OFF :
                UiAnalytics.UiElement.TOGGLE_DRIVE)
            .putLong(UiAnalytics.EventParam.TIME_RANGE_FROM, timeSlot.getItinerary().getStartTime())
            .putLong(UiAnalytics.EventParam.TIME_RANGE_TO, timeSlot.getItinerary().getEndTime())
            .put(UiAnalytics.EventParam.DESTINATION, timeSlot.getItinerary().getTo().address)
            .put(UiAnalytics.EventParam.RANKING_ID, timeSlot.getRankingId())
            .putLong(UiAnalytics.EventParam.NUM_INCOMING_OFFERS, timeSlot.getIncomingOffersCount())
            .putLong(UiAnalytics.EventParam.NUM_OUTGOING_OFFERS, timeSlot.getOutgoingOffersCount())
            .putLong(UiAnalytics.EventParam.NUM_GENERATED_OFFERS, timeSlot.getGeneratedOffersCount())
            .put(UiAnalytics.EventParam.TIMESLOT_ID, timeSlot.getId());
        builder.send();
        ((MyTimeSlotFragment) currentFragment).setTimeSlotProvider(new TimeslotListener() {

            @Override
            public void onOfferTapped(String offerId) {
                // A tap first treats the id as a carpool id with rider 0, which picks that
                // carpool's first past rider. When that finds nothing, the id is opened as an
                // offer.
                if (!openRiderMessage(0, offerId)) {
                    openOfferById(offerId);
                }
            }

            @Override
            public TimeSlotModel getTimeSlot() {
                return timeSlot;
            }

            @Override
            public void setSwipeEnabled(boolean enabled) {
                fragmentHost.setSwipeToRefreshEnabled(enabled);
            }

            @Override
            public void onFiltersRequested(final String criterion, final boolean editTime) {
                openFiltersWhenReady(criterion, editTime);
            }

            @Override
            public void onRiderSelected(long id, String carpoolId) {
                openRiderMessage(id, carpoolId);
            }
        });

        offerListAdapter.clearAll();
        ((MyTimeSlotFragment) currentFragment).clearCarpoolers();

        ((MyTimeSlotFragment) currentFragment).attachAdapter(offerListAdapter, false);

        offerListAdapter.setListener(new OffersAdapter.OffersActionListener() {
            @Override
            public void onActionClicked() {

            }

            @Override
            public void onOfferClicked(OffersAdapter.OfferData offer) {
                onOfferSelected(offer);
            }

            @Override
            public void onFilterClicked() {
                openFiltersWhenReady(null, false);
            }

            // The confirmation shows only when config 159 is on and 186 is off. Whichever button
            // is pressed, the checkbox state is written to 186, so a checked box makes later taps
            // send directly.
            @Override
            public void onAskClicked(final OffersAdapter.OfferData offer) {
                boolean askConfigEnabled = ConfigManager.getInstance().getConfigValueBool(159);
                //overrides config value if user checked don't ask
                if (askConfigEnabled
                    && !ConfigManager.getInstance().getConfigValueBool(186)) {
                    confirmDialog = MsgBox.getInstance().openConfirmDialogJavaCallback(DisplayStrings.displayString(5484),
                        DisplayStrings.displayStringF(5485, offer.getName()),
                        true,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int dontAskAgainState = MsgBox.getInstance().getCheckBoxStatus(confirmDialog);
                                if (dontAskAgainState == 1) {
                                    Logger.debug("TimeslotController: onAskDirectClicked: don't show again");
                                    ConfigValues.setBoolValue(186, true);
                                } else {
                                    ConfigValues.setBoolValue(186, false);
                                }
                                if (which == 1) {
                                    UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_ASK_POPUP_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CONFIRM)
                                        .putLong(UiAnalytics.EventParam.DONT_SHOW_AGAIN, (long) dontAskAgainState).send();
                                    sendOfferDirect(offer);
                                    confirmDialog = null;
                                } else {
                                    UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_ASK_POPUP_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL)
                                        .putLong(UiAnalytics.EventParam.DONT_SHOW_AGAIN, (long) dontAskAgainState).send();
                                    Logger.debug("TimeslotController: onAskDirectClicked: decided not to ask");
                                }
                            }
                        },
                        DisplayStrings.displayString(5486),
                        DisplayStrings.displayString(5487),
                        -1,
                        null, null, false, false, false, null, null, false, true);

                    MsgBox.getInstance().setupCheckbox(confirmDialog,
                        DisplayStrings.displayString(5488), null);
                    UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_ASK_POPUP_SHOWN).send();
                    confirmDialog.show();
                } else {
                    Logger.debug("TimeslotController: onAskDirectClicked: Not asking user per config");
                    sendOfferDirect(offer);
                }
            }

            @Override
            public void onInviteClicked() {
                ((MyTimeSlotFragment) currentFragment).onInvite();
            }
        });

        // Header state for the list: role is 1, or 0 when the itinerary is disabled.
        TimeSlotFragment.TimeSlotState state = new TimeSlotFragment.TimeSlotState();

        DateUtils.formatDateTime(host, timeSlot.getItinerary().getStartTime(), false, true, true, false);
        new Date(timeSlot.getItinerary().getStartTime());
        state.startTime = timeSlot.getItinerary().getStartTime();
        state.endTime = timeSlot.getItinerary().getEndTime();
        state.originType = timeSlot.getItinerary().getFrom().getType();
        state.originName = timeSlot.getItinerary().getFrom().getDescription();
        state.destType = timeSlot.getItinerary().getTo().getType();
        state.destName = timeSlot.getItinerary().getTo().getDescription();
        state.role = 1;
        if (timeSlot.getItinerary().getIsDisabled()) {
            state.role = 0;
        }
        ((MyTimeSlotFragment) currentFragment).setState(state);

        offerListAdapter.clearAll();
        ((MyTimeSlotFragment) currentFragment).clearCarpoolers();

        // The banner is added first, so it sits above the tips and groups added below.
        if (questionData != null && questionData.bannerDisplayDaily) {
            CarpoolUtils.showCarpoolBanner(questionData, offerListAdapter, host, "TIMESLOT");
        }

        // Tips appear only for matching state 2 with at least one generated offer. The text
        // depends on whether anything was already sent and on singular versus plural; for example,
        // 3 generated offers with none outgoing formats string 4928 with 3.
        int numOfGeneratedOffers = timeSlot.getGeneratedOffersCount();
        if (timeSlot.getMatchingState() == 2 &&
            numOfGeneratedOffers > 0) {
            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.FTE_LIST_TIP_SHOWN).put(UiAnalytics.EventParam.TYPE, "OFFER_MULTIPLE").send();
            if (timeSlot.getOutgoingOffersCount() > 0) {
                String offerTipString = numOfGeneratedOffers > 1 ?
                    DisplayStrings.displayStringF(4931, numOfGeneratedOffers) :
                    DisplayStrings.displayString(4933);
                offerListAdapter.addTip(offerTipString, countStatusFlags());
            } else {
                String offerTipString = numOfGeneratedOffers > 1 ?
                    DisplayStrings.displayStringF(4928, numOfGeneratedOffers) :
                    DisplayStrings.displayString(4929);
                offerListAdapter.addTip(offerTipString, countStatusFlags());
            }
        }

        OfferGroupModel[] offerGroups = timeSlot.getOfferGroups();

        // Type 1 groups go to the carpooler strip rather than the list. Only the first group of
        // any other type can be marked single-item, and only when it has one to three offers. Both
        // totals are reassigned per group, so each holds the size of the last group of its kind,
        // and carpools are then added to the active total.
        if (offerGroups != null && offerGroups.length != 0) {
            if (timeSlot.getMatchingState() != 2) {
                offerListAdapter.addBlockTitle(DisplayStrings.displayString(4796));
            }

            int totalActiveCount = 0;
            int totalSentCount = 0;
            boolean isSingleMainGroupItem = true;
            ArrayList<CarpoolerView.CarpoolerInfo> activeItems = new ArrayList<>();
            for (OfferGroupModel offerGroup : offerGroups) {
                OfferModel[] offers = offerGroup.getOffers();
                if (offers == null) {
                    Logger.error("TimeslotActivity: onCreate; Did not receive offers data for ts id " + (timeSlotId == null ? "null" : timeSlotId) + " group " + offerGroup.getTitle());
                    continue;
                }
                if (offerGroup.getType() == 1) {
                    addActiveOffers(offers, activeItems);
                    totalActiveCount = offers.length;
                } else {
                    totalSentCount = offers.length;
                    boolean isSingleItem = isSingleMainGroupItem && (offers.length >= 1 && offers.length <= 3);
                    addOfferGroup(offerGroup.getTitle(),
                        offers,
                        isSingleItem);
                    isSingleMainGroupItem = false;
                }
            }
            CarpoolModel[] carpools = timeSlot.getCarpools();
            if (carpools != null) {
                addCarpoolItems(carpools, activeItems);
                totalActiveCount += carpools.length;
            }
            // Empty state 5 is set when the last non-type-1 group counted zero offers and
            // something active exists, for example 0 sent and 2 carpools.
            if (totalSentCount == 0 && totalActiveCount > 0) {
                ((MyTimeSlotFragment) currentFragment).setEmptyState(5, 0);
            }

            ((MyTimeSlotFragment) currentFragment).addCarpoolers(activeItems);
            ((MyTimeSlotFragment) currentFragment).doneAddingOffers();
        } else {
            // Empty-state codes are chosen by precedence: calculating, then disabled itinerary,
            // then any status flag, then skeletal, then the default.
            Logger.error("TimeslotActivity: onCreate; Did not receive offers group data for TS id " + (timeSlotId == null ? "null" : timeSlotId));
            showEmptyList();
            if (timeSlot.isCalculating()) {
                ((MyTimeSlotFragment) currentFragment).setEmptyState(4, 0);
            } else if (timeSlot.getItinerary().getIsDisabled()) {
                ((MyTimeSlotFragment) currentFragment).setEmptyState(3, 0);
            } else if (countStatusFlags() != 0) {
                ((MyTimeSlotFragment) currentFragment).setEmptyState(2, 0);
            } else if (timeSlot.isSkeletal()) {
                ((MyTimeSlotFragment) currentFragment).setEmptyState(6, 0);
            } else {
                ((MyTimeSlotFragment) currentFragment).setEmptyState(1, 0);
            }
        }
    }

    /**
     * Finds the carpool with this id, ignoring case. It then picks the past rider with riderId, or
     * the first past rider when riderId is 0. When found, it shows an action dialog whose action 0
     * opens messaging with that rider, and returns true. It returns false when no carpool matches
     * or the matched carpool has no such past rider.
     */
    private boolean openRiderMessage(long riderId, String carpoolId) {
        CarpoolUserData rider = null;
        boolean found = false;
        for (int i = 0; timeSlot.getCarpools() != null && i < timeSlot.getCarpools().length; i++) {
            if (timeSlot.getCarpools()[i].getId().equalsIgnoreCase(carpoolId)) {
                CarpoolModel carpool = timeSlot.getCarpools()[i];
                for (RiderStateModel ridestate : carpool.getPastPax()) {
                    if (riderId == 0 || ridestate.getWazer().id == riderId) {
                        rider = ridestate.getWazer();
                        found = true;
                        break;
                    }
                }
                if (rider == null) {
                    Logger.debug("TimeslotController: carpooler is a cancelled carpool; could not find rider ; " + carpoolId);
                    return found;
                }
                final CarpoolUserData finalRider = rider;
                UserActionDialog actionDialog = new UserActionDialog(host, false, false, false, true, new UserActionDialog.UserActionListener() {
                    @Override
                    public void onActionSelected(int action) {
                        switch (action) {
                            case 0: {
                                Intent i = new Intent(host, CarpoolMessagingActivity.class);
                                i.putExtra("rider", finalRider);
                                host.startActivity(i);
                                break;
                            }
                        }
                    }
                });
                actionDialog.show();
                return true;
            }
        }
        return found;
    }

    /**
     * Reuses or creates the confirmed fragment and gives it a listener whose filter request does
     * nothing. The timeslot is attached to the carpool model before the model is handed to the
     * fragment.
     */
    private void showConfirmedFragment(CarpoolModel ac) {

        String tag = ConfirmedCarpoolFragment.class.getName();
        currentFragment = fragmentHost.showFragment(host.getFragmentManager(), tag);
        if (currentFragment == null) {
            Logger.debug("TimeslotController: Creating new MyConfirmedFragment fragment");
            currentFragment = new ConfirmedCarpoolFragment();
            fragmentHost.addFragment(host.getFragmentManager(), tag, currentFragment);
        } else {
            fragmentHost.showFragment(host.getFragmentManager(), tag);
        }

        ((ConfirmedCarpoolFragment) currentFragment).setListener(new TimeslotListener() {
            @Override
            public void onFiltersRequested(String selectedName, boolean navigateToTime) {

            }

            @Override
            public void onOfferTapped(String id) {
                openOfferById(id);
            }

            @Override
            public TimeSlotModel getTimeSlot() {
                return timeSlot;
            }

            @Override
            public void setSwipeEnabled(boolean enabled) {
                fragmentHost.setSwipeToRefreshEnabled(enabled);
            }

            @Override
            public void onRiderSelected(long id, String carpoolId) {
                openRiderMessage(id, carpoolId);
            }
        });
        ac.setTimeSlot(timeSlot);
        ((ConfirmedCarpoolFragment) currentFragment).setRideData(ac);
    }

    /**
     * Has no effect unless the confirmed view is current.
     */
    public void setConfirmedLoading(boolean loading) {

        if (currentFragment instanceof ConfirmedCarpoolFragment) {
            ((ConfirmedCarpoolFragment) currentFragment).setLiveMode(loading);
        }


    }

    /**
     * Unlike the other show methods, an existing fragment is not shown a second time. The card
     * item pairs the carpool with the timeslot so the card can build its route, receipt and invite
     * text.
     */
    private void showCompletedFragment(CarpoolModel ac) {
        String tag = CarpoolCompletedRideController.class.getName();
        currentFragment = fragmentHost.showFragment(host.getFragmentManager(), tag);
        if (currentFragment == null) {
            Logger.debug("TimeslotController: Creating new MyCompletedFragment fragment");
            currentFragment = new CarpoolCompletedRideController();
            fragmentHost.addFragment(host.getFragmentManager(), tag, currentFragment);
        }
        ((CarpoolCompletedRideController) currentFragment).setCarpool(new CarpoolCardItem(ac, timeSlot));
    }

    /**
     * The handler is registered before the request is sent, so the result has a receiver when it
     * arrives. fromServer chooses a server refresh over a cache read.
     */
    private void requestTimeslot(boolean fromServer, boolean useLoading) {
        nativeManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_REQUEST_RESULT, handler);
        timeslotRequested = true;
        if (fromServer) {
            Logger.debug("TimeslotController: requesting timeslot data from server " + timeSlotId);
            nativeManager.refreshTimeSlotData(timeSlotId);
        } else {
            Logger.debug("TimeslotController: requesting timeslot data from cache " + timeSlotId);
            nativeManager.getTimeSlotData(timeSlotId);
        }
    }

    /**
     * Each carpool contributes at most one carpooler entry: its first active rider, else its first
     * past rider, else nothing and a warning.
     */
    private void addCarpoolItems(CarpoolModel[] c, ArrayList<CarpoolerView.CarpoolerInfo> items) {

        for (CarpoolModel carpool : c) {
            if (carpool.getActivePax().size() > 0 && carpool.getActivePax().get(0) != null) {
                items.add(new CarpoolerInfo(carpool.getActivePax().get(0), carpool.getId()));
            } else if (carpool.getPastPax().size() > 0 && carpool.getPastPax().get(0) != null) {
                items.add(new CarpoolerInfo(carpool.getPastPax().get(0), carpool.getId()));
            } else {
                Logger.warning("TimeslotController: carpool id " + carpool.getId() + " does not have any carpoolers to show");
            }
        }
    }

    /**
     * Each group reaches the adapter as a title, its offers, an optional single-item mark, then a
     * close call.
     */
    private void addOfferGroup(String title, OfferModel[] offers, boolean isSingleItemGroup) {
        offerListAdapter.addGroupTitle(title);
        for (int i = 0; i < offers.length; i++) {
            Logger.verbose("TimeslotController: Adding offer " + offers[i].getId() + " to title: " + title);
            offerListAdapter.addOffer(offers[i]);
        }

        if (isSingleItemGroup) {
            offerListAdapter.markSingleItemGroup();
        }
        offerListAdapter.closeGroup();
    }

    /**
     * Offers are added directly as carpooler entries, so OfferModel serves as a CarpoolerInfo
     * here.
     */
    private void addActiveOffers(OfferModel[] offers, ArrayList<CarpoolerView.CarpoolerInfo> items) {
        for (OfferModel offer : offers) {
            Logger.verbose("TimeslotController: Adding active offer " + offer.getId());
            items.add(offer);
        }
    }

    /**
     * Adapter items are cast to OfferModel; an item of any other OfferData type would throw here.
     */
    private void onOfferSelected(OffersAdapter.OfferData o) {

        String id = ((OfferModel) o).getId();
        openOffer(id);

    }

    /**
     * Used by the no-groups path. It leaves an empty adapter and lets the caller choose the empty
     * state.
     */
    private void showEmptyList() {

        String tag = MyTimeSlotFragment.class.getName();
        currentFragment = fragmentHost.showFragment(host.getFragmentManager(), tag);
        if (currentFragment == null) {
            Logger.debug("TimeslotController: Creating new MyTimeSlotFragment fragment for empty list");
            currentFragment = new MyTimeSlotFragment();
            fragmentHost.addFragment(host.getFragmentManager(), tag, currentFragment);
        }
        offerListAdapter.clearAll();
        ((MyTimeSlotFragment) currentFragment).clearCarpoolers();
        ((MyTimeSlotFragment) currentFragment).doneAddingOffers();

        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_LIST_INVITE_FRIENDS_SHOWN).send();
    }

    /**
     * Returns true when the current fragment has unsaved changes, and the controller then stays
     * attached. Otherwise it detaches first. The back analytics event is sent in both cases.
     */
    public boolean onBackPressed() {
        boolean pending = false;
        if (currentFragment instanceof UnsavedChangesGuard) {
            pending = ((UnsavedChangesGuard) currentFragment).hasChanges();
        }
        if (!pending) {
            detach();
        }
        offersListAnalytics().putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.BACK).send();

        return pending;
    }

    public static UiAnalytics.EventBuilder offersListAnalytics() {
        return UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED);
    }

    public void openOfferById(String id) {
        openOffer(id);
    }

    /**
     * Asks native code whether the offer is in the current timeslot. If so it opens the offer. If
     * not, it marks the offer as pending and refreshes from the server, and dispatchMessage opens
     * it when the refreshed timeslot arrives and closes the spinner.
     */
    public void checkOfferAndOpen(final String offerId) {
        nativeManager.offerExistsInTimeSlot(offerId, timeSlotId, new NativeManager.LiveCarpoolCallback<Boolean>() {

            @Override
            public void onResult(Boolean callbackData) {
                if (callbackData) {
                    openOffer(offerId);
                } else {
                    Logger.error("TimeslotController: Current TS does not contain offer, trying to refresh");
                    pendingOfferId = offerId;
                    fullOfferRequested = true;
                    NativeManager.getInstance().OpenProgressPopup("");
                    requestTimeslot(true, false);
                }
            }
        });
    }

    /**
     * Only OfferModel items can be sent. When buildExtraChecksIntent returns null there is nothing
     * to check and the offer proceeds at once. Otherwise the host receives the check result under
     * 28540 and must call onOfferChecksCompleted.
     */
    private void sendOfferDirect(OffersAdapter.OfferData o) {

        if (!(o instanceof OfferModel)) {
            Logger.error("TimeslotController: sendOfferDirect: OI is not Offer model!");
            return;
        }
        Intent i = OfferActivity.buildExtraChecksIntent(host);
        pendingOffer = (OfferModel) o;
        Logger.debug("TimeslotController: sendOfferDirect: Sending immediate offer " + pendingOffer.getId());
        if (i == null) {
            onOfferChecksCompleted(true);
        } else {
            host.startActivityForResult(i, 28540);
        }
    }

    /**
     * Takes and clears the pending offer before the asynchronous payments check, so the callback
     * works on its own reference. On success it shows a spinner and sends the offer with its
     * pickup window and current price. The result arrives as SEND_OFFER_REQUEST_RESULT.
     */
    public void onOfferChecksCompleted(boolean passedChecks) {
        if (pendingOffer == null) {
            Logger.error("TimeslotController: offerSpecialChecksCompleted: No saved offer model!");
            return;
        }
        final OfferModel offer = pendingOffer;
        pendingOffer = null;
        if (passedChecks) {
            Logger.debug("TimeslotController: offerSpecialChecksCompleted:Passed reg checks, now megablox");
            CarpoolUtils.ensurePaymentsSetup(new CarpoolUtils.BooleanCallback() {
                @Override
                public void onConfirm(boolean success) {
                    if (success) {
                        Logger.debug("TimeslotController: offerSpecialChecksCompleted:Sending offer");
                        NativeManager.getInstance().OpenMainActivityProgressPopup(DisplayStrings.displayString(290));
                        nativeManager.sendOffer(offer.getId(), offer.getPickupWindowStartMs(), offer.getPickupWindowEndMs(), offer.getCurrencyCode(), offer.getCurrentPriceMinorUnits(), null);
                    }
                }
            }, new String[]{offer.getId() });
        } else {
            Logger.error("TimeslotController: offerSpecialChecksCompleted: User did not pass checks");
        }
    }

    /**
     * Queues itself until a timeslot is loaded. Offers with status 5, 3 or 7 only get a messaging
     * dialog with the rider. An offer whose driver window or rider pickup window has ended opens
     * the unavailable screen and triggers a refresh. Otherwise it logs analytics and opens
     * OfferActivity, adding the active carpool as joiningCarpool when there is one. An id not in
     * the timeslot opens the unavailable screen and re-reads from cache.
     */
    public void openOffer(final String offerId) {
        if (timeSlot == null) {
            pendingActions.add(new Runnable() {
                @Override
                public void run() {
                    openOffer(offerId);
                }
            });
            return;
        }

        TimeSlotModel.OfferAndGroup offerOI = timeSlot.getOfferAndGroup(offerId);
        if (offerOI != null && offerOI.offer != null) {
            OfferModel offer = offerOI.offer;
            if (offer.getStatus() == 5 ||
                offer.getStatus() == 3 ||
                offer.getStatus() == 7) {
                CarpoolUserData carpooler = offer.getPax();
                UserActionDialog actionDialog = new UserActionDialog(host, false, false, false, true, new UserActionDialog.UserActionListener() {
                    @Override
                    public void onActionSelected(int action) {
                        switch (action) {
                            case 0: {
                                Intent i = new Intent(host, CarpoolMessagingActivity.class);
                                i.putExtra("rider", carpooler);
                                host.startActivity(i);
                                break;
                            }
                        }
                    }
                });
                actionDialog.setHeaderText(DisplayStrings.displayStringF(
                    5058, carpooler.getFirstName()));
                actionDialog.show();
                return;
            }
            // The driver end time is in milliseconds and the rider window in seconds. A window
            // starting at 1000 s and lasting 600 s has ended once now reaches 1,600,000 ms, since
            // 1600 <= 1600.
            Calendar now = Calendar.getInstance();
            if (timeSlot.getItinerary().getEndTime() <= now.getTimeInMillis() || //driver's window has ended
                offer.getPickupWindowStartTimeSec() + (long) offer.getPickupWindowDurationSec() <= now.getTimeInMillis() / 1000) {//rider's window has ended
                long pickupWindowStartTimeSec = offer.getPickupWindowStartTimeSec();
                int pickupWindowDurationSec = offer.getPickupWindowDurationSec();
                long endTime = timeSlot.getItinerary().getEndTime();
                Logger.warning("TimeslotController: refresh: Current Offer window is no longer valid: itin endtime(msec)=" +
                    endTime + "; now (ms)=" + now.getTimeInMillis() +
                    "|| pickup window start=" + (offer.getPickupWindowStartTimeSec()) +
                    "; getPickupWindowDurationSec=" + pickupWindowDurationSec
                    + "; total=" + (pickupWindowStartTimeSec + offer.getPickupWindowDurationSec()) +
                    "; now=" + now.getTimeInMillis() / 1000);
                Intent i = new Intent(host, RideUnavailableActivity.class);
                i.putExtra("rideId", "NA");
                host.startActivity(i);
                // Passes the right side menu's done hook when there is one, so its refresh
                // indicator stops when the result comes back.
                refresh(mainScreen != null && mainScreen.getRightSideMenu() != null ? mainScreen.getRightSideMenu().mRefreshDone : null);
                return;
            }

            offersListAnalytics().putLong(UiAnalytics.EventParam.OFFER_TYPE, offer.getType())
                .putLong(UiAnalytics.EventParam.BADGE_TYPE, offer.badgeType)
                .putElement(UiAnalytics.EventParam.ACTION, offer.getType() == 1 ?
                    UiAnalytics.UiElement.CARD : UiAnalytics.UiElement.STACK)
                .put(UiAnalytics.EventParam.GROUP_NAME, offerOI.offerGroup.getTitle()).send();

            Intent i = new Intent(host, OfferActivity.class);
            i.putExtra("model", offer);
            i.putExtra("timeSlot", timeSlot);
            CarpoolModel active = timeSlot.getActiveCarpoolObject();
            if (active != null) {
                i.putExtra("joiningCarpool", active);
            }
            host.startActivity(i);
        } else {
            Logger.error("TimeslotController: Did not find offer " + offerId + " within TS " + timeSlot.getId());
            Intent i = new Intent(host, RideUnavailableActivity.class);
            i.putExtra("rideId", "NA");
            host.startActivity(i);
            requestTimeslot(false, false);
        }
    }

    /**
     * Callbacks the timeslot fragments use to reach back into the controller.
     */
    public interface TimeslotListener {
        void setSwipeEnabled(boolean enabled);
        TimeSlotModel getTimeSlot();

        void onOfferTapped(String offerId);

        void onFiltersRequested(String criterion, boolean editTime);

        void onRiderSelected(long id, String carpoolId);
    }

    /**
     * The returned source rebuilds its list on each getCarpoolers call: one entry per active
     * rider, then the current user last. Two active riders give three entries.
     */
    public static CarpoolersContainer.CarpoolerSource createCarpoolersSource(final CarpoolModel carpool) {

        return new CarpoolersContainer.CarpoolerSource() {
            @Override
            public List<CarpoolerView.CarpoolerInfo> getCarpoolers() {
                List<RiderStateModel> activePax = carpool.getActivePax();
                ArrayList<CarpoolerView.CarpoolerInfo> result = new ArrayList<>(activePax.size());
                for (RiderStateModel rider : activePax) {
                    result.add(new CarpoolerInfo(rider, carpool.getId()));
                }

                CarpoolUserData me = CarpoolUtils.getCarpoolProfile();
                result.add(new CarpoolerViewModel(me));
                return result;
            }

        };
    }

    /**
     * Builds an origin stop, one stop per usable via point and a destination stop. Times come from
     * the timeslot's active carpool, which must be set, while via points and the live flag come
     * from the carpool argument. pickupTime is the drive start: pickup at 30600 s with 600 s to
     * reach it gives 30000 s. Each via stop is timed at that start plus its timeToLocation.
     */
    public static ArrayList<RouteView.Stop> buildRouteItems(TimeSlotModel timeSlot, CarpoolModel carpool) {

        ArrayList<RouteView.Stop> items = new ArrayList<>(4);
        RouteView.Stop item = new RouteView.Stop();
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(AppService.getActiveActivity());

        CarpoolModel activeCarpoolObject = timeSlot.getActiveCarpoolObject();
        CarpoolLocation pickup = timeSlot.getItinerary().getFrom();
        // Home and work use fixed names. Any other origin gets a generic name and its description
        // as the address.
        if (pickup.isHome()) {
            item.name = DisplayStrings.displayString(5026);
        } else if (pickup.isWork()) {
            item.name = DisplayStrings.displayString(5027);
        } else {
            item.name = DisplayStrings.displayString(5028);
            item.address = pickup.getDescription();
        }
        item.flags = RouteView.StopFlags.ofOrigin();
        long pickupTime = activeCarpoolObject.getDrive_match_info().getPickup_time_seconds()
            - activeCarpoolObject.getDrive_match_info().getOrigin_to_pickup_duration_seconds();

        // wrap the time text in left-to-right marks
        item.time = "\u200e" + DisplayStrings.displayStringF(carpool.isLive() ? 5067 : 5045,
            timeFormat.format(new Date(pickupTime * 1000))) + "\u200e";
        items.add(item);

        int indx = 0;
        // indx counts only the stops that are kept, so a skipped empty via point leaves no gap:
        // pickup, empty, drop-off gives indices 0 and 1.
        DriveMatchLocationInfo[] viaPoints = carpool.getDrive_match_info().via_points;
        if (viaPoints != null) {
            for (DriveMatchLocationInfo via : viaPoints) {
                // A null id array counts as size 0, so it can select the drop-off-only or skip
                // branch.
                int pickupSize = via.pickup_rider_ids != null ? via.pickup_rider_ids.length : 0;
                int dropOffSize = via.dropoff_rider_ids != null ? via.dropoff_rider_ids.length : 0;
                RouteView.Stop stop = new RouteView.Stop();
                // Images are filled only for pickup riders. An id the native lookup cannot resolve
                // leaves a null slot.
                if (via.pickup_rider_ids != null) {
                    stop.paxImages = new String[via.pickup_rider_ids.length];
                    for (int i = 0; i < stop.paxImages.length; i++) {
                        CarpoolUserData driver = CarpoolNativeManager.getInstance().getCarpoolerNTV(via.pickup_rider_ids[i]);
                        if (driver != null) {
                            stop.paxImages[i] = driver.getImage();
                        }
                    }
                }
                if (pickupSize > 0 && dropOffSize == 0) {
                    stop.flags = RouteView.StopFlags.ofPickup(indx);
                    indx++;
                    stop.name = DisplayStrings.displayStringF(5032,
                        namesOf(activeCarpoolObject, via.pickup_rider_ids));
                } else if (pickupSize == 0 && dropOffSize > 0) {
                    stop.flags = RouteView.StopFlags.ofDropOff(indx);
                    indx++;
                    stop.name = DisplayStrings.displayStringF(5033,
                        namesOf(activeCarpoolObject, via.dropoff_rider_ids));
                } else if (pickupSize > 0 && dropOffSize > 0) {
                    stop.flags = RouteView.StopFlags.ofBit19(indx);
                    indx++;
                    stop.name = DisplayStrings.displayStringF(5034,
                        namesOf(activeCarpoolObject, via.dropoff_rider_ids),
                        namesOf(activeCarpoolObject, via.pickup_rider_ids));
                } else {
                    Logger.warning("Building Via Points - via point with 0 pickups and drop-offs. Ignoring");
                    continue;
                }

                stop.time = DisplayStrings.displayStringF(carpool.isLive() ? 5067 : 5046,
                    timeFormat.format(new Date((pickupTime + via.timeToLocation) * 1000)));
                stop.address = via.location.address;
                stop.via = via.routeToLocation;
                items.add(stop);
            }
        }
        item = new RouteView.Stop();
        CarpoolLocation dropOff = timeSlot.getItinerary().getTo();
        if (dropOff.isHome()) {
            item.name = DisplayStrings.displayString(5026);
        } else if (dropOff.isWork()) {
            item.name = DisplayStrings.displayString(5027);
        } else {
            item.name = DisplayStrings.displayString(5029);
            item.address = dropOff.getDescription();
        }
        item.flags = RouteView.StopFlags.ofDestination();
        // Drop time is pickup plus both remaining legs, for example 30600 + 1200 + 300 = 32100 s,
        // shown as a local time.
        long dropTime = activeCarpoolObject.getDrive_match_info().getPickup_time_seconds() +
            activeCarpoolObject.getDrive_match_info().getPickup_to_dropoff_duration_seconds() +
            activeCarpoolObject.getDrive_match_info().getDropoff_to_destination_duration_seconds();
        item.time = DisplayStrings.displayStringF(carpool.isLive() ? 5067 : 5050,
            timeFormat.format(new Date((dropTime) * 1000)));

        items.add(item);

        return items;
    }

    /**
     * Counts active restrictions: one each for same gender and coworkers, plus one per group. Same
     * gender on, coworkers off and two groups gives 3. A non-zero count changes the tip count and
     * the empty state.
     */
    private int countStatusFlags() {

        int counter = 0;
        counter += timeSlot.isSameGender() ? 1 : 0;
        counter += timeSlot.isCoworkers() ? 1 : 0;
        counter += timeSlot.getGroups() != null ? timeSlot.getGroups().size() : 0;
        return counter;
    }

    /**
     * Maps rider ids to the first names of the carpool's riders, using a fallback string for ids
     * not in the carpool, then joins them. Null or empty input returns an empty string.
     */
    private static String namesOf(CarpoolModel carpool, long[] ids) {
        if (ids == null || ids.length == 0) {
            return "";
        }
        String[] names = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            RiderStateModel rider = carpool.getPaxById(ids[i]);
            if (rider != null) {
                names[i] = rider.getWazer().given_name;
            } else {
                names[i] = DisplayStrings.displayString(2812);
            }
        }
        return CarpoolUtils.joinNames(names);
    }

    /**
     * Static handler for timeslot or commute model updates. Either message unregisters it for that
     * id, so it handles one update per registration. It then reports controllerTag to the main
     * popup host, shows an error for a missing bundle or a failed update, and closes the spinner.
     */
    static class TimeslotUpdateHandler extends Handler {
        public String controllerTag;

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == CarpoolNativeManager.UH_CARPOOL_TIMESLOT_UPDATED) {
                CarpoolNativeManager.getInstance()
                    .unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_UPDATED, this);
            } else if (msg.what == CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_UPDATED) {
                CarpoolNativeManager.getInstance()
                    .unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_UPDATED, this);
            }
            MainActivity host = AppService.getMainActivity();
            host.getPopupHost().onCarpoolUpdated(controllerTag);

            Bundle b = msg.getData();
            if (b == null) {
                CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC,
                    "TimeslotControllerHandler: handleMessage; Receive null for bundle",
                    null);
            }
            if (!b.getBoolean("success", false)) {
                CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.FAILED_ERR_RC,
                    "TimeslotControllerHandler: handleMessage; Failed updating",
                    null);
            }
            NativeManager.getInstance().CloseProgressPopup();
        }

    }

    /**
     * Holds the controller weakly so queued messages do not keep it alive. A message that arrives
     * after the controller was collected is dropped.
     */
    private static class TimeslotHandler extends Handler {

        final WeakReference<TimeslotController> owner;

        TimeslotHandler(TimeslotController controller) {
            owner = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {

            TimeslotController controller = owner.get();
            if (controller != null) {
                controller.dispatchMessage(msg);
            }

        }
    }

    /**
     * Parcelable pair of carpool and timeslot that feeds the completed-ride fragment.
     * writeToParcel and the Parcel constructor must keep the same order: carpool, then timeslot.
     */
    public static class CarpoolCardItem implements Parcelable, CompletedCarpoolFragment.CompletedCarpoolData {

        final CarpoolModel carpool;
        private final TimeSlotModel timeSlot;

        public CarpoolCardItem(CarpoolModel ac, TimeSlotModel ts) {

            carpool = ac;
            timeSlot = ts;
        }

        protected CarpoolCardItem(Parcel in) {
            carpool = in.readParcelable(CarpoolModel.class.getClassLoader());
            timeSlot = in.readParcelable(TimeSlotModel.class.getClassLoader());
        }

        public static final Parcelable.Creator<CarpoolCardItem> CREATOR = new Parcelable.Creator<CarpoolCardItem>() {

            @Override
            public CarpoolCardItem createFromParcel(Parcel in) {

                return new CarpoolCardItem(in);
            }

            @Override
            public CarpoolCardItem[] newArray(int size) {

                return new CarpoolCardItem[size];
            }
        };

        @Override
        public long getTimestamp() {

            // The card time is the itinerary start, in milliseconds.
            return timeSlot.getItinerary().getStartTime();
        }

        @Override
        public String getPaymentTitle() {

            return null;
        }

        @Override
        public String getPaymentAmount() {

            return null;
        }

        @Override
        public String getPaymentDetail() {

            return DisplayStrings.displayString(5022);
        }

        @Override
        public ArrayList<RouteView.Stop> getStops() {

            return buildRouteItems(timeSlot, carpool);
        }

        @Override
        public CarpoolersContainer.CarpoolerSource getCarpoolers() {

            return createCarpoolersSource(carpool);
        }

        /**
         * The receipt uses the carpool's drive-match price breakdown, country and currency, dated
         * by the carpool's time in seconds.
         */
        @Override
        public ScheduleInfo getReceipt() {

            return buildPriceSummary(carpool.getDrive_match_info().price_breakdown, carpool.getCountryCode(),
                carpool.getCurrencyCode(), carpool.getTimeSec());


        }

        @Override
        public String getDisclaimer() {

            return null;
        }

        @Override
        public ScheduleInfo getPaymentDetails() {

            // Payment details and receipt are built the same way; each call builds a new
            // ScheduleInfo.
            return getReceipt();
        }

        /**
         * Each detailed_line becomes one row. The ScheduleInfo fields carry price data: amount holds
         * the formatted amount and isTotal marks the total line.
         */
        public static ScheduleInfo buildPriceSummary(CarpoolPriceBreakdown summary, String country, String currency, long timeSec) {

            CarpoolNativeManager manager = CarpoolNativeManager.getInstance();
            Context c = AppService.getAppContext();
            ScheduleInfo res = new ScheduleInfo();
            // An empty detailed_line array gives an empty user list.
            res.users = new ScheduleInfo.ScheduleUser[summary.detailed_line.length];

            for (int i = 0; i < res.users.length; i++) {
                res.users[i] = new ScheduleInfo.ScheduleUser();
                res.users[i].icon = ResManager.GetSkinDrawable(summary.detailed_line[i].icon_id);
                res.users[i].name = summary.detailed_line[i].header;
                res.users[i].isTotal = summary.detailed_line[i].isTotal();
                // Each amount is formatted from minor units in the summary's own currency, with no
                // country.
                String amount = manager.centsToString(c, summary.detailed_line[i].price_minor_units, null, summary.currency, true);
                res.users[i].amount = amount;
            }
            res.balance = null;
            // The balance text appears only when bank details are unavailable and config flag 8 is
            // set; otherwise it stays null.
            if (!CarpoolUtils.areBankDetailsAvailable() && ConfigValues.getBoolValue(8)) {
                res.balance = DisplayStrings.displayString(1960);
            }
            CarpoolPayee payee = manager.getCachedPayeeNTV();
            // Config 21 selects the cached balance, with the current month's name in the app
            // locale as subtitle. Otherwise a cached payee gives its unpaid balance in the
            // carpool's currency. With neither, both fields stay null.
            if (ConfigValues.getBoolValue(21)) {
                String month = new DateFormatSymbols(NativeManager.getInstance().getLocale()).getMonths()[new GregorianCalendar().get(Calendar.MONTH)];
                res.subtitle = DisplayStrings.displayStringF(5392, month);
                res.role = CarpoolNativeManager.getInstance().getCachedBalance();
            } else if (payee != null) {
                res.role = manager.centsToString(c, payee.unpaid_balance, country, currency, false);
                res.subtitle = DisplayStrings.displayString(1918);
            } else {
                res.role = null;
                res.subtitle = null;
            }
            // The title joins the formatted day, a medium date in the settings language and a
            // local time with ", ", all in the device time zone.
            TimeZone timeZone = Calendar.getInstance().getTimeZone();
            long timeMs = timeSec * 1000;
            SettingsNativeManager settingsManager = SettingsNativeManager.getInstance();
            DateFormat df = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, new Locale(settingsManager.getLanguagesLocaleNTV()));
            df.setTimeZone(timeZone);
            String datePart = df.format(new Date(timeMs));

            Date date = new Date(timeMs);
            DateFormat tf = android.text.format.DateFormat.getTimeFormat(c);
            tf.setTimeZone(timeZone);
            String timePart = tf.format(date);
            res.title = String.format("%s, %s, %s", DisplayUtils.formatDay(timeMs), datePart, timePart);
            return res;
        }

        @Override
        public List<CompletedCarpoolFragment.Endorsement> getEndorsements() {

            return carpool.getEndorsementsInfo();
        }

        @Override
        public String getInviteText() {
            // Referral text requires both credit amounts to be non-zero and a currency to be
            // present; otherwise a plain invite string is returned. The reward is the referrer
            // bonus formatted in that currency and is passed twice to the format string.
            CarpoolNativeManager carpoolNativeManager = CarpoolNativeManager.getInstance();
            CarpoolUserData userData = CarpoolUtils.getCarpoolProfile();
            boolean isReferralProgramEnabled = userData != null && userData.rider_referee_credit_amount_minors != 0 && userData.driver_referrer_bonus_amount_minor_units != 0 && userData.currency_code != null;
            if (!isReferralProgramEnabled) {
                return DisplayStrings.displayString(5079);
            }

            String reward = carpoolNativeManager.centsToString(
                AppService.getAppContext(),
                userData.driver_referrer_bonus_amount_minor_units,
                null,
                userData.currency_code,
                false
            );
            return DisplayStrings.displayStringF(5078, reward, reward);
        }

        @Override
        public int describeContents() {

            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeParcelable(carpool, flags);
            dest.writeParcelable(timeSlot, flags);
        }
    }

}
