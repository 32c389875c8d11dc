/*
 * Maps symbolic names to the integer IDs of localized display strings, and offers static helpers
 * that turn an ID into text. Callers pass a constant to displayString for plain text or to
 * displayStringF with arguments for a formatted string; both lazily take the NativeManager
 * singleton held in the static nm field and let it do the lookup. isValid checks an ID against the
 * open range bounded by DS_NULL and DS_ZZZ_LAST. translateConfig takes a different path: it asks
 * ConfigManager for a config value string, then looks that string up as the language key.
 */
package com.jallador.strings;

import com.jallador.ConfigManager;
import com.jallador.NativeManager;

// Display-string constant IDs, plus helpers that look up localized strings by ID.
public class DisplayStrings{
	/**
	 * IDs are not kept in numeric or name order anywhere in this file: this first run goes 199,
	 * then 257 to 268, then 1064, 4236 and back down to 228. Find a number by searching for it,
	 * not by position. The lookup helpers see only the int, so two names sharing one value would
	 * always resolve to the same text.
	 */
	public static final int DS_ANIMALS = 199; 
	/**
	 * The restart notices take 257 to 262 in order, followed by 265 to 268 below; 263 and 264 sit
	 * far down the file on the two DS_SOM_BYPASS constants, so this stretch of numbers is shared
	 * across distant lines.
	 */
	public static final int DS_ASR_FEATURE_IS_DISABLEDE_PLEASE_RESTART = 257; 
	public static final int DS_ASR_FEATURE_IS_ENABLEDE_PLEASE_RESTART = 258; 
	public static final int DS_ASR_FORCING_V1_ENABLED_PLEASE_RESTART = 259; 
	public static final int DS_ASR_FORCING_V1_DISABLED_PLEASE_RESTART = 260; 
	public static final int DS_ASR_FORCING_V2_ENABLED_PLEASE_RESTART = 261; 
	public static final int DS_ASR_FORCING_V2_DISABLED_PLEASE_RESTART = 262; 
	public static final int DS_ASR_PROVIDER_SET_TOC_NOVOSPEECH__PLEASE_RESTART_WAZE_E = 265; 
	public static final int DS_ASR_PROVIDER_SET_TOC_OPENEARS__PLEASE_RESTART_WAZE_E = 266; 
	public static final int DS_BROADCAST_MODE_IS_DISABLED__PLEASE_RESTART = 267; 
	public static final int DS_BROADCAST_MODE_IS_ENABLED__PLEASE_RESTART = 268; 
	/**
	 * 1064 stands alone here; the neighbouring account IDs 1060 to 1063 are declared near the end
	 * of the file with the YOUR_ constants.
	 */
	public static final int DS_AN_ACCOUNT_IS_CREATED = 1064; 
	public static final int DS_ANDROID_AUTO_TTS_DRIVING_TO = 4236; 
	public static final int DS_ANDROID_AUTO_TTS_DRIVING_HOME_WORK_TO = 4237; 
	public static final int DS_ANDROID_AUTO_TTS_NO_HOME_WORK = 4238; 
	public static final int DS_ANDROID_AUTO_TTS_NO_SEARCH_RESULTS = 4239; 
	public static final int DS_AROUND_ME = 228; 
	/**
	 * These arrival notices run 1648 to 1651 in order; the matching ETA-update notices use 1644 to
	 * 1647 later in the file, so both sets form one unbroken run 1644 to 1651.
	 */
	public static final int DS_ARRIVAL_NOTIFICATION_SENT_TO_PS = 1648; 
	public static final int DS_ARRIVAL_NOTIFICATION_SENT_TO_PD_FRIENDS = 1649; 
	public static final int DS_ARRIVAL_NOTIFICATION_SENT_TO_MANY_RIDERS = 1650; 
	public static final int DS_ARRIVAL_NOTIFICATION_SENT_TO_RIDER = 1651; 
	public static final int DS_ASR_TOGGLE = 332; 
	/**
	 * The six suggestions use 3729 to 3734 in order, so suggestion n maps to 3728 + n; for n = 4
	 * that gives 3732. The subtitle for the list follows directly at 3735 further down.
	 */
	public static final int DS_ASR_SUGGESTION_1 = 3729; 
	public static final int DS_ASR_SUGGESTION_2 = 3730; 
	public static final int DS_ASR_SUGGESTION_3 = 3731; 
	public static final int DS_ASR_SUGGESTION_4 = 3732; 
	public static final int DS_ASR_SUGGESTION_5 = 3733; 
	public static final int DS_ASR_SUGGESTION_6 = 3734; 
	public static final int DS_AUDIO_SDK_DATA_SHARING_TITLE_PS = 4092; 
	public static final int DS_AUDIO_SDK_DATA_SHARING_BODY_PS_PS = 4093; 
	public static final int DS_AUDIO_SDK_DATA_SHARING_BODY_IOS_PS = 4094; 
	public static final int DS_AUDIO_SDK_DATA_SHARING_IOS_LEARN_MORE = 4095; 
	public static final int DS_AUDIO_SDK_DATA_SHARING_ACCEPT = 4096; 
	public static final int DS_AUDIO_SDK_DATA_SHARING_DECLINE = 4097; 
	public static final int DS_AUDIO_SDK_SETTINGS_ENABLE_AUDIO_APPS = 4098; 
	public static final int DS_AUDIO_SDK_SETTINGS_NOTIFY_NOW_PLAYING = 4099; 
	public static final int DS_AUDIO_SDK_SETTINGS_NOTIFY_NOW_PLAYING_DESCRIPTION = 4100; 
	public static final int DS_AUDIO_SDK_SETTINGS_SDK_DISABLED_DESCRIPTION = 4101; 
	public static final int DS_AUDIO_SDK_SETTINGS_INSTALLED_APPS = 4102; 
	public static final int DS_AUDIO_SDK_SETTINGS_OTHER_APPS = 4103; 
	public static final int DS_AUDIO_SDK_SETTINGS_INSTALL = 4104; 
	public static final int DS_AUDIO_SDK_SETTINGS_INSTALLED_APPS_LATEST_VERSION = 4105; 
	public static final int DS_AUDIO_SDK_SETTINGS_INSTALLED_APPS_DESCRIPTION = 4106; 
	public static final int DS_AUDIO_SDK_SETTINGS_DATA_SHARING_ON = 4107; 
	/**
	 * Each popup below takes four consecutive IDs in the order title, message, main button,
	 * secondary button: remove-button 4108 to 4111, remove-app 4112 to 4115, update-app 4116 to
	 * 4119.
	 */
	public static final int DS_AUDIO_SDK_POPUP_REMOVE_BUTTON_TITLE = 4108; 
	public static final int DS_AUDIO_SDK_POPUP_REMOVE_BUTTON_MESSAGE = 4109; 
	public static final int DS_AUDIO_SDK_POPUP_REMOVE_BUTTON_MAIN_BUTTON_TITLE = 4110; 
	public static final int DS_AUDIO_SDK_POPUP_REMOVE_BUTTON_SECONDARY_BUTTON_TITLE = 4111; 
	public static final int DS_AUDIO_SDK_POPUP_REMOVE_APP_TITLE = 4112; 
	public static final int DS_AUDIO_SDK_POPUP_REMOVE_APP_MESSAGE = 4113; 
	public static final int DS_AUDIO_SDK_POPUP_REMOVE_APP_MAIN_BUTTON_TITLE = 4114; 
	public static final int DS_AUDIO_SDK_POPUP_REMOVE_APP_SECONDARY_BUTTON_TITLE = 4115; 
	public static final int DS_AUDIO_SDK_POPUP_UPDATE_APP_TITLE = 4116; 
	public static final int DS_AUDIO_SDK_POPUP_UPDATE_APP_MESSAGE = 4117; 
	public static final int DS_AUDIO_SDK_POPUP_UPDATE_APP_MAIN_BUTTON_TITLE = 4118; 
	public static final int DS_AUDIO_SDK_POPUP_UPDATE_APP_SECONDARY_BUTTON_TITLE = 4119; 
	public static final int DS_AUDIO_PANEL_OPEN_APP = 4120; 
	public static final int DS_AUDIO_PANEL_SHOW_PLAYLIST = 4121; 
	public static final int DS_AUDIO_PANEL_SHOW_PLAYBACK = 4122; 
	public static final int DS_AUDIO_PANEL_SHOW_APP_LIST = 4123; 
	public static final int DS_AUDIO_PANEL_APP_LIST_TITLE = 4124; 
	public static final int DS_AUDIO_PANEL_SETTINGS_BUTTON = 4125; 
	public static final int DS_AUDIO_PANEL_CLOSE_PLAYLIST_LIST = 4126; 
	public static final int DS_AUDIO_PANEL_CONNECTING_TO = 4127; 
	public static final int DS_AUDIO_PANEL_CONNECTION_FAIL_TEXT = 4128; 
	public static final int DS_AUDIO_PANEL_SELECT_ANOTHER_APP = 4129; 
	public static final int DS_AUDIO_PANEL_NOW_PLAYING = 4130; 
	public static final int DS_AUDIO_PANEL_RESUME_PLAYING = 4131; 
	public static final int DS_AUDIO_PANEL_NOTHING_PLAYING_TRACK = 4132; 
	public static final int DS_AUDIO_PANEL_NOTHING_PLAYING_ALBUM = 4133; 
	public static final int DS_AUDIO_PANEL_NOTHING_PLAYING_BUTTON = 4134; 
	public static final int DS_AUDIO_PANEL_NO_PLAYLIST = 4135; 
	/**
	 * 3821 and 3826 are single IDs between other groups; the values between them are not used in
	 * this stretch.
	 */
	public static final int DS_ASR_ENABLE = 3821; 
	public static final int DS_ASR_HOTWORD_TOOLTIP_TEXT = 3826; 
	public static final int DS_ARI_REMOTE_TEXT = 4518; 
	public static final int DS_BACKUP_WITH_SMART_LOCK = 3634; 
	public static final int DS_BANNER_FREE_RIDE = 4946; 
	public static final int DS_BANNER_FREE_RIDES_PD = 4947; 
	public static final int DS_BATTERY_SAVER_WHEN_CHARGING_DESCRIPTION = 5586; 
	public static final int DS_BATTERY_SAVER_LEAVE_ON_WHILE_CHARGING = 5534; 
	public static final int DS_BLOCKED_FRIENDS = 1404; 
	public static final int DS_BLOCK_FRIENDS_TITLE = 5316; 
	public static final int DS_BLOCK_FRIENDS_DONE = 5317; 
	public static final int DS_BLOCK_FRIENDS_BLOCK_SUCCESS_MSG = 5318; 
	public static final int DS_BLOCKED_FRIENDS_TITLE = 5310; 
	public static final int DS_BLOCKED_FRIENDS_BLOCK_BUTTON = 5311; 
	public static final int DS_BLOCKED_FRIENDS_ZERO_STATE = 5312; 
	public static final int DS_BLOCKED_FRIENDS_UNBLOCK_SUCCESS_MSG = 5313; 
	public static final int DS_BLOCKED_FRIENDS_SEARCH_HINT = 5314; 
	public static final int DS_BLOCKED_FRIENDS_FOOTER = 5315; 
	public static final int DS_BECOME_CARPOOL_DRIVER = 2521; 
	/**
	 * Six consecutive IDs 3647 to 3652; BUTTON0 takes the highest value, 3652, although it is
	 * listed last and numbered first.
	 */
	public static final int DS_BEACONS_BT_NOTIF_TITLE = 3647; 
	public static final int DS_BEACONS_BT_NOTIF_TEXT = 3648; 
	public static final int DS_BEACONS_BT_NOTIF_OPTOUT = 3649; 
	public static final int DS_BEACONS_BT_NOTIF_BUTTON1 = 3650; 
	public static final int DS_BEACONS_BT_NOTIF_BUTTON2 = 3651; 
	public static final int DS_BEACONS_BT_NOTIF_BUTTON0 = 3652; 
	/**
	 * The three browser titles use 5453 to 5455 in order, just above the privacy consent IDs 5448
	 * to 5452 declared later.
	 */
	public static final int DS_BROWER_TERMS_OF_USE_TITLE = 5453; 
	public static final int DS_BROWSER_PRIVACY_POLICY_TITLE = 5454; 
	public static final int DS_BROWSER_DATA_ARCHIVE_TITLE = 5455; 
	public static final int DS_APP_VOLUME = 953; 
	public static final int DS_AUDIO_PANEL_LISTENING_WITH = 3926; 
	public static final int DS_AUTOMATICALLY_TWEET_TO_MY_FOLLOWERSC = 1146; 
	public static final int DS_BACK_TO_WAZE = 951; 
	public static final int DS_AUTOCOMPLETE_CURRENT_LOCATION = 3305; 
	public static final int DS_AUTOCOMPLETE_SELECT_ON_MAP = 3306; 
	public static final int DS_BOTTOM_BAR_CALCULATING = 3019; 
	/**
	 * Reminder options take 3294 to 3298, connected-account titles 3299 to 3301, and
	 * second-section texts 3302 to 3304.
	 */
	public static final int DS_CALENDAR_REMINDER_OPTIONS_TITLE = 3294; 
	public static final int DS_CALENDAR_REMINDER_OPTIONS_HEADER = 3295; 
	public static final int DS_CALENDAR_REMINDER_OPTIONS_EARLY_AND_TTL = 3296; 
	public static final int DS_CALENDAR_REMINDER_OPTIONS_TTL_ONLY = 3297; 
	public static final int DS_CALENDAR_REMINDER_OPTIONS_NONE = 3298; 
	public static final int DS_CALENDAR_FACEBOOK_CONNECTED_TITLE = 3299; 
	public static final int DS_CALENDAR_FACEBOOK_CONNECTED_SUBTITLE = 3300; 
	public static final int DS_CALENDAR_FACEBOOK_NOT_CONNECTED_TITLE = 3301; 
	public static final int DS_CALENDAR_SETTINGS_SECOND_HEADER = 3302; 
	public static final int DS_CALENDAR_SETTINGS_SECOND_FOOTER_HTML = 3303; 
	public static final int DS_CALENDAR_SETTINGS_SECOND_FOOTER_HTML_ANDROID = 3304; 
	/**
	 * A run of short, older IDs (1338, 331, 328, 62, 235, 756) mixed with much newer ones such as
	 * 5538 to 5541; neighbouring lines say nothing about how close two IDs are.
	 */
	public static final int DS_ARRIVING_IN = 1338; 
	public static final int DS_AROUND_25 = 331; 
	public static final int DS_ANONYMOUS = 328; 
	public static final int DS_AND_CHECK_IT_OUT_FOR_YOURSELFE = 62; 
	public static final int DS_AND_THEN = 235; 
	public static final int DS_ARRIVED = 756; 
	public static final int DS_AVOID_DIFFICULT_NEVER = 5539; 
	public static final int DS_AVOID_DIFFICULT_ALWAYS = 5538; 
	public static final int DS_AVOID_FERRIES = 3372; 
	public static final int DS_APPROVED = 1284; 
	public static final int DS_ARRIVING = 1002; 
	public static final int DS_AS_SOON_AS_YOUR_FRIEND_CONFIRMS = 828; 
	public static final int DS_ASR_SUGGESTION_SUBTITLE = 3735; 
	public static final int DS_AUTO = 120; 
	public static final int DS_AUTO_ZOOM = 108; 
	public static final int DS_CALENDAR_SYNCED_LEARN_MORE_TITLE = 1739; 
	public static final int DS_CALENDAR_SYNCED_LEARN_MORE = 1738; 
	public static final int DS_CALENDAR_SYNCED_OK = 1737; 
	public static final int DS_CALENDAR_SYNCED_BODY = 1736; 
	public static final int DS_CALENDAR_SYNCED_TITLE = 1735; 
	public static final int DS_CALENDAR_SETTINGS_SYNC_MSG_BODY = 1734; 
	public static final int DS_CALENDAR_SETTINGS_SYNC_MSG_TITLE = 1733; 
	public static final int DS_CALENDAR_SETTINGS_CLEAR_DONE = 1732; 
	public static final int DS_AUTO_SUGGEST_GAS_UPDATE = 134; 
	public static final int DS_CALENDAR_SETTINGS_CLEAR_CONFIRM = 1731; 
	public static final int DS_CALENDAR_SETTINGS_CLEAR = 1730; 
	public static final int DS_CALENDAR_SETTINGS_REMINDERS_BROWSER_TITLE = 1729; 
	public static final int DS_CALENDAR_SETTINGS_REMINDERS = 1728; 
	public static final int DS_CALENDAR_SETTINGS_SYNC = 1726; 
	public static final int DS_CALENDAR_SETTINGS_ADVANCED_FOOTER = 1725; 
	public static final int DS_CALENDAR_SETTINGS_ADVANCED_HEADER = 1724; 
	public static final int DS_CALENDAR_SETTINGS_SECOND_FOOTER_ANDROID = 1723; 
	public static final int DS_CALENDAR_SETTINGS_MAIN_FOOTER_HTML = 1722; 
	public static final int DS_CALENDAR_SETTINGS_MAIN_LINK = 1721; 
	public static final int DS_CALENDAR_SETTINGS_MAIN_HEADER = 1720; 
	public static final int DS_CALENDAR_SETTINGS_TITLE = 1719; 
	public static final int DS_CALENDAR_SETTINGS_ENTRY = 1718; 
	public static final int DS_CALENDAR_SELECTION_MAIN_CALENDAR = 1712; 
	public static final int DS_CALENDAR_CONFIRM_BLOCK_ADDRESS_OK = 1711; 
	public static final int DS_BE_THE_FIRST_TO_ADD_A_PHOTOE = 1511; 
	public static final int DS_CALENDAR_CONFIRM_BLOCK_ADDRESS_BODY = 1710; 
	public static final int DS_CAMERA_POST_CAPTURE = 1512; 
	public static final int DS_CAMERA = 342; 
	public static final int DS_BONUS_POINTS = 338; 
	public static final int DS_BETA_MOODS = 87; 
	public static final int DS_ANDROID_AUTO_TTS_SHOW_SEARCH_RESULTS = 4235; 
	public static final int DS_ARE_THESE_PRICES_CORRECT = 216; 
	public static final int DS_ARE_YOU_AT_A_GAS_STATION = 253; 
	public static final int DS_ARE_YOU_EXPERIENCING_TRAFFICQ = 329; 
	public static final int DS_ARE_YOU_IN_TRAFFICQ = 1161; 
	public static final int DS_ARE_YOU_ON_YOUR_WAY_TO_Q = 883; 
	public static final int DS_ARE_YOU_SURE_Q = 826; 
	public static final int DS_ARE_YOU_SURE_YOU_WANT_TO_DELETE_PICTURE = 1123; 
	public static final int DS_ARE_YOU_SURE_YOU_WANT_TO_REMOVE_PS_FROM_FRIENDS_LISTQ = 1209; 
	public static final int DS_ARE_YOU_SURE_YOU_WANT_TO_REPORT_THIS_USERSS_ABUSEQ = 330; 
	/**
	 * The voice-input states use 3722 to 3728 and the listen-for settings 3736 to 3739, together
	 * with the suggestions above giving a nearly unbroken run 3722 to 3739.
	 */
	public static final int DS_ASR_CLOSE = 3739; 
	public static final int DS_ASR_GO_AHEAD = 3722; 
	public static final int DS_ASR_INTERRUPTION_PLEASE_WAIT = 3726; 
	public static final int DS_ASR_LISTENING = 3724; 
	public static final int DS_ASR_LISTEN_FOR_OK_WAZE = 3736; 
	/**
	 * The ANDROID subtitle is 3738 and the IPHONE one 3737, one apart but in the reverse order to
	 * their listing.
	 */
	public static final int DS_ASR_LISTEN_FOR_OK_WAZE_SUBTITLE_ANDROID = 3738; 
	public static final int DS_ASR_LISTEN_FOR_OK_WAZE_SUBTITLE_IPHONE = 3737; 
	public static final int DS_ASR_TALKING = 3725; 
	public static final int DS_ASR_THINKING = 3723; 
	public static final int DS_ASR_UNAVAILABLE_DESCRIPTION = 3728; 
	public static final int DS_ASR_UNAVAILABLE_TITLE = 3727; 
	public static final int DS_ASR_WAYS_TO_LAUNCH = 5528; 
	public static final int DS_AUTOMATICALLY_POST_TO_FACEBOOK = 967; 
	public static final int DS_AUTOMATICALLY_POST_TO_FACEBOOKC = 1139; 
	/**
	 * The three zone texts use 3538 to 3540; the bar popup is 3540 and the bar start popup 3539.
	 */
	public static final int DS_AVERAGE_SPEED_ENFORCEMENT_ZONE_ALERTER_TITLE = 3538; 
	public static final int DS_AVERAGE_SPEED_ENFORCEMENT_ZONE_BAR_POPUP = 3540; 
	public static final int DS_AVERAGE_SPEED_ENFORCEMENT_ZONE_BAR_START_POPUP = 3539; 
	public static final int DS_AVERAGE_SPEED_PD_PS = 236; 
	public static final int DS_AVOID_DANGEROUS_TURNS = 156; 
	public static final int DS_AVOID_DIFFICULT_INTERSECTIONS = 5541; 
	public static final int DS_AVOID_HIGHWAYS = 154; 
	public static final int DS_AVOID_LONG_ONES = 636; 
	/**
	 * The seven recovery-loop texts use 3912 to 3918: title 3912, new-user dialog 3913 to 3915
	 * (text, log in, cancel), login dialog 3916 to 3918 in the same order.
	 */
	public static final int DS_AVOID_RECOVERY_LOOP_DIALOG_TITLE = 3912; 
	public static final int DS_AVOID_RECOVERY_LOOP_LOGIN_DIALOG_CANCEL = 3918; 
	public static final int DS_AVOID_RECOVERY_LOOP_LOGIN_DIALOG_LOG_IN = 3917; 
	public static final int DS_AVOID_RECOVERY_LOOP_LOGIN_DIALOG_TEXT = 3916; 
	public static final int DS_AVOID_RECOVERY_LOOP_NEW_USER_DIALOG_CANCEL = 3915; 
	public static final int DS_AVOID_RECOVERY_LOOP_NEW_USER_DIALOG_LOG_IN = 3914; 
	public static final int DS_AVOID_RECOVERY_LOOP_NEW_USER_DIALOG_TEXT = 3913; 
	public static final int DS_AVOID_TOLL_ROADS = 155; 
	public static final int DS_AWAY = 333; 
	public static final int DS_A_WHOLE_NEW_WAZE_AWAITS = 818; 
	public static final int DS_BACK = 334; 
	public static final int DS_BACK_TAKES_YOU_BACK_ONE_LEVEL = 335; 
	public static final int DS_BACK_TO_TOP_BUTTON = 3018; 
	public static final int DS_BAD_NEWS_BUCKOE = 1393; 
	public static final int DS_BAD_ROUTE = 719; 
	public static final int DS_BECOME_A_TRUE_WAZER = 1114; 
	public static final int DS_BECOME_INVISIBLE = 77; 
	public static final int DS_BECOME_INVISIBLE_TO_BE_COMPLETELY_HIIDEN = 781; 
	public static final int DS_BEEPED_AT_YOU = 871; 
	public static final int DS_BEEP_BACK = 872; 
	public static final int DS_BEEP_BEEP = 237; 
	public static final int DS_BEEP_SENTE = 1027; 
	public static final int DS_BE_GOOD = 336; 
	/**
	 * Very long names sit beside short ones; the length of a name has no effect on the ID or on
	 * the lookup.
	 */
	public static final int DS_BE_GOODE_YOUR_MESSAGE_WILL_POP_ON_THIS_USERSS_SCREEN_BUT_IS_ALSO_SEEN_PUBLICLY_IN_CHIT_CHAT_ = 205; 
	public static final int DS_BE_IN_THE_KNOW = 1422; 
	public static final int DS_BE_NOTIFIED_WHEN_SERVER_TRAFFIC = 1361; 
	public static final int DS_BE_PROMPTED_FOR_ADDITIONAL = 337; 
	public static final int DS_BOTTOMBAR_REROUTING_MESSAGE = 946; 
	public static final int DS_BOTTOMBAR_REROUTING_TIME = 947; 
	/**
	 * The three rerouting texts are 945 (title), 946 (message) and 947 (time), listed in the order
	 * message, time, title.
	 */
	public static final int DS_BOTTOMBAR_REROUTING_TITLE = 945; 
	/**
	 * Bottom messages use 3038 to 3044; the line order does not follow the numbers, e.g. PD_WAZERS
	 * is 3038 while AROUND_YOU is 3041.
	 */
	public static final int DS_BOTTOM_MESSAGE_AROUND_YOU = 3041; 
	public static final int DS_BOTTOM_MESSAGE_ONE_REPORT = 3039; 
	public static final int DS_BOTTOM_MESSAGE_PD_REPORTS = 3040; 
	public static final int DS_BOTTOM_MESSAGE_PD_WAZERS = 3038; 
	public static final int DS_BOTTOM_MESSAGE_THANKS_DETAILS = 3044; 
	public static final int DS_BOTTOM_MESSAGE_THANKS_PTS = 3042; 
	public static final int DS_BOTTOM_MESSAGE_THANKS_TITLE = 3043; 
	public static final int DS_BRAND = 737; 
	public static final int DS_BUMMER__THIS_TREASURE_CHEST_WAS_EMPTIED__KEEP_SEARCHING_FOR_OTHER_CHESTS__SOME_HAVE_VALUABLE_PRIZES_IN_THEM_ = 339; 
	public static final int DS_BY = 340; 
	public static final int DS_BY_PS = 341; 
	public static final int DS_BY_SKIPPING_THIS_STEP__YOU_MAY_NOT_BE_ABLE_TO_RECOVER_YOUR_ACCOUNT__ALL_EXISTING_DATA_INCLUDING_YOUR_HISTORY__FAVORITES__POINTS_AND_RANK_WILL_BE_LOST_ = 303; 
	public static final int DS_BottomBar_OFFLINE_ROUTE = 733; 
	/**
	 * The two calculating-route messages differ widely in value (41 and 234), and the
	 * time-off-route one is 820.
	 */
	public static final int DS_CALCULATING_ALTERNATE_ROUTES__PLEASE_WAIT___ = 41; 
	public static final int DS_CALCULATING_ROUTE__PLEASE_WAIT___ = 234; 
	public static final int DS_CALCULATING_TIME_OFF_ROUTEPPP = 820; 
	/**
	 * 1727 fills the gap between 1726 and 1728 in the calendar settings run declared above.
	 */
	public static final int DS_CALENDAR_SETTINGS_CALENDARS = 1727; 
	public static final int DS_CALENDAR_SETTINGS_MENU_ITEM = 3370; 
	public static final int DS_CALENDAR_SETTINGS_REMINDER_OPTIONS = 3293; 
	/**
	 * 1315 and 1327 are not adjacent even though both are call labels.
	 */
	public static final int DS_CALL = 1327; 
	public static final int DS_CALL_PS = 1315; 
	public static final int DS_CAMERA_EXPLAIN_TEXT = 1499; 
	public static final int DS_CAMERA_IS_NOT_AVAILABLE = 343; 
	public static final int DS_CAMERA_PERMISSION_OVERVIEW = 1242;


    /**
     * The modifier order switches to "final static" here; Java treats it the same as "static
     * final", so these are still compile-time constants.
     */
    public final static int DS_CARPOOLING = 13;
    public final static int DS_CANNOT_CONFIGURE_SERVICE__PLEASE_TRY = 693;
    public final static int DS_CANCEL = 344;
    public final static int DS_CANCEL_CANCELS_THE_COMMAND = 346;
    public final static int DS_CANCEL_STOP = 739;
    public final static int DS_CANCEL_FRIEND_REQUEST = 1202;
    public final static int DS_CANCEL_OUTGOING_OFFER_BACK_BUTTON_CONFIRMATION = 5222;
    public final static int DS_CANCEL_OUTGOING_OFFER_CANCEL_BUTTON_CONFIRMATION = 5221;
    public final static int DS_CANCEL_OUTGOING_OFFER_TEXT_CONFIRMATION = 5220;
    public final static int DS_CANNOT_REPORT_WHILE_INVISIBLE = 1652;
    public final static int DS_CANST_FIND_A_ROAD_NEAR_DEPARTURE_POINT_ = 18;
    public final static int DS_CANST_FIND_CURRENT_STREET_ = 20;
    public final static int DS_CANST_FIND_YOUR_LOCATION = 21;
    public final static int DS_CANST_FIND_A_ROUTE_ = 19;
    /**
     * 347 to 350 continue the run that DS_CANCEL (344) and DS_CANCEL_CANCELS_THE_COMMAND (346)
     * start, leading into DS_CATEGORIES at 351.
     */
    public final static int DS_CANNOT_ADD_CAMERA = 347;
    public final static int DS_CANNOT_REMOVE_SPEED_CAM = 348;
    public final static int DS_CANST_FIND_ALERT_POSITION_ = 349;
    public final static int DS_CANST_SAVE_MARKER_ = 350;
    public final static int DS_CAMERA_REPORT_MENU_ITEM = 4179;
    public final static int DS_CANST_FIND_A_ROAD_NEAR_DESTINATION_POINT_ = 1295;
   
	//Carpool UI Strings
	 public final static int DS_CARPOOL_CAR_MAKE = 1827;
	 /**
	  * The car, email and photo fields use 1825 to 1846; model 1828, color 1829 and plate 1830 are
	  * consecutive, while make is 1827 and the work-email label 1825.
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
 	 /**
 	  * The credit texts are 1940 (title) and 1941 (subtitle), just after the price-breakdown IDs
 	  * 1934 to 1939 used by the ride-details texts.
 	  */
 	 public final static int DS_CARPOOL_CREDIT_SUBTITLE = 1941;
    public final static int DS_CARPOOL_CREDIT_TITLE = 1940;
    
    public final static int DS_CARPOOL_ERR_BAD_EMAIL_PS = 2764;
	 public final static int DS_CARPOOL_ERR_EMPTY_EMAIL_TEXT = 2766;
	 public final static int DS_CARPOOL_ERR_EMPTY_EMAIL_TITLE = 2765;
	 public final static int DS_CARPOOL_ERR_GENERAL_TEMP = 2774;
	 public final static int DS_CARPOOL_CHECK_ETA = 2783;
	 public final static int DS_CARPOOL_ARRIVE_TIP_PS = 2782;
	 public final static int DS_CARPOOL_CANCELED_PICKUP_BUTTON = 2800;
	 public final static int DS_CARPOOL_CANCELED_PICKUP_TITLE = 2798;
	 /**
	  * The car-details flow uses 3117 to 3123 in falling order down the lines; the profile
	  * next-button 3124 and work IDs 3125 to 3129 continue the run elsewhere.
	  */
	 public final static int DS_CARPOOL_CAR_CONFIRM_CANCEL = 3123;
	 public final static int DS_CARPOOL_CAR_CONFIRM_DISCARD = 3122;
	 public final static int DS_CARPOOL_CAR_CONFIRM_MESSAGE = 3121;
	 public final static int DS_CARPOOL_CAR_CONFIRM_TITLE = 3120;
	 public final static int DS_CARPOOL_CAR_NAV_SETTINGS_TITLE = 3119;
	 public final static int DS_CARPOOL_CAR_NAV_TITLE = 3118;
	 public final static int DS_CARPOOL_CAR_NEXT_BUTTON = 3117;
	 public final static int DS_CARPOOL_CAR_DETAILS_UPDATED = 2850;
	 /**
	  * Banners take two consecutive IDs each, title on the even value and details on the next odd
	  * one: car 2874/2875, bank 2876/2877, workplace 2878/2879, profile 2880/2881, home and work
	  * 2882/2883.
	  */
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
	 /**
	  * 5733 is the largest ID in this file apart from DS_ZZZ_LAST, so it is the highest value
	  * isValid accepts (5733 < 5734).
	  */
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
	 /**
	  * Traffic levels use 5723 to 5728: moderate 5723, heavy 5724, standstill 5725, traffic 5726,
	  * on-road 5727, shoulder 5728.
	  */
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
	  * The three names here with the prefix repeated use 5709 to 5711; they are separate IDs from
	  * the similarly named trio at 5681 to 5683 above and resolve independently.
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
	 /**
	  * The report menu items use 5718 to 5722 and the report-sent texts 5716, 5717 and 5712.
	  */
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
	  * The countdown texts use 3769 to 3775 in the order title, meanwhile, update profile, days,
	  * hours, minutes, seconds, so the time units go from largest to smallest as the IDs rise.
	  */
	 public final static int DS_CARPOOL_COUNTDOWN_DAYS = 3772;
	 public final static int DS_CARPOOL_COUNTDOWN_HOURS = 3773;
	 public final static int DS_CARPOOL_COUNTDOWN_MEANWHILE = 3770;
	 public final static int DS_CARPOOL_COUNTDOWN_MINS = 3774;
	 public final static int DS_CARPOOL_COUNTDOWN_SECS = 3775;
	 public final static int DS_CARPOOL_COUNTDOWN_TITLE = 3769;
	 public final static int DS_CARPOOL_COUNTDOWN_UPDATE_PROFILE = 3771;
	
	 public final static int DS_CARPOOL_DIALOG_CLEAR_HISTORY_DONE = 3337;
	 public final static int DS_CARPOOL_DIALOG_CLEAR_HISTORY_NO = 3336;
	 public final static int DS_CARPOOL_DIALOG_CLEAR_HISTORY_TEXT_PS = 3334;
	 public final static int DS_CARPOOL_DIALOG_CLEAR_HISTORY_TITLE = 3333;
	 public final static int DS_CARPOOL_DIALOG_CLEAR_HISTORY_YES = 3335;
	 
	 /**
	  * 3603 and 3604 label the upcoming and active bars; the block confirmation IDs 2614 to 2618
	  * start the long run that continues at 2619 with the no-show texts.
	  */
	 public final static int DS_CARPOOL_BAR_ACTIVE = 3604;
	 public final static int DS_CARPOOL_BAR_UPCOMING = 3603;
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
	  * 2856 to 2858 and 2904/2905 are the drive-to targets; the dropping texts 2859 to 2861 and
	  * the picking texts 2862 to 2864 fill the IDs right after 2858.
	  */
	 public final static int DS_CARPOOL_DRIVE_TO_DESTINATION = 2858;
	 public final static int DS_CARPOOL_DRIVE_TO_DROP_OFF = 2857;
	 public final static int DS_CARPOOL_DRIVE_TO_HOME = 2904;
	 public final static int DS_CARPOOL_DRIVE_TO_WORK = 2905;
	 public final static int DS_CARPOOL_DRIVE_TO_PICKUP =2856;
		
	 /**
	  * The confirmation dialog uses 5199 to 5202 in the order title, text, positive, negative,
	  * just before the cancel-offer IDs 5203 to 5208.
	  */
	 public final static int DS_CARPOOL_CHANGE_LOCATION_CONFIRMATION_NEGATIVE = 5202;
	 public final static int DS_CARPOOL_CHANGE_LOCATION_CONFIRMATION_POSITIVE = 5201;
	 public final static int DS_CARPOOL_CHANGE_LOCATION_CONFIRMATION_TEXT = 5200;
	 public final static int DS_CARPOOL_CHANGE_LOCATION_CONFIRMATION_TITLE = 5199;
	 /**
	  * The location error texts and titles use 4358 to 4368; pickup and dropoff versions
	  * alternate, e.g. pickup error title 4358 and dropoff 4359.
	  */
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
	 /**
	  * The confirm-change dialog uses 4350 to 4357: titles 4350 (pickup) and 4351 (dropoff),
	  * bodies 4352 to 4355, then confirm 4356 and cancel 4357; it follows the location picker run
	  * ending at 4349.
	  */
	 public final static int DS_CARPOOL_CONFIRM_CHANGE_DROPOFF_DIALOG_BODY_PS = 4353;
	 public final static int DS_CARPOOL_CONFIRM_CHANGE_DROPOFF_DIALOG_BODY_UNKNOWN = 4355;
	 public final static int DS_CARPOOL_CONFIRM_CHANGE_DROPOFF_DIALOG_TITLE = 4351;
	 public final static int DS_CARPOOL_CONFIRM_CHANGE_LOCATION_DIALOG_CANCEL = 4357;
	 public final static int DS_CARPOOL_CONFIRM_CHANGE_LOCATION_DIALOG_CONFIRM = 4356;
	 public final static int DS_CARPOOL_CONFIRM_CHANGE_PICKUP_DIALOG_BODY_PS = 4352;
	 public final static int DS_CARPOOL_CONFIRM_CHANGE_PICKUP_DIALOG_BODY_UNKNOWN = 4354;
	 public final static int DS_CARPOOL_CONFIRM_CHANGE_PICKUP_DIALOG_TITLE = 4350;
	
	 /**
	  * Cancel-offer texts use 5203 to 5208: title for driver 5203 and rider 5204, positive 5205,
	  * negative 5206, done for driver 5207 and rider 5208.
	  */
	 public final static int DS_CARPOOL_CANCEL_OFFERS_DONE_DRIVER = 5207;
	 public final static int DS_CARPOOL_CANCEL_OFFERS_DONE_RIDER = 5208;
	 public final static int DS_CARPOOL_CANCEL_OFFERS_NEGATIVE = 5206;
	 public final static int DS_CARPOOL_CANCEL_OFFERS_POSITIVE = 5205;
	 public final static int DS_CARPOOL_CANCEL_OFFERS_TITLE_DRIVER = 5203;
	 public final static int DS_CARPOOL_CANCEL_OFFERS_TITLE_RIDER = 5204;
	 
	 public final static int DS_CARPOOL_CONFIRMED_YOU_OFFERED_FOR_FREE = 5006;
	 
	 /**
	  * The completion screen uses 2816 to 2820 in the order title, text, button, connected-with,
	  * quit.
	  */
	 public final static int DS_CARPOOL_COMPLETE_BUTTON = 2818;
	 public final static int DS_CARPOOL_COMPLETE_CONNECTED_WITH = 2819;
	 public final static int DS_CARPOOL_COMPLETE_QUIT = 2820;
	 public final static int DS_CARPOOL_COMPLETE_TEXT = 2817;
	 public final static int DS_CARPOOL_COMPLETE_TITLE = 2816;
	 
	 /**
	  * The alerter texts use 4334 to 4336, just before the location picker IDs starting at 4337.
	  */
	 public final static int DS_CARPOOL_ALERTER_CARPOOL_IN =4334;
	 public final static int DS_CARPOOL_ALERTER_CARPOOL_IN_PS_PS =4335;
	 public final static int DS_CARPOOL_ALERTER_GET_PS =  4336;
    /**
     * 2871 sits between the ETA-sent IDs 2869/2870 and the friends-bar IDs 2872/2873.
     */
    public final static int DS_CARPOOL_AUTOMATICALLY_SENT = 2871;
	 
    /**
     * Every ID from 2712 to 2737 is used by this coupon block, and the work-email IDs 2738 to 2758
     * plus the error IDs 2759 to 2774 continue the run without a gap.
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

    public final static int DS_CARPOOL_DROPPING_MANY_PD_AT_PS = 2861;
    public final static int DS_CARPOOL_DROPPING_PS_AT_PS = 2859;
    public final static int DS_CARPOOL_DROPPING_TWO_PS_PS_AT_PS = 2860;

        // Carpool DS strings
        public static final int DS_CARPOOL_ERR_TITLE = 2759;
        public static final int DS_CARPOOL_ERR_UPDATE = 2760;
        public static final int DS_CARPOOL_ERR_SKIP = 2761;
        public static final int DS_CARPOOL_ERR_WORK_ILLEGAL = 2762;
        public static final int DS_CARPOOL_ERR_WORK_UPDATE = 2763;

        /**
         * The already-in-use dialog uses 4164 to 4166 in the order title, text, button.
         */
        public static final int DS_CARPOOL_FB_CONNECT_USER_ALREADY_IN_USE_TITLE = 4164;
        public static final int DS_CARPOOL_FB_CONNECT_USER_ALREADY_IN_USE = 4165;
        public static final int DS_CARPOOL_FB_CONNECT_USER_ALREADY_IN_USE_BUTTON = 4166;

        /**
         * 2767 to 2773 fill the gap between the email errors (2764 to 2766) and the general
         * temporary error (2774).
         */
        public static final int DS_CARPOOL_ERR_NO_GAIA = 2767;
        public static final int DS_CARPOOL_ERR_NO_EMAIL = 2768;
        public static final int DS_CARPOOL_ERR_NO_NAME = 2769;
        public static final int DS_CARPOOL_ERR_NO_RIDE = 2770;
        public static final int DS_CARPOOL_ERR_PS_ALREADY_EXISTS = 2771;
        public static final int DS_CARPOOL_ERR_PHONE_USED = 2772;
        public static final int DS_CARPOOL_ERR_PS_BAD_NAME = 2773;

        /**
         * Home and work onboarding uses 3110 to 3114; the car-details IDs 3117 to 3123 and the
         * work IDs 3115, 3116 and 3125 to 3129 continue the run elsewhere.
         */
        public static final int DS_CARPOOL_HOME_WORK_NAV_TITLE = 3110;
        public static final int DS_CARPOOL_HOME_WORK_TITLE = 3111;
        public static final int DS_CARPOOL_HOME_WORK_MESSAGE = 3112;
        public static final int DS_CARPOOL_HOME_WORK_NEXT_BUTTON = 3113;
        public static final int DS_CARPOOL_HOME_WORK_ONBOARDING_NEXT_BUTTON = 3114;

        /**
         * 2511 to 2513 follow directly on the contact screen IDs that end at 2510.
         */
        public static final int DS_CARPOOL_IN_PROG_TITLE = 2511;
        public static final int DS_CARPOOL_IN_PROG_CONTENT = 2512;
        public static final int DS_CARPOOL_IN_PROG_BUTTON = 2513;

        public static final int DS_CARPOOL_INVITE_TITLE = 2686;
        public static final int DS_CARPOOL_INVITE_TEXT = 2687;
        public static final int DS_CARPOOL_INVITE_TEXT_PS = 2688;
        public static final int DS_CARPOOL_INVITE_SUBTEXT = 2689;
        public static final int DS_CARPOOL_INVITE_SUBTEXT_PS = 2690;
        public static final int DS_CARPOOL_INVITED_TEXT = 2691;
        public static final int DS_CARPOOL_INVITED_TEXT_PLURAL = 2692;
        public static final int DS_CARPOOL_INVITE_LINK_SUBTEXT = 2693;
        public static final int DS_CARPOOL_INVITE_CODE = 2694;
        public static final int DS_CARPOOL_INVITE_CODE_NOT_LOADED = 2695;
        public static final int DS_CARPOOL_INVITE_SEND = 2696;

        public static final int DS_CARPOOL_INVITE_ABOUT = 2697;
        public static final int DS_CARPOOL_INVITE_ABOUT_BRWOSER_TITLE = 2698;
        public static final int DS_CARPOOL_INVITE_COPIED = 2699;
        public static final int DS_CARPOOL_INVITE_SHARE_TITLE = 2700;
        public static final int DS_CARPOOL_INVITE_SHARE_BODY_SINGLE_RIDE_PS_PS = 2701;
        public static final int DS_CARPOOL_INVITE_SHARE_BODY_MULTI_RIDE_PS_PD_PS = 2702;
        public static final int DS_CARPOOL_INVITE_SHARE_BODY_CREDIT_PS_PS = 2703;
        public static final int DS_CARPOOL_INVITE_SHARE_BODY_DEFAULT_PS = 2704;

        public static final int DS_CARPOOL_INVITE_GIVE_GET_TEXT = 2683;
        public static final int DS_CARPOOL_INVITE_GIVE_GET_SUBTEXT = 2684;
        public static final int DS_CARPOOL_INVITE_CODE_LABEL = 2685;

        /**
         * FAQ texts use every ID from 2885 to 2902, alternating question and answer with some
         * button labels in between.
         */
        public static final int DS_CARPOOL_FAQ_TITLE = 2885;

        public static final int DS_CARPOOL_FAQ_OFFER_RIDE_QUESTION = 2886;
        public static final int DS_CARPOOL_FAQ_OFFER_RIDE_ANSWER = 2887;

        public static final int DS_CARPOOL_FAQ_OFFER_A_RIDE = 2888;
        public static final int DS_CARPOOL_FAQ_RIDE_NEEDED_QUESTION = 2889;
        public static final int DS_CARPOOL_FAQ_RIDE_NEEDED_ANSWER = 2890;

        public static final int DS_CARPOOL_FAQ_CHECK_RIDE_REQUESTS = 2891;
        public static final int DS_CARPOOL_FAQ_KEEP_WAZE_OPEN_ANSWER = 2893;
        public static final int DS_CARPOOL_FAQ_KEEP_WAZE_OPEN_QUESTION = 2892;

        public static final int DS_CARPOOL_FAQ_GET_PAID_QUESTION = 2894;
        public static final int DS_CARPOOL_FAQ_GET_PAID_ANSWER = 2895;

        public static final int DS_CARPOOL_FAQ_ADD_BANK_DETAILS = 2896;
        public static final int DS_CARPOOL_FAQ_GET_MORE_RIDES_QUESTION = 2897;
        public static final int DS_CARPOOL_FAQ_GET_MORE_RIDES_ANSWER = 2898;
        public static final int DS_CARPOOL_FAQ_ADD_COMPANY_NAME = 2899;

        public static final int DS_CARPOOL_FAQ_BECOME_RIDER_QUESTION = 2900;
        public static final int DS_CARPOOL_FAQ_BECOME_RIDER_ANSWER = 2901;
        public static final int DS_CARPOOL_FAQ_TAP_TO_DOWNLOAD = 2902;

        /**
         * Learn-more texts use 4423 to 4430: each numbered page has a title and a text, with the
         * button at 4425 and the link at 4430.
         */
        public static final int DS_CARPOOL_LEARN_MORE_TITLE_1 = 4423;
        public static final int DS_CARPOOL_LEARN_MORE_TEXT_1 = 4424;
        public static final int DS_CARPOOL_LEARN_MORE_BUTTON = 4425;
        public static final int DS_CARPOOL_LEARN_MORE_TITLE_2 = 4426;
        public static final int DS_CARPOOL_LEARN_MORE_TEXT_2 = 4427;
        public static final int DS_CARPOOL_LEARN_MORE_TITLE_3 = 4428;
        public static final int DS_CARPOOL_LEARN_MORE_TEXT_3 = 4429;
        public static final int DS_CARPOOL_LEARN_MORE_LINK = 4430;

        /**
         * The location picker uses 4337 to 4349; the confirm-change dialog at 4350 onward
         * continues right after it.
         */
        public static final int DS_CARPOOL_LOCATION_PICKER_TITLE_FROM = 4337;
        public static final int DS_CARPOOL_LOCATION_PICKER_TITLE_TO = 4338;
        public static final int DS_CARPOOL_LOCATION_PICKER_DONE_FROM = 4339;
        public static final int DS_CARPOOL_LOCATION_PICKER_DONE_TO = 4340;
        public static final int DS_CARPOOL_LOCATION_PICKER_TITLE_PICKUP = 4341;
        public static final int DS_CARPOOL_LOCATION_PICKER_TITLE_DROPOFF = 4342;
        public static final int DS_CARPOOL_LOCATION_PICKER_BUTTON_PICKUP = 4343;
        public static final int DS_CARPOOL_LOCATION_PICKER_BUTTON_DROPOFF = 4344;
        public static final int DS_CARPOOL_LOCATION_PICKER_TIP_TEXT_PD_PS = 4345;
        public static final int DS_CARPOOL_LOCATION_PICKER_TIP_TEXT_PS = 4346;
        public static final int DS_CARPOOL_LOCATION_PICKER_UNKNOWN_ADDRESS = 4347;
        public static final int DS_CARPOOL_LOCATION_PICKER_LOCATING = 4348;
        public static final int DS_CARPOOL_LOCATION_PICKER_DONE_TITLE = 4349;

        /**
         * 4984 belongs to a set from 4971 to 4986 that is spread over many lines: offer-a-ride
         * 4971, outgoing request 4972, join 4973, incoming offer 4974 to 4978, first ride free
         * 4979, payment 4980 and 4981, time titles 4982 to 4984.
         */
        public static final int DS_CARPOOL_GENERATED_OFFER_TIME_TITLE = 4984;

        public static final int DS_CARPOOL_INCOMING_OFFER_TITLE_PS = 4974;
        public static final int DS_CARPOOL_JOIN_RIDE_TITLE_PS = 4973;
        public static final int DS_CARPOOL_INCOMING_OFFER_JOIN_TITLE_PS = 4975;
        public static final int DS_CARPOOL_INCOMING_OFFER_ACCEPT = 4976;
        public static final int DS_CARPOOL_INCOMING_OFFER_DECLINE = 4977;
        public static final int DS_CARPOOL_INCOMING_OFFER_FREE_RIDE = 4978;

        public static final int DS_CARPOOL_INCOMING_OFFER_TIME_TITLE = 4982;

        /**
         * 2801 and 2802 follow directly on the cancel-pickup IDs 2798 to 2800.
         */
        public static final int DS_CARPOOL_LIVE_OFFER_TITLE_PS = 2801;
        public static final int DS_CARPOOL_LIVE_OFFER_REWARD_PS = 2802;

        public static final int DS_CARPOOL_FRIENDS_BAR_PICKUP = 2872;
        public static final int DS_CARPOOL_FRIENDS_BAR_DROP_OFF = 2873;

        public static final int DS_CARPOOL_MEETUP_PICKUP_MANY_FROM_PS = 3458;
        public static final int DS_CARPOOL_MEETUP_PICKUP_PS = 3459;
        public static final int DS_CARPOOL_MEETUP_PICKUP_MANY = 3460;
        public static final int DS_CARPOOL_MEETUP_PICKUP_FROM_PS_PS = 3457;
        public static final int DS_CARPOOL_MEETUP_CALL_BUTTON = 3451;
        public static final int DS_CARPOOL_MEETUP_MESSAGE_BUTTON = 3452;
        public static final int DS_CARPOOL_MEETUP_PROBLEM_BUTTON = 3453;
        public static final int DS_CARPOOL_MEETUP_LATER_BUTTON = 3454;

        public static final int DS_CARPOOL_MEETUP_ARRIVED_TO_PICKUP_ACTION = 3466;

        public static final int DS_CARPOOL_MEETUP_CONFIRM_PICKUP_TITLE_PS = 3467;
        public static final int DS_CARPOOL_MEETUP_CONFIRM_PICKUP_TITLE_MANY = 3468;
        public static final int DS_CARPOOL_MEETUP_CONFIRM_PICKUP_ACTION = 3469;
        public static final int DS_CARPOOL_MEETUP_CONFIRM_PICKUP_MANY_ACTION = 3470;

        public static final int DS_CARPOOL_MEETUP_NEXT_STOP_ACTION = 3471;
        public static final int DS_CARPOOL_MEETUP_CONTINUE_TO_DROPOFF_TITLE = 3472;

        public static final int DS_CARPOOL_MEETUP_CONFIRM_DROPOFF_TITLE_PS_PS = 3473;
        public static final int DS_CARPOOL_MEETUP_CONFIRM_DROPOFF_TITLE_PS = 3474;
        public static final int DS_CARPOOL_MEETUP_CONFIRM_DROPOFF_TITLE_MANY = 3475;
        public static final int DS_CARPOOL_MEETUP_CONFIRM_DROPOFF_ACTION = 3476;
        public static final int DS_CARPOOL_MEETUP_CONFIRM_LAST_DROPOFF_ACTION = 3477;

        public static final int DS_CARPOOL_MEETUP_LOCATION_MISMATCH_TITLE = 3478;
        public static final int DS_CARPOOL_MEETUP_LOCATION_MISMATCH_BODY = 3479;
        public static final int DS_CARPOOL_MEETUP_LOCATION_MISMATCH_MANY_BODY = 3480;
        public static final int DS_CARPOOL_MEETUP_LOCATION_MISMATCH_YES = 3481;
        public static final int DS_CARPOOL_MEETUP_LOCATION_MISMATCH_NO = 3482;

        /**
         * The start-carpool confirmation uses 3483 to 3487 in the order title, many-body, body,
         * yes, no.
         */
        public static final int DS_CARPOOL_MEETUP_CONFIRM_START_CARPOOL_TITLE = 3483;
        public static final int DS_CARPOOL_MEETUP_CONFIRM_START_CARPOOL_MANY_BODY = 3484;
        public static final int DS_CARPOOL_MEETUP_CONFIRM_START_CARPOOL_BODY_PS = 3485;
        public static final int DS_CARPOOL_MEETUP_CONFIRM_START_CARPOOL_YES = 3486;
        public static final int DS_CARPOOL_MEETUP_CONFIRM_START_CARPOOL_NO = 3487;

        public static final int DS_CARPOOL_MEETUP_PICKUP = 3488;
        public static final int DS_CARPOOL_MEETUP_DROPOFF = 3489;

        public static final int DS_CARPOOL_MEETUP_MANY_RIDERS_ARRIVED_AT_PS = 3462;
        public static final int DS_CARPOOL_MEETUP_RIDER_ARRIVED_PS = 3463;
        public static final int DS_CARPOOL_MEETUP_MANY_RIDERS_ARRIVED = 3464;

        public static final int DS_CARPOOL_MEETUP_RIDER_ARRIVED_AT_PS_PS = 3461;

        public static final int DS_CARPOOL_MATCH_FIRST_TIP_TEXT = 3758;

        /**
         * The sent-to texts are 2869 and 2870 with 3257 for a single rider; the close and resume
         * buttons use 5669 and 5670.
         */
        public static final int DS_CARPOOL_ETA_AUTOMATICALLY_SENT_TO_PS = 2869;
        public static final int DS_CARPOOL_ETA_AUTOMATICALLY_SENT_TO_RIDERS = 2870;
        public static final int DS_CARPOOL_ETA_AUTOMATICALLY_SENT_TO_RIDER = 3257;
        public static final int DS_CARPOOL_ETA_CLOSE_BUTTTON = 5669;
        public static final int DS_CARPOOL_ETA_RESUME_BUTTTON = 5670;

        /**
         * Map labels 5192 and 5193 and the full-map title 5194 come right after the chat IDs that
         * end at 5191.
         */
        public static final int DS_CARPOOL_MAP_HOME = 5192;
        public static final int DS_CARPOOL_MAP_WORK = 5193;

        public static final int DS_CARPOOL_FULL_MAP_TITLE = 5194;

        /**
         * The banner uses 3510 to 3512, and the onboarding-done texts 3513 to 3516 follow.
         */
        public static final int DS_CARPOOL_INVITE_BANNER_TITLE = 3510;
        public static final int DS_CARPOOL_INVITE_BANNER_BODY = 3511;
        public static final int DS_CARPOOL_INVITE_BANNER_BUTTON = 3512;

        /**
         * The first-match onboarding texts use 4418 to 4422, just before the learn-more run at
         * 4423.
         */
        public static final int DS_CARPOOL_MATCH_1ST_ONBOARDING_TITLE = 4418;
        public static final int DS_CARPOOL_MATCH_1ST_ONBOARDING_TEXT = 4419;
        public static final int DS_CARPOOL_MATCH_1ST_ONBOARDING_BUTTON = 4420;
        public static final int DS_CARPOOL_MATCH_1ST_RIDE_REQUEST_BUTTON = 4421;
        public static final int DS_CARPOOL_MATCH_1ST_OFFER_RIDE_BUTTON = 4422;

        // Groups/strings
        public static final int DS_CARPOOL_GROUPS_SETTINGS_SECTION_TITLE = 5590;
        public static final int DS_CARPOOL_GROUPS_SETTINGS_TITLE = 5591;
        public static final int DS_CARPOOL_GROUPS_SETTINGS_TITLE_BADGE = 5592;
        public static final int DS_CARPOOL_GROUPS_LIST_TITLE = 5593;
        public static final int DS_CARPOOL_GROUPS_GENERAL_ERROR_DIALOG_TITLE = 5594;
        public static final int DS_CARPOOL_GROUPS_GENERAL_ERROR_DIALOG_TEXT = 5595;
        public static final int DS_CARPOOL_GROUPS_GENERAL_ERROR_DIALOG_OK_BUTTON = 5596;
        public static final int DS_CARPOOL_GROUPS_LIST_HEADER = 5597;
        public static final int DS_CARPOOL_GROUPS_LIST_SUBTITLE = 5598;
        public static final int DS_CARPOOL_GROUPS_LIST_CREATE_NEW = 5599;
        public static final int DS_CARPOOL_GROUPS_LIST_CREATE_NEW_SUBTITLE = 5600;
        public static final int DS_CARPOOL_GROUPS_LIST_LEARN_MORE = 5601;
        public static final int DS_CARPOOL_GROUPS_LIST_LEARN_MORE_DIALOG_TITLE = 5602;
        public static final int DS_CARPOOL_GROUPS_LIST_LEARN_MORE_DIALOG_TEXT = 5603;
        public static final int DS_CARPOOL_GROUPS_LIST_LEARN_MORE_DIALOG_BUTTON = 5604;
        public static final int DS_CARPOOL_GROUPS_LIST_ADMIN_USER = 5605;
        public static final int DS_CARPOOL_GROUPS_LIST_NUM_MEMBERS = 5606;
        public static final int DS_CARPOOL_GROUPS_LIST_NUM_GROUPS = 5607;
        public static final int DS_CARPOOL_GROUPS_SINGLE_SUBTITLE = 5608;
        public static final int DS_CARPOOL_GROUPS_SINGLE_INVITE = 5609;
        public static final int DS_CARPOOL_GROUPS_SINGLE_INVITE_SUBTITLE = 5610;
        public static final int DS_CARPOOL_GROUPS_SINGLE_INVITE_SUBTITLE_DEFAULT = 5611;
        public static final int DS_CARPOOL_GROUPS_SINGLE_DELETE = 5612;
        public static final int DS_CARPOOL_GROUPS_SINGLE_EDIT = 5613;
        public static final int DS_CARPOOL_GROUPS_SINGLE_LEAVE = 5614;
        public static final int DS_CARPOOL_GROUPS_SINGLE_NUM_RIDES = 5615;
        public static final int DS_CARPOOL_GROUPS_SINGLE_OFFER_BUTTON_TITLE = 5616;
        public static final int DS_CARPOOL_GROUPS_SINGLE_SELF_USER = 5617;
        public static final int DS_CARPOOL_GROUPS_SINGLE_ADMIN_USER = 5618;
        public static final int DS_CARPOOL_GROUPS_SINGLE_ADMIN_BADGE = 5619;
        public static final int DS_CARPOOL_GROUPS_SINGLE_MEMBERS_LABEL = 5620;
        public static final int DS_CARPOOL_GROUPS_SINGLE_RIDES_LABEL = 5621;
        public static final int DS_CARPOOL_GROUPS_SINGLE_MEMBER_DIALOG_TITLE_ADMIN = 5622;
        public static final int DS_CARPOOL_GROUPS_SINGLE_REMOVE_USER = 5623;
        public static final int DS_CARPOOL_GROUPS_SINGLE_SHOW_PROFILE = 5624;
        public static final int DS_CARPOOL_GROUPS_SINGLE_OPEN_CHAT = 5625;
        public static final int DS_CARPOOL_GROUPS_SINGLE_ROUTES_DONT_MATCH = 5626;
        /**
         * The singular GROUP_LIST names use 5627 to 5629, different IDs from the GROUPS_LIST
         * constants above.
         */
        public static final int DS_CARPOOL_GROUP_LIST_NUM_MATCHED_MEMBERS = 5627;
        public static final int DS_CARPOOL_GROUP_LIST_NUM_MATCHED_MEMBERS_SINGLE = 5628;
        public static final int DS_CARPOOL_GROUP_LIST_NUM_MEMBERS = 5629;
        public static final int DS_CARPOOL_GROUPS_LEAVE_GROUP_TITLE = 5630;
        public static final int DS_CARPOOL_GROUPS_LEAVE_GROUP_SUBTITLE = 5631;
        public static final int DS_CARPOOL_GROUPS_LEAVE_GROUP_OK = 5632;
        public static final int DS_CARPOOL_GROUPS_LEAVE_GROUP_CANCEL = 5633;
        public static final int DS_CARPOOL_GROUPS_DELETE_GROUP_TITLE = 5634;
        public static final int DS_CARPOOL_GROUPS_DELETE_GROUP_SUBTITLE = 5635;
        public static final int DS_CARPOOL_GROUPS_DELETE_GROUP_OK = 5636;
        public static final int DS_CARPOOL_GROUPS_DELETE_GROUP_CANCEL = 5637;
        public static final int DS_CARPOOL_GROUPS_DELETE_LARGE_GROUP_TITLE = 5638;
        public static final int DS_CARPOOL_GROUPS_DELETE_LARGE_GROUP_SUBTITLE = 5639;
        public static final int DS_CARPOOL_GROUPS_DELETE_LARGE_GROUP_OK = 5640;
        public static final int DS_CARPOOL_GROUPS_DELETE_LARGE_GROUP_CANCEL = 5641;
        public static final int DS_CARPOOL_GROUPS_DELETE_LARGE_GROUP_SUCCESS = 5642;
        public static final int DS_CARPOOL_GROUPS_DELETE_SUCCESS = 5643;
        public static final int DS_CARPOOL_GROUPS_REMOVE_MEMBER_TITLE = 5644;
        public static final int DS_CARPOOL_GROUPS_REMOVE_MEMBER_SUBTITLE = 5645;
        public static final int DS_CARPOOL_GROUPS_REMOVE_MEMBER_CANCEL = 5646;
        public static final int DS_CARPOOL_GROUPS_REMOVE_MEMBER_OK = 5647;
        public static final int DS_CARPOOL_GROUPS_CREATE_TITLE = 5648;
        public static final int DS_CARPOOL_GROUPS_CREATE_NAME_PLACEHOLDER = 5649;
        public static final int DS_CARPOOL_GROUPS_CREATE_ICON = 5650;
        public static final int DS_CARPOOL_GROUPS_CREATE_ACTION_BUTTON = 5651;
        public static final int DS_CARPOOL_GROUPS_EDIT_ACTION_BUTTON = 5652;
        public static final int DS_CARPOOL_GROUPS_EDIT_TITLE = 5653;
        public static final int DS_CARPOOL_GROUPS_SINGLE_OPTIONS_TITLE = 5654;
        public static final int DS_CARPOOL_GROUPS_NAME_TOO_SHORT_PS = 5655;
        public static final int DS_CARPOOL_GROUPS_SHARE_INTENT_TITLE = 5656;
        public static final int DS_CARPOOL_GROUPS_SHARE_VIA = 5657;
        public static final int DS_CARPOOL_GROUPS_SHARE_MESSAGE_PS = 5658;
        public static final int DS_CARPOOL_GROUPS_REFERRAL_TITLE = 5659;
        public static final int DS_CARPOOL_GROUPS_REFERRAL_SUBTITLE_CREDIT = 5660;
        public static final int DS_CARPOOL_GROUPS_REFERRAL_SUBTITLE_FREE_RIDE = 5661;
        public static final int DS_CARPOOL_GROUPS_REFERRAL_SUBTITLE_BONUS = 5662;
        public static final int DS_CARPOOL_GROUPS_REFERRAL_SUBTITLE_DEFAULT = 5663;
        public static final int DS_CARPOOL_GROUPS_REFERRAL_SUBTITLE_NOT_ELIGIBLE = 5664;
        public static final int DS_CARPOOL_GROUPS_REFERRAL_OK = 5665;
        public static final int DS_CARPOOL_GROUPS_REFERRAL_CANCEL = 5666;


    /**
     * Each constant from here is separated by a blank line; the no-history popup uses 2488 to
     * 2491, right after the privacy IDs 2482 to 2487.
     */
    public static final int DS_CARPOOL_NO_HISTORY_POPUP_TITLE = 2488;

    public static final int DS_CARPOOL_NO_HISTORY_POPUP_TEXT = 2489;

    public static final int DS_CARPOOL_NO_HISTORY_POPUP_CONTACT_US = 2490;

    public static final int DS_CARPOOL_NO_HISTORY_POPUP_BUTTON_TEXT = 2491;

    public static final int DS_CARPOOL_MEETUP_START_CARPOOL_SUB_TITLE = 3455;

    public static final int DS_CARPOOL_MEETUP_START_CARPOOL_SUB_TITLE_PS = 3456;

    public static final int DS_CARPOOL_MEETUP_START_CARPOOL_ACTION = 3465;

    public static final int DS_CARPOOL_MEETUP_TX_ERROR = 3490;

    /**
     * The offer-list error uses 5239 to 5241, right after the offer toasts 5235, 5237 and 5238.
     */
    public static final int DS_CARPOOL_OFFER_LIST_ERROR_TITLE = 5239;

    public static final int DS_CARPOOL_OFFER_LIST_ERROR_SUBTITLE = 5240;

    public static final int DS_CARPOOL_OFFER_LIST_ERROR_RELOAD_BUTTON = 5241;

    /**
     * The off confirmation uses 5195 to 5198 in the order title, text, positive, negative,
     * continuing from the full-map title at 5194.
     */
    public static final int DS_CARPOOL_OFF_CONFIRMATION_TITLE = 5195;

    public static final int DS_CARPOOL_OFF_CONFIRMATION_TEXT = 5196;

    public static final int DS_CARPOOL_OFF_CONFIRMATION_POSITIVE = 5197;

    public static final int DS_CARPOOL_OFF_CONFIRMATION_NEGATIVE = 5198;

    /**
     * The offer detail rows use 4985 to 4992: time 4985 to 4988, detour 4989/4990, stops
     * 4991/4992.
     */
    public static final int DS_CARPOOL_OFFER_TIME_NO_CHANGE = 4985;

    public static final int DS_CARPOOL_OFFER_TIME_VALUE_PS_PS = 4986;

    public static final int DS_CARPOOL_OFFER_TIME_RANGE_DIALOG_SUBTITLE_PS = 4988;

    public static final int DS_CARPOOL_OFFER_DAY_TIME_PS_PS = 4987;

    public static final int DS_CARPOOL_OFFER_DETOUR_TITLE = 4989;

    public static final int DS_CARPOOL_OFFER_DETOUR_VALUE_PD = 4990;

    public static final int DS_CARPOOL_OFFER_STOPS_TITLE = 4991;

    public static final int DS_CARPOOL_OFFER_STOPS_ADDED_PD = 4992;

    public static final int DS_CARPOOL_OFFER_PRICE_LEARN_MORE = 5005;

    public static final int DS_CARPOOL_OFFER_PRICE_COMMENT = 5004;

    public static final int DS_CARPOOL_OFFER_YOU_OFFERED_FOR_FREE = 5002;

    public static final int DS_CARPOOL_OFFER_PAYMENT_DETAILS_REQUIRED_TEXT = 4999;

    /**
     * The value sits on the next line; Java ignores the line break, so this is a normal constant
     * equal to 5000.
     */
    public static final int DS_CARPOOL_OFFER_PAYMENT_DETAILS_REQUIRED_OK_BUTTON =
            5000;

    /**
     * Also split over two lines, this constant equals 5001, completing the payment-details trio
     * 4999 to 5001.
     */
    public static final int DS_CARPOOL_OFFER_PAYMENT_DETAILS_REQUIRED_CANCEL_BUTTON =
            5001;

    /**
     * 4995 lies between the outgoing cancel (4994) and the no-longer-available texts (4996 to
     * 4998).
     */
    public static final int DS_CARPOOL_MESSAGE_BUBBLE_YOU = 4995;

    public static final int DS_CARPOOL_OFFER_REJECTED_TOAST = 5238;

    public static final int DS_CARPOOL_OFFER_RIDE_LIST_TITLE_HIGH_QUALITY = 4321;

    public static final int DS_CARPOOL_OFFER_RIDE_LIST_TITLE_LOW_QUALITY = 4322;

    /**
     * The offers-sent texts use 5326 to 5332; the two opt-out titles are 5328 (one offer) and 5329
     * (many).
     */
    public static final int DS_CARPOOL_OFFERS_SENT_SENT_TO_CAPTION = 5331;

    public static final int DS_CARPOOL_OFFERS_SENT_SEEN_BY_CAPTION = 5330;

    public static final int DS_CARPOOL_OFFERS_SENT_TIME_PS_PS = 5332;

    public static final int DS_CARPOOL_OFFERS_SENT_CANCEL_ALL_BUTTON = 5326;

    public static final int DS_CARPOOL_OFFERS_SENT_CLOSE_BUTTON = 5327;

    public static final int DS_CARPOOL_OFFERS_SENT_1_OFFER_OPT_OUT_TITLE = 5328;

    /**
     * Another value split over two lines; it equals 5329.
     */
    public static final int DS_CARPOOL_OFFERS_SENT_MANY_OFFERS_OPT_OUT_TITLE_PD =
            5329;

    public static final int DS_CARPOOL_PAYMENTS_TITLE = 2635;

    public static final int DS_CARPOOL_PAYMENTS_INVALID_INPUT = 2169;

    public static final int DS_CARPOOL_PAYMENTS_SUBTITLE_FORMAT = 2636;

    public static final int DS_CARPOOL_PAYMENTS_SUBTITLE_UPDATE = 2637;

    public static final int DS_CARPOOL_PAYMENTS_SUBTITLE_NO_DETAILLS = 2638;

    public static final int DS_CARPOOL_PAYMENTS_BANK = 2639;

    public static final int DS_CARPOOL_PAYMENTS_NOT_SET = 2640;

    public static final int DS_CARPOOL_PAYMENTS_BRANCH = 2641;

    public static final int DS_CARPOOL_PAYMENTS_ACCOUNT = 2642;

    public static final int DS_CARPOOL_PAYMENTS_NAME_FIRST = 2643;

    public static final int DS_CARPOOL_PAYMENTS_NAME_MIDDLE = 2644;

    public static final int DS_CARPOOL_PAYMENTS_NAME_LAST = 2645;

    public static final int DS_CARPOOL_PAYMENTS_SEND = 2646;

    public static final int DS_CARPOOL_PAYMENTS_UPDATED = 2647;

    public static final int DS_CARPOOL_PAYMENTS_MASKED_DEFAULT = 2648;

    public static final int DS_CARPOOL_PAYMENTS_GET_PAID = 2649;

    public static final int DS_CARPOOL_PAYMENTS_BALANCE_PS = 2650;

    public static final int DS_CARPOOL_PAYMENTS_TOTAL_PAID_PS = 2651;

    public static final int DS_CARPOOL_PAYMENTS_LEGAL_ACCEPT_IOS = 2652;

    /**
     * The URL IDs follow their parent text: the accept text 2652 is followed by its two URL
     * entries 2653 and 2654, and the other legal texts follow the same pattern.
     */
    public static final int DS_CARPOOL_PAYMENTS_LEGAL_ACCEPT_IOS_URL1 = 2653;

    public static final int DS_CARPOOL_PAYMENTS_LEGAL_ACCEPT_IOS_URL2 = 2654;

    public static final int DS_CARPOOL_PAYMENTS_PAYONEER_LEGAL_IL_IOS = 2655;

    public static final int DS_CARPOOL_PAYMENTS_PAYONEER_LEGAL_IL_IOS_URL1 = 2656;

    public static final int DS_CARPOOL_PAYMENTS_PAYONEER_LEGAL_IL_IOS_URL2 = 2657;

    public static final int DS_CARPOOL_PAYMENTS_PAYONEER_LEGAL_US_IOS = 2658;

    public static final int DS_CARPOOL_PAYMENTS_PAYONEER_LEGAL_US_IOS_URL1 = 2659;

    public static final int DS_CARPOOL_PAYMENTS_PAYONEER_LEGAL_US_IOS_URL2 = 2660;

    public static final int DS_CARPOOL_PAYMENTS_PAYONEER_LEGAL_US_IOS_URL3 = 2661;

    public static final int DS_CARPOOL_PAYMENTS_LEGAL_ACCEPT = 2662;

    public static final int DS_CARPOOL_PAYMENTS_PAYONEER_LEGAL_IL = 2663;

    public static final int DS_CARPOOL_PAYMENTS_PAYONEER_LEGAL_US = 2664;

    public static final int DS_CARPOOL_PAYMENTS_MEGABLOX_LEGAL_IL = 2665;

    public static final int DS_CARPOOL_PAYMENTS_MEGABLOX_LEGAL_US = 2666;

    public static final int DS_CARPOOL_PAYMENTS_INCOMPLETE = 2667;

    public static final int DS_CARPOOL_PAYMENTS_LEAVE = 2668;

    public static final int DS_CARPOOL_PAYMENTS_ERROR = 2669;

    public static final int DS_CARPOOL_PAYMENTS_REDEEM_COUPON = 2670;

    public static final int DS_CARPOOL_PAYMENTS_MEGABLOX = 2671;

    public static final int DS_CARPOOL_MESSAGES_TIP_PD = 2815;

    /**
     * Profile work texts use 1843 to 1846 and the photo texts 1836 to 1839; 1840 to 1842 (photo
     * mandatory, create profile, profile created) fill the gap between them.
     */
    public static final int DS_CARPOOL_PROF_WORK_TITLE = 1843;

    public static final int DS_CARPOOL_PHONE_TITLE = 2775;

    public static final int DS_CARPOOL_PHONE_EXPLANATION1 = 2776;

    public static final int DS_CARPOOL_PHONE_EXPLANATION2 = 2777;

    public static final int DS_CARPOOL_MUST_GOOGLE = 2784;

    public static final int DS_CARPOOL_PS_CANCELED_PICKUP = 2799;

    public static final int DS_CARPOOL_PROF_WORK_SUB = 1844;

    public static final int DS_CARPOOL_PROF_WORK_BOTTOM = 1845;

    public static final int DS_CARPOOL_PROF_WORK_HINT = 1846;

    public static final int DS_CARPOOL_PHOTO_TITLE = 1836;

    public static final int DS_CARPOOL_PHOTO_EXPLAIN = 1837;

    public static final int DS_CARPOOL_PHOTO_ADD = 1838;

    public static final int DS_CARPOOL_PHOTO_CHANGE = 1839;

    /**
     * The promo texts use 3747 to 3752 as title/text pairs for menu, strip and tip.
     */
    public static final int DS_CARPOOL_PROMO_MENU_TITLE = 3747;

    public static final int DS_CARPOOL_PROMO_MENU_TEXT = 3748;

    public static final int DS_CARPOOL_PROMO_STRIP_TITLE = 3749;

    public static final int DS_CARPOOL_PROMO_STRIP_TEXT = 3750;

    public static final int DS_CARPOOL_PROMO_TIP_TITLE = 3751;

    public static final int DS_CARPOOL_PROMO_TIP_TEXT = 3752;

    public static final int DS_CARPOOL_POP_PROFILE_CREATED = 1842;

    public static final int DS_CARPOOL_REPORT_USER_BUTTON_TITLE = 3611;

    public static final int DS_CARPOOL_REPORT_USER_OPTIONS_TITLE = 3612;

    public static final int DS_CARPOOL_REPORT_USER_OPTION_BLOCK = 3616;

    public static final int DS_CARPOOL_REPORT_USER_DIALOG_TITLE_PS = 3617;

    public static final int DS_CARPOOL_REPORT_USER_DIALOG_BLOCK_TITLE = 3618;

    public static final int DS_CARPOOL_REPORT_USER_DIALOG_BLOCK_SUBTITLE = 3619;

    public static final int DS_CARPOOL_REPORT_USER_DIALOG_PLACEHOLDER = 3620;

    public static final int DS_CARPOOL_REPORT_USER_DIALOG_PLACEHOLDER_MANDATORY = 3621;

    public static final int DS_CARPOOL_REPORT_USER_DIALOG_PLACEHOLDER_MANDATORY_PS =
            3622;

    public static final int DS_CARPOOL_REPORT_USER_DIALOG_SEND = 3623;

    public static final int DS_CARPOOL_REPORT_USER_DIALOG_BLOCK = 3624;

    public static final int DS_CARPOOL_REPORT_USER_DIALOG_CANCEL = 3625;

    public static final int DS_CARPOOL_REPORT_USER_DIALOG_CHECKBOX_TEXT = 3626;

    public static final int DS_CARPOOL_REPORT_USER_DIALOG_CONFIRMATION = 3627;

    /**
     * 2619 follows the block IDs 2614 to 2618; the no-show texts use 2620 to 2627 and the
     * pick-destination texts 2628 to 2634, so the run continues into the payments IDs from 2635.
     */
    public static final int DS_CARPOOL_REPORT_RIDER_OK = 2619;

    public static final int DS_CARPOOL_NOSHOW_CANCEL_BUTTON = 2624;

    public static final int DS_CARPOOL_NOSHOW_COMFIRMATION_LAST_RIDER = 2625;

    public static final int DS_CARPOOL_NOSHOW_CONFIRMATION_NON_LAST_RIDER = 2626;

    public static final int DS_CARPOOL_NOSHOW_FAILED_PS = 2627;

    /**
     * The no-show confirmation IDs rise in the opposite order to their listing: title 2620, text
     * 2621, many-text 2622, confirm button 2623.
     */
    public static final int DS_CARPOOL_NOSHOW_CONFIRM_BUTTON = 2623;

    public static final int DS_CARPOOL_NOSHOW_CONFIRM_TEXT_MANY_PS = 2622;

    public static final int DS_CARPOOL_NOSHOW_CONFIRM_TEXT_PS = 2621;

    public static final int DS_CARPOOL_NOSHOW_CONFIRM_TITLE_PS = 2620;

    /**
     * The pick-destination texts use 2628 to 2634, ending right before the payments title at 2635.
     */
    public static final int DS_CARPOOL_PICK_DEST_TITLE = 2628;

    public static final int DS_CARPOOL_PICK_DEST_PICKUP = 2629;

    public static final int DS_CARPOOL_PICK_DEST_DROPOFF = 2630;

    public static final int DS_CARPOOL_PICK_DEST_PICKUP_PS = 2631;

    public static final int DS_CARPOOL_PICK_DEST_DROPOFF_PS = 2632;

    public static final int DS_CARPOOL_PICK_DEST_DROPOFF_AND_PICKUP_PS_PS = 2633;

    public static final int DS_CARPOOL_PICK_DEST_DESTINATION = 2634;

    /**
     * Privacy settings use 2482 to 2487, and the no-history popup IDs 2488 to 2491 follow
     * directly.
     */
    public static final int DS_CARPOOL_PRIVACY_SETTINGS_TITLE = 2482;

    public static final int DS_CARPOOL_PRIVACY_SETTINGS_SHOW_LAST_SEEN = 2483;

    public static final int DS_CARPOOL_PRIVACY_SETTINGS_SHOW_OFFERS_SEEN = 2484;

    /**
     * Split over two lines, this constant equals 2485; the next one equals 2486.
     */
    public static final int DS_CARPOOL_PRIVACY_SETTINGS_SHOW_LAST_SEEN_DESCRIPTION =
            2485;

    public static final int DS_CARPOOL_PRIVACY_SETTINGS_SHOW_OFFERS_SEEN_DESCRIPTION =
            2486;

    public static final int DS_CARPOOL_PRIVACY_SETTINGS_ERROR = 2487;

    public static final int DS_CARPOOL_PROFILE_FIRST_NAME_MISSING = 2605;

    public static final int DS_CARPOOL_PROFILE_LAST_NAME_MISSING = 2606;

    public static final int DS_CARPOOL_PROFILE_UPLOADING_IMAGE_PROGRESS = 2607;

    public static final int DS_CARPOOL_PROFILE_DONE_TITLE = 2608;

    public static final int DS_CARPOOL_PROFILE_DONE_SUBTITLE = 2609;

    public static final int DS_CARPOOL_PROFILE_DONE_TEXT = 2610;

    public static final int DS_CARPOOL_PROFILE_DONE_BUTTON = 2611;

    public static final int DS_CARPOOL_PROFILE_LEARN_MORE_BUTTON = 2612;

    public static final int DS_CARPOOL_PROFILE_ONBOARDING_DONE_MESSAGE = 2613;

    public static final int DS_CARPOOL_PROFILE_NEXT_BUTTON = 3124;

    /**
     * 2908 and 2909 follow the reason groups that start at 2910.
     */
    public static final int DS_CARPOOL_REMINDER = 2908;

    public static final int DS_CARPOOL_PS_WAITING_FOR_PICKUP = 2909;

    public static final int DS_CARPOOL_PICKING_PS_AT_PS = 2862;

    public static final int DS_CARPOOL_PICKING_TWO_PS_PS_AT_PS = 2863;

    public static final int DS_CARPOOL_PICKING_MANY_PD_AT_PS = 2864;

    /**
     * Messaging texts use 3309 to 3332, the clear-history dialog takes 3333 to 3337, and the
     * failure texts use 3348 to 3350.
     */
    public static final int DS_CARPOOL_MESSAGING_OFFER_PS_PS = 3309;

    public static final int DS_CARPOOL_MESSAGING_ACCEPTED_RIDE = 3311;

    public static final int DS_CARPOOL_MESSAGING_PICKUP = 3310;

    public static final int DS_CARPOOL_MESSAGING_STARTED_DRIVING = 3313;

    public static final int DS_CARPOOL_MESSAGING_ARRIVED = 3314;

    public static final int DS_CARPOOL_MESSAGING_PICKED_UP_RIDER_PS = 3315;

    public static final int DS_CARPOOL_MESSAGING_DROPPED_OFF_RIDER_PS = 3316;

    public static final int DS_CARPOOL_MESSAGING_ANOTHER_DRIVER_ACCEPTED = 3317;

    public static final int DS_CARPOOL_MESSAGING_NEW_MESSAGE_HINT = 3318;

    public static final int DS_CARPOOL_MESSAGING_QUICKLINKS_SENT = 3319;

    public static final int DS_CARPOOL_MESSAGING_RIDE_ENDED = 3327;

    public static final int DS_CARPOOL_MESSAGING_SEEN = 3320;

    public static final int DS_CARPOOL_MESSAGING_COPIED_TO_CLIPBOARD = 3321;

    public static final int DS_CARPOOL_MESSAGING_MENU_TITLE = 3322;

    public static final int DS_CARPOOL_MESSAGING_MENU_REPORT_PS = 3323;

    public static final int DS_CARPOOL_MESSAGING_MENU_CLEAR_HISTORY = 3324;

    public static final int DS_CARPOOL_MESSAGING_STARTED = 3325;

    public static final int DS_CARPOOL_MESSAGING_PICKED_UP = 3326;

    public static final int DS_CARPOOL_MESSAGING_LAST_SEEN_PS = 3332;

    public static final int DS_CARPOOL_MESSAGING_YOU_HAVE_BLOCKED_PS = 3331;

    public static final int DS_CARPOOL_MESSAGING_UPCOMING_CARPOOL_PS_PS = 3328;

    public static final int DS_CARPOOL_MESSAGING_UPCOMING_CARPOOL_TODAY_PS_PS = 3329;

    public static final int DS_CARPOOL_MESSAGING_UPCOMING_CARPOOL_TOMORROW_PS_PS = 3330;

    public static final int DS_CARPOOL_MESSAGING_OPEN_FROM_PUSH_FAILED = 3350;

    public static final int DS_CARPOOL_MESSAGING_SEND_FAILED = 3349;

    public static final int DS_CARPOOL_MESSAGING_RIDER_CANCELED_PS = 3348;

    /**
     * The no-longer-available dialog is 4996 (title), 4997 (text) and 4998 (button), listed here
     * in the order text, title, button.
     */
    public static final int DS_CARPOOL_OFFER_NO_LONGER_AVAILABLE_TEXT = 4997;

    public static final int DS_CARPOOL_OFFER_NO_LONGER_AVAILABLE_TITLE = 4996;

    public static final int DS_CARPOOL_OFFER_NO_LONGER_AVAILABLE_BUTTON = 4998;

    public static final int DS_CARPOOL_OFFER_MESSAGE = 5003;

    public static final int DS_CARPOOL_OFFER_PAYMENT_TITLE = 4980;

    public static final int DS_CARPOOL_OFFER_PAYMENT_EXTRA_PS = 4981;

    public static final int DS_CARPOOL_OFFER_ACCEPTED_TOAST = 5235;

    public static final int DS_CARPOOL_OFFER_CANCELED_TOAST = 5237;

    public static final int DS_CARPOOL_OFFER_FIRST_RIDE_FREE = 4979;

    public static final int DS_CARPOOL_OUTGOING_OFFER_TIME_TITLE = 4983;

    /**
     * 4972 belongs with the 4971 to 4986 offer set; the outgoing-offer texts 5017 to 5020 form a
     * separate run.
     */
    public static final int DS_CARPOOL_OUTGOING_OFFER_REQUEST_TITLE_PS = 4972;

    public static final int DS_CARPOOL_OUTGOING_OFFER_TITLE_PS = 5017;

    public static final int DS_CARPOOL_OUTGOING_OFFER_PAYMENT_HEADER = 5018;

    public static final int DS_CARPOOL_OUTGOING_OFFER_SENT_PS = 5019;

    public static final int DS_CARPOOL_OUTGOING_OFFER_SEEN_PS = 5020;

    public static final int DS_CARPOOL_OFFER_A_RIDE_TITLE_PS = 4971;

    /**
     * First-time offer-sent texts use 5244 to 5248: single title 5244, multiple title 5245, body
     * 5246, multiple body 5247, button 5248.
     */
    public static final int DS_CARPOOL_OFFER_SENT_FTE_TITLE_PS = 5244;

    public static final int DS_CARPOOL_OFFER_SENT_FTE_MULTIPLE_TITLE_PD = 5245;

    public static final int DS_CARPOOL_OFFER_SENT_FTE_MULTIPLE_BODY = 5247;

    public static final int DS_CARPOOL_OFFER_SENT_FTE_BODY = 5246;

    public static final int DS_CARPOOL_OFFER_SENT_FTE_BUTTON = 5248;

    /**
     * The intro texts use 4077 to 4080, right after the first-time rider IDs 4070 to 4076.
     */
    public static final int DS_CARPOOL_MPAX_INTRO_TITLE = 4077;

    public static final int DS_CARPOOL_MPAX_INTRO_TEXT = 4078;

    public static final int DS_CARPOOL_MPAX_INTRO_CLOSE = 4079;

    public static final int DS_CARPOOL_MPAX_INTRO_SET_RIDERS = 4080;

    /**
     * The done texts use 3513 to 3516, continuing from the banner IDs 3510 to 3512.
     */
    public static final int DS_CARPOOL_ONBOARDING_DONE_TITLE = 3513;

    public static final int DS_CARPOOL_ONBOARDING_DONE_BODY = 3514;

    public static final int DS_CARPOOL_ONBOARDING_DONE_BUTTON = 3515;

    public static final int DS_CARPOOL_ONBOARDING_DONE_SMALL = 3516;

    public static final int DS_CARPOOL_OUTSIDE_SERVICE_AREA_TITLE = 4319;

    public static final int DS_CARPOOL_OUTSIDE_SERVICE_AREA_MESSAGE = 4320;

    /**
     * Preference texts use every ID from 5151 to 5167, right before the ride-list toggle run at
     * 5168.
     */
    public static final int DS_CARPOOL_PREFERENCES_SAVE_SHEET_TITLE = 5151;

    public static final int DS_CARPOOL_PREFERENCES_SAVE_SHEET_RIDE = 5152;

    public static final int DS_CARPOOL_PREFERENCES_SAVE_SHEET_DOW_MORNING_PS = 5153;

    public static final int DS_CARPOOL_PREFERENCES_SAVE_SHEET_DOW_EVENING_PS = 5154;

    public static final int DS_CARPOOL_PREFERENCES_ADDRESS_SEARCH_TITLE = 5155;

    public static final int DS_CARPOOL_PREFERENCES_ADDRESS_MAP_TITLE_FROM = 5156;

    public static final int DS_CARPOOL_PREFERENCES_ADDRESS_BUTTON_TEXT_FROM = 5157;

    public static final int DS_CARPOOL_PREFERENCES_ADDRESS_MAP_TITLE_TO = 5158;

    public static final int DS_CARPOOL_PREFERENCES_ADDRESS_BUTTON_TEXT_TO = 5159;

    public static final int DS_CARPOOL_PREFERENCES_SAVE_SHEET_MORNINGS = 5160;

    public static final int DS_CARPOOL_PREFERENCES_SAVE_SHEET_EVENINGS = 5161;

    public static final int DS_CARPOOL_PREFERENCES_SAVE_PROGRESS = 5162;

    public static final int DS_CARPOOL_PREFERENCES_SAVE_ERROR = 5163;

    public static final int DS_CARPOOL_PREFERENCES_CONFIRM_ADDRESS_CHANGE_TITLE = 5164;

    public static final int DS_CARPOOL_PREFERENCES_CONFIRM_ADDRESS_CHANGE_TEXT = 5165;

    public static final int DS_CARPOOL_PREFERENCES_CONFIRM_ADDRESS_CHANGE_CONFIRM = 5166;

    public static final int DS_CARPOOL_PREFERENCES_CONFIRM_ADDRESS_CHANGE_CANCEL = 5167;

    /**
     * Short, general labels with low IDs; 351 to 356 are consecutive, while the comment labels 1
     * to 3 are among the lowest values in the file.
     */
    public static final int DS_CATEGORIES = 351;
    public static final int DS_CHECKING_ALTERNATE_ROUTES = 353;
    public static final int DS_CLOSE = 354;
    public static final int DS_COLOR_SCHEME = 355;
    public static final int DS_CONFIRM = 356;
    public static final int DS_COMMENT = 1;
    public static final int DS_COMMENTSC = 2;
    public static final int DS_COMMENTS = 3;
    public static final int DS_CHIT_CHATS_ARE_PUBLIC = 162;
    public static final int DS_CHIT_CHATS = 169;
    public static final int DS_CAR_STOPPED = 198;
    public static final int DS_CHANGES_WONT_AFFECT_ROUTING = 114;
    public static final int DS_CHANGE_PHONE_NUMBER = 1131;
    public static final int DS_CAR_UNIT_FEATURE_DISABLED = 859;
    public static final int DS_CHANGES_TAKE_AFFECT_AFTER_RESTART = 877;
    public static final int DS_CAR_CONNECT_CONFIRM_TXT = 892;
    public static final int DS_CAR_STOPPED_ON_ROAD = 748;
    public static final int DS_CAR_PROFILE = 701;
    public static final int DS_CAR_CONNECTED = 891;
    public static final int DS_CONFIRM_FOLLOW_BODY = 850;
    public static final int DS_CONFIRM_FOLLOW_TITLE = 849;
    public static final int DS_CLOSURE = 782;
    public static final int DS_CHOOSE_PEOPLE_TO_SEND_ETA = 1550;
    public static final int DS_CHIT_CHATS_CAN_BE_SENT = 1037;
    public static final int DS_CITY = 1456;
    /**
     * A single ID of 852 for a long sentence-like name; the name's length has nothing to do with
     * the lookup.
     */
    public static final int DS_CHECK_OUT_WAZE_H_A_FREE_TRAFFIC_A_NAVIGATION_APP_THAT_I_USE_ALL_THE_TIME = 852;
    public static final int DS_CONFIRM_IDENTITY = 1380;
    public static final int DS_CLICK_PAVE_AND_SIMPLY_DRIVE = 696;
    public static final int DS_CHECKING = 1173;
    public static final int DS_CLOSING_TIME = 1534;
    public static final int DS_CAR_TYPE_SETTINGS_TITLE = 3563;
    public static final int DS_CAR_ON_MAP = 3368;
    public static final int DS_CAR_TYPE_VEHICLE_TYPE_TITLE = 3564;
    public static final int DS_CAR_DETAILS = 5540;
    /**
     * 5519, 5520 and 5540 belong to a newer set of display settings IDs, unrelated in number to
     * the car type run around them.
     */
    public static final int DS_CAR_ICON = 5520;
    public static final int DS_CAR_DETAILS_DESCRIPTION = 5504;
    public static final int DS_COLOR_OPTIONS = 5519;
    public static final int DS_CAR_TYPE_CLEAN_FUEL_DETAIL_TEXT = 3577;
    public static final int DS_CAR_TYPE_CAV_DETAIL_TEXT = 3578;
    public static final int DS_CAR_TYPE_MOTORCYCLE_DETAIL_TEXT = 3579;
    public static final int DS_CAR_TYPE_ELECTRIC_DETAIL_TEXT = 3580;
    public static final int DS_CAR_TYPE_THIS_DRIVE_ONLY = 3581;
    public static final int DS_CAR_TYPE_NO_ADDRESS = 3582;
    public static final int DS_CAR_TYPE_KEEP_CHANGES_TITLE = 3583;
    public static final int DS_CAR_TYPE_KEEP_CHANGES_BODY = 3584;
    public static final int DS_CAR_TYPE_KEEP_CHANGES_THIS_TIME = 3585;
    public static final int DS_CAR_TYPE_KEEP_CHANGES_ALWAYS = 3586;
    public static final int DS_CAR_TYPE_VEHICLE_TYPE_CHANGED = 3587;
    public static final int DS_CAR_TYPE_GAS_TYPE_CHANGED = 3588;
    public static final int DS_CAR_TYPE_TOOLTIP_TITLE = 3589;
    public static final int DS_CAR_TYPE_NAME_PRIVATE = 3568;
    public static final int DS_CAR_TYPE_NAME_TAXI = 3569;
    public static final int DS_CAR_TYPE_NAME_EV = 3570;
    public static final int DS_CLOSURE_ENABLED = 861;
    public static final int DS_CLOSURE_DISABLED = 862;
    public static final int DS_COMMUTE_MODEL_WEEK_TITLE = 2952;
    public static final int DS_COMMUTE_MODEL_WEEK_HOME_WORK_TITLE = 2953;
    public static final int DS_COMMUTE_MODEL_WEEK_HOME_ITEM = 2954;
    public static final int DS_COMMUTE_MODEL_WEEK_WORK_ITEM = 2955;
    public static final int DS_COMMUTE_MODEL_WEEK_HOME_DAYS_TITLE = 2956;
    public static final int DS_COMMUTE_MODEL_WEEK_TIME_FORMAT = 2957;
    public static final int DS_COMMUTE_MODEL_WEEK_UNAVAILABLE = 2958;
    public static final int DS_COMMUTE_MODEL_WEEK_COMMENT = 2959;
    public static final int DS_COMMUTE_MODEL_WEEK_FEEDBACK_TITLE = 2960;
    public static final int DS_COMMUTE_MODEL_DAY_HOME_TO_WORK = 2961;
    public static final int DS_COMMUTE_MODEL_DAY_WORK_TO_HOME = 2962;
    public static final int DS_COMMUTE_MODEL_DAY_DEPARTURE = 2963;
    public static final int DS_COMMUTE_MODEL_DAY_TIME_FORMAT = 2964;
    public static final int DS_COMMUTE_MODEL_DAY_UNAVAILABLE = 2965;
    public static final int DS_COMMUTE_MODEL_DAY_COMMENT = 2966;
    public static final int DS_COMMUTE_MODEL_DAY_CONFIRMATION = 2967;
    public static final int DS_COMMUTE_MODEL_DAY_CONFIRM_TITLE = 2968;
    public static final int DS_COMMUTE_MODEL_DAY_CONFIRM_MESSAGE = 2969;
    public static final int DS_COMMUTE_MODEL_DAY_CONFIRM_DISCARD = 2970;
    public static final int DS_COMMUTE_MODEL_DAY_CONFIRM_CANCEL = 2971;
    public static final int DS_CHANGE_PASSWORD = 1415;
    /**
     * The log-out texts are 1262 for the question and 3920/3921 for its buttons, then 3922 to 3925
     * for the complete-profile popup.
     */
    public static final int DS_CONFIRM_LOG_OUT_TEXT = 1262;
    public static final int DS_CONFIRM_LOG_OUT_BUTTON_TEXT = 3920;
    public static final int DS_CONFIRM_LOG_OUT_CANCEL_BUTTON_TEXT = 3921;
    public static final int DS_COMPLETE_PROFILE_POPUP_BODY = 3923;
    public static final int DS_COMPLETE_PROFILE_POPUP_SIGN_WITH_FACEBOOK = 3924;
    public static final int DS_COMPLETE_PROFILE_POPUP_SIGN_WITH_PHONE = 3925;
    /**
     * Chat texts use 5180 to 5191 in order; the map-home ID 5192 follows.
     */
    public static final int DS_CHAT_TITLE = 5180;
    public static final int DS_CHAT_SEARCH = 5181;
    public static final int DS_CHAT_HEADER_RECENT = 5182;
    public static final int DS_CHAT_HEADER_ALL = 5183;
    public static final int DS_CHAT_DAYS_PD = 5184;
    public static final int DS_CHAT_HOURS_PD = 5185;
    public static final int DS_CHAT_MINUTES_PD = 5186;
    public static final int DS_CHAT_SECONDS_PD = 5187;
    public static final int DS_CHAT_MY_MSG_PS = 5188;
    public static final int DS_CHAT_EMPTY_STATE_TITLE = 5189;
    public static final int DS_CHAT_EMPTY_STATE_TEXT = 5190;
    public static final int DS_CHAT_BLOCKED = 5191;
    public static final int DS_CLOSURE_REPORT_MENU_ITEM = 4180;
    public static final int DS_CLOSURE_REPORT_OPEN_MAP = 3231;
    /**
     * Mixed single IDs from several features; neighbours in this list are not neighbours in value,
     * e.g. 5007 then 5074 then 2781.
     */
    public static final int DS_CARPOOL_TUTORIAL_SKIP = 5007;
    public static final int DS_COMPLETED_CARPOOL_PAY_NOW = 5074;
    public static final int DS_CARPOOL_UPDATE_TIP_PS = 2781;
    public static final int DS_CARPOOL_TOOLTIP_TIMESLOT_CHECK_TIME = 5480;
    public static final int DS_CARPOOL_TOOLTIP_TIMESLOT_OFFER_MORE = 5481;
    public static final int DS_CARPOOL_TOOLTIP_TIMESLOT_WEEKLY_OFFER = 5482;
    public static final int DS_CONFIRMED_RIDE_INVITE_RIDERS_SHARE_TITLE = 4068;
    public static final int DS_CONFIRMED_RIDE_INVITE_RIDERS_SHARE_BODY = 4069;
    /**
     * The work confirmation uses 3126 to 3129, and the work texts 2738 to 2758 fill the gap
     * between the coupon IDs and the error IDs.
     */
    public static final int DS_CARPOOL_WORK_CONFIRM_TITLE = 3126;
    public static final int DS_CARPOOL_WORK_CONFIRM_MESSAGE = 3127;
    public static final int DS_CARPOOL_WORK_CONFIRM_LEAVE = 3128;
    public static final int DS_CARPOOL_WORK_CONFIRM_CANCEL = 3129;
    public static final int DS_CARPOOL_WORK_NAV_TITLE = 3116;
    public static final int DS_CARPOOL_WORK_NEXT_BUTTON = 3115;
    public static final int DS_CARPOOL_WORK_GOT_IT = 3125;
    public static final int DS_CARPOOL_WORK_TITLE = 2738;
    public static final int DS_CARPOOL_WORK_TITLE_BUTTON = 2739;
    public static final int DS_CARPOOL_WORK_TITLE_BUTTON_RESEND = 2740;
    public static final int DS_CARPOOL_WORK_TITLE_TEXT_EMPTY = 2741;
    public static final int DS_CARPOOL_WORK_TITLE_TEXT_PENDING = 2742;
    public static final int DS_CARPOOL_WORK_TITLE_TEXT_VERIFIED_PS = 2743;
    public static final int DS_CARPOOL_WORK_TITLE_TEXT_VERIFIED_COMPANY_PS = 2744;
    public static final int DS_CARPOOL_WORK_SUBTITLE_TEXT_EMPTY = 2745;
    public static final int DS_CARPOOL_WORK_SUBTITLE_TEXT_PENDING = 2746;
    public static final int DS_CARPOOL_WORK_SUBTITLE_TEXT_VERIFIED = 2747;
    public static final int DS_CARPOOL_WORK_SUBTITLE_TEXT_VERIFIED_COMPANY = 2748;
    public static final int DS_CARPOOL_WORK_HINT = 2749;
    public static final int DS_CARPOOL_WORK_PENDING = 2750;
    public static final int DS_CARPOOL_WORK_VERIFIED = 2751;
    public static final int DS_CARPOOL_WORK_VERIFY = 2752;
    public static final int DS_CARPOOL_WORK_REMOVE = 2753;
    public static final int DS_CARPOOL_WORK_RESEND = 2754;
    public static final int DS_CARPOOL_WORK_EXPLAIN_EMPTY = 2755;
    public static final int DS_CARPOOL_WORK_EXPLAIN_PENDING = 2756;
    public static final int DS_CARPOOL_WORK_SENT = 2757;
    public static final int DS_CARPOOL_WORK_REMOVED = 2758;
    public static final int DS_CARPOOL_WORK_EMAIL_UPDATED = 2851;
    public static final int DS_CARPOOL_TOAST_REMOVE_RIDER_FAILED_PS = 5231;
    /**
     * Timeslot texts use values from 5489 to 5500; the offer selected/unselected pair is 5499/5498
     * and the group pair 5497/5496, each listed in falling order.
     */
    public static final int DS_CARPOOL_TIMESLOT_OFFER_SELECTED = 5499;
    public static final int DS_CARPOOL_TIMESLOT_OFFER_UNSELECTED = 5498;
    public static final int DS_CARPOOL_TIMESLOT_ONE_SELECTED_TEXT = 5492;
    public static final int DS_CARPOOL_TIMESLOT_SELECTED_ACTION_BUTTON_TEXT = 5494;
    public static final int DS_CARPOOL_TIMESLOT_SELECTED_CANCEL_BUTTON_TEXT = 5495;
    public static final int DS_CARPOOL_TIMESLOT_SELECT_ENTIRE_GROUP_SELECTED = 5497;
    public static final int DS_CARPOOL_TIMESLOT_SELECT_ENTIRE_GROUP_UNSELECTED = 5496;
    public static final int DS_CARPOOL_TIMESLOT_SELECT_TEXT = 5489;
    public static final int DS_CARPOOL_TIMESLOT_SELECT_TEXT_HEADER = 5500;
    public static final int DS_CARPOOL_TIP_SHORT_PD = 2813;
    public static final int DS_CARPOOL_TIP_UPCOMING_RIDE_AT_PS = 3610;
    /**
     * The four upcoming-ride tips are 3607 (one rider), 3608 (two), 3609 (many) and 3610 (no rider
     * named).
     */
    public static final int DS_CARPOOL_TIP_UPCOMING_RIDE_WITH_2_RIDERS_PS_PS_AT_PS = 3608;
    public static final int DS_CARPOOL_TIP_UPCOMING_RIDE_WITH_MANY_AT_PS = 3609;
    public static final int DS_CARPOOL_TIP_UPCOMING_RIDE_WITH_PS_AT_PS = 3607;
    public static final int DS_CARPOOL_TOAST_RIDER_REMOVED = 5230;
    public static final int DS_CARPOOL_UNKNOWN_CARPOOLER = 5213;
    public static final int DS_CARPOOL_UNKNOWN_RIDER = 2812;
    public static final int DS_CARPOOL_UPGRADE_BUTTON = 5333;
    public static final int DS_CARPOOL_UPGRADE_SUBTITLE = 5335;
    public static final int DS_CARPOOL_UPGRADE_TITLE = 5334;
    public static final int DS_CARPOOL_USER_PHOTO_MANDATORY = 1840;
    public static final int DS_CARPOOL_USER_PROFILE_CREATED = 2848;
    public static final int DS_CARPOOL_USER_PROFILE_UPDATED = 2849;
    public static final int DS_CARPOOL_USE_PS = 1826;
    public static final int DS_CAR_TYPE_AVOID_TOLL_ROADS = 3567;
    public static final int DS_CAR_TYPE_AVOID_TOLL_ROADS_TITLE = 3566;
    public static final int DS_CAR_TYPE_EV_DETAIL_TEXT = 3575;
    public static final int DS_CAR_TYPE_GAS_TYPE_TITLE = 3565;
    public static final int DS_CAR_TYPE_HYBRID_DETAIL_TEXT = 3576;
    public static final int DS_CAR_TYPE_NAME_CAV = 3573;
    public static final int DS_CAR_TYPE_NAME_CLEAN_FUEL = 3572;
    public static final int DS_CAR_TYPE_NAME_HYBRID = 3571;
    public static final int DS_CAR_TYPE_TAXI_DETAIL_TEXT = 3574;
    public static final int DS_CATEGORICAL_SEARCH_MORE_TITLE = 3686;
    public static final int DS_CHANGE_YOUR_DETAILSQ = 1395;
    public static final int DS_CHOOSE_A_NUMBER = 1418;
    public static final int DS_CHOOSE_EXISTING_PICTURE = 1121;
    public static final int DS_CHOOSE_METHOD = 1412;
    public static final int DS_CLICK_STOP_AND_MAKE_SURE_TO_GO = 695;
    public static final int DS_COMMUTE_MODEL_SETTINGS_ENTRY = 2951;
    /**
     * Completed-carpool texts use 5068 to 5080; the three subtitles for home, work and other use
     * 5069, 5070 and 5071.
     */
    public static final int DS_COMPLETED_CARPOOL_CARPOOL_BALANCE = 5073;
    public static final int DS_COMPLETED_CARPOOL_INVITE_FRIENDS = 5077;
    public static final int DS_COMPLETED_CARPOOL_INVITE_FRIENDS_DEFAULT = 5079;
    public static final int DS_COMPLETED_CARPOOL_INVITE_FRIENDS_PS = 5076;
    public static final int DS_COMPLETED_CARPOOL_INVITE_FRIENDS_PS_PS = 5078;
    public static final int DS_COMPLETED_CARPOOL_OFFER = 5080;
    public static final int DS_COMPLETED_CARPOOL_RIDE_PAID = 5075;
    public static final int DS_COMPLETED_CARPOOL_SUBTITLE_TO_HOME_DAY_PS_TIME_PS = 5069;
    public static final int DS_COMPLETED_CARPOOL_SUBTITLE_TO_PS_DAY_PS_TIME_PS = 5071;
    public static final int DS_COMPLETED_CARPOOL_SUBTITLE_TO_WORK_DAY_PS_TIME_PS = 5070;
    public static final int DS_COMPLETED_CARPOOL_TITLE = 5068;
    public static final int DS_COMPLETED_CARPOOL_YOU_PAID = 5072;
    public static final int DS_COMPLETE_PROFILE_POPUP_TITLE = 3922;
    /**
     * Confirmation sheet texts use every ID from 5130 to 5150.
     */
    public static final int DS_CONFIRMATION_SHEET_DROPOFF = 5133;
    public static final int DS_CONFIRMATION_SHEET_INCOMING_ACCEPT = 5150;
    public static final int DS_CONFIRMATION_SHEET_INCOMING_DECLINE = 5149;
    public static final int DS_CONFIRMATION_SHEET_INCOMING_TIME_TITLE = 5148;
    public static final int DS_CONFIRMATION_SHEET_INCOMING_TITLE = 5147;
    public static final int DS_CONFIRMATION_SHEET_MAPX_PRICE_TITLE = 5131;
    public static final int DS_CONFIRMATION_SHEET_MPAX_OUTGOING_SENDING_PD = 5142;
    public static final int DS_CONFIRMATION_SHEET_MPAX_OUTGOING_SENDING_TITLE = 5141;
    public static final int DS_CONFIRMATION_SHEET_OUTGOING_ADD_MESSAGE_ADD = 5145;
    public static final int DS_CONFIRMATION_SHEET_OUTGOING_ADD_MESSAGE_CANCEL = 5146;
    public static final int DS_CONFIRMATION_SHEET_OUTGOING_ADD_MESSAGE_HINT = 5144;
    public static final int DS_CONFIRMATION_SHEET_OUTGOING_ADD_MESSAGE_TITLE = 5143;
    public static final int DS_CONFIRMATION_SHEET_OUTGOING_CANCEL = 5139;
    public static final int DS_CONFIRMATION_SHEET_OUTGOING_MAPX_PRICE_RANGE_PS_PS = 5137;
    public static final int DS_CONFIRMATION_SHEET_OUTGOING_MESSAGE_PLACEHOLDER = 5138;
    public static final int DS_CONFIRMATION_SHEET_OUTGOING_SEND = 5140;
    public static final int DS_CONFIRMATION_SHEET_OUTGOING_TIME_RANGE_PS_PS = 5136;
    public static final int DS_CONFIRMATION_SHEET_OUTGOING_TIME_TITLE = 5135;
    public static final int DS_CONFIRMATION_SHEET_OUTGOING_TITLE = 5134;
    public static final int DS_CONFIRMATION_SHEET_PICKUP = 5132;
    public static final int DS_CONFIRMATION_SHEET_PRICE_TITLE = 5130;
    /**
     * Confirmed-carpool texts cover 5021 to 5055, spread in no particular order.
     */
    public static final int DS_CONFIRMED_CARPOOL_1_AVAILABLE_SEAT = 5039;
    public static final int DS_CONFIRMED_CARPOOL_CANCEL_BUTTON = 5021;
    public static final int DS_CONFIRMED_CARPOOL_CANCEL_FAILED = 5044;
    public static final int DS_CONFIRMED_CARPOOL_CONTACT_TIP_PS = 5212;
    public static final int DS_CONFIRMED_CARPOOL_DESTINATION_HEADER = 5029;
    public static final int DS_CONFIRMED_CARPOOL_DESTINATION_TIME_PS = 5050;
    public static final int DS_CONFIRMED_CARPOOL_DRIVE_VIA = 5051;
    public static final int DS_CONFIRMED_CARPOOL_DROP_OFF_HEADER = 5031;
    public static final int DS_CONFIRMED_CARPOOL_DROP_OFF_HEADER_PS = 5033;
    public static final int DS_CONFIRMED_CARPOOL_DROP_OFF_PICKUP_HEADER = 5035;
    public static final int DS_CONFIRMED_CARPOOL_DROP_OFF_PICKUP_HEADER_PS_PS = 5034;
    public static final int DS_CONFIRMED_CARPOOL_DROP_OFF_TIME_PS = 5047;
    public static final int DS_CONFIRMED_CARPOOL_HEADER_FINAL_SEP = 5037;
    public static final int DS_CONFIRMED_CARPOOL_HEADER_SEP = 5036;
    public static final int DS_CONFIRMED_CARPOOL_HOME_HEADER = 5026;
    public static final int DS_CONFIRMED_CARPOOL_IN_CARPOOL = 5042;
    public static final int DS_CONFIRMED_CARPOOL_ME = 5038;
    public static final int DS_CONFIRMED_CARPOOL_NOT_IN_RIDE = 5043;
    public static final int DS_CONFIRMED_CARPOOL_ORIGIN_HEADER = 5028;
    public static final int DS_CONFIRMED_CARPOOL_ORIGIN_TIME_PS = 5045;
    public static final int DS_CONFIRMED_CARPOOL_OVERFLOW_NO_SHOW = 5210;
    public static final int DS_CONFIRMED_CARPOOL_OVERFLOW_PROBLEM = 5211;
    public static final int DS_CONFIRMED_CARPOOL_OVERFLOW_TITLE = 5209;
    public static final int DS_CONFIRMED_CARPOOL_PAYMENT_HEADER = 5022;
    public static final int DS_CONFIRMED_CARPOOL_PD_AVAILABLE_SEATS = 5040;
    public static final int DS_CONFIRMED_CARPOOL_PICKUP_HEADER = 5030;
    public static final int DS_CONFIRMED_CARPOOL_PICKUP_HEADER_PS = 5032;
    public static final int DS_CONFIRMED_CARPOOL_PICKUP_LEAVE_BY_PS = 5025;
    public static final int DS_CONFIRMED_CARPOOL_PICKUP_LEAVE_BY_PS_PS = 5024;
    public static final int DS_CONFIRMED_CARPOOL_PICKUP_TIME_PS = 5046;
    public static final int DS_CONFIRMED_CARPOOL_REMOVE_RIDER_DIALOG_BACK = 5055;
    public static final int DS_CONFIRMED_CARPOOL_REMOVE_RIDER_DIALOG_REMOVE = 5054;
    public static final int DS_CONFIRMED_CARPOOL_REMOVE_RIDER_DIALOG_TEXT_PS = 5053;
    public static final int DS_CONFIRMED_CARPOOL_REMOVE_RIDER_DIALOG_TITLE_PS = 5052;
    public static final int DS_CONFIRMED_CARPOOL_SUBTITLE = 5023;
    public static final int DS_CONFIRMED_CARPOOL_WAITING = 5041;
    public static final int DS_CONFIRMED_CARPOOL_WALKING_DISTANCE_PS = 5049;
    public static final int DS_CONFIRMED_CARPOOL_WALKING_INSTRUCTION_PD_PS = 5048;
    public static final int DS_CONFIRMED_CARPOOL_WORK_HEADER = 5027;

	
	public static final int DS_CONFIRM_STOP_POINT = 0x00fe;
	public static final int DS_CONFIRM_STOP_POINT_YES = 0x00ff;
	public static final int DS_CONFIRM_STOP_POINT_NO = 0x0100;
	
	/**
	 * 0x053d is 1341 and 0x053e is 1342; 0x0575 is 1397; 0x0bc2 is 3010; 0x012d is 301.
	 */
	public static final int DS_CONFIRM_STOP_FOLLOW_TITLE = 0x053d;
	public static final int DS_CONFIRM_STOP_FOLLOW_BODY = 0x053e;
	public static final int DS_CONFIRM_YOUR_EXISTING_USERNAME_OR_CHANGE = 0x0575;
	public static final int DS_CONFIRM_THE_LOCATION_OF = 0x0bc2;
	public static final int DS_CONGRATSE = 0x012d;
	/**
	 * 0x0165 is 357, the value right after DS_CONFIRM (356); with 0x0166 to 0x016c below (358 to
	 * 364) and DS_DELETE_ALERTC at 365, the IDs 351 to 365 form one run written partly in decimal
	 * and partly in hex.
	 */
	public static final int DS_CONNECT = 0x0165;
	/**
	 * 0x15cc is 5580, just below DS_WAZE_CARPOOL at 5581; 0x031d is 797; 0x0576 is 1398.
	 */
	public static final int DS_CONNECTED_ACCOUNTS = 0x15cc;
	public static final int DS_CONNECTED_TO_FACEBOOK = 0x031d;
	public static final int DS_CONNECTING = 0x0576;
	
	public static final int DS_CONNECTING___ = 0x0166;
	/**
	 * 0x0c47 is 3143; 0x0399 is 921, 0x0308 is 776, 0x0397 is 919, 0x042b is 1067, 0x02fc is 764,
	 * 0x00a8 is 168, 0x041c is 1052 and 0x0430 is 1072.
	 */
	public static final int DS_CONNECT_POPUP_TITLE = 0x0c47;
	public static final int DS_CONNECT_SHARE_YOUR_SAVED_ADDRESSES = 0x0399;
	public static final int DS_CONNECT_TO_FACEBOOK = 0x0308;
	public static final int DS_CONNECT_TO_FACEBOOK_TO_ACCESS_FRIENDS_ADDRESS = 0x0397;
	public static final int DS_CONNECT_TO_FACEBOOK_TO_ALLOW = 0x042b;
	public static final int DS_CONNECT_TO_FACEBOOK_TO_SEE_WHOS_DRIVING_THERE = 0x02fc;
	public static final int DS_CONNECT_TO_NETWORK = 0x00a8;
	public static final int DS_CONNECT_TO_SOCIAL_NETWORKS = 0x041c;
	public static final int DS_CONNECT_WITH_FACEBOOK = 0x0430;
	/**
	 * 0x1547 is 5447 and 0x1546 is 5446, the values between the EULA checkboxes (5444, 5445) and
	 * the ads consent title (5448).
	 */
	public static final int DS_CONSENT_BUMP_MAIN_TEXT = 0x1547;
	public static final int DS_CONSENT_BUMP_NEXT_BUTTON = 0x1546;
	public static final int DS_CONSTRUCTION = 0x0167;
	/**
	 * 0x0613 is 1555 and 0x0612 is 1554; 0x04e3 is 1251; 0x05ac is 1452; 0x0147 is 327; 0x157f is
	 * 5503; 0x0168 is 360; 0x0384 and 0x0385 are 900 and 901.
	 */
	public static final int DS_CONTACT = 0x0613;
	public static final int DS_CONTACTS_PD = 0x0612;
	public static final int DS_CONTACTS_PERMISSION_OVERVIEW = 0x04e3;
	public static final int DS_CONTACT_OPTIONS = 0x05ac;
	public static final int DS_CONTINUE = 0x0147;
	public static final int DS_CONTOLS_ON_MAP_ALWAYS_SHOW_DESCRIPTION = 0x157f;
	public static final int DS_COOL_NEW_COMMUTING_APP_TO_CHECK_OUTE = 0x0168;
	public static final int DS_COORDINATE_DISPLAY_IS_DISABLED = 0x0384;
	public static final int DS_COORDINATE_DISPLAY_IS_ENABLEDE = 0x0385;
	
	/**
	 * 0x04fe is 1278; the could-not messages are 0x016c = 364, 0x0356 = 854, 0x0355 = 853, 0x00b7
	 * = 183, 0x0357 = 855, 0x0358 = 856, 0x0169 = 361, 0x00d4 = 212, 0x046f = 1135, 0x016a = 362,
	 * 0x016b = 363.
	 */
	public static final int DS_COPY_LINK_TO_CLIPBOARD = 0x04fe;
	public static final int DS_COULDNST_DIAL_NUMBER = 0x016c;
	public static final int DS_COULD_NOT_CONNECT_WITH_FACEBOOK__APPROVE_TO_CONNECT_ = 0x0356;
	public static final int DS_COULD_NOT_CONNECT_WITH_FACEBOOK__TRY_AGAIN_LATER_ = 0x0355;
	public static final int DS_COULD_NOT_CONNECT_WITH_LINKEDIN__TRY_AGAIN_LATER_ = 0x00b7;
	public static final int DS_COULD_NOT_DISCONNECT_FROM_FACEBOOK__TRY_AGAIN_LATER_ = 0x0357;
	public static final int DS_COULD_NOT_DISCONNECT_FROM_GOOGLE__TRY_AGAIN_LATER_ = 0x0358;
	public static final int DS_COULD_NOT_DOWNLOAD_DATA = 0x0169;
	public static final int DS_COULD_NOT_FIND_NEARBY_GAS_STATIONS = 0x00d4;
	public static final int DS_COULD_NOT_RECALCULATE_ROUTE__PLEASE_TRY_AGAIN_LATER_ = 0x046f;
	public static final int DS_COULD_NOT_SEND_EMAIL = 0x016a;
	public static final int DS_COULD_NOT_SEND_TEXT_MESSAGE = 0x016b;
	/**
	 * 0x02fe is 766 and 0x02e9 is 745; 0x05de is 1502; 0x038f is 911; 0x013f is 319; 0x0470 is
	 * 1136; 0x039f is 927.
	 */
	public static final int DS_COUPON_SAVED = 0x02fe;
	public static final int DS_COUPON_SAVED_TO_MY_COUPONS = 0x02e9;
	public static final int DS_CREATED_BY = 0x05de;
	public static final int DS_CREATE_ACCOUNT = 0x038f;
	
	public static final int DS_CREATE_A_NEW_ACCOUNT = 0x013f;
	public static final int DS_CREATING_ACCOUNT___ = 0x0470;
	
	public static final int DS_CREDENTIALS_EXPLAINED_TEXT = 0x039f;
	/**
	 * The block-functionality popup uses 0x12cf to 0x12d2, i.e. 4815 (title), 4816 (text), 4817
	 * (yes), 4818 (no), directly after the ride price dialog IDs that end at 4814.
	 */
	public static final int DS_CUI_BLOCK_FUNCTIONALITY_POPUP_NO = 0x12d2;
	public static final int DS_CUI_BLOCK_FUNCTIONALITY_POPUP_TEXT = 0x12d0;
	public static final int DS_CUI_BLOCK_FUNCTIONALITY_POPUP_TITLE = 0x12cf;
	public static final int DS_CUI_BLOCK_FUNCTIONALITY_POPUP_YES = 0x12d1;
	/**
	 * 0x11ef is 4591, which fills the gap between the time range dialog (4586 to 4590) and the
	 * prefs title (4592).
	 */
	public static final int DS_CUI_CARPOOLERS_CONTAINER_EMPTY_SEATS_PD = 0x11ef;
	public static final int DS_CUI_COMMUTE_MODEL_TIME_EDIT = 0x1562;
	/**
	 * The commute-off sheet uses 0x11d8 to 0x11e7, i.e. 4568 to 4583, with the on-sheet title
	 * 0x11d9 = 4569; 0x1562 is 5474.
	 */
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_DRIVER = 0x11e4;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_EVENING_DRIVER = 0x11dc;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_EVENING_RIDER = 0x11e1;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_HOME_DRIVER = 0x11db;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_HOME_RIDER = 0x11e0;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_MORNING_DRIVER = 0x11df;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_MORNING_RIDER = 0x11e3;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_RIDER = 0x11e5;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_WORK_DRIVER = 0x11de;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_WORK_RIDER = 0x11e2;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_THIS_DRIVE = 0x11dd;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_THIS_DRIVER = 0x11e6;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_THIS_RIDER = 0x11e7;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_TITLE = 0x11d8;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_WEEKDAY_PS = 0x11da;
	
	public static final int DS_CUI_COMMUTE_ON_ACTION_SHEET_TITLE = 0x11d9;
	/**
	 * 0x12d9 to 0x12dc are 4825 to 4828; they repeat the pattern of the ride-details endorsed
	 * titles 1926 to 1929 with an offset of 2899, e.g. 1926 + 2899 = 4825 for the PS variant.
	 */
	public static final int DS_CUI_COMPLETED_FRAGMENT_ENDORSED_TITLE_PD = 0x12db;
	public static final int DS_CUI_COMPLETED_FRAGMENT_ENDORSED_TITLE_PS = 0x12d9;
	public static final int DS_CUI_COMPLETED_FRAGMENT_ENDORSED_TITLE_PS_PS = 0x12da;
	public static final int DS_CUI_COMPLETED_FRAGMENT_ENDORSED_TO_PROFILE = 0x12dc;
	/**
	 * The confirmed-ride actions use 0x12dd to 0x12ea, i.e. 4829 to 4842.
	 */
	public static final int DS_CUI_CONFIRMED_CONFIRM_DROPOFF_ERROR = 0x12e9;
	public static final int DS_CUI_CONFIRMED_CONFIRM_PICKUP_ERROR = 0x12e7;
	public static final int DS_CUI_CONFIRMED_DROPOFF_CONFIRMED = 0x12e8;
	public static final int DS_CUI_CONFIRMED_PICKUP_CONFIRMED = 0x12e6;
	public static final int DS_CUI_CONFIRMED_REEVALUATING_OFFERS = 0x12ea;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_CALL = 0x12de;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_CONFIRM_DROP_OFF = 0x12e4;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_CONFIRM_PICKUP = 0x12e3;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_MSG = 0x12df;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_MSG_PD = 0x12e0;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_NO_SHOW = 0x12e5;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_PROFILE = 0x12e1;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_REMOVE = 0x12e2;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_TITLE = 0x12dd;
	public static final int DS_CUI_ENDORSEMENT_CAREFUL = 0x12d7;
	public static final int DS_CUI_ENDORSEMENT_CLEAN = 0x12d6;
	public static final int DS_CUI_ENDORSEMENT_COOL = 0x12d4;
	public static final int DS_CUI_ENDORSEMENT_PUNCTUAL = 0x12d3;
	public static final int DS_CUI_ENDORSEMENT_QUICK_RES = 0x12d5;
	public static final int DS_CUI_ENDORSEMENT_SWEET = 0x12d8;
	/**
	 * The failed-offer sheet uses 0x11d4 to 0x11d7, i.e. 4564 (title), 4565 (retry), 4566 (cancel
	 * offer), 4567 (close), directly after the time slot IDs that end at 4563.
	 */
	public static final int DS_CUI_FAILED_OFFER_ACTION_SHEET_CANCEL_OFFER = 0x11d6;
	public static final int DS_CUI_FAILED_OFFER_ACTION_SHEET_CLOSE = 0x11d7;
	public static final int DS_CUI_FAILED_OFFER_ACTION_SHEET_RETRY = 0x11d5;
	public static final int DS_CUI_FAILED_OFFER_ACTION_SHEET_TITLE = 0x11d4;
	/**
	 * 0x11f1 to 0x11f3 are 4593 to 4595, filling the gap between the prefs title 4592 and the
	 * prefs from-title 4596.
	 */
	public static final int DS_CUI_FILTERS_FRAG_CREATE_NEW_GROUP = 0x11f3;
	public static final int DS_CUI_FILTERS_FRAG_GROUPS_TITLE = 0x11f2;
	public static final int DS_CUI_FILTERS_FRAG_TITLE = 0x11f1;
	/**
	 * 0x1225 to 0x1229 are 4645 to 4649, filling the gap between the referral coupon dialog (4642
	 * to 4644) and the referral apply error (4650 to 4652).
	 */
	public static final int DS_CUI_INCENTIVE_COUPON_DIALOG_MESSAGE_PD = 0x1228;
	public static final int DS_CUI_INCENTIVE_COUPON_DIALOG_TITLE_PD = 0x1227;
	public static final int DS_CUI_INCENTIVE_COUPON_SINGLE_DIALOG_TITLE = 0x1229;
	public static final int DS_CUI_INCENTIVE_CREDIT_DIALOG_MESSAGE = 0x1226;
	public static final int DS_CUI_INCENTIVE_CREDIT_DIALOG_TITLE_PS = 0x1225;
	/**
	 * The join texts use 0x120b to 0x121d, i.e. 4619 to 4637, the run between the prefs
	 * update-schedule ID 4618 and the referral bonus title 4638.
	 */
	public static final int DS_CUI_JOIN_ALREADY_HAVE_ACCOUNT = 0x120d;
	public static final int DS_CUI_JOIN_DETAILS = 0x120b;
	public static final int DS_CUI_JOIN_DRIVE = 0x120e;
	public static final int DS_CUI_JOIN_GET_STARTED = 0x120c;
	public static final int DS_CUI_JOIN_REFERRAL_BONUS_GET_STARTED_BUTTON = 0x1213;
	public static final int DS_CUI_JOIN_REFERRAL_BONUS_SUBTITLE = 0x1212;
	public static final int DS_CUI_JOIN_REFERRAL_BONUS_TITLE = 0x1210;
	public static final int DS_CUI_JOIN_REFERRAL_BONUS_TITLE_DEFAULT = 0x1211;
	public static final int DS_CUI_JOIN_REFERRAL_COUPON_GET_STARTED_BUTTON = 0x1216;
	public static final int DS_CUI_JOIN_REFERRAL_COUPON_SUBTITLE = 0x1215;
	public static final int DS_CUI_JOIN_REFERRAL_COUPON_TITLE = 0x1214;
	public static final int DS_CUI_JOIN_REFERRAL_CREDIT_SUBTITLE = 0x1218;
	public static final int DS_CUI_JOIN_REFERRAL_CREDIT_TITLE = 0x1217;
	public static final int DS_CUI_JOIN_REFERRAL_GROUP_SUBTITLE = 0x121a;
	public static final int DS_CUI_JOIN_REFERRAL_GROUP_SUBTITLE_COUPON = 0x121d;
	public static final int DS_CUI_JOIN_REFERRAL_GROUP_SUBTITLE_DEFAULT = 0x121b;
	public static final int DS_CUI_JOIN_REFERRAL_GROUP_SUBTITLE_ONLY_JOIN = 0x121c;
	public static final int DS_CUI_JOIN_REFERRAL_GROUP_TITLE = 0x1219;
	public static final int DS_CUI_JOIN_RIDE = 0x120f;
	/**
	 * Migration photo texts use 0x1243 to 0x1249, i.e. 4675 to 4681, directly before the address
	 * selection IDs starting at 4682.
	 */
	public static final int DS_CUI_MIGRATION_ADD_PHOTO_DETAILS_EMPTY = 0x1245;
	public static final int DS_CUI_MIGRATION_ADD_PHOTO_DETAILS_EXISTING_GOOD = 0x1247;
	public static final int DS_CUI_MIGRATION_ADD_PHOTO_DETAILS_VALID = 0x1246;
	public static final int DS_CUI_MIGRATION_ADD_PHOTO_NEXT_EXISTING_GOOD = 0x1249;
	public static final int DS_CUI_MIGRATION_ADD_PHOTO_NEXT_VALID = 0x1248;
	public static final int DS_CUI_MIGRATION_ADD_PHOTO_TITLE_EMPTY = 0x1243;
	public static final int DS_CUI_MIGRATION_ADD_PHOTO_TITLE_EXISTING_GOOD = 0x1244;
	/**
	 * 0x12eb to 0x12ef are 4843 to 4847, ending just before the weekly rides header at 4848;
	 * 0x1333 is 4915; 0x1563 to 0x1566 are 5475 to 5478.
	 */
	public static final int DS_CUI_MY_CARPOOLERS_CHAT = 0x12ec;
	public static final int DS_CUI_MY_CARPOOLERS_OFFER = 0x12eb;
	public static final int DS_CUI_MY_CARPOOLERS_PROFILE = 0x12ed;
	public static final int DS_CUI_MY_CARPOOLERS_SEE_ALL = 0x12ef;
	public static final int DS_CUI_MY_CARPOOLERS_SET_RIDES = 0x12ee;
	public static final int DS_CUI_NETWORK_ERROR_TRY_AGAIN = 0x1333;
	public static final int DS_CUI_OFFER_DROP_OFF_EDIT = 0x1566;
	public static final int DS_CUI_OFFER_PICKUP_EDIT = 0x1565;
	public static final int DS_CUI_OFFER_PRICE_EDIT = 0x1563;
	public static final int DS_CUI_OFFER_TIME_EDIT = 0x1564;
	/**
	 * Onboarding photo texts use 0x122d to 0x1242, i.e. 4653 to 4674, and the migration texts
	 * above continue at 4675.
	 */
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_DETAILS_EMPTY = 0x1237;
	
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_DETAILS_EXISTING_BAD = 0x123b;
	
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_DETAILS_EXISTING_GOOD = 0x123a;
	
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_DETAILS_INVAID = 0x1238;
	
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_DETAILS_VALID = 0x1239;
	
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_ERROR = 0x1231;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_NEXT_EMPTY = 0x123c;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_NEXT_EXISTING_BAD = 0x1240;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_NEXT_EXISTING_GOOD = 0x123f;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_NEXT_INVALID = 0x123d;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_NEXT_VALID = 0x123e;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_REPICK_EXISTING = 0x1242;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_REPICK_VALID = 0x1241;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_SHEET_CHOOSE = 0x122f;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_SHEET_TAKE_PHOTO = 0x122e;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_SHEET_TITLE = 0x122d;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_TITLE_EMPTY = 0x1232;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_TITLE_EXISTING_BAD = 0x1236;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_TITLE_EXISTING_GOOD = 0x1235;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_TITLE_INVALID = 0x1233;
	
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_TITLE_VALID = 0x1234;
	
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_UPLOADING = 0x1230;
	/**
	 * 0x12b5 is 4789, which fills the gap between DS_CUI_ONBOARDING_NEXT (4788) and
	 * DS_CUI_ONBOARDING_SKIP (4790).
	 */
	public static final int DS_CUI_ONBOARDING_CONNECTING = 0x12b5;
	/**
	 * Create-profile texts use 0x125e to 0x1268, i.e. 4702 to 4712, right after the address texts
	 * that end at 4701.
	 */
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_ANOTHER_ACCOUNT = 0x1268;
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_CONNECT_FAIL_OKAY = 0x1266;
	
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_CONNECT_FAIL_TITLE = 0x1265;
	
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_CONTINUE_AS = 0x1267;
	
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_DETAILS = 0x1260;
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_FABCEBOOK_TITLE = 0x1261;
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_GOOGLE_CONNECT_FAIL_TEXT = 0x1264;
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_GOOGLE_TITLE = 0x1262;
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_TERMS_TITLE = 0x1263;
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_TITLE = 0x125e;
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_TITLE_MATCH_FIRST = 0x125f;
	/**
	 * Day-select texts use 0x1269 to 0x1275, i.e. 4713 to 4725. The weekdays run Sunday 4715,
	 * Monday 4716 through Saturday 4721 in order, so a weekday index w from 0 for Sunday maps to
	 * 4715 + w.
	 */
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_DETAILS = 0x126a;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_ERROR = 0x1273;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_ERROR_OKAY = 0x1275;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_ERROR_TITLE = 0x1274;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_FRIDAY = 0x1270;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_MONDAY = 0x126c;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_NEXT = 0x1272;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_SATURDAY = 0x1271;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_SUNDAY = 0x126b;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_THURSDAY = 0x126f;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_TITLE = 0x1269;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_TUESDAY = 0x126d;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_WEDNESDAY = 0x126e;
	/**
	 * Email texts use 0x1276 to 0x1290, i.e. 4726 to 4752, and the payment texts continue at 4753.
	 */
	public static final int DS_CUI_ONBOARDING_EMAIL_ERROR_DIALOG_OKAY = 0x1289;
	public static final int DS_CUI_ONBOARDING_EMAIL_ERROR_DIALOG_TEXT_GENERAL = 0x1288;
	public static final int DS_CUI_ONBOARDING_EMAIL_ERROR_DIALOG_TEXT_MALFORMED = 0x1287;
	public static final int DS_CUI_ONBOARDING_EMAIL_ERROR_DIALOG_TEXT_PERSONAL = 0x1286;
	public static final int DS_CUI_ONBOARDING_EMAIL_ERROR_DIALOG_TITLE = 0x1285;
	public static final int DS_CUI_ONBOARDING_EMAIL_REMOVED = 0x128b;
	public static final int DS_CUI_ONBOARDING_EMAIL_REMOVED_ERROR = 0x128c;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_CHECK_INBOX_DETAILS = 0x1281;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_CHECK_INBOX_DETAILS_PS = 0x1282;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_CHECK_INBOX_TITLE = 0x1280;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_DETAILS = 0x1277;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_DETAILS_SCHOOL = 0x1279;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_HINT_SCHOOL = 0x127b;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_HINT_WORK = 0x127a;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_NEXT = 0x127c;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_REMOVE = 0x128a;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_RESEND = 0x1283;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_SENDING_EMAIL = 0x127e;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_SENT_EMAIL = 0x127f;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_STUDENT_TITLE = 0x1284;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_TITLE = 0x1276;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_TITLE_SCHOOL = 0x1278;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_VERIFY_NEXT = 0x127d;
	public static final int DS_CUI_ONBOARDING_EMAIL_VERIFIED_DETAILS = 0x128e;
	public static final int DS_CUI_ONBOARDING_EMAIL_VERIFIED_NO_NAME_DETAILS = 0x1290;
	public static final int DS_CUI_ONBOARDING_EMAIL_VERIFIED_NO_NAME_TITLE_PS = 0x128f;
	
	public static final int DS_CUI_ONBOARDING_EMAIL_VERIFIED_TITLE_PS = 0x128d;
	/**
	 * 0x12c2 is 4802, which fills the gap between 4801 and 4803 in the decimal finish-dialog IDs
	 * that follow.
	 */
	public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_DONE = 0x12c2;


  /**
   * Decimal notation returns here; finish-dialog IDs cover 4798 to 4809 with 4802 in hex above,
   * and the ride price dialog uses 4810 to 4814.
   */
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_TITLE = 4798;
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_TITLE_NO_NAME = 4799;
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_TEXT = 4800;
  public static final int DS_CUI_ONBOARDING_FROM_GROUP_REFERRAL_FINISH_DIALOG_TEXT = 4801;
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_MATCH_FIRST_TITLE = 4803;
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_MATCH_FIRST_TEXT = 4804;
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_MATCH_FIRST_DONE = 4805;

  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_UNSUPPORTED_TITLE_PS = 4806;
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_UNSUPPORTED_TITLE = 4807;
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_UNSUPPORTED_TEXT = 4808;
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_UNSUPPORTED_DONE = 4809;
  /**
   * The ride price dialog here repeats the order of the offer-ride price dialog at 3898 to 3902
   * (title, text, recommended, recommended with argument, done) with an offset of 912, e.g. 3898 +
   * 912 = 4810.
   */
  public static final int DS_CUI_RIDE_PRICE_DIALOG_TITLE = 4810;
  public static final int DS_CUI_RIDE_PRICE_DIALOG_TEXT = 4811;
  public static final int DS_CUI_RIDE_PRICE_DIALOG_RECOMMENDED = 4812;
  public static final int DS_CUI_RIDE_PRICE_DIALOG_RECOMMENDED_PS = 4813;
  public static final int DS_CUI_RIDE_PRICE_DIALOG_DONE = 4814;

  public static final int DS_CUI_ONBOARDING_LOADING = 4786;
  public static final int DS_CUI_ONBOARDING_JUST_A_SEC = 4787;
  public static final int DS_CUI_ONBOARDING_NEXT = 4788;
  public static final int DS_CUI_ONBOARDING_SKIP = 4790;
  public static final int DS_CUI_ONBOARDING_QUIT_DIALOG_TITLE = 4791;
  public static final int DS_CUI_ONBOARDING_QUIT_DIALOG_DETAILS_PRE_CONNECT = 4792;
  public static final int DS_CUI_ONBOARDING_QUIT_DIALOG_DETAILS_POST_CONNECT = 4793;
  public static final int DS_CUI_ONBOARDING_QUIT_DIALOG_YES_TEXT = 4794;
  public static final int DS_CUI_ONBOARDING_QUIT_DIALOG_NO_TEXT = 4795;
  public static final int DS_CUI_ONBOARDING_LOADING_LABEL_FIRST = 4796;
  public static final int DS_CUI_ONBOARDING_LOADING_LABEL_SECOND = 4797;

  public static final int DS_CUI_ONBOARDING_PAYMENT_TITLE = 4753;
  public static final int DS_CUI_ONBOARDING_PAYMENT_TITLE_MISSING_COST = 4754;
  public static final int DS_CUI_ONBOARDING_PAYMENT_TOP_BULLET = 4755;
  public static final int DS_CUI_ONBOARDING_PAYMENT_BOTTOM_BULLET = 4756;
  public static final int DS_CUI_ONBOARDING_PAYMENT_NEXT = 4757;
  public static final int DS_CUI_ONBOARDING_PHONE_TITLE = 4758;
  public static final int DS_CUI_ONBOARDING_PHONE_DETAILS_HTML = 4759;
  public static final int DS_CUI_ONBOARDING_PHONE_DETAILS = 4760;
  public static final int DS_CUI_ONBOARDING_PHONE_DETAILS_HREF_TEXT = 4761;
  public static final int DS_CUI_ONBOARDING_PHONE_HINT = 4762;
  public static final int DS_CUI_ONBOARDING_PHONE_SENT = 4763;
  public static final int DS_CUI_ONBOARDING_PHONE_USE_DIFFERENT = 4764;
  public static final int DS_CUI_ONBOARDING_PHONE_VOICE_CALL_LOADING = 4768;
  public static final int DS_CUI_ONBOARDING_PHONE_VOICE_CALL_SOON = 4769;
  public static final int DS_CUI_ONBOARDING_VERIFY_SMS_HAVING_TROUBLE = 4770;
  public static final int DS_CUI_ONBOARDING_VERIFY_SMS_TITLE = 4771;
  public static final int DS_CUI_ONBOARDING_VERIFY_SMS_DETAILS = 4772;
  public static final int DS_CUI_ONBOARDING_VERIFY_SMS_SUCCESS = 4773;
  public static final int DS_CUI_ONBOARDING_VERIFY_SMS_FAILURE = 4774;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_LEAVE_HOME_TITLE = 4775;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_LEAVE_WORK_TITLE = 4776;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_LEAVE_HOME_BUTTON_TITLE = 4777;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_LEAVE_WORK_BUTTON_TITLE = 4778;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_BOTH_TITLE = 4779;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_BOTH_SUBTITLE = 4780;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_TIME_PICKER_TITLE = 4781;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_LEAVE_HOME_TIME_PICKER_TITLE = 4782;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_LEAVE_WORK_TIME_PICKER_TITLE = 4783;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_LEAVE_SCHOOL_TITLE = 4784;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_NEXT = 4785;

  /**
   * Address selection uses 4682 to 4701; SET_SCHOOL is 4692, out of order with the autocomplete
   * titles 4689 to 4691 listed after it.
   */
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_TITLE = 4682;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_TITLE_HOME = 4683;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_TITLE_WORK = 4684;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_TITLE_BOTH = 4685;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_TITLE_SCHOOL = 4686;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_SET_HOME = 4687;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_SET_WORK = 4688;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_SET_SCHOOL = 4692;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_AUTOCOMPLETE_TITLE_HOME = 4689;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_AUTOCOMPLETE_TITLE_WORK = 4690;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_AUTOCOMPLETE_TITLE_SCHOOL = 4691;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_HOME_HINT = 4693;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_WORK_HINT = 4694;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_DESTINATION_OR_WORK_HINT = 4695;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_SCHOOL_HINT = 4696;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_HOME_SUBTITLE = 4697;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_WORK_SUBTITLE = 4698;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_BOTH_SUBTITLE = 4699;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_SCHOOL_SUBTITLE = 4700;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_SCHOOL_CB_TITLE = 4701;

  public static final int DS_CUI_STAR_RATING_JOINED = 4525;
  public static final int DS_CUI_STAR_RATING_NO_RATINGS_YET = 4522;
  public static final int DS_CUI_STAR_RATING_PD_PRN_RIDES = 4523;
  public static final int DS_CUI_STAR_RATING_PD_RIDES = 4524;

  /**
   * Time slot texts use 4526 to 4563, listed by name rather than by value.
   */
  public static final int DS_CUI_TIME_SLOT_BACK_BUTTON = 4551;
  public static final int DS_CUI_TIME_SLOT_CANCEL_OFFERS = 4529;
  public static final int DS_CUI_TIME_SLOT_EMPTY = 4530;
  public static final int DS_CUI_TIME_SLOT_EMPTY_BUTTON = 4544;
  public static final int DS_CUI_TIME_SLOT_EMPTY_TEXT = 4540;
  public static final int DS_CUI_TIME_SLOT_EMPTY_TEXT_DEFAULT = 4543;
  public static final int DS_CUI_TIME_SLOT_EMPTY_TEXT_WITH_AMOUNT = 4541;
  public static final int DS_CUI_TIME_SLOT_EMPTY_TEXT_WITH_AMOUNT_PS_PS = 4542;
  public static final int DS_CUI_TIME_SLOT_EMPTY_TITLE = 4539;
  public static final int DS_CUI_TIME_SLOT_EMPTY_WITH_ACTIVE_TEXT = 4538;
  public static final int DS_CUI_TIME_SLOT_EMPTY_WITH_ACTIVE_TITLE = 4535;
  public static final int DS_CUI_TIME_SLOT_EMPTY_WITH_ACTIVE_TITLE_DRIVER = 4536;
  public static final int DS_CUI_TIME_SLOT_EMPTY_WITH_ACTIVE_TITLE_RIDER = 4537;
  public static final int DS_CUI_TIME_SLOT_FILTERED_BUTTON = 4550;
  public static final int DS_CUI_TIME_SLOT_FILTERED_TEXT = 4548;
  public static final int DS_CUI_TIME_SLOT_FILTERED_TEXT_PD = 4549;
  public static final int DS_CUI_TIME_SLOT_FILTERED_TITLE = 4547;
  public static final int DS_CUI_TIME_SLOT_INCOMING_OFFER_FROM_PS = 4558;
  public static final int DS_CUI_TIME_SLOT_INCOMING_OFFER_UNREAD_MESSSAGES_PS_PD = 4560;
  public static final int DS_CUI_TIME_SLOT_OFF_BUTTON = 4534;
  public static final int DS_CUI_TIME_SLOT_OFF_TEXT_DRIVER = 4532;
  public static final int DS_CUI_TIME_SLOT_OFF_TEXT_RIDER = 4533;
  public static final int DS_CUI_TIME_SLOT_OFF_TITLE = 4531;
  public static final int DS_CUI_TIME_SLOT_OPTIONS_BUTTON = 4553;
  public static final int DS_CUI_TIME_SLOT_OUTGOING_OFFER_FAILED_TO_PS = 4563;
  public static final int DS_CUI_TIME_SLOT_OUTGOING_OFFER_IN_PROGRESS_TO_PS = 4562;
  public static final int DS_CUI_TIME_SLOT_OUTGOING_OFFER_TO_PS = 4559;
  public static final int DS_CUI_TIME_SLOT_OUTGOING_OFFER_UNREAD_MESSAGES_PS_PD = 4561;
  public static final int DS_CUI_TIME_SLOT_PD_SEND_OFFERS = 4528;
  public static final int DS_CUI_TIME_SLOT_REFERRAL_CARD_TEXT = 4546;
  public static final int DS_CUI_TIME_SLOT_ROLE_BUTTON_OFF_PS = 4554;
  public static final int DS_CUI_TIME_SLOT_ROLE_BUTTON_ON_PS = 4555;
  public static final int DS_CUI_TIME_SLOT_ROLE_DRIVER = 4556;
  public static final int DS_CUI_TIME_SLOT_ROLE_RIDER = 4557;
  public static final int DS_CUI_TIME_SLOT_SHARE_BUTTON = 4552;
  public static final int DS_CUI_TIME_SLOT_SKELETAL_TITLE = 4545;
  public static final int DS_CUI_TIME_SLOT_TITLE_DRIVER = 4526;
  public static final int DS_CUI_TIME_SLOT_TITLE_RIDER = 4527;

  public static final int DS_CUI_TIME_RANGE_DIALOG_TITLE = 4586;
  public static final int DS_CUI_TIME_RANGE_DIALOG_DONE = 4587;
  public static final int DS_CUI_TIME_RANGE_DIALOG_TO = 4588;
  public static final int DS_CUI_TIME_RANGE_DIALOG_COMPONENT_FROM = 4589;
  public static final int DS_CUI_TIME_RANGE_DIALOG_COMPONENT_TO = 4590;

  public static final int DS_CUI_PREFS_FRAG_TITLE = 4592;
  public static final int DS_CUI_PREFS_FRAG_FROM_TITLE = 4596;
  public static final int DS_CUI_PREFS_FRAG_HOME_TITLE = 4598;
  public static final int DS_CUI_PREFS_FRAG_WORK_TITLE = 4599;
  public static final int DS_CUI_PREFS_COMMUTE_MODEL_LINK = 4602;
  public static final int DS_CUI_PREFS_FRAG_CB_APPLY_TO_ALL_PS = 4601;
  public static final int DS_CUI_PREFS_FRAG_CANCEL_BUTTON = 4607;
  public static final int DS_CUI_PREFS_FRAG_SAVE_BUTTON = 4608;
  /**
   * The gender options are 4609 (not set), 4610 (male) and 4611 (female), listed here in falling
   * order.
   */
  public static final int DS_CUI_PREFS_FRAG_GENDER_FEMALE = 4611;
  public static final int DS_CUI_PREFS_FRAG_GENDER_MALE = 4610;
  public static final int DS_CUI_PREFS_FRAG_GENDER_NOT_SET = 4609;
  public static final int DS_CUI_PREFS_FRAG_GENDER_TITLE = 4603;
  public static final int DS_CUI_PREFS_FRAG_SET_BUTTON = 4606;
  public static final int DS_CUI_PREFS_FRAG_SCHOOL_SET_PS = 4614;
  public static final int DS_CUI_PREFS_FRAG_SCHOOL_CTA_PS = 4617;
  public static final int DS_CUI_PREFS_FRAG_WORK_NOT_SET = 4612;
  public static final int DS_CUI_PREFS_FRAG_WORK_SET_PS = 4613;
  public static final int DS_CUI_PREFS_FRAG_CLASSMATES_TITLE = 4605;
  public static final int DS_CUI_PREFS_FRAG_COWORKERS_TITLE = 4604;
  public static final int DS_CUI_PREFS_FRAG_TO_TITLE = 4597;
  public static final int DS_CUI_PREFS_FRAG_TIME_TITLE = 4600;
  public static final int DS_CUI_PREFS_FRAG_WORK_CTA_PS = 4616;
  public static final int DS_CUI_PREFS_FRAG_WORK_CTA_WHITELIST = 4615;
  public static final int DS_CUI_PREFS_FRAG_UPDATE_SCHEDULE = 4618;

  public static final int DS_CUI_PICK_TIME_DIALOG_TITLE = 4584;
  public static final int DS_CUI_PICK_TIME_DIALOG_DONE = 4585;

  public static final int DS_CUI_REFERRAL_BONUS_DIALOG_TITLE = 4638;
  public static final int DS_CUI_REFERRAL_BONUS_DIALOG_TITLE_DEFAULT = 4639;
  public static final int DS_CUI_REFERRAL_BONUS_DIALOG_SUBTITLE = 4640;
  public static final int DS_CUI_REFERRAL_BONUS_DIALOG_BUTTON = 4641;
  public static final int DS_CUI_REFERRAL_COUPON_DIALOG_TITLE = 4642;
  public static final int DS_CUI_REFERRAL_COUPON_DIALOG_SUBTITLE = 4643;
  public static final int DS_CUI_REFERRAL_COUPON_DIALOG_BUTTON = 4644;
  public static final int DS_CUI_REFERRAL_APPLY_ERROR_DIALOG_TITLE = 4650;
  public static final int DS_CUI_REFERRAL_APPLY_ERROR_DIALOG_BUTTON = 4651;
  public static final int DS_CUI_REFERRAL_APPLY_ERROR_GENERAL = 4652;

  /**
   * The rate dialog repeats the order of the ride-details rating texts at 1865 to 1875 with an
   * offset of 3017, e.g. title 1865 + 3017 = 4882 and excellent 1875 + 3017 = 4892; 4893 is the
   * send-offer time range.
   */
  public static final int DS_CUI_SEND_OFFER_DIALOG_TIME_RANGE_PS_PS = 4893;
  public static final int DS_CUI_RATE_DIALOG_AVERAGE = 4890;
  public static final int DS_CUI_RATE_DIALOG_BELOW_AVERAGE = 4889;
  public static final int DS_CUI_RATE_DIALOG_EXCELLENT = 4892;
  public static final int DS_CUI_RATE_DIALOG_GOOD = 4891;
  public static final int DS_CUI_RATE_DIALOG_NEXT = 4886;
  public static final int DS_CUI_RATE_DIALOG_POOR = 4888;
  public static final int DS_CUI_RATE_DIALOG_RATING_SUBMITTED = 4887;
  public static final int DS_CUI_RATE_DIALOG_SKIP = 4884;
  public static final int DS_CUI_RATE_DIALOG_SUBMIT = 4885;
  public static final int DS_CUI_RATE_DIALOG_SUBTITLE = 4883;
  public static final int DS_CUI_RATE_DIALOG_TITLE_PS = 4882;

  /**
   * Schedule texts use 4894 to 4914, and the price breakdown 4910 to 4913 sits inside that range.
   */
  public static final int DS_CUI_SCHEDULE_HEADER_DRIVING = 4900;
  public static final int DS_CUI_SCHEDULE_HEADER_NOT_DRIVING = 4901;
  public static final int DS_CUI_SCHEDULE_HEADER_NOT_RIDING = 4903;
  public static final int DS_CUI_SCHEDULE_HEADER_RIDING = 4902;
  public static final int DS_CUI_SCHEDULE_HEADER_TOGGLE_OFF = 4905;
  public static final int DS_CUI_SCHEDULE_HEADER_TOGGLE_ON = 4904;
  public static final int DS_CUI_SCHEDULE_OFFER_SENT = 4897;
  public static final int DS_CUI_SCHEDULE_OFFERS_SENT = 4898;
  public static final int DS_CUI_SCHEDULE_ONE_OFFER_SENT = 4895;
  public static final int DS_CUI_SCHEDULE_PEOPLE_AVAILABLE = 4894;
  public static final int DS_CUI_SCHEDULE_TIMERANGE_PS_PS = 5099;
  public static final int DS_CUI_SCHEDULE_TIME_RANGE_DIALOG_TITLE = 4909;
  public static final int DS_CUI_SCHEDULE_TIP = 4899;
  public static final int DS_CUI_SCHEDULE_TO = 4906;
  public static final int DS_CUI_SCHEDULE_TOAST_DAY_TURNED_OFF_PS = 4907;
  public static final int DS_CUI_SCHEDULE_TOAST_DAY_TURNED_ON_PS = 4908;
  public static final int DS_CUI_SCHEDULE_TRY_AGAIN = 4914;
  public static final int DS_CUI_SCHEDULE_X_OFFERS_SENT_PD = 4896;

  /**
   * The price breakdown repeats the ride-details texts 1934 to 1937 (title, text, learn more, ok)
   * with an offset of 2976, e.g. 1934 + 2976 = 4910.
   */
  public static final int DS_CUI_PRICE_BREAKDOWN_TITLE = 4910;
  public static final int DS_CUI_PRICE_BREAKDOWN_TEXT_PS = 4911;
  public static final int DS_CUI_PRICE_BREAKDOWN_LEARN_MORE = 4912;
  public static final int DS_CUI_PRICE_BREAKDOWN_OK = 4913;

  /**
   * People-stack texts use 4916 to 4919, after 0x1333 = 4915 declared in hex above.
   */
  public static final int DS_CUI_PEOPLE_STACK_PROFILE = 4916;
  public static final int DS_CUI_PEOPLE_STACK_CALL = 4917;
  public static final int DS_CUI_PEOPLE_STACK_MESSAGE = 4918;
  public static final int DS_CUI_PEOPLE_STACK_ME = 4919;
  
  public static final int DS_CUI_SHEET_DISMISS_HINT = 5479;

  /**
   * Loading and failure use 5100 and 5101, after DS_CUI_SCHEDULE_TIMERANGE_PS_PS at 5099.
   */
  public static final int DS_CUI_SCHEDULE_LOADING = 5100;
  public static final int DS_CUI_SCHEDULE_LOAD_FAILED = 5101;

  /**
   * Timeslot edit texts use 5102 to 5113, and the canceled-status text at 5114 follows them.
   */
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_APPLY_ALL_TITLE = 5110;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_CANCEL_BUTTON = 5103;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_FROM_TITLE = 5107;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_HOME_TITLE = 5105;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_SAVE_BUTTON = 5104;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_SAVE_ERROR = 5113;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_SAVE_PROGRESS = 5111;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_SAVE_SUCCESS = 5112;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_TIME_TITLE = 5109;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_TITLE_PS = 5102;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_TO_TITLE = 5108;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_WORK_TITLE = 5106;
  public static final int DS_CUI_PROFILE_SHARED_GROUPS = 5667;
  public static final int DS_CUI_UNSUPPORTED_AREA_CENTER_PIECE = 5461;
  public static final int DS_CUI_UNSUPPORTED_AREA_CHANGE_H_W = 5468;
  public static final int DS_CUI_UNSUPPORTED_AREA_CHANGE_H_W_PS = 5466;
  public static final int DS_CUI_UNSUPPORTED_AREA_CHANGE_H_W_PS_UNDERLINE_SUBSTRING = 5467;

  public static final int DS_CUI_STOP_POINTS_EDIT = 4520;
  public static final int DS_CUI_STOP_POINTS_SEE_ON_MAP = 4521;


  public static final int DS_CUI_UNSUPPORTED_AREA_CHANGE_H_W_UNDERLINE_SUBSTRING = 5469;

  public static final int DS_CUI_UNSUPPORTED_AREA_HEADER = 5459;

  public static final int DS_CUI_UNSUPPORTED_AREA_ROLE = 5460;

  public static final int DS_CUI_UNSUPPORTED_AREA_TITLE_PS = 5462;

  public static final int DS_CUI_UNSUPPORTED_AREA_TITLE = 5463;

  public static final int DS_CUI_UNSUPPORTED_AREA_SUBTITLE = 5464;

  public static final int DS_CUI_UNSUPPORTED_AREA_INVITE = 5465;

  public static final int DS_CUI_UNSUPPORTED_AREA_VERIFY_TITLE = 5470;

  public static final int DS_CUI_UNSUPPORTED_AREA_VERIFY_SUBTITLE_PS = 5471;

  public static final int DS_CUI_UNSUPPORTED_AREA_VERIFY_SUBTITLE = 5472;

  public static final int DS_CUI_UNSUPPORTED_AREA_VERIFY_SUBTITLE_UNDERLINE_SUBSTRING = 5473;

  /**
   * Weekly rides texts use 4848 to 4881, spread in no order over the following lines.
   */
  public static final int DS_CUI_WEEKLY_RIDES_ACTION_CLOSE = 4867;

  public static final int DS_CUI_WEEKLY_RIDES_ACTION_TITLE_PS_PS = 4864;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMED_ACTION_VIEW = 4863;

  public static final int DS_CUI_WEEKLY_RIDES_CLOSE = 4859;

  public static final int DS_CUI_WEEKLY_RIDES_OFFER_ACTION_CANCEL = 4862;

  public static final int DS_CUI_WEEKLY_RIDES_OFFER_ACTION_VIEW = 4861;

  public static final int DS_CUI_WEEKLY_RIDES_REASON_DISABLED = 4860;

  public static final int DS_CUI_WEEKLY_RIDES_DRIVER_TITLE = 4849;

  public static final int DS_CUI_WEEKLY_RIDES_HEADER_PS = 4848;

  public static final int DS_CUI_WEEKLY_RIDES_NEXT = 4856;

  public static final int DS_CUI_WEEKLY_RIDES_HOME = 4865;

  public static final int DS_CUI_WEEKLY_RIDES_NEXT_ONE = 4857;

  public static final int DS_CUI_WEEKLY_RIDES_NEXT_PD = 4858;

  public static final int DS_CUI_WEEKLY_RIDES_RIDER_TITLE = 4850;

  public static final int DS_CUI_WEEKLY_RIDES_TO_HOME = 4851;

  public static final int DS_CUI_WEEKLY_RIDES_TO_WORK = 4852;

  public static final int DS_CUI_WEEKLY_RIDES_TO_OTHER_PS = 4853;

  public static final int DS_CUI_WEEKLY_RIDES_SUB_1 = 4854;

  public static final int DS_CUI_WEEKLY_RIDES_SUB_2 = 4855;

  public static final int DS_CUI_WEEKLY_RIDES_WORK = 4866;

  public static final int DS_CUI_WEEKLY_RIDES_FINDING_DRIVERS = 4868;

  public static final int DS_CUI_WEEKLY_RIDES_DAY_UNAVAILABLE = 4869;

  public static final int DS_CUI_WEEKLY_RIDES_DAY_PENDING_RIDE = 4870;

  public static final int DS_CUI_WEEKLY_RIDES_DAY_CONFIRMED_RIDE = 4871;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_SEND_OFFERS_PD = 4873;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_SEND_OFFER = 4872;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_YOU_GET = 4875;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_EDIT = 4874;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_SHEET_SEND = 4877;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_HEADER_TO_PS = 4876;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_SHEET_NOTE = 4881;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_SHEET_FREE_RIDES = 4880;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_SHEET_FREE_RIDE = 4879;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_SHEET_CANCEL = 4878;

  /**
   * 1057 and 1657 are single older IDs among the custom prompts.
   */
  public static final int DS_CUREENT_USER_ON = 1057;

  public static final int DS_CUSTOM_MESSAGE = 1657;

  /**
   * Custom prompt settings use 3970 to 3984; the spoken phrases use 3927 to 3969.
   */
  public static final int DS_CUSTOM_PROMPTS_CATEGORY_INSTRUCTIONS = 3971;

  public static final int DS_CUSTOM_PROMPTS_CATEGORY_NUMBERS = 3970;

  public static final int DS_CUSTOM_PROMPTS_CATEGORY_OBJECTS = 3972;

  public static final int DS_CUSTOM_PROMPTS_CATEGORY_SPECIAL = 3973;

  public static final int DS_CUSTOM_PROMPTS_CATEGORY_START = 3974;

  public static final int DS_CUSTOM_PROMPTS_DESCRIPTION_HEADER = 3977;

  public static final int DS_CUSTOM_PROMPTS_FALLBACK_VOICE = 3982;

  public static final int DS_CUSTOM_PROMPTS_NEW = 3984;

  public static final int DS_CUSTOM_PROMPTS_REMOVE_ALL = 3980;

  public static final int DS_CUSTOM_PROMPTS_REMOVE_ALL_TITLE = 3981;

  public static final int DS_CUSTOM_PROMPTS_SAFETY_WARNING_DESCRIPTION = 3979;

  public static final int DS_CUSTOM_PROMPTS_SAFETY_WARNING_TITLE = 3978;

  public static final int DS_CUSTOM_PROMPTS_SETTING_DESCRIPTION = 3976;

  public static final int DS_CUSTOM_PROMPTS_TITLE = 3975;

  public static final int DS_CUSTOM_PROMPTS_X_SECONDS_MAX = 3983;

  /**
   * Distance phrases rise with distance: 200, 400, 800, 1000 and 1500 meters are 3927 to 3931,
   * then tenth, quarter, half and one mile are 3932 to 3935.
   */
  public static final int DS_CUSTOM_PROMPT_1000_METERS = 3930;

  public static final int DS_CUSTOM_PROMPT_1500_METERS = 3931;

  public static final int DS_CUSTOM_PROMPT_200_METERS = 3927;

  public static final int DS_CUSTOM_PROMPT_400_METERS = 3928;

  public static final int DS_CUSTOM_PROMPT_800_METERS = 3929;

  public static final int DS_CUSTOM_PROMPT_ACCIDENT = 3954;

  public static final int DS_CUSTOM_PROMPT_AND_THEN = 3959;

  public static final int DS_CUSTOM_PROMPT_ARRIVE = 3949;

  public static final int DS_CUSTOM_PROMPT_EXIT_LEFT = 3947;

  public static final int DS_CUSTOM_PROMPT_EXIT_RIGHT = 3948;

  /**
   * Ordinals first to seventh use 3936 to 3942, so ordinal n maps to 3935 + n; for the fifth that
   * gives 3940.
   */
  public static final int DS_CUSTOM_PROMPT_FIFTH = 3940;

  public static final int DS_CUSTOM_PROMPT_FIRST = 3936;

  public static final int DS_CUSTOM_PROMPT_FOURTH = 3939;

  public static final int DS_CUSTOM_PROMPT_HALF_MILE = 3934;

  public static final int DS_CUSTOM_PROMPT_HAZARD = 3955;

  public static final int DS_CUSTOM_PROMPT_KEEP_LEFT = 3943;

  public static final int DS_CUSTOM_PROMPT_KEEP_RIGHT = 3944;

  public static final int DS_CUSTOM_PROMPT_ONE_MILE = 3935;

  public static final int DS_CUSTOM_PROMPT_POLICE = 3953;

  public static final int DS_CUSTOM_PROMPT_QUARTER_MILE = 3933;

  public static final int DS_CUSTOM_PROMPT_RECALCULATE = 3960;

  public static final int DS_CUSTOM_PROMPT_RED_LIGHT_CAM = 3957;

  public static final int DS_CUSTOM_PROMPT_ROUNDABOUT = 3952;

  public static final int DS_CUSTOM_PROMPT_SECOND = 3937;

  public static final int DS_CUSTOM_PROMPT_SEVENTH = 3942;

  public static final int DS_CUSTOM_PROMPT_SIXTH = 3941;

  public static final int DS_CUSTOM_PROMPT_SPEED_CAM = 3958;

  /**
   * START_1 to START_9 use 3961 to 3969, so START_n maps to 3960 + n.
   */
  public static final int DS_CUSTOM_PROMPT_START_1 = 3961;

  public static final int DS_CUSTOM_PROMPT_START_2 = 3962;

  public static final int DS_CUSTOM_PROMPT_START_3 = 3963;

  public static final int DS_CUSTOM_PROMPT_START_4 = 3964;

  public static final int DS_CUSTOM_PROMPT_START_5 = 3965;

  public static final int DS_CUSTOM_PROMPT_START_6 = 3966;

  public static final int DS_CUSTOM_PROMPT_START_7 = 3967;

  public static final int DS_CUSTOM_PROMPT_START_8 = 3968;

  public static final int DS_CUSTOM_PROMPT_START_9 = 3969;

  public static final int DS_CUSTOM_PROMPT_STRAIGHT = 3950;

  public static final int DS_CUSTOM_PROMPT_TENTH_MILE = 3932;

  public static final int DS_CUSTOM_PROMPT_THIRD = 3938;

  public static final int DS_CUSTOM_PROMPT_TRAFFIC = 3956;

  public static final int DS_CUSTOM_PROMPT_TURN_LEFT = 3945;

  public static final int DS_CUSTOM_PROMPT_TURN_RIGHT = 3946;

  public static final int DS_CUSTOM_PROMPT_U_TURN = 3951;

  /**
   * Danger texts come in threes (base, 1, 2): area dialog title 3087 to 3089, preview title 3090
   * to 3092, go 3093 to 3095, save 3096 to 3098, via 3100 to 3102, with the save button at 3099.
   */
  public static final int DS_DANGEROUS_ADDRESS_GO = 3093;

  public static final int DS_DANGEROUS_ADDRESS_GO1 = 3094;

  public static final int DS_DANGEROUS_ADDRESS_GO2 = 3095;

  public static final int DS_DANGEROUS_ADDRESS_PREVIEW_TITLE = 3090;

  public static final int DS_DANGEROUS_ADDRESS_PREVIEW_TITLE1 = 3091;

  public static final int DS_DANGEROUS_ADDRESS_PREVIEW_TITLE2 = 3092;

  public static final int DS_DANGEROUS_ADDRESS_SAVE = 3096;

  public static final int DS_DANGEROUS_ADDRESS_SAVE1 = 3097;

  public static final int DS_DANGEROUS_ADDRESS_SAVE2 = 3098;

  public static final int DS_DANGEROUS_ADDRESS_SAVE_BUTTON = 3099;

  public static final int DS_DANGEROUS_ADDRESS_VIA = 3100;

  public static final int DS_DANGEROUS_ADDRESS_VIA1 = 3101;

  public static final int DS_DANGEROUS_ADDRESS_VIA2 = 3102;

  public static final int DS_DANGEROUS_AREA_DIALOG_TITLE = 3087;

  public static final int DS_DANGEROUS_AREA_DIALOG_TITLE1 = 3088;

  public static final int DS_DANGEROUS_AREA_DIALOG_TITLE2 = 3089;

  /**
   * General D-prefixed labels with old, scattered IDs; 2595 for DAY_FORMAT_IN_X_HOURS sits among
   * the ride-scheduled dialog IDs 2594 to 2598.
   */
  public static final int DS_DATA_TRANSFER = 110;

  public static final int DS_DAY = 122;

  public static final int DS_DAYS_TO = 1434;

  public static final int DS_DAY_FORMAT_IN_X_HOURS = 2595;

  public static final int DS_DEBUG = 250;

  public static final int DS_DEBUG_MODE = 251;

  public static final int DS_DEBUG_REPORT_MENU_ITEM = 4183;

  public static final int DS_DEBUG_TOOLS_DISABLED = 727;

  public static final int DS_DEBUG_TOOLS_ENABLED = 726;

  public static final int DS_DECLINE = 278;

  public static final int DS_DEFAULT = 3016;

  public static final int DS_DEFAULT_PERMISSION_HEADER = 1239;

  public static final int DS_DELETE = 367;

  public static final int DS_DELETE_ACCOUNT = 101;

  public static final int DS_DELETE_ALERT = 366;

  public static final int DS_DELETE_ALERTC = 365;

  public static final int DS_DELETE_PICTURE = 1122;

  public static final int DS_DESCRIBE_PLACE_HINT = 1539;

  public static final int DS_DESCRIPTION_ANOTHER_FB_CONNECTED = 857;

  public static final int DS_DESCRIPTION_ANOTHER_USER_CONNECTED = 1015;

  public static final int DS_DETAILS = 368;

  public static final int DS_DEVICE = 709;

  public static final int DS_DEVICE_SETTINGS_GO_TO_SETTINGS = 1240;

  public static final int DS_DIRECTIONS_LIST_NO_REPORTS = 3051;

  public static final int DS_DIRECTIONS_LIST_TAB_NEXT_TURNS = 3049;

  public static final int DS_DIRECTIONS_LIST_TAB_REPORTS_AHEAD = 3050;

  public static final int DS_DIRECTIONS_ONLY_OWITH_THEMESU = 369;

  public static final int DS_DIRT_ROADS = 158;

  public static final int DS_DISABLE = 717;

  public static final int DS_DISCONNECT = 179;

  /**
   * The disconnect dialogs each take four consecutive IDs in the order title, body, accept,
   * cancel: 3185 to 3188, 3189 to 3192 and 3193 to 3196.
   */
  public static final int DS_DISCONNECT_FB_ACCEPT_BUTTON = 3195;

  public static final int DS_DISCONNECT_FB_BODY = 3194;

  public static final int DS_DISCONNECT_FB_CANCEL_BUTTON = 3196;

  public static final int DS_DISCONNECT_FB_TITLE = 3193;

  public static final int DS_DISCONNECT_FB_WHEN_CARPOOL_CONNECTED_ACCEPT_BUTTON = 3187;

  public static final int DS_DISCONNECT_FB_WHEN_CARPOOL_CONNECTED_BODY = 3186;

  public static final int DS_DISCONNECT_FB_WHEN_CARPOOL_CONNECTED_CANCEL_BUTTON = 3188;

  public static final int DS_DISCONNECT_FB_WHEN_CARPOOL_CONNECTED_TITLE = 3185;

  public static final int DS_DISCONNECT_FB_WHEN_CARPOOL_ONBOARDED_ACCEPT_BUTTON = 3191;

  public static final int DS_DISCONNECT_FB_WHEN_CARPOOL_ONBOARDED_BODY = 3190;

  public static final int DS_DISCONNECT_FB_WHEN_CARPOOL_ONBOARDED_CANCEL_BUTTON = 3192;

  public static final int DS_DISCONNECT_FB_WHEN_CARPOOL_ONBOARDED_TITLE = 3189;

  public static final int DS_DISCONNECT_FROM_FACEBOOK = 794;

  public static final int DS_DISCONNECT_FROM_FACEBOOKQ = 370;

  public static final int DS_DISCONNECT_FROM_LINKEDIN = 795;

  public static final int DS_DISPLAY = 371;

  public static final int DS_DISPLAY_AND_MAP_SETTINGS = 3367;

  public static final int DS_DISPLAY_MAP_CONTROLS_ON_TAP = 107;

  public static final int DS_DISPLAY_SETTINGS = 117;

  public static final int DS_DISTANCE = 372;

  public static final int DS_DONE = 373;

  public static final int DS_DONEQ = 706;

  public static final int DS_DONST_HAVE_AN_ACCOUNTQ_SIGN_UP_ONC = 1144;

  public static final int DS_DONT_ALLOW = 634;

  public static final int DS_DONT_FORGET_TO_INCLUDE_LOCATIONS = 1345;

  public static final int DS_DONT_LIKE_IT_TRY_SOMETHING_ELSE = 1219;

  public static final int DS_DONT_SHOW_AGAIN = 1549;

  public static final int DS_DONT_WORRY_NO_ONE_CAN_ACTIVELY = 176;

  public static final int DS_DONT_WORRY_YOU_CONTROL = 1049;

  public static final int DS_DOWNLOADING_VOICE____ = 276;

  public static final int DS_DOWNLOADING___ = 375;

  public static final int DS_DOWNLOAD_IT = 376;

  public static final int DS_DOWNLOAD_TRAFFIC_INFO = 112;

  public static final int DS_DRIVE = 377;

  /**
   * Driver profile texts cover 2185 to 2236 plus 2932 to 2935; most of the 2187 to 2236 range is
   * used here.
   */
  public static final int DS_DRIVER_CONNECT_LINKEDIN_TITLE = 2935;

  /**
   * Two names that differ only in spelling hold different IDs: DETOUR is 5129 and DETUOR is 5122,
   * so each resolves to its own text.
   */
  public static final int DS_DRIVER_OFFER_DETOUR_TIME_TITLE_PS = 5129;

  public static final int DS_DRIVER_OFFER_DETUOR_TIME_TITLE_PS = 5122;

  public static final int DS_DRIVER_PROFILE = 700;

  public static final int DS_DRIVER_PROFILE_BANK_ADD = 2219;

  public static final int DS_DRIVER_PROFILE_BANK_PENDING = 2220;

  public static final int DS_DRIVER_PROFILE_BANK_VERIFIED = 2221;

  public static final int DS_DRIVER_PROFILE_CARPOOLED_PD_PS = 2235;

  public static final int DS_DRIVER_PROFILE_CARPOOLER_SINCE_PS = 2226;

  public static final int DS_DRIVER_PROFILE_CAR_ADD = 2203;

  public static final int DS_DRIVER_PROFILE_CAR_COLOR_PS = 2205;

  public static final int DS_DRIVER_PROFILE_CAR_COMPLETE = 2204;

  public static final int DS_DRIVER_PROFILE_CAR_DESCRIPTION_COLOR_FORMAT = 2197;

  public static final int DS_DRIVER_PROFILE_CAR_DESCRIPTION_FORMAT = 2196;

  public static final int DS_DRIVER_PROFILE_CAR_DETAILS_TITLE = 2202;

  public static final int DS_DRIVER_PROFILE_CELL_PENDING = 2228;

  public static final int DS_DRIVER_PROFILE_COMPLETE_PERCENT = 2198;

  public static final int DS_DRIVER_PROFILE_CONNECT = 699;

  public static final int DS_DRIVER_PROFILE_ENDORSEMENTS_PS = 2236;

  public static final int DS_DRIVER_PROFILE_FACEBOOK_CONNECTED = 2213;

  public static final int DS_DRIVER_PROFILE_FACEBOOK_CONNECTED_SUBTITLE_NO_FRIENDS = 2217;

  public static final int DS_DRIVER_PROFILE_FACEBOOK_CONNECTED_SUBTITLE_PD = 2216;

  public static final int DS_DRIVER_PROFILE_FACEBOOK_CONNECTED_TITLE_PS = 2215;

  public static final int DS_DRIVER_PROFILE_FACEBOOK_DISCONNECTED_TITLE = 2218;

  public static final int DS_DRIVER_PROFILE_FACEBOOK_TITLE = 2214;

  public static final int DS_DRIVER_PROFILE_HOMETOWN_ADD = 2212;

  public static final int DS_DRIVER_PROFILE_IMPROVE_PHOTO_BUTTON = 2233;

  public static final int DS_DRIVER_PROFILE_IMPROVE_PHOTO_TEXT = 2234;

  public static final int DS_DRIVER_PROFILE_LINKEDIN_ADD = 2934;

  public static final int DS_DRIVER_PROFILE_LINKEDIN_CONNECTED = 2932;

  public static final int DS_DRIVER_PROFILE_LINKEDIN_DISCONNECTED = 2185;

  public static final int DS_DRIVER_PROFILE_LINKEDIN_TITLE = 2933;

  public static final int DS_DRIVER_PROFILE_MOTO_EDIT_EDIT = 2193;

  public static final int DS_DRIVER_PROFILE_MOTO_EDIT_HINT = 2195;

  public static final int DS_DRIVER_PROFILE_MOTO_EDIT_TITLE = 2194;

  public static final int DS_DRIVER_PROFILE_MOTO_PS = 2192;

  public static final int DS_DRIVER_PROFILE_MOTTO_ADD = 2199;

  public static final int DS_DRIVER_PROFILE_MOTTO_BOX_PLACEHOLDER = 2230;

  public static final int DS_DRIVER_PROFILE_MOTTO_BOX_TITLE = 2229;

  public static final int DS_DRIVER_PROFILE_MOTTO_LESS = 2201;

  public static final int DS_DRIVER_PROFILE_MOTTO_MORE = 2200;

  public static final int DS_DRIVER_PROFILE_NO_PHOTO = 2189;

  public static final int DS_DRIVER_PROFILE_NO_RATINGS = 2232;

  public static final int DS_DRIVER_PROFILE_PHONE_ADD = 2222;

  public static final int DS_DRIVER_PROFILE_PHOTO_CAPTION = 2188;

  public static final int DS_DRIVER_PROFILE_RIDES_PS = 2227;

  public static final int DS_DRIVER_PROFILE_THANKS_PD_PD = 2191;

  public static final int DS_DRIVER_PROFILE_THANKS_PS = 2190;

  public static final int DS_DRIVER_PROFILE_TITLE = 2187;

  public static final int DS_DRIVER_PROFILE_VERIFICATIONS_PROGRESS_LABEL_PD = 2231;

  public static final int DS_DRIVER_PROFILE_VERIFIED_EMAIL = 2224;

  public static final int DS_DRIVER_PROFILE_VERIFIED_PHONE = 2223;

  public static final int DS_DRIVER_PROFILE_VERIFIED_WAZER_SINCE_PS = 2225;

  public static final int DS_DRIVER_PROFILE_WORKPLACE = 2206;

  public static final int DS_DRIVER_PROFILE_WORKPLACE_ADD = 2207;

  public static final int DS_DRIVER_PROFILE_WORKPLACE_COMPANY_PS = 2210;

  public static final int DS_DRIVER_PROFILE_WORKPLACE_DOMAIN_PS = 2211;

  public static final int DS_DRIVER_PROFILE_WORKPLACE_PENDING_PART_1 = 2208;

  public static final int DS_DRIVER_PROFILE_WORKPLACE_PENDING_PART_2 = 2209;

  public static final int DS_DRIVE_AROUND_WITH_WAZE = 812;

  public static final int DS_DRIVE_CANCELLED = 1399;

  public static final int DS_DRIVE_HERE_WSWAZEC = 60;

  public static final int DS_DRIVE_NOW = 1092;

  public static final int DS_DRIVE_N_ETA_UPDATES = 1548;

  /**
   * The drive overview tips use 4244 to 4253; each alert kind has a single form and a count form,
   * e.g. accident single 4249 and format 4250.
   */
  public static final int DS_DRIVE_OVERVIEW_ALERT_TIP_ACCIDENT_FORMAT_PD = 4250;

  public static final int DS_DRIVE_OVERVIEW_ALERT_TIP_ACCIDENT_SINGLE = 4249;

  public static final int DS_DRIVE_OVERVIEW_ALERT_TIP_HAZARD_FORMAT_PD = 4252;

  public static final int DS_DRIVE_OVERVIEW_ALERT_TIP_HAZARD_SINGLE = 4251;

      /**
       * The indentation changes here, with no change in meaning; these two are old IDs 165 and
       * 1141.
       */
      public static final int DS_EXC__JUST_MUNCHED_A_SWAZE_ROAD_GOODIES_WORTH_200_POINTS_ON_GEARY_ST__SF_DRIVING_WITH_AWAZE_SOCIAL_GPS = 165;
      public static final int DS_EXC__JUST_REPORTED_A_TRAFFIC_JAM_ON_GEARY_ST__SF__CA_USING_AWAZE_SOCIAL_GPS_ = 1141;
      public static final int DS_DRIVING_TO = 378;
      public static final int DS_DRIVING_TO_CARPOOL = 379;
      public static final int DS_DRIVING_TO_MEET_A_FRIEND = 1097;
      public static final int DS_EDIT = 380;
      public static final int DS_EDIT_AND_UPDATE_THE_MAP = 814;
      public static final int DS_EDIT_DETAILS = 1469;
      public static final int DS_EDIT_FRIENDS = 1187;
      public static final int DS_EDIT_LOCATION = 847;
      public static final int DS_EDIT_PLACE = 1436;
      public static final int DS_EDIT_VENUE_CATEGORY_SEARCH = 4163;
      
      /**
       * Email and enable texts use scattered old IDs; the lane instructions use 4491 to 4493
       * (right, left, straight).
       */
      public static final int DS_EMAIL_ADDRESS_ALREADY_EXISTS = 381;
      public static final int DS_EMAIL = 382;
      public static final int DS_EMAIL_BODY1 = 48;
      public static final int DS_EMAIL_BODY2 = 49;
      public static final int DS_EMAIL_BODY3 = 50;
      public static final int DS_EMAIL_DESCRIPTION = 5511;
      public static final int DS_EMAIL_SUBJECT = 47;
      public static final int DS_EMAIL_YOUR_FRIENDS = 972;
      public static final int DS_ENABLE = 716;
      public static final int DS_ENABLE_CAR_MODE = 893;
      public static final int DS_ENABLE_CONTACTS_SEARCH = 1223;
      public static final int DS_ENABLE_NOTIFICATIONS_HEADER = 932;
      public static final int DS_ENABLE_NOTIFICATIONS_TEXT = 933;
      public static final int DS_ENABLE_PUSH = 1009;
      public static final int DS_ENTER_ADDRESS__PLACE_OR_CONTACT = 383;
      public static final int DS_ENTER_PLACE_NAME = 1566;
      public static final int DS_ENTER_CODE = 1266;
      public static final int DS_ENTER_EVENT_ADDRESS = 889;
      public static final int DS_ENTER_LANE_INSTRUCTION_LEFT = 4492;
      public static final int DS_ENTER_LANE_INSTRUCTION_RIGHT = 4491;
      public static final int DS_ENTER_LANE_INSTRUCTION_STRAIGHT = 4493;
      public static final int DS_ENTER_NEW_NUMBER = 1263;
      
      public static final int DS_ENTER_THE_ADDRESS_AND_SELECT_THE_CORRECT_RESULT_ = 384;
      public static final int DS_ENTER_THE_HOME_ADDRESS_STOREDNIN_YOUR_WAZE_FAVORITES_ = 297;
      public static final int DS_ENTER_THE_WORK_ADDRESS_STOREDNIN_YOUR_WAZE_FAVORITES_ = 298;
      public static final int DS_ENTER_USERNAME_FIRST = 1312;
      public static final int DS_ENTER_USERNAME_OR_PHONE_NUMBER_FIRST = 1311;
      public static final int DS_ENTER_VERIFICATION_CODE = 323;
      public static final int DS_ENTER_YOUR_PHONE_NUMBER_TO = 1115;
      public static final int DS_ERROR_CALCULATING_ROUTE_ = 385;
      
      public static final int DS_EVENT_COMMENT = 393;
      public static final int DS_EVENT_CONFIRM_NO_LOCATION = 941;
      
      public static final int DS_DROVE_LLL = 1023;
      public static final int DS_DROVE_HERE_WITH_WAZE = 802;
      public static final int DS_ERROR = 387;
      public static final int DS_ERROR_LOADING_NAVIGATION_DATA_ = 388;
      public static final int DS_ERROR_SENDING_FILES = 389;
      
      /**
       * ETA screen texts use 3259 to 3287, listed by name rather than by value.
       */
      public static final int DS_ETA_UPDATE_TITLE = 390;
      public static final int DS_ETA_SHARING_TITLE = 391;
      public static final int DS_ETA = 392;
      public static final int DS_ETA_CALCULATING = 1622;
      public static final int DS_ETA_HOV_CARD_TITLE = 1823;
      public static final int DS_ETA_OFFLINE = 3228;
      public static final int DS_ETA_SCREEN_ADDRESS_FORMAT_PS = 3267;
      public static final int DS_ETA_SCREEN_AND_THEN = 3273;
      public static final int DS_ETA_SCREEN_CALCULATING = 3266;
      public static final int DS_ETA_SCREEN_FERRY = 3280;
      public static final int DS_ETA_SCREEN_FUTURE_DRIVE_PROMO_NO_BUTTON = 3272;
      public static final int DS_ETA_SCREEN_FUTURE_DRIVE_PROMO_TEXT = 3270;
      public static final int DS_ETA_SCREEN_FUTURE_DRIVE_PROMO_TITLE = 3269;
      public static final int DS_ETA_SCREEN_FUTURE_DRIVE_PROMO_YES_BUTTON = 3271;
      public static final int DS_ETA_SCREEN_GO_NOW = 3262;
      public static final int DS_ETA_SCREEN_GO_NOW_CARPOOL = 3264;
      public static final int DS_ETA_SCREEN_HOME = 3259;
      public static final int DS_ETA_SCREEN_HOV_MIN_PASSENGERS_FORMAT_PD = 3281;
      public static final int DS_ETA_SCREEN_NO_EVENTS_ON_ROUTE = 3275;
      public static final int DS_ETA_SCREEN_OVERVIEW_BUTTON = 3285;
      public static final int DS_ETA_SCREEN_PLAN_DRIVE_BTN_B_TRAFFIC_STATUS = 3286;
      public static final int DS_ETA_SCREEN_PLAN_DRIVE_BTN_NOW = 3287;
      public static final int DS_ETA_SCREEN_PLAN_DRIVE_BTN_TEXT = 3276;
      public static final int DS_ETA_SCREEN_PLAN_FOOTER = 3283;
      public static final int DS_ETA_SCREEN_PLAN_NOW = 3284;
      public static final int DS_ETA_SCREEN_PLAN_TITLE = 3282;
      public static final int DS_ETA_SCREEN_RESUME = 3263;
      public static final int DS_ETA_SCREEN_RESUME_CARPOOL = 3265;
      public static final int DS_ETA_SCREEN_ROUTES_AND_HOV = 3261;
      public static final int DS_ETA_SCREEN_SHARE_N_GO = 3274;
      public static final int DS_ETA_SCREEN_TOLL = 3278;
      public static final int DS_ETA_SCREEN_TOLL_FORMAT_PS_PF = 3279;
      public static final int DS_ETA_SCREEN_VIA_FORMAT_PS = 3268;
      public static final int DS_ETA_SCREEN_WAYPOINT_FINAL_ETA_TITLE = 3277;
      public static final int DS_ETA_SCREEN_WORK = 3260;
      public static final int DS_ETA_SENTE_SEE_PEOPLE_VIEWING_YOUR_DRIVE = 1638;
      public static final int DS_ETA_UPDATE_SENT_TO_MANY_RIDERS = 1646;
      public static final int DS_ETA_UPDATE_SENT_TO_PD_FRIENDS = 1645;
      public static final int DS_ETA_UPDATE_SENT_TO_PS = 1644;
      public static final int DS_ETA_UPDATE_SENT_TO_RIDER = 1647;
      public static final int DS_ETA_WIDGET_LISTEN_FOR_OK_WAZE = 3740;
      public static final int DS_ETA_WIDGET_OK_WAZE_ENABLED = 3742;
      public static final int DS_ETA_WIDGET_OK_WAZE_TAP_TO_ENABLE = 3741;
      public static final int DS_EULA_FIRST_CHECKBOX_TEXT = 5444;
      public static final int DS_EULA_SECOND_CHECKBOX_TEXT = 5445;

      public static final int DS_EXIT_APPLICATION = 394;
      public static final int DS_EXITQ = 395;
      public static final int DS_EVERYDAY_MOODS = 84;
      public static final int DS_EXCLUSIVES_FOR_MAP_EDITORS = 86;
      public static final int DS_EXISTING_USERS_SIGN_IN = 914;
      public static final int DS_EXPECTED_TO_LAST = 902;
      public static final int DS_EXTERNAL = 710;
      public static final int DS_EX_REPORT_HEAVY_TRAFFIC_YOULL_BE_PROMPTED_FOR_ADDITIONAL_DETAILS = 681;
      /**
       * The connect prompts use 5393 to 5405 in two sets: events 5394 to 5399 and friends 5400 to
       * 5405, each as temp title, text, button then registered title, text, button; cancel is
       * 5393.
       */
      public static final int DS_FACEBOOK = 396;
      public static final int DS_FACEBOOK_CONNECT = 815;
      public static final int DS_FACEBOOK_CONNECT_CANCEL = 5393;
      public static final int DS_FACEBOOK_CONNECT_EVENTS_REGISTERED_BUTTON = 5399;
      public static final int DS_FACEBOOK_CONNECT_EVENTS_REGISTERED_TEXT = 5398;
      public static final int DS_FACEBOOK_CONNECT_EVENTS_REGISTERED_TITLE = 5397;
      public static final int DS_FACEBOOK_CONNECT_EVENTS_TEMP_BUTTON = 5396;
      public static final int DS_FACEBOOK_CONNECT_EVENTS_TEMP_TEXT = 5395;
      public static final int DS_FACEBOOK_CONNECT_EVENTS_TEMP_TITLE = 5394;
      public static final int DS_FACEBOOK_CONNECT_FRIENDS_REGISTERED_BUTTON = 5405;
      public static final int DS_FACEBOOK_CONNECT_FRIENDS_REGISTERED_TEXT = 5404;
      public static final int DS_FACEBOOK_CONNECT_FRIENDS_REGISTERED_TITLE = 5403;
      public static final int DS_FACEBOOK_CONNECT_FRIENDS_TEMP_BUTTON = 5402;
      public static final int DS_FACEBOOK_CONNECT_FRIENDS_TEMP_TEXT = 5401;
      public static final int DS_FACEBOOK_CONNECT_FRIENDS_TEMP_TITLE = 5400;
      public static final int DS_FACEBOOK_EVENT = 885;
      public static final int DS_FACEBOOK_FRIENDS_USING_WAZE = 923;
      public static final int DS_FACEBOOK_FRIENDS_ON_WAZE_ARE = 874;
      public static final int DS_FACEBOOK_PRIVACY_BODY1 = 1045;
      public static final int DS_FACEBOOK_PRIVACY_BODY2 = 1046;
      public static final int DS_FACEBOOK_PRIVACY_BODY3 = 1047;
      public static final int DS_FACEBOOK_PRIVACY_BODY4 = 1048;
      public static final int DS_FACEBOOK_PRIVACY_SETTINGS = 798;
      public static final int DS_FACEBOOK_NOT_CONNECTED = 397;
      
      public static final int DS_FAILED_TO_COMMUNICATE_WITH_ROUTING_SERVER = 734;
      public static final int DS_FAILED_TO_CREATE_ACCOUNT__PLEASE_TRY_AGAIN = 398;
      public static final int DS_FAILED_TO_INITIALIZE__NO_NETWORK_CONNECTION = 399;
      public static final int DS_FAILED_TO_UPDATE_ACCOUNT__PLEASE_TRY_AGAIN = 400;
      public static final int DS_FAILED_TO_UPDATE_ACCOUNT__PLEASE_TRY_AGAIN_OR_PRESS_SSKIPS_TO_USE_RANDOM_ACCOUNT = 401;
      public static final int DS_FAKE = 200;
      public static final int DS_FASTEST = 632;
      public static final int DS_FAVORITES = 16;
      public static final int DS_FAVORITES_ACTIVITY_TITLE = 3232;
      public static final int DS_FAVORITE_EXISTS_ERROR = 45;
      public static final int DS_FILL_FIRST_AND_LAST_NAME = 1413;
      public static final int DS_FIRST_NAME = 1126;
      public static final int DS_FLAG_WRONG_PLACE = 1496;
      public static final int DS_FLOOD = 402;
      public static final int DS_FOG = 1134;
      public static final int DS_FOLLOW = 403;
      public static final int DS_FOLLOW_US = 926;
      public static final int DS_FOLLOW_MY_RIDE_HERE = 841;
      public static final int DS_FORGOT_YOUR_PASSWORD = 1383;
      public static final int DS_FOR_LANE_BUS = 4498;
      public static final int DS_FOR_LANE_EXPRESS = 4497;
      public static final int DS_FOR_LANE_FAST = 4496;
      public static final int DS_FOR_LANE_HOT = 4495;
      public static final int DS_FOR_LANE_HOV = 4494;
      public static final int DS_FREEZING_RAIN = 404;
      public static final int DS_FRIDAY = 2417;
      public static final int DS_FRIENDS = 243;
      public static final int DS_FRIENDS_HEADING_TO_THE_SAME = 1305;
      public static final int DS_FRIENDS_ONLINE = 245;
      public static final int DS_FRIENDS_REQUEST = 242;
      public static final int DS_FRIENDS_SUGGESTIONS = 1198;
      public static final int DS_FRIENDS_SEE_EACH_OTHER = 1189;
      public static final int DS_FRIENDS_SEE_YOUR_FULL_NAME = 829;
      public static final int DS_FRIENDS_ARE_ON_THEIR_WAY = 754;
      public static final int DS_FRIENDS_ON_WAZE = 1093;
      public static final int DS_FRIENDS_ON_THEIR_WAY_TO_YOUR_LOCATION = 1003;
      public static final int DS_FRIENDS_ON_THE_WAY = 3053;
      public static final int DS_FRIENDS_BUTTON_ON_MAP_SETTINGS_ALWAYS_SHOW = 4148;
      public static final int DS_FRIENDS_BUTTON_ON_MAP_SETTINGS_DONT_SHOW = 4146;
      public static final int DS_FRIENDS_BUTTON_ON_MAP_SETTINGS_SHOW_WITH_MAP_CONTROLS = 4147;
      public static final int DS_FRIENDS_BUTTON_ON_MAP_SETTINGS_TITLE = 4145;
      /**
       * Friends list texts use 3027 to 3034, and 3052/3053 for friends on the way.
       */
      public static final int DS_FRIENDS_LIST_FRIENDS_ON_THE_WAY_PD = 3052;
      public static final int DS_FRIENDS_LIST_INACTIVE_REGISTERED_FACEBOOK_BUTTON = 3031;
      public static final int DS_FRIENDS_LIST_INACTIVE_TEMP_FACEBOOK_BUTTON = 3030;
      public static final int DS_FRIENDS_LIST_INACTIVE_TEXT = 3029;
      public static final int DS_FRIENDS_LIST_INACTIVE_TITLE = 3028;
      public static final int DS_FRIENDS_LIST_NO_FB_TEXT = 925;
      public static final int DS_FRIENDS_LIST_NO_FRIENDS_TEXT = 3033;
      public static final int DS_FRIENDS_LIST_NO_FRIENDS_TITLE = 3032;
      public static final int DS_FRIENDS_LIST_SEARCH_HINT = 3034;
      public static final int DS_FRIENDS_LIST_TITLE = 3027;
      
      public static final int DS_DROVE_TO = 777;
      public static final int DS_DUE_TO = 880;
      public static final int DS_D_HOURS_AGO = 769;
      public static final int DS_D_HOURS_AGO_UC = 770;
      public static final int DS_FRIENDS_DRIVING_THERE = 762;
      public static final int DS_FRIEND = 757;
      
      public static final int DS_EVENT = 783;
      public static final int DS_DURATION = 784;
      public static final int DS_EVENTS_RADIUS = 142;
      public static final int DS_EVENTS_SYNCED = 5576;
      
      public static final int DS_FRIENDS_BAR_TIME = 3020;
      public static final int DS_EVENTS_SHOW_UP_IN_NAVIGATE_TEXT = 1100;
      
      public static final int DS_ETA_STOP_SUGGESTION = 3687;
      public static final int DS_ETA_STOP_TOOLTOP = 3688;
      
      public static final int DS_EVENTS_WITH_LOCATIONS_WERE_ADDED = 1231;
      public static final int DS_EVENT_REMOVED = 1271;
      
      public static final int DS_DRIVE_OVERVIEW_ALERT_TIP_POLICE_FORMAT_PD = 4248;
      public static final int DS_DRIVE_OVERVIEW_ALERT_TIP_POLICE_SINGLE = 4247;
      public static final int DS_DRIVE_OVERVIEW_ALERT_TIP_TRAFFIC = 4246;
      public static final int DS_DRIVE_OVERVIEW_TRAFFIC_MINUTES = 4244;
      public static final int DS_DRIVE_OVERVIEW_TRAFFIC_MINUTES_FORMAT_PD = 4245;
      public static final int DS_DRIVE_OVERVIEW_VIA_FORMAT_PS = 4253;
      public static final int DS_DRIVE_SAFE = 986;
      public static final int DS_DRIVE_SOCIALLY = 1377;
      public static final int DS_DRIVE_THERE = 1303;
      public static final int DS_DRIVE_THERE_WSWAZEC = 851;
      public static final int DS_DRIVE_THROUGH = 1444;
      public static final int DS_DRIVE_WITH_FRIENDS = 1094;
      public static final int DS_DRIVE_WITH_WAZE = 944;
      
      /**
       * Eight features take four IDs each, one block per part: titles 1578 to 1585, headers 1586
       * to 1593, texts 1594 to 1601, buttons 1602 to 1609. Feature k (0 to 7 in the order of the
       * title values) uses 1578 + k, 1586 + k, 1594 + k and 1602 + k; the add-home feature is k =
       * 5, giving 1583, 1591, 1599, 1607.
       */
      public static final int DS_ENC_ADD_HOME_BUTTON = 1607;
      public static final int DS_ENC_ADD_HOME_HEADER = 1591;
      public static final int DS_ENC_ADD_HOME_TEXT = 1599;
      public static final int DS_ENC_ADD_HOME_TITLE = 1583;
      public static final int DS_ENC_FB_CONNECT_BUTTON = 1605;
      public static final int DS_ENC_FB_CONNECT_HEADER = 1589;
      public static final int DS_ENC_FB_CONNECT_TEXT = 1597;
      public static final int DS_ENC_FB_CONNECT_TITLE = 1581;
      public static final int DS_ENC_FB_LIKE_BUTTON = 1603;
      public static final int DS_ENC_FB_LIKE_HEADER = 1587;
      public static final int DS_ENC_FB_LIKE_TEXT = 1595;
      public static final int DS_ENC_FB_LIKE_TITLE = 1579;
      public static final int DS_ENC_MAP_EDITOR_BUTTON = 1604;
      public static final int DS_ENC_MAP_EDITOR_HEADER = 1588;
      public static final int DS_ENC_MAP_EDITOR_TEXT = 1596;
      public static final int DS_ENC_MAP_EDITOR_TITLE = 1580;
      public static final int DS_ENC_RATE_NEW_VER_BUTTON = 1602;
      public static final int DS_ENC_RATE_NEW_VER_HEADER = 1586;
      public static final int DS_ENC_RATE_NEW_VER_TEXT = 1594;
      public static final int DS_ENC_RATE_NEW_VER_TITLE = 1578;
      public static final int DS_ENC_SEND_ETA_BUTTON = 1606;
      public static final int DS_ENC_SEND_ETA_HEADER = 1590;
      public static final int DS_ENC_SEND_ETA_TEXT = 1598;
      public static final int DS_ENC_SEND_ETA_TITLE = 1582;
      public static final int DS_ENC_SEND_LOCATION_BUTTON = 1608;
      public static final int DS_ENC_SEND_LOCATION_HEADER = 1592;
      public static final int DS_ENC_SEND_LOCATION_TEXT = 1600;
      public static final int DS_ENC_SEND_LOCATION_TITLE = 1584;
      public static final int DS_ENC_SYNC_CALENDAR_BUTTON = 1609;
      public static final int DS_ENC_SYNC_CALENDAR_HEADER = 1593;
      public static final int DS_ENC_SYNC_CALENDAR_TEXT = 1601;
      public static final int DS_ENC_SYNC_CALENDAR_TITLE = 1585;
      
      /**
       * Endorsements use 3831 to 3836 in the order punctual, cool, quick response, clean, careful,
       * sweet; the CUI endorsements at 4819 to 4824 use the same order.
       */
      public static final int DS_ENDORSEMENT_CAREFUL = 3835;
      public static final int DS_ENDORSEMENT_CLEAN = 3834;
      public static final int DS_ENDORSEMENT_COOL = 3832;
      public static final int DS_ENDORSEMENT_PUNCTUAL = 3831;
      public static final int DS_ENDORSEMENT_QUICK_RES = 3833;
      public static final int DS_ENDORSEMENT_SWEET = 3836;
      /**
       * Endorse-rider texts use 1978 to 1980, just after the reward texts that end at 1977.
       */
      public static final int DS_ENDORSE_RIDER_SUBMIT = 1980;
      public static final int DS_ENDORSE_RIDER_SUBTITLE_PS = 1979;
      public static final int DS_ENDORSE_RIDER_TITLE_PS = 1978;
      
      /**
       * End-of-drive texts use 3591 to 3601.
       */
      public static final int DS_END_OF_DRIVE_ECOUNRAGEMENT_DESCRIPTION = 3592;
      public static final int DS_END_OF_DRIVE_ECOUNRAGEMENT_TITLE = 3591;
      public static final int DS_END_OF_DRIVE_GET_REMINDERS = 3600;
      public static final int DS_END_OF_DRIVE_GOT_IT = 3601;
      public static final int DS_END_OF_DRIVE_REMINDER_TITLE = 3593;
      public static final int DS_END_OF_DRIVE_SETTINGS_CUSTOM_MESSAGE_DEFAULT = 3599;
      public static final int DS_END_OF_DRIVE_SETTINGS_CUSTOM_MESSAGE_DESCRIPTION = 3598;
      public static final int DS_END_OF_DRIVE_SETTINGS_CUSTOM_MESSAGE_TITLE = 3597;
      public static final int DS_END_OF_DRIVE_SETTINGS_SWITCH_DESCRIPTION = 3596;
      public static final int DS_END_OF_DRIVE_SETTINGS_SWITCH_TITLE = 3595;
      public static final int DS_END_OF_DRIVE_SETTINGS_TITLE = 3594;
      
      public static final int DS_ENFORCEMENT_ZONE = 1226;
      public static final int DS_ENFORCEMENT_ZONE_ANDROID = 1228;
      public static final int DS_ENFORCEMENT_ZONE_BAR = 2950;
      public static final int DS_ENFORCEMENT_ZONE_EXIT = 1227;
      /**
       * Danger zone texts come in threes (base, 1, 2): 3078 to 3080, on-nav 3081 to 3083, on-nav
       * title 3084 to 3086, leading into the area dialog at 3087.
       */
      public static final int DS_ENTERING_DANGER_ZONE = 3078;
      public static final int DS_ENTERING_DANGER_ZONE1 = 3079;
      public static final int DS_ENTERING_DANGER_ZONE2 = 3080;
      public static final int DS_ENTERING_DANGER_ZONE_ON_NAV = 3081;
      public static final int DS_ENTERING_DANGER_ZONE_ON_NAV1 = 3082;
      public static final int DS_ENTERING_DANGER_ZONE_ON_NAV2 = 3083;
      public static final int DS_ENTERING_DANGER_ZONE_ON_NAV_TITLE = 3084;
      public static final int DS_ENTERING_DANGER_ZONE_ON_NAV_TITLE1 = 3085;
      public static final int DS_ENTERING_DANGER_ZONE_ON_NAV_TITLE2 = 3086;
      
      public static final int DS_DRIVING_PREFERENCES = 5535;

    /**
     * O and P labels with old IDs, mixed with newer ones such as the permission popups in the
     * 4450s and 4460s.
     */
    public static final int DS_OFFLINE = 507;
    public static final int DS_ONCE = 512;
    public static final int DS_ON = 518;
    public static final int DS_OTHER = 520;
    public static final int DS_OTHERS = 521;
    public static final int DS_PASSWORD = 528;
    public static final int DS_PARKING = 525;
    public static final int DS_PAVE = 529;
    public static final int DS_ONCE_YOU_ADD_SHOMES_AND_SWORKS_TO_YOUR_FAVORITES_WAZESLL_LEARN_YOUR_PREFERRED_ROUTES_AND_DEPARTURE_TIMES_TO_THESE_DESTINATIONS_ = 159;
    public static final int DS_ON_SITE_PARKING = 1445;
    public static final int DS_PARKING_OPTIONS = 1443;
    public static final int DS_PARKING_SAVED = 839;
    public static final int DS_PENDING_FRIENDS_APPROVAL = 1195;
    public static final int DS_PENDING_APPROVAL = 1438;
    public static final int DS_PENDING_COMMUNITY_REVIEW = 1536;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_MIC_FROM_ENCOURAGEMENT_TEXT = 4470;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_ANDROID_FROM_SYNC_CALENDAR_TEXT = 4476;
    public static final int DS_PARKED_PHOTO_UPDATED = 3705;
    public static final int DS_PARKED_PHOTO_SAVED = 3704;
    public static final int DS_PARKED_EDIT_TEXT = 3003;
    public static final int DS_PARKED_REMOVE_CONFIRM_WRONG_LOCATION = 3006;
    /**
     * The name holds a hyphen written as H in 6H16; the ID is 527, between DS_PASSENGER (526) and
     * DS_PASSWORD (528).
     */
    public static final int DS_PASSWORD_MUST_BE_BETWEEN_6H16_CHARACTERS = 527;
    public static final int DS_PARKED_UPDATED = 3706;
    public static final int DS_PARKED_TAKE_PHOTO_COMMENT = 3703;
    public static final int DS_PAVE_ROAD = 206;
    public static final int DS_PASSENGER = 526;
    public static final int DS_PASSING_YOUR_HAND = 987;
    public static final int DS_OVERVIEW_BAR_OVERVIEW_BUTTON = 4431;
    public static final int DS_OTHER_WAZERS_AND = 865;
    public static final int DS_ONLY_SHOW_AND_BE_SEEN = 1069;
    public static final int DS_ONE_MONTH_AGO_UC = 514;
    public static final int DS_ONE_MONTH_AGO = 513;
    public static final int DS_OTHER_LANE = 519;
    public static final int DS_OTHER_DRIVING_THERE = 895;
    public static final int DS_OTHER_FACEBOOK_FRIENDS = 924;
    public static final int DS_OTHER_OPTIONS = 1317;
    public static final int DS_OTHER_SEARCH_ENGINES = 930;
    public static final int DS_OTHER_SENDING_OPTIONS = 1180;
    public static final int DS_OTHER_USER_FOUND = 1058;
    public static final int DS_OTHERS_SEE_YOUR_NICKNAME = 830;
    public static final int DS_OTOUCH_TO_ADDU_NEW = 1366;
    public static final int DS_OR = 1394;
    /**
     * The overdue dialog uses 4956 to 4960: title 4956, new title 4957, body 4958, yes 4959, no
     * 4960.
     */
    public static final int DS_OVERDUE_TIME_SLOT_DIALOG_BODY = 4958;
    public static final int DS_OVERDUE_TIME_SLOT_DIALOG_TITLE = 4956;
    public static final int DS_OVER_13_VERIFICATION = 1106;
    public static final int DS_OVER_40 = 522;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_MIC_FROM_EDIT_CUSTOM_VOICE_PROMPT_TEXT = 4466;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_FROM_SYNC_CALENDAR_TEXT = 4460;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_FROM_PLANNED_DRIVE_TITLE = 4451;
    public static final int DS_PARKING_DETECTION_FEEDBACK_TITLE_TIME_TODAY = 4192;
    public static final int DS_PARKED_TAKE_PHOTO_DESCRIPTION = 3702;
    public static final int DS_PARKED = 1011;
    public static final int DS_OTHERS__LLL = 1024;
    public static final int DS_ONE_YEAR_AGO = 515;
    public static final int DS_OK = 511;
    public static final int DS_OKAY = 1472;
    public static final int DS_OIL_SPILL = 510;
    public static final int DS_OH_AND_YOURE_A_BABY = 810;
    public static final int DS_OGOTTA_DRIVE_PDP_PS_TO_ACCESS_OTHER_MOODSU = 88;
    public static final int DS_OFYI_H_TO_CONSERVE_BATTERY__WAZE_SHUTS_DOWN_AUTOAMTICALLY_WHEN_NOT_IN_USEU = 509;
    public static final int DS_ONLY_COMMAND_NAVIGATION_TO = 517;
    public static final int DS_ONE_YEAR_AGO_UC = 516;
    /**
     * 70 sits between the lowercase "ago" IDs (64 to 69) and the uppercase ones (71 to 76).
     */
    public static final int DS_ONE_DAY_AGO = 70;
    public static final int DS_ONE_EVENT_WITH_LOCATION_WERE_ADDED = 1230;
    public static final int DS_ONE_FACEBOOK_FRIEND_ON_WAZE = 899;
    public static final int DS_ONE_FRIEND_DRIVING_THERE = 763;
    public static final int DS_ONE_FRIEND_ONLINE = 246;
    public static final int DS_ONE_FRIEND_USING_WAZE = 1000;
    public static final int DS_ONE_HOUR_AGO = 767;
    public static final int DS_ONE_HOUR_AGO_UC = 768;
    public static final int DS_ONE_TAP_NAVIGATION_TO_FACEBOOK_EVENTS_WITH_NO_NEED = 174;
    public static final int DS_ONE_TAP_NAVIGATION_TO_FACEBOOK_EVENTS_WITH_NO_NEED_RW = 175;
    public static final int DS_ON_MY_WAY = 1370;
    public static final int DS_ON_ROAD = 197;
    public static final int DS_ON_ROUTE = 232;
    public static final int DS_ON_ROUTE_ONLY = 141;
    public static final int DS_ON_THE_WAY = 239;
    public static final int DS_ON_THE_WAY_TO = 240;
    public static final int DS_ON_YOUR_SHARED_DRIVE = 1323;
    public static final int DS_OPENING_HOURS = 1446;
    public static final int DS_OPENING_TIME = 1533;
    public static final int DS_OPEN_24_HOURS = 1557;
    public static final int DS_OPEN_CALENDAR_SETTINGS = 1236;
    public static final int DS_OPERATION_DISABLED_WHILE_INVISIBLE = 1653;
    public static final int DS_OPTIONS = 1165;
    public static final int DS_OFFLINE_REPORT_GAS_TITLE = 3698;
    public static final int DS_OFFLINE_NAVIGATING_ETA = 721;
    public static final int DS_OFFLINE_NAVIGATING = 720;
    public static final int DS_OFFLINE_NAVIGATION_MSG_BOX = 730;
    /**
     * Offer-ride texts use 3840 to 3911, listed by name rather than by value; the price dialog at
     * 3898 to 3902 is mirrored by the CUI ride price dialog at 4810 to 4814.
     */
    public static final int DS_OFFERS_LIST_TIP_SINGULAR_RIDER_OFFER_MORE = 4932;
    public static final int DS_OFFER_RIDE_SELECT_FROM_TITLE = 3853;
    public static final int DS_OFFER_RIDE_CANCEL_EXISTING_DRIVE = 3862;
    public static final int DS_OFFER_RIDE_CARD_REQUESTS_OFF_ROUTE_MANY_PD = 3879;
    public static final int DS_OFFER_RIDE_FREE_RIDE_MOTIVATION = 3894;
    public static final int DS_OFFER_RIDE_FROM_PLAN_DRIVE_MORE_INFO = 3888;
    public static final int DS_OFFER_RIDE_LEAVE_BY = 3845;
    public static final int DS_OFFER_RIDE_CURRENT_LOCATION_ERROR_TITLE = 3882;
    public static final int DS_OFFER_RIDE_CREATE_FAILED_TITLE = 3895;
    public static final int DS_OFFER_RIDE_NOT_DRIVER_TITLE = 3905;
    public static final int DS_OFFER_RIDE_NOTIFY = 3846;
    public static final int DS_OFFER_RIDE_FROM = 3842;
    public static final int DS_OFFER_RIDE_ADD_LOCATION = 3850;
    public static final int DS_OFFER_RIDE_BUTTON = 3840;
    public static final int DS_OFFER_RIDE_CARD_ON_YOUR_WAY_HOME = 3870;
    public static final int DS_OFFER_RIDE_CARD_ON_YOUR_WAY_TO_PS = 3872;
    public static final int DS_OFFER_RIDE_CONFIRMED = 3868;
    public static final int DS_OFFER_RIDE_CARD_MESSAGING = 3875;
    public static final int DS_OFFER_RIDE_CANCEL_DIALOG_NO = 3866;
    public static final int DS_OFFER_RIDE_CANCEL_DIALOG_TITLE = 3864;
    public static final int DS_OFFER_RIDE_SELECT_TIME_DONE = 3860;
    public static final int DS_OFFER_RIDE_SELECT_DAY_DONE = 3857;
    public static final int DS_OFFER_RIDE_CARD_ON_YOUR_WAY_TO_WORK = 3871;
    public static final int DS_OFFER_RIDE_CARD_REQUESTS_ONE = 3876;
    public static final int DS_OFFER_RIDE_CARD_REQUESTS_MANY_PD = 3877;
    public static final int DS_OFFER_RIDE_CARD_TITLE = 3869;
    public static final int DS_OFFER_RIDE_NOT_DRIVER_CANCEL = 3907;
    public static final int DS_OFFER_RIDE_NOT_DRIVER_OK = 3908;
    public static final int DS_OFFER_RIDE_SELECT_TIME_TITLE = 3859;
    public static final int DS_OFFER_RIDE_TIME_ERROR_TITLE = 3880;
    public static final int DS_OFFER_RIDE_CANCEL_DIALOG_YES = 3867;
    public static final int DS_OFFER_RIDE_SELECT_TO_TITLE = 3854;
    public static final int DS_OFFER_RIDE_TO = 3843;
    public static final int DS_OFFER_RIDE_OFFER = 3852;
    public static final int DS_OFFER_RIDE_SEARCH_PLACEHOLDER = 3855;
    public static final int DS_OFFER_RIDE_SELECT_DAY_TITLE = 3856;
    public static final int DS_OFFER_RIDE_SELECT_DAY_FORMAT_PS_PS = 3858;
    public static final int DS_OFFER_RIDE_MORE_OPTIONS_TITLE = 3861;
    public static final int DS_OFFER_RIDE_WHEN = 3844;
    public static final int DS_OFFER_RIDE_TITLE = 3841;
    public static final int DS_OFFER_RIDE_SHORT_DISTANCE_TITLE = 3909;
    public static final int DS_OFFER_RIDE_CARD_REQUESTS_OFF_ROUTE_ONE = 3878;
    public static final int DS_OFFER_RIDE_FREE_RIDE_QUESTION = 3893;
    public static final int DS_OFFER_RIDE_INTRO_TEXT = 3891;
    public static final int DS_OFFER_RIDE_INTRO_TITLE = 3890;
    public static final int DS_OFFER_RIDE_CANCEL_DIALOG_BODY = 3865;
    public static final int DS_OFFER_RIDE_CARD_ON_YOUR_WAY = 3874;
    public static final int DS_OFFER_RIDE_CARD_DAY_DATE_TIME_PS_PS_PS = 3873;
    public static final int DS_OFFER_RIDE_CURRENT_LOCATION_ERROR_BODY = 3883;
    public static final int DS_OFFER_RIDE_FROM_PLAN_DRIVE_ON_YOUR_WAY = 3886;
    public static final int DS_OFFER_RIDE_FROM_PLAN_DRIVE_ON_YOUR_WAY_PS = 3887;
    public static final int DS_OFFER_RIDE_MESSAGING_TITLE = 3903;
    public static final int DS_OFFER_RIDE_PRICE = 3897;
    public static final int DS_OFFER_RIDE_NOT_DRIVER_BODY = 3906;
    public static final int DS_OFFER_RIDE_MESSAGING_LAST_PS = 3904;
    public static final int DS_OFFER_RIDE_CANCEL = 3851;
    public static final int DS_OFFER_RIDE_PRICE_DIALOG_TITLE = 3898;
    public static final int DS_OFFER_RIDE_PRICE_DIALOG_RECOMMENDED = 3900;
    public static final int DS_OFFER_RIDE_PRICE_DIALOG_RECOMMENDED_PS = 3901;
    public static final int DS_OFFER_RIDE_PRICE_DIALOG_DONE = 3902;
    public static final int DS_OFFER_RIDE_PRICE_DIALOG_TEXT = 3899;
    public static final int DS_OFFER_RIDE_MORE_OPTIONS_CLOSE = 3863;
    public static final int DS_OFFER_RIDE_REWARD_LINE2 = 3848;
    public static final int DS_OFFER_RIDE_REWARD_LINE1_PS = 3847;
    public static final int DS_OFFER_RIDE_SHORT_DISTANCE_TEXT_PD_PS = 3910;
    public static final int DS_OFFER_RIDE_SHORT_DISTANCE_OK = 3911;
    public static final int DS_OFFER_RIDE_TIME_ERROR_BODY = 3881;
    /**
     * The offline report texts use 3696 to 3701 as title/body pairs: limit 3696/3697, gas
     * 3698/3699, place 3700/3701.
     */
    public static final int DS_OFFLINE_REPORT_PLACE_TITLE = 3700;
    public static final int DS_OFFLINE_REPORT_PLACE_BODY = 3701;
    public static final int DS_OFFLINE_REPORT_LIMIT_TITLE = 3696;
    public static final int DS_OFFLINE_REPORT_LIMIT_BODY = 3697;
    public static final int DS_OFFLINE_REPORT_GAS_BODY = 3699;
    public static final int DS_OFFER_RIDE_FREE_RIDE_LABEL = 3892;
    public static final int DS_OFFER_RIDE_CREATE_FAILED_MESSAGE = 3896;
    public static final int DS_OFFER_RIDE_FROM_PLAN_DRIVE_SUBTITLE_PS = 3885;
    public static final int DS_OFFER_RIDE_FROM_PLAN_DRIVE_SKIP = 3889;
    public static final int DS_OFFER_RIDE_FROM_PLAN_DRIVE_TITLE_PS = 3884;
    public static final int DS_OFFER_RIDE_CURRENT_LOCATION = 3849;
    public static final int DS_OVERVIEW_BAR_RECENTER_BUTTON = 4432;
    public static final int DS_OVERDUE_TIME_SLOT_DIALOG_TITLE_NEW = 4957;
    public static final int DS_OVERDUE_TIME_SLOT_DIALOG_YES = 4959;
    public static final int DS_OVERDUE_TIME_SLOT_DIALOG_NO = 4960;
    /**
     * The 523 and 524 pair follow the lowercase then uppercase pattern used by the other "ago"
     * texts.
     */
    public static final int DS_P2_1F_HOURS_AGO = 523;
    public static final int DS_P2_1F_HOURS_AGO_UC = 524;
    /**
     * Parking detection feedback uses 4191 to 4196.
     */
    public static final int DS_PARKING_DETECTION_FEEDBACK_TITLE_TIME = 4193;
    public static final int DS_PARKING_DETECTION_FEEDBACK_POPUP_BUTTON = 4191;
    public static final int DS_PARKING_DETECTION_FEEDBACK_OK = 4195;
    public static final int DS_PARKING_DETECTION_FEEDBACK_GOOD = 4194;
    public static final int DS_PARKING_DETECTION_FEEDBACK_BAD = 4196;
    public static final int DS_PASSWORD_DESCRIPTION = 5510;
    public static final int DS_PARKING_ORIG_DEST_MAP_POPUP_TITLE = 1813;
    public static final int DS_PARKED_REMOVED = 3707;
    public static final int DS_PARKED_REMOVE_CONFIRM_TITLE = 3004;
    public static final int DS_PARKED_REMOVE_CONFIRM_TEXT = 3005;
    public static final int DS_PARKED_REMOVE_CONFIRM_IRRELEVANT = 3007;
    public static final int DS_PARKED_EDIT_TITLE = 3002;
    /**
     * Payment status uses 3342 to 3345; the payments texts use 5364 to 5385.
     */
    public static final int DS_PAYMENT_STATUS_TITLE_FAILED = 3343;
    public static final int DS_PAYMENT_STATUS_BODY_SUCCESS = 3342;
    public static final int DS_PAYMENT_STATUS_BODY_UNREACHABLE = 3345;
    public static final int DS_PAYMENT_STATUS_BODY_FAILED = 3344;
    public static final int DS_PAYMENTS_GENERAL_ERROR_TITLE = 5377;
    public static final int DS_PAYMENTS_GENERAL_ERROR_TEXT = 5378;
    public static final int DS_PAYMENTS_GENERAL_ERROR_BUTTON_TEXT = 5379;
    public static final int DS_PAYMENTS_COLLECT_EARNING_MESSAGE_WITH_AMOUNT = 5369;
    public static final int DS_PAYMENTS_ADD_BANK_ERROR_TITLE = 5374;
    public static final int DS_PAYMENTS_ADD_BANK_ERROR_TEXT = 5375;
    public static final int DS_PAYMENTS_ADD_BANK_ERROR_BUTTON_TEXT = 5376;
    public static final int DS_PAYMENTS_ADD_BANK_DETAILS_SUBTITLE = 5371;
    public static final int DS_PAYMENTS_ACCOUNT_SET_LABEL = 5384;
    public static final int DS_PAYMENTS_ADD_BANK_DETAILS_CONFIRM = 5373;
    public static final int DS_PAYMENTS_ADD_BANK_DETAILS_LATER = 5372;
    public static final int DS_PAYMENTS_ADD_BANK_DETAILS = 5370;
    public static final int DS_PAYMENTS_ACCOUNT_NOT_SET_LABEL = 5385;
    public static final int DS_PAYMENTS_ACCOUNT_MISMATCH_ERROR_TITLE = 5380;
    public static final int DS_PAYMENTS_ACCOUNT_MISMATCH_ERROR_TEXT = 5381;
    public static final int DS_PAYMENTS_ACCOUNT_MISMATCH_ERROR_BUTTON_TEXT = 5382;
    public static final int DS_PAYMENTS_LOGIN_REQUIRED = 5383;
    public static final int DS_PAYMENTS_SET_UP_GOOGLE_PAY = 5364;
    public static final int DS_PAYMENTS_SET_UP_GOOGLE_PAY_DESCRIPTION = 5368;
    public static final int DS_PAYMENTS_SET_UP_GOOGLE_PAY_CONFIRM = 5367;
    public static final int DS_PAYMENTS_SET_UP_GOOGLE_PAY_CANCEL = 5366;
    public static final int DS_PAYMENTS_SET_UP_GOOGLE_PAY_LATER = 5365;
    /**
     * Lowercase "ago" texts use 64 and 66 to 69 and their uppercase forms 71 and 73 to 76, so each
     * uppercase ID is the lowercase one plus 7, e.g. minutes 66 and 73.
     */
    public static final int DS_PD_DAYS_AGO = 64;
    public static final int DS_PD_DAYS_AGO_UC = 71;
    public static final int DS_PD_FACEBOOK_FRIENDS_ON_WAZE = 898;
    public static final int DS_PD_FRIENDS_ADDED = 1203;
    public static final int DS_PD_FRIENDS_ADDED_YOU = 1196;
    /**
     * The viewing-drive texts use 1638 to 1643, including DS_PS_IS_VIEWING_YOUR_DRIVE (1640) and
     * DS_RIDER_VIEWING_YOUR_DRIVE (1641).
     */
    public static final int DS_PD_FRIENDS_ARE_VIEWING_YOUR_DRIVE = 1643;
    public static final int DS_PD_FRIENDS_INVITED = 1204;
    public static final int DS_PD_IS_SHARING_A_DRIVE_WITH_YOU_TO = 1340;
    public static final int DS_PD_MINUTES_AGO = 66;
    public static final int DS_PD_MINUTES_AGO_UC = 73;
    public static final int DS_PD_MONTHS_AGO = 67;
    public static final int DS_PD_MONTHS_AGO_UC = 74;
    public static final int DS_PD_SECONDS_AGO = 68;
    public static final int DS_PD_SECONDS_AGO_UC = 75;
    public static final int DS_PD_YEARS_AGO = 69;
    public static final int DS_PD_YEARS_AGO_UC = 76;
    /**
     * Permission popups use 4442 to 4478; the generic location, mic and notification instructions
     * are 4444, 4449 and 4448.
     */
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_ANDROID_LINK_URL = 4478;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_ANDROID_LINK_TITLE = 4477;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_ANDROID_FROM_PLANNED_DRIVE_TEXT = 4474;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_ANDROID_FROM_PLANNED_DRIVE_TITLE = 4473;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_ANDROID_GRANT_BUTTON_TITLE = 4472;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_ANDROID_CANCEL_BUTTON_TITLE = 4471;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_MIC_FROM_ENCOURAGEMENT_TITLE = 4469;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_MIC_FROM_EDIT_CUSTOM_VOICE_PROMPT_TITLE = 4465;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_ANDROID_FROM_SYNC_CALENDAR_TITLE = 4475;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_FROM_PLANNED_DRIVES_LIST_TITLE = 4455;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_FROM_PLANNED_DRIVES_LIST_TEXT = 4456;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_FROM_SYNC_CALENDAR_TITLE = 4459;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_FROM_PLANNED_DRIVE_TEXT = 4452;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_DONT_SHOW_AGAIN = 4450;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_LINK_TITLE = 4445;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_LINK_DEFAULT_BROWSER_TITLE = 4447;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_INSTRUCTIONS = 4444;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_LINK_URL = 4446;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_CANCEL_BUTTON_TITLE = 4442;

	/**
	 * The tab indentation returns here with no change in meaning.
	 */
	public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_MIC_INSTRUCTIONS = 4449;
	public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_MIC_FROM_HOTWORD_SETTINGS_TEXT = 4464;
	public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_MIC_FROM_HOTWORD_SETTINGS_TITLE = 4463;
	public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_MIC_GENERIC_TEXT = 4468;
	public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_MIC_GENERIC_TITLE = 4467;
	public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_NOTIFICATIONS_FROM_PLANNED_DRIVE_TEXT = 4454;
	public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_NOTIFICATIONS_FROM_PLANNED_DRIVE_TITLE = 4453;
	public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_NOTIFICATIONS_FROM_SYNC_CALENDAR_TEXT = 4462;
	public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_NOTIFICATIONS_FROM_SYNC_CALENDAR_TITLE  = 4461;
	public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_NOTIFICATIONS_FROM_PLANNED_DRIVES_LIST_TEXT = 4458;
	public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_NOTIFICATIONS_FROM_PLANNED_DRIVES_LIST_TITLE = 4457;
	public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_NOTIFICATION_INSTRUCTIONS = 4448;
	public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_SETTINGS_BUTTON_TITLE = 4443;
	public static final int DS_PERSONALIZE_LATER = 1148;
	public static final int DS_PHONE = 308;
	/**
	 * The phone check texts use 4504 to 4508: title, body, back, continue, done.
	 */
	public static final int DS_PHONE_CHECK_BACK = 4506;
	public static final int DS_PHONE_CHECK_BODY = 4505;
	public static final int DS_PHONE_CHECK_CONTINUE = 4507;
	public static final int DS_PHONE_CHECK_DONE = 4508;
	public static final int DS_PHONE_CHECK_TITLE = 4504;
	public static final int DS_PHONE_NUMBER = 1401;
	public static final int DS_PHONE_NUMBER_INVALID = 1376;
	public static final int DS_PHONE_NUMBER_TOO_LONGE = 1375;
	public static final int DS_PHONE_NUMBER_TOO_SHORTE = 1374;
	public static final int DS_PHONE_PRIVACY_POLICY = 3719;
	public static final int DS_PHONE_PRIVACY_POLICY_LINK_TEXT = 3720;
	public static final int DS_PHONE_PRIVACY_POLICY_LINK_URL = 3721;
	public static final int DS_PHONE_VERIFIED = 1314;
	public static final int DS_PHOTO = 1529;
	public static final int DS_PHOTOS = 1530;
	public static final int DS_PHOTO_BY_PS = 1479;
	public static final int DS_PHOTO_PAGER_ADD_PHOTO = 3710;
	public static final int DS_PHOTO_PAGER_INDEX_OF_COUNT_PD_PD = 3709;
	/**
	 * 17 for pickup is one of the lowest IDs, next to DS_CANST_FIND_A_ROAD_NEAR_DEPARTURE_POINT_
	 * at 18.
	 */
	public static final int DS_PICKUP = 17;
	public static final int DS_PICKUP_EMAIL_MESSAGE = 1006;
	public static final int DS_PICKUP_TEXT_MESSAGE = 1005;
	public static final int DS_PICK_SOMEONE_UP_TEXT = 785;
	public static final int DS_PICK_TIME_DIALOG_LEAVE_BY_PS = 5223;
	public static final int DS_PICK_TIME_DIALOG_LEAVE_NOW = 5224;
	public static final int DS_PICK_UP_REQUEST_SENT_BODY = 1074;
	public static final int DS_PICK_UP_REQUEST_SENT_TITLE = 1073;
	public static final int DS_PICK_UP_TITLE_SEND = 1082;
	public static final int DS_PICK_YOUR_ACCOUNT = 1055;
	public static final int DS_PICTURE_ADDED = 530;
	public static final int DS_PING = 531;
	/**
	 * Place texts use 1463 to 1568 in scattered order.
	 */
	public static final int DS_PLACE = 1500;
	public static final int DS_PLACE_ADD_ERROR = 1495;
	public static final int DS_PLACE_ADD_LOCATION_ERROR = 1543;
	public static final int DS_PLACE_CANNOT_ADD_CATEGORY_BODY = 1546;
	public static final int DS_PLACE_CANNOT_ADD_CATEGORY_TITLE = 1545;
	public static final int DS_PLACE_CATEGORY_IS_MISSING = 1494;
	public static final int DS_PLACE_CITY_IS_MISSING = 1493;
	public static final int DS_PLACE_CLOSED_MOVED = 1463;
	public static final int DS_PLACE_CONFIRM_LOCATION = 1525;
	public static final int DS_PLACE_DUPLICATE = 1464;
	public static final int DS_PLACE_HOUSE_IS_MISSING = 1504;
	public static final int DS_PLACE_IMAGE_IS_MISSING = 1492;
	public static final int DS_PLACE_INAPPROPRIATE = 1465;
	public static final int DS_PLACE_IS_RESIDENCE = 1497;
	public static final int DS_PLACE_NAME_IS_MISSING = 1491;
	public static final int DS_PLACE_PARKING_CATEGORY_FOOTER = 1544;
	public static final int DS_PLACE_STREET_IS_MISSING = 1505;
	public static final int DS_PLACE_TYPE = 1489;
	public static final int DS_PLACE_WRONG = 1466;
	public static final int DS_PLANNED_DRIVE_NOTIFICATION_TYPE_DESCRIPTION = 5574;
	public static final int DS_PLEASE_FILL_OUT_NICKNAME = 532;
	public static final int DS_PLEASE_GO_TO_APPSTORE_FOR_UPGRADE = 807;
	public static final int DS_PLEASE_RECONNECT_EVEN_IF_YOU_DID = 819;
	public static final int DS_PLEASE_RESTART_WAZE = 533;
	public static final int DS_PLEASE_SELECT_DAYS = 1522;
	public static final int DS_PLEASE_SELECT_FACEBOOK_LOCATION = 848;
	public static final int DS_PLEASE_SELECT_LOCATION = 1077;
	public static final int DS_PLEASE_TRY_AGAIN_LATER = 534;
	public static final int DS_PLEASE_VERIFY_LOGIN_DETAILS_ARE_ACCURATE = 535;
	public static final int DS_PLEASE_WAIT___ = 290;
	/**
	 * The plural weekdays use 2420 (Monday) to 2426 (Sunday) in calendar order, so day d from 0
	 * for Monday maps to 2420 + d; the singular day names use 2415, 2417 and 2418.
	 */
	public static final int DS_PLURAL_FRIDAYS = 2424;
	public static final int DS_PLURAL_MONDAYS = 2420;
	public static final int DS_PLURAL_SATURDAYS = 2425;
	public static final int DS_PLURAL_SUNDAYS = 2426;
	public static final int DS_PLURAL_THURSDAYS = 2423;
	public static final int DS_PLURAL_TUESDAYS = 2421;
	public static final int DS_PLURAL_WEDNESDAYS = 2422;
	public static final int DS_PLUS_PD_MIN = 5319;
	public static final int DS_PM = 1447;
	public static final int DS_PM_FORMAT = 1449;
	public static final int DS_POINTS = 538;
	public static final int DS_POINTSC = 536;
	public static final int DS_POINTSE = 537;
	public static final int DS_POINTS_COLLECTED = 1437;
	public static final int DS_POLICE = 227;
	public static final int DS_POLICE_REPORT_MENU_ITEM = 4173;
	public static final int DS_POPHUP_REPORTS = 172;
	public static final int DS_POPUP_WHEN_RECEIVING_LOCATION_BODY = 822;
	public static final int DS_POPUP_WHEN_RECEIVING_LOCATION_BODY_IPHONE = 823;
	public static final int DS_POPUP_WHEN_RECEIVING_LOCATION_TITLE = 821;
	public static final int DS_POST = 873;
	public static final int DS_POST_EVENT_WALL_TEXT = 936;
	public static final int DS_POST_EVENT_WALL_WAZE_TEXT = 937;
	public static final int DS_POST_NOW = 938;
	public static final int DS_POST_TO_EVENT_WALL = 935;
	public static final int DS_POST_TO_FACEBOOK = 1013;
	public static final int DS_POTHOLE = 539;
	/**
	 * Preferences popups: the gender popup uses 5217 to 5219 and the other-gender popup 5225 to
	 * 5228, around the pick-time dialog IDs 5223 and 5224.
	 */
	public static final int DS_PREFERENCES_AND_PRIVACY = 1068;
	public static final int DS_PREFERENCES_GENEDER_POPUP_BODY = 5218;
	public static final int DS_PREFERENCES_GENEDER_POPUP_OK = 5219;
	public static final int DS_PREFERENCES_GENEDER_POPUP_TITLE = 5217;
	public static final int DS_PREFERENCES_GENDER_OTHER_POPUP_BODY_PS = 5226;
	public static final int DS_PREFERENCES_GENDER_OTHER_POPUP_NO = 5228;
	public static final int DS_PREFERENCES_GENDER_OTHER_POPUP_TITLE_PS = 5225;
	public static final int DS_PREFERENCES_GENDER_OTHER_POPUP_YES = 5227;
	public static final int DS_PREFERRED_GAS_TYPE = 133;
	public static final int DS_PREFERRED_STATION = 132;
	public static final int DS_PREFER_GOODIE_MUNCHING = 540;
	public static final int DS_PREPARING_FILES_FOR_UPLOAD___ = 541;
	public static final int DS_PREPARING_NAVIGATION_VOICE = 542;
	public static final int DS_PREVIEW = 543;
	public static final int DS_PRICE = 736;
	public static final int DS_PRIVACY = 544;
	/**
	 * The ads consent texts use 5448 to 5452; the consent bump texts 5436 to 5443 and 5446/5447
	 * lie just below.
	 */
	public static final int DS_PRIVACY_ADS_CONSENT_NOT_PERSONALIZED_BUTTON = 5451;
	public static final int DS_PRIVACY_ADS_CONSENT_PERSONALIZED_BUTTON = 5450;
	public static final int DS_PRIVACY_ADS_CONSENT_PRIVACY_POLICY = 5452;
	public static final int DS_PRIVACY_ADS_CONSENT_TEXT = 5449;
	public static final int DS_PRIVACY_ADS_CONSENT_TITLE = 5448;
	public static final int DS_PRIVACY_CONCENT_BUMP_BG_LOCATION_BUTTON_ALLOW = 5439;
	public static final int DS_PRIVACY_CONCENT_BUMP_BG_LOCATION_BUTTON_NO_THANKS = 5438;
	public static final int DS_PRIVACY_CONCENT_BUMP_BG_LOCATION_CONFIRM_BUTTON_ALLOW = 5443;
	public static final int DS_PRIVACY_CONCENT_BUMP_BG_LOCATION_CONFIRM_BUTTON_DONT_ALLOW = 5442;
	public static final int DS_PRIVACY_CONCENT_BUMP_BG_LOCATION_CONFIRM_TEXT = 5441;
	public static final int DS_PRIVACY_CONCENT_BUMP_BG_LOCATION_CONFIRM_TITLE = 5440;
	public static final int DS_PRIVACY_CONCENT_BUMP_BG_LOCATION_TEXT = 5437;
	public static final int DS_PRIVACY_CONCENT_BUMP_BG_LOCATION_TITLE = 5436;
	public static final int DS_PRIVACY_POLICY = 958;
	public static final int DS_PRIVACY_PREFERENCES = 966;
	/**
	 * Privacy settings texts use 5410 to 5435, and 5584 for the general settings entry.
	 */
	public static final int DS_PRIVACY_SETTINGS = 5584;
	public static final int DS_PRIVACY_SETTINGS_ACCOUNT_AND_LOGIN_BUTTON = 5422;
	public static final int DS_PRIVACY_SETTINGS_ACCOUNT_AND_LOGIN_DESCRIPTION = 5425;
	public static final int DS_PRIVACY_SETTINGS_ACCOUNT_AND_LOGIN_TITLE = 5421;
	public static final int DS_PRIVACY_SETTINGS_ANDROID_LOCATION_DISCLAIMER = 5433;
	public static final int DS_PRIVACY_SETTINGS_ANDROID_LOCATION_TITLE = 5431;
	public static final int DS_PRIVACY_SETTINGS_ANDROID_LOCATION_USE = 5432;
	public static final int DS_PRIVACY_SETTINGS_DELETE_ACCOUNT_BUTTON = 5424;
	public static final int DS_PRIVACY_SETTINGS_FACEBOOK_BUTTON = 5423;
	public static final int DS_PRIVACY_SETTINGS_INVISIBLE_MODE_DESCRIPTION = 5414;
	public static final int DS_PRIVACY_SETTINGS_INVISIBLE_MODE_TITLE = 5412;
	public static final int DS_PRIVACY_SETTINGS_INVISIBLE_MODE_TOGGLE = 5413;
	public static final int DS_PRIVACY_SETTINGS_PARTNER_APPS_DISCLAIMER = 5435;
	public static final int DS_PRIVACY_SETTINGS_PARTNER_APPS_TOGGLE = 5434;
	public static final int DS_PRIVACY_SETTINGS_POLICY_DESCRIPTION = 5428;
	public static final int DS_PRIVACY_SETTINGS_PRIVACY_BUTTON = 5427;
	public static final int DS_PRIVACY_SETTINGS_TAKEOUT_BUTTON = 5429;
	public static final int DS_PRIVACY_SETTINGS_TAKEOUT_DESCRIPTION = 5430;
	public static final int DS_PRIVACY_SETTINGS_TALK_TO_WAZE_BUTTON = 5419;
	public static final int DS_PRIVACY_SETTINGS_TALK_TO_WAZE_DESCRIPTION = 5420;
	public static final int DS_PRIVACY_SETTINGS_TALK_TO_WAZE_TITLE = 5418;
	public static final int DS_PRIVACY_SETTINGS_TARGETED_ADS_DESCRIPTION = 5417;
	public static final int DS_PRIVACY_SETTINGS_TARGETED_ADS_TITLE = 5415;
	public static final int DS_PRIVACY_SETTINGS_TARGETED_ADS_TOGGLE = 5416;
	public static final int DS_PRIVACY_SETTINGS_TERMS_BUTTON = 5426;
	public static final int DS_PRIVACY_SETTINGS_TITLE = 5410;
	public static final int DS_PROFILE = 705;
	public static final int DS_PROGRESS_STATUS = 545;
	public static final int DS_PROMPT_RESPONSE = 546;
	public static final int DS_PROMPT_SET = 547;
	public static final int DS_PSS_HOME = 1364;
	public static final int DS_PSS_WORK = 1365;
	public static final int DS_PS_ADDED = 1205;
	public static final int DS_PS_BETWEEN_PS_AND_PS = 548;
	public static final int DS_PS_INVITED = 1207;
	public static final int DS_PS_IN_THE_NEIGHBORHOOD_OF_PS = 549;
	public static final int DS_PS_IS_SHARING_A_DRIVE_TO = 1348;
	public static final int DS_PS_IS_VIEWING_YOUR_DRIVE = 1640;
	public static final int DS_PS_PS = 551;
	public static final int DS_PS_PS_AWAY = 550;
	public static final int DS_PS_REMOVED = 1206;
	public static final int DS_PS_RESULTS = 552;
	public static final int DS_PUBLIC = 1490;
	public static final int DS_PUSH_ENABLE_LOCATION_HISTORY_MESSAGE = 2378;
	public static final int DS_PUSH_ENABLE_LOCATION_HISTORY_MESSAGE_SHORT = 2377;
	public static final int DS_PUSH_ENABLE_LOCATION_HISTORY_TITLE = 2376;
	public static final int DS_PUSH_ENC_TEXT = 1423;
	public static final int DS_PUSH_NOTIF_CAT_SUB_TITLE = 3077;
	public static final int DS_PUSH_NOTIF_VIBRATE = 3073;
	public static final int DS_PUSH_NOTIF_VIBRATE_DEFAULT = 3076;
	public static final int DS_PUSH_NOTIF_VIBRATE_OFF = 3075;
	public static final int DS_PUSH_NOTIF_VIBRATE_ON = 3074;
	/**
	 * Ride-push texts follow one layout per kind: base + 5 × day + part, where day is 0 today, 1
	 * tomorrow, 2 weekday, and part is 0 night, 1 morning, 2 day, 3 afternoon, 4 evening. The base
	 * is 2331 for offers, 2346 for specific offers and 2361 for cancels; a weekday evening cancel
	 * is 2361 + 10 + 4 = 2375.
	 */
	public static final int DS_PUSH_RIDE_CANCELED_FAR = 2322;
	public static final int DS_PUSH_RIDE_CANCELED_TITLE = 2328;
	public static final int DS_PUSH_RIDE_CANCELED_TODAY_AFTERNOON = 2364;
	public static final int DS_PUSH_RIDE_CANCELED_TODAY_DAY = 2363;
	public static final int DS_PUSH_RIDE_CANCELED_TODAY_EVENING = 2365;
	public static final int DS_PUSH_RIDE_CANCELED_TODAY_MORNING = 2362;
	public static final int DS_PUSH_RIDE_CANCELED_TODAY_NIGHT = 2361;
	public static final int DS_PUSH_RIDE_CANCELED_TOMORROW_AFTERNOON = 2369;
	public static final int DS_PUSH_RIDE_CANCELED_TOMORROW_DAY = 2368;
	public static final int DS_PUSH_RIDE_CANCELED_TOMORROW_EVENING = 2370;
	public static final int DS_PUSH_RIDE_CANCELED_TOMORROW_MORNING = 2367;
	public static final int DS_PUSH_RIDE_CANCELED_TOMORROW_NIGHT = 2366;
	public static final int DS_PUSH_RIDE_CANCELED_WEEKDAY_AFTERNOON = 2374;
	public static final int DS_PUSH_RIDE_CANCELED_WEEKDAY_DAY = 2373;
	public static final int DS_PUSH_RIDE_CANCELED_WEEKDAY_EVENING = 2375;
	public static final int DS_PUSH_RIDE_CANCELED_WEEKDAY_MORNING = 2372;
	public static final int DS_PUSH_RIDE_CANCELED_WEEKDAY_NIGHT = 2371;
	public static final int DS_PUSH_RIDE_OFFER_TODAY_AFTERNOON = 2334;
	public static final int DS_PUSH_RIDE_OFFER_TODAY_DAY = 2333;
	public static final int DS_PUSH_RIDE_OFFER_TODAY_EVENING = 2335;
	public static final int DS_PUSH_RIDE_OFFER_TODAY_MORNING = 2332;
	public static final int DS_PUSH_RIDE_OFFER_TODAY_NIGHT = 2331;
	public static final int DS_PUSH_RIDE_OFFER_TOMORROW_AFTERNOON = 2339;
	public static final int DS_PUSH_RIDE_OFFER_TOMORROW_DAY = 2338;
	public static final int DS_PUSH_RIDE_OFFER_TOMORROW_EVENING = 2340;
	public static final int DS_PUSH_RIDE_OFFER_TOMORROW_MORNING = 2337;
	public static final int DS_PUSH_RIDE_OFFER_TOMORROW_NIGHT = 2336;
	public static final int DS_PUSH_RIDE_OFFER_WEEKDAY_AFTERNOON = 2344;
	public static final int DS_PUSH_RIDE_OFFER_WEEKDAY_DAY = 2343;
	public static final int DS_PUSH_RIDE_OFFER_WEEKDAY_EVENING = 2345;
	public static final int DS_PUSH_RIDE_OFFER_WEEKDAY_MORNING = 2342;
	public static final int DS_PUSH_RIDE_OFFER_WEEKDAY_NIGHT = 2341;
	/**
	 * The reminder, request and reward texts use 2320 to 2330 outside the pattern above.
	 */
	public static final int DS_PUSH_RIDE_REMINDER = 2323;
	public static final int DS_PUSH_RIDE_REMINDER_ETA = 2324;
	public static final int DS_PUSH_RIDE_REMINDER_TITLE = 2329;
	public static final int DS_PUSH_RIDE_REQUEST_FAR = 2320;
	public static final int DS_PUSH_RIDE_REQUEST_TITLE = 2326;
	public static final int DS_PUSH_RIDE_REWARD = 2325;
	public static final int DS_PUSH_RIDE_REWARD_TITLE = 2330;
	public static final int DS_PUSH_SPECIFIC_RIDE_OFFER_TODAY_AFTERNOON = 2349;
	public static final int DS_PUSH_SPECIFIC_RIDE_OFFER_TODAY_DAY = 2348;
	public static final int DS_PUSH_SPECIFIC_RIDE_OFFER_TODAY_EVENING = 2350;
	public static final int DS_PUSH_SPECIFIC_RIDE_OFFER_TODAY_MORNING = 2347;
	public static final int DS_PUSH_SPECIFIC_RIDE_OFFER_TODAY_NIGHT = 2346;
	public static final int DS_PUSH_SPECIFIC_RIDE_OFFER_TOMORROW_AFTERNOON = 2354;
	public static final int DS_PUSH_SPECIFIC_RIDE_OFFER_TOMORROW_DAY = 2353;
	public static final int DS_PUSH_SPECIFIC_RIDE_OFFER_TOMORROW_EVENING = 2355;
	public static final int DS_PUSH_SPECIFIC_RIDE_OFFER_TOMORROW_MORNING = 2352;
	public static final int DS_PUSH_SPECIFIC_RIDE_OFFER_TOMORROW_NIGHT = 2351;
	public static final int DS_PUSH_SPECIFIC_RIDE_OFFER_WEEKDAY_AFTERNOON = 2359;
	public static final int DS_PUSH_SPECIFIC_RIDE_OFFER_WEEKDAY_DAY = 2358;
	public static final int DS_PUSH_SPECIFIC_RIDE_OFFER_WEEKDAY_EVENING = 2360;
	public static final int DS_PUSH_SPECIFIC_RIDE_OFFER_WEEKDAY_MORNING = 2357;
	public static final int DS_PUSH_SPECIFIC_RIDE_OFFER_WEEKDAY_NIGHT = 2356;
	public static final int DS_PUSH_SPECIFIC_RIDE_REQUEST_FAR = 2321;
	public static final int DS_PUSH_SPECIFIC_RIDE_REQUEST_TITLE = 2327;
	/**
	 * Quick access and settings use 5524, 152, 153, 793 and 5668.
	 */
	public static final int DS_QUICK_ACCESS = 5524;
	public static final int DS_QUICK_NAVIGATION_DEFAULT = 152;
	public static final int DS_QUICK_NAVIGATION_PRIVATE = 153;
	public static final int DS_QUICK_SETTINGS = 793;
	public static final int DS_QUICK_SETTINGS_BOTTOM_BUTTON_TEXT = 5668;
	/**
	 * R labels use old IDs from 553 to 565.
	 */
	public static final int DS_RAIN = 553;
	public static final int DS_RANK = 554;
	public static final int DS_RANK_AND_POINTS_NA = 1019;
	public static final int DS_RATE = 555;
	public static final int DS_RATE_US = 150;
	public static final int DS_RAW_GPS_IS_OFF = 556;
	public static final int DS_RAW_GPS_IS_ON = 557;
	public static final int DS_REC = 563;
	public static final int DS_RECALCULATING_ROUTE_DUE_TO_MAP_UPDATES = 558;
	public static final int DS_RECALCULATING_ROUTE___ = 559;
	public static final int DS_RECENTLY_USED = 1190;


	/**
	 * The modifier order switches back to "final static", with the same meaning as before.
	 */
	public final static int DS_RECENT_SERACH = 1008;
	public final static int DS_RECOMMENDED_OFFERS_SENT_POPUP_MESSAGE = 4220;
	public final static int DS_RECOMMENDED_OFFERS_SENT_POPUP_OK = 4221;
	public final static int DS_RECOMMENDED_OFFERS_SENT_POPUP_TITLE = 4219;
	public final static int DS_RECORDING_COMPLETE = 560;
	public final static int DS_RECORDING_IN = 561;
	public final static int DS_RECORDING___ = 562;
	public final static int DS_RED_LIGHT = 201;
	public final static int DS_RED_LIGHT_CAM = 564;
	public final static int DS_REFRESHING_MAP_TILES = 565;
	public final static int DS_REFRESHING___ = 1102;
	public final static int DS_REFRESH_MAP_OF_MY_AREA = 111;
	public final static int DS_REGISTER = 566;
	public final static int DS_REGISTERING_IS_SUPERHQUICK_AND_LETS_YOU_ENJOY_ALL_THAT_WAZE_HAS_TO_OFFER_ = 1150;
	/**
	 * The register-number help texts 4765 to 4767 fill the gap in the onboarding phone IDs between
	 * 4764 and 4768.
	 */
	public final static int DS_REGISTER_NUMBER_HELP_CALL_ME = 4767;
	public final static int DS_REGISTER_NUMBER_HELP_SEND_NEW_CODE = 4766;
	public final static int DS_REGISTER_NUMBER_HELP_TITLE_PS = 4765;
	/**
	 * Register options use 3630 to 3633 and the smart-lock texts 3634 to 3644 continue the run.
	 */
	public final static int DS_REGISTER_OPTIONS_DESCRIPTION = 3631;
	public final static int DS_REGISTER_OPTIONS_FACEBOOK = 3632;
	public final static int DS_REGISTER_OPTIONS_PHONE = 3633;
	public final static int DS_REGISTER_OPTIONS_TITLE = 3630;
	public final static int DS_REGISTER_TO_GET_MOST_OUT_OF = 1353;
	public final static int DS_REGISTER_TO_USE_THIS_CARPOOL_ONBOARDING_WITH_PHONE = 3530;
	public final static int DS_REGISTER_TO_USE_THIS_FEATURE_ENTER_YOUR_PHONE = 1254;
	public final static int DS_REGISTRATION_CODE = 712;
	public final static int DS_REGULAR_CAR_ICONS = 5589;
	public final static int DS_REJECTED_OFFER_ACTION_SHEET_PD = 5058;
	public final static int DS_REMEMBER_THE_MORE = 1051;
	public final static int DS_REMEMBER_WAZE_GETS_A_WHOLE_LOT_MORE_FUN = 931;
	public final static int DS_REMINDERS_SETTINGS = 5577;
	public final static int DS_REMIND_ME = 1152;
	public final static int DS_REMOVE = 567;
	public final static int DS_REMOVED_FRIENDS = 1216;
	public final static int DS_REMOVE_CALENDAR_EVENT_ALL_OCCURRENCES = 1707;
	public final static int DS_REMOVE_CALENDAR_EVENT_BLOCK_ADDRESS = 1708;
	public final static int DS_REMOVE_CALENDAR_EVENT_SETTINGS = 1709;
	public final static int DS_REMOVE_CALENDAR_EVENT_THIS_ONLY = 1706;
	public final static int DS_REMOVE_CALENDAR_EVENT_TITLE = 1705;
	public final static int DS_REMOVE_EVENT = 942;
	public final static int DS_REMOVE_FRIEND = 1201;
	public final static int DS_REMOVE_FROM_FAVORITES = 1477;
	public final static int DS_REMOVE_FROM_HISTORY = 1478;
	public final static int DS_REMOVE_ITEM_FROM_LIST = 956;
	public final static int DS_REMOVE_ITEM_FROM_LIST_FAVORITES = 957;
	public final static int DS_REMOVE_THIS_EVENT = 1270;
	public final static int DS_REMOVE_THIS_GAS_TYPEQ = 135;
	public final static int DS_REMOVING_OLD_TILES___ = 568;
	public final static int DS_REPLY = 569;
	public final static int DS_REPLY_TO_PS = 1704;
	public final static int DS_REPORT = 186;
	public final static int DS_REPORTED = 882;
	public final static int DS_REPORTS = 571;
	public final static int DS_REPORTS_NEAR_YOU_NOW = 866;
	public final static int DS_REPORT_ABUSE = 570;
	/**
	 * The report setting labels use 5544 to 5559, listed by name.
	 */
	public final static int DS_REPORT_ACCIDENTS = 5546;
	public final static int DS_REPORT_ALERT_BLOCKED_BODY = 3656;
	public final static int DS_REPORT_ALERT_BLOCKED_TITLE = 3655;
	public final static int DS_REPORT_ALERT_MORE = 3658;
	public final static int DS_REPORT_ALERT_MORE_TITLE = 3659;
	public final static int DS_REPORT_ALERT_OK = 3657;
	public final static int DS_REPORT_ALERT_ON = 5556;
	public final static int DS_REPORT_ALERT_QUOTA_BODY = 3654;
	public final static int DS_REPORT_ALERT_QUOTA_TITLE = 3653;
	public final static int DS_REPORT_A_PROBLEM = 1453;
	public final static int DS_REPORT_BODY = 3807;
	public final static int DS_REPORT_CHIT_CHATS = 5554;
	public final static int DS_REPORT_COMMENTS_ADD = 4509;
	public final static int DS_REPORT_COMMENTS_DEFAULT_NAME = 4513;
	public final static int DS_REPORT_COMMENTS_DISTANCE_FORMAT = 4512;
	public final static int DS_REPORT_COMMENTS_EMPTY = 4510;
	public final static int DS_REPORT_COMMENTS_SENT = 4511;
	public final static int DS_REPORT_DISPLAYS = 5555;
	public final static int DS_REPORT_HAZARD_ON_ROAD = 5548;
	public final static int DS_REPORT_HAZARD_ON_SHOULDER = 5549;
	public final static int DS_REPORT_HIGH_RISK_AREAS = 5559;
	public final static int DS_REPORT_IS_NOT_IN_YOUR_REGION = 1421;
	/**
	 * Report menu items use 4170 to 4184 across the file, e.g. the police item 4173 and the camera
	 * item 4179.
	 */
	public final static int DS_REPORT_MENU_BROKEN_TRAFFIC_LIGHT = 4391;
	public final static int DS_REPORT_MENU_TITLE = 4170;
	public final static int DS_REPORT_ON_ROAD_CONDITIONS_TO_COLLECT_POINTS = 1351;
	public final static int DS_REPORT_OTHER_HAZARDS = 5550;
	public final static int DS_REPORT_PLACE_THANK_YOU = 1484;
	public final static int DS_REPORT_POLICE = 5545;
	public final static int DS_REPORT_ROAD_CONSTRUCTION = 5553;
	public final static int DS_REPORT_SOS = 5552;
	public final static int DS_REPORT_SOS_ASSISTANCE_LIST_TITLE = 4416;
	public final static int DS_REPORT_SOS_ASSISTANCE_LIST_TOP_TITLE = 4417;
	public final static int DS_REPORT_SOS_GENERAL_ASSISTANCE_BUTTON = 4399;
	public final static int DS_REPORT_SOS_LOCATION_COMMENT = 4413;
	public final static int DS_REPORT_SOS_LOCATION_COMMENT_SENT = 4414;
	public final static int DS_REPORT_SOS_LOCATION_POPUP = 4415;
	public final static int DS_REPORT_SOS_REPORT_BUTTON_LABEL = 4397;
	public final static int DS_REPORT_SOS_SEND_LOCAITON_BUTTON = 4412;
	public final static int DS_REPORT_SOS_UNREPORT_BUTTON_LABEL = 4398;
	public final static int DS_REPORT_SPEED_CAMS = 5544;
	public final static int DS_REPORT_STATE_ALERTS = 5558;
	public final static int DS_REPORT_STATE_SHOW_ON_MAP = 5557;
	public final static int DS_REPORT_TITLE = 3806;
	public final static int DS_REPORT_TRAFFIC = 572;
	public final static int DS_REPORT_TRAFFIC_AND_EVENTS_ON_THE_ROAD = 813;
	public final static int DS_REPORT_TRAFFIC_JAMS = 5547;
	public final static int DS_REPORT_WEATHER_HAZARDS = 5551;
	public final static int DS_REPORT_WILL_BE_SENT_LATER = 3695;
	/**
	 * Request-contacts texts use 4385 to 4390 in the order title, body, learn more, next, cancel,
	 * done.
	 */
	public final static int DS_REQUEST_CONTACTS_BODY = 4386;
	public final static int DS_REQUEST_CONTACTS_CANCEL = 4389;
	public final static int DS_REQUEST_CONTACTS_DONE = 4390;
	public final static int DS_REQUEST_CONTACTS_LEARN_MORE = 4387;
	public final static int DS_REQUEST_CONTACTS_NEXT = 4388;
	public final static int DS_REQUEST_CONTACTS_TITLE = 4385;
	public final static int DS_REQUEST_LOCATION = 917;
	public final static int DS_REROUTING = 916;
	public final static int DS_RESEND_BY_TEXT = 1129;
	public final static int DS_RESEND_BY_VOICE = 1130;
	public final static int DS_RESEND_THE_CODE = 326;
	public final static int DS_RESEND_TO_PS = 1211;
	public final static int DS_RESIDENTIAL_PLACE = 1526;
	public final static int DS_RESIDENTIAL_PLACE_CONFIRM_DIALOG_BODY = 1567;
	public final static int DS_RESIDENTIAL_PLACE_CONFIRM_DIALOG_YES = 1568;
	/**
	 * The resume dialog uses 1698 to 1703, and 1704 to 1711 continue the run with reply and
	 * calendar removal texts.
	 */
	public final static int DS_RESUME_DIALOG_BACK = 1703;
	public final static int DS_RESUME_DIALOG_CONTENT = 1702;
	public final static int DS_RESUME_DIALOG_CONTENT_HOME = 1700;
	public final static int DS_RESUME_DIALOG_CONTENT_PS = 1699;
	public final static int DS_RESUME_DIALOG_CONTENT_WORK = 1701;
	public final static int DS_RESUME_DIALOG_TITLE = 1698;
	public final static int DS_RETRY = 792;
	/**
	 * Action sheet texts use 1981 to 1990 as title/button pairs: message 1981/1982, call
	 * 1983/1984, no show 1985/1986, block 1987/1988, feedback 1989/1990.
	 */
	public final static int DS_RIDERS_ACTION_SHEET_BLOCK_BUTTON_PS = 1988;
	public final static int DS_RIDERS_ACTION_SHEET_BLOCK_TITLE = 1987;
	public final static int DS_RIDERS_ACTION_SHEET_CALL_BUTTON_PS = 1984;
	public final static int DS_RIDERS_ACTION_SHEET_CALL_TITLE = 1983;
	public final static int DS_RIDERS_ACTION_SHEET_FEEDBACK_BUTTON_PS = 1990;
	public final static int DS_RIDERS_ACTION_SHEET_FEEDBACK_TITLE = 1989;
	public final static int DS_RIDERS_ACTION_SHEET_MESSAGE_BUTTON_PS = 1982;
	public final static int DS_RIDERS_ACTION_SHEET_MESSAGE_TITLE = 1981;
	public final static int DS_RIDERS_ACTION_SHEET_NO_SHOW_BUTTON_PS = 1986;
	public final static int DS_RIDERS_ACTION_SHEET_NO_SHOW_TITLE = 1985;
	/**
	 * Rider summary texts use 5115 to 5121 together with the walking-time texts 5123 to 5128.
	 */
	public final static int DS_RIDER_CARPOOLED_BEFORE = 5119;
	public final static int DS_RIDER_DRIVES_PS_PS = 5121;
	/**
	 * The first-time texts use 4070 to 4076, followed by the intro texts 4077 to 4080.
	 */
	public final static int DS_RIDER_FIRST_TIME_BOTTOM_CALL = 4075;
	public final static int DS_RIDER_FIRST_TIME_BOTTOM_MESSAGE = 4076;
	public final static int DS_RIDER_FIRST_TIME_BOTTOM_TITLE_PS = 4074;
	public final static int DS_RIDER_FIRST_TIME_PROMPT_CONTACT_BUTTON_TEXT_PS = 4072;
	public final static int DS_RIDER_FIRST_TIME_PROMPT_DONE_TEXT = 4073;
	public final static int DS_RIDER_FIRST_TIME_PROMPT_TEXT_PS = 4071;
	public final static int DS_RIDER_FIRST_TIME_PROMPT_TITLE = 4070;
	public final static int DS_RIDER_JUST_JOINED = 5118;
	public final static int DS_RIDER_LOCATION_ENABLE_GPS_BUTTON = 4206;
	public final static int DS_RIDER_LOCATION_PERMISSION_BUTTON = 4205;
	public final static int DS_RIDER_LOCATION_PERMISSION_EXPLANATION = 4204;
	public final static int DS_RIDER_LOCATION_PERMISSION_TITLE = 4203;
	public final static int DS_RIDER_LOCATION_PERMISSION_TOP_TITLE = 4202;
	public final static int DS_RIDER_MANUAL_LOCATION_BUTTON = 4207;
	public final static int DS_RIDER_NO_RIDES = 5117;
	public final static int DS_RIDER_NUM_OF_RIDES = 5116;
	public final static int DS_RIDER_OFFER_GENERATED_SEND = 4993;
	public final static int DS_RIDER_OFFER_INCOMING_ACCEPT = 5081;
	public final static int DS_RIDER_OFFER_INCOMING_REJECT = 5082;
	public final static int DS_RIDER_OFFER_INVITE_RIDERS_BUTTON = 4061;
	public final static int DS_RIDER_OFFER_INVITE_RIDERS_SHARE_BODY = 4067;
	public final static int DS_RIDER_OFFER_INVITE_RIDERS_SHARE_TITLE = 4066;
	public final static int DS_RIDER_OFFER_INVITE_RIDERS_TEXT = 4060;
	public final static int DS_RIDER_OFFER_OUTGOING_CANCEL = 4994;
	public final static int DS_RIDER_OFFER_WALKING_TIME_1_MIN = 5126;
	public final static int DS_RIDER_OFFER_WALKING_TIME_LESS_THAN_1_MIN = 5123;
	public final static int DS_RIDER_OFFER_WALKING_TIME_MORE_THAN_PD = 5125;
	public final static int DS_RIDER_OFFER_WALKING_TIME_PD = 5127;
	public final static int DS_RIDER_OFFER_WALKING_TIME_PD_PLUS = 5124;
	public final static int DS_RIDER_OFFER_WALKING_TIME_TITLE_PS = 5128;
	public final static int DS_RIDER_ONE_RIDE = 5115;
	/**
	 * Rider profile texts use 2150 to 2184.
	 */
	public final static int DS_RIDER_PROFILE_CARPOOLED_BEFORE = 2183;
	public final static int DS_RIDER_PROFILE_FACEBOOK_CONNECTED = 2174;
	public final static int DS_RIDER_PROFILE_FACEBOOK_DISCONNECTED = 2175;
	public final static int DS_RIDER_PROFILE_OPTION_BLOCK = 2178;
	public final static int DS_RIDER_PROFILE_OPTION_CALL = 2177;
	public final static int DS_RIDER_PROFILE_OPTION_MESSAGE = 2176;
	public final static int DS_RIDER_PROFILE_PD_CONNECTIONS = 2180;
	public final static int DS_RIDER_PROFILE_PD_FRIENDS = 2179;
	public final static int DS_RIDER_PROFILE_QUOTED_MOTTO_PS = 2182;
	public final static int DS_RIDER_PROFILE_TITLE_AND_CONNECTIONS_PS_PD = 2181;
	public final static int DS_RIDER_PROF_BLOCK = 2170;
	public final static int DS_RIDER_PROF_FACEBOOK_TITLE = 2173;
	public final static int DS_RIDER_PROF_LINKEDIN_TITLE = 2184;
	public final static int DS_RIDER_PROF_PREV_CARPOOL = 2152;
	public final static int DS_RIDER_PROF_RIDER_BLOCKED = 2171;
	public final static int DS_RIDER_PROF_RIDER_IS = 2150;
	public final static int DS_RIDER_PROF_RIDER_NO_PHOTO_PS = 2151;
	public final static int DS_RIDER_PROF_UNVER_CREDIT = 2168;
	public final static int DS_RIDER_PROF_UNVER_WORK = 2167;
	public final static int DS_RIDER_PROF_VERIFICATIONS_PROGRESS_LABEL_PD = 2172;
	public final static int DS_RIDER_PROF_VER_CARPOOLED_PD_PS = 2160;
	public final static int DS_RIDER_PROF_VER_CREDIT = 2162;
	public final static int DS_RIDER_PROF_VER_EMAIL = 2164;
	public final static int DS_RIDER_PROF_VER_NUMBER_OF_RIDES_PD = 2159;
	public final static int DS_RIDER_PROF_VER_PD_CRPOOLS = 2161;
	public final static int DS_RIDER_PROF_VER_PHONE = 2163;
	public final static int DS_RIDER_PROF_VER_RIDER_PD = 2157;
	public final static int DS_RIDER_PROF_VER_RIDER_PS = 2158;
	public final static int DS_RIDER_PROF_VER_TITLE = 2153;
	public final static int DS_RIDER_PROF_VER_WAZER_PD = 2155;
	public final static int DS_RIDER_PROF_VER_WAZER_PS = 2156;
	public final static int DS_RIDER_PROF_VER_WORKS_PS = 2154;
	public final static int DS_RIDER_PROF_VER_WORK_EMAIL_DOMAIN_PS = 2166;
	public final static int DS_RIDER_PROF_VER_WORK_EMAIL_PS = 2165;
	public final static int DS_RIDER_SEEN_AGO_PS = 5120;
	public final static int DS_RIDER_VIEWING_YOUR_DRIVE = 1641;
	/**
	 * Ride assistance texts use 3416 to 3433: pickup 3416 to 3420, dropoff 3421 to 3425, via point
	 * 3426 to 3429, finish 3430 to 3433.
	 */
	public final static int DS_RIDE_ASSISTANCE_DROPOFF_NO = 3425;
	public final static int DS_RIDE_ASSISTANCE_DROPOFF_TEXT = 3423;
	public final static int DS_RIDE_ASSISTANCE_DROPOFF_TITLE = 3421;
	public final static int DS_RIDE_ASSISTANCE_DROPOFF_TITLE_PS = 3422;
	public final static int DS_RIDE_ASSISTANCE_DROPOFF_YES = 3424;
	public final static int DS_RIDE_ASSISTANCE_FINISH_CARPOOL_NO = 3433;
	public final static int DS_RIDE_ASSISTANCE_FINISH_CARPOOL_TEXT = 3431;
	public final static int DS_RIDE_ASSISTANCE_FINISH_CARPOOL_TITLE = 3430;
	public final static int DS_RIDE_ASSISTANCE_FINISH_CARPOOL_YES = 3432;
	public final static int DS_RIDE_ASSISTANCE_PICKUP_NO = 3420;
	public final static int DS_RIDE_ASSISTANCE_PICKUP_TEXT_MANY = 3417;
	public final static int DS_RIDE_ASSISTANCE_PICKUP_TEXT_PS = 3418;
	public final static int DS_RIDE_ASSISTANCE_PICKUP_TITLE = 3416;
	public final static int DS_RIDE_ASSISTANCE_PICKUP_YES = 3419;
	public final static int DS_RIDE_ASSISTANCE_VIA_POINT_NO = 3429;
	public final static int DS_RIDE_ASSISTANCE_VIA_POINT_TEXT = 3427;
	public final static int DS_RIDE_ASSISTANCE_VIA_POINT_TITLE = 3426;
	public final static int DS_RIDE_ASSISTANCE_VIA_POINT_YES = 3428;
	/**
	 * 2602 to 2604 lead into the profile IDs at 2605; the cancel dialog uses 2584 to 2586.
	 */
	public final static int DS_RIDE_CANCELED_TO_BUTTON = 2604;
	public final static int DS_RIDE_CANCELED_TO_BY_PS = 2602;
	public final static int DS_RIDE_CANCELED_TO_PS_PICKUP = 2603;
	public final static int DS_RIDE_CANCEL_NO = 2584;
	public final static int DS_RIDE_CANCEL_TITLE = 2586;
	public final static int DS_RIDE_CANCEL_YES = 2585;
	/**
	 * Ride details texts use 1849 to 1953 across this area, in no fixed line order.
	 */
	public final static int DS_RIDE_DETAILS_ACCEPT_BUTTON = 1856;
	public final static int DS_RIDE_DETAILS_BALANCE_TITLE = 1918;
	public final static int DS_RIDE_DETAILS_CALL_BUTTON = 1907;
	public final static int DS_RIDE_DETAILS_CANCEL_BUTTON = 1858;
	public final static int DS_RIDE_DETAILS_CANCEL_RIDER_BUTTON = 1908;
	public final static int DS_RIDE_DETAILS_CLOSE_MAP_BUTTON = 1863;
	public final static int DS_RIDE_DETAILS_COMMISSION_PD_HTML = 1921;
	public final static int DS_RIDE_DETAILS_COMMISSION_WAIVED = 1922;
	public final static int DS_RIDE_DETAILS_CTA_DRIVER_ARRIVED = 1899;
	public final static int DS_RIDE_DETAILS_CTA_DRIVER_STARTED = 1898;
	public final static int DS_RIDE_DETAILS_CTA_PAX_PICKED_UP = 1900;
	public final static int DS_RIDE_DETAILS_CTA_UPCOMING_RIDE = 1897;
	public final static int DS_RIDE_DETAILS_DATE_AND_TIME_PS_PS = 1902;
	public final static int DS_RIDE_DETAILS_DRIVING_TO_DROP_OFF = 3606;
	public final static int DS_RIDE_DETAILS_DRIVING_TO_PICKUP = 3605;
	public final static int DS_RIDE_DETAILS_DROPOFF_LOCATION_CHANGED = 1933;
	public final static int DS_RIDE_DETAILS_EDIT_DROPOFF_LOCATION = 1931;
	public final static int DS_RIDE_DETAILS_EDIT_PICKUP_LOCATION = 1930;
	public final static int DS_RIDE_DETAILS_EDIT_ROUTE_DROPOFF = 1951;
	public final static int DS_RIDE_DETAILS_EDIT_ROUTE_PICKUP = 1950;
	public final static int DS_RIDE_DETAILS_EDIT_ROUTE_TIP_TEXT = 1952;
	public final static int DS_RIDE_DETAILS_EDIT_ROUTE_TITLE = 1949;
	public final static int DS_RIDE_DETAILS_EDIT_TIME = 1896;
	public final static int DS_RIDE_DETAILS_ENDORSED_TITLE_PD = 1928;
	public final static int DS_RIDE_DETAILS_ENDORSED_TITLE_PS = 1926;
	public final static int DS_RIDE_DETAILS_ENDORSED_TITLE_PS_PS = 1927;
	public final static int DS_RIDE_DETAILS_ENDORSED_TO_PROFILE = 1929;
	public final static int DS_RIDE_DETAILS_FEEDBACK_SENT = 1864;
	public final static int DS_RIDE_DETAILS_FIRST_RIDE_PS = 1913;
	public final static int DS_RIDE_DETAILS_INVITE_PS = 1925;
	public final static int DS_RIDE_DETAILS_LEAVE_BY_PS = 1953;
	public final static int DS_RIDE_DETAILS_LOW_RATING_SEND_FEEDBACK = 1879;
	public final static int DS_RIDE_DETAILS_LOW_RATING_SKIP = 1878;
	public final static int DS_RIDE_DETAILS_LOW_RATING_TEXT = 1877;
	public final static int DS_RIDE_DETAILS_LOW_RATING_TITLE = 1876;
	public final static int DS_RIDE_DETAILS_MAP_TITLE_FORMAT_PS = 1924;
	public final static int DS_RIDE_DETAILS_MESSAGE_BUTTON = 1906;

	/**
	 * 3056 and 974 are single IDs with a stray tab before the next line.
	 */
	public static final int DS_RIGHT_MENU_TITLE = 3056;	

	 
	public static final int DS_ROAD_CONSTRUCTIONS = 974;
	
	
    // track driver / carpool request:
	public static final int DS_RIDE_DETAILS_TITLE_REQUEST = 1849;
	public static final int DS_RIDE_DETAILS_TITLE_LIVE = 1850;
	public static final int DS_RIDE_DETAILS_TITLE_CANCELED = 1851;
	public static final int DS_RIDE_DETAILS_TITLE_MISSED = 1852;
	public static final int DS_RIDE_DETAILS_TITLE_COMPLETE = 1853;	
	public static final int DS_RIDE_DETAILS_WORKS_AT_PS = 1854;
	public static final int DS_RIDE_DETAILS_SUBTITLE_BLOCKED = 1855;
	
	public static final int DS_RIDE_DETAILS_REJECT_BUTTON = 1857;
	public static final int DS_RIDE_DETAILS_RATE_RIDER_BUTTON = 1860;
	public static final int DS_RIDE_DETAILS_RIDE_RATED = 1861;
	public static final int DS_RIDE_DETAILS_RIDERS_ON_RIDE_PD = 1862;

	// rating states
    public static final int DS_RIDE_DETAILS_RATING_TITLE_PS = 1865;
	public static final int DS_RIDE_DETAILS_RATING_SUBTITLE = 1866;
	public static final int DS_RIDE_DETAILS_RATING_SKIP = 1867;
	public static final int DS_RIDE_DETAILS_RATING_SUBMIT = 1868;
	public static final int DS_RIDE_DETAILS_RATING_NEXT = 1869;
	public static final int DS_RIDE_DETAILS_RATING_RATING_SUBMITTED = 1870;
	public static final int DS_RIDE_DETAILS_RATING_POOR = 1871;
	public static final int DS_RIDE_DETAILS_RATING_BELOW_AVERAGE = 1872;
	public static final int DS_RIDE_DETAILS_RATING_AVERAGE = 1873;
	public static final int DS_RIDE_DETAILS_RATING_GOOD = 1874;
	public static final int DS_RIDE_DETAILS_RATING_EXCELLENT = 1875;
	
	/**
	 * Tooltip texts use 1880 to 1886, and the options 1887 to 1894 follow.
	 */
	public static final int DS_RIDE_DETAILS_TOOLTIP_ORIGIN_PS = 1880;
	public static final int DS_RIDE_DETAILS_TOOLTIP_PICKUP_PS = 1881;
	public static final int DS_RIDE_DETAILS_TOOLTIP_DROPOFF_PS = 1882;
	public static final int DS_RIDE_DETAILS_TOOLTIP_PICKUP_AND_DROPOFF_PS = 1883;
	public static final int DS_RIDE_DETAILS_TOOLTIP_DESTINATION_PS = 1884;
	public static final int DS_RIDE_DETAILS_TOOLTIP_CHANGE_PICKUP = 1885;
	public static final int DS_RIDE_DETAILS_TOOLTIP_CHANGE_DROPOFF = 1886;

	public static final int DS_RIDE_DETAILS_OPTION_TITLE = 1887;
	public static final int DS_RIDE_DETAILS_OPTION_BLOCK_RIDER = 1888;
	public static final int DS_RIDE_DETAILS_OPTION_CANCEL_RIDE = 1889;
	public static final int DS_RIDE_DETAILS_OPTION_REPORT_NO_SHOW = 1890;
	public static final int DS_RIDE_DETAILS_OPTION_FEEDBACK = 1891;
	public static final int DS_RIDE_DETAILS_OPTION_FAQ = 1892;
	public static final int DS_RIDE_DETAILS_OPTION_SETTINGS = 1893;
	public static final int DS_RIDE_DETAILS_OPTION_SHARE = 1894;
	
	
	public static final int DS_RIDE_DETAILS_REASON_OTHER = 1895;
	
	public static final int DS_RIDE_DETAILS_VIEW_ON_MAP = 1909;
	public static final int DS_RIDE_DETAILS_NO_ADDRESS_TEXT = 1910;
	public static final int DS_RIDE_DETAILS_NUMBER_OF_RIDES_PD = 1911;
	public static final int DS_RIDE_DETAILS_NUMBER_OF_RIDES_PARENTHESES_PD = 1912;
	
	public static final int DS_RIDE_DETAILS_RIDE_SUMMARY = 1914;
	public static final int DS_RIDE_DETAILS_RIDE_SUMMARY_TO_HOME = 1915;
	public static final int DS_RIDE_DETAILS_RIDE_SUMMARY_TO_WORK = 1916;
	public static final int DS_RIDE_DETAILS_RIDE_SUMMARY_TO_PS = 1917;
	public static final int DS_RIDE_DETAILS_RIDE_PAYMENT = 1919;
	public static final int DS_RIDE_DETAILS_RIDE_PAYMENT_FREE = 1920;
	public static final int DS_RIDE_DETAILS_TOTAL = 1923;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_TITLE = 1934;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_TEXT_PS = 1935;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_LEARN_MORE = 1936;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_OK = 1937;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_FIRST_DRIVE_BONUS_PS = 1938;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_RIDER_CREDIT_PS = 1939;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_FREE_RIDE_NOTE = 1942;

	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_REFERRAL_BONUS_PS = 1943;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_YOU_GET = 1944;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_REFERRAL_BONUS = 1945;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_REFERRAL_SERIVE_FEE = 1946;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_REFERRAL_WAIVED = 1947;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_SHARED_DISTANCE_PD_PS = 1948;
	
	public static final int DS_RIDE_DETAILS_TO_PS = 1904;
	public static final int DS_RIDE_DETAILS_TO_HOME = 1905;
	public static final int DS_RIDE_DETAILS_PICK_UP_ON_YOUR_WAY = 1903;
	public static final int DS_RIDE_DETAILS_RIDE_COMPLETE = 1901;
	public static final int DS_RIDE_DETAILS_PICKUP_LOCATION_CHANGED = 1932;

	//realtime trip
	public static final int DS_RIDE_DETAILS_RT_ACCEPT_BUTTON = 3289;
	public static final int DS_RIDE_DETAILS_RT_NEXT_BUTTON = 3290;
		
		
		
	
	public static final int DS_RIDE_DETAILS_SHARE_BUTTON = 1859;
	// errors
	public static final int DS_RIDE_ERROR_ACCEPT = 2587;
	public static final int DS_RIDE_ERROR_REJECT = 2588;

	public static final int DS_RIDE_ERROR_ACCEPT_UPDATED_TITLE = 2589;
	public static final int DS_RIDE_ERROR_ACCEPT_UPDATED_BODY = 2590;
	public static final int DS_RIDE_ERROR_ACCEPT_UPDATED_OK = 2591;
	public static final int DS_RIDE_ERROR_SEND_OFFER = 2592;
	public static final int DS_RIDE_ERROR_SEND_OFFERS = 2593;

	public static final int DS_RIDE_SCHEDULED_DIALOG_PS = 2594;
	public static final int DS_RIDE_SCHEDULED_DIALOG_REMINDER = 2596;
	
	public static final int DS_RIDE_SCHEDULED_DIALOG_BUTTON = 2597;
	public static final int DS_RIDE_SCHEDULED_DIALOG_BUTTON_HI = 2598;
	public static final int DS_RIDE_TO_FROM_ADDRESS_PS = 2599;
	public static final int DS_RIDE_TO_PICKUP = 2600;
	public static final int DS_RIDE_TO_PAX_DROPPED_OFF = 2601;

	/**
	 * Ride request texts use 1954 to 2068, with subgroups listed in falling order below.
	 */
	public static final int DS_RIDE_REQ_ACCEPT = 2045;
	public static final int DS_RIDE_REQ_ACCEPT_RT_REGISTERED = 2046;
	public static final int DS_RIDE_REQ_ACCEPT_RT_UNREGISTERED = 2047;

	public static final int DS_RIDE_REQ_RT_ACCEPTED = 2024;	
	public static final int DS_RIDE_REQ_DISMISS = 2048;	
	public static final int DS_RIDE_REQ_CANCEL = 2049;	
	public static final int DS_RIDE_REQ_RATE = 2050;	
	public static final int DS_RIDE_REQ_PROBLEM = 2051;	
	public static final int DS_RIDE_REQ_PROBLEM_FORM_TITLE = 2052;	
	public static final int DS_RIDE_REQ_THX_TITLE = 2053;	
	public static final int DS_RIDE_REQ_THX_SUBTITLE_PS = 2054;	
	public static final int DS_RIDE_REQ_FEEDBACK = 2055;	
	public static final int DS_RIDE_REQ_THANKS = 2056;		
	public static final int DS_RIDE_REQ_SET_TIME = 2057;		
	public static final int DS_RIDE_REQ_GOT_PS = 2058;		
	public static final int DS_RIDE_REQ_MAP_DROPOFF = 2059;		
	public static final int DS_RIDE_REQ_MAP_PICKUP = 2060;		
	public static final int DS_RIDE_REQ_MAP_ROUTE = 2061;		
	
	public static final int DS_RIDE_REQ_MOCK_TEXT_BOX = 2062;			
	public static final int DS_RIDE_REQ_MOCK_TEXT_BOX_MULTIPAX = 2063;			
	public static final int DS_RIDE_REQ_MOCK_TEXT_BOX_LIVE_TWO_PS_PS = 2064;			
	public static final int DS_RIDE_REQ_MOCK_TEXT_BOX_LIVE_PS = 2065;			
	public static final int DS_RIDE_REQ_MOCK_TEXT_BOX_DRIVER_MSG_PS = 2066;			
	
	public static final int DS_RIDE_REQ_LEAVE_BY_PS_PS = 2067;			
	public static final int DS_RIDE_REQ_LEAVE_NOW = 2068;			
	
	
	
	// 	rt states
	public static final int DS_RIDE_REQ_START_DRIVING = 2004;	
	public static final int DS_RIDE_REQ_RIDER_ONBOARD = 2005;	
	public static final int DS_RIDE_REQ_RIDER_ONBOARD_CONFIRMATION = 2022;	
	public static final int DS_RIDE_REQ_RIDER_DROP_OFF_COMPLETE = 2006;	
	public static final int DS_RIDE_REQ_RIDER_DROP_OFF_COMPLETE_CONFIRMATION_PS = 2023;	
	
	// pax canceled trip
	public static final int DS_RIDE_REQ_WHY_SUBMIT = 2002;	
	public static final int DS_RIDE_REQ_WHY_SKIP = 2003;	
	public static final int DS_RIDE_REQ_ASK_WHY = 2001;	
	public static final int DS_RIDE_REQ_PAX_CANCELED = 2000;	
	public static final int DS_RIDE_REQ_REPORTED = 1999;		
	public static final int DS_RIDE_REQ_THANKED = 1998;		
	public static final int DS_RIDE_REQ_CANCEL_BAD_MSG = 1997;		
	public static final int DS_RIDE_REQ_CANCEL_MSG = 1996;		
	
	//decline msg
	public static final int DS_RIDE_REQ_DECLINE_MSG = 1995;	
	public static final int DS_RIDE_REQ_EXTRA_TIME_PD_PS = 1994;	
	public static final int DS_RIDE_REQ_EXTRA_TIME_PD = 1993;	
	public static final int DS_RIDE_REQ_DETOUR_PD_PS = 1992;	
	public static final int DS_RIDE_REQ_DETOUR_PD = 1991;	
	
	public static final int DS_RIDE_REQ_REWARD_EXPLANATION_TEXT = 1975;			
	public static final int DS_RIDE_REQ_REWARD_EXPLANATION_TITLE = 1974;
	public static final int DS_RIDE_REQ_REWARD_EXPLANATION_BUTTON = 1976;
	public static final int DS_RIDE_REQ_FREE_OFFER = 1977;
	
	
	// reward strings	
	public static final int DS_RIDE_REQ_ORIG_REWARD_DISCOUNT_PS = 1973;
	public static final int DS_RIDE_REQ_ORIG_REWARD_PS = 1972;
	public static final int DS_RIDE_REQ_REWARD_PS = 1971;
	public static final int DS_RIDE_REQ_LEAVE_BY_PS = 1970;
	public static final int DS_RIDE_REQ_DEST_EST_PS = 1969;	
		
	// labels
	public static final int DS_RIDE_REQ_THANKS_PD_DRIVERS_PD = 1965;
	public static final int DS_RIDE_REQ_MOTTO_PS = 1966;
	public static final int DS_RIDE_REQ_PICKUP_PS = 1967;
	public static final int DS_RIDE_REQ_PICKUP_PS_PS = 1968;
		
	// other strings
	public static final int DS_RIDE_REQ_WORKS_AT_PS = 1964;
	public static final int DS_RIDE_REQ_TITLE_OTHER = 1963;	
	public static final int DS_RIDE_REQ_TITLE_REQUEST = 1962;
	
	public static final int DS_RIDE_REQ_BANNER_UPCOMING = 1961;
	public static final int DS_RIDE_REQ_BANNER_NOPAYMENT = 1960;
	public static final int DS_RIDE_REQ_BANNER_COMPLETE = 1959;
	public static final int DS_RIDE_REQ_BANNER_ACCEPTED_PS = 1958;
	public static final int DS_RIDE_REQ_BANNER_PAX_CANCELED = 1957;
	public static final int DS_RIDE_REQ_BANNER_MISSED = 1956;
	public static final int DS_RIDE_REQ_BANNER_CANCELED = 1955;
	public static final int DS_RIDE_REQ_BANNER_REQUEST = 1954;

	/**
	 * Time picker texts use 2018 to 2021, and the route texts 2032 to 2044.
	 */
	public static final int DS_RIDE_REQ_SET_TIME_AND_ACCEPT_RIDE = 2021;
	public static final int DS_RIDE_REQ_TIME_PICKER_TITLE = 2020;
	public static final int DS_RIDE_REQ_PICKUP_RANGE_PS_PS = 2019;
	public static final int DS_RIDE_REQ_PICKUP_TIME_PS = 2018;

	public static final int DS_RIDE_REQ_ROUTE_PICKUP = 2035;
	public static final int DS_RIDE_REQ_ROUTE_PICKUP_AT_PS_PS = 2037;
	public static final int DS_RIDE_REQ_ROUTE_PICKUP_PS = 2036;
	public static final int DS_RIDE_REQ_ROUTE_PICKUP_RIDERS = 2038;
	public static final int DS_RIDE_REQ_ROUTE_PICKUP_RIDERS_AT_PS = 2039;

	public static final int DS_RIDE_REQ_ROUTE_DROPOFF = 2040;
	public static final int DS_RIDE_REQ_ROUTE_DROPOFF_PS = 2041;
	public static final int DS_RIDE_REQ_ROUTE_DROPOFF_RIDERS = 2042;
	public static final int DS_RIDE_REQ_ROUTE_DEST = 2043;
	public static final int DS_RIDE_REQ_ROUTE_DEST_AT_PS = 2044;

	public static final int DS_RIDE_REQ_ROUTE_ORIGIN = 2032;
	public static final int DS_RIDE_REQ_ROUTE_ORIGIN_LEAVE_BY = 2033;
	
	public static final int DS_RIDE_REQ_ROUTE_DEPART_BY_PS = 2034;
	
	
	/**
	 * Confirmation texts use 2007 to 2017 in falling order.
	 */
	public static final int DS_RIDE_REQ_NOTE_FORMAT = 2017;	
	public static final int DS_RIDE_REQ_CONFIRM_YES = 2016;
	public static final int DS_RIDE_REQ_CONFIRM_NO = 2015;
	public static final int DS_RIDE_REQ_CONFIRM_RIDE_SET = 2014;
	public static final int DS_RIDE_REQ_CONFIRM_REWARD = 2013;
	public static final int DS_RIDE_REQ_CONFIRM_LEAVE_BY = 2012;
	public static final int DS_RIDE_REQ_CONFIRM_PICKUP_TIME = 2011;
	public static final int DS_RIDE_REQ_CONFIRM_PICKUP_DAY = 2010;
	public static final int DS_RIDE_REQ_CONFIRM_BODY = 2009;

	public static final int DS_RIDE_REQ_CONFIRM_SUBTITLE_PS = 2008;

	public static final int DS_RIDE_REQ_CONFIRM_TITLE = 2007;
			
	// ride item
	public static final int DS_RIDE_ITEM_REQUEST_NAMED_PS = 2237;
	public static final int DS_RIDE_ITEM_REQUEST_SPECIFIC_NAMED_PS = 2238;
	public static final int DS_RIDE_ITEM_UPCOMING_NAMED_PS = 2239;
	public static final int DS_RIDE_ITEM_CONFIRMED_NAMED_PS = 2240;
	public static final int DS_RIDE_ITEM_OFFERED = 2241;
	public static final int DS_RIDE_ITEM_REQUEST_FROM_OFFER = 2242;
	public static final int DS_RIDE_ITEM_CANCELED = 2243;
	public static final int DS_RIDE_ITEM_PAX_CANCELED = 2244;
	public static final int DS_RIDE_ITEM_PAX_CANCELED_PS = 2245;
	public static final int DS_RIDE_ITEM_DRIVER_CANCELED = 2246;
	public static final int DS_RIDE_ITEM_COMPLETE = 2247;	
	public static final int DS_RIDE_ITEM_COMPLETE_PS = 2248;		
	public static final int DS_RIDE_ITEM_SCHEDULED = 2249;
	public static final int DS_RIDE_ITEM_LEAVE_BY_PS = 2250;
	public static final int DS_RIDE_ITEM_LIVE = 2251;
	public static final int DS_RIDE_ITEM_LIVE_PS = 2252;	
	public static final int DS_RIDE_ITEM_PICK_UP_AT_PS = 2253;
	public static final int DS_RIDE_ITEM_PICKUP_HISTORY_PS = 2254;
	public static final int DS_RIDE_ITEM_PICKUP_HISTORY_TWO_PS_PS = 2255;
	public static final int DS_RIDE_ITEM_PICKUP_HISTORY_MANY_PD = 2256;
	public static final int DS_RIDE_ITEM_PICKUP_CANCELED = 2257;
	public static final int DS_RIDE_ITEM_REWARD_HISTORY = 2258;
	public static final int DS_RIDE_ITEM_RANGE = 2259;
	public static final int DS_RIDE_ITEM_NO_WINDOW = 2260;
	public static final int DS_RIDE_ITEM_MISSED = 2261;
	public static final int DS_RIDE_ITEM_RATE_RIDER = 2262;
	public static final int DS_RIDE_ITEM_YOU_GET = 2263;
	public static final int DS_RIDE_ITEM_EXTRA = 2264;
	public static final int DS_RIDE_ITEM_EXTRA_TIME_PD = 2265;
	public static final int DS_RIDE_ITEM_SHARED = 2266;
	public static final int DS_RIDE_ITEM_PICK_UP_PS = 2267;
	public static final int DS_RIDE_ITEM_ONE_MORE_RIDER = 2268;
	public static final int DS_RIDE_ITEM_MORE_RIDERS_PD = 2269;
	public static final int DS_RIDE_ITEM_WORKS_AT_PS = 2270;
	public static final int DS_RIDE_ITEM_CARPOOLED_BEFORE = 2271;
	public static final int DS_RIDE_ITEM_FIRST_CARPOOL = 2272;
	public static final int DS_RIDE_ITEM_CARPOOLED_ONCE = 2273;
	public static final int DS_RIDE_ITEM_CARPOOLED_MANY_PD = 2274;
	public static final int DS_RIDE_ITEM_PICK_UP_AT = 2275;
	public static final int DS_RIDE_ITEM_EMPTY_PRICE = 2276;

	public static final int DS_RIDE_ITEM_NOW = 3288;
	
	
	/**
	 * The unavailable texts use 2526 to 2528 in the order title, subtitle, button.
	 */
	public static final int DS_RIDE_UNAVAILABLE_TITLE = 2526;
	public static final int DS_RIDE_UNAVAILABLE_SUBTITLE = 2527;
	public static final int DS_RIDE_UNAVAILABLE_BUTTON = 2528;
	
	
	/**
	 * The ride-set prompt uses 4062 to 4065, after the invite-riders texts at 4060 and 4061.
	 */
	public static final int DS_RIDE_SET_PROMPT_TITLE = 4062;
	public static final int DS_RIDE_SET_PROMPT_TEXT = 4063;	
	public static final int DS_RIDE_SET_PROMPT_SHARE_BUTTON_TEXT = 4064;
	public static final int DS_RIDE_SET_PROMPT_DONE_TEXT = 4065;	
			
	/**
	 * The ride-list toggles use 5168 to 5179; the rider toggle takes 5168 to 5173 and the driver
	 * toggle 5174 to 5179 in a different order of parts.
	 */
	public static final int DS_RIDE_LIST_TOGGLE_TO_RIDER_TITLE = 5168;
	public static final int DS_RIDE_LIST_TOGGLE_TO_RIDER_BODY = 5169;
	public static final int DS_RIDE_LIST_TOGGLE_TO_RIDER_INSTALLED_BODY = 5170;
	public static final int DS_RIDE_LIST_TOGGLE_TO_RIDER_OPEN = 5171;
	public static final int DS_RIDE_LIST_TOGGLE_TO_RIDER_YES = 5172;
	public static final int DS_RIDE_LIST_TOGGLE_TO_RIDER_NO = 5173;

	public static final int DS_RIDE_LIST_TOGGLE_TO_DRIVER_BODY = 5174;
	public static final int DS_RIDE_LIST_TOGGLE_TO_DRIVER_INSTALLED_BODY = 5175;
	public static final int DS_RIDE_LIST_TOGGLE_TO_DRIVER_NO = 5176;
	public static final int DS_RIDE_LIST_TOGGLE_TO_DRIVER_TITLE = 5177;
	public static final int DS_RIDE_LIST_TOGGLE_TO_DRIVER_OPEN = 5178;
	public static final int DS_RIDE_LIST_TOGGLE_TO_DRIVER_YES = 5179;
	
	public static final int  DS_RIDE_DETAILS_MONTHLY_BALANCE_TITLE = 5392;

	/**
	 * Road and route labels use old IDs in the 350s to 900s.
	 */
	public static final int DS_ROAD_GOODIES = 1158;
	public static final int DS_ROUTES = 578;
	public static final int DS_ROAD_RECORDING = 575;
	public static final int DS_ROAD_CONSTRUCTION = 573;
	public static final int DS_ROADKILL = 574;
	public static final int DS_ROUTE_CHANGE  = 352;
	public static final int DS_ROAD_CLOSED  = 903;
	/**
	 * 576 is held by a long name whose letters include a web address; only the number matters to
	 * the lookup.
	 */
	public static final int DS_ROAD_SUCCESSFULLY_RECORDED___A_LINK_TO_EDIT_IT_WILL_BE_AVAILABLE_ON_YOUR_DASHBOARD_AT_WWW_WAZE_COM__OMAY_TAKE_24_HRS_U  = 576;

    /**
     * Route change texts use 1569 to 1571, and 5254 for the don't-show option.
     */
    public static final int DS_ROUTE_CHANGE_HEADER_ETA_NOT_CHANGED = 1569;
    public static final int DS_ROUTE_CHANGE_BODY_EARLY = 1570;
    public static final int DS_ROUTE_CHANGE_BODY_LATE = 1571;
    public static final int DS_ROUTE_DONT_SHOW = 5254;
    public static final int DS_ROUTE_FOUND = 577;
    /**
     * Route popups take four IDs each in the order title, body, yes, no: plate missing 5255 to
     * 5258, plate wrong 5259 to 5262, the next pair 5263 to 5270 and the last pair 5271 to 5278.
     */
    public static final int DS_ROUTE_POPUP_CRITAIR_MISSING_BODY = 5264;
    public static final int DS_ROUTE_POPUP_CRITAIR_MISSING_NO = 5266;
    public static final int DS_ROUTE_POPUP_CRITAIR_MISSING_TITLE = 5263;
    public static final int DS_ROUTE_POPUP_CRITAIR_MISSING_YES = 5265;
    public static final int DS_ROUTE_POPUP_CRITAIR_WRONG_BODY = 5268;
    public static final int DS_ROUTE_POPUP_CRITAIR_WRONG_NO = 5270;
    public static final int DS_ROUTE_POPUP_CRITAIR_WRONG_TITLE = 5267;
    public static final int DS_ROUTE_POPUP_CRITAIR_WRONG_YES = 5269;
    public static final int DS_ROUTE_POPUP_LICENCE_PLATE_MISSING_BODY = 5256;
    public static final int DS_ROUTE_POPUP_LICENCE_PLATE_MISSING_NO = 5258;
    public static final int DS_ROUTE_POPUP_LICENCE_PLATE_MISSING_TITLE = 5255;
    public static final int DS_ROUTE_POPUP_LICENCE_PLATE_MISSING_YES = 5257;
    public static final int DS_ROUTE_POPUP_LICENCE_PLATE_WRONG_BODY = 5260;
    public static final int DS_ROUTE_POPUP_LICENCE_PLATE_WRONG_NO = 5262;
    public static final int DS_ROUTE_POPUP_LICENCE_PLATE_WRONG_TITLE = 5259;
    public static final int DS_ROUTE_POPUP_LICENCE_PLATE_WRONG_YES = 5261;
    public static final int DS_ROUTE_POPUP_ZTL_MISSING_BODY = 5272;
    public static final int DS_ROUTE_POPUP_ZTL_MISSING_NO = 5274;
    public static final int DS_ROUTE_POPUP_ZTL_MISSING_TITLE = 5271;
    public static final int DS_ROUTE_POPUP_ZTL_MISSING_YES = 5273;
    public static final int DS_ROUTE_POPUP_ZTL_WRONG_BODY = 5276;
    public static final int DS_ROUTE_POPUP_ZTL_WRONG_NO = 5278;
    public static final int DS_ROUTE_POPUP_ZTL_WRONG_TITLE = 5275;
    public static final int DS_ROUTE_POPUP_ZTL_WRONG_YES = 5277;
    public static final int DS_ROUTING = 579;
    public static final int DS_ROUTING_ERROR_GENERAL = 386;
    public static final int DS_ROUTING_REQUEST_FAILED = 580;
    public static final int DS_ROUTING_SERVICE_TIMED_OUT = 581;
    public static final int DS_ROUTING_STYLES = 840;
    public static final int DS_RTL = 582;
    /**
     * Settings texts use 2936 to 2949.
     */
    public static final int DS_RW_SETTINGS_1_SEAT = 2945;
    public static final int DS_RW_SETTINGS_AVAILABILITY = 2940;
    public static final int DS_RW_SETTINGS_AVAILABLE_1_SEAT = 2941;
    public static final int DS_RW_SETTINGS_AVAILABLE_SEATS_ITEM = 2943;
    public static final int DS_RW_SETTINGS_AVAILABLE_SEATS_NOTE = 2947;
    public static final int DS_RW_SETTINGS_AVAILABLE_SEATS_PD = 2942;
    public static final int DS_RW_SETTINGS_AVAILABLE_SEATS_TITLE = 2944;
    public static final int DS_RW_SETTINGS_COMMUTE = 2936;
    public static final int DS_RW_SETTINGS_DRIVING_PREFERENCES = 2949;
    public static final int DS_RW_SETTINGS_MORE = 2937;
    public static final int DS_RW_SETTINGS_PAYMENTS = 2938;
    public static final int DS_RW_SETTINGS_SEATS_PD = 2946;
    public static final int DS_RW_SETTINGS_SEATS_SET = 2948;
    public static final int DS_RW_SETTINGS_VERIFICATIONS = 2939;
    public static final int DS_SAFETY = 5583;
    public static final int DS_SATURDAY = 2418;
    public static final int DS_SAVE = 583;
    public static final int DS_SAVED_LOCATION = 1007;
    public static final int DS_SAVE_AND_POST_TO_EVENT_WALL = 940;
    /**
     * Battery texts use 4030 to 4050; the three options are never 4039, ask me 4040 and always
     * 4041.
     */
    public static final int DS_SAVE_BATTERY_MAP_TOOL_SETTINGS = 4046;
    public static final int DS_SAVE_BATTERY_MAP_TOOL_TITLE = 4043;
    public static final int DS_SAVE_BATTERY_MAP_TOOL_TURN_OFF = 4045;
    public static final int DS_SAVE_BATTERY_MAP_TOOL_TURN_ON = 4044;
    public static final int DS_SAVE_BATTERY_MODE_ALERT_TEXT = 4037;
    public static final int DS_SAVE_BATTERY_MODE_ALERT_TEXT_ASK_ME = 4038;
    public static final int DS_SAVE_BATTERY_MODE_ALWAYS_ON = 4048;
    public static final int DS_SAVE_BATTERY_MODE_NEW = 4047;
    public static final int DS_SAVE_BATTERY_MODE_OPTION_ALWAYS = 4041;
    public static final int DS_SAVE_BATTERY_MODE_OPTION_ASK_ME = 4040;
    public static final int DS_SAVE_BATTERY_MODE_OPTION_NEVER = 4039;
    public static final int DS_SAVE_BATTERY_MODE_OPTION_TITLE = 4042;
    public static final int DS_SAVE_BATTERY_MODE_SETTINGS_DESCRIPTION = 4032;
    public static final int DS_SAVE_BATTERY_MODE_SETTINGS_SHOW_NOTIFICATION = 4034;
    public static final int DS_SAVE_BATTERY_MODE_SETTINGS_TITLE = 4031;
    public static final int DS_SAVE_BATTERY_MODE_SETTINGS_USE_SAVE_MODE = 4033;
    public static final int DS_SAVE_BATTERY_MODE_SETTINGS_USE_WHEN_CHARGING = 4035;
    public static final int DS_SAVE_BATTERY_MODE_SETTINGS_USE_WHEN_CHARGING_DESC = 4036;
    public static final int DS_SAVE_BATTERY_MODE_TITLE = 4030;
    public static final int DS_SAVE_BATTERY_USE_WHEN_BATTERY_IS_NOT_LOW = 4049;
    public static final int DS_SAVE_BATTERY_USE_WHEN_BATTERY_IS_NOT_LOW_DESC = 4050;

    public static final int DS_SAVE_EVENT_LOCATION = 939;
    public static final int DS_SAVE_FOR_LATER = 1091;
    public static final int DS_SAVE_LOCATION = 1343;
    public static final int DS_SAY_ANYTHING___ = 1012;
    public static final int DS_SAY_OK_WAZE = 5533;
    public static final int DS_SCHEDULE_BALANCE_PS = 5098;
    /**
     * Schedule texts use 4934 to 4955 and 5083 to 5099.
     */
    public static final int DS_SCHEDULE_CARPOOL_AT_PICKUP_PS = 4942;
    public static final int DS_SCHEDULE_CARPOOL_CONFIRMED = 4943;

    public static final int DS_SCHEDULE_CARPOOL_FAILED = 4944;
    public static final int DS_SCHEDULE_CARPOOL_HAPPENING_NOW = 4941;
    public static final int DS_SCHEDULE_CARPOOL_PICKUP_LEAVE_BY_PS = 4954;
    public static final int DS_SCHEDULE_CARPOOL_PICKUP_LEAVE_BY_PS_PS = 4953;
    public static final int DS_SCHEDULE_CARPOOL_DROPOFF_1_MIN = 4950;
    public static final int DS_SCHEDULE_CARPOOL_DROPOFF_PD = 4951;
    public static final int DS_SCHEDULE_CARPOOL_PICKUP_PS = 4952;
    public static final int DS_SCHEDULE_CARPOOL_ENDED = 4955;

    public static final int DS_SCHEDULE_CARPOOL_STATUS_CANCELED_PS = 5114;
    public static final int DS_SCHEDULE_CARPOOL_STATUS_ENDED = 4940;
    public static final int DS_SCHEDULE_CARPOOL_STATUS_RATE = 4948;
    public static final int DS_SCHEDULE_CARPOOL_STATUS_UNPAID = 4945;
    public static final int DS_SCHEDULE_CARPOOL_STATUS_WITH_PS = 4949;

    public static final int DS_SCHEDULE_FREE_RIDES = 5096;

    public static final int DS_SCHEDULE_HEADER_DATE_FORMAT_PS_PS = 4934;

    public static final int DS_SCHEDULE_ITEM_TIME_PASSED = 4937;

    public static final int DS_SCHEDULE_ITEM_TIME_PASSED_EVENING = 4939;

    public static final int DS_SCHEDULE_ITEM_TIME_PASSED_MORNING = 4938;
    public static final int DS_SCHEDULE_ITEM_TIME_PASSED_PS = 4936;
    public static final int DS_SCHEDULE_ITEM_TIME_PS_PS = 4935;

    public static final int DS_SCHEDULE_MESSAGES = 5095;

    public static final int DS_SCHEDULE_MY_CARPOOLERS = 5097;
    public static final int DS_SCHEDULE_ROLE = 5093;
    public static final int DS_SCHEDULE_SETTINGS = 5094;

    /**
     * Timeslot titles and subtitles use 5083 to 5091, paired by home 5083/5089, work 5084/5090 and
     * other 5085/5091.
     */
    public static final int DS_SCHEDULE_TIMESLOT_SUBTITLE_HOME = 5089;

    public static final int DS_SCHEDULE_TIMESLOT_SUBTITLE_OTHER_PS = 5091;

    public static final int DS_SCHEDULE_TIMESLOT_SUBTITLE_WORK = 5090;

    public static final int DS_SCHEDULE_TIMESLOT_TITLE_HOME = 5083;

    public static final int DS_SCHEDULE_TIMESLOT_TITLE_HOME_PS = 5086;
    public static final int DS_SCHEDULE_TIMESLOT_TITLE_OTHER_PS = 5085;

    public static final int DS_SCHEDULE_TIMESLOT_TITLE_OTHER_PS_PS = 5088;

    public static final int DS_SCHEDULE_TIMESLOT_TITLE_WORK = 5084;

    public static final int DS_SCHEDULE_TIMESLOT_TITLE_WORK_PS = 5087;
    public static final int DS_SCHEDULE_TITLE = 5092;

    public static final int DS_SCOREBOARD = 92;
    public static final int DS_SCOREBOARD_IS_CURRENTLY_NOT_AVAILABLE_IN_YOUR_AREA = 584;

    public static final int DS_SCREEN_MIRRORING = 3371;

    public static final int DS_SCREEN_RECORDING_ENDED_POPUP = 4190;

    public static final int DS_SCREEN_RECORDING_STARTED_POPUP = 4189;

    public static final int DS_SCREEN_RECORDING_START_REPORT_MENU_ITEM = 4181;

    public static final int DS_SCREEN_RECORDING_STOP_REPORT_MENU_ITEM = 4182;

    public static final int DS_SCROLL_DOWN_TO_ACCEPT = 863;
    /**
     * SDK popups use 4136 to 4144 as three trios: error 4136 to 4138, disagreed 4139 to 4141,
     * disable 4142 to 4144.
     */
    public static final int DS_SDK_ERROR_MESSAGE_POPUP_MAIN_BUTTON = 4137;
    public static final int DS_SDK_ERROR_MESSAGE_POPUP_SECONDARY_BUTTON = 4138;
    public static final int DS_SDK_ERROR_MESSAGE_POPUP_TITLE = 4136;
    public static final int DS_SDK_ON_DISABLE_POPUP_LINK_TEXT = 4144;
    public static final int DS_SDK_ON_DISABLE_POPUP_TEXT = 4143;
    public static final int DS_SDK_ON_DISABLE_POPUP_TITLE = 4142;
    public static final int DS_SDK_ON_DISAGREED_POPUP_LINK_TEXT = 4141;
    public static final int DS_SDK_ON_DISAGREED_POPUP_TEXT = 4140;
    public static final int DS_SDK_ON_DISAGREED_POPUP_TITLE = 4139;
    /**
     * Voice commands use 5250 to 5253.
     */
    public static final int DS_SDL_VOICE_COMMAND_NAVIGATE_HOME = 5251;
    public static final int DS_SDL_VOICE_COMMAND_NAVIGATE_WORK = 5252;
    public static final int DS_SDL_VOICE_COMMAND_STOP_NAVIGATION = 5253;
    public static final int DS_SDL_WAZE_IN_BG_NOTE = 5250;
    public static final int DS_SEARCH = 586;
    /**
     * The different searching IDs differ only by the count of trailing underscores in the name;
     * each has its own value.
     */
    public static final int DS_SEARCHING_NETWORK__________ = 585;
    public static final int DS_SEARCHING___ = 286;
    public static final int DS_SEARCHING_______ = 285;
    public static final int DS_SEARCH_ADDRESS = 299;
    public static final int DS_SEARCH_ADDRESS__PLACE_OR_CONTACT = 281;
    public static final int DS_SEARCH_AGAIN = 3103;

    public static final int DS_SEARCH_BAR = 5526;

    /**
     * Search by voice texts use 3809 to 3815.
     */
    public static final int DS_SEARCH_BY_VOICE = 3809;

    public static final int DS_SEARCH_BY_VOICE_AUTO = 3812;

    public static final int DS_SEARCH_BY_VOICE_AUTO_FOOTER = 3813;

    public static final int DS_SEARCH_BY_VOICE_AUTO_LONG = 3811;

    public static final int DS_SEARCH_BY_VOICE_CAPTION_AUTO = 3814;

    public static final int DS_SEARCH_BY_VOICE_CAPTION_NO_AUTO = 3815;
    public static final int DS_SEARCH_CONTACTS = 1427;
    public static final int DS_SEARCH_FRIENDS = 1014;
    public static final int DS_SEARCH_FRIENDS_AND_CONTACTS = 1426;
    public static final int DS_SEARCH_MENU_HISTORY_TIP_TEXT = 876;

    public static final int DS_SEARCH_ON_MAP = 3838;

    public static final int DS_SEARCH_ON_MAP_PLACEHOLDER_WITH_HOTWORD_ENABLED = 3839;

    public static final int DS_SEARCH_ON_MAP_SETTINGS_ALWAYS_SHOW = 4152;

    public static final int DS_SEARCH_ON_MAP_SETTINGS_DONT_SHOW = 4150;

    public static final int DS_SEARCH_ON_MAP_SETTINGS_SHOW_WITH_MAP_CONTROLS = 4151;

    public static final int DS_SEARCH_ON_MAP_SETTINGS_TITLE = 4149;
    public static final int DS_SEARCH_PLACE_TO_MERGE = 1537;

    public static final int DS_SEARCH_RESULTS = 283;

    /**
     * Search results texts use 1747 to 1758 and 3805 for the default title.
     */
    public static final int DS_SEARCH_RESULTS_AD = 1751;
    public static final int DS_SEARCH_RESULTS_BACK_TO_LIST = 1747;

    public static final int DS_SEARCH_RESULTS_DEFAULT_LABEL = 1758;
    public static final int DS_SEARCH_RESULTS_DEFAULT_TITLE = 3805;
    public static final int DS_SEARCH_RESULTS_FAILED = 1749;
    public static final int DS_SEARCH_RESULTS_NO_RESULTS = 1748;
    public static final int DS_SEARCH_RESULTS_PARKING_ARRIVAL_TIME_LOADING = 1756;
    public static final int DS_SEARCH_RESULTS_PARKING_ARRIVAL_TIME_PS = 1755;

    public static final int DS_SEARCH_RESULTS_PARKING_OTHER_HEADER = 1754;

    public static final int DS_SEARCH_RESULTS_PARKING_POPULAR_HEADER = 1753;
    public static final int DS_SEARCH_RESULTS_PARKING_TITLE = 1752;
    public static final int DS_SEARCH_RESULTS_PARKING_WALK_PD = 1757;

    public static final int DS_SEARCH_RESULTS_UNITS_AWAY = 1750;
    public static final int DS_SECURITY_CHECK = 1390;
    public static final int DS_SEE_MORE_FAMILIAR_FACES = 831;
    public static final int DS_SELECT = 809;
    public static final int DS_SELECT_ALL = 1267;
    public static final int DS_SELECT_A_MESSAGE = 1654;
    public static final int DS_SELECT_CONTACTS_PLACE_HOLDER = 1573;
    public static final int DS_SELECT_CONTACTS_TO = 1572;
    public static final int DS_SELECT_COUNTRY = 791;
    public static final int DS_SELECT_NONE = 1268;
    public static final int DS_SELECT_OK_IN_THE_POPUP = 1296;
    public static final int DS_SELECT_PLACE = 1476;
    public static final int DS_SELECT_TO_APPROVE = 1286;
    public static final int DS_SELECT_YOUR_CAR = 123;
    public static final int DS_SELECT_YOUR_PASSWORD = 1357;
    public static final int DS_SEND = 293;

    /**
     * Sending texts use old IDs from 587 to 596 plus 137, 222, 761 and 870.
     */
    public static final int DS_SENDING_ADDRESS_SEARCH_INFO___ = 587;
    public static final int DS_SENDING_BEEP_BEEP_FAILED__PLEASE_TRY_AGAIN_LATER = 870;
    public static final int DS_SENDING_COMMENT_FAILED = 588;
    public static final int DS_SENDING_LOGS_REQUIRES_LARGE_AMOUNT_OF_DATA__CONTINUEQ = 137;
    public static final int DS_SENDING_MARKERS_FAILED = 589;
    public static final int DS_SENDING_MESSAGE = 761;
    public static final int DS_SENDING_MESSAGE_FAILED = 590;
    public static final int DS_SENDING_PING_FAILED__PLEASE_TRY_AGAIN_LATER = 591;
    public static final int DS_SENDING_PING______ = 592;
    public static final int DS_SENDING_REPORT_FAILED = 594;

    public static final int DS_SENDING_REPORT___ = 595;

    public static final int DS_SENDING_REPORT_FAILED__PLEASE_RESEND_LATER = 593;
    public static final int DS_SENDING_UPDATEPPP = 222;
    public static final int DS_SENDING_UPDATE_FAILED = 596;
    public static final int DS_SEND_A_LIVE_MAP = 57;
    public static final int DS_SEND_A_LOCATION = 54;
    public static final int DS_SEND_BUTTON_CURRENT_LOCATION = 1185;
    public static final int DS_SEND_BUTTON_DESTINATION = 1621;
    public static final int DS_SEND_BUTTON_MY_DRIVE = 1620;
    public static final int DS_SEND_BY_EMAIL = 1107;
    public static final int DS_SEND_BY_FACEBOOK = 1109;
    public static final int DS_SEND_BY_MESSAGE = 1108;

    /**
     * Sharing texts come in fours: display text, SMS, email subject, email body. Current location
     * uses 3245 to 3248, drive 3249 to 3252, parked location 3253 to 3256, location 3239 to 3242
     * and assistance email 3243/3244.
     */
    public static final int DS_SEND_CURRENT_LOCATION_DISPLAY_TEXT_PS = 3245;
    public static final int DS_SEND_CURRENT_LOCATION_EMAIL_BODY_PS_PS_PS = 3248;
    public static final int DS_SEND_CURRENT_LOCATION_EMAIL_SUBJECT = 3247;
    public static final int DS_SEND_CURRENT_LOCATION_SMS_PS_PS = 3246;
    public static final int DS_SEND_DRIVE = 1285;
    public static final int DS_SEND_DRIVE_DISPLAY_TEXT_PS_PS = 3249;
    public static final int DS_SEND_DRIVE_EMAIL_BODY_PS_PS_PS_PS = 3252;
    public static final int DS_SEND_DRIVE_EMAIL_SUBJECT_PS = 3251;
    public static final int DS_SEND_DRIVE_SMS_PS_PS_PS = 3250;
    public static final int DS_SEND_ETA = 11;
    public static final int DS_SEND_ETA_UPDATES = 1547;
    public static final int DS_SEND_FRIEND_REQUEST = 1552;
    public static final int DS_SEND_LOCATION = 1113;
    public static final int DS_SEND_LOCATION_ASSISTANCE_EMAIL_BODY_PS_PS = 3244;
    public static final int DS_SEND_LOCATION_ASSISTANCE_EMAIL_SUBJECT = 3243;

    public static final int DS_SEND_LOCATION_CHOOSE_PEOPLE = 1560;

    public static final int DS_SEND_LOCATION_DISPLAY_TEXT_PS = 3239;
    public static final int DS_SEND_LOCATION_EMAIL_BODY_PS_PS_PS = 3242;
    public static final int DS_SEND_LOCATION_EMAIL_SUBJECT = 3241;
    public static final int DS_SEND_LOCATION_SEND = 1561;
    public static final int DS_SEND_LOCATION_SEND_TO_PD = 1562;
    public static final int DS_SEND_LOCATION_SEND_TO_PS = 1563;
    public static final int DS_SEND_LOCATION_SMS_PS_PS = 3240;
    public static final int DS_SEND_LOCATION_TITLE = 1559;
    public static final int DS_SEND_LOCATION_TITLE_ETA = 1558;
    public static final int DS_SEND_LOGS = 971;
    public static final int DS_SEND_MY_DRIVE = 1181;

    public static final int DS_SEND_PARKED_LOCATION_DISPLAY_TEXT_PS = 3253;
    public static final int DS_SEND_PARKED_LOCATION_EMAIL_BODY_PS_PS_PS = 3256;
    public static final int DS_SEND_PARKED_LOCATION_EMAIL_SUBJECT = 3255;
    public static final int DS_SEND_PARKED_LOCATION_SMS_PS_PS = 3254;
    public static final int DS_SEND_PICKUP_REQUEST = 46;
    public static final int DS_SEND_THIS_LINK_VIA = 1276;
    public static final int DS_SEND_THIS_LOCATION = 1318;
    public static final int DS_SEND_TITLE = 1619;
    public static final int DS_SEND_VIA = 55;
    public static final int DS_SEND_VIA_EMAIL = 51;
    public static final int DS_SEND_VIA_TEXT_MESSAGE = 52;
    public static final int DS_SEND_YOUR_ETA_BY_TEXT = 1034;
    public static final int DS_SERVICES = 1498;
    public static final int DS_SETTINGS = 100;
    public static final int DS_SETTINGS_CARPOOL = 1824;
    public static final int DS_SETTINGS_FACEBOOK_ADVANCED_TITLE = 5298;
    public static final int DS_SETTINGS_FACEBOOK_BLOCK_LABEL = 5299;
    public static final int DS_SETTINGS_FACEBOOK_BLOCK_SUBTITLE_FORMAT_PD = 5300;
    public static final int DS_SETTINGS_FACEBOOK_BLOCK_TEXT = 5301;
    public static final int DS_SETTINGS_FACEBOOK_BLOCK_TEXT_CARPOOL = 5302;
    public static final int DS_SETTINGS_FACEBOOK_CARPOOL_LABEL = 5294;
    public static final int DS_SETTINGS_FACEBOOK_CARPOOL_OFF_NOT_ONBOARDED_TEXT = 5297;

	/**
	 * Settings and share labels with scattered IDs.
	 */
	public static final int DS_SET_AS_START_POINT = 597;
	public static final int DS_SET_HOME_AUTOCOMPLETE_PLACEHOLDER = 3818;
	public static final int DS_SET_HOME_AUTOCOMPLETE_TITLE = 3816;
	public static final int DS_SET_PICKUP_TIME = 3341;
	public static final int DS_SET_WORK_AUTOCOMPLETE_PLACEHOLDER = 3819;
	public static final int DS_SET_WORK_AUTOCOMPLETE_TITLE = 3817;
	public static final int DS_SEVERAL_DAYS = 788;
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
	public static final int DS_SHARE_RIDE = 53;
	public static final int DS_SHARE_RIDE_EMAIL_BODY = 59;
	public static final int DS_SHARE_RIDE_EMAIL_SUBJECT = 58;
	public static final int DS_SHARE_THAT_IVE_STARTED = 1054;
	public static final int DS_SHARE_THIS_DRIVE = 1325;
	/**
	 * The share-setting texts use 4433 to 4441.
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
	/**
	 * Signup texts use 3517 to 3536.
	 */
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
	/**
	 * Sign-in texts use 102 to 105, 803 and 1041 to 1043.
	 */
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
	 * Smart lock texts use 3634 to 3644.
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
	/**
	 * Social tab texts use 3197 to 3200.
	 */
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
	 * The gas station sort uses 5567 to 5570: title 5567, price 5568, brand 5569, distance 5570.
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
	/**
	 * Sound texts: DS_SOUNDS_ON is 6 and DS_SOUNDS_OFF 8; the sound actions use 3045 to 3048 and
	 * the output texts 3677 to 3685.
	 */
	public static final int DS_SOUND = 146;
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
	/**
	 * Speedometer texts use 3205 to 3222, and speed limit texts 3223 to 3227.
	 */
	public static final int DS_SPEEDOMETER_MENU_ADD = 3220;
	public static final int DS_SPEEDOMETER_MENU_CURRENT_SPEED_PD_PS = 3221;
	public static final int DS_SPEEDOMETER_MENU_REPORT = 3219;
	public static final int DS_SPEEDOMETER_MENU_SETTINGS = 3222;
	public static final int DS_SPEEDOMETER_MENU_TITLE = 3218;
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
	/**
	 * These texts use 4081 to 4091 and 4488 to 4490, plus 4161 and 4162.
	 */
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
	 * The stay-on-lane titles use 4499 to 4503, in the same lane order as the lane labels at 4494
	 * to 4498.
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
	 * Settings texts from 5281 to 5309 continue here; the licence plate texts use 1740 to 1746.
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

    /**
     * Filled during class initialization, which runs on the first call to a method here; reading
     * one of the int constants above does not trigger it, since they are compile-time constants
     * copied into the caller. The field is static and not final, so the helpers below can refill
     * it when it is null.
     */
    static NativeManager nm = NativeManager.getInstance();

    /**
     * The lower bound used by isValid. Unlike the other IDs it is neither final nor a compile-time
     * constant, so isValid reads its current value on each call.
     */
    public static int DS_NULL = -1;
	/**
	 * Voice prompt texts use 3985 to 4026, after the custom prompt IDs that end at 3984.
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
	 * W and Y labels use old, scattered IDs.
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
	/**
	 * 3012 stands apart from the other W labels.
	 */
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
	/**
	 * The welcome texts use 3402 to 3415 and the welcome screen 4259 to 4268.
	 */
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
	
	/**
	 * These two use 4317 and 4318, just before the outside-area texts at 4319.
	 */
	public static final int DS_ZSPEED_ALERT_ON_ROUTE_DISTANCE_FORMAT_PS_PS = 4317;
	public static final int DS_ZSPEED_ALERT_REPORTED_BY_FORMAT_PS = 4318;

	/**
	 * The exclusive upper bound used by isValid: 5734 itself fails the check, and 5733 is the
	 * highest ID that passes.
	 */
	public static final int DS_ZZZ_LAST = 5734;
	/**
	 * The sent texts use 3023 to 3026 and 3258.
	 */
	public static final int DS_Z_SPEED_SENT_DRIVE_TEXT = 3026;
	public static final int DS_Z_SPEED_SENT_DRIVE_TEXT_PS_PS = 3258;
	public static final int DS_Z_SPEED_SENT_DRIVE_TITLE = 3025;
	public static final int DS_Z_SPEED_SENT_LOCATION_TEXT = 3024;
	public static final int DS_Z_SPEED_SENT_LOCATION_TITLE = 3023;
	/**
	 * 0 is the lowest ID isValid accepts, since the check is resId > -1.
	 */
	public static final int DS____ = 0;

    /**
     * Returns the localized text for a display-string ID by asking the native manager; it does no
     * range check, so callers that may hold a stray ID can test it with isValid first.
     */
    public static String displayString(int resId)
    {
    	// If nm is null, which can happen when class initialization ran before the singleton was
    	// ready, the singleton is fetched again so the lookup does not dereference null.
    	if(nm == null){
            nm = NativeManager.getInstance();
    	}
    	// The whole lookup is delegated; what comes back for an unknown ID depends on
    	// NativeManager.
    	return nm.getLanguageString(resId);
    }
    
    /**
     * Formatted form of displayString: args are passed through to the native manager along with
     * the ID. The _PS and _PD name endings found on many constants mark texts that take such
     * arguments, e.g. DS_CARPOOL_PICKING_PS_AT_PS with two values.
     */
    public static String displayStringF(int resId, Object... args)
    {
    	// Same null refill as displayString, so either helper works whichever is called first.
    	if(nm == null){
            nm = NativeManager.getInstance();
    	}
    	// args arrive as an Object array from the varargs call; a call with no extra arguments
    	// passes an empty array.
    	return nm.getFormattedString(resId, args);
    }
    
    /**
     * True only for IDs strictly between DS_NULL (-1) and DS_ZZZ_LAST (5734), i.e. 0 to 5733. For
     * example, 5733 passes, while -1 and 5734 both fail.
     */
    public static boolean isValid(int resId){
    	return (resId > DS_NULL && resId < DS_ZZZ_LAST);
    }
    
    /**
     * Here resId is an ID that ConfigManager understands, not a display-string ID: the config
     * value it names is read as a string, and that string is then used as the key for the language
     * lookup.
     */
    public static String translateConfig(int resId){
    	// Uses the String overload of getLanguageString, so the text shown is whatever the config
    	// value maps to in the current language.
    	return nm.getLanguageString(ConfigManager.getInstance().getConfigValueString(resId));
    }
}
