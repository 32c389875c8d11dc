/*
 * Wraps a car audio manager that arrives as a plain Object, casting it once in the constructor and
 * keeping it for the wrapper's lifetime.
 */
package android.support.audio;

import android.car.media.CarAudioManager;
import android.media.AudioFormat;

public class AudioController extends AudioBase {

    /**
     * Sixteen thousand samples a second of one 16-bit channel gives 32,000 bytes of audio per
     * second.
     */
    private static final AudioFormat PCM_FORMAT = new AudioFormat.Builder()
            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
            .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
            .setSampleRate(16000)
            .build();

    private final CarAudioManager audioManager;


    /**
     * The argument must be a CarAudioManager or null, or the cast throws ClassCastException.
     */
    public AudioController(Object audioManager){

        this.audioManager = (CarAudioManager)audioManager;
    }

    /**
     * Releasing leaves the held audio manager untouched.
     */
    @Override
    public void release() {

    }
}
