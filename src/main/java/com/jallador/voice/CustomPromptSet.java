package com.jallador.voice;

/** A voice whose prompts the user recorded: its uuid and the name the user gave it. */
public class CustomPromptSet {
    private final String uuid;
    private final String name;

    public CustomPromptSet(String uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }
}
