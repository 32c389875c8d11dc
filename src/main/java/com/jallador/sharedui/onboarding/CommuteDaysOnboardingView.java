/*
 * A setup step where the user picks their commute days. When it animates in, it loads the
 * presenter's stored days into the day selector and registers itself for day taps. Next is enabled
 * only while at least one day is selected, and each tap sends a click event and rechecks that
 * rule. Pressing Next hands the selected day flags to the presenter, adds a loading item and
 * disables Next until onSubmitFinished turns it back on.
 */
package com.jallador.sharedui.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.UiAnalytics.EventBuilder;
import com.jallador.sharedui.views.CircleToggleView;
import com.jallador.sharedui.views.DaySelectView;

public class CommuteDaysOnboardingView extends OnboardingStepView implements CircleToggleView.StateClickListener {

    private TextView titleLabel;
    private DaySelectView daySelectView;
    private TextView detailsLabel;

    /**
     * True from onNextPressed until onSubmitFinished, while the submitted days are pending.
     */
    private boolean submitting;

    public CommuteDaysOnboardingView(Context context) {
        this(context, null);
    }

    public CommuteDaysOnboardingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommuteDaysOnboardingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // The layout is inflated with no parent and added afterwards with addView, so the root's
        // own layout_* attributes from the XML are not applied when inflating.
        View root = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.onboarding_day_select_view, null);
        titleLabel = (TextView) root.findViewById(ResourceIds.IdRes.lblTitle);
        daySelectView = (DaySelectView) root.findViewById(ResourceIds.IdRes.dayContainer);
        detailsLabel = (TextView) root.findViewById(ResourceIds.IdRes.lblDetails);
        titleLabel.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_TITLE));
        detailsLabel.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_DETAILS));
        addView(root);
    }

    @Override
    public void setParentWidth(int parentWidth) {
        super.setParentWidth(parentWidth);
        // The day row is given the step width minus 64 dp converted to pixels, so it is narrower
        // than the step itself.
        daySelectView.setParentWidth(parentWidth - DisplayUtils.dpToPx(64));
    }

    @Override
    public void animateIn(int direction) {
        animateViews(new View[]{titleLabel, detailsLabel}, direction);
        // Days are reapplied from the presenter each time the step animates in, and this view is
        // passed as the listener so each day tap reaches onStateClicked.
        daySelectView.setEnabledDays(dataProvider.getCommuteDays(), this);
        daySelectView.animateDays(direction);
        // Next is rechecked after the days load, so a stored selection with no day enabled starts
        // with Next disabled.
        updateNextEnabled();
    }

    private void updateNextEnabled() {
        if (daySelectView.hasEnabledDay()) {
            setAllowNext(true);
        } else {
            setAllowNext(false);
        }
    }

    @Override
    public void onStateClicked(int state, int index) {
        // The event carries the DAYS value from getClickAnalytics plus this ACTION, and is sent
        // before Next is rechecked.
        getClickAnalytics()
                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.SET_TIME)
                .send();
        updateNextEnabled();
    }

    @Override
    public boolean onNextPressed() {
        // One flag per day, read at the moment Next is pressed.
        boolean [] flags = daySelectView.getSelectedDays();
        dataProvider.submitCommuteDays(flags);

        dataProvider.addItem(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_LOADING));
        submitting = true;
        // Next stays disabled after submitting, so a second press cannot resubmit until
        // onSubmitFinished runs.
        setAllowNext(false);

        return true;
    }

    /**
     * Called from outside this class when the commute-day submission completes, to clear the
     * pending flag and re-enable Next.
     */
    public void onSubmitFinished() {
        submitting = false;
        setAllowNext(true);
    }

    @Override
    public EventBuilder getClickAnalytics() {
        // The DAYS stat is read at call time, so each click event reflects the selection as it
        // stood when it was sent.
        return EventBuilder.of(UiAnalytics.EventName.RW_OB_SET_COMMUTE_DAYS_CLICKED)
                .putElement(UiAnalytics.EventParam.DAYS, daySelectView.getSelectedDaysStat());
    }

    @Override
    public EventBuilder getShownAnalytics() {
        return EventBuilder.of(UiAnalytics.EventName.RW_OB_SET_COMMUTE_DAYS_SHOWN);
    }

    @Override
    public int getViewIconId() {
        return ResourceIds.DrawableRes.illustration_days;
    }

    @Override
    public String getNextTitle() {
        return Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_DAY_SELECT_NEXT);
    }
}
