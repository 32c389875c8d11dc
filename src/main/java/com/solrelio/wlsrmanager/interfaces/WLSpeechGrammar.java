/*
 * Carries one grammar source string across a Parcel as its whole body, and a null value is read
 * back as null. The leading presence int seen in IWLSRManager requests is written by the Proxy's
 * call helper, not by this class.
 */
package com.solrelio.wlsrmanager.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

/** A grammar an app adds to the head unit's speech recognition, as its source text. */
public class WLSpeechGrammar implements Parcelable
{
    private final String m_grammar;

    public WLSpeechGrammar(String value)
    {
        m_grammar = value;
    }

    public String getValue()
    {
        return m_grammar;
    }

    public static final Creator<WLSpeechGrammar> CREATOR = new Creator<WLSpeechGrammar>()
    {
        @Override
        public WLSpeechGrammar createFromParcel(Parcel in)
        {
            return new WLSpeechGrammar(in.readString());
        }

        @Override
        public WLSpeechGrammar[] newArray(int size)
        {
            return new WLSpeechGrammar[size];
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
        // Any new field must also be read in createFromParcel, in the same order.
        dest.writeString(m_grammar);
    }
}
