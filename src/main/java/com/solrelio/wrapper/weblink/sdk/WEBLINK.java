package com.solrelio.wrapper.weblink.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.solrelio.weblink.service.interfaces.WLServiceSettings;
import com.solrelio.wlmediamanager.WLAudioManager;
import com.solrelio.wrapper.weblink.core.commandhandling.Command;
import com.solrelio.wrapper.weblink.sdk.driverdistraction.DriverDistractionManager;
import com.solrelio.wrapper.weblink.utils.ServiceHandler;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's entry: attaches the app to the projection service and its managers, and passes the
 * head unit's commands that the app registered for to its command handlers.
 */
public final class WEBLINK
{
    public interface ICommandHandler
    {
        /** @return true when the command was handled */
        boolean onCommand(Command command);
    }

    public static final WEBLINK instance = new WEBLINK();

    private Context m_context;
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<ICommandHandler> m_commandHandlers = new CopyOnWriteArrayList<ICommandHandler>();
    private final Set<Integer> m_commands = new HashSet<Integer>();
    private long m_videoTimestampUs = -1;
    private long m_videoPresentationTimeUs = -1;

    private WEBLINK()
    {
    }

    /**
     * Attaches to the projection service named by the launch intent (or, when it has none, asks
     * for it), and starts the audio, driver-distraction and speech managers.
     */
    public void init(Context context, Intent launchIntent, String requiredServicePackage)
    {
        m_context = context;
        ServiceHandler.getInstance().init(context, launchIntent, requiredServicePackage);
        WLAudioManager.getInstance().init(context);
        DriverDistractionManager.getInstance().init();
        WLSpeechRecognition.getInstance().init();
    }

    public Context getContext()
    {
        return m_context;
    }

    /** A handler on the main thread. */
    public Handler getHandler()
    {
        return m_handler;
    }

    public void registerCommandHandler(ICommandHandler handler)
    {
        m_commandHandlers.addIfAbsent(handler);
    }

    public void unregisterCommandHandler(ICommandHandler handler)
    {
        m_commandHandlers.remove(handler);
    }

    /** Asks for the head unit's commands with this id. */
    public synchronized void registerForCommand(int commandID)
    {
        m_commands.add(commandID);
    }

    /**
     * A command from the head unit: handed to the handlers in order until one handles it. Returns
     * false for a command not registered for.
     */
    public boolean onCommand(Command command)
    {
        synchronized (this)
        {
            if (!m_commands.contains(command.getCommandID()))
            {
                return false;
            }
        }
        for (ICommandHandler handler : m_commandHandlers)
        {
            if (handler.onCommand(command))
            {
                return true;
            }
        }
        return false;
    }

    /** Opens the home app of the head unit's screen (by its URL scheme). */
    public void activateHomeApp()
    {
        Intent home = new Intent(Intent.ACTION_VIEW, Uri.parse(WLServiceSettings.instance.getHomeScheme()));
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        m_context.startActivity(home);
    }

    /** The timestamp (µs) of the video frame the app drew last. */
    public synchronized void markVideoTimestamp(long timestampUs)
    {
        m_videoTimestampUs = timestampUs;
    }

    /** The timestamp (µs) of the frame the head unit shows now; -1 while it has reported none. */
    public synchronized long getVideoPresentationTimeUs()
    {
        return m_videoPresentationTimeUs;
    }

    /** The head unit reports the timestamp (µs) of the frame it shows. */
    public synchronized void setVideoPresentationTimeUs(long presentationTimeUs)
    {
        m_videoPresentationTimeUs = presentationTimeUs;
    }
}
