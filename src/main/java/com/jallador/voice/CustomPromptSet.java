package com.jallador.voice;

/** A voice whose prompts the user recorded, by the name the user gave it. */
public class CustomPromptSet {
    private final String name;

    public CustomPromptSet(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
