/*
 * Shows the sent-offer list as a bottom sheet inside a fragment. The list begins with an empty
 * spacer row so the sheet appears to rise from the bottom of the screen, followed by a title row
 * and the offers. setup stores the adapter, computes sheetTop from the display height and inserts
 * the spacer and title rows that the scroll and touch handling expect at positions 0 and 1, and
 * onCreateView attaches whatever adapter is stored at that moment. While scrolling, a pinned copy
 * of the title fades in as the in-list title reaches the top. A tap above the sheet, or a long
 * enough downward drag with the list fully at top, slides the list out and then calls the
 * subclass's onSheetDismissed.
 */
package com.jallador.sharedui.offers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.R;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.views.OffersSentTitle;

/**
 * Displays sent offers in a dialog (actually a fragment added to the specified container).
 */
public abstract class OffersSentSheet extends Fragment implements View.OnTouchListener {
    // title is animated by putting a clone on top and fading it in.
    public final static int FADE_DISTANCE = DisplayUtils.dpToPx(20);
    /**
     * Downward drag distance in pixels at which a drag dismisses while the finger is still moving;
     * on release, three quarters of it is enough.
     */
    private final static float DRAG_THRESHOLD = DisplayUtils.dpToPx(60);

    View rootView;
    private RecyclerView recyclerView;
    protected OffersSentAdapter adapter;
    protected OffersSentTitle titleView;
    private View cloneShadow;
    private View titleContainer;
    private LinearLayoutManager layoutManager;
    /**
     * Distance in pixels from the top of the list to the sheet's top edge, equal to the spacer
     * row's height; taps above it dismiss.
     */
    private int sheetTop;
    private boolean touching = false;
    /**
     * Drag state for onTouch: dragStartY is the y of the first move seen with the list at top, and
     * dragStarted records that it has been captured.
     */
    boolean dragStarted = false;
    /**
     * Set when the exit animation starts and never cleared in this class, so later dismiss
     * requests are ignored.
     */
    boolean dismissing = false;
    float dragStartY = 0.0f;


    public OffersSentSheet() {}

    /**
     * Sizes the sheet to its content: title plus one header plus one item per offer, plus the
     * status bar height. For 3 offers that is title + header + 3 × item + status bar, which setup
     * then caps.
     */
    public void setupWithDefaultHeight(Context context, OffersSentAdapter adapter, int numOffers) {
        Resources res = context.getResources();
        int height =   res.getDimensionPixelSize(R.dimen.offersSentDialogTitleHeight) +
                res.getDimensionPixelSize(R.dimen.offersSentDialogHeaderHeight) +
                numOffers*res.getDimensionPixelSize(R.dimen.offersSentDialogItemHeight);
        setup(context, adapter, numOffers, getStatusBarHeight(res) + height);
    }

    public int getStatusBarHeight(Resources res) {
        int result = 0;
        // getIdentifier returns 0 when the platform dimension is not found, which selects the
        // fixed fallback.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        } else {
            result = DisplayUtils.dpToPx(24);
        }
        return result;
    }

    public void setup(Context context, OffersSentAdapter adapter, int numOffers, int height) {
        this.adapter = adapter;
        int maxHeight = DisplayUtils.dpToPx(480); // total height of container
        // Caps the sheet height, and sheetTop is the screen height left above it; for example a
        // 1920 px display and a 1000 px sheet give sheetTop 920.
        height = height > maxHeight ? maxHeight : height;
        sheetTop = context.getResources().getDisplayMetrics().heightPixels - height;
        // Keeps at least this much screen above the sheet even when the content is taller, so
        // sheetTop never goes below it.
        int  minTop = DisplayUtils.dpToPx(60);
        if (sheetTop < minTop)
            sheetTop = minTop;
        // The spacer's height equals sheetTop so the title row starts exactly at the sheet's top
        // edge; addTitle then inserts at index 1, right after this spacer.
        adapter.addSpacer(sheetTop);
        // The in-list title logs a cancel-all analytics event before handing off to the subclass.
        adapter.addTitle(new OffersSentTitle.OnCancelAllListener() {
            @Override
            public void onCancelAll() {
                UiAnalytics.EventBuilder
                        .of(UiAnalytics.EventName.RW_SENT_OFFERS_SHEET_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL_ALL)
                        .send();

                OffersSentSheet.this.onCancelAll();
            }
        }
        , numOffers);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.offers_sent_layout, container, false);
        // Pinned title overlay from the layout, separate from the TitleRow inside the list; it
        // shows the adapter's offer count or 0 when no adapter is stored yet.
        titleView = (OffersSentTitle)rootView.findViewById(R.id.offersSentTitle);
        cloneShadow = rootView.findViewById(R.id.offersSentTitleCloneShadow);
        titleContainer = rootView.findViewById(R.id.offersSentTitleContainer);
        // at least show something if adapter hasn't been set yet.
        titleView.setNumSentOffers(adapter != null ? adapter.getOfferCount() : 0);
        titleView.setOnCancelAll(new OffersSentTitle.OnCancelAllListener() {
            @Override
            public void onCancelAll() {
                OffersSentSheet.this.onCancelAll();
            }
        });

        // Hidden until updateHeaderAlpha sees the list scrolled past the spacer row.
        titleContainer.setVisibility(View.GONE);

        setupRecycler(rootView);

        // Logged each time the view is created.
        UiAnalytics.EventBuilder
                .of(UiAnalytics.EventName.RW_SENT_OFFERS_SHEET_SHOWN)
                .send();

        return rootView;
    }

    // Attach adapter to recycler and add top level event intercept for detecting scroll to top.
    private void setupRecycler(View rootView) {
        recyclerView = (RecyclerView)rootView.findViewById(R.id.offersSentRecyclerView);
        // Registering the sheet as touch listener lets onTouch see each event before RecyclerView
        // handles it, and returning true consumes it.
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(this);

        layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // setup title alpha according to scroll position.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateHeaderAlpha();
            }
        });
    }

    // Adjust the alpha of the title clone view according to recycler scroll position.
    // We show the little clone on top of the title view and adjust its alpha from 0 to 1 (fully opaque)
    // when the first list item reaches the top of the recycler.
    private void updateHeaderAlpha() {
        // Does nothing without a view or an adapter.
        if (getView() == null || adapter == null)
            return;

        // Position 0 is the spacer and 1 the title, as placed by setup: while the spacer is
        // visible the overlay is hidden, with the title first its alpha follows the title's
        // offset, and beyond that the overlay is fully opaque.
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first == 0) {
            titleContainer.setVisibility(View.GONE);
        } else if (first == 1) {
            View firstView = layoutManager.findViewByPosition(1);
            // Only a title view at position 1 drives the fade; otherwise the overlay is left as it
            // was.
            if (firstView != null && firstView instanceof OffersSentTitle) {
                titleContainer.setVisibility(View.VISIBLE);
                // we overlay the title clone on top and fade in as we approach scroll top.
                float alpha = (float) -firstView.getTop() / FADE_DISTANCE;
                cloneShadow.setAlpha(alpha);
            }
        } else { // other
            titleContainer.setVisibility(View.VISIBLE);
            cloneShadow.setAlpha(1.0f);
        }
    }

    @Override // from OnTouch (recycler)
    public boolean onTouch(View view, MotionEvent ev) {
        boolean value = false;

        float eventY = ev.getY();
        // Tap-to-dismiss and drag apply only while the spacer row is at least partly on screen;
        // otherwise the method returns false and the list scrolls normally.
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first == 0) { // only if title is at top.
            View topItem = layoutManager.findViewByPosition(0);
            // How far the list has scrolled into the spacer, so eventY + topOffset places the
            // touch in list coordinates. With sheetTop 920, 100 px scrolled and a touch at y 700
            // the sum is 800, above the sheet, so the sheet dismisses.
            int topOffset = - topItem.getTop(); // offset of dialog region from top of view column.

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                touching = true;
                // a touch above the sheet dismisses it
                if (eventY + topOffset < sheetTop) {
                    dismissWithAnimation();
                    value = true;
                }
            } else if (getView() != null) {
                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    // A drag counts only when the list is scrolled fully to the top; any scrolled
                    // state resets the drag and removes the offset animation.
                    if (topOffset == 0) {
                        if (!dragStarted) {
                            // The first move with the list at top only records the start point;
                            // later moves are measured from it.
                            dragStartY = eventY;
                            dragStarted = true;
                        } else {
                            // Only downward movement is handled and consumed; upward moves leave
                            // value false so the list scrolls.
                            if (eventY > dragStartY) {
                                // how much the finger has moved
                                float moved = (eventY - dragStartY);
                                // pctToDismiss falls from 1 toward 0 as the finger moves down;
                                // past DRAG_THRESHOLD it goes negative and the sheet dismisses at
                                // once.
                                float pctToDismiss = 1.0f - moved / DRAG_THRESHOLD;
                                if (pctToDismiss < 0) {
                                    dismissWithAnimation();
                                } else if (pctToDismiss >= 1.0f) {
                                    recyclerView.clearAnimation();
                                } else { // see where it leaves on UP
                                    if (!(moved > 0))
                                        moved /= 2.0f;

                                    // Shifts the drawn list down by the moved distance, and
                                    // fillAfter keeps it there, so the sheet follows the finger.
                                    TranslateAnimation anim = new TranslateAnimation(0,0,moved, moved);
                                    anim.setFillAfter(true);
                                    recyclerView.startAnimation(anim);
                                }
                                value = true;
                            }
                        }
                    } else {
                        dragStarted = false;
                        recyclerView.clearAnimation();
                        dragStartY = 0.0f;
                    }
                } else if (ev.getAction() == MotionEvent.ACTION_UP
                        || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    touching = false;
                    if (dragStarted) {
                        // On release the sheet dismisses if the finger moved more than three
                        // quarters of DRAG_THRESHOLD: 0.8 × threshold gives 0.2, below 0.25, so it
                        // dismisses, while 0.5 × threshold gives 0.5 and the list snaps back.
                        float pctToDismiss = 1.0f - (eventY - dragStartY) / DRAG_THRESHOLD;
                        if (pctToDismiss < 0.25f) {
                            dismissWithAnimation();
                        } else {
                            // rewind the animation and carry on
                            dragStarted = false;
                            dragStartY = 0;
                            recyclerView.clearAnimation();
                        }
                    }
                }
            }
        }
        return value;
    }

    private void dismissWithAnimation() {
        // Repeated triggers from taps and drags start only one exit animation.
        if (!dismissing) {
            dismissing = true;

            animateOut(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    onSheetDismissed(OffersSentSheet.this);
                }
            });
        }
    }

    public void animateOut(Animator.AnimatorListener listener) {
        if (recyclerView != null) {
            // Slides the list down by its own measured height and calls the listener when that
            // ends; with no recycler nothing runs and the listener is not called.
            recyclerView.animate()
                .translationY(recyclerView.getMeasuredHeight())
                .setListener(listener);
        }
    }

    /**
     * Subclass hooks: cancel-all from either title, and the end of the exit animation with this
     * sheet passed in.
     */
    protected abstract void onCancelAll();
    protected abstract void onSheetDismissed(OffersSentSheet offersSentSheet);
}
