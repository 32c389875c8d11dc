package com.solrelio.wrapper.mcs.http.android;

import com.solrelio.wrapper.mcs.common.MCSException;
import com.solrelio.wrapper.mcs.http.IRequestHandler;
import com.solrelio.wrapper.mcs.socketserver.SocketServerLayer;
import com.solrelio.wrapper.mcs.tcpip.TCPIPAddress;

/**
 * Socket server whose traffic goes through an HttpLayer that dispatches requests to the registered
 * handlers.
 */
public class HttpServer extends SocketServerLayer
{
	/**
	 * Start options for startServer(). The listen port defaults to 7070.
	 */
	public static class HttpServerOptions
	{
		/** HTTP listen port **/
		public int m_httpListenPort = DEFAULT_LISTEN_PORT;
	};

	/** Default listen port for HTTP server **/
	private static final int DEFAULT_LISTEN_PORT = 7070;

	/** HTTP Layer **/
	private HttpLayer m_httpLayer;

	/**
	 * Constructor
	 * 
	 * @param listenAddress
	 *            Listen address
	 * @throws MCSException
	 */
	public HttpServer(TCPIPAddress listenAddress) throws MCSException
	{
		super(listenAddress);
		// The HttpLayer is created after the base server and receives this server as its
		// underlying layer.
		m_httpLayer = new HttpLayer(listenAddress, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solrelio.wrapper.mcs.http.android.HttpLayer#registerHandler(com.solrelio.wrapper
	 * .mcs.http.IRequestHandler)
	 */
	public void registerHandler(IRequestHandler handler)
	{
		m_httpLayer.registerHandler(handler);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.solrelio.wrapper.mcs.http.android.HttpLayer#unregisterHandler(com.solrelio.wrapper
	 * .mcs.http.IRequestHandler)
	 */
	public void unregisterHandler(IRequestHandler handler)
	{
		m_httpLayer.unregisterHandler(handler);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solrelio.wrapper.mcs.socketserver.SocketServerLayer#isRunning()
	 */
	public boolean isServerStarted()

	{
		return super.isRunning();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solrelio.wrapper.mcs.socketserver.SocketServerLayer#start(int, int)
	 */
	public boolean startServer(HttpServerOptions options)
	{
		// Only the port comes from options. The second argument is always -1.
		return super.start(options.m_httpListenPort, -1);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solrelio.wrapper.mcs.http.android.HttpLayer#terminate()
	 */
	public void stopServer()
	{
		// Listening stops first, then the HTTP layer and its handlers are terminated.
		super.stop();
		m_httpLayer.terminate();
	}

}
