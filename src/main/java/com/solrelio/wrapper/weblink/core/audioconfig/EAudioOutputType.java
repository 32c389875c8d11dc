package com.solrelio.wrapper.weblink.core.audioconfig;

/** Where the head unit plays the phone's audio: nowhere, on the phone, or through the car. */
public enum EAudioOutputType
{
    AOT_None,
    AOT_Phone,
    AOT_HeadUnit
}
