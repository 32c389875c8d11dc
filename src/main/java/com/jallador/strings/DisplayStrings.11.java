package com.jallador.strings;

// This file is one section of a larger class holding display string identifiers.
// This section defines a range of constant identifiers for permission instructions,
// phone verification, places, planned drives, privacy settings, push notifications,
// quick settings and related strings. It uses no members from the rest of the class.
public class DisplayStrings {
	/**
	 * Every value below is a compile-time constant, so Java copies it into each class that reads
	 * it. Changing a number here only reaches callers that are recompiled. The order of the list
	 * is by name, not by value, and no two constants in this range share a value. A new identifier
	 * needs a number not already used here.
	 */
	public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_MIC_INSTRUCTIONS = 4449;
	public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_MIC_FROM_HOTWORD_SETTINGS_TEXT = 4464;
	/**
	 * Each TITLE/TEXT pair in this popup group uses two consecutive numbers, with the title one
	 * below its text: 4463/4464 here, 4467/4468, 4453/4454, 4461/4462 and 4457/4458. Keep that gap
	 * of one when adding a pair.
	 */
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
	 * The phone check screen uses 4504–4508, in the order TITLE, BODY, BACK, CONTINUE, DONE.
	 */
	public static final int DS_PHONE_CHECK_BACK = 4506;
	public static final int DS_PHONE_CHECK_BODY = 4505;
	public static final int DS_PHONE_CHECK_CONTINUE = 4507;
	public static final int DS_PHONE_CHECK_DONE = 4508;
	public static final int DS_PHONE_CHECK_TITLE = 4504;
	public static final int DS_PHONE_NUMBER = 1401;
	/**
	 * The three phone number validation values are consecutive: TOO_SHORTE 1374, TOO_LONGE 1375,
	 * INVALID 1376.
	 */
	public static final int DS_PHONE_NUMBER_INVALID = 1376;
	public static final int DS_PHONE_NUMBER_TOO_LONGE = 1375;
	public static final int DS_PHONE_NUMBER_TOO_SHORTE = 1374;
	/**
	 * The policy text, link text and link identifier sit at 3719, 3720 and 3721.
	 */
	public static final int DS_PHONE_PRIVACY_POLICY = 3719;
	public static final int DS_PHONE_PRIVACY_POLICY_LINK_TEXT = 3720;
	public static final int DS_PHONE_PRIVACY_POLICY_LINK_URL = 3721;
	public static final int DS_PHONE_VERIFIED = 1314;
	public static final int DS_PHOTO = 1529;
	public static final int DS_PHOTOS = 1530;
	public static final int DS_PHOTO_BY_PS = 1479;
	public static final int DS_PHOTO_PAGER_ADD_PHOTO = 3710;
	public static final int DS_PHOTO_PAGER_INDEX_OF_COUNT_PD_PD = 3709;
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
	 * The weekday plurals run Monday 2420 through Sunday 2426 in consecutive values, even though
	 * the names sort alphabetically here.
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
	/**
	 * The three points variants are consecutive: POINTSC 536, POINTSE 537, POINTS 538.
	 */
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
	public static final int DS_PREFERENCES_AND_PRIVACY = 1068;
	/**
	 * The first gender popup uses 5217–5219 (TITLE, BODY, OK). The second uses 5225–5228
	 * (TITLE_PS, BODY_PS, YES, NO). DS_PICK_TIME_DIALOG_LEAVE_BY_PS and LEAVE_NOW occupy 5223–5224
	 * in between.
	 */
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
	 * The ads consent strings run 5448–5452: TITLE, TEXT, PERSONALIZED button, NOT_PERSONALIZED
	 * button, PRIVACY_POLICY.
	 */
	public static final int DS_PRIVACY_ADS_CONSENT_NOT_PERSONALIZED_BUTTON = 5451;
	public static final int DS_PRIVACY_ADS_CONSENT_PERSONALIZED_BUTTON = 5450;
	public static final int DS_PRIVACY_ADS_CONSENT_PRIVACY_POLICY = 5452;
	public static final int DS_PRIVACY_ADS_CONSENT_TEXT = 5449;
	public static final int DS_PRIVACY_ADS_CONSENT_TITLE = 5448;
	/**
	 * The background location bump uses 5436–5443. The first screen is TITLE 5436, TEXT 5437,
	 * NO_THANKS 5438, ALLOW 5439. The confirm step follows as TITLE 5440, TEXT 5441, DONT_ALLOW
	 * 5442, ALLOW 5443.
	 */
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
	public static final int DS_PRIVACY_SETTINGS = 5584;
	/**
	 * The privacy settings screen uses 5410–5435 apart from 5411. DS_PRIVACY_SETTINGS itself is
	 * 5584, outside that run.
	 */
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
	/**
	 * INVISIBLE_MODE takes 5412–5414 and TARGETED_ADS takes 5415–5417, each in the order TITLE,
	 * TOGGLE, DESCRIPTION.
	 */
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
	/**
	 * The location history push uses 2376–2378 in the order TITLE, MESSAGE_SHORT, MESSAGE.
	 */
	public static final int DS_PUSH_ENABLE_LOCATION_HISTORY_TITLE = 2376;
	public static final int DS_PUSH_ENC_TEXT = 1423;
	public static final int DS_PUSH_NOTIF_CAT_SUB_TITLE = 3077;
	/**
	 * The vibrate choices run 3073–3076: the label, then ON, OFF, DEFAULT.
	 */
	public static final int DS_PUSH_NOTIF_VIBRATE = 3073;
	public static final int DS_PUSH_NOTIF_VIBRATE_DEFAULT = 3076;
	public static final int DS_PUSH_NOTIF_VIBRATE_OFF = 3075;
	public static final int DS_PUSH_NOTIF_VIBRATE_ON = 3074;
	/**
	 * Each ride group splits into today, tomorrow and weekday blocks of five consecutive values.
	 * Inside a block the order is NIGHT, MORNING, DAY, AFTERNOON, EVENING. For cancellations that
	 * gives 2361–2365 today, 2366–2370 tomorrow and 2371–2375 weekday, so TODAY_AFTERNOON is 2361
	 * + 3 = 2364.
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
	/**
	 * Offers follow the same five-slot pattern: 2331–2335 today, 2336–2340 tomorrow, 2341–2345
	 * weekday. For example, TOMORROW_MORNING is 2336 + 1 = 2337.
	 */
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
	public static final int DS_PUSH_RIDE_REMINDER = 2323;
	public static final int DS_PUSH_RIDE_REMINDER_ETA = 2324;
	public static final int DS_PUSH_RIDE_REMINDER_TITLE = 2329;
	/**
	 * The bodies and their titles form two parallel runs in the same order: request, specific
	 * request, cancellation, reminder, reward. The bodies take 2320, 2321, 2322, 2323 and 2325,
	 * with the reminder ETA variant at 2324. The titles take 2326–2330, so REQUEST_TITLE 2326
	 * pairs with REQUEST_FAR 2320.
	 */
	public static final int DS_PUSH_RIDE_REQUEST_FAR = 2320;
	public static final int DS_PUSH_RIDE_REQUEST_TITLE = 2326;
	public static final int DS_PUSH_RIDE_REWARD = 2325;
	public static final int DS_PUSH_RIDE_REWARD_TITLE = 2330;
	/**
	 * Specific offers continue straight after the weekday offer block at 2346. TODAY starts at
	 * 2346, TOMORROW at 2351 and WEEKDAY at 2356, ending at 2360, one below the first cancellation
	 * value.
	 */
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
	public static final int DS_QUICK_ACCESS = 5524;
	public static final int DS_QUICK_NAVIGATION_DEFAULT = 152;
	public static final int DS_QUICK_NAVIGATION_PRIVATE = 153;
	public static final int DS_QUICK_SETTINGS = 793;
	public static final int DS_QUICK_SETTINGS_BOTTOM_BUTTON_TEXT = 5668;
	public static final int DS_RAIN = 553;
	public static final int DS_RANK = 554;
	public static final int DS_RANK_AND_POINTS_NA = 1019;
	public static final int DS_RATE = 555;
	public static final int DS_RATE_US = 150;
	/**
	 * The raw GPS pair is consecutive, OFF 556 then ON 557.
	 */
	public static final int DS_RAW_GPS_IS_OFF = 556;
	public static final int DS_RAW_GPS_IS_ON = 557;
	public static final int DS_REC = 563;
	public static final int DS_RECALCULATING_ROUTE_DUE_TO_MAP_UPDATES = 558;
	public static final int DS_RECALCULATING_ROUTE___ = 559;
	public static final int DS_RECENTLY_USED = 1190;
}
