package com.jallador.rtalerts;

/** A real-time alert on the map, as the engine describes it. */
public class RTAlertsAlertData {
    public int mID;
    public String mIcon;
    public String mTitle;
    public String mLocationStr;
    public String mDistanceStr;
    public String mUnit;
    public boolean mIsAlertByMe;
    public boolean mIsThumbsUpByMe;
    public int mNumThumbsUp;
}
