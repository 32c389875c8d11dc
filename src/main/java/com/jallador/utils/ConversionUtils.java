package com.jallador.utils;

import java.io.IOException;

/** Turns the payment servers' registration record into the bytes the payment widget takes. */
public class ConversionUtils {
    public static byte[] convert(String registrationData) throws IOException {
        if (registrationData == null) {
            throw new IOException("no registration data");
        }
        return registrationData.getBytes("UTF-8");
    }
}
