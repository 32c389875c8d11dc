/*
 * Wraps a CharSequence so it can be passed through a Parcel. Writing and reading are both
 * delegated to TextUtils, which keeps the span data that TextUtils supports.
 */
package com.solrelio.weblink.service.interfaces;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class WLCharSequenceParcelable implements Parcelable {

    private CharSequence m_charSequence;

    /**
     * Static field used to regenerate object, individually or as array
     */
    public static final Creator<WLCharSequenceParcelable> CREATOR = new Creator<WLCharSequenceParcelable>() {
        @Override
        public WLCharSequenceParcelable createFromParcel(Parcel source) {
            return new WLCharSequenceParcelable(source);
        }

        @Override
        public WLCharSequenceParcelable[] newArray(int size) {
            return new WLCharSequenceParcelable[size];
        }
    };

    public WLCharSequenceParcelable(CharSequence text) {
        // Keeps the reference as given, without copying it.
        m_charSequence = text;
    }

    public WLCharSequenceParcelable(Parcel source) {
        // Must use the creator that pairs with TextUtils.writeToParcel in writeToParcel below,
        // since each reads exactly what the other writes.
        m_charSequence = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
    }

    public CharSequence getCharSequence() {
        return m_charSequence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TextUtils.writeToParcel(m_charSequence, dest, flags);
    }
}
