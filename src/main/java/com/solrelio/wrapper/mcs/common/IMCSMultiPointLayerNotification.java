package com.solrelio.wrapper.mcs.common;

/** Told of connections the peer opens on a multi-point layer, and of their close. */
public interface IMCSMultiPointLayerNotification
{
    /**
     * The peer opens a connection from remoteAddress to localAddress. A listener that takes it
     * calls createConnectionPoint(localAddress, remoteAddress) and returns true.
     */
    boolean newConnectionRequested(IMCSMultiPointLayer layer, IMCSConnectionAddress localAddress,
            IMCSConnectionAddress remoteAddress, byte[] packetData);

    void onConnectionClosed(IMCSDataLayer dataLayer, IMCSConnectionAddress localAddress,
            IMCSConnectionAddress remoteAddress);
}
