/*
 * Holds a friend as plain public fields that the UserInfo getters return directly. It is
 * Serializable, so instances can go through Java serialization.
 */
package com.jallador.user;

import java.io.Serializable;

/** A friend as the engine sends one. */
public class FriendUserData implements UserInfo, Serializable {
    public int mID;
    /**
     * Returned by getName, which the friends list uses both for filtering and for row text.
     */
    public String mName;
    public String mNickName;
    public String mImageURL;
    public String mMood;
    public int mContactID;
    public boolean mAllowPing;
    public int mStatusTimeInSeconds;
    public int mEtaSeconds;

    @Override
    public int getID() {
        return mID;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getImage() {
        return mImageURL;
    }

    public String mPhone;
    public boolean mIsOnWaze;

    @Override
    public String getPhone() {
        return mPhone;
    }

    @Override
    public boolean getIsOnWaze() {
        return mIsOnWaze;
    }
}
