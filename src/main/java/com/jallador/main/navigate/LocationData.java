package com.jallador.main.navigate;

/** A place as it is sent in a message: its name and the address that opens it (prefix, "/h", hash). */
public class LocationData {
    public String locationName;
    public String smsLocationUrlPrefix;
    public String locationHash;
}
