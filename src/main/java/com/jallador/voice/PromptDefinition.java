package com.jallador.voice;

/**
 * A voice prompt that the user can record for a custom voice: its id, the words to say, its
 * category in the list, the units it is for (0 any, 1 imperial only, 2 metric only) and the
 * longest recording it takes.
 */
public class PromptDefinition {
    private final String id;
    private final String displayText;
    private final String category;
    private final int mode;
    private final int maxSeconds;

    public PromptDefinition(String id, String displayText, String category, int mode, int maxSeconds) {
        this.id = id;
        this.displayText = displayText;
        this.category = category;
        this.mode = mode;
        this.maxSeconds = maxSeconds;
    }

    public String getId() {
        return id;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getCategory() {
        return category;
    }

    public int getMode() {
        return mode;
    }

    public int getMaxSeconds() {
        return maxSeconds;
    }
}
