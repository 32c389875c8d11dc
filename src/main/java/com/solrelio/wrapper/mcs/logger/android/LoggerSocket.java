/*
 * Streams log entries over a TCP socket to the host and port given at construction, and reconnects
 * whenever the link drops. A ConnectThread retries once a second until a socket opens, then
 * onConnectionEstablished stores the transport and starts a CommThread. Log calls encode entries
 * on the caller's thread and queue them, and the CommThread takes them one at a time and writes
 * them out. When the transport reports it has closed, queued entries are discarded, the CommThread
 * is interrupted and a new ConnectThread starts.
 */
package com.solrelio.wrapper.mcs.logger.android;

import com.solrelio.wrapper.mcs.common.IMCSDataLayer;
import com.solrelio.wrapper.mcs.common.IMCSDataLayerNotification;
import com.solrelio.wrapper.mcs.common.MCSException;
import com.solrelio.wrapper.mcs.logger.IMCSLogHandler;
import com.solrelio.wrapper.mcs.logger.MCSLogger;
import com.solrelio.wrapper.mcs.sockettransport.SocketTransportLayer;

import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LoggerSocket implements IMCSDataLayerNotification, IMCSLogHandler
{
    static private final String TAG = "LoggerSocket";
    
    /**
     * Sender thread: drains the shared queue onto the current connection until it is interrupted
     * or the connection is cleared.
     */
    public class CommThread extends Thread
    {
        CommThread()
        {
            setName("LoggerServerSocket");
        }

        @Override
        public void run()
        {
            try
            {
                while(!isInterrupted() && m_connection != null)
                {
                    IMCSDataLayer connection = null;
                    synchronized(LoggerSocket.this)
                    {
                        // Reread under the lock on each pass, so each write goes to the transport
                        // most recently set by onConnectionEstablished.
                        connection = m_connection;
                    }
                    
                    
                    // Blocks until an entry arrives; an interrupt while waiting lands in the empty
                    // InterruptedException catch and ends the thread.
                    SLogEntry message = m_messages.take();
                    
                    connection.writeData(message.m_data, message.m_data.length);
                }
            }
            catch (InterruptedException e)
            {
            }
            finally
            {
                synchronized(LoggerSocket.this)
                {
                    // Clears the field only if it still points to this thread, so an old thread
                    // that is finishing does not wipe out a newer one.
                    if(m_commThread == this)
                    {
                        m_commThread = null;
                    }
                }
            }
        }
    }
    
    /**
     * Tries to open a socket until one succeeds, then hands it over and exits; an interrupt stops
     * it during the wait between attempts.
     */
    public class ConnectThread extends Thread
    {
        ConnectThread()
        {
            setName("LoggerServerSocket");
        }

        @Override
        public void run()
        {
            try
            {
                while(!isInterrupted())
                {
                    Socket sock = null;
                    try
                    {
                        sock = new Socket(m_host, m_port);
                        IMCSDataLayer connection = new SocketTransportLayer(sock);
                        // This starts the CommThread, and the break ends this thread, so later
                        // reconnects come only from onConnectionClosed.
                        onConnectionEstablished(connection);
                        break;
                    }
                    catch (IOException e)
                    {
                        // Connect failed: wait one second and try again; an interrupt during the
                        // sleep ends the thread.
                        Thread.sleep(1000);
                    }
                    catch (MCSException e)
                    {
                        // Wrapping the socket failed, and no transport owns the socket yet, so it
                        // is closed here before retrying.
                        MCSLogger.log(TAG, "internal-error", e);
                        
                        if(sock != null)
                        {
                            try
                            {
                                sock.close();
                            }
                            catch (IOException ce)
                            {
                            }
                        }
                        
                        Thread.sleep(1000);
                    }
                }
            }
            catch (InterruptedException e)
            {
            }
            finally
            {
                synchronized(LoggerSocket.this)
                {
                    // Same guard as in CommThread, because onConnectionClosed may already have
                    // replaced this thread with a new one.
                    if(m_connThread == this)
                    {
                        m_connThread = null;
                    }
                }
            }
            
        }
    }
    
    private final String m_host;
    private final int m_port;
    /**
     * Unbounded queue, so add in the log methods never blocks the caller; only the CommThread
     * takes from it.
     */
    private BlockingQueue<SLogEntry> m_messages = new LinkedBlockingQueue<SLogEntry>();
    
    private CommThread m_commThread;
    /**
     * Set by onConnectionEstablished and cleared by onConnectionClosed or terminate; the log
     * methods queue entries only while it is non-null.
     */
    private IMCSDataLayer m_connection;
    private ConnectThread m_connThread;
    
    public LoggerSocket(String host, int port)
    {
        m_host = host;
        m_port = port;
        
        // Connecting starts at once in the background, so the constructor does not wait, and
        // entries logged before the link is up are dropped.
        m_connThread = new ConnectThread();
        m_connThread.start();
        
    }

    /**
     * Closes the connection and interrupts both threads; each ends at its next blocking take or
     * sleep.
     */
    public void terminate()
    {
        if(m_connection != null)
        {
            m_connection.closeConnection();
            m_connection = null;
        }
        
        if(m_connThread != null)
        {
            m_connThread.interrupt();
            m_connThread = null;
        }
        
        if(m_commThread != null)
        {
            m_commThread.interrupt();
            m_commThread = null;
        }
    }
    
    @Override
    public void log(MCSLogger.ELogType eType, String strMessage)
    {
        if(m_connection != null)
        {
            // The entry is encoded here, so its process and thread ids are those of the caller;
            // this overload leaves the tag field out.
            SLogEntry entry = new SLogEntry(eType.toString(), null, strMessage, null);
            m_messages.add(entry);
        }
    }

    @Override
    public void log(MCSLogger.ELogType eType, String strTag, String strMessage)
    {
        if(m_connection != null)
        {
            SLogEntry entry = new SLogEntry(eType.toString(), strTag, strMessage, null);
            m_messages.add(entry);
        }
    }

    @Override
    public void log(MCSLogger.ELogType eType, String strTag, String strMessage,
            Throwable tr)
    {
        if(m_connection != null)
        {
            SLogEntry entry = new SLogEntry(eType.toString(), strTag, strMessage, tr);
            m_messages.add(entry);
        }
    }

    /**
     * Called when the transport closes: stops sending, discards entries still queued for the dead
     * link and starts reconnecting.
     */
    @Override
    public void onConnectionClosed(IMCSDataLayer connection)
    {
        synchronized(this)
        {
            // Unregistered first so the closed connection sends no further notifications to this
            // logger.
            connection.unRegisterNotification(this);
            m_connection = null;
            m_messages.clear();
            if(m_commThread != null)
            {
                m_commThread.interrupt();
            }
            
            m_connThread = new ConnectThread();
            m_connThread.start();
        }
    }

    @Override
    public void onDataReceived(IMCSDataLayer connection)
    {
    }
    
    /**
     * Runs on the ConnectThread; registering for notifications is what lets onConnectionClosed
     * start the next reconnect.
     */
    private void onConnectionEstablished(IMCSDataLayer connection)
    {
        synchronized(this)
        {
            m_connection = connection;
            connection.registerNotification(this);
            
            m_commThread = new CommThread();
            m_commThread.start();
        }
    }
    
    /**
     * SimpleDateFormat is not thread-safe, and entries are encoded on each caller's thread, so
     * each thread gets its own instance; the get, remove and set overrides only call the base
     * methods.
     */
    private static ThreadLocal<SimpleDateFormat> S_LOG_TIME_FORMAT = new ThreadLocal<SimpleDateFormat>()
    {

        @Override
        public SimpleDateFormat get()
        {
            return super.get();
        }

        @Override
        public SimpleDateFormat initialValue()
        {
            // Local time with milliseconds, 23 characters; Locale.US fixes the digits used.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        }

        @Override
        public void remove()
        {
            super.remove();
        }

        @Override
        public void set(SimpleDateFormat value)
        {
            super.set(value);
        }
    };
    
    /**
     * One encoded line: timestamp|pid|tid|type|tag|message|error message|stack trace| then a
     * newline, with absent fields and their separators left out.
     */
    private static class SLogEntry
    {
        protected final byte[] m_data;
        
        public SLogEntry(String type, String tag, String message, Throwable th)
        {
            byte[] processId = Integer.toString(android.os.Process.myPid()).getBytes();
            byte[] threadId = Integer.toString(android.os.Process.myTid()).getBytes();
            byte[] timestamp = S_LOG_TIME_FORMAT.get().format(new Date()).getBytes(); 

            // Base size is the three fixed fields plus one byte after each, plus one for the final
            // newline; each optional field adds its length plus a separator. Example: a 23-byte
            // timestamp, a pid and a tid of 4 bytes each, a 5-byte type and a 2-byte message give
            // 35 + 6 + 3 = 44, matching 24+5+5+6+3 copied bytes plus the newline.
            int messageSize = 1 + processId.length + 1 + threadId.length + 1 + timestamp.length + 1;
            byte[] typeBytes = null;
            if(type != null)
            {
                typeBytes = type.getBytes();
                messageSize += typeBytes.length + 1; // the 1 is for the separator between the fields
            }
            
            byte[] messageBytes = null;
            if(message != null)
            {
                messageBytes = message.getBytes();
                messageSize += messageBytes.length + 1; // for separator
            }
            
            byte[] tagBytes = null;
            if(tag != null)
            {
                tagBytes = tag.getBytes();
                messageSize += tagBytes.length + 1; // for separator
            }
            
            
            byte[] errorMessageBytes = null;
            byte[] stackTraceBytes = null;
            if(th != null)
            {
                // String.valueOf turns a null message into the text "null", so this field is
                // present whenever a throwable is given.
                errorMessageBytes = String.valueOf(th.getMessage()).getBytes();
                messageSize += errorMessageBytes.length + 1;
                
                StringBuilder sb = new StringBuilder();
                
                StackTraceElement[] stackTraceElements = th.getStackTrace();
                // A non-empty trace starts on a new line, and each frame ends with '|', the same
                // character that separates fields.
                if(stackTraceElements.length > 0)
                {
                    sb.append('\n');
                }
                
                for(StackTraceElement element : stackTraceElements)
                {
                    sb.append(element.toString());
                    sb.append('|');
                }
                stackTraceBytes = sb.toString().getBytes();
                messageSize += stackTraceBytes.length + 1;
            }
            
            // Fields are copied in a different order from the one their sizes were added in; only
            // the total matters, and offset reaches messageSize exactly after the newline.
            byte[] data = new byte[messageSize];
            int offset = 0;
            if(timestamp != null)
            {
                System.arraycopy(timestamp, 0, data, offset, timestamp.length);
                offset += timestamp.length;
                data[offset++] = '|';
            }
            
            if(processId != null)
            {
                System.arraycopy(processId, 0, data, offset, processId.length);
                offset += processId.length;
                data[offset++] = '|';
            }
            
            if(threadId != null)
            {
                System.arraycopy(threadId, 0, data, offset, threadId.length);
                offset += threadId.length;
                data[offset++] = '|';
            }
            
            if(typeBytes != null)
            {
                System.arraycopy(typeBytes, 0, data, offset, typeBytes.length);
                offset += typeBytes.length;
                data[offset++] = '|';
            }
            if(tagBytes != null)
            {
                System.arraycopy(tagBytes, 0, data, offset, tagBytes.length);
                offset += tagBytes.length;
                data[offset++] = '|';
            }
            if(messageBytes != null)
            {
                System.arraycopy(messageBytes, 0, data, offset, messageBytes.length);
                offset += messageBytes.length;
                data[offset++] = '|';
            }
            if(errorMessageBytes != null)
            {
                System.arraycopy(errorMessageBytes, 0, data, offset, errorMessageBytes.length);
                offset += errorMessageBytes.length;
                data[offset++] = '|';
            }
            if(stackTraceBytes != null)
            {
                System.arraycopy(stackTraceBytes, 0, data, offset, stackTraceBytes.length);
                offset += stackTraceBytes.length;
                data[offset++] = '|';
            }
            data[offset++] = '\n'; //last separator
            
            m_data = data;
        }
    }

}
