package com.solrelio.wrapper.weblink.sdk.driverdistraction;

/**
 * Enumeration of the driver restriction levels.
 * 
 *
 */
public enum EDriverRestrictionLevel {
	/**
	 * Values must equal ordinals, because service integers are mapped through values()[n]. Keep
	 * this order.
	 */
	DRL_NONE(0), // There are no restrictions 
	DRL_MINOR(1),
	DRL_MAJOR(2),
	DRL_FULL(3); // All restrictions are enabled
    
    private final int value;
    private EDriverRestrictionLevel(int value) {
        this.value = value;
    }
    public int getValue() {return value;}
}
