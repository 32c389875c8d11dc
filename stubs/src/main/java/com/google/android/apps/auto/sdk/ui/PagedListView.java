/*
 * Stand-in for the car projection host SDK's paged list: a vertical RecyclerView that shows at
 * most a set number of rows (an adapter implementing b_2 is told that cap). Called members only.
 */
package com.google.android.apps.auto.sdk.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PagedListView extends FrameLayout {
    /** The most rows a car list may show. */
    public static final int MAX_ROWS = 6;

    /** An adapter that caps its rows. */
    public interface b_2 {
        void d_(int maxRows);
    }

    private final RecyclerView recyclerView;

    public PagedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof b_2) {
            ((b_2) adapter).d_(MAX_ROWS);
        }
        recyclerView.setAdapter(adapter);
    }

    /** Back to the first page. */
    public void a() {
        recyclerView.scrollToPosition(0);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
