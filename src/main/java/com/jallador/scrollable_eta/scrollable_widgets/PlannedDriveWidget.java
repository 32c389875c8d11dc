/*
 * Shows a card inviting the driver to plan the drive for a later time; tapping it opens the
 * planned-drive screen. bindNavResult records whether the current drive is a carpool drive, and
 * refresh uses that flag to set visibility. refresh also uses the time of the last hide and a
 * cooldown length, both written by onHide. These two values are static, so every instance of this
 * widget shares them, and refresh depends on onHide having stored them.
 */
package com.jallador.scrollable_eta.scrollable_widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.ConfigManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.NavResultData;
import com.jallador.planned_drive.PlannedDriveActivity;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;

public class PlannedDriveWidget extends ScrollableWidget {

    private TextView bestTimeLabel, footerLabel;
    private ImageView illustration;
    private ViewGroup container;
    private View separator;
    /**
     * This is set by each bind and read by refresh; it stays false until the first bind.
     */
    private boolean carpoolDrive = false;

    public PlannedDriveWidget(Context context) {
        super(context);
    }

    @Override
    public void createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.eta_widget_plan_drive, null);

        container = (ViewGroup) view.findViewById(R.id.mainContainer);
        bestTimeLabel = (TextView) view.findViewById(R.id.lblBestTimeToLeave);
        footerLabel = (TextView) view.findViewById(R.id.lblPlanDriveFooter);
        illustration = (ImageView) view.findViewById(R.id.imgPlannedDrive);
        separator = view.findViewById(R.id.separator);

        addView(view);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEventWithText("ETA_CLICK", "ACTION", "GO_LATER");

                // An address that is already set is kept. Otherwise the current navigation
                // destination is used, so the planned-drive screen always opens with an address to
                // work with.
                if (!PlannedDriveActivity.hasAddressItem()) {
                    PlannedDriveActivity.setAddressItem(DriveToNativeManager.getInstance().getCurrentNavigatingAddressItemNTV());
                }
                PlannedDriveActivity.setFromEta(true);

                Intent intent = new Intent(getContext(), PlannedDriveActivity.class);
                getContext().startActivity(intent);

                // The listener is notified only after the activity has been started.
                listener.onWidgetClicked();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(DisplayUtils.dpToPx(4));
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), DisplayUtils.dpToPx(8));
                }
            });
        }

        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void bindNavResult(NavResultData navResult) {
        // Unlike the other widgets, this bind does not check for null, so a null result throws
        // here.
        carpoolDrive = navResult.isCarpoolDrive;
    }

    // time of the last hide and the interval measured from it
    private static long lastHideTime, cooldownMillis;

    @Override
    public void refresh() {
        // The check compares the time elapsed since the last hide with the cooldown. Both values
        // start at 0 until onHide first runs.
        boolean outInterval = (System.currentTimeMillis() - lastHideTime) > cooldownMillis;
        // A carpool drive always hides the card, whatever the timing.
        setVisibility(carpoolDrive || outInterval ? GONE : VISIBLE);
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        container.setBackgroundResource(isDayMode ? R.drawable.eta_widget_plan_drive_bg : R.drawable.eta_widget_plan_drive_bg_night);
        bestTimeLabel.setTextColor(getResources().getColor(isDayMode ? R.color.Dark800 : R.color.White));
        separator.setBackgroundColor(getResources().getColor(isDayMode ? R.color.Dark100 : R.color.WinterBlue800));
        illustration.setImageResource(isDayMode ? R.drawable.eta_planned_drive_illu : R.drawable.eta_planned_drive_illu_night);
    }

    @Override
    public void updateText() {
        bestTimeLabel.setText(DisplayStrings.displayString(3282));
        footerLabel.setText(DisplayStrings.displayString(3283));
    }

    @Override
    public void onHide() {
        lastHideTime = System.currentTimeMillis();
        // The configured value is multiplied by 1000, which converts seconds to milliseconds,
        // because refresh compares it against System.currentTimeMillis differences.
        cooldownMillis = ConfigManager.getInstance().getConfigValueLong(341) * 1000;
    }
}
