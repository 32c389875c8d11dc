package com.jallador.navigate.social;

import com.jallador.user.FriendUserData;

/** A list of the user's friends as the engine sends it. */
public class FriendsListData {
    public FriendUserData[] friends;

    public FriendsListData(FriendUserData[] friends) {
        this.friends = friends;
    }
}
