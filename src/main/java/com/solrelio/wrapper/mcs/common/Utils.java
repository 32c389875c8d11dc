/*
 * Formats bytes as a brace-wrapped, comma-separated list of 0x-prefixed uppercase hex pairs; the
 * whole-array overload passes the range overload inclusive bounds.
 */
package com.solrelio.wrapper.mcs.common;

public class Utils {
    protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    
    public static String bytesToHex(byte[] bytes) {
        return bytesToHex(bytes, 0, bytes.length-1);
    }
    
    public static String bytesToHex(byte[] bytes, int start, int end) {
        if (start < 0)
            start = 0;
        if (end >= bytes.length)
            end = bytes.length-1;
        
        // Each byte takes six characters ("0xAB, "), plus two for the leading "{ ", so one byte
        // gives 8 characters and a reversed or empty range gives 2.
        int stringLength = end >= start ? (end - start + 1) * 6 : 0;
        stringLength += 2;
        char[] hexChars = new char[stringLength];
        hexChars[0] = '{';
        hexChars[1] = ' ';
        for ( int j = start; j <= end; j++ ) {
            int offset = (j-start)*6+2;
            int v = bytes[j] & 0xFF;
            hexChars[offset+0] = '0';
            hexChars[offset+1] = 'x';
            hexChars[offset+2] = hexArray[v >>> 4];
            hexChars[offset+3] = hexArray[v & 0x0F];
            hexChars[offset+4] = ',';
            hexChars[offset+5] = ' ';
        }
        
        // Turns the last byte's trailing ", " into " }", giving "{ 0xAB }" for one byte; with no
        // bytes, only "{}" remains.
        if (stringLength > 2)
            hexChars[stringLength - 2] = ' ';
        hexChars[stringLength - 1] = '}';
        
        return new String(hexChars);
    }
}
