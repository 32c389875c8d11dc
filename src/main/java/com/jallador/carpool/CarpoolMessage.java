/*
 * A chat message that can travel in Intents and Bundles. Its public fields are written to and read
 * from the parcel in the same order.
 */
package com.jallador.carpool;

import android.os.Parcel;
import android.os.Parcelable;

/** One chat message with a carpooler: who sent it, its text and when (seconds). */
public class CarpoolMessage implements Parcelable {
    public boolean from_me;
    public String text;
    public long sent_seconds;

    public CarpoolMessage() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: the flag as an int (non-zero is true),
     * then the text, then the seconds.
     */
    protected CarpoolMessage(Parcel in) {
        from_me = in.readInt() != 0;
        text = in.readString();
        sent_seconds = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(from_me ? 1 : 0);
        dest.writeString(text);
        dest.writeLong(sent_seconds);
    }

    public static final Creator<CarpoolMessage> CREATOR = new Creator<CarpoolMessage>() {
        @Override
        public CarpoolMessage createFromParcel(Parcel in) {
            return new CarpoolMessage(in);
        }

        @Override
        public CarpoolMessage[] newArray(int size) {
            return new CarpoolMessage[size];
        }
    };
}
