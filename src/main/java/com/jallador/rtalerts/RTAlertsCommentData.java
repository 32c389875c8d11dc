/*
 * Filled once per comment by RTAlertsNativeManager.getComments, which copies the parent alert's
 * description and icon into each entry.
 */
package com.jallador.rtalerts;

/** A comment on a real-time alert. */
public class RTAlertsCommentData {
    public int mAlertID;
    public int mCommentID;
    public String mDescription;
    public String mOrigAlertDescrition;
    public long m64Time;
    public String mReportedBy;
    public String mMood;
    public String mIcon;
}
