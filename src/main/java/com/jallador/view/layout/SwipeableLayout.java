package com.jallador.view.layout;

/**
 * The map screen's swipe between the map and its side panels. A panel that follows the swipe
 * hears how far it is open; the action provider is what the layout asks before it swipes.
 */
public class SwipeableLayout {
    public interface SwipeListener {
        /** 0 closed, 1 fully open. */
        void onSwipeChanged(float swipePercent);
    }

    public interface ActionProvider {
    }

    // Views beside the layout's edges (the ETA bar's menu buttons) whose touches also start a swipe.
    private android.view.View leftSwipeTouchView;
    private android.view.View rightSwipeTouchView;

    public void setLeftSwipeAdditionalTouchView(android.view.View view) {
        leftSwipeTouchView = view;
    }

    public void setRightSwipeAdditionalTouchView(android.view.View view) {
        rightSwipeTouchView = view;
    }
}
