package com.jallador.sharedui.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/** Pull-to-refresh over a panel; the spinner is the first child that the library adds. */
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
        return getChildAt(0);
    }

    public void setOnRefreshListener(final RefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }
}
