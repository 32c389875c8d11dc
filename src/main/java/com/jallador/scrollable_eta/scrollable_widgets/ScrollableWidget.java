/*
 * Base class for the cards in EtaScrollView: a FrameLayout whose constructor runs the subclass's
 * createView, then sets full-width linear layout params with 16 dp top and side margins and an 8
 * dp bottom margin. Subclasses supply bind, theme, refresh, hide and text hooks; onResume defaults
 * to doing nothing.
 */
package com.jallador.scrollable_eta.scrollable_widgets;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jallador.navigate.NavResultData;
import com.jallador.scrollable_eta.BottomNotificationHandler;
import com.jallador.utils.DisplayUtils;

public abstract class ScrollableWidget extends FrameLayout {

    /**
     * Null until setListener is called.
     */
    protected BottomNotificationHandler listener;

    public ScrollableWidget(Context context) {
        super(context);
        // Runs before subclass field initializers, so any field assigned in createView must have
        // no initializer, or it would be reset afterwards.
        createView();
        applyLayoutParams();
    }

    protected void applyLayoutParams(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtils.dpToPixel(16);
        params.bottomMargin = DisplayUtils.dpToPixel(8);
        params.leftMargin = DisplayUtils.dpToPixel(16);
        params.rightMargin = DisplayUtils.dpToPixel(16);

        setLayoutParams(params);
    }

    public abstract void createView();

    public abstract void bindNavResult(NavResultData navResultData);

    public abstract void applyTheme(boolean isDayMode);

    public void onResume() {
    }

    public abstract void refresh();

    public abstract void onHide();

    public void setListener(BottomNotificationHandler listener) {
        this.listener = listener;
    }

    public abstract void updateText();
}
