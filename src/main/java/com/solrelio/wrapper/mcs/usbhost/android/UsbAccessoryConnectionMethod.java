/*
 * Presents USB devices that have been switched to accessory mode as one connection method of the
 * connection manager. The constructor builds a UsbAccessoryManager from the six identification
 * strings. start registers this object for the manager's updates, registers its broadcast receiver
 * and starts its scan thread, and stop undoes these steps. Each update replaces m_availableDevices
 * with the current device list, requests permission for devices that lack it, and asks permitted
 * devices that are not yet in accessory mode to switch. scanDevices reports from that copy, and
 * connectDevice matches a PeerDevice by device name and opens a UsbLayer held in m_dataLayer.
 */
package com.solrelio.wrapper.mcs.usbhost.android;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;
import com.solrelio.wrapper.mcs.common.IMCSDataLayer;
import com.solrelio.wrapper.mcs.connectionmanager.android.ConnectionMethod;
import com.solrelio.wrapper.mcs.connectionmanager.android.IDeviceScanningNotification;
import com.solrelio.wrapper.mcs.connectionmanager.android.PeerDevice;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UsbAccessoryConnectionMethod extends ConnectionMethod implements
		UsbAccessoryManager.IUsbAccessoryNotification {
	private static final String TAG = UsbAccessoryConnectionMethod.class.getSimpleName();
	private static final String SYSTEM_NAME = "USB";
	public static final String ID = "USB";

	/**
	 * Null when the UsbAccessoryManager constructor threw; start then returns false and stop skips
	 * the manager calls.
	 */
	private UsbAccessoryManager m_listener;
	private final Context m_context;

	private final String m_aoaManufacturer;
	private final String m_aoaModel;
	private final String m_aoaVersion;
	private final String m_aoaDescription;
	private final String m_aoaUrl;
	private final String m_aoaSerial;

	private static final String DEFAULT_AOA_MANUFACTURER = "Example Vendor Ltd";
	private static final String DEFAULT_AOA_MODEL = "smartlinkClient";
	private static final String DEFAULT_AOA_VERSION = "1.0";
	private static final String DEFAULT_AOA_DESCRIPTION = "SmartLink Client Application";
	private static final String DEFAULT_AOA_URL = "http://www.vendor.example";
	private static final String DEFAULT_AOA_SERIAL ="0123456789";
	
	/**
	 * These values must stay 0 to 3 in the order of the State enum, because setState indexes
	 * State.values() with them.
	 */
	public static final int STATE_NONE = 0; // we're doing nothing
	public static final int STATE_LISTEN = 1; // now listening for incoming
												// connections
	public static final int STATE_CONNECTING = 2; // now initiating an outgoing
													// connection
	public static final int STATE_CONNECTED = 3; // now connected to a remote
													// device
	private int m_state;
	/**
	 * The only open data layer. A successful connect replaces it, and stop, disconnect or a
	 * restart through start drop it.
	 */
	private IMCSDataLayer m_dataLayer;
	/**
	 * The last device list pushed by onUsbAccessoryUpdate, read and written only under this
	 * object's lock.
	 */
	private List<UsbAddress> m_availableDevices = new ArrayList<UsbAddress>();

	
	/**
	 * The fields are assigned before the null check, so a null context still throws a
	 * RuntimeException. Description is passed to the manager before version, because that is the
	 * manager's parameter order.
	 */
	public UsbAccessoryConnectionMethod(Context context, String manufacturer, String model, String version,
			String description, String uri, String serial) {

		m_aoaManufacturer = manufacturer;
		m_aoaModel = model;
		m_aoaVersion = version;
		m_aoaDescription = description;
		m_aoaUrl = uri;
		m_aoaSerial = serial;

		m_state = STATE_NONE;
		m_context = context;
		if (m_context == null) {
			throw new RuntimeException("Context cannot be null!");
		}

		// Any Throwable from building the manager is logged and swallowed, which leaves this
		// method inert rather than failing construction.
		try {
			m_listener = new UsbAccessoryManager(m_context, m_aoaManufacturer, m_aoaModel, m_aoaDescription,
					m_aoaVersion, m_aoaUrl, m_aoaSerial);
		} catch (Throwable t) {
			MCSLogger.log(TAG, "Error connecting to the UsbManager! The AOA connection will not work! See details below...");
			MCSLogger.log(TAG, t.toString());
		}
	}

	public UsbAccessoryConnectionMethod(Context context) {
		this(context, DEFAULT_AOA_MANUFACTURER, DEFAULT_AOA_MODEL, DEFAULT_AOA_VERSION, DEFAULT_AOA_DESCRIPTION, DEFAULT_AOA_URL, DEFAULT_AOA_SERIAL);
	}
	
	/**
	 * Any leftover layer is closed first, so a restart never keeps a stale connection. The
	 * listener is registered before the scan starts, so the first pass's update reaches this
	 * object. Returns true only when a new scan thread was started. Returns false when the manager
	 * is null or a scan thread is still alive.
	 */
	@Override
	public synchronized boolean start() {
		MCSLogger.log(TAG, "START");
		boolean result = false;
		if (m_dataLayer != null) {
			MCSLogger.log(TAG, "Warning! connection method start is stopping an existing data layer!");
			m_dataLayer.closeConnection();
			m_dataLayer = null;
		}
		if (m_listener != null) {
			m_listener.RegisterUsbUpdateListener(this);
			m_listener.RegisterUsbReceiver(m_context);
			if (m_listener.startServerScan()) {
				setState(STATE_LISTEN);
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * The scan is stopped before the listener and receiver are unregistered. The state goes back
	 * to STATE_NONE even when the manager is null.
	 */
	@Override
	public synchronized void stop() {
		MCSLogger.log(TAG, "END");

		if (m_dataLayer != null) {
			removeConnection(m_dataLayer);
			m_dataLayer = null;
		}
		
		if (m_listener != null) {
			m_listener.stopServerScan();
			m_listener.UnregisterUsbUpdateListener(this);
			m_listener.UnregisterUsbReceiver(m_context);
		}
		setState(STATE_NONE);	
	}
	
	/**
	 * Drops only the data layer; scanning and the state are left as they are.
	 */
	public synchronized void disconnect() {
		MCSLogger.log(TAG, "disconnect()");
		if (m_dataLayer != null)
		{
			removeConnection(m_dataLayer);
			m_dataLayer = null;
		}
	}
	
	/**
	 * Returns to listening and reports the failure to the base class with a PeerDevice freshly
	 * built from addr.
	 */
	protected void onConnectionFailed(UsbAddress addr) {
		setState(STATE_LISTEN);
		super.onConnectFailed(getPeerDevice(addr));
	}

	@Override
	protected String getSystemName() {
		return SYSTEM_NAME;
	}

	@Override
	protected String getConnectionMethodID() {
		return ID;
	}

	@Override
	protected boolean isAvailable() {
		return true;
	}

	/**
	 * The async flag is ignored: results come synchronously from the last snapshot, and no new
	 * enumeration is made. Returns false without calling onDeviceScanningEnd when notify is null
	 * or onDeviceScanningBegin declines.
	 */
	@Override
	protected boolean scanDevices(IDeviceScanningNotification notify,boolean async) {
		boolean result = false;

		if (notify != null) {
			if (notify.onDeviceScanningBegin(getConnectionMethodID())) {
				List<UsbAddress> currentlyDetected;
				// Copies under the lock so the callbacks below run without holding it and may call
				// back into synchronized methods.
				synchronized (this) {
					currentlyDetected = new ArrayList<UsbAddress>(m_availableDevices);
				}

				for (UsbAddress detected : currentlyDetected) {
					// Devices without permission or not yet in accessory mode are held back until
					// onUsbAccessoryUpdate has dealt with them.
					if (detected.hasPermission() && detected.isAOADevice())
						notify.onDeviceFound(getPeerDevice(detected));
				}

				notify.onDeviceScanningEnd(getConnectionMethodID());
				result = true;
			}
		}

		return result;
	}

	@Override
	protected boolean stopScan() {
		return true;
	}

	/**
	 * Looks the device up in a fresh list from the manager rather than the snapshot. A device that
	 * left or lost permission after the scan is therefore refused with false.
	 */
	@Override
	protected boolean connectDevice(PeerDevice device) {
		boolean result = false;

		UsbAddress detected = findAccessoryForDevice(device);
		if (detected != null && detected.hasPermission() && detected.isAOADevice()) {
			MCSLogger.log(TAG, "Connecting to " + device.getName());
			result = connectUsb(detected);
		} else {
			MCSLogger.log(TAG, "UsbAccessory for device " + device.getName() + " not found! ");
		}

		return result;
	}

	/**
	 * The new layer is connected before the old one is removed, so a failed attempt keeps the
	 * existing connection.
	 */
	private boolean connectUsb(UsbAddress address) {
		if (address != null) {
			MCSLogger.log(TAG, "Opening connection to " + address.getDevice().getDeviceName());
			UsbLayer dataLayer = new UsbLayer();
			if (dataLayer.connect(address)) {				
				if (m_dataLayer != null) {
					removeConnection(m_dataLayer);
				}
				m_dataLayer = dataLayer;
				MCSLogger.log(TAG, "USB layers attached! =" + address);
				addConnection(getPeerDevice(address), m_dataLayer);
				return true;
			}			
		}
		return false;
	}
	
	/**
	 * Name and address are both the system device name, which findAccessoryForDevice compares
	 * against later. The authorized flag mirrors the permission at the moment of the call.
	 */
	private PeerDevice getPeerDevice(UsbAddress address) {
		PeerDevice peerDevice = new PeerDevice();
		UsbDevice usbDevice = address.getDevice();
		peerDevice.setName(usbDevice.getDeviceName());
		peerDevice.setAddress(usbDevice.getDeviceName());
		peerDevice.setConnMethodID(getConnectionMethodID());
		peerDevice.setAuthorized(address.hasPermission());

		return peerDevice;
	}

	@Override
	protected boolean disconnectDevice(PeerDevice device) {
		return removeConnection(device);
	}

	/**
	 * Succeeds for any device whose method ID matches this one; the password is not used.
	 */
	@Override
	protected boolean authorizeDevice(PeerDevice device, String password) {
		return device.getConnectionMethodID().equals(getConnectionMethodID());
	}

	@Override
	protected boolean deauthorizeDevice(PeerDevice device) {
		return device.getConnectionMethodID().equals(getConnectionMethodID());
	}

	@Override
	public PeerDevice getDeviceForAddress(IMCSConnectionAddress address) {
		return null;
	}
	
	/**
	 * Logs the move by enum name; for example, 1 to 3 logs "Listening -> Connected".
	 */
	private synchronized void setState(int state){
		MCSLogger.log(TAG, "setState() " + State.values()[m_state].name() + " -> "
		+ State.values()[state].name());
		m_state = state;
	}
	
	public synchronized int getState(){
		return m_state;
	}

	enum State {
		None, 
		Listening, 
		Connecting, 
		Connected}
	
	/**
	 * Linear search for an exact device-name match (compareTo returns 0). Returns null when
	 * nothing matches.
	 */
	private UsbAddress findAccessoryForDevice(PeerDevice device)
	{
		synchronized (this) {
			List<UsbAddress> available = m_listener.getUSBDevices();
			for (Iterator<UsbAddress> iter = available.iterator(); iter
					.hasNext();) {
				UsbAddress address = iter.next();
				
				if (device.getAddress().compareTo(address.getDevice().getDeviceName()) == 0) {
					return address;
				}
			}
		}
		return null;
	}

	// ------------------------------------------------------------
	// Implement IUsbAccessoryNotification
	// ------------------------------------------------------------

	@Override
	public void onUsbAccessoryUpdate() {
		// Runs on the scan thread and, after permission broadcasts, in the receiver. The lock
		// orders it with scanDevices and findAccessoryForDevice.
		synchronized (this) {
			List<UsbAddress> updated = m_listener.getUSBDevices();
			m_availableDevices.clear();
			m_availableDevices.addAll(updated);
			
			for (UsbAddress detected : updated) {
				// Each device gets at most one outstanding request. A device with a recorded
				// denial is not asked again until it detaches or a new scan thread clears the
				// denied list.
				if (detected.hasPermission() == false &&
						//not asking for permission
						m_listener.isPermissionRequested(detected) == false &&
						//not rejected
						m_listener.isRejected(detected)	== false) {
					// request permission
					m_listener.requestPermission(m_context, detected);
				} else if (detected.hasPermission() && detected.isAOADevice() == false) {
					// Switching a device is a blocking USB exchange that runs while this object's
					// lock is held. Failures are recorded by the manager, so the device is not
					// retried until it detaches.
					m_listener.configureUsbDevice(detected);
				} 
			}
		}
	}
}
