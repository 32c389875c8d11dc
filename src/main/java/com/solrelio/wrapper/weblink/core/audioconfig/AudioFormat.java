package com.solrelio.wrapper.weblink.core.audioconfig;

/**
 * Format of an audio stream: codec, channels, bits per channel, sample rate and the frame and
 * packet sizes that follow from them (one frame per packet). A dummy format stands for "any".
 */
public class AudioFormat
{
    protected EAudioCodec m_audioCodec = EAudioCodec.AC_PCM;
    protected int m_channelCount;
    protected int m_sampleRate;
    protected int m_bitsPerChannel;
    protected int m_framePerPacket;
    protected int m_bytesPerFrame;
    protected int m_bytesPerPacket;
    protected EEndianness m_byteOrder = EEndianness.E_LittleEndian;
    protected boolean m_isDummyFormat;
    protected String m_additionalInfo;

    /** 16-bit stereo PCM at 44.1 kHz. */
    public static AudioFormat getDefaultAudioFormat()
    {
        return new AudioFormat(EAudioCodec.AC_PCM, 2, 16, 44100);
    }

    /** The default format marked as dummy. */
    public static AudioFormat getDummyFormat()
    {
        AudioFormat format = getDefaultAudioFormat();
        format.m_isDummyFormat = true;
        return format;
    }

    public AudioFormat()
    {
    }

    public AudioFormat(EAudioCodec audioCodec, int channelCount, int bitsPerChannel, int sampleRate)
    {
        this(audioCodec, channelCount, bitsPerChannel, sampleRate, null);
    }

    public AudioFormat(EAudioCodec audioCodec, int channelCount, int bitsPerChannel, int sampleRate,
            String additionalInfo)
    {
        m_audioCodec = audioCodec;
        m_channelCount = channelCount;
        m_sampleRate = sampleRate;
        m_additionalInfo = additionalInfo;
        m_framePerPacket = 1;
        setBitsPerChannel(bitsPerChannel);
    }

    /** Sets the sample size; the frame and packet sizes follow. */
    public void setBitsPerChannel(int bitsPerChannel)
    {
        m_bitsPerChannel = bitsPerChannel;
        m_bytesPerFrame = m_channelCount * bitsPerChannel / 8;
        m_bytesPerPacket = m_bytesPerFrame * m_framePerPacket;
    }

    public EAudioCodec getAudioCodec()
    {
        return m_audioCodec;
    }

    public int getChannelCount()
    {
        return m_channelCount;
    }

    public int getSampleRate()
    {
        return m_sampleRate;
    }

    public int getBitsPerChannel()
    {
        return m_bitsPerChannel;
    }

    public int getFramePerPacket()
    {
        return m_framePerPacket;
    }

    public int getBytesPerFrame()
    {
        return m_bytesPerFrame;
    }

    public int getBytesPerPacket()
    {
        return m_bytesPerPacket;
    }

    public EEndianness getByteOrder()
    {
        return m_byteOrder;
    }

    public boolean isDummyFormat()
    {
        return m_isDummyFormat;
    }

    public String getAdditionalInfo()
    {
        return m_additionalInfo;
    }
}
