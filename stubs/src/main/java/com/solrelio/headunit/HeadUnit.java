/*
 * Stand-in for the car head unit, a separate device that is not part of this repository. It
 * listens on a loopback TCP port for the phone's link (or connects to the phone), speaks the
 * MTP stand-in's frames over it, answers look-ups for its service names, serves HTTP on the
 * connections opened to its services (the answer names the request it got), and sends HTTP
 * requests to the phone's app router.
 */
package com.solrelio.headunit;

import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;
import com.solrelio.wrapper.mcs.common.IMCSDataLayer;
import com.solrelio.wrapper.mcs.common.IMCSDataLayerNotification;
import com.solrelio.wrapper.mcs.common.IMCSMultiPointLayer;
import com.solrelio.wrapper.mcs.common.IMCSMultiPointLayerNotification;
import com.solrelio.wrapper.mcs.common.MCSException;
import com.solrelio.wrapper.mcs.mtp.MTPLayer;
import com.solrelio.wrapper.mcs.sockettransport.SocketLayer;
import com.solrelio.wrapper.mcs.tcpip.TCPIPAddress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HeadUnit implements IMCSMultiPointLayerNotification {
    private static final Charset UTF8 = Charset.forName("utf-8");

    private final ServerSocket m_server;
    private final MTPLayer m_mtp = new MTPLayer();
    private final List<TCPIPAddress> m_services = new ArrayList<TCPIPAddress>();
    private final List<String> m_served = new ArrayList<String>();
    private volatile SocketLayer m_link;

    /** Listens on 127.0.0.1 at the given port (0 picks a free one). */
    public HeadUnit(int port) throws IOException {
        m_server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        m_mtp.registerNotification(this);
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        attach(m_server.accept());
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        }, "HeadUnit accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return m_server.getLocalPort();
    }

    /** Connects to the phone listening at host:port. */
    public void connectTo(String host, int port) throws IOException {
        attach(new Socket(host, port));
    }

    private synchronized void attach(Socket socket) {
        SocketLayer link = new SocketLayer();
        link.attachSocket(socket);
        m_link = link;
        m_mtp.attach(link);
        notifyAll();
    }

    /** Waits until a phone is linked. */
    public synchronized boolean waitForLink(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while ((m_link == null || !m_link.isReady()) && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return m_link != null && m_link.isReady();
    }

    /** Adds a service of the car: the name resolves to address, where it answers HTTP. */
    public void addService(String name, TCPIPAddress address) {
        m_mtp.addName(name, address);
        synchronized (m_services) {
            m_services.add(address);
        }
    }

    /** The request lines its services have answered, in order. */
    public List<String> getServedRequests() {
        synchronized (m_served) {
            return new ArrayList<String>(m_served);
        }
    }

    /**
     * Sends one HTTP request to the phone at target over the link and returns the whole answer
     * (the phone closes the connection after it), or what came before the timeout.
     */
    public String request(TCPIPAddress target, String request, long timeoutMs) throws MCSException, InterruptedException {
        final ByteArrayOutputStream answer = new ByteArrayOutputStream();
        final Object done = new Object();
        final boolean[] closed = new boolean[1];
        IMCSDataLayer connection = m_mtp.createConnectionPoint(target,
                new TCPIPAddress(new byte[] {10, 0, 0, 1}, 40000));
        connection.registerNotification(new IMCSDataLayerNotification() {
            @Override
            public void onDataReceived(IMCSDataLayer layer) {
                byte[] chunk = new byte[4096];
                int count;
                synchronized (answer) {
                    while ((count = layer.readData(chunk, chunk.length)) > 0) {
                        answer.write(chunk, 0, count);
                    }
                }
            }

            @Override
            public void onConnectionClosed(IMCSDataLayer layer) {
                synchronized (done) {
                    closed[0] = true;
                    done.notifyAll();
                }
            }
        });
        byte[] data = request.getBytes(UTF8);
        connection.writeData(data, data.length);
        synchronized (done) {
            long end = System.currentTimeMillis() + timeoutMs;
            while (!closed[0] && System.currentTimeMillis() < end) {
                done.wait(Math.max(1, end - System.currentTimeMillis()));
            }
        }
        synchronized (answer) {
            return new String(answer.toByteArray(), UTF8);
        }
    }

    public void close() throws IOException {
        m_server.close();
        SocketLayer link = m_link;
        if (link != null) {
            link.closeConnection();
        }
    }

    /** Serves the connections that the phone opens to one of its services. */
    @Override
    public boolean newConnectionRequested(IMCSMultiPointLayer layer, IMCSConnectionAddress local,
            IMCSConnectionAddress remote, byte[] packetData) {
        synchronized (m_services) {
            if (!m_services.contains(local)) {
                return false;
            }
        }
        try {
            final IMCSDataLayer connection = layer.createConnectionPoint(local, remote);
            final ByteArrayOutputStream input = new ByteArrayOutputStream();
            IMCSDataLayerNotification server = new IMCSDataLayerNotification() {
                @Override
                public void onDataReceived(IMCSDataLayer dataLayer) {
                    byte[] chunk = new byte[4096];
                    int count;
                    String text;
                    synchronized (input) {
                        while ((count = dataLayer.readData(chunk, chunk.length)) > 0) {
                            input.write(chunk, 0, count);
                        }
                        text = new String(input.toByteArray(), UTF8);
                        if (!text.contains("\r\n\r\n")) {
                            return;
                        }
                        input.reset();
                    }
                    String requestLine = text.substring(0, text.indexOf("\r\n"));
                    synchronized (m_served) {
                        m_served.add(requestLine);
                    }
                    byte[] body = ("head unit answers " + requestLine).getBytes(UTF8);
                    byte[] header = ("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + body.length
                            + "\r\n\r\n").getBytes(UTF8);
                    dataLayer.writeData(header, header.length);
                    dataLayer.writeData(body, body.length);
                    dataLayer.closeConnection();
                }

                @Override
                public void onConnectionClosed(IMCSDataLayer dataLayer) {
                }
            };
            connection.registerNotification(server);
            server.onDataReceived(connection);
            return true;
        } catch (MCSException e) {
            return false;
        }
    }

    @Override
    public void onConnectionClosed(IMCSDataLayer dataLayer, IMCSConnectionAddress local, IMCSConnectionAddress remote) {
    }
}
