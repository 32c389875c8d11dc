/*
 * Stand-in for the SDK's multiplexed link protocol (MTP), whose wire format belongs to the car
 * head unit and is not part of this repository. It carries many connections and address
 * look-ups over one link with its own simple frames: "MT", type, opener flag, channel id (int),
 * payload length (int), payload. The head-unit stand-in speaks the same frames.
 */
package com.solrelio.wrapper.mcs.mtp;

import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;
import com.solrelio.wrapper.mcs.common.IMCSDataLayer;
import com.solrelio.wrapper.mcs.common.IMCSDataLayerNotification;
import com.solrelio.wrapper.mcs.common.IMCSMultiPointLayer;
import com.solrelio.wrapper.mcs.common.IMCSMultiPointLayerNotification;
import com.solrelio.wrapper.mcs.common.IResolveAddress;
import com.solrelio.wrapper.mcs.common.IResolveAddressCompletedNotification;
import com.solrelio.wrapper.mcs.common.MCSDataLayerBase;
import com.solrelio.wrapper.mcs.common.MCSException;
import com.solrelio.wrapper.mcs.tcpip.TCPIPAddress;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * attach makes this layer the link's listener and drains bytes that are already waiting.
 * onDataReceived adds input to m_input, nextFrame cuts off whole frames, and onFrame handles each
 * one by type. Channels this side opens get bit 30 (MINE) in their key, which becomes the opener
 * flag on the wire. A receiver maps flag 1 to the plain id and flag 0 back to id | MINE, so both
 * sides open ids without clashing. An incoming OPEN leaves a pending Channel that a
 * newConnectionRequested handler claims by calling createConnectionPoint with the same addresses;
 * an unclaimed one is closed. Addresses take 6 bytes: the four IPv4 bytes, then the port as a
 * big-endian short.
 */
public class MTPLayer implements IMCSMultiPointLayer, IResolveAddress, IMCSDataLayerNotification {
    private static final int HEADER = 12;
    private static final byte OPEN = 1, DATA = 2, CLOSE = 3, RESOLVE = 4, RESOLVED = 5;
    private static final int MINE = 1 << 30;
    private static final Charset UTF8 = Charset.forName("utf-8");

    private IMCSDataLayer m_link;
    private final ByteArrayOutputStream m_input = new ByteArrayOutputStream();
    private final Map<Integer, Channel> m_channels = new HashMap<Integer, Channel>();
    private final CopyOnWriteArrayList<IMCSMultiPointLayerNotification> m_notifications = new CopyOnWriteArrayList<IMCSMultiPointLayerNotification>();
    private final CopyOnWriteArrayList<IResolveAddressCompletedNotification> m_resolveNotifications = new CopyOnWriteArrayList<IResolveAddressCompletedNotification>();
    private final Map<Integer, String> m_pendingLookUps = new HashMap<Integer, String>();
    private final Map<String, TCPIPAddress> m_names = new HashMap<String, TCPIPAddress>();
    private int m_nextId = 1;

    /** True when the first four bytes start a frame of this protocol. */
    public static boolean isMTPPacket(byte[] data, int length) {
        return length >= 4 && data[0] == 'M' && data[1] == 'T' && data[2] >= OPEN && data[2] <= RESOLVED
                && (data[3] == 0 || data[3] == 1);
    }

    /** Runs the protocol over a link; connections of an earlier link are closed. */
    public void attach(IMCSDataLayer link) {
        closeAll();
        m_link = link;
        link.registerNotification(this);
        onDataReceived(link);
    }

    /** Names this side answers look-ups for (as the head unit does for its services). */
    public synchronized void addName(String serviceName, TCPIPAddress address) {
        m_names.put(serviceName, address);
    }

    @Override
    public IMCSDataLayer createConnectionPoint(IMCSConnectionAddress address1, IMCSConnectionAddress address2)
            throws MCSException {
        synchronized (this) {
            for (Channel channel : m_channels.values()) {
                if (channel.m_pending && channel.m_local.equals(address1) && channel.m_remote.equals(address2)) {
                    channel.m_pending = false;
                    return channel;
                }
            }
        }
        if (m_link == null || !m_link.isReady()) {
            throw new MCSException("No link");
        }
        Channel channel;
        synchronized (this) {
            int id = m_nextId++;
            channel = new Channel(id | MINE, (TCPIPAddress) address2, (TCPIPAddress) address1);
            m_channels.put(channel.m_key, channel);
        }
        send(OPEN, channel.m_key, concat(address(address1), address(address2)));
        return channel;
    }

    @Override
    public void registerNotification(IMCSMultiPointLayerNotification notification) {
        m_notifications.addIfAbsent(notification);
    }

    @Override
    public void unregisterNotification(IMCSMultiPointLayerNotification notification) {
        m_notifications.remove(notification);
    }

    @Override
    public int SendResolveAddressRequest(String serviceName) {
        int id;
        synchronized (this) {
            id = m_nextId++;
            m_pendingLookUps.put(id, serviceName);
        }
        send(RESOLVE, 0, concat(ByteBuffer.allocate(4).putInt(id).array(), serviceName.getBytes(UTF8)));
        return id;
    }

    @Override
    public void RegisterNotification(IResolveAddressCompletedNotification notification) {
        m_resolveNotifications.addIfAbsent(notification);
    }

    @Override
    public void UnregisterNotification(IResolveAddressCompletedNotification notification) {
        m_resolveNotifications.remove(notification);
    }

    @Override
    public void onDataReceived(IMCSDataLayer link) {
        byte[] chunk = new byte[8192];
        int count;
        synchronized (m_input) {
            while ((count = link.readData(chunk, chunk.length)) > 0) {
                m_input.write(chunk, 0, count);
            }
        }
        byte[][] frame;
        while ((frame = nextFrame()) != null) {
            onFrame(frame[0], frame[1]);
        }
    }

    @Override
    public void onConnectionClosed(IMCSDataLayer link) {
        if (link == m_link) {
            closeAll();
        }
    }

    /** Takes one whole frame off the input: {header, payload}, or null when none is complete. */
    private byte[][] nextFrame() {
        synchronized (m_input) {
            byte[] data = m_input.toByteArray();
            if (data.length < HEADER) {
                return null;
            }
            int length = ByteBuffer.wrap(data, 8, 4).getInt();
            if (data.length < HEADER + length) {
                return null;
            }
            m_input.reset();
            m_input.write(data, HEADER + length, data.length - HEADER - length);
            return new byte[][] {Arrays.copyOf(data, HEADER), Arrays.copyOfRange(data, HEADER, HEADER + length)};
        }
    }

    private void onFrame(byte[] header, byte[] payload) {
        byte type = header[2];
        int id = ByteBuffer.wrap(header, 4, 4).getInt();
        int key = header[3] == 1 ? id : id | MINE;
        Channel channel;
        synchronized (this) {
            channel = m_channels.get(key);
        }
        if (type == OPEN) {
            TCPIPAddress local = toAddress(payload, 0);
            TCPIPAddress remote = toAddress(payload, 6);
            Channel incoming = new Channel(key, local, remote);
            incoming.m_pending = true;
            synchronized (this) {
                m_channels.put(key, incoming);
            }
            boolean taken = false;
            for (IMCSMultiPointLayerNotification notification : m_notifications) {
                if (notification.newConnectionRequested(this, local, remote, null)) {
                    taken = true;
                    break;
                }
            }
            if (!taken) {
                incoming.closeConnection();
            }
        } else if (type == DATA && channel != null) {
            channel.received(payload);
        } else if (type == CLOSE && channel != null) {
            channel.closed(false);
        } else if (type == RESOLVE) {
            int requestId = ByteBuffer.wrap(payload).getInt();
            TCPIPAddress address;
            synchronized (this) {
                address = m_names.get(new String(payload, 4, payload.length - 4, UTF8));
            }
            send(RESOLVED, 0, concat(Arrays.copyOf(payload, 4), address != null ? address(address) : new byte[0]));
        } else if (type == RESOLVED) {
            int requestId = ByteBuffer.wrap(payload).getInt();
            String name;
            synchronized (this) {
                name = m_pendingLookUps.remove(requestId);
            }
            TCPIPAddress address = payload.length >= 10 ? toAddress(payload, 4) : null;
            for (IResolveAddressCompletedNotification notification : m_resolveNotifications) {
                notification.OnResolveAddressCompleted(requestId, name, address);
            }
        }
    }

    private void closeAll() {
        Channel[] channels;
        synchronized (this) {
            channels = m_channels.values().toArray(new Channel[0]);
        }
        for (Channel channel : channels) {
            channel.closed(false);
        }
    }

    private void send(byte type, int key, byte[] payload) {
        IMCSDataLayer link = m_link;
        if (link == null) {
            return;
        }
        boolean opener = (key & MINE) != 0;
        ByteBuffer frame = ByteBuffer.allocate(HEADER + payload.length);
        frame.put((byte) 'M').put((byte) 'T').put(type).put((byte) (opener ? 1 : 0));
        frame.putInt(key & ~MINE).putInt(payload.length).put(payload);
        synchronized (link) {
            link.writeData(frame.array(), frame.capacity());
        }
    }

    private static byte[] address(IMCSConnectionAddress address) {
        TCPIPAddress tcp = (TCPIPAddress) address;
        return ByteBuffer.allocate(6).put(tcp.getAddressBytes()).putShort((short) tcp.getPort()).array();
    }

    private static TCPIPAddress toAddress(byte[] data, int offset) {
        return new TCPIPAddress(Arrays.copyOfRange(data, offset, offset + 4),
                ByteBuffer.wrap(data, offset + 4, 2).getShort() & 0xffff);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /** One connection over the link. */
    private class Channel extends MCSDataLayerBase {
        final int m_key;
        final TCPIPAddress m_local;
        final TCPIPAddress m_remote;
        boolean m_pending;
        private final ByteArrayOutputStream m_buffer = new ByteArrayOutputStream();
        private boolean m_open = true;

        Channel(int key, TCPIPAddress local, TCPIPAddress remote) {
            m_key = key;
            m_local = local;
            m_remote = remote;
        }

        void received(byte[] payload) {
            synchronized (m_buffer) {
                m_buffer.write(payload, 0, payload.length);
            }
            notifyForData();
        }

        @Override
        public int readData(byte[] data, int maxLen) {
            synchronized (m_buffer) {
                byte[] all = m_buffer.toByteArray();
                int count = Math.min(all.length, maxLen);
                System.arraycopy(all, 0, data, 0, count);
                m_buffer.reset();
                m_buffer.write(all, count, all.length - count);
                return count;
            }
        }

        @Override
        protected void writeDataInternal(byte[] data, int length) {
            if (m_open && data != null && length > 0) {
                send(DATA, m_key, Arrays.copyOf(data, length));
            }
        }

        @Override
        public boolean isReady() {
            return m_open;
        }

        @Override
        public void closeConnection() {
            closed(true);
        }

        void closed(boolean tellPeer) {
            synchronized (MTPLayer.this) {
                if (!m_open) {
                    return;
                }
                m_open = false;
                m_channels.remove(m_key);
            }
            if (tellPeer) {
                send(CLOSE, m_key, new byte[0]);
            }
            notifyForConnectionClosed();
            for (IMCSMultiPointLayerNotification notification : m_notifications) {
                notification.onConnectionClosed(this, m_local, m_remote);
            }
        }
    }
}
