/*
 * Proxies one browser connection through a multi-point transport layer. The constructor registers
 * this object on the client transport, so the client's bytes arrive in onDataReceived. Those bytes
 * are buffered and parsed as an HTTP request until a host transport is ready. The request's target
 * is resolved through the proxy's address lookup, which AddressRequest waits on synchronously.
 * connectToHost then opens the host transport and registers this object on it as well. After that,
 * client bytes go to the host unchanged and host bytes go to the client, until a close
 * notification makes closeConnection tear down both transports and tell the proxy.
 */
package com.solrelio.wrapper.mcs.http.android;

import android.os.Handler;
import android.os.Looper;

import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;
import com.solrelio.wrapper.mcs.common.IMCSDataLayer;
import com.solrelio.wrapper.mcs.common.IMCSDataLayerNotification;
import com.solrelio.wrapper.mcs.common.IMCSMultiPointLayer;
import com.solrelio.wrapper.mcs.common.IResolveAddressCompletedNotification;
import com.solrelio.wrapper.mcs.common.MCSException;
import com.solrelio.wrapper.mcs.http.Request;
import com.solrelio.wrapper.mcs.http.Response;
import com.solrelio.wrapper.mcs.logger.MCSLogger;
import com.solrelio.wrapper.mcs.tcpip.TCPIPAddress;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

import org.apache.http.HttpException;

public class ProxyConnection implements IMCSDataLayerNotification
{
	/**
	 * Each readData call fills at most 256 KiB, and the same array is reused for every read on
	 * both transports.
	 */
	private static final int INPUT_BUFFER_SIZE = 1024*256;
	private static final String CONNECT = "CONNECT";
	private static final String CONNECTION_ESTABLISHED = "HTTP/1.0 200 Connection established\r\n\r\n";
	/**
	 * Limit, in buffered characters, on a request head that still lacks its blank-line terminator;
	 * once past it, the client gets a 400.
	 */
	private static final int MAX_HTTP_REQUEST_HEADER_SIZE = 16384;
	/**
	 * Debug switch: the send counters are updated, and each send is logged, only when this is
	 * true.
	 */
	private static final Boolean _D = false;
	private static final String TAG = "ProxyConnection:";
	/**
	 * Source of per-instance IDs starting at 1, used in log tags and in the source address that
	 * connectToHost builds.
	 */
	private static long s_ConnectionIDCounter = 1;

	private IMCSDataLayer 	m_clientTransport 	= null;
	private IMCSDataLayer	m_hostTransport		= null;
	IMCSMultiPointLayer m_multiPointLayer 	= null;
	private HttpMultiPointProxy m_proxy = null;
	/**
	 * Collects decoded client text until a complete request parses; it is cleared after errors and
	 * on close notifications.
	 */
	private StringBuilder m_requestInputBuffer = new StringBuilder();
	private long m_connectionSendHost = 0;
	private long m_connectionSendClient = 0;
	private byte[] m_inputBuffer = new byte[INPUT_BUFFER_SIZE];
	/**
	 * When true, a host close leaves both transports open and error responses carry Connection:
	 * Keep-Alive.
	 */
	private boolean m_persistentConnection = false;
	
	private final long m_connectionID;
	
	/**
	 * Only the client transport is wired here. m_hostTransport stays null until connectToHost
	 * succeeds, which keeps processClientRequest in its parsing branch.
	 */
	public ProxyConnection(IMCSDataLayer clientTransport, IMCSMultiPointLayer multiPoint, HttpMultiPointProxy proxy)
    {
        m_clientTransport = clientTransport;
        m_proxy = proxy;
        m_multiPointLayer = multiPoint;
        m_clientTransport.registerNotification(this);
        m_connectionID = s_ConnectionIDCounter++;
        MCSLogger.log(TAG+m_connectionID, "created proxy connection");
    }
	
	public boolean isConnected()
	{
		return m_clientTransport != null 
				&& m_hostTransport != null 
				&& m_clientTransport.isReady() 
				&& m_hostTransport.isReady();
	}
	
	/**
	 * Unregisters, closes and nulls each transport in turn; a repeated call finds both null and
	 * does nothing.
	 */
	public synchronized void closeConnection()
	{
		MCSLogger.log(TAG+m_connectionID, "closeConnection()!");
		if (m_clientTransport != null)
		{   
			m_clientTransport.unRegisterNotification(this);
			m_clientTransport.closeConnection();
			m_clientTransport = null;
		}
		
		if (m_hostTransport != null)
        {   
			m_hostTransport.unRegisterNotification(this);
			m_hostTransport.unregisterCloseNotification(this);
			m_hostTransport.closeConnection();
			m_hostTransport = null;
        }
	}

	@Override
	public void onConnectionClosed(IMCSDataLayer connectionPoint) 
	{
		// A client close always ends the proxy connection, but a host close does so only when the
		// connection is not persistent. The request buffer is cleared in every case, including
		// notifications from a transport that matches neither field.
		if (connectionPoint == m_clientTransport)
		{
		    MCSLogger.log(TAG+m_connectionID, "connectionClosed() -> client socket!");
			closeConnection();
			m_proxy.onConnectionClosed(this);
		}
		else  if (connectionPoint == m_hostTransport && m_persistentConnection == false)
		{
		    MCSLogger.log(TAG+m_connectionID, "connectionClosed() -> host socket!");
            closeConnection();
			m_proxy.onConnectionClosed(this);
		}
		
		m_requestInputBuffer.delete(0, m_requestInputBuffer.length());
	}

	@Override
	public void onDataReceived(IMCSDataLayer connectionPoint) 
	{
		int bytesRead = 0;
		// Drains the transport until readData returns zero or less. Client bytes go to the request
		// parser, and bytes from any other transport go straight to the client.
		while ((bytesRead = connectionPoint.readData(m_inputBuffer, m_inputBuffer.length)) > 0)
		{
			if (connectionPoint == m_clientTransport)
			{
				processClientRequest(m_inputBuffer, bytesRead);
			}
			else 
			{
				sendToClient(m_inputBuffer, bytesRead);
			}
		}		
	}

	private void processClientRequest(byte[] data, int size) 
	{
        
		// Until a ready host transport exists, bytes are treated as request text. Once one does,
		// the else branch relays them raw, which is also how a CONNECT tunnel carries its traffic.
		if (m_hostTransport == null || m_hostTransport.isReady() == false)
		{
		    String httpRequest = new String(data,0,size, Charset.forName("utf-8"));
            m_requestInputBuffer.append(httpRequest);
            
            try
            {
                // The whole accumulated text is re-encoded and reparsed on every chunk; a null
                // result is handled as a request that is not complete yet.
                byte[] inputData = m_requestInputBuffer.toString().getBytes(Charset.forName("utf-8"));
                Request request = HttpHelper.parseRequest(inputData, inputData.length);
                if (request != null)
                {
                    String requestString = request.toString();
                    
                    //remove the request from the input buffer
                    m_requestInputBuffer.delete(0, requestString.length());
                    
                    // Resolution blocks this thread for up to 60 s. A null destination produces a
                    // 400, and a failed connect produces a 502.
                    IMCSConnectionAddress destination = getDestination(request);
                    if (destination != null)
                    {
                        if (connectToHost(destination))
                        {
                            if (request.getMethod().equals(CONNECT))
                            {
                                // HTTPS request - we need to send the "Connection established" message back to the client
                                byte[] connectionEsatablishedData = CONNECTION_ESTABLISHED.toString().getBytes(Charset.forName("utf-8"));
                                m_clientTransport.writeData(connectionEsatablishedData, connectionEsatablishedData.length);
                            }
                            else
                            {
                                // regular HTTP request (GET, POST, etc). Send it to the remote host
                                byte[] requestBuffer = requestString.getBytes(Charset.forName("utf-8"));
                                sendToHost(requestBuffer, requestBuffer.length);
                            }
                        }
                        else
                        {
                            // can't connect to the remote host
                            Response response = generateResponse(502, "Bad Gateway", "1.0");
                            sendResponseToClient(response);
                        }
                    }
                    else
                    {
                        // cannot find the destination specified in the request
                        Response response = generateResponse(400, "Bad Request", "1.0");
                        sendResponseToClient(response);
                    }
                }
                else if (m_requestInputBuffer.length() > MAX_HTTP_REQUEST_HEADER_SIZE
                        && m_requestInputBuffer.indexOf("\r\n\r\n") < 0)
                {
                    // request header exceeds the maximum allowed size
                    MCSLogger.log(TAG+m_connectionID, "processClientRequest() request header too large");
                    Response response = generateResponse(400, "Bad Request", "1.0");
                    sendResponseToClient(response);
                    m_requestInputBuffer.delete(0, m_requestInputBuffer.length());
                }
            }
            catch (HttpException ex)
            {
                // Both parse and I/O failures answer the client and drop the buffered text, so the
                // next chunk starts a fresh request.
                MCSLogger.log(TAG+m_connectionID, "processClientRequest() ", ex);
                Response response = generateResponse(400, "Bad Request", "1.0");
                sendResponseToClient(response);
                m_requestInputBuffer.delete(0, m_requestInputBuffer.length());
            } catch (IOException ex) 
            {
                MCSLogger.log(TAG+m_connectionID, "processClientRequest() ", ex);
                Response response = generateResponse(500, "Internal Server Error", "1.0",ex);
                sendResponseToClient(response);
                m_requestInputBuffer.delete(0, m_requestInputBuffer.length());
            }
		}
		else
		{
		    sendToHost(data, size);
		}
	}
	
	/**
	 * Uses extraInfo as the text/html body and sets Content-Length to its byte count, or to 0 when
	 * it is null; Keep-Alive is added only for persistent connections.
	 */
	private Response generateResponse(int statusCode, String reasonPhrase, String httpVersion, byte [] extraInfo)
	{
	    Response response = new Response(reasonPhrase, statusCode, "text/html", extraInfo, true);
        response.setProtocolVersion(httpVersion);
        
        if (m_persistentConnection)
        {
            response.addHeaderField("Connection", "Keep-Alive");
        }
        
        if (extraInfo != null)
        {
            response.addHeaderField("Content-Length", String.valueOf(extraInfo.length));
        }
        else
        {
            response.addHeaderField("Content-Length", String.valueOf(0));
        }
        
	    return response;
	}
	
    private Response generateResponse(int statusCode, String reasonPhrase, String httpVersion)
    {
        // For 502 "Bad Gateway" the body is <html><body><h1>502 - Bad Gateway</h1></body></html>,
        // which is 52 bytes in UTF-8 and becomes the Content-Length.
        String message = "<html><body><h1>" + statusCode + " - " + reasonPhrase + "</h1></body></html>";
        byte[] extraInfo = message.getBytes(Charset.forName("utf-8"));
        return generateResponse(statusCode, reasonPhrase,httpVersion, extraInfo);
    }	
    
    private Response generateResponse(int statusCode, String reasonPhrase, String httpVersion, Exception ex)
    {
        // Builds the same page as the plain overload, with the exception's message in a paragraph;
        // a null message prints as "null".
        String message = "<html><body><h1>" + statusCode + " - " + reasonPhrase + "</h1><p>"+ex.getMessage()+"</p></body></html>";
        byte[] extraInfo = message.getBytes(Charset.forName("utf-8"));
        return generateResponse(statusCode, reasonPhrase,httpVersion, extraInfo);
    }   
    
    private void sendToClient(byte[] data, int size)
    {
        // The field is copied to a local first, because closeConnection, which this method does
        // not synchronize with, can null it between the check and the write.
        IMCSDataLayer transport = m_clientTransport;
        if (transport != null && transport.isReady())
        {
            transport.writeData(data, size);
            if (_D)
            {
                m_connectionSendClient += size;
                MCSLogger.log(TAG+m_connectionID, "sent "+size+" bytes to browser. connection total="+m_connectionSendClient+"bytes");
            }
        }
        else
        {
            MCSLogger.log(TAG+m_connectionID, "sendToClient() not ready for data!");
        }
    }
	
	private void sendResponseToClient(Response response)
	{
        IMCSDataLayer transport = m_clientTransport;
        if (transport != null && transport.isReady())
        {
            // The header text from Response.toString is written first, and the body bytes follow
            // as a second write.
            byte[] responseData = response.toString().getBytes(Charset.forName("utf-8"));
            transport.writeData(responseData, responseData.length);
            if (response.getData() != null)
            {
                transport.writeData(response.getData(), response.getData().length);
            }
        }
        else
        {
            MCSLogger.log(TAG+m_connectionID, "sendResponseToClient() not ready for data!");
        }
	}
	
	private void sendToHost(byte[] requestBuffer, int length)
	{
	    // Uses the same local-copy check as sendToClient; when the host is not ready, the data is
	    // dropped and a log line is written.
	    IMCSDataLayer transport = m_hostTransport;
	    if (transport != null && transport.isReady())
	    {
	        transport.writeData(requestBuffer, length);
            if (_D)
            {
                m_connectionSendHost += length;
                MCSLogger.log(TAG+m_connectionID, "sent "+length+" bytes to remote host. connection total="+m_connectionSendHost+"bytes");
            }	        
	    }
        else
        {
            MCSLogger.log(TAG+m_connectionID, "sendToHost() not ready for data!");
        }
	}
	
	/**
	 * Derives the host and port from the request URL, then blocks on an address lookup for
	 * "host:port".
	 */
	public IMCSConnectionAddress getDestination(Request request)
	{
		IMCSConnectionAddress destination = null;
		int port = 80;
		String hostName = "";
		String url = request.getUrl();
		
	    // full URL: take the host and port from it
        if (url.startsWith("http://") || url.startsWith("https://") || (!url.contains(".") && !url.contains(":")))
        {
            try
            {
	            URL uri = new URL(request.getUrl());
	            hostName = uri.getHost();
	            url = hostName != null ? hostName : uri.getPath();
	            port = uri.getPort();
	            if (port == -1)
	            {
                    port = 80;
	            }

	            if (url != null && url.startsWith("www."))
	            {
	                url = url.substring(4);
	            }
            }
            catch (MalformedURLException ex) 
            {
                url = hostName;
                MCSLogger.log(TAG+m_connectionID, "getDestination() -> malformed format.", ex);
            }
        }
        // "host:port" form
        else if (url.contains(":"))
        {
            try
            {
	            int index = url.indexOf(":");
	            port = Integer.parseInt(url.substring(index+1));
	            if (port < 0)
	            {
	                return null;
	            }
            }
            catch (NumberFormatException ex) 
            {
                MCSLogger.log(TAG+m_connectionID, "getDestination() -> bad port format.", ex);
                return null;
            }
            url = url.substring(0, url.indexOf(":"));
        }
		
		AddressRequest addressRequest = new AddressRequest();
		
		addressRequest.startRequest(url+":"+port);
		
		try 
		{
			// An interrupted wait is swallowed and leaves destination null.
			destination = addressRequest.waitForResult();
		} 
		catch (InterruptedException e) 
		{
		}
		return destination;
	}
	
	public boolean connectToHost(IMCSConnectionAddress targetAddress)
	{
	    boolean connected = false;
        // The source address is built from the connection ID by longToIp, giving a different
        // dotted address per ID, always with port 80.
        InetSocketAddress socketAddress = new InetSocketAddress(longToIp(m_connectionID), 80);
        TCPIPAddress srcAddress = new TCPIPAddress(socketAddress);
        if (m_multiPointLayer != null)
        {
            try
            {
                m_hostTransport = m_multiPointLayer.createConnectionPoint(targetAddress, srcAddress);
                if (m_hostTransport != null)
                {
                    // The host transport is registered for both data and close notifications, so
                    // its events come back to this object just as the client's do.
                    m_hostTransport.registerNotification(this);
                    m_hostTransport.registerCloseNotification(this);
                    m_hostTransport.writeData(null, 0);
                    connected = true;
                }
                else
                {
                    MCSLogger.log(TAG+m_connectionID, "connect to host " + targetAddress.toString() + " failed!");
                }
            }
            catch (MCSException ex)
            {
                MCSLogger.log(TAG+m_connectionID, "connectToHost failed! ",ex);
            }
        }
        
        return connected;
	}
	
	/**
	 * Adds the ID to 16843009 (0x01010101) and emits the four low bytes, most significant first.
	 * For ID 1, 16843010 is 0x01010102, so the loop inserts 2, then 1, 1 and 1 in front of it,
	 * giving 1.1.1.2.
	 */
	private String longToIp(long ip) 
	{
	    ip = 16843009 + ip; //start with 1.1.1.1
		StringBuilder sb = new StringBuilder(15);
	    for (int i = 0; i < 4; i++) 
	    {
	        sb.insert(0,java.lang.Long.toString(ip & 0xff));
	        if (i < 3) 
	        {
	            sb.insert(0,'.');
	        }
	        ip = ip >> 8;
	    }
	    return sb.toString();
	}
	
	/**
	 * Turns the proxy's asynchronous lookup into a blocking call. startRequest posts a 60 s
	 * timeout on the main looper and starts the lookup. Whichever of the completion callback or
	 * the timeout runs sets m_result and m_answered under m_signal and wakes the waiter.
	 */
	private class AddressRequest implements IResolveAddressCompletedNotification
	{
		private static final int TIMEOUT = 60000; //60 sec
		
		private final Object m_signal = new Object();
		private int m_requestID = -1;
		private IMCSConnectionAddress m_result = null;
		/**
		 * Set by whichever of the callback or the timeout runs; it stops waitForResult from
		 * waiting for a notify that has already happened.
		 */
		private boolean m_answered = false;
		
		private final Handler m_handler = new Handler(Looper.getMainLooper()); 
		final Runnable m_timeoutRunnable = new Runnable()
		{
			@Override
			public void run() 
			{
				MCSLogger.log(TAG+m_connectionID, "resolve address requestID="+m_requestID+" timeout!");
				// The timeout cancels the pending lookup and answers with a null result.
				m_proxy.cancelAddressLookUp(m_requestID);
				synchronized (m_signal) 
				{
					m_result = null;
					m_answered = true;
					m_signal.notifyAll();
				}
			}
		};
		public void startRequest(String url)
		{
			MCSLogger.log("ProxyConnection:", "ProxyConnection - start lookup for: " + url);
			// The timeout is posted before the lookup starts, so a callback that arrives
			// immediately can still remove it.
			m_handler.postDelayed(m_timeoutRunnable, TIMEOUT);
			m_requestID = m_proxy.requestAddressLookUp(url, this);
		}
		
		@Override
		public void OnResolveAddressCompleted(int requestID,
				String ipAddress, IMCSConnectionAddress address) 
		{
			MCSLogger.log(TAG+m_connectionID, "resolved address "+ipAddress+" -> "+address);
			// Removing the timeout first keeps it from cancelling a lookup that has already
			// completed.
			m_handler.removeCallbacks(m_timeoutRunnable);
			synchronized (m_signal) 
			{
				m_result = address;
				m_answered = true;
				m_signal.notifyAll();
			}
		}
		
		
		public IMCSConnectionAddress waitForResult() throws InterruptedException
		{
			// A result, or a "not found", that arrived before this call is returned without
			// waiting. The wait has its own 60 s limit and does not depend on the posted timeout.
			if (m_result == null)
			{
				synchronized (m_signal) 
				{
					if (!m_answered)
					{
						m_signal.wait(TIMEOUT);
					}
					return m_result;
				}
			}
			else
			{
				return m_result;
			}
		}
	}
}
