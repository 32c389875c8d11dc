package android.support.audio;

import static org.junit.Assert.assertThrows;

import android.support.sensor.SensorManagerWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarWrappersTest {
    @Test
    public void wrappersTakeOnlyTheirOwnCarManager() {
        // The car caller hands each wrapper the car OS manager it asked for; another kind fails.
        assertThrows(ClassCastException.class, () -> new AudioController(new Object()));
        assertThrows(ClassCastException.class,
                () -> new SensorManagerWrapper(new Object(), RuntimeEnvironment.getApplication()));
        new SensorManagerWrapper(null, RuntimeEnvironment.getApplication()).release();
        new AudioController(null).release();
    }
}
