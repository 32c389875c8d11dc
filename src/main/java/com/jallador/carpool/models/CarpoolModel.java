/*
 * Holds one carpool drive so it can be passed between Android components: its drive-match info,
 * passenger ride states, reviews, price and state. It also answers the ride-card questions of
 * ConfirmedRideFragment.RideData. Passenger states arrive in the pax array, and getActivePax and
 * getPastPax lazily split it into a keyed cache of active riders and a list of inactive ones; most
 * rider accessors read through getActivePax. Several RideData methods cast mTimeSlot to
 * TimeSlotModel, so setTimeSlot must be called before getStops, getCarpoolersInMessages,
 * isDisabled or getOffers. Live-drive answers combine the carpool state with CarpoolNativeManager
 * queries, and getRideStateHandler maps a ride state to a LiveRideAction that performs the next
 * step asynchronously.
 */
package com.jallador.carpool.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.LongSparseArray;
import android.view.LayoutInflater;

import com.jallador.AppService;
import com.jallador.Logger;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.Controllers.TimeslotController;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.models.CarpoolDriveMatchInfo;
import com.jallador.sharedui.models.CarpoolPriceBreakdown;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.models.CompletedCarpoolReview;
import com.jallador.sharedui.models.DriveMatchLocationInfo;
import com.jallador.sharedui.models.CarpoolerInfo;
import com.jallador.sharedui.models.RiderStateModel;
import com.jallador.sharedui.offers.CompletedCarpoolFragment;
import com.jallador.sharedui.offers.ConfirmedRideFragment;
import com.jallador.sharedui.offers.OffersAdapter;
import com.jallador.sharedui.offers.ScheduleInfo;
import com.jallador.sharedui.views.CarpoolerView;
import com.jallador.sharedui.views.CarpoolersContainer;
import com.jallador.sharedui.views.IamViewBinder;
import com.jallador.sharedui.views.RouteView;
import com.jallador.strings.DisplayStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarpoolModel implements Parcelable, ConfirmedRideFragment.RideData
{
	/**
	 * Lazily built caches derived from pax. Once built, they are reused by later calls rather than
	 * recomputed. Both are also parcelled so a restored copy keeps them.
	 */
	private ArrayList<RiderStateModel>         inactive = null;
	private RiderStateSparseArray              active   = null;
	private String                             id = null;
  private String                             itinerary_id = null;
  private String                             timeslotId = null;
	private CarpoolDriveMatchInfo              drive_match_info = null;
  private RiderStateModel[]                  pax = null;
  private CompletedCarpoolReview[]           reviews = null;
  private int                                state = 0;
  public int                                 max_seats = 0;
  public int                                 cents = 0;
  private String                             currencyCode = null;
  private boolean                            multipax = false;
  private String                             countryCode = null;
  public  int                                incentiveType = 0;
  public  CarpoolPriceBreakdown.PriceBreakdownLine  incentiveItem = null;

  /**
   * Values compared against getState(); getRideState only distinguishes STATE_IN_PROGRESS from
   * everything else.
   */
  public static final int                    STATE_DRIVE_STATE_UNKNOWN = 0;
  public static final int                    STATE_DRIVE_SCHEDULED     = 1;
  public static final int                    STATE_IN_PROGRESS         = 2;
  public static final int                    STATE_COMPLETED           = 3;
  public static final int                    STATE_CANCELED            = 4;
  public static final int                    STATE_FAILED              = 5;

  /**
   * Live drive states; getRideState returns DRIVER_STARTED for a drive that is not yet in progress
   * but is live or upcoming.
   */
  public static final int                    CarpoolLiveDriveStates_DRIVER_STARTED = 1;
  public static final int                    CarpoolLiveDriveStates_DRIVER_ARRIVED = 2;
  public static final int                    CarpoolLiveDriveStates_PAX_PICKED_UP = 3;
  public static final int                    CarpoolLiveDriveStates_PAX_DROPPED_OFF = 4;

  public CarpoolModel()
  {
  }

  /**
   * The read order must match writeToParcel field for field, since a Parcel carries no field
   * names. Adding a field means inserting the read and the write at the same position.
   */
  protected CarpoolModel(Parcel in)
  {
    id = in.readString();
    itinerary_id = in.readString();
    timeslotId = in.readString();
    drive_match_info = in.readParcelable(CarpoolDriveMatchInfo.class.getClassLoader());
    pax = in.createTypedArray(RiderStateModel.CREATOR);
    reviews = in.createTypedArray(CompletedCarpoolReview.CREATOR);
    state = in.readInt();
    max_seats = in.readInt();
    cents = in.readInt();
    currencyCode = in.readString();
    multipax = in.readByte() != 0;
    countryCode = in.readString();
    inactive = in.createTypedArrayList(RiderStateModel.CREATOR);
    // A null active cache is written and read back as null, so the restored model rebuilds it on
    // the next getActivePax call.
    active = in.readParcelable(RiderStateSparseArray.class.getClassLoader());
    incentiveType = in.readInt();
    incentiveItem = in.readParcelable(CarpoolPriceBreakdown.PriceBreakdownLine.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(id);
    dest.writeString(itinerary_id);
    dest.writeString(timeslotId);
    dest.writeParcelable(drive_match_info, flags);
    dest.writeTypedArray(pax, flags);
    dest.writeTypedArray(reviews, flags);
    dest.writeInt(state);
    dest.writeInt(max_seats);
    dest.writeInt(cents);
    dest.writeString(currencyCode);
    dest.writeByte((byte) (multipax ? 1 : 0));
    dest.writeString(countryCode);
    dest.writeTypedList(inactive);
    dest.writeParcelable(active, flags);
    dest.writeInt(incentiveType);
    dest.writeParcelable(incentiveItem, flags);
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  public static final Creator<CarpoolModel> CREATOR = new Creator<CarpoolModel>()
  {
    @Override
    public CarpoolModel createFromParcel(Parcel parcel)
    {
      return new CarpoolModel(parcel);
    }

    @Override
    public CarpoolModel[] newArray(int i)
    {
      return new CarpoolModel[i];
    }
  };

	public String getId()
	{
		return id;
	}

	public CarpoolDriveMatchInfo getDrive_match_info()
	{
		return drive_match_info;
	}

  /**
   * Returns a fresh list on every call, copied from the cache in ascending wazer-id order, because
   * LongSparseArray keeps its keys sorted. Callers may therefore modify the result without
   * touching the cache. Riders without a wazer are left out, and a duplicate wazer id keeps only
   * the later rider.
   */
  public List<RiderStateModel> getActivePax()
  {
    if (active != null)
    {
      return active.toList();
    }
    else
    {
      // Built only once; later calls return the same riders even if pax is replaced.
      active = new RiderStateSparseArray(2);
      for (int i = 0; pax != null && i < pax.length; i++)
      {
        CarpoolUserData wazer = pax[i].getWazer();
        if (wazer != null && pax[i].isActiveRider())
        {
          active.put(wazer.id, pax[i]);
        }
      }

      return active.toList();
    }
  }

  /**
   * Scans pax, not the active cache, so it finds inactive riders as well; returns null when pax is
   * null or no rider matches.
   */
  public RiderStateModel getPaxById(long id)
  {
    for (int i = 0; pax != null && i < pax.length; i++)
    {
      CarpoolUserData wazer = pax[i].getWazer();
      if (wazer != null && wazer.id == id)
      {
        return pax[i];
      }
    }

    return null;
  }

  /**
   * Unlike getActivePax, this returns the cached list itself, so additions by a caller persist in
   * the model.
   */
  public List<RiderStateModel> getPastPax()
  {
    if (inactive != null)
    {
      return inactive;
    }
    else
    {
      inactive = new ArrayList<RiderStateModel>();
      // Riders are included here whether or not they have a wazer, whereas the active cache
      // requires one.
      for (int i = 0; pax != null && i < pax.length; i++)
      {
        if (!pax[i].isActiveRider())
        {
          inactive.add(pax[i]);
        }
      }

      return inactive;
    }
  }

	public String getItinerary_id()
	{
		return itinerary_id;
	}

	public int getState()
	{
		return state;
	}

	public String getPaymentString(Context context)
	{
		return CarpoolNativeManager.getInstance().centsToString(context, cents, null, currencyCode, true);
	}

  public int getCurrentPriceMinorUnits()
  {
    return cents;
  }

  public boolean isMultipax()
  {
    return multipax;
  }

  /**
   * With active riders keyed by wazer id, the first one, with the lowest id, supplies the name;
   * the fixed display string is used when there are no active riders or that rider has no wazer.
   */
  public String getRiderName()
  {
    List<RiderStateModel> active = getActivePax();
    if (active.size() > 0)
    {
      CarpoolUserData wazer = active.get(0).getWazer();
      if (wazer != null) return wazer.getFirstName();
    }

    return DisplayStrings.displayString(2812);
  }

  // Should call only on single-pax offers
  public int getActiveRideState()
  {
    // Returns 0 when there is no active rider, after logging an error.
    int state = 0;

    List<RiderStateModel> active = getActivePax();
    if (active.size() > 0)
    {
      state = active.get(0).getState();
    }
    else
    {
      Logger.error("CarpoolModel - no active PAX ride state unknown");
    }

    return state;
  }

  /**
   * @return pickup time in seconds or 0
   */
	public long getTimeSec()
	{
		// The null guard lets callers use this before drive-match info arrives; a missing value
		// and a zero time both come back as 0.
		return (drive_match_info != null && drive_match_info.getPickup_time_seconds() != 0) ? drive_match_info.getPickup_time_seconds() : 0;
	}

  /**
   * @return pickup time in milliseconds or 0
   */
	public long getTimeMs()
	{
		return getTimeSec()*1000;
	}

  // Should call only on single-pax offers
  public RiderStateModel getRide()
  {
    List<RiderStateModel> riders = getActivePax();
    return riders.size() > 0 ? riders.get(0) : null;
  }

  // Should call only on single-pax offers
  public CarpoolUserData getRider()
  {
    List<RiderStateModel> riders = getActivePax();
    return riders.size() > 0 ? riders.get(0).getWazer() : null;
  }

  /**
   * The index follows ascending wazer-id order; returns null when the index is at or beyond the
   * number of active riders.
   */
  public CarpoolUserData getRider(int index)
  {
    List<RiderStateModel> riders = getActivePax();
    return riders.size() > index ? riders.get(index).getWazer() : null;
  }

  public RiderStateModel getRide(int index)
  {
    List<RiderStateModel> active = getActivePax();
    return active.size() > index ? active.get(index) : null;
  }

  public String getSomeRideId()
  {
    List<RiderStateModel> riders = getActivePax();
    // Returns the wazer id of the lowest-id active rider as text, or an empty string when there
    // are no active riders.
    return riders.size() > 0 ? String.valueOf(riders.get(0).getWazer().getId()) : "";
  }

  public int getRidesAmount()
  {
    return getActivePax().size();
  }

  public String getCurrencyCode()
  {
    return currencyCode;
  }

  public String getCountryCode()
  {
    return countryCode;
  }

  private List<CompletedCarpoolFragment.Endorsement> endorsementsInfo;
  /**
   * Returns null when there are no reviews. Only reviews whose endorsementType lies in 1..6 become
   * endorsements, each taking its name and photo from the active rider with the matching wazer id
   * (left unset if none matches). The cache is reused only when its size equals reviews.length.
   * For example, 3 reviews of which 2 carry endorsements give a 2-item list that is rebuilt on
   * each call.
   */
  public List<CompletedCarpoolFragment.Endorsement> getEndorsementsInfo()
  {
    List<CompletedCarpoolFragment.Endorsement> result = null;

    if (reviews != null && reviews.length != 0)
    {
      // Cache created endorsements info List
      if (endorsementsInfo != null && endorsementsInfo.size() == reviews.length)
      {
        result = endorsementsInfo;
      }
      else
      {
        result = endorsementsInfo = new ArrayList<CompletedCarpoolFragment.Endorsement>();

        for (CompletedCarpoolReview review : reviews)
        {
          if (review.endorsementType >= 1 && review.endorsementType <= 6)
          {
            CompletedCarpoolFragment.Endorsement endorsement = new CompletedCarpoolFragment.Endorsement();
            endorsement.badgeIndex = review.endorsementType;
            for (RiderStateModel rs : getActivePax())
            {
              if (rs.getWazer() != null && rs.getWazer().id == review.wazerId)
              {
                endorsement.name = rs.getWazer().getFirstName();
                endorsement.photoUrl = rs.getWazer().getImage();
                break;
              }
            }
            endorsementsInfo.add(endorsement);
          }
        }
      }
    }

    return result;
  }

  /**
   * A starRating of 0 is treated as no rating. Ratings 0 and 5 give false, while ratings 4 and 2
   * give true because 2 is at most 3.
   */
  public boolean didGiveBadRating()
  {
    if (reviews != null && reviews.length != 0)
    {
      for (CompletedCarpoolReview review : reviews)
      {
        if (review.starRating != 0 && review.starRating <= 3) return true;
      }
    }

    return false;
  }

  /**
   * True when any active rider is flagged as reviewed; inactive riders are not consulted.
   */
  public boolean wasReviewed()
  {
    for (RiderStateModel rs : getActivePax())
    {
      if (rs != null && rs.wasReviewed) return true;
    }

    return false;
  }

  public String getTimeslotId()
  {
    return timeslotId;
  }

  public void setTimeSlot(TimeSlotModel timeSlot)
  {
    mTimeSlot = timeSlot;
  }

  /**
   * @return true if there are unread chat messages
   */
  @Override public boolean isScheduleBadged()
  {
    // Based on the total unread count across all chats, not just this carpool's riders.
    return CarpoolNativeManager.getInstance().getTotalUnreadChatMessageCount() > 0;
  }

  @Override public long getPickupMs()
  {
    // Needs drive-match info to be present. The long literal keeps the multiplication in long
    // arithmetic.
    return getDrive_match_info().getPickup_time_seconds() * 1000L;
  }

  @Override public long getLeaveMs()
  {
    // Subtracts the origin-to-pickup travel time from the pickup time. For example, pickup at 1000
    // s with 300 s of travel gives a leave time of 700000 ms.
    return (getDrive_match_info().getPickup_time_seconds() -
          getDrive_match_info().getOrigin_to_pickup_duration_seconds()) * 1000L;
  }

  @Override public String getCancelButtonText()
  {
    return DisplayStrings.displayString(5021);
  }

  @Override
  public String getPaymentTitle()
  {
    return DisplayStrings.displayString(5022);
  }

  @Override
  public String getPayment()
  {
    return getPaymentString(AppService.getAppContext());
  }

  @Override
  public String getPaymentComment()
  {
    // A zero price shows a fixed display string; any other price shows the ride bonus text built
    // against the current activity.
    if (cents == 0)
    {
      return DisplayStrings.displayString(5006);
    }
    else
    {
      return CarpoolUtils.getRideBonusString(AppService.getCurrentActivity(), this);
    }
  }

  @Override
  public int getPaymentCommentIconResourceId()
  {
    return R.drawable.offer_promo_tiny;
  }

  // Reference to the parent time slot
  public Object mTimeSlot;

  /**
   * Creates list of stop descriptors for this carpool model
   */
  @Override
  public ArrayList<RouteView.Stop> getStops()
  {
    return TimeslotController.buildRouteItems((TimeSlotModel)mTimeSlot, this);
  }

  @Override
  public CarpoolersContainer.CarpoolerSource getCarpoolersInCarpool()
  {
    return TimeslotController.createCarpoolersSource(this);
  }

  @Override
  public CarpoolersContainer.CarpoolerSource getCarpoolersInMessages()
  {
    // Builds the list only when getCarpoolers is called, so it reflects the time slot's offer
    // groups at that moment.
    return new CarpoolersContainer.CarpoolerSource()
    {
      @Override
      public List<CarpoolerView.CarpoolerInfo> getCarpoolers()
      {
        OfferModel[] offers = null;
        List<CarpoolerView.CarpoolerInfo> carpoolers = new ArrayList<>(2);

        OfferGroupModel[] offerGroups = ((TimeSlotModel)mTimeSlot).getOfferGroups();
        // Returns null, not an empty list, when the time slot has no offer groups.
        if (offerGroups == null || offerGroups.length == 0) return null;

        // Use the offers of the first group of type GROUP_TYPE_ACTIVE
        for (OfferGroupModel offerGroup : offerGroups)
        {
          // Groups with a null offer array are passed over even if they are of type
          // GROUP_TYPE_ACTIVE.
          OfferModel[] currentOffers = offerGroup.getOffers();
          if (currentOffers != null && offerGroup.getType() == OfferGroupModel.GROUP_TYPE_ACTIVE )
          {
            offers = currentOffers;
            break;
          }
        }

        if (offers != null && offers.length > 0)
        {
          Collections.addAll(carpoolers, offers);
        }

        // Add riders in state 9
        for (RiderStateModel ride : pax)
        {
          if (ride.getState() == RiderStateModel.STATE_RIDER_CANCELLED)
            carpoolers.add(new CarpoolerInfo(ride, id));
        }

        return carpoolers;
      }
    };
  }

  @Override
  public List<RiderStateModel> getLiveRiders()
  {
    // add riders that did not show up
    List<RiderStateModel> liveRiders = getActivePax();

    for (RiderStateModel riderState : getPastPax())
    {
      if (riderState.isRiderNoShow()) liveRiders.add(riderState);
    }
    return liveRiders;
  }

  @Override
  public int getEmptySeats()
  {
    // Clamped at zero. For example, 3 seats with 1 active rider give 2, and 2 seats with 3 active
    // riders give 0.
    int emptySeats = max_seats - getActivePax().size();
    return emptySeats > 0 ? emptySeats : 0;
  }

  @Override
  public boolean isDisabled()
  {
    return ((TimeSlotModel)mTimeSlot).getItinerary().getIsDisabled();
  }

  /**
   * Each constant pairs a display-string id for its button label with a flag telling whether the
   * ride card needs a second button; only SCHEDULED asks for one.
   */
  public static enum LiveRideAction
  {
    SCHEDULED(3437, 1, true),
    STARTED(5063, 2, false),
    ARRIVED(5063, 3, false),
    PICKED_UP(5063, 4, false);

    LiveRideAction(int stringResId, int stateCode, boolean secondButton)
    {
      this.stringResId = stringResId;
      this.stateCode = stateCode;
      this.secondButton = secondButton;
    }

    String getLabel()
    {
      return DisplayStrings.displayString(stringResId);
    }

    private final int stringResId;
    private final int stateCode;
    private final boolean secondButton;

    public boolean needsSecondButton()
    {
      return secondButton;
    }

    /**
     * Asks the native layer for the current via point and acts in the callback, so the action
     * completes asynchronously. With no matching via point, the drive is confirmed and started. At
     * a pickup, the rider named first in pickup_rider_ids is marked arrived, or confirmed if
     * already arrived; later states do nothing. At a drop-off, the drop-off is confirmed and the
     * drive continues.
     */
    public void performAction(final CarpoolModel carpool, final String driveId,
        final BaseActivity activity)
    {
      final CarpoolNativeManager natMan = CarpoolNativeManager.getInstance();

      natMan.getCurDriveViaPointId(new NativeManager.Callback<String>()
      {
        @Override
        public void onResult(String viaPointId)
        {
          Logger.info("CarpoolModel: performAction: via point id = " + viaPointId);
          com.jallador.sharedui.models.DriveMatchLocationInfo via = null;
          // A null or empty id skips the search and leaves via null, which leads to the
          // start-drive branch.
          if (viaPointId != null && !viaPointId.isEmpty())
          {
            final CarpoolDriveMatchInfo matchInfo = carpool.getDrive_match_info();
            for (int ix = 0; ix < carpool.getDrive_match_info().via_points.length; ++ix)
            {
              if (viaPointId.equals(matchInfo.via_points[ix].id))
              {
                via = matchInfo.via_points[ix];
                break;
              }
            }
          }
          if (via == null)
          {
            CarpoolUtils.confirmShareDriveAndStart(carpool);
          }
          else if (via.isPickup())
          {
            // Only the rider listed first at this pickup point is compared; other riders at the
            // same point are ignored.
            for (RiderStateModel rider : carpool.pax)
            {
              if (rider.getWazer() != null && rider.getWazer().id == via.pickup_rider_ids[0])
              {
                if (rider.getState() < RiderStateModel.STATE_DRIVER_ARRIVED)
                {
                  natMan.UpdateLiveCarpoolArrived(carpool.getId(), via.id);
                }
                else if (rider.getState() == RiderStateModel.STATE_DRIVER_ARRIVED)
                {
                  AnalyticsHelper.logEventWithText("RW_TAKEOVER_CONFIRM_PICKUP",
                      "ACTION", "DROPOFF");
                  CarpoolUtils.confirmViaPointAndContinue(carpool, via);
                }
              }
            }
          }
          else  // drop-off point
          {
            AnalyticsHelper.logEventWithText("RW_TAKEOVER_CONFIRM_DROPOFF",
                "ACTION", "DESTINATION");
            CarpoolUtils.confirmViaPointAndContinue(carpool, via);
          }
        }
      });
    }
  }

  /**
   * Maps ride state 1 to SCHEDULED, 3 to STARTED, 4 to ARRIVED and 6 to PICKED_UP; any other
   * value, including the -1 and 0 that getRideState can return, yields null, meaning no live
   * action button.
   */
  public static LiveRideAction getRideStateHandler(int rideState)
  {
    switch (rideState)
    {
      case 1:
        return LiveRideAction.SCHEDULED;

      case 3:
        return LiveRideAction.STARTED;

      case 4:
        return LiveRideAction.ARRIVED;

      case 6:
        return LiveRideAction.PICKED_UP;
    }

    return null;
  }

  @Override
  public String getLiveRideActionString()
  {
    // Returns null when the current ride state has no handler.
    LiveRideAction handler = getRideStateHandler(getRideState());
    return handler == null ? null : handler.getLabel();
  }

  @Override
  public boolean needSecondLiveRideButton()
  {
    LiveRideAction handler = getRideStateHandler(getRideState());
    return handler == null ? false : handler.needsSecondButton();
  }

  /**
   * Outside STATE_IN_PROGRESS, returns DRIVER_STARTED when the drive is live or upcoming and 0
   * otherwise. In progress, returns -1 when there are no active riders. Otherwise it walks riders
   * in ascending wazer-id order and returns the first state below STATE_DROPPED_OFF; if every
   * rider has reached that state, it returns the last rider's state.
   */
  public int getRideState()
  {
    int state = -1;
    if (getState() != CarpoolModel.STATE_IN_PROGRESS)
    {
      state = CarpoolModel.CarpoolLiveDriveStates_DRIVER_STARTED;
      boolean live = CarpoolNativeManager.getInstance().isDriveLiveOrUpcomingNTV(getId(), getTimeslotId());
      if (!live) state = 0;
    }
    else
    {
      // first rider state below 7, otherwise the last rider's state
      List<RiderStateModel> active = getActivePax();
      if (active == null || active.size() <= 0) return state;
      for (RiderStateModel rider : active)
      {
        state = rider.getState();
        if (state < RiderStateModel.STATE_DROPPED_OFF) return state;
      }
    }

    return state;
  }

  @Override
  public boolean isLive()
  {
    return CarpoolNativeManager.getInstance().isDriveLiveOrUpcomingNTV(id, timeslotId);
  }

  @Override
  public void getMessage(final Localizer.Callback<IamViewBinder.IamInfo> callback)
  {
    CarpoolNativeManager natMan = CarpoolNativeManager.getInstance();

    // The callback runs only when the native layer returns a message; otherwise it is never
    // invoked.
    if (getActivePax() != null)
    {
      natMan.getCarpoolLastCarpoolMessage(this, new NativeManager.Callback<CarpoolNativeManager.CarpoolMessageResult>()
      {
        @Override
        public void onResult(CarpoolNativeManager.CarpoolMessageResult result)
        {
          if (result == null || result.message == null) return;
          IamViewBinder.IamInfo iamInfo = new IamViewBinder.IamInfo();
          iamInfo.mine = !result.message.from_me;
          iamInfo.badgeCount = result.unreadCount;
          iamInfo.text = result.message.text;
          iamInfo.time = NativeManager.getInstance().getRelativeTimeStringNTV(result.message.sent_seconds, true);
          callback.onResult(iamInfo);
        }
      });
    }
  }

  @Override
  public ScheduleInfo getPriceBreakdown()
  {
    // Uses the price breakdown from drive-match info, which must be present, together with the
    // currency code and pickup time.
    return TimeslotController.CarpoolCardItem
        .buildPriceSummary(getDrive_match_info().price_breakdown, null, getCurrencyCode(), getTimeSec());
  }

  /**
   * Returns null when the index is out of range or that rider has no wazer.
   */
  private CarpoolUserData getWazer(int index)
  {
    return getActivePax().size() > index && getActivePax().get(index).getWazer() != null ?
        getActivePax().get(index).getWazer() : null;
  }

  public OffersAdapter getOffers()
  {
    // When no offer groups are present, an empty adapter is returned after logging an error, never
    // null.
    OffersAdapter adapter = new OffersAdapter(LayoutInflater.from(AppService.getAppContext()));
    OfferGroupModel[] groups = ((TimeSlotModel)mTimeSlot).getOfferGroups();
    if (groups == null)
    {
      Logger.error("CarpoolModel.getOffers(): Did not receive offers group data");
      return adapter;
    }

    for (OfferGroupModel group : groups)
    {
      OfferModel[] offers = group.getOffers();
      if (offers == null)
      {
        // A group whose offer array is null is logged and skipped entirely, with no header.
        Logger.error("CarpoolModel.getOffers(): Did not receive offers data group " + group.getTitle());
        continue;
      }

      // GROUP_TYPE_ACTIVE groups are skipped here because getCarpoolersInMessages() shows them. A header and
      // section are still added for groups with an empty offer array.
      if (group.getType() == OfferGroupModel.GROUP_TYPE_ACTIVE) continue;
      addPassiveOffers(adapter, group.getTitle(), offers);
    }

    return adapter;
  }

  /**
   * Header, offers and endSection are added in that order, so each group forms one section of the
   * adapter.
   */
  private void addPassiveOffers(final OffersAdapter adapter, final String title, final OfferModel[] offers)
  {
    adapter.addHeader(title);
    for (OfferModel offerModel : offers)
    {
      Logger.debug("CarpoolModel.addPassiveOffers(): Adding offer " + offerModel.getId());
      adapter.addOffer(offerModel);
    }
    adapter.endSection();
  }

  /**
   * Reads the active cache directly, so getActivePax must already have built it. The first pickup
   * rider id found among active riders decides the result; false when none is active.
   */
  public boolean didArriveAtPoint(DriveMatchLocationInfo mapMarker)
  {
    RiderStateModel rider = null;

    for (long id : mapMarker.pickup_rider_ids)
    {
      RiderStateModel currentRider = active.get(id);
      if (currentRider != null)
      {
        rider = currentRider;
        break;
      }
    }

    if (rider != null)
    {
      return rider.didDriverArrive();
    }

    return false;
  }

  /**
   * Reads the active cache directly and returns null for an id that is not an active rider.
   */
  public RiderStateModel getRiderById(long id)
  {
    return active.get(id);
  }

  /**
   * Return dropoff or pickup point for the given rider
   * @param rider - RiderStateModel of the rider
   * @param wantsPickup - true for pickup, false for dropoff
   * @return DriveMatchLocationInfo of via point or null if not found
   */
  public DriveMatchLocationInfo getViaPointForRider(RiderStateModel rider, boolean wantsPickup)
  {
    // Returns the first via point whose pickup or drop-off list, as chosen, contains the rider's
    // wazer id; via points with a null list are skipped.
    for (int i = 0; i < getDrive_match_info().via_points.length; ++i)
    {
      long[] riderList;
      if (wantsPickup)
      {
        riderList = getDrive_match_info().via_points[i].pickup_rider_ids;
      }
      else
      {
        riderList = getDrive_match_info().via_points[i].dropoff_rider_ids;
      }

      if (riderList != null)
      {
        for (long riderId : riderList)
        {
          if (riderId == rider.getWazer().id) return getDrive_match_info().via_points[i];
        }
      }
    }

    return null;
  }

  /**
   * Keys are wazer ids. For parcelling, it flattens its values to a list and rebuilds the key from
   * each rider's wazer on read.
   */
  static class RiderStateSparseArray extends LongSparseArray<RiderStateModel> implements Parcelable
	{
		public static final Creator<RiderStateSparseArray> CREATOR = new Creator<RiderStateSparseArray>()
		{
			@Override
			public RiderStateSparseArray createFromParcel(Parcel parcel)
			{
				return new RiderStateSparseArray(parcel);
			}

			@Override
			public RiderStateSparseArray[] newArray(int i)
			{
				return new RiderStateSparseArray[i];
			}
		};

		public RiderStateSparseArray(int capacity)
		{
			super(capacity);
		}

		protected RiderStateSparseArray(Parcel in)
		{
			// Each restored rider must have a wazer, since its id becomes the key; a null list
			// leaves the array empty.
			ArrayList<RiderStateModel> riders = in.createTypedArrayList(RiderStateModel.CREATOR);
			if (riders != null)
			{
				for (RiderStateModel rider : riders)
				{
					put(rider.getWazer().id, rider);
				}
			}
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int i)
		{
      parcel.writeTypedList(toList());
		}

		// Copies the values in key order
		public List<RiderStateModel> toList()
		{
			List<RiderStateModel> models = new ArrayList(size());
			for (int i = 0; i < size(); i++)
			{
				models.add(valueAt(i));
			}
			return models;
		}
	}
}
