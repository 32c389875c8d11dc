/*
 * Wraps a car sensor manager that arrives as a plain Object, casting it in the constructor. It
 * also builds a SensorHandler bound to this wrapper and the given context.
 */
package android.support.sensor;

import android.car.hardware.CarSensorManager;
import android.content.Context;

import java.util.LinkedList;

public class SensorManagerWrapper extends SensorBase {

    private final CarSensorManager sensorManager;

    private final SensorHandler handler;

    private final LinkedList<Object> pending = new LinkedList<>();

    /**
     * An argument other than a CarSensorManager or null throws ClassCastException before the
     * handler is created.
     */
    public SensorManagerWrapper(Object sensorManager, Context context) {

        this.sensorManager = (CarSensorManager) sensorManager;
        this.handler = new SensorHandler(this, context);
    }

    @Override
    public void release() {

    }
}
