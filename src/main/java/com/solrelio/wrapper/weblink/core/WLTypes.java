package com.solrelio.wrapper.weblink.core;

/**
 * Protocol constants. The ID groups below share one int space, so any new value must be checked
 * against every group, not only its neighbours.
 */
public final class WLTypes {

	
	/**
	 * Lists the available notification priorities that can be set when sending
	 * application notifications
	 *
	 */	
	/** Minimum value for notification priority (inclusive)*/
	public static final int	NOTIFICATION_PRIORITY_MIN = 0;
	/** Low priority notification. Try to keep notifications low priority!*/
	public static final int	NOTIFICATION_PRIORITY_LOW = NOTIFICATION_PRIORITY_MIN;
	/** Normal priority notification. */
	public static final int	NOTIFICATION_PRIORITY_NORMAL = NOTIFICATION_PRIORITY_MIN + 1;
	/** High priority notification.  Use only if absolutely necessary!*/
	public static final int	NOTIFICATION_PRIORITY_HIGH = NOTIFICATION_PRIORITY_MIN + 2;
	/** Maximum value for notification priority (inclusive) */
	public static final int	NOTIFICATION_PRIORITY_MAX = NOTIFICATION_PRIORITY_HIGH;
	
	public static final String	HOME_APP_ID = "wlhome://";
	
	public static final int SERVER_DEFAULT_BROADCAST_PORT = 51729;
	
	/**
	 * The values are 0, 1, 2, 4, 8 and 16. DEFAULT is an alias, so it equals 1 and follows any
	 * change to I420.
	 */
	public static final int	FRAME_ENCODING_NONE		= 0;	/** no encoding */
	public static final int	FRAME_ENCODING_I420		= 1;	/** use YUV420 */
	public static final int	FRAME_ENCODING_DEFAULT	= FRAME_ENCODING_I420;	/** default video encoding */
	public static final int	FRAME_ENCODING_XOR		= 4;	/** use XOR encoder */
	public static final int	FRAME_ENCODING_RGB		= 8;	/** use RGB */
	public static final int	FRAME_ENCODING_H264		= 2;	/** use H.264 */
	public static final int	FRAME_ENCODING_YUV		= 16;	/** use RGB to YUV to compress before sent to the device */

	public static final String	KB_CLIENT_SIDE_ID = "defaultID";

	/**
	 * Every built-in command ID here stays below 256 (the highest is 129), which leaves 256 and up
	 * for user commands.
	 */
	public static final int FIRST_USER_COMMAND_ID		= 256;	/** Command IDs reserved for the user*/
	public static final int FILL_RECTANGLE_COMMAND_ID	= 1;	/** Command ID for fill rectangle commands */
	public static final int MOUSE_COMMAND_ID			= 16;	/** Command ID for mouse commands */
	public static final int KEYBOARD_COMMAND_ID			= 17;	/** Command ID for keyboard commands */
	public static final int BROWSER_COMMAND_ID			= 18;	/** Command ID for browser commands */
	public static final int SHOW_KEYBOARD_COMMAND_ID	= 19;	/** Command ID for commands used to show the keyboard */
	public static final int HIDE_KEYBOARD_COMMAND_ID	= 20;	/** Command ID for commands used to hide the keyboard */
	public static final int WAIT_INDICATOR_COMMAND_ID	= 21;	/** Command ID for commands used to display/hide wait indicator */
	
	public static final int 	VIDEO_CONFIG_COMMAND_ID	= 32;	/** Command ID for commands used to configure the video playback */
	public static final int 	VIDEO_CONTROL_COMMAND_ID	= 33;	/** Command ID for commands used to control various aspects of the video recording (i.e. scaling, cropping) */

	/**
	 * Character literals widen to their code points: 'E' is 69 and 'L' is 76. Numeric IDs must
	 * therefore avoid 69–76.
	 */
	public static final int AUDIO_DATA_COMMAND_ID		= 'E';	// Command ID for audio data packets
	public static final int PAUSE_AUDIO_COMMAND_ID		= 'F';	// Command ID for pause audio packets
	
	public static final int SET_FPS_COMMAND_ID			= 'G';	/** Set the maximum refresh rate in FPS*/
	public static final int TOUCH_COMMAND_ID			= 'H';	/** Command ID for touch commands */
	public static final int SYNC_SESSION_TIME			= 'I';	/** Command ID for time synchronization */
	public static final int FRAME_DIAGNOSTIC_COMMAND	= 'J';	/** Command ID for frame diagnostic commands */
	public static final int	CLIENT_FEATURES_COMMAND		= 'K';	/** Command ID for available features of the client, i.e. if audio is available  */
	public static final int PING_COMMAND_ID				= 'L';	/** Command ID for ping request */

    /**
     * 'R' to 'U' are 82–85, just above the numeric virtual connection IDs 80 and 81.
     */
    public static final int AUDIO_CHAN_CONFIG_COMMAND_ID = 'R';
	public static final int START_AUDIO_CHAN_COMMAND_ID	= 'S';	/** To start audio streaming on a particular channel */
	public static final int STOP_AUDIO_CHAN_COMMAND_ID	= 'T';	/** To stop streaming on a particular channel */
	public static final int AUDIO_CHAN_DATA_COMMAND_ID	= 'U';	/** Audio data sent to the client */

	
	/** Command ID for information about the available apps*/
	public static final int APP_CATALOG_COMMAND_ID		= 129;
	/** Command ID for identifying the currently running app*/
	public static final int IDENTITY_COMMAND_ID		= 128;

	/** Vehicle Data Attributes */
	public static final String VEHICLEDATA_ATTRIBUTE_LATITUDE = 	"latitude";
	public static final String VEHICLEDATA_ATTRIBUTE_LONGITUDE = 	"longitude";
	public static final String VEHICLEDATA_ATTRIBUTE_ALTITUDE = 	"altitude";
	public static final String VEHICLEDATA_ATTRIBUTE_HEADING =		"heading";
	public static final String VEHICLEDATA_ATTRIBUTE_TIME = 		"time";
	public static final String VEHICLEDATA_ATTRIBUTE_DATE = 		"date";
	public static final String VEHICLEDATA_ATTRIBUTE_LOCATION = 	"location";
	public static final String VEHICLEDATA_ATTRIBUTE_DATA = 		"data";
	public static final String VEHICLEDATA_ATTRIBUTE_SPEED = 		"speed";
	    
    /** Command ID for scroll update info */
    public static final int SCROLL_UPDATE_COMMAND_ID = 65;	
    /** Command ID for setting up scrolling on the server */
    public static final int SETUP_SCROLL_COMMAND_ID	= 64;
    /**
     * Scroll (64–65), current app (66) and audio start/stop (67–68) form one contiguous run,
     * 64–68.
     */
    public static final int SET_CURRENT_APP_COMMAND_ID = 66;
    
    /** Command used to inform the server that audio recording has started. */
    public static final int START_AUDIO_COMMAND_ID = 67;
    /** Command used to inform the server that audio recording has stopped. */
    public static final int STOP_AUDIO_COMMAND_ID = 68;
    
    public static final int VIRTUAL_CONNECTION_DATA_COMMAND		= 81;
    public static final int CLOSE_VIRTUAL_CONNECTION_COMMAND	= 80;
     
    /**
     * Values 101–105 are the same numbers as the APPSERVICES IDs 101–105 below, so a bare int
     * cannot tell the two groups apart.
     */
    public static final int DATA_AVAILABILITY_AVAILABE					= 101;
    public static final int DATA_AVAILABILITY_UNAVAILABE				= 102;
    public static final int DATA_AVAILABILITY_NOT_SUPPORTED				= 103;
    public static final int DATA_AVAILABILITY_NOT_SUPPORTED_YET			= 104; 
    public static final int DATA_AVAILABILITY_NOT_SUPPORTED_SECURITY_POLICY	= 105; 
    public static final int DATA_AVAILABILITY_NOT_SUPPORTED_BUSINESS_POLICY	= 106;
    public static final int DATA_AVAILABILITY_NOT_SUPPORTED_OTHER		= 107;
    
    public static final int RECONNECT_COMMAND_ID	= 48;	// Command ID for forcing reconnection 

    /**
     * This block covers 96–105 and 112–115 in no numeric order, and 106–111 are not used by it.
     */
    public static final int 	APPSERVICES_REQUEST_COMMAND 				= 98; 	// Interapp request command
	public static final int 	APPSERVICES_RESPONSE_COMMAND 				= 99;	// Interapp response command
	public static final int 	APPSERVICES_CANCEL_REQUEST_COMMAND 			= 100; 	// Interapp cancel request command
	public static final int 	APPSERVICES_REGISTER_NOTIFICATION 			= 101; 	// Appservices register notification
	public static final int 	APPSERVICES_UNREGISTER_NOTIFICATION 		= 102;	// Appservices unregister notification
	public static final int		APPSERVICES_SERVICE_NOTIFICATION 			= 103; 	// Appservices notification
	public static final int		APPSERVICES_REGISTER_SERVICE 				= 104;  // Appservices register a service
	public static final int		APPSERVICES_UNREGISTER_SERVICE 				= 105;  // Appservices unregister a service
	public static final int		APPSERVICES_SERVICE_STATUS_NOTIFICATION 	= 114; 	// Appservices notification for services connect/disconnect status
	public static final int		APPSERVICES_REGISTER_STATUS_NOTIFICATION	= 112; 	// Appservices register notification for services connect/disconnect status
	public static final int		APPSERVICES_UNREGISTER_STATUS_NOTIFICATION	= 113;  // Appservices unregister notification for services connect/disconnect status
	public static final int		APPSERVICES_FIND_SERVICE_COMMAND			= 96; 	// Appservices find service
	public static final int		APPSERVICES_DESCRIPTOR_COMMAND				= 97; 	// Appservices descriptor, returned by the SDK as a response to AppService searches
	public static final int		APPSERVICES_FIND_SERVICE_BY_PROTOCOL_COMMAND = 115; 	// Appservices find first service by protocol
		
	/** Image formats */
	public static final short IMAGE_FORMAT_RGB32 			= 4;
	/**
	 * Image formats are shorts, unlike the int command IDs, and run from 4 to 7.
	 */
	public static final short IMAGE_FORMAT_ARGB32 			= 5;
	public static final short IMAGE_FORMAT_ARGB32_PREMUL 	= 6;
	public static final short IMAGE_FORMAT_RGB16 			= 7;
}
