/*
 * Serves HTTP over a multi-point layer. When that layer offers a connection whose local address
 * lies within the listen address, newConnectionRequested opens a data layer for it and files a
 * Connection under a new ID. Each Connection buffers incoming bytes, cuts out complete requests
 * using the header and Content-Length, and passes them to dispatch. The first handler that returns
 * a response has it written back at once; a handler that returns null can answer later through
 * sendResponse with the connection ID. The connection table is shared with handler threads and
 * guarded by its own monitor, and a Connection leaves it when its data layer reports the close.
 */
package com.solrelio.wrapper.mcs.http.android;

import android.util.SparseArray;

import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;
import com.solrelio.wrapper.mcs.common.IMCSDataLayer;
import com.solrelio.wrapper.mcs.common.IMCSDataLayerNotification;
import com.solrelio.wrapper.mcs.common.IMCSMultiPointLayer;
import com.solrelio.wrapper.mcs.common.IMCSMultiPointLayerNotification;
import com.solrelio.wrapper.mcs.common.MCSException;
import com.solrelio.wrapper.mcs.http.IHttpLayer;
import com.solrelio.wrapper.mcs.http.IRequestHandler;
import com.solrelio.wrapper.mcs.http.Request;
import com.solrelio.wrapper.mcs.http.Response;
import com.solrelio.wrapper.mcs.logger.MCSLogger;
import com.solrelio.wrapper.mcs.tcpip.TCPIPAddress;

import org.apache.http.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * HTTP on a multi-point layer: takes the connections opened to its listen address, parses each
 * request and hands it to the handlers; the first response is written back on the connection.
 */
public class HttpLayer implements IHttpLayer, IMCSMultiPointLayerNotification
{
    private static final String TAG = "HttpLayer";
    private static final Charset UTF8 = Charset.forName("utf-8");

    private final TCPIPAddress m_listenAddress;
    private final IMCSMultiPointLayer m_layer;
    private final CopyOnWriteArrayList<IRequestHandler> m_handlers = new CopyOnWriteArrayList<IRequestHandler>();
    /**
     * Open connections by ID; every access holds this array's monitor.
     */
    private final SparseArray<Connection> m_connections = new SparseArray<Connection>();
    /**
     * IDs start at 1 and go up by one for each accepted connection.
     */
    private int m_nextConnectionID = 1;

    public HttpLayer(TCPIPAddress listenAddress, IMCSMultiPointLayer layer)
    {
        m_listenAddress = listenAddress;
        m_layer = layer;
        m_layer.registerNotification(this);
    }

    @Override
    public void registerHandler(IRequestHandler handler)
    {
        m_handlers.addIfAbsent(handler);
    }

    @Override
    public void unregisterHandler(IRequestHandler handler)
    {
        m_handlers.remove(handler);
    }

    @Override
    public boolean sendResponse(int connectionID, Response response)
    {
        Connection connection;
        // Only the lookup holds the table lock; the write happens outside it, under the
        // Connection's own lock.
        synchronized (m_connections)
        {
            connection = m_connections.get(connectionID);
        }
        if (connection == null)
        {
            // The connection has closed, or the ID never existed.
            return false;
        }
        connection.send(response);
        return true;
    }

    @Override
    public void terminate()
    {
        // Unregistering first stops new connections from being taken while the open ones are
        // closed.
        m_layer.unregisterNotification(this);
        synchronized (m_connections)
        {
            // Going from the end keeps the indexes still to visit valid if a close removes its
            // entry on this same thread.
            for (int i = m_connections.size() - 1; i >= 0; i--)
            {
                m_connections.valueAt(i).m_dataLayer.closeConnection();
            }
            m_connections.clear();
        }
    }

    @Override
    public boolean newConnectionRequested(IMCSMultiPointLayer layer, IMCSConnectionAddress localAddress,
            IMCSConnectionAddress remoteAddress, byte[] packetData)
    {
        // Addresses outside the listen address are declined so that other notifications of the
        // layer can take them.
        if (!localAddress.isSubsetOf(m_listenAddress))
        {
            return false;
        }
        try
        {
            // An MCSException here is caught below and logged, and the connection is declined.
            IMCSDataLayer dataLayer = layer.createConnectionPoint(localAddress, remoteAddress);
            if (dataLayer == null)
            {
                return false;
            }
            Connection connection;
            synchronized (m_connections)
            {
                connection = new Connection(m_nextConnectionID++, dataLayer);
                m_connections.put(connection.m_id, connection);
            }
            // After registering, the connection reads at once, so bytes that came in with the
            // connection are not left waiting for a later notification.
            dataLayer.registerNotification(connection);
            connection.onDataReceived(dataLayer);
            return true;
        }
        catch (MCSException e)
        {
            MCSLogger.log(TAG, "newConnectionRequested", e);
            return false;
        }
    }

    @Override
    public void onConnectionClosed(IMCSDataLayer dataLayer, IMCSConnectionAddress localAddress,
            IMCSConnectionAddress remoteAddress)
    {
    }

    /**
     * With no handler registered, every request gets a 404. Otherwise the handlers are asked in
     * registration order and the first non-null response wins; if all return null, nothing is
     * written now.
     */
    private Response dispatch(Request request, byte[] body, int connectionID)
    {
        if (m_handlers.isEmpty())
        {
            return errorResponse(404, "Not Found");
        }
        for (IRequestHandler handler : m_handlers)
        {
            Response response = handler.onRequest(request, body, connectionID);
            if (response != null)
            {
                return response;
            }
        }
        return null;
    }

    static Response errorResponse(int status, String reason)
    {
        // The body repeats the status and reason; for example, 404 and Not Found give the text 404
        // Not Found. The connection stays open.
        return new Response(reason, status, "text/plain", (status + " " + reason).getBytes(UTF8), false);
    }

    /** One connection: collects bytes until a whole request (header and body) is there. */
    private class Connection implements IMCSDataLayerNotification
    {
        final int m_id;
        final IMCSDataLayer m_dataLayer;
        /**
         * Received bytes not yet taken by a complete request; guarded by this Connection's
         * monitor.
         */
        private final ByteArrayOutputStream m_input = new ByteArrayOutputStream();

        Connection(int id, IMCSDataLayer dataLayer)
        {
            m_id = id;
            m_dataLayer = dataLayer;
        }

        @Override
        public void onDataReceived(IMCSDataLayer dataLayer)
        {
            byte[] chunk = new byte[8192];
            int count;
            synchronized (this)
            {
                // Drains everything the data layer holds before parsing, reading at most 8192
                // bytes per call.
                while ((count = dataLayer.readData(chunk, chunk.length)) > 0)
                {
                    m_input.write(chunk, 0, count);
                }
            }
            // Each true means a request was taken from the buffer, so requests already buffered
            // behind it are handled in the same call. False stops at an incomplete request or
            // after a 400.
            while (handleRequest())
            {
                // next pipelined request
            }
        }

        private boolean handleRequest()
        {
            Request request;
            byte[] body;
            synchronized (this)
            {
                byte[] data = m_input.toByteArray();
                try
                {
                    // Null means the blank line that ends the header has not arrived yet.
                    request = HttpHelper.parseRequest(data, data.length);
                }
                catch (HttpException | IOException e)
                {
                    MCSLogger.log(TAG, "bad request", e);
                    // The buffer is dropped on a bad header, so the next bytes start a fresh
                    // request.
                    m_input.reset();
                    send(errorResponse(400, "Bad Request"));
                    return false;
                }
                if (request == null)
                {
                    return false;
                }
                // Recomputed here because parseRequest does not return where the header ends.
                int headerLength = HttpHelper.headerEnd(data, data.length);
                String contentLength = request.getHeader("Content-Length");
                long declaredLength;
                try
                {
                    declaredLength = contentLength != null ? Long.parseLong(contentLength.trim()) : 0;
                }
                catch (NumberFormatException e)
                {
                    // A value that is not a number is handled like a negative one and answered
                    // with 400.
                    declaredLength = -1;
                }
                if (declaredLength < 0)
                {
                    m_input.reset();
                    send(errorResponse(400, "Bad Request"));
                    return false;
                }
                // The body has not fully arrived: the bytes stay buffered and the next data
                // notification tries again.
                if (declaredLength > data.length - headerLength)
                {
                    return false;
                }
                // The cast cannot lose digits, because the check above bounds the length by the
                // array length. For example, a 40-byte header, Content-Length 5 and 48 bytes
                // buffered give a body of bytes 40 to 44 and keep the last 3 bytes for the next
                // request.
                int bodyLength = (int) declaredLength;
                body = Arrays.copyOfRange(data, headerLength, headerLength + bodyLength);
                m_input.reset();
                m_input.write(data, headerLength + bodyLength, data.length - headerLength - bodyLength);
            }
            // Handlers run outside the lock, so another thread can keep adding bytes to the buffer
            // meanwhile.
            Response response = dispatch(request, body, m_id);
            if (response != null)
            {
                send(response);
            }
            return true;
        }

        synchronized void send(Response response)
        {
            // A null body is sent as empty, with Content-Length 0.
            byte[] data = response.getData() != null ? response.getData() : new byte[0];
            // Content-Length is added at send time from the array written next, so it matches the
            // body actually sent.
            response.addHeaderField("Content-Length", String.valueOf(data.length));
            byte[] header = response.toString().getBytes(UTF8);
            // Header and body go out as two writes. The method is synchronized, so a response sent
            // from a handler thread and one sent here cannot interleave.
            m_dataLayer.writeData(header, header.length);
            m_dataLayer.writeData(data, data.length);
            if (response.isLast())
            {
                // When the data layer reports the close, onConnectionClosed below removes this
                // connection from the table.
                m_dataLayer.closeConnection();
            }
        }

        @Override
        public void onConnectionClosed(IMCSDataLayer dataLayer)
        {
            synchronized (m_connections)
            {
                m_connections.remove(m_id);
            }
        }
    }
}
