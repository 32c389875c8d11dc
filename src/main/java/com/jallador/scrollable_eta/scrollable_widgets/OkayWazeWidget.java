/*
 * Card shown only while NativeSoundManager reports a temporary-disable flag, offering a tap to
 * resume. refresh sets visibility from that flag, reapplies the theme for the current day mode and
 * rewrites the text. applyTheme and updateText each read the flag again to choose the icon, the
 * details visibility and the title. A tap posts the native cancel through NativeManager.Post, logs
 * two analytics events and cross-fades the label and icon to their resumed look. Route results are
 * ignored.
 */
package com.jallador.scrollable_eta.scrollable_widgets;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.NativeSoundManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.NavResultData;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;

public class OkayWazeWidget extends ScrollableWidget {

    private ViewGroup mainContainer;
    private ViewGroup labelContainer;
    private ViewGroup iconContainer;
    private TextView titleLabel;
    private TextView detailsLabel;
    private ImageView okayWazeIcon;

    public OkayWazeWidget(Context context){
        super(context);
    }


    @Override
    public void createView(){
        View inflated = LayoutInflater.from(getContext()).inflate(R.layout.eta_widget_enable_okay_waze, null);

        mainContainer = (ViewGroup) inflated.findViewById(R.id.mainContainer);
        labelContainer = (ViewGroup) inflated.findViewById(R.id.labelContainer);
        iconContainer = (ViewGroup) inflated.findViewById(R.id.iconContainer);
        titleLabel = (TextView) inflated.findViewById(R.id.lblTitle);
        detailsLabel = (TextView) inflated.findViewById(R.id.lblDetails);
        okayWazeIcon = (ImageView) inflated.findViewById(R.id.imgOkayWazeEnabled);

        addView(inflated);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(DisplayUtils.dpToPixel(4));
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int cornerRadius = DisplayUtils.dpToPixel(8);
                    outline.setRoundRect(0,0, getMeasuredWidth(), getMeasuredHeight(), cornerRadius);
                }
            });
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeOkayWaze();
            }
        });
    }

    private void resumeOkayWaze(){
        NativeManager.Post(new Runnable() {
            @Override public void run() {
                NativeSoundManager.getInstance().cancelOkayWazeTemporaryDisableNTV();
            }
        });
        AnalyticsEvent.create("OK_WAZE_LISTENING_RESUMED").addParam("TYPE", "ETA_MENU_CLICKED").send();
        AnalyticsEvent.create("ETA_CLICK").addParam("ACTION", "RESUME_OK_WAZE").send();
        // Update ui:
        ViewAnimations.defaultAnimate(labelContainer).alpha(0f).setListener(ViewAnimations.runOnEnd(new Runnable() {
            @Override public void run() {
                detailsLabel.setVisibility(GONE);
                updateText();
                ViewAnimations.defaultAnimate(labelContainer).alpha(1f).setListener(null);
            }
        }));

        // While faded out, the icon switches to the enabled image, which has no separate night
        // variant.
        ViewAnimations.defaultAnimate(okayWazeIcon).alpha(0f).setListener(ViewAnimations.runOnEnd(new Runnable() {
            @Override public void run() {
                okayWazeIcon.setImageResource(R.drawable.ok_waze_larg_enabled);
                ViewAnimations.defaultAnimate(okayWazeIcon).alpha(1f).setListener(null);
            }
        }));

    }

    @Override
    public void bindNavResult(NavResultData navResultData) {

    }

    @Override
    public void refresh() {
        // Before the app has started, the native flag is not read, so the widget stays hidden.
        boolean isOkayWazeTemporarilyDisabled = NativeManager.IsAppStarted() && NativeSoundManager.getInstance().isOkayWazeTemporarilyDisabledNTV();
        setVisibility(isOkayWazeTemporarilyDisabled ? VISIBLE : GONE);
        applyTheme(DriveToNativeManager.getInstance().isDayMode());

        updateText();
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        mainContainer.setBackgroundResource(isDayMode ? R.drawable.eta_widget_plan_drive_bg : R.drawable.eta_widget_plan_drive_bg_night);
        // A resource id of 0 removes the icon container's background at night.
        iconContainer.setBackgroundResource(isDayMode ? R.drawable.eta_widget_enable_okay_waze_right_bg : 0);
        titleLabel.setTextColor(getResources().getColor(isDayMode ? R.color.Dark800 : R.color.White));
        // Show the disabled icon and the details while ok waze is temporarily disabled
        boolean isWazeDisabled = NativeManager.IsAppStarted() && NativeSoundManager.getInstance().isOkayWazeTemporarilyDisabledNTV();
        if(isWazeDisabled){
            okayWazeIcon.setImageResource(isDayMode ? R.drawable.ok_waze_larg_disbled : R.drawable.ok_waze_larg_disbled_nightmode);
            detailsLabel.setVisibility(VISIBLE);
        }
        else{
            okayWazeIcon.setImageResource(R.drawable.ok_waze_larg_enabled);
            detailsLabel.setVisibility(GONE);
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void updateText() {
        // The details text is always set, and applyTheme decides whether it is visible. The title
        // switches between two display strings based on the same flag.
        boolean isWazeDisabled = NativeManager.IsAppStarted() && NativeSoundManager.getInstance().isOkayWazeTemporarilyDisabledNTV();

        detailsLabel.setText(DisplayStrings.displayString(3741));
        titleLabel.setText(DisplayStrings.displayString(
                isWazeDisabled ? 3740 : 3742));
    }
}
