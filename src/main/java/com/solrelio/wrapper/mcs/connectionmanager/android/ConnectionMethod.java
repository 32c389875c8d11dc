/*
 * Base for one way of reaching peer devices: subclasses implement scanning, starting, connecting
 * and authorizing, and hand each link they establish to addConnection. The shared map from
 * PeerDevice to data layer records live links. Every change to it runs under this object's lock
 * and is reported to the single IConnectionMethodNotification listener. Adding a link registers
 * this object for the layer's close notification, so a layer that closes by itself reaches
 * onConnectionClosed and loses its map entry without being closed again.
 * removeConnection(PeerDevice) is the path that closes the layer itself.
 */
package com.solrelio.wrapper.mcs.connectionmanager.android;

import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;
import com.solrelio.wrapper.mcs.common.IMCSConnectionClosedNotification;
import com.solrelio.wrapper.mcs.common.IMCSDataLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ConnectionMethod implements IMCSConnectionClosedNotification {

    private boolean                                         m_isStarted;
    private boolean                                         m_isAutoConnect;
    private int                                             m_priority;
    private String                                          m_displayName;
    private IConnectionMethodNotification                   m_notification;
    
    /**
     * Lookups use PeerDevice equality, which compares only connection method ID and address, so a
     * device object with a different name or settings still finds its entry.
     */
    protected HashMap<PeerDevice, IMCSDataLayer>            m_connectionMap = new HashMap<PeerDevice, IMCSDataLayer>();
    private ArrayList<PeerDevice>                           m_predefinedDevices = new ArrayList<PeerDevice>();
    
    /* (non-Javadoc)
     * @see com.solrelio.wrapper.mcs.common.IMCSConnectionClosedNotification#onConnectionClosed(com.solrelio.wrapper.mcs.common.IMCSDataLayer)
     */
    @Override
    public void onConnectionClosed(IMCSDataLayer dataLayer) {
        removeConnection(dataLayer);
    }

    /**
     * Returns true without changing anything when the device already has a layer or dataLayer is
     * null. Otherwise the entry stays in the map even if the listener's onDeviceConnected returns
     * false, and that value is returned.
     */
    protected synchronized boolean addConnection(PeerDevice device, IMCSDataLayer dataLayer) {
        boolean result = true;
        IMCSDataLayer oldLayer = m_connectionMap.get(device);
        if (oldLayer == null && dataLayer != null) {
            m_connectionMap.put(device, dataLayer);
            dataLayer.registerCloseNotification(this);
            if (m_notification != null) {
                result = m_notification.onDeviceConnected(this, device, dataLayer);
            }
        }
        return result;
    }

    /**
     * Closes a link on request. The listener is told while the entry still exists. The close
     * notification is unregistered before closeConnection, so a close notification sent while
     * closing no longer reaches this object.
     */
    protected synchronized boolean removeConnection(PeerDevice device) {
        boolean result = false;
        IMCSDataLayer dataLayer = m_connectionMap.get(device);
        if (dataLayer != null) {
            result = true;
            if (m_notification != null) {
                m_notification.onDeviceDisconnected(this, device);
            }
            dataLayer.unregisterCloseNotification(this);
            dataLayer.closeConnection();
            m_connectionMap.remove(device);
        }
        return result;
    }

    /**
     * Searches by identity, not equals, for the device whose layer reported closing, and does not
     * close the layer again. The loop stops at the first match, so removing from the map is never
     * followed by another iter.next().
     */
    protected synchronized boolean removeConnection(IMCSDataLayer dataLayer) {
        boolean result = false;
        Iterator<Map.Entry<PeerDevice,IMCSDataLayer>> iter = m_connectionMap.entrySet().iterator();
        while (iter.hasNext() && !result) {
            Map.Entry<PeerDevice, IMCSDataLayer> entry = iter.next();
            result = entry.getValue() == dataLayer;
            if (result) {
                dataLayer.unregisterCloseNotification(this);
                if (m_notification != null) {
                    m_notification.onDeviceDisconnected(this, entry.getKey());
                }
                m_connectionMap.remove(entry.getKey());
            }
        }
        return result;
    }

    public String getDisplayName() {
        return m_displayName;
    }

    public void setDisplayName(String displayName) {
        m_displayName = displayName;
    }

    public int getPriority() {
        return m_priority;
    }

    public void setPriority(int priority) {
        m_priority = priority;
    }

    public boolean isStarted() {
        return m_isStarted;
    }

    protected void setStarted(boolean isStarted) {
        m_isStarted = isStarted;
    }

    public boolean isAutoConnect() {
        return m_isAutoConnect;
    }

    public void setAutoConnect(boolean isAutoConnect) {
        m_isAutoConnect = isAutoConnect;
    }

    public IConnectionMethodNotification getNotification() {
        return m_notification;
    }

    public void setNotification(IConnectionMethodNotification notification) {
        m_notification = notification;
    }

    /**
     * Returns the list itself, so a caller's edits change this method's predefined devices.
     */
    public ArrayList<PeerDevice> getPredefinedDevices() {
        return m_predefinedDevices;
    }

    /**
     * Always reports CR_Fail and leaves the map untouched.
     */
    protected synchronized void onConnectFailed(PeerDevice device) {
        if (m_notification != null) {
            m_notification.onDeviceConnectFailed(this, device, EConnectionResult.CR_Fail);
        }
    }

    protected abstract String getConnectionMethodID();
    protected abstract String getSystemName();
    protected abstract boolean isAvailable();
    protected abstract boolean scanDevices(IDeviceScanningNotification notification, boolean continuousScan);
    protected abstract boolean stopScan();
    protected abstract boolean start();
    protected abstract void stop();
    protected abstract boolean connectDevice(PeerDevice connInfo);
    protected abstract boolean disconnectDevice(PeerDevice connInfo);
    protected abstract boolean authorizeDevice(PeerDevice device, String newSettings);
    protected abstract boolean deauthorizeDevice(PeerDevice device);
    public abstract PeerDevice getDeviceForAddress(IMCSConnectionAddress address);
}
