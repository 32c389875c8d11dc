package com.jallador.strings;

// This file shows part of the DisplayStrings class. This part holds the integer constants that identify
// ride-related display strings, from the ride details through the road and route entries.
public class DisplayStrings {
	/**
	 * Every field here is a compile-time constant, so each class that reads one gets the literal
	 * copied in when it is compiled. After changing a number, recompile every user, or it keeps
	 * showing the string for the old value. A value is fixed per name and never counted from its
	 * position, so moving a line changes nothing.
	 */
	public static final int DS_RIGHT_MENU_TITLE = 3056;	

	 
	/**
	 * 974 is a separate id from DS_ROAD_CONSTRUCTION (573) further down. The two names differ only
	 * by the trailing S, so check which string is wanted before using either.
	 */
	public static final int DS_ROAD_CONSTRUCTIONS = 974;
	
	
    // track driver / carpool request:
	public static final int DS_RIDE_DETAILS_TITLE_REQUEST = 1849;
	public static final int DS_RIDE_DETAILS_TITLE_LIVE = 1850;
	public static final int DS_RIDE_DETAILS_TITLE_CANCELED = 1851;
	public static final int DS_RIDE_DETAILS_TITLE_MISSED = 1852;
	public static final int DS_RIDE_DETAILS_TITLE_COMPLETE = 1853;	
	public static final int DS_RIDE_DETAILS_WORKS_AT_PS = 1854;
	public static final int DS_RIDE_DETAILS_SUBTITLE_BLOCKED = 1855;
	
	/**
	 * The ids only have to differ from one another, not follow on. 1856 and 1858 are left out of
	 * this run, but a new id must still not repeat any other value in the class, or the two names
	 * become indistinguishable wherever only the int is passed.
	 */
	public static final int DS_RIDE_DETAILS_REJECT_BUTTON = 1857;
	public static final int DS_RIDE_DETAILS_RATE_RIDER_BUTTON = 1860;
	public static final int DS_RIDE_DETAILS_RIDE_RATED = 1861;
	public static final int DS_RIDE_DETAILS_RIDERS_ON_RIDE_PD = 1862;

	// rating states
    public static final int DS_RIDE_DETAILS_RATING_TITLE_PS = 1865;
	public static final int DS_RIDE_DETAILS_RATING_SUBTITLE = 1866;
	public static final int DS_RIDE_DETAILS_RATING_SKIP = 1867;
	public static final int DS_RIDE_DETAILS_RATING_SUBMIT = 1868;
	public static final int DS_RIDE_DETAILS_RATING_NEXT = 1869;
	public static final int DS_RIDE_DETAILS_RATING_RATING_SUBMITTED = 1870;
	public static final int DS_RIDE_DETAILS_RATING_POOR = 1871;
	public static final int DS_RIDE_DETAILS_RATING_BELOW_AVERAGE = 1872;
	public static final int DS_RIDE_DETAILS_RATING_AVERAGE = 1873;
	public static final int DS_RIDE_DETAILS_RATING_GOOD = 1874;
	public static final int DS_RIDE_DETAILS_RATING_EXCELLENT = 1875;
	
	/**
	 * The tooltip ids resume at 1880, after the rating run ends at 1875.
	 */
	public static final int DS_RIDE_DETAILS_TOOLTIP_ORIGIN_PS = 1880;
	public static final int DS_RIDE_DETAILS_TOOLTIP_PICKUP_PS = 1881;
	public static final int DS_RIDE_DETAILS_TOOLTIP_DROPOFF_PS = 1882;
	public static final int DS_RIDE_DETAILS_TOOLTIP_PICKUP_AND_DROPOFF_PS = 1883;
	public static final int DS_RIDE_DETAILS_TOOLTIP_DESTINATION_PS = 1884;
	public static final int DS_RIDE_DETAILS_TOOLTIP_CHANGE_PICKUP = 1885;
	public static final int DS_RIDE_DETAILS_TOOLTIP_CHANGE_DROPOFF = 1886;

	public static final int DS_RIDE_DETAILS_OPTION_TITLE = 1887;
	public static final int DS_RIDE_DETAILS_OPTION_BLOCK_RIDER = 1888;
	public static final int DS_RIDE_DETAILS_OPTION_CANCEL_RIDE = 1889;
	public static final int DS_RIDE_DETAILS_OPTION_REPORT_NO_SHOW = 1890;
	public static final int DS_RIDE_DETAILS_OPTION_FEEDBACK = 1891;
	public static final int DS_RIDE_DETAILS_OPTION_FAQ = 1892;
	public static final int DS_RIDE_DETAILS_OPTION_SETTINGS = 1893;
	public static final int DS_RIDE_DETAILS_OPTION_SHARE = 1894;
	
	
	public static final int DS_RIDE_DETAILS_REASON_OTHER = 1895;
	
	public static final int DS_RIDE_DETAILS_VIEW_ON_MAP = 1909;
	public static final int DS_RIDE_DETAILS_NO_ADDRESS_TEXT = 1910;
	public static final int DS_RIDE_DETAILS_NUMBER_OF_RIDES_PD = 1911;
	public static final int DS_RIDE_DETAILS_NUMBER_OF_RIDES_PARENTHESES_PD = 1912;
	
	public static final int DS_RIDE_DETAILS_RIDE_SUMMARY = 1914;
	public static final int DS_RIDE_DETAILS_RIDE_SUMMARY_TO_HOME = 1915;
	public static final int DS_RIDE_DETAILS_RIDE_SUMMARY_TO_WORK = 1916;
	public static final int DS_RIDE_DETAILS_RIDE_SUMMARY_TO_PS = 1917;
	public static final int DS_RIDE_DETAILS_RIDE_PAYMENT = 1919;
	public static final int DS_RIDE_DETAILS_RIDE_PAYMENT_FREE = 1920;
	public static final int DS_RIDE_DETAILS_TOTAL = 1923;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_TITLE = 1934;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_TEXT_PS = 1935;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_LEARN_MORE = 1936;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_OK = 1937;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_FIRST_DRIVE_BONUS_PS = 1938;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_RIDER_CREDIT_PS = 1939;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_FREE_RIDE_NOTE = 1942;

	/**
	 * 1943 here and DS_RIDE_DETAILS_PRICE_BREAKDOWN_REFERRAL_BONUS (1945) differ only by the _PS
	 * suffix, and each picks its own string.
	 */
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_REFERRAL_BONUS_PS = 1943;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_YOU_GET = 1944;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_REFERRAL_BONUS = 1945;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_REFERRAL_SERIVE_FEE = 1946;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_REFERRAL_WAIVED = 1947;
	public static final int DS_RIDE_DETAILS_PRICE_BREAKDOWN_SHARED_DISTANCE_PD_PS = 1948;
	
	/**
	 * These are declared out of numeric order (1904, 1905, 1903, 1901, 1932) and placed after ids
	 * in the 1940s. Find an id by its name, not by where it sits in the list.
	 */
	public static final int DS_RIDE_DETAILS_TO_PS = 1904;
	public static final int DS_RIDE_DETAILS_TO_HOME = 1905;
	public static final int DS_RIDE_DETAILS_PICK_UP_ON_YOUR_WAY = 1903;
	public static final int DS_RIDE_DETAILS_RIDE_COMPLETE = 1901;
	public static final int DS_RIDE_DETAILS_PICKUP_LOCATION_CHANGED = 1932;

	//realtime trip
	public static final int DS_RIDE_DETAILS_RT_ACCEPT_BUTTON = 3289;
	/**
	 * 3289 and 3290 sit right after DS_RIDE_ITEM_NOW (3288), which is declared much further down.
	 * A new id near this range has to step over all three.
	 */
	public static final int DS_RIDE_DETAILS_RT_NEXT_BUTTON = 3290;
		
		
		
	
	/**
	 * 1859 belongs numerically to the 1849–1862 ride details run at the top, even though it is
	 * declared here.
	 */
	public static final int DS_RIDE_DETAILS_SHARE_BUTTON = 1859;
	// errors
	public static final int DS_RIDE_ERROR_ACCEPT = 2587;
	public static final int DS_RIDE_ERROR_REJECT = 2588;

	public static final int DS_RIDE_ERROR_ACCEPT_UPDATED_TITLE = 2589;
	public static final int DS_RIDE_ERROR_ACCEPT_UPDATED_BODY = 2590;
	public static final int DS_RIDE_ERROR_ACCEPT_UPDATED_OK = 2591;
	public static final int DS_RIDE_ERROR_SEND_OFFER = 2592;
	public static final int DS_RIDE_ERROR_SEND_OFFERS = 2593;

	public static final int DS_RIDE_SCHEDULED_DIALOG_PS = 2594;
	public static final int DS_RIDE_SCHEDULED_DIALOG_REMINDER = 2596;
	
	public static final int DS_RIDE_SCHEDULED_DIALOG_BUTTON = 2597;
	public static final int DS_RIDE_SCHEDULED_DIALOG_BUTTON_HI = 2598;
	public static final int DS_RIDE_TO_FROM_ADDRESS_PS = 2599;
	public static final int DS_RIDE_TO_PICKUP = 2600;
	public static final int DS_RIDE_TO_PAX_DROPPED_OFF = 2601;

	public static final int DS_RIDE_REQ_ACCEPT = 2045;
	public static final int DS_RIDE_REQ_ACCEPT_RT_REGISTERED = 2046;
	public static final int DS_RIDE_REQ_ACCEPT_RT_UNREGISTERED = 2047;

	/**
	 * 2024 is numerically next to the confirmation ids 2022 and 2023 in the rt states group below,
	 * not to the 2045–2048 ids around it.
	 */
	public static final int DS_RIDE_REQ_RT_ACCEPTED = 2024;	
	public static final int DS_RIDE_REQ_DISMISS = 2048;	
	public static final int DS_RIDE_REQ_CANCEL = 2049;	
	public static final int DS_RIDE_REQ_RATE = 2050;	
	public static final int DS_RIDE_REQ_PROBLEM = 2051;	
	public static final int DS_RIDE_REQ_PROBLEM_FORM_TITLE = 2052;	
	public static final int DS_RIDE_REQ_THX_TITLE = 2053;	
	public static final int DS_RIDE_REQ_THX_SUBTITLE_PS = 2054;	
	public static final int DS_RIDE_REQ_FEEDBACK = 2055;	
	public static final int DS_RIDE_REQ_THANKS = 2056;		
	public static final int DS_RIDE_REQ_SET_TIME = 2057;		
	public static final int DS_RIDE_REQ_GOT_PS = 2058;		
	public static final int DS_RIDE_REQ_MAP_DROPOFF = 2059;		
	public static final int DS_RIDE_REQ_MAP_PICKUP = 2060;		
	public static final int DS_RIDE_REQ_MAP_ROUTE = 2061;		
	
	public static final int DS_RIDE_REQ_MOCK_TEXT_BOX = 2062;			
	public static final int DS_RIDE_REQ_MOCK_TEXT_BOX_MULTIPAX = 2063;			
	public static final int DS_RIDE_REQ_MOCK_TEXT_BOX_LIVE_TWO_PS_PS = 2064;			
	public static final int DS_RIDE_REQ_MOCK_TEXT_BOX_LIVE_PS = 2065;			
	public static final int DS_RIDE_REQ_MOCK_TEXT_BOX_DRIVER_MSG_PS = 2066;			
	
	public static final int DS_RIDE_REQ_LEAVE_BY_PS_PS = 2067;			
	public static final int DS_RIDE_REQ_LEAVE_NOW = 2068;			
	
	
	
	// 	rt states
	public static final int DS_RIDE_REQ_START_DRIVING = 2004;	
	public static final int DS_RIDE_REQ_RIDER_ONBOARD = 2005;	
	public static final int DS_RIDE_REQ_RIDER_ONBOARD_CONFIRMATION = 2022;	
	public static final int DS_RIDE_REQ_RIDER_DROP_OFF_COMPLETE = 2006;	
	public static final int DS_RIDE_REQ_RIDER_DROP_OFF_COMPLETE_CONFIRMATION_PS = 2023;	
	
	// pax canceled trip
	public static final int DS_RIDE_REQ_WHY_SUBMIT = 2002;	
	public static final int DS_RIDE_REQ_WHY_SKIP = 2003;	
	public static final int DS_RIDE_REQ_ASK_WHY = 2001;	
	public static final int DS_RIDE_REQ_PAX_CANCELED = 2000;	
	public static final int DS_RIDE_REQ_REPORTED = 1999;		
	public static final int DS_RIDE_REQ_THANKED = 1998;		
	public static final int DS_RIDE_REQ_CANCEL_BAD_MSG = 1997;		
	public static final int DS_RIDE_REQ_CANCEL_MSG = 1996;		
	
	//decline msg
	public static final int DS_RIDE_REQ_DECLINE_MSG = 1995;	
	public static final int DS_RIDE_REQ_EXTRA_TIME_PD_PS = 1994;	
	public static final int DS_RIDE_REQ_EXTRA_TIME_PD = 1993;	
	public static final int DS_RIDE_REQ_DETOUR_PD_PS = 1992;	
	public static final int DS_RIDE_REQ_DETOUR_PD = 1991;	
	
	public static final int DS_RIDE_REQ_REWARD_EXPLANATION_TEXT = 1975;			
	public static final int DS_RIDE_REQ_REWARD_EXPLANATION_TITLE = 1974;
	public static final int DS_RIDE_REQ_REWARD_EXPLANATION_BUTTON = 1976;
	public static final int DS_RIDE_REQ_FREE_OFFER = 1977;
	
	
	// reward strings	
	public static final int DS_RIDE_REQ_ORIG_REWARD_DISCOUNT_PS = 1973;
	public static final int DS_RIDE_REQ_ORIG_REWARD_PS = 1972;
	public static final int DS_RIDE_REQ_REWARD_PS = 1971;
	public static final int DS_RIDE_REQ_LEAVE_BY_PS = 1970;
	public static final int DS_RIDE_REQ_DEST_EST_PS = 1969;	
		
	// labels
	public static final int DS_RIDE_REQ_THANKS_PD_DRIVERS_PD = 1965;
	public static final int DS_RIDE_REQ_MOTTO_PS = 1966;
	public static final int DS_RIDE_REQ_PICKUP_PS = 1967;
	public static final int DS_RIDE_REQ_PICKUP_PS_PS = 1968;
		
	// other strings
	public static final int DS_RIDE_REQ_WORKS_AT_PS = 1964;
	public static final int DS_RIDE_REQ_TITLE_OTHER = 1963;	
	public static final int DS_RIDE_REQ_TITLE_REQUEST = 1962;
	
	public static final int DS_RIDE_REQ_BANNER_UPCOMING = 1961;
	public static final int DS_RIDE_REQ_BANNER_NOPAYMENT = 1960;
	public static final int DS_RIDE_REQ_BANNER_COMPLETE = 1959;
	public static final int DS_RIDE_REQ_BANNER_ACCEPTED_PS = 1958;
	public static final int DS_RIDE_REQ_BANNER_PAX_CANCELED = 1957;
	public static final int DS_RIDE_REQ_BANNER_MISSED = 1956;
	public static final int DS_RIDE_REQ_BANNER_CANCELED = 1955;
	public static final int DS_RIDE_REQ_BANNER_REQUEST = 1954;

	public static final int DS_RIDE_REQ_SET_TIME_AND_ACCEPT_RIDE = 2021;
	public static final int DS_RIDE_REQ_TIME_PICKER_TITLE = 2020;
	public static final int DS_RIDE_REQ_PICKUP_RANGE_PS_PS = 2019;
	public static final int DS_RIDE_REQ_PICKUP_TIME_PS = 2018;

	/**
	 * ROUTE_PICKUP_PS is 2036 and ROUTE_PICKUP_AT_PS_PS is 2037, the reverse of their declaration
	 * order.
	 */
	public static final int DS_RIDE_REQ_ROUTE_PICKUP = 2035;
	public static final int DS_RIDE_REQ_ROUTE_PICKUP_AT_PS_PS = 2037;
	public static final int DS_RIDE_REQ_ROUTE_PICKUP_PS = 2036;
	public static final int DS_RIDE_REQ_ROUTE_PICKUP_RIDERS = 2038;
	public static final int DS_RIDE_REQ_ROUTE_PICKUP_RIDERS_AT_PS = 2039;

	public static final int DS_RIDE_REQ_ROUTE_DROPOFF = 2040;
	public static final int DS_RIDE_REQ_ROUTE_DROPOFF_PS = 2041;
	public static final int DS_RIDE_REQ_ROUTE_DROPOFF_RIDERS = 2042;
	public static final int DS_RIDE_REQ_ROUTE_DEST = 2043;
	public static final int DS_RIDE_REQ_ROUTE_DEST_AT_PS = 2044;

	public static final int DS_RIDE_REQ_ROUTE_ORIGIN = 2032;
	public static final int DS_RIDE_REQ_ROUTE_ORIGIN_LEAVE_BY = 2033;
	
	public static final int DS_RIDE_REQ_ROUTE_DEPART_BY_PS = 2034;
	
	
	/**
	 * This block counts down from 2017 to 2007 and ends with the subtitle and title ids.
	 */
	public static final int DS_RIDE_REQ_NOTE_FORMAT = 2017;	
	public static final int DS_RIDE_REQ_CONFIRM_YES = 2016;
	public static final int DS_RIDE_REQ_CONFIRM_NO = 2015;
	public static final int DS_RIDE_REQ_CONFIRM_RIDE_SET = 2014;
	public static final int DS_RIDE_REQ_CONFIRM_REWARD = 2013;
	public static final int DS_RIDE_REQ_CONFIRM_LEAVE_BY = 2012;
	public static final int DS_RIDE_REQ_CONFIRM_PICKUP_TIME = 2011;
	public static final int DS_RIDE_REQ_CONFIRM_PICKUP_DAY = 2010;
	public static final int DS_RIDE_REQ_CONFIRM_BODY = 2009;

	public static final int DS_RIDE_REQ_CONFIRM_SUBTITLE_PS = 2008;

	public static final int DS_RIDE_REQ_CONFIRM_TITLE = 2007;
			
	// ride item
	public static final int DS_RIDE_ITEM_REQUEST_NAMED_PS = 2237;
	public static final int DS_RIDE_ITEM_REQUEST_SPECIFIC_NAMED_PS = 2238;
	public static final int DS_RIDE_ITEM_UPCOMING_NAMED_PS = 2239;
	public static final int DS_RIDE_ITEM_CONFIRMED_NAMED_PS = 2240;
	public static final int DS_RIDE_ITEM_OFFERED = 2241;
	public static final int DS_RIDE_ITEM_REQUEST_FROM_OFFER = 2242;
	public static final int DS_RIDE_ITEM_CANCELED = 2243;
	public static final int DS_RIDE_ITEM_PAX_CANCELED = 2244;
	public static final int DS_RIDE_ITEM_PAX_CANCELED_PS = 2245;
	public static final int DS_RIDE_ITEM_DRIVER_CANCELED = 2246;
	public static final int DS_RIDE_ITEM_COMPLETE = 2247;	
	public static final int DS_RIDE_ITEM_COMPLETE_PS = 2248;		
	public static final int DS_RIDE_ITEM_SCHEDULED = 2249;
	public static final int DS_RIDE_ITEM_LEAVE_BY_PS = 2250;
	public static final int DS_RIDE_ITEM_LIVE = 2251;
	public static final int DS_RIDE_ITEM_LIVE_PS = 2252;	
	/**
	 * DS_RIDE_ITEM_PICK_UP_AT_PS (2253), DS_RIDE_ITEM_PICK_UP_PS (2267) and
	 * DS_RIDE_ITEM_PICK_UP_AT (2275) are three distinct ids with near-identical names.
	 */
	public static final int DS_RIDE_ITEM_PICK_UP_AT_PS = 2253;
	public static final int DS_RIDE_ITEM_PICKUP_HISTORY_PS = 2254;
	public static final int DS_RIDE_ITEM_PICKUP_HISTORY_TWO_PS_PS = 2255;
	public static final int DS_RIDE_ITEM_PICKUP_HISTORY_MANY_PD = 2256;
	public static final int DS_RIDE_ITEM_PICKUP_CANCELED = 2257;
	public static final int DS_RIDE_ITEM_REWARD_HISTORY = 2258;
	public static final int DS_RIDE_ITEM_RANGE = 2259;
	public static final int DS_RIDE_ITEM_NO_WINDOW = 2260;
	public static final int DS_RIDE_ITEM_MISSED = 2261;
	public static final int DS_RIDE_ITEM_RATE_RIDER = 2262;
	public static final int DS_RIDE_ITEM_YOU_GET = 2263;
	public static final int DS_RIDE_ITEM_EXTRA = 2264;
	public static final int DS_RIDE_ITEM_EXTRA_TIME_PD = 2265;
	public static final int DS_RIDE_ITEM_SHARED = 2266;
	public static final int DS_RIDE_ITEM_PICK_UP_PS = 2267;
	public static final int DS_RIDE_ITEM_ONE_MORE_RIDER = 2268;
	public static final int DS_RIDE_ITEM_MORE_RIDERS_PD = 2269;
	public static final int DS_RIDE_ITEM_WORKS_AT_PS = 2270;
	public static final int DS_RIDE_ITEM_CARPOOLED_BEFORE = 2271;
	public static final int DS_RIDE_ITEM_FIRST_CARPOOL = 2272;
	public static final int DS_RIDE_ITEM_CARPOOLED_ONCE = 2273;
	public static final int DS_RIDE_ITEM_CARPOOLED_MANY_PD = 2274;
	public static final int DS_RIDE_ITEM_PICK_UP_AT = 2275;
	public static final int DS_RIDE_ITEM_EMPTY_PRICE = 2276;

	/**
	 * 3288 stands apart from the contiguous 2237–2276 ride item run.
	 */
	public static final int DS_RIDE_ITEM_NOW = 3288;
	
	
	public static final int DS_RIDE_UNAVAILABLE_TITLE = 2526;
	public static final int DS_RIDE_UNAVAILABLE_SUBTITLE = 2527;
	public static final int DS_RIDE_UNAVAILABLE_BUTTON = 2528;
	
	
	public static final int DS_RIDE_SET_PROMPT_TITLE = 4062;
	public static final int DS_RIDE_SET_PROMPT_TEXT = 4063;	
	public static final int DS_RIDE_SET_PROMPT_SHARE_BUTTON_TEXT = 4064;
	public static final int DS_RIDE_SET_PROMPT_DONE_TEXT = 4065;	
			
	/**
	 * The rider toggle ids take 5168–5173 and the driver ones 5174–5179. The driver set is in a
	 * different order, with its title at 5177 rather than first.
	 */
	public static final int DS_RIDE_LIST_TOGGLE_TO_RIDER_TITLE = 5168;
	public static final int DS_RIDE_LIST_TOGGLE_TO_RIDER_BODY = 5169;
	public static final int DS_RIDE_LIST_TOGGLE_TO_RIDER_INSTALLED_BODY = 5170;
	public static final int DS_RIDE_LIST_TOGGLE_TO_RIDER_OPEN = 5171;
	public static final int DS_RIDE_LIST_TOGGLE_TO_RIDER_YES = 5172;
	public static final int DS_RIDE_LIST_TOGGLE_TO_RIDER_NO = 5173;

	public static final int DS_RIDE_LIST_TOGGLE_TO_DRIVER_BODY = 5174;
	public static final int DS_RIDE_LIST_TOGGLE_TO_DRIVER_INSTALLED_BODY = 5175;
	public static final int DS_RIDE_LIST_TOGGLE_TO_DRIVER_NO = 5176;
	public static final int DS_RIDE_LIST_TOGGLE_TO_DRIVER_TITLE = 5177;
	public static final int DS_RIDE_LIST_TOGGLE_TO_DRIVER_OPEN = 5178;
	public static final int DS_RIDE_LIST_TOGGLE_TO_DRIVER_YES = 5179;
	
	public static final int  DS_RIDE_DETAILS_MONTHLY_BALANCE_TITLE = 5392;

	/**
	 * The road and route ids below sit far under the ride ids and follow no numeric order.
	 * DS_ROAD_CONSTRUCTION (573) and DS_ROADKILL (574) are declared in the reverse order of their
	 * values.
	 */
	public static final int DS_ROAD_GOODIES = 1158;
	public static final int DS_ROUTES = 578;
	public static final int DS_ROAD_RECORDING = 575;
	public static final int DS_ROAD_CONSTRUCTION = 573;
	public static final int DS_ROADKILL = 574;
	public static final int DS_ROUTE_CHANGE  = 352;
	public static final int DS_ROAD_CLOSED  = 903;
	/**
	 * Only the value 576 reaches callers when the program runs. Renaming this constant does not
	 * change which string is shown, as long as every reference is renamed too.
	 */
	public static final int DS_ROAD_SUCCESSFULLY_RECORDED___A_LINK_TO_EDIT_IT_WILL_BE_AVAILABLE_ON_YOUR_DASHBOARD_AT_WWW_WAZE_COM__OMAY_TAKE_24_HRS_U  = 576;
	
	
}
