package com.solrelio.wrapper.mcs.accessory.android;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AndroidAccessoryListener {

	private USBAccessoryListenThread m_listenThread;

	private boolean m_started;

	private Context m_context;
	private UsbManager m_usbManager;

	// accessory filter list
	private List<AndroidAccessoryFilter> m_filterList;

	private List<UsbAccessory> m_connectedDevices;
	private Map<String, PendingIntent> m_pendingIntents;
	private List<UsbAccessory> m_rejectedDevices;

	public static final String ACTION_USB_ACCESSORY_ATTACHED = "com.solrelio.weblink.ACTION_USB_ACCESSORY_ATTACHED";
	public static final String ACTION_USB_PERMISSION_REQUEST_RESULT = "com.solrelio.weblink.USBPERMISSION";

	// constants for tag searching
	private static final String TAG = "AndroidAccessoryListener";

	public interface IAndroidAccessoryNotification {
		void onAccessoryAttached(UsbAccessory device);
		void onAccessoryDetached(UsbAccessory device);
		void onAccessoryPermissionGranted(UsbAccessory device);
	}

	private IAndroidAccessoryNotification m_notification;

	private boolean m_running;

    /**
	 * @param context   The context of the Activity.
	 */
	public AndroidAccessoryListener(Context context) {

		this.m_context = context;

		// A context is required; it supplies the UsbManager and the receiver registration.
		if (this.m_context == null)
			throw new IllegalArgumentException("UsbManager cannot be null");

		this.m_filterList = new ArrayList<AndroidAccessoryFilter>();
		this.m_connectedDevices = new ArrayList<UsbAccessory>();
		this.m_pendingIntents = new HashMap<String, PendingIntent>();
		this.m_rejectedDevices = new ArrayList<UsbAccessory>();

		this.m_usbManager = (UsbManager) m_context.getSystemService(Context.USB_SERVICE);
	}

	/**
	 *  @param context   The context of the Activity.
	 *  @param manufacturer The manufacturer name in the USB accessory descriptor
	 *  @param model The model name in the USB accessory descriptor
	 *  @param version The version number in the USB accessory descriptor
	 *  @param description The description in the USB accessory descriptor
	 *  @param uri The URI in the USB accessory descriptor
	 *  @param serial The serial number in the USB accessory descriptor
	 */
	public AndroidAccessoryListener(Context context, String manufacturer, String model, String version,
                                    String description, String uri, String serial) {

		// Missing descriptor fields become "" so that they act as wildcards in compareString.
		if (manufacturer == null) manufacturer = "";
		if (model == null) model = "";
		if (version == null) version = "";
		if (description == null) description = "";
		if (uri == null) uri = "";
		if (serial == null) serial = "";

		this.m_context = context;
		if (this.m_context == null)
			throw new IllegalArgumentException("UsbManager cannot be null");

		this.m_filterList = new ArrayList<AndroidAccessoryFilter>();
		this.m_connectedDevices = new ArrayList<UsbAccessory>();
		this.m_pendingIntents = new HashMap<String, PendingIntent>();
		this.m_rejectedDevices = new ArrayList<UsbAccessory>();
		this.m_usbManager = (UsbManager) m_context.getSystemService(Context.USB_SERVICE);

		this.addFilter(new AndroidAccessoryFilter(manufacturer, model, version, description, uri, serial));
	}

	/**
	 * Start the UsbAccessorySession.
	 * @return True if successful.
	 */
	public synchronized boolean start() {
		MCSLogger.log(TAG, "START");
		boolean result = false;
		if (!m_started) {
			// Register for permission response from Android OS.
			registerAppReceiver(m_accessoryPermissionRequestReceiver,
					new IntentFilter(ACTION_USB_PERMISSION_REQUEST_RESULT));

			// Register a receiver for accessories that are freshly attached.
			registerAppReceiver(m_accessoryAttachedReciever,
					new IntentFilter(ACTION_USB_ACCESSORY_ATTACHED));

			// Register a receiver for accessories that are freshly detached.
			m_context.registerReceiver(m_accessoryDetachedReciever,
					new IntentFilter(UsbManager.ACTION_USB_ACCESSORY_DETACHED));

			// Returns true only on the call that actually starts; later calls return false until
			// stop().
			result = m_started = startAccessoryDiscovery();
		}

		return result;
	}

	/**
	 * From API 33 (TIRAMISU) the app's own actions are registered as not exported. The system
	 * detach action in start() is registered without this flag.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			m_context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			m_context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Adds a new USB accessory filter to the USB Accessory Manager
	 * @param filter Filter containing filtering criteria.
	 */
	public void addFilter(AndroidAccessoryFilter filter) {

		log(filter);

		synchronized (this) {
			m_filterList.add(filter);
		}
	}

	/**
	 * Logging hook for filter changes; currently does nothing.
	 * @param device
	 */
	private void log(AndroidAccessoryFilter device) {
    }

	/**
	 * Removes a USB accessory filter.
	 * @param filter USB accessory filter to be removed.
	 */
	public void removeFilter(AndroidAccessoryFilter filter) {

		log(filter);

		synchronized (this) {
			m_filterList.remove(filter);
		}
	}

	/**
	 * @return The current filter count.
	 */
	public int getFilterCount() {
		synchronized (this) {
			return m_filterList.size();
		}
	}

	/**
	 * @param index The index of the USB accessory filter to be returned.
	 * @return The USB accessory filter at the specified index.
	 */
	public AndroidAccessoryFilter getFilter(int index) {
		synchronized (this) {
			// An out-of-range index returns null instead of throwing.
			if (m_filterList.size() > index && index >= 0) {
				return m_filterList.get(index);
			}
		}
		return null;
	}

	/**
	 * Stops the USB accessory session - clears the attached accessories and stops accepting
	 * new USB accessory connections.
	 */
	public void stop() {

		synchronized (this) {
			if (m_started) {
				MCSLogger.log(TAG, "stopping...");
				m_context.unregisterReceiver(m_accessoryPermissionRequestReceiver);
				m_context.unregisterReceiver(m_accessoryAttachedReciever);
				m_context.unregisterReceiver(m_accessoryDetachedReciever);

				synchronized (this) {
					m_connectedDevices.clear();
				}
				m_started = false;
			}

			// Runs even when not started, so stop() always ends a discovery thread that is still
			// alive.
			stopAccessoryDiscovery();
		}
	}

	private boolean startAccessoryDiscovery() {

		if (m_listenThread != null) {
			MCSLogger.log(TAG, "Interrupting previous AOA discovery!");
			m_listenThread.interrupt();
		}

		m_listenThread = new USBAccessoryListenThread();
		m_listenThread.start();

		return true;
	}

	private void stopAccessoryDiscovery() {

		if (m_listenThread != null) {
			MCSLogger.log(TAG, "Interrupting AOA discovery!");
			m_listenThread.interrupt();
		}

		m_listenThread = null;
	}

	/**
	 * Each notification runs on its own new thread. Attach and detach callbacks for one accessory
	 * may therefore arrive in any order, and never on the broadcast thread.
	 */
	protected void notifyForOnAccessoryAttached(final UsbAccessory accessory) {

		MCSLogger.log(TAG, "Accessory attached: " + accessory);

		new Thread(new Runnable() {

			@Override
			public void run() {
				if (m_notification != null) {
					m_notification.onAccessoryAttached(accessory);
				}
			}

		}).start();
	}

	protected void notifyForOnAccessoryDetached(final UsbAccessory accessory) {
		MCSLogger.log(TAG, "Accessory detached: " + accessory);

		new Thread(new Runnable() {

			@Override
			public void run() {
				if (m_notification != null) {
					m_notification.onAccessoryDetached(accessory);
				}
			}

		}).start();
	}

	protected void nofityForOnAccessoryPermissionGranted(final UsbAccessory accessory) {

		MCSLogger.log(TAG, "Permission granted for accessory: "	+ accessory);

		new Thread(new Runnable() {

			@Override
			public void run() {
				if (m_notification != null) {
					m_notification.onAccessoryPermissionGranted(accessory);
				}
			}

		}).start();
	}

	/**
	 * Checks if there is a match between an accessory and the filters in filterList.
	 * @param accessory The accessory to be checked.
	 * @return True if the accessory matches any of the filters in filterList.
	 */
	private boolean matchFilters(UsbAccessory accessory) {

		boolean result = false;

		// The first matching filter ends the search. With no filters, nothing matches.
		for (Iterator<AndroidAccessoryFilter> it = m_filterList.iterator(); it.hasNext();) {
			AndroidAccessoryFilter filter = it.next();
			if (matchFilter(filter, accessory)) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Checks if there is a match between an accessory and a filter.
	 * @param filter The USB accessory filter to be used.
	 * @param accessory The accessory to be checked.
	 * @return True if the accessory matches the filter.
	 */
	private boolean matchFilter(AndroidAccessoryFilter filter, UsbAccessory accessory) {

		// All six fields must pass. A filter whose fields are all empty matches every accessory.
		// For example, a filter with manufacturer "X" and nothing else matches any accessory whose
		// manufacturer is exactly "X".
		return compareString(accessory.getManufacturer(), filter.getManufacturer())
				&& compareString(accessory.getDescription(), filter.getDescription())
				&& compareString(accessory.getModel(), filter.getModel())
				&& compareString(accessory.getSerial(), filter.getSerial())
				&& compareString(accessory.getUri(), filter.getURL())
				&& compareString(accessory.getVersion(), filter.getVersion());
	}

	/**
	 * Combines the two string inputs for printing.
	 * @param accesorryString The first string.
	 * @param filterString The second string.
	 * @return A combined string.
	 */
	private String printStrings(String accesorryString, String filterString) {

		// Example: ("a", null) gives "|a||".
		String result = "";

		result += "|" + (accesorryString != null ? accesorryString : "");
		result += "|";
		result += "" + (filterString != null ? filterString : "");
		result += "|";

		return result;
	}

	/**
	 * Compares two strings.
	 * @param s1 The first string.
	 * @param s2 The second string.
	 * @return True if the second string is null or empty, or equals the first.
	 */
	private boolean compareString(String s1, String s2) {
		// A null or empty filter field acts as a wildcard. Otherwise the match is exact and
		// case-sensitive.
		return s2 == null
				|| s2.isEmpty()
				|| s2.equals(s1);
	}

	/**
	 * Background poller. After a ten second start delay it reads UsbManager.getAccessoryList()
	 * once a second and compares it with m_connectedDevices to produce attach and detach
	 * notifications.
	 */
	private class USBAccessoryListenThread extends Thread {

		private boolean m_canceled;

		public USBAccessoryListenThread() {
			super();
			setName("USBAccessoryAcceptThread");
			m_canceled = false;
		}

		@Override
		public void run() {

            // A new thread starts from empty state. Pending permission requests and rejections
            // from an earlier run are dropped.
            synchronized (AndroidAccessoryListener.this) {
                m_connectedDevices.clear();
                m_pendingIntents.clear();
                m_rejectedDevices.clear();
            }

			
			MCSLogger.log(TAG, "BEGIN");

			m_running = true;

			// If interrupt() arrives during this delay, m_canceled is already true, so the polling
			// loop below is never entered.
			try	{
				// sleep for ten seconds
				Thread.sleep(10000);
			} catch (InterruptedException ex) {
				MCSLogger.log(TAG, "USB accessory discovery thread interrupted");
			}

			MCSLogger.log(TAG, "BEGIN - complete");

			// 1 second
			long sleepDelay = 1000;

			while (!m_canceled) {

				UsbAccessory[] accessoryList = m_usbManager.getAccessoryList();

				List<UsbAccessory> disconnectedList = new ArrayList<UsbAccessory>();

				// No accessory present means everything connected is gone. Each one is reported as
				// detached, and the rejections are forgotten so a reattached device is evaluated
				// again.
				if (accessoryList == null || accessoryList.length == 0) {

					List<UsbAccessory> notifyList = null;
					synchronized (AndroidAccessoryListener.this) {
						notifyList = new ArrayList<UsbAccessory>(m_connectedDevices);
                        m_connectedDevices.clear();
                        m_rejectedDevices.clear();
					}

					for (UsbAccessory accessory : notifyList) {
						notifyForOnAccessoryDetached(accessory);
					}

				} else {
					if (accessoryList.length > 0) {

						List<UsbAccessory> accessories = new ArrayList<UsbAccessory>(Arrays.asList(accessoryList));
						List<UsbAccessory> connectedDevicesCopy;
						List<UsbAccessory> rejectedDevicesCopy;

						synchronized (AndroidAccessoryListener.this) {
							connectedDevicesCopy = new ArrayList<UsbAccessory>(m_connectedDevices);
							rejectedDevicesCopy = new ArrayList<UsbAccessory>(m_rejectedDevices);
						}

						// Look if some of the connected devices has been disconnected.
						for (UsbAccessory connectedDevice : connectedDevicesCopy) {
							boolean found = false;
							for (UsbAccessory discoveredDevice : accessories) {
								if (discoveredDevice.toString().equals(connectedDevice.toString())) {
									found = true;
									break;
								}
							}
							if (!found) {
								MCSLogger.log(TAG, "Accessory " + connectedDevice.toString() + " has been removed!");
								disconnectedList.add(connectedDevice);
							}
						}

						// notify disconnected devices
						for (UsbAccessory lostDevice : disconnectedList) {
							notifyForOnAccessoryDetached(lostDevice);
						}

						// remove the discovered devices from lists
						connectedDevicesCopy.retainAll(accessories);
						accessories.removeAll(connectedDevicesCopy);

						connectedDevicesCopy.removeAll(rejectedDevicesCopy);
						accessories.removeAll(rejectedDevicesCopy);
						rejectedDevicesCopy.removeAll(disconnectedList);

						// try to find new compatible devices
						for (int i = 0; i < accessories.size(); ++i) {
							UsbAccessory accessory = accessories.get(i);
							if (matchFilters(accessory)) {
								MCSLogger.log(TAG, "Accessory matched: " + accessory);
								connectedDevicesCopy.add(accessory);
								notifyForOnAccessoryAttached(accessory);
							}
						}
						
						// The list is replaced, not edited in place. A caller that got the list
						// from getConnectedDevices keeps the previous object.
						synchronized (AndroidAccessoryListener.this) {
							m_connectedDevices = connectedDevicesCopy;
							m_rejectedDevices.retainAll(Arrays.asList(accessoryList));
						}

					}
				}

				try {
					Thread.sleep(sleepDelay);
				} catch (InterruptedException ex) {
					MCSLogger.log(TAG, "USB accessory discovery thread interrupted");
					break;
				}
			}

			MCSLogger.log(TAG, "USBAccessoryAcceptThread END");
			synchronized (AndroidAccessoryListener.this) {
				if (m_listenThread == this || m_listenThread == null) {
					m_running = false;
				}
			}
		}

		/**
		 * The cancel flag is set before the thread is interrupted. That way the loop also stops at
		 * its next check when the interrupt lands outside a sleep.
		 */
		@Override
		public void interrupt() {
			m_canceled = true;
			super.interrupt();
		}
	}

	/**
	 * Set by the listen thread, which makes it true from the start of its run until its loop
	 * exits.
	 */
	public boolean isRunning() {
		return m_running;
	}

	public IAndroidAccessoryNotification getNotification() {
		return m_notification;
	}

	public void setNotification(IAndroidAccessoryNotification notification) {
		synchronized (this) {
			m_notification = notification;
		}
	}
	
	public boolean hasPermission(UsbAccessory device)
	{
		// Returns false when no UsbManager is available.
		return m_usbManager != null ? m_usbManager.hasPermission(device) : false;
	}
	
	public boolean isPermissionRequested(UsbAccessory device)
	{
		synchronized (this) {
			return m_pendingIntents.containsKey(device.toString());
		}
	}
	
	/**
	 * Requests are keyed by toString(). This returns false while a request for the same text is
	 * still pending, and true once a request is sent. Request code 0 gives one shared
	 * PendingIntent, so the result broadcast names the device through EXTRA_ACCESSORY.
	 */
	public boolean requestPermission(UsbAccessory device)
	{
		boolean result = false;
		
		synchronized (this) {
		if (!m_pendingIntents.containsKey(device.toString())) {
			PendingIntent pendingIntent = PendingIntent
					.getBroadcast(m_context, 0,	new Intent(ACTION_USB_PERMISSION_REQUEST_RESULT)
							.setPackage(m_context.getPackageName()),
							Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
			
			synchronized (this) {
				m_pendingIntents.put(device.toString(), pendingIntent);
			}

			if (m_usbManager != null) {
				m_usbManager.requestPermission(device, pendingIntent);
			}

			MCSLogger.log(TAG, "Request permission for accessory: " + device);
			
			result = true;
		}
		}
		
		return result;
	}
	
	/**
	 * Broadcast Receiver to handle action.
	 */
	private final BroadcastReceiver m_accessoryPermissionRequestReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A denied device is remembered in m_rejectedDevices, and the polling loop then drops
			// it from its connected copy. The pending entry is removed either way, so a new
			// request can be made.
			if (ACTION_USB_PERMISSION_REQUEST_RESULT.equals(intent.getAction())) {

				UsbAccessory device = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
				if (device != null) {

					synchronized (AndroidAccessoryListener.this) {
						m_pendingIntents.remove(device.toString());
					}

					boolean permissionGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
					if (permissionGranted) {
						MCSLogger.log(TAG, "Permission granted for accessory: " + device);
						// If we have the permission to access this Accessory,
						// notify the listener.
						nofityForOnAccessoryPermissionGranted(device);
					} else {
						MCSLogger.log(TAG, "Permission denied for accessory: " + device);
						synchronized (AndroidAccessoryListener.this) {
							m_rejectedDevices.add(device);
						}
					}
				}
			}
		}
	};

	/**
	 * Broadcast Receiver to handle action.
	 */
	private final BroadcastReceiver m_accessoryAttachedReciever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if (action.equals(ACTION_USB_ACCESSORY_ATTACHED)) {

				UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
				
				boolean deviceNewyAttached = false;
				
				boolean alreadyListed = false;
				synchronized (AndroidAccessoryListener.this) {
					alreadyListed = m_connectedDevices.contains(accessory);
					if (!alreadyListed && matchFilters(accessory)){
						deviceNewyAttached = m_connectedDevices.add(accessory);
					}							
				}
				
				// An accessory already in the list is first reported as detached and then handled
				// as a fresh attach. A repeated attach broadcast therefore yields a detach
				// followed by an attach.
				if (alreadyListed) {
					notifyForOnAccessoryDetached(accessory);
					deviceNewyAttached = true;
				}
				
				if (deviceNewyAttached) {
					if (matchFilters(accessory)) {
						MCSLogger.log(TAG, "onReceive() ACTION_USB_ACCESSORY_ATTACHED! Attached accessory matched: " + accessory);
						notifyForOnAccessoryAttached(accessory);					
					}
					else {
						MCSLogger.log(TAG, "Attached accessory NOT matched: " + accessory);
					}
				}
				else {
					MCSLogger.log(TAG, "already attached");
				}
			}
		}
	};

	/**
	 * Broadcast Receiver to handle action.
	 */
	private final BroadcastReceiver m_accessoryDetachedReciever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if (action.equals(UsbManager.ACTION_USB_ACCESSORY_DETACHED)) {

				UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);

				boolean deviceFound = false;

				synchronized (AndroidAccessoryListener.this) {
					deviceFound = m_connectedDevices.remove(accessory);			
				}

				// Only an accessory that was in the connected list is reported.
				if (deviceFound) {
					MCSLogger.log(TAG, "onReceive() ACTION_USB_ACCESSORY_DETACHED! ");
					notifyForOnAccessoryDetached(accessory);
				}
			}
		}
	};

	public List<UsbAccessory> getConnectedDevices() {
		return m_connectedDevices;
	}
	
	public void onAccessoryRemoved(UsbAccessory accessory) {

		boolean found = false;
		
		synchronized (this) {
			// Same rule as the detach receiver: a detach is reported only for an accessory that
			// was listed.
			found = m_connectedDevices.remove(accessory);
		}
		
		if (found) {
			MCSLogger.log(TAG, "onAccessoryRemoved()");
			notifyForOnAccessoryDetached(accessory);
		}
	}
}
