package com.jallador.strings;

/**
 * Public integer constants that identify display strings.
 */
public class DisplayStrings
{
	/**
	 * Every field is a static final int with a constant initializer, so javac copies the number
	 * into each class that reads it. After changing a value, recompile every caller, or it keeps
	 * the old number. Values follow neither declaration order nor name order, so a new constant's
	 * value cannot be taken from its neighbours. No value repeats among these fields.
	 */
	public static final int DS_ANIMALS = 199; 
	public static final int DS_ASR_FEATURE_IS_DISABLEDE_PLEASE_RESTART = 257; 
	public static final int DS_ASR_FEATURE_IS_ENABLEDE_PLEASE_RESTART = 258; 
	/**
	 * The V1 and V2 pairs put ENABLED first (259/260, 261/262). The feature pair at 257/258 puts
	 * DISABLEDE first.
	 */
	public static final int DS_ASR_FORCING_V1_ENABLED_PLEASE_RESTART = 259; 
	public static final int DS_ASR_FORCING_V1_DISABLED_PLEASE_RESTART = 260; 
	public static final int DS_ASR_FORCING_V2_ENABLED_PLEASE_RESTART = 261; 
	public static final int DS_ASR_FORCING_V2_DISABLED_PLEASE_RESTART = 262; 
	/**
	 * Values jump from 262 to 265 here. No field in this class uses 263 or 264.
	 */
	public static final int DS_ASR_PROVIDER_SET_TOC_NOVOSPEECH__PLEASE_RESTART_WAZE_E = 265; 
	public static final int DS_ASR_PROVIDER_SET_TOC_OPENEARS__PLEASE_RESTART_WAZE_E = 266; 
	public static final int DS_BROADCAST_MODE_IS_DISABLED__PLEASE_RESTART = 267; 
	public static final int DS_BROADCAST_MODE_IS_ENABLED__PLEASE_RESTART = 268; 
	public static final int DS_AN_ACCOUNT_IS_CREATED = 1064; 
	public static final int DS_ANDROID_AUTO_TTS_DRIVING_TO = 4236; 
	public static final int DS_ANDROID_AUTO_TTS_DRIVING_HOME_WORK_TO = 4237; 
	public static final int DS_ANDROID_AUTO_TTS_NO_HOME_WORK = 4238; 
	public static final int DS_ANDROID_AUTO_TTS_NO_SEARCH_RESULTS = 4239; 
	public static final int DS_AROUND_ME = 228; 
	public static final int DS_ARRIVAL_NOTIFICATION_SENT_TO_PS = 1648; 
	public static final int DS_ARRIVAL_NOTIFICATION_SENT_TO_PD_FRIENDS = 1649; 
	public static final int DS_ARRIVAL_NOTIFICATION_SENT_TO_MANY_RIDERS = 1650; 
	public static final int DS_ARRIVAL_NOTIFICATION_SENT_TO_RIDER = 1651; 
	public static final int DS_ASR_TOGGLE = 332; 
	/**
	 * DS_ASR_SUGGESTION_1 to _6 are consecutive, so suffix n has the value 3728 + n. For example,
	 * _4 is 3728 + 4 = 3732. The subtitle for this group sits apart at 3735.
	 */
	public static final int DS_ASR_SUGGESTION_1 = 3729; 
	public static final int DS_ASR_SUGGESTION_2 = 3730; 
	public static final int DS_ASR_SUGGESTION_3 = 3731; 
	public static final int DS_ASR_SUGGESTION_4 = 3732; 
	public static final int DS_ASR_SUGGESTION_5 = 3733; 
	public static final int DS_ASR_SUGGESTION_6 = 3734; 
	/**
	 * The fields from here through DS_AUDIO_PANEL_NO_PLAYLIST fill 4092 to 4135 with no gap, 44
	 * values in declaration order. DS_AUDIO_PANEL_LISTENING_WITH lies outside that run at 3926.
	 */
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
	public static final int DS_ASR_ENABLE = 3821; 
	public static final int DS_ASR_HOTWORD_TOOLTIP_TEXT = 3826; 
	public static final int DS_ARI_REMOTE_TEXT = 4518; 
	public static final int DS_BACKUP_WITH_SMART_LOCK = 3634; 
	public static final int DS_BANNER_FREE_RIDE = 4946; 
	public static final int DS_BANNER_FREE_RIDES_PD = 4947; 
	public static final int DS_BATTERY_SAVER_WHEN_CHARGING_DESCRIPTION = 5586; 
	/**
	 * This field is declared after the description at 5586, yet it has the lower value 5534.
	 */
	public static final int DS_BATTERY_SAVER_LEAVE_ON_WHILE_CHARGING = 5534; 
	public static final int DS_BLOCKED_FRIENDS = 1404; 
	/**
	 * The BLOCK_FRIENDS fields (5316 to 5318) are declared before the BLOCKED_FRIENDS run (5310 to
	 * 5315) but follow it in value. DS_BLOCKED_FRIENDS itself stands apart at 1404.
	 */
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
	public static final int DS_BEACONS_BT_NOTIF_TITLE = 3647; 
	public static final int DS_BEACONS_BT_NOTIF_TEXT = 3648; 
	public static final int DS_BEACONS_BT_NOTIF_OPTOUT = 3649; 
	/**
	 * The digit in a BUTTON name does not give its order in value: BUTTON1 is 3650, BUTTON2 is
	 * 3651 and BUTTON0 is 3652.
	 */
	public static final int DS_BEACONS_BT_NOTIF_BUTTON1 = 3650; 
	public static final int DS_BEACONS_BT_NOTIF_BUTTON2 = 3651; 
	public static final int DS_BEACONS_BT_NOTIF_BUTTON0 = 3652; 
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
	public static final int DS_ARRIVING_IN = 1338; 
	public static final int DS_AROUND_25 = 331; 
	public static final int DS_ANONYMOUS = 328; 
	public static final int DS_AND_CHECK_IT_OUT_FOR_YOURSELFE = 62; 
	public static final int DS_AND_THEN = 235; 
	public static final int DS_ARRIVED = 756; 
	/**
	 * NEVER has the higher value (5539) and ALWAYS the lower (5538), so comparing these numbers
	 * says nothing about the options they name.
	 */
	public static final int DS_AVOID_DIFFICULT_NEVER = 5539; 
	public static final int DS_AVOID_DIFFICULT_ALWAYS = 5538; 
	public static final int DS_AVOID_FERRIES = 3372; 
	public static final int DS_APPROVED = 1284; 
	public static final int DS_ARRIVING = 1002; 
	public static final int DS_AS_SOON_AS_YOUR_FRIEND_CONFIRMS = 828; 
	public static final int DS_ASR_SUGGESTION_SUBTITLE = 3735; 
	public static final int DS_AUTO = 120; 
	public static final int DS_AUTO_ZOOM = 108; 
	/**
	 * The CALENDAR_SYNCED and CALENDAR_SETTINGS fields below are declared in falling value order
	 * from 1739 to 1718, with other fields mixed in. The run then continues at 1712, 1711 and
	 * 1710. DS_CALENDAR_SETTINGS_CALENDARS (1727) is declared much further down, and no field uses
	 * 1713 to 1717.
	 */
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
	public static final int DS_ASR_CLOSE = 3739; 
	public static final int DS_ASR_GO_AHEAD = 3722; 
	public static final int DS_ASR_INTERRUPTION_PLEASE_WAIT = 3726; 
	public static final int DS_ASR_LISTENING = 3724; 
	public static final int DS_ASR_LISTEN_FOR_OK_WAZE = 3736; 
	/**
	 * ANDROID (3738) is declared before IPHONE (3737) but has the higher value.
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
	public static final int DS_AVERAGE_SPEED_ENFORCEMENT_ZONE_ALERTER_TITLE = 3538; 
	public static final int DS_AVERAGE_SPEED_ENFORCEMENT_ZONE_BAR_POPUP = 3540; 
	public static final int DS_AVERAGE_SPEED_ENFORCEMENT_ZONE_BAR_START_POPUP = 3539; 
	public static final int DS_AVERAGE_SPEED_PD_PS = 236; 
	public static final int DS_AVOID_DANGEROUS_TURNS = 156; 
	public static final int DS_AVOID_DIFFICULT_INTERSECTIONS = 5541; 
	public static final int DS_AVOID_HIGHWAYS = 154; 
	public static final int DS_AVOID_LONG_ONES = 636; 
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
	 * Names are plain identifiers. Trailing letters, doubled underscores and mixed case are part
	 * of each name and must be spelt exactly as here. Renaming a field breaks source that refers
	 * to it but does not change its value.
	 */
	public static final int DS_BE_GOODE_YOUR_MESSAGE_WILL_POP_ON_THIS_USERSS_SCREEN_BUT_IS_ALSO_SEEN_PUBLICLY_IN_CHIT_CHAT_ = 205; 
	public static final int DS_BE_IN_THE_KNOW = 1422; 
	public static final int DS_BE_NOTIFIED_WHEN_SERVER_TRAFFIC = 1361; 
	public static final int DS_BE_PROMPTED_FOR_ADDITIONAL = 337; 
	public static final int DS_BOTTOMBAR_REROUTING_MESSAGE = 946; 
	public static final int DS_BOTTOMBAR_REROUTING_TIME = 947; 
	/**
	 * TITLE (945) is the lowest of the three BOTTOMBAR_REROUTING values though it is declared
	 * last. MESSAGE and TIME follow at 946 and 947.
	 */
	public static final int DS_BOTTOMBAR_REROUTING_TITLE = 945; 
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
	public static final int DS_CALCULATING_ALTERNATE_ROUTES__PLEASE_WAIT___ = 41; 
	public static final int DS_CALCULATING_ROUTE__PLEASE_WAIT___ = 234; 
	public static final int DS_CALCULATING_TIME_OFF_ROUTEPPP = 820; 
	public static final int DS_CALENDAR_SETTINGS_CALENDARS = 1727; 
	public static final int DS_CALENDAR_SETTINGS_MENU_ITEM = 3370; 
	public static final int DS_CALENDAR_SETTINGS_REMINDER_OPTIONS = 3293; 
	public static final int DS_CALL = 1327; 
	public static final int DS_CALL_PS = 1315; 
	public static final int DS_CAMERA_EXPLAIN_TEXT = 1499; 
	public static final int DS_CAMERA_IS_NOT_AVAILABLE = 343; 
	public static final int DS_CAMERA_PERMISSION_OVERVIEW = 1242; 
}
