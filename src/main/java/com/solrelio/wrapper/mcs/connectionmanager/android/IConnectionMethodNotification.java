/*
 * Callbacks a ConnectionMethod sends to its one listener when a device connects, disconnects or
 * fails; onDeviceConnected's return becomes addConnection's result.
 */
package com.solrelio.wrapper.mcs.connectionmanager.android;

import com.solrelio.wrapper.mcs.common.IMCSDataLayer;

public interface IConnectionMethodNotification {
    boolean onDeviceConnected(ConnectionMethod connMethod, PeerDevice connInfo, IMCSDataLayer dataLayer);
    void onDeviceDisconnected(ConnectionMethod connMethod, PeerDevice connInfo);
    void onDeviceConnectFailed(ConnectionMethod connMethod, PeerDevice connInfo, EConnectionResult connResult);
}
