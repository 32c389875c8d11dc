/*
 * Callbacks passed to scanDevices for scan begin, each found device and scan end.
 */
package com.solrelio.wrapper.mcs.connectionmanager.android;

public interface IDeviceScanningNotification {
    boolean    onDeviceFound(PeerDevice connInfo);
    boolean    onDeviceScanningBegin(String connectionMethodId);
    void        onDeviceScanningEnd(String connectionMethodId);
}
