package com.solrelio.wrapper.weblink.sdk.driverdistraction;

/**
 * Enumeration used to describe the type of widget when querying restrictions.
 * 
 *
 */
public enum EWidgetType {
	/**
	 * Sent to the service by ordinal, so the order must match the values.
	 */
	WT_ANY(0), 
	WT_VIDEO(1),
	WT_BUTTON(2),
	WT_EDIT(3);
    
    private final int value;
    private EWidgetType(int value) {
        this.value = value;
    }
    public int getValue() {return value;}
}
