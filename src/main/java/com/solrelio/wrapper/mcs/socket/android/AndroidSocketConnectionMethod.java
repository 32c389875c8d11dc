package com.solrelio.wrapper.mcs.socket.android;

import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;
import com.solrelio.wrapper.mcs.connectionmanager.android.ConnectionMethod;
import com.solrelio.wrapper.mcs.connectionmanager.android.IDeviceScanningNotification;
import com.solrelio.wrapper.mcs.connectionmanager.android.PeerDevice;
import com.solrelio.wrapper.mcs.logger.MCSLogger;
import com.solrelio.wrapper.mcs.sockettransport.SocketLayer;
import com.solrelio.wrapper.mcs.tcpip.TCPIPAddress;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Socket connection method implementation
 */

public class AndroidSocketConnectionMethod extends ConnectionMethod {
	// Debugging
	private static final String TAG = "SocketConnectionMethod";
	private static final boolean DEBUG = true;

	public static final String ID = "Socket";

	private static final String SYSTEM_NAME = "Socket";
	// null if not running
	private AcceptThread m_acceptThread;

	SocketLayer m_dataLayer;
	// Constants that indicate the current connection state
	public static final int STATE_LISTEN = 1; // now listening for incoming connections
	public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
	public static final int STATE_CONNECTED = 3; // now connected
	public static final int STATE_NONE = 0;
	private String m_listeningString = "";
	private int m_state;
	private boolean m_isRunning;


	/**
	 * The port to listen on for incoming connections
	 */
	private int m_listenPort;
	private String m_deviceName = "Network";

	/**
	 * Constructor. Prepares a new SocketConnectionMethod session.
	 *
	 * @param port   the port that the socket will listen on.
	 */
	public AndroidSocketConnectionMethod(int port) {
		m_listenPort = port;
		m_state = STATE_NONE;
	}

	public void connect(String hostAddress, int port){
		ConnectThread connectThread = new ConnectThread(hostAddress, port, getPeerDevice(hostAddress+":"+port));
		connectThread.start();
	}

	public synchronized void disconnect(){
		if (m_dataLayer != null && m_dataLayer.isReady())
			m_dataLayer.closeConnection();

		m_dataLayer = null;

		if (m_isRunning){
			setState(STATE_LISTEN);
		}
		else {
			setState(STATE_NONE);
		}
	}


	/**
	 * Starts the listening thread, if it has not been already started.
	 *

	 * @return   whether it already started or started successfully.
	 */
	@Override
	public synchronized boolean start() {
		if(DEBUG) MCSLogger.log(MCSLogger.eDebug, TAG,"START");

		if (m_acceptThread == null) {
			AcceptThread acceptThread = new AcceptThread();
			if (!acceptThread.prepareSocket()) {
				return false;
			}
			m_acceptThread = acceptThread;
			m_acceptThread.start();
		}

		m_isRunning = true;
		setState(STATE_LISTEN);

		return true;
	}

	/**
	 * When connection is made, attach the socket to a new data layer, close
	 * the previous one, then notify the connection manager.
	 *
	 * @param socket   the connected socket.
	 */
	private synchronized void onConnectionEstablished(Socket socket) {
		if(DEBUG) MCSLogger.log(MCSLogger.eDebug, TAG,"Established connection with "+socket.getRemoteSocketAddress().toString());

		setState(STATE_CONNECTED);

		SocketLayer dataLayer = new SocketLayer();
		dataLayer.attachSocket(socket);
		dataLayer.registerCloseNotification(this);

		if (m_dataLayer != null){
			m_dataLayer.closeConnection();
		}

		m_dataLayer = dataLayer;

		addConnection(getPeerDevice(socket.getInetAddress().getHostAddress() + ":" + socket.getPort()), dataLayer);
	}

	/**
	 * Closes the current connection, if any, and stops the listening thread.
	 */
	@Override
	public synchronized void stop() {
		if (DEBUG) MCSLogger.log(MCSLogger.eDebug, TAG, "stop");

		m_isRunning = false;

		m_state = STATE_NONE;

		if (m_dataLayer != null){
			m_dataLayer.closeConnection();
			m_dataLayer = null;
		}

		if (m_acceptThread != null) {
			m_acceptThread.cancel();
			m_acceptThread = null;
		}
	}

	/**
	 * Notifies connection manager, on failure to connect. Also, resets the
	 * state to listening or idle.
	 */
	private void onConnectionFailed(PeerDevice peerDevice) {
		if (m_isRunning) {
			setState(STATE_LISTEN);
		} else {
			setState(STATE_NONE);
		}

		super.onConnectFailed(peerDevice);
	}

	/**
	 * Set the current state
	 *
	 * @param state the new state.
	 */
	private void setState(int state) {
		m_state = state;
	}

	/**
	 * Gets a PeerDevice.
	 *
	 * @return  a new authorized PeerDevice for the given address.
	 */
	private PeerDevice getPeerDevice(String address) {
		PeerDevice peerDevice = new PeerDevice();
		peerDevice.setName(getDeviceName());
		peerDevice.setAddress(address);
		peerDevice.setFavorite(false);
		peerDevice.setAuthorized(true);
		peerDevice.setSettings("");
		peerDevice.setConnMethodID(getConnectionMethodID());

		return peerDevice;
	}

	///////////////////////////////////////////////////////////////////////////
	// ConnectionMethodIntf

	/**
	 * Gets the system name for the method
	 *
	 * @return      the system name as {@link String}
	 */
	@Override
	protected String getSystemName() {
		return ID;
	}

	/**
	 * Returns a {@link String} that represents the protocol that the
	 * ConnectionMethod implements. Used for the categorizing the discovered
	 * devices.
	 * This method should be overridden by the specific connection method.
	 *
	 * @return      the name of the protocol as {@link String}
	 */
	@Override
	protected String getConnectionMethodID() {
		return ID;
	}

	/**
	 * Checks whether the specific method is available and use by MCS
	 *
	 * @return          <code>true</code> if the method is available,
	 *                  <code>false</code> - otherwise.
	 */

	@Override
	protected boolean isAvailable() {
		return true;
	}

	/**
	 * Reports the predefined devices as found. Each device is marked as a
	 * favorite and passed to the {@link IDeviceScanningNotification}.
	 *
	 * @param notification an interface to receive callbacks from the device
	 *                     scanning procedure.
	 * @param deep         specifies whether only already known devices shall
	 *                     be scanned or a deep device scanning shall be done.
	 * @return             <code>true</code> if scanning started successfully,
	 *                     <code>false</code> - otherwise.
	 */
	@Override
	protected boolean scanDevices(IDeviceScanningNotification notification,
								  boolean deep) {
		if (notification != null) {
			notification.onDeviceScanningBegin(getConnectionMethodID());
			for (PeerDevice device : getPredefinedDevices()) {
				device.setFavorite(true);
				notification.onDeviceFound(device);
			}

			notification.onDeviceScanningEnd(getConnectionMethodID());
		}
		return true;
	}

	/**
	 * Synchronous stop of the device scanning procedure. This method must
	 * not return until the device scanning has been completely stopped and the
	 * device is idle.
	 *
	 * @return          <code>true</code> if stopped successfully,
	 *                  <code>false</code> - otherwise.
	 */
	@Override
	protected boolean stopScan() {
		return true;
	}

	/**
	 * Synchronously connects to a device whose address has the form
	 * "a.b.c.d:port". Waits until the connect attempt has finished.
	 *
	 * @param device the device to connect.
	 * @return <code>true</code> if connected successfully,
	 *         <code>false</code> - otherwise.
	 */
	@Override
	protected boolean connectDevice(PeerDevice device) {
		if (0 == device.getConnectionMethodID().compareTo(getConnectionMethodID())) {
			String address = device.getAddress();

			if (address != null && !address.isEmpty() && address.contains(":")) {
				try {
					String hostAddress = address.substring(0, address.indexOf(":"));
					Integer port = Integer.valueOf(address.substring(address.indexOf(":") + 1));

					String[] values = hostAddress.split("\\.");
					if (values.length == 4){
						for (String value : values) {
							int val = Integer.parseInt(value);
							if (val < 0 || val > 255 )
								return false;
						}

						if (!hostAddress.endsWith(".")){
							ConnectThread connectThread = new ConnectThread(hostAddress, port, device);
							connectThread.start();

							while (connectThread.isAlive()){

							}

							return connectThread.isConnected();
						}
					}
				} catch (NumberFormatException ex) {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Synchronously disconnects from a device. Upon successful disconnection of
	 * the device, the device shall be automatically removed from the list of
	 * connected devices.
	 *
	 * @param device the device to disconnect.
	 * @return          <code>true</code> if disconnection successfully,
	 *                  <code>false</code> - otherwise.
	 */
	@Override
	protected boolean disconnectDevice(PeerDevice device) {
		return removeConnection(device);
	}

	/**
	 * Authorizes the device. Returns true if the device has the connection
	 * method ID of this connection method.
	 *
	 * @param device the device to authorize.
	 * @param password device authorization password if needed.
	 * @return          <code>true</code> if authorized successfully,
	 *                  <code>false</code> - otherwise.
	 */
	@Override
	protected boolean authorizeDevice(PeerDevice device, String password) {
		return device.getConnectionMethodID().equals(getConnectionMethodID());
	}

	/**
	 * Removes device authorization. Returns true if the device has the
	 * connection method ID of this connection method.
	 *
	 * @param device the connected device.
	 * @return <code>true</code> if de-authorized successfully,
	 * <code>false</code> - otherwise.
	 */
	@Override
	protected boolean deauthorizeDevice(PeerDevice device) {
		return device.getConnectionMethodID().equals(getConnectionMethodID());
	}

	/**
	 * Returns a {@link PeerDevice} instance created for a specified connection address.
	 *
	 * @param connectionAddress connection address, expected to be a {@link TCPIPAddress}.
	 * @return a new PeerDevice object, or null if the address is not a TCP/IP address
	 */
	@Override
	public PeerDevice getDeviceForAddress(IMCSConnectionAddress connectionAddress) {
		PeerDevice device = null;
		if (connectionAddress instanceof TCPIPAddress) {
			TCPIPAddress address = (TCPIPAddress) connectionAddress;
			InetAddress inetAddress = address.getAddress();
			int port = address.getPort();
			String sAddress = inetAddress.getHostAddress();
			sAddress += ':';
			sAddress += port;
			device = new PeerDevice("", getSystemName(), sAddress);
		} else {
			MCSLogger.log(TAG, "getDeviceForAddress: invalid address: " + connectionAddress);
		}
		return device;
	}

	////////////////////////////////////////////////////////////////////////////
	// Accessors.

	public int getState(){
		return m_state;
	}

	public String getDeviceName() {
		return m_deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.m_deviceName = deviceName;
	}

	/**
	 * Returns local IP address + port in a string format
	 *
	 */
	public String getListeningString() {
		return m_listeningString;
	}

	////////////////////////////////////////////////////////////////////////////
	// Threads.

	private class ConnectThread extends Thread {
		private final String m_host;
		private final int m_port;
		private Socket m_clientSocket;
		private PeerDevice m_peerDevice;
		private boolean m_isConnected;

		public ConnectThread(String host, int port, PeerDevice peerDevice) {
			this.m_host = host;
			this.m_port = port;
			m_peerDevice = peerDevice;

			setName("ConnectThread");
		}

		public void run() {
			if (DEBUG) MCSLogger.log(MCSLogger.eDebug, TAG, "ConnectThread: BEGIN");

			setState(STATE_CONNECTING);

			try {
				m_clientSocket = new Socket(m_host, m_port);
				onConnectionEstablished(m_clientSocket);
				m_isConnected = true;
			} catch (IOException e) {
				MCSLogger.log(TAG, "ConnectThread: Failed to connect!", e);
				m_isConnected = false;
				onConnectionFailed(m_peerDevice);
			}
			if (DEBUG) MCSLogger.log(MCSLogger.eDebug, TAG, "ConnectThread: END");

		}

		public boolean isConnected(){
			return m_isConnected;
		}
	}
	private class AcceptThread extends Thread {
		// The local serverSocket
		private ServerSocket m_listenSocket = null;


		// Flag that says to cancel the thread loop
		private boolean   m_canceled     = false;

		public AcceptThread() {
			setName("Socket AcceptThread");
		}

		private boolean prepareSocket() {
			boolean isCreated =  false;
			try {
				m_listenSocket = new ServerSocket(m_listenPort);
				m_listeningString = m_listenSocket.getInetAddress().getHostAddress()+":"+Integer.toString(m_listenPort);

				if(DEBUG) MCSLogger.log(MCSLogger.eDebug, TAG,"Listening as "+m_listeningString);
				isCreated = true;

			} catch (IOException e) {
				MCSLogger.log(MCSLogger.eError , TAG, "listen() failed", e);
				isCreated = false;
				m_listenSocket = null;
			}
			return isCreated;
		}

		public void run() {
			if (m_listenSocket != null){
				while (!m_canceled) {
					if (!m_listenSocket.isClosed()) {
						acceptConnection();
					}
				}
			}
		}

		private void acceptConnection() {
			if (DEBUG) MCSLogger.log(MCSLogger.eDebug, TAG, "AcceptThread BEGIN");

			Socket socket;
			// Listen for an incoming connection.
			// This is a blocking call and will only return on a
			// successful connection or an exception
			try {
				socket= m_listenSocket.accept();
				onConnectionEstablished(socket);
			} catch (IOException e) {
				MCSLogger.log(TAG, "AcceptThread: accept() failed", e);
			}

			if (DEBUG)
				MCSLogger.log(MCSLogger.eDebug,TAG, "AcceptThread END");

		}
		public void cancel() {
			m_canceled = true;
			if(DEBUG)
				MCSLogger.log(MCSLogger.eDebug, TAG,"cancel " + this);
			try {
				if (m_listenSocket != null) {
					m_listenSocket.close();
				}
			} catch (IOException e) {
				MCSLogger.log(TAG, "AcceptThread: close() on listening socket failed!", e);
			}
		}
	}
}
