package com.jallador.rtalerts;

/** A like that another driver gave one of the user's alerts. */
public class RTAlertsThumbsUpData {
    public int mAlertID;
    public String mOrigAlertDescrition;
    public String mIcon;
    public String mFrom;
    public String mMood;
    public long mTime;
}
