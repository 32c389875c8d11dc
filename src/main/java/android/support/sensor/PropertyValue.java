/*
 * Holds one timestamped property reading as three separately sized arrays of floats, ints and
 * longs, and renders it as a single bracketed text line.
 */
package android.support.sensor;

public class PropertyValue {

    private static final float[] EMPTY_FLOATS = new float[0];

    private static final int[] EMPTY_INTS = new int[0];

    private static final long[] EMPTY_LONGS = new long[0];

    /**
     * Copied from the constructor's propertyId and printed in hex by toString.
     */
    public final int type;

    public final long timestamp;

    public final float[] floatValues;

    public final int[] intValues;

    public final long[] longValues;

    private final int typeCodeZero = 0;

    private final int typeCodeOne = 1;

    private final int typeCodeTwo = 2;

    private final int typeCodeFour = 4;

    /**
     * Each array starts zero-filled at its requested size, and a negative size throws
     * NegativeArraySizeException. The references are final, so values can change only by writing
     * into the public arrays.
     */
    public PropertyValue(int propertyId, long timestamp, int floatSize, int intSize, int longSize) {

        this.type = propertyId;
        this.timestamp = timestamp;
        this.floatValues = new float[floatSize];
        this.intValues = new int[intSize];
        this.longValues = new long[longSize];
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        float[] floats;
        int floatCount;
        float floatValue;
        int[] ints;
        int intCount;
        long longValue;
        long[] longs;
        int longCount;

        sb.append(this.getClass().getName() + "[");
        // For example, a type of 255 prints as "type:ff".
        sb.append("type:" + Integer.toHexString(this.type));
        // Each group and its label is skipped when its array is empty. So type 255 with floats
        // {1.5} and no ints or longs yields "android.support.sensor.PropertyValue[type:ff float
        // values: 1.5]".
        if (this.floatValues != null && this.floatValues.length > 0) {
            sb.append(" float values:");
            floats = this.floatValues;
            floatCount = floats.length;

            for (int i = 0; i < floatCount; ++i) {
                floatValue = floats[i];
                sb.append(" " + floatValue);
            }
        }

        if (this.intValues != null && this.intValues.length > 0) {
            sb.append(" int values:");
            ints = this.intValues;
            intCount = ints.length;
            for (int i = 0; i < intCount; ++i) {

                int intValue = ints[i];
                sb.append(" " + intValue);
            }
        }

        if (this.longValues != null && this.longValues.length > 0) {
            sb.append(" long values:");
            longs = this.longValues;
            longCount = longs.length;
            for (int i = 0; i < longCount; ++i) {

                longValue = longs[i];
                sb.append(" " + longValue);
            }
        }

        sb.append("]");
        return sb.toString();
    }
}
