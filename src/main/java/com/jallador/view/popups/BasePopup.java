package com.jallador.view.popups;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jallador.PopupHost;

/**
 * A popup over the map screen, hung on the map screen's PopupHost: shown alone, or as one page of
 * the swipe set (PopUpSwipeFragment), which advances after each page's timer in seconds.
 */
public class BasePopup extends RelativeLayout {
    protected Context context;
    protected PopupHost host;
    private int timerSecs;

    public BasePopup(Context context, PopupHost host) {
        super(context);
        this.context = context;
        this.host = host;
    }

    /** Seconds that the popup stays before the swipe set moves on; 0 or less: until closed. */
    public int GetTimer() {
        return timerSecs;
    }

    public void setPopUpTimer(int secs) {
        timerSecs = secs;
    }

    public int GetHeight() {
        return getMeasuredHeight();
    }

    /** Where the popup is on the screen. */
    public Rect getRect() {
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        return rect;
    }

    /** Shows the popup alone on the map screen's host. */
    public void show() {
        host.addPopup(this);
    }

    /** Takes the popup off the screen (the host, or the swipe set's pager) and tells onClosed. */
    public void hide() {
        host.removePopup(this);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onClosed();
    }

    public void onClosed() {
    }

    /** True when the back press was used up: a page of the swipe set closes the set. */
    public boolean onBackPressed() {
        host.dismissSwipePopUps(PopUpCloseReason.popup_close_reason_user_close.ordinal());
        return true;
    }

    public void onClickedOutside() {
    }

    public void onOrientationChanged() {
    }

    /** Whether the swipe set shows its page indicator under this popup. */
    public void setPageIndicatorShown(boolean shown) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                shown ? getResources().getDimensionPixelSize(com.jallador.R.dimen.popup_page_indicator_height) : 0);
    }

    /** Shows the text in the view of the id, or hides the view when there is none. */
    protected void setTextOrHide(int id, String text) {
        android.widget.TextView view = (android.widget.TextView) findViewById(id);
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    /** Fades the page as it is swiped away (offset 0 shown, 1 gone). */
    public void setShiftEffect(boolean current, float offset) {
        setAlpha(1f - offset);
    }
}
