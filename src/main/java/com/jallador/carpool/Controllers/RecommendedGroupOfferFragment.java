/*
 * Fills the ActivationFragment screen template from a time slot's recommended offer group. The
 * TimeSlotModel is stored as a parcelable in the fragment arguments, so loadTimeSlot can rebuild
 * the fields both in onCreate and after setTimeSlot. The offers array is a prefix of the group's
 * offers, capped by config value 751, and every text getter derives from that capped array. Each
 * of the three click handlers logs an analytics event with its action, marks actionTaken, and then
 * dismisses the screen, sends the offers, or opens the time slot on the map.
 */
package com.jallador.carpool.Controllers;

import android.os.Bundle;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.models.OfferGroupModel;
import com.jallador.carpool.models.OfferModel;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.offers.ActivationFragment;
import com.jallador.strings.DisplayStrings;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Shows the recommended group of offers for a time slot.
 */
public class RecommendedGroupOfferFragment extends ActivationFragment {
    /**
     * This is null when the arguments hold no time slot. The origin, destination and time getters
     * dereference it, so they need a slot to be loaded first.
     */
    private TimeSlotModel timeSlot;
    /**
     * After loadTimeSlot this is never null, and it is empty when there is no time slot.
     */
    private OfferModel[] offers;
    private String groupTitle;
    /**
     * Becomes true when the user dismisses the screen or opens the map, and setTimeSlot resets it
     * for each new slot.
     */
    private boolean actionTaken;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilds the fields from the arguments bundle, which Android keeps across fragment
        // recreation.
        loadTimeSlot();
    }

    public void setTimeSlot(final TimeSlotModel timeSlot) {
        // A bundle is created when none exists, so that putParcelable has a target.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putParcelable("timeSlotModel", timeSlot);
        // Reloads through the arguments so the fields follow the same path as onCreate.
        loadTimeSlot();
        actionTaken = false;
        populateViews();

        // The reported offer count is taken after the config cap has been applied.
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RECOMMENDED_GROUP_OFFER_SCREN_SHOWN)
                .put(UiAnalytics.EventParam.TIMESLOT_ID, timeSlot.getId())
                .put(UiAnalytics.EventParam.RANKING_ID, timeSlot.getRankingId())
                .putLong(UiAnalytics.EventParam.NUM_OFFERS, offers.length)
                .send();
    }

    public boolean isActionTaken() {
        return actionTaken;
    }

    private void loadTimeSlot() {
        timeSlot = getArguments().getParcelable("timeSlotModel");
        if (timeSlot != null) {
            final OfferGroupModel group = timeSlot.getRecommendedGroup();
            groupTitle = NativeManager.getInstance().getLanguageString(group.getTitle());
            // With 5 offers and a config value of 3, only the first 3 are kept. With 2 offers,
            // both are kept.
            final OfferModel[] fullOfferArray = group.getOffers();
            // The number of offers shown is limited by config value 751
            offers = Arrays.copyOfRange(fullOfferArray, 0,
                    Math.min(fullOfferArray.length, ConfigManager.getInstance().getConfigValueInt(751)));
        } else {
            // Empty defaults let the length-based getters run without a time slot.
            groupTitle = "";
            offers = new OfferModel[0];
        }
    }

    private void showTimeSlotOnMap() {
        actionTaken = true;
        final MainActivity mainActivity = AppService.getMainActivity();
        // Without a main activity, the action still counts as taken but nothing is shown.
        if (mainActivity != null) {
            mainActivity.getScreenManager().showTimeslot(timeSlot.getTimeslotId());
        }
    }

    private void dismissScreen() {
        actionTaken = true;
        final MainActivity mainActivity = AppService.getMainActivity();
        if (mainActivity != null) {
            mainActivity.getScreenManager().closeOfferScreen();
        }
    }

    private void logAction(UiAnalytics.UiElement actionPerformed) {
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RECOMMENDED_GROUP_OFFER_SCREN_CLICKED)
                .put(UiAnalytics.EventParam.TIMESLOT_ID, timeSlot.getId())
                .put(UiAnalytics.EventParam.RANKING_ID, timeSlot.getRankingId())
                .putLong(UiAnalytics.EventParam.NUM_OFFERS, offers.length)
                .putElement(UiAnalytics.EventParam.ACTION, actionPerformed)
                .send();
    }

    @Override
    protected boolean isOriginFixed() {
        // The origin counts as fixed when it is home or work.
        return timeSlot.getOrigin().isHome() || timeSlot.getOrigin().isWork();
    }

    @Override
    protected String getOriginText() {
        return timeSlot.getOrigin().getDescription();
    }

    @Override
    protected boolean isDestinationFixed() {
        return timeSlot.getDestination().isHome() || timeSlot.getDestination().isWork();
    }

    @Override
    protected String getDestinationText() {
        return timeSlot.getDestination().getDescription();
    }

    @Override
    protected long getStartTime() {
        return timeSlot.getStartTimeMs();
    }

    @Override
    protected long getEndTime() {
        return timeSlot.getEndTimeMs();
    }

    @Override
    protected String getTitle() {
        return NativeManager.getInstance().getLanguageString(4211);
    }

    @Override
    protected String getDescription() {
        // With 0 or 1 offer the description is empty, and 2 offers name both. With 3 offers,
        // string 4213 names the first two. With 5 offers, string 4214 names the first two and adds
        // the count 3.
        if (offers.length < 2) {
            return "";
        } else if (offers.length == 2) {
            return String.format(NativeManager.getInstance().getLanguageString(4212), offers[0].getName(),
                    offers[1].getName());
        } else if (offers.length == 3) {
            return String.format(NativeManager.getInstance().getLanguageString(4213), offers[0].getName(),
                    offers[1].getName());
        } else {
            return String.format(NativeManager.getInstance().getLanguageString(4214), offers[0].getName(),
                    offers[1].getName(), offers.length - 2);
        }
    }

    @Override
    protected String getBadgeText() {
        return groupTitle;
    }

    @Override
    protected ActivationOffer[] getOffers() {
        // Builds one ActivationOffer per capped offer, in the same order.
        final ActivationOffer[] retVal = new ActivationOffer[offers.length];
        for (int i = 0; i < offers.length; ++i) {
            final OfferModel offer = offers[i];
            retVal[i] = new ActivationOffer();
            retVal[i].imageUrl = offer.getCarpoolerImageUrl();
            retVal[i].name = offer.getName();
            retVal[i].rating = offer.getRating();
            retVal[i].description = getByLineText(offer);
            // The price is formatted from minor units using the offer's own currency code.
            retVal[i].price = CarpoolNativeManager.getInstance()
                    .centsToString(getActivity(), offer.getCurrentPriceMinorUnits(), null, offer.getCurrencyCode(), false);
        }

        return retVal;
    }

    /**
     * Falls back in order from the offer's by-line to the passenger's workplace, then to the ride
     * count when positive, then to the join month and year. It returns null when none of these
     * applies. When no by-line is present, the passenger must be non-null.
     */
    protected String getByLineText(OfferModel offer) {
        String byLine = offer.getByLine();
        if (byLine == null) {
            final CarpoolUserData pax = offer.getPax();
            if (pax.hasWorkplace()) {
                byLine = DisplayStrings.displayStringF(2270, pax.getWorkplace());
            } else {
                int numRides = offer.getNumRides();
                if (numRides > 0) {
                    byLine = DisplayStrings.displayStringF(4524, numRides);
                } else {
                    Locale locale = NativeManager.getInstance().getLocale();
                    if (pax.join_time_utc_seconds > 0) {
                        SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy", locale);
                        // The join time is stored in seconds, so it is multiplied by 1000 before
                        // being formatted as a date.
                        byLine = DisplayStrings.displayStringF(2158, sdf.format(pax.join_time_utc_seconds * 1000L));
                    } else {
                        byLine = null;
                    }
                }
            }
        }

        return byLine;
    }

    @Override
    protected String getPriceRangeTitle() {
        return NativeManager.getInstance().getLanguageString(4215);
    }

    @Override
    protected String getPriceRange() {
        // The currency is taken from the first offer and is used to format both ends of the range.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        String currency = null;
        for (OfferModel offer : offers) {
            if (currency == null) {
                currency = offer.getCurrencyCode();
            }
            int price = offer.getCurrentPriceMinorUnits();
            min = Math.min(min, price);
            max = Math.max(max, price);
        }

        // Prices 450 and 700 give "min - max" as two formatted amounts, equal prices give a single
        // amount, and no offers give an empty string.
        return min == Integer.MAX_VALUE ? "" : min == max ? CarpoolNativeManager.getInstance().centsToString(getActivity(), min, null, currency, false)
                : String.format("%s - %s", CarpoolNativeManager.getInstance().centsToString(getActivity(), min, null, currency, false),
                        CarpoolNativeManager.getInstance().centsToString(getActivity(), max, null, currency, false));
    }

    @Override
    protected String getTimeRangeTitle() {
        return NativeManager.getInstance().getLanguageString(4216);
    }

    @Override
    protected String getTimeRange() {
        // Both values keep their sentinels when there are no offers, and the empty-string check
        // below relies on this.
        long minDetour = Long.MAX_VALUE;
        long maxDetour = Long.MIN_VALUE;
        for (OfferModel offer : offers) {
            long detour = offer.getDetourMs();
            minDetour = Math.min(minDetour, detour);
            maxDetour = Math.max(maxDetour, detour);
        }

        if (minDetour == Long.MAX_VALUE) {
            return "";
        } else {
            // Round to the nearest minute, showing at least one minute
            long minMinutes = TimeUnit.MILLISECONDS.toMinutes(minDetour + 30000);
            // Adding 30000 before truncating rounds to the nearest minute: 89,000 ms becomes 1
            // minute and 90,000 ms becomes 2.
            long maxMinutes = TimeUnit.MILLISECONDS.toMinutes(maxDetour + 30000);
            // A detour of 10,000 ms rounds to 0 minutes and is raised to 1.
            minMinutes = Math.max(1, minMinutes);
            maxMinutes = Math.max(1, maxMinutes);
            // When the rounded bounds match, a single value is shown instead of a range.
            if (minMinutes == maxMinutes) {
                return String.format("%s %s", maxMinutes, NativeManager.getInstance().getLanguageString(465));
            } else {
                return String.format("%s-%s %s", minMinutes, maxMinutes, NativeManager.getInstance().getLanguageString(465));
            }
        }
    }

    @Override
    protected String getOfferButtonText() {
        return NativeManager.getInstance().getLanguageString(4217);
    }

    @Override
    protected void onOfferClicked() {
        // The event is logged before the screen closes, while the time slot and offers are still
        // loaded.
        logAction(UiAnalytics.UiElement.SEND);
        dismissScreen();
        // Sends only the capped offers, together with the slot's start and end times.
        AppService.getMainActivity().getScreenManager().getCarpoolController().getWeeklyScheduleController()
                .sendOffers(offers, timeSlot.getStartTimeMs(), timeSlot.getEndTimeMs());
    }

    @Override
    protected void onSeeMorePeopleClicked() {
        // Logs the show-timeslot action before switching the main screen to this slot.
        logAction(UiAnalytics.UiElement.SHOW_TIMESLOT);
        showTimeSlotOnMap();
    }

    @Override
    protected void onBackClicked() {
        // Back counts as an action taken and closes the offer screen without sending anything.
        logAction(UiAnalytics.UiElement.BACK);
        dismissScreen();
    }
}
