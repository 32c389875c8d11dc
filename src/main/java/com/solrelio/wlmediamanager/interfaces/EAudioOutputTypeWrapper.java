/*
 * Wraps an EAudioOutputType so it can cross a Parcel as one string, its constant name. A null type
 * is written as a null string and read back as null.
 */
package com.solrelio.wlmediamanager.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrelio.wrapper.weblink.core.audioconfig.EAudioOutputType;

/** An EAudioOutputType that crosses the binder, by name. */
public class EAudioOutputTypeWrapper implements Parcelable
{
    private final EAudioOutputType m_audioOutputType;

    public EAudioOutputTypeWrapper(EAudioOutputType audioOutputType)
    {
        m_audioOutputType = audioOutputType;
    }

    public EAudioOutputType getAudioOutputType()
    {
        return m_audioOutputType;
    }

    public static final Creator<EAudioOutputTypeWrapper> CREATOR = new Creator<EAudioOutputTypeWrapper>()
    {
        @Override
        public EAudioOutputTypeWrapper createFromParcel(Parcel in)
        {
            String name = in.readString();
            // The null check keeps valueOf from being called on null; a name that matches no
            // constant throws IllegalArgumentException.
            return new EAudioOutputTypeWrapper(name != null ? EAudioOutputType.valueOf(name) : null);
        }

        @Override
        public EAudioOutputTypeWrapper[] newArray(int size)
        {
            return new EAudioOutputTypeWrapper[size];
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
        // Writes the type by name, so both processes need the same constant names but not the same
        // constant order.
        dest.writeString(m_audioOutputType != null ? m_audioOutputType.name() : null);
    }
}
