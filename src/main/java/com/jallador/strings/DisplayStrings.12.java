package com.jallador.strings;

/**
 * Display string resource identifiers, covering recent searches, recommended
 * offers, recording, registration, reporting, rider profiles and ride details.
 */
public class DisplayStrings {

	/**
	 * Fields are sorted by name, not by value, so neighbouring lines do not hold neighbouring
	 * numbers: 1008 here is followed by 4220. A new constant goes in its alphabetical place, and
	 * its number must be picked on its own.
	 */
	public final static int DS_RECENT_SERACH = 1008;
	public final static int DS_RECOMMENDED_OFFERS_SENT_POPUP_MESSAGE = 4220;
	public final static int DS_RECOMMENDED_OFFERS_SENT_POPUP_OK = 4221;
	/**
	 * TITLE is 4219, below MESSAGE 4220 and OK 4221 above it. The popup's three ids form the run
	 * 4219–4221, and the alphabetical order just shows them out of sequence.
	 */
	public final static int DS_RECOMMENDED_OFFERS_SENT_POPUP_TITLE = 4219;
	public final static int DS_RECORDING_COMPLETE = 560;
	public final static int DS_RECORDING_IN = 561;
	/**
	 * Name order gives 562, then 201 for RED_LIGHT, then 564. No constant in this file holds 563.
	 */
	public final static int DS_RECORDING___ = 562;
	public final static int DS_RED_LIGHT = 201;
	public final static int DS_RED_LIGHT_CAM = 564;
	public final static int DS_REFRESHING_MAP_TILES = 565;
	public final static int DS_REFRESHING___ = 1102;
	public final static int DS_REFRESH_MAP_OF_MY_AREA = 111;
	public final static int DS_REGISTER = 566;
	public final static int DS_REGISTERING_IS_SUPERHQUICK_AND_LETS_YOU_ENJOY_ALL_THAT_WAZE_HAS_TO_OFFER_ = 1150;
	public final static int DS_REGISTER_NUMBER_HELP_CALL_ME = 4767;
	public final static int DS_REGISTER_NUMBER_HELP_SEND_NEW_CODE = 4766;
	public final static int DS_REGISTER_NUMBER_HELP_TITLE_PS = 4765;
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
	/**
	 * The remove-calendar-event ids run 1705–1709. TITLE has the lowest number even though it
	 * sorts last by name.
	 */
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
	 * The report menu entries span 5544–5559, and their values do not follow name order. For
	 * example, SPEED_CAMS is 5544, POLICE 5545 and ACCIDENTS 5546.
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
	/**
	 * The report comment ids form the unbroken run 4509–4513, from ADD at 4509 to DEFAULT_NAME at
	 * 4513.
	 */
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
	public final static int DS_RESUME_DIALOG_BACK = 1703;
	public final static int DS_RESUME_DIALOG_CONTENT = 1702;
	/**
	 * The resume dialog ids run 1698–1703 with TITLE lowest at 1698. The three CONTENT variants
	 * take 1699–1701 and plain CONTENT is 1702.
	 */
	public final static int DS_RESUME_DIALOG_CONTENT_HOME = 1700;
	public final static int DS_RESUME_DIALOG_CONTENT_PS = 1699;
	public final static int DS_RESUME_DIALOG_CONTENT_WORK = 1701;
	public final static int DS_RESUME_DIALOG_TITLE = 1698;
	public final static int DS_RETRY = 792;
	/**
	 * Each rider action sheet entry pairs a TITLE with the next BUTTON_PS number, TITLE odd and
	 * button even: MESSAGE 1981/1982, CALL 1983/1984, NO_SHOW 1985/1986, BLOCK 1987/1988, FEEDBACK
	 * 1989/1990.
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
	public final static int DS_RIDER_CARPOOLED_BEFORE = 5119;
	public final static int DS_RIDER_DRIVES_PS_PS = 5121;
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
	/**
	 * The walking-time ids run 5123–5128. Sorting by name puts 1_MIN (5126) ahead of
	 * LESS_THAN_1_MIN (5123), so no value order can be read from the layout.
	 */
	public final static int DS_RIDER_OFFER_WALKING_TIME_1_MIN = 5126;
	public final static int DS_RIDER_OFFER_WALKING_TIME_LESS_THAN_1_MIN = 5123;
	public final static int DS_RIDER_OFFER_WALKING_TIME_MORE_THAN_PD = 5125;
	public final static int DS_RIDER_OFFER_WALKING_TIME_PD = 5127;
	public final static int DS_RIDER_OFFER_WALKING_TIME_PD_PLUS = 5124;
	public final static int DS_RIDER_OFFER_WALKING_TIME_TITLE_PS = 5128;
	public final static int DS_RIDER_ONE_RIDE = 5115;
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
	/**
	 * RIDER_PROF_* uses 2150–2173, and 2169 is held by none of them. RIDER_PROFILE_* fills
	 * 2174–2183. LINKEDIN_TITLE, though named PROF, takes the next number, 2184.
	 */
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
	 * The ride assistance ids form one unbroken run, one block per prompt: PICKUP 3416–3420,
	 * DROPOFF 3421–3425, VIA_POINT 3426–3429, FINISH_CARPOOL 3430–3433. In each block TITLE is the
	 * lowest number, even though sorting by name puts it elsewhere.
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
	 * The cancel ids come in two runs. CANCELED_TO_* is 2602–2604, and the ride cancel prompt is
	 * 2584–2586, where TITLE is highest at 2586.
	 */
	public final static int DS_RIDE_CANCELED_TO_BUTTON = 2604;
	public final static int DS_RIDE_CANCELED_TO_BY_PS = 2602;
	public final static int DS_RIDE_CANCELED_TO_PS_PICKUP = 2603;
	public final static int DS_RIDE_CANCEL_NO = 2584;
	public final static int DS_RIDE_CANCEL_TITLE = 2586;
	public final static int DS_RIDE_CANCEL_YES = 2585;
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

}
