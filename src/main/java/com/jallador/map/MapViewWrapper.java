package com.jallador.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Hosts the map surface. Locked input keeps touches from the map; key handling can be turned off
 * so the screen's own controls take the keys. Paused, the surface is hidden.
 */
public class MapViewWrapper extends FrameLayout {
    private final MapView mapView;
    private boolean inputLocked;
    private boolean handleKeys = true;

    public MapViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MapView getMapView() {
        return mapView;
    }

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
        return !inputLocked && super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return handleKeys && !inputLocked && super.dispatchKeyEvent(event);
    }

    public void onResume() {
        mapView.setVisibility(VISIBLE);
    }

    public void onPause() {
        mapView.setVisibility(INVISIBLE);
    }
}
