/*
 * A vertical card with a centered title below an icon. showIcon runs on every change to the icon,
 * the selected icon or the selected state, so these can be set in any order and the right drawable
 * still shows.
 */
package com.jallador.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A card of a card selector: an icon over a title; a selected card shows its selected icon. */
public class WazeBigCardOption extends LinearLayout {
    private final ImageView image;
    private final TextView title;
    private Drawable icon;
    private Drawable selectedIcon;

    public WazeBigCardOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 8 dp to pixels. A density of 2 gives 16 px on each side.
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        image = new ImageView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(image);
        addView(title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setIcon(Drawable drawable) {
        icon = drawable;
        showIcon();
    }

    public void setSelectedIcon(Drawable drawable) {
        selectedIcon = drawable;
        showIcon();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        showIcon();
    }

    private void showIcon() {
        // A selected card without a selected icon falls back to the normal icon.
        image.setImageDrawable(isSelected() && selectedIcon != null ? selectedIcon : icon);
    }

    public void animateElevation(float from, float to) {
        // Animates the view's property named "elevation" from one value to the other.
        ObjectAnimator.ofFloat(this, "elevation", from, to).start();
    }
}
