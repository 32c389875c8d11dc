/*
 * Models one commute timeslot: its itinerary, offer groups, carpools, offer counters, matching
 * state and group names, with a full Parcel round trip. As the ScheduleAdapter open-carpool item
 * it derives list values (times, places, an indication code with a count, cancel text and offer
 * images) from the itinerary and those arrays. Two lazy caches sit on the offer groups: the sorted
 * outgoing-offer list with its seen count, built by the first call to getOutgoingOffers or
 * getSeenOffers, and the group found by getRecommendedGroup. Neither cache is ever cleared, so
 * both reflect the offer groups as they were when first built.
 */
package com.jallador.carpool.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jallador.ConfigManager;
import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.models.CarpoolLocation;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.models.ItineraryModel;
import com.jallador.sharedui.models.RiderStateModel;
import com.jallador.sharedui.offers.ScheduleAdapter;
import com.jallador.strings.DisplayStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TimeSlotModel implements Parcelable, ScheduleAdapter.OpenCarpoolItem {
    public static final int MATCHING_STATE_UNKNOWN = 0;
    public static final int MATCHING_STATE_IN_PROCESS = 1;
    public static final int MATCHING_STATE_COMPLETE = 2;

    public static final int TIMESLOT_MORNING = 1;
    public static final int TIMESLOT_EVENING = 2;

    private ItineraryModel itinerary;
    private OfferGroupModel[] offerGroups;
    private CarpoolModel[] carpools;
    private int generatedOffersCount;
    private int incomingOffersCount;
    private int outgoingOffersCount;
    private int unreadMsgs;
    private boolean sameGender;
    private boolean coworkers;
    /**
     * Holds one of the MATCHING_STATE values; only COMPLETE stops isCalculating from reporting
     * true.
     */
    private int matchingState;
    private String id;
    private int period;
    private String rankingId;
    private boolean skeletal;
    private List<String> groups;

    /**
     * Cache filled by getRecommendedGroup; it is not written to the Parcel, so it is recomputed
     * after unparceling.
     */
    private OfferGroupModel recommendedGroup;

    public TimeSlotModel(){
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change on one side must be
     * made on the other or every later field is read from the wrong position. Groups are rebuilt
     * through addGroup, so a written count of 0 leaves groups null.
     */
    protected TimeSlotModel(Parcel in) {
        id = in.readString();
        itinerary = in.readParcelable(ItineraryModel.class.getClassLoader());
        offerGroups = in.createTypedArray(OfferGroupModel.CREATOR);
        carpools = in.createTypedArray(CarpoolModel.CREATOR);
        generatedOffersCount = in.readInt();
        incomingOffersCount = in.readInt();
        outgoingOffersCount = in.readInt();
        unreadMsgs = in.readInt();
        period = in.readInt();
        sameGender = in.readByte() != 0;
        coworkers = in.readByte() != 0;
        matchingState = in.readInt();
        rankingId = in.readString();
        skeletal = in.readByte() != 0;
        outgoing = in.createTypedArrayList(OfferModel.CREATOR);
        seenOffers = in.readInt();
        int groupCount = in.readInt();
        for (int i=0; i<groupCount; i++) {
            addGroup(in.readString());
        }
    }

    public static final Creator<TimeSlotModel> CREATOR = new Creator<TimeSlotModel>() {
        @Override
        public TimeSlotModel createFromParcel(Parcel in) {
            return new TimeSlotModel(in);
        }

        @Override
        public TimeSlotModel[] newArray(int size) {
            return new TimeSlotModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(itinerary, flags);
        dest.writeTypedArray(offerGroups, flags);
        dest.writeTypedArray(carpools, flags);
        dest.writeInt(generatedOffersCount);
        dest.writeInt(incomingOffersCount);
        dest.writeInt(outgoingOffersCount);
        dest.writeInt(unreadMsgs);
        dest.writeInt(period);
        dest.writeByte((byte) (sameGender ? 1 : 0));
        dest.writeByte((byte) (coworkers ? 1 : 0));
        dest.writeInt(matchingState);
        dest.writeString(rankingId);
        dest.writeByte((byte) (skeletal ? 1 : 0));
        // The cached outgoing list and seen count travel with the object, so a list built before
        // parceling is not rebuilt; a null list is written by Parcel as -1 and read back as null,
        // leaving getOutgoingOffers to build it later.
        dest.writeTypedList(outgoing);
        dest.writeInt(seenOffers);
        // Written as a count followed by each string, e.g. [a, b] becomes 2, a, b; a null list is
        // written as count 0.
        if (groups == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(groups.size());
            for (String s : groups) {
                dest.writeString(s);
            }
        }
    }

    public ItineraryModel getItinerary() {
        return itinerary;
    }

    public void setItinerary(ItineraryModel itinerary) {
        this.itinerary = itinerary;
    }

    public OfferGroupModel[] getOfferGroups() {
        return offerGroups;
    }

    public CarpoolModel[] getCarpools() {
        return carpools;
    }

    public int getGeneratedOffersCount() {
        return generatedOffersCount;
    }

    public int getIncomingOffersCount() {
        return incomingOffersCount;
    }

    public int getOutgoingOffersCount() {
        return outgoingOffersCount;
    }

    public int getUnreadMsgs() {
        return unreadMsgs;
    }

    public int getPeriod() {
        return period;
    }

    public boolean getSameGender() {
        return sameGender;
    }

    public boolean getCoworkers() {
        return coworkers;
    }

    /**
     * Scans groups in array order and the offers within each group, comparing ids
     * case-insensitively, and returns the first match or null.
     */
    public OfferModel getOffer(String offerId) {
        if (getOfferGroups() != null) {
            for (OfferGroupModel offerGroup : getOfferGroups()) {
                if (offerGroup.getOffers() != null) {
                    for (OfferModel offer : offerGroup.getOffers()) {
                        if (offer.getId().equalsIgnoreCase(offerId)) {
                            return offer;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same search as getOffer, but also returns the group the offer was found in, wrapped in an
     * OfferAndGroup.
     */
    public OfferAndGroup getOfferAndGroup(String offerId) {
        if (getOfferGroups() != null) {
            for (OfferGroupModel offerGroup : getOfferGroups()) {
                if (offerGroup.getOffers() != null) {
                    for (OfferModel offer : offerGroup.getOffers()) {
                        if (offer.getId().equalsIgnoreCase(offerId)) {
                            return new OfferAndGroup(offer, offerGroup);
                        }
                    }
                }
            }
        }

        return null;
    }

    public int getMatchingState() {
        return matchingState;
    }

    public String getId() {
        return id;
    }

    public boolean isSameGender() {
        return sameGender;
    }

    public boolean isCoworkers() {
        return coworkers;
    }

    public boolean isOkToDisable() {
        // you cannot disable option if there is active carpool
        if (getActiveCarpoolObject() != null) {
            return false;
        }
        // you cannot disable option if there are active offers
        if (offerGroups != null) {
            for (OfferGroupModel group : offerGroups) {
                OfferModel[] offers = group.getOffers();
                // Only non-empty groups of the ACTIVE type block; passive or unknown groups
                // holding offers do not.
                if (offers != null && offers.length != 0 && group.getType() == OfferGroupModel.GROUP_TYPE_ACTIVE) {
                    return false;
                }
            }
        }
        return true;
    }

    public CarpoolModel getActiveCarpoolObject() {
        // Returns the first carpool in scheduled, in-progress or completed state, so a completed
        // carpool also counts as active here; canceled and other states are skipped.
        if (carpools != null && carpools.length > 0) {
            for (CarpoolModel c : carpools) {
                if (c.getState() == CarpoolModel.STATE_DRIVE_SCHEDULED
                        || c.getState() == CarpoolModel.STATE_IN_PROGRESS
                        || c.getState() == CarpoolModel.STATE_COMPLETED) {
                    return c;
                }
            }
        }
        return null;
    }

    public boolean isMorningCommute() {
        // Requires the itinerary to be set.
        return DisplayUtils.isMorning(itinerary.getStartTime());
    }

    /**
     * Lazy cache for getOutgoingOffers; null means not built yet, and seenOffers stays -1 until
     * then.
     */
    ArrayList<OfferModel> outgoing = null;
    int seenOffers = -1;

    public ArrayList<OfferModel> getOutgoingOffers() {
        if (outgoing == null) {
            outgoing = new ArrayList<>();
            seenOffers = 0;
            // Only the first active group is scanned, because of the break below. Offers of type OUTGOING_OFFER_TYPE
            // there become the outgoing list. Later active groups are ignored.
            for (int i=0; offerGroups!=null && i<offerGroups.length; i++) {
                if (offerGroups[i].getType() == OfferGroupModel.GROUP_TYPE_ACTIVE) {
                    OfferModel[] offers = offerGroups[i].getOffers();
                    for (int j=0; offers!=null && j<offers.length; j++) {
                        if (offers[j].getType() == OfferModel.OUTGOING_OFFER_TYPE) {
                            outgoing.add(offers[j]);
                            if (offers[j].isOfferSeen()) {
                                seenOffers++;
                            }
                        }
                    }
                    break;
                }
            }
            if (outgoing.size() > 1) {
                // Puts seen offers before unseen ones and orders seen offers by ascending seen
                // time. Collections.sort is stable, so unseen offers keep their group order.
                // Example: A unseen, B seen at 200, C seen at 100 sort to C, B, A.
                Collections.sort(outgoing, new Comparator<OfferModel>() {
                    // Compare should return: -1 if lhs < rhs, 0 if equal, 1 if lhs > rhs.
                    public int compare(OfferModel lhs, OfferModel rhs) {
                        Log.e("Dana", "Comparing");
                        if (lhs.isOfferSeen() && rhs.isOfferSeen()) {
                            if (rhs.getOfferSeenMsec() > lhs.getOfferSeenMsec()) {
                                return -1;
                            } else if (rhs.getOfferSeenMsec() < lhs.getOfferSeenMsec()) {
                                return 1;
                            }
                            return 0;
                        }
                        if (rhs.isOfferSeen()) {
                            return 1;
                        }
                        if (lhs.isOfferSeen()) {
                            return -1;
                        }
                        return 0;
                    }
                });
            }
            // Later calls return this same list instance, so changes a caller makes to it stay in
            // the cache.
            return outgoing;
        } else {
            return outgoing;
        }
    }

    public int getSeenOffers() {
        // A negative count means the cache has not been built yet; building it also sets the
        // count.
        if (seenOffers < 0) {
            getOutgoingOffers();
        }
        return seenOffers;
    }

    public OfferGroupModel getRecommendedGroup() {
        // The limit is read on every call but only matters until a group has been cached.
        int bestSubgroupLimit = ConfigManager.getInstance().getConfigValueInt(750);

        // Picks the first group flagged recommended whose offer count reaches the limit; when none
        // qualifies the result stays null and the scan repeats on the next call. Once set, the
        // cached group is returned even if the limit later changes.
        if (recommendedGroup == null && offerGroups != null) {
            for (OfferGroupModel g : offerGroups) {
                if (g.isRecommended() && g.getOffers() != null && g.getOffers().length >= bestSubgroupLimit) {
                    recommendedGroup = g;
                    break;
                }
            }
        }
        return recommendedGroup;
    }

    /**
     * An inner, non-static class, so each instance also keeps a reference to the TimeSlotModel
     * that created it.
     */
    public class OfferAndGroup {
        public OfferAndGroup(OfferModel offer, OfferGroupModel offerGroup) {
            this.offer = offer;
            this.offerGroup = offerGroup;
        }

        public OfferModel offer;
        public OfferGroupModel offerGroup;
    }


    /* ScheduleAdapter.OpenCarpoolItem implementation*/
    @Override
    public long getStartTimeMs() {
        // This and the other OpenCarpoolItem getters dereference the itinerary, so it must be set
        // before the item is shown.
        return getItinerary().getStartTime();
    }

    @Override
    public long getEndTimeMs() {
        return getItinerary().getEndTime();
    }

    @Override
    public CarpoolLocation getOrigin() {
        return getItinerary().getFrom();
    }

    @Override
    public CarpoolLocation getDestination() {
        return getItinerary().getTo();
    }

    @Override
    public ScheduleAdapter.Indication getIndication() {
        ScheduleAdapter.Indication indication;

        // Checks run in priority order: an itinerary that has already ended gives (5, 0), a
        // disabled one (4, 0), and otherwise the first positive count among incoming, outgoing and
        // generated offers, coded 3, 2 and 1 with that count. Example: 0 incoming, 2 outgoing and
        // 5 generated give (2, 2). The counts come from the stored fields, not the offer arrays.
        if (getItinerary().getEndTime() < System.currentTimeMillis()) {
            indication = new ScheduleAdapter.Indication(5, 0);
        } else if (getItinerary().getIsDisabled()) {
            indication = new ScheduleAdapter.Indication(4, 0);
        } else {
            int incomingOffers = getIncomingOffersCount();

            // Incoming offers
            if (incomingOffers > 0) {
                indication = new ScheduleAdapter.Indication(3, incomingOffers);

            } else {
                // Outgoing offers
                int outgoingOffers = getOutgoingOffersCount();

                if (outgoingOffers > 0) {
                    indication = new ScheduleAdapter.Indication(2, outgoingOffers);

                } else {
                    // Generated offers
                    int generatedOffers = getGeneratedOffersCount();

                    if (generatedOffers > 0) {
                        indication = new ScheduleAdapter.Indication(1, generatedOffers);

                    } else {
                        // No offers
                        indication = new ScheduleAdapter.Indication(0, 0);
                    }
                }
            }
        }

        return  indication;
    }

    public String getTimeslotId() {
        return getId();
    }

    @Override
    public String canceledStatus() {
        CarpoolModel[] carpools = getCarpools();
        if (carpools != null && carpools.length != 0) {
            // Returns the text for the first rider-cancelled past passenger with a user, taken
            // from the first canceled carpool that has one; canceled carpools with no past
            // passengers are skipped, and null means none matched.
            for (CarpoolModel carpool : carpools) {
                if (carpool.getState() == CarpoolModel.STATE_CANCELED) {
                    if (carpool.getPastPax().size() == 0) {
                        continue;
                    }

                    for (RiderStateModel model : carpool.getPastPax()) {
                        if (model.getState() == RiderStateModel.STATE_RIDER_CANCELLED && model.getWazer() != null) {
                            return DisplayStrings.displayStringF(5114, model.getWazer().getGivenName());
                        }
                    }
                }
            }
        }

        return null;
    }

    @Override
    public List<String> getOffersImageUrls() {
        // Gathers the non-empty images of every offer's passenger across all groups, active or
        // passive, in array order; duplicates are kept. The capacity 20 is only a sizing hint.
        List<String> result = new ArrayList<>(20);
        OfferGroupModel[] offerGroups = getOfferGroups();
        if (offerGroups != null) {
            for (OfferGroupModel offerGroup : offerGroups) {
                if (offerGroup.getOffers() != null) {
                    OfferModel[] offers = offerGroup.getOffers();
                    for (OfferModel offer : offers) {
                        CarpoolUserData pax = offer.getPax();
                        if (pax != null) {
                            String image = pax.getImage();
                            if (image != null && !image.isEmpty()) {
                                result.add(image);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean isCalculating() {
        // True for UNKNOWN, IN_PROCESS and any other value not equal to COMPLETE.
        return getMatchingState() != TimeSlotModel.MATCHING_STATE_COMPLETE;
    }

    public boolean isSkeletal() {
        return skeletal;
    }

    public String getRankingId() {
        return rankingId;
    }

    public void addGroup(String group) {
        // Creates the list on first use; duplicates are kept in insertion order. The Parcel
        // constructor relies on this to rebuild the list.
        if (groups == null) {
            groups = new ArrayList<>();
        }
        groups.add(group);
    }

    public List<String> getGroups() {
        // Returns null when no group has ever been added.
        return groups;
    }
}
