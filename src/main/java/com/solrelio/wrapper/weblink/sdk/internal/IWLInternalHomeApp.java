package com.solrelio.wrapper.weblink.sdk.internal;

/**
 * Interface of a home application that may run as a service.
 */
public interface IWLInternalHomeApp {

	/**
	 * This method checks if the home application runs as a service
	 * @return true if the home application runs as a service
	 */
	public boolean isService();
	
	/**
	 * Package name reported for the home application's service.
	 */
	public String getServicePackageName();
	
}
