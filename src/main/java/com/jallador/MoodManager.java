package com.jallador;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jallador.engine.NativeEngine;

/**
 * The user's mood, kept by the engine. A new user (no points yet) has the baby mood and can't
 * pick another.
 */
public class MoodManager {
    public static class Mood {
        public String name;

        public Mood(String name) {
            this.name = name;
        }
    }

    private static final MoodManager instance = new MoodManager();

    public static MoodManager getInstance() {
        return instance;
    }

    public String getWazerMood() {
        return NativeEngine.get().getUser("mood");
    }

    public void setWazerMood(String mood) {
        if (canSetMood(null, mood)) {
            NativeEngine.get().setUser("mood", mood);
        }
    }

    public boolean isBaby() {
        String score = NativeEngine.get().getUser("score");
        return score.isEmpty() || Integer.parseInt(score) == 0;
    }

    /** The text of the message, for a new user, with how far the user still has to drive and its unit. */
    public String getNewbieMessage(int id) {
        NativeEngine engine = NativeEngine.get();
        return NativeManager.getInstance().getFormattedString(id, Integer.parseInt(engine.getUser("newbieDistanceLeft")),
                engine.getUser("newbieDistanceUnit"));
    }

    public boolean canSetMood(Context context, String mood) {
        return mood != null && !isBaby();
    }

    /** The moods the user made; the engine keeps them as a comma list. */
    public Mood[] getCustomMoodsList() {
        return moods("customMoods");
    }

    public Mood[] getDefaultMoodsList() {
        return moods("moods");
    }

    private static Mood[] moods(String field) {
        String list = NativeEngine.get().getUser(field);
        String[] names = list.isEmpty() ? new String[0] : list.split(",");
        Mood[] moods = new Mood[names.length];
        for (int i = 0; i < names.length; i++) {
            moods[i] = new Mood(names[i]);
        }
        return moods;
    }

    /** The mood's picture: the skin image named after it. */
    public static Drawable getBigMoodDrawble(Context context, String mood) {
        return getMoodDrawable(context, mood);
    }

    public static Drawable getMoodDrawable(Context context, String mood) {
        return mood == null ? null : ResManager.GetSkinDrawable("mood_" + mood + ".png");
    }

    /** The picture of the user's mood addon, 0 when none. */
    public int getBigAddonDrawble(Context context) {
        return ResManager.GetDrawableId("mood_addon_" + NativeEngine.get().getUser("moodAddon"));
    }
}
