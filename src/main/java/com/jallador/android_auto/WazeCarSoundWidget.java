/*
 * Lets the user choose one of three sound modes from a car overlay and highlights the mode
 * currently stored in `SoundSettings`. The `buttons` array maps each mode number to its button.
 * `updateActiveButton` reads the mode and repaints the highlight through `setActiveButton`. A
 * click writes the new mode on the native side through `NativeManager.Post`, repaints the
 * highlight back on the view's message queue, and asks the callback to close after a short delay.
 * `applyTheme` and `setLabels` restyle and relabel the existing views.
 */
package com.jallador.android_auto;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.settings.SoundSettings;

public class WazeCarSoundWidget extends FrameLayout {
    private LinearLayout soundOnButton;
    private LinearLayout alertsOnlyButton;
    private LinearLayout soundOffButton;
    /**
     * Array order sets the mapping: mode 0 is sound on, 1 alerts only, 2 sound off.
     */
    private LinearLayout[] buttons;
    /**
     * The button highlighted last; `onButtonClicked` ignores clicks on it.
     */
    private LinearLayout activeButton;
    private ImageView backButton;

    private Callback callback;

    public interface Callback {
        void onClose();
    }

    public WazeCarSoundWidget(Context context) {
        this(context, null);
    }

    public WazeCarSoundWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WazeCarSoundWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and added as the only child once the listeners are set.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_sound_widget, null);

        alertsOnlyButton = (LinearLayout) view.findViewById(R.id.btnAlertsOnly);
        soundOffButton = (LinearLayout) view.findViewById(R.id.btnSoundOff);
        soundOnButton = (LinearLayout) view.findViewById(R.id.btnSoundOn);
        backButton = (ImageView) view.findViewById(R.id.btnBack);

        // Indexed by the sound mode setting
        buttons = new LinearLayout[] {soundOnButton, alertsOnlyButton, soundOffButton};

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked((LinearLayout) v);
            }
        };

        alertsOnlyButton.setOnClickListener(listener);
        soundOffButton.setOnClickListener(listener);
        soundOnButton.setOnClickListener(listener);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });

        // Ripple feedback needs API 21; older devices keep the layout background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int highlightColor = getResources().getColor(R.color.CarRotaryHighlightLight);
            backButton.setBackground(new RippleDrawable(ColorStateList.valueOf(highlightColor), null, null));
        }

        addView(view);
    }

    /**
     * Re-applies the ripple, repaints the highlight from the stored mode, and resets every icon,
     * text color, separator and the bottom background.
     */
    public void applyTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int highlightColor = getResources().getColor(R.color.CarRotaryHighlightLight);
            backButton.setBackground(new RippleDrawable(ColorStateList.valueOf(highlightColor), null, null));
        }
        
        updateActiveButton();

        ((ImageView) findViewById(R.id.imgAlertsOnly)).setImageResource(R.drawable.car_sound_alerts_only_icon_menu);
        ((TextView) findViewById(R.id.lblAlertsOnly)).setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        ((ImageView) findViewById(R.id.imgSoundOff)).setImageResource(R.drawable.car_sound_off_icon_menu);
        ((TextView) findViewById(R.id.lblSoundOff)).setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        ((ImageView) findViewById(R.id.imgSoundOn)).setImageResource(R.drawable.car_sound_on_menu);
        ((TextView) findViewById(R.id.lblSoundOn)).setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));

        findViewById(R.id.soundWidgetSep1).setBackgroundColor(getResources().getColor(R.color.CarSeparatorColor));
        findViewById(R.id.soundWidgetSep2).setBackgroundColor(getResources().getColor(R.color.CarSeparatorColor));
        findViewById(R.id.soundWidgetSep3).setBackgroundColor(getResources().getColor(R.color.CarSeparatorColor));
        findViewById(R.id.soundWidgetSep4).setBackgroundColor(getResources().getColor(R.color.CarSeparatorColor));
        // The background resource is cleared with 0 before the bottom drawable is set again.
        findViewById(R.id.soundWidgetBottomContainer).setBackgroundResource(0);
        findViewById(R.id.soundWidgetBottomContainer).setBackgroundResource(R.drawable.car_sound_widget_bg_bottom);
    }

    /**
     * Label texts come from `NativeManager` language strings by numeric id.
     */
    public void setLabels() {
        setLabel(R.id.lblAlertsOnly, 7);
        setLabel(R.id.lblSoundOff, 8);
        setLabel(R.id.lblSoundOn, 6);
    }

    public void setListener(Callback callback) {
        this.callback = callback;
    }

    private void setLabel(final int viewId, final int stringId) {
        ((TextView) findViewById(viewId)).setText(NativeManager.getInstance().getLanguageString(stringId));
    }

    public void updateActiveButton() {
        // The stored mode is used directly as an index, so a value outside 0–2 throws
        // `ArrayIndexOutOfBoundsException`.
        int activeIdx = SoundSettings.getSoundMode();
        setActiveButton(buttons[activeIdx]);
    }

    /**
     * Resets all three buttons to their normal background and then gives the chosen one the
     * selected look. The alerts-only button uses the top drawables, while the other two use flat
     * colors. Both branches keep the same pattern; only the ripple wrapper differs by API level.
     */
    private void setActiveButton(final LinearLayout button) {
        activeButton = button;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int highlightColor = getResources().getColor(R.color.CarRotaryHighlightLight);
            int bgColor = getResources().getColor(R.color.CarWidgetBaseBg);
            alertsOnlyButton.setBackground(new RippleDrawable(ColorStateList.valueOf(highlightColor),
                    getResources().getDrawable(R.drawable.car_sound_widget_bg_top_normal), null));
            soundOffButton.setBackground(new RippleDrawable(ColorStateList.valueOf(highlightColor),
                    new ColorDrawable(bgColor), null));
            soundOnButton.setBackground(new RippleDrawable(ColorStateList.valueOf(highlightColor),
                    new ColorDrawable(bgColor), null));

            if (button == alertsOnlyButton) {
                button.setBackground(new RippleDrawable(ColorStateList.valueOf(highlightColor),
                        getResources().getDrawable(R.drawable.car_sound_widget_bg_top_selected), null));
            } else {
                button.setBackground(new RippleDrawable(ColorStateList.valueOf(highlightColor),
                        new ColorDrawable(getResources().getColor(R.color.CarSelectedButtonColor)), null));
            }
        } else {
            alertsOnlyButton.setBackgroundResource(R.drawable.car_sound_widget_bg_top_normal);
            soundOffButton.setBackgroundColor(getResources().getColor(R.color.CarWidgetBaseBg));
            soundOnButton.setBackgroundColor(getResources().getColor(R.color.CarWidgetBaseBg));

            if (button == alertsOnlyButton) {
                button.setBackgroundResource(R.drawable.car_sound_widget_bg_top_selected);
            } else {
                button.setBackgroundColor(getResources().getColor(R.color.CarSelectedButtonColor));
            }

        }
    }

    /**
     * A click on the already active button does nothing and does not close. Otherwise it finds the
     * button's index, which is the new mode, and writes it.
     */
    private void onButtonClicked(final LinearLayout button) {
        if (button == activeButton) {
            return;
        }

        for (int i=0; i < buttons.length; i++) {
            if (buttons[i] == button) {
                final int idx = i;
                // `setSoundMode` runs inside `NativeManager.Post`. The highlight refresh is posted
                // back to this view because it changes views.
                NativeManager.Post(new Runnable() {
                    public void run() {
                        SoundSettings.setSoundMode(idx);
                        WazeCarSoundWidget.this.post(new Runnable() {
                            @Override
                            public void run() {
                                updateActiveButton();
                            }
                        });
                    }
                });
                break;
            }
        }

        // Closes 250 ms after the click, independent of when the posted mode write completes.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onClose();
                }
            }
        }, 250);
    }
}
