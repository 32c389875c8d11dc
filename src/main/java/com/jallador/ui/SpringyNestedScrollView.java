/*
 * NestedScrollView that lets an outside listener take over nested scroll dispatches and hear when
 * scrolling stops. It can also ignore touch input when enabled is false.
 */
package com.jallador.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SpringyNestedScrollView extends NestedScrollView {

    public interface ScrollListener {
        /**
         * Called on each nested scroll dispatch.
         * @return true if the listener consumed the scroll
         */
        boolean onOverScrolled(int deltaX, int deltaY,
                                         int scrollX, int scrollY,
                                         int type);
        void onScrollEnd();
    }

    /**
     * Public and may be null; each hook checks it before calling.
     */
    public ScrollListener listener;

    public boolean enabled = true;

    public SpringyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchNestedScroll(int deltaX, int deltaY,
                                 int scrollX, int scrollY,
                                 int[] offsetInWindow,
                                 int type) {
        // When the listener returns true, the dispatch ends here with true and the base class
        // never handles it.
        if (listener != null && listener.onOverScrolled(deltaX, deltaY, scrollX, scrollY, type))
            return true;
        return super.dispatchNestedScroll(deltaX, deltaY, scrollX, scrollY, offsetInWindow, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        super.stopNestedScroll(type);
        // Runs after the base class has stopped the scroll, once per stopNestedScroll call of any
        // type.
        if (listener != null)
            listener.onScrollEnd();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With enabled false the touch is reported unhandled and never reaches the base class, so
        // touch cannot scroll the view.
        return enabled && super.onTouchEvent(event);
    }
}
