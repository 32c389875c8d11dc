package com.solrelio.wrapper.mcs.common;

/** A byte pipe to a peer: reads what arrived, writes to the peer, tells listeners of data and close. */
public interface IMCSDataLayer
{
    enum EWriteMode
    {
        /** Each write goes out as it is given. */
        EWM_Stream,
        /** Writes go out in packets of the set packet size. */
        EWM_Packet
    }

    int readData(byte[] data, int maxLen);

    void writeData(byte[] data, int length);

    void closeConnection();

    boolean isReady();

    void sendConnect();

    void registerNotification(IMCSDataLayerNotification notification);

    void unRegisterNotification(IMCSDataLayerNotification notification);

    void registerCloseNotification(IMCSConnectionClosedNotification notification);

    void unregisterCloseNotification(IMCSConnectionClosedNotification notification);

    void setWriteMode(EWriteMode mode, int packetSize);

    EWriteMode getWriteMode();

    IMCSDataStats getDataStats();
}
