/*
 * Shows a bubble on the map anchored at a screen point, with the user's address and actions to
 * send the location, open an address preview or open quick navigation. show resets state, shrinks
 * the view to zero scale and stores the point, and a delayed post marks the bubble ready and
 * positions it. positionBubble waits for measurement, sets the bubble's bottom centre on the
 * point, and on first placement calls animateIn. animateIn scales the bubble up and then schedules
 * an 8-second auto-hide. Tapping the details row expands the bubble. hide scales it out and sets
 * it to GONE.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.AddressPreviewActivity;
import com.jallador.settings.SettingsBuilder;
import com.jallador.share.InitialsHelper;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.sharedui.views.OvalButton;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.CarTypeData;
import com.jallador.utils.DisplayUtils;
import com.jallador.view.anim.AnimationInterpolators;
import com.jallador.view.anim.ExpandAnimation;

import java.util.Locale;

/**
 * YouAreHerePopUp - "you are here" bubble on the map.
 */
public class YouAreHerePopUp extends FrameLayout {

    /**
     * Set by show and cleared by hide. isPopupShown returns it.
     */
    private boolean shown;
    /**
     * True from show until the scale-in animation ends. setMaximizedMode does nothing while it is
     * set, and isPending reports it.
     */
    private boolean intro;
    /**
     * Set only when the scale-in finishes. hide cancels the timer, animates out and hides the view
     * only when this is true.
     */
    private boolean bubbleShown;
    /**
     * Set when maximized mode is applied. While it is true, the details tap no longer expands the
     * bubble or logs.
     */
    private boolean expanded;
    /**
     * Cleared by show and set by the delayed post. updatePosition drops every call until then.
     */
    private boolean ready;

    private TextView youAreHereLabel;
    private TextView userLocationLabel;
    private OvalButton infoButton;

    private TextView sendLocationLabel;
    private OvalButton sendLocationButton;
    private LinearLayout detailsContainer;

    private View headerMoreOptions;
    private View separator;
    private AddressItem addressItem;

    /**
     * The last anchor applied. show sets it to -1 so the first real point after ready is not
     * mistaken for no change.
     */
    private int pointX;
    private int pointY;
    /**
     * True during scale-in. positionBubble and animateIn both do nothing while it is set.
     */
    private boolean animating;

    /**
     * The point given to show, applied by the delayed runnable once ready is set.
     */
    private int pendingX;
    private int pendingY;

    /**
     * Posted 8 seconds after scale-in ends. It is removed on show, on expansion and on hide.
     */
    private Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            hide(true);
        }
    };

    public YouAreHerePopUp(Context context) {
        this(context, null);
    }

    public YouAreHerePopUp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouAreHerePopUp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View bubble = LayoutInflater.from(getContext()).inflate(R.layout.you_are_here_bubble, null);

        separator = bubble.findViewById(R.id.carTypeOptionsSeparator);
        youAreHereLabel = (TextView) bubble.findViewById(R.id.lblYouAreHere);
        userLocationLabel = (TextView) bubble.findViewById(R.id.lblUserLocation);
        infoButton = (OvalButton) bubble.findViewById(R.id.imgInfoButton);
        sendLocationButton = (OvalButton) bubble.findViewById(R.id.btnSendLocation);
        sendLocationLabel = (TextView) bubble.findViewById(R.id.lblSendLocation);
        detailsContainer = (LinearLayout) bubble.findViewById(R.id.detailsContainer);
        headerMoreOptions = bubble.findViewById(R.id.btnHeaderMoreOptions);

        // Only a collapsed bubble reacts: it logs the tap as first-time or regular and expands
        // with animation.
        detailsContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded) {
                    AnalyticsHelper.logEventWithText("CAR_TYPE_BUBBLE_TAPPED",
                            String.format(Locale.US, "%s|%s", "TYPE", "ACTION"),
                            String.format(Locale.US, "%s|%s", isFirstTime() ? "BUBBLE_TYPE_FIRST_TIME" : "BUBBLE_TYPE_REGULAR",
                                    "BUBBLE_ACTION_YOU_ARE_HERE"));
                    setMaximizedMode(true);
                }
            }
        });

        // Opens the share flow for the current addressItem and then hides the bubble with
        // animation.
        sendLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEventWithText("CAR_TYPE_BUBBLE_TAPPED",
                        String.format(Locale.US, "%s|%s", "TYPE", "ACTION"),
                        String.format(Locale.US, "%s|%s", "BUBBLE_TYPE_EXPANDED", "BUBBLE_ACTION_SEND_LOCATION"));

                InitialsHelper.share(AppService.getActiveActivity(), InitialsHelper.ShareType.ShareType_ShareSelection, null, addressItem, null);
                hide(true);
            }
        });

        headerMoreOptions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bubble hides first, even when quick navigation cannot open because the main
                // activity or its layout manager is missing.
                hide(true);

                if (AppService.getMainActivity() == null || AppService.getMainActivity().getLayoutManager() == null) return;

                SettingsBuilder.openQuickNavigation();
                AnalyticsHelper.logEventWithText("CAR_TYPE_BUBBLE_TAPPED",
                        String.format(Locale.US, "%s|%s", "TYPE", "ACTION"),
                        String.format(Locale.US, "%s|%s",
                                (isFirstTime() && expanded) ? "BUBBLE_TYPE_FIRST_TIME" : "BUBBLE_TYPE_EXPANDED",
                                "BUBBLE_ACTION_CAR_TYPE"));

                // Config value 503 is cleared after the first quick-navigation open, so later
                // bubbles log as regular.
                if (isFirstTime())
                    clearFirstTime();
            }
        });

        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview opens with request code 1 and the current addressItem. The
                // venue-loading extra is added only when the venue id is non-null and non-empty.
                Intent previewIntent = new Intent(AppService.getActiveActivity(), AddressPreviewActivity.class);
                previewIntent.putExtra("AddressItem", addressItem);
                if (addressItem.VanueID != null && !addressItem.VanueID.isEmpty())
                    previewIntent.putExtra("preview_load_venue", true);

                AnalyticsHelper.logEventWithText("CAR_TYPE_BUBBLE_TAPPED", String.format(Locale.US, "%s|%s", "TYPE", "ACTION"), String.format(Locale.US, "%s|%s", "BUBBLE_TYPE_EXPANDED", "BUBBLE_ACTION_INFO"));
                AppService.getActiveActivity().startActivityForResult(previewIntent, 1);
                hide(true);
            }
        });

        addView(bubble);
    }

    /**
     * A call is ignored only while the bubble is shown, fully scaled in and a car type is still
     * needed. Any other call starts the intro from scratch.
     */
    public void show(final int x, final int y, int reportingType, final AddressItem addressItem, int reportId) {
        // Keep the current bubble while it is up and a car type is still needed
        if (shown && bubbleShown && CarTypeData.getInstance().needsCarType())
            return;

        removeCallbacks(autoHideTask);
        bubbleShown = false;
        this.ready = false;
        this.pointX = -1;
        this.pointY = -1;
        this.shown = true;
        this.intro = true;
        this.addressItem = addressItem;

        youAreHereLabel.setText(String.format(Locale.US, "%s:", DisplayStrings.displayString(2977)));
        sendLocationLabel.setText(DisplayStrings.displayString(1113));

        // Zero scale is the signal positionBubble uses to run animateIn after placing the bubble.
        setScaleX(0);
        setScaleY(0);

        this.pendingX = x;
        this.pendingY = y;

        setVisibility(View.VISIBLE);
        // While intro is true this call returns without changes, so the bubble starts collapsed.
        setMaximizedMode(false);
        updateAddressText();

        // The anchor is applied 10 ms later from pendingX and pendingY. Until then, calls to
        // updatePosition are dropped because ready is false.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = true;
                updatePosition(pendingX, pendingY);
            }
        }, 10);
    }

    /**
     * Reads config value 503. clearFirstTime writes it false.
     */
    private boolean isFirstTime() {
        return ConfigManager.getInstance().getConfigValueBool(503);
    }

    private void clearFirstTime() {
        ConfigManager.getInstance().setConfigValueBool(503, false);
    }

    /**
     * Has no effect during the intro. Otherwise it cancels auto-hide, so an expanded bubble stays
     * until it is dismissed. Animated mode grows the send button from 0 to 72dp over 300 ms and
     * repositions at the end, because the taller bubble must keep its bottom on the anchor.
     * Non-animated mode repositions on the next post, after layout.
     */
    private void setMaximizedMode(boolean animate) {
        if (!intro) {
            removeCallbacks(autoHideTask);
            separator.setVisibility(View.VISIBLE);
            sendLocationButton.setVisibility(View.VISIBLE);
            infoButton.setVisibility(View.VISIBLE);
            if (animate) {
                sendLocationButton.getLayoutParams().height = 0;
                sendLocationButton.setLayoutParams(sendLocationButton.getLayoutParams());

                ExpandAnimation expand = new ExpandAnimation(sendLocationButton, 0, DisplayUtils.dpToPx(72));
                expand.setEndListener(new ExpandAnimation.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(int height) {
                        positionBubble();
                    }
                });
                expand.setDuration(300);
                expand.setInterpolator(AnimationInterpolators.easeOut);
                sendLocationButton.startAnimation(expand);
            }
            expanded = true;
            if (!animate) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        positionBubble();
                    }
                });
            }
        }
    }

    public void hide(boolean animate) {
        // shown is cleared on every call. The remaining steps run only if the scale-in had
        // finished.
        shown = false;
        if (bubbleShown) {
            removeCallbacks(autoHideTask);
            bubbleShown = false;
            if (animate) {
                // Pivoting at the bottom centre shrinks the bubble toward its anchor, with a 300
                // ms anticipate curve, before it is set to GONE.
                setPivotX(getMeasuredWidth() / 2);
                setPivotY(getMeasuredHeight());
                ViewAnimations.animateWith(this, 300, AnimationInterpolators.anticipate)
                        .scaleX(0).scaleY(0)
                        .setListener(ViewAnimations.runOnEnd(new Runnable() {
                            @Override
                            public void run() {
                                shown = false;
                                setVisibility(View.GONE);
                            }
                        }));
            } else {
                setVisibility(View.GONE);
                shown = false;
            }
            animating = false;
        }
    }

    public boolean isPopupShown() {
        return shown;
    }

    public boolean isPending() {
        return intro;
    }

    /**
     * A null or empty address falls back to display string 3582.
     */
    private void updateAddressText() {
        String address;
        if (!TextUtils.isEmpty(addressItem.getAddress()))
            address = addressItem.getAddress();
        else
            address = DisplayStrings.displayString(3582);
        userLocationLabel.setText(address);
    }

    public synchronized void updatePosition(final int toX, final int toY) {
        // Since && binds before ||, a call returns when the point is unchanged or when the bubble
        // is not ready. For example, while ready with the anchor at (100,200), a repeat of
        // (100,200) is dropped.
        if (toX == pointX && toY == pointY || !ready)
            return;

        pointX = toX;
        pointY = toY;

        positionBubble();
    }

    /**
     * positionBubble - moves the bubble to the new position.
     */
    private void positionBubble() {
        // Skipped during the scale-in; animateIn's end handler repositions with the latest point.
        // While the bubble is unmeasured it re-posts itself until it has a width and height.
        if (!animating) {
            if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        positionBubble();
                    }
                });
            } else {
                // For a point at (300,500) and a 200x120 bubble, the translation is (200,380),
                // which puts the bubble's bottom centre on the point.
                int x = pointX - getMeasuredWidth() / 2;
                int y = pointY - getMeasuredHeight();
                setTranslationX(x);
                setTranslationY(y);
                if (!animating && getScaleX() == 0 && getScaleY() == 0) {
                    animateIn();
                }
            }
        }
    }

    /**
     * Grows from the bottom centre to scale 1 over 300 ms and logs the shown event. At the end it
     * clears animating and intro and marks the bubble shown. It then repositions, since anchor
     * updates during the animation were only stored, and schedules auto-hide.
     */
    private void animateIn() {
        if (!animating) {
            animating = true;
            setPivotX(getMeasuredWidth() / 2);
            setPivotY(getMeasuredHeight());
            AnalyticsHelper.logEventWithText("CAR_TYPE_BUBBLE_SHOWN",
                    "TYPE",
                    isFirstTime() ? "BUBBLE_TYPE_FIRST_TIME" : "BUBBLE_TYPE_REGULAR");

            ViewAnimations.animateWith(this, 300, AnimationInterpolators.easeOut)
                    .scaleX(1).scaleY(1)
                    .setListener(ViewAnimations.runOnEnd(new Runnable() {
                        @Override
                        public void run() {
                            animating = false;
                            intro = false;
                            bubbleShown = true;
                            positionBubble();
                            postDelayed(autoHideTask, 8000);
                        }
                    }));
        }
    }
}
