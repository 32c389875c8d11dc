package com.solrelio.wrapper.mcs.common;

/** Told when a data layer has data to read, and when it closes. */
public interface IMCSDataLayerNotification extends IMCSConnectionClosedNotification
{
    void onDataReceived(IMCSDataLayer dataLayer);
}
