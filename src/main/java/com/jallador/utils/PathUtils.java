/*
 * Splits a '/'-separated path at its last slash into parent path and final file name.
 */
package com.jallador.utils;

public class PathUtils {
    public static String getParentPath(String fullPath)
    {
        return fullPath.substring(0, fullPath.lastIndexOf("/"));
    }

    public static String getFileName(String fullPath)
    {
        return fullPath.substring(fullPath.lastIndexOf("/")+1);
    }
}
