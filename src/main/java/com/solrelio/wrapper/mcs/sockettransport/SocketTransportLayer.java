/*
 * Wraps a socket that is already connected as a socket layer, and refuses a null or unconnected
 * socket before attaching anything.
 */
package com.solrelio.wrapper.mcs.sockettransport;

import com.solrelio.wrapper.mcs.common.MCSException;

import java.net.Socket;

/** A SocketLayer attached to its socket on construction. */
public class SocketTransportLayer extends SocketLayer
{
    public SocketTransportLayer(Socket socket) throws MCSException
    {
        // This check runs first, so attachSocket is reached only with a socket that reports itself
        // connected.
        if (socket == null || !socket.isConnected())
        {
            throw new MCSException("Socket is not connected");
        }
        attachSocket(socket);
    }
}
