package com.solrelio.wrapper.mcs.bluetooth.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;
import com.solrelio.wrapper.mcs.connectionmanager.android.ConnectionMethod;
import com.solrelio.wrapper.mcs.connectionmanager.android.IDeviceScanningNotification;
import com.solrelio.wrapper.mcs.connectionmanager.android.PeerDevice;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.UUID;

/**
 * RFCOMM connection method. AcceptThread takes incoming sockets and ConnectThread makes outgoing
 * ones. Each connected socket becomes a BluetoothLayer that is handed to addConnection.
 */
public class BluetoothConnectionMethod extends ConnectionMethod
{
    // Debugging
    private static final String TAG = "BTConnectionMethod";
    private static final boolean DEBUG = true;

    private final static String NAME = "MCS Gateway";

    public static final String ID = "Bluetooth";
    public static final String DEVICE_NAME = "device_name";
    public static final String DEVICE_ADDRESS = "device_address";
    
    /**
     * The standard Serial Port Profile UUID. These fields are copied into m_listenUUID and
     * m_connectUUID at construction, so changing them later has no effect on this instance.
     */
    public UUID MY_LISTEN_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    public UUID MY_CONNECT_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");

    // Constants that indicate the current connection state
    public static final int STATE_NONE = 0; // we're doing nothing
    /**
     * In this class m_state is only logged and returned by getState. Nothing here branches on it.
     */
    public static final int STATE_LISTEN = 1; // now listening for incoming
    // connections
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing
    // connection
    public static final int STATE_CONNECTED = 3; // now connected to a remote
    // device

    private static final String SYSTEM_NAME = "Bluetooth";

    private BluetoothAdapter m_adapter;
    private BluetoothLayer m_dataLayer;
    private AcceptThread m_acceptThread;
    private int m_state;
    private boolean m_isRunning;
    private UUID m_listenUUID;
    private UUID m_connectUUID;

    /**
     * The context is not kept. getDefaultAdapter may give null when there is no Bluetooth
     * hardware; scanDevices asks again.
     */
    public BluetoothConnectionMethod(Context context)
    {
        super();
        m_adapter = BluetoothAdapter.getDefaultAdapter();
        m_state = STATE_NONE;
        m_listenUUID = MY_LISTEN_UUID;
        m_connectUUID = MY_CONNECT_UUID;
    }

    public BluetoothConnectionMethod(Context context, UUID listenUUID)
    {
        super();
        m_adapter = BluetoothAdapter.getDefaultAdapter();
        m_state = STATE_NONE;
        m_listenUUID = listenUUID;
        m_connectUUID = MY_CONNECT_UUID;
    }
    
    public BluetoothConnectionMethod(Context context, UUID listenUUID, UUID connectUUID)
    {
        super();
        m_adapter = BluetoothAdapter.getDefaultAdapter();
        m_state = STATE_NONE;
        m_listenUUID = listenUUID;
        m_connectUUID = connectUUID;
    }
    
    /**
     * Returns at once, unlike connectDevice, which waits for the attempt to finish.
     */
    public void connect(BluetoothDevice device)
    {
        PeerDevice peerDevice = getPeerDevice(device);
        ConnectThread thread = new ConnectThread(peerDevice);
        thread.start();
    }

    public synchronized void disconnect()
    {

        // The layer is closed only if it reports ready, but the reference is cleared either way.
        // The state then returns to LISTEN if start() is in effect, otherwise to NONE.
        if (m_dataLayer != null)
            if (m_dataLayer.isReady())
                m_dataLayer.closeConnection();
        m_dataLayer = null;

        if (m_isRunning)
            setState(STATE_LISTEN);
        else
            setState(STATE_NONE);
    }


    @Override
    public synchronized boolean start()
    {
        if (DEBUG)
            MCSLogger.log(MCSLogger.eDebug, TAG, "START");

        // Set before any state change, so the failure and disconnect paths go back to
        // STATE_LISTEN. A second start() reuses the existing accept thread.
        m_isRunning = true;

        // Start the thread to listen on a BluetoothServerSocket
        if (m_acceptThread == null)
        {
            m_acceptThread = new AcceptThread();
            m_acceptThread.start();
        }

        setState(STATE_LISTEN);
        return true;
    }

    /**
     * Called both from AcceptThread, which already holds this lock, and from ConnectThread.
     */
    public synchronized void onConnectionEstablished(
            BluetoothSocket btSocket)
    {
        PeerDevice peerDevice = getPeerDevice(btSocket.getRemoteDevice());
        
        if (DEBUG)
            MCSLogger.log(MCSLogger.eDebug, TAG,
                    "Established connection with " + peerDevice.getAddress());

        // Create the data layer
        BluetoothLayer dataLayer = new BluetoothLayer();
        // Close notification is registered before the socket is attached, so a close during attach
        // still reaches this object.
        dataLayer.registerCloseNotification(this);

        // Attach to the data layer any eventually upcoming data
        // on the wrapper
        dataLayer.attachBluetooth(btSocket);

        // Create new connection, if already a connection to remote
        // device exist, close it and use the new connection.
        if (m_dataLayer != null)
        {
            m_dataLayer.closeConnection();
            setState(STATE_CONNECTED);
        }
        m_dataLayer = dataLayer;
        
        addConnection(peerDevice, dataLayer);

        setState(STATE_CONNECTED);
    }

    @Override
    public synchronized void stop()
    {
        MCSLogger.log(MCSLogger.eDebug, TAG, "stop");
        // Cleared first so that any connect failure arriving after this point moves the state to
        // NONE, not LISTEN.
        m_isRunning = false;

        setState(STATE_NONE);

        if (m_acceptThread != null)
        {
            // Closes the listen socket. The thread ends after its current accept() returns.
            m_acceptThread.cancel();
            m_acceptThread = null;
        }

        if (m_dataLayer != null)
        {
            m_dataLayer.closeConnection();
            m_dataLayer = null;
        }
    }

    public void onConnectionFailed(PeerDevice peerDevice)
    {
        super.onConnectFailed(peerDevice);

        if (m_isRunning)
            setState(STATE_LISTEN);
        else
            setState(STATE_NONE);
    }

    private PeerDevice getPeerDevice(BluetoothDevice device)
    {
        PeerDevice peerDevice = new PeerDevice();
        peerDevice.setName(device.getName());
        peerDevice.setAddress(device.getAddress());
        peerDevice.setConnMethodID(getConnectionMethodID());
        // The connect UUID travels in the device settings, and ConnectThread parses it back. A
        // device counts as authorized only when it is bonded.
        peerDevice.setSettings(m_connectUUID.toString());
        peerDevice.setFavorite(false);

        boolean bIsAuthorized = false;
        if (device.getBondState() == BluetoothDevice.BOND_BONDED)
            bIsAuthorized = true;
        
        peerDevice.setAuthorized(bIsAuthorized);
        
        return peerDevice;
    }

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
    protected boolean isAvailable()
    {
        return true;
    }

    /**
     * Start scanning for available connections. The method must call
     * onDeviceScanningBegin() and onDeviceFound() methods if any new device was
     * found, then on the end to call onDeviceScanningEnd() method.
     * 
     * @param listener
     *            Listener for the scanning
     * @returns true if the scanning start was successful
     */
    @Override
    protected boolean scanDevices(IDeviceScanningNotification listener,
            boolean bPairingMode)
    {
        // Runs synchronously on the caller. It reports begin, then predefined devices, then bonded
        // devices, then end. bPairingMode is ignored. The result is true even with no listener or
        // no adapter.
        if (listener != null)
        {
            listener.onDeviceScanningBegin(getConnectionMethodID());

            // Add predefined devices for scanning
            for (PeerDevice peerDevice : getPredefinedDevices())
            {
                listener.onDeviceFound(peerDevice);
            }

            // Get the local Bluetooth adapter
            if (m_adapter == null)
            {
                m_adapter = BluetoothAdapter.getDefaultAdapter();
            }
            
            if (m_adapter != null)
            {
                Set<BluetoothDevice> pairedDevices = m_adapter.getBondedDevices();
                // If there are paired devices
                if (pairedDevices.size() > 0)
                {
                    for (BluetoothDevice device : pairedDevices)
                    {
                        PeerDevice peerDevice = getPeerDevice(device);
                        listener.onDeviceFound(peerDevice);
                    }
                }
            }
            
            listener.onDeviceScanningEnd(getConnectionMethodID());
        }
        return true;

    }

    /**
     * Stop scanning for connections
     * 
     * @returns true if the scanning stop was successful
     */
    @Override
    protected boolean stopScan()
    {
        return true;
    }

    /**
     * Establish connection to a devices
     * 
     * @param device
     *            Device to connect to
     * @returns true if the connection is established
     */
    @Override
    protected boolean connectDevice(PeerDevice device)
    {
        // Blocks until the attempt ends. If the wait is interrupted, the result is whatever the
        // thread has recorded so far, which is false unless it has already connected.
        ConnectThread conn = new ConnectThread(device);
        conn.start();
        try
        {
            conn.join();
        } catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        return conn.isConnected();
    }

    /**
     * Disconnect from a device
     * 
     * @param device
     *            Device to disconnect from
     * @returns true if the disconnection is established
     */
    @Override
    protected boolean disconnectDevice(PeerDevice device)
    {
        return removeConnection(device);
    }

    /**
     * Authorize device (add to the list of authorized devices)
     * 
     * @param device
     *            Device to authorize
     * @param password
     *            Password for the authorization
     * @returns true if the authorization is successful
     */
    @Override
    protected boolean authorizeDevice(PeerDevice device, String password)
    {
        // Only the method ID is checked. The password is ignored.
        return device.getConnectionMethodID().equals(getConnectionMethodID());
    }

    /**
     * Deauthorize device (remove from the list of authorized devices)
     * 
     * @param device
     *            Device to deauthorize
     * @returns true if the authorization is successful
     */
    @Override
    protected boolean deauthorizeDevice(PeerDevice device)
    {
        return device.getConnectionMethodID().equals(getConnectionMethodID());
    }

    @Override
    public PeerDevice getDeviceForAddress(IMCSConnectionAddress address)
    {
        return null;
    }

    /**
     * Set the current state of the connection
     * 
     * @param state
     *            An integer defining the current connection state
     */
    public synchronized void setState(int state)
    {
        MCSLogger.log(MCSLogger.eDebug, TAG, "setState() " + m_state + " -> "
                + state);
        m_state = state;
    }

    /**
     * Return the current connection state.
     */
    public synchronized int getState()
    {
        return m_state;
    }

    /**
     * This thread runs while listening for incoming connections. It behaves
     * like a server-side client. It runs until canceled.
     */
    private class AcceptThread extends Thread
    {
        // The local server socket
        private BluetoothServerSocket m_btServerSocket;

        private volatile boolean m_canceled;

        public AcceptThread()
        {
            super();
            setName("BluetoothAcceptThread");

        }

        private void prepareSocket()
        {
            // If listening fails, the closed socket stays, so accept() fails and waits its second.
            closeServerSocket();

            try
            {
                m_btServerSocket = m_adapter
                        .listenUsingRfcommWithServiceRecord(NAME, m_listenUUID);

                if (DEBUG)
                    MCSLogger.log(MCSLogger.eDebug, TAG,
                            "Listening as " + NAME + " for "
                                    + m_listenUUID.toString());

            }
            catch (IOException e)
            {
                MCSLogger.log(TAG, "AcceptThread: listen() failed!", e);
            }
        }

        @Override
        public void run()
        {
            if (DEBUG)
                MCSLogger.log(MCSLogger.eDebug, TAG, "AcceptThread BEGIN");

            // Without an adapter the thread ends at once. m_acceptThread stays non-null, so
            // start() will not create another thread.
            if (m_adapter == null)
                return;

            prepareSocket();

            // Tracks the adapter state so the server socket is rebuilt on each off-to-on change.
            boolean bBluetoothEnabled = m_adapter.isEnabled();

            // Keep listening until canceled
            while (!m_canceled)
            {
                boolean bEnabled = m_adapter.isEnabled();
                if (bEnabled && bEnabled != bBluetoothEnabled)
                    prepareSocket();

                bBluetoothEnabled = bEnabled;

                if (bEnabled)
                    acceptConnection();
            }

            closeServerSocket();
            m_btServerSocket = null;

            MCSLogger.log(MCSLogger.eInfo, TAG, "AcceptThread END");
        }
        
        private void acceptConnection()
        {
            if (m_btServerSocket != null)
            {
                BluetoothSocket socket = null;
                // Listen for a socket connection
                try
                {
                    socket = m_btServerSocket.accept();
                }
                catch (IOException e)
                {
                    // Waits one second before the loop tries again. An interrupt cuts the wait
                    // short and returns to the loop.
                    MCSLogger.log(TAG, "AcceptThread: accept() failed", e);
                    // Wait one second, try again
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException ex)
                    {
                        return;
                    }
                }

                // If a connection was accepted
                if (socket != null)
                {
                    synchronized (BluetoothConnectionMethod.this)
                    {
                        onConnectionEstablished(socket);
                    }
                }
            }
        }

        private void cancel()
        {
            m_canceled = true;
            closeServerSocket();
        }

        /** Closes the listen socket, so that a thread blocked in accept() returns. */
        private void closeServerSocket()
        {
            try
            {
                BluetoothServerSocket serverSocket = m_btServerSocket;
                if (serverSocket != null)
                    serverSocket.close();
            }
            catch (IOException e)
            {
                MCSLogger.log(TAG, "AcceptThread: close() of listen socket failed", e);
            }
        }
    }

    /**
     * This thread runs while attempting to make an outgoing connection with a
     * device. It runs straight through; the connection either succeeds or
     * fails.
     */
    private class ConnectThread extends Thread
    {
        private BluetoothSocket m_btSocket;
        private BluetoothDevice m_btDevice;
        private PeerDevice m_peerDevice;
        private boolean m_isConnected;

        public ConnectThread(PeerDevice peerDevice)
        {
            setName("BluetoothConnectThread");
            m_peerDevice = peerDevice;
            // getRemoteDevice throws IllegalArgumentException for a malformed address, so a bad
            // address fails here in the constructor.
            m_btDevice = m_adapter.getRemoteDevice(peerDevice.getAddress());

            String uuidSettings = peerDevice.getSettings();
            UUID uuid;
            try
            {
                // Null, empty or non-UUID settings fall back to m_connectUUID.
                if (uuidSettings != null && !uuidSettings.isEmpty())
                    uuid = UUID.fromString(uuidSettings);
                else
                    uuid = m_connectUUID;
            }
            catch (IllegalArgumentException e)
            {
                // if the connection method settings is not in UUID format, they
                // are ignored
                uuid = m_connectUUID;
            }
            // Get a BluetoothSocket for a connection with the
            // given BluetoothDevice
            try
            {
                m_btSocket = m_btDevice.createRfcommSocketToServiceRecord(uuid);
            }
            catch (IOException e)
            {
                MCSLogger.log(TAG,
                        "ConnectThread: createRfcommSocketToServiceRecord() failed!",
                        e);
                // A null socket is reported as a connect failure when run starts.
                m_btSocket = null;
            }
        }

        @Override
        public void run()
        {
            // Discovery is cancelled before connecting because an ongoing discovery slows down
            // connection attempts.
            setState(STATE_CONNECTING);

            if (DEBUG)
                MCSLogger.log(TAG, "ConnectThread BEGIN");

            // Cancel discovery before connecting
            if (m_adapter.isDiscovering())
                m_adapter.cancelDiscovery();

            if (m_btSocket == null)
            {
                onConnectionFailed(m_peerDevice);
                m_isConnected = false;
                return;
            }

            // Make a connection to the BluetoothSocket
            try
            {
                // This is a blocking call and will only return
                // on a successful connection or an exception
                m_btSocket.connect();
                onConnectionEstablished(m_btSocket);
                m_isConnected = true;
            }
            catch (IOException e)
            {
                MCSLogger.log(TAG, "connect() " + e.toString());
                onConnectionFailed(m_peerDevice);
                m_isConnected = false;

                // Close the socket
                try
                {
                    // Below API 21, the socket's file descriptor is closed and cleared before the
                    // socket itself is closed.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                        clearFileDescriptor(m_btSocket);
                    m_btSocket.close();
                    m_btSocket = null;
                }
                catch (IOException e2)
                {
                }
            }
        }

        public boolean isConnected()
        {
            return m_isConnected;
        }
    }
    
    /**
     * Reads the private field mPfd by reflection. Any failure, such as the field not existing, is
     * only logged, and the caller still closes the socket.
     */
    private static void clearFileDescriptor(BluetoothSocket btSocket)
    {
        try
        {
            Field inputField = BluetoothSocket.class.getDeclaredField("mPfd");
            inputField.setAccessible(true);
            
            ParcelFileDescriptor pd = (ParcelFileDescriptor)inputField.get(btSocket);
            
            if (pd != null)
            {
                pd.close();
                inputField.set(btSocket, null);
            }
        }
        catch (Exception e)
        {
            MCSLogger.log(TAG, "ParcelFileDescriptor could not be cleanly closed.");
        }
    }
}
