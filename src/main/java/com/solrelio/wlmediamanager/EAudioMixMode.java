/*
 * Defines three audio mix modes that can cross process boundaries as Parcelables. Each mode is
 * written as its constant name and read back with valueOf, so sender and receiver must share
 * identical constant names.
 */
package com.solrelio.wlmediamanager;

import android.os.Parcel;
import android.os.Parcelable;

public enum EAudioMixMode implements Parcelable
{
    AUM_Exclusive,
    AUM_Primary,
    AUM_Secondary;
    
    public static final Creator<EAudioMixMode> CREATOR = new Creator<EAudioMixMode>()
    {
        @Override
        public EAudioMixMode createFromParcel(Parcel in)
        {
            // valueOf throws IllegalArgumentException if the string read is not the name of one of
            // the three constants.
            return EAudioMixMode.valueOf(in.readString());
        }
        
        @Override
        public EAudioMixMode[] newArray(int size)
        {
            return new EAudioMixMode[size];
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
