/*
 * Wraps the support library's pull-to-refresh layout so callers can find its spinner view and
 * register a refresh listener through the app's own single-method interface instead of the
 * library's.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/** Pull-to-refresh over a panel; the spinner is the image view that the library adds beside the panel. */
public class WazeSwipeRefreshLayout extends SwipeRefreshLayout {
    public interface RefreshListener {
        void onRefresh();
    }

    public WazeSwipeRefreshLayout(Context context) {
        super(context);
    }

    public WazeSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getProgressView() {
        // Scans the direct children in order and returns the first ImageView. Returns null when no
        // child is an ImageView.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof android.widget.ImageView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setOnRefreshListener(final RefreshListener listener) {
        // A null listener clears the library's listener. Any other listener is wrapped in an
        // adapter that forwards each refresh to it.
        super.setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }
}
