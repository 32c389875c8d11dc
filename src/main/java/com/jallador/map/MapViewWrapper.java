/*
 * Wraps the map canvas as its first, full-size child, forwards pause and resume to it, and can
 * shut off input. Locking blocks both touch and key events for the map and every overlay, while
 * handleKeys blocks only keys.
 */
package com.jallador.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Hosts the map canvas (MapView) and the views laid over it.
 */
public class MapViewWrapper extends FrameLayout {
    private final MapView mapView;

    public MapViewWrapper(Context context) {
        this(context, null);
    }

    public MapViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MapView getMapView() {
        return mapView;
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onResume() {
        mapView.onResume();
    }
    private boolean inputLocked;
    private boolean handleKeys = true;

    public void setHandleKeys(boolean handleKeys) {
        this.handleKeys = handleKeys;
    }

    public void lockInput() {
        inputLocked = true;
    }

    public void unlockInput() {
        inputLocked = false;
    }

    public boolean isInputLocked() {
        return inputLocked;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without dispatching means no child sees the touch, not even the map.
        return !inputLocked && super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys pass only when handling is on and input is unlocked; either flag alone stops them.
        return handleKeys && !inputLocked && super.dispatchKeyEvent(event);
    }
    public void pauseMap() {
        onPause();
    }

    public void resumeMap() {
        onResume();
    }

    /** Shows or hides (View visibility) the map's own controls; enabled keeps them answering touches. */
    public void setControlsState(boolean enabled, int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            // The map is skipped, so hiding the controls never hides or disables the map itself.
            if (getChildAt(i) == mapView) continue;
            getChildAt(i).setVisibility(visibility);
            getChildAt(i).setEnabled(enabled);
        }
    }
}
