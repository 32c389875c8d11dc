/*
 * Connects to a USB accessory through Android's UsbManager and moves bytes both ways over the
 * descriptor it returns. open starts a background thread that appends incoming bytes to a shared
 * 16 KB buffer and notifies listeners; readData takes bytes from the front of that buffer and
 * shifts the rest down. The buffer and its fill count are guarded by this object's monitor.
 * Outgoing data is written in chunks by writeDataInternal. When the reader loop exits, the thread
 * runs closeConnection and then tells listeners the connection closed; open must succeed before
 * reads or writes move any data.
 */
package com.solrelio.wrapper.mcs.accessory.android;

import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.solrelio.wrapper.mcs.common.IMCSDataLayerNotification;
import com.solrelio.wrapper.mcs.common.IMCSDataStats;
import com.solrelio.wrapper.mcs.common.MCSDataLayerBase;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AndroidAccessoryLayer extends MCSDataLayerBase {
    private static final String TAG = "AndroidAccessoryLayer";
    private static final boolean DEBUG = false;

    /**
     * Received bytes not yet consumed; only indexes 0 to mBytesAvail-1 hold data. It is null
     * before open and after closeConnection.
     */
    private byte[]                  mBuffer;
    private int                     mBytesAvail;

    private ParcelFileDescriptor    mFileDescriptor;
    private FileOutputStream        mOutputStream;
    private FileInputStream         mInputStream;
    private UsbManager              mUSBManager;
    /**
     * When true, each chunk written by writeDataInternal is logged with its size.
     */
    private boolean                 mDumpInfo;
    private UsbAccessory            mAccessory;
    
    private boolean                 mDumpDataToFile = false;
    /**
     * When open, receives a copy of every outgoing chunk; it is closed by closeConnection.
     */
    private FileOutputStream        m_outputDumpFile;
    
    /** Initialize reference to the Android USB Manager and 
     * file to dump some debug info */
    public AndroidAccessoryLayer(UsbManager mgr) {
        super();
        mUSBManager = mgr;
        // The flag's initializer runs before this body, so the dump file is only created when that
        // initializer is true.
        if (mDumpDataToFile)
        {
            File fileDump = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                                     "Android_AOALayer_dump.bin");
            
            try {
                m_outputDumpFile = new FileOutputStream(fileDump);
                MCSLogger.log(TAG, "Dump file - " +  fileDump.getAbsolutePath());
            } catch (FileNotFoundException e) {
                MCSLogger.log(TAG, "Failed to create debug file - " +  fileDump.getAbsolutePath(), e);
            }
        }
        
    }
    
    /** Return accessory */
    public UsbAccessory getAccessory() {
        // Null before a successful open and again after closeConnection.
        return mAccessory;
    }

    /** Open an accessory and start reading thread */
    public synchronized boolean open(UsbAccessory accessory) {
        boolean bResult = false;
        // Both caught exceptions are treated like a null descriptor, so open returns false instead
        // of throwing.
        try {
            mFileDescriptor = mUSBManager.openAccessory(accessory);
        } catch (IllegalArgumentException exc) {
            MCSLogger.log(TAG, "open:", exc);
            mFileDescriptor = null;
        } catch (SecurityException exc) {
            MCSLogger.log(TAG, "open:", exc);
            mFileDescriptor = null;
        }

        if (mFileDescriptor != null) {
            MCSLogger.log(TAG, "Retrieving accessory's file descriptor");

            final FileDescriptor fd = mFileDescriptor.getFileDescriptor();
            mAccessory = accessory;
            mInputStream = new FileInputStream(fd);
            // The thread keeps this local copy so it reads only its own stream and can later tell
            // whether a newer open has replaced it.
            final FileInputStream inputStream = mInputStream;
            mOutputStream = new FileOutputStream(fd);

            mBuffer = new byte[16384];
            mBytesAvail = 0;
            
            new Thread(new Runnable() {
                private boolean m_stopRequested = false;
                
                @Override
                public void run() {
                    try {
                        MCSLogger.log(TAG, "ADK read thread started");

                        while (!m_stopRequested) {
                            int fillIndex;
                            int space;
                            // Space and fill position are taken under the lock, but the blocking
                            // read below runs outside it, so readData and writers are not held up
                            // while waiting for USB input.
                            synchronized (AndroidAccessoryLayer.this) {
                                space = mBuffer.length - mBytesAvail;
                                fillIndex = mBytesAvail;
                            }

                            if (space > 0) {
                                int bytesRead = inputStream.read(mBuffer, fillIndex,
                                        space);

                                if (bytesRead > 0) {
                                    synchronized (AndroidAccessoryLayer.this) {
                                        // If readData consumed bytes during the read, mBytesAvail
                                        // shrank and the new bytes sit past the valid data.
                                        // Example: fillIndex 100, readData took 60 so mBytesAvail
                                        // is 40, and 20 bytes landed at 100..119; they are moved
                                        // to 40..59 and the count becomes 60.
                                        if (fillIndex != mBytesAvail) {
                                            System.arraycopy(mBuffer, fillIndex, 
                                                    mBuffer, mBytesAvail, bytesRead);
                                        }
                                        
                                        mBytesAvail += bytesRead;
                                    }
                                    
                                    notifyForData();
                                } else {
                                    // An empty read (-1) does not end the link; wait a little before reading again
                                    Thread.sleep(10);
                                }
                            } else {
                                Thread.sleep(10);  //this to avoid CPU intensive loop of trying to read but no data can be read because the buffer is full
                                // With the buffer full, listeners are notified again so they drain
                                // it and the reader can continue.
                                notifyForData();
                            }
                        }
                    } catch (IOException e) {
                        MCSLogger.log(TAG, "IOException in main ADK thread", e);
                        // The loop has no other exit; the flag is only set here, when a read or
                        // sleep throws.
                        m_stopRequested = true;
                    } catch (Throwable t) {
                        MCSLogger.log(TAG, "Exception in main ADK thread", t);
                        m_stopRequested = true;
                    }
                    
                    try {
                        MCSLogger.log(TAG, "ADK read thread finished");

                        // Every way out of the loop, including the streams being closed from
                        // another thread, ends here. The connection is released before listeners
                        // hear that it closed. A thread whose connection was already replaced by a
                        // newer one leaves the newer connection and its listeners alone.
                        synchronized (AndroidAccessoryLayer.this) {
                            if (mInputStream != null && mInputStream != inputStream) {
                                return;
                            }
                            closeConnection();
                        }
                    } catch(Throwable t) {
                        MCSLogger.log(TAG, "Exception during connection closing after main ADK thread exited");
                        MCSLogger.log(TAG, t.toString());
                    }
                    
                    // Notify listeners that the connection is closed
                    notifyForConnectionClosed();
                    // Listeners are dropped after the close notice, so a later open starts with no
                    // registered listeners.
                    clearNotifiables();
                }
            }, "ADK reading thread").start();

            MCSLogger.log(TAG, "Accessory opened successfully");
            
            bResult = true;
        } else {
            MCSLogger.log(TAG, "mFileDescriptor null, cannot open accessory!");
        }
        return bResult;
    }

    /** Close connection to the accessory */
    @Override
    public synchronized void closeConnection() {
        MCSLogger.log(TAG, "closeConnection()");
        // Taken before the fields are reset so the close steps below act on the current
        // connection.
        ParcelFileDescriptor fileDesc = mFileDescriptor;
        
        if(m_outputDumpFile != null)
        {
            try {
                m_outputDumpFile.close();
            } catch (IOException e) {
                // ignore
            }           
        }
        
        if (fileDesc != null) {
            try {
                // Cleared first so a second call, such as the one the reader thread makes after
                // its read fails, takes the else branch and only resets fields.
                mFileDescriptor = null;
                mInputStream.close();
                mOutputStream.close();
                // If any close throws, the later closes are skipped, but the finally block still
                // resets every field.
                fileDesc.close();
                
                MCSLogger.log(TAG, "Accessory closed");
            } catch (IOException e) {
                // ignore, the cleanup below still runs
            } finally {
                // force cleanup
                mInputStream = null;
                mOutputStream = null;
                mFileDescriptor = null;
                mAccessory = null;
                mBytesAvail = 0;
                mBuffer = null;
            }
            MCSLogger.log(TAG, "closeConnection() FINISHED");
        } else {
             // force cleanup
            mInputStream = null;
            mOutputStream = null;
            mFileDescriptor = null;
            mAccessory = null;
            mBytesAvail = 0;
            mBuffer = null;
            MCSLogger.log(TAG, "closeConnection() FINISHED");
        }
    }

    /**
     * Copy buffered data into the given array
     */
    @Override
    public int readData(byte[] data, int maxLen) {
        // Send data stats notifications
        IMCSDataStats stats = getDataStats();
        
        
        int bytesRead = 0;
        synchronized (this) {
            if (mBuffer != null && mBytesAvail > 0 && maxLen > 0) {
                // Example: 10 bytes buffered and maxLen 4 gives 4 bytes copied; the other 6 are
                // moved to the front and mBytesAvail becomes 6.
                bytesRead = Math.min(mBytesAvail, maxLen);

                System.arraycopy(mBuffer, 0, data, 0, bytesRead);
                if (mBytesAvail > bytesRead) {
                    System.arraycopy(mBuffer, bytesRead, mBuffer, 0, 
                            mBytesAvail - bytesRead);
                }
                mBytesAvail -= bytesRead;
            }
        }
        
        if (stats != null) {
            // Reported even when zero bytes were read.
            stats.onDataReceived(bytesRead);
        }
        
        return bytesRead;
    }

    @Override
    public void registerNotification(final IMCSDataLayerNotification notification) {
        // The listener is added through the base class before the buffered-data check, so the
        // notification below reaches a registered listener.
        super.registerNotification(notification);

        // notify the new listener right away if data is already buffered
        if (notification != null && mBytesAvail > 0) {
            // A separate thread is used so the caller returns before the listener's onDataReceived
            // runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        try {
                            // Give the listener a moment before notifying it
                            Thread.sleep(10);
                        } catch(Exception ex) {
                            // ignore
                        }

                        // Errors from the listener are only logged, so they do not escape this
                        // helper thread.
                        notification.onDataReceived(AndroidAccessoryLayer.this);
                    } catch(Throwable t) {
                        MCSLogger.log(TAG, "Exception in registerNotification.run()");
                        MCSLogger.log(TAG, t.toString());
                    }
                }
            }).start();
        }
    }
    
    /** Send data via USB, split into small chunks */
    @Override
    protected void writeDataInternal(byte[] data, int length) {
        try {
            if (mOutputStream != null) {
                // Locking on the stream keeps chunks from concurrent writers from interleaving; if
                // the connection is closed, the call sends nothing.
                synchronized(mOutputStream) {
    
                    // Send data stats notifications
                    IMCSDataStats stats = getDataStats();
                    
                    int count = 0;
                    int bytesLeftToSend = length;
                    int dataIndex = 0;
                    while (bytesLeftToSend > 0) {
                        // Send the data in chunks of at most 4096 bytes
                        count = Math.min(256 * 16, bytesLeftToSend);
                        
                        // Avoid sending a final chunk whose size is a multiple of 512 bytes
                        if (count == bytesLeftToSend && count % 512 == 0) {
                            // Example: length 1024 is first cut to 767, and the remaining 257 are
                            // sent in the next pass; 257 is not a multiple of 512, so no final
                            // chunk lands on a 512-byte boundary. For 8192, the first 4096 chunk
                            // is not the last, so it is sent whole, then 3839 and 257 follow.
                            count -= 257;
                        }
                        
                        mOutputStream.write(data, dataIndex, count);
    
                        if (mDumpInfo) {
                            MCSLogger.log(TAG, "Writing " + count + " bytes.");
                        }
                        
                        if (m_outputDumpFile != null)
                        {
                            m_outputDumpFile.write(data, dataIndex, count);
                            m_outputDumpFile.flush();
                        }
                        bytesLeftToSend -= count;
                        dataIndex += count;
                        
                    }
    
                    // Send data stats notifications
                    if (stats != null) {
                        // Reports the full requested length once, after every chunk has been
                        // written.
                        stats.onDataSent(length);
                    }
                }
            }
        } catch (Exception ex) {
            MCSLogger.log(TAG, "FAILED");
            MCSLogger.log(TAG, ex.toString());
            
            // Any write failure closes the whole connection; the reader thread then ends and sends
            // the close notice.
            closeConnection();            
        }               
    }

    /** Return whether write logging is enabled */
    public boolean getDumpInfo() {
        return mDumpInfo;
    }

    /** Enable or disable write logging */
    public void setDumpInfo(boolean mDumpInfo) {
        // Takes effect on the next chunk written.
        this.mDumpInfo = mDumpInfo;
    }

}
