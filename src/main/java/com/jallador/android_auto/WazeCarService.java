package com.jallador.android_auto;

import com.jallador.android_auto.CarActivity;
import com.google.android.apps.auto.sdk.CarActivityService;

/**
 * Main service used by Android Auto to obtain the car activity.
 */
public class WazeCarService extends CarActivityService {
    /**
     * Android Auto launches this activity class on the car screen.
     */
    @Override
    public Class<? extends CarActivity> getCarActivity() {
        return CarActivity.class;
    }
}
