/*
 * Callback told which protocol type was detected from the header of incoming data.
 */
package com.solrelio.wrapper.mcs.protocoldetector;

public interface IProtocolDetectedNotification 
{
	public void OnProtocolDetected( EDetectedProtocolType a_protocolType );
}
