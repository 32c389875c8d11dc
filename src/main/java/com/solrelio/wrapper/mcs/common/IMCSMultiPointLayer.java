package com.solrelio.wrapper.mcs.common;

/**
 * A layer that carries many connections at once, each between a local and a remote address.
 * Connections the peer opens are offered to the registered notifications.
 */
public interface IMCSMultiPointLayer
{
    /**
     * Takes the connection the peer requested between these two addresses (as offered to
     * newConnectionRequested(localAddress, remoteAddress)); otherwise opens a new connection to
     * the first address that appears to come from the second.
     */
    IMCSDataLayer createConnectionPoint(IMCSConnectionAddress address1,
            IMCSConnectionAddress address2) throws MCSException;

    void registerNotification(IMCSMultiPointLayerNotification notification);

    void unregisterNotification(IMCSMultiPointLayerNotification notification);
}
