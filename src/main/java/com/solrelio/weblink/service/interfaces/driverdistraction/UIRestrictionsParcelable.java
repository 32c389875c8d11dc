/*
 * Packs restriction flags and a string-to-string message map into a Parcel and rebuilds them on
 * the other side. writeToParcel and CREATOR must keep the same order: the flags, then the entry
 * count, then each key followed by its value.
 */
package com.solrelio.weblink.service.interfaces.driverdistraction;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/** Restriction flags and blocking messages (by group name) of a widget or screen, across the binder. */
public class UIRestrictionsParcelable implements Parcelable
{
    private final int m_restrictionFlags;
    private final Map<String, String> m_blockingMessageDict;

    public UIRestrictionsParcelable(int restrictionFlags, Map<String, String> blockingMessageDict)
    {
        m_restrictionFlags = restrictionFlags;
        m_blockingMessageDict = blockingMessageDict;
    }

    public int getRestrictionFlags()
    {
        return m_restrictionFlags;
    }

    public Map<String, String> getBlockingMessageDict()
    {
        return m_blockingMessageDict;
    }

    public static final Creator<UIRestrictionsParcelable> CREATOR = new Creator<UIRestrictionsParcelable>()
    {
        @Override
        public UIRestrictionsParcelable createFromParcel(Parcel in)
        {
            // Example: flags 5 with one entry a to x is read as 5, then count 1, then a, then x.
            int flags = in.readInt();
            int count = in.readInt();
            // A fresh HashMap is built here, so the sender's entry order is not kept, and a count
            // of zero yields an empty map.
            Map<String, String> dict = new HashMap<String, String>();
            for (int i = 0; i < count; i++)
            {
                dict.put(in.readString(), in.readString());
            }
            return new UIRestrictionsParcelable(flags, dict);
        }

        @Override
        public UIRestrictionsParcelable[] newArray(int size)
        {
            return new UIRestrictionsParcelable[size];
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
        // Any field added here must be read at the same point in createFromParcel.
        dest.writeInt(m_restrictionFlags);
        dest.writeInt(m_blockingMessageDict.size());
        for (Map.Entry<String, String> entry : m_blockingMessageDict.entrySet())
        {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
}
