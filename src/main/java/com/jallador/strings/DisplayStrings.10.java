package com.jallador.strings;

/**
 * Identifiers of display strings.
 */
public class DisplayStrings {
    /**
     * Each value is a compile-time constant, so Java copies the number into every class that reads
     * it. Changing a value has no effect on those classes until they are recompiled. Declaration
     * order has no effect on any value; the numbers here are not sorted, so find the next free id
     * by value, not by position. No two names in this file share a number. Keep it that way: two
     * names with one number could not be told apart, and both as case labels in one switch would
     * not compile.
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
    /**
     * The offline-report and parked ids together fill 3696 to 3707 without a gap. Several of them
     * appear further down the file, at 164 to 168 and 188 to 191. The other parked ids, 3002 to
     * 3007, also form an unbroken run.
     */
    public static final int DS_PARKED_PHOTO_UPDATED = 3705;
    public static final int DS_PARKED_PHOTO_SAVED = 3704;
    public static final int DS_PARKED_EDIT_TEXT = 3003;
    public static final int DS_PARKED_REMOVE_CONFIRM_WRONG_LOCATION = 3006;
    public static final int DS_PASSWORD_MUST_BE_BETWEEN_6H16_CHARACTERS = 527;
    public static final int DS_PARKED_UPDATED = 3706;
    public static final int DS_PARKED_TAKE_PHOTO_COMMENT = 3703;
    public static final int DS_PAVE_ROAD = 206;
    public static final int DS_PASSENGER = 526;
    public static final int DS_PASSING_YOUR_HAND = 987;
    public static final int DS_OVERVIEW_BAR_OVERVIEW_BUTTON = 4431;
    public static final int DS_OTHER_WAZERS_AND = 865;
    public static final int DS_ONLY_SHOW_AND_BE_SEEN = 1069;
    /**
     * Here the _UC id is the plain id plus one: 513 pairs with 514, and 515 pairs with 516. The
     * _UC line comes first in the file, but the numbers are unaffected.
     */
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
     * The overdue-time-slot ids run 4956 to 4960. The title, new title, body, yes and no entries
     * are split between here and 176 to 178.
     */
    public static final int DS_OVERDUE_TIME_SLOT_DIALOG_BODY = 4958;
    public static final int DS_OVERDUE_TIME_SLOT_DIALOG_TITLE = 4956;
    public static final int DS_OVER_13_VERIFICATION = 1106;
    public static final int DS_OVER_40 = 522;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_MIC_FROM_EDIT_CUSTOM_VOICE_PROMPT_TEXT = 4466;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_FROM_SYNC_CALENDAR_TEXT = 4460;
    public static final int DS_PERMISSIONS_INSTRUCTIONS_POPUP_LOCATION_FROM_PLANNED_DRIVE_TITLE = 4451;
    /**
     * The parking-detection-feedback ids fill 4191 to 4196. The other four are at 181 to 185, out
     * of numeric order.
     */
    public static final int DS_PARKING_DETECTION_FEEDBACK_TITLE_TIME_TODAY = 4192;
    public static final int DS_PARKED_TAKE_PHOTO_DESCRIPTION = 3702;
    public static final int DS_PARKED = 1011;
    public static final int DS_OTHERS__LLL = 1024;
    public static final int DS_ONE_YEAR_AGO = 515;
    public static final int DS_OK = 511;
    public static final int DS_OKAY = 1472;
    public static final int DS_OIL_SPILL = 510;
    public static final int DS_OH_AND_YOURE_A_BABY = 810;
    /**
     * 88 is one of the lowest ids here. Only the PD_*_AGO group and DS_ONE_DAY_AGO at 64 to 76 are
     * lower.
     */
    public static final int DS_OGOTTA_DRIVE_PDP_PS_TO_ACCESS_OTHER_MOODSU = 88;
    public static final int DS_OFYI_H_TO_CONSERVE_BATTERY__WAZE_SHUTS_DOWN_AUTOAMTICALLY_WHEN_NOT_IN_USEU = 509;
    public static final int DS_ONLY_COMMAND_NAVIGATION_TO = 517;
    public static final int DS_ONE_YEAR_AGO_UC = 516;
    /**
     * 70 sits between the PD_*_AGO ids at 64 to 69 and their _UC partners at 71 to 76. This name
     * has no _UC partner in this file.
     */
    public static final int DS_ONE_DAY_AGO = 70;
    public static final int DS_ONE_EVENT_WITH_LOCATION_WERE_ADDED = 1230;
    public static final int DS_ONE_FACEBOOK_FRIEND_ON_WAZE = 899;
    public static final int DS_ONE_FRIEND_DRIVING_THERE = 763;
    public static final int DS_ONE_FRIEND_ONLINE = 246;
    public static final int DS_ONE_FRIEND_USING_WAZE = 1000;
    /**
     * The plain and _UC ids are again consecutive, 767 and 768.
     */
    public static final int DS_ONE_HOUR_AGO = 767;
    public static final int DS_ONE_HOUR_AGO_UC = 768;
    /**
     * 174 and 175 differ only by the _RW suffix on the second name.
     */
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
    public static final int DS_OFFERS_LIST_TIP_SINGULAR_RIDER_OFFER_MORE = 4932;
    /**
     * The offer-ride ids fill 3840 to 3911 with no gaps: 3911 - 3840 + 1 = 72 names, and all 72
     * are declared here. Any new id placed inside that span collides with an existing one. A new
     * offer-ride string needs a number outside that span.
     */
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
     * This pair follows the same plus-one rule: 523 and 524.
     */
    public static final int DS_P2_1F_HOURS_AGO = 523;
    public static final int DS_P2_1F_HOURS_AGO_UC = 524;
    public static final int DS_PARKING_DETECTION_FEEDBACK_TITLE_TIME = 4193;
    public static final int DS_PARKING_DETECTION_FEEDBACK_POPUP_BUTTON = 4191;
    public static final int DS_PARKING_DETECTION_FEEDBACK_OK = 4195;
    public static final int DS_PARKING_DETECTION_FEEDBACK_GOOD = 4194;
    public static final int DS_PARKING_DETECTION_FEEDBACK_BAD = 4196;
    /**
     * 5510 is the highest id in this file and lies well outside the payments block at 5364 to
     * 5385.
     */
    public static final int DS_PASSWORD_DESCRIPTION = 5510;
    public static final int DS_PARKING_ORIG_DEST_MAP_POPUP_TITLE = 1813;
    public static final int DS_PARKED_REMOVED = 3707;
    public static final int DS_PARKED_REMOVE_CONFIRM_TITLE = 3004;
    public static final int DS_PARKED_REMOVE_CONFIRM_TEXT = 3005;
    public static final int DS_PARKED_REMOVE_CONFIRM_IRRELEVANT = 3007;
    public static final int DS_PARKED_EDIT_TITLE = 3002;
    /**
     * The payment-status ids fill 3342 to 3345. The success title is not declared here, and 3341
     * is not used in this file.
     */
    public static final int DS_PAYMENT_STATUS_TITLE_FAILED = 3343;
    public static final int DS_PAYMENT_STATUS_BODY_SUCCESS = 3342;
    public static final int DS_PAYMENT_STATUS_BODY_UNREACHABLE = 3345;
    public static final int DS_PAYMENT_STATUS_BODY_FAILED = 3344;
    /**
     * The payments ids fill 5364 to 5385 without a gap, which is 22 names. They are spread across
     * this block rather than listed in order. Check the whole block before picking a number,
     * because every value in that span is taken.
     */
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
     * Each PD_*_AGO id and its _UC partner differ by seven, not by one. For example 64 pairs with
     * 71 and 69 pairs with 76. A new pair cannot assume the partner sits at the next number.
     */
    public static final int DS_PD_DAYS_AGO = 64;
    public static final int DS_PD_DAYS_AGO_UC = 71;
    public static final int DS_PD_FACEBOOK_FRIENDS_ON_WAZE = 898;
    public static final int DS_PD_FRIENDS_ADDED = 1203;
    public static final int DS_PD_FRIENDS_ADDED_YOU = 1196;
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
     * The permission-popup ids fall between 4442 and 4478 but leave gaps, for example 4443, 4448
     * and 4449. Check the whole group before reusing a number in that range.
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
}
