/*
 * Process-wide client for a remote audio manager service reached through AIDL. init registers once
 * with ServiceHandler. The callback sets m_wlAudioManager when the audio manager service becomes
 * ready and clears it when that service is lost, so every other method depends on init having run
 * and the service being connected. Each call converts local types into parcelable wrappers and
 * checks for a null interface. A RemoteException becomes a logged fallback result instead of an
 * exception. startAudioStream pairs a new WLAudioStream with the remote stream interface, which
 * the focus calls later hand back to the service.
 */
package com.solrelio.wlmediamanager;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.solrelio.wlmediamanager.interfaces.EAudioOutputTypeWrapper;
import com.solrelio.wlmediamanager.interfaces.IWLAudioManager;
import com.solrelio.wlmediamanager.interfaces.IWLAudioStream;
import com.solrelio.wlmediamanager.interfaces.WLAudioFormat;
import com.solrelio.wrapper.mcs.logger.MCSLogger;
import com.solrelio.wrapper.weblink.core.audioconfig.AudioFormat;
import com.solrelio.wrapper.weblink.core.audioconfig.EAudioOutputType;
import com.solrelio.wrapper.weblink.utils.IServiceHandlerNotification;
import com.solrelio.wrapper.weblink.utils.ServiceHandler;

/**
 * Implementation of the WLAudioManager class. Wraps AIDL calls into separate methods and converts
 * to/from AIDL-parcelable data types
 */
public class WLAudioManager
{

    private static final String TAG = "WLAudioManager";

    // Singleton
    private static final WLAudioManager instance = new WLAudioManager();

    /**
     * Binder proxy; it is null until the service-ready callback sets it and becomes null again
     * after the service is lost.
     */
    private IWLAudioManager m_wlAudioManager;

    /**
     * Makes init register its notification only once; the flag is never reset, even after the
     * service is lost.
     */
    private boolean m_initialized = false;

    /** No instantiation. */
    private WLAudioManager()
    {

    }

    public static WLAudioManager getInstance()
    {
        return instance;
    }

    public void init(Context newClientContext)
    {
        if(!m_initialized)
        {
            ServiceHandler.getInstance().registerNotification(
                new IServiceHandlerNotification()
                {

                    @Override
                    public void onWLServiceReady(EServiceInterface serviceIfc)
                    {
                        // The callback receives events for every service interface; only
                        // AUDIO_MANAGER events touch this class.
                        if(serviceIfc == EServiceInterface.AUDIO_MANAGER)
                        {
                            IBinder service =
                                ServiceHandler.getInstance().getService(
                                    EServiceInterface.AUDIO_MANAGER);

                            // If the handler has no binder yet, the interface keeps its previous
                            // value.
                            if(service != null)
                            {
                                m_wlAudioManager = IWLAudioManager.Stub.asInterface(service);
                                MCSLogger.log(TAG, "ServiceConnection to WLAudioManager connected!");
                            }
                        }
                    }

                    @Override
                    public void onWLServiceLost(EServiceInterface serviceIfc)
                    {
                        if(serviceIfc == EServiceInterface.AUDIO_MANAGER)
                        {
                            MCSLogger
                                .log(TAG, "ServiceConnection to WLAudioManager disconnected!");
                            // While this is null, isAudioConnected returns false and the other
                            // calls log and return their default results until the next ready
                            // event.
                            m_wlAudioManager = null;
                        }
                    }

                    @Override
                    public void onWLServiceError(EServiceInterface serviceIfc)
                    {
                        if(serviceIfc == EServiceInterface.AUDIO_MANAGER)
                        {

                        }
                    }

                });
            m_initialized = true;
        }
        else
        {
            MCSLogger.log(TAG, "already initialized!");
        }
    }

    public boolean isAudioConnected()
    {
        return m_wlAudioManager != null;
    }

    public WLAudioStream startAudioStream(
        final int channelID,
        final AudioFormat format,
        final EAudioFocusState audioFocus,
        IWLAudioStreamNotification notification)
    {
        // Streams may start only with a non-loss focus state. The five loss or blocked states are
        // rejected before any service call, even when the service is disconnected.
        switch(audioFocus)
        {
            case AF_Loss:
            case AF_Loss_MayDuck:
            case AF_Loss_Transient:
            case AF_Loss_TransientCanDuck:
            case AF_Blocked_Permission:
                throw new IllegalArgumentException("Cannot request audio stream with loss focus.");

            default:
                // everything is OK - do nothing
                break;
        }

        WLAudioStream stream = null;

        if(m_wlAudioManager != null)
        {
            try
            {

                // The stream object is created first so that its notification bridge can be handed
                // to the service and receive callbacks for the new stream.
                stream = new WLAudioStream(notification);
                IWLAudioStream ifc =
                    m_wlAudioManager.startAudioStream(
                        "",
                        channelID,
                        new WLAudioFormat(format),
                        audioFocus,
                        stream
                            .getNotificationBridge());

                // A null interface from the service means no stream was created. The caller then
                // gets null, just as when the service is disconnected or the remote call fails.
                if(ifc != null)
                {
                    MCSLogger.log(TAG, "startAudioStream: created WLAudioStream");
                    stream.setStreamInterface(ifc);
                }
                else
                {
                    stream = null;
                }
            }
            catch(RemoteException e)
            {
                stream = null;
                MCSLogger.log(TAG, "startAudioStream:" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        else
        {
            MCSLogger.log(TAG, "interface to WLAudioManager is null!");
        }

        return stream;
    }

    public EAudioFocusState requestAudioFocus(WLAudioStream stream)
    {
        // AF_Blocked_Permission is returned when the service is disconnected or the remote call
        // fails, so callers see a failure as a denied request.
        EAudioFocusState ret = EAudioFocusState.AF_Blocked_Permission;
        if(stream == null)
        {
            throw new IllegalArgumentException("requesting focus for null stream");
        }

        if(m_wlAudioManager != null)
        {
            try
            {
                // The stream is identified to the service by the interface that startAudioStream
                // set on it.
                ret = m_wlAudioManager.requestAudioFocus("", stream.getInterface());
            }
            catch(RemoteException e)
            {
                MCSLogger.log(TAG, "requestAudioFocus:" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        else
        {
            MCSLogger.log(TAG, "interface to WLAudioManager is null!");
        }

        return ret;
    }

    /**
     * Nothing is returned; a disconnected service or a remote failure is only logged.
     */
    public void abandonAudioFocus(WLAudioStream stream)
    {
        if(stream == null)
        {
            throw new IllegalArgumentException("requesting focus for null stream");
        }

        if(m_wlAudioManager != null)
        {
            try
            {
                m_wlAudioManager.abandonAudioFocus("", stream.getInterface());
            }
            catch(RemoteException e)
            {
                MCSLogger.log(TAG, "abandonAudioFocus:" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        else
        {
            MCSLogger.log(TAG, "interface to WLAudioManager is null!");
        }
    }

    public EAudioOutputType getAudioPlaybackMode()
    {
        // Stays AOT_None when the service is disconnected, the remote call fails, or the service
        // returns a null wrapper.
        EAudioOutputType ret = EAudioOutputType.AOT_None;

        if(m_wlAudioManager != null)
        {
            try
            {
                EAudioOutputTypeWrapper wrapper = m_wlAudioManager.getAudioPlaybackMode();
                if(wrapper != null)
                {
                    ret = wrapper.getAudioOutputType();
                }
            }
            catch(RemoteException e)
            {
                MCSLogger.log(TAG, "getAudioPlaybackMode:" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        else
        {
            MCSLogger.log(TAG, "interface to WLAudioManager is null!");
        }

        return ret;
    }
}
