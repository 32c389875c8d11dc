package com.jallador.rtalerts;

/** An alert category with the number of alerts in it. */
public class RTAlertsMenuData {
    public int mId;
    public String mIcon;
    public String mLabel;
    public int mCounter;
}
