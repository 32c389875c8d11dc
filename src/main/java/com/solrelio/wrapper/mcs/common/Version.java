/*
 * Joins major, minor and revision into a dotted string once, at class initialisation.
 */
package com.solrelio.wrapper.mcs.common;

public class Version
{
    public static String VERSION_MAJOR = "2";
    public static String VERSION_MINOR = "1";
    public static String REVISION = "9922";
    public static String VERSION = VERSION_MAJOR + "." +  VERSION_MINOR + "." + REVISION;
    
    public static String getVersion() {
        return VERSION;
    }
};
