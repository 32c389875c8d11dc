package com.jallador.user;

/** Another user on the map as the engine sends one: the friend's fields, where the user is, and the user's score. */
public class UserData extends FriendUserData {
    public String mAddonName;
    public int mRank;
    public String mRankStr;
    public String mPtsStr;
    public String mJoinedStr;
    public String mSpeedStr;
    public int mLongitude;
    public int mLatitude;
    public int mAzimuth;
}
