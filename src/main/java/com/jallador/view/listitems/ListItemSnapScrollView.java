/*
 * Reports horizontal scroll position to a listener and signals when a scroll starts and when it
 * comes to rest. The touch handlers track whether a finger is down and arm a start flag on each
 * press, so the next scroll change fires onScrollStarted once. Every scroll change reports the new
 * x, and a step of at most one pixel with no finger down fires onScrollSettled once, until a
 * larger step rearms it. When scrolling is disabled, both touch handlers return false.
 */
package com.jallador.view.listitems;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ListItemSnapScrollView extends HorizontalScrollView {

    public interface ScrollListener {
        public void onScrolled(int x);

        public void onScrollSettled(int x);

        public void onScrollStarted();
    }

    private boolean touching;
    private boolean settled;
    private boolean scrollEnabled;
    private boolean scrollStartPending;

    private ScrollListener scrollListener;
    private int lastScrollDelta;

    public ListItemSnapScrollView(Context context) {
        this(context, null);
    }

    public ListItemSnapScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemSnapScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The absolute horizontal step of this change: l=100 and oldl=97 give 3, so the view is
        // still moving and cannot settle.
        lastScrollDelta = Math.abs(l - oldl);

        if (scrollStartPending) {
            scrollStartPending = false;
            if (scrollListener != null) scrollListener.onScrollStarted();

        }

        if (scrollListener != null) scrollListener.onScrolled(l);

        // Any step over one pixel rearms the settle callback, so the next rest is reported again.
        if (lastScrollDelta > 1) settled = false;

        // The settled flag keeps repeated one-pixel steps from reporting the same rest twice. With
        // no listener, the flag is not set.
        if (lastScrollDelta <= 1 && !settled && !touching && scrollListener != null) {
            scrollListener.onScrollSettled(l);
            settled = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) return false;
        // Only DOWN and MOVE count as touching. UP, CANCEL and other actions clear it so that a
        // later slow step can settle.
        touching = ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) scrollStartPending = true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) return false;

        touching = ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) scrollStartPending = true;

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // After a slow lift, a scroll change is faked with oldl = scrollX + 1, so the step is
            // exactly 1. For example, x=240 against 241 gives 1, and with settled cleared and
            // touching already false, onScrollSettled(240) fires. A tap with no scrolling also
            // fires onScrollStarted here, because the start flag is still armed.
            if (lastScrollDelta < 10) {
                settled = false;
                this.onScrollChanged(this.getScrollX(), 0, this.getScrollX() + 1, 0);
            }
        }
        return super.onTouchEvent(ev);
    }

    public boolean isTouching() {
        return touching;
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

}
