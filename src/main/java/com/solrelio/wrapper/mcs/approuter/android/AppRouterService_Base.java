/*
 * Runs the app router as an Android service and exposes it through a binder, so clients can
 * register app servers, send responses, open stream connections and subscribe for notifications.
 * onCreate registers the loggers, sets up the memory pool and starts Bluetooth listening when it
 * is idle. It then calls the subclass's initCommunicationStack, which must leave m_transportLayer
 * set before the connection listener is registered on it; the binder also depends on m_router and
 * m_gateway. Bluetooth connection events and every log line are posted to m_handler, which hands
 * them to each registered client callback. Stream connections are tracked in m_directConnMap,
 * keyed by local TCP address, and m_directConnListener uses that map to attach an incoming
 * transport connection to the waiting data layer.
 */
package com.solrelio.wrapper.mcs.approuter.android;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.solrelio.wrapper.mcs.approuter.IAppRouter;
import com.solrelio.wrapper.mcs.bluetooth.android.BluetoothConnectionMethod;
import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;
import com.solrelio.wrapper.mcs.common.IMCSDataLayer;
import com.solrelio.wrapper.mcs.common.IMCSMultiPointLayer;
import com.solrelio.wrapper.mcs.common.IMCSMultiPointLayerNotification;
import com.solrelio.wrapper.mcs.common.IMCSMultiPointListeningLayerNotification;
import com.solrelio.wrapper.mcs.common.MCSException;
import com.solrelio.wrapper.mcs.common.MemoryPool;
import com.solrelio.wrapper.mcs.connectionmanager.android.ConnectionMethod;
import com.solrelio.wrapper.mcs.connectionmanager.android.EConnectionResult;
import com.solrelio.wrapper.mcs.connectionmanager.android.IConnectionMethodNotification;
import com.solrelio.wrapper.mcs.connectionmanager.android.PeerDevice;
import com.solrelio.wrapper.mcs.gateway.GatewayLayerBase;
import com.solrelio.wrapper.mcs.logger.IMCSLogHandler;
import com.solrelio.wrapper.mcs.logger.MCSLogger;
import com.solrelio.wrapper.mcs.logger.android.LoggerAndroid;
import com.solrelio.wrapper.mcs.tcpip.TCPIPAddress;
import com.solrelio.wrapper.mcs.tcpip.TCPIPAddressPool;
import com.solrelio.wrapper.mcs.tcpip.TCPIPPacketPool;

import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AppRouterService_Base extends Service implements IConnectionMethodNotification
{
    protected static final String TAG = "AppRouterService";
	
	// Message codes sent to the registered clients
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_LOG_TEXT = 11;

    // Key names of the data bundles sent to the clients
    public static final String DEVICE_NAME = "device_name";
    public static final String DEVICE_ADDRESS = "device_address";
    public static final String TOAST = "toast";
    
    /**
     * Routing core behind the app-related binder methods; it is not assigned in this class, so it
     * must be set before clients call in.
     */
    protected IAppRouter m_router;
    private BluetoothConnectionMethod m_btService = null;
    /**
     * Client callbacks that m_handler notifies. Every access locks the list, because binder calls
     * add and remove entries on binder threads while the handler iterates over it.
     */
    private ArrayList<IAppRouterClient_Android> m_clients = new ArrayList<IAppRouterClient_Android>();
    protected GatewayLayerBase m_gateway;
    /**
     * Maps the local TCP address reserved for a stream connection to the data layer that will
     * receive it. Binder calls and transport callbacks both use the map, so each access is
     * synchronized on it.
     */
    private HashMap<IMCSConnectionAddress, MCSDataLayer_Android> m_directConnMap;
    protected IMCSMultiPointLayer m_transportLayer;
    
    @Override
    public void onCreate()
    {
    	// m_log turns each log line into a client notification through m_handler; LoggerAndroid is
    	// registered as a second sink.
    	MCSLogger.registerLogger(m_log);
    	MCSLogger.registerLogger(new LoggerAndroid());
    	
    	try
    	{
	    	// A pool setup failure is only logged, and the service continues starting.
	    	MemoryPool.init(64*256, 4*256);
    	}
    	catch(MCSException ex)
    	{
    		MCSLogger.log(MCSLogger.eError, "INIT Memory Pool", ex.toString());
    	}
    	// The map is created before the listener is registered, so a callback never finds it null.
    	m_directConnMap = new HashMap<IMCSConnectionAddress, MCSDataLayer_Android>();
    	m_btService = new BluetoothConnectionMethod(this);
    	m_btService.setNotification(this);
    	// Listening is started only when the Bluetooth method reports it is idle.
    	if(m_btService.getState() == BluetoothConnectionMethod.STATE_NONE)
    	{
    		// launch Bluetooth service to wait for incoming connections:
    		m_btService.start();
    	}

    	MemoryPool.setCheckFreedMemory(true);
    	MemoryPool.setDumpMemoryInfo(false);
    	TCPIPPacketPool.setDumpInfo(false);
    	TCPIPAddressPool.setDumpInfo(false);
    	// m_transportLayer is dereferenced on the next statement, so this call must assign it; its
    	// boolean result is ignored.
    	initCommunicationStack();
    	
    	// listen for incoming TCP connections:
		m_transportLayer.registerNotification(m_directConnListener);
		
		Toast.makeText(getApplicationContext(), "App Router Service Started", Toast.LENGTH_LONG).show();
    }
    
    @Override
    public void onDestroy()
    {
    	// Undoes the registration made at the end of onCreate.
    	m_transportLayer.unregisterNotification(m_directConnListener);
    }

    /**
     * Local address of every stream connection. openStreamConnection builds map keys from it and a
     * port, so an incoming local address must compare equal to such a key to be routed.
     */
    protected static final byte[] MyAddress = {(byte)192, (byte)168, 0, 1}; 
    
    private final IAppRouter_Android.Stub m_binder = new IAppRouter_Android.Stub() {
		public AppID_Android registerApp(String appName, IStartupConfig_Android config)
    	{
    		// Stays null when registration throws, and the client receives null.
    		AppID_Android appID = null;
    		try
			{
				StartupConfigBridge configBridge = new StartupConfigBridge(config);
				appID = new AppID_Android(m_router.registerApp(appName, configBridge));
				MCSLogger.log(MCSLogger.eDebug, TAG, appName + " App Server Registered");
			}
			catch(MCSException ex)
			{
				MCSLogger.log(MCSLogger.eDebug, TAG, appName + " App Server Register ERROR");
			}
    		return appID;
    	}
    	
    	public void unregisterApp(AppID_Android appID)
    	{
    		try
    		{
    			m_router.unregisterApp(appID);
    		}
    		catch(MCSException ex)
    		{
    			MCSLogger.log(MCSLogger.eDebug, TAG, appID.m_appName + " App Server Unregister ERROR");
    		}
    	}
    	
    	public AppID_Android findAppByName(String appName)
    	{
    		AppID_Android id = null;
    		try
    		{
    			// If the lookup throws, the exception is swallowed and null is returned.
    			id = new AppID_Android(m_router.findAppByName(appName));
			}
    		catch(MCSException ex)
    		{
    		}
    		return id;
    	}
    	
    	public void appServerStarted(AppID_Android appID, IAppServer_Android appServer)
    	{
    		// When the router is not set yet, this call only logs and does not forward.
    		if (m_router != null)
    		{
	    		try
				{
					// The remote server is wrapped so the router can call it as an IAppServer.
					AppServerBridge bridge = new AppServerBridge(appServer);
					m_router.appServerStarted(appID, bridge);
					MCSLogger.log(MCSLogger.eDebug, TAG, appID.m_appName + " App Server Started");
				}
				catch(MCSException ex)
				{
					MCSLogger.log(MCSLogger.eDebug, TAG, appID.m_appName + " App Server Start ERROR");
				}
    		}
    		else
    		{
    			MCSLogger.log(MCSLogger.eDebug, TAG, appID.m_appName + " App Server Start ROUTER NULL");
    		}
    	}
    	
    	public void appServerStopped(AppID_Android appID)
    	{
    		try
    		{
    			m_router.appServerStopped(appID);
    			MCSLogger.log(MCSLogger.eDebug, TAG, appID.m_appName + " App Server Stopped");
    		}
    		catch(MCSException ex)
    		{
    			MCSLogger.log(MCSLogger.eDebug, TAG, appID.m_appName + " App Server Stop ERROR");
    		}
    	}
    	
    	public void sendAppResponse(AppMessage_Android msg)
    	{
    		// The parcelable message is passed as is, since AppMessage_Android is an AppMessage.
    		m_router.sendAppResponse(msg);
    	}
    	
    	public void connectDevice(BluetoothDevice device)
    	{
    		// A null device, or Bluetooth not yet created, makes this call do nothing.
    		if(device != null)
    		{
    			if(m_btService != null)
    			{
    				m_btService.connect(device);
    			}
    		}
    	}
    	
    	// Reserves a local port for a direct connection and returns a fresh data layer, or null if
    	// the port is taken. For example, two calls with port 8080: the first gets a layer, the
    	// second gets null and a log line.
    	public IMCSDataLayer_Android openStreamConnection(AppID_Android appID, int port)
    	{
    		MCSDataLayer_Android res = null;
    		TCPIPAddress tcpAddr = new TCPIPAddress(MyAddress, port);
    		
    		boolean bExists;
    		// The check and the insert share one lock, so two callers cannot both reserve the same
    		// port.
    		synchronized(m_directConnMap)
    		{
    			bExists = m_directConnMap.containsKey(tcpAddr);
    		if(bExists != true)
    		{
        			// The address is registered with the gateway first; closeStreamConnection
        			// removes it again when the entry goes.
        			m_gateway.addException(tcpAddr);
        			res = new MCSDataLayer_Android();
            		m_directConnMap.put(tcpAddr, res);
    		}
    		else
    		{
    			MCSLogger.log("MTPLayer", "Connection on this port is already opened: " + port);
    		}
    		}
    		return res;
    	}
    	
    	public void closeStreamConnection(AppID_Android appID, IMCSDataLayer_Android layer)
    	{
    		if(layer != null)
    		{
    			try
    			{
    				// Close failures are ignored so the map entry and the gateway exception are
    				// still released.
    				layer.closeConnection();
    			}
    			catch(Exception ex)
    			{
    				
    			}
    			synchronized(m_directConnMap)
    			{
    				Set<Map.Entry<IMCSConnectionAddress, MCSDataLayer_Android>> set = m_directConnMap.entrySet();
    				Iterator<Map.Entry<IMCSConnectionAddress, MCSDataLayer_Android>> it = set.iterator();
    				while (it.hasNext())
    				{
    					Map.Entry<IMCSConnectionAddress, MCSDataLayer_Android> entry = it.next();
    					// Entries are matched by reference and removed through the iterator, so
    					// the scan continues safely and drops every entry holding this layer.
    					if(entry.getValue() == layer)
    					{
    						it.remove();
    						m_gateway.removeException(entry.getKey());
    					}
    				}
    			}
    		}
    	}

		@Override
		public void registerClient(IAppRouterClient_Android clientCallback) 
		{
			synchronized(m_clients)
			{
				m_clients.add(clientCallback);
			}
		}
		
		@Override
		public void unregisterClient(IAppRouterClient_Android clientCallback) 
		{
			synchronized(m_clients)
			{
				m_clients.remove(clientCallback);
			}
		};
    };
    
    @Override
    public IBinder onBind(Intent intent)
    {
		// The same binder is returned for every intent.
		return m_binder;
    }
    

    protected abstract boolean initCommunicationStack();
    
    public IAppRouter getAppRouter()
    {
    	return m_router;
    }
   
    /**
     * Called by the transport layer; it routes incoming connections to layers reserved by
     * openStreamConnection.
     */
    private final IMCSMultiPointLayerNotification m_directConnListener = new IMCSMultiPointListeningLayerNotification() {

		@Override
		public void newListeningConnectionRequested(SocketChannel channel,
				IMCSConnectionAddress localAddress) {
			
		}

		// Returns true only when a layer was reserved for this local address, no connection is
		// attached yet, and a connection point was created and attached.
		@Override
		public boolean newConnectionRequested(
				IMCSMultiPointLayer mtpLayer,
				IMCSConnectionAddress localAddress,
				IMCSConnectionAddress remoteAddress, byte[] packetData) {
			boolean res = false;
			MCSDataLayer_Android layer;
			synchronized(m_directConnMap)
			{
				layer = m_directConnMap.get(localAddress);
			}
			if(layer != null)
			{
				// check if there is already client connected to the layer:
				if(!layer.isDataLayerSet())
				{
					try
					{
						// Creates the transport connection point for this address pair and hands
						// it to the waiting layer.
						IMCSDataLayer dataLayer = m_transportLayer.createConnectionPoint(
								localAddress, remoteAddress);
						if (dataLayer != null)
						{
							layer.setDataLayer(dataLayer);
							res = true;
						}
					}
					catch (MCSException e)
					{
						MCSLogger.log("HttpLayer.newConnectionRequested", e.toString());
						// A creation failure is logged and the request is refused.
						res = false;
					}
				}
				else
				{
					MCSLogger.log("MTPLayer", "Other client is already connected to this port");
				}
			}
			return res;
		}

		@Override
		public void onConnectionClosed(
				IMCSDataLayer dataLayer,
				IMCSConnectionAddress localAddress,
				IMCSConnectionAddress remoteAddress) {
		}
	};

    @Override
	public boolean onDeviceConnected(ConnectionMethod connMethod, PeerDevice device, IMCSDataLayer clientLayer) 
	{
		// Send the name of the connected device to the clients
    	Message msg = m_handler.obtainMessage(MESSAGE_DEVICE_NAME);
        // The bundle carries the peer name and address under DEVICE_NAME and DEVICE_ADDRESS; the
        // handler forwards it to the clients.
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_NAME, device.getName());
        bundle.putString(DEVICE_ADDRESS, device.getAddress());
        msg.setData(bundle);
        m_handler.sendMessage(msg);
		return true;
	}

	@Override
	public void onDeviceConnectFailed(ConnectionMethod connMethod, PeerDevice device, EConnectionResult error) 
	{
		// Send a failure message to the clients
		Message msg = m_handler.obtainMessage(MESSAGE_TOAST);
        // The failure text is sent under the TOAST key with code MESSAGE_TOAST.
        Bundle bundle = new Bundle();
        bundle.putString(TOAST, "Unable to connect device");
        msg.setData(bundle);
        m_handler.sendMessage(msg);
	}

	@Override
	public void onDeviceDisconnected(ConnectionMethod connMethod, PeerDevice device) 
	{
		// Send a failure message to the clients
		Message msg = m_handler.obtainMessage(MESSAGE_TOAST);
        // A lost connection is reported the same way as a failed connect, differing only in the
        // text.
        Bundle bundle = new Bundle();
        bundle.putString(TOAST, "Device connection was lost");
        msg.setData(bundle);
        m_handler.sendMessage(msg);
	}
	
	/**
	 * Delivers each posted message to every registered client callback on the handler's thread.
	 */
	private final Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) 
        {
        	synchronized(m_clients)
        	{
        	// The loop runs from the end so that removing a dead client does not shift the indexes
        	// still to be visited. For example, with 3 clients and index 1 failing, index 1 is
        	// removed and the loop goes on to index 0 unaffected.
        	for (int i = m_clients.size() - 1; i >= 0; i--)
			{
				try
				{
					// msg.obj is forwarded only when it is a String, which is how log text
					// arrives; otherwise null is passed, and the bundle goes as the last argument.
					m_clients.get(i).notify(msg.what, msg.arg1, msg.arg2, (msg.obj instanceof String) ? (String)msg.obj : null, msg.getData());
				}
				catch (RemoteException e)
				{
					// we got exception trying to call a client
					// this means that the client is dead,
					// so remove it:
					m_clients.remove(i);
				}
			}
        	}
        }
    };
    
	/**
	 * Sends every log line to the clients as MESSAGE_LOG_TEXT, with arg1 and arg2 set to -1 and
	 * the text in obj.
	 */
	private final IMCSLogHandler m_log = new IMCSLogHandler()
	{
		@Override
		public void log(MCSLogger.ELogType logType, String message) 
		{
			// The null subsystem means no prefix is added.
			log(null, null, message);
		}

		@Override
		public void log(MCSLogger.ELogType logType, String subsystemName, String message) 
		{
			if(subsystemName != null)
			{
				// For example, subsystem "Net" and message "up" become "Net: up".
				message = subsystemName + ": " + message;
			}
			
			Message msg = m_handler.obtainMessage(MESSAGE_LOG_TEXT, -1, -1, message);
            m_handler.sendMessage(msg);
		}

		@Override
		public void log(MCSLogger.ELogType logType, String subsystemName, String message,
				Throwable th) 
		{
			// The throwable's message is appended. For example, "failed" with a cause message of
			// "timeout" becomes "failed -> timeout".
			message += " -> " + th.getMessage();
			log(logType, subsystemName, message);
		}
	};
}
