/*
 * Marks audio wrappers as CarManagerWrapper implementations without adding members.
 */
package android.support.audio;

import android.support.car.CarManagerWrapper;

public abstract class AudioBase implements CarManagerWrapper {
}
