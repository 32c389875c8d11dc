/*
 * Connects to USB accessories in Android accessory mode and presents them to the connection
 * manager as peer devices. An AndroidAccessoryListener reports attached, permitted and detached
 * accessories, which are kept in a list that scanDevices reports and connectDevice searches by a
 * comma-joined manufacturer, model and version address. Opening an accessory creates an
 * AndroidAccessoryLayer, which becomes the single current data layer and is registered with the
 * base class through addConnection. Opens run off the caller's thread, and a generation counter
 * bumped by stop and disconnect makes an open that finishes later close its layer instead of
 * installing it.
 */
package com.solrelio.wrapper.mcs.accessory.android;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;
import com.solrelio.wrapper.mcs.common.IMCSDataLayer;
import com.solrelio.wrapper.mcs.connectionmanager.android.ConnectionMethod;
import com.solrelio.wrapper.mcs.connectionmanager.android.EConnectionResult;
import com.solrelio.wrapper.mcs.connectionmanager.android.IConnectionMethodNotification;
import com.solrelio.wrapper.mcs.connectionmanager.android.IDeviceScanningNotification;
import com.solrelio.wrapper.mcs.connectionmanager.android.PeerDevice;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.util.ArrayList;
import java.util.List;

public class AndroidAccessoryConnectionMethod extends ConnectionMethod implements AndroidAccessoryListener.IAndroidAccessoryNotification
{
    public final static String ID = "AOA";
	private static final String SYSTEM_NAME = "AOA";
	private static final boolean DEBUG = true;
	
	// Constants that indicate the current connection state
    public static final int STATE_NONE = 0;       // we're doing nothing
    public static final int STATE_LISTEN = 1;     // searching
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
    public static final int STATE_CONNECTED = 3;  // now connected to a remote device	

    private static final String TAG = AndroidAccessoryConnectionMethod.class.getSimpleName();

    private Context 							m_context;
	private UsbManager 							m_usbManager;
    private AndroidAccessoryListener			m_listener;
    private IMCSDataLayer						m_dataLayer;
    /**
     * Bound to the main looper, so the task posted by connectDevice runs on the main thread.
     */
    private final Handler 						m_handler = new Handler(Looper.getMainLooper());
	/**
	 * Accessories reported by the listener, each held once; changed only while holding this
	 * object's monitor.
	 */
	private List<UsbAccessory> 				    m_attachedDevices = new ArrayList<UsbAccessory>();
	private int									m_state = STATE_NONE;
	/**
	 * Incremented by stop and disconnect; a pending open compares the value it captured with this
	 * one to learn whether it was cancelled. Example: a connect captures 0, stop raises it to 1,
	 * and the open that then succeeds finds 1 != 0 and closes its layer.
	 */
	private int									m_connectGeneration = 0;

    public AndroidAccessoryConnectionMethod(Context context) 
    {
        m_context = context;
        if (m_context == null) {
            throw new RuntimeException("Context cannot be null!");
        }
        
        // Any failure here leaves the object built with no UsbManager, so openAccessory later
        // returns null and connects fail instead of the constructor throwing.
        try {
		    m_usbManager = (UsbManager) m_context.getSystemService(Context.USB_SERVICE);

			// Create an AndroidAccessoryListener and subscribe for its notifications
		    m_listener = new AndroidAccessoryListener(m_context);
		    m_listener.setNotification(this);
		    
        } catch (Throwable t) {
			m_usbManager = null;
			MCSLogger.log(TAG, "Error conencting to the UsbManager! The AOA connection will not work! See details below...");
			MCSLogger.log(TAG, t.toString());
        }
    }

    
    public AndroidAccessoryConnectionMethod(Context context, String manufacturer, String model, String version, String description, String uri, String serial) 
    {
        m_context = context;
        if (m_context == null) {
            throw new RuntimeException("Context cannot be null!");
        }
        
        try {
		    m_usbManager = (UsbManager) m_context.getSystemService(Context.USB_SERVICE);
		    
		    // Create an AndroidAccessoryListener and subscribe for its notifications
		    m_listener = new AndroidAccessoryListener(m_context, manufacturer, model, version, description, uri, serial);
		    m_listener.setNotification(this);
        } catch (Throwable t) {
        	m_usbManager = null;
        	MCSLogger.log(TAG, "Error conencting to the UsbManager! The AOA connection will not work! See details below...");
        	MCSLogger.log(TAG, t.toString());
        }
    }
    
	public void addAccessoryFilter(AndroidAccessoryFilter filter)
	{
		m_listener.addFilter(filter);
	}
	
	public void removeAccessoryFilter(AndroidAccessoryFilter filter)
	{
		m_listener.removeFilter(filter);
	}

    @Override
	public synchronized boolean start() 
    {
    	MCSLogger.log(TAG, "START");
        
        // A layer left from an earlier session is closed before listening again.
        if (m_dataLayer!=null)
        {
            m_dataLayer.closeConnection();
            m_dataLayer = null;
        }
        
        // Start the AndroidAccessoryListener
        boolean started = m_listener.start();
        if (started)
        {
        	// Resubscribes because stop clears the listener's notification; the state moves to
        	// listening only when the listener reports it started.
        	m_listener.setNotification(this);
        	setState(STATE_LISTEN);
        }
        
        return started;
	}

	@Override
	public synchronized void stop() 
	{
    	MCSLogger.log(TAG, "END");

        // Bumping the generation first cancels any open still in flight, so it cannot install a
        // layer after this stop.
        m_connectGeneration++;
        if (m_dataLayer!=null)
        {
        	removeConnection(m_dataLayer);
        	m_dataLayer = null;
        }
        
        if (m_listener != null)
        {
	        m_listener.stop();
	        m_listener.setNotification(null);
        }

        setState(STATE_NONE);
    }

    public synchronized void connect(final UsbAccessory accessory) 
	{
		MCSLogger.log(TAG, "connect(" + accessory.toString() + ")");

        // Opening runs on a new thread so the caller is not blocked. Unless stop or disconnect ran
        // meanwhile, its result replaces any existing layer, even when the open failed.
        final int generation = m_connectGeneration;
        new Thread(new Runnable() 
        {
			public void run() 
			{
				AndroidAccessoryLayer layer = openAccessory(accessory);

				synchronized (AndroidAccessoryConnectionMethod.this) {
				// A changed generation means the open was cancelled, so a layer it produced is
				// closed here and never registered.
				if (generation != m_connectGeneration) {
					if (layer != null)
						layer.closeConnection();
					return;
				}

				if (null != m_dataLayer)
					removeConnection(m_dataLayer);

				m_dataLayer = layer;
				MCSLogger.log("AOA layers attached! =" + accessory);

				if (layer != null) {
					final PeerDevice device = getPeerDevice(accessory);
					addConnection(device, layer);
					setState(STATE_CONNECTED);
				} else {
					// A failed open reports CR_Fail for the accessory to the current notification,
					// if any; the state is not changed on this path.
					IConnectionMethodNotification notification = getNotification();
					if (notification != null) {
						notification.onDeviceConnectFailed(AndroidAccessoryConnectionMethod.this, getPeerDevice(accessory), EConnectionResult.CR_Fail);
					}
				}
				}

			}
		}).start();
    }
    
    
    /**
     * Removes the current data layer connection
     */
    public synchronized void disconnect() {

    	MCSLogger.log(TAG, "disconnect()");
        // Same cancellation as in stop, but the listener keeps running and the state is left as it
        // is.
        m_connectGeneration++;
        if (null != m_dataLayer) {
            removeConnection(m_dataLayer);
            m_dataLayer = null;
        }
    }
    

	//=========================================================================
	// IAndroidAccessoryNotification methods
	//=========================================================================
	
	@Override
	public void onAccessoryAttached(UsbAccessory accessory) 
	{
		synchronized (this) {
			// The contains check keeps one entry per accessory when both the attach and the
			// permission callbacks report it.
			if (m_attachedDevices.contains(accessory) == false) {
				m_attachedDevices.add(accessory);
			}

			if (DEBUG) {
				MCSLogger.log(TAG, "Device attached " + accessory.getModel());
			}
		}
	}

	@Override
	public void onAccessoryPermissionGranted(UsbAccessory accessory) {
		synchronized (this) {
			if (m_attachedDevices.contains(accessory) == false) {
				m_attachedDevices.add(accessory);
			}

			if (DEBUG) {
				MCSLogger.log(TAG, "Device permission granted " + accessory.getModel());
			}
		}
	}

	@Override
	public void onAccessoryDetached(UsbAccessory accessory) 
	{
		synchronized (this) {
			// Removing an accessory that is not in the list leaves it unchanged.
			m_attachedDevices.remove(accessory);
		}

		if (DEBUG) {
			MCSLogger.log(TAG, "Device detached! Attached devices: " + m_attachedDevices.size());
		}
	}
    

	/**
	 * Returns to listening and forwards the failure to the base class with the accessory's peer
	 * description.
	 */
	protected void onConnectionFailed(UsbAccessory accessory) {
		setState(STATE_LISTEN);
		super.onConnectFailed(getPeerDevice(accessory));
	}

	private PeerDevice getPeerDevice(UsbAccessory accessory)
	{
		PeerDevice device = new PeerDevice();
		device.setName(accessory.getModel());
		// The address joins manufacturer, model and version with commas, e.g. maker A, model B,
		// version 1 gives "A,B,1"; findAccessoryForDevice rebuilds the same string to map a
		// PeerDevice back to its accessory, so the two formats must match.
		device.setAddress(accessory.getManufacturer() + "," + accessory.getModel() + "," + accessory.getVersion());
		device.setConnMethodID(getConnectionMethodID());
		device.setSettings(accessory.getSerial());
		// Authorization reflects whether the app already holds USB permission for this accessory.
		device.setAuthorized(m_usbManager.hasPermission(accessory));

		return device;
	}
    
    //=========================================================================
	// Virtual methods from ConnectionMethod
	//=========================================================================
	
	@Override
	protected String getSystemName() 
	{
		return SYSTEM_NAME;
	}
	
	@Override
	protected String getConnectionMethodID() 
	{
		return ID;
	}

	@Override
	protected boolean isAvailable() { return true;}

	@Override
	protected boolean scanDevices(IDeviceScanningNotification notification, boolean fullScan) 
	{
		// Go through all of the attached devices sending "Found" notifications for all of them
    	if (notification != null)
    	{
    		synchronized(this)
    		{
    			// If the receiver declines at scan begin, no devices are reported, but the end
    			// notification is still sent after the lock is released.
    			if (notification.onDeviceScanningBegin(getConnectionMethodID()) == true)
    			{
		    		for (UsbAccessory device : m_attachedDevices) 
		    		{
		    			notification.onDeviceFound(getPeerDevice(device));
		    		}
    			}
    		}

    		notification.onDeviceScanningEnd(getConnectionMethodID());
    	}
		
		return true;
	}

	@Override
	protected boolean stopScan() 
	{
		return true;
	}

	@Override
	protected boolean connectDevice(PeerDevice peerDevice) 
	{
		boolean bResult = false;
		final UsbAccessory accessory = findAccessoryForDevice(peerDevice);
		if (accessory != null)
		{
			MCSLogger.log(TAG, "Connecting to " + peerDevice.getName());
			
	        // A one-element array lets the posted task set a flag that the waiting thread reads
	        // after the task finishes.
	        final boolean[] done = new boolean[1];
	        final int generation;
	        // The generation is captured under the monitor before posting, so a stop or disconnect
	        // during the wait cancels the open.
	        synchronized (this) {
	            generation = m_connectGeneration;
	        }
	        Runnable task = new Runnable()
	    	{
	    		@Override
	    		public void run()
	    		{
                    AndroidAccessoryLayer layer = openAccessory(accessory);

                    synchronized (AndroidAccessoryConnectionMethod.this) {
                    // Same cancellation rule as in connect: an open that was superseded closes its
                    // layer and leaves the current one alone.
                    if (generation != m_connectGeneration) {
                        if (layer != null)
                            layer.closeConnection();
                    } else {
                    //We either have one layer, or null
                    if (null!= m_dataLayer)
                        removeConnection(m_dataLayer);

                    // A null layer from a failed open replaces the current one, so no older layer
                    // stays registered.
                    m_dataLayer = layer;
                    MCSLogger.log("AOA layers attached! =" + accessory);


                    if (layer != null) {
                        final PeerDevice device = getPeerDevice(accessory);
	    			    addConnection(device, layer);
	    			    setState(STATE_CONNECTED);
                    }
                    }
                    }

	    			// Inside the Runnable, this is the task itself, the same monitor the caller
	    			// holds while checking done[0], so notifyAll wakes that waiter.
	    			synchronized (this) {
	    				done[0] = true;
	    				notifyAll();
					}
	    		}
	    	};

	    	
	    	// Post the task using the handler
	    	m_handler.post(task);
	    	
	    	// The while loop guards against spurious wakeups; bResult becomes true once the task
	    	// has run, and an interrupt leaves it false.
	    	try {
		    	// Wait for the task to finish
		    	synchronized (task) {
					while (!done[0])
						task.wait();	    		
				}

				bResult = true;
	    	} 
	    	catch (InterruptedException e) {
				// Interrupted while waiting, report failure
			}
		}
		else
		{
			MCSLogger.log(TAG, "UsbAccessory for device " + peerDevice.getName() + " not found! ");
		}
		
		return bResult;
	}

	@Override
	protected boolean disconnectDevice(PeerDevice peerDevice) 
	{
		// Just remove device
		boolean bResult = removeConnection(peerDevice);
		// The state returns to listening whatever removeConnection reported.
		setState(AndroidAccessoryConnectionMethod.STATE_LISTEN);
		return bResult;
	}
	
	@Override
	protected boolean authorizeDevice(PeerDevice peerDevice, String key) 
	{
		// Authorization succeeds only for devices carrying this method's ID; the key is not used.
		return peerDevice.getConnectionMethodID().equals(getConnectionMethodID());
	}

	@Override
	protected boolean deauthorizeDevice(PeerDevice peerDevice) 
	{
		return peerDevice.getConnectionMethodID().equals(getConnectionMethodID());
	}

	@Override
	public PeerDevice getDeviceForAddress(IMCSConnectionAddress addr) 
	{
		// Addresses are not resolved by this method; it always returns null.
		return null;
	}
	
	// This function updates the current state
	private synchronized void setState(int state) 
	{
		// The int state indexes the State enum, e.g. STATE_CONNECTED (3) logs as Connected.
		MCSLogger.log(TAG, "setState() " + State.values()[m_state].name() + " -> " + State.values()[state].name());
		m_state = state;
	}
	
	public synchronized int getState() {
		return m_state;
	}

	private UsbAccessory findAccessoryForDevice(PeerDevice device)
	{
		synchronized (this) {
			for (UsbAccessory accessory : m_attachedDevices) {
				String devAddr = accessory.getManufacturer() + "," + accessory.getModel() + "," + accessory.getVersion();

				// A compareTo result of zero means the strings are equal, so the first accessory
				// whose rebuilt address matches is returned; null means no attached accessory
				// matches.
				if (device.getAddress().compareTo(devAddr) == 0) {
					return accessory;
				}
			}
		}
		
		return null;
	}

	enum State {
		None,
		Listening,
		Connecting,
		Connected
	};

	private AndroidAccessoryLayer openAccessory(UsbAccessory accessory)
	{
		// Returns null when the UsbManager could not be obtained or the open fails, and the
		// callers treat null as a failed connect.
		if (m_usbManager != null) {
			MCSLogger.log(TAG, "Opening connection to " + accessory.getModel());

			AndroidAccessoryLayer accessoryLayer = new AndroidAccessoryLayer(m_usbManager);
			if (true == accessoryLayer.open(accessory)) {
				// Dump output is switched off on each successfully opened layer.
				accessoryLayer.setDumpInfo(false);

				return accessoryLayer;
			}
		}

		return null;
	}


}
