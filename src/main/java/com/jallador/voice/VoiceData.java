package com.jallador.voice;

/** One of the engine's navigation voices. */
public class VoiceData {
    public String Id;
    public String Name;
    public boolean bIsSelected;
}
