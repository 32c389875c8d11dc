/*
 * Runs the carpool side panel, a swipe-driven frame that works out which screen to show each time
 * it becomes visible. getContentOption reads the carpool profile, native state and config to pick
 * a state. openContent then shows the timeslot or weekly schedule controller, or a full-panel
 * fragment (upgrade, join, referral, unsupported area, email verification), and re-posts itself
 * every 500 ms while the state is pending. Fragments are kept by name in addedFrags, so each is
 * created once and afterwards only shown or hidden. Fragment transactions wait on the PopupHost
 * while a popup is up. mLastControllerOpened records the active controller and steers
 * pull-to-refresh and the back button.
 */
package com.jallador;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jallador.carpool.CarpoolLearnMoreView;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.Controllers.CarpoolSettingsController;
import com.jallador.carpool.Controllers.ReferralInviteController;
import com.jallador.carpool.Controllers.TimeslotController;
import com.jallador.carpool.Controllers.WeeklyScheduleController;
import com.jallador.carpool.OnboardingJoinFragment;
import com.jallador.carpool.ReferralJoinFragment;
import com.jallador.carpool.onboarding_v2.OnboardingHostActivity;
import com.jallador.config.ConfigValues;
import com.jallador.ifs.handlers.UpdateHandlerHolder;
import com.jallador.ui.BaseActivity;
import com.jallador.install.TutorialOverlay;
import com.jallador.map.NativeCanvasRenderer;
import com.jallador.sharedui.offers.UpgradeFragment;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.views.WazeSwipeRefreshLayout;
import com.jallador.utils.DisplayUtils;
import com.jallador.utils.ImageLoader;
import com.jallador.view.layout.SwipeableLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the fragment host for TimeslotController, receives carpool profile update messages
 * through microHandler, and follows the swipe percentage of the layout that slides it in.
 */
public class RightSideMenu extends FrameLayout implements TimeslotController.FragmentHost,
        UpdateHandlerHolder.CarpoolUpdateHandler.MessageCallback, SwipeableLayout.SwipeListener {

    /**
     * Set once a referral lookup comes back empty; from then on getContentOption returns JOIN for
     * a referral token instead of asking again.
     */
    private boolean mReferralFailed = false;
    private BaseActivity mActivity;
    /**
     * Fragment name to fragment, filled only by addFragment; showFragment walks it to show one
     * entry and hide the rest.
     */
    private Map<String, Fragment> addedFrags;
    private TimeslotController timeslotController;
    private WeeklyScheduleController weeklyScheduleController;

    /**
     * 0 means no controller chosen yet; refresh, openContent and reactToBackButton all treat 0
     * like the timeslot case except where noted.
     */
    private static final int LAST_TIMESLOT = 1;
    private static final int LAST_WEEKLY = 2;

    /**
     * Starts as LAST_WEEKLY when boolean config 113 is set, otherwise 0; every open method
     * overwrites it.
     */
    private int mLastControllerOpened = ConfigValues.getBoolValue(113) ? LAST_WEEKLY : 0;
    /**
     * Fixed at construction from the same config value; reactToBackButton compares the active
     * controller against it to decide where Back leads.
     */
    private int mDefaultOpeningContorller = ConfigValues.getBoolValue(113) ? LAST_WEEKLY : 0;

    /**
     * Defers fragment adds and shows while a popup is up, and is told when the carpool profile
     * changes.
     */
    private PopupHost mDeferrer;

    private CarpoolNativeManager mCpnm;

    private WazeSwipeRefreshLayout mSwipeRefreshLayout;

    private SwipeableLayout.ActionProvider mSwipeableLayoutActionProvider;

    /**
     * Only acts while the settings or referral-invite fragment is on screen, since those are the
     * screens waiting on a profile change. The handler is registered in openContent and removed in
     * reactToBackButton.
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case CarpoolNativeManager.UH_CARPOOL_USER:
                Logger.info("RSM: Received UH_CARPOOL_USER");
                if (isFragmentVisible(CarpoolSettingsController.class.getName()) || isFragmentVisible(ReferralInviteController.class.getName())) {
                    Logger.debug("Received updated carpool profile while waiting for email verification");
                    if (mDeferrer != null) {
                        CarpoolUtils.reloadCarpoolProfile();
                    }
                    mDeferrer.onCarpoolProfileUpdated();
                }
            default:
        }
    }

    public RightSideMenu(BaseActivity activity, PopupHost deferrer) {
        this(activity, null, deferrer);
    }

    public RightSideMenu(BaseActivity activity, AttributeSet as, PopupHost deferrer) {
        this(activity, as, 0, deferrer);
    }

    /**
     * The other two constructors end here; init must run now so both controllers exist before any
     * open or visibility call reaches them.
     */
    public RightSideMenu(BaseActivity activity, AttributeSet as, int styleAttr, PopupHost deferrer) {
        super(activity, as, styleAttr);
        mActivity = activity;
        addedFrags = new HashMap<>();
        mDeferrer = deferrer;
        init();
    }


    /**
     * Inflates the panel layout with no parent and attaches it with addView at the end. Refresh
     * stays disabled while the controllers are built on that content, then is enabled with a
     * listener that refreshes whichever controller was last opened.
     */
    private void init() {
        if (isInEditMode()) {
            DisplayUtils.setResources(getResources());
        }
        mCpnm = CarpoolNativeManager.getInstance();
        View content = LayoutInflater.from(getContext()).inflate(R.layout.right_side_menu, null);
        mSwipeRefreshLayout = (WazeSwipeRefreshLayout) content.findViewById(R.id.rightSideSwipeRefreshLayout);
        mSwipeRefreshLayout.setEnabled(false);
        // Shifts the refresh spinner 20 dp right and stops its pull travel at 100 dp.
        mSwipeRefreshLayout.getProgressView().setTranslationX(DisplayUtils.dpToPx(20));
        mSwipeRefreshLayout.setProgressViewEndTarget(false, DisplayUtils.dpToPx(100));
        timeslotController = new TimeslotController(mActivity, content, this);
        weeklyScheduleController = new WeeklyScheduleController(mActivity, content, this);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(new WazeSwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh runs only when the onboarding value is exactly 1; any other value leaves
                // the spinner to the controller-less path and just logs.
                if (CarpoolNativeManager.getInstance().isDriverOnboarded() != 1) {
                    Logger.warning("RightSideMenu: User not onboarded! Not refreshing; Onboarding State: " + CarpoolNativeManager.getInstance().isDriverOnboarded());
                } else if (mLastControllerOpened == LAST_TIMESLOT) {
                    timeslotController.refresh(RightSideMenu.this.mRefreshDone);
                } else if (mLastControllerOpened == LAST_WEEKLY) {
                    weeklyScheduleController.refresh(RightSideMenu.this.mRefreshDone);
                } else {
                    Logger.warning("RightSideMenu: unknown controller: " + mLastControllerOpened);
                    timeslotController.refresh(RightSideMenu.this.mRefreshDone);
                }
            }
        });
        addView(content);
    }

    /**
     * For the CARPOOL state this skips the match-first and last-controller checks: boolean config
     * 144 picks weekly (refreshed) over timeslot. Every other state goes through openContent,
     * which also covers POSTPONE retries.
     */
    public void openContentAfterOnboarding() {
        Logger.debug("RSM: open Content after onboarding");
        if((getContentOption() == RightSideMenu.OpenState.CARPOOL)) {
            Logger.debug("RSM: open Content after onboarding, regular carpool");
            if(ConfigValues.getBoolValue(144)){
                openWeeklyContent(true);
            }
            else {
                openTimeslotContent(null);
            }
        }
        else {
            Logger.debug("RSM: open Content after onboarding, special carpool");
            openContent(true);
        }
    }

    private boolean mDidChecks = false;
    private boolean mWaitingReferral = false;
    /**
     * Filled only after the referee image has loaded, so a non-null value means
     * ReferralJoinFragment can be built with its picture ready.
     */
    private CarpoolNativeManager.CarpoolReferralResult mReferralResult = null;
    /**
     * Handed to every controller refresh so the spinner stops when loading ends; the null check
     * covers a run before init has assigned the layout.
     */
    public Runnable mRefreshDone = new Runnable() {
        @Override
        public void run() {
            Logger.info("RightSideMenu: refresh done");
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * Wraps this view as the message callback; the same instance is used to register and
     * unregister, so the unset in reactToBackButton matches the set in openContent.
     */
    private UpdateHandlerHolder.CarpoolUpdateHandler microHandler = new UpdateHandlerHolder.CarpoolUpdateHandler(this);

    private boolean mReady = false;


    /**
     * POSTPONE means "ask again later"; openContent reaches its delayed retry for it through the
     * default branch. UNKNOWN is handled like CARPOOL.
     */
    public enum OpenState {
        UNKNOWN,
        POSTPONE,
        JOIN,
        UNSUPPORTED,
        CARPOOL,
        VERIFY_EMAIL, UPGRADE, REFERRAL
    }

    /**
     * Checks run in a fixed order and some have side effects (profile refresh, referral request),
     * so callers that poll this repeatedly also drive those requests. Example: onboardingState 2,
     * not match-first, referral token set. The first call starts the lookup and returns POSTPONE,
     * and later calls keep returning POSTPONE while mWaitingReferral is true. Once the image
     * arrives the result is REFERRAL; if the lookup returns null the result is JOIN.
     */
    public OpenState getContentOption() {

        // Boolean config 155 overrides every other check; setSwipeToRefreshEnabled reads the same
        // flag.
        if (ConfigManager.getInstance().getConfigValueBool(155)) {
            Logger.debug("RSM: getContentOption: Config received - need to upgrade Waze version");
            return RightSideMenu.OpenState.UPGRADE;
        }

        CarpoolUserData mProfile = CarpoolUtils.getCarpoolProfile();
        // A null profile while logged out just waits; when logged in, the native layer gets one
        // chance before waiting.
        if ((mProfile == null)) {
            if (!NativeManager.getInstance().isLoggedInNTV()) {
                Logger.debug("RSM: getContentOption: null profile and not logged in, witing");
                return RightSideMenu.OpenState.POSTPONE;
            }
            Logger.debug("RSM: getContentOption: Received null profile from CarpoolUtils! Trying from Native");
            mProfile = CarpoolNativeManager.getInstance().getCarpoolProfileNTV();
            if (mProfile == null) {
                Logger.warning("RSM: getContentOption: Received null profile from native layer! Waiting");
                return RightSideMenu.OpenState.POSTPONE;
            }
        }

        if (!mCpnm.isCarpoolInfoReceivedNTV()) {
            Logger.debug("RSM: getContentOption: Carpool info not received yet!");
            return RightSideMenu.OpenState.POSTPONE;
        }

        // State 0 asks for a fresh profile and waits, so openContent's 500 ms retry reads the
        // updated profile.
        if (mProfile.onboardingState == 0) {
            Logger.debug("RSM: getContentOption: Unknown Profile state!");
            mCpnm.refreshCarpoolProfile();
            return RightSideMenu.OpenState.POSTPONE;
        }

        boolean isMatchFirst = mCpnm.isMatchFirstNTV();
        // Only a profile with onboardingState 2 and match-first off reaches the join/referral
        // branch. Everything else is sorted by service state: 0 or 2 gives UNSUPPORTED, 3 gives
        // VERIFY_EMAIL, and any other value gives CARPOOL.
        if (isMatchFirst || mProfile.onboardingState != 2) {
            if (mProfile.getServiceState() == 0 || mProfile.getServiceState() == 2) {
                Logger.debug("RSM: getContentOption: is Unsupported");
                return RightSideMenu.OpenState.UNSUPPORTED;
            } else if (mProfile.getServiceState() == 3) {
                Logger.debug("RSM: getContentOption: is Unsupported");
                return RightSideMenu.OpenState.VERIFY_EMAIL;
            }
            Logger.info("RSM: getContentOption: Carpool seems to be OK");
            return RightSideMenu.OpenState.CARPOOL;
        } else {
            Logger.debug("RSM: getContentOption: not onboarded (" + mProfile.onboardingState + ") or matchfirst (" + isMatchFirst + ")");
            if (mProfile.referral_token == null) {
                return RightSideMenu.OpenState.JOIN;
            } else {
                Logger.debug("RSM: getContentOption: not onboarded has referral waiting(" + mWaitingReferral + ")");
                if (mReferralResult == null) {
                    if (mReferralFailed) {
                        return RightSideMenu.OpenState.JOIN;
                    }
                    // The flag keeps repeated polls from firing a second lookup while the first is
                    // still outstanding.
                    if (!mWaitingReferral) {
                        Logger.debug("RSM: getContentOption: requesting referral info");
                        mWaitingReferral = true;
                        mCpnm.getReferralInfo(mProfile.referral_token, new CarpoolNativeManager.ReferralInfoListener() {
                            @Override
                            public void onResult(final CarpoolNativeManager.CarpoolReferralResult r) {
                                if (r != null) {
                                    // The result is stored only in the image callback, so it
                                    // counts as ready only after the picture has loaded.
                                    ImageLoader.getInstance().loadImage(r.referee_image_url, (Bitmap) null, new ImageLoader.ImageListener() {
                                        @Override
                                        public void onImage(Bitmap img) {
                                            r.cachedImage = img;
                                            mReferralResult = r;
                                            mWaitingReferral = false;
                                        }
                                    });
                                } else {
                                    // A null result clears the wait and records the failure,
                                    // turning the next poll into JOIN.
                                    mWaitingReferral = false;
                                    mReferralFailed = true;
                                }
                            }
                        });
                    }
                    return RightSideMenu.OpenState.POSTPONE;
                } else {
                    return RightSideMenu.OpenState.REFERRAL;
                }
            }
        }
    }

    /**
     * Each handle method follows the same steps: switch pull-to-refresh off, try to show a
     * fragment already kept under the class name, and create and add one only if showFragment
     * found nothing.
     */
    public void handleMustUpgrade() {
        setSwipeToRefreshEnabled(false);
        String frag_name = UpgradeFragment.class.getName();
        Fragment frag = showFragment(mActivity.getFragmentManager(), frag_name);
        if (frag == null) {
            Logger.debug("RSM: Creating new UpgradeCarpool fragment");
            UpgradeFragment f = new UpgradeFragment();
            addFragment(mActivity.getFragmentManager(), frag_name, f);
        }
    }

    /**
     * Used for the JOIN state; a kept instance is shown again rather than rebuilt.
     */
    public void handleJoin() {
        setSwipeToRefreshEnabled(false);
        String frag_name = OnboardingJoinFragment.class.getName();
        Fragment frag = showFragment(mActivity.getFragmentManager(), frag_name);
        if (frag == null) {
            Logger.info("RSM: handleJoin: Creating new JoinCarpoolBFragment fragment");
            OnboardingJoinFragment f = new OnboardingJoinFragment();
            addFragment(mActivity.getFragmentManager(), frag_name, f);
        }
    }

    /**
     * The referral result is attached only when the fragment is first created; a kept instance
     * keeps whatever result it got then.
     */
    public void handleReferral() {
        setSwipeToRefreshEnabled(false);
        String frag_name = ReferralJoinFragment.class.getName();
        Fragment frag = showFragment(mActivity.getFragmentManager(), frag_name);
        if (frag == null) {
            Logger.info("RSM: handleJoin: Creating new JoinCarpoolBFragment fragment");
            ReferralJoinFragment f = new ReferralJoinFragment();
            f.referral = mReferralResult;
            addFragment(mActivity.getFragmentManager(), frag_name, f);
        }
    }

    /**
     * ReferralInviteController serves as the UNSUPPORTED screen; handleMessage checks its
     * visibility by the same class name.
     */
    public void handleUnsupportedArea() {
        setSwipeToRefreshEnabled(false);
        String frag_name = ReferralInviteController.class.getName();
        Fragment frag = showFragment(mActivity.getFragmentManager(), frag_name);
        if (frag == null) {
            Logger.info("RSM: Creating new UnsupportedAreaFragment fragment");
            ReferralInviteController f = new ReferralInviteController();
            addFragment(mActivity.getFragmentManager(), frag_name, f);
        }
    }

    /**
     * CarpoolSettingsController serves as the VERIFY_EMAIL screen and is the other fragment
     * handleMessage watches.
     */
    public void handleUnsupportedAreaVerifyEmail() {
        setSwipeToRefreshEnabled(false);
        String frag_name = CarpoolSettingsController.class.getName();
        Fragment frag = showFragment(mActivity.getFragmentManager(), frag_name);
        if (frag == null) {
            Logger.info("RSM: Creating new UnsupportedAreaFragment fragment");
            CarpoolSettingsController f = new CarpoolSettingsController();
            addFragment(mActivity.getFragmentManager(), frag_name, f);
        }
    }

    private void setupRightSideMenuForMatchFirst(boolean refresh) {
        // Open the weekly or the timeslot view depending on a config, and prompt the user with the
        // "Learn More" view while the shown counter is below the configured limit
        int timeslotNumTimesPrompted = ConfigManager.getInstance().getConfigValueInt(154);
        boolean openPreferencesScreen = ConfigManager.getInstance().getConfigValueBool(152);
        boolean promptUser = ConfigManager.getInstance().getConfigValueBool(153);

        // Example: with a limit of 3 from config 154, the view shows while counter 185 is 0, 1 or
        // 2 and stops at 3, provided boolean config 153 is set.
        boolean showLearnMore = promptUser && ConfigManager.getInstance().getConfigValueInt(185) < timeslotNumTimesPrompted;

        if (openPreferencesScreen) {
            openWeeklyContent(refresh);
        } else {
            openTimeslotContent(null);
        }
        if (showLearnMore) {
            // Show the learn more view
            CarpoolLearnMoreView.show(AppService.getActiveActivity(), new CarpoolLearnMoreView.OnJoinListener() {
                @Override
                public void onClick() {
                    // Tapping join in the learn-more view starts onboarding.
                    CarpoolNativeManager.getInstance().startOnboarding();
                }
            });
        }
    }


    /**
     * The update handler is registered on every call, including each delayed retry, before the
     * state is read.
     */
    public void openContent(final boolean refresh) {
        CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_USER, microHandler);
        switch (getContentOption()) {
            case UPGRADE:
                Logger.info("RSM: openContent: open Upgrade");
                handleMustUpgrade();
                break;
            case UNSUPPORTED:
                Logger.info("RSM: openContent: open Unsupported");
                handleUnsupportedArea();
                break;
            case JOIN:
                Logger.info("RSM: openContent: open Join");
                handleJoin();
                break;
            case REFERRAL:
                Logger.info("RSM: openContent: open Referral");
                handleReferral();
                break;
            case VERIFY_EMAIL:
                Logger.info("RSM: openContent: open Verify Email Unsupported");
                handleUnsupportedAreaVerifyEmail();
                break;
            // UNKNOWN has no break, so it continues into the CARPOOL handling below.
            case UNKNOWN:
                Logger.warning("RSM: Unknown opening state! Postponing the open");
            case CARPOOL: {
                int onboardingState = CarpoolNativeManager.getInstance().isDriverOnboarded();
                // A zero onboarding value falls out of this block into the error path; any other
                // value opens a controller and breaks.
                if (onboardingState != 0) {
                    // Match-first with onboarding value 2 uses the config-driven setup; otherwise
                    // the last controller decides, with 0 treated as timeslot.
                    if (CarpoolNativeManager.getInstance().isMatchFirstNTV() && onboardingState == 2) {
                        setupRightSideMenuForMatchFirst(refresh);
                    } else if (mLastControllerOpened == LAST_TIMESLOT) {
                        Logger.info("RSM: openContent: last opened/default is Timeslot");
                        openTimeslotContent(null);
                    } else if (mLastControllerOpened == LAST_WEEKLY) {
                        Logger.info("RSM: openContent: last opened/default is weekly");
                        openWeeklyContent(refresh);
                    } else {
                        Logger.debug("RSM: openContent: last opened/default unknown, open Timeslot");
                        openTimeslotContent(null);
                    }
                    break;
                }
                // After showing an error and requesting a new profile, execution continues into
                // default, so this case also schedules a retry.
                Logger.warning("RSM: openContent: Onboarding state unknown!");
                CarpoolUtils.showGenericError();
                mCpnm.refreshCarpoolProfile();
            }
            // The state is not known yet: retry a bit later
            default:
                Logger.debug("RSM: getContentOption: not logged in");
                // Each retry calls openContent again, so polling continues every 500 ms until
                // getContentOption returns a state with its own case.
                mActivity.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("RSM: Missing info, pending");
                        openContent(refresh);
                    }
                }, 500);
                break;
        }
    }


    /**
     * The timeslot controller is detached before the weekly one appears; the hide and show pair
     * makes the weekly view show again even if it was already on screen.
     */
    public void openWeeklyContent(boolean refresh) {
        setSwipeToRefreshEnabled(true);
        mLastControllerOpened = LAST_WEEKLY;
        timeslotController.detach();

        // Refresh only if required
        if (refresh) {
            weeklyScheduleController.refresh(mRefreshDone);
        }
        weeklyScheduleController.hide();
        weeklyScheduleController.show();

    }

    /**
     * Clears weekly and re-attaches the timeslot view; a null id is what openContent and
     * onboarding pass.
     */
    public void openTimeslotContent(String timeslotId) {
        setSwipeToRefreshEnabled(true);
        mLastControllerOpened = LAST_TIMESLOT;
        weeklyScheduleController.hide();
        timeslotController.detach();
        timeslotController.showTimeslot(timeslotId);
    }

    /**
     * Deferred to the timeslot controller, which opens preferences once it is ready.
     */
    public void openPreferences(String id, boolean showFirstTimePopup) {
        timeslotController.openPreferencesWhenReady(id, showFirstTimePopup);
    }

    /**
     * Same deferral as openPreferences, for the filters screen.
     */
    public void openFilters(String id, boolean showFirstTimePopup) {
        timeslotController.openFiltersWhenReady(id, showFirstTimePopup);
    }

    @Override
    public void onSwipeChanged(float swipePercent) {
        // Clamped to [0, 1]; the panel goes away only when fully closed.
        if (swipePercent < 0.0f) {
            swipePercent = 0.0f;
        }
        if (swipePercent > 1.0f) {
            swipePercent = 1.0f;
        }
        // Visibility changes only on the edges: 0 hides the panel, and the first value above 0
        // shows it and marks the LeftPanel tutorial step as done.
        if (swipePercent == 0.0f && getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        } else if (swipePercent > 0.0f && getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            TutorialOverlay.markCompleted(TutorialOverlay.TutorialStep.LeftPanel);
        }
        // Loading is confirmed only at full open. Example: with the initial translation dimension
        // D, a swipe of 0.25 shifts the panel by 0.75 × D and a swipe of 1 leaves it in place.
        timeslotController.setConfirmedLoading(swipePercent == 1.0f);
        setTranslationX(DisplayUtils.getDimension(R.dimen.sideMenuInitialTranslation) * (1.0f - swipePercent));
    }

    public void setSwipeableLayoutActionProvider(SwipeableLayout.ActionProvider actionProvider) {
        mSwipeableLayoutActionProvider = actionProvider;
    }

    /**
     * Becoming visible always re-runs openContent(false), even when the panel was visible already;
     * canvas overlay events fire only on a real change. Hiding detaches the timeslot view and
     * hides the weekly one.
     */
    @Override
    public void setVisibility(int visibility) {
        int visibilityChanged = visibility != getVisibility() ? 1 : 0;
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (visibilityChanged != 0) {
                NativeCanvasRenderer.OnMainCanvasOverlayShown();
            }
            openContent(false);
            // Map controls are put into their hidden state only when a main activity is available.
            if (AppService.getMainActivity() != null) {
                AppService.getMainActivity().getLayoutManager().getMapView().setControlsState(true, View.GONE);
                return;
            }
            return;
        }
        if (visibilityChanged != 0) {
            NativeCanvasRenderer.OnMainCanvasOverlayHidden();
        }
        timeslotController.detach();
        weeklyScheduleController.hide();
    }

    public void openRightSideMenuWithId(String id) {
        openRightSideMenuWithId(id, null);
    }

    /**
     * Opens a timeslot directly without going through getContentOption. It reports the overlay as
     * shown when the panel is not visible, but leaves the visibility itself unchanged.
     */
    public void openRightSideMenuWithId(String id, Boolean showFiltersOnOpen) {
        boolean visibilityChanged = getVisibility() != View.VISIBLE;
        if (visibilityChanged) {
            NativeCanvasRenderer.OnMainCanvasOverlayShown();
        }
        setSwipeToRefreshEnabled(true);
        mLastControllerOpened = LAST_TIMESLOT;
        weeklyScheduleController.hide();
        timeslotController.showTimeslot(id, showFiltersOnOpen);
        if (AppService.getMainActivity() != null) {
            AppService.getMainActivity().getLayoutManager().getMapView().setControlsState(true, View.GONE);
        }
    }

    /**
     * Weekly counterpart of openRightSideMenuWithId, also skipping the state check and leaving
     * visibility unchanged.
     */
    public void openRightSideMenuWithWeekly() {
        boolean visibilityChanged = getVisibility() != View.VISIBLE;
        if (visibilityChanged) {
            NativeCanvasRenderer.OnMainCanvasOverlayShown();
        }
        setSwipeToRefreshEnabled(true);
        mLastControllerOpened = LAST_WEEKLY;
        timeslotController.detach();
        weeklyScheduleController.show();
        if (AppService.getMainActivity() != null) {
            AppService.getMainActivity().getLayoutManager().getMapView().setControlsState(true, View.GONE);
        }
    }

    /**
     * Does nothing beyond logging; the user data is ignored.
     */
    public void doMigrationChecks(CarpoolUserData userData) {
        Logger.info("RightSideMenu: doMigrationChecks: not doing migration tests at all");
    }

    /**
     * Starts onboarding flow 2 with the photo check for result code 223316, then sets boolean
     * config 184.
     */
    private void openPhotoChoice() {
        // Open onboarding needs_photo fragment
        Intent i = new Intent(mActivity, OnboardingHostActivity.class);
        i.putExtra("EXTRA_ONBOARDING_FLOW", 2);
        i.putExtra("EXTRA_COMPLETE_PROFILE_CHECK_PHOTO", true);
        mActivity.startActivityForResult(i, 223316);
        ConfigManager.getInstance().setConfigValueBool(184, true);
    }

    /**
     * Unregisters the profile update handler before anything else, so Back stops profile updates
     * even when it returns false. Outside the CARPOOL state Back is left to the caller.
     */
    public boolean reactToBackButton() {
        CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_USER, microHandler);
        if (getContentOption() != OpenState.CARPOOL) {
            return false;
        }
        // With mLastControllerOpened at 0 the weekly controller is asked, since only LAST_TIMESLOT
        // selects the timeslot controller.
        boolean handled = mLastControllerOpened == LAST_TIMESLOT ? timeslotController.onBackPressed() : weeklyScheduleController.hideAndCheckTooltip();
        if (handled) {
            return true;
        }
        // If the active controller did not consume Back, it switches from timeslot to the weekly
        // default. It switches from weekly to timeslot only when timeslot is the default. Any
        // other pairing returns false.
        if (mLastControllerOpened == LAST_TIMESLOT && mDefaultOpeningContorller == LAST_WEEKLY) {
            openRightSideMenuWithWeekly();
            return true;
        } else if (mLastControllerOpened != LAST_WEEKLY || mDefaultOpeningContorller != LAST_TIMESLOT) {
            return false;
        } else {
            openRightSideMenuWithId(null);
            return true;
        }
    }

    public TimeslotController getTimeSlotController() {
        return timeslotController;
    }

    public WeeklyScheduleController getWeeklyScheduleController() {
        return weeklyScheduleController;
    }


    /**
     * While a popup is up, the same add is queued to run after it and false is returned; the
     * queued call checks the popup again. Otherwise the fragment is recorded before the commit, so
     * a later showFragment finds it, and it slides into rideWithPage.
     */
    @Override
    public boolean addFragment(final FragmentManager fm, final String fragmentName, final Fragment fragment) {
        if (mDeferrer.isPopupShown()) {
            mDeferrer.runAfterPopup(new Runnable() {
                @Override
                public void run() {
                    RightSideMenu.this.addFragment(fm, fragmentName, fragment);
                }
            });
            return false;
        }
        addedFrags.put(fragmentName, fragment);
        fm.beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.just_wait).add(R.id.rideWithPage, fragment, fragmentName).commit();
        return true;
    }

    /**
     * One-shot animations for the next showFragment, which resets both to just_wait afterwards; 0
     * before the first call.
     */
    private int nextFragAnimInResId = 0;
    private int nextFragAnimOutResId = 0;

    @Override
    public void setNextFragmentAnimation(int inResId, int outResId) {
        nextFragAnimInResId = inResId;
        nextFragAnimOutResId = outResId;
    }

    /**
     * Returns null only when the name was never added; a kept fragment is returned even when its
     * showing is deferred, so handle methods do not create a duplicate. Every other kept fragment
     * is hidden in the same pass. While a popup is up, each entry queues a full re-run of this
     * method.
     */
    @Override
    public Fragment showFragment(final FragmentManager fm, final String fragmentName) {
        Fragment foundFragment = null;
        if(!addedFrags.containsKey(fragmentName)) {
            Logger.info("RSM: showFragment: fragment " + fragmentName + " not found");
        }
        else {
            for (Map.Entry<String, Fragment> entry : addedFrags.entrySet()) {
                if (entry.getKey().equals(fragmentName)) {
                    foundFragment = entry.getValue();
                    if (!mDeferrer.isPopupShown()) {
                        Logger.info("RSM: showFragment: fragment " + fragmentName + " found; Showing");
                        fm.beginTransaction().setCustomAnimations(nextFragAnimInResId, R.animator.just_wait).show(foundFragment).commit();
                    } else {
                        mDeferrer.runAfterPopup(new Runnable() {
                            @Override
                            public void run() {
                                RightSideMenu.this.showFragment(fm, fragmentName);
                            }
                        });
                    }
                } else {
                    if (!mDeferrer.isPopupShown()) {
                        if (!fragmentName.equals("MyScheduleFragment")){

                        }
                        fm.beginTransaction().setCustomAnimations(R.animator.just_wait, nextFragAnimOutResId).hide(entry.getValue()).commit();
                    } else {
                        mDeferrer.runAfterPopup(new Runnable() {
                            @Override
                            public void run() {
                                RightSideMenu.this.showFragment(fm, fragmentName);
                            }
                        });
                    }
                }
            }
            // Reset after every pass over a known name, so a custom animation applies to one
            // showFragment only.
            nextFragAnimInResId = R.animator.just_wait;
            nextFragAnimOutResId = R.animator.just_wait;
        }
        return foundFragment;
    }

    public boolean fragmentExists(String fragmentName) {
        return addedFrags.containsKey(fragmentName);
    }

    @Override
    public boolean isFragmentVisible(String fragmentName) {
        // Names never added report false instead of failing on a missing entry.
        return !addedFrags.containsKey(fragmentName) ? false : addedFrags.get(fragmentName).isVisible();
    }


    @Override
    public void setSwipeToRefreshEnabled(boolean enabled) {
        // While boolean config 155 is set, pull-to-refresh stays off whatever the caller asks.
        if (ConfigManager.getInstance().getConfigValueBool(155)) {
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            mSwipeRefreshLayout.setEnabled(enabled);
        }
    }

    /** The weekly schedule, loaded again from the servers. */
    public void refresh() {
        // Switches to weekly even when timeslot was the active controller.
        openWeeklyContent(true);
    }
}
