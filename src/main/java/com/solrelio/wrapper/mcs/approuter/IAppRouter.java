package com.solrelio.wrapper.mcs.approuter;

import com.solrelio.wrapper.mcs.common.MCSException;

/** Routes the head unit's requests to app servers registered by name. */
public interface IAppRouter
{
    AppID registerApp(String appName, IStartupConfig config) throws MCSException;

    void unregisterApp(AppID appID) throws MCSException;

    AppID findAppByName(String appName) throws MCSException;

    void appServerStarted(AppID appID, IAppServer server) throws MCSException;

    void appServerStopped(AppID appID) throws MCSException;

    void sendAppResponse(AppMessage message);
}
