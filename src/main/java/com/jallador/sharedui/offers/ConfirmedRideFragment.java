/*
 * Renders a confirmed carpool ride from a RideData source: a title built from the pickup time, a
 * leave-by subtitle, payment text with an optional price breakdown, route stops, either carpoolers
 * or live riders, bottom action buttons and an asynchronously fetched message. The view building,
 * dialogs and menus live here, and every user choice is routed to one of the abstract hooks that a
 * subclass implements. The shared state is rideData, which comes from setRideData or from the
 * saved Bundle; bindViews rereads all of it on each pass. Tapping a clickable empty seat switches
 * to an expanded mode: it waits for layout, measures heights, then installs a subclass adapter in
 * a two-column grid whose scroll offset drives updateScroll to fade and slide the header. onPause
 * marks the message stale so that onResume fetches it again.
 */
package com.jallador.sharedui.offers;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallador.sharedui.ConfigKeys;
import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.animation.UserTooltipView;
import com.jallador.sharedui.dialogs.ConfirmedUserActionSheet;
import com.jallador.sharedui.dialogs.OverflowOutcomeSheet;
import com.jallador.sharedui.dialogs.PriceBreakdownDialog;
import com.jallador.sharedui.dialogs.UserActionDialog;
import com.jallador.sharedui.models.CarpoolerInfo;
import com.jallador.sharedui.models.RiderStateModel;
import com.jallador.sharedui.views.CarpoolerView;
import com.jallador.sharedui.views.CarpoolersContainer;
import com.jallador.sharedui.views.CircleBitmapDrawable;
import com.jallador.sharedui.views.IamViewBinder;
import com.jallador.sharedui.views.ObservableScrollView;
import com.jallador.sharedui.views.RouteView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment that shows the confirmed schedule
 */
public abstract class ConfirmedRideFragment extends Fragment implements Dismissible {

    /**************************************************************************
     * interface
     */

    public void setRideData(RideData rideData) {
        // The views are rebound at once only when they exist, because bindViews returns early
        // while getView() is null. Passing false means a data update never schedules the contact
        // tip.
        this.rideData = rideData;
        bindViews(getView(), false);
    }


    /**
     * Parcelable so that onSaveInstanceState can store the whole ride and onCreateView can restore
     * it under the same key. bindViews reads these getters on every pass, and several return
     * values switch views off: a null payment comment, a zero pickup time, a null action string
     * and a null price breakdown.
     */
    public interface RideData extends Parcelable {
        String getPayment();
        String getPaymentTitle();
        String getPaymentComment();
        /**
         * A result of 0 clears any compound drawable from the disclaimer instead of setting an
         * icon.
         */
        int getPaymentCommentIconResourceId();
        String getCancelButtonText();
        ArrayList<RouteView.Stop> getStops();
        /**
         * A value of 0 leaves the title empty; any other value is formatted as the date followed
         * by the time.
         */
        long getPickupMs();
        long getLeaveMs();
        /**
         * The empty-seat slot is added only when this is above zero and the config flag for
         * showing available seats is on.
         */
        int getEmptySeats();
        CarpoolersContainer.CarpoolerSource getCarpoolersInCarpool();
        CarpoolersContainer.CarpoolerSource getCarpoolersInMessages();
        /**
         * Selects between the live-rider grid (bindLiveRiders) and the carpooler row
         * (bindCarpoolers) on each bind.
         */
        boolean isLive();
        List<RiderStateModel> getLiveRiders();
        boolean isScheduleBadged();
        boolean isDisabled();
        /**
         * Null hides the whole bottom button bar; non-null becomes the main button's label.
         */
        String getLiveRideActionString();
        boolean needSecondLiveRideButton();
        ScheduleInfo getPriceBreakdown();
        /**
         * The answer arrives through the callback, and a null result keeps the message layout
         * hidden.
         */
        void getMessage(Localizer.Callback<IamViewBinder.IamInfo> callback);
    }

    /** subclasses override this to provide the adapter to use for the carpool offers */
    protected abstract OffersAdapter createAdapter(RideData rideData);

    /** subclasses override this to handle when a route stop is clicked */
    protected abstract void onRouteStopClicked(RouteView.StopFlags flags);

    /** subclasses override this to handle when the edit action of a route stop is clicked */
    protected abstract void onRouteStopHeld(RouteView.StopFlags flags);

    /** subclasses override this to handle option 2 of the carpooler menu */
    protected abstract void onCarpoolerSelected(CarpoolerView.CarpoolerInfo fullModel);

    /** subclasses override this to handle option 3 of the carpooler menu */
    protected abstract void onCarpoolerRemoved(CarpoolerView.CarpoolerInfo fullModel);

    /** subclasses override this to handle option 0 of the carpooler and rider menus */
    protected abstract void onCarpoolerMessaged(CarpoolerView.CarpoolerInfo selectedEntry);

    /** subclasses override this to handle option 1 of the carpooler and rider menus */
    protected abstract void onCarpoolerCalled(CarpoolerView.CarpoolerInfo fullModel);

    /** subclasses override this to do something when a waiting carpooler is clicked */
    protected abstract void onWaitingCarpoolerClicked(CarpoolerView.CarpoolerInfo fullModel);

    /** subclasses override this to do something when a live rider is picked up */
    protected abstract void onRiderPickedUp(RiderStateModel fullModel);

    /** subclasses override this to do something when a live rider is dropped off */
    protected abstract void onRiderDroppedOff(RiderStateModel fullModel);

    /** subclasses override this to do something when a live rider doesn't show up for pickup */
    protected abstract void onRiderNoShow(RiderStateModel fullModel);

    /** subclasses override this to do something when the main action button is clicked */
    protected abstract void onMainButtonClicked();

    /** subclasses override this to do something when the secondary action button is clicked */
    protected abstract void onSecondButtonClicked();

    /** subclasses override this to do something when the message is clicked */
    protected abstract void onMessageClicked();

    /** subclasses override this to do something when the cancel button is clicked */
    protected abstract void onCancelClicked();

    /** subclasses override this to do something when the schedule button is clicked */
    protected abstract void onScheduleClicked();

    /** subclasses override this to do something when the "see on map" text is clicked */
    protected abstract void onSeeOnMapClicked();

    /** subclasses override this to do something when the modify option of the overflow menu is chosen */
    protected abstract void onModifyClicked();

    /** subclasses override this to do something when the remove option of the overflow menu is chosen */
    protected abstract void onRemoveClicked();

    /** Subclasses override this to check if the share button should be visible */
    protected abstract boolean isShareVisible();

    /** Subclasses override this to check if sharing is in progress; the share button is then dimmed and ignores clicks */
    protected abstract boolean isSharing();

    /** Subclasses override this to do something when the share button is clicked */
    protected abstract void onShareClicked();



    /**************************************************************************
     * data
     */

    private OffersAdapter adapter;
    /**
     * Kept so that setupRecycler can remove the previous listener before adding a new one;
     * otherwise each expand would stack another scroll listener on the recycler.
     */
    private RecyclerView.OnScrollListener scrollListener;
    protected RideData rideData;
    /**
     * Set by measureLayout to 24dp + the waiting layout's measured height + 24dp. Zero means not
     * yet measured, and both listenForLayout and updateScroll treat zero as not ready.
     */
    private int collapsedHeight;
    /**
     * Measured height of the main layout. It sizes the adapter's leading spacer and is the scroll
     * value that forces the end state.
     */
    private int mainLayoutHeight;
    /**
     * The waiting layout's top minus 24dp. updateScroll scales it by the scroll fraction to slide
     * that layout.
     */
    private int waitingLayoutOffset;
    /**
     * Becomes true when the scroll is below the threshold and the collapsible views are made
     * visible. It becomes false once they are hidden at or past the threshold. The scroll listener
     * reads it to push the end state only while the views are still showing.
     */
    private boolean carpoolersCollapsed;

    private View mainLayout;
    private View waitingLayout;
    /**
     * Filled by expandDetails with the carpooler row, its separator and the route. updateScroll
     * fades and hides these views together.
     */
    private List<View> collapsibleViews;
    /**
     * Read only in onCreateView, so it must be set before the view is created to take effect.
     */
    private boolean showBackButton = false;
    /**
     * Set by onPause. Cleared by onCreateView and by every bindMessage call, so a refresh on
     * resume happens only when no rebind has occurred since the pause.
     */
    boolean refreshPending = false;



    /**************************************************************************
     * typical fragment overrides
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.LayoutRes.confirmed_fragment, container, false);
        // On recreation, the parceled ride replaces any data set through setRideData before the
        // view existed.
        if(savedInstanceState != null) {
            rideData = savedInstanceState.getParcelable(ConfirmedRideFragment.class.getCanonicalName() + ".ci");
        }
        // Carpooler binding with the contact tip is requested only on a fresh creation, so a
        // restored fragment does not schedule the tip again.
        bindViews(rootView, savedInstanceState == null);
        // setup views
        ((RouteView) rootView.findViewById(ResourceIds.IdRes.confirmedRoute)).setOnRouteViewClicked(new RouteView.StopListener() {
            @Override
            public void onStopClicked(RouteView.StopFlags stopFlags) {
                // A plain stop click goes to onRouteStopClicked, while the edit action on a stop
                // goes to onRouteStopHeld.
                onRouteStopClicked(stopFlags);

            }

            @Override
            public void onStopEditClicked(RouteView.StopFlags stopFlags) {
                onRouteStopHeld(stopFlags);
            }
        });
        // see on map
        TextView seeOnMap = (TextView) rootView.findViewById(ResourceIds.IdRes.confirmedRouteSeeOnMap);
        // The label comes from the Localizer rather than the layout, so it follows the localized
        // string table.
        seeOnMap.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_STOP_POINTS_SEE_ON_MAP));
        seeOnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSeeOnMapClicked();
            }
        });
        rootView.findViewById(ResourceIds.IdRes.confirmedCancelBut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelClicked();
            }
        });
        ImageView scheduleButton = (ImageView) rootView.findViewById(ResourceIds.IdRes.confirmedScheduleBut);
        // This runs after bindViews, so the back arrow replaces the schedule icon set there, and a
        // click goes back through the activity instead of calling onScheduleClicked.
        if(showBackButton) {
            scheduleButton.setImageResource(ResourceIds.DrawableRes.white_back);
            scheduleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        }
        else {
            scheduleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onScheduleClicked();
                }
            });
        }

        ImageView shareButton = (ImageView) rootView.findViewById(ResourceIds.IdRes.confirmedShareBut);
        // Whether the share button shows is decided once, when the view is created. Its dim alpha
        // reflects isSharing only at that moment.
        if (isShareVisible()) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setAlpha(isSharing() ? 0.3f : 1f);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isSharing is checked again on every click, so taps made while sharing
                    // neither log the event nor call onShareClicked.
                    if (!isSharing()) {
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CARPOOL_SCREEN_CLICKED)
                            .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.SHARE)
                            .send();
                        onShareClicked();
                    }
                }
            });
        }
        else {
            shareButton.setVisibility(View.GONE);
        }
        rootView.findViewById(ResourceIds.IdRes.confirmedButtonMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMainButtonClicked();
            }
        });
        rootView.findViewById(ResourceIds.IdRes.confirmedButtonSecond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSecondButtonClicked();
            }
        });
        rootView.findViewById(ResourceIds.IdRes.confirmedOverflow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overflow sheet is built on each click, so it picks up the current isLive
                // value.
                showOverflowMenu();
            }
        });
        // A newly created view starts with no pending refresh, because bindViews has just
        // requested the message.
        refreshPending = false;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the message is fetched again on resume; the rest of the binding is left as it was.
        if(refreshPending) {
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the message as possibly stale while the fragment is not in front.
        refreshPending = true;
    }



    /**************************************************************************
     * binding
     */

    protected void bindViews(View rootView, boolean bindCarpoolers) {

        // Nothing can be bound before the view exists or before a ride is known; setRideData
        // relies on this when it is called early.
        if(rootView == null) {
            return;
        }
        if(rideData == null) {
            return;
        }
        // title
        TextView title = (TextView) rootView.findViewById(ResourceIds.IdRes.confirmedTitle);
        // For a nonzero time the title reads "date, time", built with the default locale. Zero
        // clears the title so that a rebind does not leave an old value.
        long pickupMs = rideData.getPickupMs();
        if(pickupMs != 0) {
            String time = DisplayUtils.formatTime(rootView.getContext(), pickupMs);
            String date = DisplayUtils.formatDate(pickupMs);
            title.setText(String.format(Locale.getDefault(), "%s, %s", date, time));
        }
        else {
            title.setText("");
        }

        // subtitle
        ((TextView) rootView.findViewById(ResourceIds.IdRes.confirmedSubTitle)).setText(getLeaveByText(rootView.getContext()));
        // button text
        ((TextView) rootView.findViewById(ResourceIds.IdRes.confirmedCancelButText)).setText(rideData.getCancelButtonText());
        // payment
        ((TextView) rootView.findViewById(ResourceIds.IdRes.confirmedPaymentTitle)).setText(rideData.getPaymentTitle());
        ((TextView) rootView.findViewById(ResourceIds.IdRes.confirmedPayment)).setText(rideData.getPayment());

        // Captured as final so the click listener opens the dialog with the breakdown that was
        // current at bind time.
        final ScheduleInfo priceBreakdown = rideData.getPriceBreakdown();
        View paymentDetails = rootView.findViewById(ResourceIds.IdRes.confirmedPaymentDetails);

        // With no breakdown, the details row is hidden instead of being left without a click
        // handler.
        if (priceBreakdown != null) {
            paymentDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PriceBreakdownDialog(getActivity(), priceBreakdown, ConfirmedRideFragment.this).show();
                }
            });
        } else {
            paymentDetails.setVisibility(View.GONE);
        }

        String paymentComment = rideData.getPaymentComment();
        // A null comment hides the disclaimer. Otherwise the disclaimer is shown with its text and
        // an optional end icon.
        if(paymentComment == null) {
            rootView.findViewById(ResourceIds.IdRes.confirmedPaymentDisclaimer).setVisibility(View.GONE);
        }
        else {
            TextView disclaimerText = (TextView) rootView.findViewById(ResourceIds.IdRes.confirmedPaymentDisclaimer);
            disclaimerText.setVisibility(View.VISIBLE);
            disclaimerText.setText(paymentComment);
            int resId = rideData.getPaymentCommentIconResourceId();
            if(resId == 0) {
                disclaimerText.setCompoundDrawables(null, null, null, null);
            }
            else {
                // From API 17 the relative variant is used, so the icon sits at the end and moves
                // to the left in right-to-left layouts. Older versions always place it on the
                // right.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    disclaimerText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0);
                }
                else {
                    disclaimerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                }
            }
        }
        // carpoolers
        if(rideData.isLive()) {
            bindLiveRiders(rootView);
        }
        else {
            bindCarpoolers(rootView, bindCarpoolers);
        }
        // route
        ((RouteView) rootView.findViewById(ResourceIds.IdRes.confirmedRoute)).setStops(rideData.getStops());
        // schedule icon
        ((ImageView) rootView.findViewById(ResourceIds.IdRes.confirmedScheduleBut)).setImageResource(rideData.isScheduleBadged() ? ResourceIds.DrawableRes.schedule_badged_light : ResourceIds.DrawableRes.schedule_light);
        // bottom buttons
        String buttonText = rideData.getLiveRideActionString();
        // A non-null action string shows the bar. needSecondLiveRideButton decides whether the
        // second button appears and how the main button is decorated.
        if(buttonText != null) {
            rootView.findViewById(ResourceIds.IdRes.confirmedButtons).setVisibility(View.VISIBLE);
            TextView buttonTextView = (TextView) rootView.findViewById(ResourceIds.IdRes.confirmedButtonMainText);
            buttonTextView.setText(buttonText);
            boolean hasTwoButtons = rideData.needSecondLiveRideButton();
            rootView.findViewById(ResourceIds.IdRes.confirmedButtonSecond).setVisibility(hasTwoButtons ? View.VISIBLE : View.GONE);
            // With a single button, the main label gets a navigation arrow at its end with 5dp
            // padding. With two buttons, the arrow and padding are removed.
            buttonTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, hasTwoButtons ? 0 : ResourceIds.DrawableRes.carpool_navigation_arrow, 0);
            buttonTextView.setCompoundDrawablePadding(hasTwoButtons ? 0 : DisplayUtils.dpToPx(5));
        }
        else {
            rootView.findViewById(ResourceIds.IdRes.confirmedButtons).setVisibility(View.GONE);
        }
        // IAM message
        bindMessage(rootView);
    }

    /**
     * Binds the non-live carpooler row: a tap opens a per-user action menu, and the method may
     * schedule the contact tip, append an empty-seat slot, bind the waiting row and hide the live
     * grid.
     */
    private void bindCarpoolers(View root, boolean contactTip) {

        ((RouteView) root.findViewById(ResourceIds.IdRes.confirmedRoute)).setLive(false);
        // bind
        final List<CarpoolerView.CarpoolerInfo> carpoolers = rideData.getCarpoolersInCarpool().getCarpoolers();
        CarpoolersContainer carpoolersHolder = ((CarpoolersContainer) root.findViewById(ResourceIds.IdRes.confirmedCarpoolers));
        carpoolersHolder.setVisibility(View.VISIBLE);
        carpoolersHolder.setAddPlaceholders(false); // no placeholders
        // The container is cleared before being refilled, so rebinding does not duplicate entries.
        carpoolersHolder.clearOffers();
        carpoolersHolder.setOnImageClicked(new CarpoolersContainer.ImageClickListener() {
            @Override
            public void onImageClicked(final CarpoolerView.CarpoolerInfo selectedEntry) {
                // Taps on the user's own entry are ignored: no analytics and no menu.
                if(selectedEntry.isMe()) {
                    return;
                }

                // The analytics element is chosen by carpooler type: -3 and -6 log OFFER, while -2
                // and every other type log SHOW_USER_MENU.
                UiAnalytics.UiElement uiElement = selectedEntry.getCarpoolerType() == -2 ?
                        UiAnalytics.UiElement.SHOW_USER_MENU :
                        selectedEntry.getCarpoolerType() == -3 ?
                        UiAnalytics.UiElement.OFFER :
                        selectedEntry.getCarpoolerType() == -6 ?
                        UiAnalytics.UiElement.OFFER :
                        UiAnalytics.UiElement.SHOW_USER_MENU;

                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CARPOOL_SCREEN_CLICKED)
                    .putElement(UiAnalytics.EventParam.ACTION, uiElement)
                    .put(UiAnalytics.EventParam.USER_ID, selectedEntry.getUserId())
                    .send();

                // determine if the remove option should be shown
                int numBecomingCarpoolers = 0;
                // Counts entries of type -2 in the list captured when the row was bound, not in a
                // fresh read of rideData.
                for(CarpoolerView.CarpoolerInfo entry : carpoolers) {
                    numBecomingCarpoolers += entry.getCarpoolerType() == -2 ? 1 : 0;
                }
                // Example: with two entries of type -2, tapping one that is not yet picked up
                // offers remove. With a single -2 entry, or after pickup, it does not.
                boolean showRemove = (selectedEntry.getCarpoolerType() == -2) &&
                        (numBecomingCarpoolers > 1) &&
                        !selectedEntry.wasPickedUp();
                // The call option follows the entry's own isOkToCall flag; message and the third
                // option are always passed as true.
                boolean showCall = selectedEntry.isOkToCall();

                // show a menu for the selected user
                UserActionDialog userActionSheet = new UserActionDialog(getActivity(), showRemove, true, showCall, true, new UserActionDialog.UserActionListener() {
                    @Override
                    public void onActionSelected(int selectedItem) {
                        // The dialog reports its row index: 0 message, 1 call, 2 select, 3 remove.
                        // Any other index is ignored.
                        switch(selectedItem) {
                            case 0:
                                onCarpoolerMessaged(selectedEntry);
                                break;
                            case 1:
                                onCarpoolerCalled(selectedEntry);
                                break;
                            case 2:
                                onCarpoolerSelected(selectedEntry);
                                break;
                            case 3:
                                onCarpoolerRemoved(selectedEntry);
                                break;

                            default:
                                break;
                        }
                    }
                });
                userActionSheet.show();

                // The dismiss listener is attached after show and logs HIDE_USER_MENU with the
                // same user id as the opening event.
                userActionSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CARPOOL_SCREEN_CLICKED)
                            .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.HIDE_USER_MENU)
                            .put(UiAnalytics.EventParam.USER_ID, selectedEntry.getUserId())
                            .send();
                    }
                });
            }
        });
        // The entries are shown first, so the later empty-seat slot is appended after them.
        carpoolersHolder.showCarpoolers(carpoolers, UiAnalytics.UiElement.CONFIRMED);

        // potentially show reminder tip explaining it is ok to call
        if(contactTip) {
            // get the carpooler view and carpooler name for the first confirmed carpooler
            ViewGroup offers = carpoolersHolder.getOffers();
            View selectedView = null;
            String selectedEntry = null;
            int entry;
            // The tip target is the first entry of type -2, using the child of the offers group at
            // the same index as that entry.
            for (entry = 0; entry < carpoolers.size(); ++entry) {
                if (carpoolers.get(entry).getCarpoolerType() == -2) {
                    selectedView = offers.getChildAt(entry);
                    selectedEntry = carpoolers.get(entry).getCarpoolerName();
                    break;
                }
            }
            // When there is no type -2 entry, the tip points at the whole offers group and names a
            // generic carpooler.
            if(selectedView == null) {
                selectedEntry = Localizer.getInstance().getString(ResourceIds.StringRes.CARPOOL_UNKNOWN_CARPOOLER);
                selectedView =  offers;
            }
            final View finalCarpoolerView = selectedView;
            final String finalCarpoolerName = selectedEntry;
            // The tip needs the target laid out. The listener removes itself on the first layout
            // pass, so the tip is scheduled once, 500ms later.
            finalCarpoolerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    finalCarpoolerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    finalCarpoolerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showContactTip(finalCarpoolerView, finalCarpoolerName);
                        }
                    }, 500);
                }
            });
        }

        // bind empty seats
        boolean showEmptySeats = Localizer.getInstance().getConfigFlag(ConfigKeys.ConfigKey.CONFIG_VALUE_CARPOOL_SHOW_AVAILABLE_SEATS);
        // Both the config flag and a positive seat count are needed before a slot is added. A
        // second flag decides whether the slot responds to taps.
        int count = rideData.getEmptySeats();
        if(count > 0 && showEmptySeats) {
            boolean clickable = Localizer.getInstance().getConfigFlag(ConfigKeys.ConfigKey.CONFIG_VALUE_CARPOOL_ALLOW_ADDING_RIDERS);
            CarpoolerView seatsView = carpoolersHolder.addEmptySeat(count, clickable);
            if(clickable) {
                seatsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the seat switches to expanded mode using the current view,
                        // which is looked up at click time.
                        expandDetails(getView());
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_STACK_CLICKED)
                            .putElement(UiAnalytics.EventParam.MODE, UiAnalytics.UiElement.CONFIRMED)
                            .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.EMPTY_SEAT)
                            .send();
                    }
                });
            }
        }

        // Waiting carpoolers are bound in both modes, so this row does not depend on isLive.
        bindWaitingCarpoolers(root);

        // hide live riders
        root.findViewById(ResourceIds.IdRes.confirmedLiveRiders).setVisibility(View.GONE);
    }

    /**
     * Live mode replaces the carpooler row with a two-column grid of riders that shows each
     * rider's pickup state and opens a rider menu on tap.
     */
    private void bindLiveRiders(final View root) {

        // This must run before the hiding below: bindWaitingCarpoolers may make the in-carpool
        // text visible, and live mode hides it again.
        bindWaitingCarpoolers(root);

        // hide carpoolers
        root.findViewById(ResourceIds.IdRes.confirmedInCarpoolText).setVisibility(View.GONE);
        root.findViewById(ResourceIds.IdRes.confirmedCarpoolers).setVisibility(View.GONE);

        ((RouteView) root.findViewById(ResourceIds.IdRes.confirmedRoute)).setLive(true);
        // show live riders
        RecyclerView liveRiderList = (RecyclerView) root.findViewById(ResourceIds.IdRes.confirmedLiveRiders);
        liveRiderList.setVisibility(View.VISIBLE);

        // bind
        final List<RiderStateModel> riders = rideData.getLiveRiders();

        // Two columns by default. The lookup lets only a final item at an even index span both
        // columns.
        GridLayoutManager glm = new GridLayoutManager(root.getContext(), 2);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example with 3 riders: position 2 is at least size-1 (2) and even, so it spans 2
                // and sits alone on the last row. With 4 riders, position 3 is odd and takes one
                // column.
                return position >= riders.size() - 1 && position % 2 == 0 ? 2 : 1;
            }
        });
        liveRiderList.setLayoutManager(glm);
        liveRiderList.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                LayoutInflater inflater = (LayoutInflater) root.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater != null ? inflater.inflate(ResourceIds.LayoutRes.live_rider_item, viewGroup, false) : null;
                // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated item
                // view.
                return new RecyclerView.ViewHolder(view){};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                final RiderStateModel entry = riders.get(position);
                final ImageView image = (ImageView) holder.itemView.findViewById(ResourceIds.IdRes.liveRiderImage);
                final ImageView badge = (ImageView) holder.itemView.findViewById(ResourceIds.IdRes.liveRiderBadge);
                TextView name = (TextView) holder.itemView.findViewById(ResourceIds.IdRes.liveRiderName);
                name.setText(entry.getWazer().getFirstName());

                // show image
                final int IMAGE_SIZE = DisplayUtils.dpToPx(64);
                Localizer localizer = Localizer.getInstance();
                localizer.loadImage(entry.getWazer().getImage(), IMAGE_SIZE, IMAGE_SIZE, new Localizer.ImageCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        // A null bitmap leaves the previous image in place. A loaded one is drawn
                        // as a circle.
                        if (bitmap != null) {
                            image.setImageDrawable(new CircleBitmapDrawable(bitmap, 0));
                        }
                    }
                });
                // show menu
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu uses the rider at the bound position in the list captured when
                        // the grid was bound.
                        showRiderMenu(riders.get(position));
                    }
                });

                // update state
                if(entry.isRiderNoShow()) {
                    // rider did not show
                    badge.setVisibility(View.GONE);
                    image.setAlpha(0.5f);
                }
                else if(entry.wasDroppedOff()){
                    // rider is dropped off
                    badge.setVisibility(View.VISIBLE);
                    badge.setImageResource(ResourceIds.DrawableRes.check_mark_blue);
                    image.setAlpha(0.5f);
                }
                else if(entry.wasPickedUp()) {
                    // rider is picked up
                    badge.setVisibility(View.VISIBLE);
                    badge.setImageResource(ResourceIds.DrawableRes.pickup_list_icon);
                    image.setAlpha(1f);
                }
                else {
                    // rider is not picked up yet
                    badge.setVisibility(View.GONE);
                    image.setAlpha(1f);
                }
            }

            @Override
            public int getItemCount() {
                return riders.size();
            }
        });
    }

    /**
     * Shows the waiting row, its header text and the in-carpool label when there are message
     * carpoolers. Otherwise it hides all three.
     */
    void bindWaitingCarpoolers(View root) {

        // bind
        CarpoolersContainer waitingCarpoolers = ((CarpoolersContainer) root.findViewById(ResourceIds.IdRes.confirmedWaiting));
        waitingCarpoolers.setOnImageClicked(new CarpoolersContainer.ImageClickListener() {
            @Override
            public void onImageClicked(CarpoolerView.CarpoolerInfo selectedEntry) {
                onWaitingCarpoolerClicked(selectedEntry);
            }
        });
        // Clearing before refilling keeps a rebind from duplicating entries. The blue placeholder
        // is set before entries are shown.
        waitingCarpoolers.clearOffers();
        waitingCarpoolers.setPlaceHolderResId(ResourceIds.DrawableRes.carpooler_image_place_blue);
        List<CarpoolerView.CarpoolerInfo> becomingCarpoolers = rideData.getCarpoolersInMessages().getCarpoolers();
        // A null or empty list takes the hide branch, so stale waiting entries from an earlier
        // bind disappear.
        if(becomingCarpoolers != null && becomingCarpoolers.size() > 0) {
            // show the becoming carpoolers
            waitingCarpoolers.showCarpoolers(becomingCarpoolers, UiAnalytics.UiElement.CONFIRMED);
            // carpoolers waiting
            TextView carpoolWaitingTextView = (TextView) root.findViewById(ResourceIds.IdRes.confirmedWaitingText);
            // only when every entry is of type -6 the "not in ride" text is shown
            boolean riderInRide = false;
            // Example: types [-6, -6] keep the not-in-ride text, while [-6, -2] stops at the
            // second entry and switches to the waiting text.
            for(CarpoolerView.CarpoolerInfo entry : becomingCarpoolers) {
                if(entry.getCarpoolerType() != -6) {
                    riderInRide = true;
                    break;
                }
            }
            carpoolWaitingTextView.setText(Localizer.getInstance().getString(riderInRide ? ResourceIds.StringRes.CONFIRMED_CARPOOL_WAITING : ResourceIds.StringRes.CONFIRMED_CARPOOL_NOT_IN_RIDE));
            carpoolWaitingTextView.setVisibility(View.VISIBLE);
            TextView inCarpoolTextView = (TextView) root.findViewById(ResourceIds.IdRes.confirmedInCarpoolText);
            inCarpoolTextView.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CONFIRMED_CARPOOL_IN_CARPOOL));
            inCarpoolTextView.setVisibility(View.VISIBLE);
            root.findViewById(ResourceIds.IdRes.confirmedWaitingLayout).setVisibility(View.VISIBLE);
        }
        else {
            // hide the waiting carpooler layout
            root.findViewById(ResourceIds.IdRes.confirmedWaitingLayout).setVisibility(View.GONE);
            root.findViewById(ResourceIds.IdRes.confirmedWaitingText).setVisibility(View.GONE);
            root.findViewById(ResourceIds.IdRes.confirmedInCarpoolText).setVisibility(View.GONE);
        }
    }

    /**
     * The sheet is given the rider's name, image and pickup and drop-off flags so it can label its
     * rows.
     */
    private void showRiderMenu(final RiderStateModel selectedEntry) {

        // The sheet reports its row: 0 message, 1 call, 2 drop-off once picked up and pickup
        // before, 3 no-show. Other values (4, the header) are ignored. Message and call wrap the
        // rider in a CarpoolerInfo so the carpooler handlers serve both kinds of entry.
        ConfirmedUserActionSheet userActionSheet = new ConfirmedUserActionSheet(getActivity(),
                selectedEntry.getWazer().getFirstName(), selectedEntry.getWazer().getImage(),
                selectedEntry.wasPickedUp(), selectedEntry.wasDroppedOff(),
                new ConfirmedUserActionSheet.UserActionListener() {
                    @Override
                    public void onActionSelected(int selectedItem) {
                        switch (selectedItem) {
                            case 0:
                                onCarpoolerMessaged(new CarpoolerInfo(selectedEntry, null));
                                break;
                            case 1:
                                onCarpoolerCalled(new CarpoolerInfo(selectedEntry, null));
                                break;
                            case 2:
                                // The pickup state is read again at selection time, so one row
                                // moves the rider forward: pickup first, then drop-off.
                                if (selectedEntry.wasPickedUp()) {
                                    onRiderDroppedOff(selectedEntry);
                                } else {
                                    onRiderPickedUp(selectedEntry);
                                }
                                break;
                            case 3:
                                onRiderNoShow(selectedEntry);
                                break;

                            default:
                                break;
                        }
                    }
                });
        userActionSheet.show();
        // As with the carpooler menu, dismissing the sheet logs HIDE_USER_MENU with the rider's
        // id.
        userActionSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CARPOOL_SCREEN_CLICKED)
                    .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.HIDE_USER_MENU)
                    .put(UiAnalytics.EventParam.USER_ID, selectedEntry.getWazer().id)
                    .send();
            }
        });
    }

    /**
     * Only the message is fetched again; the other views keep their current binding.
     */
    public void refresh() {

        bindMessage(getView());
    }

    /**
     * The layout is hidden before the fetch, so it stays hidden unless the callback returns a
     * non-null message. This call also clears refreshPending.
     */
    private void bindMessage(View root) {

        if(root == null) {
            return;
        }
        final View messageLayout = root.findViewById(ResourceIds.IdRes.confirmedMessageLayout);
        messageLayout.setVisibility(View.GONE);
        refreshPending = false;
        rideData.getMessage(new Localizer.Callback<IamViewBinder.IamInfo>() {
            @Override
            public void onResult(IamViewBinder.IamInfo iamInfo) {
                // A non-null message is bound into the layout, which then becomes clickable and
                // calls onMessageClicked.
                if(iamInfo != null) {
                    messageLayout.setVisibility(View.VISIBLE);
                    IamViewBinder.bindIam(messageLayout, iamInfo);
                    messageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onMessageClicked();
                        }
                    });
                }
            }
        });
    }

    /**************************************************************************
     * expanding/collapsing details
     */

    private void expandDetails(final View root) {

        // Expanded mode hides the route and payment views, shows a close button, locks the outer
        // scroll view and detaches it from the bottom. It then waits for layout before it fills
        // the grid.
        if(root == null) {
            return;
        }

        // A new adapter is requested from the subclass on each expand. A null adapter is logged
        // and returns before any view is changed.
        adapter = createAdapter(rideData);
        if(adapter == null) {
            Localizer.getInstance().logError("ConfirmedFragment.addOffers() getOffers() == null");
            return;
        }

        // hide route
        root.findViewById(ResourceIds.IdRes.confirmedRoute).setVisibility(View.GONE);
        // The separator and the see-on-map link are hidden together with the route so that no
        // orphaned divider remains.
        root.findViewById(ResourceIds.IdRes.confirmedRouteSep).setVisibility(View.GONE);
        root.findViewById(ResourceIds.IdRes.confirmedRouteSeeOnMap).setVisibility(View.GONE);
        // hide payment
        root.findViewById(ResourceIds.IdRes.confirmedPaymentTitle).setVisibility(View.GONE);
        root.findViewById(ResourceIds.IdRes.confirmedPayment).setVisibility(View.GONE);
        // show close button
        root.findViewById(ResourceIds.IdRes.confirmedExpandDetails).setVisibility(View.VISIBLE);
        // change background for greater contrast
        root.findViewById(ResourceIds.IdRes.confirmedMainLayout).setBackgroundResource(ResourceIds.DrawableRes.schedule_card_bottom);
        // and disable scrolling
        View mainScrollView = root.findViewById(ResourceIds.IdRes.confirmedScrollView);
        ((ObservableScrollView) mainScrollView).setDisabled(true);
        // detach from the parent bottom
        ((RelativeLayout.LayoutParams) mainScrollView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        // close button
        root.findViewById(ResourceIds.IdRes.confirmedExpandDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 collapseDetails(getView());
            }
        });
        // background of offers
        root.findViewById(ResourceIds.IdRes.confirmedRecyclerFrame).setBackgroundColor(getResources().getColor(ResourceIds.ColorRes.BlueWhale));
        // get layouts
        waitingLayout = root.findViewById(ResourceIds.IdRes.confirmedWaitingLayout);
        // These references and collapsibleViews are stored in fields for measureLayout and
        // updateScroll, which run later from layout and scroll callbacks.
        mainLayout = root.findViewById(ResourceIds.IdRes.confirmedMainLayout);
        // get collapsible items
        collapsibleViews = new ArrayList<View>(8);
        // Three views fade and hide together as the grid scrolls over them.
        collapsibleViews.add(root.findViewById(ResourceIds.IdRes.confirmedCarpoolers));
        collapsibleViews.add(root.findViewById(ResourceIds.IdRes.confirmedCarpoolersSep));
        collapsibleViews.add(root.findViewById(ResourceIds.IdRes.confirmedRoute));
        // determine when layout is finished
        listenForLayout(root);
    }

    /**
     * Reverses the visible parts of expandDetails. Removing the adapter empties the grid, and
     * scrolling and bottom alignment are restored.
     */
    private void collapseDetails(final View root) {

        if(root == null) {
            return;
        }

        // hide recycler
        RecyclerView recyclerView = (RecyclerView) root.findViewById(ResourceIds.IdRes.confirmedRecycler);
        // Removing the adapter drops the offer items; the layout request makes the emptied grid
        // re-measure.
        recyclerView.setAdapter(null);
        recyclerView.requestLayout();
        // show route
        root.findViewById(ResourceIds.IdRes.confirmedRoute).setVisibility(View.VISIBLE);
        root.findViewById(ResourceIds.IdRes.confirmedRouteSep).setVisibility(View.VISIBLE);
        root.findViewById(ResourceIds.IdRes.confirmedRouteSeeOnMap).setVisibility(View.VISIBLE);
        // show payment
        root.findViewById(ResourceIds.IdRes.confirmedPaymentTitle).setVisibility(View.VISIBLE);
        root.findViewById(ResourceIds.IdRes.confirmedPayment).setVisibility(View.VISIBLE);
        // hide close button
        root.findViewById(ResourceIds.IdRes.confirmedExpandDetails).setVisibility(View.GONE);
        // change background
        root.findViewById(ResourceIds.IdRes.confirmedMainLayout).setBackgroundColor(getResources().getColor(ResourceIds.ColorRes.White));
        // background of offers
        root.findViewById(ResourceIds.IdRes.confirmedRecyclerFrame).setBackgroundColor(0);
        // and enable scrolling
        View mainScrollView = root.findViewById(ResourceIds.IdRes.confirmedScrollView);
        ((ObservableScrollView) mainScrollView).setDisabled(false);
        // align to the parent bottom again
        ((RelativeLayout.LayoutParams) mainScrollView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
    }

    /**
     * Global layout can fire several times. The listener stays attached until measureLayout yields
     * nonzero heights, then it removes itself and builds the grid once.
     */
    private void listenForLayout(final View root) {

        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // measure and offset layout
                measureLayout(root);
                // check to see if measuring was complete
                if(collapsedHeight == 0 || mainLayoutHeight == 0) {
                    return;
                }
                // measuring was successful
                root.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // add padding to let view scroll behind the fixed overlay
                adapter.addLeadingSpacer(mainLayoutHeight);
                // setup view and adapter
                setupRecycler(root);
                adapter.onItemsChanged();
            }
        });
    }

    private void measureLayout(View root) {

        // get sizes
        final int TOP = DisplayUtils.dpToPx(24);
        // Example: if dpToPx(24) gives 48, the waiting layout measures 100 and its top is 300,
        // then collapsedHeight is 196 and waitingLayoutOffset is 252.
        mainLayoutHeight = mainLayout.getMeasuredHeight();
        collapsedHeight = TOP + waitingLayout.getMeasuredHeight() + TOP;
        waitingLayoutOffset = waitingLayout.getTop() - TOP;
    }

    private void setupRecycler(View root) {

        // The adapter from expandDetails is installed in a two-column vertical staggered grid. Its
        // leading spacer has already been added by listenForLayout.
        RecyclerView recyclerView = (RecyclerView) root.findViewById(ResourceIds.IdRes.confirmedRecycler);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.requestLayout();
        if(scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            // A reused buffer with one slot per grid column, filled on each scroll callback.
            int[] spans = {0, 0};

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // get the view in case it was rotated
                View root = getView();
                if(root != null) {
                    // get any loaded view positions
                    RecyclerView currentRecycler = (RecyclerView) root.findViewById(ResourceIds.IdRes.confirmedRecycler);
                    // The recycler is looked up again from the current view instead of the one
                    // captured at setup.
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) currentRecycler.getLayoutManager();
                    layoutManager.findFirstVisibleItemPositions(spans);
                    // spans has one entry per column of the two-column grid. While either entry is
                    // 0, the offset comes from the top of the view that layoutManager.findViewByPosition(0) gives.
                    // It is negated so that scrolling up yields a growing positive value.
                    // Otherwise, if still in the fading state, the full main height is passed to
                    // force the end state.
                    if (spans[0] == 0 || spans[1] == 0) {
                        View view = layoutManager.findViewByPosition(0);
                        if (view != null) {
                            updateScroll(-view.getTop());
                        }
                    } else {
                        if (carpoolersCollapsed) {
                            // Once the leading spacer has scrolled away, passing the full main
                            // height moves updateScroll past its threshold, which hides the
                            // collapsible views.
                            updateScroll(mainLayoutHeight);
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Maps a scroll offset to the header's fade and slide. The threshold DIFF is the main height
     * minus the collapsed height.
     */
    void updateScroll(int yScroll) {

        // Until both heights are measured, DIFF would be meaningless, so scrolling has no effect.
        if(mainLayoutHeight == 0 || collapsedHeight == 0) {
            return;
        }

        // get scroll amount
        final int DIFF = mainLayoutHeight - collapsedHeight;
        // At or past the threshold, the collapsible views are hidden and both translations reset.
        // This is done once, when the state flips.
        if(yScroll >= DIFF) {
            if(carpoolersCollapsed) {
                carpoolersCollapsed = false;
                for(View entry : collapsibleViews) {
                    entry.setVisibility(View.GONE);
                }
                mainLayout.setTranslationY(0);
                waitingLayout.setTranslationY(0);
            }
        }
        else {
            // Below the threshold, the views are made visible again on the flip, and every call
            // updates alpha and translation.
            if(!carpoolersCollapsed) {
                carpoolersCollapsed = true;
                for(View entry : collapsibleViews) {
                    entry.setVisibility(View.VISIBLE);
                }
            }
            // set fractional values
            final float ALPHA = 1 - yScroll*2/(float)DIFF, MAIN_Y = -yScroll;
            // Example: main 600, collapsed 196, so DIFF is 404. A scroll of 101 gives alpha
            // 1-202/404=0.5 and moves the main layout up 101. With offset 252, WAIT_Y is
            // 252*101/404=63 after integer division.
            final int WAIT_Y = waitingLayoutOffset * yScroll / DIFF;
            // apply alphas and Y position
            mainLayout.setTranslationY(MAIN_Y);
            // The waiting layout moves down 101-63=38 in that example, so on screen it rises more
            // slowly than the main layout.
            waitingLayout.setTranslationY(yScroll - WAIT_Y);
            for(View entry : collapsibleViews) {
                entry.setAlpha(ALPHA);
            }
        }
    }

    /**************************************************************************
     * save instance state
     */

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // The same key is read back in onCreateView. A null rideData is stored as null and later
        // restored as null.
        outState.putParcelable(ConfirmedRideFragment.class.getCanonicalName() + ".ci", rideData);
    }



    /**************************************************************************
     * other managers
     */

    void showOverflowMenu() {

        // The sheet is told whether the ride is live. Its row 0 goes to onRemoveClicked and row 1
        // to onModifyClicked; other indexes are ignored.
        OverflowOutcomeSheet dialog = new OverflowOutcomeSheet(getActivity(), rideData.isLive(), new OverflowOutcomeSheet.OverflowOutcomeListener() {
            @Override
            public void onOutcomeSelected(int selectedItem) {
                switch(selectedItem) {
                    case 0:
                        onRemoveClicked();
                        break;

                    case 1:
                        onModifyClicked();
                        break;

                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Only onCreateView reads this, so it takes effect for the next view creation.
     */
    public void setShowBackButton(boolean showBackButton) {

        this.showBackButton = showBackButton;
    }

    private void showContactTip(View target, String carpoolerName) {

        final Localizer localizer = Localizer.getInstance();
        // check if tip should be shown
        final ConfigKeys.IntConfigKey TIP_KEY = ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_CONFIRMED_CONTACT_TIP_TIMES_SHOWN;
        final ConfigKeys.IntConfigKey MAX_TIP_KEY = ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_CONFIRMED_CONTACT_TIP_TIMES_TO_SHOW;
        // Example: with two showings recorded and a maximum of 3 the tip appears; once the count
        // reaches 3 it returns without showing.
        int count = (int) localizer.getConfigNumber(TIP_KEY);
        final int max = (int) localizer.getConfigNumber(MAX_TIP_KEY);
        if(count >= max) {
            return;
        }
        // show tip
        final String MESSAGE = localizer.getString(ResourceIds.StringRes.CONFIRMED_CARPOOL_CONTACT_TIP_PS, new Object[]{carpoolerName});
        final boolean FORCE = false;
        final UserTooltipView tip = UserTooltipView.showForView(getActivity(), target, 0, 0, MESSAGE, 5000, "CONFIRMED_CONTACT", FORCE);
        // if the tip was set, increment and persist the number shown
        if(tip != null) {
            localizer.setConfigNumber(TIP_KEY, count + 1);
            tip.setOnCloseButton(new Runnable() {
                @Override
                public void run() {
                    // Closing the tip sets the count to the maximum, which stops later showings.
                    localizer.setConfigNumber(TIP_KEY, max);
                }
            });
        }
    }

    String getLeaveByText(Context context) {

        // The leave time is formatted like the title's time and inserted into a localized leave-by
        // sentence.
        String time = DisplayUtils.formatTime(context, rideData.getLeaveMs());
        return Localizer.getInstance().getString(ResourceIds.StringRes.SCHEDULE_CARPOOL_PICKUP_LEAVE_BY_PS, new Object[]{time});
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The screen-shown event is sent when the fragment becomes visible, not when it is hidden.
        if(!hidden) {
            List<CarpoolerView.CarpoolerInfo> carpoolersList = rideData.getCarpoolersInCarpool().getCarpoolers();
            List<CarpoolerView.CarpoolerInfo> convertedCarpoolersList = rideData.getCarpoolersInMessages().getCarpoolers();
            // The carpool list and the message list are merged so that the counts cover both; if
            // only the message list exists, it is used alone.
            if (carpoolersList != null && convertedCarpoolersList != null) {
                carpoolersList.addAll(convertedCarpoolersList);
            } else if (carpoolersList == null && convertedCarpoolersList != null) {
                carpoolersList = convertedCarpoolersList;
            }
            int numConfirmed = 0;
            int numPending = 0;
            int numCanceled = 0;
            if (carpoolersList != null) {
                for (CarpoolerView.CarpoolerInfo carpoolerItem : carpoolersList) {
                    int itemType = carpoolerItem.getCarpoolerType();
                    // Types -2, -3 and -6 go to the confirmed, pending and canceled counts. Other
                    // types are not counted.
                    switch (itemType) {
                        case -2:
                            ++numConfirmed;
                            break;

                        case -3:
                            ++numPending;
                            break;

                        case -6:
                            ++numCanceled;
                            break;

                        default:
                            break;
                    }
                }
            }

            // The three counts go out with the empty-seat number in one event. When both lists are
            // null, all three counts are zero.
            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CARPOOL_SCREEN_SHOWN)
                .put(UiAnalytics.EventParam.NUM_CONFIRMED_RIDERS, numConfirmed)
                .put(UiAnalytics.EventParam.NUM_PENDING_RIDERS, numPending)
                .put(UiAnalytics.EventParam.NUM_CANCELED_RIDERS, numCanceled)
                .put(UiAnalytics.EventParam.NUM_AVAILABLE_SEATS, rideData.getEmptySeats())
                .send();
        }
    }
}
