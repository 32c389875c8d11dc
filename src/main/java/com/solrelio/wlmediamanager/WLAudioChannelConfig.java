/*
 * Holds a map from channel ID to WLAudioChannelMapping and serializes it for Parcel transport.
 * writeToParcel wraps each entry in the nested wrapper, which writes the channel ID, format,
 * output type and audio type list in that order. The creator reads them back in the same order
 * into wrappers and stores them under their original keys. Format and output type travel inside
 * their own Parcelable wrapper objects. getChannelMappings returns the field itself, so changes
 * made by callers alter this config.
 */
package com.solrelio.wlmediamanager;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.solrelio.wlmediamanager.interfaces.EAudioOutputTypeWrapper;
import com.solrelio.wlmediamanager.interfaces.WLAudioFormat;
import com.solrelio.wrapper.weblink.core.audioconfig.AudioFormat;
import com.solrelio.wrapper.weblink.core.audioconfig.EAudioOutputType;
import com.solrelio.wrapper.weblink.core.audioconfig.WLAudioChannelMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio channel configuration holding a WLAudioChannelMapping per channel ID.
 * Implements a Parcelable interface that may be used for passing the class object over AIDL
 */
public class WLAudioChannelConfig implements Parcelable
{
    /**
     * Extended WLAudioChannelMapping class which gives access to the internal streaming data and
     * implements the Parcelable interface.
     */
    public static class WLAudioChannelMappingWrapper extends WLAudioChannelMapping implements
        Parcelable
    {
        public static final Parcelable.Creator<WLAudioChannelMappingWrapper> CREATOR =
            new Parcelable.Creator<WLAudioChannelMappingWrapper>()
            {
                public WLAudioChannelMappingWrapper createFromParcel(Parcel in)
                {
                    // The read order must match writeToParcel exactly (int, format, output type,
                    // int array); reordering either side shifts every later field.
                    int channelID = in.readInt();
                    WLAudioFormat audioFormat =
                        (WLAudioFormat)in.readParcelable(WLAudioFormat.class.getClassLoader());
                    EAudioOutputTypeWrapper outputType =
                        (EAudioOutputTypeWrapper)in.readParcelable(EAudioOutputTypeWrapper.class
                            .getClassLoader());
                    // Rebuilds the boxed list that the base constructor takes from the primitive
                    // array; an empty array gives an empty list.
                    int[] audioTypeArr = in.createIntArray();
                    List<Integer> audioTypes = new ArrayList<Integer>(audioTypeArr.length);
                    for(int type : audioTypeArr)
                    {
                        audioTypes.add(type);
                    }

                    // The output type is unwrapped from its Parcelable holder, while the
                    // WLAudioFormat is passed straight in as the AudioFormat argument.
                    return new WLAudioChannelMappingWrapper(channelID, audioFormat,
                        outputType.getAudioOutputType(), audioTypes);
                }

                public WLAudioChannelMappingWrapper[] newArray(int size)
                {
                    return new WLAudioChannelMappingWrapper[size];
                }
            };

        /**
         * Rebuilds the mapping from the getters of other, so that a plain WLAudioChannelMapping
         * can be parceled by writeToParcel of the outer config.
         */
        public WLAudioChannelMappingWrapper(WLAudioChannelMapping other)
        {
            super(other.getChannelID(), other.getAudioFormat(), other.getAudioOutputType(), other
                .getAudioTypes());
        }

        public WLAudioChannelMappingWrapper(int channelID, AudioFormat audioFormat,
            EAudioOutputType outputType, List<Integer> audioTypes)
        {
            super(channelID, audioFormat, outputType, audioTypes);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            // Writes from the inherited fields; format and output type are placed in fresh
            // Parcelable wrappers so the creator can read them with readParcelable.
            out.writeInt(m_channelID);
            out.writeParcelable(new WLAudioFormat(m_audioFormat), flags);
            out.writeParcelable(new EAudioOutputTypeWrapper(m_audioOutputType), flags);
            // Unboxes the list for writeIntArray; for example, the list [1, 4] is written as the
            // int array {1, 4}.
            int[] audioTypesArr = new int[m_audioTypes.size()];
            for(int i = 0; i < m_audioTypes.size(); ++i)
            {
                audioTypesArr[i] = m_audioTypes.get(i);
            }
            out.writeIntArray(audioTypesArr);
        }

    }

    /**
     * Starts with an empty map; getDefaultConfig and the creator fill it through the field
     * directly.
     */
    protected WLAudioChannelConfig()
    {
    }

    public WLAudioChannelConfig(List<WLAudioChannelMapping> mappings)
    {
        // A null list gives an empty config. If two mappings share a channel ID, the later one
        // replaces the earlier, because put overwrites.
        if(mappings != null)
        {
            for(WLAudioChannelMapping mapping : mappings)
            {
                m_channelMappings.put(mapping.getChannelID(), mapping);
            }
        }
    }

    public static WLAudioChannelConfig getDefaultConfig()
    {
        WLAudioChannelConfig config = new WLAudioChannelConfig();

        // The default config holds a single mapping on channel 0 with null format, output type and
        // audio type list.
        WLAudioChannelMapping defaultMapping = new WLAudioChannelMapping(0, null, null, null);
        config.m_channelMappings.put(0, defaultMapping);

        return config;
    }

    public SparseArray<WLAudioChannelMapping> getChannelMappings()
    {
        return m_channelMappings;
    }

    /**
     * Keys are channel IDs. SparseArray keeps its keys sorted, so iterating by index with keyAt
     * visits channels in ascending order.
     */
    private final SparseArray<WLAudioChannelMapping> m_channelMappings =
        new SparseArray<WLAudioChannelMapping>();

    /** {@inheritDoc} */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // writeSparseArray writes each value through writeValue, so the values must be the
        // Parcelable wrappers rather than the plain mappings.
        SparseArray<Object> wrapperSparseArray =
            new SparseArray<Object>(m_channelMappings.size());
        for(int i = 0; i < m_channelMappings.size(); ++i)
        {
            int key = m_channelMappings.keyAt(i);
            WLAudioChannelMapping mapping = m_channelMappings.get(key);
            wrapperSparseArray.put(key, new WLAudioChannelMappingWrapper(mapping));
        }

        out.writeSparseArray(wrapperSparseArray);
    }

    public static final Parcelable.Creator<WLAudioChannelConfig> CREATOR =
        new Parcelable.Creator<WLAudioChannelConfig>()
        {
            public WLAudioChannelConfig createFromParcel(Parcel in)
            {
                WLAudioChannelConfig config = new WLAudioChannelConfig();
                // The read method requires a ClassLoader to be able to load the custom classes
                SparseArray<WLAudioChannelMappingWrapper> array =
                    in.readSparseArray(WLAudioChannelMappingWrapper.class.getClassLoader());
                // Values come back as wrapper instances and are stored as mappings under the same
                // channel keys they were written with.
                for(int i = 0; i < array.size(); ++i)
                {
                    int key = array.keyAt(i);
                    WLAudioChannelMappingWrapper mapping = array.get(key);
                    config.m_channelMappings.put(key, mapping);
                }
                return config;
            }

            public WLAudioChannelConfig[] newArray(int size)
            {
                return new WLAudioChannelConfig[size];
            }
        };
}
