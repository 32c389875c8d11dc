/*
 * Builds the expanded ETA options card for the car screen. A left panel holds the title, details,
 * route events and a toll marker, and a right panel holds ETA, time and distance plus sound,
 * routes and stop-navigation buttons. Construction inflates the layout once and wires each button
 * to a private handler that forwards to the one EtaOptionsListener given to setListener. Callers
 * fill the text with setTitleAndDetails, setEta, setTimeRemaining and setDistanceRemaining,
 * refresh colors with applyTheme and strings with updateLabels, and slide the right panel with
 * animateIn and animateOut.
 */
package com.jallador.android_auto;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.settings.SoundSettings;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.view.navbar.EventsOnRouteView;

public class WazeCarEtaOptionsWidget extends FrameLayout {
    private ViewGroup leftContainer;
    private ViewGroup rightContainer;
    private TextView titleLabel;
    private TextView detailsLabel;
    private TextView etaLabel;
    private TextView timeRemainingLabel;
    private TextView distanceLabel;
    private ViewGroup tollContainer;
    private TextView routesLabel;
    private TextView stopNavLabel;
    private TextView soundTypeLabel;
    private LinearLayout alertsOnlyButton;
    private LinearLayout routesButton;
    private LinearLayout stopNavButton;
    private ImageView backButton;
    private ImageView soundTypeImage;
    /**
     * Receives back, sound and routes clicks; it may be null, in which case each handler skips the
     * callback.
     */
    private EtaOptionsListener listener;
    /**
     * Reset and asked to load its route events each time animateIn runs.
     */
    private EventsOnRouteView eventsOnRouteView;

    /**
     * Stop-navigation has no callback of its own: its handler calls onBackClicked and then stops
     * navigation itself.
     */
    public interface EtaOptionsListener {
        public void onBackClicked();
        public void onAlertsOnlyClicked();
        public void onRoutesClicked();
    }

    public WazeCarEtaOptionsWidget(Context context) {
        this(context, null);
    }

    public WazeCarEtaOptionsWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the view tree is built and every field is set once any
     * constructor returns.
     */
    public WazeCarEtaOptionsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private void initViews() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without a parent, so its root's XML layout params are not
        // applied, and it is attached by addView below; after that, findViewById on this widget
        // also reaches these children, which applyTheme relies on.
        View view = inflater.inflate(R.layout.car_eta_options_widget, null);
        leftContainer = (ViewGroup)view.findViewById(R.id.leftContainer);
        rightContainer = (ViewGroup)view.findViewById(R.id.rightContainer);
        titleLabel = (TextView)view.findViewById(R.id.lblTitle);
        detailsLabel = (TextView)view.findViewById(R.id.lblDetails);
        eventsOnRouteView = (EventsOnRouteView) view.findViewById(R.id.eventsOnRouteView);
        backButton = (ImageView)view.findViewById(R.id.btnBack);
        soundTypeImage = (ImageView)view.findViewById(R.id.imgSoundType);
        timeRemainingLabel = (TextView)view.findViewById(R.id.lblTimeRemaining);
        etaLabel = (TextView)view.findViewById(R.id.lblEta);
        distanceLabel = (TextView)view.findViewById(R.id.lblDistanceRemaining);
        alertsOnlyButton = (LinearLayout)view.findViewById(R.id.btnAlertsOnly);
        soundTypeLabel = (TextView)view.findViewById(R.id.lblSoundType);
        routesButton = (LinearLayout)view.findViewById(R.id.btnRoutes);
        routesLabel = (TextView)view.findViewById(R.id.lblRoutes);
        stopNavButton = (LinearLayout)view.findViewById(R.id.btnStopNav);
        stopNavLabel = (TextView)view.findViewById(R.id.lblStopNav);
        tollContainer = (ViewGroup)view.findViewById(R.id.tollContainer);
        addView(view);

        alertsOnlyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onAlertsOnlyClick();
            }
        });
        routesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onRoutesClick();
            }
        });
        stopNavButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onStopNavClick();
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });

        // Ripple backgrounds exist only from Lollipop on; older releases keep the backgrounds from
        // the layout. The three text buttons get a solid base color under the ripple, while the
        // back arrow gets no content layer, so only the ripple is drawn for it.
        int defaultColor = getResources().getColor(R.color.CarWidgetBaseBg);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int rippleColor = getResources().getColor(R.color.CarRotaryHighlightLight);
            alertsOnlyButton.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), new ColorDrawable(defaultColor), null));
            routesButton.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), new ColorDrawable(defaultColor), null));
            stopNavButton.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), new ColorDrawable(defaultColor), null));
            backButton.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), null, null));
        }
    }

    /**
     * Reports the right panel's current slide offset: 0 when fully in, and the negative left-panel
     * width once animateOut has finished.
     */
    public float getRightContainerTranslation() {
        return rightContainer.getTranslationX();
    }

    public void setListener(EtaOptionsListener listener) {
        this.listener = listener;
    }

    /**
     * Setting resource 0 before each drawable makes the view reload the background even when the
     * id is the same, so a theme switch picks up the new resource values.
     */
    public void applyTheme() {
        leftContainer.setBackgroundResource(0);
        leftContainer.setBackgroundResource(R.drawable.car_eta_options_left_bg);
        rightContainer.setBackgroundResource(0);
        rightContainer.setBackgroundResource(R.drawable.car_eta_options_right_bg);
        titleLabel.setTextColor(getResources().getColor(R.color.CarSecondaryTextColor));
        detailsLabel.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        backButton.setImageResource(R.drawable.car_back_arrow_icon);
        etaLabel.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        distanceLabel.setTextColor(getResources().getColor(R.color.CarSecondaryTextColor));
        timeRemainingLabel.setTextColor(getResources().getColor(R.color.CarSecondaryTextColor));
        // The separators are looked up by id on each call because no fields hold them.
        findViewById(R.id.etaOptionsSeparator).setBackgroundColor(getResources().getColor(R.color.CarSeparatorColor));
        findViewById(R.id.etaOptionsSeparator2).setBackgroundColor(getResources().getColor(R.color.CarSeparatorColor));
        findViewById(R.id.etaOptionsSeparator3).setBackgroundColor(getResources().getColor(R.color.CarSeparatorColor));
        findViewById(R.id.etaOptionsSeparator4).setBackgroundColor(getResources().getColor(R.color.CarSeparatorColor));

        // The ripples are rebuilt here as well, since the base and highlight colors can change
        // with the theme.
        int defaultColor = getResources().getColor(R.color.CarWidgetBaseBg);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int rippleColor = getResources().getColor(R.color.CarRotaryHighlightLight);
            alertsOnlyButton.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), new ColorDrawable(defaultColor), null));
            routesButton.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), new ColorDrawable(defaultColor), null));
            stopNavButton.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), new ColorDrawable(defaultColor), null));
            backButton.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), null, null));
        }

        ((ImageView)findViewById(R.id.imgRoutes)).setImageResource(R.drawable.car_routes_icon);
        routesLabel.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        ((ImageView)findViewById(R.id.imgStopNav)).setImageResource(R.drawable.car_stop_nav_icon);
        stopNavLabel.setTextColor(getResources().getColor(R.color.CarActionTextColor));

        // Theming also refreshes the sound icon for the current sound mode.
        updateSoundIcon();
        soundTypeLabel.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
    }

    /**
     * Reads each label's text from NativeManager by numeric string id; call it after a language
     * change. The toll label is found inside tollContainer because it has no field.
     */
    public void updateLabels() {
        setLocalizedText(soundTypeLabel, 146);
        setLocalizedText(routesLabel, 578);
        setLocalizedText(stopNavLabel, 611);
        setLocalizedText((TextView)tollContainer.findViewById(R.id.lblToll), 3278);
    }

    /**
     * Uses the mode from SoundSettings.getSoundMode directly as an index into the three-entry
     * image array, so the mode must be 0, 1 or 2; for example, mode 1 selects
     * car_sound_alerts_only_main.
     */
    private void updateSoundIcon() {
        String[] soundSettingsNames = new String[] {
                NativeManager.getInstance().getLanguageString(6),
                NativeManager.getInstance().getLanguageString(7),
                NativeManager.getInstance().getLanguageString(8) };
        int[] soundSettingsImages = new int[] {
                R.drawable.car_sound_on_main,
                R.drawable.car_sound_alerts_only_main,
                R.drawable.car_sound_mute_main };

        int soundIndex = SoundSettings.getSoundMode();
        int soundImageResId = soundSettingsImages[soundIndex];
        soundTypeImage.setImageResource(soundImageResId);
    }

    private void setLocalizedText(TextView label, int stringId) {
        label.setText(NativeManager.getInstance().getLanguageString(stringId));
    }

    /**
     * Sets both texts and the toll row together; showToll false uses GONE, so the toll row takes
     * no space.
     */
    public void setTitleAndDetails(String title, String details, boolean showToll) {
        titleLabel.setText(title);
        detailsLabel.setText(details);

        tollContainer.setVisibility(showToll ? VISIBLE : GONE);

        // Adjust details view after text is set & view is updated
        titleLabel.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the 250 ms delay, getLineCount reflects the new title: a title of two or
                // more lines leaves the details only one line, otherwise the details may use two.
                if (titleLabel.getLineCount() > 1) {
                    detailsLabel.setMaxLines(1);
                } else {
                    detailsLabel.setMaxLines(2);
                }
            }
        }, 250);
    }

    /**
     * Joins the value and the unit with one space, so "12" and "min" give "12 min".
     */
    public void setTimeRemaining(String timeRemaining, String timeUnit) {
        timeRemainingLabel.setText(String.format("%s %s", timeRemaining, timeUnit));
    }

    /**
     * A null ETA leaves the previous text in place. Otherwise every "ETA" substring is removed and
     * the ends are trimmed, so "ETA 10:45" becomes "10:45".
     */
    public void setEta(String eta) {
        if (eta != null) {
            eta = eta.replace("ETA", "").trim();
            etaLabel.setText(eta);
        }
    }

    /**
     * Same single-space join as the time label, so "3.4" and "km" give "3.4 km".
     */
    public void setDistanceRemaining(String distanceRemaining, String unit) {
        distanceLabel.setText(String.format("%s %s", distanceRemaining, unit));
    }

    /**
     * Starts the right panel shifted left by the left panel's measured width and slides it to 0,
     * while the back arrow turns from -90 to 0 degrees. Both rely on measured sizes, so an
     * unmeasured left panel gives a width of 0 and no slide. Each opening also restarts the
     * route-events load and refreshes the sound icon.
     */
    public void animateIn(long animationDuration) {
        rightContainer.setTranslationX(-leftContainer.getMeasuredWidth());
        ViewAnimations.animate(rightContainer, animationDuration).translationX(0);
        backButton.setRotation(-90);
        ViewAnimations.animate(backButton, animationDuration).rotation(0);
        eventsOnRouteView.reset();
        eventsOnRouteView.getEventsOnRoute();
        updateSoundIcon();
    }

    /**
     * Reverses animateIn by sliding the right panel back by the left panel's width and turning the
     * arrow to -90 degrees; it does not hide the widget.
     */
    public void animateOut(long animationDuration) {
        ViewAnimations.animate(rightContainer, animationDuration).translationX(-leftContainer.getMeasuredWidth());
        ViewAnimations.animate(backButton, animationDuration).rotation(-90);
    }

    private void onAlertsOnlyClick() {
        if (listener != null) {
            listener.onAlertsOnlyClicked();
        }
    }

    private void onRoutesClick() {
        if (listener != null) {
            listener.onRoutesClicked();
        }
    }

    /**
     * Closes the card through onBackClicked first, then sets the ad context to a cancel from the
     * ETA screen before stopping navigation.
     */
    private void onStopNavClick() {
        onBackClick();
        AnalyticsHelper.setNavigationAdsContext("ADS_NAVIGATE_CANCEL_ETA");

        // Stop navigation on the native thread after a short delay
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 600 ms wait runs on this view's handler; only the stop call itself is queued
                // through NativeManager.Post.
                NativeManager.Post(new Runnable() {
                    @Override
                    public void run() {
                        NativeManager.getInstance().stopNavigationNTV();
                    }
                });
            }
        }, 600);
    }

    /**
     * Shared by the back arrow and the stop-navigation handler.
     */
    private void onBackClick() {
        if (listener != null) {
            listener.onBackClicked();
        }
    }
}
