/*
 * Plain holder of account values with no logic; unset strings stay null and counts stay zero.
 */
package com.jallador.mywaze;

/** The user's account as the engine reports it. */
public class MyWazeAccount {
    public String userName;
    public String loginName;
    public String nickname;
    public String password;
    public String email;
    public String firstName;
    public String lastName;
    public String realName;
    /**
     * Filled from the real name, or from the nickname when the real name is empty.
     */
    public String displayName;
    public String imageUrl;
    public String accountDetails;
    public String serverId;
    public String userId;
    public int count;
    public int score;
    public int unreadMessages;
    public int friendRequests;
    public boolean registered;
}
