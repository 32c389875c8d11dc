/*
 * Wraps a UsbDevice together with its UsbManager and its device-list key to form a connection
 * address. Equality needs both the key and the device to match, while the hash uses only the key.
 * It also offers a live permission check and a vendor and product ID test for accessory mode.
 */
package com.solrelio.wrapper.mcs.usbhost.android;

import android.annotation.TargetApi;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class UsbAddress implements IMCSConnectionAddress {
	private static final String TAG = UsbAddress.class.getSimpleName();
	
	static public final int VID_GOOGLE = 6353;
	/**
	 * With the accessory vendor constant, product IDs 11520 through 11525 inclusive count as
	 * accessory mode. For example, 11522 passes and 11526 fails.
	 */
	static public final int ACCESSORY_PID_MIN = 11520; // 0x2D00;
	static public final int ACCESSORY_PID_MAX = 11525; // 0x2D05;
	
	static public final int VID_APPLE = 1452; // 0x05AC;
	
	protected UsbManager m_manager;
	protected String m_address;
	protected UsbDevice m_device;
	
	public UsbAddress(UsbManager manager, String address, UsbDevice device)
	{
		m_manager = manager;
		m_address = address;
		m_device = device;
	}
	
	public UsbManager getManager() {
		return m_manager;
	}
	
	public UsbDevice getDevice() {
		return m_device;
	}
	
	@Override
	public boolean isSameAs(IMCSConnectionAddress address) {
		return this.equals(address);
	}

	@Override
	public boolean isSubsetOf(IMCSConnectionAddress address) {
		return false;
	}
	
	public boolean isAOADevice() {
		int pid = m_device.getProductId();
		int vid = m_device.getVendorId();
		
		return (vid == VID_GOOGLE && pid >= ACCESSORY_PID_MIN && pid <= ACCESSORY_PID_MAX);
	}
	
	public boolean isAppleDevice() {
		int vid = m_device.getVendorId();
		
		return (vid == VID_APPLE);
	}
	
	/**
	 * Asks the system on every call; the result changes when the user answers a request or the
	 * device detaches.
	 */
	public boolean hasPermission() {
		return m_manager.hasPermission(m_device);
	}
	
	@Override
	public boolean equals(Object o) {
		boolean bResult = o == this;
		
		if (bResult == false && o != null && o instanceof UsbAddress) {
			UsbAddress a = (UsbAddress)o;
			// Equal addresses share a key, which keeps hashCode consistent with this test.
			bResult = m_address.equals(a.m_address) && m_device.equals(a.m_device);
		}
		
		return bResult;
	}
	
	@Override
	public int hashCode() {
		// The hash is the key's hash plus 527, or 527 for a null key; the starting 17 is always
		// overwritten.
		int nResult = 17;
		
		if (m_address == null)
			nResult = 0;
		else
			nResult = m_address.hashCode();
		
		nResult += 31 * 17;
		
		return nResult;
	}

	@Override
	public String toString() {
		// Returns the device-list key, which the manager uses as the key for pending permission
		// requests.
		return m_address == null ? "*null*" : m_address;
	}
	
	
}
