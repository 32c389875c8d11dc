/*
 * Callback that receives a byte array together with a size value.
 */
package com.solrelio.wrapper.mcs.pipe;

public interface IDataNotification
{	
	public void onDataReceived( byte[] a_data, int a_size );
}
