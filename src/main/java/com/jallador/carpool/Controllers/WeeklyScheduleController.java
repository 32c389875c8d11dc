/*
 * Builds and refreshes the weekly carpool schedule list and reacts to native update messages.
 * show() registers for updates, then either loads the cached timeslots at once or shows a loader
 * card and waits for a ready message, with one timed retry. Every reply reaches handleMessage
 * through the weak handler, and a new list is drawn by displayTimeslots, which rebuilds the
 * adapter day by day. A day header toggle changes the cards at once, records the requested state
 * in enabledStates and sends one request per affected timeslot; the last reply of that batch
 * clears the state and reloads. hide() unregisters the list, ready, payment and offer-result
 * updates and dismisses the tooltip.
 */
package com.jallador.carpool.Controllers;

import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.Logger;
import com.jallador.MainActivity;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.MyCarpooler;
import com.jallador.carpool.models.CarpoolScheduledItemModel;
import com.jallador.carpool.models.OfferModel;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.ui.BaseActivity;
import com.jallador.messages.QuestionData;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.TimeslotFormatter;
import com.jallador.sharedui.animation.UserTooltipView;
import com.jallador.sharedui.offers.ScheduleAdapter;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DateUtils;
import com.jallador.utils.DisplayUtils;
import com.jallador.utils.ProgressController;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Drives the weekly schedule list: waits for the timeslot list, groups timeslots by day under a
 * toggle header, batches enable and disable requests and shows the single offer tooltip. Every
 * update from CarpoolNativeManager reaches handleMessage through handler.
 */
public class WeeklyScheduleController implements ScheduleAdapter.ScheduleListener {

    /**
     * Every setUpdateHandler call in this class passes this one handler, so each registered update
     * kind lands in handleMessage.
     */
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Set by refresh when the list is ready. handleMessage runs it once a list-received message
     * reports done or a nonzero rc, then clears it.
     */
    Runnable pendingCallback = null;
    CarpoolNativeManager carpoolManager;
    NativeManager nativeManager;

    /**
     * Both formats are built once, in the first show(), with the device time zone of that moment;
     * timeFormat backs the confirmed cards.
     */
    protected SimpleDateFormat dateFormat;
    protected DateFormat timeFormat;
    /**
     * Static and only ever set to false: across all controllers in the process, timeoutWaiter asks
     * for the list again at most once, and a show() that finds the list ready uses up that chance.
     */
    private static boolean retryPending = true;
    ScheduleAdapter listAdapter;

    /**
     * Filled either from the native cache in loadCachedTimeslots or from the list-received bundle.
     * displayTimeslots reads it to add the carpooler items.
     */
    private MyCarpooler[] carpoolers;
    private BaseActivity uiContext;
    private ProgressController statusHelper;
    private Fragment scheduleFragment;
    private TimeslotController.FragmentHost fragmentHost;
    /**
     * displayTimeslots adds its banner only when bannerDisplayWeekly is set. A question set
     * through setQuestion appears on the next rebuild, not at once.
     */
    private QuestionData bannerQuestion;
    /**
     * Number of enableTimeslot requests still waiting for a timeslot-updated reply. Zero means no
     * batch is open, so the next request starts a new one.
     */
    private int pendingUpdateCount = 0;
    /**
     * Timeslot name of the first request in the current batch, sent with the analytics event when
     * the batch ends.
     */
    private String updateTimeName = null;
    /**
     * Set in sendOffers. handleMessage acts on an offer result only while it is set and clears it
     * there, so one send yields at most one refresh and wait dialog.
     */
    private boolean offerRequestPending;
    /**
     * Popup host of the main activity, or null when AppService had no main activity at
     * construction; each use checks for null first.
     */
    PopupHost mainActivity;

    /**
     * Only fetches the singletons and builds the adapter and progress helper. Nothing is
     * registered or shown until show().
     */
    public WeeklyScheduleController(BaseActivity context, View root, TimeslotController.FragmentHost fragmentHost) {
        carpoolManager = CarpoolNativeManager.getInstance();
        nativeManager = NativeManager.getInstance();
        this.uiContext = context;
        this.fragmentHost = fragmentHost;

        MainActivity mainActivity = AppService.getMainActivity();
        if (mainActivity != null) {
            this.mainActivity = mainActivity.getPopupHost();
        }

        listAdapter = new ScheduleAdapter(context.getLayoutInflater());
        statusHelper = new ProgressController(context);
    }

    /**
     * Shows the schedule while the timeslot list is not ready yet,
     * otherwise requests all timeslots again.
     * @param r run once the requested list arrived or failed
     */
    public void refresh(Runnable r){
        // Before the ready message arrives, show() is the path that waits for it. In that branch r
        // is neither stored nor run.
        if(!timeslotListReady){
            Logger.debug("WeeklyScheduleController refresh: mlist not ready, doing show");
            show();
        }
        else {
            Logger.debug("WeeklyScheduleController refresh");
            // Replaces any earlier callback that has not run yet. handleMessage runs it at most
            // once and then clears it.
            this.pendingCallback = r;
            requestAllTimeslots();
        }
    }

    /**
     * Registers for list and payment updates, then either loads the cached list at once or puts up
     * a loader card and waits for the ready message.
     */
    public void show(){
        Logger.debug("WeeklyScheduleController: show");
        // Device time zone at call time. The formats built below keep it even if the zone changes
        // later.
        TimeZone mTimeZone = java.util.Calendar.getInstance().getTimeZone();
        // dateFormat takes the ride-list pattern from the native config and the native locale.
        if(dateFormat == null){
            dateFormat =
                    new SimpleDateFormat(CarpoolNativeManager.getInstance().configGetRideListTimeFormatNTV(),
                    nativeManager.getLocale());
            dateFormat.setTimeZone(mTimeZone);

            timeFormat = android.text.format.DateFormat.getTimeFormat(uiContext);
            timeFormat.setTimeZone(mTimeZone);
        }

        carpoolManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOTS_LIST_RECEIVED, handler);
        carpoolManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_PAYMENT_PAYEE, handler);
        if(timeslotListReady){
            Logger.debug("WeeklyScheduleController: Timeslot list ready, parsingf");
            // The list is already ready, so no retry is needed. Because the flag is static, this
            // also spends the retry for every later controller.
            retryPending = false;
            loadCachedTimeslots();
        }
        else {
            Logger.debug("WeeklyScheduleController: Timeslot list not ready, waiting");
            showWaitingFragment();
            // Waits for the ready message, asks the native side whether the list is already
            // available, and arms a 10 s timeout that requests the whole list if neither path
            // answers in time.
            carpoolManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_LIST_READY, handler);
            carpoolManager.checkTimeslotListAvailabilty();
            handler.postDelayed(timeoutWaiter, 10000L);
            if(this.mainActivity != null && this.mainActivity.getRightSideMenu() != null) {
                this.mainActivity.getRightSideMenu().doMigrationChecks(CarpoolUtils.getCarpoolProfile());
            }
        }
        // Payee takes precedence: the balance is requested only when the payee flag is off. Either
        // reply makes handleMessage refresh the balance view on the fragment.
        boolean showPayment = ConfigManager.getInstance().getConfigValueBool(15);
        boolean showBalance = ConfigManager.getInstance().getConfigValueBool(21);
        if(showPayment) {
            CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_PAYMENT_PAYEE, handler);
            CarpoolNativeManager.getInstance().getPayee();
        } else if(showBalance) {
            CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_PAYMENT_BALANCE, handler);
            CarpoolNativeManager.getInstance().getBalance();
        }
    }

    public void setQuestion(QuestionData question) {
        this.bannerQuestion = question;
    }

    public void hide(){
        // Unregisters every update kind that show(), enableTimeslot and sendOffers may have
        // registered.
        CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOTS_LIST_RECEIVED, handler);
        CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_LIST_READY, handler);
        CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_PAYMENT_BALANCE, handler);
        CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_PAYMENT_PAYEE, handler);
        CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT, handler);
        dismissTooltip();
    }

    /**
     * First timeout: request the full list and re-arm for another 10 s. Second timeout: only log.
     * A list-received message or loadCachedTimeslots removes it before it fires.
     */
    private Runnable timeoutWaiter = new Runnable() {
        @Override
        public void run() {
            if(retryPending) {
                Logger.error("WeeklyScheduleController: timeoutWaiter: TS ready was not received until TO; Requesting list again");
                retryPending = false;
                handler.postDelayed(timeoutWaiter, 10000L);
                carpoolManager.requestAllTimeslots();
            }
            else{
                Logger.error("WeeklyScheduleController: timeoutWaiter: TS ready was not received. Giving up");
            }
        }
    };
    /**
     * Becomes true only on the ready message and never returns to false. refresh and show branch
     * on it.
     */
    private boolean timeslotListReady = false;

    /**
     * Reloads from the native cache. The pending timeout is cancelled first, since reaching here
     * means the list is available.
     */
    private void loadCachedTimeslots() {
        handler.removeCallbacks(timeoutWaiter);

        //Throttle refreshes that follow the last display too closely
        if (lastShownTime > 0) {
            // Example: shown at t=1000 ms and called again at t=1600: delta = 1500 - 600 = 900, so
            // one reload is scheduled for t=2500, and further calls before then return at once.
            long delta = THROTTLE_MS - (System.currentTimeMillis() - lastShownTime);
            if (delta > 0) {
                //If a refresh is already pending, end right here
                //If it's a fresh refresh, set up a refresh for remaining time and end here
                if (pendingRefresh != null) return;
                pendingRefresh = new Runnable() {
                    @Override
                    public void run() {
                        pendingRefresh = null;
                        // Clearing lastShownTime makes the rerun skip the throttle check.
                        lastShownTime = 0;
                        loadCachedTimeslots();
                    }
                };
                handler.postDelayed(pendingRefresh, delta);
                return;
            }
        }

        // displayTimeslots reads whatever carpoolers holds when it runs; this callback only
        // replaces the field.
        carpoolManager.getCachedMyCarpoolers(new NativeManager.LiveCarpoolCallback<MyCarpooler[]>() {
            @Override
            public void onResult(MyCarpooler[] carpoolersArray) {
                carpoolers = carpoolersArray;
            }
        });

        carpoolManager.getCachedTimeslots(new NativeManager.LiveCarpoolCallback<TimeSlotModel[]>() {
            @Override
            public void onResult(TimeSlotModel[] timeslots) {
                // No cached list: fall back to a full request. awaitingList, set there, makes the
                // list-received message close this progress popup.
                if (timeslots == null) {
                    nativeManager.OpenProgressPopup("");
                    Logger.warning("WeeklyScheduleController: No timeslot list yet, requesting...");
                    requestAllTimeslots();
                    return;
                }
                displayTimeslots(timeslots);
            }
        });
    }

    private boolean awaitingList = false;
    /**
     * Marks that the next list-received message should close the progress popup and arms the same
     * 10 s timeout; that message clears both.
     */
    private void requestAllTimeslots(){
        Logger.debug("WeeklyScheduleController: requesting all timeslots");
        awaitingList = true;
        carpoolManager.requestAllTimeslots();
        handler.postDelayed(timeoutWaiter, 10000L);
    }

    /**
     * Reuses the fragment found under the tag or adds a new one, then leaves only a loader item in
     * the adapter. displayTimeslots checks isLoaderOnly to animate the first real list in.
     */
    private void showWaitingFragment(){
        String tag = CarpoolHomeController.class.getName();
        scheduleFragment = fragmentHost.showFragment(uiContext.getFragmentManager(), tag);
        if(scheduleFragment == null){
            Logger.debug("WeeklyScheduleController: Creating new MyScheduleFragment fragment");
            scheduleFragment = new CarpoolHomeController();
            fragmentHost.addFragment(uiContext.getFragmentManager(), tag, scheduleFragment);
        }
        listAdapter.clearItems();
        ((CarpoolHomeController)scheduleFragment).setAdapter(listAdapter);
        listAdapter.addLoader((String)null);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * The one tooltip on screen, or null. displayTimeslots and the scroll listener dismiss and
     * null it, while dismissTooltip only dismisses it.
     */
    private UserTooltipView tooltip;
    /**
     * Kept in a final field so displayTimeslots can remove this same instance before adding it,
     * which keeps at most one registration on the recycler.
     */
    private final TooltipScrollListener tooltipScrollListener = new TooltipScrollListener();
    /**
     * Marks the open card chosen for the tooltip; the scroll listener finds that card's view by
     * this tag.
     */
    public static Object tooltipTag = new String("Tooltip");

    //Throttles refreshes that follow the last display too closely
    private static final long THROTTLE_MS = 1500;
    /**
     * Time of the last rebuild in ms, or 0 to skip the throttle.
     */
    private long lastShownTime = 0;
    /**
     * The one scheduled throttled reload, or null. A second one is never queued while it is set.
     */
    private Runnable pendingRefresh = null;

    /**
     * Rebuilds the whole adapter from timeslots. Days are found by comparing neighbours, so
     * timeslots of the same day form one group only when they are adjacent in the array.
     */
    private void displayTimeslots(TimeSlotModel[] timeslots){
        // Set first, so a reload requested during or just after this rebuild is throttled.
        lastShownTime = System.currentTimeMillis();
        String tag = CarpoolHomeController.class.getName();
        fragmentHost.setNextFragmentAnimation(R.animator.slide_in_left, R.animator.slide_out_left);
        // Shows the existing fragment with a slide-in animation, or adds a new one under the same
        // tag that showWaitingFragment uses.
        scheduleFragment = fragmentHost.showFragment(uiContext.getFragmentManager(), tag);
        if(scheduleFragment == null){
            Logger.debug("WeeklyScheduleController: Creating new MyScheduleFragment fragment");
            scheduleFragment = new CarpoolHomeController();
            fragmentHost.addFragment(uiContext.getFragmentManager(), tag, scheduleFragment);
        }

        // Captured before the adapter is cleared and restored after the notify calls, so the
        // rebuild keeps the user's place.
        int scrollPosition = ((CarpoolHomeController)scheduleFragment).getFirstVisiblePosition();
        // A loader-only adapter came from showWaitingFragment; that case takes the animated insert
        // path below.
        boolean wasLoader = listAdapter.isLoaderOnly();
        listAdapter.clearItems();

        if(wasLoader){
            // The loader row is reported removed here, so the later notifyItemRangeInserted(0,
            // count) matches the new contents.
            listAdapter.notifyItemRemoved(0);
        }

        CarpoolUtils.showCarpoolers (carpoolers, listAdapter, uiContext);

        if (bannerQuestion != null
                && bannerQuestion.bannerDisplayWeekly == true) {

            CarpoolUtils.showCarpoolBanner(bannerQuestion, listAdapter, uiContext, "WEEKLY");
        }

        Logger.debug("WeeklyScheduleController: handling received timeslots");

        listAdapter.setListener(this);
        ((CarpoolHomeController)scheduleFragment).setAdapter(listAdapter);

        // Timeslot refresh => dates may have changed
        Calendar calendar = Calendar.getInstance();
        // Fresh formats on each rebuild, in the current device time zone, unlike the fields set
        // once in show().
        TimeZone mTimeZone = calendar.getTimeZone();
        DateFormat dayFmt = DateUtils.getDayFormat();
        dayFmt.setTimeZone(mTimeZone);
        DateFormat timeFmt = android.text.format.DateFormat.getTimeFormat(uiContext);
        timeFmt.setTimeZone(mTimeZone);

        // Day of year of each itinerary start time in the local zone. Timeslots are grouped when
        // these values are equal.
        int[] timeslotDays = new int[timeslots.length];   // => day of year
        for (int i = 0; i < timeslots.length; i++) {
            calendar.setTimeInMillis(timeslots[i].getItinerary().getStartTime());
            timeslotDays[i] = calendar.get(Calendar.DAY_OF_YEAR);
        }

        // activeCount sums, per timeslot, 1 if it has an active carpool object, else its outgoing
        // offer count. The tooltip goes to firstOpenIndex, a later enabled timeslot with generated
        // offers, only while that sum stays exactly 1.
        int activeCount = 0;
        int onlyActiveIndex = -1;
        int firstOpenIndex = -1;

        // Any tooltip from the previous build is dropped; the scroll listener may show a new one.
        if (tooltip != null) {
            tooltip.dismiss();
            tooltip = null;
        }

        // find the timeslot that gets the tooltip
        if (!tooltipDismissed) {
            // Example: outgoing offer counts 1, 0, 0, where the second timeslot is enabled with
            // generated offers: i=0 gives count 1 and onlyActiveIndex 0, then i=1 sets
            // firstOpenIndex 1. If the third had one outgoing offer, the count reaches 2,
            // firstOpenIndex resets to -1 and the loop stops. With tooltipDismissed set the loop
            // is skipped and activeCount stays 0.
            for (int i = 0; i < timeslots.length; i++) {
                TimeSlotModel ts = timeslots[i];
                activeCount += ts.getActiveCarpoolObject() != null ? 1 : timeslots[i].getOutgoingOffers().size();

                if (activeCount > 1) {
                    firstOpenIndex = -1;
                    break;
                }
                else if (activeCount == 1 && onlyActiveIndex == -1) {
                    onlyActiveIndex = i;
                }
                else if (onlyActiveIndex != -1 && firstOpenIndex == -1
                        && !ts.getItinerary().getIsDisabled() && ts.getGeneratedOffersCount() > 0) {
                    firstOpenIndex = i;
                }
            }
        }

        // False when any timeslot the loop reaches is still calculating. For a skipped disabled
        // day only its first timeslot is checked.
        boolean readyForNotification = true;
        for (int i = 0; i < timeslots.length; i++) {
            
            // A new day starts where the day differs from the previous timeslot
            boolean isFirstOfDay = (i > 0 && timeslotDays[i] == timeslotDays[i - 1]) ? false : true;

            if (timeslots[i].isCalculating()) {
                readyForNotification = false;
            }

            // Each day gets a header that enables or disables the whole day
            if (isFirstOfDay) {
                // scan the timeslots of this day
                int index = i;
                // Day state: enabled if any timeslot of the day is enabled, open if any has an
                // active carpool object. The first timeslot found in enabledStates overrides both
                // with the requested state and freezes them for the rest of the day.
                boolean previouslyEnabled = false;
                boolean previouslyOpen = false;
                boolean stateChanging = false;

                // index ends at the first timeslot of the next day, or at the array length, which
                // the disabled-day skip below relies on.
                while (index < timeslots.length && timeslotDays[i] == timeslotDays[index]) {

                    if (!stateChanging) {
                        if (!timeslots[index].getItinerary().getIsDisabled()) {
                            previouslyEnabled = true;
                        }
                        if (timeslots[index].getActiveCarpoolObject() != null) {
                            previouslyOpen = true;
                        }
                    }

                    // If change of state is already in progress => use the requested state
                    if (enabledStates.containsKey(timeslots[index].getId())
                            && !stateChanging) {
                        previouslyEnabled = enabledStates.get(timeslots[index].getId());
                        previouslyOpen = false; //if we're enabling or disabling, the timeslot would show a loader card, making "open" state false
                        stateChanging = true;
                    }
                    index++;
                }

                // Both header labels come from the first timeslot of the day.
                String dayString = dayFmt.format(timeslots[i].getItinerary().getStartTime());

                String timeString =
                        DateUtils.formatDateTime(uiContext, timeslots[i].getItinerary().getStartTime(), false, true, false, true);

                final int fi = i;
                final TimeSlotModel ts = timeslots[i];
                // The header is drawn as not open and enabled from the day state. Its listener
                // captures timeslots, timeslotDays and fi from this build, so a toggle acts on the
                // model flags as they were when the list was built.
                ScheduleAdapter.HeaderItem header = listAdapter
                        .addHeader(timeString, dayString, !previouslyOpen, previouslyEnabled, new ScheduleAdapter.ToggleListener() {
                            @Override
                            public void onToggle(ScheduleAdapter.HeaderItem item, boolean enable) {

                                // When onboarding is shown, it consumes the toggle and nothing
                                // changes.
                                if (CarpoolNativeManager.getInstance().ShowOnboardingIfNeeded()) {
                                    return;
                                }

                                // Walks from the day's first timeslot to the day boundary and
                                // keeps only those whose disabled flag is opposite to the
                                // requested state. Example: enabling a day with one disabled and
                                // one enabled timeslot keeps only the disabled one.
                                ArrayList<TimeSlotModel> relevantTimeslots = new ArrayList<>(2);
                                // collect the timeslots of this day that need the change
                                for(int k = fi; k < timeslots.length; k++) {
                                    TimeSlotModel timeslotModel = timeslots[k];

                                    if(timeslotDays[fi] != timeslotDays[k]) {
                                        // end of relevant timeslots, break
                                        break;
                                    }
                                    // enabling takes the disabled timeslots, disabling takes the enabled ones
                                    if((!timeslotModel.getItinerary().getIsDisabled() && !enable)
                                            || (timeslotModel.getItinerary().getIsDisabled() && enable)) {
                                        relevantTimeslots.add(timeslotModel);
                                    }
                                }
                                if(relevantTimeslots.isEmpty()) {
                                    // nothing to change on this day
                                    return;
                                }
                                // all timeslots are on the same day; the last one names the event
                                TimeSlotModel mainTimeslot = relevantTimeslots.get(relevantTimeslots.size()-1);
                                if(enable) {
                                    // enabling
                                    AnalyticsEvent.create("RW_TIMESLOT_LOADER_SHOWN").addParam("ID",
                                            mainTimeslot.getId()).addParam("TIMESLOT_NAME",
                                            TimeslotFormatter.getTimeslotName(mainTimeslot.getItinerary().getStartTime())).send();
                                    // The cards change before the requests go out. enabledStates
                                    // is written here, before enableTimeslot runs.
                                    showTimeslotCards(item, timeslotDays, timeslots, fi);
                                    for(TimeSlotModel relevantTimeslot: relevantTimeslots) {
                                        enableTimeslot(true, relevantTimeslot,
                                                TimeslotFormatter.getTimeslotName(relevantTimeslot.getItinerary().getStartTime()));
                                    }
                                } else {
                                    // disabling
                                    boolean anyPendingTS = false;
                                    // A single timeslot that is not ok to disable sends the whole
                                    // day through a confirmation; otherwise the cards are hidden
                                    // and the requests sent at once.
                                    for(TimeSlotModel relevantTimeslot: relevantTimeslots) {
                                        if(!relevantTimeslot.isOkToDisable()) {
                                            anyPendingTS = true;
                                            break;
                                        }
                                    }
                                    if(!anyPendingTS) {
                                        AnalyticsEvent.create("RW_TIMESLOT_LOADER_SHOWN").addParam("ID",
                                                mainTimeslot.getId()).addParam("TIMESLOT_NAME",
                                                TimeslotFormatter.getTimeslotName(mainTimeslot.getItinerary().getStartTime())).send();
                                        hideTimeslotCards(item, ts);
                                        for(TimeSlotModel relevantTimeslot: relevantTimeslots) {
                                            enableTimeslot(false, relevantTimeslot,
                                                    TimeslotFormatter.getTimeslotName(relevantTimeslot.getItinerary().getStartTime()));
                                        }
                                    }
                                    else {
                                        // Confirming runs the same steps as the direct path.
                                        // Declining runs an empty action, so the header and cards
                                        // stay as they were.
                                        CarpoolUtils.confirmCancelPending(new Runnable() {
                                            @Override
                                            public void run() {
                                                AnalyticsEvent.create("RW_TIMESLOT_LOADER_SHOWN").addParam("ID",
                                                        mainTimeslot.getId()).addParam("TIMESLOT_NAME",
                                                        TimeslotFormatter.getTimeslotName(mainTimeslot.getItinerary().getStartTime())).send();
                                                hideTimeslotCards(item, ts);
                                                for(TimeSlotModel relevantTimeslot: relevantTimeslots) {
                                                    enableTimeslot(false, relevantTimeslot,
                                                            TimeslotFormatter.getTimeslotName(relevantTimeslot.getItinerary().getStartTime()));
                                                }
                                            }
                                        }, new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        });
                                    }
                                }
                            }
                        });
                // A toggle is in flight for this day, so the header shows the requested state
                // rather than the model state.
                if (stateChanging) {
                    header.updateState(true, true);
                    header.setDriving(previouslyEnabled);
                    header.setCompact(!previouslyEnabled);
                }

                //if disabled, skip all cards associated with this day
                if(!previouslyEnabled) {
                    // Jumps past the disabled day: the loop's increment lands on index, the next
                    // day's first timeslot. Example: a day at positions 3 and 4 gives index 5, i
                    // becomes 4, and the next pass starts at 5. The day keeps its header but gets
                    // no cards.
                    i = index - 1;
                    continue;
                }
            }

            // True for the array's last timeslot or when the next one falls on another day.
            boolean isLast = i < timeslots.length - 1 && timeslotDays[i] == timeslotDays[i+1] ? false : true;

            // A timeslot with an active carpool gets a confirmed card, else an open card
            int carpoolIndex = CarpoolUtils.findActiveCarpoolIndex(timeslots[i]);
            // -1 means no active carpool. Otherwise that entry of the timeslot's carpools array
            // backs a confirmed card.
            if (carpoolIndex != -1) {
                CarpoolScheduledItemModel carpoolItem = new CarpoolScheduledItemModel(timeslots[i], timeFormat, timeslots[i].getCarpools()[carpoolIndex]);
                listAdapter.addConfirmedCard(carpoolItem, false, isLast);
            }
            else {
                // A click listener exists only when a tooltip target was chosen. Whatever view the
                // adapter passes to onClick is tagged with tooltipTag for the chosen card and with
                // null for the others, so the scroll listener can find the chosen card's view.
                ScheduleAdapter.HeaderClickListener listener = null;
                if (activeCount == 1 && firstOpenIndex != -1){
                    final Object viewTag = i == firstOpenIndex ? tooltipTag : null;
                    listener = new ScheduleAdapter.HeaderClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.setTag(viewTag);
                        }
                    };
                }
                
                listAdapter.addOpenCard(timeslots[i], false, isLast, listener);
            }
        }

        // Bottom padding of 16 dp as the last adapter item.
        listAdapter.addSpace(DisplayUtils.dpToPx(16));

        if (readyForNotification) {
            listAdapter.resetAnimationStart();
        }

        // After a loader, the whole list is reported as inserted and played with a fade-up layout
        // animation; otherwise a full change notification is used.
        if (wasLoader) {
            RecyclerView rv = ((CarpoolHomeController)scheduleFragment).getRecycler();
            if (rv != null) {
                    
                    rv.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(rv.getContext(), R.anim.layout_anim_in_fade_up));
                    listAdapter.notifyItemRangeInserted(0, listAdapter.getItemCount());
                    rv.scheduleLayoutAnimation();
            }
            else
                listAdapter.notifyItemRangeInserted(0, listAdapter.getItemCount());
        } else {
            listAdapter.notifyDataSetChanged();
        }
        ((CarpoolHomeController)scheduleFragment).scrollToPosition(scrollPosition);
        //show the tooltip when exactly one outgoing offer exists
        if (!tooltipDismissed && activeCount == 1 && firstOpenIndex != -1) {
            // Remove before add keeps a single registration of the listener even over repeated
            // rebuilds.
            RecyclerView rv = ((CarpoolHomeController)scheduleFragment).getRecycler();
            if (rv != null) {
                rv.removeOnScrollListener(tooltipScrollListener);
                rv.addOnScrollListener(tooltipScrollListener);
                rv.scrollTo(rv.getScrollX(), rv.getScrollY());
            }
        }

    }

    /**
     * Header toggled on: marks it active and driving. When it was inactive, records the day's
     * first timeslot as enabling and inserts open cards right below the header for at most the
     * first two timeslots of the day. Example: header at 4 with two timeslots that day gives cards
     * at 5 and 6, then inserted(5, 2) and changed(4).
     */
    private void showTimeslotCards(ScheduleAdapter.HeaderItem item, int[] timeslotDays, TimeSlotModel[] timeslots, int i) {

        boolean wasInactive = !item.isActive();
        item.updateState(true, true);
        item.setDriving(true);
        item.setCompact(false);
        if (wasInactive) {
            int headerIndex = listAdapter.indexOfItem(item);
            // Keyed by the day's first timeslot only; displayTimeslots applies it to the whole day
            // until the batch end clears it.
            enabledStates.put(timeslots[i].getId(), true);
            boolean pairCards = i + 1 < timeslotDays.length && timeslotDays[i] == timeslotDays[i + 1];
            int added = pairCards ? 2 : 1;
            listAdapter.insertOpenCard(timeslots[i], false, !pairCards, null, headerIndex + 1);
            if (pairCards) {
                listAdapter.insertOpenCard(timeslots[i + 1], false, true, null, headerIndex + 2);
            }
            listAdapter.notifyItemRangeInserted(headerIndex + 1, added);
            listAdapter.notifyItemChanged(headerIndex);
        }
    }
    /**
     * The reverse of showTimeslotCards. It removes up to two items of view type 2 or 3 directly
     * below the header. Each removal moves the next card up to headerIndex + 1, which is why that
     * same index is checked twice. A third card of the day would stay.
     */
    private void hideTimeslotCards(ScheduleAdapter.HeaderItem item, TimeSlotModel ts) {
        // As in showTimeslotCards, the list changes only when the header reported inactive before
        // updateState, and enabledStates records the day's first timeslot as disabling.
        boolean wasInactive = !item.isActive();
        item.updateState(true, true);
        item.setDriving(false);
        item.setCompact(true);
        if (wasInactive) {
            int headerIndex = listAdapter.indexOfItem(item);
            enabledStates.put(ts.getId(), false);
            int removed = 0;
            for (int j = 0; j < 2; j++) {
                // remove up to two cards of view type 2 or 3 below the header
                int cardType = listAdapter.getItemViewType(headerIndex + 1);
                if (cardType == 2 || cardType == 3) {
                    listAdapter.removeItem(headerIndex + 1);
                    removed++;
                }
            }
            if (removed > 0)
                listAdapter.notifyItemRangeRemoved(headerIndex + 1, removed);
            listAdapter.notifyItemChanged(headerIndex);
        }
    }

    /**
     * Shows the tooltip only when config value 158 is positive and no tooltip was shown yet by
     * this controller. A null from showForView is retried on the same view every 500 ms as long as
     * that check passes.
     */
    private void showTooltip(final View fromView) {
        Localizer l10n = Localizer.getInstance();

        String key = "WEEKLY_OFFER_TOOLTIP";
        if (0 < ConfigManager.getInstance().getConfigValueInt(158) && !tooltipDismissed) {
            tooltip = UserTooltipView.showForView(
                    uiContext, fromView, 0, -30, l10n.getString(R.string.CARPOOL_TOOLTIP_TIMESLOT_WEEKLY_OFFER), 0L, key, false);
            if (tooltip != null) {
                tooltip.show();
                tooltipShown = true;
                // Set here only and never cleared in this class, so each controller shows the
                // tooltip at most once.
                tooltipDismissed = true;
                ConfigManager.getInstance().setConfigValueInt(180, 1);
                tooltip.setOnClose(new Runnable() {
                    @Override
                    public void run() { tooltipShown = false; }
                });
            }
            else {
                fromView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTooltip(fromView);
                    }
                }, 500);
            }
        }
    }

    private boolean tooltipShown = false;
    private boolean tooltipDismissed = false;    //the tooltip is shown only once

    /**
     * Returns whether the tooltip was visible, not merely present. The field stays set, so a
     * second call dismisses again but returns false.
     */
    public boolean dismissTooltip() {
        if (tooltip != null) {
            tooltip.dismiss();
            boolean r = tooltipShown;
            tooltipShown = false;
            return r;
        }
        return false;
    }
    
    /**
     * If a visible tooltip was dismissed, returns true and keeps all registrations. Otherwise
     * hides the controller and returns false.
     */
    public boolean hideAndCheckTooltip() {
        boolean r = dismissTooltip();
        if(!r) hide();
        return r;
    }

    /**
     * On each scroll, follows the card tagged with tooltipTag: repositions or creates the tooltip
     * while the card is on screen and drops it when the card leaves. Nothing happens when no view
     * carries the tag. Once dropped after its first showing, the tooltip does not come back,
     * because showTooltip checks tooltipDismissed.
     */
    class TooltipScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            View targetView = recyclerView.findViewWithTag(tooltipTag);
            if (targetView != null) {
                if (targetView.getGlobalVisibleRect(new Rect(), null)) {
                    if (tooltip != null) {
                        UserTooltipView.updatePosition(tooltip, uiContext, targetView, -30, false);
                    }
                    else {
                        showTooltip(targetView);
                    }
                }
                else {
                    if (tooltip != null) {
                        tooltip.dismiss();
                        tooltip = null;
                    }
                }
            }
        }
    }

    private boolean enabling = false;
    /**
     * Requested enabled state per timeslot id while a toggle batch is pending, so a rebuild during
     * the batch shows the requested state. Cleared when the last reply arrives.
     */
    private Map<String, Boolean> enabledStates = new HashMap<String, Boolean>();

    /**
     * Batches requests: the first call of a batch registers for updates and records the name and
     * direction, and each call bumps pendingUpdateCount and sends one request. Example: enabling a
     * day with two timeslots raises the count 0, 1, 2; only the second reply brings it back to 0
     * and reloads.
     */
    private void enableTimeslot(boolean enabled, final TimeSlotModel ts, final String timeString) {

        if(pendingUpdateCount == 0){
            carpoolManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_UPDATED, handler);
            updateTimeName = timeString;
            enabling = enabled;
        }

        // Shown on each request and hidden only when the batch count returns to zero.
        statusHelper.show();
        pendingUpdateCount++;
        CarpoolNativeManager.getInstance().enableTimeslot(ts.getId(), enabled);
    }

    @Override
    public void onOpenCardClicked(ScheduleAdapter.OpenCarpoolItem openCarpoolItem) {
        final TimeSlotModel item = (TimeSlotModel)openCarpoolItem;
        // A timeslot whose end time has passed is not opened directly; it goes through the confirm
        // dialog instead.
        if (item.getItinerary().getEndTime() > System.currentTimeMillis()) {
            if(mainActivity != null)
                mainActivity.openTimeslot(((TimeSlotModel)openCarpoolItem).getTimeslotId());
        }
        else {
            MsgBox.getInstance().OpenConfirmDialogCustomTimeoutCbJava(nativeManager.getLanguageString(4957),
                    nativeManager.getLanguageString(4958),
                    true,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Only which == 1 acts: it opens the timeslot and then, 200 ms later,
                            // the preferences of the right side menu. Any other value leaves
                            // things as they were.
                            if((which == 1) && mainActivity != null) {
                                mainActivity.openTimeslot(item.getTimeslotId());
                                AppService.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mainActivity.getRightSideMenu().openPreferences(null, true);
                                    }
                                }, 200);
                            }
                        }
                    },
                    nativeManager.getLanguageString(4959),
                    nativeManager.getLanguageString(4960),
                    -1);
        }
    }


    @Override
    public void onConfirmedCardClicked(ScheduleAdapter.ConfirmedCarpoolItem carpoolItem) {
        // An unknown item type is logged, and openTimeslot still runs with the empty id.
        String timeslotId = "";
        if (carpoolItem instanceof TimeSlotModel) {
            timeslotId = ((TimeSlotModel)carpoolItem).getTimeslotId();
        }
        else if (carpoolItem instanceof CarpoolScheduledItemModel) {
            timeslotId = ((CarpoolScheduledItemModel)carpoolItem).getTimeslotId();
        }
        else {
            Logger.error("WeeklyScheduleController: unknown class for onTimeSlotClicked " + carpoolItem.getClass().getName());
        }
        if(mainActivity != null)
            mainActivity.openTimeslot(timeslotId);
    }

    /**
     * Returns true only for list-received messages; WeakHandler ignores the result either way.
     */
    protected boolean handleMessage(Message msg) {

        if(msg.what == CarpoolNativeManager.UH_CARPOOL_TIMESLOTS_LIST_RECEIVED){
            Logger.debug("WeeklyScheduleController: UH_CARPOOL_TIMESLOTS_LIST_RECEIVED");
            // The progress popup is closed only when requestAllTimeslots set awaitingList. The
            // flag is consumed here, so later list messages leave popups alone.
            boolean dismiss = awaitingList;
            awaitingList = false;
            if(dismiss) nativeManager.CloseProgressPopup();
            handler.removeCallbacks(timeoutWaiter);
            Bundle data = msg.getData();
            if(data == null){
                CarpoolUtils.showErrorWithTimeoutOpt(CarpoolNativeManager.NULL_BUNDLE_ERR_RC, "WeeklyScheduleController: UH_CARPOOL_TIMESLOTS_LIST_RECEIVED: received null bundle", null, dismiss);
                return true;
            }
            boolean done = data.getBoolean("done");
            int rc = data.getInt("rc");
            // The refresh callback runs on a final message or on any error, before the list is
            // displayed. A successful message without done keeps it waiting.
            if (done || rc != 0) {
                if (this.pendingCallback != null) {
                    this.pendingCallback.run();
                    this.pendingCallback = null;
                }
            }
            if(rc != 0){
                CarpoolUtils.showErrorWithTimeoutOpt(rc, "WeeklyScheduleController: UH_CARPOOL_TIMESLOTS_LIST_RECEIVED: error rc = " + rc, null, dismiss);
                return true;
            }
            else {
                TimeSlotModel[] timeslots = (TimeSlotModel[]) data.getParcelableArray("timeslotsArray");

                // An empty list is reported with the same code as a null bundle.
                if(timeslots == null || timeslots.length == 0){
                    CarpoolUtils.showErrorWithTimeoutOpt(CarpoolNativeManager.NULL_BUNDLE_ERR_RC, "WeeklyScheduleController: UH_CARPOOL_TIMESLOTS_LIST_RECEIVED: received empty TS list", null, dismiss);
                    return true;
                }

                //Timeslot list arrived: handle it
                carpoolers = (MyCarpooler[]) data.getParcelableArray("carpoolersArray");

                // The carpoolers used here come from this same bundle and replace any cached
                // array.
                displayTimeslots(timeslots);
                return true;
            }
        }
        else if(msg.what == CarpoolNativeManager.UH_CARPOOL_TIMESLOT_LIST_READY){
            Logger.debug("WeeklyScheduleController: UH_CARPOOL_TIMESLOT_LIST_READY");
            // One-shot: the ready message is unregistered at once, so a repeat never triggers
            // another reload.
            carpoolManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_LIST_READY, handler);
            Logger.info("WeeklyScheduleController: Timeslot list is ready");
            timeslotListReady = true;
            loadCachedTimeslots();
        }
        else if(msg.what == CarpoolNativeManager.UH_CARPOOL_TIMESLOT_UPDATED) {

            Logger.debug("WeeklyScheduleController: UH_CARPOOL_TIMESLOT_UPDATED");

            // Only the last reply of the batch reloads. The analytics id comes from that reply's
            // timeslotId, while the name comes from the batch's first request.
            pendingUpdateCount--;
            if(pendingUpdateCount == 0){
                String id = msg.getData() != null ? msg.getData().getString("timeslotId") : "";
                AnalyticsEvent.create("RW_TIMESLOT_LOADER_REMOVED").addParam("ID",
                        id).addParam("TIMESLOT_NAME",
                        updateTimeName).send();

                carpoolManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_UPDATED, handler);
                // Cleared before the reload, so the rebuild uses the native state again instead of
                // the requested one.
                enabledStates.clear();
                statusHelper.hide();
                loadCachedTimeslots();
            }
        }
        else if (msg.what == CarpoolNativeManager.UH_CARPOOL_PAYMENT_BALANCE || msg.what == CarpoolNativeManager.UH_CARPOOL_PAYMENT_PAYEE) {
             // Balance and payee replies both refresh the balance view, and only when the fragment
             // is a CarpoolHomeController.
             if (scheduleFragment instanceof CarpoolHomeController) ((CarpoolHomeController)scheduleFragment).setBalance(scheduleFragment.getView());
        }
        else if (msg.what == CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT && offerRequestPending) {
            // refresh reloads the list, or takes the waiting path if the list was never ready; the
            // wait dialog follows.
            offerRequestPending = false;
            refresh(null);
            showWaitDialog();
        }
        return false;
    }


    /**
     * offerRequestPending is set before payment setup is confirmed. The result handler is
     * registered and the request sent only after ensurePaymentsSetup confirms and no driver
     * onboarding is needed, posted on the activity that was active when sendOffers was called.
     */
    public void sendOffers(OfferModel[] offers, long startTime, long endTime) {

        offerRequestPending = true;
        // Only the ids of the offers go to the native side.
        final String[] offerIds = new String[offers.length];
        for(int i=0;i<offerIds.length;i++) {
            offerIds[i] = offers[i].getId();
        }

        final BaseActivity activity = AppService.getActiveActivity();

        CarpoolUtils.ensurePaymentsSetup(new CarpoolUtils.BooleanCallback() {
            @Override
            public void onConfirm(boolean action) {
                if (action) activity.post(new Runnable() {
                    @Override
                    public void run() {

                        if (CarpoolUtils.checkDriverOnboarding()) return;

                        CarpoolNativeManager.getInstance()
                                .setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT, handler);

                        CarpoolNativeManager.getInstance().sendOffers(offerIds, startTime, endTime, null, 0, "");

                        NativeManager.getInstance().OpenProgressPopup(null);
                    }
                });
            }
        }, offerIds);
    }

    /**
     * Does nothing when there is no active activity.
     */
    private void showWaitDialog() {
        BaseActivity activity = AppService.getActiveActivity();
        if (activity == null) return;
        MsgBox.getInstance().OpenMessageBoxTimeoutJavaCb(
                DisplayStrings.displayString(4219),
                DisplayStrings.displayString(4220),
                DisplayStrings.displayString(4221), -1, null,
                activity.getResources().getDrawable(R.drawable.wait_for_reply_illu)
        );
    }

    /**
     * Static, so it holds no implicit reference to the controller. Messages arriving after the
     * controller is collected are dropped, and handleMessage's return value is ignored.
     */
    private static class WeakHandler extends Handler {
        final WeakReference<WeeklyScheduleController> owner;

        WeakHandler(WeeklyScheduleController s) {
            owner = new WeakReference<>(s);
        }

        @Override
        public void handleMessage(Message msg) {
            WeeklyScheduleController s = owner.get();
            if (s == null) return;
            // The no-argument Handler constructor binds to the Looper of the thread that built the
            // controller, so messages are handled on that thread.
            s.handleMessage(msg);
        }
    }
}
