/*
 * Builds a car-screen ETA update card from an inflated layout. showEta fills the header, title and
 * body labels, colors the header by type and restarts the countdown bar, while show and hide fade
 * the card in and out. One click handler is attached to both the header and the whole card, so a
 * tap anywhere calls the AlerterListener (if set) and then hides the card. applyTheme re-reads
 * colors and backgrounds and can be called again after a theme change.
 */
package com.jallador.android_auto;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.utils.DisplayUtils;
import com.jallador.view.anim.ExpandAnimation;
import com.jallador.view.timer.TimerBar;

public class WazeEtaUpdateWidget extends FrameLayout{
    private LinearLayout headerContainer;
    private TimerBar timerBar;
    private TextView headerLabel, titleLabel, bodyLabel;
    /**
     * Set true by show and false by hide.
     */
    private boolean shown;
    private WazeAlerterWidget.AlerterListener listener;

    public WazeEtaUpdateWidget(Context context) {
        this(context, null);
    }

    public WazeEtaUpdateWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WazeEtaUpdateWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews()
    {
        // Inflated with a null root, so the layout's root gets default FrameLayout params when
        // addView attaches it at the end of this method.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_eta_update_widget, null);
        headerContainer = view.findViewById(R.id.etaUpdateHeaderContainer);
        timerBar = view.findViewById(R.id.etaUpdateTimerBar);
        headerLabel = view.findViewById(R.id.lblEtaUpdateHeader);
        titleLabel = view.findViewById(R.id.lblEtaUpdateTitle);
        bodyLabel = view.findViewById(R.id.lblEtaUpdateBody);
        // The listener is notified before hide starts the fade, so the action runs even though the
        // card then disappears.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.onAlerterAction();
                hide();
            }
        };
        headerContainer.setOnClickListener(clickListener);
        setOnClickListener(clickListener);
        // Ripple effect for button
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The ripple uses the rotary highlight color and has no content or mask layer of its
            // own.
            headerContainer.setBackground(new RippleDrawable(ColorStateList.valueOf(getResources().getColor(R.color.CarRotaryHighlightLight)), null, null));
        }
        addView(view);
    }

    public void applyTheme()
    {
        // setBackgroundResource does nothing when given the id already set, so clearing it to 0
        // first forces the drawable to be loaded again under the current theme.
        findViewById(R.id.etaUpdateWidgetMainContainer).setBackgroundResource(0);
        findViewById(R.id.etaUpdateWidgetMainContainer).setBackgroundResource(R.drawable.car_eta_widget_bg_bottom);
        timerBar.setTrackColor(getResources().getColor(R.color.CarTimerTrackColor));
        timerBar.setTimeLeftColor(getResources().getColor(R.color.CarTimerTimeLeftColor));
        titleLabel.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        bodyLabel.setTextColor(getResources().getColor(R.color.CarSecondaryTextColor));
    }

    public void setListener(WazeAlerterWidget.AlerterListener listener)
    {
        this.listener = listener;
    }

    /**
     * type 0 gives the green header, 1 the red one, and any other value a fixed ARGB color. The
     * bar is reset before setTime and start, so a card shown again counts down from the new
     * timeLeft and not from the old one.
     */
    public void showEta(int type, String title, String subText, String desc, int timeLeft)
    {
        timerBar.reset();
        timerBar.setTime(timeLeft);
        timerBar.start();

        headerLabel.setText(title);
        titleLabel.setText(subText);
        bodyLabel.setText(desc);

        switch(type)
        {
            case 0:
                headerContainer.setBackgroundColor(getResources().getColor(R.color.CarEtaUpdateGreen));
                break;

            case 1:
                headerContainer.setBackgroundColor(getResources().getColor(R.color.CarEtaUpdateRed));
                break;

            default:
                headerContainer.setBackgroundColor(0xff40bce4);
                break;
        }
    }

    public void show()
    {
        shown = true;
        setVisibility(VISIBLE);
        // Alpha is forced to 0 first so the 600 ms fade always starts from fully transparent, even
        // if a hide fade was still running.
        setAlpha(0f);
        ViewAnimations.animate(this, 600).alpha(1f).setListener(null);
        // The expand runs for the same 600 ms and uses the same interpolator as the fade, between
        // 120 dp and 200 dp converted to pixels.
        ExpandAnimation anim = new ExpandAnimation(this, DisplayUtils.dpToPx(120), DisplayUtils.dpToPx(200));
        anim.setDuration(600);
        anim.setInterpolator(ViewAnimations.interpolator);
        startAnimation(anim);
    }

    public void hide() {
        // The hideOnEnd listener applies the hide only once the 600 ms fade-out ends, but shown is
        // cleared at once.
        ViewAnimations.animate(this, 600).alpha(0f).setListener(ViewAnimations.hideOnEnd(this));
        shown = false;
    }
}
