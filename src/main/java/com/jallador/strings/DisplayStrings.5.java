package com.jallador.strings;

/**
 * Display string constant identifiers, covering carpool, car, chat, commute,
 * and confirmation sheet strings.
 */
public class DisplayStrings {
    /**
     * Each value is an identifier, not a position. Declaration order follows neither numeric order
     * nor a fixed step, so one constant cannot be derived from another by arithmetic or by its
     * place in this list.
     */
    public static final int DS_CATEGORIES = 351;
    public static final int DS_CHECKING_ALTERNATE_ROUTES = 353;
    public static final int DS_CLOSE = 354;
    public static final int DS_COLOR_SCHEME = 355;
    public static final int DS_CONFIRM = 356;
    /**
     * The comment strings use the lowest values in the class, 1 through 3. They sit far below the
     * 351-356 entries declared above, so the first declared constant is not the smallest id.
     */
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
    public static final int DS_CHECK_OUT_WAZE_H_A_FREE_TRAFFIC_A_NAVIGATION_APP_THAT_I_USE_ALL_THE_TIME = 852;
    public static final int DS_CONFIRM_IDENTITY = 1380;
    public static final int DS_CLICK_PAVE_AND_SIMPLY_DRIVE = 696;
    public static final int DS_CHECKING = 1173;
    public static final int DS_CLOSING_TIME = 1534;
    /**
     * The car type ids form the block 3563-3589. The block is split in the source: 3565-3567 and
     * 3571-3576 are declared further down in this class.
     */
    public static final int DS_CAR_TYPE_SETTINGS_TITLE = 3563;
    public static final int DS_CAR_ON_MAP = 3368;
    public static final int DS_CAR_TYPE_VEHICLE_TYPE_TITLE = 3564;
    public static final int DS_CAR_DETAILS = 5540;
    public static final int DS_CAR_ICON = 5520;
    /**
     * These car detail ids are 5504, 5519, 5520 and 5540. They are not adjacent to each other or
     * to the 3563-3589 car type block.
     */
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
    /**
     * The enabled and disabled closure entries are consecutive, 861 and 862. The other closure
     * ids, 782, 4180 and 3231, are scattered.
     */
    public static final int DS_CLOSURE_ENABLED = 861;
    public static final int DS_CLOSURE_DISABLED = 862;
    /**
     * The commute model week and day entries run contiguously and in ascending order from 2952 to
     * 2971. The settings entry 2951, which directly precedes them numerically, is declared later
     * in the class.
     */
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
    public static final int DS_CONFIRM_LOG_OUT_TEXT = 1262;
    public static final int DS_CONFIRM_LOG_OUT_BUTTON_TEXT = 3920;
    public static final int DS_CONFIRM_LOG_OUT_CANCEL_BUTTON_TEXT = 3921;
    public static final int DS_COMPLETE_PROFILE_POPUP_BODY = 3923;
    public static final int DS_COMPLETE_PROFILE_POPUP_SIGN_WITH_FACEBOOK = 3924;
    public static final int DS_COMPLETE_PROFILE_POPUP_SIGN_WITH_PHONE = 3925;
    /**
     * The chat entries occupy 5180-5191 with no gaps, twelve values in declaration order.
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
    public static final int DS_CARPOOL_TUTORIAL_SKIP = 5007;
    public static final int DS_COMPLETED_CARPOOL_PAY_NOW = 5074;
    public static final int DS_CARPOOL_UPDATE_TIP_PS = 2781;
    public static final int DS_CARPOOL_TOOLTIP_TIMESLOT_CHECK_TIME = 5480;
    public static final int DS_CARPOOL_TOOLTIP_TIMESLOT_OFFER_MORE = 5481;
    public static final int DS_CARPOOL_TOOLTIP_TIMESLOT_WEEKLY_OFFER = 5482;
    public static final int DS_CONFIRMED_RIDE_INVITE_RIDERS_SHARE_TITLE = 4068;
    public static final int DS_CONFIRMED_RIDE_INVITE_RIDERS_SHARE_BODY = 4069;
    public static final int DS_CARPOOL_WORK_CONFIRM_TITLE = 3126;
    public static final int DS_CARPOOL_WORK_CONFIRM_MESSAGE = 3127;
    public static final int DS_CARPOOL_WORK_CONFIRM_LEAVE = 3128;
    public static final int DS_CARPOOL_WORK_CONFIRM_CANCEL = 3129;
    public static final int DS_CARPOOL_WORK_NAV_TITLE = 3116;
    public static final int DS_CARPOOL_WORK_NEXT_BUTTON = 3115;
    public static final int DS_CARPOOL_WORK_GOT_IT = 3125;
    /**
     * The block 2738-2758 is contiguous, 21 values. Other carpool work entries, 2851 and
     * 3115-3129, are numbered separately and cannot be reached by extending this range.
     */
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
     * In each selected/unselected pair the unselected name has the lower value: 5498 against 5499,
     * and 5496 against 5497. Name order does not imply numeric order here.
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
    /**
     * The upcoming-ride tips run from 3607 to 3610, but in a different order than declared. The
     * variant with one rider (3607) comes numerically before the two-rider (3608) and many-rider
     * (3609) variants.
     */
    public static final int DS_CARPOOL_TIP_SHORT_PD = 2813;
    public static final int DS_CARPOOL_TIP_UPCOMING_RIDE_AT_PS = 3610;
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
     * The completed carpool entries cover 5068-5080. PAY_NOW (5074) belongs to that span but is
     * declared earlier in the class.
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
     * The confirmation sheet ids fill 5130-5150 with no gaps, 21 values. They are listed
     * alphabetically, so the text order does not match the numbers; for example, PICKUP is 5132
     * and DROPOFF is 5133.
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
     * The confirmed carpool entries fill 5021-5055, listed alphabetically rather than numerically.
     * For example, PICKUP_LEAVE_BY_PS_PS (5024) is numbered below PICKUP_LEAVE_BY_PS (5025).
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
    /**
     * The overflow entries (5209-5211) and the contact tip (5212) share the confirmed carpool
     * prefix but lie outside the 5021-5055 range.
     */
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
}
