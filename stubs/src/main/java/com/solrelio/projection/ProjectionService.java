/*
 * Stand-in for the projection service app, a separate program (not in this repository) that
 * shows apps on the car head unit. Bound by interface name (the intent action), it answers the
 * SDK's audio manager, driver-distraction and speech interfaces from its own state: audio
 * streams collect the bytes written and report a position from them, one stream holds the focus
 * at a time, the restriction level and widget flags are what was last set, grammars get codes.
 */
package com.solrelio.projection;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.solrelio.srmanager.grammar.SpeechIntent;
import com.solrelio.weblink.service.interfaces.driverdistraction.IDriverDistractionManager_Private;
import com.solrelio.weblink.service.interfaces.driverdistraction.IDriverDistractionNotification;
import com.solrelio.weblink.service.interfaces.driverdistraction.UIRestrictionsParcelable;
import com.solrelio.wlmediamanager.EAudioFocusState;
import com.solrelio.wlmediamanager.interfaces.EAudioOutputTypeWrapper;
import com.solrelio.wlmediamanager.interfaces.IWLAudioManager;
import com.solrelio.wlmediamanager.interfaces.IWLAudioStream;
import com.solrelio.wlmediamanager.interfaces.IWLAudioStreamNotificationService;
import com.solrelio.wlmediamanager.interfaces.WLAudioFormat;
import com.solrelio.wlsrmanager.interfaces.IWLSRManager;
import com.solrelio.wlsrmanager.interfaces.IWLSpeechRecognitionListenerService;
import com.solrelio.wlsrmanager.interfaces.WLSpeechContext;
import com.solrelio.wlsrmanager.interfaces.WLSpeechGrammar;
import com.solrelio.wrapper.weblink.core.audioconfig.EAudioOutputType;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Test code can act as the head unit through this class's public members. setRestrictionLevel
 * pushes a level to every listener registered through the driver-distraction binder.
 * setWidgetRestrictions stores flags that getWidgetRestrictions reports only while the level is
 * above zero. recognize calls each registered speech listener. streams and getGrammarCodes show
 * what the app sent. The three binders and every Stream share plain fields, and a Stream clears
 * the focus holder when it closes. getPlaybackPositionUs divides whole frames by the sample rate:
 * at 4 bytes per frame and 48000 Hz, 192000 written bytes give 48000 frames, or 1000000 µs.
 */
public class ProjectionService extends Service {
    public static final String AUDIO_MANAGER = "com.solrelio.weblink.service.interfaces.IWLAudioManager";
    public static final String DRIVER_DISTRACTION = "com.solrelio.weblink.service.interfaces.IWLDriverDistractionService";
    public static final String SPEECH_RECOGNITION = "com.solrelio.weblink.service.interfaces.IWLSpeechRecognition";

    /** The streams opened, in order. */
    public final List<Stream> streams = new ArrayList<Stream>();
    private Stream m_focusHolder;
    private int m_restrictionLevel;
    private final Map<Integer, Integer> m_widgetFlags = new HashMap<Integer, Integer>();
    private final Map<String, String> m_screenIds = new HashMap<String, String>();
    private final List<IDriverDistractionNotification> m_levelListeners = new ArrayList<IDriverDistractionNotification>();
    private final Set<String> m_activeApps = new HashSet<String>();
    private final Map<Integer, WLSpeechGrammar> m_grammars = new HashMap<Integer, WLSpeechGrammar>();
    private final Map<IBinder, IWLSpeechRecognitionListenerService> m_speechListeners = new HashMap<IBinder, IWLSpeechRecognitionListenerService>();
    private int m_nextGrammarCode = 1;

    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        if (AUDIO_MANAGER.equals(action)) {
            return m_audioManager;
        } else if (DRIVER_DISTRACTION.equals(action)) {
            return m_driverDistraction;
        } else if (SPEECH_RECOGNITION.equals(action)) {
            return m_speech;
        }
        return null;
    }

    /** The head unit changes the driver restriction level; listeners are told. */
    public void setRestrictionLevel(int level) throws RemoteException {
        m_restrictionLevel = level;
        for (IDriverDistractionNotification listener : new ArrayList<IDriverDistractionNotification>(m_levelListeners)) {
            listener.onRestrictionLevelChanged(level);
        }
    }

    /** Restriction flags of a widget type at the current level. */
    public void setWidgetRestrictions(int widgetType, int flags) {
        m_widgetFlags.put(widgetType, flags);
    }

    /** The head unit recognized a voice command: the active apps' listeners hear of it. */
    public void recognize(String intentName, double confidence) throws RemoteException {
        for (IWLSpeechRecognitionListenerService listener : m_speechListeners.values()) {
            listener.onIntentRecognized(new SpeechIntent(intentName), confidence);
        }
    }

    public Set<Integer> getGrammarCodes() {
        return m_grammars.keySet();
    }

    /** An audio stream: bytes written are kept; the position follows from them and the format. */
    public final class Stream extends IWLAudioStream.Stub {
        public final int channelID;
        public final WLAudioFormat format;
        public final ByteArrayOutputStream data = new ByteArrayOutputStream();
        public boolean paused;
        public boolean closed;
        private final IWLAudioStreamNotificationService m_notification;

        Stream(int channelID, WLAudioFormat format, IWLAudioStreamNotificationService notification) {
            this.channelID = channelID;
            this.format = format;
            m_notification = notification;
        }

        @Override
        public void writeData(byte[] bytes, int offset, int size) {
            if (bytes != null && size > 0) {
                data.write(bytes, offset, size);
            }
        }

        @Override
        public void writeDataWithTime(byte[] bytes, int offset, int size, long timestamp) {
            writeData(bytes, offset, size);
        }

        @Override
        public void pauseStream(boolean pause) {
            paused = pause;
        }

        @Override
        public void flush() {
            data.reset();
        }

        @Override
        public WLAudioFormat getFormat() {
            return format;
        }

        @Override
        public void closeStream() throws RemoteException {
            closed = true;
            if (m_focusHolder == this) {
                m_focusHolder = null;
            }
            if (m_notification != null) {
                m_notification.onAudioStreamClosed(channelID, this, 0);
            }
        }

        @Override
        public int getChannelID() {
            return channelID;
        }

        @Override
        public long getPlaybackPositionUs() {
            int frame = format.getBytesPerFrame();
            return frame <= 0 || format.getSampleRate() <= 0 ? 0
                    : data.size() / frame * 1000000L / format.getSampleRate();
        }
    }

    private final IWLAudioManager.Stub m_audioManager = new IWLAudioManager.Stub() {
        @Override
        public IWLAudioStream startAudioStream(String app, int channelID, WLAudioFormat format,
                EAudioFocusState focus, IWLAudioStreamNotificationService notification) throws RemoteException {
            Stream stream = new Stream(channelID, format, notification);
            streams.add(stream);
            if (notification != null) {
                notification.onAudioStreamStarted(channelID, format, stream);
            }
            return stream;
        }

        /** The newest request gets the focus; the stream that held it is told of its loss. */
        @Override
        public EAudioFocusState requestAudioFocus(String app, IWLAudioStream stream) throws RemoteException {
            Stream previous = m_focusHolder;
            Stream next = (Stream) stream;
            m_focusHolder = next;
            if (previous != next) {
                if (previous != null && previous.m_notification != null) {
                    previous.m_notification.onAudioFocusChanged(previous, EAudioFocusState.AF_Loss);
                }
                if (next.m_notification != null) {
                    next.m_notification.onAudioFocusChanged(next, EAudioFocusState.AF_Gain_Exclusive);
                }
            }
            return EAudioFocusState.AF_Gain_Exclusive;
        }

        @Override
        public void abandonAudioFocus(String app, IWLAudioStream stream) {
            if (m_focusHolder == stream) {
                m_focusHolder = null;
            }
        }

        @Override
        public EAudioOutputTypeWrapper getAudioPlaybackMode() {
            return new EAudioOutputTypeWrapper(EAudioOutputType.AOT_HeadUnit);
        }
    };

    private final IDriverDistractionManager_Private.Stub m_driverDistraction = new IDriverDistractionManager_Private.Stub() {
        @Override
        public UIRestrictionsParcelable getWidgetRestrictions(String app, int widgetType, String widgetId) {
            Integer flags = m_restrictionLevel > 0 ? m_widgetFlags.get(widgetType) : null;
            return new UIRestrictionsParcelable(flags != null ? flags : 0, new HashMap<String, String>());
        }

        @Override
        public int getCurrentRestrictionLevel() {
            return m_restrictionLevel;
        }

        @Override
        public UIRestrictionsParcelable getCurrentScreenRestrictions(String app) {
            return new UIRestrictionsParcelable(0, new HashMap<String, String>());
        }

        @Override
        public String getCurrentScreenId(String app) {
            return m_screenIds.get(app);
        }

        @Override
        public void setCurrentScreenID(String app, String screenID) {
            m_screenIds.put(app, screenID);
        }

        @Override
        public void setWidgetID(String app, String widgetID) {
        }

        @Override
        public void registerNotification(IDriverDistractionNotification notification) {
            m_levelListeners.add(notification);
        }
    };

    private final IWLSRManager.Stub m_speech = new IWLSRManager.Stub() {
        @Override
        public boolean activate(String appID) {
            m_activeApps.add(appID);
            return true;
        }

        @Override
        public boolean deactivate(String appID) {
            return m_activeApps.remove(appID);
        }

        @Override
        public boolean isActive(String appID) {
            return m_activeApps.contains(appID);
        }

        @Override
        public void registerRecognizedNotification(IWLSpeechRecognitionListenerService listener, String appID) {
            m_speechListeners.put(listener.asBinder(), listener);
        }

        @Override
        public void unregisterRecognizedNotification(IWLSpeechRecognitionListenerService listener, String appID) {
            m_speechListeners.remove(listener.asBinder());
        }

        @Override
        public int addGrammar(WLSpeechGrammar grammar, String appID) {
            int code = m_nextGrammarCode++;
            m_grammars.put(code, grammar);
            return code;
        }

        @Override
        public void removeGrammar(int grammarCode, String appID) {
            m_grammars.remove(grammarCode);
        }

        @Override
        public boolean clearGrammar(String appID) {
            m_grammars.clear();
            return true;
        }

        @Override
        public void addContext(WLSpeechContext context, String appID) {
        }

        @Override
        public void removeContext(WLSpeechContext context, String appID) {
        }

        @Override
        public void clearContext(String appID) {
        }
    };
}
