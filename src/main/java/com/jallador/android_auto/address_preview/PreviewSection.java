/*
 * A FrameLayout base for one block of the car address preview: a subclass renders the current
 * AddressItem in bindContent and reports changes in its own visibility, and requests to post work
 * or confirm an action, through the listener its host installs. The host asks hasContent and
 * setIsCurrentlyVisible to pick which blocks show and which one is focused; the defaults here
 * report no content and ignore focus changes.
 */
package com.jallador.android_auto.address_preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jallador.R;
import com.jallador.navigate.AddressItem;
import com.jallador.utils.DisplayUtils;

public abstract class PreviewSection extends FrameLayout {
    private View separator;
    protected PreviewSectionListener listener;
    protected AddressItem addressItem;

    public interface PreviewSectionListener {
        void onSectionVisibilityChanged(PreviewSection section, boolean visible);
        void postRunnable(Runnable r);
        void confirmDangerZone(Runnable action);
    }

    public PreviewSection(Context context) {
        super(context);
    }

    public PreviewSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets children drawn outside the bounds, such as the separator, stay visible.
        setClipChildren(false);
    }

    /**
     * A null item is stored but bindContent is skipped, so whatever the subclass last bound stays
     * on screen.
     */
    public void setAddressItem(AddressItem item) {
        addressItem = item;
        if (addressItem != null) {
            bindContent();
        }
    }

    protected abstract void bindContent();
    public void onThemeChanged() {}

    /**
     * The separator view is built once and reused; its 1 dp line sits at the bottom with a
     * negative 1 dp bottom margin, so it draws just below the section's bounds, which only stays
     * visible because the three-argument constructor turns off child clipping.
     */
    public void addSeparator() {
        if (separator == null) {
            separator = new View(getContext());
            separator.setBackgroundColor(getResources().getColor(R.color.CarSeparatorColor));
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(1));
            lp.gravity = Gravity.BOTTOM;
            lp.bottomMargin = -DisplayUtils.dpToPx(1);
            separator.setLayoutParams(lp);
        }
        addView(separator);
    }

    public void setListener(PreviewSectionListener listener) {
        this.listener = listener;
    }

    public boolean hasContent() {
        return false;
    }

    public void setIsCurrentlyVisible(boolean visible) {}

    protected void notifyVisibilityChanged(boolean visible) {
        if (listener != null) {
            listener.onSectionVisibilityChanged(this, visible);
        }
    }

    /**
     * The cast requires the parent to be a LinearLayout; the height becomes 224 dp when full
     * screen and 112 dp otherwise, converted to pixels by DisplayUtils.dpToPx.
     */
    protected void setIsFullScreen(boolean isFullScreen) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        lp.height = DisplayUtils.dpToPx(isFullScreen ? 224 : 112);
        setLayoutParams(lp);
    }
}
