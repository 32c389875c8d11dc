/*
 * Holds one intent name and makes it Parcelable. writeToParcel writes only that string, and
 * CREATOR rebuilds the object by reading it back, so any new field must be written and read in the
 * same order.
 */
package com.solrelio.srmanager.grammar;

import android.os.Parcel;
import android.os.Parcelable;

/** A recognized voice command, by the name of the intent it maps to. */
public class SpeechIntent implements Parcelable
{
    private final String m_intent;

    public SpeechIntent(String value)
    {
        m_intent = value;
    }

    public String getValue()
    {
        return m_intent;
    }

    public static final Creator<SpeechIntent> CREATOR = new Creator<SpeechIntent>()
    {
        @Override
        public SpeechIntent createFromParcel(Parcel in)
        {
            // Reads the single string that writeToParcel wrote.
            return new SpeechIntent(in.readString());
        }

        @Override
        public SpeechIntent[] newArray(int size)
        {
            return new SpeechIntent[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(m_intent);
    }
}
