/*
 * Holds the library version as public static strings: major, minor, revision and the full dotted
 * version.
 */
package com.solrelio.wrapper.weblink.core;

public class WLVersionInfo {
    public static String VERSION_MAJOR  = "1";
    public static String VERSION_MINOR  = "11";
    public static String REVISION       = "27479";
    /**
     * Its first three dotted parts repeat the three fields above.
     */
    public static String VERSION        = "1.11.27479.83";

}
