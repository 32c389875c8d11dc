/*
 * Vertical scroll container for the ETA panel. It builds a fixed, ordered set of ScrollableWidget
 * cards inside a LinearLayout and forwards each call to every card: route data, refresh, resume,
 * hide, theme, text and action listener. Route data is also kept in a static field shared across
 * instances, so a newly constructed view binds the route last set on any earlier view. The card
 * widget is also held in its own field so setEtaCard can reach it. Touch scrolling is handled only
 * outside portrait orientation.
 */
package com.jallador.scrollable_eta.scrollable_widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jallador.NativeManager;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.NavResultData;
import com.jallador.scrollable_eta.BottomNotificationHandler;
import com.jallador.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class EtaScrollView extends ScrollView{
    /**
     * Route data of the most recently bound view. A new view reads this to inherit the route data
     * of the view it replaces.
     */
    private static NavResultData lastNavResultData = null;

    private LinearLayout container;
    private EtaCardWidget etaCard;

    private boolean autoScroll = true;
    private List<ScrollableWidget> widgets = new ArrayList<>();
    private NavResultData navResultData;

    public EtaScrollView(Context context) {
        this(context, null);
    }

    public EtaScrollView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public EtaScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    private void setupViews() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = DisplayUtils.dpToPixel(0);
        container.setPadding(padding, padding, padding, padding);
        container.setClipChildren(true);
        container.setClipToPadding(true);

        setClipChildren(true);
        setClipToPadding(true);

        addView(container);

        // Widgets must exist before the carried-over route is bound, because binding walks the
        // widgets list.
        addWidgets();

        // Carry over the route data of the previously created view
        if(lastNavResultData != null){
            setNavResultData(lastNavResultData);
        }
    }

    public void refreshWidgets(){
        for(ScrollableWidget item : widgets){
            item.refresh();
        }
    }

    public void resumeWidgets() {
        for(ScrollableWidget item : widgets){
            item.onResume();
        }
    }

    public void hideWidgets() {

        for( ScrollableWidget item : widgets){
            item.onHide();
        }
    }

    /**
     * Widgets hold no listener until this runs, and AddStopWidget's buttons dereference it when
     * tapped.
     */
    public void setScrollableActionListener(BottomNotificationHandler listener){
        for(ScrollableWidget item : widgets){
            item.setListener(listener);
        }
    }

    /**
     * The add order sets the on-screen order from top to bottom, and the list order is the order
     * in which every forwarding method visits the widgets. Each widget builds its view inside its
     * own constructor.
     */
    private void addWidgets(){
        ScrollableWidget routeDetailsWidget = new RouteDetailsWidget(getContext());
        widgets.add(routeDetailsWidget);
        container.addView(routeDetailsWidget);

        ScrollableWidget eventsOnRouteWidget = new EventsOnRouteWidget(getContext());
        widgets.add(eventsOnRouteWidget);
        container.addView(eventsOnRouteWidget);

        ScrollableWidget okayWaze = new OkayWazeWidget(getContext());
        widgets.add(okayWaze);
        container.addView(okayWaze);

        ScrollableWidget andThenWidget = new AndThenWidget(getContext());
        widgets.add(andThenWidget);
        container.addView(andThenWidget);

        ScrollableWidget hovSuggestionWidget = new HovSuggestionWidget(getContext());
        widgets.add(hovSuggestionWidget);
        container.addView(hovSuggestionWidget);

        // Kept in a field as well as in the list so setEtaCard can target it directly.
        etaCard = new EtaCardWidget(getContext());
        widgets.add(etaCard);
        container.addView(etaCard);

        ScrollableWidget plannedDrive = new PlannedDriveWidget(getContext());
        widgets.add(plannedDrive);
        container.addView(plannedDrive);

        ScrollableWidget waypoint = new AddStopWidget(getContext());
        widgets.add(waypoint);
        container.addView(waypoint);

    }

    /**
     * Also overwrites the static copy, so the next EtaScrollView constructed starts with this
     * route. Null is stored and forwarded like any other value.
     */
    public void setNavResultData(NavResultData navResultData) {

        this.navResultData = navResultData;
        lastNavResultData = navResultData;
        for(ScrollableWidget item : widgets){
            item.bindNavResult(this.navResultData);
        }
    }

    /**
     * Returns true when the child's height plus vertical padding exceeds this view's height. For
     * example, a 400 px view with 500 px of content and no padding gives 400 < 500, so true.
     * Before the first measure both heights are 0, so with no padding it returns false.
     */
    public boolean isScrollable() {
        boolean scrollable = false;
        View view = getChildAt(0);
        if (view != null) {
            if(getMeasuredHeight() < (view.getMeasuredHeight() + getPaddingTop() + getPaddingBottom())){
                scrollable = true;
            }
        }
        return scrollable;
    }

    /**
     * Any non-zero offset counts, so being scrolled down by even one pixel returns true.
     */
    public boolean isScrolledFromTop() {
        return getScrollY() != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int orientation = getResources().getConfiguration().orientation;
        // In portrait the view does not consume touch events, so dragging does not scroll it. In
        // other orientations ScrollView handles touches normally.
        return orientation == Configuration.ORIENTATION_PORTRAIT ? false : super.onTouchEvent(ev);
    }

    public void applyDayNightTheme(){
        int darkColor = 0xff555f63;
        int lightColor = 0xffebebeb;

        // Before the native app has started, day mode is assumed without asking
        // DriveToNativeManager.
        boolean isDayMode = !NativeManager.IsAppStarted() || DriveToNativeManager.getInstance().isDayMode();

        setBackgroundColor( isDayMode ? lightColor : darkColor);
        for(ScrollableWidget item : widgets){
           item.applyTheme(isDayMode);
        }
    }

    public void updateWidgetText(){
        for(ScrollableWidget item : widgets){
            item.updateText();
        }
    }

    public void setEtaCard(NativeManager.EtaCard etaCard){
        // Delegates to the card widget, which stores the card and rebinds at once.
        if(this.etaCard != null) this.etaCard.setEtaCard(etaCard);
    }
}
