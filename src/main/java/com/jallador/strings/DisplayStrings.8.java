package com.jallador.strings;

/**
 * Every member is a static final int set from a literal, so each is a compile-time constant. Java
 * copies the number into each class that reads it, so changing a value here means recompiling
 * those classes, or they keep the old number. These constants can also serve as switch case
 * labels.
 */
public class DisplayStrings
{

  /**
   * This group uses 11 of the 15 numbers from 5459 to 5473. 5461 and 5466 to 5468 are not assigned
   * in this class, so the group is not a contiguous range and cannot be walked as base plus
   * offset.
   */
  public static final int DS_CUI_UNSUPPORTED_AREA_CHANGE_H_W_UNDERLINE_SUBSTRING = 5469;

  public static final int DS_CUI_UNSUPPORTED_AREA_HEADER = 5459;

  public static final int DS_CUI_UNSUPPORTED_AREA_ROLE = 5460;

  public static final int DS_CUI_UNSUPPORTED_AREA_TITLE_PS = 5462;

  public static final int DS_CUI_UNSUPPORTED_AREA_TITLE = 5463;

  public static final int DS_CUI_UNSUPPORTED_AREA_SUBTITLE = 5464;

  public static final int DS_CUI_UNSUPPORTED_AREA_INVITE = 5465;

  public static final int DS_CUI_UNSUPPORTED_AREA_VERIFY_TITLE = 5470;

  public static final int DS_CUI_UNSUPPORTED_AREA_VERIFY_SUBTITLE_PS = 5471;

  public static final int DS_CUI_UNSUPPORTED_AREA_VERIFY_SUBTITLE = 5472;

  public static final int DS_CUI_UNSUPPORTED_AREA_VERIFY_SUBTITLE_UNDERLINE_SUBSTRING = 5473;

  /**
   * The 34 weekly-rides constants fill 4848 to 4881 exactly, with no gaps. The lowest, 4848, is
   * DS_CUI_WEEKLY_RIDES_HEADER_PS further down, not this first line. Anything that assumes the
   * block is contiguous breaks if a member is renumbered outside that span.
   */
  public static final int DS_CUI_WEEKLY_RIDES_ACTION_CLOSE = 4867;

  public static final int DS_CUI_WEEKLY_RIDES_ACTION_TITLE_PS_PS = 4864;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMED_ACTION_VIEW = 4863;

  public static final int DS_CUI_WEEKLY_RIDES_CLOSE = 4859;

  public static final int DS_CUI_WEEKLY_RIDES_OFFER_ACTION_CANCEL = 4862;

  public static final int DS_CUI_WEEKLY_RIDES_OFFER_ACTION_VIEW = 4861;

  public static final int DS_CUI_WEEKLY_RIDES_REASON_DISABLED = 4860;

  public static final int DS_CUI_WEEKLY_RIDES_DRIVER_TITLE = 4849;

  public static final int DS_CUI_WEEKLY_RIDES_HEADER_PS = 4848;

  public static final int DS_CUI_WEEKLY_RIDES_NEXT = 4856;

  public static final int DS_CUI_WEEKLY_RIDES_HOME = 4865;

  public static final int DS_CUI_WEEKLY_RIDES_NEXT_ONE = 4857;

  public static final int DS_CUI_WEEKLY_RIDES_NEXT_PD = 4858;

  public static final int DS_CUI_WEEKLY_RIDES_RIDER_TITLE = 4850;

  public static final int DS_CUI_WEEKLY_RIDES_TO_HOME = 4851;

  public static final int DS_CUI_WEEKLY_RIDES_TO_WORK = 4852;

  public static final int DS_CUI_WEEKLY_RIDES_TO_OTHER_PS = 4853;

  public static final int DS_CUI_WEEKLY_RIDES_SUB_1 = 4854;

  public static final int DS_CUI_WEEKLY_RIDES_SUB_2 = 4855;

  public static final int DS_CUI_WEEKLY_RIDES_WORK = 4866;

  public static final int DS_CUI_WEEKLY_RIDES_FINDING_DRIVERS = 4868;

  public static final int DS_CUI_WEEKLY_RIDES_DAY_UNAVAILABLE = 4869;

  public static final int DS_CUI_WEEKLY_RIDES_DAY_PENDING_RIDE = 4870;

  public static final int DS_CUI_WEEKLY_RIDES_DAY_CONFIRMED_RIDE = 4871;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_SEND_OFFERS_PD = 4873;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_SEND_OFFER = 4872;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_YOU_GET = 4875;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_EDIT = 4874;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_SHEET_SEND = 4877;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_HEADER_TO_PS = 4876;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_SHEET_NOTE = 4881;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_SHEET_FREE_RIDES = 4880;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_SHEET_FREE_RIDE = 4879;

  public static final int DS_CUI_WEEKLY_RIDES_CONFIRMATION_SHEET_CANCEL = 4878;

  public static final int DS_CUREENT_USER_ON = 1057;

  public static final int DS_CUSTOM_MESSAGE = 1657;

  /**
   * The 58 custom-prompt constants, both the DS_CUSTOM_PROMPTS_ entries and the DS_CUSTOM_PROMPT_
   * entries below, cover 3927 to 3984 without a gap. The numeric order differs from the line
   * order. For example, DS_CUSTOM_PROMPT_200_METERS at 3927 is the lowest and
   * DS_CUSTOM_PROMPTS_NEW at 3984 is the highest.
   */
  public static final int DS_CUSTOM_PROMPTS_CATEGORY_INSTRUCTIONS = 3971;

  public static final int DS_CUSTOM_PROMPTS_CATEGORY_NUMBERS = 3970;

  public static final int DS_CUSTOM_PROMPTS_CATEGORY_OBJECTS = 3972;

  public static final int DS_CUSTOM_PROMPTS_CATEGORY_SPECIAL = 3973;

  public static final int DS_CUSTOM_PROMPTS_CATEGORY_START = 3974;

  public static final int DS_CUSTOM_PROMPTS_DESCRIPTION_HEADER = 3977;

  public static final int DS_CUSTOM_PROMPTS_FALLBACK_VOICE = 3982;

  public static final int DS_CUSTOM_PROMPTS_NEW = 3984;

  public static final int DS_CUSTOM_PROMPTS_REMOVE_ALL = 3980;

  public static final int DS_CUSTOM_PROMPTS_REMOVE_ALL_TITLE = 3981;

  public static final int DS_CUSTOM_PROMPTS_SAFETY_WARNING_DESCRIPTION = 3979;

  public static final int DS_CUSTOM_PROMPTS_SAFETY_WARNING_TITLE = 3978;

  public static final int DS_CUSTOM_PROMPTS_SETTING_DESCRIPTION = 3976;

  public static final int DS_CUSTOM_PROMPTS_TITLE = 3975;

  public static final int DS_CUSTOM_PROMPTS_X_SECONDS_MAX = 3983;

  /**
   * Within the prompt entries, numeric order follows the distance, not the name. The metre steps
   * run 200, 400, 800, 1000, 1500 as 3927 to 3931. The mile steps continue at 3932 to 3935 in
   * increasing length, and the ordinals FIRST to SEVENTH follow at 3936 to 3942.
   */
  public static final int DS_CUSTOM_PROMPT_1000_METERS = 3930;

  public static final int DS_CUSTOM_PROMPT_1500_METERS = 3931;

  public static final int DS_CUSTOM_PROMPT_200_METERS = 3927;

  public static final int DS_CUSTOM_PROMPT_400_METERS = 3928;

  public static final int DS_CUSTOM_PROMPT_800_METERS = 3929;

  public static final int DS_CUSTOM_PROMPT_ACCIDENT = 3954;

  public static final int DS_CUSTOM_PROMPT_AND_THEN = 3959;

  public static final int DS_CUSTOM_PROMPT_ARRIVE = 3949;

  public static final int DS_CUSTOM_PROMPT_EXIT_LEFT = 3947;

  public static final int DS_CUSTOM_PROMPT_EXIT_RIGHT = 3948;

  public static final int DS_CUSTOM_PROMPT_FIFTH = 3940;

  public static final int DS_CUSTOM_PROMPT_FIRST = 3936;

  public static final int DS_CUSTOM_PROMPT_FOURTH = 3939;

  public static final int DS_CUSTOM_PROMPT_HALF_MILE = 3934;

  public static final int DS_CUSTOM_PROMPT_HAZARD = 3955;

  public static final int DS_CUSTOM_PROMPT_KEEP_LEFT = 3943;

  public static final int DS_CUSTOM_PROMPT_KEEP_RIGHT = 3944;

  public static final int DS_CUSTOM_PROMPT_ONE_MILE = 3935;

  public static final int DS_CUSTOM_PROMPT_POLICE = 3953;

  public static final int DS_CUSTOM_PROMPT_QUARTER_MILE = 3933;

  public static final int DS_CUSTOM_PROMPT_RECALCULATE = 3960;

  public static final int DS_CUSTOM_PROMPT_RED_LIGHT_CAM = 3957;

  public static final int DS_CUSTOM_PROMPT_ROUNDABOUT = 3952;

  public static final int DS_CUSTOM_PROMPT_SECOND = 3937;

  public static final int DS_CUSTOM_PROMPT_SEVENTH = 3942;

  public static final int DS_CUSTOM_PROMPT_SIXTH = 3941;

  public static final int DS_CUSTOM_PROMPT_SPEED_CAM = 3958;

  /**
   * START_1 to START_9 run 3961 to 3969, one apart. START_n is 3960 + n, so START_5 is 3965.
   */
  public static final int DS_CUSTOM_PROMPT_START_1 = 3961;

  public static final int DS_CUSTOM_PROMPT_START_2 = 3962;

  public static final int DS_CUSTOM_PROMPT_START_3 = 3963;

  public static final int DS_CUSTOM_PROMPT_START_4 = 3964;

  public static final int DS_CUSTOM_PROMPT_START_5 = 3965;

  public static final int DS_CUSTOM_PROMPT_START_6 = 3966;

  public static final int DS_CUSTOM_PROMPT_START_7 = 3967;

  public static final int DS_CUSTOM_PROMPT_START_8 = 3968;

  public static final int DS_CUSTOM_PROMPT_START_9 = 3969;

  public static final int DS_CUSTOM_PROMPT_STRAIGHT = 3950;

  public static final int DS_CUSTOM_PROMPT_TENTH_MILE = 3932;

  public static final int DS_CUSTOM_PROMPT_THIRD = 3938;

  public static final int DS_CUSTOM_PROMPT_TRAFFIC = 3956;

  public static final int DS_CUSTOM_PROMPT_TURN_LEFT = 3945;

  public static final int DS_CUSTOM_PROMPT_TURN_RIGHT = 3946;

  public static final int DS_CUSTOM_PROMPT_U_TURN = 3951;

  /**
   * The sixteen DS_DANGEROUS_ constants fill 3087 to 3102 with no gap. The plain, 1 and 2 variants
   * of each name are always consecutive numbers; for example, GO, GO1 and GO2 are 3093, 3094 and
   * 3095.
   */
  public static final int DS_DANGEROUS_ADDRESS_GO = 3093;

  public static final int DS_DANGEROUS_ADDRESS_GO1 = 3094;

  public static final int DS_DANGEROUS_ADDRESS_GO2 = 3095;

  public static final int DS_DANGEROUS_ADDRESS_PREVIEW_TITLE = 3090;

  public static final int DS_DANGEROUS_ADDRESS_PREVIEW_TITLE1 = 3091;

  public static final int DS_DANGEROUS_ADDRESS_PREVIEW_TITLE2 = 3092;

  public static final int DS_DANGEROUS_ADDRESS_SAVE = 3096;

  public static final int DS_DANGEROUS_ADDRESS_SAVE1 = 3097;

  public static final int DS_DANGEROUS_ADDRESS_SAVE2 = 3098;

  public static final int DS_DANGEROUS_ADDRESS_SAVE_BUTTON = 3099;

  public static final int DS_DANGEROUS_ADDRESS_VIA = 3100;

  public static final int DS_DANGEROUS_ADDRESS_VIA1 = 3101;

  public static final int DS_DANGEROUS_ADDRESS_VIA2 = 3102;

  public static final int DS_DANGEROUS_AREA_DIALOG_TITLE = 3087;

  public static final int DS_DANGEROUS_AREA_DIALOG_TITLE1 = 3088;

  public static final int DS_DANGEROUS_AREA_DIALOG_TITLE2 = 3089;

  public static final int DS_DATA_TRANSFER = 110;

  public static final int DS_DAY = 122;

  public static final int DS_DAYS_TO = 1434;

  public static final int DS_DAY_FORMAT_IN_X_HOURS = 2595;

  public static final int DS_DEBUG = 250;

  public static final int DS_DEBUG_MODE = 251;

  public static final int DS_DEBUG_REPORT_MENU_ITEM = 4183;

  public static final int DS_DEBUG_TOOLS_DISABLED = 727;

  public static final int DS_DEBUG_TOOLS_ENABLED = 726;

  public static final int DS_DECLINE = 278;

  public static final int DS_DEFAULT = 3016;

  public static final int DS_DEFAULT_PERMISSION_HEADER = 1239;

  public static final int DS_DELETE = 367;

  public static final int DS_DELETE_ACCOUNT = 101;

  public static final int DS_DELETE_ALERT = 366;

  public static final int DS_DELETE_ALERTC = 365;

  public static final int DS_DELETE_PICTURE = 1122;

  public static final int DS_DESCRIBE_PLACE_HINT = 1539;

  public static final int DS_DESCRIPTION_ANOTHER_FB_CONNECTED = 857;

  public static final int DS_DESCRIPTION_ANOTHER_USER_CONNECTED = 1015;

  public static final int DS_DETAILS = 368;

  public static final int DS_DEVICE = 709;

  public static final int DS_DEVICE_SETTINGS_GO_TO_SETTINGS = 1240;

  public static final int DS_DIRECTIONS_LIST_NO_REPORTS = 3051;

  public static final int DS_DIRECTIONS_LIST_TAB_NEXT_TURNS = 3049;

  public static final int DS_DIRECTIONS_LIST_TAB_REPORTS_AHEAD = 3050;

  public static final int DS_DIRECTIONS_ONLY_OWITH_THEMESU = 369;

  public static final int DS_DIRT_ROADS = 158;

  public static final int DS_DISABLE = 717;

  public static final int DS_DISCONNECT = 179;

  /**
   * The twelve DS_DISCONNECT_FB_ constants fill 3185 to 3196. Each dialog takes four consecutive
   * numbers in the order title, body, accept button, cancel button. For example, the
   * CARPOOL_CONNECTED set is 3185 to 3188. The plain dialog, 3193 to 3196, is last even though it
   * is listed first.
   */
  public static final int DS_DISCONNECT_FB_ACCEPT_BUTTON = 3195;

  public static final int DS_DISCONNECT_FB_BODY = 3194;

  public static final int DS_DISCONNECT_FB_CANCEL_BUTTON = 3196;

  public static final int DS_DISCONNECT_FB_TITLE = 3193;

  public static final int DS_DISCONNECT_FB_WHEN_CARPOOL_CONNECTED_ACCEPT_BUTTON = 3187;

  public static final int DS_DISCONNECT_FB_WHEN_CARPOOL_CONNECTED_BODY = 3186;

  public static final int DS_DISCONNECT_FB_WHEN_CARPOOL_CONNECTED_CANCEL_BUTTON = 3188;

  public static final int DS_DISCONNECT_FB_WHEN_CARPOOL_CONNECTED_TITLE = 3185;

  public static final int DS_DISCONNECT_FB_WHEN_CARPOOL_ONBOARDED_ACCEPT_BUTTON = 3191;

  public static final int DS_DISCONNECT_FB_WHEN_CARPOOL_ONBOARDED_BODY = 3190;

  public static final int DS_DISCONNECT_FB_WHEN_CARPOOL_ONBOARDED_CANCEL_BUTTON = 3192;

  public static final int DS_DISCONNECT_FB_WHEN_CARPOOL_ONBOARDED_TITLE = 3189;

  public static final int DS_DISCONNECT_FROM_FACEBOOK = 794;

  public static final int DS_DISCONNECT_FROM_FACEBOOKQ = 370;

  public static final int DS_DISCONNECT_FROM_LINKEDIN = 795;

  public static final int DS_DISPLAY = 371;

  public static final int DS_DISPLAY_AND_MAP_SETTINGS = 3367;

  public static final int DS_DISPLAY_MAP_CONTROLS_ON_TAP = 107;

  public static final int DS_DISPLAY_SETTINGS = 117;

  public static final int DS_DISTANCE = 372;

  public static final int DS_DONE = 373;

  public static final int DS_DONEQ = 706;

  public static final int DS_DONST_HAVE_AN_ACCOUNTQ_SIGN_UP_ONC = 1144;

  public static final int DS_DONT_ALLOW = 634;

  public static final int DS_DONT_FORGET_TO_INCLUDE_LOCATIONS = 1345;

  public static final int DS_DONT_LIKE_IT_TRY_SOMETHING_ELSE = 1219;

  public static final int DS_DONT_SHOW_AGAIN = 1549;

  public static final int DS_DONT_WORRY_NO_ONE_CAN_ACTIVELY = 176;

  public static final int DS_DONT_WORRY_YOU_CONTROL = 1049;

  public static final int DS_DOWNLOADING_VOICE____ = 276;

  public static final int DS_DOWNLOADING___ = 375;

  public static final int DS_DOWNLOAD_IT = 376;

  public static final int DS_DOWNLOAD_TRAFFIC_INFO = 112;

  public static final int DS_DRIVE = 377;

  public static final int DS_DRIVER_CONNECT_LINKEDIN_TITLE = 2935;

  /**
   * This name and the one below differ by a single letter but hold different numbers, 5129 and
   * 5122. The two are not interchangeable, and swapping one name for the other changes which entry
   * a caller gets.
   */
  public static final int DS_DRIVER_OFFER_DETOUR_TIME_TITLE_PS = 5129;

  public static final int DS_DRIVER_OFFER_DETUOR_TIME_TITLE_PS = 5122;

  public static final int DS_DRIVER_PROFILE = 700;

  /**
   * The DS_DRIVER_PROFILE_ group mostly sits in 2187 to 2236, but some members fall outside it.
   * LINKEDIN_DISCONNECTED is 2185, and LINKEDIN_CONNECTED, LINKEDIN_TITLE and LINKEDIN_ADD are
   * 2932 to 2934. A range test on the group's numbers would therefore miss members.
   */
  public static final int DS_DRIVER_PROFILE_BANK_ADD = 2219;

  public static final int DS_DRIVER_PROFILE_BANK_PENDING = 2220;

  public static final int DS_DRIVER_PROFILE_BANK_VERIFIED = 2221;

  public static final int DS_DRIVER_PROFILE_CARPOOLED_PD_PS = 2235;

  public static final int DS_DRIVER_PROFILE_CARPOOLER_SINCE_PS = 2226;

  public static final int DS_DRIVER_PROFILE_CAR_ADD = 2203;

  public static final int DS_DRIVER_PROFILE_CAR_COLOR_PS = 2205;

  public static final int DS_DRIVER_PROFILE_CAR_COMPLETE = 2204;

  public static final int DS_DRIVER_PROFILE_CAR_DESCRIPTION_COLOR_FORMAT = 2197;

  public static final int DS_DRIVER_PROFILE_CAR_DESCRIPTION_FORMAT = 2196;

  public static final int DS_DRIVER_PROFILE_CAR_DETAILS_TITLE = 2202;

  public static final int DS_DRIVER_PROFILE_CELL_PENDING = 2228;

  public static final int DS_DRIVER_PROFILE_COMPLETE_PERCENT = 2198;

  public static final int DS_DRIVER_PROFILE_CONNECT = 699;

  public static final int DS_DRIVER_PROFILE_ENDORSEMENTS_PS = 2236;

  public static final int DS_DRIVER_PROFILE_FACEBOOK_CONNECTED = 2213;

  public static final int DS_DRIVER_PROFILE_FACEBOOK_CONNECTED_SUBTITLE_NO_FRIENDS = 2217;

  public static final int DS_DRIVER_PROFILE_FACEBOOK_CONNECTED_SUBTITLE_PD = 2216;

  public static final int DS_DRIVER_PROFILE_FACEBOOK_CONNECTED_TITLE_PS = 2215;

  public static final int DS_DRIVER_PROFILE_FACEBOOK_DISCONNECTED_TITLE = 2218;

  public static final int DS_DRIVER_PROFILE_FACEBOOK_TITLE = 2214;

  public static final int DS_DRIVER_PROFILE_HOMETOWN_ADD = 2212;

  public static final int DS_DRIVER_PROFILE_IMPROVE_PHOTO_BUTTON = 2233;

  public static final int DS_DRIVER_PROFILE_IMPROVE_PHOTO_TEXT = 2234;

  public static final int DS_DRIVER_PROFILE_LINKEDIN_ADD = 2934;

  public static final int DS_DRIVER_PROFILE_LINKEDIN_CONNECTED = 2932;

  public static final int DS_DRIVER_PROFILE_LINKEDIN_DISCONNECTED = 2185;

  public static final int DS_DRIVER_PROFILE_LINKEDIN_TITLE = 2933;

  /**
   * MOTO and MOTTO are separate name stems here. The MOTO entries take 2192 to 2195, and the MOTTO
   * entries take 2199 to 2201 and 2229 to 2230.
   */
  public static final int DS_DRIVER_PROFILE_MOTO_EDIT_EDIT = 2193;

  public static final int DS_DRIVER_PROFILE_MOTO_EDIT_HINT = 2195;

  public static final int DS_DRIVER_PROFILE_MOTO_EDIT_TITLE = 2194;

  public static final int DS_DRIVER_PROFILE_MOTO_PS = 2192;

  public static final int DS_DRIVER_PROFILE_MOTTO_ADD = 2199;

  public static final int DS_DRIVER_PROFILE_MOTTO_BOX_PLACEHOLDER = 2230;

  public static final int DS_DRIVER_PROFILE_MOTTO_BOX_TITLE = 2229;

  public static final int DS_DRIVER_PROFILE_MOTTO_LESS = 2201;

  public static final int DS_DRIVER_PROFILE_MOTTO_MORE = 2200;

  public static final int DS_DRIVER_PROFILE_NO_PHOTO = 2189;

  public static final int DS_DRIVER_PROFILE_NO_RATINGS = 2232;

  public static final int DS_DRIVER_PROFILE_PHONE_ADD = 2222;

  public static final int DS_DRIVER_PROFILE_PHOTO_CAPTION = 2188;

  public static final int DS_DRIVER_PROFILE_RIDES_PS = 2227;

  public static final int DS_DRIVER_PROFILE_THANKS_PD_PD = 2191;

  public static final int DS_DRIVER_PROFILE_THANKS_PS = 2190;

  public static final int DS_DRIVER_PROFILE_TITLE = 2187;

  public static final int DS_DRIVER_PROFILE_VERIFICATIONS_PROGRESS_LABEL_PD = 2231;

  public static final int DS_DRIVER_PROFILE_VERIFIED_EMAIL = 2224;

  public static final int DS_DRIVER_PROFILE_VERIFIED_PHONE = 2223;

  public static final int DS_DRIVER_PROFILE_VERIFIED_WAZER_SINCE_PS = 2225;

  public static final int DS_DRIVER_PROFILE_WORKPLACE = 2206;

  public static final int DS_DRIVER_PROFILE_WORKPLACE_ADD = 2207;

  public static final int DS_DRIVER_PROFILE_WORKPLACE_COMPANY_PS = 2210;

  public static final int DS_DRIVER_PROFILE_WORKPLACE_DOMAIN_PS = 2211;

  /**
   * The two PENDING_PART constants are consecutive, 2208 and 2209. They are distinct entries, so
   * both must be kept together for anything that uses the pair.
   */
  public static final int DS_DRIVER_PROFILE_WORKPLACE_PENDING_PART_1 = 2208;

  public static final int DS_DRIVER_PROFILE_WORKPLACE_PENDING_PART_2 = 2209;

  public static final int DS_DRIVE_AROUND_WITH_WAZE = 812;

  public static final int DS_DRIVE_CANCELLED = 1399;

  public static final int DS_DRIVE_HERE_WSWAZEC = 60;

  public static final int DS_DRIVE_NOW = 1092;

  public static final int DS_DRIVE_N_ETA_UPDATES = 1548;

  /**
   * Each alert tip has a SINGLE entry one below its FORMAT_PD entry. ACCIDENT is 4249 and 4250,
   * and HAZARD is 4251 and 4252.
   */
  public static final int DS_DRIVE_OVERVIEW_ALERT_TIP_ACCIDENT_FORMAT_PD = 4250;

  public static final int DS_DRIVE_OVERVIEW_ALERT_TIP_ACCIDENT_SINGLE = 4249;

  public static final int DS_DRIVE_OVERVIEW_ALERT_TIP_HAZARD_FORMAT_PD = 4252;

  public static final int DS_DRIVE_OVERVIEW_ALERT_TIP_HAZARD_SINGLE = 4251;
}
