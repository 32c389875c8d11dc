/*
 * Tracks USB devices attached to the Android host and drives the permission and accessory-setup
 * steps for them. A ScanThread polls UsbManager.getDeviceList() once a second, works out which
 * devices were added or removed, and calls the single registered IUsbAccessoryNotification after
 * each change; USBReceiver also calls it after each permission broadcast. Pending requests,
 * denials and failed setups are kept in maps and lists guarded by this object's lock. They are
 * cleared when a device disappears or a new scan thread starts. configureUsbDevice opens a
 * permitted device and sends the identification strings through vendor control transfers.
 */
package com.solrelio.wrapper.mcs.usbhost.android;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;

import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class UsbAccessoryManager
{
    private static final String TAG = UsbAccessoryManager.class.getSimpleName();

    // constants
    protected static final String ACTION_USB_PERMISSION = "com.solrelio.wrapper.mcs.USB_PERMISSION";
    
    // private fields
    private UsbManager m_usbManager = null;
    private IUsbAccessoryNotification m_usbUpdateListener = null;
    /**
     * new Handler() needs a Looper on the constructing thread, so the manager must be built on
     * such a thread.
     */
    private Handler m_handler = new Handler();
    private ScanThread m_scanThread = null;
    /**
     * The last interrupted thread, handed to the next ScanThread so that thread can join it before
     * clearing the shared lists.
     */
    private ScanThread m_stoppedScanThread = null;

    // device tracking
    private USBReceiver m_usbReceiver = null;
    /**
     * Device-list key to device for everything seen on earlier passes; only the scan thread reads
     * or changes it.
     */
    private Map<String, UsbDevice> m_detectedDevices = null;
    private Map<String, UsbDevice> m_attachedDevices = null;
    /**
     * Keyed by UsbAddress.toString(), which is the getDeviceList() key, meaning the device name.
     * That is why the receiver's removal by getDeviceName() finds the entry.
     */
    private Map<String, PendingIntent> m_pendingIntents = null;
    /**
     * Devices whose permission request was denied, matched through UsbDevice.equals.
     */
    private List<UsbDevice> m_ignoredDevices = null;
    /**
     * Devices whose accessory setup failed; configureUsbDevice skips them.
     */
    private List<UsbDevice> m_failedDevices = null;

    private String m_manufacturer;
    private String m_modelName;
    private String m_description;
    private String m_version;
    private String m_uri;
    private String m_serialNumber;
    
    public interface IUsbAccessoryNotification
    {
        // called when a change is detected
        void onUsbAccessoryUpdate();
    }

    // public methods - constructor
    public UsbAccessoryManager(Context context, String aoaManufacturer,
			String aoaModel, String aoaDescription, String aoaVersion, String aoaUrl,
			String aoaSerial) {

		m_usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		m_usbReceiver = new USBReceiver();
		m_manufacturer = aoaManufacturer;
		m_modelName = aoaModel;
		m_description = aoaDescription;
		m_version = aoaVersion;
		m_uri = aoaUrl;
		m_serialNumber = aoaSerial;

		m_detectedDevices = new HashMap<String, UsbDevice>();
		m_pendingIntents = new HashMap<String, PendingIntent>();
		m_attachedDevices = new HashMap<String, UsbDevice>();
		m_ignoredDevices = new ArrayList<UsbDevice>();
		m_failedDevices = new ArrayList<UsbDevice>();
    }

    // start listening
    public void RegisterUsbReceiver(Context context)
    {
        // Listens only for the custom permission action; attach and detach are found by polling
        // instead.
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        context.registerReceiver(m_usbReceiver, filter);
    }

    // stop listening
    public void UnregisterUsbReceiver(Context context) {
        // Must follow a matching RegisterUsbReceiver, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(m_usbReceiver);
    }
    
    // register for updates
    public void RegisterUsbUpdateListener(IUsbAccessoryNotification listener)
    {
    	// Only one listener is kept; a later registration replaces the earlier one.
    	m_usbUpdateListener = listener;
		}

    // unregister for updates
    public void UnregisterUsbUpdateListener(IUsbAccessoryNotification listener)
    {
        // Clears the listener only if it is the same instance, so another object's registration
        // survives.
        if (m_usbUpdateListener == listener)
        	m_usbUpdateListener = null;
    }

    /**
     * Returns false if the current thread is still alive. Otherwise the new thread is given the
     * last stopped thread. For example, stop followed at once by start makes the new thread wait
     * for the old pass before it resets the lists.
     */
    public boolean startServerScan() {
    	boolean result = false;
		if (m_scanThread != null && m_scanThread.isAlive())
		{
			MCSLogger.log(TAG,
					"startServerScan: thread already running, taking no action.");
		}
		else
		{
    		m_scanThread = new ScanThread(m_stoppedScanThread);
    		m_scanThread.start();
    		result = true;
    }
    	return result;
    	}
    
    /**
     * Does not block: it only flags and interrupts the thread, then remembers it for the next
     * start.
     */
    public void stopServerScan() {
    	if (m_scanThread != null)
		{
			// The thread exits after its current pass. The next start creates a new thread, which
			// waits for this one to end first.
			m_scanThread.interrupt();
			m_stoppedScanThread = m_scanThread;
			m_scanThread = null;
        }
		else
		{
			MCSLogger.log(TAG, "stopServerScan: thread already stopped, taking no action.");
		}
    }

    /**
     * The system shows the permission dialog and answers through the broadcast PendingIntent. A
     * device that already has permission, or has a request in flight, is skipped.
     */
    public void requestPermission(Context context, UsbAddress addr) {

		synchronized (this) {
			String key = String.valueOf(addr.toString());
			if (m_pendingIntents.containsKey(key) == false &&
					addr.getManager().hasPermission(addr.getDevice()) == false) {
				Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
				// device. The receiver tells devices apart by the device extra the broadcast
				// carries, which the system fills in, so the intent is mutable (required from API 31).
				PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

				m_usbManager.requestPermission(addr.getDevice(), pi);
				// Recorded after the request, so isPermissionRequested stops onUsbAccessoryUpdate
				// from asking twice before the reply arrives.
				m_pendingIntents.put(key, pi);			
			}
		}
	}
    
    public synchronized boolean isPermissionRequested(UsbAddress addr) {
    	return m_pendingIntents.containsKey(addr.toString());
    }
    
    public synchronized boolean isRejected(UsbAddress addr) {
    	return m_ignoredDevices.contains(addr.getDevice());
    }
    
	/**
	 * Returns true only from the setup-success branch. A failed setup puts the device on the
	 * failed list. An open or claim failure does not, so that device is tried again on the next
	 * update.
	 */
	public boolean configureUsbDevice(UsbAddress addr) {
		UsbManager usbManager = addr.getManager();
		UsbDevice device = addr.getDevice();

		boolean result = false;
		boolean failed;
		synchronized (this) {
			// Only the lookup holds this lock; the USB transfers below run without it, so the
			// receiver and the scan thread are not held up.
			failed = m_failedDevices.contains(device);
		}
		if (failed) {
			MCSLogger.log(TAG, "ignoring previously failed device");
		} else {
			UsbInterface usbInterface = device.getInterface(0);
			UsbDeviceConnection connection = usbManager.openDevice(device);
			if (connection == null) {
				MCSLogger.log(TAG, "open failed");
			} else {
				// Passing true to claimInterface forces the claim, detaching any kernel driver
				// bound to the interface.
				if (connection.claimInterface(usbInterface, true)) {
					MCSLogger.log(TAG, "claim interface successful");
					if (setupAOAConnection(connection)) {
						MCSLogger.log(TAG, "AOASetup success");
						connection.releaseInterface(usbInterface);
						connection.close();
						connection = null;
						return true;
					}

					connection.releaseInterface(usbInterface);
					MCSLogger.log(TAG, "AOASetup failure");
					synchronized (this) {
						m_failedDevices.add(device);
					}
				} else {
					MCSLogger.log(TAG, "claim interface unsuccessful");
				}

				connection.close();
			}
		}

		return result;
	}

	// sends the accessory identification strings and switches the device to accessory mode
	private boolean setupAOAConnection(UsbDeviceConnection connection) {
		boolean bResult = false;
		byte versionBuf[] = new byte[2];
		int response = connection.controlTransfer(
				UsbConstants.USB_DIR_IN | UsbConstants.USB_TYPE_VENDOR, 51, 0, 0, versionBuf, 2,
				0);
		if (response < 0) {
			MCSLogger.log(TAG, "Error starting transfer control " + response);
		} else {
			// Byte 0 is the low byte and byte 1 the high byte, so {2, 0} gives 2. The value is
			// only logged.
			int version = versionBuf[1] << 8 | versionBuf[0];

			// getBytes() uses the platform default charset. The length is the byte count, and no
			// terminator is appended.
			byte[] stringByte = m_manufacturer.getBytes();
			response = connection.controlTransfer(
					UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT, 52, 0, 0, stringByte, stringByte.length, 0);
			if (response < 0) {
				MCSLogger.log(TAG, "Error transfering manufacturer " + response);
				return false;
			}

			stringByte = m_modelName.getBytes();
			response = connection.controlTransfer(
					UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT, 52, 0, 1, stringByte, stringByte.length, 0);
			if (response < 0) {
				MCSLogger.log(TAG, "Error transfering modelName " + response);
				return false;
			}

			stringByte = m_description.getBytes();
			response = connection.controlTransfer(
					UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT, 52, 0, 2, stringByte, stringByte.length, 0);
			if (response < 0) {
				MCSLogger.log(TAG, "Error transfering description " + response);
				return false;
			}

			stringByte = m_version.getBytes();
			response = connection.controlTransfer(
					UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT, 52, 0, 3, stringByte, stringByte.length, 0);
			if (response < 0) {
				MCSLogger.log(TAG, "Error transfering version " + response);
				return false;
			}

			stringByte = m_uri.getBytes();
			response = connection.controlTransfer(
					UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT, 52, 0, 4, stringByte, stringByte.length, 0);
			if (response < 0) {
				MCSLogger.log(TAG, "Error transfering uri " + response);
				return false;
			}

			stringByte = m_serialNumber.getBytes();
			response = connection.controlTransfer(
					UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT, 52, 0, 5, stringByte, stringByte.length, 0);
			if (response < 0) {
				MCSLogger.log(TAG, "Error transfering serialNumber " + response);
				return false;
			}

			MCSLogger.log(TAG, "Accessory Identification sent " + version);
			// USB_DIR_OUT is 0, so leaving out the direction bit still makes this an OUT request,
			// with no data stage.
			response = connection.controlTransfer(
					UsbConstants.USB_TYPE_VENDOR, 53, 0, 0, null, 0, 0);
			if (response < 0) {
				MCSLogger.log(TAG, "Error ending transfer control " + response);
			} else {
				bResult = true;
			}
		}
		return bResult;
	}

	/**
	 * Builds a fresh list on every call, wrapping each entry with its list key. It neither reads
	 * nor changes the tracking maps, so it takes no lock.
	 */
	public List<UsbAddress> getUSBDevices() {
		ArrayList<UsbAddress> list = new ArrayList<UsbAddress>();

		HashMap<String, UsbDevice> devices = m_usbManager.getDeviceList();
		for (String key : devices.keySet()) {
			UsbDevice device = devices.get(key);
			UsbAddress address = new UsbAddress(m_usbManager, key, device);
			list.add(address);				
		}

        return list;
    }

    private final class USBReceiver extends BroadcastReceiver {
         @Override
        public void onReceive(Context context, Intent intent) {
    		MCSLogger.log(TAG, "Received permission result!");
    		String action = intent.getAction();
		 		// Only this action is registered, so other intents do not reach this branch.
		 		if (action.equals(ACTION_USB_PERMISSION)) {
		 				UsbDevice device = intent.<UsbDevice>getParcelableExtra(UsbManager.EXTRA_DEVICE);
		 			synchronized (UsbAccessoryManager.this) {
		 					// Moving the key from pending to attached allows a new request later,
		 					// unless the denial recorded below blocks it.
		 					String key = String.valueOf(device.getDeviceName());
		 					m_attachedDevices.put(key, device);
		 				m_pendingIntents.remove(key);
		 			}
		 				if (ACTION_USB_PERMISSION.equals(action)) {
		 					boolean permission = intent.getBooleanExtra(
		 						UsbManager.EXTRA_PERMISSION_GRANTED, false);
		 					MCSLogger.log(TAG, "permission action for dev=" + device + " received " + permission);
		 					// Denials are recorded so that onUsbAccessoryUpdate will not ask again
		 					// while the device stays attached.
		 					if (!permission) {
		 						synchronized (UsbAccessoryManager.this) {
		 							m_ignoredDevices.add(device);
		 						}
		 					}
		 					// Lets a newly granted device be set up or reported without waiting
		 					// for the next scan pass.
		 					if (m_usbUpdateListener != null) {
		 						 m_usbUpdateListener.onUsbAccessoryUpdate();
		 					}
		 				}
			 }
    	}
    }
    
    
    public class ScanThread extends Thread
    {
    	/**
    	 * Set by the interrupt override and when the sleep is interrupted; volatile, so the loop
    	 * sees a stop requested from another thread.
    	 */
    	private volatile boolean m_stopRequested = false;
    	private final Thread m_previousThread;
    	public ScanThread(Thread previousThread)
    	{
    		setName(TAG + "_" + ScanThread.class.getSimpleName());
    		m_previousThread = previousThread;
    		
    		m_stopRequested = false;
    	}
    	
		@Override
		public void run()
		{
			// A thread stopped just before this start may still be in its last pass over the same
			// device lists. It is not joined in stopServerScan, whose callers hold the lock that
			// the pass takes to notify them.
			if (m_previousThread != null) {
				try {
					m_previousThread.join();
				} catch (InterruptedException e) {
					// A thread interrupted while waiting exits without scanning or clearing
					// anything.
					return;
				}
			}
			// Clearing every list makes each attached device look new on the first pass, which
			// triggers an update.
			synchronized (UsbAccessoryManager.this) {
				m_detectedDevices.clear();
				m_attachedDevices.clear();
				m_pendingIntents.clear();
				m_ignoredDevices.clear();
				m_failedDevices.clear();
			}
			
			MCSLogger.log(TAG, "USB scan thread started");
		
    		while(!m_stopRequested)
    		{
    			boolean update = false;

    			// test for new USB devices
    			HashMap<String, UsbDevice> devices = m_usbManager.getDeviceList();

    			// synchronized with the other users of the device lists
    			synchronized (UsbAccessoryManager.this)
    			{
    				// were any devices removed?
    				for(Iterator<Map.Entry<String, UsbDevice>> i = m_detectedDevices.entrySet().iterator(); i.hasNext(); )
    				{
    					Map.Entry<String, UsbDevice> entry = i.next();
    					// A device that is gone loses its attached, denied and failed records. If
    					// it is reattached, it can be asked for permission and set up again.
    					if(devices.containsKey( entry.getKey() ) == false)
    					{
    						// yes, so update
    						i.remove();
    						m_attachedDevices.remove(entry.getKey());
							m_ignoredDevices.remove(entry.getValue());
							m_failedDevices.remove(entry.getValue());
    						update = true;
    					}
    				}
    			}

                // process the changes
                for (Iterator<Map.Entry<String, UsbDevice>> i = m_detectedDevices.entrySet().iterator(); i.hasNext(); ) {
                    Map.Entry<String, UsbDevice> entry = i.next();
                    // Leaves only new keys in devices. For example, known {A, B} and current {B,
                    // C}: A is removed and sets update, devices becomes {C}, and the known map
                    // becomes {B, C}.
                    devices.remove(entry.getKey());
                }

                // The listener is called on this thread while no lock of this manager is held.
                if (devices.size() > 0 || update) {
                    // some devices were added or removed
                    m_detectedDevices.putAll(devices);
                    if (m_usbUpdateListener != null) {
                        m_usbUpdateListener.onUsbAccessoryUpdate();
                    }
                }

    	    // go to sleep for a while
                try {
                    // Polls once a second. An interrupt during the sleep ends the loop after this
                    // pass.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    m_stopRequested = true;
                }
            }
    		
    		MCSLogger.log(TAG, "Thread FINISH!");
    	}
    	
		/**
		 * Setting the flag also stops the loop when the interrupt lands outside the sleep and the
		 * interrupt status would otherwise go unnoticed.
		 */
		@Override
		public void	interrupt()
		{
			m_stopRequested = true;
			super.interrupt();
		}
    }
}
