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
}
