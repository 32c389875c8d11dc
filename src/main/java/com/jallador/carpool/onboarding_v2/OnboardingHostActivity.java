/*
 * Hosts a multi-step carpool onboarding screen: OnboardingView draws the steps and calls back into
 * the inner OnboardingFlowDelegate, which starts the native requests and child activities that
 * each step needs. Results come back on three paths. Child activities return through
 * onActivityResult, native update messages through myHandleMessage, and public callbacks such as
 * onUploadFailed or applyCommuteData are moved onto the UI thread before they touch the view or
 * the delegate. The delegate holds the shared step state (addresses, commute times and days,
 * country code, SMS hash, profile name and image). The flow number from the launching intent picks
 * which steps apply and what result the activity returns when it finishes.
 */
package com.jallador.carpool.onboarding_v2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.IntPosition;
import com.jallador.LocationProvider;
import com.jallador.Logger;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolTermsActivity;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.GoogleSignInActivity;
import com.jallador.config.ConfigValues;
import com.jallador.ui.BaseActivity;
import com.jallador.mywaze.MyWazeAccount;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.AutocompleteSearchActivity;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.phone.AuthResultListener;
import com.jallador.phone.ChooseCountryPhoneActivity;
import com.jallador.phone.PhoneInputView;
import com.jallador.settings.SettingsDialogs;
import com.jallador.settings.SettingsSelectionListener;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.onboarding.OnboardingPresenter;
import com.jallador.sharedui.onboarding.OnboardingView;
import com.jallador.sharedui.utils.ImageTaker;
import com.jallador.social.login.FacebookLoginManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;
import com.jallador.utils.ImageLoader;

import java.io.File;
import java.util.Locale;

/**
 * Update handlers for carpool user and error messages are registered in onCreate and removed in
 * onDestroy, so that messages stop once the screen is gone; the facial-tagging handler is
 * registered only when the delegate asks for a tagging status.
 */
public class OnboardingHostActivity extends BaseActivity implements AuthResultListener {
    /**
     * Created in onCreate before the view, because the view is built with it and calls back into
     * it.
     */
    private OnboardingFlowDelegate delegate;
    private OnboardingView onboardingView;
    /**
     * Replaced each time a new photo is picked; stays null until the user first starts picking
     * one.
     */
    private ImageTaker imageTaker;

    /**
     * From EXTRA_ONBOARDING_FLOW: 0 is the normal flow, 1 match-first and 2 complete-details,
     * following the analytics labels set in onCreate.
     */
    private int onboardingFlow;
    /**
     * These three flags come from the launching intent and are read by the delegate to decide
     * which profile-completion checks run.
     */
    private boolean completeProfileCheckPhoto;
    private boolean completeProfileCheckPhone;
    private boolean completeProfileCheckEmail;
    /**
     * When set in flow 2, reset() finishes the activity at once instead of asking the user to
     * confirm leaving.
     */
    private boolean avoidBackPrompt;
    private boolean blockingFlow;

    /**
     * Cleared when a profile image upload starts; the timeout runnable logs an onboarding error
     * only if the flag is still false when it runs.
     */
    private boolean uploadFinished;
    /**
     * Pending 10-second check for the current upload; null when no upload is being watched.
     */
    private Runnable uploadTimeout;

    /**
     * Reports true only after onCreate has built the onboarding view.
     */
    @Override
    public boolean isVanagonCompatible() {
        return onboardingView != null;
    }

    /**
     * Must not be called before onCreate, since the view is null until then.
     */
    @Override
    public View getRootView() {
        return onboardingView.getRoot();
    }

    /**
     * Reads the flow and the check flags from the intent before building the view, because the
     * view and the delegate query them during setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.enableDebugMode();
        Logger.info("Onboarding activity started");

        delegate = new OnboardingFlowDelegate();

        onboardingFlow = getIntent().getIntExtra("EXTRA_ONBOARDING_FLOW", 0);
        // Maps 0, 1 and 2 to labels for the analytics event; any other value is reported as
        // UNKNOWN but is still kept in onboardingFlow.
        String flowStr = (onboardingFlow == 0) ? "NORMAL" : ((onboardingFlow == 1) ? "MATCH_FIRST" : ((onboardingFlow == 2) ? "COMPLETE_DETAILS" : "UNKNOWN"));
        AnalyticsEvent.create("RW_ONBOARDING_FLOW").addParam("VAUE", flowStr).send();

        completeProfileCheckPhoto = getIntent().getBooleanExtra("EXTRA_COMPLETE_PROFILE_CHECK_PHOTO", false);
        completeProfileCheckPhone = getIntent().getBooleanExtra("EXTRA_COMPLETE_PROFILE_CHECK_PHONE", false);
        completeProfileCheckEmail = getIntent().getBooleanExtra("EXTRA_COMPLETE_PROFILE_CHECK_EMAIL", false);
        blockingFlow = getIntent().getBooleanExtra("EXTRA_ONBOARDING_FLOW_IS_BLOCKING", false);
        avoidBackPrompt = getIntent().getBooleanExtra("EXTRA_COMPLETE_PROFILE_AVOID_BACK_PROMPT", false);
        // The view also gets the blocking flag straight away so its first layout can take it into
        // account.
        onboardingView = new OnboardingView(this, delegate);
        onboardingView.setIsBlockingFlow(blockingFlow);
        setContentView(onboardingView);

        // Both message types go to mHandler and are processed in myHandleMessage.
        CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_USER, mHandler);
        CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_ERROR, mHandler);
    }

    /**
     * Unregisters every handler this activity may have set, including the facial-tagging one
     * registered by stopLoading, so no message reaches a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        CarpoolNativeManager crpManager = CarpoolNativeManager.getInstance();
        crpManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_USER, mHandler);
        crpManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_ERROR, mHandler);
        MyWazeNativeManager.getInstance().unsetUpdateHandler(MyWazeNativeManager.UH_FACIAL_TAGGING_RECEIVED, mHandler);
        // A pending upload check is run early instead of being dropped, so an upload that never
        // reported back is still logged as an error.
        if (uploadTimeout != null) {
            mHandler.removeCallbacks(uploadTimeout);
            uploadTimeout.run();
            uploadTimeout = null;
        }
        // When the native side reports state 1, the log flush waits 10 seconds (10 * 1000 ms); for
        // any other state it flushes at once.
        int onboardingState = crpManager.isDriverOnboarded();
        int debugModeTimeout = 0;
        if (onboardingState == 1) debugModeTimeout = 10 * 1000;
        Logger.info(String.format("Onboarding activity ended, onboardingState=%d, debugModeTimeout=%d", onboardingState, debugModeTimeout));
        scheduleLoggerFlush(debugModeTimeout);

        // Search results stop being routed to onboarding here, because searchAddress turns the
        // override on and a valid address result is not guaranteed to turn it off.
        DriveToNativeManager.setOverrideSearchActivityForOnboarding(false, 0);
        super.onDestroy();
    }

    /**
     * A timeout of zero or less flushes synchronously; a positive timeout posts the flush to the
     * native thread after that many milliseconds.
     */
    private static void scheduleLoggerFlush(int timeout) {
        if (timeout <= 0) {
            Logger.flush();
        } else {
            NativeManager.Post(new Runnable() {
                @Override
                public void run() {
                    Logger.flush();
                }
            }, timeout);
        }
    }

    /**
     * The view consumes back presses for its own step navigation; only a back it does not handle
     * closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (!onboardingView.handleBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Picks the first non-empty of address, title and secondary title, so a favorite with only a
     * name still gets a label.
     */
    private String addressLabel(AddressItem a) {
        if (!TextUtils.isEmpty(a.getAddress())) {
            return a.getAddress();
        } else if (!TextUtils.isEmpty(a.getTitle())) {
            return a.getTitle();
        } else if (!TextUtils.isEmpty(a.getSecondaryTitle())) {
            return a.getSecondaryTitle();
        }
        // Reached only when all three fields are empty; this text is then shown as the address
        // label.
        return "No field in AddressItem found";
    }

    /**
     * Request codes for the child activities started here; onActivityResult tells their results
     * apart by these values and by 222 and 223 for image capture.
     */
    private static final int HOME_ADDRESS_REQUEST = 78001;
    private static final int WORK_ADDRESS_REQUEST = 78002;
    private static final int COUNTRY_PHONE_PICK_REQUEST = 78003;
    private static final int GOOGLE_CONNECT_RESOLVE = 78004;
    /**
     * Custom result codes given back to the activity that launched onboarding, so it can tell
     * completion from cancelling.
     */
    protected static final int RESULT_COMPLETED = 810334;
    protected static final int RESULT_CANCELED = 810335;

    /**
     * Result code returned after flows other than 1 finish through the completion dialog.
     */
    private static final int SEARCH_CUSTOM_RESULT = 20;
    /**
     * Passed as the override argument when checking whether the Facebook feature is enabled.
     */
    private static final int OVERRIDE_FACEBOOK_CONNECT = 733;

    /**
     * May be called from any thread; the success report is posted to the UI thread before it
     * reaches the delegate.
     */
    public void notifyResultOk() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.notifyResult(true, "");
            }
        });
    }

    /**
     * Tells the delegate the step failed, with the message that the personal-email error uses, and
     * then opens the same confirm dialog, logging a click on its button.
     */
    public void showInvalidEmailPopup(int status) {
        AnalyticsHelper.logEventWithText("RW_INVALID_EMAIL_POPUP_SHOWN", "ERROR", "PERSONAL_EMAIL");
        delegate.notifyResult(false, DisplayStrings.displayString(2762));
        MsgBox.openConfirmDialogJavaCallback(DisplayStrings.displayString(4741),
                DisplayStrings.displayString(4742), true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsHelper.logEventWithText("RW_INVALID_EMAIL_POPUP_CLICKED", "INFO", "OK");
                    }
                }, DisplayStrings.displayString(4745), null, 0);
    }

    /**
     * Consumes carpool user and error messages itself; a facial-tagging message is turned into a
     * status for the delegate and then still passed to the base class, like any other message.
     */
    @Override
    protected boolean myHandleMessage(Message msg) {
        boolean handled = false;
        if (msg.what == CarpoolNativeManager.UH_CARPOOL_USER) {
            handled = true;
            // We don't really need anything here, but we also don't want to pass the notification to the parent
        } else if (msg.what == CarpoolNativeManager.UH_CARPOOL_ERROR) {
            // The stored work email is cleared on every error, whatever its type, so a rejected
            // address is not kept.
            CarpoolNativeManager.getInstance().clearWorkEmail();
            // Request failed
            Bundle b = msg.getData();
            int type = b.getInt("type");
            String message = b.getString("message");

            // Type 6 is the personal-email error and type 5 a malformed address; each one fails
            // the step and opens a dialog. Other types only clear the email and are marked
            // handled.
            if (type == 6) {
                AnalyticsHelper.logEventWithText("RW_ERROR_SHOWN", "ERROR", "PERSONAL_EMAIL");
                delegate.notifyResult(false, DisplayStrings.displayString(2762));
                MsgBox.openConfirmDialogJavaCallback(DisplayStrings.displayString(4741),
                        DisplayStrings.displayString(4742), true,
                        null, DisplayStrings.displayString(4745), null, 0);
            } else {
                if (type == 5) {
                    AnalyticsHelper.logEventWithText("RW_ERROR_SHOWN", "ERROR", "MALFORMED_EMAIL");
                    delegate.notifyResult(false, "Bad email address");
                    MsgBox.openConfirmDialogJavaCallback(DisplayStrings.displayString(4741),
                            DisplayStrings.displayString(4743), true,
                            null, DisplayStrings.displayString(4745), null, 0);
                }
            }
            // Set for every error type, so error messages never reach the base class.
            handled = true;
        } else {
            // This branch does not set handled itself; the base class result decides it.
            if (msg.what == MyWazeNativeManager.UH_FACIAL_TAGGING_RECEIVED) {
                Bundle b = msg.getData();
                int res;
                if (b == null) {
                    Logger.error("OnboardingHostActivity: received null bundle for facial tagging");
                    res = 0;
                } else {
                    res = b.getInt("RESULT_TAGGING");
                }
                // Reduces the tagging result to two values: 0 and 3 both become 3 and any other
                // value becomes 1. For example 0 gives 3, 3 stays 3 and 2 gives 1.
                if (res == 0) res = 3;
                if (res != 3) res = 1;
                final int status = res;

                // The handler may run off the UI thread, so the delegate is notified through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        delegate.notifyIndex(status);
                    }
                });
            }
            handled = super.myHandleMessage(msg);
        }
        return handled;
    }

    /**
     * Dispatches on the request code: address searches, the country picker, Google sign-in, and
     * image capture with codes 222 or 223.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both address searches share one path; only the slot written (home or work) and the view
        // index (0 or 1) differ.
        if (requestCode == HOME_ADDRESS_REQUEST || requestCode == WORK_ADDRESS_REQUEST) {
            boolean addressValid = false;
            if (resultCode == Activity.RESULT_OK) {
                AddressItem item = null;
                // The search result comes back as an AddressItem in the "ai" extra; a missing
                // extra leaves the address invalid and an error event is sent.
                if (data != null && data.hasExtra("ai")) {
                    item = data.getParcelableExtra("ai");
                }
                if (item != null) {
                    addressValid = true;
                    String label = addressLabel(item);
                    // A new address makes the loaded commute stale, so commuteReady stays false
                    // until applyCommuteData reports a valid model again.
                    delegate.commuteReady = false;
                    if (requestCode == HOME_ADDRESS_REQUEST) {
                        delegate.homeAddress = item;
                        onboardingView.setAddress(label, 0);
                    } else {
                        delegate.workAddress = item;
                        onboardingView.setAddress(label, 1);
                    }
                    // Search results stop being routed to onboarding as soon as a valid address
                    // arrives.
                    DriveToNativeManager.setOverrideSearchActivityForOnboarding(false, 0);
                    // A new commute model is requested only when the native side confirms that
                    // both home and work exist.
                    DriveToNativeManager.getInstance().hasHomeAndWork(new DriveToNativeManager.HomeWorkCallback() {
                        @Override
                        public void onHomeWorkChecked(boolean result) {
                            if (result) {
                                CarpoolNativeManager.getInstance().requestCommuteModel();
                            }
                        }
                    });
                    // The coordinate is sent as Y then X, which getAllValues labels as latitude
                    // and longitude.
                    CarpoolNativeManager.getInstance().setHomeWorkCoordinate(requestCode == HOME_ADDRESS_REQUEST, item.getLocationY(), item.getLocationX());
                }
            }
            if (!addressValid) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_ONBOARDING_ERROR).put(UiAnalytics.EventParam.API, "SearchAddress").send();
            }
            // Called on every address result, valid or not, so the view can leave its waiting
            // state.
            onboardingView.onEmptyEvent();
        } else if (requestCode == COUNTRY_PHONE_PICK_REQUEST) {
            // Results without an "index" extra, or cancelled ones, leave countryCode unchanged.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("index")) {
                final int phoneIndex = data.getIntExtra("index", 0);
                String regionCode = PhoneInputView.getRegionCodeAt(phoneIndex);
                delegate.countryCode = regionCode;
                // The view expects a calling code, not the region code, so the code is converted
                // before it is handed over.
                int callingCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode);
                onboardingView.setCountryCodeLabel(callingCode);
            }
        } else if (requestCode == GOOGLE_CONNECT_RESOLVE) {
            if (data == null || resultCode != Activity.RESULT_OK) {
                // Only a failed or cancelled Google sign-in is handled here. The dialog waits 500
                // ms, and status 1 matches the Google index used in connectSocialAccount.
                onboardingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MsgBox.openConfirmDialogJavaCallback(DisplayStrings.displayString(4709),
                                DisplayStrings.displayString(4708),
                                true, null,
                                DisplayStrings.displayString(4710),
                                null, 0);
                    }
                }, 500);

                delegate.notifyStatus(false, 1);
            }
        } else if (requestCode == 222 || requestCode == 223) {
            // Without an image taker there is no capture to process, so the view is told no image
            // is loading.
            if (imageTaker != null) {
                imageTaker.onActivityResult(requestCode, resultCode, data);
                // Only a captured bitmap starts an upload; the cropped file path is what is sent
                // to the native uploader.
                if (imageTaker.hasCapturedBitmap()) {
                    File file = new File(imageTaker.getCroppedPath());
                    delegate.notifyImageFlag(imageTaker.getCapturedBitmap(), false);   // notify the UI that we are loading an image
                    // Reset before each upload so that the timeout below tracks only this upload.
                    uploadFinished = false;
                    NativeManager.getInstance().UploadProfileImage(file.getAbsolutePath());
                    // After 10000 ms this logs an UploadProfileImage error if no failure report
                    // has set uploadFinished in the meantime; onDestroy runs it early if it is
                    // still pending.
                    uploadTimeout = new Runnable() {
                        @Override
                        public void run() {
                            if (!uploadFinished) {
                                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_ONBOARDING_ERROR).put(UiAnalytics.EventParam.API, "UploadProfileImage").send();
                            }
                        }
                    };
                    mHandler.postDelayed(uploadTimeout, 10000);
                } else {
                    // The picker returned without a bitmap, so the view's loading indicator is
                    // cleared.
                    delegate.notifyImageFlag(null, false);   // notify the UI that we are NOT loading an image
                }
            } else {
                delegate.notifyImageFlag(null, false);       // notify the UI that we are NOT loading an image
            }
        }
    }

    /**
     * Marks the upload as finished and cancels the timeout so no error is logged twice, then lets
     * the view offer the profile step again.
     */
    public void onUploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadFinished = true;
                mHandler.removeCallbacks(uploadTimeout);
                uploadTimeout = null;
                onboardingView.retryProfileFlow();
            }
        });
    }

    /**
     * Status 0, 3 or 6 counts as a correct code; any other status is reported to the view as a
     * failed code.
     */
    public void onProfileStatusChanged(final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onboardingView.onCodeResult(status == 0 || status == 3 || status == 6);
            }
        });
    }

    /**
     * Uses the same success values (0, 3 or 6) as onProfileStatusChanged. On success the contacts
     * connect is forced; on failure the view is told on the UI thread that the code failed.
     */
    @Override
    public void onContactsAuthResult(int result) {
        if (result != 0 && result != 3 && result != 6) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onboardingView.onCodeResult(false);
                }
            });
        } else {
            NativeManager.getInstance().ForceContactsConnect();
        }
    }

    /**
     * Called when a Facebook connect started by connectSocialAccount with index 0 finishes;
     * completing it on the UI thread keeps the delegate's state changes on one thread.
     */
    public void onFacebookConnectResult() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.finalizeFacebookConnect();
            }
        });
    }

    /**
     * Receives the commute model on any thread. A valid model fills the delegate's times and days
     * and marks the commute as ready, while an invalid one sends an error event and clears the
     * texts.
     */
    public void applyCommuteData(final String home, final int type, final String work, final int startHour, final int startMinute,
                                 final int endHour, final int endMinute, final boolean[] days, final boolean valid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    delegate.notifyText(home, type, work);
                    delegate.startHour = startHour;
                    delegate.startMinute = startMinute;
                    delegate.endHour = endHour;
                    delegate.endMinute = endMinute;
                    // Copies exactly seven entries, so days must hold at least seven values.
                    for (int i = 0; i < 7; i++) {
                        delegate.weekDays[i] = days[i];
                    }
                    // Set only here, after every field is filled, so isCommuteReady never reports
                    // a half-copied model.
                    delegate.commuteReady = true;
                    onboardingView.onCommuteLoaded();
                } else {
                    UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_ONBOARDING_ERROR).put(UiAnalytics.EventParam.API, "GetCommute").send();
                    delegate.notifyText(null, -1, null);
                    onboardingView.onCommuteLoadFailed();
                }
            }
        });
    }

    /**
     * Joins a group only when a carpool profile exists, it has a referral token, and the token
     * request answers with an active status and a non-empty group id; every other case just logs
     * and stops.
     */
    private void checkGroupReferral() {
        Logger.debug("checkGroupReferral called");
        final CarpoolUserData profile = CarpoolUtils.getCarpoolProfile();
        if (profile == null) {
            Logger.error("checkGroupReferral no data");
            return;
        }
        String referralToken = profile.referral_token;
        if (referralToken == null || referralToken.isEmpty()) {
            Logger.debug("checkGroupReferral no referral");
            return;
        }

        CarpoolNativeManager.getInstance().openTokenOrCodeRequest(referralToken, new CarpoolNativeManager.ReferralCallback() {
            @Override
            public void onResult(CarpoolNativeManager.CarpoolReferralResult result) {
                Logger.debug("checkGroupReferral got result with status " + result.status);
                if (!CarpoolUtils.isStatusActive(result.status) || result.group_id == null || result.group_id.isEmpty()) {
                    Logger.debug("checkGroupReferral no group to join");
                    return;
                }

                // Uses the profile id captured before the request, and the join result is only
                // logged.
                CarpoolNativeManager.getInstance().addGroupMember(result.group_id, profile.id, new CarpoolNativeManager.GroupJoinCallback() {
                    @Override
                    public void onJoined(int result, CarpoolNativeManager.CarpoolGroupDetails details) {
                        Logger.debug("checkGroupReferral join returned " + result);
                    }
                });
            }
        });
    }

    /**
     * Presenter the view talks to; its fields keep the data collected across steps, and each
     * method starts the native call, dialog or child activity for a step.
     */
    public class OnboardingFlowDelegate extends OnboardingPresenter {
        /**
         * Set by the two asynchronous loads started in clear(); notifyIfLoaded moves on only when
         * both are true.
         */
        private boolean commuteLoaded;
        private boolean profileLoaded;

        /**
         * Display labels found among the saved favorites; getAddressAt prefers the AddressItem
         * address when one is set.
         */
        private String homeAddressText;
        private String workAddressText;
        private AddressItem homeAddress;
        private AddressItem workAddress;
        /**
         * Written by the outer activity: true after a valid commute model arrives, false after a
         * new address is chosen.
         */
        private boolean commuteReady;

        /**
         * Commute start and end as hour and minute; submitCommuteDays converts them to seconds
         * since midnight.
         */
        private int startHour;
        private int startMinute;
        private int endHour;
        private int endMinute;
        /**
         * Seven flags, one per day; the arrays handed in by the view and by applyCommuteData are
         * copied into it.
         */
        private boolean[] weekDays = new boolean[7];

        /**
         * Region code used to format phone numbers; set by getSelectedIndex to the default and
         * then by the country picker result.
         */
        private String countryCode;

        private boolean workSelected;
        /**
         * Hash of the last formatted number, set by requestSmsCode and reused by the resend
         * options.
         */
        private String smsHash;

        private String profileName;
        private String profileImageUrl;
        private boolean accountRegistered;

        /**
         * Makes sure the connect status is reported at most once, and changes the leave dialog's
         * confirm label.
         */
        private boolean connectNotified;
        /**
         * Social account index (0 or 1) from connectSocialAccount, reported back when the connect
         * finishes.
         */
        private int pendingConnectType;
        /**
         * True only while loadImage is being called; see loadProfileImage.
         */
        private boolean imageLoading;

        /**
         * The view reads the flow from the outer activity through this method.
         */
        @Override
        public int getOnboardingFlow() {
            return onboardingFlow;
        }

        /**
         * Starts two independent loads, favorites and profile, each of which sets its flag and
         * calls notifyIfLoaded, so the view advances only once both have returned.
         */
        @Override
        public void clear() {
            // start loading data while going
            DriveToNativeManager ntv = DriveToNativeManager.getInstance();
            ntv.getTopTenFavorites(new DriveToNativeManager.FavoritesCallback() {
                @Override
                public void onFavoritesReceived(AddressItem[] favoriteArray) {
                    if (favoriteArray != null) {
                        for (AddressItem favorite : favoriteArray) {
                            // Favorites of type 1 fill the home slot and type 3 the work slot;
                            // when several match, the last one in the array is kept.
                            if (favorite.getType() == 1) {
                                homeAddressText = addressLabel(favorite);
                                homeAddress = favorite;
                            }

                            if (favorite.getType() == 3) {
                                workAddressText = addressLabel(favorite);
                                workAddress = favorite;
                            }
                        }
                    }
                    // The commute model is requested only when both labels were found; without
                    // them the commute step has nothing to load.
                    if (!TextUtils.isEmpty(homeAddressText) && !TextUtils.isEmpty(workAddressText)) {
                        CarpoolNativeManager.getInstance().requestCommuteModel();        // fetch the commute data
                    }
                    // Set even when the array is null, so a missing favorites list does not hold
                    // up the step.
                    commuteLoaded = true;
                    notifyIfLoaded();
                }
            });

            // A null account leaves the name and image empty but still counts as loaded.
            MyWazeNativeManager.getInstance().getMyWazeData(new MyWazeNativeManager.MyWazeDataCallback() {
                @Override
                public void onMyWazeDataReceived(MyWazeAccount account) {
                    if (account != null) {
                        profileName = account.realName;
                        profileImageUrl = account.imageUrl;

                        accountRegistered = account.registered;
                    }
                    profileLoaded = true;
                    notifyIfLoaded();
                }
            });
        }

        /**
         * The check runs in each callback; the first to finish finds the other flag false, and the
         * second moves the view on, on the UI thread.
         */
        private void notifyIfLoaded() {
            if (commuteLoaded && profileLoaded) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyNext();
                    }
                });
            }
        }

        /**
         * Turns on the onboarding override for search results before starting the search, so the
         * result returns here; onActivityResult or onDestroy turns it off again.
         */
        @Override
        public void searchAddress(int index) {
            // Index 0 searches for home (mode 3); any other index uses work mode 4 and the work
            // request code. The title hint is 4689, 4690 or 4691 for index 0, 1 or 2, otherwise 0.
            int searchMode = (index == 0) ? 3 : 4;
            int requestCode = (index == 0) ? HOME_ADDRESS_REQUEST : WORK_ADDRESS_REQUEST;
            DriveToNativeManager.setOverrideSearchActivityForOnboarding(true, searchMode);
            int hint = 0;
            if (index == 0) {
                hint = 4689;
            } else if (index == 1) {
                hint = 4690;
            } else if (index == 2) {
                hint = 4691;
            }
            Intent intent = new Intent(OnboardingHostActivity.this, AutocompleteSearchActivity.class);
            intent.putExtra("SkipPreview", true);
            intent.putExtra("SearchMode", searchMode);
            intent.putExtra("USE_CURRENT_LOCATION", true);
            intent.putExtra("TitleDs", hint);
            startActivityForResult(intent, requestCode);
        }

        /**
         * Only index 1 selects work; any other index clears the selection.
         */
        @Override
        public void removeAt(int index) {
            workSelected = (index == 1);
        }

        @Override
        public boolean isCommuteReady() {
            return commuteReady;
        }

        /**
         * Index 0 sets the start and index 1 the end; other indices are ignored. values must hold
         * the hour then the minute.
         */
        @Override
        public void setCommuteTime(int[] values, int index) {
            if (index == 0) {
                startHour = values[0];
                startMinute = values[1];
            } else if (index == 1) {
                endHour = values[0];
                endMinute = values[1];
            }
        }

        /**
         * Returns a new array each time; an index other than 0 or 1 gives {0, 0}.
         */
        @Override
        public int[] getCommuteTime(int index) {
            int[] vals = new int[2];
            if (index == 0) {
                vals[0] = startHour;
                vals[1] = startMinute;
            } else if (index == 1) {
                vals[0] = endHour;
                vals[1] = endMinute;
            }
            return vals;
        }

        /**
         * Stores the days, then sends the whole commute model. For example 08:30 becomes (8 * 60 +
         * 30) * 60 = 30600 seconds. Both homeAddress and workAddress must be set before this is
         * called.
         */
        @Override
        public void submitCommuteDays(boolean[] selected) {
            for (int i = 0; i < 7; i++) {
                weekDays[i] = selected[i];
            }
            int startTime = ((startHour * 60) + startMinute) * 60;
            int endTime = ((endHour * 60) + endMinute) * 60;
            CarpoolNativeManager.getInstance().updateCommuteModel(weekDays, startTime, endTime, homeAddress.getLocationY(),
                    homeAddress.getLocationX(), homeAddressText, homeAddress.getAddress(),
                    workAddress.getLocationY(), workAddress.getLocationX(), workAddressText, workAddress.getAddress());
        }

        /**
         * Returns a copy so the view cannot change the stored days in place.
         */
        @Override
        public boolean[] getCommuteDays() {
            boolean[] ret = new boolean[7];
            for (int i = 0; i < 7; i++) {
                ret[i] = weekDays[i];
            }
            return ret;
        }

        /**
         * Handles a request to leave onboarding: it either finishes at once or asks for
         * confirmation first.
         */
        @Override
        public void reset() {
            // In flow 2 with the avoid-back-prompt flag set, the activity returns RESULT_CANCELED
            // without a dialog.
            if (onboardingFlow == 2 && avoidBackPrompt) {
                setResult(RESULT_CANCELED);
                OnboardingHostActivity.this.finish();
                return;
            }

            // The confirm label uses 4793 when a social connect was already reported, otherwise
            // 4792.
            String title = DisplayStrings.displayString(4791);
            String yes = DisplayStrings.displayString(connectNotified ? 4793 : 4792);
            String no = DisplayStrings.displayString(4794);
            String warning = DisplayStrings.displayString(4795);
            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_QUIT_ONBOARDING_POPUP_SHOWN).send();
            MsgBox.openConfirmDialogJavaCallback(title, yes, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Button 0 leaves with RESULT_CANCELED; any other button only logs the cancel
                    // and keeps the user in onboarding.
                    if (which == 0) {
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_QUIT_ONBOARDING_POPUP_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.LEAVE).send();
                        setResult(RESULT_CANCELED);
                        OnboardingHostActivity.this.finish();
                    } else {
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_QUIT_ONBOARDING_POPUP_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL).send();
                    }
                }
            }, warning, no, -1);
        }

        /**
         * The picked index comes back through onActivityResult under COUNTRY_PHONE_PICK_REQUEST.
         */
        @Override
        public void pickCountryCode() {
            // start choose prefix activity
            Intent intent = new Intent(OnboardingHostActivity.this, ChooseCountryPhoneActivity.class);
            startActivityForResult(intent, COUNTRY_PHONE_PICK_REQUEST);
        }

        /**
         * Index 0 is home and 1 is work, each preferring the full address of a chosen item over
         * the favorite's label; any other index gives null.
         */
        @Override
        public String getAddressAt(int index) {
            return (index == 0) ? ((homeAddress != null) ? homeAddress.getAddress() : homeAddressText)
                    : (index == 1) ? ((workAddress != null) ? workAddress.getAddress() : workAddressText) : null;
        }

        @Override
        public boolean canSkipPhoneVerification() {
            // In flow 2 the phone step is skipped unless a phone check was requested. Otherwise it
            // depends on whether a phone number is already stored.
            if (onboardingFlow == 2) {
                return !completeProfileCheckPhone;
            } else {
                return !TextUtils.isEmpty(CarpoolUtils.getPhoneIfLoggedIn());
            }
        }

        /**
         * Only value is checked: it is valid when formatting it with the current countryCode gives
         * a non-empty string.
         */
        @Override
        public boolean isValidPhoneNumber(String carpool, String value) {
            return !TextUtils.isEmpty(PhoneInputView.formatPhoneNumber(value, countryCode));
        }

        /**
         * Sets countryCode to the default region as a side effect, so numbers can be formatted
         * even if the picker is never opened, and returns the default calling-code number for the
         * view to show.
         */
        @Override
        public int getSelectedIndex() {
            int countryIndex = PhoneInputView.getDefaultCountryCodeIndex();

            countryCode = PhoneInputView.getRegionCodeAt(countryIndex);
            return PhoneInputView.getDefaultCountryCodeNumber();
        }

        @Override
        public void requestSmsCode(String name, String code) {
            // The SHA-256 of the formatted number is kept in smsHash, because the resend options
            // in showSmsTroubleOptions send only the hash and a null number.
            String phone = PhoneInputView.formatPhoneNumber(code, countryCode);
            smsHash = NativeManager.getInstance().SHA256(phone);
            NativeManager.getInstance().AuthPhoneNumber(phone, smsHash, 0, countryCode);
        }

        @Override
        public void verifyCode(String code) {
            // authentication code
            NativeManager.getInstance().AuthPin(code);
        }

        @Override
        public void showSmsTroubleOptions() {
            String[] items = {DisplayStrings.displayString(52), DisplayStrings.displayString(1130),
                    DisplayStrings.displayString(4764), DisplayStrings.displayString(344)};
            String title = NativeManager.getInstance().getLanguageString(1412);
            SettingsDialogs.showSelection(OnboardingHostActivity.this, title, items, -1, new SettingsSelectionListener() {
                @Override
                public void onOptionSelected(int which) {
                    // Option 0 resends with type 0. Option 1 shows a toast and resends with type
                    // 1. Option 2 goes back without resending, and option 3 does nothing. smsHash
                    // must already be set by requestSmsCode.
                    int type = 0;
                    if (which == 1) {
                        Toast.makeText(OnboardingHostActivity.this, DisplayStrings.displayString(4769), Toast.LENGTH_SHORT).show();
                        type = 1;
                    } else if (which > 1) {
                        if (which == 2) {
                            onboardingView.handleBack();
                        }
                        return;
                    }
                    // Resends with the stored hash and a null number and country, so this works
                    // only after requestSmsCode has run.
                    NativeManager.getInstance().AuthPhoneNumber(null, smsHash, type, null);
                }
            });
        }

        @Override
        public void showAll() {

        }

        @Override
        public String getItemAt(int index) {
            return null;
        }

        @Override
        public String getTextAt(int index) {
            return null;
        }

        @Override
        public boolean isSelectedAt(int index) {
            return false;
        }

        /**
         * The index is not passed on; the email is sent as given, and a rejection comes back as a
         * UH_CARPOOL_ERROR message.
         */
        @Override
        public void setWorkEmail(String text, int index) {
            CarpoolNativeManager.getInstance().setWorkEmail(text);
        }

        @Override
        public void resendWorkEmail() {
            CarpoolNativeManager.getInstance().resendWorkEmail();
        }

        @Override
        public void cancelWorkEmailVerification() {
            CarpoolNativeManager.getInstance().cancelWorkEmailVerification();
        }

        /**
         * Mirrors isSelectedAt for each index.
         */
        @Override
        public boolean isEnabledAt(int index) {
            return isSelectedAt(index);
        }

        /**
         * The view's photo and progress actions are routed to other presenter methods:
         * pickNewPhoto to startLoading, checkPhoto to stopLoading, showProgress to addItem and
         * hideProgress to onCancel.
         */
        @Override
        public void pickNewPhoto() {
            startLoading();
        }

        @Override
        public void checkPhoto() {
            stopLoading();
        }

        @Override
        public void showProgress(String text) {
            addItem(text);
        }

        @Override
        public void hideProgress() {
            onCancel();
        }

        /**
         * Fills the name and image from the carpool profile when there is one, otherwise from the
         * account data fetched asynchronously; in both cases connectNotified makes sure the
         * success is reported only once.
         */
        private void finalizeFacebookConnect() {
            CarpoolUserData profile = CarpoolUtils.getCarpoolProfile();
            if (profile != null) {
                // have user object
                Logger.debug("OnboardingHostActivity: finalizeFacebookConnect: Received Carpool profile");
                profileName = profile.getName();
                profileImageUrl = profile.getImage();

                if (!connectNotified) {
                    connectNotified = true;
                    notifyStatus(true, pendingConnectType);
                }
            } else {
                // In this fallback the real name is preferred and the user name is used when it is
                // empty.
                Logger.debug("OnboardingHostActivity: finalizeFacebookConnect: Did not Receive Carpool profile, using My Waze profile");
                // use my waze profile image
                MyWazeNativeManager.getInstance().getMyWazeData(new MyWazeNativeManager.MyWazeDataCallback() {
                    @Override
                    public void onMyWazeDataReceived(MyWazeAccount account) {
                        if (account != null) {
                            if (TextUtils.isEmpty(account.realName)) {
                                profileName = account.userName;
                            } else {
                                profileName = account.realName;
                            }
                            profileImageUrl = account.imageUrl;
                        }

                        if (!connectNotified) {
                            connectNotified = true;
                            notifyStatus(true, pendingConnectType);
                        }
                    }
                });
            }
        }

        /**
         * Index 0 starts a Facebook connect, whose result comes back through
         * onFacebookConnectResult; index 1 opens the Google sign-in screen for a result. Any other
         * index only sends the analytics event, which labels it as Google.
         */
        @Override
        public void connectSocialAccount(int index) {
            pendingConnectType = index;
            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CONNECT_STARTED).putElement(UiAnalytics.EventParam.TYPE, (index == 0 ? UiAnalytics.UiElement.FACEBOOK : UiAnalytics.UiElement.GOOGLE)).send();
            if (index == 0) {
                FacebookLoginManager.connect("CARPOOL_ONBOARDING");
            } else if (index == 1) {
                // select account, this may have a dialog, so need to listen to activity for result
                Intent intent = new Intent(OnboardingHostActivity.this, GoogleSignInActivity.class);
                intent.putExtra("GOOGLE_CONNECT_ACTION", 1);
                OnboardingHostActivity.this.startActivityForResult(intent, GOOGLE_CONNECT_RESOLVE);
            }
        }

        /**
         * When connected, the account data is fetched first so the view shows the current name and
         * image before it is told; when not connected, the view is told at once.
         */
        private void connectWithProfile(final boolean connect, final int index) {
            if (connect) {
                // get profile of my waze
                MyWazeNativeManager.getInstance().getMyWazeData(new MyWazeNativeManager.MyWazeDataCallback() {
                    @Override
                    public void onMyWazeDataReceived(MyWazeAccount account) {
                        if (account != null) {
                            if (TextUtils.isEmpty(account.realName)) {
                                profileName = account.userName;
                            } else {
                                profileName = account.realName;
                            }
                            profileImageUrl = account.imageUrl;
                        }
                        notifyChanged(connect, index);
                    }
                });
            } else {
                notifyChanged(false, index);
            }
        }

        /**
         * Index 0 first checks a local feature flag and asks the server for the Facebook settings
         * only when that flag is off; index 1 always reports not connected, and other indices
         * report nothing.
         */
        @Override
        public void checkSocialConnection(final int index) {
            // connect with facebook or google on carpool backend
            if (index == 0) {
                MyWazeNativeManager.getInstance();
                final boolean connect = MyWazeNativeManager.getInstance().getFacebookFeatureEnabled(OVERRIDE_FACEBOOK_CONNECT);
                if (connect) {
                    connectWithProfile(connect, index);
                } else {
                    // request from server
                    MyWazeNativeManager.getInstance();
                    // The answer's connected flag decides whether the profile is loaded before the
                    // view is notified.
                    MyWazeNativeManager.getFacebookSettings(new MyWazeNativeManager.FacebookSettingsCallback() {
                        @Override
                        public void onFacebookSettings(MyWazeNativeManager.FacebookSettings settings) {
                            connectWithProfile(settings.connected, index);
                        }
                    });
                }
            } else if (index == 1) {
                notifyChanged(false, index);
            }
        }

        @Override
        public String getNameAt(int index) {
            return profileName;
        }

        /**
         * With no image URL the view gets a null image straight away; otherwise the image is
         * loaded and passed to the view.
         */
        @Override
        public void loadProfileImage(final int index) {
            if (!TextUtils.isEmpty(profileImageUrl)) {
                // A callback that runs before loadImage returns sees true here, so it passes only
                // a non-null bitmap and no failure; a callback that runs later passes any result.
                imageLoading = true;
                ImageLoader.getInstance().loadImage(profileImageUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap, Object context, long param) {
                        if (!imageLoading || bitmap != null) {
                            notifyImage(bitmap, index);
                        }
                    }

                    @Override
                    public void onImageFailed(Object context, long param) {
                        if (!imageLoading) {
                            notifyImage(null, index);
                        }
                    }
                });
                imageLoading = false;
            } else {
                notifyImage(null, index);
            }
        }

        @Override
        public boolean canGoBack() {
            return ConfigManager.getInstance().getConfigValueBool(137);
        }

        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public boolean shouldCheckPhoto() {
            return completeProfileCheckPhoto;
        }

        @Override
        public boolean shouldCheckEmail() {
            return completeProfileCheckEmail;
        }

        @Override
        public boolean isShortFlow() {
            return ConfigManager.getInstance().getConfigValueBool(134);
        }

        /**
         * Deletes the previous cropped file before replacing the image taker, so a repeated pick
         * leaves no old file behind.
         */
        @Override
        public void startLoading() {
            if (imageTaker != null && !TextUtils.isEmpty(imageTaker.getCroppedPath())) {
                File old = new File(imageTaker.getCroppedPath());
                old.delete();
            }
            imageTaker = new ImageTaker(OnboardingHostActivity.this, "ProfileImage");
            int size = ConfigValues.getIntValue(42);
            // Crop is square: width and height both take one config value, with a 1:1 aspect.
            imageTaker.setCropParams(size, size, 1, 1);
            imageTaker.setOnboarding(true);
            imageTaker.showPickerDialog();
        }

        /**
         * The handler is registered before the request so the tagging reply reaches
         * myHandleMessage; onDestroy removes it.
         */
        @Override
        public void stopLoading() {
            MyWazeNativeManager.getInstance().setUpdateHandler(MyWazeNativeManager.UH_FACIAL_TAGGING_RECEIVED, mHandler);
            MyWazeNativeManager.getInstance().requestFacialTaggingStatus();
        }

        @Override
        public void addItem(String msg) {
            NativeManager.getInstance().OpenProgressPopup(msg);
        }

        /**
         * Type 0 shows a check icon and type 1 a close icon; any other type opens the popup with
         * an empty icon name.
         */
        @Override
        public void setItemText(int type, String msg, int tag) {
            String path = "";
            if (type == 0) {
                path = "sign_up_big_v";
            } else if (type == 1) {
                path = "popup_x_icon";
            }
            NativeManager.getInstance().OpenProgressIconPopup(msg, path, tag);
        }

        @Override
        public void onCancel() {
            NativeManager.getInstance().CloseProgressPopup();
        }

        @Override
        public void openTerms() {
            Intent i = new Intent(OnboardingHostActivity.this, CarpoolTermsActivity.class);
            startActivity(i);
        }

        /**
         * Returns {x, y} of the last known location, which the comments below mark as longitude
         * and latitude; with no fix both stay 0.
         */
        @Override
        public int[] getAllValues() {
            int[] values = new int[2];
            Location lastLocation = LocationProvider.getInstance().getLastLocation();
            if (lastLocation != null) {
                IntPosition position = LocationProvider.toIntPosition(lastLocation);
                values[0] = position.x; // center lon (X)
                values[1] = position.y; // center lat (Y)
            }
            return values;
        }

        /**
         * Decides whether the payment screen is shown: true when there is no profile or its
         * service state is 1, false otherwise.
         */
        @Override
        public boolean isChecked() {
            final boolean shouldShowPayment;
            final CarpoolUserData user = CarpoolUtils.getCarpoolProfile();

            if (user == null) {
                Logger.debug("OnboardingHostActivity: shouldShowPaymentScreen: no profile, returning true");
                shouldShowPayment = true;
            } else {
                final int serviceState = user.getServiceState();

                if (serviceState == 1) {
                    Logger.debug("OnboardingHostActivity: shouldShowPaymentScreen: profile service state (" + serviceState + ") is carpool open, returning true");
                    shouldShowPayment = true;
                } else {
                    Logger.debug("OnboardingHostActivity: shouldShowPaymentScreen: profile service state (" + serviceState + ") not carpool open, returning false");
                    shouldShowPayment = false;
                }
            }
            return shouldShowPayment;
        }

        /**
         * Flows 0 and 1 mark the user as a driver, request timeslots and clear the guest flag on
         * the native thread; flow 2 only finishes with RESULT_COMPLETED. Every flow checks whether
         * sharing should open.
         */
        @Override
        public void completeOnboarding(final View view) {
            if (onboardingFlow == 1 || onboardingFlow == 0) {
                CarpoolNativeManager.getInstance().updateIsDriver();
                CarpoolNativeManager.getInstance().requestAllTimeslots();
                NativeManager.Post(new Runnable() {
                    @Override
                    public void run() {
                        MyWazeNativeManager.getInstance().setGuestUserNTV(false);
                    }
                });
            }

            CarpoolNativeManager.getInstance().openShareIfNeeded();

            if (onboardingFlow == 2) {
                setResult(RESULT_COMPLETED);
                OnboardingHostActivity.this.finish();
            } else {
                // The completion dialog is reached by going through the native thread and then
                // back to the UI thread, where it needs the view.
                NativeManager.Post(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProfileCompleteDialog(view);
                            }
                        });
                    }
                });
            }
        }

        /**
         * Chooses the dialog text by flow and service state, returns the result code, finishes,
         * and then opens the dialog on the parent view, followed by the group referral check.
         */
        private void showProfileCompleteDialog(View parent) {
            String title;
            String msg;
            String ok;

            // Flow 1 always gets the driver texts; other flows get the activation texts when the
            // service state is not 1 and the rider texts when it is.
            final boolean isDriver = (onboardingFlow == 1);
            int status = CarpoolNativeManager.getInstance().getCarpoolProfileNTV().getServiceState();
            final boolean needsActivation = (status != 1);

            // dialog for driver
            if (isDriver) {
                title = DisplayStrings.displayString(4803);
                msg = DisplayStrings.displayString(4804);
                ok = DisplayStrings.displayString(4805);
            } else {
                if (needsActivation) {
                    msg = DisplayStrings.displayString(4808);
                    if (profileName == null || profileName.isEmpty()) {
                        title = DisplayStrings.displayString(4807);
                    } else {
                        title = DisplayStrings.displayStringF(4806, profileName);
                    }
                    ok = DisplayStrings.displayString(4809);
                } else {
                    // dialog for rider
                    title = DisplayStrings.displayString(4798);
                    msg = DisplayStrings.displayString(4800);
                    if (profileName == null || profileName.isEmpty()) {
                        title = DisplayStrings.displayString(4799);
                    } else {
                        // The rider title string is used as a format pattern with the profile name
                        // filled in, using US locale rules.
                        title = String.format(Locale.US, title, profileName);
                    }
                    ok = DisplayStrings.displayString(4802);
                }
            }

            // The dialog image is 96 dp square and centred in its frame.
            int size = DisplayUtils.dpToPx(96);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_PROFILE_COMPLETE_SHOWN).send();

            final boolean goToMap = onboardingFlow == 0;
            // The profile is reloaded before leaving, so the main screen sees the updated carpool
            // state.
            CarpoolUtils.reloadCarpoolProfile();

            // The activity finishes before the dialog opens, so the dialog is anchored to the
            // parent view rather than to this screen. goToMap is true only in flow 0. The
            // match-first flow's caller (OfferActivity) waits for RESULT_COMPLETED.
            setResult(onboardingFlow == 1 ? RESULT_COMPLETED : SEARCH_CUSTOM_RESULT);
            OnboardingHostActivity.this.finish();
            // The main activity's layout manager is told onboarding is done right after finishing,
            // before the dialog opens.
            AppService.getMainActivity().getLayoutManager().onCarpoolOnboardingDone();

            MsgBox.openConfirmDialogJavaCallback(title, msg, true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_PROFILE_COMPLETE_CLICKED).send();
                }
            }, ok, null, 0, null, null, false, false, goToMap, parent, layoutParams, true);
            // check if user should join some group
            checkGroupReferral();
        }
    }
}
