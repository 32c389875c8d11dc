package com.solrelio.wrapper.weblink.core.audioconfig;

/** Audio codecs a stream to the head unit can carry. */
public enum EAudioCodec
{
    AC_PCM,
    AC_AAC,
    AC_MP3
}
