/*
 * Shows seven circular toggles, one per weekday, in a row that starts on the locale's first day of
 * the week and reverses for right-to-left text. Day numbers use a Sunday-based index from 0 to 6,
 * while the dayViews array keeps display order. Callers convert between the two with
 * (firstDayOfWeek - 1 + i) % 7. The circles are built lazily on the first resize, from
 * setParentWidth or onSizeChanged, so the setters and getters below need that first resize to have
 * happened. Circle size is recomputed from the width on every later resize.
 */
package com.jallador.sharedui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;

import java.util.Calendar;

public class DaySelectView extends LinearLayout {
    /**
     * Width available for the seven circles and the six gaps between them. It is also the
     * horizontal distance animateDays slides the circles from.
     */
    protected int parentWidth;
    /**
     * Set once populateDays has built the circles, so later resizes only change their sizes.
     */
    private boolean daysCreated = false;
    /**
     * Calendar constant for the first display column, where Sunday is 1. It drives every index
     * conversion in this class.
     */
    private int firstDayOfWeek;
    /**
     * Holds the circles in logical display order from the first day onward. RTL only changes where
     * they are added in the layout.
     */
    private final CircleToggleView[] dayViews = new CircleToggleView[7];


    public DaySelectView(Context context) {
        super(context);
    }

    public DaySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DaySelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public DaySelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setParentWidth(int width) {
        resizeDays(width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w > 0) {
            int maxWidth = w - (getPaddingLeft() + getPaddingRight());
            if (parentWidth != maxWidth) {
                resizeDays(maxWidth);
            }
        }

    }

    public void populateDays() {
        // resizeDays calls this on every size change, so it returns early once the circles exist.
        // resizeDays then resizes the existing circles.
        if (daysCreated) {
            // don't populate if already created
            return;
        }
        // The locale's first day comes from Calendar and replaces any value given to
        // setFirstDayOfWeek earlier.
        firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
        // Titles are in Sunday-first order, so a Sunday-based index picks the matching label.
        String[] titles = {
                Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_SUNDAY),
                Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_MONDAY),
                Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_TUESDAY),
                Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_WEDNESDAY),
                Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_THURSDAY),
                Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_FRIDAY),
                Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_SATURDAY),
        };
        int margin = DisplayUtils.dpToPx(4);
        // Six gaps sit between seven circles. For example, with a width of 700 px and a margin of
        // 8 px, (700 - 48) / 7 gives 93 px once the result is truncated to an int.
        int circleSize = parentWidth - (margin * 6);
        circleSize /= 7.0f;
        for (int i = 0; i < 7; i++) {
            // For example, with a Monday start (2), i = 0 gives index 1 (Monday), and i = 6 gives
            // 7 % 7 = 0 (Sunday).
            int index = (firstDayOfWeek - 1 + i) % 7;
            CircleToggleView dayView = new CircleToggleView(getContext());
            dayView.setIndex(index);

            LinearLayout.LayoutParams params = new LayoutParams(circleSize, circleSize);
            params.gravity = Gravity.CENTER;

            // don't set right margin for the last day
            if (i < 6) {
                params.rightMargin = margin;
            }
            dayView.setLayoutParams(params);

            dayView.setText(titles[index]);
            dayViews[i] = dayView;

            // Inserting each view at position 0 reverses the visual order for RTL. dayViews[i]
            // still holds the i-th logical day.
            if (Localizer.getInstance().isRtl()) {
                addView(dayView, 0);
            } else {
                addView(dayView);
            }
        }

        // request another layout pass shortly after the day views were added
        postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        }, 1);
        daysCreated = true;
    }

    /**
     * Stores the width first because populateDays reads parentWidth for the initial size. The size
     * formula matches the one in populateDays.
     */
    private void resizeDays(int width) {
        parentWidth = width;
        populateDays();
        if (dayViews != null) {
            int margin = DisplayUtils.dpToPx(4);
            int size = (int) ((parentWidth - (margin * 6)) / 7.0f);
            for (int i = 0; i < 7; i++) {
                CircleToggleView dayView = dayViews[i];
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dayView.getLayoutParams();
                layoutParams.width = size;
                layoutParams.height = size;
                dayView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * days is Sunday-indexed. Each circle reads the entry for its own weekday and gets the same
     * listener.
     */
    public void setEnabledDays(boolean[] days, CircleToggleView.StateClickListener listener) {
        for (int i = 0; i < 7; i++) {
            int index = (firstDayOfWeek - 1 + i) % 7;
            dayViews[i].setEnabled(days[index]);
            dayViews[i].setListener(listener);
        }
    }

    /**
     * states is Sunday-indexed. The wrapper listener ignores the position the circle reports and
     * passes on the Sunday-based weekday index instead.
     */
    public void setDayStates(int[] states, final CircleToggleView.StateClickListener listener) {
        for (int i = 0; i < 7; i++) {
            final int index = (firstDayOfWeek - 1 + i) % 7;
            dayViews[i].setState(states[index]);
            dayViews[i].setListener(new CircleToggleView.StateClickListener() {
                @Override
                public void onStateClicked(int state, int i) {
                    if (listener != null) {
                        listener.onStateClicked(state, index);
                    }
                }
            });
        }
    }

    /**
     * Each circle starts parentWidth times direction pixels off to the side and slides back to 0
     * over 300 ms. For a positive direction the delays run 25, 50, … 175 ms from the first circle
     * to the last. Otherwise the order is reversed, so the last circle moves first.
     */
    public void animateDays(int direction) {
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        int delay;
        for (int i = 0; i < dayViews.length; i++) {
            dayViews[i].setTranslationX(parentWidth * direction);
            int index = direction > 0 ? i : (6 - i);
            delay = 25 + (index * 25);
            dayViews[i].animate().translationX(0).setDuration(300).setStartDelay(delay).setInterpolator(interpolator);
        }
    }

    public boolean hasEnabledDay() {
        boolean hasDays = false;
        for (CircleToggleView dayView : dayViews) {
            if (dayView.isEnabled()) {
                hasDays = true;
                break;
            }
        }
        return hasDays;
    }

    public int countEnabledDays() {
        int count = 0;
        for (CircleToggleView dayView : dayViews) {
            if (dayView.isEnabled()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Joins English three-letter codes with "|" in display order. For example, with a Monday start
     * and only Monday and Sunday enabled, it returns "MON|SUN". With none enabled it returns an
     * empty string.
     */
    public String getSelectedDaysStat() {
        String[] enStrings = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
        StringBuilder sb = new StringBuilder();
        for (CircleToggleView dayView : dayViews) {
            if (dayView.isEnabled()) {
                if (sb.length() > 0) {
                    sb.append("|");
                }
                sb.append(enStrings[dayView.getIndex()]);
            }
        }
        return sb.toString();
    }

    /**
     * Returns a Sunday-indexed array, regardless of the display order.
     */
    public boolean[] getSelectedDays() {
        boolean[] days = new boolean[7];
        for (CircleToggleView dayView : dayViews) {
            days[dayView.getIndex()] = dayView.isEnabled();
        }
        return days;
    }

    /**
     * When the circles already exist, it relabels them in place and updates each index, so later
     * lookups follow the new first day. Layout positions stay the same, and so do each circle's
     * enabled state and state.
     */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        if (daysCreated) {
            String[] titles = {
                    Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_SUNDAY),
                    Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_MONDAY),
                    Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_TUESDAY),
                    Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_WEDNESDAY),
                    Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_THURSDAY),
                    Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_FRIDAY),
                    Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_SATURDAY),
            };

            for (int i = 0; i < 7; i++) {
                int index = (this.firstDayOfWeek - 1 + i) % 7;
                CircleToggleView dayView = dayViews[i];
                dayView.setIndex(index);
                dayView.setText(titles[index]);
            }
        }
    }
}
