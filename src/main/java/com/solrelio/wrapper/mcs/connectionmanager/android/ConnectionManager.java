package com.solrelio.wrapper.mcs.connectionmanager.android;

import android.content.Context;

import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;
import com.solrelio.wrapper.mcs.common.IMCSDataLayer;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConnectionManager implements IConnectionMethodNotification, IDeviceScanningNotification {

    /**
     * Initialize the connection manager. Connection methods that are not
     * available or fail to start are removed.
     *
     * @param context the Android Context that will be used by the connection
     *            methods.
     * @return true if at least one connection method has been started
     */
    public boolean init(Context context) {
        boolean result = false;

        // Must be set before loadFavoriteDevices, which reads m_context.
        m_context = context;

        int priority = 0;
        ArrayList<ConnectionMethod> invalidConnectionMethods = new ArrayList<ConnectionMethod>();

        for (ConnectionMethod connMethod : m_connectionMethods) {
            if (connMethod.isAvailable() && connMethod.start()) {
                // Priorities follow registration order among methods that started: the first gets
                // 0, the next 1, and so on.
                connMethod.setPriority(priority);
                priority++;
            } else {
                invalidConnectionMethods.add(connMethod);
            }
        }

        // Removed after the loop because removing inside the for-each would throw
        // ConcurrentModificationException.
        m_connectionMethods.removeAll(invalidConnectionMethods);

        loadFavoriteDevices();

        result = m_connectionMethods.size() > 0;

        return result;

    }

    /**
     * Terminate the connection manager. This function saves the favorite
     * devices, stops all registered connection methods and stops auto-connect.
     */
    public void terminate() {
        saveFavoriteDevices();

        for (ConnectionMethod method : m_connectionMethods) {
            method.stop();
        }

        // Only raises the stop flag. The thread exits after its current scan, connect attempt and
        // sleep.
        stopAutoConnect();
    }

    public void stopAutoConnect() {
        setIsStopRequested(true);
    }

    public synchronized boolean startAutoConnect() {
        boolean result = false;
        // The check and setting the flag before start() both run under the lock, so concurrent
        // calls cannot start two threads.
        if (!isThreadStarted()) {
            setIsStopRequested(false);
            setIsThreadStarted(true);
            (new Thread() {
                public void run() {
                    setName("ConnectionManager_AutoConnectThread");

                    try {
                        MCSLogger.log(TAG, "AutoConnectThread START");
                        runAutoConnect();
                    } catch (InterruptedException e) {
                        MCSLogger.log(TAG, "AutoConnectThread interrupted!");
                    } finally {
                        MCSLogger.log(TAG, "AutoConnectThread STOP");
                    }
                }
            }).start();

            result = true;
        }

        return result;
    }

    /**
     * Check if the device is connected.
     *
     * @param device the device in question.
     * @return true of the device is connected
     */
    public synchronized boolean isDeviceConnected(PeerDevice device) {
        return m_connectedDevices.contains(device);
    }

    /**
     * Get the list of currently connected devices ordered by priority
     * @return a copy of the list of connected devices
     */
    public synchronized List<PeerDevice> getConnectedDevices() {
        return new ArrayList<PeerDevice>(m_connectedDevices);
    }

    /**
     * Get the connected device with the highest priority.
     *
     * @return the priority connected device or null if no device is connected
     */
    public synchronized PeerDevice getPriorityConnectedDevice() {
        return m_connectedDevices.size() == 0 ? null : m_connectedDevices.get(0);
    }

    /**
     * Get the device associated with a data layer address
     *
     * @param connMethod the ID of the connection method to be used
     * @param address the data layer address of the device
     * @return the device or null if the connection method is not registered
     */
    public synchronized PeerDevice getDeviceForAddress(String connMethod,
                                                       IMCSConnectionAddress address) {
        PeerDevice result = null;
        ConnectionMethod conn = getConnectionMethod(connMethod);
        if (conn != null) {
            result = conn.getDeviceForAddress(address);
        }

        return result;
    }

    public void registerNotification(IDeviceStatusNotification client) {
        if (client != null) {
            // Remove-then-add keeps each client once; re-registering moves it to the end of the
            // notification order.
            synchronized (this) {
                m_notifications.remove(client);
                m_notifications.add(client);
            }
        }
    }

    public synchronized void unregisterNotification(IDeviceStatusNotification client) {
        m_notifications.remove(client);
    }

    public List<ConnectionMethod> getAllConnectionMethods() {
        return new ArrayList<ConnectionMethod>(m_connectionMethods);
    }

    public boolean registerConnectionMethod(ConnectionMethod connectionMethod) {
        boolean result = false;

        if (connectionMethod != null
                && getConnectionMethod(connectionMethod.getConnectionMethodID()) == null) {
            m_connectionMethods.add(connectionMethod);
            connectionMethod.setNotification(this);

            result = true;
        }

        return result;
    }

    public void unregisterConnectionMethod(ConnectionMethod connectionMethod) {
        if (connectionMethod != null) {
            connectionMethod.setNotification(null);
            m_connectionMethods.remove(connectionMethod);
        }
    }

    public List<PeerDevice> scanDevices(String connMethodID, boolean onlyPredefined) {
        List<PeerDevice> devices = new ArrayList<PeerDevice>();
        // A null or blank ID means every registered method is used.
        boolean scanAllMethods = connMethodID == null || connMethodID.trim().length() == 0;

        if (onlyPredefined) {
            // Returns saved favorites without scanning any connection method.
            for (PeerDevice device : m_favoriteDevices) {
                if (scanAllMethods || connMethodID.equals(device.getConnectionMethodID())) {
                    devices.add(device);
                }
            }
        } else {
            synchronized (this) {
                // clear list of scanned device before method call to filter out disconnected devices
                // that are no longer available.
                m_availableDevices.clear();
            }

            // Each method reports devices through onDeviceFound, which appends to
            // m_availableDevices.
            for (ConnectionMethod connMethod : m_connectionMethods) {
                if (scanAllMethods || connMethodID.equals(connMethod.getConnectionMethodID())) {
                    connMethod.scanDevices(this, onlyPredefined);
                }
            }

            synchronized (this) {
                devices.addAll(m_availableDevices);
            }
        }

        // order the devices by their priority
        Collections.sort(devices, new Comparator<PeerDevice>() {
            @Override
            public int compare(PeerDevice device1, PeerDevice device2) {
                int result = 0;
                if (device1 == null) {
                    // Null entries sort after all devices.
                    result = (device2 == null) ? 0 : 1;
                } else if (device2 == null) {
                    result = -1;
                } else {
                    ConnectionMethod cm1 = getConnectionMethod(device1.getConnectionMethodID());
                    ConnectionMethod cm2 = getConnectionMethod(device2.getConnectionMethodID());
                    // Devices of the method with the larger priority value come first, which is
                    // the method registered later. Devices without a registered method come last.
                    int p1 = (cm1 == null) ? -1 : cm1.getPriority();
                    int p2 = (cm2 == null) ? -1 : cm2.getPriority();
                    result = p2 - p1;
                }
                return result;
            }
        });

        return devices;
    }

    public synchronized List<PeerDevice> getAvailableDevices() {
        return new ArrayList<PeerDevice>(m_availableDevices);
    }

    /**
     * Connects a remote device. This will open a communication channel with it
     *
     * @param device the remote device
     * @return true if the device is already connected or is connecting
     */
    public boolean ConnectDevice(PeerDevice device) {
        boolean result = false;

        // Already connected counts as success without contacting the connection method.
        if (m_connectedDevices.contains(device)) {
            result = true;
        } else {
            ConnectionMethod connMethod = getConnectionMethod(device.getConnectionMethodID());
            if (connMethod != null) {
                result = connMethod.connectDevice(device);
            } else {
                // An unknown method is reported as a connect failure and the call returns false.
                // disconnect, authorize and deauthorize report it the same way.
                notifyDeviceConnectFailed(device, EConnectionResult.CR_ConnMethodNotAvailble);
            }
        }

        return result;
    }

    /**
     * Disconnect a remote device.
     *
     * @param device the remote device
     * @return the result of the connection method's disconnect request
     */
    public boolean disconnectDevice(PeerDevice device) {
        boolean result = false;

        ConnectionMethod connMethod = getConnectionMethod(device.getConnectionMethodID());
        if (connMethod != null) {
            result = connMethod.disconnectDevice(device);
        } else {
            notifyDeviceConnectFailed(device, EConnectionResult.CR_ConnMethodNotAvailble);
        }

        return result;
    }

    /**
     * Authorize a remote device
     *
     * @param device the remote device to authorize
     * @param password the password to use for authorization
     * @return the result of the connection method's authorization request
     */
    public boolean authorizeDevice(PeerDevice device, String password) {
        boolean result = false;

        ConnectionMethod connMethod = getConnectionMethod(device.getConnectionMethodID());
        if (connMethod != null) {
            result = connMethod.authorizeDevice(device, password);
        } else {
            notifyDeviceConnectFailed(device, EConnectionResult.CR_ConnMethodNotAvailble);
        }

        return result;
    }

    /**
     * De-authorize a remote device
     *
     * @param device the remote device
     * @return the result of the connection method's de-authorization request
     */
    public boolean deauthorizeDevice(PeerDevice device) {
        boolean result = false;

        ConnectionMethod connMethod = getConnectionMethod(device.getConnectionMethodID());
        if (connMethod != null) {
            result = connMethod.deauthorizeDevice(device);
        } else {
            notifyDeviceConnectFailed(device, EConnectionResult.CR_ConnMethodNotAvailble);
        }

        return result;
    }

    public synchronized void clearFavorites() {
        m_favoriteDevices.clear();

        saveFavoriteDevices();
    }

    protected void saveFavoriteDevices() {
        Utils.saveObject(this.m_favoriteDevices, KEY_FAVORITE_DEVICES, m_context);
    }

    protected void loadFavoriteDevices() {
        this.m_favoriteDevices = (ArrayList<PeerDevice>) Utils.loadObject(KEY_FAVORITE_DEVICES,
                new ArrayList<PeerDevice>(), this.m_context);
    }

    protected List<PeerDevice> getFavoriteAndPredefinedDevices() {
        // Reuses one list, so the result is overwritten by the next call. Duplicates between
        // favorites and predefined devices are kept.
        m_favoriteAndPredefinedDevices.clear();
        for (PeerDevice d : m_favoriteDevices) {
            m_favoriteAndPredefinedDevices.add(d);
        }

        for (ConnectionMethod conM : m_connectionMethods) {
            List<PeerDevice> devices = conM.getPredefinedDevices();
            for (PeerDevice d : devices) {
                m_favoriteAndPredefinedDevices.add(d);
            }
        }

        return m_favoriteAndPredefinedDevices;
    }

    /**
     * -- interface: IDeviceScanningNotification
     */
    @Override
    public boolean onDeviceScanningBegin(String deviceName) {
        return true;
    }

    @Override
    public synchronized boolean onDeviceFound(PeerDevice device) {
        boolean result = true;

        // Devices are appended as found; scanDevices clears this list before each scan.
        m_availableDevices.add(device);

        if (m_favoriteDevices.contains(device)) {
            // Known favorites are flagged and announced; the call returns the last client's
            // answer.
            device.setFavorite(true);

            result = notifyFavoriteDeviceAvailable(device);
        } else if (device.isFavorite()) {
            // this is a new device, add it to favorites
            m_favoriteDevices.add(device);
        }

        return result;
    }

    @Override
    public void onDeviceScanningEnd(String deviceName) {
    }

    /**
     * -- interface: IConnectionMethodNotification
     */
    @Override
    public boolean onDeviceConnected(ConnectionMethod method,
                                     PeerDevice device, IMCSDataLayer dataLayer) {
        // add to device list immediately (insert at the beginning so the latest connected device has priority)
        synchronized (this) {
            // Index 0 is the priority device, so the newest connection becomes primary.
            m_connectedDevices.add(0, device);
        }

        return notifyDeviceConnected(device, dataLayer);
    }

    @Override
    public void onDeviceConnectFailed(ConnectionMethod method, PeerDevice device,
                                      EConnectionResult reason) {
        notifyDeviceConnectFailed(device, reason);
    }

    @Override
    public synchronized void onDeviceDisconnected(ConnectionMethod method, PeerDevice device) {
        boolean wasPrimary = m_connectedDevices.size() > 0 && m_connectedDevices.get(0).equals(device);
        m_connectedDevices.remove(device);

        notifyDeviceDisconnected(device);

        // if this was the primary device, broadcast connection again to
        // notify the observing apps about new priority device
        if (wasPrimary && m_connectedDevices.size() > 0){
            // The new head is re-announced with its existing data layer, but only if its method
            // still holds a connection for it.
            PeerDevice secondDevice = m_connectedDevices.get(0);
            ConnectionMethod cm = getConnectionMethod(secondDevice.getConnectionMethodID());
            if (cm != null && cm.m_connectionMap.containsKey(secondDevice)) {
                IMCSDataLayer dataLayer = cm.m_connectionMap.get(secondDevice);
                if (dataLayer != null) {
                    notifyDeviceConnected(secondDevice, dataLayer);
                }
            }
        }
    }

    public ConnectionMethod getConnectionMethod(String connMethodID) {
        ConnectionMethod result = null;

        for (ConnectionMethod connMethod : m_connectionMethods) {
            // Exact, case-sensitive ID match; the first registered method with that ID wins.
            if (connMethod.getConnectionMethodID().compareTo(connMethodID) == 0) {
                result = connMethod;
                break;
            }
        }

        return result;
    }

    protected void runAutoConnect() throws InterruptedException {
        try {
            // Already set by startAutoConnect. The finally clears it so a later startAutoConnect
            // can launch a new thread.
            setIsThreadStarted(true);
            do {
                List<PeerDevice> devices = scanDevices(null, false);

                // Tries devices in priority order and stops at the first one that is connected or
                // connecting.
                while (!devices.isEmpty()) {
                    PeerDevice device = devices.remove(0);
                    if (ConnectDevice(device)) {
                        break;
                    }
                }

                // The stop flag is checked only after this pause, so a stop can take up to one
                // more scan plus a second.
                Thread.sleep(1000);
            } while (!isStopRequested());
        } finally {
            setIsThreadStarted(false);
        }
    }

    private synchronized boolean isStopRequested() {
        return m_isAutoConnectStopRequested;
    }

    private synchronized void setIsStopRequested(boolean value) {
        m_isAutoConnectStopRequested = value;
    }

    private synchronized void notifyAutoconnectFailed(EConnectionResult reason) {
        for (IDeviceStatusNotification client : m_notifications) {
            client.onAutoconnectFailed(reason);
        }
    }

    private synchronized boolean isThreadStarted() {
        return m_isThreadStarted;
    }

    private synchronized void setIsThreadStarted(boolean value) {
        m_isThreadStarted = value;
    }

    protected synchronized boolean notifyFavoriteDeviceAvailable(PeerDevice device) {
        boolean result = true;

        for (IDeviceStatusNotification client : m_notifications) {
            // Every client is called, but only the last client's answer is returned; with no
            // clients the result is true.
            result = client.onFavoriteDeviceAvailable(device);
        }

        return result;
    }

    protected synchronized boolean notifyDeviceConnected(PeerDevice device,
                                          IMCSDataLayer dataLayer) {
        boolean result = true;
        for (IDeviceStatusNotification client : m_notifications) {
            // Every client is called, but only the last client's answer is returned; with no
            // clients the result is true.
            result = client.onDeviceConnected(device, dataLayer);
        }

        return result;
    }

    protected synchronized void notifyDeviceConnectFailed(PeerDevice device,
                                           EConnectionResult reason) {
        for (IDeviceStatusNotification client : m_notifications) {
            client.onDeviceConnectFailed(device, reason);
        }
    }

    private synchronized void notifyDeviceDisconnected(PeerDevice device) {
        for (IDeviceStatusNotification client : m_notifications) {
            client.onDeviceDisconnected(device);
        }
    }

    public synchronized void setPriorityConnectedDevice(PeerDevice device) {
        // move the device to the front of the connected list
        if (isDeviceConnected(device)) {
            m_connectedDevices.remove(m_connectedDevices.indexOf(device));
            m_connectedDevices.add(0, device);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    //  Data members
    ///////////////////////////////////////////////////////////////////////////////
    private Context m_context;
    private static final String TAG = "ConnectionManager";

    // List of all supported connection methods
    private ArrayList<ConnectionMethod> m_connectionMethods = new ArrayList<ConnectionMethod>();
    // List of all favorite devices
    private ArrayList<PeerDevice> m_favoriteDevices = new ArrayList<PeerDevice>();
    // List of available devices at this time
    private ArrayList<PeerDevice> m_availableDevices = new ArrayList<PeerDevice>();
    // List of favorite devices and predefined devices at this time
    private ArrayList<PeerDevice> m_favoriteAndPredefinedDevices = new ArrayList<PeerDevice>();
    // List of clients interested in the device connection manager notifications
    private ArrayList<IDeviceStatusNotification> m_notifications = new ArrayList<IDeviceStatusNotification>();
    // List of currently connected devices
    private ArrayList<PeerDevice> m_connectedDevices = new ArrayList<PeerDevice>();

    // used internally for the auto-connect thread
    private boolean m_isAutoConnectStopRequested = false;
    private boolean m_isThreadStarted;

    // constant identifying saved settings for favorite devices
    private static final String KEY_FAVORITE_DEVICES = "FavoriteDevices";
}
