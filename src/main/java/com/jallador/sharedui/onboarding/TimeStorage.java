package com.jallador.sharedui.onboarding;

/**
 * The commute times picked during onboarding: slot 0 leaving home, slot 1 leaving work or
 * school, each {hour, minute}, or null while unpicked. Kept for the whole process, so a step
 * shown again reads back what was picked.
 */
public final class TimeStorage {
    private static int[][] schedule = new int[2][];

    private TimeStorage() {
    }

    public static int[] getTime(int slot) {
        return schedule[slot];
    }

    public static void setTime(int[] time, int slot) {
        schedule[slot] = time;
    }

    public static int[][] getSchedule() {
        return new int[][] { schedule[0], schedule[1] };
    }

    public static void saveSchedule(int[][] times) {
        schedule = new int[][] { times[0], times[1] };
    }
}
