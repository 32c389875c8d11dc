/*
 * Binds one PlannedDriveSample to a row. bind stores the sample, and updateLabels then starts the
 * graph animation, fills the time, leave-by and duration labels, and applies or clears the focus
 * styling. The graph fill can be posted with a delay, and it is skipped entirely while
 * PlannedDriveGraphView.animationsOnHold is set, in which case retryAnimate or a later animateIn
 * call must replay it. A static field records the single focused row across all instances. focus
 * unfocuses that row before animating this one in, and detaching clears the field.
 */
package com.jallador.planned_drive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.sharedui.animation.ViewAnimations;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Renders one travel-time data point with a label for the time of day, a graph showing trends
 * around that time, and text information about how long the drive is for, and when the user should
 * leave.
 */
public class PlannedDriveOptionView extends FrameLayout {
    private PlannedDriveGraphView graphView;
    private TextView timeLabel;
    private TextView durationLabel;
    private TextView leaveByLabel;
    private LinearLayout etaContainer;
    private ImageView arrowView;
    /**
     * Set by bind. animateIn and updateLabels dereference it, so bind must run before either of
     * them.
     */
    private PlannedDriveSample sample;
    /**
     * The delayed graph fill posted by animateIn. resetGraph and the next animateIn remove it.
     */
    private Runnable pendingAnimation;
    /**
     * The delay from the last animateIn call. retryAnimate reuses it together with
     * pendingCollapsed.
     */
    private long delayMillis;
    /**
     * Becomes true once the graph has been given this sample's values. While it is false,
     * retryAnimate reruns the animation.
     */
    private boolean valuesShown;
    private boolean pendingCollapsed;

    // Focused view shared among all views.
    private static PlannedDriveOptionView focused = null;

    public PlannedDriveOptionView(Context context) {
        this(context, null);
    }

    public PlannedDriveOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlannedDriveOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent and then added as the only child, so the view gets this
        // FrameLayout's default layout params.
        View view = inflater.inflate(R.layout.planned_drive_option_view, null);
        timeLabel = (TextView) view.findViewById(R.id.lblTime);
        graphView = (PlannedDriveGraphView) view.findViewById(R.id.graphView);
        durationLabel = (TextView) view.findViewById(R.id.lblDriveDuration);
        leaveByLabel = (TextView) view.findViewById(R.id.lblLeaveBy);
        arrowView = (ImageView) view.findViewById(R.id.imgArrow);
        etaContainer = (LinearLayout) view.findViewById(R.id.etaContainer);
        // The time label uses 18sp on a 24-hour clock and 16sp otherwise.
        timeLabel.setTextSize(NativeManager.getInstance().is24HrClock() ? 18 : 16);
        addView(view);
    }

    /**
     * collapsed and delay are only passed through updateLabels to animateIn.
     */
    public void bind(PlannedDriveSample sample, boolean collapsed, long delay) {
        this.sample = sample;
        updateLabels(collapsed, delay);
    }

    public boolean isGraphShown() {
        return graphView.hasAnimated();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the static field would keep a detached view alive, and the next focus()
        // would animate that view out.
        if (focused == this) {
            focused = null;
        }
    }

    /**
     * Cancels a posted fill and empties the graph. Clearing valuesShown lets retryAnimate draw it
     * again.
     */
    public void resetGraph() {
        if (pendingAnimation != null) {
            removeCallbacks(pendingAnimation);
        }
        graphView.setValues(null);
        valuesShown = false;
    }

    /**
     * Replays the last animateIn with its saved collapsed flag and delay, but only if no values
     * reached the graph.
     */
    public void retryAnimate() {
        if (!valuesShown) {
            animateIn(pendingCollapsed, delayMillis);
        }
    }

    public void animateIn(final boolean collapsed, long delay) {
        // Compares array references. If the graph already holds this sample's values and has
        // animated, nothing restarts.
        if (graphView.getValues() == sample.getValues() && graphView.hasAnimated()) {
            return;
        }
        // Any earlier request is cleared and cancelled, and its arguments are saved for
        // retryAnimate before deciding whether to draw now.
        graphView.setValues(null);
        pendingCollapsed = collapsed;
        delayMillis = delay;
        valuesShown = false;
        if (pendingAnimation != null) {
            removeCallbacks(pendingAnimation);
        }
        pendingAnimation = null;
        // While animations are on hold, the graph stays empty and valuesShown stays false until a
        // later call.
        if (!PlannedDriveGraphView.animationsOnHold) {
            if (delay > 0) {
                // Captured so that a rebind to another sample before the delay ends makes the
                // runnable do nothing.
                final PlannedDriveSample current = sample;
                pendingAnimation = new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the same values may have been shown and animated
                        // while the runnable waited.
                        if (graphView.getValues() == sample.getValues() && graphView.hasAnimated()) {
                            return;
                        }
                        // The hold flag is checked again because it can be set during the delay.
                        if (current == sample && !PlannedDriveGraphView.animationsOnHold) {
                            valuesShown = true;
                            graphView.setValues(sample.getValues());
                            graphView.animateValues(collapsed);
                        }
                    }
                };
                postDelayed(pendingAnimation, delay);
            } else {
                valuesShown = true;
                graphView.setValues(sample.getValues());
                graphView.animateValues(collapsed);
            }
        }
    }

    /**
     * Sets the text on the labels based on the current data point.
     */
    private void updateLabels(boolean collapsed, long delay) {
        animateIn(collapsed, delay);
        // The am/pm strings are replaced with lowercase "am" and "pm". Other symbols come from the
        // default locale.
        String timePattern = NativeManager.getInstance().is24HrClock() ? "HH:mm" : "hh:mm a";
        SimpleDateFormat formatter = new SimpleDateFormat(timePattern);
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
        dateFormatSymbols.setAmPmStrings(new String[] {"am", "pm"});
        formatter.setDateFormatSymbols(dateFormatSymbols);
        Calendar calendar = Calendar.getInstance();
        // The sample's time is shown in the device's default time zone.
        calendar.setTimeInMillis(sample.getTimeMillis());
        timeLabel.setText(formatter.format(calendar.getTime()));
        // The leave-by time is the arrival time minus the travel time. For example, 09:00 with 25
        // minutes of travel gives 08:35, which is inserted into language string 2113.
        calendar.setTimeInMillis(sample.getTimeMillis() - sample.getTravelMillis());
        String leaveBy = String.format(NativeManager.getInstance().getLanguageString(2113), formatter.format(calendar.getTime()));
        leaveByLabel.setText(leaveBy);

        // Minutes are truncated. For example, 5,400,000 ms gives 90 minutes, so hours is 1 and the
        // remainder is 30, giving "1:30". 65 minutes gives "1:05". Anything under 60 minutes uses
        // string 2111 with the plain count.
        int minutes = (int) (sample.getTravelMillis() / (1000 * 60));
        int hours = minutes / 60;
        String duration;
        if (hours > 0) {
            int remain = minutes - hours * 60;

            // Single-digit minutes get a leading zero so they read as clock minutes.
            String routeTotalTimeMinutes = remain <= 9 ? "0" + remain : "" + remain;
            duration = String.format(NativeManager.getInstance().getLanguageString(2112), "" + hours + ":" + routeTotalTimeMinutes);
        } else {
            duration = String.format(NativeManager.getInstance().getLanguageString(2111), minutes);
        }
        durationLabel.setText(duration);

        // Show/hide ETA totals
        if (focused != null && focused.sample == sample) {
            // The match is on the sample rather than the view. A recycled row that receives the
            // focused sample shows the focused styling at once, without animation.
            timeLabel.setScaleX(getFocusScale());
            timeLabel.setScaleY(getFocusScale());
            etaContainer.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
            etaContainer.setAlpha(1);
            arrowView.setTranslationX(0);
        } else {
            // Any other row is reset to the unfocused look instantly.
            timeLabel.setScaleX(1);
            timeLabel.setScaleY(1);
            etaContainer.setVisibility(View.INVISIBLE);
            arrowView.setVisibility(View.INVISIBLE);
        }
    }

    private float getFocusScale() {
        // The focus scale is 1.5 on a 24-hour clock and 1.25 otherwise.
        return NativeManager.getInstance().is24HrClock() ? 1.5f : 1.25f;
    }

    /**
     * Focuses on this item by scaling up the timeLabel, fading the totals in and sliding the arrow in.
     */
    public void focus() {
        // Refocusing the row that already shows the focused sample does not restart its animation.
        if (focused != null && focused.sample == sample) {
            return;
        }
        if (focused != null) {
            // Only one row is focused at a time, so the previous one animates out first.
            focused.unfocus();
        }
        focused = PlannedDriveOptionView.this;
        // Running animations are cancelled so the new ones start from the values set below, not
        // from mid-animation.
        etaContainer.animate().cancel();
        arrowView.animate().cancel();
        timeLabel.animate().cancel();

        // Reset views
        etaContainer.setVisibility(View.VISIBLE);
        etaContainer.setAlpha(0);
        arrowView.setVisibility(View.VISIBLE);
        // Moving the arrow left by its own measured width lets it slide in from fully outside. If
        // the arrow has not been measured yet, the width is 0 and the arrow does not slide.
        arrowView.setTranslationX(-arrowView.getMeasuredWidth());

        // Animate views
        ViewAnimations.defaultAnimate(etaContainer).alpha(1).setListener(null);
        ViewAnimations.defaultAnimate(arrowView).translationX(0).setListener(null);
        ViewAnimations.defaultAnimate(timeLabel).scaleX(getFocusScale()).scaleY(getFocusScale());
    }

    /**
     * Unfocuses this item by scaling down the timeLabel, fading the totals out and sliding the arrow out.
     */
    public void unfocus() {
        // The views are forced to the fully focused state first, so the exit animation starts from
        // the same point whatever was running.
        etaContainer.animate().cancel();
        arrowView.animate().cancel();
        timeLabel.animate().cancel();

        // Reset views
        etaContainer.setVisibility(View.VISIBLE);
        etaContainer.setAlpha(1);
        arrowView.setVisibility(View.VISIBLE);
        arrowView.setTranslationX(0);

        // Animate views
        ViewAnimations.defaultAnimate(etaContainer).alpha(0).setListener(ViewAnimations.invisibleOnEnd(etaContainer));
        // The arrow slides left by its measured width while the totals fade to transparent.
        ViewAnimations.defaultAnimate(arrowView).translationX(-arrowView.getMeasuredWidth()).setListener(ViewAnimations.invisibleOnEnd(arrowView));
        ViewAnimations.defaultAnimate(timeLabel).scaleX(1).scaleY(1);
    }
}
