package com.solrelio.wrapper.weblink.sdk.driverdistraction;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that defines UI restrictions for a specified widget.
 * 
 *
 */
public class UIRestrictions {
	  
	  
	  /**
	   * Restriction that does not involve any actual restrictions.
	   * Used when requesting widget restrictions from the weblink API.
	   * @ingroup Restrictions
	   */
	  public static final int UIR_NO_RESTRICTIONS =	0x00000000;
	  /**
	   * Restriction that hides video frames from rendering.
	   * Typically used when the agent implements tailored DL handling.
	   * @ingroup Restrictions
	   */
	  public static final int UIR_HIDE = 			0x00000001;
	  /**
	   * Restriction that blocks video from rendering.
	   * Typically used when the agent implements tailored DL handling and displaying a blocking message.
	   * @ingroup Restrictions
	   */
	  public static final int UIR_BLOCK_DISPLAY = 	0x00000002;
	  /**
	   * Restriction that blocks the Android keyboard from operation.
	   * Required for soft-keyboards and WebLink Internal text entry fields. 
	   * @ingroup Restrictions
	   */
	  public static final int UIR_NO_KEYBOARD =		0x00000100;
	  /**
	   * Restriction that blocks all touch-interaction.
	   * Required for the correct operation of components that bypass the image-based layout.
	   * @ingroup Restrictions
	   */
	  public static final int UIR_NO_TOUCH =    	0x00000200;
	  /**
	   * Restriction that blocks the usage of hardware keys (e.g. Back button, Home button etc.).
	   * @ingroup Restrictions
	   */
	  public static final int UIR_NO_HW_BUTTONS =	0x00000400;
	  /**
	   * Restriction that is the logical OR of the hide, block display, keyboard, touch and HW keys flags.
	   * @ingroup Restrictions
	   */
	  public static final int UIR_NO_INTERACTION = UIR_HIDE | UIR_BLOCK_DISPLAY | UIR_NO_KEYBOARD | UIR_NO_TOUCH | UIR_NO_HW_BUTTONS;
	  
	  /**
	   * Replaces the whole mask rather than adding to it. Combine the UIR_ constants with |. For
	   * example, UIR_NO_KEYBOARD | UIR_NO_TOUCH gives 0x300, and UIR_NO_INTERACTION is 0x703.
	   */
	  public void setRestrictionFlags(int flags) {
		  m_restrictionFlags = flags;
	  }
	  
	  /**
	   * Resets the mask to 0, the same as a new object.
	   */
	  public void clearRestrictionFlags() {
		  m_restrictionFlags = UIR_NO_RESTRICTIONS;
	  }
	  
      public int getRestrictionFlags() {
    	  return m_restrictionFlags;
      }
      
      /**
       * Keeps one message per group, and setting a group again overwrites it. Note the argument
       * order: message first, then group name.
       */
      public void setBlockingMessage(String message, String groupName) {
    	  m_blockingMessageDict.put(groupName, message);
      }
      
      /**
       * Null for a group that has no message.
       */
      public String getBlockingMessage (String groupName) {
    	  return m_blockingMessageDict.get(groupName); 
      }
      
      /**
       * This function returns the map of message group name / message string.
       * @return The messages map
       */
      public Map<String, String> getBlockingMessageDict (){
    	  // Returns the internal map itself, so changes made through it affect this object.
    	  return m_blockingMessageDict;
      }
      
      private Map<String, String> m_blockingMessageDict = new HashMap<String, String>();
      
      private int m_restrictionFlags = UIR_NO_RESTRICTIONS;
}
