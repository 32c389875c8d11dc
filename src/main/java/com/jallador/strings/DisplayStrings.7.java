package com.jallador.strings;

/**
 * Display string IDs.
 */
public class DisplayStrings {

  /**
   * Each constant is a compile-time constant, so javac copies its number into every class that
   * reads it. If a value here changes, a caller compiled earlier keeps the old one. For example, a
   * caller built against DS_CUI_ONBOARDING_NEXT still holds 4788 until it is recompiled, so change
   * values only together with a rebuild of all users.
   */
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_TITLE = 4798;
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_TITLE_NO_NAME = 4799;
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_TEXT = 4800;
  public static final int DS_CUI_ONBOARDING_FROM_GROUP_REFERRAL_FINISH_DIALOG_TEXT = 4801;
  /**
   * The values go from 4801 straight to 4803 here, so a name's position in a run does not give its
   * number. Read the value off the line instead of counting from a neighbour.
   */
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_MATCH_FIRST_TITLE = 4803;
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_MATCH_FIRST_TEXT = 4804;
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_MATCH_FIRST_DONE = 4805;

  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_UNSUPPORTED_TITLE_PS = 4806;
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_UNSUPPORTED_TITLE = 4807;
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_UNSUPPORTED_TEXT = 4808;
  public static final int DS_CUI_ONBOARDING_FINISH_DIALOG_UNSUPPORTED_DONE = 4809;
  /**
   * The ride price dialog continues the same numeric run as the onboarding finish dialog above,
   * 4798 to 4814. A new finish dialog string cannot simply take the next number after 4809.
   */
  public static final int DS_CUI_RIDE_PRICE_DIALOG_TITLE = 4810;
  public static final int DS_CUI_RIDE_PRICE_DIALOG_TEXT = 4811;
  public static final int DS_CUI_RIDE_PRICE_DIALOG_RECOMMENDED = 4812;
  public static final int DS_CUI_RIDE_PRICE_DIALOG_RECOMMENDED_PS = 4813;
  public static final int DS_CUI_RIDE_PRICE_DIALOG_DONE = 4814;

  /**
   * This block, 4786 to 4797, is numbered below the block declared before it, so the declaration
   * order does not follow the values.
   */
  public static final int DS_CUI_ONBOARDING_LOADING = 4786;
  public static final int DS_CUI_ONBOARDING_JUST_A_SEC = 4787;
  public static final int DS_CUI_ONBOARDING_NEXT = 4788;
  public static final int DS_CUI_ONBOARDING_SKIP = 4790;
  public static final int DS_CUI_ONBOARDING_QUIT_DIALOG_TITLE = 4791;
  public static final int DS_CUI_ONBOARDING_QUIT_DIALOG_DETAILS_PRE_CONNECT = 4792;
  public static final int DS_CUI_ONBOARDING_QUIT_DIALOG_DETAILS_POST_CONNECT = 4793;
  public static final int DS_CUI_ONBOARDING_QUIT_DIALOG_YES_TEXT = 4794;
  public static final int DS_CUI_ONBOARDING_QUIT_DIALOG_NO_TEXT = 4795;
  public static final int DS_CUI_ONBOARDING_LOADING_LABEL_FIRST = 4796;
  public static final int DS_CUI_ONBOARDING_LOADING_LABEL_SECOND = 4797;

  public static final int DS_CUI_ONBOARDING_PAYMENT_TITLE = 4753;
  public static final int DS_CUI_ONBOARDING_PAYMENT_TITLE_MISSING_COST = 4754;
  public static final int DS_CUI_ONBOARDING_PAYMENT_TOP_BULLET = 4755;
  public static final int DS_CUI_ONBOARDING_PAYMENT_BOTTOM_BULLET = 4756;
  public static final int DS_CUI_ONBOARDING_PAYMENT_NEXT = 4757;
  public static final int DS_CUI_ONBOARDING_PHONE_TITLE = 4758;
  public static final int DS_CUI_ONBOARDING_PHONE_DETAILS_HTML = 4759;
  public static final int DS_CUI_ONBOARDING_PHONE_DETAILS = 4760;
  public static final int DS_CUI_ONBOARDING_PHONE_DETAILS_HREF_TEXT = 4761;
  public static final int DS_CUI_ONBOARDING_PHONE_HINT = 4762;
  public static final int DS_CUI_ONBOARDING_PHONE_SENT = 4763;
  public static final int DS_CUI_ONBOARDING_PHONE_USE_DIFFERENT = 4764;
  /**
   * The run skips from 4764 to 4768 here. The next free ID is not found by adding one to the
   * previous line.
   */
  public static final int DS_CUI_ONBOARDING_PHONE_VOICE_CALL_LOADING = 4768;
  public static final int DS_CUI_ONBOARDING_PHONE_VOICE_CALL_SOON = 4769;
  public static final int DS_CUI_ONBOARDING_VERIFY_SMS_HAVING_TROUBLE = 4770;
  public static final int DS_CUI_ONBOARDING_VERIFY_SMS_TITLE = 4771;
  public static final int DS_CUI_ONBOARDING_VERIFY_SMS_DETAILS = 4772;
  public static final int DS_CUI_ONBOARDING_VERIFY_SMS_SUCCESS = 4773;
  public static final int DS_CUI_ONBOARDING_VERIFY_SMS_FAILURE = 4774;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_LEAVE_HOME_TITLE = 4775;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_LEAVE_WORK_TITLE = 4776;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_LEAVE_HOME_BUTTON_TITLE = 4777;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_LEAVE_WORK_BUTTON_TITLE = 4778;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_BOTH_TITLE = 4779;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_BOTH_SUBTITLE = 4780;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_TIME_PICKER_TITLE = 4781;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_LEAVE_HOME_TIME_PICKER_TITLE = 4782;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_LEAVE_WORK_TIME_PICKER_TITLE = 4783;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_LEAVE_SCHOOL_TITLE = 4784;
  public static final int DS_CUI_ONBOARDING_TIME_SELECT_NEXT = 4785;

  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_TITLE = 4682;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_TITLE_HOME = 4683;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_TITLE_WORK = 4684;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_TITLE_BOTH = 4685;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_TITLE_SCHOOL = 4686;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_SET_HOME = 4687;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_SET_WORK = 4688;
  /**
   * SET_SCHOOL is 4692, declared ahead of 4689 to 4691. The three autocomplete titles that follow
   * sit numerically between SET_WORK and SET_SCHOOL.
   */
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_SET_SCHOOL = 4692;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_AUTOCOMPLETE_TITLE_HOME = 4689;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_AUTOCOMPLETE_TITLE_WORK = 4690;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_AUTOCOMPLETE_TITLE_SCHOOL = 4691;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_HOME_HINT = 4693;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_WORK_HINT = 4694;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_DESTINATION_OR_WORK_HINT = 4695;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_SCHOOL_HINT = 4696;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_HOME_SUBTITLE = 4697;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_WORK_SUBTITLE = 4698;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_BOTH_SUBTITLE = 4699;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_SCHOOL_SUBTITLE = 4700;
  public static final int DS_CUI_ONBOARDING_SELECT_ADDRESS_SCHOOL_CB_TITLE = 4701;

  public static final int DS_CUI_STAR_RATING_JOINED = 4525;
  public static final int DS_CUI_STAR_RATING_NO_RATINGS_YET = 4522;
  public static final int DS_CUI_STAR_RATING_PD_PRN_RIDES = 4523;
  public static final int DS_CUI_STAR_RATING_PD_RIDES = 4524;

  /**
   * The time slot block is declared alphabetically by name, not by value. Its values cover every
   * number from 4526 to 4563 exactly once, so any new time slot ID has to come from outside that
   * run.
   */
  public static final int DS_CUI_TIME_SLOT_BACK_BUTTON = 4551;
  public static final int DS_CUI_TIME_SLOT_CANCEL_OFFERS = 4529;
  public static final int DS_CUI_TIME_SLOT_EMPTY = 4530;
  public static final int DS_CUI_TIME_SLOT_EMPTY_BUTTON = 4544;
  public static final int DS_CUI_TIME_SLOT_EMPTY_TEXT = 4540;
  public static final int DS_CUI_TIME_SLOT_EMPTY_TEXT_DEFAULT = 4543;
  public static final int DS_CUI_TIME_SLOT_EMPTY_TEXT_WITH_AMOUNT = 4541;
  public static final int DS_CUI_TIME_SLOT_EMPTY_TEXT_WITH_AMOUNT_PS_PS = 4542;
  public static final int DS_CUI_TIME_SLOT_EMPTY_TITLE = 4539;
  public static final int DS_CUI_TIME_SLOT_EMPTY_WITH_ACTIVE_TEXT = 4538;
  public static final int DS_CUI_TIME_SLOT_EMPTY_WITH_ACTIVE_TITLE = 4535;
  public static final int DS_CUI_TIME_SLOT_EMPTY_WITH_ACTIVE_TITLE_DRIVER = 4536;
  public static final int DS_CUI_TIME_SLOT_EMPTY_WITH_ACTIVE_TITLE_RIDER = 4537;
  public static final int DS_CUI_TIME_SLOT_FILTERED_BUTTON = 4550;
  public static final int DS_CUI_TIME_SLOT_FILTERED_TEXT = 4548;
  public static final int DS_CUI_TIME_SLOT_FILTERED_TEXT_PD = 4549;
  public static final int DS_CUI_TIME_SLOT_FILTERED_TITLE = 4547;
  public static final int DS_CUI_TIME_SLOT_INCOMING_OFFER_FROM_PS = 4558;
  public static final int DS_CUI_TIME_SLOT_INCOMING_OFFER_UNREAD_MESSSAGES_PS_PD = 4560;
  public static final int DS_CUI_TIME_SLOT_OFF_BUTTON = 4534;
  public static final int DS_CUI_TIME_SLOT_OFF_TEXT_DRIVER = 4532;
  public static final int DS_CUI_TIME_SLOT_OFF_TEXT_RIDER = 4533;
  public static final int DS_CUI_TIME_SLOT_OFF_TITLE = 4531;
  public static final int DS_CUI_TIME_SLOT_OPTIONS_BUTTON = 4553;
  public static final int DS_CUI_TIME_SLOT_OUTGOING_OFFER_FAILED_TO_PS = 4563;
  public static final int DS_CUI_TIME_SLOT_OUTGOING_OFFER_IN_PROGRESS_TO_PS = 4562;
  public static final int DS_CUI_TIME_SLOT_OUTGOING_OFFER_TO_PS = 4559;
  public static final int DS_CUI_TIME_SLOT_OUTGOING_OFFER_UNREAD_MESSAGES_PS_PD = 4561;
  public static final int DS_CUI_TIME_SLOT_PD_SEND_OFFERS = 4528;
  public static final int DS_CUI_TIME_SLOT_REFERRAL_CARD_TEXT = 4546;
  public static final int DS_CUI_TIME_SLOT_ROLE_BUTTON_OFF_PS = 4554;
  public static final int DS_CUI_TIME_SLOT_ROLE_BUTTON_ON_PS = 4555;
  public static final int DS_CUI_TIME_SLOT_ROLE_DRIVER = 4556;
  public static final int DS_CUI_TIME_SLOT_ROLE_RIDER = 4557;
  public static final int DS_CUI_TIME_SLOT_SHARE_BUTTON = 4552;
  public static final int DS_CUI_TIME_SLOT_SKELETAL_TITLE = 4545;
  public static final int DS_CUI_TIME_SLOT_TITLE_DRIVER = 4526;
  public static final int DS_CUI_TIME_SLOT_TITLE_RIDER = 4527;

  public static final int DS_CUI_TIME_RANGE_DIALOG_TITLE = 4586;
  public static final int DS_CUI_TIME_RANGE_DIALOG_DONE = 4587;
  public static final int DS_CUI_TIME_RANGE_DIALOG_TO = 4588;
  public static final int DS_CUI_TIME_RANGE_DIALOG_COMPONENT_FROM = 4589;
  public static final int DS_CUI_TIME_RANGE_DIALOG_COMPONENT_TO = 4590;

  public static final int DS_CUI_PREFS_FRAG_TITLE = 4592;
  public static final int DS_CUI_PREFS_FRAG_FROM_TITLE = 4596;
  public static final int DS_CUI_PREFS_FRAG_HOME_TITLE = 4598;
  public static final int DS_CUI_PREFS_FRAG_WORK_TITLE = 4599;
  public static final int DS_CUI_PREFS_COMMUTE_MODEL_LINK = 4602;
  public static final int DS_CUI_PREFS_FRAG_CB_APPLY_TO_ALL_PS = 4601;
  public static final int DS_CUI_PREFS_FRAG_CANCEL_BUTTON = 4607;
  public static final int DS_CUI_PREFS_FRAG_SAVE_BUTTON = 4608;
  /**
   * The gender constants are declared in reverse numeric order: NOT_SET 4609, MALE 4610, FEMALE
   * 4611.
   */
  public static final int DS_CUI_PREFS_FRAG_GENDER_FEMALE = 4611;
  public static final int DS_CUI_PREFS_FRAG_GENDER_MALE = 4610;
  public static final int DS_CUI_PREFS_FRAG_GENDER_NOT_SET = 4609;
  public static final int DS_CUI_PREFS_FRAG_GENDER_TITLE = 4603;
  public static final int DS_CUI_PREFS_FRAG_SET_BUTTON = 4606;
  public static final int DS_CUI_PREFS_FRAG_SCHOOL_SET_PS = 4614;
  public static final int DS_CUI_PREFS_FRAG_SCHOOL_CTA_PS = 4617;
  public static final int DS_CUI_PREFS_FRAG_WORK_NOT_SET = 4612;
  public static final int DS_CUI_PREFS_FRAG_WORK_SET_PS = 4613;
  public static final int DS_CUI_PREFS_FRAG_CLASSMATES_TITLE = 4605;
  public static final int DS_CUI_PREFS_FRAG_COWORKERS_TITLE = 4604;
  public static final int DS_CUI_PREFS_FRAG_TO_TITLE = 4597;
  public static final int DS_CUI_PREFS_FRAG_TIME_TITLE = 4600;
  public static final int DS_CUI_PREFS_FRAG_WORK_CTA_PS = 4616;
  public static final int DS_CUI_PREFS_FRAG_WORK_CTA_WHITELIST = 4615;
  public static final int DS_CUI_PREFS_FRAG_UPDATE_SCHEDULE = 4618;

  public static final int DS_CUI_PICK_TIME_DIALOG_TITLE = 4584;
  public static final int DS_CUI_PICK_TIME_DIALOG_DONE = 4585;

  public static final int DS_CUI_REFERRAL_BONUS_DIALOG_TITLE = 4638;
  public static final int DS_CUI_REFERRAL_BONUS_DIALOG_TITLE_DEFAULT = 4639;
  public static final int DS_CUI_REFERRAL_BONUS_DIALOG_SUBTITLE = 4640;
  public static final int DS_CUI_REFERRAL_BONUS_DIALOG_BUTTON = 4641;
  public static final int DS_CUI_REFERRAL_COUPON_DIALOG_TITLE = 4642;
  public static final int DS_CUI_REFERRAL_COUPON_DIALOG_SUBTITLE = 4643;
  public static final int DS_CUI_REFERRAL_COUPON_DIALOG_BUTTON = 4644;
  public static final int DS_CUI_REFERRAL_APPLY_ERROR_DIALOG_TITLE = 4650;
  public static final int DS_CUI_REFERRAL_APPLY_ERROR_DIALOG_BUTTON = 4651;
  public static final int DS_CUI_REFERRAL_APPLY_ERROR_GENERAL = 4652;

  public static final int DS_CUI_SEND_OFFER_DIALOG_TIME_RANGE_PS_PS = 4893;
  /**
   * The five rating labels form the contiguous run 4888 to 4892, from POOR up to EXCELLENT,
   * although they are declared in a different order. The dialog's other strings take 4882 to 4887,
   * and 4893 belongs to the send offer dialog.
   */
  public static final int DS_CUI_RATE_DIALOG_AVERAGE = 4890;
  public static final int DS_CUI_RATE_DIALOG_BELOW_AVERAGE = 4889;
  public static final int DS_CUI_RATE_DIALOG_EXCELLENT = 4892;
  public static final int DS_CUI_RATE_DIALOG_GOOD = 4891;
  public static final int DS_CUI_RATE_DIALOG_NEXT = 4886;
  public static final int DS_CUI_RATE_DIALOG_POOR = 4888;
  public static final int DS_CUI_RATE_DIALOG_RATING_SUBMITTED = 4887;
  public static final int DS_CUI_RATE_DIALOG_SKIP = 4884;
  public static final int DS_CUI_RATE_DIALOG_SUBMIT = 4885;
  public static final int DS_CUI_RATE_DIALOG_SUBTITLE = 4883;
  public static final int DS_CUI_RATE_DIALOG_TITLE_PS = 4882;

  public static final int DS_CUI_SCHEDULE_HEADER_DRIVING = 4900;
  public static final int DS_CUI_SCHEDULE_HEADER_NOT_DRIVING = 4901;
  public static final int DS_CUI_SCHEDULE_HEADER_NOT_RIDING = 4903;
  public static final int DS_CUI_SCHEDULE_HEADER_RIDING = 4902;
  public static final int DS_CUI_SCHEDULE_HEADER_TOGGLE_OFF = 4905;
  public static final int DS_CUI_SCHEDULE_HEADER_TOGGLE_ON = 4904;
  public static final int DS_CUI_SCHEDULE_OFFER_SENT = 4897;
  public static final int DS_CUI_SCHEDULE_OFFERS_SENT = 4898;
  public static final int DS_CUI_SCHEDULE_ONE_OFFER_SENT = 4895;
  public static final int DS_CUI_SCHEDULE_PEOPLE_AVAILABLE = 4894;
  /**
   * This range string is 5099, well above its neighbours in the 4894 to 4914 schedule block. It
   * sits directly below the schedule loading IDs 5100 and 5101.
   */
  public static final int DS_CUI_SCHEDULE_TIMERANGE_PS_PS = 5099;
  public static final int DS_CUI_SCHEDULE_TIME_RANGE_DIALOG_TITLE = 4909;
  public static final int DS_CUI_SCHEDULE_TIP = 4899;
  public static final int DS_CUI_SCHEDULE_TO = 4906;
  public static final int DS_CUI_SCHEDULE_TOAST_DAY_TURNED_OFF_PS = 4907;
  public static final int DS_CUI_SCHEDULE_TOAST_DAY_TURNED_ON_PS = 4908;
  /**
   * TRY_AGAIN is 4914, one past the price breakdown run 4910 to 4913 declared below. The two
   * groups share the numeric neighbourhood.
   */
  public static final int DS_CUI_SCHEDULE_TRY_AGAIN = 4914;
  public static final int DS_CUI_SCHEDULE_X_OFFERS_SENT_PD = 4896;

  public static final int DS_CUI_PRICE_BREAKDOWN_TITLE = 4910;
  public static final int DS_CUI_PRICE_BREAKDOWN_TEXT_PS = 4911;
  public static final int DS_CUI_PRICE_BREAKDOWN_LEARN_MORE = 4912;
  public static final int DS_CUI_PRICE_BREAKDOWN_OK = 4913;

  public static final int DS_CUI_PEOPLE_STACK_PROFILE = 4916;
  public static final int DS_CUI_PEOPLE_STACK_CALL = 4917;
  public static final int DS_CUI_PEOPLE_STACK_MESSAGE = 4918;
  public static final int DS_CUI_PEOPLE_STACK_ME = 4919;
  
  /**
   * This hint is 5479, above every edit timeslot and unsupported area ID declared after it.
   * Reading this file top to bottom gives no running maximum.
   */
  public static final int DS_CUI_SHEET_DISMISS_HINT = 5479;

  public static final int DS_CUI_SCHEDULE_LOADING = 5100;
  public static final int DS_CUI_SCHEDULE_LOAD_FAILED = 5101;

  /**
   * The edit timeslot IDs cover 5102 to 5113 exactly once, declared alphabetically.
   */
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_APPLY_ALL_TITLE = 5110;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_CANCEL_BUTTON = 5103;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_FROM_TITLE = 5107;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_HOME_TITLE = 5105;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_SAVE_BUTTON = 5104;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_SAVE_ERROR = 5113;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_SAVE_PROGRESS = 5111;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_SAVE_SUCCESS = 5112;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_TIME_TITLE = 5109;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_TITLE_PS = 5102;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_TO_TITLE = 5108;
  public static final int DS_CUI_SCHEDULE_EDIT_TIMESLOT_WORK_TITLE = 5106;
  /**
   * 5667 is the highest value in the class. The lines around it are in the 5100s and 5400s.
   */
  public static final int DS_CUI_PROFILE_SHARED_GROUPS = 5667;
  public static final int DS_CUI_UNSUPPORTED_AREA_CENTER_PIECE = 5461;
  /**
   * The plain CHANGE_H_W variant is 5468, above its PS form 5466 and that form's underline
   * substring at 5467.
   */
  public static final int DS_CUI_UNSUPPORTED_AREA_CHANGE_H_W = 5468;
  public static final int DS_CUI_UNSUPPORTED_AREA_CHANGE_H_W_PS = 5466;
  public static final int DS_CUI_UNSUPPORTED_AREA_CHANGE_H_W_PS_UNDERLINE_SUBSTRING = 5467;

  /**
   * The stop point strings, 4520 and 4521, are the lowest values here, although they come last in
   * the file.
   */
  public static final int DS_CUI_STOP_POINTS_EDIT = 4520;
  public static final int DS_CUI_STOP_POINTS_SEE_ON_MAP = 4521;
}
