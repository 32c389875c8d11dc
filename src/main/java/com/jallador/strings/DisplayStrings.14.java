package com.jallador.strings;

/**
 * Each field is a compile-time constant, so Java copies its number into every class that reads it.
 * Changing a value has no effect on a caller until that caller is recompiled, while renaming a
 * field changes nothing in compiled callers. No two fields here share a number, so any new id must
 * use an unused one.
 */
public class DisplayStrings {
    /**
     * These three ids run in sequence, 1569 to 1571, with the header first.
     */
    public static final int DS_ROUTE_CHANGE_HEADER_ETA_NOT_CHANGED = 1569;
    public static final int DS_ROUTE_CHANGE_BODY_EARLY = 1570;
    public static final int DS_ROUTE_CHANGE_BODY_LATE = 1571;
    /**
     * 5254 sits just below the licence plate block, which starts at 5255. An id added between them
     * would break that run.
     */
    public static final int DS_ROUTE_DONT_SHOW = 5254;
    public static final int DS_ROUTE_FOUND = 577;
    /**
     * The ten popup blocks from here down, licence plate, crit'air and ZTL, each missing and
     * wrong, keep one layout. Each block has four consecutive ids in the order title, body, yes,
     * no. For example, crit'air missing is title 5263, body 5264, yes 5265, no 5266, and crit'air
     * wrong follows at 5267 to 5270.
     */
    public static final int DS_ROUTE_POPUP_CRITAIR_MISSING_BODY = 5264;
    public static final int DS_ROUTE_POPUP_CRITAIR_MISSING_NO = 5266;
    public static final int DS_ROUTE_POPUP_CRITAIR_MISSING_TITLE = 5263;
    public static final int DS_ROUTE_POPUP_CRITAIR_MISSING_YES = 5265;
    public static final int DS_ROUTE_POPUP_CRITAIR_WRONG_BODY = 5268;
    public static final int DS_ROUTE_POPUP_CRITAIR_WRONG_NO = 5270;
    public static final int DS_ROUTE_POPUP_CRITAIR_WRONG_TITLE = 5267;
    public static final int DS_ROUTE_POPUP_CRITAIR_WRONG_YES = 5269;
    /**
     * Licence plate missing takes 5255 to 5258 and licence plate wrong takes 5259 to 5262.
     * Together they fill the range just before the crit'air blocks.
     */
    public static final int DS_ROUTE_POPUP_LICENCE_PLATE_MISSING_BODY = 5256;
    public static final int DS_ROUTE_POPUP_LICENCE_PLATE_MISSING_NO = 5258;
    public static final int DS_ROUTE_POPUP_LICENCE_PLATE_MISSING_TITLE = 5255;
    public static final int DS_ROUTE_POPUP_LICENCE_PLATE_MISSING_YES = 5257;
    public static final int DS_ROUTE_POPUP_LICENCE_PLATE_WRONG_BODY = 5260;
    public static final int DS_ROUTE_POPUP_LICENCE_PLATE_WRONG_NO = 5262;
    public static final int DS_ROUTE_POPUP_LICENCE_PLATE_WRONG_TITLE = 5259;
    public static final int DS_ROUTE_POPUP_LICENCE_PLATE_WRONG_YES = 5261;
    /**
     * ZTL missing takes 5271 to 5274 and ZTL wrong takes 5275 to 5278. This is the last of the
     * four-id popup blocks.
     */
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
     * Fields are listed by name, not by number. All of these fall within 2936 to 2949, one per
     * number.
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
     * The save battery ids fill 4030 to 4050 with no repeats, though the listing follows name
     * order rather than number order.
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
    /**
     * The schedule block is listed mostly by name. For example, PICKUP_LEAVE_BY entries at 4954
     * and 4953 come before DROPOFF at 4950, so position in this file says nothing about the
     * number.
     */
    public static final int DS_SCHEDULE_BALANCE_PS = 5098;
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
     * Subtitles use 5089 for home, 5090 for work and 5091 for other. Titles use 5083 for home,
     * 5084 for work and 5085 for other, followed by the longer-suffixed title variants at 5086 to
     * 5088 in the same home, work, other order.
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
     * The SDK popups come in three runs of three. Error message takes 4136 to 4138 as title, main
     * button, secondary button. On disagreed takes 4139 to 4141 and on disable takes 4142 to 4144,
     * each as title, text, link text.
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
     * The SDL ids take 5250 to 5253, with the background note first. This run ends right where
     * DS_ROUTE_DONT_SHOW takes 5254.
     */
    public static final int DS_SDL_VOICE_COMMAND_NAVIGATE_HOME = 5251;
    public static final int DS_SDL_VOICE_COMMAND_NAVIGATE_WORK = 5252;
    public static final int DS_SDL_VOICE_COMMAND_STOP_NAVIGATION = 5253;
    public static final int DS_SDL_WAZE_IN_BG_NOTE = 5250;
    public static final int DS_SEARCH = 586;
    /**
     * Names sort ahead of numbers here. 585 is listed before 286 and 285 because of the trailing
     * underscores, so a search by number has to scan the whole file.
     */
    public static final int DS_SEARCHING_NETWORK__________ = 585;
    public static final int DS_SEARCHING___ = 286;
    public static final int DS_SEARCHING_______ = 285;
    public static final int DS_SEARCH_ADDRESS = 299;
    public static final int DS_SEARCH_ADDRESS__PLACE_OR_CONTACT = 281;
    public static final int DS_SEARCH_AGAIN = 3103;

    public static final int DS_SEARCH_BAR = 5526;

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

    /**
     * This field and the one below break name order. 595 comes before 593 although the shorter
     * name sorts first, which again shows that position is not significant.
     */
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
     * Each send family uses four consecutive ids in the order display text, SMS, email subject,
     * email body. Location takes 3239 to 3242, current location 3245 to 3248, drive 3249 to 3252
     * and parked location 3253 to 3256. The drive names carry one more PS in each entry than the
     * location names.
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
    /**
     * Location assistance has only an email subject at 3243 and a body at 3244. It has no display
     * text or SMS id, so code that loops over all four kinds cannot treat it like the other
     * families.
     */
    public static final int DS_SEND_LOCATION_ASSISTANCE_EMAIL_BODY_PS_PS = 3244;
    public static final int DS_SEND_LOCATION_ASSISTANCE_EMAIL_SUBJECT = 3243;

    /**
     * The send location screen ids sit apart from the message texts. Title ETA is 1558, title
     * 1559, choose people 1560, send 1561, and the two send-to variants are 1562 and 1563.
     */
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
    /**
     * The Facebook settings ids run by name rather than by number. Carpool label is 5294 and
     * carpool off text 5297, then advanced title, block label, block subtitle and the two block
     * texts follow at 5298 to 5302.
     */
    public static final int DS_SETTINGS_FACEBOOK_ADVANCED_TITLE = 5298;
    public static final int DS_SETTINGS_FACEBOOK_BLOCK_LABEL = 5299;
    public static final int DS_SETTINGS_FACEBOOK_BLOCK_SUBTITLE_FORMAT_PD = 5300;
    public static final int DS_SETTINGS_FACEBOOK_BLOCK_TEXT = 5301;
    public static final int DS_SETTINGS_FACEBOOK_BLOCK_TEXT_CARPOOL = 5302;
    public static final int DS_SETTINGS_FACEBOOK_CARPOOL_LABEL = 5294;
    public static final int DS_SETTINGS_FACEBOOK_CARPOOL_OFF_NOT_ONBOARDED_TEXT = 5297;
}
