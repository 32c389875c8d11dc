/*
 * Lists the focus states a stream can hold and sends one across a Parcel by its constant name.
 * Reordering the constants keeps parcels readable, but renaming one breaks any reader that still
 * uses the old name.
 */
package com.solrelio.wlmediamanager;

import android.os.Parcel;
import android.os.Parcelable;

/** Audio focus of a stream on the head unit, as Android's focus gains and losses. */
public enum EAudioFocusState implements Parcelable
{
    AF_Gain_Exclusive,
    AF_Gain_MayDuck,
    AF_Gain_TransientExclusive,
    AF_Gain_TransientMay_Duck,
    AF_Loss,
    AF_Loss_MayDuck,
    AF_Loss_Transient,
    AF_Loss_TransientCanDuck,
    AF_Blocked_Permission;
    
    public static final Creator<EAudioFocusState> CREATOR = new Creator<EAudioFocusState>()
    {
        @Override
        public EAudioFocusState createFromParcel(Parcel in)
        {
            // Enum.valueOf throws IllegalArgumentException when the name matches no constant here.
            return EAudioFocusState.valueOf(in.readString());
        }
        
        @Override
        public EAudioFocusState[] newArray(int size)
        {
            return new EAudioFocusState[size];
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
        dest.writeString(name());
    }
}
