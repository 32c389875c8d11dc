package com.jallador.share;

import android.os.Bundle;
import android.widget.TextView;

import com.jallador.ui.BaseActivity;
import com.jallador.user.FriendUserData;

/** A friend's details, opened from the friend's bubble on the map (extra "FriendUserData"). */
public class UserDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FriendUserData friend = (FriendUserData) getIntent().getSerializableExtra("FriendUserData");
        TextView name = new TextView(this);
        name.setId(com.jallador.R.id.userDetailsName);
        name.setText(friend.getName());
        setContentView(name);
    }
}
