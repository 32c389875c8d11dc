/*
 * An alert card that fades and expands into view, shows an alert's icon, title and distance, and
 * offers thumbs-up and not-there buttons. Callers fill it with bind, can refresh it with update,
 * and start the countdown bar with setCloseTime; showAlerter and hideAlerter handle the animations
 * and the shown flag. Each button posts its native report through NativeManager.Post, notifies the
 * AlerterListener and hides the card, while a tap elsewhere on the card only notifies and hides.
 * The navigating flag chooses the background, the timer's corner radius and the height that is
 * animated.
 */
package com.jallador.android_auto;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ResManager;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;
import com.jallador.utils.ImageUtils;
import com.jallador.view.anim.ExpandAnimation;
import com.jallador.view.timer.TimerBar;

public class WazeAlerterWidget extends FrameLayout {
    /**
     * Main section plus button row; used as the full height when not navigating.
     */
    private final int expandedHeight = (int) getResources().getDimension(R.dimen.car_widget_main_section_height) + (int) getResources().getDimension(R.dimen.car_widget_button_height);
    /**
     * Smaller height that showAlerter uses while navigating.
     */
    private final int notNavigatingHeight = (int) getResources().getDimension(R.dimen.car_alerter_not_navigating_height);

    private TimerBar timerBar;
    private ImageView backgroundImage;
    private ImageView iconImage;
    private TextView distanceText;
    private TextView titleText;
    private TextView notThereLabel;
    private RelativeLayout notThereButton;
    private ImageView thumbsUpButton;
    private AlerterListener listener;
    private boolean shown;
    private boolean navigating;

    public WazeAlerterWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public WazeAlerterWidget(Context context) {
        this(context, null);
    }

    public WazeAlerterWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public interface AlerterListener{
        public void onAlerterAction();
    }

    private void initViews(){
        View view = (View)LayoutInflater.from(getContext()).inflate(R.layout.car_alerter_widget, null);
        timerBar = (TimerBar)view.findViewById(R.id.alerterTimerBar);
        backgroundImage = (ImageView)view.findViewById(R.id.imgAlerterBackground);
        iconImage = (ImageView)view.findViewById(R.id.imgAlerterIcon);
        distanceText = (TextView)view.findViewById(R.id.lblAlerterDistance);
        titleText = (TextView)view.findViewById(R.id.lblAlerterTitle);
        notThereLabel = (TextView)view.findViewById(R.id.lblAlerterNotThere);
        notThereButton = (RelativeLayout)view.findViewById(R.id.btnAlerterNotThere);
        thumbsUpButton = (ImageView)view.findViewById(R.id.btnAlerterThumbsUp);

        // The native report is posted, while the listener and the hide run right away on the UI
        // thread.
        thumbsUpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeManager.Post(new Runnable() {
                    @Override
                    public void run() {
                        NativeManager.getInstance().AlerterThumbsUpNTV();
                    }
                });

                if (listener != null){
                    listener.onAlerterAction();
                }

                hideAlerter();
            }
        });

        notThereButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeManager.Post(new Runnable() {
                    @Override
                    public void run() {
                        NativeManager.getInstance().AlerterNotThereNTV();
                    }
                });

                if (listener != null){
                    listener.onAlerterAction();
                }

                hideAlerter();
            }
        });

        // Ripple backgrounds are set only on API 21 and above; older devices keep the backgrounds
        // from the layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int color = getResources().getColor(R.color.CarRotaryHighlightLight);
            thumbsUpButton.setBackground(new RippleDrawable(ColorStateList.valueOf(color), getResources().getDrawable(R.drawable.car_alerter_thumbs_up), null));
            notThereButton.setBackground(new RippleDrawable(ColorStateList.valueOf(color), getResources().getDrawable(R.drawable.car_alert_not_there_btn_bg), null));
        }

        // A tap on the card body dismisses it without sending any native report.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onAlerterAction();
                }
                hideAlerter();
            }
        });

        addView(view);
    }

    public boolean isAlerterShown() {
        return shown;
    }

    /**
     * The navigating branch sets the background again after the unconditional call above; the
     * not-navigating branch swaps in the full-frame image and gives the timer rounded corners to
     * match.
     */
    public void refreshStyle() {
        backgroundImage.setImageResource(R.drawable.car_alerter_base_bg);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int color = getResources().getColor(R.color.CarRotaryHighlightLight);
            thumbsUpButton.setBackground(new RippleDrawable(ColorStateList.valueOf(color), getResources().getDrawable(R.drawable.car_alerter_thumbs_up), null));
            notThereButton.setBackground(new RippleDrawable(ColorStateList.valueOf(color), getResources().getDrawable(R.drawable.car_alert_not_there_btn_bg), null));
        }
        if(navigating)
        {
            backgroundImage.setImageResource(R.drawable.car_alerter_base_bg);
            timerBar.setCornerRadius(0);
        }
        else{
            backgroundImage.setImageResource(R.drawable.car_alerter_base_bg_full);
            timerBar.setCornerRadius(getResources().getDimension(R.dimen.car_widget_corner_radius));

        }
        notThereLabel.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
    }

    public void resetNotThereLabel() {
        notThereLabel.setText(DisplayStrings.displayString(502));
    }

    public void bind(String title, String devIconName, String strDistance, boolean notThere, boolean thumbsup, int alerterImageId, int alerterImageColor, boolean isWaze) {
        // Stopping and hiding the timer clears any countdown left from a previous alert; call
        // setCloseTime after bind to show a new one.
        timerBar.stop();
        timerBar.setVisibility(View.GONE);

        ImageUtils.applyColorFilterOnImage(backgroundImage, alerterImageColor);

        titleText.setText(title);

        // The label is reset on every bind because the dangerous-zone branch below overwrites it.
        notThereLabel.setText(DisplayStrings.displayString(502));

        distanceText.setText(strDistance);

        if (devIconName != null){
            // Locale.ROOT keeps the lowercase conversion independent of the device language; for
            // example, a Turkish locale would otherwise turn "I" into a dotless i and miss the
            // drawable.
            iconImage.setImageResource(ResManager.GetDrawableId(devIconName.toLowerCase(java.util.Locale.ROOT)));
        }
        else{
            // Resource id 0 clears any icon left over from the previous alert.
            iconImage.setImageResource(0);
        }

        thumbsUpButton.setVisibility(thumbsup ? View.VISIBLE : View.GONE);
        notThereButton.setVisibility(notThere ? View.VISIBLE : View.GONE);

        // Colours are reset to the primary colour before the special case, so a card reused after
        // a dangerous-zone alert returns to normal colours.
        titleText.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        distanceText.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));

        // The name is matched ignoring case, and this branch replaces the distance and label text
        // and switches both texts to the contrast colour.
        if (devIconName != null && devIconName.equalsIgnoreCase("alerter_dangerous_zone")){
            distanceText.setText(DisplayStrings.displayString(4240));
            notThereLabel.setText(DisplayStrings.displayString(354));

            titleText.setTextColor(getResources().getColor(R.color.CarContrastTextColor));
            distanceText.setTextColor(getResources().getColor(R.color.CarContrastTextColor));
        }

    }

    /**
     * An empty or null title or icon keeps the current one, but the distance is always replaced,
     * even with null.
     */
    public void update(String title, String devIconName, String strDistance) {
        if (!TextUtils.isEmpty(title))
            titleText.setText(title);

        distanceText.setText(strDistance);

        if (!TextUtils.isEmpty(devIconName)){
            iconImage.setImageResource(ResManager.GetDrawableId(devIconName.toLowerCase(java.util.Locale.ROOT)));
        }
    }

    public void setListener(AlerterListener listener) {
        this.listener = listener;
    }

    public void setCloseTime(int time) {
        timerBar.setVisibility(View.VISIBLE);
        timerBar.setTime(time);
        timerBar.start();
    }

    public void setIsNavigating(boolean isNavigating) {
        // The resize animation runs only on a change from not navigating to navigating; other
        // changes just store the flag.
        if (navigating == false){
            if(isNavigating)
            {
                ExpandAnimation animation = new ExpandAnimation(this,expandedHeight, notNavigatingHeight);
                animation.setDuration(600);
                animation.setInterpolator(ViewAnimations.interpolator);
                this.startAnimation(animation);
            }
        }
        navigating = isNavigating;
    }

    public void hideAlerter() {
        // shown becomes false at once, even though the fade takes 600 ms to finish.
        ViewAnimations.animate(this, 600).alpha(0).setListener(ViewAnimations.hideOnEnd(this));
        shown = false;
    }

    public void showAlerter(boolean isNavigating) {
        shown = true;
        setVisibility(VISIBLE);
        setAlpha(0);
        // Clearing the listener drops any end callback left from an earlier animation, such as the
        // one hideAlerter sets, so it does not act on the view after this fade-in.
        ViewAnimations.animate(this, 600).alpha(1).setListener(null);
        // For example, with alert_height 200 px the expand animation is built with 120 and 200.
        int alert_height = isNavigating ? notNavigatingHeight : expandedHeight;
        ExpandAnimation animation = new ExpandAnimation(this, (int)(alert_height * 0.6),alert_height);
        animation.setDuration(600);
        animation.setInterpolator(ViewAnimations.interpolator);
        this.startAnimation(animation);
    }
}
