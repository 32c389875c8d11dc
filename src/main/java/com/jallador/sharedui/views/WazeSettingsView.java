package com.jallador.sharedui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.R;
import com.jallador.strings.DisplayStrings;

/**
 * A settings row: an optional icon, the key text with a value text under it, and a decoration on
 * the right (a switch, a pill, an icon). Its position in a group (0 alone, 1 first, 2 middle,
 * 3 last) decides which edges show a separator.
 */
public class WazeSettingsView extends LinearLayout {

    /** Hears a row's check state change. */
    public interface CheckedListener {
        void onChecked(boolean checked);
    }

    /** Hears the seek bar of a type 4 row move. */
    public interface SeekListener {
        void onSeek(SeekBar seekBar, int progress);
    }

    private final ImageView icon;
    private final TextView keyText;
    private final TextView valueText;
    private final FrameLayout rightDecor;
    private int position;
    private int type;
    private boolean isBottom;
    private WazeSwitchView2 switchView;
    private ImageView checkView;
    private SeekBar seekBar;
    private ProgressBar progress;
    private CheckedListener checkedListener;

    public WazeSettingsView(Context context) {
        this(context, null);
    }

    public WazeSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DisplayUtils.dp(56));
        setPadding(DisplayUtils.dp(16), DisplayUtils.dp(8), DisplayUtils.dp(16), DisplayUtils.dp(8));
        setBackgroundColor(Color.WHITE);
        icon = new ImageView(context);
        icon.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(DisplayUtils.dp(40), DisplayUtils.dp(40));
        iconParams.rightMargin = DisplayUtils.dp(16);
        addView(icon, iconParams);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        keyText = new TextView(context);
        keyText.setTextColor(Color.BLACK);
        keyText.setTextSize(16);
        texts.addView(keyText);
        valueText = new TextView(context);
        valueText.setTextColor(Color.GRAY);
        valueText.setTextSize(14);
        valueText.setVisibility(GONE);
        texts.addView(valueText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightDecor = new FrameLayout(context);
        addView(rightDecor, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A layout may give the row's kind (settingType, as setType).
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WazeSettingsView);
        if (a.getInt(R.styleable.WazeSettingsView_settingType, 0) != 0) {
            setType(a.getInt(R.styleable.WazeSettingsView_settingType, 0));
        }
        a.recycle();
    }

    public void setText(String text) {
        keyText.setText(text);
    }

    public void setKeyText(CharSequence text) {
        keyText.setText(text);
    }

    public void setKeyTextSpannable(CharSequence text) {
        keyText.setText(text);
    }

    public void setSpannedText(CharSequence text) {
        keyText.setText(text);
    }

    public CharSequence getKeyText() {
        return keyText.getText();
    }

    public void setKeyTextColor(int color) {
        keyText.setTextColor(color);
    }

    /** An empty or null value hides the value line. */
    public void setValueText(CharSequence text) {
        valueText.setText(text);
        valueText.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public CharSequence getValueText() {
        return valueText.getText();
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setIcon(int resId) {
        setIconResource(resId);
    }

    public void setIconResource(int resId) {
        icon.setImageResource(resId);
        icon.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    /** Replaces the right decoration; null leaves none. */
    public void setRightDecor(View decor) {
        rightDecor.removeAllViews();
        if (decor != null) {
            rightDecor.addView(decor);
        }
    }

    /** Clears the texts, icon and decoration before the row is bound again. */
    public void reset() {
        setKeyText(null);
        setValueText(null);
        setIcon(null);
        setRightDecor(null);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The row's kind: 0 a button, 2 a switch (a click flips it), 4 a seek bar under the text,
     * 8 a checked option (a check mark on the right).
     */
    public void setType(int type) {
        this.type = type;
        setRightDecor(null);
        if (switchView != null) {
            setOnClickListener(null);
            switchView = null;
        }
        checkView = null;
        if (seekBar != null) {
            ((LinearLayout) keyText.getParent()).removeView(seekBar);
            seekBar = null;
        }
        if (type == 2) {
            switchView = new WazeSwitchView2(getContext());
            switchView.setOnChecked(checked -> {
                if (checkedListener != null) {
                    checkedListener.onChecked(checked);
                }
            });
            setRightDecor(switchView);
            setOnClickListener(v -> switchView.toggle());
        } else if (type == 4) {
            seekBar = new SeekBar(getContext());
            ((LinearLayout) keyText.getParent()).addView(seekBar);
        } else if (type == 8) {
            checkView = new ImageView(getContext());
            checkView.setImageResource(R.drawable.settings_check);
            setRightDecor(checkView);
        }
    }

    public int getType() {
        return type;
    }

    /** Sets the switch without calling the checked listener. */
    public void setValue(boolean value) {
        if (switchView != null) {
            switchView.setValue(value);
        } else if (checkView != null) {
            checkView.setVisibility(value ? VISIBLE : INVISIBLE);
        }
    }

    public boolean isOn() {
        return switchView != null ? switchView.isChecked() : checkView != null && checkView.getVisibility() == VISIBLE;
    }

    public void setOnChecked(CheckedListener listener) {
        checkedListener = listener;
    }

    public void setProgress(int value) {
        if (seekBar != null) {
            seekBar.setProgress(value);
        }
    }

    public void setOnSeekBarChangeListener(final SeekListener listener) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                if (fromUser) {
                    listener.onSeek(bar, value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /** The last row of a group: its bottom edge closes the group. */
    public void setIsBottom(boolean isBottom) {
        this.isBottom = isBottom;
    }

    public boolean isBottom() {
        return isBottom;
    }

    /** The key text from a display string id; 0 leaves it empty. */
    public void setText(int dsId) {
        setKeyText(dsId == 0 ? null : DisplayStrings.displayString(dsId));
    }

    public void setSubtitle(String text) {
        setValueText(text);
    }

    public void setValueColor(int color) {
        valueText.setTextColor(color);
    }

    /** A spinner on the right while the row's value is being fetched. */
    public void showProgress() {
        if (progress == null) {
            progress = new ProgressBar(getContext());
            addView(progress, new LayoutParams(DisplayUtils.dp(24), DisplayUtils.dp(24)));
        }
        progress.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        if (progress != null) {
            progress.setVisibility(GONE);
        }
    }

    public void startLoading() {
        showProgress();
    }

    public void stopLoading() {
        hideProgress();
    }
}
