/*
 * Accepts TCP connections and offers each one to the registered multi-point notifications. start
 * opens the server socket and runs an accept thread. For each socket, onAccepted parks it under
 * its remote address and asks the notifications in turn with newConnectionRequested; a
 * notification that takes it calls createConnectionPoint, which wraps the parked socket in a
 * SocketTransportLayer. A socket that no notification takes is closed. stop closes the server
 * socket, which ends the accept thread, and start can then be called again.
 */
package com.solrelio.wrapper.mcs.socketserver;

import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;
import com.solrelio.wrapper.mcs.common.IMCSDataLayer;
import com.solrelio.wrapper.mcs.common.IMCSMultiPointLayer;
import com.solrelio.wrapper.mcs.common.IMCSMultiPointLayerNotification;
import com.solrelio.wrapper.mcs.common.MCSException;
import com.solrelio.wrapper.mcs.logger.MCSLogger;
import com.solrelio.wrapper.mcs.sockettransport.SocketTransportLayer;
import com.solrelio.wrapper.mcs.tcpip.TCPIPAddress;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A TCP server as a multi-point layer: each accepted socket is offered to the notifications as a
 * connection from its remote address to the listen address, and createConnectionPoint hands the
 * accepted socket's layer to the one that takes it.
 */
public class SocketServerLayer implements IMCSMultiPointLayer
{
    private static final String TAG = "SocketServerLayer";

    private final TCPIPAddress m_listenAddress;
    private final CopyOnWriteArrayList<IMCSMultiPointLayerNotification> m_notifications = new CopyOnWriteArrayList<IMCSMultiPointLayerNotification>();
    /**
     * Sockets between accept and the end of their offer, keyed by remote address;
     * createConnectionPoint finds them here.
     */
    private final HashMap<IMCSConnectionAddress, Socket> m_pending = new HashMap<IMCSConnectionAddress, Socket>();
    private ServerSocket m_serverSocket;

    public SocketServerLayer(TCPIPAddress listenAddress) throws MCSException
    {
        if (listenAddress == null)
        {
            throw new MCSException("No listen address");
        }
        m_listenAddress = listenAddress;
    }

    /** Listens on the listen address's host at the given port; backlog below 1 takes the default. */
    public synchronized boolean start(int port, int backlog)
    {
        // Already listening: nothing changes, and the port arguments are ignored.
        if (m_serverSocket != null)
        {
            return true;
        }
        try
        {
            // ServerSocket takes a backlog of 0 as its default, so negative values are raised to
            // 0; port 0 picks a free port.
            final ServerSocket server = new ServerSocket(port, Math.max(backlog, 0), m_listenAddress.getAddress());
            m_serverSocket = server;
            // Built from the port actually bound, so a start on port 0 still reports the real port
            // to the notifications.
            final TCPIPAddress local = new TCPIPAddress(m_listenAddress.getAddressBytes(), server.getLocalPort());
            Thread accept = new Thread(new Runnable() {
                @Override
                public void run()
                {
                    try
                    {
                        // Loops until accept throws, which happens when stop closes the server
                        // socket; an IOException from onAccepted ends the loop too.
                        while (true)
                        {
                            // Offers run on this thread, so the next accept waits until the
                            // current offer has finished.
                            onAccepted(server.accept(), local);
                        }
                    }
                    catch (IOException e)
                    {
                        MCSLogger.log(TAG, "accept thread ends: " + e.getMessage());
                    }
                }
            }, TAG + " accept");
            accept.start();
            return true;
        }
        catch (IOException e)
        {
            MCSLogger.log(TAG, "start failed", e);
            return false;
        }
    }

    public synchronized void stop()
    {
        if (m_serverSocket != null)
        {
            try
            {
                m_serverSocket.close();
            }
            catch (IOException e)
            {
                // already closed
            }
            // Cleared so that isRunning reports false and a later start opens a new socket.
            m_serverSocket = null;
        }
    }

    public synchronized boolean isRunning()
    {
        return m_serverSocket != null;
    }

    private void onAccepted(Socket socket, TCPIPAddress local) throws IOException
    {
        TCPIPAddress remote = new TCPIPAddress((InetSocketAddress) socket.getRemoteSocketAddress());
        synchronized (m_pending)
        {
            // Parked before the offer, because a notification that accepts calls
            // createConnectionPoint from inside newConnectionRequested.
            m_pending.put(remote, socket);
        }
        boolean taken = false;
        for (IMCSMultiPointLayerNotification notification : m_notifications)
        {
            // No packet data comes with an accepted TCP connection. The first notification that
            // returns true takes the socket, and later ones are not asked.
            if (notification.newConnectionRequested(this, local, remote, null))
            {
                taken = true;
                break;
            }
        }
        synchronized (m_pending)
        {
            // Removed either way: a taken socket now belongs to its transport layer, and an
            // untaken one is closed below.
            m_pending.remove(remote);
        }
        if (!taken)
        {
            socket.close();
        }
    }

    @Override
    public IMCSDataLayer createConnectionPoint(IMCSConnectionAddress localAddress,
            IMCSConnectionAddress remoteAddress) throws MCSException
    {
        Socket socket;
        synchronized (m_pending)
        {
            socket = m_pending.get(remoteAddress);
        }
        // Called outside an offer, or with an address that is not being offered, there is no
        // socket to wrap.
        if (socket == null)
        {
            throw new MCSException("No accepted connection from " + remoteAddress);
        }
        return new SocketTransportLayer(socket);
    }

    @Override
    public void registerNotification(IMCSMultiPointLayerNotification notification)
    {
        m_notifications.addIfAbsent(notification);
    }

    @Override
    public void unregisterNotification(IMCSMultiPointLayerNotification notification)
    {
        m_notifications.remove(notification);
    }
}
