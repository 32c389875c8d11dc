/*
 * Base for sensor wrappers, whose listener receives the wrapper and a PropertyValue.
 */
package android.support.sensor;

import android.support.car.CarManagerWrapper;

public abstract class SensorBase implements CarManagerWrapper {
    public interface Listener {
        public void onValueChanged(SensorBase base, PropertyValue v);
    }
}
