package com.solrelio.wrapper.mcs.common;

/** Told when a data layer's connection has closed. */
public interface IMCSConnectionClosedNotification
{
    void onConnectionClosed(IMCSDataLayer dataLayer);
}
