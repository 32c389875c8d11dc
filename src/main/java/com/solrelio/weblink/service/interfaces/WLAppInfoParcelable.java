/*
 * Carries a map of string keys to string values through an Android Parcel. writeToParcel writes
 * the entry count, then each key followed by its value. The Parcel constructor reads them back in
 * that same order, so the two methods must change together. CREATOR builds instances and arrays
 * from a Parcel.
 */
package com.solrelio.weblink.service.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class WLAppInfoParcelable implements Parcelable {
    private final Map<String, String> m_properties = new HashMap<>();

    /**
     * Static field used to regenerate object, individually or as array
     */
    public static final Creator<WLAppInfoParcelable> CREATOR = new Creator<WLAppInfoParcelable>() {
        @Override
        public WLAppInfoParcelable createFromParcel(Parcel source) {
            return new WLAppInfoParcelable(source);
        }

        @Override
        public WLAppInfoParcelable[] newArray(int size) {
            return new WLAppInfoParcelable[size];
        }
    };

    public WLAppInfoParcelable(Map<String, String> properties) {
        // Copies the entries into this object's own map, so later changes to the caller's map do
        // not reach this object; a null argument makes putAll throw.
        m_properties.putAll(properties);
    }

    public WLAppInfoParcelable(Parcel source) {
        // Reconstruct AppInfo from Parcel
        int size = source.readInt();
        for (int i = 0; i < size; i++) {
            // Java evaluates arguments left to right, so the key is read before its value,
            // matching writeToParcel; a repeated key keeps the later value.
            m_properties.put(source.readString(), source.readString());
        }
    }

    public Map<String, String> getProperties() {
        // Returns the internal map itself, so edits made by the caller change what writeToParcel
        // later sends.
        return m_properties;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(m_properties.size());
        for (Map.Entry<String, String> entry : m_properties.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
}
