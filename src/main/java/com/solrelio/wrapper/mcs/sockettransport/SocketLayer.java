/*
 * Buffers bytes from an input stream on a reader thread and hands them out through readData, while
 * writes go straight to the output stream. attach stores the streams and the closer under this
 * object's lock and starts the reader. Each chunk read is appended to the buffer and announced
 * with notifyForData outside the lock, so listeners can call readData from the callback.
 * closeConnection clears the closer and the output stream, which makes isReady false and turns
 * later writes into no-ops; the reader then finishes by closing the input, sending the close
 * notifications and emptying the listener lists.
 */
package com.solrelio.wrapper.mcs.sockettransport;

import com.solrelio.wrapper.mcs.common.IMCSDataLayerNotification;
import com.solrelio.wrapper.mcs.common.IMCSDataStats;
import com.solrelio.wrapper.mcs.common.MCSDataLayerBase;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * Data layer over a connected socket (or any stream pair). A read thread collects incoming bytes
 * and tells the listeners; readData drains them from the front. When the peer closes, the layer
 * closes and the listeners hear of it once.
 */
public class SocketLayer extends MCSDataLayerBase
{
    private static final String TAG = "SocketLayer";

    private InputStream m_in;
    private OutputStream m_out;
    private Closeable m_closer;
    /**
     * Unread bytes sit at the front of the array, m_bytesAvail of them; the array grows as needed
     * and never shrinks.
     */
    private byte[] m_buffer = new byte[16384];
    private int m_bytesAvail;

    public SocketLayer()
    {
    }

    public void attachSocket(Socket socket)
    {
        try
        {
            // The socket itself is the closer, so closing it also closes both of its streams.
            attach(socket.getInputStream(), socket.getOutputStream(), socket);
        }
        catch (IOException e)
        {
            MCSLogger.log(TAG, "attachSocket failed", e);
        }
    }

    protected void attach(final InputStream in, OutputStream out, Closeable closer)
    {
        synchronized (this)
        {
            m_in = in;
            m_out = out;
            m_closer = closer;
        }
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run()
            {
                byte[] chunk = new byte[8192];
                try
                {
                    int count;
                    // Ends at end of stream or, through the catch below, when a read fails, for
                    // instance after closeConnection has closed the stream.
                    while ((count = in.read(chunk)) > 0)
                    {
                        synchronized (SocketLayer.this)
                        {
                            if (m_bytesAvail + count > m_buffer.length)
                            {
                                // Grows to at least twice its size: with 16000 bytes held in a
                                // 16384 array and 8192 arriving, it becomes max(32768, 24192) =
                                // 32768.
                                m_buffer = Arrays.copyOf(m_buffer, Math.max(m_buffer.length * 2, m_bytesAvail + count));
                            }
                            System.arraycopy(chunk, 0, m_buffer, m_bytesAvail, count);
                            m_bytesAvail += count;
                        }
                        // Called without the lock, so that a listener can read from inside the
                        // callback.
                        notifyForData();
                    }
                }
                catch (IOException e)
                {
                    // the socket was closed
                }
                // Makes isReady false and drops the output stream before the listeners hear of the
                // close.
                closeConnection();
                try
                {
                    // The reader is done with its stream: this releases what the stream holds.
                    in.close();
                }
                catch (IOException e)
                {
                    // already closed
                }
                notifyForConnectionClosed();
                // Listeners that were told of the close are dropped, so this layer does not call
                // them again.
                clearNotifiables();
            }
        }, TAG + " reader");
        reader.start();
    }

    /** A listener that comes after data arrived is told of it at once (on its own thread). */
    @Override
    public void registerNotification(final IMCSDataLayerNotification notification)
    {
        super.registerNotification(notification);
        boolean buffered;
        synchronized (this)
        {
            // Bytes that arrived earlier were announced before this listener existed, so without
            // this the listener would wait for the next chunk.
            buffered = m_bytesAvail > 0;
        }
        if (notification != null && buffered)
        {
            // A separate thread keeps the listener from being called back while its caller is
            // still registering it.
            new Thread(new Runnable() {
                @Override
                public void run()
                {
                    notification.onDataReceived(SocketLayer.this);
                }
            }, TAG + " pending data").start();
        }
    }

    @Override
    public int readData(byte[] data, int maxLen)
    {
        int count;
        synchronized (this)
        {
            // Copies from the front and shifts the rest down: with 10 bytes held and a maxLen of
            // 4, it returns 4 and leaves 6 at the start.
            count = Math.min(m_bytesAvail, maxLen);
            if (count > 0)
            {
                System.arraycopy(m_buffer, 0, data, 0, count);
                System.arraycopy(m_buffer, count, m_buffer, 0, m_bytesAvail - count);
                m_bytesAvail -= count;
            }
        }
        IMCSDataStats stats = getDataStats();
        if (stats != null && count > 0)
        {
            stats.onDataReceived(count);
        }
        // A negative maxLen makes count negative, which is reported as 0 bytes read.
        return Math.max(count, 0);
    }

    @Override
    protected void writeDataInternal(byte[] data, int length)
    {
        // Read once, because closeConnection may set the field to null from another thread.
        OutputStream out = m_out;
        if (out == null || data == null || length <= 0)
        {
            return;
        }
        try
        {
            // Locking the stream keeps writes from different threads from interleaving; the stats
            // count only bytes that were actually written.
            synchronized (out)
            {
                out.write(data, 0, length);
                out.flush();
            }
            IMCSDataStats stats = getDataStats();
            if (stats != null)
            {
                stats.onDataSent(length);
            }
        }
        catch (IOException e)
        {
            MCSLogger.log(TAG, "write failed", e);
            // A failed write closes the layer, and the reader then sends the close notifications.
            closeConnection();
        }
    }

    @Override
    public synchronized boolean isReady()
    {
        return m_closer != null;
    }

    @Override
    public void closeConnection()
    {
        Closeable closer;
        synchronized (this)
        {
            // Taken and cleared under the lock, so only the first call closes; later calls find
            // null and return.
            closer = m_closer;
            m_closer = null;
            m_out = null;
        }
        if (closer != null)
        {
            try
            {
                closer.close();
            }
            catch (IOException e)
            {
                // already closed
            }
        }
    }
}
