/*
 * Binder-side startup config that holds a server class name and startup receiver and serializes
 * them in the same separator format as the in-process config. It starts the app by handing both to
 * the AppRouter_HTTP_Android singleton. m_server is set only through the three-argument
 * constructor, so isAppStarted reflects what the creator passed in, not whether startApp
 * succeeded.
 */
package com.solrelio.wrapper.mcs.approuter.android;

import com.solrelio.wrapper.mcs.approuter.AppID;
import com.solrelio.wrapper.mcs.common.MCSException;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

public class StartupConfig_Android extends IStartupConfig_Android.Stub
{
    final String m_className;
    final String m_startupReceiver;
    IAppServer_Android m_server;
    char m_type;

    final static char ConfigTypeByClassName = 'A';
    final static String MemberSeparater = "_CONFIG_SEPARATOR_";
    
    private AppID m_appID;

    public StartupConfig_Android(String className, String startupReceiver)
    {
        this(className, startupReceiver, null);
    }

    public StartupConfig_Android(String className, String startupReceiver, IAppServer_Android server)
    {
        m_className = className;
        m_type = ConfigTypeByClassName;
        m_server = server;
        m_startupReceiver = startupReceiver;
    }

    @Override
    public synchronized boolean isAppStarted()
    {
        return m_server != null;
    }
    
    @Override
    public synchronized void startApp(AppID_Android appID)
    {
        try
        {
            // The AppID_Android argument is not passed on. Only the class name and receiver reach
            // the router, and any exception is logged and swallowed.
            AppRouter_HTTP_Android.getInstance().startAppServer(m_className, m_startupReceiver);
        }
        catch (Exception e)
        {
            MCSLogger.log("StartupConfigAndroid", e.toString());
        }
    }

    @Override
    public String toStorageString()
    {
        String str = "" + m_type;
        str = str + MemberSeparater + m_className;
        str = str + MemberSeparater + m_startupReceiver;
        return str;
    }
    
    public static StartupConfig_Android fromStorageString(String str) throws MCSException
    {
        StartupConfig_Android config = null;
        // Strings under five characters, or with fewer than three parts after splitting on the
        // separator, log an error and fall through to return null. An unknown type character
        // throws MCSException.
        if (str == null || str.length() < 5)
        {
            MCSLogger.log("StartupConfigAndroid", "Invalid storage string");
        }
        else
        {
            String[] components = str.split(MemberSeparater);
            if (components.length < 3)
            {
                MCSLogger.log("StartupConfigAndroid", "Invalid storage string");
            }
            else
            {
                // The type comes from the first character of the first part only, and parts past
                // the third are ignored.
                char type = components[0].charAt(0);
                String className = components[1];
                String argument = components[2];
                
                switch (type)
                {
                    case ConfigTypeByClassName:
                        config = new StartupConfig_Android(className, argument);
                        break;
                    default:
                        throw new MCSException("Unsupported StartupConfig type: " + type);
                }
            }
        }
        
        return config;
    }
    
    public AppID getAppID()
    {
        return m_appID;
    }

    public void setAppID(AppID appID)
    {
        m_appID = appID;
    }
    
    public IAppServer_Android getServer()
    {
        return m_server;
    }
}
