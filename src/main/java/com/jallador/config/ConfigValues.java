/*
 * Gives readable names to the integer ids of configuration entries and offers static methods that
 * read or write one entry by id through the ConfigManager singleton. A caller passes one of these
 * constants to a typed getter or setter, which fetches ConfigManager.getInstance() on that same
 * call and forwards the id unchanged. All stored values therefore live in that singleton and none
 * in this class. Only the number picks the entry: names, grouping and declaration order have no
 * effect at run time. Which type an entry holds is decided by the method the caller chooses, not
 * recorded here.
 */
package com.jallador.config;

import com.jallador.ConfigManager;

/**
 * Contains only compile-time int constants and stateless static forwarding methods. Each constant
 * is a public static final int with a literal initialiser, so javac copies its value into every
 * class that uses it. Changing a number here reaches a caller only once that caller is recompiled
 * as well. Two names given the same number would read and write the same entry, so a new constant
 * needs a number not used anywhere in the file, not just in its own block.
 */
public class ConfigValues {
    /**
     * Written in hex, but it is simply the id 1 and goes to the accessors like every decimal id;
     * nothing in this class combines ids as bits.
     */
    public static final int CONFIG_VALUE_CARPOOL_IS_ON = 0x1;

    /**
     * Drive reminder ids run from 518 to 524 but are declared out of numeric order. That order has
     * no effect, because only the number reaches ConfigManager.
     */
    public static final int CONFIG_VALUE_DRIVE_REMINDER_ENABLED = 519;
    public static final int CONFIG_VALUE_DRIVE_REMINDER_ENCOURAGEMENT_SHOWN = 518;
    public static final int CONFIG_VALUE_DRIVE_REMINDER_FEATURE_AVAILABLE = 522;
    public static final int CONFIG_VALUE_DRIVE_REMINDER_MESSAGE = 520;
    public static final int CONFIG_VALUE_DRIVE_REMINDER_CLIENT_ENCOURAGEMENT_ALLOWED = 524;
    public static final int CONFIG_VALUE_DRIVE_REMINDER_CLIENT_POPUP = 523;
    public static final int CONFIG_VALUE_DRIVE_REMINDER_SHOW_DELAY = 521;

    /**
     * Power saving ids 593 to 603 appear shuffled, with 603 declared first and 593 seventh. The
     * dim and battery percentages are plain ints here. This class checks no range, so setIntValue
     * with 150 or -5 passes the value on unchanged.
     */
    public static final int CONFIG_VALUE_POWER_SAVING_ALLOW_ALWAYS_ON = 603;
    public static final int CONFIG_VALUE_POWER_SAVING_BATTERY_PERCENTAGE = 601;
    public static final int CONFIG_VALUE_POWER_SAVING_COOLDOWN_PERIOD = 596;
    public static final int CONFIG_VALUE_POWER_SAVING_DESTINATION_DISTANCE = 600;
    public static final int CONFIG_VALUE_POWER_SAVING_DIM_PERCENT_DAY = 594;
    public static final int CONFIG_VALUE_POWER_SAVING_DIM_PERCENT_NIGHT = 595;
    public static final int CONFIG_VALUE_POWER_SAVING_FEATURE_ENABLED = 593;
    public static final int CONFIG_VALUE_POWER_SAVING_MINIMUM_SPEED = 597;
    public static final int CONFIG_VALUE_POWER_SAVING_NEXT_TURN_DISTANCE = 599;
    public static final int CONFIG_VALUE_POWER_SAVING_TOUCH_TIMEOUT = 598;
    public static final int CONFIG_VALUE_POWER_SAVING_TIME_AFTER_NAV_START = 602;

    /**
     * The power saving set continues at 604 to 608. Entries named as feature switches and those
     * named as user opt-ins or one-time flags share one id space and the same accessors; any
     * difference between them lies only in callers and in ConfigManager.
     */
    public static final int CONFIG_VALUE_POWER_SAVING_USE_WHEN_CHARGING = 605;
    public static final int CONFIG_VALUE_POWER_SAVING_USER_OPT_IN_MODE = 604;
    public static final int CONFIG_VALUE_POWER_SAVING_ALWAYS_ON = 608;
    public static final int CONFIG_VALUE_POWER_SAVING_TTS_PLAYED = 607;
    public static final int CONFIG_VALUE_POWER_SAVING_SHOW_NOTIFICATION = 606;

    /**
     * Lights alert ids 589 to 592. A seconds value read as an int can reach 2,147,483,647, so a
     * twilight offset cannot overflow at any realistic size. Any negative value is passed along
     * unchecked.
     */
    public static final int CONFIG_VALUE_LIGHTS_ALERT_FEATURE_ENABLED = 589;
    public static final int CONFIG_VALUE_LIGHTS_ALERT_FEATURE_CONFIGURED = 591;
    public static final int CONFIG_VALUE_LIGHTS_ALERT_TWILIGHT_SECONDS = 590;
    public static final int CONFIG_VALUE_LIGHTS_ALERT_TTS_COUNTDOWN = 592;

    /**
     * Ids 583 to 588. The URL and UUID entries make sense only through getStringValue, and the
     * on/off entries only through getBoolValue. The class cannot enforce that pairing, so the
     * wrong accessor on an id still compiles, and what it returns depends on ConfigManager.
     */
    public static final int CONFIG_VALUE_CUSTOM_PROMPTS_USER_OPT_IN = 587;
    public static final int CONFIG_VALUE_CUSTOM_PROMPTS_FEATURE_ENABLED = 585;
    public static final int CONFIG_VALUE_CUSTOM_PROMPTS_SHARE_URL = 586;
    public static final int CONFIG_VALUE_CUSTOM_PROMPTS_SELECTED_UUID = 588;
    public static final int CONFIG_VALUE_MOODS_BETA_ENABLED = 583;
    public static final int CONFIG_VALUE_FTE_POPUP_MODE = 584;

    /**
     * The two radius entries are separate ids, 581 and 582. Writing one never changes the other
     * through this class, so code that needs them in step must set both.
     */
    public static final int CONFIG_VALUE_MY_STORES_FEATURE_ENABLED = 580;
    public static final int CONFIG_VALUE_MY_STORES_ZERO_RADIUS = 581;
    public static final int CONFIG_VALUE_MY_STORES_MY_STORES_RADIUS = 582;

    /**
     * Debug ids 578 and 579 sit just above the general block, which starts far lower at 345. A
     * line's position says nothing about its number, so the next free id cannot be read off a
     * neighbouring line.
     */
    public static final int CONFIG_VALUE_DEBUG_PARAMS_CSV_SPEED_ON_TAP = 579;
    public static final int CONFIG_VALUE_DEBUG_PARAMS_REALTIME_DEBUG_OPTIONS = 578;
    /**
     * General ids 345 to 353. Counter-like entries such as the session number come back from
     * getIntValue as a Java int, so any arithmetic callers do on them follows int rules and wraps
     * past 2,147,483,647.
     */
    public static final int CONFIG_VALUE_GENERAL_DEFAULT_UNITS = 345;
    public static final int CONFIG_VALUE_GENERAL_EULA_VERSION_ACCEPTED = 352;
    public static final int CONFIG_VALUE_GENERAL_IOS11_STYLE_LOCATION_PROMPTS = 348;
    public static final int CONFIG_VALUE_GENERAL_IS_STAFF_USER = 347;
    /**
     * A speed stored as an int in km/h has whole-unit steps only. A threshold of 7.5 km/h cannot
     * be held, and it comes back as whatever integer was written, such as 7 or 8.
     */
    public static final int CONFIG_VALUE_GENERAL_MIN_DRIVING_SPEED_KMH = 346;
    public static final int CONFIG_VALUE_GENERAL_SESSION_NUMBER = 353;
    public static final int CONFIG_VALUE_GENERAL_SHORT_HOME_WORK_FUNNEL = 349;
    public static final int CONFIG_VALUE_GENERAL_STATS_VIEWER_ENABLED = 350;
    public static final int CONFIG_VALUE_GENERAL_UNITS = 351;
    /**
     * Help and feedback link ids 354 to 359. These are read through getStringValue, which returns
     * ConfigManager's string as is. Nothing here adds a default, trims text or checks the link's
     * form.
     */
    public static final int CONFIG_VALUE_HELP_EDIT_MAP_URL = 354;
    public static final int CONFIG_VALUE_HELP_GUIDED_TOUR_URL = 355;
    public static final int CONFIG_VALUE_HELP_SHOW_GUIDED_TOUR_URL = 356;
    public static final int CONFIG_VALUE_HELP_SHOW_HOW_TO_EDIT_URL = 357;
    public static final int CONFIG_VALUE_FEEDBACK_URL = 358;
    public static final int CONFIG_VALUE_FEEDBACK_NEW_COMMON_FORM_URL_PS = 359;
    /**
     * Ids 360 to 366. Each is a separate flag; setting one never touches another from this class,
     * even where the names suggest a pair, such as the two ping entries at 362 and 363.
     */
    public static final int CONFIG_VALUE_GROUPS_POPUP_REPORTS = 360;
    public static final int CONFIG_VALUE_GROUPS_SHOW_WAZERS = 361;
    public static final int CONFIG_VALUE_REALTIME_ALLOW_PING = 362;
    public static final int CONFIG_VALUE_REALTIME_ALLOW_PRIVATE_PING = 363;
    public static final int CONFIG_VALUE_REALTIME_GUEST_USER = 364;
    public static final int CONFIG_VALUE_REALTIME_RANDOM_USER = 365;
    public static final int CONFIG_VALUE_REALTIME_INVISIBLE_MODE = 366;
    /**
     * Id 367 records whether a request has already happened. Its name marks it as a one-time flag,
     * not a setting.
     */
    public static final int CONFIG_VALUE_MOTION_ACTIVITY_PERMISSION_REQUESTED = 367;

    /**
     * Parking timing ids 368 to 373. The _SEC suffix is the only unit hint. A stored 120 comes
     * back from getIntValue as 120, and turning it into two minutes is left to the caller, since
     * no conversion happens here.
     */
    public static final int CONFIG_VALUE_PARKING_MIN_DRIVING_BEFORE_WALKING_SEC = 368;
    public static final int CONFIG_VALUE_PARKING_MIN_WALKING_BEFORE_PARKING_SEC = 369;
    public static final int CONFIG_VALUE_PARKING_LAST_GPS_MAX_AGE_SEC = 370;
    public static final int CONFIG_VALUE_PARKING_LAST_GPS_MAX_AGE_ASLEEP_SEC = 371;
    public static final int CONFIG_VALUE_PARKING_LAST_GPS_VERIFY_IN_RANGE = 372;
    public static final int CONFIG_VALUE_PARKING_SEND_PARKED_RETRY_SEC = 373;

    /**
     * Geofence ids 374 to 381. RADIUS and NEAR_DEST_RADIUS have no unit suffix, unlike the km/h
     * and seconds entries around them, so their unit is set only by the code that reads them.
     */
    public static final int CONFIG_VALUE_PARKING_GEOFENCE_AGGRESSIVE_MODE = 374;
    public static final int CONFIG_VALUE_PARKING_GEOFENCE_RADIUS = 375;
    public static final int CONFIG_VALUE_PARKING_GEOFENCE_NEAR_DEST_RADIUS = 376;
    public static final int CONFIG_VALUE_PARKING_GEOFENCE_MIN_START_SPEED_KMH = 377;
    public static final int CONFIG_VALUE_PARKING_GEOFENCE_START_AFTER_SLEEP_SEC = 378;
    public static final int CONFIG_VALUE_PARKING_GEOFENCE_STOP_BEFORE_ETA_SEC = 379;
    public static final int CONFIG_VALUE_PARKING_GEOFENCE_STOP_AFTER_ETA_SEC = 380;
    public static final int CONFIG_VALUE_PARKING_DISCARD_DEST_AFTER_ETA_SEC = 381;

    /**
     * Parking history ids 382 to 399 continue without gaps. The pedometer distance is kept in
     * millimetres, so 50 m is stored as 50,000. An int then caps it at about 2,147 km, far above
     * any step-count distance.
     */
    public static final int CONFIG_VALUE_PARKING_HISTORY_USE_MOTION_ACTIVITY_MGR = 382;
    public static final int CONFIG_VALUE_PARKING_HISTORY_USE_PEDOMETER = 383;
    public static final int CONFIG_VALUE_PARKING_HISTORY_PEDOMETER_MIN_STEPS = 384;
    public static final int CONFIG_VALUE_PARKING_HISTORY_PEDOMETER_MIN_DISTANCE_MM = 385;
    public static final int CONFIG_VALUE_PARKING_HISTORY_DURATION_SEC = 386;
    public static final int CONFIG_VALUE_PARKING_HISTORY_MAX_TERMINATED_AGO_SEC = 387;
    public static final int CONFIG_VALUE_PARKING_TOOLTIP_AUTO_CLOSE_SEC = 388;
    public static final int CONFIG_VALUE_PARKING_LAST_LOCATION_DONT_SHOW_AGAIN = 389;
    public static final int CONFIG_VALUE_PARKING_SYMBOL_STYLE = 390;
    public static final int CONFIG_VALUE_PARKING_DETECTION_FEEDBACK_ENABLED = 391;
    public static final int CONFIG_VALUE_PARKING_DETECTION_TRANSITION = 392;
    /**
     * The destination and last-GPS entries hold runtime state, not tuning values. Through these
     * accessors a time must fit an int or a string. Milliseconds since the epoch already exceed
     * 2,147,483,647, so such times need coarser units or a text form.
     */
    public static final int CONFIG_VALUE_PARKING_DEST_POSITION = 393;
    public static final int CONFIG_VALUE_PARKING_DEST_NAME = 394;
    public static final int CONFIG_VALUE_PARKING_DEST_VENUE_ID = 395;
    public static final int CONFIG_VALUE_PARKING_DEST_ETA = 396;
    public static final int CONFIG_VALUE_PARKING_LAST_GPS_POSITION = 397;
    public static final int CONFIG_VALUE_PARKING_LAST_GPS_TIME = 398;
    public static final int CONFIG_VALUE_PARKING_APP_TERMINATED_TIME = 399;

    /**
     * Ids 400 to 402 follow straight on from the parking block, but under a separate PARKED
     * prefix. They form one numeric run with it, even though the names group them apart.
     */
    public static final int CONFIG_VALUE_PARKED_MIN_REMOVE_SPEED_KMH = 400;
    public static final int CONFIG_VALUE_PARKED_MANUALLY_SET_TIME = 401;
    public static final int CONFIG_VALUE_PARKED_ADDED_PHOTO_COUNT = 402;

    /**
     * Suggest parking ids 403 to 410. The excluded categories entry is a list held under a single
     * id. The only accessors take an int, a boolean or a String, so any list has to be encoded in
     * one value, and that encoding is not defined in this class.
     */
    public static final int CONFIG_VALUE_SUGGEST_PARKING_FEATURE_ENABLED = 403;
    public static final int CONFIG_VALUE_SUGGEST_PARKING_RADIUS_METERS = 404;
    public static final int CONFIG_VALUE_SUGGEST_PARKING_MAX_RESULTS = 405;
    public static final int CONFIG_VALUE_SUGGEST_PARKING_PINS_ETA_FEATURE_ENABLED = 406;
    public static final int CONFIG_VALUE_SUGGEST_PARKING_PINS_APPROACH_METERS = 407;
    public static final int CONFIG_VALUE_SUGGEST_PARKING_PINS_INNER_RADIUS_METERS = 408;
    public static final int CONFIG_VALUE_SUGGEST_PARKING_PINS_INNER_MIN_RESULTS = 409;
    public static final int CONFIG_VALUE_SUGGEST_PARKING_EXCLUDED_VENUE_CATEGORIES = 410;

    /**
     * Eight on-route notification switches, ids 411 to 418, one per report kind. Each is referred
     * to by its exact spelling, and each is read and written on its own.
     */
    public static final int CONFIG_VALUE_NOTIFICATIONS_ON_ROUTE_POLICE = 411;
    public static final int CONFIG_VALUE_NOTIFICATIONS_ON_ROUTE_ACCIDENT = 412;
    public static final int CONFIG_VALUE_NOTIFICATIONS_ON_ROUTE_HAZARD_ON_ROAD = 413;
    public static final int CONFIG_VALUE_NOTIFICATIONS_ON_ROUTE_HARAZD_ON_SHOULDER = 414;
    public static final int CONFIG_VALUE_NOTIFICATIONS_ON_ROUTE_WEATHER_HAZARD = 415;
    public static final int CONFIG_VALUE_NOTIFICATIONS_ON_ROUTE_OTHER_HAZARD = 416;
    public static final int CONFIG_VALUE_NOTIFICATIONS_ON_ROUTE_SPEED_CAMERAS = 417;
    public static final int CONFIG_VALUE_NOTIFICATIONS_ON_ROUTE_SOS = 418;

    /**
     * Time-to-park ids 419 to 421 are three separate flags. Showing it in the ETA and in the
     * near-destination view are independent entries, not one setting.
     */
    public static final int CONFIG_VALUE_TIME_TO_PARK_SHOW_IN_ETA = 419;
    public static final int CONFIG_VALUE_TIME_TO_PARK_SHOW_IN_NEAR_DESTINATION = 420;
    public static final int CONFIG_VALUE_TIME_TO_PARK_REQUEST_FEEDBACK = 421;

    /**
     * Walk-to-car ids 422 to 432. The feature switch at 422 and the walking-time switch at 423 are
     * separate entries. Reading one does not check the other, so a caller needing both must read
     * both.
     */
    public static final int CONFIG_VALUE_WALK2CAR_FEATURE_ENABLED = 422;
    public static final int CONFIG_VALUE_WALK2CAR_WALKING_TIME_FEATURE_ENABLED = 423;
    public static final int CONFIG_VALUE_WALK2CAR_DEFAULT_SPEED_KMH = 424;
    /**
     * The confidence ranges entry packs more than one value under id 425, so it has to travel
     * through the string or int accessor in an encoded form decided outside this class.
     */
    public static final int CONFIG_VALUE_WALK2CAR_PARKING_CONFIDENCE_RANGES = 425;
    public static final int CONFIG_VALUE_WALK2CAR_NEAR_CAR_DISTANCE = 426;
    public static final int CONFIG_VALUE_WALK2CAR_FULL_WALKING_MODE_MIN_DISTANCE = 427;
    /**
     * The walk-to-car durations use the _SEC suffix, and the near-car and minimum-distance entries
     * have no unit suffix. Callers must supply the units, because getIntValue returns the bare
     * stored integer.
     */
    public static final int CONFIG_VALUE_WALK2CAR_WALKING_ETA_REFRESH_INTERVAL_SEC = 428;
    public static final int CONFIG_VALUE_WALK2CAR_HISTORY_MIN_DRIVING_DURATION_SEC = 429;
    public static final int CONFIG_VALUE_WALK2CAR_SUGGEST_NAV_MIN_INTERVAL_SEC = 430;
    public static final int CONFIG_VALUE_WALK2CAR_MANUAL_PARK_HIGH_CONFIDENCE_SEC = 431;
    public static final int CONFIG_VALUE_WALK2CAR_MANUAL_PARK_VALID_SEC = 432;

    /**
     * Two related ids, 433 and 434: a minimum interval and the time of the last suggestion. A
     * caller gating on them compares now minus last against the interval, so last 1,000 with
     * interval 600 allows another from 1,600. Both numbers must use the same unit, which this
     * class does not check.
     */
    public static final int CONFIG_VALUE_SUGGEST_NAVIGATION_MIN_INTERVAL_SEC = 433;
    public static final int CONFIG_VALUE_SUGGEST_NAVIGATION_LAST_SUGGEST_TIME = 434;

    /**
     * Search autocomplete ids 435 to 446. Radius, count and flag entries sit together, and each
     * goes through whichever accessor the caller chooses.
     */
    public static final int CONFIG_VALUE_SEARCH_AUTOCOMPLETE_ADS_CACHE_RADIUS = 435;
    public static final int CONFIG_VALUE_SEARCH_AUTOCOMPLETE_API_RADIUS = 436;
    public static final int CONFIG_VALUE_SEARCH_AUTOCOMPLETE_MAX_ADS_NUM = 437;
    public static final int CONFIG_VALUE_SEARCH_AUTOCOMPLETE_ENABLED_FEATURES = 438;
    public static final int CONFIG_VALUE_SEARCH_AUTOCOMPLETE_MAX_HISTORY_NUM = 439;
    /**
     * The URL prefix entries are strings that callers combine with more text. Nothing here checks
     * or adds a separator, so the stored value must already end as callers expect.
     */
    public static final int CONFIG_VALUE_SEARCH_AUTOCOMPLETE_WAZE_URL_PREFIX = 440;
    public static final int CONFIG_VALUE_SEARCH_AUTOCOMPLETE_ADS_URL = 441;
    public static final int CONFIG_VALUE_SEARCH_AUTOCOMPLETE_SERVER_ADS = 442;
    public static final int CONFIG_VALUE_SEARCH_AUTOCOMPLETE_WAZE_PREPARE_URL_PREFIX = 443;
    public static final int CONFIG_VALUE_SEARCH_AUTOCOMPLETE_SHOW_DISTANCES = 444;
    public static final int CONFIG_VALUE_SEARCH_AUTOCOMPLETE_FALLBACK_USE_ADDRESS = 445;
    /**
     * SHOW_DISTANCES at 444 and its _DEBUG form at 446 are two unrelated ids to this class.
     * Turning one on does not turn on the other.
     */
    public static final int CONFIG_VALUE_SEARCH_AUTOCOMPLETE_SHOW_DISTANCES_DEBUG = 446;

    public static final int CONFIG_VALUE_ENCOURAGEMENT_RESOURCES = 447;

    /**
     * License plate ids 448 and 449: a switch and a suffix value, read and written separately.
     */
    public static final int CONFIG_VALUE_LICENSE_PLATE_FEATURE_ENABLED = 448;
    public static final int CONFIG_VALUE_LICENSE_PLATE_SUFFIX = 449;

    /**
     * First-time-experience ids 450 to 469. Most come as style and delay pairs. A millisecond
     * delay held in an int tops out near 24.8 days (2,147,483,647 ms), well above any display
     * delay.
     */
    public static final int CONFIG_VALUE_FTE_MAIN_BUTTON_STYLE = 450;
    public static final int CONFIG_VALUE_FTE_MAIN_BUTTON_DELAY_MSEC = 451;
    public static final int CONFIG_VALUE_FTE_MENU_SEARCH_BOX_STYLE = 452;
    public static final int CONFIG_VALUE_FTE_MENU_SEARCH_BOX_DELAY_MSEC = 453;
    public static final int CONFIG_VALUE_FTE_PREVIEW_STYLE = 454;
    public static final int CONFIG_VALUE_FTE_PREVIEW_DELAY_MSEC = 455;
    public static final int CONFIG_VALUE_FTE_PREVIEW_PARKING_DELAY_MSEC = 456;
    public static final int CONFIG_VALUE_FTE_ETA_STYLE = 457;
    public static final int CONFIG_VALUE_FTE_ETA_DELAY_MSEC = 458;
    public static final int CONFIG_VALUE_FTE_CARPOOL_RIDE_LIST_DELAY_MSEC = 459;
    public static final int CONFIG_VALUE_FTE_CARPOOL_RIDE_REQ_DELAY_MSEC = 460;
    public static final int CONFIG_VALUE_FTE_CARPOOL_OFFER_RIDE_DELAY_MSEC = 461;
    /**
     * Ids 462 to 469 are mostly one-time "shown" or "clicked" flags. They change through
     * setBoolValue or setBoolValueSync, and the choice between them only matters where the caller
     * needs the callback form.
     */
    public static final int CONFIG_VALUE_FTE_SHOW_TUTORIAL_OVERLAYS = 462;
    public static final int CONFIG_VALUE_FTE_CARPOOL_RIDE_LIST_SHOWN = 463;
    public static final int CONFIG_VALUE_FTE_CARPOOL_RIDE_REQ_SHOWN = 464;
    public static final int CONFIG_VALUE_FTE_PREVIEW_PARKING_SHOWN = 465;
    public static final int CONFIG_VALUE_FTE_PARKED_TIP_MANUAL_SHOWN = 466;
    public static final int CONFIG_VALUE_FTE_PARKED_TIP_WALK_SHOWN = 467;
    public static final int CONFIG_VALUE_FTE_CARPOOL_OFFER_RIDE_SHOWN = 468;
    public static final int CONFIG_VALUE_FTE_QUICK_NAVIGATION_CLICKED = 469;

    /**
     * Nav list ids 470 to 477. These pair "show" switches with "shown" flags under different ids,
     * so enabling an indicator and recording that it appeared are separate writes.
     */
    public static final int CONFIG_VALUE_NAV_LIST_SHOW_HOME_EMPTY_INDICATOR = 470;
    public static final int CONFIG_VALUE_NAV_LIST_SHOW_WORK_EMPTY_INDICATOR = 471;
    public static final int CONFIG_VALUE_NAV_LIST_SHOW_SEARCH_ICON_INDICATOR = 472;
    public static final int CONFIG_VALUE_NAV_LIST_SEARCH_ICON_INDICATOR_SHOWN = 473;
    public static final int CONFIG_VALUE_NAV_LIST_NO_HOME_INDICATOR_SHOWN = 474;
    public static final int CONFIG_VALUE_NAV_LIST_NO_WORK_INDICATOR_SHOWN = 475;
    public static final int CONFIG_VALUE_NAV_LIST_MENU_TOOLTIP_SHOWN = 476;
    public static final int CONFIG_VALUE_NAV_LIST_MENU_TOOLTIP_ENABLED = 477;

    /**
     * Id 478 gives a PIN length as a single int. This class does not check it against any bound,
     * so zero or a negative number would be passed through as is.
     */
    public static final int CONFIG_VALUE_SIGNUP_PHONE_PIN_LENGTH = 478;

    /**
     * Three ids, 479 to 481: the feature switch, the user opt-in and an override. How they combine
     * into one on/off decision is left to callers, since each is read separately here.
     */
    public static final int CONFIG_VALUE_SEARCH_ON_MAP_ENABLED = 479;
    public static final int CONFIG_VALUE_SEARCH_ON_MAP_USER_OPT_IN = 480;
    public static final int CONFIG_VALUE_SEARCH_ON_MAP_OVERRIDE_ENABLED = 481;

    /**
     * Folder ids 482 to 501 each name one location. Each has its own entry, so moving one folder
     * means writing its own id; nothing in this class derives the others from a shared root.
     */
    public static final int CONFIG_VALUE_FOLDER_USER = 482;
    public static final int CONFIG_VALUE_FOLDER_IMAGES = 483;
    public static final int CONFIG_VALUE_FOLDER_TTS = 484;
    public static final int CONFIG_VALUE_FOLDER_VOICES = 485;
    public static final int CONFIG_VALUE_FOLDER_DOWNLOADS = 486;
    public static final int CONFIG_VALUE_FOLDER_DEBUG = 487;
    public static final int CONFIG_VALUE_FOLDER_GPS = 488;
    public static final int CONFIG_VALUE_FOLDER_HOME = 489;
    public static final int CONFIG_VALUE_FOLDER_MAPS = 490;
    public static final int CONFIG_VALUE_FOLDER_MAPS_CACHE = 491;
    public static final int CONFIG_VALUE_FOLDER_SKIN = 492;
    public static final int CONFIG_VALUE_FOLDER_SKIN_BUNDLE = 493;
    public static final int CONFIG_VALUE_FOLDER_CRASH_LOGS = 494;
    public static final int CONFIG_VALUE_FOLDER_SOUND = 495;
    public static final int CONFIG_VALUE_FOLDER_SOUND_BUNDLE = 496;
    public static final int CONFIG_VALUE_FOLDER_ASR = 497;
    public static final int CONFIG_VALUE_FOLDER_SCRIPTS = 498;
    public static final int CONFIG_VALUE_FOLDER_SCRIPTS_BUNDLE = 499;
    public static final int CONFIG_VALUE_FOLDER_CUSTOM_PROMPTS = 500;
    public static final int CONFIG_VALUE_FOLDER_CUSTOM_PROMPTS_TEMP = 501;

    /**
     * Car type ids 502 to 504 mix a stored choice, a first-time flag and a promotion counter. Only
     * the accessor chosen decides how each is read.
     */
    public static final int CONFIG_VALUE_CAR_TYPE_PERMANENT_CAR_TYPE = 502;
    public static final int CONFIG_VALUE_CAR_TYPE_IS_FIRST_TIME = 503;
    public static final int CONFIG_VALUE_CAR_TYPE_PROMOTION_SHOWN_COUNT = 504;

    /**
     * Ids 505 to 507. The two average-speed-camera switches at 506 and 507 are independent. The
     * recommended-speed one does not imply the feature one here.
     */
    public static final int CONFIG_VALUE_AUTOMATION_ALWAYS_ENABLE_SKIP_ON_PHONE_ENTRY = 505;
    public static final int CONFIG_VALUE_AVERAGE_SPEED_CAMERA_FEATURE_ENABLED = 506;
    public static final int CONFIG_VALUE_AVERAGE_SPEED_CAMERA_RECOMMENDED_SPEED_ENABLED = 507;

    /**
     * Danger zone ids 508 to 512. Two switch-like names, 508 and 510, are separate entries, and
     * the alerts data at 512 is a single value that holds whatever form its writer chose.
     */
    public static final int CONFIG_VALUE_DANGER_ZONE_ENABLED = 508;
    public static final int CONFIG_VALUE_DANGER_ZONE_TEXTS_ID = 509;
    public static final int CONFIG_VALUE_DANGER_ZONE_ALERTS_ENABLED = 510;
    public static final int CONFIG_VALUE_DANGER_ZONE_ONLY_CHECK_CLOSE_TILES = 511;
    public static final int CONFIG_VALUE_DANGER_ZONE_ALERTS = 512;

    /**
     * Alert tuning ids 513 to 517. Distance and speed entries have no unit suffix, so their
     * meaning is fixed only where they are read.
     */
    public static final int CONFIG_VALUE_ALERTS_MAX_OFFLINE_REPORTS = 513;
    public static final int CONFIG_VALUE_ALERTS_ALERTER_ALERT_DISTANCE = 514;
    public static final int CONFIG_VALUE_ALERTS_ZSPEED_IDLE_SEC = 515;
    public static final int CONFIG_VALUE_ALERTS_MAX_DISTANCE_TO_CALC = 516;
    public static final int CONFIG_VALUE_ALERTS_HEURISTIC_SPEED = 517;

    /**
     * Declared as 526 then 525. As elsewhere, swapping lines changes nothing; only the numbers
     * matter.
     */
    public static final int CONFIG_VALUE_PROVIDER_SEARCH_CONFIG_URL = 526;
    public static final int CONFIG_VALUE_SINGLE_SEARCH_AUTO_SELECT_FIRST_RES_DISTANCE = 525;

    /**
     * Gas popup and provider search ids 527 to 537. MAX_PER_SESSION is a plain int limit, and a
     * caller enforcing it must keep its own count, because this class offers no per-session store.
     */
    public static final int CONFIG_VALUE_PROVIDER_SEARCH_GAS_POPUP_FEATURE_ENABLED = 527;
    public static final int CONFIG_VALUE_PROVIDER_SEARCH_GAS_POPUP_MAX_DISTANCE = 528;
    public static final int CONFIG_VALUE_PROVIDER_SEARCH_GAS_POPUP_MIN_TIME = 529;
    public static final int CONFIG_VALUE_PROVIDER_SEARCH_GAS_POPUP_MIN_START_DELAY = 530;
    public static final int CONFIG_VALUE_PROVIDER_SEARCH_GAS_POPUP_MAX_PER_SESSION = 531;
    public static final int CONFIG_VALUE_PROVIDER_SEARCH_GAS_POPUP_STOP_TIME = 532;
    /**
     * The checksum at 533 is just one more entry under its own id. Updating the search config URL
     * does not update it through this class, so the two must be written separately.
     */
    public static final int CONFIG_VALUE_PROVIDER_SEARCH_CONFIG_CHECKSUM = 533;
    public static final int CONFIG_VALUE_PROVIDER_SEARCH_GAS_USER_BRAND = 534;
    public static final int CONFIG_VALUE_PROVIDER_SEARCH_GAS_USER_PRODUCT = 535;
    public static final int CONFIG_VALUE_PROVIDER_SEARCH_GAS_STATIONS_SORT = 536;
    public static final int CONFIG_VALUE_PROVIDER_SEARCH_GAS_POPUP_ENABLED = 537;
    /**
     * Smart lock ids 538 and 539. The last prompt time faces the same int limit as other stored
     * times: milliseconds since the epoch do not fit in an int.
     */
    public static final int CONFIG_VALUE_SMART_LOCK_ENABLED = 538;
    public static final int CONFIG_VALUE_SMART_LOCK_LAST_PROMPT_TIME = 539;
    /**
     * Beacon ids 540 to 553 include several min and max pairs, such as count, power, accuracy,
     * window and history. Nothing here checks that min is no greater than max, so callers must
     * handle inverted pairs.
     */
    public static final int CONFIG_VALUE_BEACONS_ACTIVE = 540;
    public static final int CONFIG_VALUE_BEACONS_PREFIX = 541;
    public static final int CONFIG_VALUE_BEACONS_SEARCH_DISTANCE = 542;
    public static final int CONFIG_VALUE_BEACONS_MAX_NEIGHBOURS = 543;
    public static final int CONFIG_VALUE_BEACONS_MIN_COUNT = 544;
    public static final int CONFIG_VALUE_BEACONS_MAX_COUNT = 545;
    public static final int CONFIG_VALUE_BEACONS_MIN_POWER = 546;
    public static final int CONFIG_VALUE_BEACONS_MAX_POWER = 547;
    public static final int CONFIG_VALUE_BEACONS_MAX_ACCURACY = 548;
    public static final int CONFIG_VALUE_BEACONS_MIN_ACCURACY = 549;
    public static final int CONFIG_VALUE_BEACONS_WINDOW_SIZE = 550;
    public static final int CONFIG_VALUE_BEACONS_MIN_WINDOW = 551;
    public static final int CONFIG_VALUE_BEACONS_HISTORY_SIZE = 552;
    public static final int CONFIG_VALUE_BEACONS_MIN_HISTORY = 553;

    /**
     * Beacon ids 554 to 566 continue the same numeric run across the blank line. Power, timeout
     * and popup entries are each read and written alone.
     */
    public static final int CONFIG_VALUE_BEACONS_SAMPLE_BACKLOG = 554;
    public static final int CONFIG_VALUE_BEACONS_DIRECTION_FILTER_COUNT = 555;
    public static final int CONFIG_VALUE_BEACONS_DIRECTION_FILTER_THRESHOLD = 556;
    public static final int CONFIG_VALUE_BEACONS_LOG_LEVEL = 557;
    public static final int CONFIG_VALUE_BEACONS_POWER_RANGE = 558;
    public static final int CONFIG_VALUE_BEACONS_POWER_UPDATE_TIME = 559;
    public static final int CONFIG_VALUE_BEACONS_POWER_UPDATE_DB = 560;
    public static final int CONFIG_VALUE_BEACONS_RECEPTION_TIMEOUT = 561;
    public static final int CONFIG_VALUE_BEACONS_BATCH_DELAY = 562;
    public static final int CONFIG_VALUE_BEACONS_EX_MASK = 563;
    public static final int CONFIG_VALUE_BEACONS_TIMEOUT = 564;
    public static final int CONFIG_VALUE_BEACONS_POPUP_DISABLED = 565;
    public static final int CONFIG_VALUE_BEACONS_POPUP_OPTOUT = 566;

    /**
     * Two error-report URL ids, 567 and 568, both strings returned unchanged through
     * getStringValue.
     */
    public static final int CONFIG_VALUE_REPORT_ERRORS_BLOCKED_URL = 567;
    public static final int CONFIG_VALUE_REPORT_ERRORS_QUOTA_URL = 568;

    /**
     * Places ids 569 to 573. The cleanup interval at 569 and the last cleanup time at 573 work as
     * a pair, compared by callers in the same way as the suggestion interval above. The size in
     * pixels is a plain int with no bound.
     */
    public static final int CONFIG_VALUE_PLACES_TABLE_CLEANUP_INTERVAL_SEC = 569;
    public static final int CONFIG_VALUE_PLACES_MAXIMIZE_IMAGE = 570;
    public static final int CONFIG_VALUE_PLACES_MAX_IMAGE_SIZE_PX = 571;
    public static final int CONFIG_VALUE_PLACES_DB_VERSION = 572;
    public static final int CONFIG_VALUE_PLACES_TABLE_CLEANUP_LAST_TIME = 573;

    /**
     * Ids 574 to 577. The feature switch, user override and user opt-in at 574 to 576 are three
     * separate values, so all three may need reading to settle one behaviour.
     */
    public static final int CONFIG_VALUE_DYNAMIC_ARROWS_FEATURE_ENABLED = 574;
    public static final int CONFIG_VALUE_DYNAMIC_ARROWS_USER_OVERRIDE = 575;
    public static final int CONFIG_VALUE_DYNAMIC_ARROWS_USER_OPT_IN = 576;
    public static final int CONFIG_VALUE_ADD_A_STOP_TOOLTIP_COUNTDOWN = 577;

    /**
     * Id 55 belongs to the carpool set but sits here. The number, not the line, places it in that
     * group.
     */
    public static final int CONFIG_VALUE_CARPOOL_ABT_RIDE_OFFER_TYPE = 55;

    /**
     * Ids 192 to 203 are declared in the order 201, 192, 193 and so on. The sync switch at 201,
     * the retry period at 202 and the last-synced value at 203 are separate entries that callers
     * combine.
     */
    public static final int CONFIG_VALUE_CONFIG_SYNC_ENABLED = 201;
    public static final int CONFIG_VALUE_VALUES_ENABLE_FUSE_LOCATION_SERVICES = 192;
    public static final int CONFIG_VALUE_VALUES_IGNORE_LOCATION_SERVICE_STATUS = 193;
    public static final int CONFIG_VALUE_MY_MAP_POPUP_AUTO_TOOLTIP_DELAY = 194;
    public static final int CONFIG_VALUE_MY_MAP_POPUP_AUTO_TOOLTIP_TIMEOUT_SEC = 195;

    /**
     * Calendar ids 196 and 197: one earliest-event value and one early-reminder flag.
     */
    public static final int CONFIG_VALUE_CALENDAR_EARLIEST_EVENT_FOR_LOCATION = 196;
    public static final int CONFIG_VALUE_CALENDAR_RECEIVE_EARLY_REMINDERS = 197;

    /**
     * Ids 198 to 200 are three separate flags. A caller needing all three must read each one.
     */
    public static final int CONFIG_VALUE_SLM_FEATURE_ENABLED = 198;
    public static final int CONFIG_VALUE_SLM_ALWAYS_SEND_LOCATION = 199;
    public static final int CONFIG_VALUE_SLM_ON = 200;
    public static final int CONFIG_VALUE_CONFIG_LAST_SYNCED = 203;
    /**
     * A retry period in milliseconds held as an int can be at most 2,147,483,647 ms, about 24.8
     * days. A larger value cannot be written through setIntValue.
     */
    public static final int CONFIG_VALUE_CONFIG_SYNC_RETRY_PERIOD_MSEC = 202;
    /**
     * GPS ids 762 to 764 are the highest in the file, although they sit mid-list. A threshold and
     * an interval are each read on their own.
     */
    public static final int CONFIG_VALUE_GPS_GOOD_GPS_THRESHOLD = 762;
    public static final int CONFIG_VALUE_GPS_STAT_INTERVAL = 763;
    public static final int CONFIG_VALUE_GPS_STAT_THRESHOLD = 764;

    /**
     * Permission ids 718 to 725, declared with camera (723) before microphone (722). LOCATION at
     * 718 and LOCATION_STR at 719 are two separate entries, so writing one leaves the other as it
     * was.
     */
    public static final int CONFIG_VALUE_PERMISSIONS_LOCATION = 718;
    public static final int CONFIG_VALUE_PERMISSIONS_LOCATION_STR = 719;
    public static final int CONFIG_VALUE_PERMISSIONS_CONTACTS = 720;
    public static final int CONFIG_VALUE_PERMISSIONS_CALENDAR = 721;
    public static final int CONFIG_VALUE_PERMISSIONS_CAMERA = 723;
    public static final int CONFIG_VALUE_PERMISSIONS_MICROPHONE = 722;
    public static final int CONFIG_VALUE_PERMISSIONS_MOTION = 724;
    public static final int CONFIG_VALUE_PERMISSIONS_NOTIFICATIONS = 725;

    /**
     * Id 707 is a single layout switch, read and written like any other boolean here.
     */
    public static final int CONFIG_VALUE_LAYOUT_FLOATING_LS_ENABLED = 707;

    /**
     * Privacy ids 708 to 717. The approved version, its V2 form and the migration flag are three
     * separate ids at 714 to 716. Moving data between them is left to callers, since this class
     * copies nothing.
     */
    public static final int CONFIG_VALUE_GDPR_ARI_ENABLED = 708;
    public static final int CONFIG_VALUE_GDPR_CONSENT_BUMP_ENABLED = 709;
    public static final int CONFIG_VALUE_GDPR_PRIVACY_SETTINGS_PRIVACY_POLICY_URL = 710;
    public static final int CONFIG_VALUE_GDPR_PRIVACY_SETTINGS_TERMS_OF_USE_URL = 711;
    public static final int CONFIG_VALUE_GDPR_PRIVACY_SETTINGS_DATA_ARCHIVE_ENABLED = 712;
    public static final int CONFIG_VALUE_GDPR_PRIVACY_SETTINGS_DATA_ARCHIVE_URL = 713;
    public static final int CONFIG_VALUE_GDPR_PRIVACY_APPROVED_VER = 714;
    public static final int CONFIG_VALUE_GDPR_PRIVACY_APPROVED_VER_V2 = 715;
    public static final int CONFIG_VALUE_GDPR_PRIVACY_APPROVED_V2_MIGRATED = 716;
    public static final int CONFIG_VALUE_GDPR_PRIVACY_REMINDER_PARTNER_APPS = 717;

    /**
     * Ids 699 to 704. The turn-mode set pairs a minimum and a maximum distance at 701 and 702
     * without any check that they are ordered.
     */
    public static final int CONFIG_VALUE_SOCIAL_FORCE_CONNECT_GOOGLE = 699;
    public static final int CONFIG_VALUE_MAP_TURN_MODE_FEATURE_ENABLED = 700;
    public static final int CONFIG_VALUE_MAP_TURN_MODE_ENABLE_MIN_DIST_TO_NEXT_TURN = 701;
    public static final int CONFIG_VALUE_MAP_TURN_MODE_ENABLE_MAX_DIST_TO_TURN = 702;
    public static final int CONFIG_VALUE_MAP_TURN_MODE_FORCE_2D_DISTANCE = 703;
    public static final int CONFIG_VALUE_MAP_TURN_MODE_CONTINUOUS_ZOOM = 704;


    /**
     * Id 167 is a counter that sits far from its matching limit at id 56, further down. Comparing
     * the two is up to the caller.
     */
    public static final int CONFIG_VALUE_CARPOOL_ABT_RIDE_OFFER_TIMES_TESTED = 167;

    /**
     * Carpool ids 156 to 166. Several TIMES_TO_SHOW limits here match TIMES_SHOWN counters under
     * other ids, for example check-time tip 156 with 178. A tip shown three times against a limit
     * of 5 is allowed twice more only if a caller compares both.
     */
    public static final int CONFIG_VALUE_CARPOOL_CHECK_TIME_TIP_TIMES_TO_SHOW = 156;
    public static final int CONFIG_VALUE_CARPOOL_OFFER_MORE_TIP_TIMES_TO_SHOW = 157;
    public static final int CONFIG_VALUE_CARPOOL_WEEKLY_OFFER_TIP_TIMES_TO_SHOW = 158;
    public static final int CONFIG_VALUE_CARPOOL_SHOW_ASK_CONFIRMATION = 159;
    public static final int CONFIG_VALUE_CARPOOL_IN_PROGRESS_OFFERS_ENABLED = 160;
    public static final int CONFIG_VALUE_CARPOOL_USER_SEMI_ONBOARDED = 161;
    public static final int CONFIG_VALUE_CARPOOL_USER_ONBOARDED = 162;
    public static final int CONFIG_VALUE_CARPOOL_CURRENCY_CODE = 163;
    public static final int CONFIG_VALUE_CARPOOL_NAV_LIST_PROMO_TIMES_SHOWN = 164;
    public static final int CONFIG_VALUE_CARPOOL_STRIP_PROMO_TIMES_SHOWN = 165;
    public static final int CONFIG_VALUE_CARPOOL_TIP_PROMO_TIMES_SHOWN = 166;

    /**
     * Carpool ids 168 to 191, declared partly out of order (178 before 175, 174, 173). Each
     * counter is increased by callers through setIntValue; nothing here increments it.
     */
    public static final int CONFIG_VALUE_CARPOOL_MATCH_1ST_REQUESTS_TIP_TIMES_SHOWN = 168;
    public static final int CONFIG_VALUE_CARPOOL_CHANGE_PUDO_TIP_TIMES_SHOWN = 169;
    public static final int CONFIG_VALUE_CARPOOL_NO_HISTORY_POPUP_TIMES_SHOWN = 170;
    public static final int CONFIG_VALUE_CARPOOL_FUTURE_CARPOOL_ENABLED = 171;
    public static final int CONFIG_VALUE_CARPOOL_FTE_OFFER_POPUP_COUNTER_SHOWN = 172;
    public static final int CONFIG_VALUE_CARPOOL_CHECK_TIME_TIP_TIMES_SHOWN = 178;
    public static final int CONFIG_VALUE_CARPOOL_SHOW_SHARE_WARNING = 175;
    public static final int CONFIG_VALUE_CARPOOL_USER_CARPOOL_ENABLED = 174;
    public static final int CONFIG_VALUE_CARPOOL_RIGHT_PANE_OPENED = 173;
    public static final int CONFIG_VALUE_CARPOOL_TIP_MATCH_FIRST_TIMES_SHOWN = 176;
    public static final int CONFIG_VALUE_CARPOOL_BADGE_MATCH_FIRST_TIMES_SHOWN = 177;
    public static final int CONFIG_VALUE_CARPOOL_OFFER_MORE_TIP_TIMES_SHOWN = 179;
    /**
     * Id 12 sits among the 170s and 180s. Like every constant, only its value matters, so
     * searching by number beats scanning nearby lines.
     */
    public static final int CONFIG_VALUE_CARPOOL_COMMUTE_MODEL_FEEDBACK_URL = 12;
    public static final int CONFIG_VALUE_CARPOOL_WEEKLY_OFFER_TIP_TIMES_SHOWN = 180;
    public static final int CONFIG_VALUE_CARPOOL_OB_LEAVE_HOME_RANGE = 181;
    public static final int CONFIG_VALUE_CARPOOL_OB_LEAVE_WORK_RANGE = 182;
    public static final int CONFIG_VALUE_CARPOOL_AVAILABLE_SEATS_DEPRECATED = 183;
    public static final int CONFIG_VALUE_CARPOOL_V2_IS_FIRST_TIME = 184;
    public static final int CONFIG_VALUE_CARPOOL_TUTORIAL_DISPLAY_COUNT = 185;
    public static final int CONFIG_VALUE_CARPOOL_ASK_CONFIRMATION_DONT_SHOW_AGAIN = 186;
    public static final int CONFIG_VALUE_CARPOOL_RIDE_LIST_INVITE_NUM_SHOWN = 187;
    public static final int CONFIG_VALUE_CARPOOL_PAYONEER_WAS_BANK_ACCOUNT_SET = 188;
    public static final int CONFIG_VALUE_CARPOOL_OFFERS_SENT = 189;
    public static final int CONFIG_VALUE_CARPOOL_CONFIRMED_CONTACT_TIP_TIMES_SHOWN = 190;
    public static final int CONFIG_VALUE_CARPOOL_PINNED_REFERRAL_TOKEN = 191;
    /**
     * Carpool offer ids 59 to 105 run in order. The window and time-step entries are in seconds by
     * name, so a 15-minute step is stored as 900.
     */
    public static final int CONFIG_VALUE_CARPOOL_ONBOARDING_FROM_TO = 59;
    public static final int CONFIG_VALUE_CARPOOL_OFFER_RIDE_ENABLED = 60;
    public static final int CONFIG_VALUE_CARPOOL_OFFER_FREE_RIDE_ENABLED = 61;
    public static final int CONFIG_VALUE_CARPOOL_OFFER_SET_PRICE_ENABLED = 62;
    public static final int CONFIG_VALUE_CARPOOL_OFFER_LOCATION_ADJUSTMENT_ENABLED = 63;
    public static final int CONFIG_VALUE_CARPOOL_OFFER_LOCATION_ADJUSTMENT_RADIUS = 64;
    public static final int CONFIG_VALUE_CARPOOL_OFFER_RIDE_DEFAULT_WINDOW_SEC = 65;
    public static final int CONFIG_VALUE_CARPOOL_OFFER_RIDE_TIME_STEP_SEC = 66;
    public static final int CONFIG_VALUE_CARPOOL_OFFER_RIDE_SHORT_TIME_STEP_SEC = 67;
    public static final int CONFIG_VALUE_CARPOOL_OFFER_RIDE_DAYS_AHEAD = 68;
    public static final int CONFIG_VALUE_CARPOOL_OFFER_RIDE_ACCURATE_LOCATION_METERS = 69;
    public static final int CONFIG_VALUE_CARPOOL_OFFER_RIDE_BAD_TIME_GRACE_SEC = 70;
    public static final int CONFIG_VALUE_CARPOOL_RIDE_DIALOG_ON_PLAN_DRIVE_ENABLED = 71;
    public static final int CONFIG_VALUE_CARPOOL_REFRESH_RIDES_INTERVAL_MSEC = 72;
    public static final int CONFIG_VALUE_CARPOOL_NOTIFICATION_FREQUENCY_ENABLED = 73;
    public static final int CONFIG_VALUE_CARPOOL_OPEN_TIME_SEC = 74;
    public static final int CONFIG_VALUE_CARPOOL_OPEN_TIME_CAMPAIGN_NAME = 75;
    public static final int CONFIG_VALUE_CARPOOL_SHOW_RIDE_COMMISSION = 76;
    /**
     * The commission value and its show flag at 76 and 77 are separate. Hiding the commission does
     * not clear the value.
     */
    public static final int CONFIG_VALUE_CARPOOL_RIDE_COMMISSION = 77;
    public static final int CONFIG_VALUE_CARPOOL_SHOW_SEATS_CONFIG = 79;
    public static final int CONFIG_VALUE_CARPOOL_DEFAULT_SEATS = 78;
    public static final int CONFIG_VALUE_CARPOOL_DEFAULT_PAY_DAY = 80;
    public static final int CONFIG_VALUE_CARPOOL_OFFER_PRICE_STEP = 81;
    /**
     * The _PS suffix is kept as it stands. The entry is read as a string like the other URL
     * entries, and this class adds nothing to it.
     */
    public static final int CONFIG_VALUE_CARPOOL_INVITE_RIDERS_TO_JOIN_URL_PS = 82;
    public static final int CONFIG_VALUE_CARPOOL_RTR_ALERTER_ENABLED = 83;
    public static final int CONFIG_VALUE_CARPOOL_RTR_ALERTER_DISTANCE = 84;
    public static final int CONFIG_VALUE_CARPOOL_RIDE_ROUTE_FEATURE_ENABLED = 85;
    public static final int CONFIG_VALUE_CARPOOL_RIDE_DEFUALT_ROUTE_ENABLED = 86;
    public static final int CONFIG_VALUE_CARPOOL_CHANGE_PUDO_ENABLED = 87;
    public static final int CONFIG_VALUE_CARPOOL_CHANGE_PUDO_MAX_FOV_METERS = 88;
    public static final int CONFIG_VALUE_CARPOOL_ABT_MATCH_FIRST_JOIN_LIST = 89;
    public static final int CONFIG_VALUE_CARPOOL_MATCH_1ST_REQUESTS_TIP_MAX_TIMES = 90;
    public static final int CONFIG_VALUE_CARPOOL_PRICE_BREAKDOWN_ENABLED = 91;
    public static final int CONFIG_VALUE_CARPOOL_PRICING_LEARN_MORE_URL = 92;
    public static final int CONFIG_VALUE_CARPOOL_FIRST_DRIVE_BONUS_ENABLED = 93;
    public static final int CONFIG_VALUE_CARPOOL_CHANGE_PUDO_TIP_MAX_TIMES = 94;
    public static final int CONFIG_VALUE_CARPOOL_ABT_RIDE_DETAILS_MINIMAP = 95;
    public static final int CONFIG_VALUE_CARPOOL_MAX_HISTORY_DRIVES = 96;
    public static final int CONFIG_VALUE_CARPOOL_OFFER_RIDE_MIN_DISTANCE_METERS = 97;
    public static final int CONFIG_VALUE_CARPOOL_SETTINGS_QUIT_WAZE = 98;
    public static final int CONFIG_VALUE_CARPOOL_NO_HISTORY_POPUP_ENABLED = 99;
    public static final int CONFIG_VALUE_CARPOOL_NO_HISTORY_POPUP_MAX_TIMES = 100;
    public static final int CONFIG_VALUE_CARPOOL_SHARE_CONFIRMED_RIDE_ENABLED = 101;
    public static final int CONFIG_VALUE_CARPOOL_INVITE_LEARN_MORE_URL = 102;
    public static final int CONFIG_VALUE_CARPOOL_INVITE_SHARE_URL_PS = 103;
    public static final int CONFIG_VALUE_CARPOOL_COUPONS_LEARN_MORE_URL = 104;
    public static final int CONFIG_VALUE_CARPOOL_SHOW_COUPONS_CONFIG = 105;

    /**
     * Carpool ids 106 to 155 continue in order. Chat limits at 109 to 111 mix seconds, a count and
     * days, each stored as a bare int.
     */
    public static final int CONFIG_VALUE_CARPOOL_SHOW_INVITE_CONFIG = 106;
    public static final int CONFIG_VALUE_CARPOOL_ACCEPT_REFERRALS = 107;
    public static final int CONFIG_VALUE_CARPOOL_STACK_MAX_SIZE = 108;
    public static final int CONFIG_VALUE_CARPOOL_CHAT_RECENT_SEC = 109;
    public static final int CONFIG_VALUE_CARPOOL_CHAT_RECENT_COUNT = 110;
    public static final int CONFIG_VALUE_CARPOOL_CHAT_MAX_DAYS_AGO = 111;
    public static final int CONFIG_VALUE_CARPOOL_PUDO_RADUIS_METERS = 112;
    public static final int CONFIG_VALUE_CARPOOL_DEFAULT_SCHEDULE = 113;
    public static final int CONFIG_VALUE_CARPOOL_SHOW_AVAILABLE_SEATS = 114;
    public static final int CONFIG_VALUE_CARPOOL_SHOW_SCHEDULE_TIP_UNTIL_OFFERS = 115;
    public static final int CONFIG_VALUE_CARPOOL_SHOW_OFFERS_TIP_UNTIL_OFFERS = 116;
    public static final int CONFIG_VALUE_CARPOOL_SHOW_MORE_OFFERS_TIP_UNTIL_OFFERS = 117;
    public static final int CONFIG_VALUE_CARPOOL_MINUTES_TO_SHOW_COMPLETED = 118;
    public static final int CONFIG_VALUE_CARPOOL_CONFIRMED_CONTACT_TIP_TIMES_TO_SHOW = 119;
    public static final int CONFIG_VALUE_CARPOOL_WEEKDAYS = 120;
    public static final int CONFIG_VALUE_CARPOOL_SHARE_ENABLED = 121;
    public static final int CONFIG_VALUE_CARPOOL_SHARE_CONFIRM_ENABLED = 122;
    public static final int CONFIG_VALUE_CARPOOL_MY_CARPOOLERS_LIMIT = 123;
    public static final int CONFIG_VALUE_CARPOOL_NUM_CONTACTS_TO_SHOW_SEARCH = 124;
    public static final int CONFIG_VALUE_CARPOOL_ALLOW_ADDING_RIDERS = 125;
    public static final int CONFIG_VALUE_CARPOOL_TIP_MATCH_FIRST_TIMES_TO_SHOW = 126;
    public static final int CONFIG_VALUE_CARPOOL_BADGE_MATCH_FIRST_TIMES_TO_SHOW = 127;
    /**
     * The default leave times at 128 and 129 are single values of a form chosen by whoever writes
     * them, since only int, boolean and string accessors exist.
     */
    public static final int CONFIG_VALUE_CARPOOL_OB_DEFAULT_LEAVE_HOME_TIME = 128;
    public static final int CONFIG_VALUE_CARPOOL_OB_DEFAULT_LEAVE_WORK_TIME = 129;
    public static final int CONFIG_VALUE_CARPOOL_OB_SWITCH_ROLES = 130;
    public static final int CONFIG_VALUE_CARPOOL_OB_JOIN_FLOW_SHOW_COMMUTE_TIME = 131;
    public static final int CONFIG_VALUE_CARPOOL_OB_MATCH_FLOW_SHOW_WORK_MAIL = 132;
    public static final int CONFIG_VALUE_CARPOOL_OB_JOIN_FLOW_SHOW_WORK_MAIL = 133;
    public static final int CONFIG_VALUE_CARPOOL_OB_SHORT_FLOW = 134;
    public static final int CONFIG_VALUE_CARPOOL_OB_SHOW_PRICE_ESTIMATION = 135;
    public static final int CONFIG_VALUE_CARPOOL_OB_SHOW_STUDENT_OPTION = 136;
    public static final int CONFIG_VALUE_CARPOOL_OB_SHOW_FB_AND_GOOGLE = 137;
    public static final int CONFIG_VALUE_CARPOOL_OB_TOS_URL = 138;
    public static final int CONFIG_VALUE_CARPOOL_OB_REQUIRE_PHOTO_TO_CONFIRM_RIDE = 139;
    public static final int CONFIG_VALUE_CARPOOL_OB_REQUIRE_PHONE_TO_CONFIRM_RIDE = 140;
    public static final int CONFIG_VALUE_CARPOOL_OB_SHOW_NUMERIC_PROGRESS = 141;
    public static final int CONFIG_VALUE_CARPOOL_OB_POST_LOADING_DURATION = 142;
    public static final int CONFIG_VALUE_CARPOOL_TIMESLOTS_LIST_TIMEOUT_SECONDS = 143;
    public static final int CONFIG_VALUE_CARPOOL_DEFAULT_SCHEDULE_AFTER_OB = 144;
    public static final int CONFIG_VALUE_CARPOOL_FTE_OFFER_POPUP_COUNTER_MAX = 145;
    public static final int CONFIG_VALUE_CARPOOL_DAYS_NEW_CARPOOLER = 146;
    public static final int CONFIG_VALUE_CARPOOL_TIMESLOT_CARD_TYPE = 147;
    public static final int CONFIG_VALUE_CARPOOL_SWITCH_APP_OB_URL = 148;
    public static final int CONFIG_VALUE_CARPOOL_SWITCH_APP_OB_STORE_URL = 149;
    public static final int CONFIG_VALUE_CARPOOL_SWITCH_APP_TIMESLOT_URL = 150;
    public static final int CONFIG_VALUE_CARPOOL_SWITCH_APP_TIMESLOT_STORE_URL = 151;
    public static final int CONFIG_VALUE_CARPOOL_MATCH_FIRST_SHOW_WEEKLY = 152;
    public static final int CONFIG_VALUE_CARPOOL_MATCH_FIRST_SHOW_TUTORIAL = 153;
    public static final int CONFIG_VALUE_CARPOOL_MATCH_FIRST_TUTORIAL_SHOW_COUNT = 154;
    public static final int CONFIG_VALUE_CARPOOL_UPGRADE_VERSION_REQUIRED = 155;

    /**
     * Ids 52 down to 40, declared in falling order. Again the order has no meaning beyond
     * readability.
     */
    public static final int CONFIG_VALUE_CARPOOL_STRIP_PROMO_CLOSE_TIMEOUT_SEC = 52;
    public static final int CONFIG_VALUE_CARPOOL_STRIP_PROMO_TIMES_TO_SHOW = 49;
    public static final int CONFIG_VALUE_CARPOOL_NAV_LIST_PROMO_TIMES_TO_SHOW = 48;
    public static final int CONFIG_VALUE_CARPOOL_REPORT_USER_TEXT_MAX_CHARACTERS = 47;
    public static final int CONFIG_VALUE_CARPOOL_USE_DRIVER_ARRIVED_RIDE_STATE = 46;
    public static final int CONFIG_VALUE_CARPOOL_SUPPORT_OPTIMIZED_LOCATIONS = 45;
    public static final int CONFIG_VALUE_CARPOOL_CHECK_DRIVER_ARRIVED_DISTANCE = 44;
    public static final int CONFIG_VALUE_CARPOOL_CAR_IMAGE_HEIGHT_PX = 43;
    public static final int CONFIG_VALUE_CARPOOL_USER_IMAGE_HEIGHT_PX = 42;
    public static final int CONFIG_VALUE_CARPOOL_USE_GAIALESS_FLOW = 41;
    public static final int CONFIG_VALUE_CARPOOL_AB_TESTING_ONBOARDING_WAZE_REG_SHOW = 40;

    /**
     * Carpool ids 2 to 58, heavily mixed, for instance 16 between 20 and 19. Timeout entries named
     * _SEC and unnamed ones such as the dialog and banner timeouts at 9 and 10 sit side by side,
     * so a unit cannot be assumed from context.
     */
    public static final int CONFIG_VALUE_CARPOOL_GOOGLE_CONNECT_ALLOW_LATER = 36;
    public static final int CONFIG_VALUE_CARPOOL_MEGABLOX_ACCOUNT_CHOOSER_URL = 26;
    public static final int CONFIG_VALUE_CARPOOL_MEGABLOX_LANDING_PAGE_URL = 25;
    public static final int CONFIG_VALUE_CARPOOL_MEGABLOX_PAYMENT_METHODS_URL = 24;
    public static final int CONFIG_VALUE_CARPOOL_MEGABLOX_BUYFLOW_URL = 23;
    public static final int CONFIG_VALUE_CARPOOL_MEGABLOX_FORCE_PAYMENT_CENTER = 22;
    public static final int CONFIG_VALUE_CARPOOL_MEGABLOX_IS_ON = 21;
    public static final int CONFIG_VALUE_CARPOOL_PAYONEER_PRIVACY_NOTICE_IL_URL = 20;
    public static final int CONFIG_VALUE_CARPOOL_PAYONEER_PRIVACY_NOTICE_US_URL = 16;
    public static final int CONFIG_VALUE_CARPOOL_PAYONEER_TOS_IL_URL = 19;
    public static final int CONFIG_VALUE_CARPOOL_PAYONEER_TOS_US_URL = 18;
    public static final int CONFIG_VALUE_CARPOOL_PAYONEER_MORE_DETAILS_US_URL = 17;
    public static final int CONFIG_VALUE_CARPOOL_PAYONEER_IS_ON = 15;
    public static final int CONFIG_VALUE_CARPOOL_MAX_MOTTO_LENGTH = 14;
    public static final int CONFIG_VALUE_CARPOOL_CONFIRM_RIDE_ACCEPT = 13;
    public static final int CONFIG_VALUE_CARPOOL_RTR_BANNER_VARIANT = 11;
    public static final int CONFIG_VALUE_CARPOOL_RTR_DIALOG_TIMEOUT = 10;
    public static final int CONFIG_VALUE_CARPOOL_RTR_BANNER_TIMEOUT = 9;
    public static final int CONFIG_VALUE_CARPOOL_PAYMENTS_VISIBLE = 8;
    public static final int CONFIG_VALUE_CARPOOL_JOIN_ACTIVITY_CHOICE = 7;
    public static final int CONFIG_VALUE_CARPOOL_PHOTO_ABUSE_DETECTION_ENABLED = 6;
    public static final int CONFIG_VALUE_CARPOOL_PHONE_PROXY_ENABLED = 5;
    public static final int CONFIG_VALUE_CARPOOL_IS_LH_MANDATORY = 4;
    public static final int CONFIG_VALUE_CARPOOL_TUTORIAL_CHECKBOX = 3;
    public static final int CONFIG_VALUE_CARPOOL_TUTORIAL_X = 2;
    public static final int CONFIG_VALUE_CARPOOL_JOIN_LEARN_MORE_URL = 27;
    public static final int CONFIG_VALUE_CARPOOL_JOIN_MODE = 29;
    public static final int CONFIG_VALUE_CARPOOL_WHITELISTING_STATUS = 30;
    public static final int CONFIG_VALUE_CARPOOL_WHITELISTING_EMAIL = 31;
    public static final int CONFIG_VALUE_CARPOOL_RIDE_LIST_INVITE_ENABLED = 32;
    public static final int CONFIG_VALUE_CARPOOL_RIDE_LIST_INVITE_NUM_NO_BANNER = 33;
    public static final int CONFIG_VALUE_CARPOOL_INVITE_URL = 34;
    public static final int CONFIG_VALUE_CARPOOL_SKIP_WAZE_ACCOUNT_DETAILS = 35;
    public static final int CONFIG_VALUE_CARPOOL_TIP_OFFER_CLOSE_TIMEOUT_SEC = 58;
    public static final int CONFIG_VALUE_CARPOOL_ABT_RIDE_OFFER_TIMES_TO_TEST = 56;
    public static final int CONFIG_VALUE_CARPOOL_PROMO_SHOW_AFTER_INSTALL_SEC = 54;
    public static final int CONFIG_VALUE_CARPOOL_TIP_PROMO_CLOSE_TIMEOUT_SEC = 53;
    public static final int CONFIG_VALUE_CARPOOL_STRIP_OFFER_CLOSE_TIMEOUT_SEC = 57;
    public static final int CONFIG_VALUE_CARPOOL_EMAILS_WHITE_LIST = 28;
    public static final int CONFIG_VALUE_CARPOOL_TIP_PROMO_TIMES_TO_SHOW = 51;
    public static final int CONFIG_VALUE_CARPOOL_ABT_PROMO_TYPE = 50;
    public static final int CONFIG_VALUE_CARPOOL_RIDE_SHOW_TEXT_BOX = 37;
    public static final int CONFIG_VALUE_CARPOOL_SHOW_LOW_RATING_DIALOG = 39;
    public static final int CONFIG_VALUE_CARPOOL_SHOW_ETA_BETWEEN_RIDE_SEGS = 38;

    /**
     * Carpool group ids 744 to 755. MAX_NUMBER_OFFER (751) is declared before MIN (750), and the
     * name length bounds at 747 and 748 come max first as well. None are checked against each
     * other here.
     */
    public static final int CONFIG_VALUE_CARPOOL_GROUPS_ACTIVATION_SCREEN_ENABLED = 749;
    public static final int CONFIG_VALUE_CARPOOL_GROUPS_ACTIVATION_SCREEN_MAX_NUMBER_OFFER = 751;
    public static final int CONFIG_VALUE_CARPOOL_GROUPS_ACTIVATION_SCREEN_MIN_NUMBER_OFFER = 750;
    public static final int CONFIG_VALUE_CARPOOL_GROUPS_ACTIVATION_SCREEN_PER_SESSION_SHOWING = 752;
    public static final int CONFIG_VALUE_CARPOOL_GROUPS_ACTIVATION_SCREEN_TOTAL_SHOWING = 753;
    public static final int CONFIG_VALUE_CARPOOL_GROUPS_ACTIVATION_SCREEN_TOTAL_SHOWING_TIMES = 754;
    public static final int CONFIG_VALUE_CARPOOL_GROUPS_FEATURE_ENABLED = 745;
    public static final int CONFIG_VALUE_CARPOOL_GROUPS_FILTERS_FEATURE_ENABLED = 746;
    public static final int CONFIG_VALUE_CARPOOL_GROUPS_LARGE_GROUP_THRESHOLD = 744;
    public static final int CONFIG_VALUE_CARPOOL_GROUPS_NAME_MAX_LENGTH = 748;
    public static final int CONFIG_VALUE_CARPOOL_GROUPS_NAME_MIN_LENGTH = 747;
    public static final int CONFIG_VALUE_CARPOOL_GROUPS_STAY_TUNED_TIMES_SHOWN = 755;

    /**
     * Banner ids 692 to 697. Each last-seen time pairs with a delay after seen, and a caller
     * showing a banner once the delay has passed compares the two with one time unit for both.
     */
    public static final int CONFIG_VALUE_CARPOOL_NOTIFICATION_BANNER_OS_LAST_SEEN_TIME = 693;
    public static final int CONFIG_VALUE_CARPOOL_NOTIFICATION_BANNER_SECONDS_DELAY_AFTER_SEEN = 692;
    public static final int CONFIG_VALUE_CARPOOL_NOTIFICATION_BANNER_WAZE_LAST_SEEN_TIME = 694;
    public static final int CONFIG_VALUE_CARPOOL_REFERRAL_BANNER_LAST_SEEN_TIME = 697;
    public static final int CONFIG_VALUE_CARPOOL_REFERRAL_BANNER_SECONDS_DELAY_AFTER_SEEN = 695;
    public static final int CONFIG_VALUE_CARPOOL_REFERRAL_BANNER_SHOW = 696;

    /**
     * Display ids 236 to 243. The retained entry marked OBSOLETE keeps its own id, 237, distinct
     * from every other here.
     */
    public static final int CONFIG_VALUE_DISPLAY_ALWAYS_ON = 240;
    public static final int CONFIG_VALUE_DISPLAY_AUTO_NIGHT_MODE__OBSOLETE__ = 237;
    public static final int CONFIG_VALUE_DISPLAY_CARPOOL_GET_RIDE_REQUESTS = 242;
    public static final int CONFIG_VALUE_DISPLAY_MAP_SCHEME = 238;
    public static final int CONFIG_VALUE_DISPLAY_MAP_SUB_SKIN = 239;
    public static final int CONFIG_VALUE_DISPLAY_RETURN_TO_WAZE = 241;
    public static final int CONFIG_VALUE_DISPLAY_RETURN_TO_WAZE_TIMEOUT_SEC = 236;
    public static final int CONFIG_VALUE_DISPLAY_VIBRATE_MODE = 243;

    /**
     * Navigation ids 244 to 247. The guidance mode, type and user default are three separate
     * entries rather than one combined value.
     */
    public static final int CONFIG_VALUE_NAVIGATION_MAXIMUM_ALERT_DISTANCE_CALC = 244;
    public static final int CONFIG_VALUE_NAVIGATION_GUIDANCE_MODE = 245;
    public static final int CONFIG_VALUE_NAVIGATION_GUIDANCE_TYPE = 246;
    public static final int CONFIG_VALUE_NAVIGATION_GUIDANCE_USER_DEFAULT = 247;

    /**
     * Routing ids 248 to 285. Avoid switches and "enabled" switches are separate: AVOID_TOLLS at
     * 276 and TOLLS_ROADS_ENABLED at 248, for example, are read on their own.
     */
    public static final int CONFIG_VALUE_ROUTING_ALLOW_VEHICLE_TYPES_ENABLED = 254;
    public static final int CONFIG_VALUE_ROUTING_SHOW_TOLL_PRICE = 258;
    public static final int CONFIG_VALUE_ROUTING_ACTIVE_HOV_SUBSCRIPTIONS = 284;
    public static final int CONFIG_VALUE_ROUTING_AUTO_ZOOM = 283;
    public static final int CONFIG_VALUE_ROUTING_AVOID_DANGEROUS_TURNS = 282;
    public static final int CONFIG_VALUE_ROUTING_AVOID_FERRIES = 281;
    public static final int CONFIG_VALUE_ROUTING_AVOID_PALESTINIAN_ROADS = 280;
    public static final int CONFIG_VALUE_ROUTING_AVOID_TRAILS = 279;
    public static final int CONFIG_VALUE_ROUTING_AVOID_TOLLS = 276;
    public static final int CONFIG_VALUE_ROUTING_AVOID_PRIMARIES = 277;

    public static final int CONFIG_VALUE_ROUTING_VEHICLE_TYPE_CHOICE = 275;
    public static final int CONFIG_VALUE_ROUTING_PREFER_SAME_STREET = 273;
    public static final int CONFIG_VALUE_ROUTING_POPUP_SHOW_CHECKBOX = 272;

    /**
     * POPUP_COUNTERS at 285 is a single id holding every counter, so it must be a packed value.
     * COUNTER_MAX at 271 is one int that callers compare against.
     */
    public static final int CONFIG_VALUE_ROUTING_POPUP_COUNTERS = 285;
    public static final int CONFIG_VALUE_ROUTING_POPUP_COUNTER_MAX = 271;
    /**
     * Each popup action gets its own id from 259 to 270, as a wrong-or-missing by
     * primary-or-secondary grid per check kind. Changing one action never affects its neighbours.
     */
    public static final int CONFIG_VALUE_ROUTING_POPUP_ZTL_WRONG_SECONDARY_ACTION = 270;
    public static final int CONFIG_VALUE_ROUTING_POPUP_ZTL_WRONG_PRIMARY_ACTION = 269;
    public static final int CONFIG_VALUE_ROUTING_POPUP_ZTL_MISSING_SECONDARY_ACTION = 268;
    public static final int CONFIG_VALUE_ROUTING_POPUP_ZTL_MISSING_PRIMARY_ACTION = 267;
    public static final int CONFIG_VALUE_ROUTING_POPUP_CRITAIR_WRONG_SECONDARY_ACTION = 266;
    public static final int CONFIG_VALUE_ROUTING_POPUP_CRITAIR_WRONG_PRIMARY_ACTION = 265;
    public static final int CONFIG_VALUE_ROUTING_POPUP_CRITAIR_MISSING_SECONDARY_ACTION = 264;
    public static final int CONFIG_VALUE_ROUTING_POPUP_CRITAIR_MISSING_PRIMARY_ACTION = 263;
    public static final int CONFIG_VALUE_ROUTING_POPUP_LICENCE_PLATE_WRONG_SECONDARY_ACTION = 262;
    public static final int CONFIG_VALUE_ROUTING_POPUP_LICENCE_PLATE_WRONG_PRIMARY_ACTION = 261;
    public static final int CONFIG_VALUE_ROUTING_POPUP_LICENCE_PLATE_MISSING_SECONDARY_ACTION = 260;
    public static final int CONFIG_VALUE_ROUTING_POPUP_LICENCE_PLATE_MISSING_PRIMARY_ACTION = 259;

    /**
     * The HOV, ferries, dangerous turns and unknown-roads availability switches at 248 to 256 are
     * separate from the user avoid choices above. A caller typically reads the pair together.
     */
    public static final int CONFIG_VALUE_ROUTING_AVAILABLE_HOV_SUBSCRIPTIONS = 257;
    public static final int CONFIG_VALUE_ROUTING_DANGEROUS_TURNS_ENABLED = 251;
    public static final int CONFIG_VALUE_ROUTING_FERRIES_ENABLED = 249;
    public static final int CONFIG_VALUE_ROUTING_HOV_FEATURE_ENABLED = 250;
    public static final int CONFIG_VALUE_ROUTING_PALESTINIAN_ROADS_ENABLED = 252;
    public static final int CONFIG_VALUE_ROUTING_PREFER_UNKNOWN_DIRECTIONS = 278;
    public static final int CONFIG_VALUE_ROUTING_TOLLS_ROADS_ENABLED = 248;
    public static final int CONFIG_VALUE_ROUTING_TYPE = 274;
    public static final int CONFIG_VALUE_ROUTING_UNKNOWN_DIRECTIONS_ENABLED = 256;
    public static final int CONFIG_VALUE_ROUTING_UNKNOWN_ROADS_ENABLED = 253;
    public static final int CONFIG_VALUE_ROUTING_VEHICLE_TYPES = 255;

    /**
     * Map ids 204 to 235. SHOW_FRIENDS_BUTTON at 206 and its _STR form at 207 are separate
     * entries, like the location pair above.
     */
    public static final int CONFIG_VALUE_MAP_AUTO_SHOW_STREET_BAR = 218;
    public static final int CONFIG_VALUE_MAP_BUILDINGS_WITH_VOLUME = 214;
    public static final int CONFIG_VALUE_MAP_DONT_SHOW_REPORT_TYPES = 228;
    public static final int CONFIG_VALUE_MAP_ENABLE_TOGGLE_CONSTRUCTION = 209;
    public static final int CONFIG_VALUE_MAP_ICONS_COMPASS_AUTO_SHOW_DELTA_DEGREES = 204;
    public static final int CONFIG_VALUE_MAP_ICONS_SHOW_FRIENDS_BUTTON = 206;
    public static final int CONFIG_VALUE_MAP_ICONS_SHOW_FRIENDS_BUTTON_STR = 207;
    public static final int CONFIG_VALUE_MAP_ICONS_SHOW_ON_SCREEN_ON_TAP = 205;
    public static final int CONFIG_VALUE_MAP_ICONS_SHOW_ZOOM_BUTTON = 208;
    public static final int CONFIG_VALUE_MAP_NORTH_LOCK = 216;
    public static final int CONFIG_VALUE_MAP_PERSPECTIVE = 215;
    public static final int CONFIG_VALUE_MAP_SHOW_ACCIDENTS = 224;
    public static final int CONFIG_VALUE_MAP_SHOW_CHIT_CHATS = 222;
    public static final int CONFIG_VALUE_MAP_SHOW_HAZARDS = 226;
    public static final int CONFIG_VALUE_MAP_SHOW_OTHER_WAZERS = 219;
    public static final int CONFIG_VALUE_MAP_SHOW_POLICE = 223;
    public static final int CONFIG_VALUE_MAP_SHOW_ROAD_CONSTRUCTION = 227;
    public static final int CONFIG_VALUE_MAP_SHOW_ROAD_GOODIES = 235;
    public static final int CONFIG_VALUE_MAP_SHOW_SPEEDOMETER = 229;
    public static final int CONFIG_VALUE_MAP_SHOW_SPEED_CAMS = 220;
    public static final int CONFIG_VALUE_MAP_SHOW_TOP_BAR_ON_TAP = 217;
    public static final int CONFIG_VALUE_MAP_SHOW_TRAFFIC_JAMS = 221;
    public static final int CONFIG_VALUE_MAP_SHOW_TRAFFIC_JAMS_ICONS = 225;
    /**
     * The speedometer offsets at 232 and 233 are different ids. Writing the fixed offset does not
     * change the plain one.
     */
    public static final int CONFIG_VALUE_MAP_SPEEDOMETER_DEBUG_SPEED_LIMIT = 234;
    public static final int CONFIG_VALUE_MAP_SPEEDOMETER_REPORT_SPEED_ENABLED = 212;
    public static final int CONFIG_VALUE_MAP_SPEEDOMETER_SPEED_ALERT_OFFSET = 232;
    public static final int CONFIG_VALUE_MAP_SPEEDOMETER_SPEED_ALERT_OFFSET_FIXED = 233;
    public static final int CONFIG_VALUE_MAP_SPEEDOMETER_SPEED_LIMIT_ENABLED = 210;
    public static final int CONFIG_VALUE_MAP_SPEEDOMETER_SPEED_LIMIT_SOUNDS = 231;
    public static final int CONFIG_VALUE_MAP_SPEEDOMETER_SPEED_LIMIT_USER_ENABLED = 230;
    public static final int CONFIG_VALUE_MAP_SPEEDOMETER_STYLE = 211;
    public static final int CONFIG_VALUE_MAP_TRAFFIC_ON_ROUTE_ENABLED = 213;

    /**
     * Sound ids 286 to 296. The two voice search language entries at 287 and 296 are distinct ids
     * and may hold different strings.
     */
    public static final int CONFIG_VALUE_SOUND_APP_RELATIVE_VOLUME = 291;
    public static final int CONFIG_VALUE_SOUND_DEFAULT_VOICE_SEARCH_LANGUAGE = 287;
    public static final int CONFIG_VALUE_SOUND_DID_FINISH_TIMER_MARGIN_MSEC = 286;
    public static final int CONFIG_VALUE_SOUND_MUTE_DURING_CALLS = 292;
    public static final int CONFIG_VALUE_SOUND_PAUSE_SPOKEN_AUDIO = 295;
    public static final int CONFIG_VALUE_SOUND_PROMPTS_VOLUME_ANDROID = 294;
    public static final int CONFIG_VALUE_SOUND_REDIRECT_TO_BLUETOOTH = 290;
    public static final int CONFIG_VALUE_SOUND_REDIRECT_TO_SPEAKER = 289;
    public static final int CONFIG_VALUE_SOUND_ROUTE_TO_SPEAKER_ANDROID = 293;
    public static final int CONFIG_VALUE_SOUND_SHOW_OUTPUT_ROUTE_INDICATION = 288;
    public static final int CONFIG_VALUE_SOUND_VOICE_SEARCH_LANG = 296;

    /**
     * Prompt ids 297 to 304 mix names, a language being downloaded, a queued language and an
     * update time. Each is its own entry, changed one write at a time.
     */
    public static final int CONFIG_VALUE_PROMPTS_DEFAULT_PROMPT_NAME = 297;
    public static final int CONFIG_VALUE_PROMPTS_DOWNLOADING_LANG = 300;
    public static final int CONFIG_VALUE_PROMPTS_FILE_CONFIG = 298;
    public static final int CONFIG_VALUE_PROMPTS_NEW_PROMPTS_UPDATED = 304;
    public static final int CONFIG_VALUE_PROMPTS_PENDING_FROM_URL = 303;
    public static final int CONFIG_VALUE_PROMPTS_PROMPT_NAME = 299;
    public static final int CONFIG_VALUE_PROMPTS_QUEUED_LANG = 301;
    public static final int CONFIG_VALUE_PROMPTS_UPDATE_TIME = 302;

    /**
     * Speech ids 305 to 339 are declared in alphabetical rather than numeric order. The key
     * entries at 306 and 307 are plain strings through getStringValue, like any other.
     */
    public static final int CONFIG_VALUE_ASR_ADDRESS_SEARCH_LANGUAGE = 314;
    public static final int CONFIG_VALUE_ASR_API_KEY = 306;
    public static final int CONFIG_VALUE_ASR_AUDIO_ENCODING = 318;
    public static final int CONFIG_VALUE_ASR_AUTO_SELECT_FIRST_COMMAND = 315;
    public static final int CONFIG_VALUE_ASR_DID_ASK_FOR_MIC_PERMISSION = 334;
    public static final int CONFIG_VALUE_ASR_ENABLED = 326;
    public static final int CONFIG_VALUE_ASR_FEATURE_ENABLED = 312;
    public static final int CONFIG_VALUE_ASR_HOTWORD_DETECTION_ENABLED = 327;
    /**
     * The hotword feature switch at 323 and the hotword enabled switch at 327 are separate. One
     * being true says nothing about the other here.
     */
    public static final int CONFIG_VALUE_ASR_HOTWORD_DETECTION_FEATURE_ENABLED = 323;
    public static final int CONFIG_VALUE_ASR_HOTWORD_DETECTOR_PRECISION = 324;
    public static final int CONFIG_VALUE_ASR_HOTWORD_NUMBER_OF_DETECTIONS = 336;
    /**
     * The tooltip tracking ids 337 to 339 store session numbers and a count as ints. Limits are
     * compared by callers, for example against the session number at 353.
     */
    public static final int CONFIG_VALUE_ASR_HOTWORD_TOOLTIP_LAST_SHOWN_ON_SESSION = 339;
    public static final int CONFIG_VALUE_ASR_HOTWORD_TOOLTIP_MAX_SESSIONS_SINCE_MIC_APPROVED = 337;
    public static final int CONFIG_VALUE_ASR_HOTWORD_TOOLTIP_NUMBER_OF_TIMES_SHOWN = 338;
    public static final int CONFIG_VALUE_ASR_MIC_PERMISSION_GRANTED_ON_SESSION = 335;
    public static final int CONFIG_VALUE_ASR_MIC_TIP_WAS_SHOWN = 332;
    public static final int CONFIG_VALUE_ASR_NUMBER_OF_CHANNELS = 319;
    public static final int CONFIG_VALUE_ASR_PLAYED_EXAMPLE = 330;
    public static final int CONFIG_VALUE_ASR_PROVIDER = 313;
    public static final int CONFIG_VALUE_ASR_PROXIMITY_ACTIVATION = 329;
    public static final int CONFIG_VALUE_ASR_SAMPLE_RATE = 320;
    public static final int CONFIG_VALUE_ASR_SECRET_KEY_OVERRIDE = 307;
    public static final int CONFIG_VALUE_ASR_SERVER_URL = 305;
    public static final int CONFIG_VALUE_ASR_SHOULD_PLAY_START_ASR_INDICATOR_SOUND_IN_DIALOG = 317;
    public static final int CONFIG_VALUE_ASR_SHOW_BUTTON_ON_MAP = 316;
    public static final int CONFIG_VALUE_ASR_SHOW_WAZEY_IN_ASR_VIEW = 333;
    public static final int CONFIG_VALUE_ASR_TECH_CODE_FORCE_ASR_V1 = 321;
    public static final int CONFIG_VALUE_ASR_TECH_CODE_FORCE_ASR_V2 = 322;
    public static final int CONFIG_VALUE_ASR_TIMEOUT_SEC = 311;
    public static final int CONFIG_VALUE_ASR_TRIGGER_THREE_FINGER_TAP = 328;
    public static final int CONFIG_VALUE_ASR_TYPE = 308;
    public static final int CONFIG_VALUE_ASR_TYPE_FOR_3_FINGER_TAP = 310;
    public static final int CONFIG_VALUE_ASR_TYPE_FOR_SEARCH = 309;
    public static final int CONFIG_VALUE_ASR_USER_TYPE = 325;
    public static final int CONFIG_VALUE_ASR_WAS_USED = 331;

    /**
     * Plan drive ids 340 to 343, plus the events radius at 344. The saved count at 342 is a plain
     * int counter.
     */
    public static final int CONFIG_VALUE_PLAN_DRIVE_ETA_PROMO_SHOWN = 343;
    public static final int CONFIG_VALUE_PLAN_DRIVE_FEATURE_ENABLED = 340;
    public static final int CONFIG_VALUE_PLAN_DRIVE_SAVED_COUNT = 342;
    public static final int CONFIG_VALUE_PLAN_DRIVE_SHOW_TIME_IN_ETA = 341;
    public static final int CONFIG_VALUE_EVENTS_RADIUS = 344;

    /**
     * Ids 609 to 612, declared with 612 before 611. The expiry in days at 609 is a bare int.
     */
    public static final int CONFIG_VALUE_SDK_DATA_CONFIRM_EXPIRY_DAYS = 609;
    public static final int CONFIG_VALUE_SDK_PARTNER_DATA_CONFIRM = 610;
    public static final int CONFIG_VALUE_TRANSPORTATION_ETA_DISMISS_TIMEOUT = 612;
    public static final int CONFIG_VALUE_TRANSPORTATION_LEARN_MORE_URL = 611;

    /**
     * Audio extension ids 613 to 626. Feature switches at 613 and 614 and user-state switches at
     * 624 and 625 are separate. The access token at 623 is just another string entry.
     */
    public static final int CONFIG_VALUE_AUDIO_EXTENSION_DATA_SHARING_MORE_INFO_URL = 618;
    public static final int CONFIG_VALUE_AUDIO_EXTENSION_INSTALLED_APPS_MORE_INFO_URL = 617;
    public static final int CONFIG_VALUE_AUDIO_EXTENSION_NOTIFY_NOW_PLAYING = 626;
    public static final int CONFIG_VALUE_AUDIO_EXTENSION_SDK_FEATURE_ENABLED = 613;
    public static final int CONFIG_VALUE_AUDIO_EXTENSION_SDK_ON = 625;
    public static final int CONFIG_VALUE_AUDIO_EXTENSION_SPOTIFY_ACCESS_TOKEN = 623;
    public static final int CONFIG_VALUE_AUDIO_EXTENSION_SPOTIFY_DRIVER_DISTRACTION_AUTH = 616;
    public static final int CONFIG_VALUE_AUDIO_EXTENSION_SPOTIFY_DRIVER_DISTRACTION_OPEN_APP = 615;
    public static final int CONFIG_VALUE_AUDIO_EXTENSION_SPOTIFY_FEATURE_ENABLED = 614;
    public static final int CONFIG_VALUE_AUDIO_EXTENSION_SPOTIFY_MORE_INFO_URL = 619;
    public static final int CONFIG_VALUE_AUDIO_EXTENSION_SPOTIFY_ON = 624;
    public static final int CONFIG_VALUE_AUDIO_EXTENSION_SPOTIFY_PROMOTED_PLAYLIST_IMAGE_IDENTIFIED = 622;
    public static final int CONFIG_VALUE_AUDIO_EXTENSION_SPOTIFY_PROMOTED_PLAYLIST_TITLE = 620;
    public static final int CONFIG_VALUE_AUDIO_EXTENSION_SPOTIFY_PROMOTED_PLAYLIST_URI = 621;

    /**
     * Ids 627 and 628. The ads switch does not imply the feature switch here.
     */
    public static final int CONFIG_VALUE_SDL_FEATURE_ENABLED = 627;
    public static final int CONFIG_VALUE_SDL_ADS_ENABLED = 628;

    /**
     * Token login ids 629 to 634. The merging status at 632 is one value whose meaning is set by
     * callers.
     */
    public static final int CONFIG_VALUE_TOKEN_LOGIN_RECOVERY_ENABLED = 629;
    public static final int CONFIG_VALUE_TOKEN_LOGIN_ENABLED = 630;
    public static final int CONFIG_VALUE_TOKEN_LOGIN_LAST_OTHER_APP_TOKEN = 631;
    public static final int CONFIG_VALUE_TOKEN_LOGIN_MERGING_STATUS = 632;
    public static final int CONFIG_VALUE_TOKEN_LOGIN_SENT_ANALYTICS = 633;
    public static final int CONFIG_VALUE_SHARED_CREDENTIALS_ENABLED = 634;

    /**
     * Ads ids 635 to 642, plus 726 declared last. The wildcard entries hold strings that callers
     * substitute into URLs, and this class does no substitution.
     */
    public static final int CONFIG_VALUE_ADS_EXTERNAL_POI_DETAILED_PIN_STATS_ENABLED = 635;
    public static final int CONFIG_VALUE_ADS_EXTERNAL_POI_DETAILED_PIN_STATS_SEND_FREQ_SECS = 636;
    public static final int CONFIG_VALUE_ADS_3RD_PARTY_TRACKING_ENABLED = 637;
    public static final int CONFIG_VALUE_ADS_3RD_PARTY_URL_WILDCARD_TIMESTAMP = 638;
    public static final int CONFIG_VALUE_ADS_3RD_PARTY_URL_WILDCARD_LAT = 639;
    public static final int CONFIG_VALUE_ADS_3RD_PARTY_URL_WILDCARD_ADID = 640;
    public static final int CONFIG_VALUE_ADS_3RD_PARTY_WEB_AGENT_ENABLED = 641;
    public static final int CONFIG_VALUE_ADS_3RD_PARTY_ATTRIBUTION_DETAILS_SENT = 642;
    public static final int CONFIG_VALUE_ADS_ALLOW_PROFILE_TARGETING = 726;

    /**
     * Ids 643 and 644 are single switches.
     */
    public static final int CONFIG_VALUE_SCREEN_RECORDING_FEATURE_ENABLED = 643;
    public static final int CONFIG_VALUE_DOWNLOAD_RECOVERY_ENABLED = 644;

    /**
     * In-car display ids 645 to 650. Three heads-up distances (normal, freeway and plain) are
     * separate ids, so none is derived from another.
     */
    public static final int CONFIG_VALUE_ANDROID_AUTO_NUM_VENUE_PINS = 645;
    public static final int CONFIG_VALUE_ANDROID_AUTO_HEADS_UP_DISTANCE_NORMAL = 646;
    public static final int CONFIG_VALUE_ANDROID_AUTO_HEADS_UP_DISTANCE_FREEWAY = 647;
    public static final int CONFIG_VALUE_ANDROID_AUTO_IS_TOUCHSCREEN = 648;
    public static final int CONFIG_VALUE_ANDROID_AUTO_HEADS_UP_DISTANCE = 649;
    public static final int CONFIG_VALUE_ANDROID_AUTO_NORMAL_MAP_SKIN = 650;

    /**
     * Id 651 is one switch.
     */
    public static final int CONFIG_VALUE_PUSH_TOKEN_REMOVE_ENABLED = 651;

    /**
     * Origin-depart ids 652 to 656 mix a type, a radius, an expiry in seconds and two sent flags.
     */
    public static final int CONFIG_VALUE_ORIGIN_DEPART_TYPE = 652;
    public static final int CONFIG_VALUE_ORIGIN_DEPART_RADIUS = 653;
    public static final int CONFIG_VALUE_ORIGIN_DEPART_EXPIRY_SEC = 654;
    public static final int CONFIG_VALUE_ORIGIN_DEPART_NEW_USER_SENT = 655;
    public static final int CONFIG_VALUE_ORIGIN_DEPART_ETA_CHECK_SENT = 656;

    /**
     * Ids 657 to 659. The auto-swipe timeout has no unit suffix.
     */
    public static final int CONFIG_VALUE_TRIP_CAR = 657;
    public static final int CONFIG_VALUE_WELCOME_SCREEN_NEW_SCREEN_EXPERIMENT = 658;
    public static final int CONFIG_VALUE_WELCOME_SCREEN_AUTO_SWIPE_TIMEOUT = 659;

    /**
     * Popup ids 660 to 664. Speeds are in millimetres per second, so 1 km/h is 1,000,000 mm over
     * 3,600 s, about 278, and 10 km/h is about 2,778.
     */
    public static final int CONFIG_VALUE_POPUPS_ZSPEED_MIN_DISTANCE_METERS = 660;
    public static final int CONFIG_VALUE_POPUPS_ZSPEED_NOT_MOVING_SPEED_MMSEC = 661;
    public static final int CONFIG_VALUE_POPUPS_ZSPEED_START_MOVING_SPEED_MMSEC = 662;
    public static final int CONFIG_VALUE_POPUPS_ZSPEED_RESET_SPEED_MMSEC = 663;
    public static final int CONFIG_VALUE_POPUPS_DELAY_AFTER_INTERACTION_SEC = 664;

    /**
     * Experiment ids 665 and 666, kept as their own entries.
     */
    public static final int CONFIG_VALUE_NEARING_EXPERIMENT_SHOWING_PARKING = 665;
    public static final int CONFIG_VALUE_NEARING_EXPERIMENT_PLACHOLDER_B = 666;

    /**
     * Ids 667 and 668. The minimum interval is in seconds by name.
     */
    public static final int CONFIG_VALUE_ZSPEED_FEATURE_ENABLED = 667;
    public static final int CONFIG_VALUE_ZSPEED_MIN_TAKEOVER_REQUEST_INTERVAL_SEC = 668;

    /**
     * Ids 669 and 670: a switch and a token string.
     */
    public static final int CONFIG_VALUE_ATTESTATION_ENABLED = 669;
    public static final int CONFIG_VALUE_ATTESTATION_TOKEN = 670;

    /**
     * Emergency ids 671 to 679 store contact fields as separate strings. The comment limit at 679
     * is one int.
     */
    public static final int CONFIG_VALUE_SOS_FEATURE_ENABLED = 671;
    public static final int CONFIG_VALUE_SOS_ALERT_DISTANCE = 672;
    public static final int CONFIG_VALUE_SOS_FELLOW_WAZERS_CATEGORIES = 673;
    public static final int CONFIG_VALUE_SOS_FALLBACK_NAME = 674;
    public static final int CONFIG_VALUE_SOS_CALL_PHONE = 675;
    public static final int CONFIG_VALUE_SOS_SMS_PHONE = 676;
    public static final int CONFIG_VALUE_SOS_EMAIL = 677;
    public static final int CONFIG_VALUE_SOS_URL = 678;
    public static final int CONFIG_VALUE_SOS_COMMENT_LIMIT = 679;

    /**
     * Ids 680 to 682 are independent switches.
     */
    public static final int CONFIG_VALUE_3D_MODELS_ENABLED = 680;
    public static final int CONFIG_VALUE_OVERVIEW_BAR_ENABLED = 681;
    public static final int CONFIG_VALUE_OVERVIEW_BUTTON_ENABLED = 682;

    /**
     * Scroll ETA ids 683 to 689. The minimum saved time and the minimum change time are bare ints,
     * with their unit fixed by callers.
     */
    public static final int CONFIG_VALUE_SCROLL_ETA_FEATURE_ENABLED = 683;
    public static final int CONFIG_VALUE_SCROLL_ETA_MIN_SAVED_TIME_FOR_SUGGESTION = 684;
    public static final int CONFIG_VALUE_SCROLL_ETA_PLAN_DRIVE_BUTTON_VERSION = 685;
    public static final int CONFIG_VALUE_SCROLL_ETA_MIN_CHANGE_TIME = 686;
    public static final int CONFIG_VALUE_SCROLL_ETA_SHOW_LONGER_HOV = 687;
    public static final int CONFIG_VALUE_SCROLL_ETA_SHOW_CLIENT_SIDE_HOV_CARD = 688;
    public static final int CONFIG_VALUE_ETA_STOP_DOUBLE_CONFIRMATION = 689;

    /**
     * Ids 690 and 691 are text entries, kept with the spelling PERMTS as it stands.
     */
    public static final int CONFIG_VALUE_TEXT_PERMTS_TITLE = 690;
    public static final int CONFIG_VALUE_TEXT_PERMTS_SUBTITLE = 691;

    /**
     * Id 698 is a single switch.
     */
    public static final int CONFIG_VALUE_SEARCH_INPUT_ACCESSORY_FEATURE_ENABLED = 698;

    /**
     * Ids 705 and 706: a setting and its don't-show-again flag, written separately.
     */
    public static final int CONFIG_VALUE_PRIVACY_USE_LOCATION_IN_BG = 705;
    public static final int CONFIG_VALUE_PRIVACY_USE_LOCATION_IN_BG_DIALOG_DONT_SHOW_AGAIN = 706;

    /**
     * Id 727 is one switch.
     */
    public static final int CONFIG_VALUE_LANG_DEBUG_STRINGS = 727;

    /**
     * Social sign-in ids 728 to 733. The retained __OLD__ entry at 729 is a different id from 728.
     */
    public static final int CONFIG_VALUE_FACEBOOK_LOGGED_IN = 728;
    public static final int CONFIG_VALUE_FACEBOOK_LOGGED_IN__OLD__ = 729;
    public static final int CONFIG_VALUE_FACEBOOK_FRIENDS_ONLINE_ENABLED = 730;
    public static final int CONFIG_VALUE_FACEBOOK_FRIENDS_ON_THE_WAY_ENABLED = 731;
    public static final int CONFIG_VALUE_FACEBOOK_EVENTS_ENABLED = 732;
    public static final int CONFIG_VALUE_FACEBOOK_CARPOOL_MATCHING_ENABLED = 733;

    /**
     * Ids 734 and 735 are two minimum thresholds, each a plain int.
     */
    public static final int CONFIG_VALUE_WUD_MIN_GPS_POINTS = 734;
    public static final int CONFIG_VALUE_WUD_MIN_FILE_SIZE = 735;

    /**
     * Ids 736 to 738: a switch, a list held under one id, and a confidence level.
     */
    public static final int CONFIG_VALUE_ELSA_IS_ENABLED = 736;
    public static final int CONFIG_VALUE_ELSA_CHAIN_NAMES = 737;
    public static final int CONFIG_VALUE_ELSA_CONFIDENCE_LEVEL = 738;

    /**
     * Detour ids 739 to 743. The zoom, distance, slack and step values are plain ints whose units
     * are set where they are read.
     */
    public static final int CONFIG_VALUE_DETOURS_DISPLAY_ENABLED = 739;
    public static final int CONFIG_VALUE_DETOURS_MAX_DISPLAY_ZOOM = 740;
    public static final int CONFIG_VALUE_DETOURS_LABEL_OPTIMAL_DISTANCE = 741;
    public static final int CONFIG_VALUE_DETOURS_MISSED_SLACK_METERS = 742;
    public static final int CONFIG_VALUE_DETOURS_VISIBILITY_TEST_STEP = 743;

    /**
     * In-car ids 756 to 761. The ads pins overview max count at 759 is an int limit, and the rest
     * are switches.
     */
    public static final int CONFIG_VALUE_CARPLAY_KEYBOARD_SEARCH_ENABLED = 756;
    public static final int CONFIG_VALUE_CARPLAY_ADS_ENABLED = 757;
    public static final int CONFIG_VALUE_CARPLAY_ADS_PINS_ENABLED = 758;
    public static final int CONFIG_VALUE_CARPLAY_ADS_PINS_OVERVIEW_MAX_COUNT = 759;
    public static final int CONFIG_VALUE_CARPLAY_ADS_ZSPEED_TAKEOVERS_ENABLED = 760;
    public static final int CONFIG_VALUE_CARPLAY_VOICE_COMMANDS_ENABLED = 761;


    /**
     * Reads an entry as an int by forwarding the id to ConfigManager's int getter on the current
     * singleton. The return type cannot signal absence, so at this layer an unset entry and a
     * stored 0 look alike if ConfigManager returns 0 for both. Example: passing the geofence
     * radius constant asks ConfigManager for entry 375.
     */
    public static int getIntValue(int configValueId) {
        return ConfigManager.getInstance().getConfigValueInt(configValueId);
    }

    /**
     * Reads an entry as a boolean through the same singleton. It returns a primitive, so callers
     * always get true or false and never null; which one comes back for an unset id is up to
     * ConfigManager.
     */
    public static boolean getBoolValue(int configValueId) {
        return ConfigManager.getInstance().getConfigValueBool(configValueId);
    }

    /**
     * Reads an entry as a String and returns ConfigManager's result unchanged. No default,
     * trimming or caching is applied here, so each call asks the singleton again.
     */
    public static String getStringValue(int configValueId) {
        return ConfigManager.getInstance().getConfigValueString(configValueId);
    }

    /**
     * Writes a boolean through ConfigManager and returns nothing. The caller gets no confirmation
     * from this method, so code that must act only after the write should use the callback form
     * below.
     */
    public static void setBoolValue(int configValueId, boolean value) {
        ConfigManager.getInstance().setConfigValueBool(configValueId, value);
    }

    /**
     * The only setter here that takes a callback. Both the value and the Runnable go to
     * ConfigManager's sync setter, and when or on which thread the callback runs is decided there,
     * not here.
     */
    public static void setBoolValueSync(int configValueId, boolean value, Runnable callback) {
        ConfigManager.getInstance().setConfigValueBoolSync(configValueId, value, callback);
    }

    /**
     * Writes an int without range checks. Percentages, sizes and durations all pass through
     * unchanged, so a caller must bound values such as a dim percent itself.
     */
    public static void setIntValue(int configValueId, int value) {
        ConfigManager.getInstance().setConfigValueInt(configValueId, value);
    }

    /**
     * Writes a string as given. There are no int or string versions of the sync setter here, so
     * callers needing a completion signal for these types have none at this layer.
     */
    public static void setStringValue(int configValueId, String value) {
        ConfigManager.getInstance().setConfigValueString(configValueId, value);
    }

}
