/*
 * Hosts a bottom ETA panel (main bar, scrolling content, control panel) over a translucent overlay
 * and slides it up and down between a minimized position, where only the bar shows, and a fully
 * open one. handleTouch turns finger movement into an expansion fraction through computeFraction
 * and passes it to applyExpansion. On release, animateToFullExpand or animateToMinimized drive the
 * same applyExpansion from a ValueAnimator. onMeasure supplies minimizedOffset, currentOffset
 * holds the applied translation, and the animating flag blocks touches and new animations until an
 * animation ends. Bar notifications show one at a time; later ones are queued and replayed.
 */
package com.jallador.scrollable_eta;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jallador.AppService;
import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.map.NativeCanvasRenderer;
import com.jallador.navigate.NavResultData;
import com.jallador.scrollable_eta.scrollable_widgets.EtaScrollView;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.utils.DisplayUtils;
import com.jallador.view.anim.AnimationInterpolators;
import com.jallador.view.bottom.BottomNotification;
import com.jallador.view.bottom.BottomNotificationIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the ScrollableActionListener for the bar, control panel and content view it inflates.
 * It is also the BottomNotificationHandler that setup registers with the BottomNotification
 * singleton.
 */
public class ScrollableEtaView extends FrameLayout implements ScrollableActionListener, BottomNotificationHandler
{
    /**
     * MidExpand is set only by showEta, just before its automatic opening; it makes
     * animateToFullExpand use a fixed 500 ms and skip moving the control panel off screen.
     * UserInteraction is set once a drag passes the 2 dp threshold.
     */
    private enum ExpansionState
    {
        Minimized,      // the scrollable view is hidden
        MidExpand,
        FullExpand,     // The text-fields and the scrollable view are visible
        UserInteraction     // User is directly controlling the "expansion"
    }

    private EtaScrollView contentScrollView;
    private EtaControlPanelView controlPanel;
    private View scrollableLayout;
    private EtaMainBarView mainBar;
    private View overlayView;  // dark translucent background
    private BottomNotificationIcon notificationIcon;
    /**
     * Runnables that re-call the public notification methods for messages that arrived while
     * another was showing; scheduleNextNotification takes them first in, first out.
     */
    private List<Runnable> pendingNotifications;
    private float lastTouchY;
    private float startTranslationY;
    /**
     * True from the start of animateExpansion until its animation ends. While it is set,
     * handleTouch ignores events, overlay taps are ignored and further animateExpansion calls do
     * nothing.
     */
    private boolean animating;
    /**
     * Both are set by pauseEta. keepOpen stops the delayed auto-expansion and the free-text popup.
     * isPaused makes later pauseEta calls skip their setup and makes enqueueNotification drop
     * messages, until showEta or resumeAfterNotification clears it.
     */
    private boolean keepOpen, isPaused;
    private boolean overlayVisible;
    /**
     * touchTracking is set on a down inside the bar or content area and cleared on up or cancel.
     * dragging becomes true only after the finger moves more than 2 dp.
     */
    private boolean touchTracking, dragging;
    private float touchStartY;
    /**
     * The content view's height is set only once, on the first portrait frame at or beyond full
     * expansion; refresh clears this so the new views get sized.
     */
    private boolean contentHeightSet;
    private NavResultData navResult;
    private boolean freeTextShown;
    private boolean scrollingDown;
    /**
     * Set by refresh so the next onMeasure re-applies the expansion with fresh measurements;
     * onMeasure then clears it.
     */
    private boolean pendingLayout;

    /**
     * scrollPassThrough marks that the current drag is scrolling the content rather than only
     * moving the panel; scrollStartY is the finger Y when that began.
     */
    private boolean scrollPassThrough;
    private float scrollStartY;
    /**
     * Distance of the last move in pixels, positive when the finger moved up; used to fling the
     * content on release.
     */
    private float dragDelta;

    private float dragFraction;
    private boolean touchStartedInScroll;
    /**
     * Translation at which only the main bar shows at the bottom: measured height minus bar
     * height, recomputed in each onMeasure.
     */
    private int minimizedOffset;
    /**
     * Translation last applied to the inflated layout; never below 0.
     */
    private int currentOffset;

    /**
     * Content scroll position at touch down (0 for touches on the bar). It is subtracted from the
     * drag so the content scrolls back to the top before the panel moves.
     */
    private float scrollStartOffset;

    /**
     * Static, so it is shared by every instance and survives refresh. showEta sets it on its one
     * automatic opening and pauseEta clears it. In portrait it makes full expansion stop 80 dp
     * from the top instead of 160 dp.
     */
    private static boolean hasAutoExpanded;
    private boolean notificationBusy;
    /**
     * Makes the scroll-down analytics event fire only once per instance.
     */
    private boolean scrollAnalyticsSent;
    /**
     * The first logEtaShown reports NEW_DRIVE and later ones report WHILE_DRIVING; nothing here
     * sets it back.
     */
    private boolean etaTypeRecorded;
    private ExpansionState expansionState = ExpansionState.Minimized;


    public ScrollableEtaView(Context context) {
        this(context, null, 0);
    }

    public ScrollableEtaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; setup builds the children.
     */
    public ScrollableEtaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    /**
     * createViews runs first, so mainBar and the other children exist before this view registers
     * itself as the notification handler.
     */
    private void setup() {
        createViews();
        setClipToPadding(false);
        setClipChildren(false);
        pendingNotifications = new ArrayList<>();
        BottomNotification.getInstance().setBottomNotificationHandler(this);
    }

    /**
     * Also run by refresh after removeAllViews. The layout is inflated without a parent, so its
     * root's XML layout attributes are ignored and addView gives it this FrameLayout's default
     * match-parent params.
     */
    private void createViews() {
        scrollableLayout = LayoutInflater.from(getContext()).inflate(R.layout.scrollable_eta_layout, null);
        mainBar = (EtaMainBarView)scrollableLayout.findViewById(R.id.etaMainBarView);
        contentScrollView = (EtaScrollView)scrollableLayout.findViewById(R.id.contentScrollView);
        controlPanel = (EtaControlPanelView)scrollableLayout.findViewById(R.id.etaControlPanelView);
        notificationIcon = (BottomNotificationIcon) scrollableLayout.findViewById(R.id.bottomNotificationIcon);

        overlayView = new View(getContext());
        overlayView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayView.setBackgroundColor(0x80000000);
        overlayView.setVisibility(View.GONE);
        overlayView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps during an animation are ignored, so no analytics event is sent for a toggle
                // that animateExpansion would refuse.
                if (!animating)
                {
                    AnalyticsEvent.create("ETA_CLICK").addParam("ACTION", "TAP_OUTSIDE").send();
                    toggleExpansion();
                }
            }
        });

        mainBar.setListener(this);
        controlPanel.setScrollableActionListener(this);

        // The overlay is added first so it draws beneath the panel; touches outside the panel land
        // on it and toggle the panel closed.
        addView(overlayView);
        addView(scrollableLayout);

        contentScrollView.setScrollableActionListener(this);
        // Any null in the chain skips the hookup. On refresh this points the details target at the
        // handler of the newly inflated bar.
        if (  AppService.getMainActivity() != null
           && AppService.getMainActivity().getPopupHost() != null
           && AppService.getMainActivity().getPopupHost().getEtaDetailsTarget() != null)
        {
            AppService.getMainActivity().getPopupHost().getEtaDetailsTarget().setEtaDetailsHandler( this.getEtaDetailsHandler() );
        }
    }

    /**
     * Posted so the rebuild runs on the UI thread after current work. Old children are dropped and
     * reinflated, then the panel is forced back to minimized; pendingLayout makes onMeasure apply
     * that again once the new views are measured.
     */
    public void refresh() {
        post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                createViews();
                resetPanels();
                showPanels();
                // Widgets resume only when navigating and not paused, matching pauseEta, which
                // hides them.
                if (isNavigating() && !isPaused)
                    contentScrollView.resumeWidgets();
                contentHeightSet = false;
                pendingLayout = true;
                dragFraction = 0;
                expansionState = ExpansionState.Minimized;
                applyExpansion(0);
            }
        });
    }

    /**
     * The native instance is queried only once the app reports started; the && skips the second
     * call otherwise.
     */
    private boolean isNavigating() {
        return NativeManager.IsAppStarted() && NativeManager.getInstance().isNavigatingNTV();
    }

    /**
     * The intercept and touch paths share handleTouch. Once it returns true during a drag, the
     * framework sends the child a cancel and routes later events to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev) || super.onTouchEvent(ev);
    }

    /**
     * Returns true only while a drag is in progress, so taps and small moves still reach the
     * children. Nothing is tracked when not navigating or while an animation runs.
     */
    public boolean handleTouch(MotionEvent ev)
    {
        if (!isNavigating() || animating)
            return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The bar takes priority; the content area is tested only for touches outside it.
            boolean startedInHeader = isInsideHeader(ev.getX(), ev.getY());
            boolean startedInScroll = !startedInHeader && isInsideScrollArea(ev.getX(), ev.getY());
            if (startedInHeader || startedInScroll) {
                lastTouchY = touchStartY = ev.getY();
                startTranslationY = scrollableLayout.getTranslationY();
                touchTracking = true;
                touchStartedInScroll = startedInScroll;
                scrollStartOffset = startedInScroll ? contentScrollView.getScrollY() : 0;
                dragging = false;
                scrollPassThrough = false;
            }
        } else if (touchTracking) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // True when the finger moves up the screen, which opens the panel and scrolls the
                // content down.
                scrollingDown = ev.getY() < lastTouchY;
                // The 2 dp slop keeps small jitter counted as a tap.
                if (!dragging && Math.abs(ev.getY() - touchStartY) > DisplayUtils.dpToPx(2)) {
                    dragging = true;
                    expansionState = ExpansionState.UserInteraction;
                }
                if (dragging) {
                    dragDelta = lastTouchY - ev.getY();
                    // if the drag began inside the scroll view, the scroll view is at the top, and the user scrolled down, *or* the user scrolled up and the scroll view is scrolled down, the view needs to be scrollable
                    boolean isScrubbingContent = touchStartedInScroll && currentOffset <= 0 && (contentScrollView.isScrollable() && scrollingDown || contentScrollView.isScrolledFromTop() && !scrollingDown);
                    if (isScrubbingContent) {
                        if (!scrollPassThrough) {
                            // first frame of scrubbing; initialize pass-through logic
                            scrollPassThrough = true;
                            // Measured from here rather than from touch down, so content scrolling
                            // follows only the movement made while scrubbing.
                            scrollStartY = ev.getY();
                        }
                        // Example: scrollStartOffset 0, scrubbing began at Y 500 and the finger is
                        // now at 440, so the content scrolls to 60.
                        int newScroll = (int) (scrollStartOffset + scrollStartY - ev.getY());
                        contentScrollView.setScrollY(newScroll);
                    }
                    if (!isScrubbingContent && !scrollingDown && contentScrollView.isScrolledFromTop() && !touchStartedInScroll) {
                        // make sure that if user scrolled up, but this event began outside the scrolling container, we're still on top
                        contentScrollView.smoothScrollTo(0, 0);
                    }
                    if (scrollingDown && !scrollAnalyticsSent && isScrubbingContent) {
                        scrollAnalyticsSent = true;
                        AnalyticsEvent.create("ETA_MENU_SCROLL").addParam("DIRECTION", "DOWN").send();
                    }
                    // The wanted translation is the start translation plus finger travel, less the
                    // content offset at touch down. Example: height 1000 and bar 100 give
                    // minimizedOffset 900; with fully open at 480 px and a touch from 950 to 800
                    // starting minimized, the input is 800-950-0+900 = 750 and the fraction is
                    // (750-900)/(480-900), about 0.36.
                    dragFraction = computeFraction(ev.getY() - touchStartY - scrollStartOffset + startTranslationY, getMaxExpansionSize());
                    applyExpansion(dragFraction);
                    lastTouchY = ev.getY();
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // hadAction false leaves the panel where it is, so a drag begun in the content can
                // end as a content fling.
                boolean hadAction = true;
                // A down and up in the content area without dragging does nothing here.
                if (!dragging && !touchStartedInScroll) {
                    // simple touch down + up inside the handle area; treat as a tap
                    if (expansionState != ExpansionState.Minimized)
                        logCollapse();
                    toggleExpansion();
                } else if (dragging) {
                    // The finger last moved up, so opening finishes unless the panel is already at
                    // or past fully open.
                    if (scrollingDown) {
                        if (dragFraction < 1)
                            animateToFullExpand(dragFraction);
                        else
                            hadAction = false;
                    } else if (!touchStartedInScroll || !contentScrollView.isScrolledFromTop() || dragFraction < 1) {
                        // The finger last moved down, so the panel collapses. The exception is a
                        // touch that began in the content, with the content scrolled away from the
                        // top and the panel at least fully open; that gesture was scrolling
                        // content.
                        animateToMinimized(dragFraction);
                        logCollapse();
                    } else
                        hadAction = false;
                    // Flings the content by three times the last move: a 20 px upward move scrolls
                    // 60 px further.
                    if (touchStartedInScroll && !hadAction)
                        contentScrollView.smoothScrollBy(0, (int)dragDelta * 3);
                }
                touchTracking = false;
                dragging = false;
            }
            // dragging was just cleared for up and cancel, so those events are never consumed.
            return dragging;
        }
        return false;
    }

    /**
     * MidExpand and UserInteraction both count as expanded.
     */
    public boolean isExpanded() {
        return expansionState != ExpansionState.Minimized;
    }

    /**
     * Consumes the back press only when not minimized, then collapses, animating as if from fully
     * open.
     */
    public boolean handleBack() {
        if (expansionState == ExpansionState.Minimized)
            return false;
        AnalyticsEvent.create("ETA_CLICK").addParam("ACTION", "BACK").send();
        animateToMinimized(1);
        return true;
    }

    private void logCollapse() {
        AnalyticsEvent.create("ETA_CLICK").addParam("ACTION", "COLLAPSE").send();
    }

    /**
     * The touch must fall in the bar's band at its current translation and not on the sound
     * button. When minimized, a square the bar's height at each end is also excluded. Example:
     * width 1080 and bar 150 mean x must be in 150..930.
     */
    private boolean isInsideHeader(float x, float y) {
        return !animating && y >= scrollableLayout.getTranslationY() && y < scrollableLayout.getTranslationY() + mainBar.getMeasuredHeight() &&
                !mainBar.isOnSoundButton(x, y) &&
                (expansionState != ExpansionState.Minimized || x >= mainBar.getMeasuredHeight() && x <= mainBar.getMeasuredWidth()-mainBar.getMeasuredHeight());
    }

    /**
     * Only in portrait and while not minimized: the band from the bar's bottom to the top of the
     * control panel, measured from this view's bottom.
     */
    private boolean isInsideScrollArea(float x, float y) {
        return expansionState != ExpansionState.Minimized && isPortrait() &&
               y >= scrollableLayout.getTranslationY()+mainBar.getMeasuredHeight() && y < getMeasuredHeight()-controlPanel.getMeasuredHeight();
    }

    public void refreshMainBar() {
        mainBar.updateSoundIcon();
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Reference translation for the control panel's motion in applyExpansion.
     */
    private float getMidExpansionSize() {
        return DisplayUtils.dpToPx(160);
    }

    /**
     * Translation of the fully open panel. In portrait it is 160 dp from the top, or 80 dp once
     * the automatic opening has happened. In landscape the bar's bottom lands exactly one control
     * panel height above the bottom.
     */
    private float getMaxExpansionSize() {
        return isPortrait() ? hasAutoExpanded ? DisplayUtils.dpToPx(80) : DisplayUtils.dpToPx(160)
                : getMeasuredHeight() - mainBar.getMeasuredHeight() - controlPanel.getMeasuredHeight();
    }

    public EtaDetailsHandler getEtaDetailsHandler() { return mainBar.getEtaDetailsHandler(); }

    public View getRightMenuButton() {
        return mainBar.getRightButton();
    }

    public View getLeftMenuButton() {
        return mainBar.getLeftButton();
    }

    public Integer getRightMenuButtonBadge() { return mainBar.getRightMenuButtonBadge();}

    public void resetPanels() {
        mainBar.activate();
        controlPanel.updateLabels();
        contentScrollView.updateWidgetText();
    }

    public void showPanels() {
        mainBar.refresh();
        controlPanel.applyTheme();
        contentScrollView.applyDayNightTheme();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed from the current size, so resizing moves the minimized position. Example:
        // height 1200 and bar 150 give 1050.
        minimizedOffset = getMeasuredHeight() - mainBar.getMeasuredHeight();
        // Keeps a minimized panel pinned to the bottom; other states keep their offset.
        if (expansionState == ExpansionState.Minimized)
            currentOffset = minimizedOffset;
        if (pendingLayout) {
            // Once measurements exist, applies fully closed or fully open; a panel caught mid-drag
            // counts as open here.
            applyExpansion(expansionState == ExpansionState.Minimized ? 0 : 1);
            pendingLayout = false;
        }
        // Restores the translation on each measure pass.
        scrollableLayout.setTranslationY(currentOffset);
    }

    public void onNavStateChanged(boolean isNavigating) {
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs on the UI thread; interactivity follows the native navigation
                // state read when the runnable runs.
                mainBar.setInteractive(isNavigating());
            }
        });
    }

    public void pauseEta(boolean keepOpen, boolean isSilent)
    {
        // Runs on every call, unlike the rest, which runs only on the first call until the pause
        // is cleared.
        controlPanel.beginDrive();
        if (!isPaused) {
            mainBar.showLoading();
            isPaused = true;
            contentScrollView.hideWidgets();
            notificationIcon.setVisibility(View.GONE);
            this.keepOpen = keepOpen;
            if (!keepOpen && !isSilent) {
                // Resetting both means the next collapse may show free text again, the next
                // showEta auto-opens, and full expansion goes back to 160 dp in portrait.
                freeTextShown = false;
                hasAutoExpanded = false;
                // Opens the panel from closed after one second.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateToFullExpand(0);
                    }
                }, 1000);
            }
        }
    }

    public void setNavResult(NavResultData result)
    {
        // result is dereferenced below, so it must not be null; the stored value feeds logEtaShown
        // and the free-text popup.
        navResult = result;
        controlPanel.setNavResult(navResult);
        contentScrollView.setNavResultData(navResult);
        if (navResult.bIsCalculating)
            mainBar.showLoading();
    }

    public void collapseIfExpanded()
    {
        if (expansionState != ExpansionState.Minimized)
            animateToMinimized(1);
    }

    @Override
    public void toggleExpansion()
    {
        // Without navigation, opening is refused but collapsing still works.
        if (!isNavigating() && expansionState == ExpansionState.Minimized)
            return;
        if (expansionState != ExpansionState.Minimized)
            animateToMinimized(1);
        else
            animateToFullExpand(0);
    }

    @Override
    public void resumeAfterNotification() {
        mainBar.hideLoading();
        // Clearing isPaused lets notifications be queued again.
        isPaused = false;

        // Bar interactivity and themes are refreshed on the UI thread after current work.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                mainBar.setInteractive(isNavigating());
                showPanels();
            }
        });
    }

    /** A widget of the panel was used: the panel closes down to its bar. */
    @Override
    public void onWidgetClicked() {
        collapseIfExpanded();
    }

    @Override
    public boolean isKeepOpen() {
        return keepOpen;
    }

    private void logEtaShown()
    {
        // Logged only while navigating with a result set.
        if (isNavigating() && navResult != null) {
            AnalyticsEvent event = AnalyticsEvent.create("ETA_SHOWN").addParam("TYPE", etaTypeRecorded ? "WHILE_DRIVING" : "NEW_DRIVE")
                    .addParam("WITH_STOP", navResult.isWaypoint ? "TRUE" : "FALSE").addParam("HOV_AVAILABLE", navResult.altHasHov ? "TRUE" : "FALSE");
            if (navResult.altHasHov) {
                event.addParam("SPECIAL_ROUTE_DISPLAYED", "HOV");
                int otherRouteDurationSeconds = navResult.otherRouteDurationSeconds;
                // Whole minutes, truncated, of the current ETA minus the other route's duration.
                // Example: ETA 1850 s and other route 1500 s give 350/60 = 5.
                event.addParam("SPECIAL_ROUTE_TIME_SAVING",
                        (NativeManager.getInstance().getNavBarManager().getEtaSecondsNTV() - otherRouteDurationSeconds) / 60);
                event.addParam("SPECIAL_ROUTE_MIN_PASSENGERS", navResult.otherRouteHovMinPassengers);
            }
            event.send();
            etaTypeRecorded = true;
        }
    }

    private void animateToFullExpand(float startOffset)
    {
        // If already fully open, nothing happens: no analytics and no closing of popups.
        if (expansionState == ExpansionState.FullExpand)
          return;
        MainActivity activity = AppService.getMainActivity();
        if (activity != null) {
            // Other popup panels close before opening, and bringToFront draws this view above its
            // siblings.
            activity.getPopupHost().closePanels();
            activity.getPopupHost().onEtaExpanded();
        }
        bringToFront();
        logEtaShown();
        // Coming from MidExpand the duration is a fixed 500 ms; otherwise animateExpansion derives
        // it from the distance.
        animateExpansion(startOffset, 1, expansionState == ExpansionState.MidExpand ? 500 : -1, new Runnable() {
            @Override
            public void run() {
                // Runs synchronously before the animation starts, so the state reads FullExpand
                // for the whole opening and a toggle meanwhile collapses.
                controlPanel.setVisibility(VISIBLE);
                contentScrollView.setVisibility(VISIBLE);
                // In portrait, unless auto-opening from MidExpand, the control panel starts below
                // the view and applyExpansion brings it up.
                if (isPortrait() && expansionState != ExpansionState.MidExpand)
                    controlPanel.setTranslationY(getMeasuredHeight());
                expansionState = ExpansionState.FullExpand;
            }
        }, null);

    }

    private void animateToMinimized(float startOffset)
    {
        MainActivity activity = AppService.getMainActivity();
        // Captured now, so the end callback reaches the host that existed when the collapse
        // started.
        final PopupHost popupHost = activity == null ? null : activity.getPopupHost();
        Runnable endRunnable = new Runnable() {
            @Override
            public void run() {
                contentScrollView.setVisibility(GONE);
                controlPanel.setVisibility(GONE);
                // The state becomes Minimized only when the animation ends; until then isExpanded
                // stays true.
                expansionState = ExpansionState.Minimized;

                if (popupHost != null)
                    popupHost.onEtaCollapsed();
            }
        };
        // The content returns to the top while the panel closes.
        contentScrollView.smoothScrollTo(0, 0);
        animateExpansion(startOffset, 0, -1, null, endRunnable);

        // display free text if needed
        if (!keepOpen && !freeTextShown && navResult != null && !TextUtils.isEmpty( navResult.freeText ) && !PopupHost.isPopupShown && popupHost != null) {
            // Shown when the collapse starts, at most once until pauseEta clears freeTextShown. It
            // is skipped with keepOpen, with no text, with another popup showing, or with no host.
            popupHost.showFreeText(navResult.freeText, navResult.is_trip_rsp);
            freeTextShown = true;
        }
    }

    private void animateExpansion(float startOffset, float endOffset, long duration, Runnable startRunnable, Runnable endRunnable)
    {
        // A call while another animation runs is dropped, and neither runnable runs.
        if (!animating)
        {
            animating = true;
            if (startRunnable != null)
                startRunnable.run();

            // animate the expansion fraction between "minimized" (0) and "fully open" (1)
            startOffset = Math.min(1, startOffset);
            // The start is capped at 1 but may be negative, from a panel dragged below its
            // minimized spot; the end is clamped to 0..1.
            endOffset = Math.min(1, Math.max(0, endOffset));
            // 500 ms per full range, and three quarters of that when closing. Example: 0.4 to 1
            // takes 300 ms, and 1 to 0 takes 375 ms.
            if (duration < 0)
                duration = (long)(500 * Math.abs(endOffset-startOffset) * (endOffset == 0 ? .75f : 1.f));
            // A negative start always takes 250 ms, overriding even a fixed duration.
            if (startOffset < 0) {
                duration = 250;
            }

            ValueAnimator openAnimator = ValueAnimator.ofFloat(startOffset, endOffset);

            openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    applyExpansion(progress);
                }
            });
            openAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end callback runs before animating is cleared, so it still sees the
                    // animation as running.
                    if (endRunnable != null)
                        endRunnable.run();
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            openAnimator.setDuration(duration);
            openAnimator.setInterpolator(AnimationInterpolators.STANDARD);
            openAnimator.start();
        }
    }

    // Compute the fraction where 0 is minimized and 1 is fully open
    private float computeFraction(float yOffset, float maxRange) {
        // Linear map in which minimizedOffset gives 0 and maxRange gives 1; translations above
        // maxRange give more than 1, and translations below the minimized spot give less than 0.
        float minimizedY = minimizedOffset;
        return (yOffset - minimizedY) / (maxRange - minimizedY);
    }

    // applyExpansion applies the animation based on "expansion" (0 is minimized, 1 is fully expanded)
    private void applyExpansion(float expansion)
    {
        // Only landscape caps the value; in portrait it can exceed 1, so the panel follows an
        // overdrag above its open position.
        if (expansion > 1 && !isPortrait())
            expansion = 1;  // fully expanded
        // 1. show the control panel/overlay
        if (expansion > 0)
        {
            // The flag makes the show and hide work run once per crossing of zero, not on every
            // frame.
            if (!overlayVisible)
            {
                controlPanel.setVisibility(View.VISIBLE);
                contentScrollView.setVisibility(View.VISIBLE);
                overlayView.setVisibility(View.VISIBLE);
                controlPanel.onShown();
                contentScrollView.refreshWidgets();
                overlayVisible = true;
                NativeCanvasRenderer.OnMainCanvasOverlayShown();
                if (NativeManager.getInstance() != null && NativeManager.getInstance().getNavBarManager() != null)
                    NativeManager.getInstance().getNavBarManager().updateNavigationResult();
            }
        }
        else
        {
            if (overlayVisible)
            {
                controlPanel.setVisibility(View.GONE);
                contentScrollView.setVisibility(View.GONE);
                overlayView.setVisibility(View.GONE);
                contentScrollView.setScrollY(0);
                controlPanel.onHidden();
                overlayVisible = false;
                NativeCanvasRenderer.OnMainCanvasOverlayHidden();
            }
            // A minimized bar has no elevation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mainBar.setElevation(0);
        }

        // 2. change the main bar view
        mainBar.setIsExtended(expansion > 0.5f);

        // The clamped value drives the bar and overlay; the unclamped one drives the offset.
        float clampedExpansion = Math.min(1, expansion);

        // 3. update scrollable view offset
        int offsetRange = (int)getMaxExpansionSize() - minimizedOffset;
        // offsetRange is negative, since the open position sits above the minimized one. Example:
        // minimized 900 and open 480 give a range of -420, and expansion 1.2 gives 900-504 = 396.
        int yOffset = (int)(minimizedOffset + offsetRange * expansion);
        // Applies only when the latest touch began in the content. A panel pushed past the top
        // gets elevation of half the overshoot, capped at 16 dp; for example, -40 gives 20 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && touchStartedInScroll) {
            if (yOffset < 0) {
                int elevation = Math.abs(yOffset/2);
                elevation = Math.min(elevation, DisplayUtils.dpToPx(16));
                mainBar.setElevation(elevation);
            } else
                mainBar.setElevation(0);
        }
        currentOffset = Math.max(yOffset, 0);   // we don't want the abstract "offset" to go past the top
        scrollableLayout.setTranslationY(currentOffset);

        // 4. the main bar view's expansion also has to be updated
        mainBar.setExpansion(clampedExpansion);

        // Distance from the panel's top to this view's bottom.
        int bottomSpacing = getMeasuredHeight() - currentOffset;
        overlayView.setAlpha(clampedExpansion);
        float mainBarFadeRatio = 0.3f;

        // The control panel's fraction is measured against the mid size, so it reaches its final
        // place once the layout is 160 dp from the top and stays there above that.
        if (isPortrait()) {
            // 5. compute controlPanel position fraction
            float controlPanelAnim = Math.min(1, computeFraction(currentOffset, getMidExpansionSize()));
            float controlAnchorAnim = controlPanelAnim;
            // The first 30% keeps the panel at its start, and the rest is rescaled to 0..1: 0.65
            // gives (0.65-0.3)/0.7 = 0.5.
            if (controlPanelAnim < mainBarFadeRatio)
                controlAnchorAnim = 0;
            else
                controlAnchorAnim = (controlPanelAnim-mainBarFadeRatio)/(1-mainBarFadeRatio);   // remove fade range from scale

            // 6. update controlPanel offset
            int controlHeight = getMeasuredHeight() - controlPanel.getMeasuredHeight() - currentOffset - bottomSpacing;
            // bottomSpacing equals height minus currentOffset, so controlHeight reduces to minus
            // the control panel's height. The translation therefore runs from bottomSpacing at 0
            // to bottomSpacing less the panel's own height at 1.
            int controlPanelOffset = (int)(controlHeight * controlAnchorAnim + bottomSpacing);
            controlPanel.setTranslationY(controlPanelOffset);

            // 7. update content scrollview height as necessary
            if (expansion >= 1 && !contentHeightSet)
            {
                // scroll view fills entire middle
                ViewGroup.LayoutParams params = contentScrollView.getLayoutParams();
                // The gap between the bar and the control panel.
                params.height = getMeasuredHeight() - mainBar.getMeasuredHeight() - controlPanel.getMeasuredHeight();
                contentScrollView.setLayoutParams(params);
                contentHeightSet = true;
            }
        }
    }

    public void showEta(int totalMinutes, String distUnit, String distStr, boolean isOffline, boolean active)
    {
        // Clears the paused state and restores widgets before checking for the one automatic
        // opening.
        mainBar.hideLoading();
        isPaused = false;
        mainBar.updateEta(totalMinutes, distUnit, distStr, isOffline);
        controlPanel.endDrive();
        contentScrollView.resumeWidgets();

        // Only the first ETA after a pause, and only when not active, opens the panel. MidExpand
        // makes animateToFullExpand use 500 ms, and the start fraction is the panel's current
        // position, 0 when minimized.
        if (!hasAutoExpanded && !active)
        {
            // Set before the fraction is computed, so that fraction is taken against the 80 dp
            // open position.
            hasAutoExpanded = true;
            expansionState = ExpansionState.MidExpand;
            animateToFullExpand(computeFraction(currentOffset, getMaxExpansionSize()));
        }
    }


    public int getBottomHeight() {
        return mainBar.getMeasuredHeight();
    }

    // Bottom notification related
    private void enqueueNotification(final Runnable delayRunnable, final Runnable mainRunnable, final int duration) {
        if (isNavigating() || isPaused) {     // while navigating or paused, drop queued notifications
            pendingNotifications.clear();
            return;
        }
        if (notificationBusy)
            pendingNotifications.add(delayRunnable);
        else {
            notificationBusy = true;
            mainRunnable.run();
            // duration is in seconds, and 0 or less means 8 s. Example: 5 gives 5000 ms.
            int notificationDelay = duration <= 0 ? 8000 : duration * 1000;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    notificationIcon.animateOut(0, 500, null);
                    mainBar.hideMessage();
                    // Hides the icon and message, then hands over to the next queued message.
                    scheduleNextNotification();
                }
            }, notificationDelay);
        }
    }

    @Override
    public void showNotification(final String message, final int duration) {
        enqueueNotification(new Runnable() {
            @Override
            public void run() {
                showNotification(message, duration);
            }
        }, new Runnable() {
            @Override
            public void run() {
                mainBar.showMessage(message, null);
                showNotificationIcon(0, 0);
            }
        }, duration);
    }

    @Override
    public void showMainBarNotification(final String title, final String subtitle, final int iconType, final int duration)
    {
        enqueueNotification(new Runnable()
        {
            @Override
            public void run()
            {
                showMainBarNotification(title, subtitle, iconType, duration);
            }
        }, new Runnable()
        {
            @Override
            public void run()
            {
                mainBar.showMessage(title, subtitle);
                showNotificationIcon(iconType, 0);
            }
        }, duration);
    }

    @Override
    public void showPointsNotification(final String msg, final String pointsCount, final int points, final int duration)
    {
        enqueueNotification(new Runnable() {
            @Override
            public void run() {
                showPointsNotification(msg, pointsCount, points, duration);
            }
        }, new Runnable() {
            @Override
            public void run() {
                mainBar.showMessage(msg, pointsCount);
                showNotificationIcon(3, points);
            }
        }, duration);
    }

    @Override
    public void onPanelDismissed() {
    }

    /**
     * busy stays set through the one-second gap, so arrivals during it are queued. Each gap
     * replays one queued entry, which sets busy again.
     */
    private void scheduleNextNotification()
    {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                notificationBusy = false;
                if (pendingNotifications.size() > 0)
                    pendingNotifications.remove(0).run();
            }
        }, 1000);
    }

    // type: 0 = none, 1 = wazers online, 2 = reports, 3 = points
    private void showNotificationIcon(int type, int points)
    {
        // Type 0 shows no icon; types other than 1 to 3 show it with whatever images it already
        // had.
        if (type != 0 && notificationIcon != null) {
            if (type == 2)
                notificationIcon.setIconImages(R.drawable.bottom_message_reports_back, R.drawable.bottom_message_reports_shadow, R.drawable.bottom_message_reports_front);
            else if (type == 1)
                notificationIcon.setIconImages(R.drawable.bottom_message_wazers_online_back, R.drawable.bottom_message_wazers_online_shadow, R.drawable.bottom_message_wazers_online_front);
            else if (type == 3)
                notificationIcon.setPointsIcon(getContext(), R.drawable.points_banner_points_green_polygon, points);

            notificationIcon.setVisibility(View.VISIBLE);
            notificationIcon.animateIn(0, 750, null);
            // The icon starts one bar height down and rises: 40 dp in portrait, or 12 dp after 50
            // ms in landscape.
            notificationIcon.setTranslationY(mainBar.getMeasuredHeight());
            if (isPortrait()) {
                notificationIcon.setTranslationX(0);
                ViewAnimations.defaultAnimate(notificationIcon).setStartDelay(0).translationY(-DisplayUtils.dpToPx(40));
            }
            else {
                // In landscape it shifts left by half the message width plus 48 dp, with the width
                // read in a posted runnable rather than immediately.
                post(new Runnable() {
                    @Override
                    public void run() {
                        notificationIcon.setTranslationX(-mainBar.getMessageWidth() / 2.0f - DisplayUtils.dpToPx(48));
                    }
                });
                ViewAnimations.defaultAnimate(notificationIcon).setStartDelay(50).translationY(-DisplayUtils.dpToPx(12));
            }
        }
    }

    @Override
    public void setParkingTime(int seconds) { // noop
    }

    public void showCurrentEta() {
        if (controlPanel != null)
            controlPanel.cancelGoAnimation();
    }

    public void hideCurrentEta() {
        if (controlPanel != null)
            controlPanel.onDetach();
    }

    public void updateMainBar(boolean bHotwordNewOn, int count) {
        mainBar.setBadge(bHotwordNewOn, count);
    }

    public void setEtaCard(final NativeManager.EtaCard card)
    {
       contentScrollView.setEtaCard(card);
    }

    public void resetMainBar() {
        mainBar.updateHotwordIndicator();
    }
}
