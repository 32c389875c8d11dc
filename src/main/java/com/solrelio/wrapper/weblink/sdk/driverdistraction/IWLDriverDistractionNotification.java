package com.solrelio.wrapper.weblink.sdk.driverdistraction;

/**
 * Interface that is used to receive driver distraction level notifications.
 * 
 *
 */
public interface IWLDriverDistractionNotification {

	/**
	 * The method be called when the currently active driver distraction level is changed.
	 * @param level The new driver distraction level in the form EDriverRestrictionLevel.<value>
	 */
	void onRestrictionLevelChanged(EDriverRestrictionLevel level);
}
