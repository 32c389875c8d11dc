package com.jallador.strings;

/**
 * Public integer constants that identify display string resources.
 */
public class DisplayStrings {
      /**
       * Every field here is a compile-time constant, so javac copies the number into each class
       * that reads it. Changing a value has no effect on already compiled callers until they are
       * rebuilt as well. Within this class no number is used twice, so each name picks exactly one
       * resource; a new entry needs a value not already listed here.
       */
      public static final int DS_EXC__JUST_MUNCHED_A_SWAZE_ROAD_GOODIES_WORTH_200_POINTS_ON_GEARY_ST__SF_DRIVING_WITH_AWAZE_SOCIAL_GPS = 165;
      public static final int DS_EXC__JUST_REPORTED_A_TRAFFIC_JAM_ON_GEARY_ST__SF__CA_USING_AWAZE_SOCIAL_GPS_ = 1141;
      /**
       * Declaration order carries no meaning. Fields are neither sorted by name nor by value, and
       * blank lines only group them for reading. Reordering or regrouping lines changes nothing at
       * run time; only the number on the right does.
       */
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
      
      public static final int DS_EMAIL_ADDRESS_ALREADY_EXISTS = 381;
      public static final int DS_EMAIL = 382;
      /**
       * The three body parts take consecutive values 48, 49 and 50, directly after the subject at
       * 47.
       */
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
      /**
       * The numbers do not follow left, right, straight: right is 4491, left 4492, straight 4493.
       * Look each one up by name rather than by its position in this list.
       */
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
       * Values in this part are scattered. The update and sharing titles sit at 390 and 391, the
       * screen entries at 3259 to 3287, and offline at 3228.
       */
      public static final int DS_ETA_UPDATE_TITLE = 390;
      public static final int DS_ETA_SHARING_TITLE = 391;
      public static final int DS_ETA = 392;
      public static final int DS_ETA_CALCULATING = 1622;
      public static final int DS_ETA_HOV_CARD_TITLE = 1823;
      public static final int DS_ETA_OFFLINE = 3228;
      /**
       * The screen entries fill every number from 3259 to 3287, all 29 of them, though they are
       * declared by name rather than by number. Home is 3259 and work is 3260.
       */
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
      /**
       * These four form the run 1644 to 1647, which again does not match declaration order.
       */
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
      public static final int DS_FACEBOOK = 396;
      public static final int DS_FACEBOOK_CONNECT = 815;
      /**
       * Cancel is 5393. Each prompt after it takes three consecutive numbers in title, text,
       * button order. For example, the events temp prompt uses 5394, 5395 and 5396, and the
       * friends registered prompt uses 5403, 5404 and 5405.
       */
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
      /**
       * The lane labels run 4494 to 4498 in the reverse of their declaration order: hov is 4494
       * and bus is 4498.
       */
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
      /**
       * The options are numbered in display order after the title at 4145: don't show 4146, show
       * with map controls 4147, always show 4148.
       */
      public static final int DS_FRIENDS_BUTTON_ON_MAP_SETTINGS_ALWAYS_SHOW = 4148;
      public static final int DS_FRIENDS_BUTTON_ON_MAP_SETTINGS_DONT_SHOW = 4146;
      public static final int DS_FRIENDS_BUTTON_ON_MAP_SETTINGS_SHOW_WITH_MAP_CONTROLS = 4147;
      public static final int DS_FRIENDS_BUTTON_ON_MAP_SETTINGS_TITLE = 4145;
      /**
       * This value, 3052, and on the way at 3053 lie outside the 3027 to 3034 run used by the
       * other list entries below.
       */
      public static final int DS_FRIENDS_LIST_FRIENDS_ON_THE_WAY_PD = 3052;
      /**
       * The list entries fill 3027 to 3034 with no gaps. The title is 3027, followed by the
       * inactive title, text and two buttons, then the no friends title and text, and the search
       * hint at 3034.
       */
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
       * Each card has four values spaced 8 apart: title, then header at plus 8, text at plus 16
       * and button at plus 24. For example, add home has title 1583, header 1591, text 1599 and
       * button 1607. The titles themselves run 1578 to 1585.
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
       * The endorsement numbers 3831 to 3836 do not follow declaration order; punctual is the
       * lowest and sweet the highest.
       */
      public static final int DS_ENDORSEMENT_CAREFUL = 3835;
      public static final int DS_ENDORSEMENT_CLEAN = 3834;
      public static final int DS_ENDORSEMENT_COOL = 3832;
      public static final int DS_ENDORSEMENT_PUNCTUAL = 3831;
      public static final int DS_ENDORSEMENT_QUICK_RES = 3833;
      public static final int DS_ENDORSEMENT_SWEET = 3836;
      /**
       * Title, subtitle and submit are 1978, 1979 and 1980.
       */
      public static final int DS_ENDORSE_RIDER_SUBMIT = 1980;
      public static final int DS_ENDORSE_RIDER_SUBTITLE_PS = 1979;
      public static final int DS_ENDORSE_RIDER_TITLE_PS = 1978;
      
      /**
       * This group fills every number from 3591 to 3601. The settings entries go 3594 to 3599 in
       * title, switch, custom message, default order.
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
      
      /**
       * Exit at 1227 lies between the plain entry at 1226 and the variant at 1228, while the bar
       * text sits apart at 2950.
       */
      public static final int DS_ENFORCEMENT_ZONE = 1226;
      public static final int DS_ENFORCEMENT_ZONE_ANDROID = 1228;
      public static final int DS_ENFORCEMENT_ZONE_BAR = 2950;
      public static final int DS_ENFORCEMENT_ZONE_EXIT = 1227;
      /**
       * The danger zone entries fill 3078 to 3086 in three sets of three: base, 1, 2. The plain
       * form is 3078 to 3080, the on nav form 3081 to 3083, and the on nav title form 3084 to
       * 3086.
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
      
      /**
       * At 5535 this is one of the highest values in the class, yet it is declared last and apart
       * from the other entries that start with driving.
       */
      public static final int DS_DRIVING_PREFERENCES = 5535;
}
