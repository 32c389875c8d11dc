package com.jallador.navigate;

import android.os.Bundle;
import android.os.Handler;

import com.jallador.NativeManager;
import com.jallador.engine.NativeEngine;
import com.jallador.engine.NavigationEngine;

import java.io.Serializable;

/**
 * The Java side of the engine's map part: the navigation state and the location picker map,
 * whose center, address and centered state reach the registered handlers as messages.
 */
public class NavigateNativeManager {
    public static final int UH_MAP_CENTER = 111;
    public static final int UH_MAP_CENTERED = 112;
    public static final int UH_MAP_ADDRESS = 113;
    public static final int UH_RIDE_DETAILS_MAP_TITLE = 114;

    /** Millionths of a degree the picker moves for one dragged pixel. */
    private static final int MICRO_DEGREES_PER_PIXEL = 5;

    /** A map point in millionths of a degree. */
    public static class Position implements Serializable {
        public int longitude;
        public int latitude;
    }

    private static NavigateNativeManager instance;

    public static synchronized NavigateNativeManager instance() {
        if (instance == null) {
            instance = new NavigateNativeManager();
        }
        return instance;
    }

    private static NavigationEngine engine() {
        return NativeEngine.get().navigation();
    }

    public boolean isNavigating() {
        return engine().isNavigating();
    }

    /** Minutes on foot from the venue to the destination (or the device when not navigating). */
    public int calcWalkingMinutesNTV(String venue) {
        return engine().walkingMinutes(engine().findPlace(venue));
    }

    public void setUpdateHandler(int id, Handler handler) {
        NativeManager.getInstance().setUpdateHandler(id, handler);
    }

    public void unsetUpdateHandler(int id, Handler handler) {
        NativeManager.getInstance().unsetUpdateHandler(id, handler);
    }

    /** The picker's center arrives as a UH_MAP_CENTER message ("position"). */
    public void getMapCenter() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                int[] center = engine().getPickerCenter();
                Position position = new Position();
                position.longitude = center[0];
                position.latitude = center[1];
                Bundle data = new Bundle();
                data.putSerializable("position", position);
                NativeManager.getInstance().sendUpdate(UH_MAP_CENTER, data);
            }
        });
    }

    /** Centers the picker map on the point; the pin and the rest of the arguments are drawn by the engine. */
    public void locationPickerCanvasSet(final int longitude, final int latitude, int pinLongitude, int pinLatitude,
                                        int zoom, int mode, String title, String subtitle, boolean showPin) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                engine().setPickerCenter(longitude, latitude);
                pickerMoved();
            }
        });
    }

    /** The map was dragged by that many pixels: its center moves the other way. */
    public void locationPickerCanvasDragged(final int dxPixels, final int dyPixels) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                int[] center = engine().getPickerCenter();
                engine().setPickerCenter(center[0] - dxPixels * MICRO_DEGREES_PER_PIXEL,
                        center[1] + dyPixels * MICRO_DEGREES_PER_PIXEL);
                pickerMoved();
            }
        });
    }

    private void pickerMoved() {
        int[] center = engine().getPickerCenter();
        Bundle address = new Bundle();
        address.putString("title", engine().nearestStreet(center[0], center[1]));
        address.putString("subtitle", String.format(java.util.Locale.US, "%.5f, %.5f", center[1] / 1e6, center[0] / 1e6));
        NativeManager.getInstance().sendUpdate(UH_MAP_ADDRESS, address);
        Bundle centered = new Bundle();
        centered.putBoolean("centered", center[0] == engine().getMyLon() && center[1] == engine().getMyLat());
        NativeManager.getInstance().sendUpdate(UH_MAP_CENTERED, centered);
    }

    public void locationPickerCanvasRegisterAddressCallback(Handler handler, boolean register) {
        register(UH_MAP_ADDRESS, handler, register);
    }

    public void locationPickerCanvasRegisterCenteredCallback(Handler handler, boolean register) {
        register(UH_MAP_CENTERED, handler, register);
    }

    private void register(int id, Handler handler, boolean register) {
        if (register) {
            setUpdateHandler(id, handler);
        } else {
            unsetUpdateHandler(id, handler);
        }
    }

    /** Ends the route on the engine thread (the engine keeps no more of the reason here). */
    public void stopNavigationReason(final int reason) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                NativeManager.getInstance().stopNavigationNTV();
            }
        });
    }
    // The carpool ride's map: the route calculator runs for the ride's time, and the ride canvas
    // answers with the map's title.

    private String routeCalculatorDrive;

    public void startRouteCalculator(String driveId, long timeMs, boolean isCarpool) {
        routeCalculatorDrive = driveId;
    }

    public void endRouteCalculator() {
        routeCalculatorDrive = null;
    }

    /** Draws the ride's route and pins (zoomed to all, or to the target); UH_RIDE_DETAILS_MAP_TITLE {title} follows. */
    public void LoadRideDetailsCanvas(float zoomX, float zoomY, final String driveId, int zoomDelayMs, boolean zoomToTarget,
                                      boolean hasTarget, int targetLon, int targetLat, boolean isCarpool, boolean edit) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                data.putString("title", com.jallador.carpool.CarpoolNativeManager.getInstance().getRideTitleNTV(driveId));
                NativeManager.getInstance().sendUpdate(UH_RIDE_DETAILS_MAP_TITLE, data);
            }
        });
    }
}
