package com.jallador.strings;

/**
 * Public integer constants that identify display strings, covering confirmation dialogs,
 * Facebook and network connection messages, and the CUI screens for commuting, offers,
 * onboarding and email verification.
 */
public class DisplayStrings {
	
	/**
	 * These are compile-time constants, so the compiler copies each value into every class that
	 * reads it, and a changed number reaches callers only when they are recompiled. No two names
	 * here share a value. A duplicate would make two names indistinguishable to any code that
	 * receives only the int.
	 */
	public static final int DS_CONFIRM_STOP_POINT = 0x00fe;
	/**
	 * 0x00fe, 0x00ff and 0x0100 are 254, 255 and 256, one apart in the order point, yes, no. None
	 * of these fits a signed byte: (byte) 0x00fe is -2 and (byte) 0x0100 is 0.
	 */
	public static final int DS_CONFIRM_STOP_POINT_YES = 0x00ff;
	public static final int DS_CONFIRM_STOP_POINT_NO = 0x0100;
	
	/**
	 * Entries are sorted by name, not by value, so neighbours in the file can be far apart in
	 * number, as 0x053d here after 0x0100. Check every value in use before picking a new one.
	 */
	public static final int DS_CONFIRM_STOP_FOLLOW_TITLE = 0x053d;
	public static final int DS_CONFIRM_STOP_FOLLOW_BODY = 0x053e;
	public static final int DS_CONFIRM_YOUR_EXISTING_USERNAME_OR_CHANGE = 0x0575;
	public static final int DS_CONFIRM_THE_LOCATION_OF = 0x0bc2;
	public static final int DS_CONGRATSE = 0x012d;
	public static final int DS_CONNECT = 0x0165;
	/**
	 * At 0x15cc (5580), this is the highest value in the class, so every constant fits in a short.
	 */
	public static final int DS_CONNECTED_ACCOUNTS = 0x15cc;
	public static final int DS_CONNECTED_TO_FACEBOOK = 0x031d;
	public static final int DS_CONNECTING = 0x0576;
	
	/**
	 * This entry and DS_CONNECTING (0x0576) are separate entries with separate values. The
	 * trailing underscores are part of the name.
	 */
	public static final int DS_CONNECTING___ = 0x0166;
	public static final int DS_CONNECT_POPUP_TITLE = 0x0c47;
	public static final int DS_CONNECT_SHARE_YOUR_SAVED_ADDRESSES = 0x0399;
	public static final int DS_CONNECT_TO_FACEBOOK = 0x0308;
	public static final int DS_CONNECT_TO_FACEBOOK_TO_ACCESS_FRIENDS_ADDRESS = 0x0397;
	public static final int DS_CONNECT_TO_FACEBOOK_TO_ALLOW = 0x042b;
	public static final int DS_CONNECT_TO_FACEBOOK_TO_SEE_WHOS_DRIVING_THERE = 0x02fc;
	public static final int DS_CONNECT_TO_NETWORK = 0x00a8;
	public static final int DS_CONNECT_TO_SOCIAL_NETWORKS = 0x041c;
	public static final int DS_CONNECT_WITH_FACEBOOK = 0x0430;
	/**
	 * The main text (0x1547) is one above the next button (0x1546), the reverse of the listing
	 * order.
	 */
	public static final int DS_CONSENT_BUMP_MAIN_TEXT = 0x1547;
	public static final int DS_CONSENT_BUMP_NEXT_BUTTON = 0x1546;
	public static final int DS_CONSTRUCTION = 0x0167;
	public static final int DS_CONTACT = 0x0613;
	public static final int DS_CONTACTS_PD = 0x0612;
	public static final int DS_CONTACTS_PERMISSION_OVERVIEW = 0x04e3;
	public static final int DS_CONTACT_OPTIONS = 0x05ac;
	public static final int DS_CONTINUE = 0x0147;
	public static final int DS_CONTOLS_ON_MAP_ALWAYS_SHOW_DESCRIPTION = 0x157f;
	public static final int DS_COOL_NEW_COMMUTING_APP_TO_CHECK_OUTE = 0x0168;
	public static final int DS_COORDINATE_DISPLAY_IS_DISABLED = 0x0384;
	public static final int DS_COORDINATE_DISPLAY_IS_ENABLEDE = 0x0385;
	
	public static final int DS_COPY_LINK_TO_CLIPBOARD = 0x04fe;
	/**
	 * This entry closes the run 0x0165 to 0x016c, eight consecutive values shared with DS_CONNECT,
	 * DS_CONNECTING___, DS_CONSTRUCTION, DS_COOL_NEW_COMMUTING_APP_TO_CHECK_OUTE and the three
	 * DS_COULD_NOT_ entries for download, email and text message. A new value inside that span
	 * collides.
	 */
	public static final int DS_COULDNST_DIAL_NUMBER = 0x016c;
	/**
	 * The Facebook and Google connect and disconnect failures occupy 0x0355 to 0x0358 with no gap.
	 */
	public static final int DS_COULD_NOT_CONNECT_WITH_FACEBOOK__APPROVE_TO_CONNECT_ = 0x0356;
	public static final int DS_COULD_NOT_CONNECT_WITH_FACEBOOK__TRY_AGAIN_LATER_ = 0x0355;
	public static final int DS_COULD_NOT_CONNECT_WITH_LINKEDIN__TRY_AGAIN_LATER_ = 0x00b7;
	public static final int DS_COULD_NOT_DISCONNECT_FROM_FACEBOOK__TRY_AGAIN_LATER_ = 0x0357;
	public static final int DS_COULD_NOT_DISCONNECT_FROM_GOOGLE__TRY_AGAIN_LATER_ = 0x0358;
	public static final int DS_COULD_NOT_DOWNLOAD_DATA = 0x0169;
	public static final int DS_COULD_NOT_FIND_NEARBY_GAS_STATIONS = 0x00d4;
	public static final int DS_COULD_NOT_RECALCULATE_ROUTE__PLEASE_TRY_AGAIN_LATER_ = 0x046f;
	public static final int DS_COULD_NOT_SEND_EMAIL = 0x016a;
	public static final int DS_COULD_NOT_SEND_TEXT_MESSAGE = 0x016b;
	public static final int DS_COUPON_SAVED = 0x02fe;
	public static final int DS_COUPON_SAVED_TO_MY_COUPONS = 0x02e9;
	public static final int DS_CREATED_BY = 0x05de;
	public static final int DS_CREATE_ACCOUNT = 0x038f;
	
	public static final int DS_CREATE_A_NEW_ACCOUNT = 0x013f;
	public static final int DS_CREATING_ACCOUNT___ = 0x0470;
	
	public static final int DS_CREDENTIALS_EXPLAINED_TEXT = 0x039f;
	/**
	 * The popup's values run title 0x12cf, text 0x12d0, yes 0x12d1, no 0x12d2, unlike the
	 * alphabetical order of the lines.
	 */
	public static final int DS_CUI_BLOCK_FUNCTIONALITY_POPUP_NO = 0x12d2;
	public static final int DS_CUI_BLOCK_FUNCTIONALITY_POPUP_TEXT = 0x12d0;
	public static final int DS_CUI_BLOCK_FUNCTIONALITY_POPUP_TITLE = 0x12cf;
	public static final int DS_CUI_BLOCK_FUNCTIONALITY_POPUP_YES = 0x12d1;
	public static final int DS_CUI_CARPOOLERS_CONTAINER_EMPTY_SEATS_PD = 0x11ef;
	public static final int DS_CUI_COMMUTE_MODEL_TIME_EDIT = 0x1562;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_DRIVER = 0x11e4;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_EVENING_DRIVER = 0x11dc;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_EVENING_RIDER = 0x11e1;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_HOME_DRIVER = 0x11db;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_HOME_RIDER = 0x11e0;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_MORNING_DRIVER = 0x11df;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_MORNING_RIDER = 0x11e3;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_RIDER = 0x11e5;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_WORK_DRIVER = 0x11de;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_ALL_WORK_RIDER = 0x11e2;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_THIS_DRIVE = 0x11dd;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_THIS_DRIVER = 0x11e6;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_THIS_RIDER = 0x11e7;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_TITLE = 0x11d8;
	public static final int DS_CUI_COMMUTE_OFF_ACTION_SHEET_WEEKDAY_PS = 0x11da;
	
	/**
	 * This sits between two off-sheet values, so the off-sheet range is not contiguous on its own.
	 */
	public static final int DS_CUI_COMMUTE_ON_ACTION_SHEET_TITLE = 0x11d9;
	public static final int DS_CUI_COMPLETED_FRAGMENT_ENDORSED_TITLE_PD = 0x12db;
	public static final int DS_CUI_COMPLETED_FRAGMENT_ENDORSED_TITLE_PS = 0x12d9;
	public static final int DS_CUI_COMPLETED_FRAGMENT_ENDORSED_TITLE_PS_PS = 0x12da;
	public static final int DS_CUI_COMPLETED_FRAGMENT_ENDORSED_TO_PROFILE = 0x12dc;
	public static final int DS_CUI_CONFIRMED_CONFIRM_DROPOFF_ERROR = 0x12e9;
	public static final int DS_CUI_CONFIRMED_CONFIRM_PICKUP_ERROR = 0x12e7;
	public static final int DS_CUI_CONFIRMED_DROPOFF_CONFIRMED = 0x12e8;
	public static final int DS_CUI_CONFIRMED_PICKUP_CONFIRMED = 0x12e6;
	public static final int DS_CUI_CONFIRMED_REEVALUATING_OFFERS = 0x12ea;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_CALL = 0x12de;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_CONFIRM_DROP_OFF = 0x12e4;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_CONFIRM_PICKUP = 0x12e3;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_MSG = 0x12df;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_MSG_PD = 0x12e0;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_NO_SHOW = 0x12e5;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_PROFILE = 0x12e1;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_REMOVE = 0x12e2;
	public static final int DS_CUI_CONFIRMED_USER_ACTION_TITLE = 0x12dd;
	/**
	 * The six endorsements are 0x12d3 to 0x12d8. They continue directly from the
	 * block-functionality popup (0x12d2) and are followed by the completed fragment (0x12d9).
	 */
	public static final int DS_CUI_ENDORSEMENT_CAREFUL = 0x12d7;
	public static final int DS_CUI_ENDORSEMENT_CLEAN = 0x12d6;
	public static final int DS_CUI_ENDORSEMENT_COOL = 0x12d4;
	public static final int DS_CUI_ENDORSEMENT_PUNCTUAL = 0x12d3;
	public static final int DS_CUI_ENDORSEMENT_QUICK_RES = 0x12d5;
	public static final int DS_CUI_ENDORSEMENT_SWEET = 0x12d8;
	/**
	 * Failed-offer values 0x11d4 to 0x11d7 end one below the commute action sheet title at 0x11d8.
	 */
	public static final int DS_CUI_FAILED_OFFER_ACTION_SHEET_CANCEL_OFFER = 0x11d6;
	public static final int DS_CUI_FAILED_OFFER_ACTION_SHEET_CLOSE = 0x11d7;
	public static final int DS_CUI_FAILED_OFFER_ACTION_SHEET_RETRY = 0x11d5;
	public static final int DS_CUI_FAILED_OFFER_ACTION_SHEET_TITLE = 0x11d4;
	public static final int DS_CUI_FILTERS_FRAG_CREATE_NEW_GROUP = 0x11f3;
	public static final int DS_CUI_FILTERS_FRAG_GROUPS_TITLE = 0x11f2;
	public static final int DS_CUI_FILTERS_FRAG_TITLE = 0x11f1;
	public static final int DS_CUI_INCENTIVE_COUPON_DIALOG_MESSAGE_PD = 0x1228;
	public static final int DS_CUI_INCENTIVE_COUPON_DIALOG_TITLE_PD = 0x1227;
	public static final int DS_CUI_INCENTIVE_COUPON_SINGLE_DIALOG_TITLE = 0x1229;
	public static final int DS_CUI_INCENTIVE_CREDIT_DIALOG_MESSAGE = 0x1226;
	public static final int DS_CUI_INCENTIVE_CREDIT_DIALOG_TITLE_PS = 0x1225;
	public static final int DS_CUI_JOIN_ALREADY_HAVE_ACCOUNT = 0x120d;
	public static final int DS_CUI_JOIN_DETAILS = 0x120b;
	public static final int DS_CUI_JOIN_DRIVE = 0x120e;
	public static final int DS_CUI_JOIN_GET_STARTED = 0x120c;
	public static final int DS_CUI_JOIN_REFERRAL_BONUS_GET_STARTED_BUTTON = 0x1213;
	public static final int DS_CUI_JOIN_REFERRAL_BONUS_SUBTITLE = 0x1212;
	public static final int DS_CUI_JOIN_REFERRAL_BONUS_TITLE = 0x1210;
	public static final int DS_CUI_JOIN_REFERRAL_BONUS_TITLE_DEFAULT = 0x1211;
	public static final int DS_CUI_JOIN_REFERRAL_COUPON_GET_STARTED_BUTTON = 0x1216;
	public static final int DS_CUI_JOIN_REFERRAL_COUPON_SUBTITLE = 0x1215;
	public static final int DS_CUI_JOIN_REFERRAL_COUPON_TITLE = 0x1214;
	public static final int DS_CUI_JOIN_REFERRAL_CREDIT_SUBTITLE = 0x1218;
	public static final int DS_CUI_JOIN_REFERRAL_CREDIT_TITLE = 0x1217;
	public static final int DS_CUI_JOIN_REFERRAL_GROUP_SUBTITLE = 0x121a;
	public static final int DS_CUI_JOIN_REFERRAL_GROUP_SUBTITLE_COUPON = 0x121d;
	public static final int DS_CUI_JOIN_REFERRAL_GROUP_SUBTITLE_DEFAULT = 0x121b;
	public static final int DS_CUI_JOIN_REFERRAL_GROUP_SUBTITLE_ONLY_JOIN = 0x121c;
	public static final int DS_CUI_JOIN_REFERRAL_GROUP_TITLE = 0x1219;
	public static final int DS_CUI_JOIN_RIDE = 0x120f;
	/**
	 * The migration photo entries (0x1243 to 0x1249) parallel the onboarding photo names but carry
	 * their own values, so a migration name cannot stand in for its onboarding counterpart.
	 */
	public static final int DS_CUI_MIGRATION_ADD_PHOTO_DETAILS_EMPTY = 0x1245;
	public static final int DS_CUI_MIGRATION_ADD_PHOTO_DETAILS_EXISTING_GOOD = 0x1247;
	public static final int DS_CUI_MIGRATION_ADD_PHOTO_DETAILS_VALID = 0x1246;
	public static final int DS_CUI_MIGRATION_ADD_PHOTO_NEXT_EXISTING_GOOD = 0x1249;
	public static final int DS_CUI_MIGRATION_ADD_PHOTO_NEXT_VALID = 0x1248;
	public static final int DS_CUI_MIGRATION_ADD_PHOTO_TITLE_EMPTY = 0x1243;
	public static final int DS_CUI_MIGRATION_ADD_PHOTO_TITLE_EXISTING_GOOD = 0x1244;
	public static final int DS_CUI_MY_CARPOOLERS_CHAT = 0x12ec;
	public static final int DS_CUI_MY_CARPOOLERS_OFFER = 0x12eb;
	public static final int DS_CUI_MY_CARPOOLERS_PROFILE = 0x12ed;
	public static final int DS_CUI_MY_CARPOOLERS_SEE_ALL = 0x12ef;
	public static final int DS_CUI_MY_CARPOOLERS_SET_RIDES = 0x12ee;
	public static final int DS_CUI_NETWORK_ERROR_TRY_AGAIN = 0x1333;
	/**
	 * The four offer edits 0x1563 to 0x1566 follow DS_CUI_COMMUTE_MODEL_TIME_EDIT at 0x1562. In
	 * value order they are price, time, pickup, drop off.
	 */
	public static final int DS_CUI_OFFER_DROP_OFF_EDIT = 0x1566;
	public static final int DS_CUI_OFFER_PICKUP_EDIT = 0x1565;
	public static final int DS_CUI_OFFER_PRICE_EDIT = 0x1563;
	public static final int DS_CUI_OFFER_TIME_EDIT = 0x1564;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_DETAILS_EMPTY = 0x1237;
	
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_DETAILS_EXISTING_BAD = 0x123b;
	
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_DETAILS_EXISTING_GOOD = 0x123a;
	
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_DETAILS_INVAID = 0x1238;
	
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_DETAILS_VALID = 0x1239;
	
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_ERROR = 0x1231;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_NEXT_EMPTY = 0x123c;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_NEXT_EXISTING_BAD = 0x1240;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_NEXT_EXISTING_GOOD = 0x123f;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_NEXT_INVALID = 0x123d;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_NEXT_VALID = 0x123e;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_REPICK_EXISTING = 0x1242;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_REPICK_VALID = 0x1241;
	/**
	 * Onboarding photo values run from the sheet title 0x122d through 0x1242. Uploading (0x1230)
	 * and error (0x1231) sit between the sheet entries and the titles.
	 */
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_SHEET_CHOOSE = 0x122f;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_SHEET_TAKE_PHOTO = 0x122e;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_SHEET_TITLE = 0x122d;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_TITLE_EMPTY = 0x1232;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_TITLE_EXISTING_BAD = 0x1236;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_TITLE_EXISTING_GOOD = 0x1235;
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_TITLE_INVALID = 0x1233;
	
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_TITLE_VALID = 0x1234;
	
	public static final int DS_CUI_ONBOARDING_ADD_PHOTO_UPLOADING = 0x1230;
	public static final int DS_CUI_ONBOARDING_CONNECTING = 0x12b5;
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_ANOTHER_ACCOUNT = 0x1268;
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_CONNECT_FAIL_OKAY = 0x1266;
	
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_CONNECT_FAIL_TITLE = 0x1265;
	
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_CONTINUE_AS = 0x1267;
	
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_DETAILS = 0x1260;
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_FABCEBOOK_TITLE = 0x1261;
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_GOOGLE_CONNECT_FAIL_TEXT = 0x1264;
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_GOOGLE_TITLE = 0x1262;
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_TERMS_TITLE = 0x1263;
	/**
	 * Create-profile values span 0x125e to 0x1268, immediately followed by day select at 0x1269.
	 */
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_TITLE = 0x125e;
	public static final int DS_CUI_ONBOARDING_CREATE_PROFILE_TITLE_MATCH_FIRST = 0x125f;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_DETAILS = 0x126a;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_ERROR = 0x1273;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_ERROR_OKAY = 0x1275;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_ERROR_TITLE = 0x1274;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_FRIDAY = 0x1270;
	/**
	 * The seven weekdays are consecutive from Sunday 0x126b to Saturday 0x1271. Monday is Sunday
	 * plus 1, and Saturday is Sunday plus 6, an order the alphabetical listing hides.
	 */
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_MONDAY = 0x126c;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_NEXT = 0x1272;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_SATURDAY = 0x1271;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_SUNDAY = 0x126b;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_THURSDAY = 0x126f;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_TITLE = 0x1269;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_TUESDAY = 0x126d;
	public static final int DS_CUI_ONBOARDING_DAY_SELECT_WEDNESDAY = 0x126e;
	/**
	 * Email selection, error and verification entries cover 0x1276 to 0x1290 without a gap.
	 */
	public static final int DS_CUI_ONBOARDING_EMAIL_ERROR_DIALOG_OKAY = 0x1289;
	public static final int DS_CUI_ONBOARDING_EMAIL_ERROR_DIALOG_TEXT_GENERAL = 0x1288;
	public static final int DS_CUI_ONBOARDING_EMAIL_ERROR_DIALOG_TEXT_MALFORMED = 0x1287;
	public static final int DS_CUI_ONBOARDING_EMAIL_ERROR_DIALOG_TEXT_PERSONAL = 0x1286;
	public static final int DS_CUI_ONBOARDING_EMAIL_ERROR_DIALOG_TITLE = 0x1285;
	public static final int DS_CUI_ONBOARDING_EMAIL_REMOVED = 0x128b;
	public static final int DS_CUI_ONBOARDING_EMAIL_REMOVED_ERROR = 0x128c;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_CHECK_INBOX_DETAILS = 0x1281;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_CHECK_INBOX_DETAILS_PS = 0x1282;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_CHECK_INBOX_TITLE = 0x1280;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_DETAILS = 0x1277;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_DETAILS_SCHOOL = 0x1279;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_HINT_SCHOOL = 0x127b;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_HINT_WORK = 0x127a;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_NEXT = 0x127c;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_REMOVE = 0x128a;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_RESEND = 0x1283;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_SENDING_EMAIL = 0x127e;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_SENT_EMAIL = 0x127f;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_STUDENT_TITLE = 0x1284;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_TITLE = 0x1276;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_TITLE_SCHOOL = 0x1278;
	public static final int DS_CUI_ONBOARDING_EMAIL_SELECT_VERIFY_NEXT = 0x127d;
	public static final int DS_CUI_ONBOARDING_EMAIL_VERIFIED_DETAILS = 0x128e;
	public static final int DS_CUI_ONBOARDING_EMAIL_VERIFIED_NO_NAME_DETAILS = 0x1290;
	public static final int DS_CUI_ONBOARDING_EMAIL_VERIFIED_NO_NAME_TITLE_PS = 0x128f;
	
	public static final int DS_CUI_ONBOARDING_EMAIL_VERIFIED_TITLE_PS = 0x128d;
	/**
	 * The last value, 0x12c2, is out of step with the onboarding blocks above it, which end at
	 * 0x1290.
	 */
	public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_DONE = 0x12c2;
}
