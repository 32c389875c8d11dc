package android.support.sensor;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * The sensor wrapper's handler: runs its work on the main thread of the context it was made
 * with, and does not keep the wrapper alive.
 */
class SensorHandler extends Handler {
    private final WeakReference<SensorManagerWrapper> wrapper;

    SensorHandler(SensorManagerWrapper wrapper, Context context) {
        super(context.getMainLooper());
        this.wrapper = new WeakReference<>(wrapper);
    }
}
