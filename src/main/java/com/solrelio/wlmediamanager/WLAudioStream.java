/*
 * Client-side handle for one remote audio stream. WLAudioManager builds it with the app's
 * listener, passes its bridge to the service and then sets the returned IWLAudioStream. The data,
 * pause, flush, format, close, channel and position calls work only after that interface is set.
 * Each of them forwards to the remote interface and reports a missing interface or a
 * RemoteException as IllegalStateException. The inner bridge receives service callbacks over
 * binder and passes them on to the app listener, with this WLAudioStream in place of the remote
 * stream.
 */
package com.solrelio.wlmediamanager;

import android.os.RemoteException;

import com.solrelio.wlmediamanager.interfaces.IWLAudioStream;
import com.solrelio.wlmediamanager.interfaces.IWLAudioStreamNotificationService;
import com.solrelio.wlmediamanager.interfaces.WLAudioFormat;
import com.solrelio.wrapper.mcs.logger.MCSLogger;
import com.solrelio.wrapper.weblink.core.audioconfig.AudioFormat;

/** Bridge implementation of the IWLAudioStream.aidl. Passes commands and events from client to service/server and vice versa. */
public class WLAudioStream {
    private static final String TAG = "WLAudioStream";

    /**
     * Null until setStreamInterface is called; the shown code never clears it, so calls made after
     * closeStream still go to the remote object.
     */
    private IWLAudioStream m_streamInterface;

    /**
     * Created once and final, so the service keeps calling back into the same stub for the whole
     * life of the stream.
     */
    private final WLAudioStreamNotificationBridge m_bridge;

    /**
     * Package-private; apps obtain streams from WLAudioManager.startAudioStream.
     */
    WLAudioStream(IWLAudioStreamNotification notification) {
        m_bridge = new WLAudioStreamNotificationBridge(notification);
    }

    void setStreamInterface(IWLAudioStream ifc) {
        m_streamInterface = ifc;
    }

    IWLAudioStream getInterface() {
        return m_streamInterface;
    }

    WLAudioStreamNotificationBridge getNotificationBridge() {
        return m_bridge;
    }

    public void writeData(byte[] data, int dataSize) {
        // Writes from offset 0; for example, writeData(buf, 512) sends buf[0] through buf[511].
        writeData(data, 0, dataSize);
    }

    /**
     * Offset and size are passed to the service without checks here.
     */
    public void writeData(byte[] data, int offset, int dataSize) {
        if (m_streamInterface == null) {
            MCSLogger.log(TAG, "interface to audio stream is null!");
            throw new IllegalStateException("WLAudioStream in an illegal state.");
        }
        else {
            try {
                m_streamInterface.writeData(data, offset, dataSize);
            }
            catch (RemoteException e) {
                MCSLogger.log(TAG, "writeData():", e);
                throw new IllegalStateException("WLAudioStream in an illegal state:"
                    + e.getMessage());
            }
            catch (IllegalStateException e) {
                throw e;
            }
        }
    }

    /**
     * Same as the three-argument write, but sends the timestamp through writeDataWithTime; its
     * unit is defined by the service.
     */
    public void writeData( byte[] data, int offset, int dataSize, long timestamp) {
        if (m_streamInterface == null) {
            MCSLogger.log(TAG, "interface to audio stream is null!");
            throw new IllegalStateException("WLAudioStream in an illegal state.");
        }
        else {
            try {
                m_streamInterface.writeDataWithTime(data, offset, dataSize, timestamp);
            }
            catch (RemoteException e) {
                MCSLogger.log(TAG, "writeData():", e);
                throw new IllegalStateException("WLAudioStream in an illegal state:"
                    + e.getMessage());
            }
            catch (IllegalStateException e) {
                throw e;
            }
        }
    }

    public void pauseStream(boolean pause) {
        if (m_streamInterface == null) {
            MCSLogger.log(TAG, "interface to audio stream is null!");
            throw new IllegalStateException("WLAudioStream in an illegal state.");
        }
        else {
            try {
                // The flag is passed to the service as given.
                m_streamInterface.pauseStream(pause);
            }
            catch (RemoteException e) {
                MCSLogger.log(TAG, "pauseStream():", e);
                throw new IllegalStateException("WLAudioStream in an illegal state:"
                    + e.getMessage());
            }
        }
    }

    public void flush() {
        if (m_streamInterface == null) {
            MCSLogger.log(TAG, "interface to audio stream is null!");
            throw new IllegalStateException("WLAudioStream in an illegal state.");
        }
        else {
            try {
                m_streamInterface.flush();
            }
            catch (RemoteException e) {
                MCSLogger.log(TAG, "flush():", e);
                throw new IllegalStateException("WLAudioStream in an illegal state:"
                    + e.getMessage());
            }
        }
    }

    public AudioFormat getAudioFormat() {
        if (m_streamInterface == null) {
            MCSLogger.log(TAG, "interface to audio stream is null!");
            throw new IllegalStateException("WLAudioStream in an illegal state.");
        }
        else {
            try {
                return m_streamInterface.getFormat();
            }
            catch (RemoteException e) {
                MCSLogger.log(TAG, "getAudioFormat():", e);
                throw new IllegalStateException("WLAudioStream in an illegal state:"
                    + e.getMessage());
            }
        }
    }

    public void closeStream() {
        if (m_streamInterface == null) {
            MCSLogger.log(TAG, "interface to audio stream is null!");
            throw new IllegalStateException("WLAudioStream in an illegal state.");
        }
        else {
            try {
                m_streamInterface.closeStream();
            }
            catch (RemoteException e) {
                MCSLogger.log(TAG, "closeStream():", e);
                // Unlike the other methods, this message appends the whole exception through
                // toString instead of getMessage.
                throw new IllegalStateException("WLAudioStream in an illegal state:" + e);
            }
        }
    }

    public int getChannelID() {
        if (m_streamInterface == null) {
            MCSLogger.log(TAG, "interface to audio stream is null!");
            throw new IllegalStateException("WLAudioStream in an illegal state: no stream");
        }
        else {
            try {
                return m_streamInterface.getChannelID();
            }
            catch (RemoteException e) {
                MCSLogger.log(TAG, "getChannelID():", e);
                throw new IllegalStateException("WLAudioStream in an illegal state:"
                    + e.getMessage());
            }
        }
    }

    /**
     * The initial -1 is never returned. A negative position from the service throws
     * IllegalStateException, so any returned value is zero or more.
     */
    public long getPlaybackPositionUs() {
        long playbackPos = -1;
        if (m_streamInterface == null) {
            MCSLogger.log(TAG, "interface to audio stream is null!");
            throw new IllegalStateException("WLAudioStream in an illegal state: no stream");
        }
        else {
            try {
                playbackPos = m_streamInterface.getPlaybackPositionUs();
                if (playbackPos < 0) {
                    throw new IllegalStateException("WLAudioStream in an illegal state:");
                }
            }
            catch (RemoteException e) {
                MCSLogger.log(TAG, "getPlaybackPositionUs():", e);
                throw new IllegalStateException("WLAudioStream in an illegal state:"
                    + e.getMessage());
            }
        }

        return playbackPos;
    }

    /**
     * Stub methods invoked remotely run on a binder thread, so the app listener must not assume it
     * is on the main thread.
     */
    class WLAudioStreamNotificationBridge extends IWLAudioStreamNotificationService.Stub {
        private static final String TAG = "WLAudioStreamNotificationBridge";

        /**
         * Compile-time false, so the debug log calls below run only if this constant is changed.
         */
        private static final boolean _D = false; // Switch for enabling/disabling verbose debug
                                                 // infos...

        private final IWLAudioStreamNotification m_appNotification;

        WLAudioStreamNotificationBridge(IWLAudioStreamNotification appNotification) {
            m_appNotification = appNotification;
        }

        /**
         * The remote stream argument is replaced by the outer WLAudioStream, so the app sees the
         * same object that startAudioStream returned. A null app listener makes every callback a
         * no-op.
         */
        @Override
        public void onAudioFocusChanged(IWLAudioStream stream, EAudioFocusState newState)
            throws RemoteException {
            if (_D) {
                MCSLogger.log(TAG, "onAudioFocusChanged called.");
            }

            if (m_appNotification != null) {
                m_appNotification.onAudioFocusChanged(WLAudioStream.this, newState);
            }
        }

        @Override
        public void onAudioStreamStarted(int channelID, WLAudioFormat format, IWLAudioStream stream)
            throws RemoteException {
            if (_D) {
                MCSLogger.log(TAG, "onAudioStreamStarted called.");
            }

            if (m_appNotification != null) {
                // The format is forwarded as the WLAudioFormat received from the service.
                m_appNotification.onAudioStreamStarted(channelID, format, WLAudioStream.this);
            }
        }

        
        @Override
        public void onAudioStreamClosed(int channelID, IWLAudioStream stream, int reason) throws RemoteException {
            if (_D) {
                MCSLogger.log(TAG, "onAudioStreamClosed called.");
            }

            if (m_appNotification != null) {
                // The close reason is forwarded unchanged.
                m_appNotification.onAudioStreamClosed(channelID, WLAudioStream.this, reason);
            }

        }
    }

}
