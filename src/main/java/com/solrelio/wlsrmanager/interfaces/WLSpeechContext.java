/*
 * Carries one context name string across a Parcel; the parcel body is just that string, and null
 * is read back as null. In IWLSRManager requests, a presence int comes before the body, written by
 * the Proxy's call helper and not by this class.
 */
package com.solrelio.wlsrmanager.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

/** A speech context of an app (which grammars apply now), by name. */
public class WLSpeechContext implements Parcelable
{
    private final String m_context;

    public WLSpeechContext(String value)
    {
        m_context = value;
    }

    public String getValue()
    {
        return m_context;
    }

    public static final Creator<WLSpeechContext> CREATOR = new Creator<WLSpeechContext>()
    {
        @Override
        public WLSpeechContext createFromParcel(Parcel in)
        {
            // Reads the single string that writeToParcel writes.
            return new WLSpeechContext(in.readString());
        }

        @Override
        public WLSpeechContext[] newArray(int size)
        {
            return new WLSpeechContext[size];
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
        dest.writeString(m_context);
    }
}
