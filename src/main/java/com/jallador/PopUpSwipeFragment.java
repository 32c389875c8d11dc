/*
 * Collects up to five popups in a fixed array, then shows them as pages of a ViewPager with a line
 * indicator. Callers fill the array through the add methods, then call startPopUps, which enables
 * auto-advance and calls showPager. The page listener and the auto-advance runnable both report
 * shown and hidden events to NativeManager and stamp the time each page became current. popUpCount
 * says how many slots are filled, m_currentItem is the page used for back presses and
 * auto-advance, and clearPopUps resets all of it. attachToHost must run before any add method,
 * since they use the stored host and context.
 */
package com.jallador;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.jallador.messages.QuestionData;
import com.jallador.rtalerts.RTAlertsAlertData;
import com.jallador.rtalerts.RTAlertsCommentData;
import com.jallador.rtalerts.RTAlertsThumbsUpData;
import com.jallador.sdk.AudioControlPanel;
import com.jallador.user.FriendUserData;
import com.jallador.view.pages.LinePageIndicator;
import com.jallador.view.popups.AlertActionPopUp;
import com.jallador.view.popups.AlertPopUp;
import com.jallador.view.popups.BasePopup;
import com.jallador.view.popups.PoiPopUp;
import com.jallador.view.popups.PopUpCloseReason;
import com.jallador.view.popups.PopUpPagerAdapter;
import com.jallador.view.popups.RTAlertCommentPopup;
import com.jallador.view.popups.ShareDrivePopup;
import com.jallador.view.popups.ThumbsUpPopup;
import com.jallador.view.popups.QuestionPopup;
import com.jallador.view.popups.ThumbsUpReplyPopUp;
import com.jallador.view.popups.SelectionPopUp;

public class PopUpSwipeFragment extends Fragment {


    private PopUpPagerAdapter pagerAdapter;
    /**
     * Fixed capacity of five, filled in order from slot 0; once it is full the add methods return
     * false, and addPoiPopUp does nothing.
     */
    private BasePopup[] popUps = new BasePopup[5];
    private int popUpCount = 0;

    /**
     * Set by startPopUps and cleared by clearPopUps; the auto-advance runnable does nothing once
     * it is false.
     */
    private boolean m_autoAdvancePopups = false;
    /**
     * Cleared when the user drags the pager or by disableAutoAdvance(false); the runnable then
     * skips one advance, restores it and waits the default timer.
     */
    private boolean m_autoAdvanceAllowed = true;
    /**
     * Seconds the runnable waits after a skipped advance; stays -1 until setDefaultTimer receives
     * a positive value.
     */
    private int m_defaultTimerSecs = -1;
    /**
     * -1 means no page is marked as shown, and onPageSelected ignores selections while it holds
     * that value.
     */
    private volatile int m_currentPagerPage = -1;
    private ViewPager pager;
    /**
     * Wall-clock millis when the current page was marked shown, read by getViewedSeconds.
     */
    private long m_currentPageTimestamp;
    private PopupHost host;
    private Runnable m_autoAdvRun;

    /**
     * Index into popUps, set by page selection and advanced by the runnable; reset to 0 by
     * clearPopUps.
     */
    private int m_currentItem = 0;

    private View m_fader = null;

    private Context context;

    /**
     * Returns true only when a current popup exists and received the back press, so the caller can
     * skip its own handling.
     */
    public boolean handleBackPressed() {
        boolean handled = false;
        if (popUpCount > 0 && popUps[m_currentItem] != null) {
            popUps[m_currentItem].onBackPressed();
            handled = true;
        }
        return handled;
    }

    public void dismissOnOutsideClick() {
        if (popUpCount > 0 && popUps[m_currentItem] != null) {
            popUps[m_currentItem].onClickedOutside();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_swipe_popups, container, false);

        initViews(v);
        return v;
    }

    public void attachToHost(Context context, PopupHost host) {
        this.host = host;
        this.context = context;
    }

    /**
     * Stores the view returned by the host's shared PoiPopUp in the next slot. When the array is
     * full nothing is added and nothing signals it.
     */
    public void addPoiPopUp(int poi_host, int poi_target, int offset_x, int offset_y,
                            int width, int gravity, boolean hot, String title, int tts,
                            int timeout, String msg1, String img) {

        if (popUpCount < popUps.length) {
            // The POI popup object lives on the host, so it is created once and reused by later
            // calls, even across clearPopUps.
            if (host.poiPopUp == null) {
                host.poiPopUp = new PoiPopUp(context, host);
            }
            popUps[popUpCount] = host.poiPopUp.GetView(poi_host, poi_target, offset_x,
            offset_y, width, gravity, hot, title, tts,
                    timeout, msg1, img);
            host.poiPopUp.setPopUpTimer(gravity);
            popUpCount++;
        }
    }

    public boolean isPoiPopUpShowing() {
        return host.poiPopUp != null && host.poiPopUp.isPoiShowing();
    }

    private void initViews(View v) {

    }

    public boolean hasPopUps() {
        // Checks only slot 0, which the add methods always fill first.
        return popUps != null && popUps[0] != null;
    }

    /**
     * Resets paging to the first page and re-allows auto-advance before building the pager;
     * returns false and shows nothing when slot 0 is empty.
     */
    public boolean startPopUps() {
        boolean shown = false;

        if (popUps != null && popUps[0] != null) {
            m_autoAdvancePopups = true;
            m_currentPagerPage = 0;
            m_autoAdvanceAllowed = true;
            showPager();
            shown = true;
        }
        return shown;
    }

    /**
     * Needs the fragment view from onCreateView; each call builds a fresh adapter over the current
     * popUpCount and array.
     */
    public void showPager() {
        pagerAdapter = new PopUpPagerAdapter(popUpCount, popUps);

        pager = (ViewPager) getView().findViewById(R.id.swipePopupsPager);
        pager.setVisibility(View.VISIBLE);

        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);

        // A lone POI popup whose timer is not positive is shown without the shown event, the page
        // stamp or the host notice.
        if (popUpCount == 1 && popUps[0] instanceof PoiPopUp && popUps[0].GetTimer() <= 0) {
            // No popup_shown for a single POI popup without a timer.
        } else {
            NativeManager.getInstance().PopupAction(PopUpEvent.popup_shown.ordinal(), 0, 0);
            markPageShown(0);
            host.onPopUpShown();
        }

        if (popUps[0] != null) {
            final LinePageIndicator indicator = (LinePageIndicator) getView().findViewById(R.id.swipePopupsIndicator);

            // Both branches schedule auto-advance only when the first popup has a positive timer;
            // they differ only in indicator visibility.
            if (popUpCount > 1) {
                indicator.setVisibility(View.VISIBLE);
                indicator.setViewPager(pager);
                if (popUps[0].GetTimer() > 0) {
                    scheduleAutoAdvance();
                }
            } else {
                indicator.setVisibility(View.GONE);
                if (popUps[0].GetTimer() > 0) {
                    scheduleAutoAdvance();
                }
            }

            // Each popup learns whether the indicator is visible: with two popups both get true,
            // with one it gets false.
            for (int i = 0; i < popUpCount; i++)
                popUps[i].setPageIndicatorShown(popUpCount > 1);

            indicator.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        @SuppressWarnings("deprecation")
                        public void onGlobalLayout() {

                            // The listener removes itself on the first layout pass, then draws the
                            // indicator at page 0, so it runs once per showPager.
                            indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            indicator.onPageScrolled(0, 0, 0);
                        }

                    });


            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int page) {


                    // Selections are ignored until a page is marked shown, so callbacks after
                    // clearPopUps sets -1 report nothing.
                    if (m_currentPagerPage != -1) {
                        final int shownSecs = getViewedSeconds();
                        final int closeReason = PopUpCloseReason.popup_close_reason_user_close.ordinal();
                        // Hidden is reported only on a real page change: moving from page 0 to 1
                        // after 4 s sends hidden for page 0 with 4 seconds, then shown for page 1.
                        if (page != m_currentPagerPage && m_currentPagerPage >= 0)
                            NativeManager.getInstance().PopupAction(PopUpEvent.popup_hidden.ordinal(), m_currentPagerPage, shownSecs, closeReason);

                        NativeManager.getInstance().PopupAction(PopUpEvent.popup_shown.ordinal(), page, 0, closeReason);
                        host.onPopUpShown();
                        markPageShown(page);
                        m_currentItem = page;
                    }
                }


                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The page at position gets the scroll offset and the next page its
                    // complement, so offset 0.3 gives 0.3 and 0.7; the last page has no neighbour
                    // to shift.
                    indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    if (popUps[position] != null)
                        popUps[position].setShiftEffect(true, positionOffset);
                    if (position < popUpCount - 1 && popUps[position + 1] != null)
                        popUps[position + 1].setShiftEffect(false, 1 - positionOffset);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Any user drag blocks the next automatic advance.
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        m_autoAdvanceAllowed = false;
                    }
                }
            });
        }
    }


    /**
     * Does nothing unless startPopUps enabled auto-advance. After each advance the runnable
     * reposts itself with the new page's timer, so one chain walks the pages; m_autoAdvRun keeps
     * it so it can be removed.
     */
    public void scheduleAutoAdvance() {
        if (m_autoAdvancePopups) {
            m_autoAdvRun = new Runnable() {
                @Override
                public void run() {
                    if (m_autoAdvancePopups) {
                        // A single popup closes as complete when its timer runs out. With several,
                        // the runnable moves to the next slot, or dismisses after the last: with
                        // three popups at item 2, 3 > 3 is false, so the set is dismissed.
                        if (popUpCount == 1 && m_autoAdvanceAllowed) {
                            final int shownSecs = getViewedSeconds();
                            host.closeSwipePopUps(0, PopUpCloseReason.popup_close_reason_complete.ordinal(), shownSecs);
                        } else if (m_autoAdvanceAllowed) {
                            if (popUpCount > m_currentItem + 1) {
                                m_currentItem++;
                                if (popUps[m_currentItem] == null) {
                                    host.dismissSwipePopUps(0);
                                } else {
                                    pager.setCurrentItem(m_currentItem);
                                    pager.postDelayed(this, 1000 * popUps[m_currentItem].GetTimer());
                                }
                            } else {
                                host.dismissSwipePopUps(0);
                            }
                        } else {
                            // A drag cost only one advance: permission comes back and the runnable
                            // retries after the default timer.
                            m_autoAdvanceAllowed = true;
                            pager.postDelayed(this, 1000 * m_defaultTimerSecs);
                        }
                        // Restarts the viewed-seconds clock for whatever item is current after
                        // this step.
                        markPageShown(m_currentItem);
                    }
                }
            };
            // The first delay is the current item's timer in seconds, converted to millis.
            pager.postDelayed(m_autoAdvRun, 1000 * popUps[m_currentItem].GetTimer());
        }
    }

    private void markPageShown(int page) {
        m_currentPagerPage = page;
        m_currentPageTimestamp = System.currentTimeMillis();
    }

    /**
     * Returns 0 when the fragment is not attached or the elapsed time is negative or above 30 s;
     * otherwise whole seconds, so 4700 ms gives 4.
     */
    public int getViewedSeconds() {
        if (!isAdded()) {
            return 0;
        }
        int secondsViewed;
        long diffMillis = System.currentTimeMillis() - m_currentPageTimestamp;
        if (diffMillis < 0 || diffMillis > 30000) { // check for sanity
            secondsViewed = 0;
        } else {
            secondsViewed = (int) (diffMillis / 1000);
        }
        return secondsViewed;
    }

    /**
     * With closeOnEnd the pending runnable is removed, so no further advance or close happens;
     * otherwise only the next advance is skipped, and the runnable reschedules with the default
     * timer.
     */
    public void disableAutoAdvance(boolean closeOnEnd) {
        if (closeOnEnd) {
            if (m_autoAdvRun != null) {
                pager.removeCallbacks(m_autoAdvRun);
                m_autoAdvRun = null;
            }
        } else {
            m_autoAdvanceAllowed = false;
        }
    }

    public int getCurrentPage() {
        return m_currentPagerPage;
    }

    /**
     * Setting -1 makes onPageSelected ignore selections.
     */
    public void setCurrentPage(int no) {
        m_currentPagerPage = no;
    }

    /**
     * Stops auto-advance first so the runnable cannot act on emptied slots, then detaches the
     * adapter, hides the indicator and resets both page indices. It uses pager and the fragment
     * view directly, so showPager must have run first.
     */
    public void clearPopUps() {
        m_autoAdvancePopups = false;
        if (m_autoAdvRun != null) {
            pager.removeCallbacks(m_autoAdvRun);
            m_autoAdvRun = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter.clear();
        }
        pager.setAdapter(null);
        getView().findViewById(R.id.swipePopupsIndicator).setVisibility(View.GONE);
        pagerAdapter = null;
        m_currentItem = 0;
        m_currentPagerPage = -1;

        if (popUpCount > 0) {
            for (int i = 0; i < popUpCount; i++) {
                // Audio control panels are closed through closePanel and every other popup is
                // hidden; each slot is then nulled so the next adds start again at slot 0.
                if (popUps[i] instanceof AudioControlPanel) {
                    AudioControlPanel acp = ((AudioControlPanel) popUps[i]);
                    acp.closePanel(true);
                } else {
                    popUps[i].hide();
                }
                popUps[i] = null;
            }

            popUpCount = 0;
        }
    }

    /**
     * Builds the popup, sets its timer from bitSet and stores it in the next slot; returns false
     * when five popups are already held.
     */
    public boolean addAlertPopUp(RTAlertsAlertData alertData, int badge, int rating, String address, int bitSet) {

        if (popUpCount < popUps.length) {
            final AlertPopUp alertPopup = new AlertPopUp(context, host);
            alertPopup.setAlert(alertData, badge, rating, address);
            alertPopup.setPopUpTimer(bitSet);
            popUps[popUpCount] = alertPopup;

            popUpCount++;
            return true;
        }
        return false;
    }

    /**
     * The panel comes from AudioControlPanel's factory; clearPopUps later closes it with
     * closePanel instead of hide.
     */
    public boolean addSdkPopUp(final boolean isDriving) {
        if (popUpCount < popUps.length) {
            popUps[popUpCount] = AudioControlPanel.createPopUp(context, host, isDriving);

            popUpCount++;
            return true;
        }
        return false;
    }

    public boolean addAlertActionPopUp(final RTAlertsAlertData alertData, boolean onRoute, String address, int bitSet) {

        if (popUpCount < popUps.length) {
            final AlertActionPopUp alertActionPopup = new AlertActionPopUp(context, host);
            alertActionPopup.setAlert(alertData, onRoute, address);
            alertActionPopup.setPopUpTimer(bitSet);
            popUps[popUpCount] = alertActionPopup;
            popUpCount++;
            return true;
        }
        return false;
    }

    public boolean addCommentPopUp(RTAlertsCommentData commentData, String address, int bitSet) {
        if (popUpCount < popUps.length) {
            final RTAlertCommentPopup commentPopup = new RTAlertCommentPopup(context, host);
            commentPopup.setComment(commentData, address);
            commentPopup.setPopUpTimer(bitSet);
            popUps[popUpCount] = commentPopup;

            popUpCount++;
            return true;
        }
        return false;
    }

    public boolean addThumbsUpPopUp(RTAlertsThumbsUpData thumbsUpData, String address, int bitSet) {
        if (popUpCount < popUps.length) {
            final ThumbsUpPopup thumbsUpPopup = new ThumbsUpPopup(context, host);
            thumbsUpPopup.setThumbsUp(thumbsUpData, address);
            thumbsUpPopup.setPopUpTimer(bitSet);
            popUps[popUpCount] = thumbsUpPopup;

            popUpCount++;
            return true;
        }
        return false;
    }

    public boolean addThumbsUpReplyPopUp(RTAlertsThumbsUpData thumbsUpData, String address, int bitSet) {
        if (popUpCount < popUps.length) {
            final ThumbsUpReplyPopUp thumbsUpPopup = new ThumbsUpReplyPopUp(context, host);
            thumbsUpPopup.setThumbsUp(thumbsUpData, address);
            thumbsUpPopup.setPopUpTimer(bitSet);
            popUps[popUpCount] = thumbsUpPopup;

            popUpCount++;
            return true;
        }
        return false;
    }

    /**
     * Unlike the other add methods, the timer is always set to 0 rather than taken from the
     * caller.
     */
    public boolean addFriendPopUp(FriendUserData friendUserData, int meetingType, String meetingId, String address) {
        if (popUpCount < popUps.length) {
            final ShareDrivePopup sdp = new ShareDrivePopup(context, host);
            sdp.setFriend(friendUserData, meetingType, meetingId, address);
            sdp.setPopUpTimer(0);
            popUps[popUpCount] = sdp;

            popUpCount++;
            return true;
        }
        return false;
    }

    /**
     * Stores the view returned by getPopUp, not the SelectionPopUp object, and sets the timer
     * after storing it.
     */
    public boolean addSelectionPopUp(int popTimer, int[] msgArray) {
        if (popUpCount < popUps.length) {
            final SelectionPopUp selectionPopup = new SelectionPopUp(context, host, msgArray);
            popUps[popUpCount] = selectionPopup.getPopUp();
            selectionPopup.setPopUpTimer(popTimer);

            popUpCount++;
            return true;
        }
        return false;
    }


    public boolean addQuestionPopUp(QuestionData questionData, int bitSet) {
        if (popUpCount < popUps.length) {
            final QuestionPopup questionPopup = new QuestionPopup(context, host, questionData);
            popUps[popUpCount] = questionPopup;
            questionPopup.setPopUpTimer(bitSet);

            popUpCount++;
            return true;
        }
        return false;
    }

    /**
     * Zero and negative values are ignored, keeping the previous default.
     */
    public void setDefaultTimer(int timerVal) {
        if (timerVal > 0) {
            m_defaultTimerSecs = timerVal;
        }
    }

    /** The map screen's turn reaches the swipe set as a fragment of it, and goes on to its pages. */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        notifyOrientationChanged();
    }

    /**
     * Passes the change to each held popup and reapplies the indicator flag, which is true only
     * when more than one popup is held.
     */
    public void notifyOrientationChanged() {
        for (int i = 0; i < popUpCount; i++) {
            popUps[i].onOrientationChanged();
            popUps[i].setPageIndicatorShown(popUpCount > 1);
        }
    }

    /**
     * Reads the pager's own current item rather than m_currentItem; an index outside the held
     * popups or an empty slot gives 0.
     */
    public int getCurrentPopUpHeight() {
        final ViewPager pager = (ViewPager) getView().findViewById(R.id.swipePopupsPager);
        final int currentItem = pager.getCurrentItem();
        if (currentItem < 0 || currentItem >= popUpCount) {
            return 0;
        }
        BasePopup basePopup = popUps[currentItem];
        return (basePopup == null) ? 0 : basePopup.GetHeight();
    }

    /**
     * Same lookup as getCurrentPopUpHeight, returning null instead of 0 when there is no popup.
     */
    public Rect getCurrentPopUpRect() {
        final ViewPager pager = (ViewPager) getView().findViewById(R.id.swipePopupsPager);
        final int currentItem = pager.getCurrentItem();
        if (currentItem < 0 || currentItem >= popUpCount) {
            return null;
        }
        final BasePopup basePopup = popUps[currentItem];
        return (basePopup == null) ? null : basePopup.getRect();
    }

    /**
     * Returns the first held popup whose class is clazz or a subclass of it, so asking for
     * BasePopup returns slot 0; null when none matches.
     */
    public BasePopup findPopUpByClass(Class clazz) {
        for (int i = 0; i < popUpCount; ++i) {
            BasePopup popUp = popUps[i];
            if (clazz.isAssignableFrom(popUp.getClass())) {
                return popUp;
            }
        }
        return null;
    }
}
