package com.jallador.strings;

// Integer ids of display strings.
public class DisplayStrings {

    /**
     * These are compile-time constants, so javac copies each number into every class that reads
     * it. A changed value only reaches callers that are recompiled too. Because they are
     * constants, they can also be used as case labels in a switch.
     */
    public final static int DS_CARPOOLING = 13;
    /**
     * Neither the names nor the order of the lines follow the numbers: 693 sits here among ids in
     * the 340s and below. Look an id up by its value, and check a new value against every line in
     * this class, because javac does not reject two names that share one number.
     */
    public final static int DS_CANNOT_CONFIGURE_SERVICE__PLEASE_TRY = 693;
    public final static int DS_CANCEL = 344;
    public final static int DS_CANCEL_CANCELS_THE_COMMAND = 346;
    public final static int DS_CANCEL_STOP = 739;
    public final static int DS_CANCEL_FRIEND_REQUEST = 1202;
    public final static int DS_CANCEL_OUTGOING_OFFER_BACK_BUTTON_CONFIRMATION = 5222;
    public final static int DS_CANCEL_OUTGOING_OFFER_CANCEL_BUTTON_CONFIRMATION = 5221;
    public final static int DS_CANCEL_OUTGOING_OFFER_TEXT_CONFIRMATION = 5220;
    public final static int DS_CANNOT_REPORT_WHILE_INVISIBLE = 1652;
    /**
     * The four "can't find" ids appear in the order 18, 20, 21, 19. Moving lines around changes no
     * value. 1295, further down, joins this group by name only.
     */
    public final static int DS_CANST_FIND_A_ROAD_NEAR_DEPARTURE_POINT_ = 18;
    public final static int DS_CANST_FIND_CURRENT_STREET_ = 20;
    public final static int DS_CANST_FIND_YOUR_LOCATION = 21;
    public final static int DS_CANST_FIND_A_ROUTE_ = 19;
    public final static int DS_CANNOT_ADD_CAMERA = 347;
    public final static int DS_CANNOT_REMOVE_SPEED_CAM = 348;
    public final static int DS_CANST_FIND_ALERT_POSITION_ = 349;
    public final static int DS_CANST_SAVE_MARKER_ = 350;
    public final static int DS_CAMERA_REPORT_MENU_ITEM = 4179;
    public final static int DS_CANST_FIND_A_ROAD_NEAR_DESTINATION_POINT_ = 1295;
   
	//Carpool UI Strings
	 public final static int DS_CARPOOL_CAR_MAKE = 1827;
	 /**
	  * The car form ids 1827 to 1835 are each used once here, in no set order. The work email id
	  * 1825 and the create-profile button id 1841 sit just outside that run.
	  */
	 public final static int DS_CARPOOL_CAR_MODEL = 1828;
	 public final static int DS_CARPOOL_CAR_COLOR = 1829;
	 public final static int DS_CARPOOL_CAR_EXPLAIN = 1834;
	 public final static int DS_CARPOOL_CAR_TITLE = 1833;
	 public final static int DS_CARPOOL_CHOOSE_COLOR_TITLE = 1832;
	 public final static int DS_CARPOOL_EMAIL_EXPLAIN = 1831;
	 public final static int DS_CARPOOL_DRIVER_WORK_EMAIL = 1825;
	 public final static int DS_CARPOOL_CAR_ADD_PHOTO = 1835;
	 public final static int DS_CARPOOL_CAR_LICENSE_PLATE = 1830;
	 public final static int DS_CARPOOL_BUT_CREATE_PROFILE = 1841;
 	 public final static int DS_CARPOOL_CREDIT_SUBTITLE = 1941;
    public final static int DS_CARPOOL_CREDIT_TITLE = 1940;
    
    /**
     * The email error ids 2764 to 2766 are listed out of order: the body text 2766 comes after the
     * title 2765 by number, not by line.
     */
    public final static int DS_CARPOOL_ERR_BAD_EMAIL_PS = 2764;
	 public final static int DS_CARPOOL_ERR_EMPTY_EMAIL_TEXT = 2766;
	 public final static int DS_CARPOOL_ERR_EMPTY_EMAIL_TITLE = 2765;
	 public final static int DS_CARPOOL_ERR_GENERAL_TEMP = 2774;
	 public final static int DS_CARPOOL_CHECK_ETA = 2783;
	 public final static int DS_CARPOOL_ARRIVE_TIP_PS = 2782;
	 public final static int DS_CARPOOL_CANCELED_PICKUP_BUTTON = 2800;
	 public final static int DS_CARPOOL_CANCELED_PICKUP_TITLE = 2798;
	 public final static int DS_CARPOOL_CAR_CONFIRM_CANCEL = 3123;
	 public final static int DS_CARPOOL_CAR_CONFIRM_DISCARD = 3122;
	 public final static int DS_CARPOOL_CAR_CONFIRM_MESSAGE = 3121;
	 public final static int DS_CARPOOL_CAR_CONFIRM_TITLE = 3120;
	 public final static int DS_CARPOOL_CAR_NAV_SETTINGS_TITLE = 3119;
	 public final static int DS_CARPOOL_CAR_NAV_TITLE = 3118;
	 public final static int DS_CARPOOL_CAR_NEXT_BUTTON = 3117;
	 public final static int DS_CARPOOL_CAR_DETAILS_UPDATED = 2850;
	 public final static int DS_CARPOOL_BANNER_WORKPLACE_DETAILS = 2879;
	 public final static int DS_CARPOOL_BANNER_WORKPLACE_TITLE = 2878;
	 public final static int DS_CARPOOL_BANNER_BANK_DETAILS_DETAILS = 2877;
	 public final static int DS_CARPOOL_BANNER_BANK_DETAILS_TITLE = 2876;
	 public final static int DS_CARPOOL_BANNER_CAR_DETAILS_DETAILS = 2875;
	 public final static int DS_CARPOOL_BANNER_CAR_DETAILS_TITLE = 2874;
	 public final static int DS_CARPOOL_BANNER_PROFILE_DETAILS = 2881;
	 public final static int DS_CARPOOL_BANNER_PROFILE_TITLE_PD = 2880;
	 public final static int DS_CARPOOL_BANNER_HOME_WORK_DETAILS = 2883;
	 public final static int DS_CARPOOL_BANNER_HOME_WORK_TITLE = 2882;
	 //End Carpool UI Strings
	 
	//Zero Speed
	 public final static int DS_CARPLAY_ZERO_SPEED_TAKEOVER_CLOSE = 5715;
	 /**
	  * 5714 and 5715 fall inside the CarPlay run below. Together the two groups use every id from
	  * 5671 to 5733 exactly once, so any number in that span is already taken.
	  */
	 public final static int DS_CARPLAY_ZERO_SPEED_TAKEOVER_DRIVE_THERE = 5714;
	//CarPlay Strings
	 public final static int DS_CARPLAY_PROCEED_TO_ROUTE = 5702;
	 public final static int DS_CARPLAY_CALCULATING_ROUTE__PLEASE_WAIT___ = 5699;
	 public final static int DS_CARPLAY_REROUTING = 5701;
	 public final static int DS_CARPLAY_STOP = 5698;
	 public final static int DS_CARPLAY_CLOSE_ALTERNATE_ROUTES = 5697;
	 public final static int DS_CARPLAY_SEARCH_RESULTS_BACK = 5696;
	 public final static int DS_CARPLAY_SEARCH_RESULTS_CLOSE = 5695;
	 public final static int DS_CARPLAY_OVERVIEW_BAR_OVERVIEW_BUTTON = 5694;
	 public final static int DS_CARPLAY_OVERVIEW_BAR_RECENTER_BUTTON = 5693;
	 public final static int DS_CARPLAY_DONE_PANNING = 5692;
	 public final static int DS_CARPLAY_SOUND_SETTINGS = 5691;
	 public final static int DS_CARPLAY_SOUNDS_OFF = 5690;
	 public final static int DS_CARPLAY_ALERTS_ONLY = 5689;
	 public final static int DS_CARPLAY_SEARCH_RESULTS_AD = 5687;
	 public final static int DS_CARPLAY_SEARCH_RESULTS_NO_RESULTS = 5686;
	 public final static int DS_CARPLAY_SEARCH_RESULTS_SEARCHING___ = 5685;
	 public final static int DS_CARPLAY_SEARCH_RESULTS_TITLE = 5684;
	 public final static int DS_CARPLAY_SEARCH_RESULT_MAP_OVERVIEW = 5683;
	 public final static int DS_CARPLAY_SEARCH_RESULT_MAP_ROUTES = 5682;
	 public final static int DS_CARPLAY_SEARCH_RESULT_MAP_GO = 5681;
	 public final static int DS_CARPLAY_SOUNDS_ON = 5688;
	 public final static int DS_CARPLAY_CONTINUE_ONBOARDING_ON_PHONE = 5731;
	 public final static int DS_CARPLAY_LOCATION_PERMISSION_OVERVIEW_SHORT = 5733;
	 public final static int DS_CARPLAY_FAVORITES_MENU_TITLE = 5680;
	 public final static int DS_CARPLAY_MENU_FAVORITE_NOT_SET_SUBTITLE = 5679;
	 public final static int DS_CARPLAY_SEARCH_MENU_TITLE = 5678;
	 public final static int DS_CARPLAY_ASR_UNAVAILABLE_TITLE = 5677;
	 public final static int DS_CARPLAY_ASR_INTERRUPTION_PLEASE_WAIT = 5676;
	 public final static int DS_CARPLAY_ASR_THINKING = 5675;
	 public final static int DS_CARPLAY_ASR_TALKING = 5674;
	 public final static int DS_CARPLAY_ASR_LISTENING = 5673;
	 public final static int DS_CARPLAY_ENABLE_MIC_PERMISSION_OK = 5672;
	 public final static int DS_CARPLAY_ENABLE_MIC_PERMISSION = 5671;
	 public final static int DS_CARPLAY_TRAFFIC = 5726;
	 public final static int DS_CARPLAY_ON_ROAD = 5727;
	 public final static int DS_CARPLAY_SHOULDER = 5728;
	 public final static int DS_CARPLAY_HEAVY = 5724;
	 public final static int DS_CARPLAY_MODERATE = 5723;
	 public final static int DS_CARPLAY_STANDSTILL = 5725;
	 public final static int DS_CARPLAY_ETA_SCREEN_OVERVIEW_BUTTON = 5705;
	 public final static int DS_CARPLAY_ROUTES = 5704;
	 public final static int DS_CARPLAY_GO = 5703;
	 /**
	  * These three are separate ids from the search result map entries 5681 to 5683 above, even
	  * though the names differ only by the doubled CARPLAY. Choose between them by number, not by
	  * name.
	  */
	 public final static int DS_CARPLAY_CARPLAY_SEARCH_RESULT_MAP_OVERVIEW = 5711;
	 public final static int DS_CARPLAY_CARPLAY_SEARCH_RESULT_MAP_ROUTES = 5710;
	 public final static int DS_CARPLAY_CARPLAY_SEARCH_RESULT_MAP_GO = 5709;
	 public final static int DS_CARPLAY_NOT_THERE = 5708;
	 public final static int DS_CARPLAY_REPORT_TITLE = 5707;
	 public final static int DS_CARPLAY_CLOSE = 5706;
	 public final static int DS_CARPLAY_MAP_PROBLEMS_REPORT_SENT = 5712;
	 public final static int DS_CARPLAY_CANCEL = 5713;
	 public final static int DS_CARPLAY_ETA_OFFLINE = 5700;
	 public final static int DS_CARPLAY_ETA_UPDATE_CLOSE = 5732;
	 public final static int DS_CARPLAY_HAZARD = 5730;
	 public final static int DS_CARPLAY_WEATHER = 5729;
	 public final static int DS_CARPLAY_HAZARD_REPORT_MENU_ITEM = 5721;
	 public final static int DS_CARPLAY_REPORT = 5722;
	 public final static int DS_CARPLAY_POLICE_REPORT_MENU_ITEM = 5718;
	 public final static int DS_CARPLAY_ACCIDENT = 5719;
	 public final static int DS_CARPLAY_TRAFFIC_REPORT_MENU_ITEM = 5720;
	 public final static int DS_CARPLAY_REPORT_SENT_CLOSE = 5717;
	 public final static int DS_CARPLAY_CLOSE_ALERT = 5716;
	//End CarPlayStrings
	 
	 // eligibility and error strings
	 public final static int DS_CARPOOL_CALLING_NOT_ALLOWED_STATE = 2507;
	 public final static int DS_CARPOOL_CONTACTING_NOT_ALLOWED_STATE = 2506;
	 public final static int DS_CARPOOL_CONTACTING_NOT_ALLOWED_STATE_TITLE = 2505;
	 public final static int DS_CARPOOL_ERROR_NO_PROXY_NUMBER = 5229;
	 // rider contact screen
	 public final static int DS_CARPOOL_CONTACT_RIDER_MSG = 2510;
	 public final static int DS_CARPOOL_CONTACT_RIDER_PHONE = 2509;
	 public final static int DS_CARPOOL_CONTACT_RIDER_TITLE = 2508;
	 public final static int DS_CARPOOL_CONTACT_TITLE_PS = 2855;

	 /**
	  * The countdown ids fill 3769 to 3775, each used once, listed out of numeric order.
	  */
	 public final static int DS_CARPOOL_COUNTDOWN_DAYS = 3772;
	 public final static int DS_CARPOOL_COUNTDOWN_HOURS = 3773;
	 public final static int DS_CARPOOL_COUNTDOWN_MEANWHILE = 3770;
	 public final static int DS_CARPOOL_COUNTDOWN_MINS = 3774;
	 public final static int DS_CARPOOL_COUNTDOWN_SECS = 3775;
	 public final static int DS_CARPOOL_COUNTDOWN_TITLE = 3769;
	 public final static int DS_CARPOOL_COUNTDOWN_UPDATE_PROFILE = 3771;
	
	 /**
	  * The clear-history dialog uses 3333 to 3337, and the yes button 3335 is numbered before the
	  * no button 3336.
	  */
	 public final static int DS_CARPOOL_DIALOG_CLEAR_HISTORY_DONE = 3337;
	 public final static int DS_CARPOOL_DIALOG_CLEAR_HISTORY_NO = 3336;
	 public final static int DS_CARPOOL_DIALOG_CLEAR_HISTORY_TEXT_PS = 3334;
	 public final static int DS_CARPOOL_DIALOG_CLEAR_HISTORY_TITLE = 3333;
	 public final static int DS_CARPOOL_DIALOG_CLEAR_HISTORY_YES = 3335;
	 
	 public final static int DS_CARPOOL_BAR_ACTIVE = 3604;
	 public final static int DS_CARPOOL_BAR_UPCOMING = 3603;
	 /**
	  * The block dialog ids fill 2614 to 2618. The confirm button and the OK button are different
	  * ids, 2617 and 2618.
	  */
	 public final static int DS_CARPOOL_BLOCK_CONFIRM_NO = 2616;
	 public final static int DS_CARPOOL_BLOCK_CONFIRM_TEXT = 2615;
	 public final static int DS_CARPOOL_BLOCK_CONFIRM_TITLE = 2614;
	 public final static int DS_CARPOOL_BLOCK_CONFIRM_YES = 2617;
	 public final static int DS_CARPOOL_BLOCK_OK = 2618;
	 
	 public final static int DS_CANCELED_CARPOOL_ACTION_SHEET_PD = 5056;
	 public final static int DS_CANCELED_CARPOOL_ACTION_SHEET_SELF = 5057;
	 
	 //Cancel confirmation screen Strings
	 public final static int DS_CARPOOL_CANCEL_CONFIRMATION_BACK = 2924;
	 public final static int DS_CARPOOL_CANCEL_CONFIRMATION_CONFIRM = 2925;
	 public final static int DS_CARPOOL_CANCEL_CONFIRMATION_HINT_MULTIPAX = 2923;
	 public final static int DS_CARPOOL_CANCEL_CONFIRMATION_HINT_PS = 2922;
	 public final static int DS_CARPOOL_CANCEL_CONFIRMATION_MULTIPAX_MANY = 2921;
	 public final static int DS_CARPOOL_CANCEL_CONFIRMATION_MULTIPAX_PS_PS = 2920;
	 public final static int DS_CARPOOL_CANCEL_CONFIRMATION_PS = 2919;
	 public final static int DS_CARPOOL_CANCEL_CONFIRMATION_TITLE = 2918;
	 //Cancel Reason Strings
	 public final static int DS_CARPOOL_CANCEL_REASON_ADD_REASON = 2917;
	 public final static int DS_CARPOOL_CANCEL_REASON_CHOOSE_REASON = 2915;
	 public final static int DS_CARPOOL_CANCEL_REASON_ENTER_HERE___ = 2916;
	 public final static int DS_CARPOOL_CANCEL_REASON_RIDE_CANCELED = 2914;
	 //Decline strings
	 public final static int DS_CARPOOL_DECLINE_REASON_ADD_REASON = 2913;
	 public final static int DS_CARPOOL_DECLINE_REASON_CHOOSE_REASON = 2911;
	 public final static int DS_CARPOOL_DECLINE_REASON_ENTER_HERE___ = 2912;
	 public final static int DS_CARPOOL_DECLINE_REASON_RIDE_DECLINED = 2910;
	 
	 /**
	  * The drive-to ids are not one run: pickup, drop-off and destination are 2856 to 2858, while
	  * home and work are 2904 and 2905.
	  */
	 public final static int DS_CARPOOL_DRIVE_TO_DESTINATION = 2858;
	 public final static int DS_CARPOOL_DRIVE_TO_DROP_OFF = 2857;
	 public final static int DS_CARPOOL_DRIVE_TO_HOME = 2904;
	 public final static int DS_CARPOOL_DRIVE_TO_WORK = 2905;
	 public final static int DS_CARPOOL_DRIVE_TO_PICKUP =2856;
		
	 /**
	  * The confirmation ids here, 5199 to 5202, lie far from the change location errors and
	  * dialogs, which fill 4350 to 4368 with each number used once.
	  */
	 public final static int DS_CARPOOL_CHANGE_LOCATION_CONFIRMATION_NEGATIVE = 5202;
	 public final static int DS_CARPOOL_CHANGE_LOCATION_CONFIRMATION_POSITIVE = 5201;
	 public final static int DS_CARPOOL_CHANGE_LOCATION_CONFIRMATION_TEXT = 5200;
	 public final static int DS_CARPOOL_CHANGE_LOCATION_CONFIRMATION_TITLE = 5199;
	 public final static int DS_CARPOOL_CHANGE_LOCATION_ERROR_INCONVENTIENT_TEXT = 4367;
	 public final static int DS_CARPOOL_CHANGE_LOCATION_ERROR_OK = 4368;
	 public final static int DS_CARPOOL_CHANGE_LOCATION_ERROR_TOO_FAR_TEXT = 4364;
	 public final static int DS_CARPOOL_CHANGE_PICKUP_LOCATION_ERROR_INCONVENTIENT_TITLE = 4365;
	 public final static int DS_CARPOOL_CHANGE_PICKUP_LOCATION_ERROR_TEXT = 4360;
	 public final static int DS_CARPOOL_CHANGE_PICKUP_LOCATION_ERROR_TITLE = 4358;
	 public final static int DS_CARPOOL_CHANGE_PICKUP_LOCATION_ERROR_TOO_FAR_TITLE = 4362;
	 public final static int DS_CARPOOL_CHANGE_DROPOFF_LOCATION_ERROR_INCONVENTIENT_TITLE = 4366;
	 public final static int DS_CARPOOL_CHANGE_DROPOFF_LOCATION_ERROR_TOO_FAR_TITLE = 4363;
	 public final static int DS_CARPOOL_CHANGE_DROPOFF_LOCATION_ERROR_TEXT = 4361;
	 public final static int DS_CARPOOL_CHANGE_DROPOFF_LOCATION_ERROR_TITLE = 4359;
	 public final static int DS_CARPOOL_CONFIRM_CHANGE_DROPOFF_DIALOG_BODY_PS = 4353;
	 public final static int DS_CARPOOL_CONFIRM_CHANGE_DROPOFF_DIALOG_BODY_UNKNOWN = 4355;
	 public final static int DS_CARPOOL_CONFIRM_CHANGE_DROPOFF_DIALOG_TITLE = 4351;
	 public final static int DS_CARPOOL_CONFIRM_CHANGE_LOCATION_DIALOG_CANCEL = 4357;
	 public final static int DS_CARPOOL_CONFIRM_CHANGE_LOCATION_DIALOG_CONFIRM = 4356;
	 public final static int DS_CARPOOL_CONFIRM_CHANGE_PICKUP_DIALOG_BODY_PS = 4352;
	 public final static int DS_CARPOOL_CONFIRM_CHANGE_PICKUP_DIALOG_BODY_UNKNOWN = 4354;
	 public final static int DS_CARPOOL_CONFIRM_CHANGE_PICKUP_DIALOG_TITLE = 4350;
	
	 /**
	  * The cancel-offers ids fill 5203 to 5208, with driver and rider each given their own title
	  * and done text.
	  */
	 public final static int DS_CARPOOL_CANCEL_OFFERS_DONE_DRIVER = 5207;
	 public final static int DS_CARPOOL_CANCEL_OFFERS_DONE_RIDER = 5208;
	 public final static int DS_CARPOOL_CANCEL_OFFERS_NEGATIVE = 5206;
	 public final static int DS_CARPOOL_CANCEL_OFFERS_POSITIVE = 5205;
	 public final static int DS_CARPOOL_CANCEL_OFFERS_TITLE_DRIVER = 5203;
	 public final static int DS_CARPOOL_CANCEL_OFFERS_TITLE_RIDER = 5204;
	 
	 public final static int DS_CARPOOL_CONFIRMED_YOU_OFFERED_FOR_FREE = 5006;
	 
	 public final static int DS_CARPOOL_COMPLETE_BUTTON = 2818;
	 public final static int DS_CARPOOL_COMPLETE_CONNECTED_WITH = 2819;
	 public final static int DS_CARPOOL_COMPLETE_QUIT = 2820;
	 public final static int DS_CARPOOL_COMPLETE_TEXT = 2817;
	 public final static int DS_CARPOOL_COMPLETE_TITLE = 2816;
	 
	 /**
	  * 4334 to 4336 are used only by these alerter names. The automatically-sent id 2871 is
	  * unrelated to them by number.
	  */
	 public final static int DS_CARPOOL_ALERTER_CARPOOL_IN =4334;
	 public final static int DS_CARPOOL_ALERTER_CARPOOL_IN_PS_PS =4335;
	 public final static int DS_CARPOOL_ALERTER_GET_PS =  4336;
    public final static int DS_CARPOOL_AUTOMATICALLY_SENT = 2871;
	 
    /**
     * The coupon ids fill 2712 to 2737, each used once. The about-page title 2715 directly follows
     * the about text 2714.
     */
    public final static int DS_CARPOOL_COUPONS_ABOUT = 2714;
    public final static int DS_CARPOOL_COUPONS_ABOUT_BRWOSER_TITLE = 2715;
    public final static int DS_CARPOOL_COUPONS_BUTTON = 2713;
    public final static int DS_CARPOOL_COUPONS_TITLE = 2712;
    public final static int DS_CARPOOL_COUPON_DIALOG_CANCEL = 2718;
    public final static int DS_CARPOOL_COUPON_DIALOG_OK = 2717;
    public final static int DS_CARPOOL_COUPON_DIALOG_TITLE = 2716;
    public final static int DS_CARPOOL_COUPON_REDEEM_ERROR_BODY_PS = 2737;
    public final static int DS_CARPOOL_COUPON_REDEEM_ERROR_TITLE = 2736;
    public final static int DS_CARPOOL_COUPON_REDEEM_EXPIRED = 2720;
    public final static int DS_CARPOOL_COUPON_REDEEM_FROM_DEEPLINK_SUCCESS_BODY_PS = 2735;
    public final static int DS_CARPOOL_COUPON_REDEEM_FROM_DEEPLINK_SUCCESS_TITLE = 2734;
    public final static int DS_CARPOOL_COUPON_REDEEM_GENERAL_ERROR = 2725;
    public final static int DS_CARPOOL_COUPON_REDEEM_INVALID = 2719;
    public final static int DS_CARPOOL_COUPON_REDEEM_INVALID_AREA = 2726;
    public final static int DS_CARPOOL_COUPON_REDEEM_INVALID_EMAIL = 2727;
    public final static int DS_CARPOOL_COUPON_REDEEM_NETWORK_ERROR = 2721;
    public final static int DS_CARPOOL_COUPON_REDEEM_NOT_ELIGIBLE = 2722;
    public final static int DS_CARPOOL_COUPON_REDEEM_NOT_NEW = 2724;
    public final static int DS_CARPOOL_COUPON_REDEEM_NO_CARPOOL = 2728;
    public final static int DS_CARPOOL_COUPON_REDEEM_NO_DRIVERS = 2729;
    public final static int DS_CARPOOL_COUPON_REDEEM_NO_SELF = 2730;
    public final static int DS_CARPOOL_COUPON_REDEEM_ONLY_FOR_RIDERS = 2723;
    public final static int DS_CARPOOL_COUPON_REDEEM_RESULT_BUTTON = 2733;
    public final static int DS_CARPOOL_COUPON_REDEEM_SUCCESS_BODY_PS = 2732;
    public final static int DS_CARPOOL_COUPON_REDEEM_SUCCESS_TITLE = 2731;

    /**
     * The dropping ids 2859 to 2861 are ordered one, two, then many, even though the lines list
     * many first.
     */
    public final static int DS_CARPOOL_DROPPING_MANY_PD_AT_PS = 2861;
    public final static int DS_CARPOOL_DROPPING_PS_AT_PS = 2859;
    public final static int DS_CARPOOL_DROPPING_TWO_PS_PS_AT_PS = 2860;
		
}
