package com.jallador.planned_drive;

import com.jallador.view.anim.AnimationInterpolators;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One graph point: departure time, travel duration and ten curve values normalized against the
 * list's shortest and longest times.
 */
public class PlannedDriveSample {
    private long timeMillis;
    private long travelMillis;
    private float[] values = new float[10];

    /**
     * Creates sample models ready for display
     * @param travelTimes travel times in seconds
     * @param utcSeconds times of day in UTC seconds
     */
    public static List<PlannedDriveSample> createList(int[] travelTimes, long[] utcSeconds) {
        List<PlannedDriveSample> samples = new ArrayList<PlannedDriveSample>();
        // Returns an empty list if either array is null or empty. utcSeconds needs at least as
        // many entries as travelTimes.
        if (travelTimes == null || travelTimes.length == 0 || utcSeconds == null || utcSeconds.length == 0) {
            return samples;
        }
        // Find shortest / longest times
        int min = travelTimes[0];
        int max = travelTimes[0];
        for (int travelTime : travelTimes) {
            if (travelTime < min) {
                min = travelTime;
            }
            if (travelTime > max) {
                max = travelTime;
            }
        }

        // For each datapoint, generate the model
        for (int i = 0; i < travelTimes.length; i++) {
            int time = travelTimes[i];
            // The first and last points reuse their own time as the missing neighbour, so their
            // outer half curve stays flat.
            int before = i > 0 ? travelTimes[i-1] : time;
            int after = i < travelTimes.length-1 ? travelTimes[i+1] : time;
            samples.add(new PlannedDriveSample(utcSeconds[i], time, before, after, min, max));
        }
        return samples;
    }

    private PlannedDriveSample(long utcSeconds, int travelSeconds, int before, int after, int min, int max) {
        timeMillis = utcSeconds * 1000;
        // Multiplies by 1000L so the product is computed as long.
        travelMillis = travelSeconds * 1000L;
        int range = max > min ? max - min : 1;
        float beforeNormalized = ((float) (before - min)) / range;
        float afterNormalized = ((float) (after - min)) / range;
        float timeNormalized = ((float) (travelSeconds - min)) / range;
        // First half eases from the previous point to this one, second half towards the next
        for (int i = 0; i < values.length; i++) {
            // Indices 0 to 4 take progress 0.5 to 0.9 of the ease from the previous point. Indices
            // 5 to 9 take 0.0 to 0.4 of the ease toward the next point.
            if (i < 5.0f) {
                float progress = 0.5f + i / 10.0f;
                values[i] = AnimationInterpolators.interpolator.getInterpolation(progress) * (timeNormalized - beforeNormalized) + beforeNormalized;
            } else {
                float progress = (i - 5.0f) / 10.0f;
                values[i] = AnimationInterpolators.interpolator.getInterpolation(progress) * (afterNormalized - timeNormalized) + timeNormalized;
            }
        }
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public long getTravelMillis() {
        return travelMillis;
    }

    public float[] getValues() {
        return values;
    }

    /**
     * Hour in the device's default time zone.
     */
    public int getHourOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
}
