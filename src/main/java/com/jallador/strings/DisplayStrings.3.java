package com.jallador.strings;

/**
 * Holds only int constants and no instance state. Each is a compile-time constant, so Java copies
 * its value into every class that uses it. Changing a number here has no effect on those callers
 * until they are recompiled too. Values are neither sorted nor contiguous across the file, so
 * never derive one ID by adding an offset to a neighbour from another block.
 */
public class DisplayStrings {
        // Carpool DS strings
        public static final int DS_CARPOOL_ERR_TITLE = 2759;
        public static final int DS_CARPOOL_ERR_UPDATE = 2760;
        public static final int DS_CARPOOL_ERR_SKIP = 2761;
        public static final int DS_CARPOOL_ERR_WORK_ILLEGAL = 2762;
        public static final int DS_CARPOOL_ERR_WORK_UPDATE = 2763;

        /**
         * This block sits between two error blocks but takes values from a distant range
         * (4164–4166). Position in the file says nothing about the numeric range.
         */
        public static final int DS_CARPOOL_FB_CONNECT_USER_ALREADY_IN_USE_TITLE = 4164;
        public static final int DS_CARPOOL_FB_CONNECT_USER_ALREADY_IN_USE = 4165;
        public static final int DS_CARPOOL_FB_CONNECT_USER_ALREADY_IN_USE_BUTTON = 4166;

        /**
         * Numbering resumes at 2767, not 2764. This run is not a continuation of the 2759–2763
         * block above.
         */
        public static final int DS_CARPOOL_ERR_NO_GAIA = 2767;
        public static final int DS_CARPOOL_ERR_NO_EMAIL = 2768;
        public static final int DS_CARPOOL_ERR_NO_NAME = 2769;
        public static final int DS_CARPOOL_ERR_NO_RIDE = 2770;
        public static final int DS_CARPOOL_ERR_PS_ALREADY_EXISTS = 2771;
        public static final int DS_CARPOOL_ERR_PHONE_USED = 2772;
        public static final int DS_CARPOOL_ERR_PS_BAD_NAME = 2773;

        public static final int DS_CARPOOL_HOME_WORK_NAV_TITLE = 3110;
        public static final int DS_CARPOOL_HOME_WORK_TITLE = 3111;
        public static final int DS_CARPOOL_HOME_WORK_MESSAGE = 3112;
        public static final int DS_CARPOOL_HOME_WORK_NEXT_BUTTON = 3113;
        public static final int DS_CARPOOL_HOME_WORK_ONBOARDING_NEXT_BUTTON = 3114;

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

        /**
         * These three values (2683–2685) come just below DS_CARPOOL_INVITE_TITLE at 2686. Together
         * with the two invite blocks above, they form one unbroken run from 2683 to 2704, even
         * though they are declared last.
         */
        public static final int DS_CARPOOL_INVITE_GIVE_GET_TEXT = 2683;
        public static final int DS_CARPOOL_INVITE_GIVE_GET_SUBTEXT = 2684;
        public static final int DS_CARPOOL_INVITE_CODE_LABEL = 2685;

        public static final int DS_CARPOOL_FAQ_TITLE = 2885;

        public static final int DS_CARPOOL_FAQ_OFFER_RIDE_QUESTION = 2886;
        public static final int DS_CARPOOL_FAQ_OFFER_RIDE_ANSWER = 2887;

        public static final int DS_CARPOOL_FAQ_OFFER_A_RIDE = 2888;
        public static final int DS_CARPOOL_FAQ_RIDE_NEEDED_QUESTION = 2889;
        public static final int DS_CARPOOL_FAQ_RIDE_NEEDED_ANSWER = 2890;

        public static final int DS_CARPOOL_FAQ_CHECK_RIDE_REQUESTS = 2891;
        /**
         * The answer is declared before its question, but the values run the other way: question
         * 2892, answer 2893. Pair them by name, not by declaration order.
         */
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
         * 4423 directly follows DS_CARPOOL_MATCH_1ST_OFFER_RIDE_BUTTON (4422), declared further
         * down. The MATCH_1ST and LEARN_MORE blocks together cover 4418–4430.
         */
        public static final int DS_CARPOOL_LEARN_MORE_TITLE_1 = 4423;
        public static final int DS_CARPOOL_LEARN_MORE_TEXT_1 = 4424;
        public static final int DS_CARPOOL_LEARN_MORE_BUTTON = 4425;
        public static final int DS_CARPOOL_LEARN_MORE_TITLE_2 = 4426;
        public static final int DS_CARPOOL_LEARN_MORE_TEXT_2 = 4427;
        public static final int DS_CARPOOL_LEARN_MORE_TITLE_3 = 4428;
        public static final int DS_CARPOOL_LEARN_MORE_TEXT_3 = 4429;
        public static final int DS_CARPOOL_LEARN_MORE_LINK = 4430;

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
         * 4984 belongs to the same numeric neighbourhood as the incoming-offer block (4973–4978,
         * 4982), though it is declared apart from it.
         */
        public static final int DS_CARPOOL_GENERATED_OFFER_TIME_TITLE = 4984;

        public static final int DS_CARPOOL_INCOMING_OFFER_TITLE_PS = 4974;
        /**
         * This value (4973) is lower than the title declared just above it (4974). Within this
         * block the value order differs from the declaration order.
         */
        public static final int DS_CARPOOL_JOIN_RIDE_TITLE_PS = 4973;
        public static final int DS_CARPOOL_INCOMING_OFFER_JOIN_TITLE_PS = 4975;
        public static final int DS_CARPOOL_INCOMING_OFFER_ACCEPT = 4976;
        public static final int DS_CARPOOL_INCOMING_OFFER_DECLINE = 4977;
        public static final int DS_CARPOOL_INCOMING_OFFER_FREE_RIDE = 4978;

        public static final int DS_CARPOOL_INCOMING_OFFER_TIME_TITLE = 4982;

        public static final int DS_CARPOOL_LIVE_OFFER_TITLE_PS = 2801;
        public static final int DS_CARPOOL_LIVE_OFFER_REWARD_PS = 2802;

        public static final int DS_CARPOOL_FRIENDS_BAR_PICKUP = 2872;
        public static final int DS_CARPOOL_FRIENDS_BAR_DROP_OFF = 2873;

        public static final int DS_CARPOOL_MEETUP_PICKUP_MANY_FROM_PS = 3458;
        public static final int DS_CARPOOL_MEETUP_PICKUP_PS = 3459;
        public static final int DS_CARPOOL_MEETUP_PICKUP_MANY = 3460;
        /**
         * The lowest value of the pickup group (3457) is declared last among the four pickup
         * constants. Keep this in mind if anything iterates by value.
         */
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

        /**
         * The _PS_PS and _PS variants on this line and the next are distinct IDs, 3473 and 3474.
         * Choosing the wrong suffix picks a different string slot, not the same one.
         */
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

        public static final int DS_CARPOOL_MEETUP_CONFIRM_START_CARPOOL_TITLE = 3483;
        public static final int DS_CARPOOL_MEETUP_CONFIRM_START_CARPOOL_MANY_BODY = 3484;
        public static final int DS_CARPOOL_MEETUP_CONFIRM_START_CARPOOL_BODY_PS = 3485;
        public static final int DS_CARPOOL_MEETUP_CONFIRM_START_CARPOOL_YES = 3486;
        public static final int DS_CARPOOL_MEETUP_CONFIRM_START_CARPOOL_NO = 3487;

        /**
         * DS_CARPOOL_MEETUP_PICKUP (3488) and DS_CARPOOL_FRIENDS_BAR_PICKUP (2872) are separate
         * IDs with similar names. Each must be used where its own name applies.
         */
        public static final int DS_CARPOOL_MEETUP_PICKUP = 3488;
        public static final int DS_CARPOOL_MEETUP_DROPOFF = 3489;

        public static final int DS_CARPOOL_MEETUP_MANY_RIDERS_ARRIVED_AT_PS = 3462;
        public static final int DS_CARPOOL_MEETUP_RIDER_ARRIVED_PS = 3463;
        public static final int DS_CARPOOL_MEETUP_MANY_RIDERS_ARRIVED = 3464;

        /**
         * 3461 is the lowest of the rider-arrived group but is declared after 3462–3464.
         */
        public static final int DS_CARPOOL_MEETUP_RIDER_ARRIVED_AT_PS_PS = 3461;

        public static final int DS_CARPOOL_MATCH_FIRST_TIP_TEXT = 3758;

        public static final int DS_CARPOOL_ETA_AUTOMATICALLY_SENT_TO_PS = 2869;
        public static final int DS_CARPOOL_ETA_AUTOMATICALLY_SENT_TO_RIDERS = 2870;
        /**
         * The singular-rider ID (3257) lies far outside the 2869–2870 pair it is grouped with.
         * Adding one to the riders ID does not reach it.
         */
        public static final int DS_CARPOOL_ETA_AUTOMATICALLY_SENT_TO_RIDER = 3257;
        /**
         * 5669 and 5670 come right after the last group ID (5666) in value, although they are
         * declared much earlier in the file.
         */
        public static final int DS_CARPOOL_ETA_CLOSE_BUTTTON = 5669;
        public static final int DS_CARPOOL_ETA_RESUME_BUTTTON = 5670;

        public static final int DS_CARPOOL_MAP_HOME = 5192;
        public static final int DS_CARPOOL_MAP_WORK = 5193;

        public static final int DS_CARPOOL_FULL_MAP_TITLE = 5194;

        public static final int DS_CARPOOL_INVITE_BANNER_TITLE = 3510;
        public static final int DS_CARPOOL_INVITE_BANNER_BODY = 3511;
        public static final int DS_CARPOOL_INVITE_BANNER_BUTTON = 3512;

        public static final int DS_CARPOOL_MATCH_1ST_ONBOARDING_TITLE = 4418;
        public static final int DS_CARPOOL_MATCH_1ST_ONBOARDING_TEXT = 4419;
        public static final int DS_CARPOOL_MATCH_1ST_ONBOARDING_BUTTON = 4420;
        public static final int DS_CARPOOL_MATCH_1ST_RIDE_REQUEST_BUTTON = 4421;
        public static final int DS_CARPOOL_MATCH_1ST_OFFER_RIDE_BUTTON = 4422;

        // Groups/strings
        public static final int DS_CARPOOL_GROUPS_SETTINGS_SECTION_TITLE = 5590;
        /**
         * The groups block runs without gaps from 5590 to 5666, in declaration order. A new
         * constant appended here should take the next free value only after checking it is not
         * already used elsewhere in the class, since 5669 and 5670 are taken.
         */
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
         * These three use the singular GROUP_LIST prefix, unlike the surrounding GROUPS_LIST
         * names. DS_CARPOOL_GROUP_LIST_NUM_MEMBERS (5629) and DS_CARPOOL_GROUPS_LIST_NUM_MEMBERS
         * (5606) are different IDs, so match the exact name.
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
        /**
         * The large-group delete dialog has its own title, subtitle and buttons (5638–5641),
         * separate from the plain delete dialog (5634–5637). Both sets have to be kept in step
         * when either dialog changes.
         */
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

    }
