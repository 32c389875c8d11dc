/*
 * Holds the listener lists, write mode and stats hook that data layers share, and leaves the
 * actual transfer to a subclass. writeData either passes bytes straight to writeDataInternal or,
 * in EWM_Packet mode with a positive packet size, cuts them into pieces of at most that size. The
 * subclass calls notifyForData when bytes can be read and notifyForConnectionClosed when the link
 * ends, and it may empty both lists with clearNotifiables. Both lists are copy-on-write, so a
 * listener can register or unregister from inside a callback without disturbing the loop in
 * progress.
 */
package com.solrelio.wrapper.mcs.common;

import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the data layers: keeps the data and close listeners, the write mode and the stats
 * listener. A subclass reads and writes; writeData passes to writeDataInternal, in packets of the
 * set size in EWM_Packet mode.
 */
public abstract class MCSDataLayerBase implements IMCSDataLayer
{
    /**
     * Data listeners; addIfAbsent keeps each one in the list at most once.
     */
    private final CopyOnWriteArrayList<IMCSDataLayerNotification> m_notifiables = new CopyOnWriteArrayList<IMCSDataLayerNotification>();
    private final CopyOnWriteArrayList<IMCSConnectionClosedNotification> m_closeNotifiables = new CopyOnWriteArrayList<IMCSConnectionClosedNotification>();
    private EWriteMode m_writeMode = EWriteMode.EWM_Stream;
    private int m_packetSize;
    private IMCSDataStats m_dataStats;

    protected abstract void writeDataInternal(byte[] data, int length);

    @Override
    public void writeData(byte[] data, int length)
    {
        // Stream mode, a packet size of zero or less, or null data skip the splitting and hand the
        // call through unchanged.
        if (m_writeMode == EWriteMode.EWM_Packet && m_packetSize > 0 && data != null)
        {
            // One array is reused for every piece, so writeDataInternal must be done with it
            // before it returns.
            byte[] packet = new byte[m_packetSize];
            for (int pos = 0; pos < length; pos += m_packetSize)
            {
                // The last piece takes what is left: a length of 10 with a packet size of 4 gives
                // pieces of 4, 4 and 2.
                int count = Math.min(m_packetSize, length - pos);
                System.arraycopy(data, pos, packet, 0, count);
                writeDataInternal(packet, count);
            }
        }
        else
        {
            writeDataInternal(data, length);
        }
    }

    @Override
    public boolean isReady()
    {
        // A base layer counts as ready at once; SocketLayer overrides this and reports false once
        // it has closed.
        return true;
    }

    @Override
    public void sendConnect()
    {
    }

    @Override
    public void registerNotification(IMCSDataLayerNotification notification)
    {
        if (notification != null)
        {
            m_notifiables.addIfAbsent(notification);
        }
    }

    @Override
    public void unRegisterNotification(IMCSDataLayerNotification notification)
    {
        m_notifiables.remove(notification);
    }

    @Override
    public void registerCloseNotification(IMCSConnectionClosedNotification notification)
    {
        if (notification != null)
        {
            m_closeNotifiables.addIfAbsent(notification);
        }
    }

    @Override
    public void unregisterCloseNotification(IMCSConnectionClosedNotification notification)
    {
        m_closeNotifiables.remove(notification);
    }

    @Override
    public void setWriteMode(EWriteMode mode, int packetSize)
    {
        // The new mode applies from the next writeData call; packetSize only matters when the mode
        // is EWM_Packet and the size is positive.
        m_writeMode = mode;
        m_packetSize = packetSize;
    }

    @Override
    public EWriteMode getWriteMode()
    {
        return m_writeMode;
    }

    @Override
    public IMCSDataStats getDataStats()
    {
        return m_dataStats;
    }

    public void setDataStats(IMCSDataStats dataStats)
    {
        m_dataStats = dataStats;
    }

    /** Tells every data listener that data can be read. */
    protected void notifyForData()
    {
        for (IMCSDataLayerNotification notification : m_notifiables)
        {
            notification.onDataReceived(this);
        }
    }

    /** Tells each data and close listener once that the connection closed. */
    protected void notifyForConnectionClosed()
    {
        // Data listeners are close listeners too. The set drops a listener registered in both
        // lists, so it hears onConnectionClosed once, and it keeps data listeners first, in
        // registration order.
        LinkedHashSet<IMCSConnectionClosedNotification> all = new LinkedHashSet<IMCSConnectionClosedNotification>(m_notifiables);
        all.addAll(m_closeNotifiables);
        for (IMCSConnectionClosedNotification notification : all)
        {
            notification.onConnectionClosed(this);
        }
    }

    protected void clearNotifiables()
    {
        m_notifiables.clear();
        m_closeNotifiables.clear();
    }
}
