package com.solrelio.wrapper.mcs.approuter;

/** An app server that answers the head unit's requests routed to it by name. */
public interface IAppServer
{
    String getAppName();

    /** Answers a request; null when the answer comes later through IAppRouter.sendAppResponse. */
    AppMessage onNewRequest(AppMessage request);

    int getAppState();

    void startApp(AppID appID);

    void stopApp();
}
