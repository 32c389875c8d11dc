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
    public boolean carpool_enabled;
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
        carpool_enabled = in.readInt() != 0;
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
        dest.writeInt(carpool_enabled ? 1 : 0);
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
