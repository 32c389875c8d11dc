/*
 * A centred text view that subscribes itself to GPS fixes once start is called. It converts each
 * fix's speed from metres per second to whole km/h and updates the text only when the rounded
 * value differs from the last one, then notifies the optional listener. Updates arrive on the main
 * looper and are removed when the view leaves its window.
 */
package com.jallador.view.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the speed (km/h) from the device's GPS once started, and tells its listener each change.
 */
public class SpeedometerView extends TextView implements LocationListener {
    public interface Listener {
        void onSpeedChanged();
    }

    private Listener listener;
    /**
     * Starts at 0, so a first fix that rounds to 0 changes neither the text nor the listener.
     */
    private int lastSpeed;

    public SpeedometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSpeedometerBackground(int resId) {
        setBackgroundResource(resId);
    }

    /** The last speed, km/h. */
    public int getLastSpeed() {
        return lastSpeed;
    }

    /** Starts listening to the GPS. */
    public void start() {
        LocationManager locations = (LocationManager) getContext().getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        try {
            // Asks for an update at most every 1000 ms with no minimum distance, delivered on the
            // main looper so setText may be called from the callback.
            locations.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // Without location permission or a GPS provider the view is left blank and start
            // returns normally.
            setText("");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LocationManager locations = (LocationManager) getContext().getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        locations.removeUpdates(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onLocationChanged(Location location) {
        // m/s times 3.6 gives km/h: 12.5 m/s becomes 45.0, which rounds to 45.
        int speed = Math.round(location.getSpeed() * 3.6f);
        if (speed != lastSpeed) {
            lastSpeed = speed;
            setText(String.valueOf(speed));
            if (listener != null) {
                listener.onSpeedChanged();
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
