/*
 * Carries one alert between screens; it is Serializable so RTAlertsComments.show can put it in an
 * Intent as the "alert" extra. RTAlertsNativeManager.getAlert fills it from the engine's alert.
 */
package com.jallador.rtalerts;

import java.io.Serializable;

/** One real-time alert as the engine describes it. */
public class RTAlertsAlertData implements Serializable {
    public int mID;
    public int mType;
    public String mTitle;
    public String mDescription;
    public String mLocationStr;
    public String mReportedBy;
    public String mTimeRelative;
    /**
     * This holds the alert time in seconds, cast down to int.
     */
    public int mTimeStamp;
    public String mIcon;
    public int mBgColor;
    public String mImageURL;
    public String mDistanceStr;
    public String mUnit;
    public boolean mIsAlertOnRoute;
    public boolean mIsAutoJam;
    public boolean mIsAlertByMe;
    public boolean mIsThumbsUpByMe;
    public int mNumThumbsUp;
    /**
     * RTAlertsComments.refresh overwrites this with the number of comments it loaded.
     */
    public int mNumComments;
    public String mGroupName;
    public String mGroupIcon;
    public String mGroupUrl;
}
