/*
 * Groups one channel id with its audio format, its output type and the list of stream type numbers
 * it plays. The constructor stores the objects it is given, and the getters return those same
 * references.
 */
package com.solrelio.wrapper.weblink.core.audioconfig;

import java.util.List;

/** One audio channel of the head unit: its format, its output and the stream types it plays. */
public class WLAudioChannelMapping
{
    protected int m_channelID;
    protected AudioFormat m_audioFormat;
    protected EAudioOutputType m_audioOutputType;
    protected List<Integer> m_audioTypes;

    public WLAudioChannelMapping(int channelID, AudioFormat audioFormat, EAudioOutputType audioOutputType,
            List<Integer> audioTypes)
    {
        m_channelID = channelID;
        m_audioFormat = audioFormat;
        m_audioOutputType = audioOutputType;
        // The list is kept by reference, so later changes the caller makes to it show through
        // getAudioTypes.
        m_audioTypes = audioTypes;
    }

    public int getChannelID()
    {
        return m_channelID;
    }

    public AudioFormat getAudioFormat()
    {
        return m_audioFormat;
    }

    public EAudioOutputType getAudioOutputType()
    {
        return m_audioOutputType;
    }

    public List<Integer> getAudioTypes()
    {
        return m_audioTypes;
    }
}
