package com.jallador.voice;

/** One of the engine's navigation voices. */
public class VoiceData {
    public String Id;
    public String Name;
    public boolean bIsSelected;
    /** The voice's second line (what it speaks beside prompts); empty for a plain voice. */
    public String SecondLine;
}
