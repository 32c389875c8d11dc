package com.solrelio.wrapper.mcs.http.android;

import android.util.SparseArray;

import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;
import com.solrelio.wrapper.mcs.common.IMCSMultiPointLayer;
import com.solrelio.wrapper.mcs.common.IResolveAddress;
import com.solrelio.wrapper.mcs.common.IResolveAddressCompletedNotification;
import com.solrelio.wrapper.mcs.common.MCSException;
import com.solrelio.wrapper.mcs.logger.MCSLogger;
import com.solrelio.wrapper.mcs.sockettransport.SocketChannelTransportLayer;
import com.solrelio.wrapper.mcs.sockettransport.SocketLayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local HTTP proxy. It accepts client sockets on a listen port and wraps each one in a
 * ProxyConnection that talks to the target over the multi point layer. It also resolves service
 * names to MCS addresses, keeping a cache and handing each completed lookup back to the caller
 * that asked for it.
 */
public class HttpMultiPointProxy implements IResolveAddressCompletedNotification

{
	private final static String TAG = HttpMultiPointProxy.class.getSimpleName();
	/** Port to listen for Proxy connectiones **/
	public static final int DEFAULT_LISTEN_PORT = 6666;

	/**
	 * AcceptThread for the Proxy. Listens and accepts connections on a listen port and creates
	 * ProxyConnection object for each one.
	 */
	private class AcceptThread extends Thread
	{
		/** Listen port **/
		private final int m_listenPort;
		/** Server socket channel **/
		private final ServerSocketChannel m_serverSocket;

		/**
		 * Constructor
		 * 
		 * @param listenPort
		 *            Listen port
		 * @throws IOException
		 *             If listening fails
		 */
		public AcceptThread(int listenPort) throws IOException

		{
			setName("HttpProxyAcceptThread");

			m_listenPort = listenPort;
			m_serverSocket = ServerSocketChannel.open();
			// Binds on the loopback address only, so only this device can use the proxy. If the
			// port is taken, the IOException reaches start(), which then returns false.
			try
			{
				m_serverSocket.socket().bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), m_listenPort));
			}
			catch (IOException e)
			{
				m_serverSocket.close();
				throw e;
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Thread#interrupt()
		 */
		@Override
		public void interrupt()
		{
			if (m_serverSocket != null)
				try
				{
					// Closing the channel makes a blocked accept() fail with an IOException, so
					// run() leaves its loop even while it is waiting for a client.
					m_serverSocket.close();
				}
				catch (IOException e)
				{
				}
			super.interrupt();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run()
		{
			ServerSocketChannel serverSocket = m_serverSocket;
			MCSLogger.log(TAG, "HttpProxyAcceptThread Started listening on port " + m_listenPort);
			if (serverSocket != null)
			{

				try
				{
					// The loop ends only through interrupt() or an IOException. A normal stop()
					// therefore also goes through the catch block and is logged as an error.
					while (!isInterrupted())
					{
						SocketChannel socket = serverSocket.accept();
						// Runs on the accept thread, one ProxyConnection per accepted client.
						onConnectionEstablished(socket);
					}
				}
				catch (IOException e)
				{
					MCSLogger.log(TAG, " HttpProxyAcceptThread: error!", e);
				}
				finally
				{
					if (serverSocket != null)
						try
						{
							serverSocket.close();
						}
						catch (IOException e)
						{
						}
				}

				MCSLogger.log(TAG, "HttpProxyAcceptThread: END");
			}
			else
			{
				MCSLogger.log(TAG, "HttpProxyAcceptThread: No server socket!");
			}
		}

	}

	/** Accept thread for the proxy **/
	private AcceptThread m_acceptThread;
	/** Multi point layer used by the proxy to communicate with the target server **/
	private IMCSMultiPointLayer m_multiPointLayer;
	/** Port number to listen for client connection **/
	private int m_listenPort;
	/** Address resolver that looks up MCS addresses for given service names */
	private IResolveAddress m_resolver;

	/** Active proxy connections **/
	private List<ProxyConnection> m_activeConnections = new ArrayList<ProxyConnection>();

	/**
	 * Cache with resolved addresses that maps the service names to MCS addresses *
	 */
	private Map<String, IMCSConnectionAddress> m_lookUpCache = new HashMap<String, IMCSConnectionAddress>();

	/** Pending address resolve requests **/
	private SparseArray<IResolveAddressCompletedNotification> m_resolveAddressRequests = new SparseArray<IResolveAddressCompletedNotification>();

	/**
	 * Default constructor, listen on the DEFAULT_LISTEN_PORT port
	 */
	public HttpMultiPointProxy()
	{
		m_listenPort = DEFAULT_LISTEN_PORT;

	}

	/**
	 * Constructor with given listen port
	 * 
	 * @param listenPort
	 *            Listen port number
	 */
	public HttpMultiPointProxy(int listenPort)
	{
		m_listenPort = listenPort;
	}

	/**
	 * Starts the proxy, already created successfully. Creates accept thread to listen for incoming
	 * connections
	 */
	public synchronized boolean start()
	{
		MCSLogger.log(TAG, "HTTP Proxy start!");
		// Also returns true when the accept thread is already alive and nothing new is started.
		boolean result = false;
		try
		{
			// create and start accept thread if needed
			if (m_acceptThread == null || !m_acceptThread.isAlive())
			{
				// create thread
				AcceptThread thread = new AcceptThread(m_listenPort);

				// start thread
				thread.start();
				// Assigned only after the bind and start succeed, so a failed bind leaves
				// m_acceptThread unchanged.
				m_acceptThread = thread;
			}
			result = true;
		}
		catch (IOException ex)
		{
			MCSLogger.log(TAG, "Proxy Start exception:", ex);
		}

		return result;
	}

	/*
	 * 
	 * Callback method when an connection from the proxy client is established The method creates
	 * ProxyConnection for processing the client communication
	 * 
	 * @param socket Connected socket
	 */
	protected synchronized void onConnectionEstablished(Socket socket)
	{
		SocketLayer transportLayer = new SocketLayer();
		transportLayer.attachSocket(socket);
		ProxyConnection connection = new ProxyConnection(transportLayer, m_multiPointLayer, this);

		// add the connection in the pool
		m_activeConnections.add(connection);
	}

	/*
	 * 
	 * Callback method when an connection from the proxy client is established The method creates
	 * ProxyConnection for processing the client communication
	 * 
	 * @param socket Connected socket
	 */
	protected synchronized void onConnectionEstablished(SocketChannel socket)
	{
		try
		{
			// The channel is made non-blocking before it is wrapped. If that or the wrapping
			// fails, the error is only logged and the client is not added to m_activeConnections.
			socket.configureBlocking(false);
			SocketChannelTransportLayer transportLayer = new SocketChannelTransportLayer(socket);
			ProxyConnection connection = new ProxyConnection(transportLayer, m_multiPointLayer,
					this);

			// add the connection in the pool
			m_activeConnections.add(connection);
		}
		catch (MCSException e)
		{
			MCSLogger.log(TAG, "onConnectionEstablished() ex=", e);
		}
		catch (IOException e)
		{
			MCSLogger.log(TAG, "onConnectionEstablished() ex=", e);
		}

	}

	/*
	 * 
	 * Called by the connection object when connection is closed
	 */
	protected synchronized void onConnectionClosed(ProxyConnection connection)
	{
		// remove connection from the list of active ones
		m_activeConnections.remove(connection);
	}

	/*
	 * 
	 * Stops the proxy Stops the accept thread and closes all currently active connections
	 */
	public synchronized void stop()
	{
		MCSLogger.log(TAG, "HTTP Proxy stop!");

		// do we need to stop
		if (m_acceptThread != null)
		{
			// stop the thread and dispose object
			m_acceptThread.interrupt();
			m_acceptThread = null;
		}

		while (!m_activeConnections.isEmpty())
		{
			// Each connection is removed before it is closed. A connection that ends by itself
			// meanwhile waits for this lock in onConnectionClosed, and then finds nothing to remove.
			ProxyConnection connection = m_activeConnections.remove(0);
			connection.closeConnection();
		}

		m_activeConnections.clear();
	}

	/**
	 * 
	 * @return Multi point layer used for creating MCS connections to the target server
	 */
	public IMCSMultiPointLayer getMultiPointLayer()
	{
		return m_multiPointLayer;
	}

	/**
	 * 
	 * @param value
	 *            Multi point layer used for creating MCS connections to the target server
	 */
	public void setMultiPointLayer(IMCSMultiPointLayer value)
	{
		m_multiPointLayer = value;
	}

	/*
	 * 
	 * Initiates resolving a server name to an MCS address such as IBT address or TCP/IP address
	 * @param serviceName The service name that needs to be resolved
	 * @param notification Used for getting notification once the resolving is completed. If
	 * resolved from the cache, the callback will be invoked immediately
	 * @return If resolving from the cache, the method returns 0. If not, the method returns non
	 * cero request ID that can be used for canceling the resolving.
	 */
	public int requestAddressLookUp(String serviceName,
			IResolveAddressCompletedNotification notification)
	{
		// Stays -1 when no resolver is set. 0 means a cache hit; any other value comes from the
		// resolver.
		int requestId = -1;

		// first try to resolve from the look-up cache
		IMCSConnectionAddress address;
		synchronized (this)
		{
			address = m_lookUpCache.get(serviceName);
		}

		if (address != null)
		{
			// immediately call completed notification
			notification.OnResolveAddressCompleted(0, serviceName, address);
			return 0;
		}

		// not in the cache, send the resolve request to the address resolver
		if (m_resolver != null)
		{
			// The lock is held across the request, so an answer that comes back at once waits
			// until its notification is registered.
			synchronized (this)
			{
				requestId = m_resolver.SendResolveAddressRequest(serviceName);
				// register the notification object
				m_resolveAddressRequests.put(requestId, notification);
			}
		}
		else
		{
			MCSLogger.log(TAG, "requestAddressLookUp() -> no resolver!");
		}

		return requestId;
	}

	/*
	 * 
	 * Cancels pending address resolving request
	 * @param requestId ID of the request that has to be canceled. The ID is returned by the
	 * requestAddressLookUp method invocation.
	 */
	public void cancelAddressLookUp(int requestId)
	{
		synchronized (this)
		{
			// An unknown or already completed ID is a no-op.
			m_resolveAddressRequests.remove(requestId);
		}
	}

	/*
	 * 
	 * Sets the object that is used for resolving the service names to MCS connection addresses
	 */
	public void setAddressResolver(IResolveAddress resolver)
	{
		// if there is previously registered resolver, remove it
		if (m_resolver != null)
		{
			// The old resolver is unregistered first, so this proxy gets completion events from at
			// most one resolver.
			m_resolver.UnregisterNotification(this);
		}
		m_resolver = resolver;
		if (m_resolver != null)
		{
			// register this class as notification for the resolve request completed event
			m_resolver.RegisterNotification(this);
		}
	}

	/*
	 * 
	 * Callback implementation for the IResolveAddressCompletedNotification resolve address
	 * completed event. The class delegates the event to the object that has made the matching
	 * resolving address request
	 */
	@Override
	public void OnResolveAddressCompleted(int requestId, final String serviceName,
			IMCSConnectionAddress address)

	{
		// if we have a valid address, add it to the cache
		if (address != null)
		{
			// Only non-null addresses are cached. A null result is still passed on to the
			// requester below.
			synchronized (this)
			{
				m_lookUpCache.put(serviceName, address);
			}
		}

		// dispatch the resolve request completed event
		IResolveAddressCompletedNotification notification;
		synchronized (this)
		{
			// Lookup and removal happen under one lock, so each registered notification fires at
			// most once.
			notification = m_resolveAddressRequests.get(requestId);
			m_resolveAddressRequests.remove(requestId);
		}
		if (notification != null)
		{
			// Called outside the lock, so the callback can call back into this proxy without
			// holding its monitor.
			notification.OnResolveAddressCompleted(requestId, serviceName, address);
		}

	}

}
