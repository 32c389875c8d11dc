package com.solrelio.wrapper.mcs.common;

import java.nio.channels.SocketChannel;

/** A multi-point notification that also hears of sockets accepted on a listening address. */
public interface IMCSMultiPointListeningLayerNotification extends IMCSMultiPointLayerNotification
{
    void newListeningConnectionRequested(SocketChannel channel, IMCSConnectionAddress localAddress);
}
