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
import android.widget.TextView;

import com.jallador.sharedui.DisplayUtils;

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

    private final ImageView icon;
    private final TextView keyText;
    private final TextView valueText;
    private final FrameLayout rightDecor;
    private int position;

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
}
