/*
 * Talks to a USB device in Android host mode: it claims the device's first interface and moves
 * bytes over that interface's bulk IN and bulk OUT endpoints. connect opens the device, finds both
 * endpoints, prepares one UsbRequest for writes, and starts a ReadThread. That thread fills a
 * 16384-byte buffer which readData drains, and both sides hold the lock on this object while they
 * touch it. writeDataInternal queues each write and blocks until it completes. closeConnection
 * stops the thread and releases every resource; failed reads or writes call it, and when the
 * reader exits it also reports that the connection has closed.
 */
package com.solrelio.wrapper.mcs.usbhost.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Build;

import com.solrelio.wrapper.mcs.common.IMCSDataLayerNotification;
import com.solrelio.wrapper.mcs.common.IMCSDataStats;
import com.solrelio.wrapper.mcs.common.MCSDataLayerBase;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class UsbLayer extends MCSDataLayerBase
{
	private static final String TAG = "UsbLayer";
    private static final boolean DEBUG = false;

	// Accessory information
	private UsbDeviceConnection m_connection = null;
	private UsbInterface m_interface = null;
	private UsbEndpoint m_writeEndpoint = null;
	/**
	 * One request, reused for every write; connect binds it to the write endpoint.
	 */
	private UsbRequest m_writeRequest = null;
	/**
	 * Valid data always sits at the front, from index 0 up to m_bytesAvailable; access it only
	 * while holding the lock on this object.
	 */
	private byte[] m_readBuffer = null;
	
	/**
	 * Both the read thread (adding) and readData (removing) update this count while holding the
	 * lock.
	 */
	private int m_bytesAvailable = 0;
	
	private ReadThread m_readThread = null;
	private UsbEndpoint m_readEndpoint = null;
	/**
	 * Static, so it counts failed queue calls across all instances; it is only ever logged.
	 */
	private static long s_errorCounter = 0;
	
	/**
	 * Returns true only if the device is still attached, opens, and its interface is claimed;
	 * every failure is logged and returns false.
	 */
	public boolean connect(UsbAddress address) {
	    UsbDevice device = address.getDevice();
		UsbManager manager = address.getManager();
				
		boolean bOK = true;
		
		// The device may have been unplugged since the address was built, so check it against the
		// current list first.
		if (manager.getDeviceList().containsValue(device))
		{
			MCSLogger.log(MCSLogger.eDebug, 
						TAG, 
						"opening aoa device " + device.getDeviceId() + 
						" Vendor ID= " + device.getVendorId() +
						" Product ID= " + device.getProductId());
			
			UsbDeviceConnection connection = manager.openDevice(device);

			if (connection != null)
			{
				UsbInterface usbInterface = device.getInterface(0);
			
				// Claim the AOA interface
				m_connection = connection;
				
				// Passing true lets Android detach a kernel driver that holds the interface.
				boolean claimed = m_connection.claimInterface(usbInterface, true);
				if(claimed)
				{
					MCSLogger.log(MCSLogger.eDebug, TAG, "aoa interface claimed");
					m_interface = usbInterface;
					
					// Retrieve the required bulk read/write endpoints
					m_readEndpoint = getBulkReadEndpoint(m_interface);
					m_writeEndpoint = getBulkWriteEndpoint(m_interface);
					
					// create a new usb request
					m_writeRequest = new UsbRequest();
					m_writeRequest.initialize(m_connection, m_writeEndpoint);
					
					// Create a new read buffer
					m_readBuffer = new byte[16384]; 
					
					// Start the read thread
					m_readThread = new ReadThread();
					// The thread starts last, so every field it reads is already set.
					m_readThread.start();
				}
				else
				{
					MCSLogger.log(MCSLogger.eError, TAG, "aoa interface not claimed");
					// m_connection was assigned before the claim, so this call closes it.
					closeConnection();
					bOK = false;
				}
			}
			else
			{
				MCSLogger.log(MCSLogger.eError, TAG, "aoa connect, open device failed.");
				closeConnection();
				bOK = false;
			}
		}
		else
		{
			MCSLogger.log(MCSLogger.eError, TAG, "aoa connect, device no longer exists.");
			bOK = false;
		}

		return bOK;
	}

	public boolean isReady()
	{
		// Goes false once closeConnection clears the connection.
		return m_connection != null;
	}

	/**
	 * Copies up to size bytes from the front of the shared buffer and shifts the rest down.
	 * Example: 100 bytes buffered and size 30 copies 30 bytes and moves the other 70 to index 0,
	 * leaving 70. Returns 0 when nothing is buffered, size is 0 or less, or the layer is closed.
	 */
	public int readData(byte[] buffer, int size) 
	{
		int bytesRead = 0;
		
		IMCSDataStats recvStats = getDataStats();
		try {
			synchronized (this) {
				if(m_readBuffer != null && m_bytesAvailable > 0 && size > 0) {
					// Copy data from read buffer to receiving buffer
					bytesRead = Math.min(m_bytesAvailable, size);
	        		System.arraycopy(m_readBuffer, 0, buffer, 0, bytesRead);						        		
	        		
	        		// Move remaining data (if any) to beginning of read buffer
	        		if (m_bytesAvailable > bytesRead) {
	        			System.arraycopy(m_readBuffer, 
	        							 bytesRead, 
	        							 m_readBuffer, 
	        							 0, 
	        							 m_bytesAvailable - bytesRead);
	        		}
	        		
	        		m_bytesAvailable -= bytesRead;
	        					        	
					if (recvStats != null) {
						recvStats.onDataReceived(bytesRead);
					}

				}
			}
		} catch (Exception e){
			MCSLogger.log("UsbLayer EXCEPTION", e.toString());
			closeConnection();
		}
		
		return bytesRead;
	}

	@Override
	protected void writeDataInternal(byte[] rgData, int size) {
		int bytesWritten = 0;
		IMCSDataStats sendStats = getDataStats();
		try 
		{
			ByteBuffer bb = ByteBuffer.wrap(rgData, 0, size);
			boolean bRet = m_writeRequest.queue(bb, size);
			bytesWritten = bRet? size:0; // 0 byte for error condition

			if (bytesWritten > 0) 
			{
				// Blocks until a queued request finishes; m_writeRequest is the only UsbRequest
				// this class queues.
				UsbRequest req = m_connection.requestWait();
				if(req!=null)
				{
					if (sendStats != null) 
					{
						sendStats.onDataSent(bytesWritten);
					}
				}
				else
				{
					throw new IOException("UsbLayer write failed, null response.");
				}
			} 
			else
			{
				MCSLogger.log(MCSLogger.eWarning, TAG, "usb write("+size+") error! count="+s_errorCounter++);
			}
			
		}
		catch (Exception e)
		{
			MCSLogger.log(MCSLogger.eError, TAG, "writeDataInternal caught " + e.getMessage()+" , closing connection.");
			closeConnection();
		}
	}
	
	/**
	 * Each resource is checked for null and then cleared, so a repeated call from the read thread,
	 * the write path or the finally block only logs.
	 */
	public void closeConnection() 
	{
        MCSLogger.log(MCSLogger.eDebug, TAG, "closing UsbLayer");
		
		synchronized(this) {
			// Stop the read thread
			if (m_readThread != null) {
				// The overridden interrupt sets the stop flag as well, so the loop ends at its
				// next check.
				m_readThread.interrupt();
				m_readThread = null;
			}
			
			// Release interface and close connection
			if (m_connection != null) {					
				if (m_writeRequest != null){
					m_writeRequest.close();
					m_writeRequest = null;
				}
				
				if (m_interface != null) {
					// The interface is released before the connection closes.
					m_connection.releaseInterface(m_interface);
				}
			
				m_connection.close();
				m_connection = null;
			}

			m_interface = null;
			m_readEndpoint = null;
			m_writeEndpoint = null;
			m_readBuffer = null;
		}
	}

	/**
	 * Returns the first bulk IN endpoint on the interface, or null if it has none.
	 */
	private UsbEndpoint getBulkReadEndpoint(UsbInterface usbInterface) 
	{
		UsbEndpoint readEndpoint = null;
		int endpointCount = usbInterface.getEndpointCount();
		for(int i = 0; i < endpointCount; ++i) 
		{
			UsbEndpoint endpoint = usbInterface.getEndpoint(i);
			if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
					&&
				endpoint.getDirection() == UsbConstants.USB_DIR_IN) 
			{
				readEndpoint = endpoint;
				break;
			}
		}

		return readEndpoint;
	}

	/**
	 * Returns the first bulk OUT endpoint on the interface, or null if it has none.
	 */
	private UsbEndpoint getBulkWriteEndpoint(UsbInterface usbInterface) 
	{
		UsbEndpoint writeEndpoint = null;
		int endpointCount = usbInterface.getEndpointCount();
		for(int i = 0; i < endpointCount; ++i) 
		{
			UsbEndpoint endpoint = usbInterface.getEndpoint(i);
			if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
					&&
				endpoint.getDirection() == UsbConstants.USB_DIR_OUT) 
			{
				writeEndpoint = endpoint;
				break;
			}
		}

		return writeEndpoint;
	}

	/**
	 * Loops reading bulk data into the shared buffer until it is stopped, a read returns a
	 * negative value, or an exception is thrown; it then always closes the layer and reports the
	 * close.
	 */
	private class ReadThread extends Thread {
		private volatile boolean m_stopped = false;
		
		ReadThread(){
			setName("UsbLayerReadThread");
		}
		
		@Override
		public void interrupt()
		{
			m_stopped = true;
			super.interrupt();
		}
		
		@Override @SuppressLint("NewApi")
		public void run() 
		{
			m_bytesAvailable = 0;
			try 
			{
				MCSLogger.log(TAG, "UsbLayerReadThread START");
				while(!m_stopped) 
				{
					
					// All API levels read into the temporary buffer, which is copied into
					// m_readBuffer under the lock.
					byte[] tmpbuffer = new byte[m_readBuffer.length];
					int bytesToRead;
					synchronized (UsbLayer.this) {
						// The free space is measured under the lock because readData can shrink
						// the count at the same moment.
						bytesToRead = m_readBuffer.length - m_bytesAvailable;
					}
						
					if (bytesToRead > 0) 
					{	
						int bytesRead;
						// API 18 and later has a bulkTransfer overload that takes a buffer offset;
						// older levels use the form without one. Both pass a timeout of 0.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) 
						{
							// Read up to the free space of the read buffer
							bytesRead = m_connection.bulkTransfer(m_readEndpoint,
																  tmpbuffer,
																  0,
								   						          bytesToRead, 
								   						          0);
						}
						else 
						{
							bytesRead = m_connection.bulkTransfer(m_readEndpoint, 
																  tmpbuffer, 
																  bytesToRead,
																  0);
						}

						if (bytesRead > 0)
						{
							synchronized (UsbLayer.this) {
								// A read of 0 bytes adds nothing and loops again. A negative
								// result ends the thread.
								// Copy the received bytes
								System.arraycopy(tmpbuffer, 0, m_readBuffer, m_bytesAvailable, bytesRead);
								// Example: with 16000 bytes buffered, bytesToRead is 384; a full
								// 384-byte read fills the buffer, and the next pass takes the
								// sleep branch.
								m_bytesAvailable += bytesRead;
							}
							notifyForData();
						}
						else if(bytesRead < 0)
						{		
							MCSLogger.log(MCSLogger.eDebug, TAG, "read error =" + bytesRead);
							closeConnection();
							break;
						}
					}
					else 
					{
						// Buffer is full, wait for the data to be consumed
				        Thread.sleep(10);
						// Listeners are prompted again so they drain the full buffer.
						notifyForData();
					}
				}
			}
			catch(Exception e)
			{
				MCSLogger.log(MCSLogger.eError, TAG, "UsbLayerReadThread encountered exception " + e.getMessage() );
			}

			finally
			{
				// Runs on stop, error or exception alike; closeConnection may already have run,
				// which is why it tolerates repeats.
				closeConnection();
				notifyForConnectionClosed();
				MCSLogger.log(MCSLogger.eWarning, TAG, "UsbLayerReadThread finished");
			}
		}
	}

	/**
	 * If data is already buffered, a new listener would otherwise hear nothing until the next read
	 * arrives. So a new thread calls onDataReceived for it after roughly 10 ms.
	 */
	@Override
	public void registerNotification(final IMCSDataLayerNotification notification) 
	{
		super.registerNotification(notification);
		
		if(notification != null && m_bytesAvailable > 0)
		{
			// complete the notification if there is something to read
			Thread notifThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						try {
							Thread.sleep(10);
						} catch (Exception e) {
							
						}
						// Any Throwable from the listener is logged so it does not escape this
						// helper thread.
						notification.onDataReceived(UsbLayer.this);
					} catch (Throwable e) { 
						MCSLogger.log("UsbLayer", "Exception in registerNotification.run()");
						MCSLogger.log("UsbLayer", e.toString());
					}
				}
			});
			notifThread.start();
		}
	}
}
