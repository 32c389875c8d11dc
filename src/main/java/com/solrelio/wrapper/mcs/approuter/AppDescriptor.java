package com.solrelio.wrapper.mcs.approuter;

/** One registered app: its id, how to start it, and its running server (null when stopped). */
public class AppDescriptor
{
    public AppID AppID;
    public IStartupConfig Config;
    public IAppServer Server;

    public AppDescriptor(AppID appID, IStartupConfig config)
    {
        AppID = appID;
        Config = config;
    }
}
