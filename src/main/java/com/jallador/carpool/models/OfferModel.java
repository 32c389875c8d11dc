/*
 * Holds one carpool ride offer between the user and one or more riders, carries it between Android
 * components as a Parcel, and adapts it to the offer sheet, offer list and carpooler view
 * interfaces. initOffer derives a selectable pickup range (mMin, mMax, mFrom, toTimeMs) from the
 * pickup window, the rider's time window and the drive's origin-to-pickup duration; the time
 * dialogs and the send and accept calls then read and overwrite those same four fields. Button
 * text and clicks go through a handler that is created lazily from the offer type. Generated
 * offers open a send dialog, outgoing ones confirm a cancellation, and incoming ones pick a time
 * and accept, or reject. Each of these ends in a native manager request and may notify the
 * registered OfferEventListener. When a joining carpool is set, the price getter and setter shift
 * currentPriceMinorUnits by that carpool's price.
 */
package com.jallador.carpool.models;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jallador.AppService;
import com.jallador.Logger;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.Controllers.OfferActivity;
import com.jallador.carpool.Controllers.TimeslotController;
import com.jallador.config.ConfigValues;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.dialogs.SendOfferDialog;
import com.jallador.sharedui.dialogs.TimeRangeDialog;
import com.jallador.sharedui.dialogs.TimeRangeDialog2;
import com.jallador.sharedui.models.CarpoolDriveMatchInfo;
import com.jallador.sharedui.models.CarpoolLocation;
import com.jallador.sharedui.models.CarpoolPriceBreakdown;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.models.DriveMatchLocationInfo;
import com.jallador.sharedui.offers.OfferSheet;
import com.jallador.sharedui.offers.OffersAdapter;
import com.jallador.sharedui.offers.ScheduleInfo;
import com.jallador.sharedui.views.CarpoolerView;
import com.jallador.sharedui.views.RouteView;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DateUtils;

import java.security.InvalidParameterException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class OfferModel implements Parcelable, OfferSheet.Offer, OffersAdapter.OfferData, CarpoolerView.CarpoolerInfo {
    /**
     * The type decides both how initOffer computes the pickup range and which button handler
     * initButtonHandler creates; UNKNOWN leaves the range untouched and makes initButtonHandler
     * throw.
     */
    public static final int UNKNOWN_OFFER_TYPE = 0;
    public static final int GENERATED_OFFER_TYPE = 1;
    public static final int OUTGOING_OFFER_TYPE = 2;
    public static final int INCOMING_OFFER_TYPE = 3;

    /**
     * Of these statuses, this class tests only PENDING (stop editing in getStops) and CANCELLED,
     * REJECTED and SKIPPED (getCarpoolerType).
     */
    public static final int UNKNOWN_OFFER_STATUS = 0;
    public static final int PENDING_OFFER_STATUS = 1;
    public static final int CONFIRMED_OFFER_STATUS = 2;
    public static final int REJECTED_OFFER_STATUS = 3;
    public static final int REOFFER_OFFER_STATUS = 4;
    public static final int CANCELLED_OFFER_STATUS = 5;
    public static final int MISSED_OFFER_STATUS = 6;
    public static final int SKIPPED_OFFER_STATUS = 7;
    public static final int DELETED_OFFER_STATUS = 8;
    public static final int DUPLICATE_OFFER_STATUS = 9;
    public static final int REJECTED_ACKNOWLEDGED_OFFER_STATUS = 10;

    /**
     * Only BADGE_TYPE_CARPOOLED_BEFORE is tested here; getBadgeType maps every other value,
     * UNKNOWN and MULTIPAX included, to ON_ROUTE.
     */
    public static final int BADGE_TYPE_UNKNOWN_TYPE = 0;
    public static final int BADGE_TYPE_CARPOOLED_BEFORE = 1;
    public static final int BADGE_TYPE_MULTIPAX = 2;
    public static final int BADGE_TYPE_ON_ROUTE = 3;

    public static final int PICKUP_INTERVAL_SEC = 5*60;

    public static int INCENTIVE_TYPE_UNKNOWN = 0;
    public static int INCENTIVE_TYPE_PRICING_ITEM = 1;

    private String id;
    private CarpoolUserData pax;
    private String byLine;
    private String highlight;
    private String badge;
    public int badgeType;
    private CarpoolDriveMatchInfo drive_match_info;
    private int type;
    private int status;
    /**
     * Prices are integers in minor units of currencyCode, so 1250 in a two-decimal currency means
     * 12.50.
     */
    private int origPriceMinorUnits;
    private int currentPriceMinorUnits;
    private int maxPriceMinorUnits;
    private int minPriceMinorUnits;
    private boolean canUserChangePrice;
    private int priceMinorUnitsBeforeChange;

    private String currencyCode;
    /**
     * Epoch seconds. getPickupWindowStartTimeSec may move this start forward and shrink
     * pickupWindowDurationSec by the same amount, so the pair must be read in that order.
     */
    private long pickupWindowStartTimeSec;
    private int pickupWindowDurationSec;
    private int detourDurationSeconds;
    private String userMsg;
    private boolean isOfferSeen;
    private long offerSeenMsec;
    private long offerSentMsec;

    /**
     * Combined with millisecond values in initOffer, so these are treated as epoch milliseconds
     * bounding the rider's own time window.
     */
    private long startTime;
    private long endTime;
    private CarpoolLocation from;
    private CarpoolLocation to;

    /**
     * Both formats are built lazily by initDateFormats and are not written to the Parcel.
     */
    private SimpleDateFormat rideListDateFormat;
    private DateFormat timeFormat;
    /**
     * Set by setCurrentPriceMinorUnits; while true, getPriceBreakdown returns null because the
     * breakdown no longer matches the price.
     */
    private boolean mPriceModified = false;

    /**
     * mMin and mMax bound what a picker may offer, and mFrom and toTimeMs are the currently chosen
     * range, all in epoch milliseconds. They are filled by initOffer and overwritten by the
     * dialogs and by sendSelectedRange.
     */
    private long mMin, mFrom, mMax, toTimeMs;
    private String rankingId;

    public int incentiveType;
    public CarpoolPriceBreakdown.PriceBreakdownLine incentiveItem;
    /**
     * Every rider on the offer. getPaxById accepts a null or empty array, but isMultipax,
     * getCarpoolers and getStops expect it to be set.
     */
    public CarpoolUserData[] all_pax;
    /**
     * Declared as Object, but it is set only through setJoiningCarpool with a CarpoolModel and is
     * cast back to CarpoolModel wherever it is read. Non-null means the offer joins an existing
     * carpool.
     */
    private Object joiningCarpool;

    /**
     * Created on the first button query or click by initButtonHandler; after that it is kept even
     * if the type changes.
     */
    private OfferButtonHandler mButtonHandler;
    /**
     * Notified after a send, after either button of the cancel confirmation, and after an accept
     * or a reject; when it is null, nobody is told.
     */
    private OfferEventListener mEventHander;
    private final CarpoolNativeManager carpoolNativeManager;

    public interface OfferEventListener {
        void onOfferHandled();
    }

    /**
     * Only fetches the native manager singleton; every other field keeps its Java default until it
     * is set elsewhere.
     */
    public OfferModel() {
        carpoolNativeManager = CarpoolNativeManager.getInstance();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to one method
     * must be added at the same position in the other, or every later field is read shifted.
     * joiningCarpool, the listeners and the date formats are not carried over, so a recreated
     * offer has no joining carpool and no handler.
     */
    protected OfferModel(Parcel in) {
        carpoolNativeManager = CarpoolNativeManager.getInstance();
        id = in.readString();
        pax = in.readParcelable(CarpoolUserData.class.getClassLoader());
        byLine = in.readString();
        highlight = in.readString();
        badge = in.readString();
        badgeType = in.readInt();
        drive_match_info = in.readParcelable(CarpoolDriveMatchInfo.class.getClassLoader());
        type = in.readInt();
        status = in.readInt();
        origPriceMinorUnits = in.readInt();
        currentPriceMinorUnits = in.readInt();
        maxPriceMinorUnits = in.readInt();
        minPriceMinorUnits = in.readInt();
        // Booleans travel as a single byte, and any nonzero byte reads as true.
        canUserChangePrice = in.readByte() != 0;
        priceMinorUnitsBeforeChange = in.readInt();
        currencyCode = in.readString();
        pickupWindowStartTimeSec = in.readLong();
        pickupWindowDurationSec = in.readInt();
        detourDurationSeconds = in.readInt();
        userMsg = in.readString();
        isOfferSeen = in.readByte() != 0;
        offerSeenMsec = in.readLong();
        offerSentMsec = in.readLong();
        mPriceModified = in.readByte() == 0 ? false : true;
        startTime = in.readLong();
        endTime = in.readLong();
        from = in.readParcelable(CarpoolLocation.class.getClassLoader());
        to = in.readParcelable(CarpoolLocation.class.getClassLoader());
        mMin = in.readLong();
        mFrom = in.readLong();
        mMax = in.readLong();
        toTimeMs = in.readLong();
        rankingId = in.readString();
        incentiveType = in.readInt();
        incentiveItem = in.readParcelable(CarpoolPriceBreakdown.PriceBreakdownLine.class.getClassLoader());
        // Pairs with writeTypedArray, so a null all_pax comes back as null and each element is
        // rebuilt through CarpoolUserData.CREATOR.
        all_pax = in.createTypedArray(CarpoolUserData.CREATOR);
    }

    /**
     * The write order must mirror the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(pax, flags);
        dest.writeString(byLine);
        dest.writeString(highlight);
        dest.writeString(badge);
        dest.writeInt(badgeType);
        dest.writeParcelable(drive_match_info, flags);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeInt(origPriceMinorUnits);
        dest.writeInt(currentPriceMinorUnits);
        dest.writeInt(maxPriceMinorUnits);
        dest.writeInt(minPriceMinorUnits);
        dest.writeByte((byte) (canUserChangePrice ? 1 : 0));
        dest.writeInt(priceMinorUnitsBeforeChange);
        dest.writeString(currencyCode);
        dest.writeLong(pickupWindowStartTimeSec);
        dest.writeInt(pickupWindowDurationSec);
        dest.writeInt(detourDurationSeconds);
        dest.writeString(userMsg);
        dest.writeByte((byte) (isOfferSeen ? 1 : 0));
        dest.writeLong(offerSeenMsec);
        dest.writeLong(offerSentMsec);
        dest.writeByte((byte) (mPriceModified ? 1 : 0));
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeParcelable(from, flags);
        dest.writeParcelable(to, flags);
        dest.writeLong(mMin);
        dest.writeLong(mFrom);
        dest.writeLong(mMax);
        dest.writeLong(toTimeMs);
        dest.writeString(rankingId);
        dest.writeInt(incentiveType);
        dest.writeParcelable(incentiveItem, flags);
        dest.writeTypedArray(all_pax, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android Parcelable contract requires this static CREATOR; it rebuilds instances through
     * the Parcel constructor.
     */
    public static final Creator<OfferModel> CREATOR = new Creator<OfferModel>() {
        @Override
        public OfferModel createFromParcel(Parcel in) {
            return new OfferModel(in);
        }

        @Override
        public OfferModel[] newArray(int size) {
            return new OfferModel[size];
        }
    };

    /**
     * Once set, it changes getCurrentPriceMinorUnits, setCurrentPriceMinorUnits, getPayment and
     * getPriceBreakdown, and it makes an incoming accept use the carpool's pickup time with no
     * dialogs.
     */
    public void setJoiningCarpool(CarpoolModel carpool) {
        this.joiningCarpool = carpool;
    }

    public void setHandler(OfferEventListener hander) {
        this.mEventHander = hander;
    }

    /**
     * Computes the selectable pickup time range (min/max and from/to) for this offer.
     */
    public void initOffer() {
        // Converts the drive's origin-to-pickup duration to milliseconds; without drive match info
        // the shift is zero, so the range becomes the plain intersection of the two windows.
        long timeToPickupMs = drive_match_info != null ? drive_match_info.getOrigin_to_pickup_duration_seconds() * 1000L : 0;

        // This must come before the duration read on the next line, because
        // getPickupWindowStartTimeSec may shorten pickupWindowDurationSec when the window has
        // already started.
        long pickupWindowStartTimeMs = getPickupWindowStartTimeSec() * 1000;
        long pickupWindowEndTimeMs = pickupWindowStartTimeMs + getPickupWindowDurationSec() * 1000L;

        switch (getType()) {
            case UNKNOWN_OFFER_TYPE:

                break;
            // The pickup window is moved earlier by the travel time, then intersected with the
            // rider window. Example: window 8:00–8:30, travel 10 min, startTime 7:45 and endTime
            // 8:40 give mMin 7:50 and mFrom max(7:50, 7:45) = 7:50. They also give mMax 8:20 and
            // toTimeMs min(8:30, 8:20) = 8:20.
            case GENERATED_OFFER_TYPE:
            case OUTGOING_OFFER_TYPE:
                mMin = pickupWindowStartTimeMs - timeToPickupMs;
                mFrom = Math.max(mMin, startTime);
                mMax = pickupWindowEndTimeMs - timeToPickupMs;
                toTimeMs = Math.min(endTime - timeToPickupMs, mMax);
                break;
            // The rider window is moved later by the travel time and intersected with the pickup
            // window, and then the bounds collapse onto the chosen range. Example: startTime 7:45
            // and travel 10 min give 7:55, so mFrom = mMin = 8:00 for a window of 8:00–8:30.
            // endTime 8:40 gives 8:50, so toTimeMs = mMax = 8:30.
            case INCOMING_OFFER_TYPE:
                mMin = startTime + timeToPickupMs;
                mFrom = Math.max(mMin, pickupWindowStartTimeMs);

                mMin = mFrom;

                mMax = endTime + timeToPickupMs;
                toTimeMs = Math.min(mMax, pickupWindowEndTimeMs);
                mMax = toTimeMs;
                break;
        }

        // Windows that do not overlap leave mFrom after toTimeMs. The range is then reduced to the
        // single instant toTimeMs, which also makes the incoming accept skip its time picker.
        if (mFrom > toTimeMs) {
            Logger.error("OfferController: Received offer outside of possible ranges!" +
                    " timeToPickupMs=" + timeToPickupMs + "; pickupStartTimeMs=" + pickupWindowStartTimeMs + "; pickupEndTimeMs =" + pickupWindowEndTimeMs +
                    "; windowStartMs=" + startTime + "; windowEndMs=" + endTime +
                    "; mMin=" + mMin + "; mFrom=" + mFrom + "; mMax=" + mMax + "; mTo=" + toTimeMs + "+" +
                    " offer id=" + getId() + "; offer type=" + getType());
            mFrom = toTimeMs;
        }
    }

    /**
     * Throws for UNKNOWN or any other type not listed. Every button text and click method calls
     * this first, and only the first successful call chooses the handler.
     */
    public void initButtonHandler() {
        if (mButtonHandler == null) {
            switch (getType()) {
                case GENERATED_OFFER_TYPE:
                    mButtonHandler = new GeneratedOfferButtons();
                    break;
                case OUTGOING_OFFER_TYPE:
                    mButtonHandler = new OutgoingOfferButtons();
                    break;
                case INCOMING_OFFER_TYPE:
                    mButtonHandler = new IncomingOfferButtons();
                    break;
                default:
                    throw new IllegalArgumentException("Offer is of unexpected type - " + getType());
            }
        }
    }

    /**
     * Both formats are rebuilt when either one is missing, using the device's current time zone.
     * The ride list pattern comes from the native config, and the time format follows the user's
     * 12/24-hour setting for the active activity.
     */
    private void initDateFormats() {
        if (timeFormat == null || rideListDateFormat == null) {
            final TimeZone tz = Calendar.getInstance().getTimeZone();
            rideListDateFormat = new SimpleDateFormat(carpoolNativeManager.configGetRideListTimeFormatNTV());
            rideListDateFormat.setTimeZone(tz);

            timeFormat = android.text.format.DateFormat.getTimeFormat(AppService.getActiveActivity());
            timeFormat.setTimeZone(tz);
        }
    }

    @Override
    public boolean isIncoming() {
        return getType() == INCOMING_OFFER_TYPE;
    }

    @Override
    public boolean isOutgoing() {
        return getType() == OUTGOING_OFFER_TYPE;
    }

    @Override
    public String getName() {
        // With no rider, this returns the same fixed display string that getRiderNames uses for
        // unknown rider ids.
        return getPax() == null ? DisplayStrings.displayString(2812) : getPax().getFirstName();
    }

    @Override
    public String getFreeText() {
        return getPax() == null ? null : getPax().getMotto();
    }

    @Override
    public String getLastSeen() {
        // Returns null both when there is no rider and when the last-seen time is 0, so no label
        // is shown in either case.
        return getPax() == null || getPax().getWazerLastSeenMs() == 0 ? null :
                DisplayStrings.displayStringF(5120, DateUtils.formatLastSeen(getPax().getWazerLastSeenMs()));
    }

    @Override
    public String getCarString() {
        return null;
    }

    @Override
    public int getCarColor() {
        return 0;
    }

    @Override
    public String getPayment(Context context) {
        // Uses the joining-adjusted price. For a joining carpool, only the amount above that
        // carpool's price is formatted, and it is wrapped in a separate display string.
        int priceMinorUnits = getCurrentPriceMinorUnits();
        String price = CarpoolNativeManager.getInstance().centsToString(context, priceMinorUnits, null, getCurrencyCode(), false);
        return isJoiningCarpool() ? DisplayStrings.displayStringF(4981, price) : price;
    }

    @Override
    public String getOriginalPayment(Context context) {
        return null;
    }

    @Override
    public String getPaymentComment() {
        return CarpoolUtils.getOfferBonusString(AppService.getActiveActivity(), this);
    }

    @Override
    public int getPaymentCommentIconResourceId() {
        return R.drawable.offer_promo_tiny;
    }

    @Override
    public long getPickupWindowStartMs() {
        // Returns the selected range from initOffer or the dialogs, not the raw pickup window;
        // initOffer must run before this is meaningful.
        return mFrom;
    }

    @Override
    public long getPickupWindowEndMs() {
        return toTimeMs;
    }

    @Override
    public long getDetourMs() {
        return getDetourDurationSeconds() * 1000;
    }

    @Override
    public ArrayList<RouteView.Stop> getStops() {
        // The list holds the origin, one stop per via point in order, then the destination.
        // drive_match_info must be non-null here.
        ArrayList<RouteView.Stop> stops = new ArrayList<>(4);

        RouteView.Stop itemOrigin = new RouteView.Stop();
        // Home and work get fixed names with no address; any other location gets a generic name
        // plus its description. When from is null, the stop keeps only its origin flag.
        if (from != null) {
            if (from.isHome()) {
                itemOrigin.name = DisplayStrings.displayString(5026);
            } else if (from.isWork()) {
                itemOrigin.name = DisplayStrings.displayString(5027);
            } else {
                itemOrigin.name = DisplayStrings.displayString(5028);
                itemOrigin.address = from.getDescription();
            }
        }
        itemOrigin.flags = RouteView.StopFlags.ofOrigin();
        stops.add(itemOrigin);

        boolean inVan = false;
        if (drive_match_info.via_points != null) {
            // Counts only stops that pick up or drop off someone, so inactive stops are skipped in
            // the numbering. Example: via points pickup A, inactive, dropoff A get pickup(0), no
            // flags, and dropOff(1).
            int index = 0;

            for (DriveMatchLocationInfo location : drive_match_info.via_points) {
                RouteView.Stop item = new RouteView.Stop();

                String pickupRiders = getRiderNames(location.pickup_rider_ids);
                String dropoffRiders = getRiderNames(location.dropoff_rider_ids);

                // getRiderNames returns null when nobody is listed, so null decides which role the
                // stop has; a stop with both lists is labelled with its drop-offs first.
                if (pickupRiders != null && dropoffRiders != null) {
                    item.name = DisplayStrings.displayStringF(5034, dropoffRiders, pickupRiders);
                    item.flags = RouteView.StopFlags.ofBit19(index);
                    index++;
                } else if (pickupRiders != null) {
                    item.name = DisplayStrings.displayStringF(5032, pickupRiders);
                    item.flags = RouteView.StopFlags.ofPickup(index);
                    index++;
                } else if (dropoffRiders != null) {
                    item.name = DisplayStrings.displayStringF(5033, dropoffRiders);
                    item.flags = RouteView.StopFlags.ofDropOff(index);
                    index++;
                } else {
                    //inactive stop
                    item.name = "";
                }

                item.address = location.location.address;

                item.via = location.routeToLocation;
                // A stop can be edited only on a pending, non-outgoing offer with exactly one
                // rider, which is checked both through all_pax.length and through isMultiPax.
                item.editable = all_pax.length == 1 &&
                        getStatus() == PENDING_OFFER_STATUS &&
                        getType() != OUTGOING_OFFER_TYPE &&
                        !isMultiPax();

                // Since && binds tighter than ||, this asks whether this offer's rider appears in
                // either list. Arrays.binarySearch needs each id array to be sorted ascending.
                if (location.pickup_rider_ids != null
                        && (Arrays.binarySearch(location.pickup_rider_ids, pax.id) >= 0)
                        || (location.dropoff_rider_ids != null
                        && Arrays.binarySearch(location.dropoff_rider_ids, pax.id) >= 0)) {
                    item.hideAddress = false;
                } else {
                    // A stop that does not involve this rider has its address hidden, and inVan
                    // then hides the origin and destination addresses as well.
                    item.hideAddress = true;
                    inVan = true;
                }

                stops.add(item);
            }

            if (inVan) {
                itemOrigin.hideAddress = true;
            }
        }

        RouteView.Stop itemLast = new RouteView.Stop();
        if (to != null) {
            if (to.isHome()) {
                itemLast.name = DisplayStrings.displayString(5026);
            } else if (to.isWork()) {
                itemLast.name = DisplayStrings.displayString(5027);
            } else {
                itemLast.name = DisplayStrings.displayString(5029);
                itemLast.address = to.getDescription();
            }
        }
        itemLast.flags = RouteView.StopFlags.ofDestination();
        itemLast.hideAddress = inVan;
        stops.add(itemLast);

        return stops;
    }

    private String getRiderNames(long[] ids) {
        // Returns null for a null or empty array, which getStops relies on. Otherwise every id
        // yields a name, and unknown ids get the fixed fallback display string before the names
        // are joined.
        if (ids != null && ids.length != 0) {
            String[] names = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                final CarpoolUserData pax = getPaxById(ids[i]);
                if (pax != null) {
                    names[i] = pax.given_name;
                } else {
                    names[i] = DisplayStrings.displayString(2812);
                }
            }

            return CarpoolUtils.joinNames(names);
        }

        return null;
    }

    @Override
    public String getButtonString() {
        // The handler is created on demand. Generated and outgoing handlers return null for the
        // secondary text, which signals that there is no second button.
        initButtonHandler();
        return mButtonHandler.getPrimaryButtonText();
    }

    @Override
    public String getSecondaryButtonString() {
        initButtonHandler();
        return mButtonHandler.getSecondaryButtonText();
    }

    @Override
    public ScheduleInfo getPriceBreakdown() {
        ScheduleInfo ret = null;

        // The breakdown is skipped when the user changed the price or the offer joins a carpool,
        // because the breakdown lines would not add up to the shown amount.
        if (isPriceModified()) {
            Logger.info("OfferController: Price changed, not showing price breakdown: " +
                    "orig=" + getOrigPriceMinorUnits() + "; current=" + getCurrentPriceMinorUnits());
        } else if (isJoiningCarpool()) {
            Logger.info("OfferController: Joining carpool, not showing price breakdown");
        } else {
            // Calling getPickupWindowStartTimeSec here may also roll a started window forward as a
            // side effect.
            ret = TimeslotController.CarpoolCardItem.buildPriceSummary(
                    drive_match_info.price_breakdown,
                    null,
                    getCurrencyCode(),
                    getPickupWindowStartTimeSec());
        }

        return ret;
    }

    @Override
    public void getLastMessage(Localizer.Callback<OfferSheet.LastMessage> cb) {
        final CarpoolNativeManager nativeManager = CarpoolNativeManager.getInstance();
        OfferSheet.LastMessage out = new OfferSheet.LastMessage();
        // getPax() must be non-null here. Chat history from the native manager takes precedence
        // over the message stored on the offer.
        out.text = nativeManager.getLastCarpoolUserMessage(getPax().getId());

        // With no chat history, the offer's own user message is shown with an empty time; if that
        // is empty too, the text stays empty.
        if (out.text == null || out.text.isEmpty()) {
            //fallback to last message from offer itself
            if (!TextUtils.isEmpty(getUserMsg())) {
                out.text = DisplayStrings.displayStringF(5188, getUserMsg());
                out.unreadCount = getNumMessages();
                out.time = "";
            }
        } else {
            initDateFormats();
            out.unreadCount = nativeManager.getUnreadChatMessageCount(getPax().getId());
            // Only the chat path formats a time, which is why initDateFormats is needed just in
            // this branch.
            out.time = timeFormat.format(new Date(nativeManager.getLastCarpoolUserMessageTime(Long.valueOf(getPax().getId()))));
        }

        // The callback always fires synchronously, with null when there is nothing to show.
        if (out.text == null || out.text.isEmpty()) {
            cb.onResult(null);
        } else {
            cb.onResult(out);
        }
    }

    @Override
    public boolean isOfferSeenOptedIn() {
        // Returns false when no carpool profile is loaded.
        if (CarpoolUtils.getCarpoolProfile() != null)
            return CarpoolUtils.getCarpoolProfile().isOffer_seen_opten_in();
        else
            return false;
    }

    @Override
    public String getOfferSeenTimeString(Context context) {
        // The display string passed as the third argument is the fallback text handed to
        // DateUtils.formatTime along with the seen time.
        return DateUtils.formatTime(context,
                getOfferSeenMsec(),
                DisplayStrings.displayString(5332),
                true);
    }

    @Override
    public String getOfferSentTimeString(Context context) {
        return DateUtils.formatTime(context, getOfferSentMsec(),
                DisplayStrings.displayString(5332),
                true);
    }

    @Override
    public boolean isMultipax() {
        // More than one rider; all_pax must be non-null.
        return all_pax.length > 1;
    }

    @Override
    public List<CarpoolerView.CarpoolerInfo> getCarpoolers() {
        // Makes one CarpoolerItem per rider, in all_pax order.
        final List<CarpoolerView.CarpoolerInfo> out = new ArrayList<>(2);
        for (CarpoolUserData pax : all_pax)
            out.add(new CarpoolUtils.CarpoolerItem(pax));

        return out;
    }

    @Override
    public int getEmptySeats() {
        return 0;
    }

    public int getNumMessages() {
        // Returns zero with no rider; otherwise it returns the native manager's unread chat count
        // for that rider.
        return getPax() != null ? CarpoolNativeManager.getInstance().getUnreadChatMessageCount(Long.valueOf(getPax().getId())) : 0;
    }

    @Override
    public boolean isJoiningCarpool() {
        return joiningCarpool != null;
    }

    @Override
    public String getRankingId() {
        return rankingId;
    }

    @Override
    public List<String> getSharedGroups() {
        // Returns null rather than an empty list when the config flag is off, there is no rider,
        // or the rider has no groups; otherwise it lists the group names in order.
        List<String> out = null;

        CarpoolUserData currentUser;
        if (ConfigValues.getBoolValue(745) && (currentUser = getPax()) != null && currentUser.groups != null) {
            out = new ArrayList<>();
            for (CarpoolUserData.UserGroup group : currentUser.groups) {
                out.add(group.name);
            }
        }

        return out;
    }

    @Override
    public boolean isAtLegalMaximum() {
        // Applies only to multi-rider offers and compares the stored price, not the
        // joining-adjusted one, with the maximum.
        return isMultiPax() && (currentPriceMinorUnits >= maxPriceMinorUnits);
    }


    /**
     * Both click entry points ensure a handler exists before dispatching to it, so they may be
     * called before any text query.
     */
    public void mainButtonClicked() {
        initButtonHandler();
        mButtonHandler.onPrimaryClicked(this);
    }

    public void secondaryButtonClicked() {
        initButtonHandler();
        mButtonHandler.onSecondaryClicked(this);
    }

    @Override
    public OffersAdapter.BadgeType getBadgeType() {
        // Maps any badge other than CARPOOLED_BEFORE, unknown values included, to ON_ROUTE.
        return badgeType == BADGE_TYPE_CARPOOLED_BEFORE ? OffersAdapter.BadgeType.CARPOOLED_BEFORE : OffersAdapter.BadgeType.ON_ROUTE;
    }

    @Override
    public float getRating() {
        return getPax() == null ? 0 : getPax().star_rating_as_pax;
    }

    @Override
    public int getNumRides() {
        return getPax() == null ? 0 : getPax().completed_rides_pax;
    }

    @Override
    public boolean isNew() {
        return getPax() != null && getPax().isNew();
    }

    @Override
    public boolean carpooledBefore() {
        return badgeType == BADGE_TYPE_CARPOOLED_BEFORE;
    }

    @Override
    public String getImageUrl() {
        return getPax() == null ? "" : getPax().getImage();
    }

    @Override
    public String getPrice() {
        final BaseActivity activity = AppService.getActiveActivity();
        // Returns an empty string when no activity is active, because formatting the price needs a
        // Context.
        return activity == null ? "" : getPayment(activity);
    }

    public boolean isMultiPax() {
        return isMultipax();
    }

    public List<String> getRiderImageUrls() {
        return null;
    }

    @Override
    public String getCarpoolerName() {
        return getPax() == null ? DisplayStrings.displayString(2812) : getPax().getFirstName();
    }

    @Override
    public String getCarpoolerImageUrl() {
        // getImageUrl already returns "" with no rider, so the outer check gives the same result.
        return getPax() == null ? "" : getImageUrl();
    }

    @Override
    public int getCarpoolerType() {
        // A positive unread count takes precedence. The fixed negative codes below can never
        // collide with a count, so callers can tell the two apart; with 2 unread messages, for
        // example, the result is 2.
        final int numMessages = getNumMessages();

        // Overriding badge to unread message if there is one
        if (numMessages > 0) return numMessages;

        // A cancelled, rejected or skipped status overrides the type, so a cancelled incoming
        // offer returns the status code rather than the incoming one.
        if (getStatus() == CANCELLED_OFFER_STATUS || getStatus() == REJECTED_OFFER_STATUS || getStatus() == SKIPPED_OFFER_STATUS) {
            return -6;
        } else {
            return getType() == INCOMING_OFFER_TYPE ? -3 :
                    getType() == OUTGOING_OFFER_TYPE ? -5 :
                            -4;
        }
    }

    @Override
    public boolean shouldDrawAttention() {
        return getType() == INCOMING_OFFER_TYPE;
    }

    @Override
    public boolean isMe() {
        return false;
    }

    @Override
    public long getUserId() {
        CarpoolUserData tmpPax = getPax();
        // Returns 0 when there is no rider.
        return tmpPax == null ? 0 : tmpPax.id;
    }

    @Override
    public boolean wasPickedUp() {
        return false;
    }

    @Override
    public boolean isOkToCall() {
        return false;
    }

    //dialogs
    public void openTimeRangeDialog(final Runnable onDone) {
        // The dialog gets the bounds and the current range; the new range goes back into the model
        // only after analytics has read the old one.
        final TimeRangeDialog2 timeRangeDialog = new TimeRangeDialog2(
                AppService.getActiveActivity(),
                mMin,
                mMax,
                mFrom,
                toTimeMs,
                new TimeRangeDialog2.OnTimeRangeChangedListener() {
                    @Override
                    public void onTimeRangeChanged(final long from, final long to) {
                        // The analytics event is built before mFrom and toTimeMs are overwritten;
                        // reversing the order would log the new values as the originals.
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_UPDATE_DEFAULT_TIME_RANGE)
                                .putLong(UiAnalytics.EventParam.ORIGINAL_FROM, mFrom)
                                .putLong(UiAnalytics.EventParam.ORIGINAL_TO, toTimeMs)
                                .putLong(UiAnalytics.EventParam.NEW_FROM, from)
                                .putLong(UiAnalytics.EventParam.NEW_TO, to)
                                .send();

                        mFrom = from;
                        toTimeMs = to;

                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                });
        timeRangeDialog.show();
    }

    public void openPickTimeDialog(final Runnable onDone) {
        // The cast applies to the seconds value before the multiplication, so the result is an int
        // in milliseconds plus one, the same value that the incoming accept passes.
        // drive_match_info must be non-null.
        final int timeToPickupMs = (int) drive_match_info.getOrigin_to_pickup_duration_seconds() * 1000 + 1;
        new TimeRangeDialog(
                AppService.getActiveActivity(),
                mMin,
                mMax,
                mFrom,
                timeToPickupMs,
                new TimeRangeDialog.OnTimeRangeSelectedListener() {
                    @Override
                    public void onTimeSelected(final long time) {
                        // A single pick sets both ends to the same instant, so a later incoming
                        // accept goes straight to confirmation.
                        mFrom = toTimeMs = time;

                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                }).show();
    }

    /**
     * There is one implementation per offer type. A text getter returning null means the matching
     * button is not offered, and clicking it throws.
     */
    private interface OfferButtonHandler {
        void onPrimaryClicked(OfferModel model);
        void onSecondaryClicked(OfferModel model);
        String getPrimaryButtonText();
        String getSecondaryButtonText();
    }

    private abstract class BaseOfferButtons implements OfferButtonHandler {
        @Override
        public final void onPrimaryClicked(final OfferModel model) {
            // Payment setup for this offer id must succeed before the type-specific action runs.
            // The action is posted to the activity that was active when the click happened, not
            // when the callback arrives.
            CarpoolUtils.ensurePaymentsSetup(new CarpoolUtils.BooleanCallback() {
                final BaseActivity activity = AppService.getActiveActivity();

                @Override
                public void onConfirm(boolean isSuccess) {
                    if (isSuccess) {
                        activity.post(new Runnable() {
                            @Override
                            public void run() {
                                onPrimaryAction(model);
                            }
                        });
                    }
                }
            }, new String[]{model.getId()});
        }

        /**
         * This runs only after payment setup succeeds, posted on the activity captured at click
         * time.
         */
        abstract void onPrimaryAction(OfferModel model);
    }

    private class GeneratedOfferButtons extends BaseOfferButtons {

        @Override
        public void onPrimaryAction(final OfferModel model) {
            // open dialog
            final BaseActivity activity = AppService.getActiveActivity();

            // The click is logged before the dialog opens, so it is counted even if the user
            // cancels.
            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFER_SHEET_CLICKED)
                    .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.OFFER_RIDE)
                    .put(UiAnalytics.EventParam.RANKING_ID, getRankingId())
                    .send();

            // The data source reads the model's fields live, so the dialog shows the range as it
            // is when each getter runs.
            final SendOfferDialog dialog = new SendOfferDialog(activity, new SendOfferDialog.OfferDataSource() {
                @Override
                public String getTitle() {
                    return DisplayStrings.displayString(5134);
                }

                @Override
                public String getPayTitle() {
                    return DisplayStrings.displayString(5130);
                }

                @Override
                public String getPayText() {
                    return getPayment(activity);
                }

                @Override
                public String getTimeRangeTitle() {
                    return DisplayStrings.displayString(5135);
                }

                @Override
                public long getTime(SendOfferDialog.TimeBound type) {
                    // Maps the dialog's four bounds to the fields initOffer filled; any other
                    // bound value throws.
                    switch (type) {
                        case MIN:
                            return mMin;

                        case MAX:
                            return mMax;

                        case FROM:
                            return mFrom;

                        case TO:
                            return toTimeMs;

                        default:
                            throw new InvalidParameterException("Unexpected type value");
                    }
                }

                @Override
                public boolean hasTimeRange() {
                    return true;
                }

                @Override
                public int getSelectedCount() {
                    return 1;
                }

                @Override
                public String getPickupTitle() {
                    return DisplayStrings.displayString(5132);
                }

                @Override
                public String getPickupText() {
                    return drive_match_info.getPickup().address;
                }

                @Override
                public String getDropOffTitle() {
                    return DisplayStrings.displayString(5133);
                }

                @Override
                public String getDropOffText() {
                    return drive_match_info.getDropoff().address;
                }

                @Override
                public String getMessageHint() {
                    return DisplayStrings.displayString(5138);
                }

                @Override
                public String getPhotoUrl() {
                    return CarpoolUtils.getCarpoolProfile() != null ?
                            CarpoolUtils.getCarpoolProfile().getImage() : null;
                }

                @Override
                public String getGroupPickupTitle() {
                    return null;
                }

                @Override
                public String getGroupPickupText() {
                    return null;
                }

                @Override
                public boolean isIncoming() {
                    return false;
                }

                @Override
                public String getCancelText() {
                    return DisplayStrings.displayString(5139);
                }

                @Override
                public String getSendText() {
                    return DisplayStrings.displayString(5140);
                }

                @Override
                public String getOfferId() {
                    return getId();
                }

                @Override
                public String getRankingId() {
                    return rankingId;
                }

                @Override
                public String getPaySubtext() {
                    return getPaymentComment();
                }
            }, new SendOfferDialog.SendOfferCallback() {
                @Override
                public void onSend(final SendOfferDialog dialog) {
                    // The extra checks run only when the host is OfferActivity; a failed check is
                    // logged, and nothing is sent.
                    if (activity instanceof OfferActivity) {
                        ((OfferActivity) activity).checkExtraRequirements(new OfferActivity.ExtraChecksCallback() {
                            @Override
                            public void onChecksCompleted(boolean isOkay) {
                                if (isOkay) {
                                    sendSelectedRange(dialog);
                                } else {
                                    Logger.error("ButtonsHandlerGenerated: User did not pass checks");
                                }
                            }
                        });
                    } else {
                        sendSelectedRange(dialog);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.setOwnerActivity(activity);
            dialog.show();
        }

        private void sendSelectedRange(SendOfferDialog dialog) {
            // The dialog's range is copied into the model before sending, so sendOffer and later
            // reads such as getPickupWindowStartMs use what the user picked.
            mFrom = dialog.getFromTime();
            toTimeMs = dialog.getToTime();

            NativeManager.getInstance().OpenMainActivityProgressPopup(DisplayStrings.displayString(290));
            // Sends the joining-adjusted price and the dialog message; the listener is notified as
            // soon as this call returns.
            carpoolNativeManager.sendOffer(getId(), mFrom, toTimeMs, getCurrencyCode(), getCurrentPriceMinorUnits(), dialog.getMessage());

            if (mEventHander != null) {
                mEventHander.onOfferHandled();
            }
        }

        @Override
        public void onSecondaryClicked(final OfferModel model) {
            // The secondary text is null for generated offers, so this path is never expected.
            throw new IllegalStateException("Second button is not supposed to be called or visible for generated offer");
        }

        @Override
        public String getPrimaryButtonText() {
            return DisplayStrings.displayString(4993);
        }

        @Override
        public String getSecondaryButtonText() {
            return null;
        }
    }

    /**
     * This handler does not extend BaseOfferButtons, so cancelling an outgoing offer skips the
     * payment setup check.
     */
    private class OutgoingOfferButtons implements OfferButtonHandler {
        @Override
        public void onPrimaryClicked(final OfferModel model) {
            AnalyticsEvent.of("RW_CONFIRM_CANCEL_OFFER_SHOWN");

            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFER_SHEET_CLICKED)
                    .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL_OFFER)
                    .put(UiAnalytics.EventParam.RANKING_ID, getRankingId())
                    .send();

            MsgBox.openConfirmDialogJavaCallback(null,
                    DisplayStrings.displayString(5220),
                    false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface _dontcare, int id) {
                            // Only id 1 cancels the offer; any other button keeps it. Both paths
                            // notify the listener, while backing out through the cancel listener
                            // does not.
                            if (id == 1) {
                                NativeManager.getInstance().OpenMainActivityProgressPopup(DisplayStrings.displayString(290));
                                carpoolNativeManager.CancelSentOffer(getId(), "");
                                AnalyticsEvent.of("RW_CONFIRM_CANCEL_OFFER_CLICKED").addParam("ACTION", "CANCEL_OFFER").send();
                            } else {
                                AnalyticsEvent.of("RW_CONFIRM_CANCEL_OFFER_CLICKED").addParam("ACTION", "KEEP_OFFER").send();
                            }
                            if (mEventHander != null) {
                                mEventHander.onOfferHandled();
                            }
                        }
                    },
                    DisplayStrings.displayString(5221),
                    DisplayStrings.displayString(5222),
                    0,
                    null,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            AnalyticsEvent.of("RW_CONFIRM_CANCEL_OFFER_CLICKED").addParam("ACTION", "BACK").send();
                        }
                    },
                    false,
                    true,
                    false);
        }

        @Override
        public void onSecondaryClicked(final OfferModel model) {
            throw new IllegalStateException("Second button is not supposed to be called or visible for outgoing offer");
        }

        @Override
        public String getPrimaryButtonText() {
            return DisplayStrings.displayString(4994);
        }

        @Override
        public String getSecondaryButtonText() {
            return null;
        }
    }

    private class IncomingOfferButtons extends BaseOfferButtons {
        @Override
        public void onPrimaryAction(final OfferModel model) {
            final BaseActivity activity = AppService.getActiveActivity();

            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFER_SHEET_CLICKED)
                    .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.ACCEPT_OFFER)
                    .put(UiAnalytics.EventParam.RANKING_ID, getRankingId())
                    .send();

            // A joining carpool accepts at that carpool's pickup time with no dialogs. Otherwise,
            // a single-instant range skips the time picker.
            if (isJoiningCarpool()) {
                acceptWithChecks(activity, ((CarpoolModel) joiningCarpool).getPickupMs());
            } else {
                // open pickup time dialog
                if (mFrom == toTimeMs) {
                    showConfirmDialog(mFrom, activity);
                } else {
                    final int timeToPickupMs = (int) drive_match_info.getOrigin_to_pickup_duration_seconds() * 1000 + 1;
                    Logger.info("OfferController: timeToPickupMs=" + timeToPickupMs);

                    // The picker starts at mFrom within mMin..mMax. Only mFrom is updated with the
                    // pick, and toTimeMs stays unchanged.
                    new TimeRangeDialog(activity, mMin, mMax, mFrom, timeToPickupMs, new TimeRangeDialog.OnTimeRangeSelectedListener() {
                        @Override
                        public void onTimeSelected(final long time) {
                            mFrom = time;
                            showConfirmDialog(time, activity);
                        }
                    }).show();
                }
            }
        }

        /**
         * Shows one fixed time rather than a range, so every bound asked for by the dialog returns
         * the same time.
         */
        private void showConfirmDialog(final long time, final BaseActivity activity) {
            final SendOfferDialog dialog = new SendOfferDialog(activity, new SendOfferDialog.OfferDataSource() {
                @Override
                public String getTitle() {
                    return DisplayStrings.displayString(5147);
                }

                @Override
                public String getPayTitle() {
                    return DisplayStrings.displayString(5130);
                }

                @Override
                public String getPayText() {
                    return getPayment(activity);
                }

                @Override
                public String getTimeRangeTitle() {
                    return DisplayStrings.displayString(5148);
                }

                @Override
                public long getTime(SendOfferDialog.TimeBound type) {
                    return time;
                }

                @Override
                public boolean hasTimeRange() {
                    return false;
                }

                @Override
                public int getSelectedCount() {
                    return 1;
                }

                @Override
                public String getPickupTitle() {
                    return DisplayStrings.displayString(5132);
                }

                @Override
                public String getPickupText() {
                    return drive_match_info.getPickup().address;
                }

                @Override
                public String getDropOffTitle() {
                    return DisplayStrings.displayString(5133);
                }

                @Override
                public String getDropOffText() {
                    return drive_match_info.getDropoff().address;
                }

                @Override
                public String getMessageHint() {
                    return null;
                }

                @Override
                public String getPhotoUrl() {
                    return CarpoolUtils.getCarpoolProfile() != null ?
                            CarpoolUtils.getCarpoolProfile().getImage() : null;
                }

                @Override
                public String getGroupPickupTitle() {
                    return null;
                }

                @Override
                public String getGroupPickupText() {
                    return null;
                }

                @Override
                public boolean isIncoming() {
                    return true;
                }

                @Override
                public String getCancelText() {
                    return DisplayStrings.displayString(5149);
                }

                @Override
                public String getSendText() {
                    return DisplayStrings.displayString(5150);
                }

                @Override
                public String getOfferId() {
                    return getId();
                }

                @Override
                public String getRankingId() {
                    return rankingId;
                }

                @Override
                public String getPaySubtext() {
                    return getPaymentComment();
                }
            }, new SendOfferDialog.SendOfferCallback() {
                @Override
                public void onSend(final SendOfferDialog dialog) {
                    acceptWithChecks(activity, time);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }

        private void acceptWithChecks(final BaseActivity activity, final long time) {
            // As in the generated flow, the extra checks apply only inside OfferActivity, and a
            // failed check leaves the offer unaccepted.
            if (activity instanceof OfferActivity) {
                ((OfferActivity) activity).checkExtraRequirements(new OfferActivity.ExtraChecksCallback() {
                    @Override
                    public void onChecksCompleted(boolean isOkay) {
                        if (isOkay) {
                            acceptOffer(time);
                        } else {
                            Logger.error("ButtonsHandlerIncoming: User did not pass checks");
                        }
                    }
                });

            } else {
                acceptOffer(time);
            }
        }

        private void acceptOffer(long time) {
            NativeManager.getInstance().OpenMainActivityProgressPopup(DisplayStrings.displayString(290));
            // Milliseconds become whole seconds by integer division, so 1700000000999 ms is sent
            // as 1700000000. The stored price goes in unadjusted, which includes a joining
            // carpool's price.
            carpoolNativeManager.acceptIncomingOffer(getId(), time / 1000, currentPriceMinorUnits);

            if (mEventHander != null) {
                mEventHander.onOfferHandled();
            }
        }

        @Override
        public void onSecondaryClicked(final OfferModel model) {
            // A reject has no payment check and no confirmation; it shows the progress popup,
            // calls the native manager and notifies the listener.
            NativeManager.getInstance().OpenMainActivityProgressPopup(DisplayStrings.displayString(290));
            carpoolNativeManager.rejectIncomingOffer(getId(), "");
            if (mEventHander != null) {
                mEventHander.onOfferHandled();
            }
        }

        @Override
        public String getPrimaryButtonText() {
            return DisplayStrings.displayString(5081);
        }

        @Override
        public String getSecondaryButtonText() {
            return DisplayStrings.displayString(5082);
        }
    }


    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public CarpoolUserData getPax() {
        return pax;
    }

    @Override
    public String getByLine() {
        return byLine;
    }

    @Override
    public String getHighlight() {
        return highlight;
    }

    @Override
    public String getBadge() {
        return badge;
    }

    public CarpoolDriveMatchInfo driveMatchInfo() {
        return drive_match_info;
    }

    public int getCurrentPriceMinorUnits() {
        // For a joining carpool, the stored total minus the carpool's price is shown; a stored
        // 1500 with a carpool price of 1000 reads as 500.
        return isJoiningCarpool() ?
                //if it's a joining carpool deduct the carpool price so it will be considered as zero
                currentPriceMinorUnits - ((CarpoolModel) joiningCarpool).getCurrentPriceMinorUnits() :
                currentPriceMinorUnits;
    }

    public void setCurrentPriceMinorUnits(int value) {
        // This is the inverse of the getter: setting 700 on a carpool priced at 1000 stores 1700,
        // which reads back as 700. It also marks the price as modified, which hides the breakdown.
        mPriceModified = true;
        currentPriceMinorUnits = isJoiningCarpool() ? ((CarpoolModel) joiningCarpool).getCurrentPriceMinorUnits() + value : value;
    }

    public int getMaxPriceMinorUnits() {
        return maxPriceMinorUnits;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getPickupWindowStartTimeSec() {
        final Date currentTime = new Date();
        // A start still in the future is returned unchanged, with no side effects.
        if (pickupWindowStartTimeSec > currentTime.getTime() / 1000) {
            return pickupWindowStartTimeSec;
        } else {
            // Window already started: move its start to the next 5-minute mark and shorten it accordingly
            final Calendar calendar = Calendar.getInstance();
            // Rounds the current local time up to the next multiple of five minutes while keeping
            // its seconds; for example, 8:07:30 becomes 8:10:30, and 8:10:20 stays as it is.
            final int minutes = calendar.get(Calendar.MINUTE) % 5;
            if (minutes != 0) {
                calendar.add(Calendar.MINUTE, 5 - minutes);
            }
            // The duration shrinks by exactly how far the start moved. A window from 8:00:00
            // lasting 1800 s that moves to 8:10:30 keeps 1170 s, so the window's end never
            // changes.
            pickupWindowDurationSec -= (int) ((calendar.getTime().getTime() / 1000) - pickupWindowStartTimeSec);
            pickupWindowStartTimeSec = calendar.getTime().getTime() / 1000;
            return pickupWindowStartTimeSec;
        }
    }

    public int getPickupWindowDurationSec() {
        return pickupWindowDurationSec;
    }

    public int getDetourDurationSeconds() {
        return detourDurationSeconds;
    }

    public int getMinPriceMinorUnits() {
        return minPriceMinorUnits;
    }

    public boolean isCanUserChangePrice() {
        return canUserChangePrice;
    }

    public String getUserMsg() {
        return userMsg;
    }

    public int getOrigPriceMinorUnits() {
        return origPriceMinorUnits;
    }

    public int getpriceMinorUnitsBeforeChange() {
        return priceMinorUnitsBeforeChange;
    }

    @Override
    public boolean isOfferSeen() {
        return isOfferSeen;
    }

    public long getOfferSeenMsec() {
        return offerSeenMsec;
    }

    public long getOfferSentMsec() {
        return offerSentMsec;
    }

    public boolean isPriceModified() {
        return mPriceModified;
    }

    public CarpoolUserData getPaxById(long id) {
        // Returns null with no riders or no match; with duplicate ids, the first matching rider in
        // all_pax wins.
        if (all_pax == null || all_pax.length == 0) return null;
        for (CarpoolUserData user : all_pax) {
            if (user.id == id) return user;
        }
        return null;
    }

    public CarpoolLocation getFrom() {
        return from;
    }

    public CarpoolLocation getTo() {
        return to;
    }
}
