/*
 * Describes how to start an app server and serializes that description to a string and back. The
 * two startApp overloads differ. The one taking AppID_Android hands the class name and startup
 * receiver to the AppRouter_HTTP_Android singleton. The one taking AppID builds the server class
 * in process and keeps it in m_server, which isAppStarted reports on. The app ID given to setAppID
 * is only stored and returned.
 */
package com.solrelio.wrapper.mcs.approuter.android;

import com.solrelio.wrapper.mcs.approuter.AppID;
import com.solrelio.wrapper.mcs.approuter.IAppServer;
import com.solrelio.wrapper.mcs.approuter.IStartupConfig;
import com.solrelio.wrapper.mcs.common.MCSException;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

public class StartupConfigAndroid implements IStartupConfig
{
    final String m_className;
    final String m_startupReceiver;
    IAppServer m_server;
    char m_type;

    final static char ConfigTypeByClassName = 'A';
    /**
     * Joins the type, class name and receiver in toStorageString. split reads it as a regular
     * expression, which matches it literally because it holds only letters and underscores.
     */
    final static String MemberSeparater = "_CONFIG_SEPARATOR_";
    
    private AppID m_appID;
    
    public StartupConfigAndroid(String className, String startupReceiver)
    {
        this(className, startupReceiver, null);
    }

    public StartupConfigAndroid(String className, String startupReceiver, IAppServer server)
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
    
    public synchronized void startApp(AppID_Android appID)
    {
        try
        {
            // Failures are logged and not rethrown, so callers cannot tell whether the server
            // started.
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
        // Type 'A' with class com.x.Srv and receiver r gives
        // A_CONFIG_SEPARATOR_com.x.Srv_CONFIG_SEPARATOR_r, which fromStorageString splits back
        // into three parts.
        String str = "" + m_type;
        str = str + MemberSeparater + m_className;
        str = str + MemberSeparater + m_startupReceiver;
        return str;
    }
    
    public static StartupConfigAndroid fromStorageString(String str) throws MCSException
    {
        StartupConfigAndroid config = null;
        if (str == null || str.length() < 5)
        {
            MCSLogger.log("StartupConfigAndroid", "Invalid storage string");
            return config;
        }
        
        // split drops trailing empty strings, so an empty receiver leaves two components and the
        // string is rejected with a null result. Any fields after the third are ignored.
        String[] components = str.split(MemberSeparater);
        if (components.length < 3)
        {
            MCSLogger.log("StartupConfigAndroid", "Invalid storage string");
            return config;
        }
        
        // Only the first character of the leading part selects the type. 'A' is the only type
        // built, and any other throws instead of returning null.
        char type = components[0].charAt(0);
        String className = components[1];
        String argument = components[2];
        
        switch (type)
        {
            case ConfigTypeByClassName:
                config = new StartupConfigAndroid(className, argument);
                break;
            default:
                throw new MCSException("Unsupported StartupConfig type: " + type); 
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
    
    public IAppServer getServer()
    {
        return m_server;
    }

    @Override
    public void startApp(AppID appID)
    {
        // The first call creates m_className by reflection, which needs a public no-argument
        // constructor. If creation fails, m_server stays null. If startApp then throws, m_server
        // is reset to null and isAppStarted reports false.
        if (m_server == null)
        {
            try
            {
                m_server = (IAppServer)Class.forName(m_className).newInstance();
                m_server.startApp(appID);
            }
            catch (Exception e)
            {
                m_server = null;
                MCSLogger.log("StartupConfigAndroid", e.toString());
            }
        }
        else
        {
            m_server.startApp(appID);
        }
    }
}
