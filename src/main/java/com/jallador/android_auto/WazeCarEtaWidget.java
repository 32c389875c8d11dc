/*
 * Shows the collapsed navigation card for the car screen: the current turn instruction and street,
 * an optional next-step row and roundabout exit number, and a bottom strip with time, ETA and
 * distance that opens the options view when tapped. It hosts three overlays (an alerter, an ETA
 * update popup and a report details panel) and shrinks the instruction area while one of them is
 * up. The isMinimized flag is set by showEtaUpdate, showReportDetails and, while navigating,
 * showAlerter, and it blocks new overlays while set; only the end of restore's container animation
 * clears it. isNavigating decides whether an alerter shrinks the card or clears its backgrounds,
 * and an alerter action outside navigation fades out the whole widget.
 */
package com.jallador.android_auto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallador.Logger;
import com.jallador.R;
import com.jallador.rtalerts.RTAlertsAlertData;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;

public class WazeCarEtaWidget extends FrameLayout implements WazeAlerterWidget.AlerterListener, WazeCarReportDetailsWidget.DetailsListener {
    private RelativeLayout bottomContainer;
    private TextView timeRemainingLabel;
    private TextView timeUnitLabel;
    private TextView etaLabel;
    private TextView distanceLabel;
    private TextView distanceUnitLabel;
    private ImageView instructionImage;
    private TextView instructionLabel;
    private TextView streetLabel;
    private ViewGroup instructionContainer;
    private RelativeLayout andThenContainer;
    private ImageView nextInstructionImage;
    private TextView nextExitLabel;
    private TextView roundaboutExitLabel;

    /**
     * True when the last setInstructionImage value was non-negative; it decides how far the street
     * label moves right and up when the card shrinks.
     */
    private boolean hasInstructionImage;
    private boolean isNavigating;
    private boolean isMinimized;
    private WazeAlerterWidget alerterWidget;
    private WazeEtaUpdateWidget etaUpdateWidget;
    private WazeCarReportDetailsWidget reportDetailsWidget;
    private EtaWidgetListener listener;

    public WazeCarEtaWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    public WazeCarEtaWidget(Context context) {
        this(context, null);
    }

    public WazeCarEtaWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.car_eta_widget, null);
        timeRemainingLabel = (TextView)view.findViewById(R.id.lblTimeRemaining);
        timeUnitLabel = (TextView)view.findViewById(R.id.lblTimeUnit);
        etaLabel = (TextView)view.findViewById(R.id.lblEta);
        distanceLabel = (TextView)view.findViewById(R.id.lblDistanceRemaining);
        distanceUnitLabel = (TextView)view.findViewById(R.id.lblDistanceUnit);
        roundaboutExitLabel = (TextView)view.findViewById(R.id.lblRoundAboutExitNum);
        instructionContainer = (ViewGroup)view.findViewById(R.id.instructionContainer);
        instructionImage = (ImageView)view.findViewById(R.id.imgInstruction);
        instructionLabel = (TextView)view.findViewById(R.id.lblInstruction);
        streetLabel = (TextView)view.findViewById(R.id.lblStreet);
        // Top-left pivots make the scale animations shrink these views toward their top-left
        // corner, so the translations in animateLabelShift and animateMinimize are measured from
        // that fixed corner.
        streetLabel.setPivotX(0);
        streetLabel.setPivotY(0);
        instructionImage.setPivotX(0);
        instructionImage.setPivotY(0);
        instructionLabel.setPivotX(0);
        instructionLabel.setPivotY(0);
        andThenContainer = (RelativeLayout)view.findViewById(R.id.andThenContainer);
        nextExitLabel = (TextView)view.findViewById(R.id.lblNextExit);
        nextInstructionImage = (ImageView)view.findViewById(R.id.imgNextInstruction);
        bottomContainer = (RelativeLayout)view.findViewById(R.id.bottomContainer);
        alerterWidget = (WazeAlerterWidget)view.findViewById(R.id.alerterWidget);
        etaUpdateWidget = (WazeEtaUpdateWidget) view.findViewById(R.id.etaUpdateWidget);
        reportDetailsWidget = (WazeCarReportDetailsWidget) view.findViewById(R.id.reportDetailsWidget);
        // The report details widget runs in nested mode inside this card and reports its closing
        // through onDismissed.
        reportDetailsWidget.setIsNestedMode(true);
        reportDetailsWidget.setListener(this);
        // Alerter callbacks arrive in onAlerterAction.
        alerterWidget.setListener(this);
        etaUpdateWidget.setListener(this);
        bottomContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Don't open options if report details are visible
                if (isReportDetailsVisible()) {
                    // Report details are showing, ignore this click
                } else if (listener != null) {
                    listener.onOpenOptions();
                }
            }
        });

        // From Lollipop on, the bottom strip gets a ripple over its bottom background drawable;
        // setMainBackgrounds replaces that with a plain resource, which is why applyTheme rebuilds
        // the ripple after calling it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int rippleColor = getResources().getColor(R.color.CarRotaryHighlightLight);
            bottomContainer.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), getResources().getDrawable(R.drawable.car_eta_widget_bg_bottom, null), null));
        }
        addView(view);
    }

    /**
     * Clearing to 0 before each set makes the views reload the drawables even when the id is the
     * same, so theme changes take effect.
     */
    private void setMainBackgrounds() {
        findViewById(R.id.etaWidgetMainContainer).setBackgroundResource(0);
        findViewById(R.id.etaWidgetMainContainer).setBackgroundResource(R.drawable.car_eta_widget_bg_top);
        bottomContainer.setBackgroundResource(0);
        bottomContainer.setBackgroundResource(R.drawable.car_eta_widget_bg_bottom);
    }

    /**
     * Used when an alerter is shown outside navigation, so the top and bottom have no backgrounds
     * while it is displayed; setMainBackgrounds, through applyTheme or animateIn, puts them back.
     */
    private void clearMainBackgrounds() {
        findViewById(R.id.etaWidgetMainContainer).setBackgroundResource(0);
        bottomContainer.setBackgroundResource(0);
    }

    public void applyTheme() {
        setMainBackgrounds();
        instructionLabel.setTextColor(getResources().getColor(R.color.CarContrastTextColor));
        streetLabel.setTextColor(getResources().getColor(R.color.CarFocusTextColor));
        ((TextView)findViewById(R.id.lblAndThen)).setTextColor(getResources().getColor(R.color.CarSecondContrastTextColor));
        etaLabel.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        distanceLabel.setTextColor(getResources().getColor(R.color.CarSecondaryTextColor));
        distanceUnitLabel.setTextColor(getResources().getColor(R.color.CarSecondaryTextColor));
        timeRemainingLabel.setTextColor(getResources().getColor(R.color.CarSecondaryTextColor));
        timeUnitLabel.setTextColor(getResources().getColor(R.color.CarSecondaryTextColor));
        ((ImageView)findViewById(R.id.imgOpenOptions)).setImageResource(R.drawable.car_next_arrow_icon);
        etaUpdateWidget.applyTheme();
        alerterWidget.refreshStyle();
        reportDetailsWidget.applyTheme();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int rippleColor = getResources().getColor(R.color.CarRotaryHighlightLight);
            bottomContainer.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), getResources().getDrawable(R.drawable.car_eta_widget_bg_bottom, null), null));
        }
    }

    /**
     * Refreshes the lblAndThen caption from its display string and has the alerter reset its
     * not-there label, so both follow a language change.
     */
    public void setAndThenLabel() {
        ((TextView)findViewById(R.id.lblAndThen)).setText(DisplayStrings.displayString(235));
        alerterWidget.resetNotThereLabel();
    }

    public void setListener(EtaWidgetListener listener) {
        this.listener = listener;
    }

    /**
     * The value and the unit go to separate labels; requestLayout re-measures the card because the
     * new text can change the label widths.
     */
    public void setTimeRemaining(String timeRemaining, String timeUnit) {
        timeRemainingLabel.setText(timeRemaining);
        timeUnitLabel.setText(timeUnit);

        requestLayout();
    }

    /**
     * A null ETA leaves the previous text in place; otherwise "ETA" is stripped and trimmed, so
     * "ETA 10:45" shows as "10:45".
     */
    public void setEta(String eta) {
        if (eta != null) {
            eta = eta.replace("ETA", "").trim();
            etaLabel.setText(eta);
            requestLayout();
        }
    }

    public void setDistanceRemaining(String distanceRemaining, String distanceUnit) {
        distanceLabel.setText(distanceRemaining);
        distanceUnitLabel.setText(distanceUnit);
        requestLayout();
    }

    /**
     * Shows the image and its container, and hides the roundabout exit number for any other image;
     * for the roundabout image the exit label stays as it was, so its number comes from
     * setRoundaboutExitNumber. A negative value counts as no image. If the alerter is up and the
     * card goes from no image to an image, the street label is shifted again by the image width.
     */
    public void setInstructionImage(int image) {
        instructionImage.setVisibility(View.VISIBLE);
        instructionImage.setImageResource(image);
        if (image != R.drawable.big_directions_roundabout) {
            roundaboutExitLabel.setVisibility(View.GONE);
        }
        instructionContainer.setVisibility(View.VISIBLE);
        requestLayout();

        boolean hasImage = image >= 0;

        if (hasImage && !hasInstructionImage && alerterWidget.isAlerterShown()) {
            animateLabelShift(true, (int)getResources().getDimension(R.dimen.car_instruction_image_width), (int)getResources().getDimension(R.dimen.car_instruction_label_height));
        }

        hasInstructionImage = hasImage;
    }

    public void setInstructionLabel(String instruction) {
        instructionLabel.setVisibility(View.VISIBLE);
        instructionLabel.setText(instruction);
        requestLayout();
    }

    /**
     * While the alerter is shown, the street label is moved again to its shrunken spot: right past
     * the instruction image width when there is an image, and by only the 8 dp offset when there
     * is not.
     */
    public void setStreetLabel(String street) {
        streetLabel.setVisibility(View.VISIBLE);
        streetLabel.setText(street);
        requestLayout();

        if (alerterWidget.isAlerterShown()) {
            int toLeft = hasInstructionImage ? (int)getResources().getDimension(R.dimen.car_instruction_image_width) : 0;
            animateLabelShift(hasInstructionImage, toLeft, (int)getResources().getDimension(R.dimen.car_instruction_label_height));
        }
    }

    public void setAlerterTime(int seconds) {
        alerterWidget.setCloseTime(seconds);
    }

    /**
     * An icon of 0 hides the next-step row and lets the street use three lines; any other id shows
     * the row and limits the street to two. Whichever of this and setNextExit runs last decides
     * the row's visibility.
     */
    public void setNextInstruction(int nextInstructionIcon) {
        nextInstructionImage.setImageResource(nextInstructionIcon);
        andThenContainer.setVisibility(nextInstructionIcon == 0 ? View.GONE : View.VISIBLE);
        streetLabel.setMaxLines(nextInstructionIcon == 0 ? 3 : 2);
        requestLayout();
    }

    /**
     * An empty or null exit hides the next-step row and gives the street three lines; non-empty
     * text shows the row and allows two lines.
     */
    public void setNextExit(String nextExit) {
        nextExitLabel.setText(nextExit);
        andThenContainer.setVisibility(TextUtils.isEmpty(nextExit) ? View.GONE : View.VISIBLE);
        streetLabel.setMaxLines(TextUtils.isEmpty(nextExit) ? 3 : 2);
    }

    /**
     * Only positive numbers are shown; 0 or a negative value hides the label.
     */
    public void setRoundaboutExitNumber(int roundaboutExitNumber) {
        Log.i("AndroidAuto", "setRoundaboutExitNumber: " + roundaboutExitNumber);
        if (roundaboutExitNumber > 0) {
            roundaboutExitLabel.setVisibility(View.VISIBLE);
            roundaboutExitLabel.setText(String.valueOf(roundaboutExitNumber));
        } else {
            roundaboutExitLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored while an alerter is already up or the card is minimized. When navigating,
     * isMinimized is set and the card shrinks, which blocks other overlays; otherwise the
     * backgrounds are cleared and isMinimized stays false. The navigation flag is also passed to
     * showAlerter.
     */
    public void showAlerter(String title, String devIconName, String strDistance, boolean notThere, boolean thumbsup, int alerterImageId, int alerterImageColor, boolean isWaze) {
        if (!alerterWidget.isAlerterShown() && !isMinimized) {
            alerterWidget.bind(title, devIconName, strDistance, notThere, thumbsup, alerterImageId, alerterImageColor, isWaze);
            if (isNavigating) {
                isMinimized = true;
                minimize();
            } else {
                clearMainBackgrounds();
            }
            alerterWidget.refreshStyle();
            alerterWidget.showAlerter(isNavigating);
        } else {
            Log.d("AndroidAuto", "Android Auto: Not showing alerter as widget is already" + "showing content");
        }
    }

    /**
     * Skipped while minimized; otherwise the flag is set before the popup shows and the card
     * shrinks, and it stays set until a restore animation finishes.
     */
    public void showEtaUpdate(int type, String title, String subText, String desc, int timeLeft) {
        if (isMinimized) {
            Logger.debug("Android Auto: Not showing eta update popup as widget is already" + "minimized and showing content");
        } else {
            isMinimized = true;
            etaUpdateWidget.showEta(type, title, subText, desc, timeLeft);
            etaUpdateWidget.show();
            minimize();
        }
    }

    /**
     * Updates the alerter in place only while it is shown; otherwise the values are dropped.
     */
    public void updateAlerter(String title, String devIconName, String strDistance) {
        if (alerterWidget.isAlerterShown()) {
            alerterWidget.update(title, devIconName, strDistance);
        }
    }

    /**
     * After the alerter is hidden, the card is restored, and the end listener of restore is what
     * clears isMinimized.
     */
    public void dismissAlerter() {
        if (alerterWidget.isAlerterShown()) {
            alerterWidget.hideAlerter();
            restore();
        }
    }

    /**
     * Uses the same gate as showEtaUpdate; the panel is shown first and then filled from the
     * alert.
     */
    public void showReportDetails(RTAlertsAlertData alert) {
        if (isMinimized) {
            Logger.debug("Android Auto: Not showing report details popup as widget is" + "already minimized and showing content");
        } else {
            isMinimized = true;
            reportDetailsWidget.show();
            reportDetailsWidget.setFields(alert);
            minimize();
        }
    }

    public boolean isReportDetailsVisible() {
        return reportDetailsWidget.getVisibility() == View.VISIBLE;
    }

    /**
     * The stored flag is compared before it is overwritten, so the shrink runs only on a
     * false-to-true change. The street label shift is skipped here: an alerter shown before
     * navigation started gets only the instruction shrink.
     */
    public void setIsNavigating(boolean isNavigating) {
        alerterWidget.setIsNavigating(isNavigating);
        // If user enters navigation while alerter is showing - minimize it
        if (!this.isNavigating && isNavigating) {
            if (alerterWidget.isAlerterShown()) {
                alerterWidget.refreshStyle();
                animateMinimize(false);
            }
        }

        this.isNavigating = isNavigating;
    }

    public void collapseReportDetails() {
        if (reportDetailsWidget.isShowing()) {
            // Called before hide() because onDismissed restores only while the
            // widget still reports expanded.
            onDismissed();
            reportDetailsWidget.hide();
        }
    }

    public void minimize() {
        animateMinimize(true);
    }

    /**
     * With animateLabels, the street shift uses the measured sizes of the instruction image and
     * label, while the other shift callers pass dimension resources. The instruction label shrinks
     * to 75% and moves up 8 dp, the container shrinks to 85% with no end listener, so isMinimized
     * is not cleared, and the street is limited to one line.
     */
    private void animateMinimize(boolean animateLabels) {
        if (animateLabels) {
            animateLabelShift(hasInstructionImage, instructionImage.getMeasuredWidth(), instructionLabel.getMeasuredHeight());
        }

        ViewAnimations.animate(instructionLabel, 600).scaleX(0.75f).scaleY(0.75f).scaleY(0.75f).translationY(-DisplayUtils.dpToPx(8));
        ViewAnimations.animate(instructionContainer, 600).scaleX(0.85f).scaleY(0.85f).setListener(null);
        streetLabel.setMaxLines(1);
    }

    /**
     * Scales the street label to 84% and moves it right by toLeft plus 8 dp. It moves up by a
     * quarter of the height plus 16 dp when there is an image, otherwise by 8 dp. For example, a
     * height of 100 px at density 2 gives toTop = -25 - 32 = -57 px.
     */
    private void animateLabelShift(boolean hasInstructionImage, int toLeft, int height) {
        float toTop = hasInstructionImage ? -height * 0.25f - DisplayUtils.dpToPx(16) : -DisplayUtils.dpToPx(8);
        ViewAnimations.animate(streetLabel, 600).scaleX(0.84f).scaleY(0.84f).translationX(toLeft + DisplayUtils.dpToPx(8)).translationY(toTop);
    }

    /**
     * Returns all three views to scale 1 with no offset and allows two street lines; only the
     * container animation carries resetMinimizedListener, so isMinimized clears when that
     * animation ends.
     */
    public void restore() {
        ViewAnimations.animate(instructionLabel, 600).scaleX(1.0f).scaleY(1.0f).translationY(0);
        ViewAnimations.animate(streetLabel, 600).scaleX(1.0f).scaleY(1.0f).translationX(0).translationY(0);
        ViewAnimations.animate(instructionContainer, 600).scaleX(1.0f).scaleY(1.0f).setListener(resetMinimizedListener);
        streetLabel.setMaxLines(2);
    }

    /**
     * Reapplies the main backgrounds, which an alerter outside navigation may have cleared, then
     * grows the widget from 75% while fading it in from transparent.
     */
    public void animateIn() {
        setMainBackgrounds();

        setVisibility(View.VISIBLE);
        setScaleX(0.75f);
        setScaleY(0.75f);
        setAlpha(0.0f);
        ViewAnimations.defaultAnimate(this).scaleX(1.0f).scaleY(1.0f).alpha(1).setListener(null);
    }

    /**
     * Acts only while the alerter is shown. When navigating it restores the card; otherwise alpha
     * is set to 1 so the fade starts from full, and the whole widget shrinks, fades and becomes
     * GONE when the animation ends. The listener hears onEtaHidden in both cases.
     */
    @Override
    public void onAlerterAction() {
        if (alerterWidget.isAlerterShown()) {
            if (isNavigating) {
                restore();
            } else {
                setAlpha(1.0f);
                ViewAnimations.defaultAnimate(this).scaleX(0.75f).scaleY(0.75f).alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(View.GONE);
                    }
                });
            }

            if (listener != null) {
                listener.onEtaHidden();
            }
        }
    }

    /**
     * Restores the card only while the report details panel still reports showing.
     */
    @Override
    public void onDismissed() {
        if (reportDetailsWidget.isShowing()) {
            restore();
        }
    }

    public interface EtaWidgetListener {
        public void onEtaHidden();
        public void onOpenOptions();
    }

    /**
     * Shared end listener for restore's container animation; clearing isMinimized here, rather
     * than when restore starts, keeps new overlays out until the card is fully back to size.
     */
    private Animator.AnimatorListener resetMinimizedListener = ViewAnimations.runOnEnd(new Runnable() {
        @Override
        public void run() {
            isMinimized = false;
        }
    });
}
