/*
 * Defines fixed vocabularies for UI analytics and a builder that turns one event and its
 * parameters into a string map. Callers start with EventBuilder.of or CARPOOL_EVENT and an
 * EventName. They then chain put, putElement, putFlag or putLong calls, each storing a value under
 * an EventParam key, and finish with send. Every put form converts its value to a String and
 * funnels into put(EventParam, String), so the parameter map holds only strings. send hands the
 * whole builder, event and map together, to the Localizer singleton's track method.
 */
package com.jallador.sharedui;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only nested types and has no state of its own.
 */
public class UiAnalytics {

    /**
     * Names of the events. The builder keeps the chosen constant itself in its event field rather
     * than a string, so how the name is written out is left to track.
     */
    public enum EventName {
        RW_RIDE_OFFER_SET_PRICE_CLICKED,
        RW_RIDE_OFFER_TIME_RANGE_SHOWN,
        RW_RIDE_OFFER_TIME_RANGE_CLICKED,
        RW_RIDE_CONFIRM_TIME_FROM_RANGE_SHOWN,
        RW_RIDE_CONFIRM_TIME_FROM_RANGE_CLICKED,
        RW_CREATE_PROFILE_SHOWN,
        RW_CREATE_PROFILE_CLICKED,
        RW_CONNECT_STARTED,
        RW_CONNECT_SUCCESS,
        RW_CONNECT_FAILED,
        RW_MUST_CONNECT_POPUP_SHOWN,
        RW_MUST_CONNECT_POPUP_CLICKED,
        RW_OB_ADD_PHOTO_SHOWN,
        RW_OB_ADD_PHOTO_AS_SHOWN,
        RW_OB_ADD_PHOTO_CLICKED,
        RW_PHOTO_CHECK_STARTED,
        RW_PHOTO_CHECK_RESPONSE,
        RW_PROFILE_COMPLETE_SHOWN,
        RW_PROFILE_COMPLETE_CLICKED,
        RW_QUIT_ONBOARDING_POPUP_SHOWN,
        RW_QUIT_ONBOARDING_POPUP_CLICKED,
        RW_OB_JOIN_SCREEN_SHOWN,
        RW_OB_SET_HOME_SHOWN,
        RW_OB_SET_HOME_AND_WORK_SHOWN,
        RW_OB_SET_HOME_CLICKED,
        RW_OB_SET_HOME_AND_WORK_CLICKED,
        RW_OB_SET_WORK_SCHOOL_SHOWN,
        RW_OB_SET_WORK_SCHOOL_CLICKED,
        RW_OB_SET_MORNING_SCHEDULE_SHOWN,
        RW_OB_SET_DAILY_SCHEDULE_SHOWN,
        RW_OB_SET_MORNING_SCHEDULE_CLICKED,
        RW_OB_SET_DAILY_SCHEDULE_CLICKED,
        RW_OB_SET_EVENING_SCHEDULE_SHOWN,
        RW_OB_SET_EVENING_SCHEDULE_CLICKED,
        RW_OB_SET_COMMUTE_DAYS_SHOWN,
        RW_OB_SET_COMMUTE_DAYS_CLICKED,
        RW_OB_SHOW_PRICE_PAYMENT_SHOWN,
        RW_OB_SHOW_PRICE_PAYMENT_CLICKED,
        RW_OB_ADD_PHONE_SHOWN,
        RW_OB_ENTER_VERIFICATION_CODE_SHOWN,
        RW_OB_ADD_WORK_EMAIL_SHOWN,
        RW_OB_ADD_WORK_EMAIL_CLICKED,
        RW_OB_WORK_EMAIL_VERIFICATION_SHOWN,
        RW_OB_WORK_EMAIL_VERIFICATION_CLICKED,
        RW_OB_PHONE_VERIFICATION_SHOWN,
        RW_OB_PHONE_VERIFICATION_CLICKED,
        RW_RATE_RIDER_SHEET_SHOWN,
        RW_RATE_RIDER_SHEET_STAR_CLICKED,
        RW_RATE_RIDER_SHEET_DONE_CLICKED,
        RW_RATE_RIDER_SHEET_SKIP_CLICKED,
        RW_RATE_RIDER_SHEET_CANCELED,
        RW_RIDE_STATUS_CHANGED_SHOWN,
        RW_RIDE_STATUS_CHANGED_CLICKED,
        RW_ENDORSE_RIDER_SHEET_SHOWN,
        RW_ENDORSE_RIDER_SHEET_DONE_CLICKED,
        RW_ENDORSE_RIDER_SHEET_CANCELED,
        RW_ENDORSE_RIDER_SHEET_ENDORSEMENT_CLICKED,
        RW_TOS_SHOWN,
        RW_TOS_CLICKED,
        RW_OFFERS_LIST_CLICKED,
        RW_OFFERS_LIST_SHOWN,
        RW_OFFERS_LIST_REFRESH,
        RW_STACK_SHOWN,
        RW_STACK_CLICKED,
        RW_RECENT_PARTNERS_CLICKED,
        RW_RIDE_PREFERENCES_SHOWN,
        RW_RIDE_PREFERENCES_CLICKED,
        RW_RIDE_APPLY_PREFERENCES_SHOWN,
        RW_RIDE_APPLY_PREFERENCES_CLICKED,
        RW_CONFIRM_CANCEL_PENDING_SHOWN,
        RW_CONFIRM_CANCEL_PENDING_CLICKED,
        RW_LIST_INVITE_FRIENDS_SHOWN,
        RW_CARPOOL_APP_POPUP_SHOWN,
        RW_CARPOOL_APP_POPUP_CLICKED,
        RW_CONFIRM_SEND_OFFER_SHOWN,
        RW_CONFIRM_SEND_OFFER_CLICKED,
        RW_CONFIRM_INCOMING_OFFER_SHOWN,
        RW_CONFIRM_INCOMING_OFFER_CLICKED,
        RW_CONFIRM_GROUP_SEND_SHOWN,
        RW_CONFIRM_GROUP_SEND_CLICKED,
        RW_WEEKLY_VIEW_SHOWN,
        RW_WEEKLY_VIEW_CLICKED,
        RW_SCHEDULE_SHOWN,
        RW_SCHEDULE_CLICKED,
        RW_EDIT_SCHEDULE_SHOWN,
        RW_EDIT_SCHEDULE_CLICKED,
        RW_CHAT_SCREEN_SHOWN,
        RW_CHAT_MORE_ACTIONS_SHOWN,
        RW_CHAT_SCREEN_CLICKED,
        RW_CHAT_MORE_ACTIONS_CLICKED,
        RW_ONBOARDING_STARTED,
        RW_ONBOARDING_SHOWN,
        RW_OFFER_SHEET_SHOWN,
        FTE_CLICKED,
        FTE_SHOWN,
        FTE_LIST_TIP_SHOWN,
        FTE_OFFER_SENT_SHOWN,
        FTE_OFFER_SENT_CLICKED,
        RW_COMPLETED_CARPOOL_SHOWN,
        RW_COMPLETED_CARPOOL_CLICKED,
        RW_SETTINGS_SHOWN,
        RW_ONBOARDING_CLICKED,
        RW_ONBOARDING_SC_SHEET_SHOWN,
        RW_ONBOARDING_JOIN_SCREEN_SHOWN,
        RW_APP_SWITCH_POPUP_SHOWN,
        RW_APP_SWITCH_POPUP_CLICKED,
        RW_SETTINGS_CLICKED,
        RW_CANCEL_ALL_OFFERS_CONFIRMATION_SHOWN,
        RW_CANCEL_ALL_OFFERS_CONFIRMATION_CLICKED,
        RW_RIDE_TAKEN_SHOWN,
        RW_CHAT_MAIN_SCREEN_SHOWN,
        RW_CHAT_MAIN_SCREEN_CLICKED,
        RW_OFFER_SHEET_CLICKED,
        RW_RIDE_OFFER_SET_PRICE_SHOWN,
        RW_UPDATE_DEFAULT_TIME_RANGE,
        RW_ROUTE_MAP_SCREEN_SHOWN,
        RW_RIDE_LOCATION_PICKER_SHOWN,
        RW_RIDE_LOCATION_PICKER_CLICKED,
        RW_CARPOOL_SCREEN_CLICKED,
        RW_OFFERS_LIST_LOADER_SHOWN,
        RW_OFFERS_LIST_LOADER_REMOVED,
        RW_OB_ADD_PHOTO_AS_CLICKED,
        RW_SENT_OFFERS_SHEET_SHOWN,
        RW_SENT_OFFERS_SHEET_CLICKED,
        RW_PRIVACY_SETTINGS_SHOWN,
        RW_PRIVACY_SETTINGS_CLICKED,

        RW_ENCOURAGEMENT_RECEIVED,
        RW_ENCOURAGEMENT_DISPLAYED,
        RW_ENCOURAGEMENT_CLICKED_BUTTON,

        RW_CONFIRM_CANCEL_OFFER_CLICKED,
        RW_CONFIRM_CANCEL_RIDE_SHOWN,
        RW_CONFIRM_CANCEL_RIDE_CLICKED,

        RW_FTE_OFFER_SENT_SHOWN,
        RW_FTE_OFFER_SENT_CLICKED,

        RW_UNSUPPORTED_AREA_SHOWN,
        RW_UNSUPPORTED_AREA_CLICKED,
        RW_UNSUPPORTED_AREA_VERIFY_EMAIL_SHOWN,
        RW_UNSUPPORTED_AREA_VERIFY_EMAIL_CLICKED,

        RW_RECENT_PARTNER_WEEK_SHOWN,
        RW_RECENT_PARTNER_WEEK_CLICKED,
        RW_RECENT_PARTNER_TIME_SLOT_AS_SHOWN,
        RW_RECENT_PARTNER_TIME_SLOT_AS_CLICKED,
        RW_RECENT_PARTNER_CONFIRM_SEND_SHOWN,
        RW_RECENT_PARTNER_CONFIRM_SEND_CLICKED,

        RW_CARPOOL_SCREEN_SHOWN,

        RW_SHARE_POPUP_CLICKED,
        RW_SHARE_POPUP_SHOWN,
        ANALYTICS_EVENT_DEEPLINK_ACTION,
        RW_OPEN_SHARE_FALIURE,
        RW_OFFER_CARD_ASK_CLICKED,
        OFFER_CARD_TYPE,

        APP_OPEN_DEEP_LINK,
        RW_DEEPLINK_ACTION,
        RW_ASK_POPUP_CLICKED,
        RW_ASK_POPUP_SHOWN,
        ANALYTICS_EVENT_REFERRER_RECEIVED,

        PUSH_MESSAGE_LAUNCHED,
        LOCATION_PERMISSION_CLOSED,
        LOCATION_PERMISSION_CLICK,
        LOCATION_PERMISSION_SHOWN,

        RW_PROFILE_RECEIVED,
        RW_WEEKLY_FIRST_TS_RECEIVED,

        RW_MULTIPLE_OFFER_SEND_RESULT,
        RW_SINGLE_OFFER_SEND_RESULT,
        RW_ACCEPT_INCOMING_OFFER_RESULT,
        RW_UPDATE_COMMUTE_RESULT,
        RW_UPDATE_TIMESLOT_RESULT,

        RW_RECOMMENDED_GROUP_OFFER_SCREN_SHOWN,
        RW_RECOMMENDED_GROUP_OFFER_SCREN_CLICKED,

        RW_GROUPS_SETTINGS_SHOWN,
        RW_GROUPS_SETTINGS_CLICKED,
        RW_GROUP_SCREEN_SHOWN,
        RW_GROUP_SCREEN_CLICKED,
        RW_JOIN_GROUP_POPUP_SHOWN,
        RW_JOIN_GROUP_POPUP_CLICKED,
        RW_WHY_GROUPS_POPUP,

        RW_CREATE_GROUP_AS_SHOWN,
        RW_CREATE_GROUP_AS_CLICKED,
        RW_EDIT_GROUP_AS_SHOWN,
        RW_EDIT_GROUP_AS_CLICKED,
        RW_GROUP_ICON_AS_SHOWN,
        RW_GROUP_ICON_AS_CLICKED,
        RW_GROUP_SETTINGS_AS_SHOWN,
        RW_GROUP_SETTINGS_AS_CLICKED,
        RW_DELETE_GROUP_POPUP,
        RW_DELETE_LARGE_GROUP_POPUP,
        RW_GROUP_MEMBER_AS_SHOWN,
        RW_GROUP_MEMBER_AS_CLICKED,
        RW_REMOVE_MEMBER_POPUP,
        RW_LEAVE_GROUP_POPUP,
        RW_UNLINK_MEGABLOX_ACCOUNT_POPUP,

        ANALYTICS_EVENT_OS_NOTIFICATIONS_ENABLED,

        RW_ONBOARDING_ERROR,
    }

    /**
     * Parameter keys for an event's map. An event holds at most one value per key, because a
     * second put with the same key replaces the earlier value in the HashMap.
     */
    public enum EventParam {
        PRICE,
        MIN_PRICE,
        STEP,
        MAX_PRICE,
        ACTION,
        MIN_TIME_MS,
        MAX_TIME_MS,
        FROM_TIME_MS,
        VALUE,
        VAUE,
        TO_TIME_MS,
        SELECTED_TIME_MS,
        TYPE,
        PREPOPULATED,
        PREPOPULATED_HOME,
        PREPOPULATED_WORK,
        RIDE_ID,
        STARS,
        PHOTO_STATE,
        LAT,
        LON,
        COUNTRY,
        ADDRESS_STATUS,
        ADDRESS_STATUS_HOME,
        ADDRESS_STATUS_WORK,
        TOTAL_STEPS,
        STATUS,
        STUDENT,
        SCHEDULE,
        SCHEDULE_MORNING,
        SCHEDULE_EVENING,
        DAYS,
        ENDORSEMENT,
        TIME,
        PRICE_PAYMENT_SUM,
        PRICE_PAYMENT_CURRENCY,
        ONBOARDED,
        TOGGLE_STATE,
        TIME_RANGE_FROM,
        TIME_RANGE_TO,
        DESTINATION,
        TIMESLOT_ID,
        OFFER_TYPE,
        BADGE_TYPE,
        INCOMING,
        CONFIRMED,
        DISABLED,
        OUTGOING,
        TOTAL,
        GROUP_NAME,
        MULTIPAX_RIDERS,
        MULTIPAX_SEATS,
        NUM_SELECTED,
        NUM_OUTGOING,
        NUM_INCOMING,
        NUM_CANCELED,
        HAVE_CARPOOL,
        MODE,
        NUM_CONFIRMED,
        NUM_USERS,
        PRICE_RANGE_FROM,
        PRICE_RANGE_TO,
        NUM_IAM,
        WINDOW,
        DISPLAYED_INFO,
        OFFER_ID,
        RIDE_STATE,
        STYLE,
        AVAILABLE,
        NUM_RECENT_CHATS,
        NUM_NEW_MESSAGES,
        NUM_CONTACTS,
        RW_RIDE_OFFER_SET_PRICE_CLICKED,
        ORIGINAL_FROM,
        ORIGINAL_TO,
        NEW_FROM,
        NEW_TO,
        CARPOOL_ID,
        FOCUS,
        ENDORSEMENT_SHOWN,
        RATE_SHOWN,
        PAY_SHOWN,
        SEEN,
        WHEN_SEEN,
        RIDER_SEEN,
        ENABLE_LAST_SEEN,
        ENABLE_OFFER_SEEN,
        URL,
        RANKING_ID,
        NUM_GENERATED_OFFERS,
        NUM_INCOMING_OFFERS,
        NUM_OUTGOING_OFFERS,
        NUM_OFFERS,
        ID,
        KEY,
        VIEW,
        BUTTON,
        MESSAGE,
        NUM_RECENT,
        ERROR_CODE,
        DONT_SHOW_AGAIN,
        NUM_CONFIRMED_RIDERS,
        NUM_PENDING_RIDERS,
        NUM_CANCELED_RIDERS,
        NUM_AVAILABLE_SEATS,
        USER_ID,
        NUM_ADDITIONAL_RIDERS,
        REFERRER,

        RESULT,

        NAME,
        ICON,
        ADMIN,

        NUM_MEMBERS,
        GROUP_ID,
        REFERRAL_CODE,
        ROLE,
        IS_INSTALLED,
        REASON,
        API,
    }

    /**
     * Values for parameters. putElement stores uiElement.name(), so the stored string is exactly
     * the constant's spelling: putElement(ACTION, DONE) stores "DONE". Renaming a constant
     * therefore changes the string that is recorded.
     */
    public enum UiElement {
        DONE,
        BACK,
        BACKGROUND_TAP,
        SET,
        FACEBOOK,
        GOOGLE,
        /**
         * OK and OKAY are separate constants, so they are stored as the separate strings "OK" and
         * "OKAY".
         */
        OK,
        OKAY,
        LEAVE,
        CANCEL,
        /**
         * Through putElement, TRUE and FALSE store "TRUE" and "FALSE". putFlag writes "T" or "F"
         * instead, so the two ways of recording a boolean give different strings for the same key.
         */
        TRUE,
        FALSE,
        ON,
        OFF,
        MATCH_FIRST,
        MATCH_FIRST_BLOCKED,
        NORMAL,
        SEARCH,
        SEARCH_HOME,
        SEARCH_WORK,
        NEXT,
        STUDENT,
        SET_TIME,
        RESEND,
        SKIP,
        TERMS_OF_SERVICE,
        GET_STARTED,
        PHOTO_NOT_TESTED,
        PHOTO_BAD,
        PHOTO_RECOMMEND_UPDATE,
        NONE,
        PHOTO_GOOD,
        EMPTY_SEAT,
        OFFER_RIDE,
        PREFERENCES,
        CARD,
        INVITE_FRIENDS_CARD,
        WEEKLY_VIEW,
        TOGGLE_OFF,
        TOGGLE_DRIVE,
        TOGGLE_RIDE,
        SEND_TO_GROUP,
        CANCEL_ALL_OFFERS,
        SELECT_GROUP,
        CANCEL_SELECT_GROUP,
        CANCEL_SEND_GROUP,
        STACK,
        DESELECT_USER,
        SELECT_USER,
        LIST,
        CONFIRMED,
        COMPLETED,
        USER_IMAGE,
        FROM,
        TO,
        DEPARTURE,
        SAME_GENDER_ONLY,
        COWORKER_ONLY,
        SET_GENDER,
        SET_WORKPLACE,
        INVITE,
        CONFIRM,
        TODAY,
        WEEKDAY,
        ALL,
        DOWNLOAD,
        IAM,
        SETTINGS,
        WINDOW,
        SAVE,
        TOGGLE,
        DISABLED,
        LIVE,
        CANCELED,
        POTENTIAL,
        OUTGOING,
        MORE_ACTIONS,
        SEND,
        CALL,
        REPORT,
        TARGET,
        X,
        BG,
        BUBBLE,
        TIMEOUT,
        CLEAR,
        ACCEPT,
        CANCEL_ALL,
        TOGGLE_AVAILABLE,
        SCHEDULE,
        EDIT_PROFILE,
        WORK_SCHOOL,
        BLOCKED_USERS,
        FREE_RIDES,
        RIDE_HISTORY,
        CARPOOL_CREDIT,
        GROUPS,
        PAYMENT_ACCOUNT,
        CONTACT,
        SEARCH_BAR,
        ADJUST_PREFERENCES,
        PRICE_EDIT,
        TIME_EDIT,
        ACCEPT_OFFER,
        CANCEL_OFFER,
        MINI_MAP,
        REJECT,
        ADDRESS,
        EDIT_ADDRESS_PICKUP,
        CHAT,
        EDIT_ADDRESS_DROPOFF,
        PRICE_BREAKDOWN,
        PROFILE,
        PICKUP,
        DROPOFF,
        ORIGIN,
        DESTINATION,
        UNKNOWN,
        ADD_BANK,
        PAY,
        REJECT_OFFER,
        SENT_SEEN,
        OFFER,
        PHOTO,
        TEXT_BAR,
        CANCEL_RIDE,
        CARPOOL_BANNER,
        TIMESLOT,
        PRIVACY,
        ENABLE_LAST_SEEN,
        ENABLE_OFFER_SEEN,
        KEEP_OFFER,
        SHARE,
        RECENT,
        OFFER_RIDES,
        UPDATE_HOME_WORK,
        UPDATE_WORK_EMAIL,
        SET_RIDES,
        SELECT_TIME_SLOT,
        DESELECT_TIME_SLOT,
        DISABLED_TIME_SLOT,
        PENDING_TIME_SLOT,
        VIEW_RIDE,
        PENDING,
        VIEW_OFFER,
        UNCHECKED,
        CHECKED,
        OVERFLOW,
        UNMUTE,
        INCOMING,
        MESSAGE_BOX,
        OFFER_FREE_RIDE,
        CHANGE_TIMES,
        TOGGLE_WINDOW_ON,
        TOGGLE_WINDOW_OFF,
        SHOW_USER_MENU,
        HIDE_USER_MENU,
        RIDER,
        FILTERS,
        CONFIG,
        PERMISSIONS_FALLBACK,
        PERMISSIONS,
        CONFIG_FALLBACK,

        /**
         * Like every constant here, FULL, PARTIAL, SUCCESS and FAILURE reach the map only as their
         * names, via putElement or the UiElement form of put.
         */
        FULL,
        PARTIAL,

        SUCCESS,
        FAILURE,

        NEW_GROUP,
        CREATE,
        MEMBER,
        MEMBER_ON_ROUTE,
        ASK,
        EXISTING_ACCOUNT,
        HAVE_ACCOUNT,
        NEW_ACCOUNT,
        DRIVE,
        RIDE,
        JOIN,
        GROUP,
        ICON,
        NAME,
        ADMIN,
        EDIT,
        DELETE,
        SHOWN,
        REMOVE,
        TOGGLE_GROUP,
        SHARE_GROUP,
        SHOW_TIMESLOT,
        OPEN,
    }

    public static class EventBuilder {

        /**
         * Each call returns a fresh builder with its own empty map, so parameters never carry over
         * from one event to the next.
         */
        public static EventBuilder of(EventName eventName) {
            return new EventBuilder(eventName);
        }

        /**
         * Only delegates to of, so both entry points build identical builders.
         */
        public static EventBuilder CARPOOL_EVENT(EventName eventName) {
            return of(eventName);
        }

        // The same puts in the forms that some callers write.
        public EventBuilder put(EventParam paramName, UiElement uiElement) {
            // The argument's static type is UiElement, so this resolves to putElement(EventParam,
            // UiElement) and stores the constant's name. A null uiElement fails with a
            // NullPointerException inside that method.
            return putElement(paramName, uiElement);
        }

        /**
         * This form takes a raw string and stores it unchanged, exactly as put(EventParam, String)
         * does.
         */
        public EventBuilder putElement(EventParam paramName, String paramValue) {
            return put(paramName, paramValue);
        }

        /**
         * An int argument also lands here, because int widens to long and there is no int form.
         * For example, put(STARS, 4) stores "4" through putLong.
         */
        public EventBuilder put(EventParam paramName, long paramValue) {
            return putLong(paramName, paramValue);
        }

        /**
         * Set at creation. It is public and not final, so code holding the builder can replace it
         * before send.
         */
        public EventName event;
        /**
         * Values are always strings. The map is public, so outside code can read or change it
         * directly. As a HashMap it keeps no insertion order and has no synchronization.
         */
        public Map<EventParam, String> params;

        /**
         * Because the constructor is private, code outside UiAnalytics can get a builder only from
         * the static factories. The map is created here so every put can write into it without a
         * null check.
         */
        private EventBuilder(EventName event) {
            this.event = event;
            params = new HashMap<EventParam, String>();
        }

        /**
         * The one place where values enter the map; every other put form converts its value and
         * calls this. A repeated key overwrites: put(PRICE, "5") followed by put(PRICE, "7")
         * leaves only "7". A null paramValue is stored as a null value, since HashMap accepts
         * nulls. Returning this lets calls be chained.
         */
        public EventBuilder put(EventParam paramName, String paramValue) {
            params.put(paramName, paramValue);
            return this;
        }

        /**
         * Stores the constant's name, so putElement(BUTTON, UiElement.SKIP) maps BUTTON to "SKIP".
         * uiElement must not be null, because name() is called on it.
         */
        public EventBuilder putElement(EventParam paramName, UiElement uiElement) {
            return put(paramName, uiElement.name());
        }

        /**
         * Encodes the boolean as one letter: true becomes "T" and false becomes "F".
         */
        public EventBuilder putFlag(EventParam paramName, boolean flag) {
            return put(paramName, flag ? "T" : "F");
        }

        /**
         * Stores the value's decimal text, so 1500 becomes "1500" and -3 becomes "-3".
         */
        public EventBuilder putLong(EventParam paramName, long value) {
            return put(paramName, String.valueOf(value));
        }

        /**
         * Returns nothing, so it ends a chain. It passes this builder itself to track, and nothing
         * stops a second call from passing the same builder again.
         */
        public void send() {
            Localizer.getInstance().track(this);
        }
    }
}
