package com.jallador.sharedui.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A carpool user as the servers send it: id, names and photo. */
public class CarpoolUserData implements Parcelable {
    public long id;
    public String name;
    public String given_name;
    public String photo_url;
    // Carpool onboarding (0 none, 2 done), the invite token, currency and payout registration.
    public int onboardingState;
    public String referral_token;
    public String currency_code;
    public boolean driver_payment_account_approved;
    public String driver_payment_registration_id;
    public int service_state;
    public String email;
    /** The work e-mail the servers sent a link to, waiting for the user to verify it. */
    public String pending_work_email;
    public boolean carpool_enabled;
    // Gender (1 male, 2 female, 3 other, shown by gender_name when allowed), the groups, the
    // workplace, the referral program's amounts and counts, the rider record, and when the user
    // joined and was last seen.
    public int gender_value;
    public String gender_name;
    public boolean allow_show_gender;
    public UserGroup[] groups;
    public String workplace;
    public boolean offer_seen_opted_in;
    public long driver_referrer_bonus_amount_minor_units;
    public long rider_referee_credit_amount_minors;
    public int referrer_as_driver_compensations;
    public int referrer_as_rider_compensations;
    public float star_rating_as_pax;
    public int completed_rides_pax;
    public String motto;
    public long join_time_utc_seconds;
    public long last_seen_ms;

    /** A carpool group the user belongs to. */
    public static class UserGroup {
        public String id;
        public String name;
    }

    public CarInfo car_info = new CarInfo();

    /** The driver's car as the carpool settings edit it. */
    public static class CarInfo {
        public String make;
        public String model;
        public String color;
        public String license_plate;
        public String photo_url;
    }

    public CarpoolUserData() {
    }

    protected CarpoolUserData(Parcel in) {
        id = in.readLong();
        name = in.readString();
        given_name = in.readString();
        photo_url = in.readString();
        onboardingState = in.readInt();
        referral_token = in.readString();
        currency_code = in.readString();
        driver_payment_account_approved = in.readInt() != 0;
        driver_payment_registration_id = in.readString();
        service_state = in.readInt();
        email = in.readString();
        pending_work_email = in.readString();
        carpool_enabled = in.readInt() != 0;
        gender_value = in.readInt();
        gender_name = in.readString();
        allow_show_gender = in.readInt() != 0;
        String[] groupIds = in.createStringArray();
        String[] groupNames = in.createStringArray();
        if (groupIds != null) {
            groups = new UserGroup[groupIds.length];
            for (int i = 0; i < groupIds.length; i++) {
                groups[i] = new UserGroup();
                groups[i].id = groupIds[i];
                groups[i].name = groupNames[i];
            }
        }
        workplace = in.readString();
        offer_seen_opted_in = in.readInt() != 0;
        driver_referrer_bonus_amount_minor_units = in.readLong();
        rider_referee_credit_amount_minors = in.readLong();
        referrer_as_driver_compensations = in.readInt();
        referrer_as_rider_compensations = in.readInt();
        star_rating_as_pax = in.readFloat();
        completed_rides_pax = in.readInt();
        motto = in.readString();
        join_time_utc_seconds = in.readLong();
        last_seen_ms = in.readLong();
    }

    public boolean hasWorkplace() {
        return workplace != null && !workplace.isEmpty();
    }

    public String getWorkplace() {
        return workplace;
    }

    /** Whether riders see when the user has seen their offers. */
    public boolean isOffer_seen_opten_in() {
        return offer_seen_opted_in;
    }

    public String getMotto() {
        return motto;
    }

    public long getWazerLastSeenMs() {
        return last_seen_ms;
    }

    /** A carpooler with no rides yet. */
    public boolean isNew() {
        return completed_rides_pax == 0;
    }

    /** Whether carpool is offered to the user at all. */
    public boolean isCarpoolEnabled() {
        return carpool_enabled;
    }

    /** Carpool service in the user's area: 0 or 2 unsupported, 1 open, 3 work email to verify. */
    public int getServiceState() {
        return service_state;
    }

    public String getEmail() {
        return email;
    }

    public long getId() {
        return id;
    }

    /** The full name; the given name when no full name is known. */
    public String getName() {
        return name != null && !name.isEmpty() ? name : given_name;
    }

    public String getGivenName() {
        return given_name;
    }

    public String getFirstName() {
        return given_name != null && !given_name.isEmpty() ? given_name : name;
    }

    public String getImage() {
        return photo_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(given_name);
        dest.writeString(photo_url);
        dest.writeInt(onboardingState);
        dest.writeString(referral_token);
        dest.writeString(currency_code);
        dest.writeInt(driver_payment_account_approved ? 1 : 0);
        dest.writeString(driver_payment_registration_id);
        dest.writeInt(service_state);
        dest.writeString(email);
        dest.writeString(pending_work_email);
        dest.writeInt(carpool_enabled ? 1 : 0);
        dest.writeInt(gender_value);
        dest.writeString(gender_name);
        dest.writeInt(allow_show_gender ? 1 : 0);
        String[] groupIds = null;
        String[] groupNames = null;
        if (groups != null) {
            groupIds = new String[groups.length];
            groupNames = new String[groups.length];
            for (int i = 0; i < groups.length; i++) {
                groupIds[i] = groups[i].id;
                groupNames[i] = groups[i].name;
            }
        }
        dest.writeStringArray(groupIds);
        dest.writeStringArray(groupNames);
        dest.writeString(workplace);
        dest.writeInt(offer_seen_opted_in ? 1 : 0);
        dest.writeLong(driver_referrer_bonus_amount_minor_units);
        dest.writeLong(rider_referee_credit_amount_minors);
        dest.writeInt(referrer_as_driver_compensations);
        dest.writeInt(referrer_as_rider_compensations);
        dest.writeFloat(star_rating_as_pax);
        dest.writeInt(completed_rides_pax);
        dest.writeString(motto);
        dest.writeLong(join_time_utc_seconds);
        dest.writeLong(last_seen_ms);
    }

    public static final Creator<CarpoolUserData> CREATOR = new Creator<CarpoolUserData>() {
        @Override
        public CarpoolUserData createFromParcel(Parcel in) {
            return new CarpoolUserData(in);
        }

        @Override
        public CarpoolUserData[] newArray(int size) {
            return new CarpoolUserData[size];
        }
    };
}
