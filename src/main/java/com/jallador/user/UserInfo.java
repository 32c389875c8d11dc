package com.jallador.user;

/** A user as lists show one: id, name and picture. */
public interface UserInfo {
    int getID();

    String getName();

    String getImage();

    String getPhone();

    /** True when the user has the app (an account), false for a phone contact. */
    boolean getIsOnWaze();
}
