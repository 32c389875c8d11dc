package com.jallador.strings;

// Integer ids of the carpool display strings.
public class DisplayStrings {

    /**
     * Each field is a compile-time constant, so javac copies the number into every class that
     * reads it. After changing a value, recompile every user, or it keeps the old id. Renaming a
     * field breaks callers at compile time, but changing its value does not. The ids are unique
     * within this class but neither sorted nor contiguous. Check a new id against every value here
     * instead of taking the last one plus one.
     */
    public static final int DS_CARPOOL_NO_HISTORY_POPUP_TITLE = 2488;

    public static final int DS_CARPOOL_NO_HISTORY_POPUP_TEXT = 2489;

    public static final int DS_CARPOOL_NO_HISTORY_POPUP_CONTACT_US = 2490;

    public static final int DS_CARPOOL_NO_HISTORY_POPUP_BUTTON_TEXT = 2491;

    /**
     * 3455 and 3456 form a pair, while the action id is 3465. No constant in this class holds 3457
     * to 3464, so an id placed there still needs a class-wide uniqueness check.
     */
    public static final int DS_CARPOOL_MEETUP_START_CARPOOL_SUB_TITLE = 3455;

    public static final int DS_CARPOOL_MEETUP_START_CARPOOL_SUB_TITLE_PS = 3456;

    public static final int DS_CARPOOL_MEETUP_START_CARPOOL_ACTION = 3465;

    public static final int DS_CARPOOL_MEETUP_TX_ERROR = 3490;

    /**
     * The offer-list error ids, 5239 to 5241, are declared before the off-confirmation ids 5195 to
     * 5198. File order says nothing about numeric order.
     */
    public static final int DS_CARPOOL_OFFER_LIST_ERROR_TITLE = 5239;

    public static final int DS_CARPOOL_OFFER_LIST_ERROR_SUBTITLE = 5240;

    public static final int DS_CARPOOL_OFFER_LIST_ERROR_RELOAD_BUTTON = 5241;

    public static final int DS_CARPOOL_OFF_CONFIRMATION_TITLE = 5195;

    public static final int DS_CARPOOL_OFF_CONFIRMATION_TEXT = 5196;

    public static final int DS_CARPOOL_OFF_CONFIRMATION_POSITIVE = 5197;

    public static final int DS_CARPOOL_OFF_CONFIRMATION_NEGATIVE = 5198;

    /**
     * In the run 4985 to 4988, the range-dialog subtitle (4988) is declared before the day-time
     * string (4987). When reordering lines, keep the values, not the positions, unchanged.
     */
    public static final int DS_CARPOOL_OFFER_TIME_NO_CHANGE = 4985;

    public static final int DS_CARPOOL_OFFER_TIME_VALUE_PS_PS = 4986;

    public static final int DS_CARPOOL_OFFER_TIME_RANGE_DIALOG_SUBTITLE_PS = 4988;

    public static final int DS_CARPOOL_OFFER_DAY_TIME_PS_PS = 4987;

    public static final int DS_CARPOOL_OFFER_DETOUR_TITLE = 4989;

    public static final int DS_CARPOOL_OFFER_DETOUR_VALUE_PD = 4990;

    public static final int DS_CARPOOL_OFFER_STOPS_TITLE = 4991;

    public static final int DS_CARPOOL_OFFER_STOPS_ADDED_PD = 4992;

    /**
     * 5005 is declared before 5004 and 5002. The run 4999 to 5005 also includes 5003, which is
     * declared further down as the offer message.
     */
    public static final int DS_CARPOOL_OFFER_PRICE_LEARN_MORE = 5005;

    public static final int DS_CARPOOL_OFFER_PRICE_COMMENT = 5004;

    public static final int DS_CARPOOL_OFFER_YOU_OFFERED_FOR_FREE = 5002;

    public static final int DS_CARPOOL_OFFER_PAYMENT_DETAILS_REQUIRED_TEXT = 4999;

    public static final int DS_CARPOOL_OFFER_PAYMENT_DETAILS_REQUIRED_OK_BUTTON =
            5000;

    public static final int DS_CARPOOL_OFFER_PAYMENT_DETAILS_REQUIRED_CANCEL_BUTTON =
            5001;

    /**
     * 4995 sits between the stops ids, which end at 4992, and the payment-required ids, which
     * start at 4999. 4996 to 4998 are declared further down with the no-longer-available strings.
     */
    public static final int DS_CARPOOL_MESSAGE_BUBBLE_YOU = 4995;

    /**
     * 5238 is the rejected toast. The accepted (5235) and canceled (5237) toasts are declared
     * further down, and no constant here holds 5236.
     */
    public static final int DS_CARPOOL_OFFER_REJECTED_TOAST = 5238;

    public static final int DS_CARPOOL_OFFER_RIDE_LIST_TITLE_HIGH_QUALITY = 4321;

    public static final int DS_CARPOOL_OFFER_RIDE_LIST_TITLE_LOW_QUALITY = 4322;

    /**
     * The sent-offers run spans 5326 to 5332 but is declared out of order, starting with 5331.
     */
    public static final int DS_CARPOOL_OFFERS_SENT_SENT_TO_CAPTION = 5331;

    public static final int DS_CARPOOL_OFFERS_SENT_SEEN_BY_CAPTION = 5330;

    public static final int DS_CARPOOL_OFFERS_SENT_TIME_PS_PS = 5332;

    public static final int DS_CARPOOL_OFFERS_SENT_CANCEL_ALL_BUTTON = 5326;

    public static final int DS_CARPOOL_OFFERS_SENT_CLOSE_BUTTON = 5327;

    public static final int DS_CARPOOL_OFFERS_SENT_1_OFFER_OPT_OUT_TITLE = 5328;

    public static final int DS_CARPOOL_OFFERS_SENT_MANY_OFFERS_OPT_OUT_TITLE_PD =
            5329;

    /**
     * 2169, the invalid-input id, lies far below the rest of the payments run, 2635 to 2671, so
     * scanning that range will not find it.
     */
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
     * The profile-work ids are split: 1843 is here, and 1844 to 1846 follow after the phone
     * strings. Nearby values are also taken by 1842 (profile created) and 1836 to 1839 (photo).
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

    public static final int DS_CARPOOL_PROMO_MENU_TITLE = 3747;

    public static final int DS_CARPOOL_PROMO_MENU_TEXT = 3748;

    public static final int DS_CARPOOL_PROMO_STRIP_TITLE = 3749;

    public static final int DS_CARPOOL_PROMO_STRIP_TEXT = 3750;

    public static final int DS_CARPOOL_PROMO_TIP_TITLE = 3751;

    public static final int DS_CARPOOL_PROMO_TIP_TEXT = 3752;

    public static final int DS_CARPOOL_POP_PROFILE_CREATED = 1842;

    public static final int DS_CARPOOL_REPORT_USER_BUTTON_TITLE = 3611;

    public static final int DS_CARPOOL_REPORT_USER_OPTIONS_TITLE = 3612;

    /**
     * The report-user ids jump from 3612 to 3616. No constant in this class uses 3613 to 3615, so
     * an id placed there must still be unique across the class.
     */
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

    public static final int DS_CARPOOL_REPORT_RIDER_OK = 2619;

    public static final int DS_CARPOOL_NOSHOW_CANCEL_BUTTON = 2624;

    public static final int DS_CARPOOL_NOSHOW_COMFIRMATION_LAST_RIDER = 2625;

    public static final int DS_CARPOOL_NOSHOW_CONFIRMATION_NON_LAST_RIDER = 2626;

    public static final int DS_CARPOOL_NOSHOW_FAILED_PS = 2627;

    /**
     * The no-show confirm ids are declared in descending order, 2623 down to 2620, after the run
     * 2624 to 2627.
     */
    public static final int DS_CARPOOL_NOSHOW_CONFIRM_BUTTON = 2623;

    public static final int DS_CARPOOL_NOSHOW_CONFIRM_TEXT_MANY_PS = 2622;

    public static final int DS_CARPOOL_NOSHOW_CONFIRM_TEXT_PS = 2621;

    public static final int DS_CARPOOL_NOSHOW_CONFIRM_TITLE_PS = 2620;

    public static final int DS_CARPOOL_PICK_DEST_TITLE = 2628;

    public static final int DS_CARPOOL_PICK_DEST_PICKUP = 2629;

    public static final int DS_CARPOOL_PICK_DEST_DROPOFF = 2630;

    public static final int DS_CARPOOL_PICK_DEST_PICKUP_PS = 2631;

    public static final int DS_CARPOOL_PICK_DEST_DROPOFF_PS = 2632;

    public static final int DS_CARPOOL_PICK_DEST_DROPOFF_AND_PICKUP_PS_PS = 2633;

    public static final int DS_CARPOOL_PICK_DEST_DESTINATION = 2634;

    public static final int DS_CARPOOL_PRIVACY_SETTINGS_TITLE = 2482;

    public static final int DS_CARPOOL_PRIVACY_SETTINGS_SHOW_LAST_SEEN = 2483;

    public static final int DS_CARPOOL_PRIVACY_SETTINGS_SHOW_OFFERS_SEEN = 2484;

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

    public static final int DS_CARPOOL_REMINDER = 2908;

    public static final int DS_CARPOOL_PS_WAITING_FOR_PICKUP = 2909;

    public static final int DS_CARPOOL_PICKING_PS_AT_PS = 2862;

    public static final int DS_CARPOOL_PICKING_TWO_PS_PS_AT_PS = 2863;

    public static final int DS_CARPOOL_PICKING_MANY_PD_AT_PS = 2864;

    /**
     * The messaging run, 3309 to 3332, is declared out of order, for example 3311 before 3310 and
     * 3327 before 3320. No constant here holds 3312.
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
     * 4996 to 4998 are declared text first (4997), then title (4996), then button (4998).
     */
    public static final int DS_CARPOOL_OFFER_NO_LONGER_AVAILABLE_TEXT = 4997;

    public static final int DS_CARPOOL_OFFER_NO_LONGER_AVAILABLE_TITLE = 4996;

    public static final int DS_CARPOOL_OFFER_NO_LONGER_AVAILABLE_BUTTON = 4998;

    public static final int DS_CARPOOL_OFFER_MESSAGE = 5003;

    public static final int DS_CARPOOL_OFFER_PAYMENT_TITLE = 4980;

    public static final int DS_CARPOOL_OFFER_PAYMENT_EXTRA_PS = 4981;

    public static final int DS_CARPOOL_OFFER_ACCEPTED_TOAST = 5235;

    public static final int DS_CARPOOL_OFFER_CANCELED_TOAST = 5237;

    /**
     * The ids from 4971 to 4983 are spread across this stretch in mixed order: 4979, 4983, 4972,
     * then 4971 below. No constant here holds 4982 or 4984.
     */
    public static final int DS_CARPOOL_OFFER_FIRST_RIDE_FREE = 4979;

    public static final int DS_CARPOOL_OUTGOING_OFFER_TIME_TITLE = 4983;

    public static final int DS_CARPOOL_OUTGOING_OFFER_REQUEST_TITLE_PS = 4972;

    public static final int DS_CARPOOL_OUTGOING_OFFER_TITLE_PS = 5017;

    public static final int DS_CARPOOL_OUTGOING_OFFER_PAYMENT_HEADER = 5018;

    public static final int DS_CARPOOL_OUTGOING_OFFER_SENT_PS = 5019;

    public static final int DS_CARPOOL_OUTGOING_OFFER_SEEN_PS = 5020;

    public static final int DS_CARPOOL_OFFER_A_RIDE_TITLE_PS = 4971;

    /**
     * In the run 5244 to 5248, the single-offer body (5246) is declared after the multiple-offer
     * body (5247).
     */
    public static final int DS_CARPOOL_OFFER_SENT_FTE_TITLE_PS = 5244;

    public static final int DS_CARPOOL_OFFER_SENT_FTE_MULTIPLE_TITLE_PD = 5245;

    public static final int DS_CARPOOL_OFFER_SENT_FTE_MULTIPLE_BODY = 5247;

    public static final int DS_CARPOOL_OFFER_SENT_FTE_BODY = 5246;

    public static final int DS_CARPOOL_OFFER_SENT_FTE_BUTTON = 5248;

    public static final int DS_CARPOOL_MPAX_INTRO_TITLE = 4077;

    public static final int DS_CARPOOL_MPAX_INTRO_TEXT = 4078;

    public static final int DS_CARPOOL_MPAX_INTRO_CLOSE = 4079;

    public static final int DS_CARPOOL_MPAX_INTRO_SET_RIDERS = 4080;

    public static final int DS_CARPOOL_ONBOARDING_DONE_TITLE = 3513;

    public static final int DS_CARPOOL_ONBOARDING_DONE_BODY = 3514;

    public static final int DS_CARPOOL_ONBOARDING_DONE_BUTTON = 3515;

    public static final int DS_CARPOOL_ONBOARDING_DONE_SMALL = 3516;

    public static final int DS_CARPOOL_OUTSIDE_SERVICE_AREA_TITLE = 4319;

    public static final int DS_CARPOOL_OUTSIDE_SERVICE_AREA_MESSAGE = 4320;

    /**
     * The preferences ids, 5151 to 5167, run in order with each value one above the previous. A
     * new string appended to this group can take 5168 only after a class-wide check.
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
}
