/*
 * Passes a connected Bluetooth socket's input and output streams, together with the socket itself,
 * to SocketLayer's attach.
 */
package com.solrelio.wrapper.mcs.bluetooth.android;

import android.bluetooth.BluetoothSocket;

import com.solrelio.wrapper.mcs.logger.MCSLogger;
import com.solrelio.wrapper.mcs.sockettransport.SocketLayer;

import java.io.IOException;

/** Data layer over a connected Bluetooth RFCOMM socket's streams. */
public class BluetoothLayer extends SocketLayer
{
    public void attachBluetooth(BluetoothSocket socket)
    {
        try
        {
            attach(socket.getInputStream(), socket.getOutputStream(), socket);
        }
        catch (IOException e)
        {
            // If a stream cannot be obtained, the failure is only logged: nothing is attached and
            // the caller gets no exception.
            MCSLogger.log("BluetoothLayer", "attachBluetooth failed", e);
        }
    }
}
