/*
 * A RecyclerView of PlannedDriveActivity.PlannedDriveOptionHolder rows with its own
 * LinearLayoutManager. On each scroll step the layout manager focuses the row crossing the
 * vertical middle and records it as selectedPosition. When scrolling goes idle, it smooth-scrolls
 * to that position and notifies the OnScrollSettledListener. Several paths clear the shared
 * PlannedDriveGraphView.animationsOnHold flag: slow scrolling, reaching either end, going idle
 * after a small step, and a touch-down that does not move within 50 ms. Each of these paths then
 * runs animateChildren, which staggers the graph animations across the visible rows. The scroll
 * direction and deltas recorded by the layout manager are read by all of these paths.
 */
package com.jallador.planned_drive;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.jallador.R;
import com.jallador.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlannedDriveRecycler extends RecyclerView {
    private DriveLayoutManager layoutManager;
    /**
     * The direction of the last scrollVerticallyBy call, taken from the requested dy.
     * animateChildren orders its stagger by it.
     */
    private boolean scrollingDown;
    private OnScrollSettledListener listener;
    /**
     * The adapter position of the row last found at the vertical middle. It is the snap target
     * when scrolling goes idle.
     */
    private int selectedPosition;
    /**
     * Stored only on a touch-down while animations are on hold. ACTION_MOVE measures its distance
     * from the last stored point.
     */
    private PointF touchDownPoint = new PointF();
    private Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // Releases the hold if the list is not settling and the last scroll step was at least
            // 16dp.
            if (getScrollState() != RecyclerView.SCROLL_STATE_SETTLING && PlannedDriveGraphView.animationsOnHold && layoutManager.absScrollDelta >= DisplayUtils.dpToPx(16)) {
                PlannedDriveGraphView.animationsOnHold = false;
                animateChildren();
            }
        }
    };

    public PlannedDriveRecycler(Context context) {
        this(context, null);
    }

    public PlannedDriveRecycler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlannedDriveRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        layoutManager = new DriveLayoutManager(getContext());
        setLayoutManager(layoutManager);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (PlannedDriveGraphView.animationsOnHold) {
                touchDownPoint.set(ev.getX(), ev.getY());
                // Waits 50 ms so that a drag started in the meantime can cancel the release below.
                postDelayed(settleRunnable, 50);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // This is the straight-line distance. For example, a move of 3 px by 4 px is 5 px, and
            // the release is cancelled once the distance is more than 4dp.
            float distance = (float) Math.sqrt((touchDownPoint.x - ev.getX()) * (touchDownPoint.x - ev.getX()) + (touchDownPoint.y - ev.getY()) * (touchDownPoint.y - ev.getY()));
            if (distance > DisplayUtils.dpToPx(4)) {
                // Cancel settle if the user is scrolling
                removeCallbacks(settleRunnable);
            }
        }
        // Events are always passed on to RecyclerView. None are consumed here.
        return super.dispatchTouchEvent(ev);
    }

    public void setListener(OnScrollSettledListener listener) {
        this.listener = listener;
    }

    /**
     * Every attached child is cast to the option holder type. The loop stops at the first expanded
     * row.
     */
    public boolean isAnyChildExpanded() {
        boolean expanded = false;
        for (int i = 0; i < getChildCount(); i++) {
            PlannedDriveActivity.PlannedDriveOptionHolder holder = (PlannedDriveActivity.PlannedDriveOptionHolder) getChildViewHolder(getChildAt(i));
            if (holder.isExpanded()) {
                expanded = true;
                break;
            }
        }
        return expanded;
    }

    /**
     * Every row gets a delay measured from the same start time: 0, 100, 200 ms and so on. When
     * scrolling down, the topmost row starts first. Otherwise the bottom row starts first, so with
     * 3 rows, indexes 2, 1 and 0 get 0, 100 and 200 ms. Afterwards the shared nextAnimationTime is
     * left 100 ms past the last scheduled row.
     */
    private void animateChildren() {
        PlannedDriveActivity.nextAnimationTime = System.currentTimeMillis();
        boolean isScrollingDown = scrollingDown;
        List<View> children = layoutManager.getSortedChildren();
        long startTime = PlannedDriveActivity.nextAnimationTime;
        for (int i = 0; i < children.size(); i++) {
            int position = isScrollingDown ? i : children.size() - 1 - i;
            PlannedDriveActivity.PlannedDriveOptionHolder holder = (PlannedDriveActivity.PlannedDriveOptionHolder) getChildViewHolder(children.get(position));
            holder.animateIn(isScrollingDown, PlannedDriveActivity.nextAnimationTime - startTime);
            PlannedDriveActivity.nextAnimationTime += 100;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only rows currently attached are collapsed.
     */
    public void collapseChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            PlannedDriveActivity.PlannedDriveOptionHolder holder = (PlannedDriveActivity.PlannedDriveOptionHolder) getChildViewHolder(getChildAt(i));
            holder.collapse();
        }
    }

    public interface OnScrollSettledListener {
        void onScrollSettled();
    }

    private class DriveLayoutManager extends LinearLayoutManager {
        /**
         * The size in pixels of the last scroll step.
         */
        private int absScrollDelta;
        /**
         * A running sum of every scrolled pixel. It serves as the current scroll offset, assuming
         * all rows share one fixed height.
         */
        private int totalScrollDelta;

        public DriveLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onScrollStateChanged(int state) {
            super.onScrollStateChanged(state);
            // Snaps to the centred row on every idle state. The listener is also told each time,
            // including after the snap scroll itself finishes.
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                PlannedDriveRecycler.this.smoothScrollToPosition(selectedPosition);
                if (listener != null) {
                    listener.onScrollSettled();
                }
            }
            // When scrolling stops or is dragged and the last step was under 8dp, the held graphs
            // are released.
            if (state != RecyclerView.SCROLL_STATE_SETTLING && PlannedDriveGraphView.animationsOnHold && absScrollDelta < DisplayUtils.dpToPx(8)) {
                PlannedDriveGraphView.animationsOnHold = false;
                animateChildren();
            }
        }

        private List<View> getSortedChildren() {
            List<View> children = new ArrayList<View>();
            for (int i = 0; i < getChildCount(); i++) {
                children.add(getChildAt(i));
            }

            // The children are sorted by their decorated top on screen, so the stagger follows
            // visual order rather than child index.
            Collections.sort(children, new Comparator<Object>() {
                @Override
                public int compare(final Object object1, final Object object2) {
                    return compareViews((View) object1, (View) object2);
                }

                public int compareViews(final View view1, final View view2) {
                    return getDecoratedTop(view1) < getDecoratedTop(view2) ? -1 : getDecoratedTop(view1) > getDecoratedTop(view2) ? 1 : 0;
                }

            });

            return children;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(PlannedDriveRecycler.this.getContext()) {

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    int spacing = DisplayUtils.getDimensionPixelSize(R.dimen.planDriveCellHeight);
                    // The row's offset is targetPosition times the cell height, minus the scroll
                    // so far. For example, with 200 px cells, target 3 and 530 px scrolled, the
                    // result is 70 px down. The sign of this vector sets the direction while the
                    // target row is off-screen.
                    int offset = (spacing * targetPosition) - totalScrollDelta;
                    return new PointF(0, offset);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // This returns milliseconds per pixel, so one cell height of travel takes
                    // about 20 ms.
                    return 20f / DisplayUtils.getDimensionPixelSize(R.dimen.planDriveCellHeight);
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return super.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // The actual scroll is done by the superclass. The result can be smaller than dy, or
            // 0, at the list's ends.
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            scrollingDown = dy > 0;
            int halfHeight = PlannedDriveRecycler.this.getMeasuredHeight() / 2;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The row must strictly contain the midline. For example, with a height of 1000,
                // the half height is 500 and a row spanning 400 to 600 is focused. A row edge
                // exactly on 500 focuses nothing in that step, and selectedPosition keeps its old
                // value.
                if (halfHeight > getDecoratedTop(child) && halfHeight < getDecoratedBottom(child)) {
                    PlannedDriveActivity.PlannedDriveOptionHolder holder = (PlannedDriveActivity.PlannedDriveOptionHolder) PlannedDriveRecycler.this.getChildViewHolder(child);
                    holder.focus();
                    selectedPosition = getPosition(child);
                    break;
                }
            }
            absScrollDelta = Math.abs(scrolled);
            totalScrollDelta += scrolled;
            // A zero scroll means the list could not move, for example at an end, so the listener
            // is told that it has settled.
            if (scrolled == 0 && listener != null) {
                listener.onScrollSettled();
            }
            // Held animations are also released when the last or the first row shows whole.
            if (PlannedDriveGraphView.animationsOnHold && (findLastCompletelyVisibleItemPosition() == PlannedDriveRecycler.this.getAdapter().getItemCount() - 1 || findFirstCompletelyVisibleItemPosition() == 0 || absScrollDelta < DisplayUtils.dpToPx(8))) {
                PlannedDriveGraphView.animationsOnHold = false;
                animateChildren();
            }
            // Returning the amount actually scrolled lets RecyclerView detect the edges.
            return scrolled;
        }
    }
}
