package com.solrelio.wrapper.mcs.approuter;

/** Identifies an app server registered with the router. */
public class AppID
{
    public long m_appID;
    public String m_appName;

    public AppID(long appID, String appName)
    {
        m_appID = appID;
        m_appName = appName;
    }
}
