package com.solrelio.wrapper.mcs.approuter;

/** How the router starts a registered app, and how that setting is stored. */
public interface IStartupConfig
{
    boolean isAppStarted();

    void startApp(AppID appID);

    String toStorageString();
}
