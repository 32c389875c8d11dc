package com.jallador.inbox;

/** A message in the user's inbox. */
public class InboxMessage {
    public String id;
    public String from;
    public String title;
    public boolean unread;
}
