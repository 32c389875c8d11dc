/*
 * Builds and drives the ETA panel. It has a row of routes, send-ETA and overview buttons, an
 * optional quick-share contact bubble, and a bottom row with stop and go buttons. The host
 * registers a listener, supplies the route result through setNavResult, and reports visibility and
 * drive start and end through onShown, onHidden, beginDrive and endDrive. Clicks log analytics,
 * post work to the native layer and toggle the host's expansion. The flags inProgress, isPaused,
 * stopPending, isSharing and shareShown, plus the auto-go countdown fields, are read back by
 * updateButtons, applyTheme and the layout animators. A static reference to the last panel lets a
 * new panel take over the previous one's state and cancel its timers.
 */
package com.jallador.scrollable_eta;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.sharedui.views.TinyTooltip;
import com.jallador.main.navigate.LocationData;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.NavResultData;
import com.jallador.phone.SignUpTracker;
import com.jallador.share.InitialsHelper;
import com.jallador.share.ShareSheet;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.sharedui.views.CircleBitmapDrawable;
import com.jallador.sharedui.views.OvalButton;
import com.jallador.sdk.AudioSdkManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.user.FriendUserData;
import com.jallador.user.UserInfo;
import com.jallador.utils.DisplayUtils;
import com.jallador.utils.ImageLoader;
import com.jallador.utils.ImageUtils;
import com.jallador.view.anim.AnimationInterpolators;

public class EtaControlPanelView extends FrameLayout {
    private ViewGroup mainContainer;
    private ViewGroup routesButton;
    private ViewGroup sendEtaButton;
    private ViewGroup overviewButton;

    private TextView routesLabel;
    private TextView sendEtaLabel;
    private TextView overviewLabel;

    private ViewGroup shareContainer;
    private ImageView shareProfileImage;
    private ImageView shareFrame;
    private ImageView shareIndicator;
    private View shareSeparator;
    private ImageView routesIcon;
    private ImageView sendEtaIcon;
    private ImageView overviewIcon;
    private ImageView hovIcon;
    /**
     * Holds shareSeparator first, then four more separators; any entry may be null, and applyTheme
     * skips nulls.
     */
    private View[] separators;
    private OvalButton stopButton;
    private OvalButton goButton;
    private TextView stopLabel;
    private TextView goLabel;
    /**
     * Must be set through setScrollableActionListener before any button is tapped or the countdown
     * fires, because every handler calls it without a null check.
     */
    private BottomNotificationHandler actionListener;
    /**
     * Set by onHidden when no drive is running and cleared only by beginDrive; while true, the
     * auto-go countdown cannot start and the go label shows its paused variant.
     */
    private boolean isPaused;
    /**
     * True between beginDrive and endDrive; it disables go, dims the three action buttons and
     * turns their clicks into no-ops.
     */
    private boolean inProgress;
    private NavResultData navResult;
    private UserInfo shareUser;
    private boolean isSharing;
    private TinyTooltip shareTooltip;
    private TinyTooltip tooltip;
    /**
     * Built in the constructor from the previous panel's share state; onShown posts it once and
     * then clears it.
     */
    private Runnable pendingRestore;
    /**
     * True after a first stop tap in portrait; a second stop tap then stops navigation outright.
     */
    private boolean stopPending;
    /**
     * True while the contact bubble is displayed; showShareUser ignores further users until
     * resetShare clears it.
     */
    private boolean shareShown;
    /**
     * Delay in milliseconds, since it is handed to postDelayed; it comes from navResult.iTimeOut
     * and is zeroed once the countdown is scheduled or cancelled.
     */
    private int goTimeout;
    /**
     * One-shot guard: once a countdown has started it is not started again, even after
     * cancelGoTimeout, until beginDrive clears it.
     */
    private boolean goTimerStarted;
    /**
     * True only while goTimeoutRunnable is scheduled; cancelGoTimeout uses it to know whether
     * there is anything to cancel.
     */
    private boolean goTimeoutActive;
    private ValueAnimator shareAnimator;
    /**
     * Posted 3000 ms after sharing is turned on; it dismisses the name tooltip only if it still
     * exists, so it is harmless after setSharing(false) has already removed the tooltip.
     */
    private Runnable hideShareTooltip = new Runnable() {
        @Override
        public void run() {
            if (shareTooltip != null) {
                shareTooltip.dismissAnimated(true);
                shareTooltip = null;
            }
        }
    };

    /**
     * Fires when the auto-go countdown elapses: it clears the active flag first so the
     * cancelGoTimeout inside onGoClicked is a no-op, logs GO_TIMEOUT, and then acts exactly like a
     * tap on go.
     */
    private Runnable goTimeoutRunnable = new Runnable() {
        public void run() {
            goTimeoutActive = false;
            goButton.stopTimer();
            AnalyticsEvent.create("ETA_CLICK").put("ACTION", "GO_TIMEOUT").send();
            onGoClicked();
        }
    };

    /**
     * Most recently constructed panel; the next constructor copies its state, cancels its
     * countdown and animator, and replaces it.
     */
    private static EtaControlPanelView lastInstance = null;

    public EtaControlPanelView(Context context) {
        this(context, null, 0);
    }

    public EtaControlPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EtaControlPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates with a null parent, so the root's own layout attributes are not applied and addView
     * gives it this FrameLayout's default params. Every findViewById cast must match the layout's
     * view types or construction fails with a ClassCastException.
     */
    private void initViews() {
        View mainView = LayoutInflater.from(getContext()).inflate(R.layout.eta_control_panel_layout, null);
        mainContainer = (ViewGroup) mainView.findViewById(R.id.mainContainer);

        // Initialize buttons
        routesButton = (ViewGroup) mainView.findViewById(R.id.btnRoutes);
        sendEtaButton = (ViewGroup) mainView.findViewById(R.id.btnSendEta);
        overviewButton = (ViewGroup) mainView.findViewById(R.id.btnOverview);

        // Initialize labels
        routesLabel = (TextView) mainView.findViewById(R.id.lblRoutes);
        sendEtaLabel = (TextView) mainView.findViewById(R.id.lblSendEta);
        overviewLabel = (TextView) mainView.findViewById(R.id.lblOverview);

        routesIcon = (ImageView) mainView.findViewById(R.id.imgRoutes);
        sendEtaIcon = (ImageView) mainView.findViewById(R.id.imgSendEta);
        overviewIcon = (ImageView) mainView.findViewById(R.id.imgOverview);
        hovIcon = (ImageView) mainView.findViewById(R.id.imgHovOnRoute);

        // Share container
        shareContainer = (ViewGroup) mainView.findViewById(R.id.shareContainer);
        shareProfileImage = (ImageView) mainView.findViewById(R.id.imgShareProfile);
        shareFrame = (ImageView) mainView.findViewById(R.id.imgShareFrame);
        shareIndicator = (ImageView) mainView.findViewById(R.id.imgShareIndicator);
        shareSeparator = mainView.findViewById(R.id.shareSeparator);

        // Bottom row
        stopButton = (OvalButton) mainView.findViewById(R.id.btnStopNav);
        goButton = (OvalButton) mainView.findViewById(R.id.btnGo);
        stopLabel = (TextView) mainView.findViewById(R.id.lblStopNav);
        goLabel = (TextView) mainView.findViewById(R.id.lblGo);

        // Cache separators
        separators = new View[] {
            shareSeparator,
            mainView.findViewById(R.id.sep1),
            mainView.findViewById(R.id.sep2),
            mainView.findViewById(R.id.sep3),
            mainView.findViewById(R.id.sep4)
        };

        // Set click listeners
        goButton.setOnClickListener(new View.OnClickListener() {
            // Tapping go goes through the same path as the countdown expiring.
            @Override
            public void onClick(View v) {
                onGoClicked();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopClicked();
            }
        });

        // Share container click handling
        shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bubble toggles between sharing and not sharing; it is only visible after
                // showShareUser has set shareUser, which setSharing(true) needs for the tooltip
                // text.
                setSharing(!isSharing);
            }
        });

        // Returning true consumes every touch event, so the click listener above fires only
        // through performClick here. That happens on ACTION_UP only, after a 100 ms press-scale
        // to 0.9 and back to 1; ACTION_CANCEL only restores the scale.
        shareContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    shareContainer.setScaleX(1);
                    shareContainer.setScaleY(1);
                    ViewAnimations.defaultAnimate(shareContainer).setDuration(100).scaleX(0.9f).scaleY(0.9f);
                }
                else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    shareContainer.setScaleX(0.9f);
                    shareContainer.setScaleY(0.9f);
                    ViewAnimations.defaultAnimate(shareContainer).setDuration(100).scaleX(1).scaleY(1);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        shareContainer.performClick();
                    }
                }
                return true;
            }
        });

        // Setup action buttons
        routesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a route result because the request depends on its trip flag; while a drive
                // is in progress the tap does nothing.
                if (!inProgress && navResult != null) {
                    AnalyticsEvent.create("ETA_CLICK")
                            .put("ACTION", "ROUTES")
                            .put("HOV_AVAILABLE", navResult.altHasHov ? "TRUE" : "FALSE")
                            .send();
                    DriveToNativeManager.getInstance().requestRoute(navResult.is_trip_rsp);
                    // NativeManager.Post moves the coupon call to the native side instead of
                    // running it on this click.
                    NativeManager.Post(new Runnable() {
                        @Override
                        public void run() {
                            AppService.getNativeManager().navigateMainGetCouponNTV();
                        }
                    });
                    actionListener.toggleExpansion();
                }
            }
        });

        // Not gated on navResult, unlike routes: overview works even before any route result
        // arrives.
        overviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!inProgress) {
                    AnalyticsEvent.create("ETA_CLICK")
                            .put("ACTION", "OVERVIEW")
                            .send();
                    DriveToNativeManager.getInstance().showOverview();
                    // View.post defers the map-control refresh until after the current UI message,
                    // so it runs after showOverview has been called; the null checks cover the
                    // main activity or its layout manager being unavailable.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (AppService.getMainActivity() != null && AppService.getMainActivity().getLayoutManager() != null) {
                                AppService.getMainActivity().getLayoutManager().showCenterOnMe();
                                NativeManager.getInstance().CenterOnMeShown();
                                AppService.getMainActivity().getLayoutManager().refreshMapControls();
                            }
                        }
                    });
                    actionListener.toggleExpansion();
                }
            }
        });

        // setNavResult replaces this listener with a tooltip-only one for carpool drives.
        sendEtaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!inProgress) {
                    AnalyticsHelper.logEventWithText("ETA_CLICK", "ACTION", "SHARE");
                    // A one-element array lets both anonymous callbacks share a reference. The
                    // runnable hands whatever ShareSheet.show stored in sheetHolder[0] to
                    // setActiveShare, and the result callback clears it again with null.
                    final ShareSheet[] sheetHolder = new ShareSheet[1];
                    ShareSheet.show(AppService.getMainActivity(), sheetHolder,
                            new ShareSheet.ResultCallback() {
                                @Override
                                public void onShareResult(boolean hasBeenShared) {
                                    if (hasBeenShared) {
                                        InitialsHelper.showShareConfirmation(AppService.getMainActivity(), 16);
                                    }

                                    AppService.getMainActivity().getLayoutManager().setActiveShare(null);
                                }
                            },
                            new Runnable() {
                                @Override
                                public void run() {
                                    AppService.getMainActivity().getLayoutManager().setActiveShare(sheetHolder[0]);
                                }
                            });
                }
            }
        });

        addView(mainView);

        // Initial theme setup
        applyTheme();
        // Carry over the state of the previously created panel
        if (lastInstance != null) {
            // Read before cancelGoTimeout, which clears goTimeoutActive on the old panel.
            boolean wasCounting = lastInstance.goTimeoutActive;
            lastInstance.cancelGoTimeout();
            isPaused = lastInstance.isPaused;
            inProgress = lastInstance.inProgress;
            // A countdown interrupted here may run again on the new panel. For example, with the
            // old panel counting and iTimeOut 5000, goTimerStarted becomes false here. The copied
            // goTimeout is 0 because cancelGoTimeout zeroed it. setNavResult below reloads 5000
            // and schedules a fresh full countdown. If the old countdown had already fired or been
            // cancelled, the guard stays true and nothing restarts.
            goTimerStarted = lastInstance.goTimerStarted && !wasCounting;
            goTimeout = lastInstance.goTimeout;
            updateButtons();
            // Runs after isPaused and inProgress are copied, so maybeStartGoTimeout inside it sees
            // the carried-over state. If the result lists a friend, the bubble is shown here, and
            // the later showShareUser call in pendingRestore returns early because shareShown is
            // already set.
            setNavResult(lastInstance.navResult);
            if (lastInstance.shareAnimator != null) {
                lastInstance.shareAnimator.cancel();
            }
            if (lastInstance.shareUser != null) {
                final UserInfo user = lastInstance.shareUser;
                final boolean wasSharing = lastInstance.isSharing;
                // Deferred to onShown. The user is restored without animation, and when sharing
                // was on, the tooltip that setSharing(true) just created is dismissed at once so
                // the name is not shown again.
                pendingRestore = new Runnable() {
                    @Override
                    public void run() {
                        showShareUser(user, false);
                        setSharing(wasSharing);
                        if (isSharing) {
                            shareTooltip.dismissAnimated(false);
                            shareTooltip = null;
                        }
                    }
                };
            }
            // Removes the old panel's tooltip without animation so it does not stay anchored to a
            // view that is being replaced.
            if (lastInstance.shareTooltip != null) {
                lastInstance.shareTooltip.dismissAnimated(false);
                lastInstance.shareTooltip = null;
            }
        }

        lastInstance = this;
    }

    /**
     * Reloads the fixed labels from the display-string table; the go label is not set here but in
     * updateButtons, because its text depends on state.
     */
    public void updateLabels() {
        routesLabel.setText(DisplayStrings.displayString(578));
        overviewLabel.setText(DisplayStrings.displayString(4431));
        sendEtaLabel.setText(DisplayStrings.displayString(1611));
        stopLabel.setText(DisplayStrings.displayString(613));
    }

    /**
     * Acts only when a contact is chosen and sharing is on. It sends that single contact as
     * one-element parallel arrays, either as a member to add by ID and phone or as someone to
     * invite.
     */
    private void  shareWithContacts() {
        if (shareUser != null && isSharing) {
            final boolean[] addToMeeting;
            final int[] ids;
            final String[] phones;
            final boolean[] inviteToMeeting;
            final String[] invitePhones;
            final int[] inviteIDs;
            final boolean addsToMeeting;
            int id;
            String phone;

            // The add path is used when the contact's on-service flag is set and its ID is
            // non-negative. In every other case the contact goes into the invite arrays, and the
            // add arrays get a null phone and ID 0.
            if (shareUser.getIsOnWaze() && shareUser.getID() >= 0) {
                id = shareUser.getID();
                phone = shareUser.getPhone();
                addsToMeeting = true;
                addToMeeting = new boolean[]{true};
                inviteToMeeting = new boolean[]{false};
                phones = new String[]{phone};
                invitePhones = new String[]{null};
                ids = new int[]{id};
                inviteIDs = new int[]{0};
            } else {
                String invPhone;
                int appId;
                // A friend with a negative ID is resolved through its contact ID; if no user is
                // found, the invite goes out with a null phone and app ID 0.
                if (shareUser instanceof FriendUserData && shareUser.getID() < 0) {
                    FriendUserData user = (FriendUserData) shareUser;
                    UserInfo contactUser = SignUpTracker.getInstance().findUserByContact(user.mContactID);
                    if (null != contactUser) {
                        invPhone = contactUser.getPhone();
                        appId = contactUser.getID();
                    } else {
                        invPhone = null;
                        appId = 0;
                    }
                    addsToMeeting = false;
                } else {
                    invPhone = shareUser.getPhone();
                    appId = shareUser.getID();
                    addsToMeeting = false;
                }

                phone = null;
                id = 0;
                addToMeeting = new boolean[]{false};
                phones = new String[]{phone};
                invitePhones = new String[]{invPhone};
                ids = new int[]{id};
                inviteIDs = new int[]{appId};
                inviteToMeeting = new boolean[]{true};
            }

            AnalyticsHelper.logEventWithText("SHARE_SENT", null, null);
            String URL = MyWazeNativeManager.getInstance().GetLastShareURL();

            // With follow active and a non-empty last share URL, the contact joins the existing
            // meeting. Otherwise a new meeting is created from a freshly requested location, which
            // happens asynchronously in the listener.
            if (com.jallador.NativeManager.getInstance().isFollowActiveNTV() && URL != null && !URL.equals("")) {
                if (addsToMeeting) {
                    // addsToMeeting and addToMeeting[0] always hold the same value, and
                    // inviteToMeeting[0] is always the opposite.
                    com.jallador.NativeManager.getInstance().AddToMeeting(ids, 1, phones, false);
                }

                // Count 1 matches the single element in each invite array.
                if (inviteToMeeting[0]) {
                    com.jallador.NativeManager.getInstance().InviteToMeeting(invitePhones, inviteIDs, 1, 4);
                }
            } else {
                DriveToNativeManager.getInstance().getLocationData(1, 0, 0, new DriveToNativeManager.LocationDataListener() {
                    @Override
                    public void onLocation(LocationData locationData) {
                        com.jallador.NativeManager.getInstance().CreateMeetingBulk(locationData.locationName,
                                "ShareDrive", locationData.locationX, locationData.locationY, ids, invitePhones, inviteIDs, addToMeeting[0] ? 1 : 0,
                                inviteToMeeting[0] ? 1 : 0, true, invitePhones, locationData.mStreet, locationData.mCity, null, true, locationData.mVenueId);
                    }
                }, null);
            }
        }
    }
    /**
     * Stops at once in landscape, on a second tap while the pre-stop is pending, during a drive,
     * or when the boolean config flag is off. Only a first portrait tap with the flag on goes to
     * the pre-stop state.
     */
    private void onStopClicked() {
        // Find horizontal/portrait mode. For horizontal mode, we go to immediate stop.
        boolean isPreStopEnabled = ConfigManager.getInstance()
                .getConfigValueBool(689);
        if (!isPortrait() || stopPending || inProgress || !isPreStopEnabled) {
            stopNavigation();
        }
        else {
            if (isPortrait() && !stopPending) {
                beginPreStop();
            }
        }
    }

    /**
     * Enters the pending-stop state. It widens the stop button from 104 dp to 208 dp over 300 ms
     * and swaps its label, fading out for 150 ms and back in for 150 ms, so the next stop tap
     * confirms.
     */
    private void beginPreStop() {
        if (!stopPending) {
            AnalyticsEvent.create("ETA_CLICK")
                .put("ACTION", "PRE_STOP")
                .send();

            stopPending = true;

            // The auto-go countdown is cancelled so it cannot start navigation while the user is
            // being asked to confirm a stop.
            cancelGoTimeout();

            // All of the UI changes are animated. First is the width of the stop button.

            ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int minWidth = DisplayUtils.dpToPx(104);
                    int maxWidth = minWidth * 2;

                    // For example, at density 3 the minimum is 312 px, so a fraction of 0.5 gives
                    // 312 + 0.5 × 312 = 468 px.
                    int newWidth = (int) (minWidth + animation.getAnimatedFraction() * (maxWidth - minWidth));

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stopButton.getLayoutParams();
                    params.width = newWidth;
                    stopButton.setLayoutParams(params);
                }
            });

            anim.setDuration(300);
            anim.start();

            // Second, change the text under the stop button to one that corresponds to a prestop.
            ViewAnimations.defaultAnimate(stopLabel)
                .setDuration(150)
                .alpha(0)
                .setListener(ViewAnimations.runOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        stopLabel.setText(DisplayStrings.displayString(614));
                        ViewAnimations.defaultAnimate(stopLabel)
                                .setDuration(150)
                                .alpha(1)
                                .setListener(null);
                    }
                }));
        }
    }

    /**
     * Leaves the pending-stop state. onShown uses the instant form and onGoClicked the animated
     * one; both do nothing when no pre-stop is pending.
     */
    private void cancelPreStop(boolean animated) {
        if (stopPending) {
            stopPending = false;

            // Restore the width of the stop button and its label.
            if (!animated) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stopButton.getLayoutParams();
                params.width = DisplayUtils.dpToPx(104);
                stopButton.setLayoutParams(params);
                stopLabel.setText(DisplayStrings.displayString(613));
            }
            else {
                ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int minWidth = DisplayUtils.dpToPx(104);
                        int maxWidth = minWidth * 2;
                        // The animated value runs from 1 down to 0, so the width shrinks from
                        // twice the minimum back to 104 dp.
                        int newWidth = (int) (minWidth + ((float) animation.getAnimatedValue()) * (maxWidth - minWidth));

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stopButton.getLayoutParams();
                        params.width = newWidth;
                        stopButton.setLayoutParams(params);
                    }
                });

                anim.setDuration(300);
                anim.start();

                // Second, restore the regular text under the stop button.
                ViewAnimations.defaultAnimate(stopLabel)
                        .setDuration(150)
                        .alpha(0)
                        .setListener(ViewAnimations.runOnEnd(new Runnable() {
                            @Override
                            public void run() {
                                stopLabel.setText(DisplayStrings.displayString(613));
                                ViewAnimations.defaultAnimate(stopLabel)
                                        .setDuration(150)
                                        .alpha(1)
                                        .setListener(null);
                            }
                        }));
            }
        }
    }

    /**
     * Trip responses stop through the trip-server call and everything else through the regular
     * stop call. Both run on the native side via NativeManager.Post and then hop back with
     * View.post to call resumeAfterNotification on the UI thread.
     */
    private void stopNavigation() {
        AnalyticsEvent.create("ETA_CLICK")
            .put("ACTION", "STOP")
            .send();

        AnalyticsHelper.logSimpleEvent("CANCEL_ETA");
        AnalyticsHelper.setNavigationAdsContext("ADS_NAVIGATE_CANCEL_ETA");

        if ((null != navResult) && navResult.is_trip_rsp)
        {
            NativeManager.Post(new Runnable() {
                @Override
                public void run() {
                    com.jallador.AppService.getNativeManager().StopFollow();
                    com.jallador.AppService.getNativeManager().stopTripServerNavigationNTV();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            actionListener.resumeAfterNotification();
                        }
                    });
                }
            });
        } else {

            NativeManager.Post(new Runnable() {
                @Override
                public void run() {
                    com.jallador.AppService.getNativeManager().StopFollow();
                    com.jallador.AppService.getNativeManager().stopNavigationNTV();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            actionListener.resumeAfterNotification();
                        }
                    });
                }
            });
        }
        // Runs right away on the UI thread, usually before the posted native stop has executed.
        actionListener.toggleExpansion();

        // Show the planned-drive promo when the user stops navigation.
        showPlannedDrivePromo();
    }

    /**
     * Offers the planned-drive dialog only when the native layer allows it and the config value
     * read by ID is 0.
     */
    private void showPlannedDrivePromo() {
        long promoShown = ConfigManager.getInstance().getConfigValueLong(342);

        if (DriveToNativeManager.getInstance().shouldShowPlanDrivePromo() && promoShown == 0) {
            final AddressItem address = DriveToNativeManager.getInstance().getCurrentNavigatingAddressItemNTV();
            String title = com.jallador.NativeManager.getInstance().getLanguageString(3269);
            String body = com.jallador.NativeManager.getInstance().getLanguageString(3270);
            String changeText = com.jallador.NativeManager.getInstance().getLanguageString(3271);
            String noChangeText = com.jallador.NativeManager.getInstance().getLanguageString(3272);

            DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialoginterface, int i) {
                    // Button index 1 opens the planned-drive activity; any other index only logs
                    // NO_THANKS.
                    if (i == 1) {
                        AnalyticsHelper.logEventWithText("ASK_PLANNED_DRIVE_CLICK", "ACTION", "TRY_NOW");
                        // The pending address is handed over only if the activity is not already
                        // active; the intent is started either way.
                        if (!com.jallador.planned_drive.PlannedDriveActivity.isActive()) {
                            com.jallador.planned_drive.PlannedDriveActivity.setPendingAddress(address);
                        }
                        Intent myIntent = new Intent(AppService.getMainActivity(), com.jallador.planned_drive.PlannedDriveActivity.class);
                        AppService.getMainActivity().startActivity(myIntent);
                    } else {
                        AnalyticsHelper.logEventWithText("ASK_PLANNED_DRIVE_CLICK", "ACTION", "NO_THANKS");
                    }
                }
            };

            MsgBox.openConfirmDialogJavaCallback(title, body, false, handler, changeText, noChangeText, -1, "future_drive_popup", null);
        }
    }

    /**
     * Recolors the panel for day or night, treating the app as day until native startup. The
     * current isSharing and shareShown decide the send-ETA icon tint and the indicator drawable,
     * so setSharing calls this after changing them.
     */
    public void applyTheme() {
        boolean isDay = !NativeManager.IsAppStarted() || DriveToNativeManager.getInstance().isDayMode();

        // Define colors based on theme
        int iconColor = getResources().getColor(isDay ? R.color.WinterBlue800 : R.color.Dark100);
        int pressedColor = getResources().getColor(R.color.BlueGrey);
        int rippleColor = getResources().getColor(R.color.blue_bg);
        // Holds a color resource ID rather than a color; it is resolved by getColor further down.
        int textColor = isDay ? R.color.Dark800 : R.color.Dark100;

        // Apply to icons
        ImageUtils.applyColorFilterOnImage(routesIcon, iconColor);
        // While sharing, the send-ETA icon stays white in both themes.
        ImageUtils.applyColorFilterOnImage(sendEtaIcon, isSharing ? Color.WHITE : iconColor);
        ImageUtils.applyColorFilterOnImage(overviewIcon, iconColor);

        // Button backgrounds
        int bgResId = isDay ? com.jallador.R.drawable.eta_button_bg : com.jallador.R.drawable.eta_button_bg_night;
        com.jallador.sharedui.DisplayUtils.setStateDrawableBackground(routesButton, getResources().getDrawable(bgResId), rippleColor, pressedColor);
        com.jallador.sharedui.DisplayUtils.setStateDrawableBackground(sendEtaButton, getResources().getDrawable(bgResId), rippleColor, pressedColor);
        com.jallador.sharedui.DisplayUtils.setStateDrawableBackground(overviewButton, getResources().getDrawable(bgResId), rippleColor, pressedColor);

        // Apply to main container background
        mainContainer.setBackgroundColor(
                isDay ? getResources().getColor(R.color.White) : getResources().getColor(R.color.DarkBlueAlt));

        // Apply to share elements
        if (shareShown) {
            int confirmedDrawable = isDay ? com.jallador.R.drawable.eta_share_confirmed :
                    com.jallador.R.drawable.eta_share_confirmed_night;
            int addDrawable = isDay ? com.jallador.R.drawable.eta_share_add :
                    com.jallador.R.drawable.eta_share_add_night;
            shareIndicator.setImageResource(isSharing ? confirmedDrawable : addDrawable);
        }

        // Separator color
        int separatorColor = getResources().getColor(isDay ? R.color.Dark100 : R.color.DarkShade);
        // Entries may be null when the layout lacks a separator, so each one is checked.
        for (View sep : separators) {
            if (sep != null) {
                sep.setBackgroundColor(separatorColor);
            }
        }

        // Local colors
        int localTextColor = getResources().getColor(textColor);
        routesLabel.setTextColor(localTextColor);
        overviewLabel.setTextColor(localTextColor);
        sendEtaLabel.setTextColor(localTextColor);

        int overlayColor = (Color.WHITE);
        if (isDay) {
            // to turn it black.
            overlayColor = (Color.BLACK);
        }

        // White at night and black by day, applied after the other elements.
        ImageUtils.applyColorFilterOnImage(hovIcon, overlayColor);
    }

    public void setScrollableActionListener(BottomNotificationHandler listener) {
        this.actionListener = listener;
    }

    /**
     * Has no effect while a drive is already in progress. It clears the countdown and pause state,
     * zeroes goTimeout and collapses the share bubble.
     */
    public void beginDrive() {
        if (!inProgress) {
            cancelGoTimeout();
            goTimerStarted = false;
            inProgress = true;
            isPaused = false;
            goTimeout = 0;
            goButton.setColor(getResources().getColor(R.color.BlueSky));
            resetShare();
            updateButtons();
        }
    }

    /**
     * Because beginDrive zeroed goTimeout, the countdown attempt here only starts if a later
     * setNavResult has supplied a positive timeout.
     */
    public void endDrive() {
        if (inProgress) {
            inProgress = false;
            maybeStartGoTimeout();
            updateButtons();
        }
    }

    /**
     * A null result only stores null and refreshes the buttons; the HOV icon, share bubble and
     * countdown are left as they were.
     */
    public void setNavResult(NavResultData data) {
        this.navResult = data;
        if (data != null) {
            // If a countdown already ran on this panel, goTimerStarted blocks a restart and
            // goTimeout keeps the new value unused.
            goTimeout = navResult.iTimeOut;
            maybeStartGoTimeout();

            // Check if HOV is available
            hovIcon.setVisibility(navResult.altHasHov ? View.VISIBLE : View.GONE);

            // Handle friend notifications
            if (navResult.NotifyFriends != null && navResult.NotifyFriends.length > 0) {
                // Only the first listed friend is shown, and nothing happens if a bubble is
                // already shown.
                showShareUser(navResult.NotifyFriends[0], true);
            }

            if (this.navResult.isCarpoolDrive) {
                // For carpool drives, the share sheet listener is replaced by one that only shows
                // a tooltip, and nothing in this class puts it back.
                sendEtaButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTooltip(sendEtaButton, DisplayStrings.displayString(2870));
                    }
                });
            }
        }
        updateButtons();
    }

    /**
     * Refreshes the buttons and drops any pending stop without animation. Share layout work is
     * deferred with post because the layout methods read getMeasuredWidth, and with a width of 0
     * every computed width would be 0.
     */
    public void onShown() {
        updateButtons();
        if (stopPending) {
            cancelPreStop(false);
        }
        if (pendingRestore != null) {
            post(pendingRestore);
            pendingRestore = null;
        }

        post(new Runnable() {
            public void run() {
                if (shareShown) {
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        animatePortraitLayout(1.0f);
                    } else {
                        animateLandscapeSlide(1.0f);
                    }
                }
            }
        });
    }

    public void onDetach() {

    }

    /**
     * The panel is marked paused only if no drive is running. Because cancelGoTimeout leaves
     * goTimerStarted set, a countdown stopped here does not come back when the panel is shown
     * again.
     */
    public void onHidden() {
        cancelGoTimeout();
        if (!inProgress) {
            isPaused = true;
        }
    }

    /**
     * Starts the countdown only when no drive is running, the panel is not paused, audio is off,
     * no countdown is running or has run, and goTimeout is positive. For example, goTimeout 10000
     * gives the button a 10000 timer and fires goTimeoutRunnable about 10 s later. goTimeout is
     * then zeroed so the value is used only once.
     */
    private void maybeStartGoTimeout() {
        if(!inProgress && !isPaused && !AudioSdkManager.getInstance().isAudioEnabled() && !goTimeoutActive && !goTimerStarted && goTimeout > 0) {
            goTimerStarted = true;
            goTimeoutActive = true;
            goButton.startTimer(goTimeout);
            postDelayed(goTimeoutRunnable, goTimeout);
            goTimeout = 0;
        }
    }

    /**
     * Has no effect unless a countdown is scheduled. It leaves goTimerStarted set, which keeps the
     * countdown one-shot.
     */
    private void cancelGoTimeout() {
        if (goTimeoutActive) {
            goTimeoutActive = false;
            goTimeout = 0;
            removeCallbacks(goTimeoutRunnable);
            goButton.stopTimer();
        }
    }

    /**
     * Collapses the share layout to fraction 0 first, then clears the flags and hides the bubble
     * views. shareUser is kept, and a later showShareUser can display a new user because
     * shareShown is now false.
     */
    private void resetShare() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            animatePortraitLayout(0);
        } else {
            animateLandscapeSlide(0);
        }

        isSharing = false;
        shareShown = false;
        shareContainer.setVisibility(View.GONE);
        shareIndicator.setVisibility(View.GONE);
        shareFrame.setVisibility(View.GONE);
        if (shareSeparator != null) {
            shareSeparator.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the user, marks the bubble shown and starts out not sharing; setSharing(false) logs
     * an UNSHARE event even on this first display. The avatar loads asynchronously and is set only
     * for a non-null bitmap. Animation takes 300 ms in portrait and 0 ms in landscape.
     */
    private void showShareUser(UserInfo friend, boolean animate) {
        if (friend == null || shareShown) return;

        this.shareUser = friend;
        String imageURL = shareUser.getImage();

        shareShown = true;
        setSharing(false);

        ImageLoader.getInstance().load(imageURL, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoadEnd(Object obj, long key) {}

            @Override
            public void onImageLoaded(Bitmap bitmap, Object obj, long key) {
                if (bitmap != null) {
                    CircleBitmapDrawable drawable =
                            new CircleBitmapDrawable(bitmap, 0);
                    shareProfileImage.setImageDrawable(drawable);
                }
            }
        });

        shareContainer.setVisibility(View.VISIBLE);
        shareIndicator.setVisibility(View.VISIBLE);
        if (shareSeparator != null) {
            shareSeparator.setVisibility(View.VISIBLE);
        }

        if (animate) {
            shareAnimator = ValueAnimator.ofFloat(0, 1);
            shareAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        animatePortraitLayout(fraction);
                    } else {
                        animateLandscapeSlide(fraction);
                    }
                }
            });
            shareAnimator.setDuration(
                    getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 300 : 0);
            shareAnimator.setInterpolator(AnimationInterpolators.STANDARD);
            shareAnimator.start();
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                animatePortraitLayout(1);
            } else {
                animateLandscapeSlide(1);
            }
        }
    }

    private void animateLandscapeSlide(float fraction) {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            // Distance is panel width minus icon width minus 32 dp. For example, 1080 − 144 − 96
            // gives 840 px at fraction 1.
            int slideDistance = getMeasuredWidth() - sendEtaIcon.getMeasuredWidth() - DisplayUtils.dpToPx(32);
            sendEtaIcon.setTranslationX(slideDistance * fraction);
        }
    }

    private void animatePortraitLayout(float fraction) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Calculate widths
            int startWidth = getMeasuredWidth() / 3;
            int sendEtaEndWidth = getMeasuredWidth() / 2;
            int sideEndWidth = getMeasuredWidth() / 4;
            int sharedWidth = (int) ((sideEndWidth - startWidth) * fraction + startWidth);

            // Set widths
            LinearLayout.LayoutParams routesParams = (LinearLayout.LayoutParams) routesButton.getLayoutParams();
            LinearLayout.LayoutParams overviewParams = (LinearLayout.LayoutParams) overviewButton.getLayoutParams();
            LinearLayout.LayoutParams sendEtaParams = (LinearLayout.LayoutParams) sendEtaButton.getLayoutParams();

            routesParams.width = sharedWidth;
            overviewParams.width = sharedWidth;
            sendEtaParams.width = (int) ((sendEtaEndWidth - startWidth) * fraction + startWidth);

            routesButton.setLayoutParams(routesParams);
            overviewButton.setLayoutParams(overviewParams);
            sendEtaButton.setLayoutParams(sendEtaParams);

            // Uses three quarters of the icon width. The icon moves right while the bubble and its
            // indicator move left by the same amount, so they separate symmetrically.
            int slideDistance = (int) ((int) (sendEtaIcon.getMeasuredWidth() * 0.75f) * fraction);
            sendEtaIcon.setTranslationX(slideDistance);
            shareContainer.setTranslationX(-slideDistance);
            shareIndicator.setTranslationX(-slideDistance);

            if (shareSeparator != null) {
                // Alpha stays 0 up to fraction 0.5 and then rises linearly. For example, 0.75
                // gives 2 × 0.25 = 0.5 and 1 gives full opacity.
                float separatorAlpha = 2.0f * (fraction - 0.5f);
                shareSeparator.setAlpha(Math.max(separatorAlpha, 0));
            }
        }
    }

    /**
     * Sets the share state and every visual that depends on it, logs SHARE or UNSHARE, and
     * recolors through applyTheme and updateButtons. Turning sharing on needs a non-null
     * shareUser, whose name appears in a tooltip for 3000 ms.
     */
    private void setSharing(boolean sharing) {
        isSharing = sharing;
        shareFrame.setVisibility(sharing ? View.VISIBLE : View.GONE);
        shareProfileImage.setAlpha(sharing ? 1.0f : 0.5f);

        boolean isDay = !NativeManager.IsAppStarted() || DriveToNativeManager.getInstance().isDayMode();
        int confirmedDrawable = isDay ? com.jallador.R.drawable.eta_share_confirmed :
                com.jallador.R.drawable.eta_share_confirmed_night;
        int addDrawable = isDay ? com.jallador.R.drawable.eta_share_add :
                com.jallador.R.drawable.eta_share_add_night;

        shareIndicator.setImageResource(sharing ? confirmedDrawable : addDrawable);
        sendEtaIcon.setImageResource(isSharing ? com.jallador.R.drawable.eta_share_add_button :
                com.jallador.R.drawable.eta_share_button);

        AnalyticsEvent.create("ETA_CLICK")
            .put("ACTION", isSharing ? "SHARE" : "UNSHARE")
            .put("TYPE", "QUICK_SHARE")
            .send();

        applyTheme();
        updateButtons();

        if (isSharing) {
            shareTooltip = new TinyTooltip(getContext(),
                    shareUser.getName());
            shareTooltip.setAnimations(R.anim.contact_tooltip_show, R.anim.contact_tooltip_hide);
            shareTooltip.showAt(shareContainer);
            postDelayed(hideShareTooltip, 3000);
        }
        else {
            // Turning sharing off removes the pending hide callback together with the tooltip, so
            // the callback cannot act on a later one.
            if (shareTooltip != null) {
                shareTooltip.dismissAnimated(true);
                removeCallbacks(hideShareTooltip);
                shareTooltip = null;
            }
        }
    }

    /**
     * The order is: log, toggle expansion, stop the countdown, undo a pending stop with animation,
     * send the share, and then start navigation. Navigation is skipped while the listener keeps
     * the panel open or a drive is running.
     */
    private void onGoClicked() {
        AnalyticsEvent.create("ETA_CLICK")
            .put("ACTION", "CLOSE")
            .send();

        actionListener.toggleExpansion();

        cancelGoTimeout();
        if (stopPending) cancelPreStop(true);

        if (isSharing && shareUser != null) {
            shareWithContacts();
        }

        if (!actionListener.isKeepOpen() && !inProgress){
            // Non-trip results also start play and request a coupon; the trip-server start below
            // is posted in both cases.
            if ((null == navResult) || !navResult.is_trip_rsp) {
                NativeManager.Post(new Runnable() {
                    @Override
                    public void run() {
                        AppService.getNativeManager().navigateMainPlayStartNTV();
                        AppService.getNativeManager().navigateMainGetCouponNTV();
                    }
                });
            }

            NativeManager.Post(new Runnable() {
                @Override
                public void run() {
                    com.jallador.AppService.getNativeManager().startTripServerNavigationNTV();
                }
            });

            if(com.jallador.NativeManager.getInstance().isNavigatingNTV()) {
                com.jallador.NativeManager.getInstance().getNavBarManager().showNavBar();
            }
        }
    }

    /**
     * Go is enabled and the three actions are at full opacity only when no drive is running. The
     * sharing state picks between the blue start label and the green share label. A carpool drive
     * then overrides the go color last, whatever the sharing state.
     */
    private void updateButtons() {
        goButton.setEnabled(!inProgress);
        routesButton.setAlpha(inProgress ? 0.5f : 1.0f);
        overviewButton.setAlpha(inProgress ? 0.5f : 1.0f);
        sendEtaButton.setAlpha(!inProgress ? 1.0f : 0.5f);

        if (!isSharing) {
            // Labels are only read from the string table once the native app has started; before
            // that the previous text stays.
            if (com.jallador.NativeManager.IsAppStarted()) {
                if((null != navResult) && navResult.isCarpoolDrive){
                    goLabel.setText(DisplayStrings.displayString(isPaused ? 3265 : 3264));
                }
                else{
                    goLabel.setText(DisplayStrings.displayString(isPaused ? 3263 : 3262));
                }
            }

            goButton.setColor(getResources().getColor(R.color.BlueSky));
            goButton.setShadowColor(getResources().getColor(R.color.Blue500shadow));
        } else {
            if (com.jallador.NativeManager.IsAppStarted()) {
                goLabel.setText(DisplayStrings.displayString(3274));
            }
            goButton.setColor(getResources().getColor(R.color.BottleGreen500));
            goButton.setShadowColor(getResources().getColor(R.color.BottleGreen500shadow));
        }

        if((null != navResult) && navResult.isCarpoolDrive){
            goButton.setColor(getResources().getColor(R.color.CarpoolGreen));
            goButton.setTrackColorRes(R.color.Green500);
        }
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Stops only the button's visual timer; goTimeoutRunnable stays scheduled and goTimeoutActive
     * stays true.
     */
    public void cancelGoAnimation() {
        goButton.stopTimer();
    }

    /**
     * Shows a 3000 ms tooltip on the anchor. The delayed runnable dismisses only the tooltip it
     * created: if a newer tooltip replaced it within the 3 s, currentTooltip no longer matches and
     * the newer one stays.
     */
    private void showTooltip(View anchor, String text) {
        // Dismiss any existing tooltip
        if (tooltip != null && tooltip.isShowing()) {
            tooltip.dismissAnimated(false);
        }

        final Context ctx = getContext();
        if (ctx != null) {
            tooltip = new TinyTooltip(ctx, text);
            tooltip.setAnimations(R.anim.contact_tooltip_show, R.anim.contact_tooltip_hide);
            tooltip.showAt(anchor);

            final TinyTooltip currentTooltip = tooltip;
            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tooltip != null && currentTooltip == tooltip && tooltip.isShowing()) {
                        tooltip.dismissAnimated(true);
                        tooltip = null;
                    }
                }
            }, 3000);
        }
    }
}
