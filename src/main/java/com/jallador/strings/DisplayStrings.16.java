package com.jallador.strings;

import com.jallador.ConfigManager;
import com.jallador.NativeManager;

// Display-string constant IDs, plus helpers that look up localized strings by ID.
public class DisplayStrings{
    /**
     * This is set once when the class loads. displayString and displayStringF fetch the instance
     * again if the field is still null, and they store the result, so later calls reuse it.
     */
    static NativeManager nm = NativeManager.getInstance();

    /**
     * This is the exclusive lower bound for isValid, so every negative ID is rejected and 0 is
     * accepted. It is not final, so isValid compares against whatever value it holds at call time.
     */
    public static int DS_NULL = -1;
	/**
	 * The voice-prompt IDs are listed first and run mostly in consecutive numbers. Each value is
	 * the key into the native string table, so changing a number changes which text is shown.
	 */
	public static final int DS_VOICE_PROMPTS_SETTINGS_CUSTOM_PROMPTS_GROUP_HEADER = 3985;
	public static final int DS_VOICE_PROMPTS_SETTINGS_CUSTOM_PROMPTS_GROUP_ADD_NEW = 3986;
	public static final int DS_VOICE_PROMPTS_SETTINGS_CUSTOM_PROMPTS_GROUP_FOOTER = 3987;
	public static final int DS_VOICE_PROMPTS_SETTINGS_WAZE_PROMPTS_GROUP_HEADER = 3988;
	public static final int DS_VOICE_PROMPT_START_DRIVING_EXPLANATION = 3989;
	public static final int DS_VOICE_PROMPT_VOICE_NAME = 3990;
	public static final int DS_VOICE_PROMPT_NEW_VOICE = 3991;
	public static final int DS_VOICE_PROMPT_DELETE_VOICE = 3992;
	public static final int DS_VOICE_PROMPT_VOICE_NAME_MESSAGEBOX_TITLE = 3993;
	public static final int DS_VOICE_PROMPT_VOICE_NAME_MESSAGEBOX_DESCRIPTION = 3994;
	public static final int DS_VOICE_PROMPT_VOICE_NAME_MESSAGEBOX_PLACEHOLDER = 3995;
	public static final int DS_VOICE_PROMPT_VOICE_NAME_PLACEHOLDER = 3996;
	public static final int DS_VOICE_PROMPT_NAME_TAP_TO_EDIT = 3997;
	public static final int DS_VOICE_PROMPT_CANCEL_ARE_YOU_SURE_TITLE = 3998;
	public static final int DS_VOICE_PROMPT_CANCEL_ARE_YOU_SURE_TEXT = 3999;
	public static final int DS_VOICE_PROMPT_CANCEL_ARE_YOU_SURE_SAVE_CHANGES_TITLE = 4000;
	public static final int DS_VOICE_PROMPT_CANCEL_EDIT_ARE_YOU_SURE_TEXT = 4001;
	public static final int DS_VOICE_PROMPT_CANCEL_ARE_YOU_SURE_DISCARD = 4002;
	public static final int DS_VOICE_PROMPT_LEGACY_PROMPT_SET_NAME =4003;
	public static final int DS_VOICE_PROMPTS_TAP_TO_DOWNLOAD = 4004;
	public static final int DS_VOICE_PROMPTS_DOWNLOADING = 4005;
	public static final int DS_VOICE_PROMPTS_SEND_TO = 4006;
	public static final int DS_VOICE_PROMPTS_SHARE_TEXT_PS = 4007;
	public static final int DS_VOICE_PROMPTS_MY_RECORDING = 4008;
	public static final int DS_VOICE_PROMPTS_SHARED_WITH_ME = 4009;
	public static final int DS_VOICE_PROMPTS_MINIMUM_RECORDINGS_MESSAGE = 4010;
	public static final int DS_VOICE_PROMPTS_SHARE_DISCLAIMER = 4011;
	public static final int DS_VOICE_PROMPTS_BE_EXTRA_CLEAR_TITLE = 4012;
	public static final int DS_VOICE_PROMPTS_DELETE_SET_TITLE = 4014;
	public static final int DS_VOICE_PROMPTS_DELETE_SET_TEXT = 4015;
	public static final int DS_VOICE_PROMPTS_SHARE_DISCLAIMER_TITLE = 4016;
	public static final int DS_VOICE_PROMPT_DELETE_PROMPT_CONFIRMATION_TITLE = 4017;
	public static final int DS_VOICE_PROMPT_DELETE_PROMPT_CONFIRMATION_YES = 4018;
	public static final int DS_VOICE_PROMPT_DELETE_PROMPT_CONFIRMATION_NO = 4019;
	public static final int DS_VOICE_PROMPT_FOR_YOUR_SAFETY_MESSAGEBOX_TITLE = 4020;
	public static final int DS_VOICE_PROMPT_FOR_YOUR_SAFETY_MESSAGEBOX_TEXT = 4021;
	public static final int DS_VOICE_PROMPT_FOR_YOUR_SAFETY_MESSAGEBOX_ACTION_SAMPLE_VOICE = 4022;
	public static final int DS_VOICE_PROMPT_FOR_YOUR_SAFETY_MESSAGEBOX_ACTION_USE_ANYWAY = 4023;
	public static final int DS_VOICE_PROMPT_CLEAR_ALL = 4024;
	public static final int DS_VOICE_PROMPT_CANT_SHARE_NOT_UPLOADED_TITLE = 4025;
	public static final int DS_VOICE_PROMPT_CANT_SHARE_NOT_UPLOADED = 4026;
	/**
	 * From here the constants are ordered by name, not by value. Neighbouring lines often have
	 * unrelated numbers, so do not infer a new ID from its neighbours. Each value must stay below
	 * DS_ZZZ_LAST to pass isValid.
	 */
	public static final int DS_WAIT = 994;
	public static final int DS_WAITING_FOR_MY_APPROVAL = 1213;
	public static final int DS_WAITING_FOR_SMS = 1313;
	public static final int DS_WALK_TO_CAR_MINUTES_PD = 3376;
	public static final int DS_WALK_TO_CAR_SUBTITLE = 3375;
	public static final int DS_WANNA_PICK_A_NEW_MOODQ = 89;
	public static final int DS_WARNING = 663;
	public static final int DS_WARNING_BAR_DOWLOADING_NEW_VOICE = 274;
	public static final int DS_WARNING_BAR_DOWLOADING_VOICE_FAILED = 275;
	public static final int DS_WARNING_BAR_NO_GPS = 273;
	public static final int DS_WARNING_BAR_NO_GPS_INIT = 272;
	public static final int DS_WATCH_THE_GUIDED_TOUR = 1083;
	public static final int DS_WAVE_FOR = 907;
	public static final int DS_WAZE = 668;
	public static final int DS_WAZER = 1297;
	public static final int DS_WAZERS = 127;
	public static final int DS_WAZERS_ARE_NOTIFIED_OF_SPEED_CAMS_ONLY_WHEN_APPROACHING_AT_AN_EXCESSIVE_SPEED_ = 1166;
	public static final int DS_WAZERS_CAN_SEND_EACH_OTHER_PRIVATE_MESSAGES_OR_PUBLIC = 965;
	public static final int DS_WAZERS_YOU_MAY_KNOW_PD = 1553;
	public static final int DS_WAZE_ADS = 929;
	public static final int DS_WAZE_CANNOT_FUNCTION_WITHOUT_LOCATION = 955;
	public static final int DS_WAZE_CAN_SEND_ME_EMAILS = 913;
	public static final int DS_WAZE_CARPOOL = 5581;
	public static final int DS_WAZE_CORRUPT_FILE_SYSTEM_BUTTON = 4487;
	public static final int DS_WAZE_CORRUPT_FILE_SYSTEM_TEXT = 4486;
	public static final int DS_WAZE_CORRUPT_FILE_SYSTEM_TITLE = 4485;
	public static final int DS_WAZE_GROUPS = 697;
	public static final int DS_WAZE_GROUP_ICONS = 664;
	public static final int DS_WAZE_IS_A_SOCIAL_APP_MORE_USEFUL_WHEN_CONNECTED = 964;
	public static final int DS_WAZE_IS_A_SOCIAL_TRAFFIC_APP = 1101;
	public static final int DS_WAZE_IS_BEST_USED_FOR_COMMUTING_ = 160;
	public static final int DS_WAZE_IS_MORE_FUN_WITH_FRIENDSE = 1556;
	public static final int DS_WAZE_IS_SLEEPING = 949;
	public static final int DS_WAZE_MESSAGE = 845;
	public static final int DS_WAZE_NEED_TO_CONNECT = 1096;
	public static final int DS_WAZE_NEWBIE = 665;
	public static final int DS_WAZE_REQUIRES_GPS_CONNECTION__PLEASE_TURN_ON_YOUR_GPS_FROM_MENU_G_SETTINGS_G_SECURITY_A_LOCATION_G_ENABLE_GPS_SATELLITES = 1133;
	public static final int DS_WAZE_REQUIRES_HIGH_ACCURACY = 963;
	public static final int DS_WAZE_TIP = 3012;
	public static final int DS_WAZE_UPDATE_H_HERECS_THE_PLACEE = 666;
	public static final int DS_WAZE_UPDATE_H_ISLL_BE_LATE = 667;
	public static final int DS_WAZE_USERNAME_HAS_NOT_BEEN_SET = 800;
	public static final int DS_WAZE_VOICE = 5529;
	public static final int DS_WAZE_WILL_NEVER_SHARE = 1379;
	public static final int DS_WAZE_WILL_NOW_CLOSE_AND_YOUSLL_BE_REDIRECTED_TO_THE_APPSTORE = 669;
	public static final int DS_WAZE_WILL_SHUTDOWN_IN_10_SEC = 1104;
	public static final int DS_WEATHER = 195;
	public static final int DS_WEATHER_HAZARD = 670;
	public static final int DS_WEBSITE = 1486;
	public static final int DS_WEDNESDAY = 2415;
	public static final int DS_WELCOME = 673;
	public static final int DS_WELCOME_BACK = 672;
	public static final int DS_WELCOME_BACK_PS = 1168;
	public static final int DS_WELCOME_BEYOND_NAVIGATION_BULLET_1 = 3407;
	public static final int DS_WELCOME_BEYOND_NAVIGATION_BULLET_2 = 3408;
	public static final int DS_WELCOME_BEYOND_NAVIGATION_BULLET_3 = 3409;
	public static final int DS_WELCOME_BEYOND_NAVIGATION_TITLE = 3406;
	public static final int DS_WELCOME_DONT_WORRY = 811;
	public static final int DS_WELCOME_EASY_NAVIGATION_BODY = 3405;
	public static final int DS_WELCOME_EASY_NAVIGATION_TITLE = 3404;
	public static final int DS_WELCOME_GET_STARTED = 3403;
	public static final int DS_WELCOME_LOCATION_DOWNLOADING_LANGUAGE = 5233;
	public static final int DS_WELCOME_LOCATION_MESSAGE = 5232;
	public static final int DS_WELCOME_LOGIN = 3402;
	public static final int DS_WELCOME_REFERRAL_BOTTOM = 3414;
	public static final int DS_WELCOME_REFERRAL_GET_STARTED = 3415;
	public static final int DS_WELCOME_REFERRAL_SUBTITLE_GENERIC = 3413;
	public static final int DS_WELCOME_REFERRAL_SUBTITLE_PS = 3412;
	public static final int DS_WELCOME_REFERRAL_TITLE_GENERIC = 3411;
	public static final int DS_WELCOME_REFERRAL_TITLE_PS = 3410;
	public static final int DS_WELCOME_SCREEN_CONTINUE_AS_BUTTON_PS = 4268;
	public static final int DS_WELCOME_SCREEN_FASTEST_ROUTE = 4259;
	public static final int DS_WELCOME_SCREEN_HEADS_UP = 4260;
	public static final int DS_WELCOME_SCREEN_LIVE_MAP = 4261;
	public static final int DS_WELCOME_SCREEN_LOGIN_BUTTON = 4264;
	public static final int DS_WELCOME_SCREEN_LOGIN_BUTTON_SHARED_CREDENTIALS = 4266;
	public static final int DS_WELCOME_SCREEN_LOGIN_BUTTON_VER2 = 4265;
	public static final int DS_WELCOME_SCREEN_NEW_USER_BUTTON = 4267;
	public static final int DS_WELCOME_SCREEN_PLANNED_DRIVE = 4263;
	public static final int DS_WELCOME_SCREEN_SHARE_WITH_FRIENDS = 4262;
	public static final int DS_WELCOME_SIGN_IN_TO_GET_STARTED = 817;
	public static final int DS_WELCOME_TO_WAZE_INSTALL = 1095;
	public static final int DS_WESRE_DETECTING_A_SLOW_DOWN = 1160;
	public static final int DS_WE_CANST_FIND_ANYTHING_NEARBY_ = 671;
	public static final int DS_WE_CANST_RECOVER_YOUR_ACCOUNT_NIT_MUST_BE_HANGING_OUT_WITH_SOME_OTHER_LONGOLOAT_FRIENDS_ = 300;
	public static final int DS_WE_COULDNT_RETRIEVE_YOUR_LOCATION = 808;
	public static final int DS_WE_COULDNT_VERIFY_YOUR_PHONE_NUMBER_CONTINUE_TO_MAP = 1265;
	public static final int DS_WE_HIGHLY_RECOMMEND_YOU_TAKE_ANMINUTE_TO_REGISTER_YOUR_MOBILE_NUMBER_ = 304;
	public static final int DS_WE_LOVE_YOUE = 674;
	public static final int DS_WE_NEED_TO_CONFIRM_YOU_OWN = 1391;
	public static final int DS_WE_RECOMMEND_CONNECTION_TO_YOUR = 1059;
	public static final int DS_WE_SEEM_TO_HAVE_ENCOUNTERED_A_BUG__HELP_US_IMPROVE_BY_SENDING_US_AN_ERROR_REPORT_ = 675;
	public static final int DS_WE_WILL_NEVER_POST_WITHOUT_APPROVAL = 860;
	public static final int DS_WHATSAPP = 1277;
	public static final int DS_WHATS_WRONG_WITH_THIS_PHOTOQ = 1458;
	public static final int DS_WHATS_WRONG_WITH_THIS_PLACEQ = 1459;
	public static final int DS_WHAT_HAPPENEDQ = 1483;
	public static final int DS_WHEN_TO_DISPLAY = 5523;
	public static final int DS_WHEN_YOU_DOWNLOAD_WAZE__YOU_NOT_ONLY_GET_A_FREE_NAVIGATION__BUT_ALSO_BECOME_PART_OF_THE_LOCAL_DRIVING_COMMUNITY_IN_YOUR_AREA__JOINING_FORCES_WITH_OTHER_DRIVERS_NEARBY_TO_BEAT_TRAFFIC__SAVE_TIME__AND_IMPROVE_EVERYONESS_DAILY_COMMUTE___ = 676;
	public static final int DS_WHY_CREATE_A_WAZE_ACCOUNT = 3919;
	public static final int DS_WHY_REGISTERQ = 320;
	public static final int DS_WILL_NO_LONGER_TRACK_YOU_ON_THE_MAP = 827;
	public static final int DS_WITH = 774;
	public static final int DS_WITH__LLL = 780;
	public static final int DS_WORK = 288;
	public static final int DS_WORK_CARPOOL = 1696;
	public static final int DS_WORK_DESTINATION = 1283;
	public static final int DS_WORK_ONBOARDING = 1697;
	public static final int DS_WORK_SAVED = 1812;
	public static final int DS_WOULD_YOU_LIKE_TO_ADD_ANY_OF_THEM_BACKQ = 1197;
	public static final int DS_YES = 677;
	public static final int DS_YESTERDAY = 771;
	public static final int DS_YES_ITS_ME = 1385;
	public static final int DS_YES_THATS_MY_NUMBER = 1428;
	public static final int DS_YOUR_ACCOUNT = 1062;
	public static final int DS_YOUR_ACCOUNT_HAS_BEEN_CREATEDE = 1060;
	public static final int DS_YOUR_ACCOUNT_HAS_BEEN_UPDATED = 1061;
	public static final int DS_YOUR_ACCOUNT_HAS_BEEN_VERIFIEDE_YOUR_POINTS_FAVORITES_AND_HISTORY_WILL_BE_RESTORED_ = 302;
	public static final int DS_YOUR_COUPON = 743;
	public static final int DS_YOUR_CREDENTIALS_ARE = 1056;
	public static final int DS_YOUR_DETAILS = 1167;
	public static final int DS_YOUR_DONE = 1050;
	public static final int DS_YOUR_NICKNAME_EXPLAINED = 97;
	public static final int DS_YOUR_NO_LONGER_SHARING = 1387;
	public static final int DS_YOUR_PASSWORD = 306;
	public static final int DS_YOUR_PASSWORDS_ARE_NOT_IDENTICAL = 687;
	public static final int DS_YOUR_PHONESS_GPS_IS__TURNED_OFF = 1132;
	public static final int DS_YOUR_PHONE_NUMBER = 307;
	public static final int DS_YOUR_PHONE_NUMBER_IS_ALREADY_ASSOCIATED_WITH_AN_EXISTING_ACCOUNT = 312;
	public static final int DS_YOUR_PHOTO_AND_FULL_NAME_WILL_BE_SHOWN_TO_FRIENDS = 1257;
	public static final int DS_YOUR_PHOTO_AND_FULL_NAME_WILL_BE_SHOWN_TO_FRIENDS_RW = 1258;
	public static final int DS_YOUR_POINTS_RANK = 1112;
	public static final int DS_YOUR_RANKC = 316;
	public static final int DS_YOUR_RANKC_PD = 314;
	public static final int DS_YOUR_REQUEST_WAS_SENT_TO_THE_SERVER = 688;
	public static final int DS_YOUR_SCOREC = 315;
	public static final int DS_YOUR_SCOREC_PD_POINTS = 313;
	public static final int DS_YOUR_TRIP = 837;
	public static final int DS_YOUR_USERNAME = 305;
	public static final int DS_YOUR_USERNAME_IS_NOT_AUTHORISED_FOR_THIS_APP__PLEASE_CONTACT_WAZE_SUPPORT_ = 689;
	public static final int DS_YOUR_USERNAME_WILL_REPLACE_YOUR_NICKNAME = 1424;
	public static final int DS_YOUR_USER_NAME_IS = 1356;
	public static final int DS_YOUR_USER_NAME_IS_TOO_LONG = 1221;
	public static final int DS_YOUR_USER_NAME_IS_TOO_SHORT = 1175;
	public static final int DS_YOUR_WAZER_REPRESENTS = 1350;
	public static final int DS_YOUR_WAZE_ACCOUNT = 1063;
	public static final int DS_YOUR_WAZE_USERNAME = 1066;
	public static final int DS_YOUSRE_A_BABY_WAZER_NOW_H_BUT_NOT_FOR_LONGE_DRIVE_PD_PS_TO_UNLOCK_MOODS___ = 90;
	public static final int DS_YOUSRE_A_BABY_WAZER_NOW_H_BUT_NOT_FOR_LONGE_DRIVE_PD_PS_TO_UPDATE_PRICE___ = 223;
	public static final int DS_YOUSRE_NO_LONGER_CONNECTED_TO_FACEBOOK__WOULD_YOU_LIKE_TO_RECONNECTQ = 692;
	public static final int DS_YOUVE_BEEN_FLAGGED = 1542;
	public static final int DS_YOU_ARE_ENTERING = 1224;
	public static final int DS_YOU_ARE_LEAVING = 1225;
	public static final int DS_YOU_ARE_NOT_CONNECTED_TO_WAZE_ACCOUNT = 799;
	public static final int DS_YOU_ARE_NOT_CONNECTED__CANST_CALCULATE_ROUTE_ = 678;
	public static final int DS_YOU_ARE_NOT_CONNECTED__CANST_RECALCULATE_ROUTE_ = 679;
	public static final int DS_YOU_ARE_SHARING_A_DRIVE_TO = 1637;
	public static final int DS_YOU_ARE_SHOWN_AS_OFFLINE = 80;
	public static final int DS_YOU_CANT_USE_THIS_USERNAME = 1309;
	public static final int DS_YOU_CAN_ALLWAYS = 1053;
	public static final int DS_YOU_CAN_DELETE_YOUR_ACCOUNT_AND_PERSONAL_DATA_ANYTIME = 1260;
	public static final int DS_YOU_CAN_PERSONALIZE_YOUR_ACCOUNT_FROM_SETTINGSHGPROFILE = 1147;
	public static final int DS_YOU_CAN_USE_VOICE_COMMANDS_FOR_FOLLOWING_FUNCTIONSC = 680;
	public static final int DS_YOU_EARNED = 1535;
	public static final int DS_YOU_FORGOT_TO_FILL_IN_YOUR_USERNAME = 684;
	public static final int DS_YOU_HAVE_A_COUPON_SAVED_IN_MY_COUPONS = 744;
	public static final int DS_YOU_HAVE_EXCEEDED_YOUR_UPDATE_LIMIT = 225;
	public static final int DS_YOU_HAVE_FRIENDS_CONNECTED = 1087;
	public static final int DS_YOU_LOOK_FAMILIAR = 1384;
	public static final int DS_YOU_MAP_POINTS_DP_RANK_DP = 2435;
	public static final int DS_YOU_MAP_SHOWN_TO = 2433;
	public static final int DS_YOU_MAP_SHOWN_TO_RW = 2434;
	public static final int DS_YOU_MAP_TITLE = 2432;
	public static final int DS_YOU_MUST_HAVE_A_VALID_USERNAME_AND_PASSWORD_ = 685;
	public static final int DS_YOU_NEED_TO_BE_A_REGISTERED_USER_IN_ORDER_TO_SEND_PING__CHITHCHAT_OR_COMMENT_ = 686;
	public static final int DS_YOU_SHOULD_NOW_SEARCH_FOR_AND_SELECT_YOUR_DESTINATION = 690;
	public static final int DS_YOU_SHOULD_NOW_SEARCH_FOR_AND_SELECT_YOUR_STOP_POINT = 691;
	
	public static final int DS_ZSPEED_ALERT_ON_ROUTE_DISTANCE_FORMAT_PS_PS = 4317;
	public static final int DS_ZSPEED_ALERT_REPORTED_BY_FORMAT_PS = 4318;

	/**
	 * This is the exclusive upper bound for isValid. A new ID equal to or above this value is
	 * reported as invalid unless this constant is raised with it. The name sorts after every other
	 * constant, but its value is not the largest number in the list order; it is only the bound.
	 */
	public static final int DS_ZZZ_LAST = 5734;
	public static final int DS_Z_SPEED_SENT_DRIVE_TEXT = 3026;
	public static final int DS_Z_SPEED_SENT_DRIVE_TEXT_PS_PS = 3258;
	public static final int DS_Z_SPEED_SENT_DRIVE_TITLE = 3025;
	public static final int DS_Z_SPEED_SENT_LOCATION_TEXT = 3024;
	public static final int DS_Z_SPEED_SENT_LOCATION_TITLE = 3023;
	/**
	 * Its value 0 lies inside the range that isValid accepts, because 0 > DS_NULL (-1).
	 * isValid(DS____) therefore returns true.
	 */
	public static final int DS____ = 0;

    /**
     * This returns the localized text for resId from NativeManager. The ID is not checked with
     * isValid first, so any int is passed through as given.
     */
    public static String displayString(int resId)
    {
    	// This re-fetches the instance when the class-load value was null. Without it, a null
    	// field would stay null for the life of the class.
    	if(nm == null){
            nm = NativeManager.getInstance();
    	}
    	return nm.getLanguageString(resId);
    }
    
    /**
     * The args are forwarded as one array to the native formatter, which fills them into the
     * string for resId. It is up to the caller to pass as many values, in the order, that the
     * string for that ID takes. This method has the same lazy null re-fetch of nm as
     * displayString.
     */
    public static String displayStringF(int resId, Object... args)
    {
    	if(nm == null){
            nm = NativeManager.getInstance();
    	}
    	return nm.getFormattedString(resId, args);
    }
    
    /**
     * This is a range check only. It does not confirm that any constant in this class uses the ID.
     * Both bounds are exclusive: isValid(-1) and isValid(5734) are false, while isValid(0) and
     * isValid(5733) are true. This holds even for numbers that no constant uses.
     */
    public static boolean isValid(int resId){
    	return (resId > DS_NULL && resId < DS_ZZZ_LAST);
    }
    
    /**
     * The argument here is a config key, not a display-string ID: it goes to ConfigManager first,
     * and the config value it returns is then looked up as a language-string key. So translating a
     * config entry takes two lookups. This method reads nm directly, without the null re-check
     * done in displayString and displayStringF, so it expects nm to be set already.
     */
    public static String translateConfig(int resId){
    	return nm.getLanguageString(ConfigManager.getInstance().getConfigValueString(resId));
    }
}
