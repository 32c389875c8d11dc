package com.jallador.user;

/** A user as lists show one: id, name and picture. */
public interface UserInfo {
    int getID();

    String getName();

    String getImage();
}
