/*
 * Callback interface for WebLinkConnection client connects and disconnects, and for requests to
 * open a virtual connection between two addresses over a data layer.
 */
package com.solrelio.wrapper.weblink.core;

import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;
import com.solrelio.wrapper.mcs.common.IMCSDataLayer;

public interface IWLVirtualConnectionHandlerNotification
{
	void onClientConnected(WebLinkConnection conn );
	void onClientDisconnected( WebLinkConnection conn );
	void onVirtualConnectionRequested( IMCSConnectionAddress localAddressInfo, IMCSConnectionAddress remoteAddressInfo,	IMCSDataLayer dataLayer );
}
