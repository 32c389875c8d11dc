/*
 * Pairs an integer user id with an array of CarpoolMessage objects and makes the pair Parcelable,
 * so Android can flatten it into a Parcel and rebuild it.
 */
package com.jallador.carpool;

import android.os.Parcel;
import android.os.Parcelable;

public class CarpoolConversation implements Parcelable {
    public int user_id;
    public CarpoolMessage[] messages;


    public CarpoolConversation() {
    }

    /**
     * Reads in the same order writeToParcel writes, the int first and then the typed array;
     * changing one side alone misaligns every later value.
     */
    protected CarpoolConversation(Parcel in) {
        user_id = in.readInt();
        messages = in.createTypedArray(CarpoolMessage.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(user_id);
        // Writes the array length and then each element; a null array is written as length -1,
        // which createTypedArray turns back into null.
        dest.writeTypedArray(messages, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by its CREATOR name when it unparcels the class.
     */
    public static final Creator<CarpoolConversation> CREATOR = new Creator<CarpoolConversation>() {
        @Override
        public CarpoolConversation createFromParcel(Parcel in) {
            return new CarpoolConversation(in);
        }

        @Override
        public CarpoolConversation[] newArray(int size) {
            return new CarpoolConversation[size];
        }
    };
}
