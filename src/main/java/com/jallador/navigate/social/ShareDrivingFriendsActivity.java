package com.jallador.navigate.social;

import android.os.Bundle;

import com.jallador.ui.BaseActivity;
import com.jallador.user.FriendUserData;

/** The screen of a friend's shared drive (extras "meeting" and "user"), titled with the friend. */
public class ShareDrivingFriendsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FriendUserData user = (FriendUserData) getIntent().getSerializableExtra("user");
        if (user != null) {
            setTitle(user.getName());
        }
    }
}
