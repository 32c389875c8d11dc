package com.jallador.navbar;

import android.graphics.PointF;

/**
 * The drawing of a maneuver as the engine describes it: segments between points given as
 * fractions of the drawing's shorter side, each a line (0), the arrow that ends in the arrowhead
 * (1) or part of a roundabout's ring (3).
 */
public class InstructionGeometry {
    private final boolean roundabout;
    private final int[] types;
    private final float[] points;

    /** points holds x0, y0, x1, y1 for each segment. */
    public InstructionGeometry(boolean roundabout, int[] types, float[] points) {
        this.roundabout = roundabout;
        this.types = types;
        this.points = points;
    }

    public boolean isRoundabout() {
        return roundabout;
    }

    public int getTotalPoints() {
        return types.length;
    }

    public int getType(int index) {
        return types[index];
    }

    public PointF getStartPoint(int index) {
        return new PointF(points[index * 4], points[index * 4 + 1]);
    }

    public PointF getEndPoint(int index) {
        return new PointF(points[index * 4 + 2], points[index * 4 + 3]);
    }
}
