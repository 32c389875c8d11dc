package com.jallador.strings;

/*
 * Public integer constants that identify display strings, covering settings, Facebook,
 * sharing, sign-up, sound, speedometer, Spotify and related screens.
 */
public class DisplayStrings {
	/**
	 * Every field is a static final int with a constant initializer, so the compiler copies the
	 * number into each class that reads it instead of reading this field at run time. A changed
	 * value reaches a caller only once that caller is recompiled too; a class built earlier keeps
	 * the old number. No two constants in this class share a value, so each name selects exactly
	 * one display string. Reusing a number would make two names indistinguishable to any code that
	 * receives only the integer. Most lines are sorted by name, not by value, so a new entry can
	 * go at its alphabetical place as long as its number is not already used here.
	 */
	public static final int DS_SET_AS_START_POINT = 597;
	public static final int DS_SET_HOME_AUTOCOMPLETE_PLACEHOLDER = 3818;
	public static final int DS_SET_HOME_AUTOCOMPLETE_TITLE = 3816;
	public static final int DS_SET_PICKUP_TIME = 3341;
	public static final int DS_SET_WORK_AUTOCOMPLETE_PLACEHOLDER = 3819;
	public static final int DS_SET_WORK_AUTOCOMPLETE_TITLE = 3817;
	public static final int DS_SEVERAL_DAYS = 788;
	/**
	 * DS_SEVERAL_HOURS is 787 and DS_SEVERAL_DAYS is 788, so value order is hours then days, the
	 * reverse of the line order.
	 */
	public static final int DS_SEVERAL_HOURS = 787;
	public static final int DS_SHARE = 599;
	public static final int DS_SHARED_DRIVE = 1298;
	public static final int DS_SHARED_DRIVE_LABEL_PS = 1658;
	public static final int DS_SHARED_DRIVE_POPUP_TITLE = 1299;
	public static final int DS_SHARED_DRIVE_SCREEN_WHY_ADD_FRIENDS_TEXT = 1306;
	public static final int DS_SHARED_DRIVE_STATUS_BAR = 1328;
	public static final int DS_SHARED_DRIVE_TIP_TEXT = 1308;
	public static final int DS_SHARED_DRIVE_TITLE = 842;
	public static final int DS_SHARED_LOCATION = 1300;
	public static final int DS_SHARE_ADDRESSES = 920;
	public static final int DS_SHARE_A_LOCATION = 56;
	public static final int DS_SHARE_DESTINATION_A_ETA = 984;
	public static final int DS_SHARE_DETAILS_HERE___ = 280;
	public static final int DS_SHARE_LOCATION = 598;
	public static final int DS_SHARE_MY_CURRENT_LOCATION = 983;
	public static final int DS_SHARE_MY_DESTINATION = 982;
	public static final int DS_SHARE_MY_DRIVE = 1081;
	public static final int DS_SHARE_MY_RIDE = 1032;
	public static final int DS_SHARE_ON_FACEBOOK = 149;
	public static final int DS_SHARE_REPLY_1 = 1655;
	public static final int DS_SHARE_REPLY_2 = 1656;
	/**
	 * The SHARE_RIDE email subject and body are 58 and 59, two above SHARE_RIDE itself at 53. Keep
	 * them distinct from DS_SHARE_A_LOCATION at 56, which falls in the same low range.
	 */
	public static final int DS_SHARE_RIDE = 53;
	public static final int DS_SHARE_RIDE_EMAIL_BODY = 59;
	public static final int DS_SHARE_RIDE_EMAIL_SUBJECT = 58;
	public static final int DS_SHARE_THAT_IVE_STARTED = 1054;
	public static final int DS_SHARE_THIS_DRIVE = 1325;
	/**
	 * The SHARE_WAZE set fills 4433 through 4441 with no gaps, but name order scatters it.
	 * MENU_ITEM is 4433, TITLE is 4434 and MESSAGE_BODY is the highest at 4441, so the position of
	 * these lines says nothing about their numeric order.
	 */
	public static final int DS_SHARE_WAZE_MESSAGE_BODY = 4441;
	public static final int DS_SHARE_WAZE_MESSAGE_SUBJECT = 4440;
	public static final int DS_SHARE_WAZE_SETTING_LIKE_BUTTON = 4439;
	public static final int DS_SHARE_WAZE_SETTING_MENU_HEADER_1 = 4435;
	public static final int DS_SHARE_WAZE_SETTING_MENU_HEADER_2 = 4438;
	public static final int DS_SHARE_WAZE_SETTING_MENU_ITEM = 4433;
	public static final int DS_SHARE_WAZE_SETTING_MENU_TEXT_1 = 4436;
	public static final int DS_SHARE_WAZE_SETTING_SHARE_WAZE_BUTTON = 4437;
	public static final int DS_SHARE_WAZE_SETTING_TITLE = 4434;
	public static final int DS_SHARE_WITH_FRIENDS_A_COLLEAGUESE = 600;
	public static final int DS_SHARE_YOUR_DESTINATION_ETA_AND_ROUTE = 178;
	public static final int DS_SHARE_YOUR_DRIVE_ON_THE_MAP = 1075;
	public static final int DS_SHARE_YOUR_DRIVE_TXT = 1076;
	public static final int DS_SHARE_YOUR_DRIVE_WITH_FRIENDS_AND = 1335;
	public static final int DS_SHARE_YOUR_DRIVE_WITH_FRIENDS_AND_FAMILY = 1316;
	public static final int DS_SHARE_YOUR_DRIVE_WITH_FRIENDS_AND_FAMILY_PROMO = 1352;
	public static final int DS_SHARING_A_DRIVE_WITH_YOU = 1324;
	public static final int DS_SHORTEST = 635;
	public static final int DS_SHOULDER = 196;
	public static final int DS_SHOWING_ROUTE_USING_ALTERNATIVE_DEPARTURE_POINT_ = 601;
	public static final int DS_SHOW_MY_DRIVE = 1179;
	public static final int DS_SHOW_MY_DRIVE_TO_PS_AND_FRIENDS_DRIVING = 1304;
	public static final int DS_SHOW_MY_LOCATION_ON_THE_MAP = 1273;
	public static final int DS_SHOW_ON_MAP = 124;
	public static final int DS_SHOW_ON_MAP_MENU_ITEM = 3360;
	public static final int DS_SHOW_TRAFFIC = 5522;
	public static final int DS_SHUTTING_DOWN = 1038;
	public static final int DS_SIGNING_IN___ = 102;
	public static final int DS_SIGNUP_LOGIN_TEXT = 3532;
	public static final int DS_SIGNUP_LOGIN_TEXT_NO_PHONE = 3533;
	public static final int DS_SIGNUP_LOGIN_TITLE = 3531;
	public static final int DS_SIGNUP_LOG_IN_WITH_USERNAME = 3535;
	public static final int DS_SIGNUP_OR = 3534;
	public static final int DS_SIGNUP_PHONE_ISSUE_ACTION = 3528;
	public static final int DS_SIGNUP_PHONE_ISSUE_TEXT = 3527;
	public static final int DS_SIGNUP_PHONE_ISSUE_TITLE = 3526;
	public static final int DS_SIGNUP_PHONE_SUBTITLE = 3522;
	public static final int DS_SIGNUP_PHONE_TITLE_CARPOOL_ONBOARDING_WITH_PHONE = 3529;
	public static final int DS_SIGNUP_PHONE_TITLE_FEATURE_REQUIRED = 3519;
	public static final int DS_SIGNUP_PHONE_TITLE_SETTINGS = 3520;
	public static final int DS_SIGNUP_PHONE_TITLE_SIGNUP = 3517;
	public static final int DS_SIGNUP_PHONE_TITLE_UPDATE = 3521;
	public static final int DS_SIGNUP_PHONE_TITLE_UPGRADE_PS = 3518;
	public static final int DS_SIGNUP_PHONE_VERIFYING = 3523;
	public static final int DS_SIGNUP_PIN_TEXT = 3524;
	public static final int DS_SIGNUP_PIN_VERIFYING = 3525;
	public static final int DS_SIGNUP_PUSH_NOTIFICATIONS_CTA = 3536;
	public static final int DS_SIGN_IN = 103;
	public static final int DS_SIGN_IN_TO_YOUR_ACCOUNT = 1382;
	public static final int DS_SIGN_UP = 105;
	public static final int DS_SIGN_UP_EMAIL_ADDRESS = 1041;
	public static final int DS_SIGN_UP_EMAIL_BODY1 = 1042;
	public static final int DS_SIGN_UP_EMAIL_BODY2 = 1043;
	public static final int DS_SIGN_UP_FAILED = 104;
	public static final int DS_SIGN_UP_WITH_FACEBOOK = 803;
	public static final int DS_SKIP = 602;
	public static final int DS_SKIP_ANYWAY = 1217;
	public static final int DS_SKIP_FOR_NOW = 1362;
	public static final int DS_SKIP_TO_MAP = 1302;
	public static final int DS_SLEEP_SCREEN_TITLE = 3035;
	public static final int DS_SLIDE_TO_NAVIGATE = 603;
	/**
	 * The SMART_LOCK entries cover 3635 through 3644 with each value used once. PROMPT_TITLE is
	 * the lowest and GO_TO_SETTINGS the highest.
	 */
	public static final int DS_SMART_LOCK_ACCOUNT_TITLE = 3638;
	public static final int DS_SMART_LOCK_DETAILS = 3641;
	public static final int DS_SMART_LOCK_DISABLE = 3640;
	public static final int DS_SMART_LOCK_GO_TO_SETTINGS = 3644;
	public static final int DS_SMART_LOCK_NEVER_BODY = 3643;
	public static final int DS_SMART_LOCK_NEVER_TITLE = 3642;
	public static final int DS_SMART_LOCK_PROMPT_DESCRIPTION = 3636;
	public static final int DS_SMART_LOCK_PROMPT_DESCRIPTION_WITH_NAME = 3637;
	public static final int DS_SMART_LOCK_PROMPT_TITLE = 3635;
	public static final int DS_SMART_LOCK_SETTINGS = 3639;
	public static final int DS_SMS_TEXT = 758;
	public static final int DS_SNOW = 604;
	public static final int DS_SOCIAL = 746;
	public static final int DS_SOCIAL_CENTER_TAB_CARPOOL = 3199;
	public static final int DS_SOCIAL_CENTER_TAB_CARPOOL_NEW = 3200;
	public static final int DS_SOCIAL_CENTER_TAB_FRIENDS = 3197;
	public static final int DS_SOCIAL_CENTER_TAB_INBOX = 3198;
	public static final int DS_SOCIAL_GROUPS_DESCRIPTION = 5512;
	public static final int DS_SOCIAL_NETWORKS = 166;
	public static final int DS_SOCIAL_NETWORKS_SETTING_MENU_ITEM = 3356;
	public static final int DS_SOCIAL_SETTINGS_SHOW_FRIENDS_BUTTON = 129;
	public static final int DS_SOCIAL_SETTINGS_SHOW_ZOOM_BUTTON = 130;
	public static final int DS_SOMEONE_IS_VIEWING_YOUR_DRIVE = 1639;
	public static final int DS_SOM_BYPASS_DISABLED = 264;
	public static final int DS_SOM_BYPASS_ENABLED = 263;
	public static final int DS_SORRYE = 224;
	public static final int DS_SORRY_YOUR_PASSWORD_IS_INVALID_MESSAGE = 961;
	public static final int DS_SORRY__ONLY_REGISTERED_USERS_CAN_RECORD_NEW_ROADS__GO_TO_MY_WAZE_G_MY_PROFILE_TO_REGISTER_ = 145;
	public static final int DS_SORRY__THERESS_NO_GPS_RECEPTION_IN_THIS_LOCATION__MAKE_SURE_YOU_ARE_OUTDOORS = 605;
	public static final int DS_SORRY__YOU_HAVE_NO_NETWORK_CONNECTION_RIGHT_NOW__PLEASE_TRY_LATER = 252;
	public static final int DS_SORRY__YOU_NEED_NETWORK_A_GPS_CONNECTION_WHEN_REPORTING_AN_EVENT__PLEASE_REHTRY_LATER = 606;
	public static final int DS_SORT_BY = 738;
	/**
	 * The sort header is 5567, and its options are PRICE 5568, BRAND 5569 and DISTANCE 5570. The
	 * numbers run price, brand, distance, which differs from the alphabetical order of the lines.
	 */
	public static final int DS_SORT_GAS_STATIONS_BY = 5567;
	public static final int DS_SORT_GAS_STATIONS_BY_BRAND = 5569;
	public static final int DS_SORT_GAS_STATIONS_BY_DISTANCE = 5570;
	public static final int DS_SORT_GAS_STATIONS_BY_PRICE = 5568;
	public static final int DS_SOS_LIST_SEND_LOCAITON = 4411;
	public static final int DS_SOS_REPORT_COMMENT_HINT = 4410;
	public static final int DS_SOS_REPORT_COMMENT_TITLE = 4409;
	public static final int DS_SOS_REPORT_EMERGENCY_CALL = 4401;
	public static final int DS_SOS_REPORT_FELLOW_WAZERS = 4400;
	public static final int DS_SOS_REPORT_FELLOW_WAZERS_BATTERY_ISSUE = 4406;
	public static final int DS_SOS_REPORT_FELLOW_WAZERS_EMPTY_TANK = 4404;
	public static final int DS_SOS_REPORT_FELLOW_WAZERS_FLAT_TIRE = 4405;
	public static final int DS_SOS_REPORT_FELLOW_WAZERS_GENERAL_ASSISTANCE = 4403;
	public static final int DS_SOS_REPORT_FELLOW_WAZERS_MEDICAL_ISSUE = 4407;
	public static final int DS_SOS_REPORT_FELLOW_WAZERS_SHEET_TITLE = 4408;
	public static final int DS_SOS_REPORT_MENU_ITEM = 4184;
	public static final int DS_SOS_REPORT_ROAD_ASSISTANCE = 4402;
	public static final int DS_SOS_REPORT_TITLE = 4396;
	public static final int DS_SOUND = 146;
	/**
	 * DS_SOUNDS_ON is 6 and DS_SOUNDS_OFF is 8, the two smallest values in this class, and they
	 * are not adjacent. Ids in this class follow no arithmetic pattern a caller can rely on, so
	 * code should name the constant rather than derive one id from another.
	 */
	public static final int DS_SOUNDS_OFF = 8;
	public static final int DS_SOUNDS_ON = 6;
	public static final int DS_SOUND_ACTIONS_ALERTS_ONLY = 3047;
	public static final int DS_SOUND_ACTIONS_SOUND_OFF = 3048;
	public static final int DS_SOUND_ACTIONS_SOUND_ON = 3046;
	public static final int DS_SOUND_ACTIONS_TITLE = 3045;
	public static final int DS_SOUND_AND_VOICE = 3810;
	public static final int DS_SOUND_DEVICE = 993;
	public static final int DS_SOUND_DEVICE_BT = 992;
	public static final int DS_SOUND_DEVICE_DEFAULT = 990;
	public static final int DS_SOUND_DEVICE_SPEAKER = 991;
	public static final int DS_SOUND_OUTPUT_BT_PHONE_CALL = 3682;
	public static final int DS_SOUND_OUTPUT_DEFAULT = 3679;
	public static final int DS_SOUND_OUTPUT_DEFAULT_WHILE_CARPLAY = 3680;
	public static final int DS_SOUND_OUTPUT_FOOTER = 3683;
	public static final int DS_SOUND_OUTPUT_HEADER = 3678;
	public static final int DS_SOUND_OUTPUT_SPEAKER = 3681;
	public static final int DS_SOUND_OUTPUT_TITLE = 3677;
	public static final int DS_SOUND_PROMPTS_VOLUME = 997;
	public static final int DS_SOUND_RECORDER_NOT_FOUND = 1416;
	public static final int DS_SOUND_ROUTE_2_SPEAKER = 996;
	public static final int DS_SOUND_SETTINGS = 4027;
	public static final int DS_SOUND_SPOKEN_AUDIO = 3684;
	public static final int DS_SOUND_SPOKEN_AUDIO_FOOTER = 3685;
	public static final int DS_SPECIALS = 732;
	public static final int DS_SPECIAL_CAR_ICONS = 5588;
	public static final int DS_SPECIAL_MOODS = 85;
	public static final int DS_SPEECH_ACTIVITY_NOT_FOUND_CONTENT = 3230;
	public static final int DS_SPEECH_ACTIVITY_NOT_FOUND_TITLE = 3229;
	public static final int DS_SPEED = 202;
	public static final int DS_SPEEDC = 948;
	public static final int DS_SPEEDOMETER = 1155;
	public static final int DS_SPEEDOMETER_MENU_ADD = 3220;
	public static final int DS_SPEEDOMETER_MENU_CURRENT_SPEED_PD_PS = 3221;
	public static final int DS_SPEEDOMETER_MENU_REPORT = 3219;
	public static final int DS_SPEEDOMETER_MENU_SETTINGS = 3222;
	public static final int DS_SPEEDOMETER_MENU_TITLE = 3218;
	/**
	 * SPEEDOMETER_SETTINGS (3205 to 3217), SPEEDOMETER_MENU (3218 to 3222) and SPEED_LIMITS (3223
	 * to 3227) together cover 3205 through 3227 without a gap, although name sorting splits them
	 * across the list.
	 */
	public static final int DS_SPEEDOMETER_SETTINGS = 3205;
	public static final int DS_SPEEDOMETER_SETTINGS_ALERT_SOUND = 3208;
	public static final int DS_SPEEDOMETER_SETTINGS_DONT_SHOW = 3215;
	public static final int DS_SPEEDOMETER_SETTINGS_LIMIT_OFFSET = 3209;
	public static final int DS_SPEEDOMETER_SETTINGS_LIMIT_OFFSET_TITLE = 3210;
	public static final int DS_SPEEDOMETER_SETTINGS_NOTE = 3214;
	public static final int DS_SPEEDOMETER_SETTINGS_OFFSET_PD = 3212;
	public static final int DS_SPEEDOMETER_SETTINGS_OFFSET_PD_PS = 3213;
	public static final int DS_SPEEDOMETER_SETTINGS_SHOW_ALWAYS = 3217;
	public static final int DS_SPEEDOMETER_SETTINGS_SHOW_EXCEEDING = 3216;
	public static final int DS_SPEEDOMETER_SETTINGS_SHOW_LIMIT = 3207;
	public static final int DS_SPEEDOMETER_SETTINGS_SHOW_SPEEDOMETER = 3206;
	public static final int DS_SPEEDOMETER_SETTINGS_WHEN_REACHING = 3211;
	public static final int DS_SPEED_CAM = 607;
	public static final int DS_SPEED_CAMS = 1157;
	public static final int DS_SPEED_LIMIT = 5572;
	public static final int DS_SPEED_LIMITS_COMMENT_PD_PS = 3227;
	public static final int DS_SPEED_LIMITS_ENTER_SPEED_PLACEHOLDER = 3226;
	public static final int DS_SPEED_LIMITS_OTHER = 3224;
	public static final int DS_SPEED_LIMITS_OTHER_VALUE = 3225;
	public static final int DS_SPEED_LIMITS_TITLE = 3223;
	public static final int DS_SPEED_TRAP = 1237;
	public static final int DS_SPOTIFY = 4161;
	public static final int DS_SPOTIFY_ACTIVATE_WHILE_DRIVING = 4085;
	public static final int DS_SPOTIFY_CONNECT_WITH_SPOTFY_TXT = 4087;
	public static final int DS_SPOTIFY_CONNECT_WITH_SPOTFY_TXT_IOS = 4088;
	public static final int DS_SPOTIFY_CONNECT_WITH_SPOTIFY = 4086;
	public static final int DS_SPOTIFY_GO_TO = 4091;
	public static final int DS_SPOTIFY_HIDE_LIST = 4489;
	public static final int DS_SPOTIFY_RESUME_PLAYING = 4490;
	public static final int DS_SPOTIFY_SETTINGS = 4162;
	public static final int DS_SPOTIFY_SHOW_LIST = 4488;
	public static final int DS_SPOTIFY_SHOW_PLAYLIST = 4090;
	public static final int DS_SPOTIFY_SWITCHING_DISABLED = 4089;
	public static final int DS_SPOTIFY_TURNED_OFF_TITLE = 4081;
	public static final int DS_SPOTIFY_TURNED_OFF_TXT = 4082;
	public static final int DS_SPOTIFY_TURNED_OFF_TXT_IOS = 4083;
	public static final int DS_SPOTIFY_YOU_ARE_DRIVING = 4084;
	public static final int DS_SPREAD_THE_WORD = 846;
	public static final int DS_SPREAD_THE_WORD_SETTING_MENU_ITEM = 3357;
	public static final int DS_STANDSTILL = 190;
	public static final int DS_STARTING_VIDEO___ = 608;
	public static final int DS_START_DRIVE = 3104;
	public static final int DS_START_DRIVING = 1355;
	public static final int DS_START_DRIVING_TO_SHARE = 1337;
	public static final int DS_START_POINT_SET = 609;
	public static final int DS_STAY_INFORMED = 1360;
	/**
	 * These titles run in the reverse of name order: HOV 4499, HOT 4500, FAST 4501, EXPRESS 4502,
	 * BUS 4503.
	 */
	public static final int DS_STAY_ON_LANE_TITLE_BUS = 4503;
	public static final int DS_STAY_ON_LANE_TITLE_EXPRESS = 4502;
	public static final int DS_STAY_ON_LANE_TITLE_FAST = 4501;
	public static final int DS_STAY_ON_LANE_TITLE_HOT = 4500;
	public static final int DS_STAY_ON_LANE_TITLE_HOV = 4499;
	public static final int DS_STILL_ADDING_FRIENDS_TRY_LATER = 1210;
	public static final int DS_STOP = 613;
	public static final int DS_STOP_NAV = 611;
	/**
	 * From here the SETTINGS entries are listed by value rather than by name. Values run from 5281
	 * to 5293, then 5295 and 5296, then 5303 to 5309. The values 5294 and 5297 to 5302 are not
	 * assigned to any constant in this class.
	 */
	public static final int DS_SETTINGS_SOCIAL_FACEBOOK_TITLE = 5281;
	public static final int DS_SETTINGS_SOCIAL_FACEBOOK_SUBTITLE_DISCONNECTED = 5282;
	public static final int DS_SETTINGS_SOCIAL_FACEBOOK_SUBTITLE_CONNECTED = 5283;
	public static final int DS_SETTINGS_SOCIAL_FACEBOOK_SUBTITLE_LOADING = 5284;
	public static final int DS_SETTINGS_SOCIAL_FACEBOOK_SUBTITLE_NO_NETWORK = 5285;
	public static final int DS_SETTINGS_FACEBOOK_TITLE = 5286;
	public static final int DS_SETTINGS_FACEBOOK_SUBTITLE = 5287;
	public static final int DS_SETTINGS_FACEBOOK_ONLINE_LABEL = 5288;
	public static final int DS_SETTINGS_FACEBOOK_ONLINE_TEXT = 5289;
	public static final int DS_SETTINGS_FACEBOOK_ON_WAY_LABEL = 5290;
	public static final int DS_SETTINGS_FACEBOOK_ON_WAY_TEXT = 5291;
	public static final int DS_SETTINGS_FACEBOOK_EVENTS_LABEL = 5292;
	public static final int DS_SETTINGS_FACEBOOK_EVENTS_TEXT = 5293;
	public static final int DS_SETTINGS_FACEBOOK_CARPOOL_ON_TEXT = 5295;
	public static final int DS_SETTINGS_FACEBOOK_CARPOOL_OFF_ONBOARDED_TEXT = 5296;
	public static final int DS_SETTINGS_FACEBOOK_DISCONNECT = 5303;
	public static final int DS_SETTINGS_FACEBOOK_CARPOOL_WARNING_TITLE = 5304;
	public static final int DS_SETTINGS_FACEBOOK_CARPOOL_WARNING_BODY = 5305;
	public static final int DS_SETTINGS_FACEBOOK_CARPOOL_WARNING_YES = 5306;
	public static final int DS_SETTINGS_FACEBOOK_CARPOOL_WARNING_NO = 5307;
	public static final int DS_SETTINGS_FACEBOOK_ERROR_TITLE = 5308;
	public static final int DS_SETTINGS_FACEBOOK_ERROR_BODY = 5309;
	/**
	 * After the Facebook block the order is neither by name nor by value: 184, 5530, 131, 3017,
	 * then 1740 to 1746. In that last run, RESTRICTED_AREAS takes 1740 and 1741, and LICENCE_PLATE
	 * takes 1742 to 1746.
	 */
	public static final int DS_SETTINGS_FEEDBACK = 184;
	public static final int DS_SETTING_VOLUME = 5530;
	public static final int DS_SETTINGS_SHOW_SEARCH_ON_MAP = 131;
	public static final int DS_SETTINGS_SOUND_ALERTS = 3017;
	public static final int DS_SETTINGS_RESTRICTED_AREAS_TITLE = 1740;
	public static final int DS_SETTINGS_RESTRICTED_AREAS_NOTE = 1741;
	public static final int DS_SETTINGS_LICENCE_PLATE_TITLE = 1742;
	public static final int DS_SETTINGS_LICENCE_PLATE_CELL = 1743;
	public static final int DS_SETTINGS_LICENCE_PLATE_PLACEHOLDER = 1744;
	public static final int DS_SETTINGS_LICENCE_PLATE_DESCRIPTION = 1745;
	public static final int DS_SETTINGS_LICENCE_PLATE_LENGTH_ERROR = 1746;

}
