/*
 * Device status callbacks that carry no ConnectionMethod argument. Besides connect and disconnect,
 * they report favourite-device availability and autoconnect failures as EConnectionResult codes.
 */
package com.solrelio.wrapper.mcs.connectionmanager.android;

import com.solrelio.wrapper.mcs.common.IMCSDataLayer;

public interface IDeviceStatusNotification {
    boolean onDeviceConnected(PeerDevice connInfo, IMCSDataLayer dataLayer);
    void onDeviceDisconnected(PeerDevice connInfo);
    boolean onFavoriteDeviceAvailable(PeerDevice favoriteInfo);
    void onDeviceConnectFailed(PeerDevice connInfo, EConnectionResult connResult);
    void onAutoconnectFailed(EConnectionResult connResult);
}
