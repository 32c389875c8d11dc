package com.jallador.phone;

/** What the sign-up has learned so far, for the steps that follow. */
public class SignUpTracker {
    private static final SignUpTracker instance = new SignUpTracker();
    private String countryCode;

    public static SignUpTracker getInstance() {
        return instance;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /** The user that the sign-up matched to the phone's contact, or null: it matches none yet. */
    public com.jallador.user.UserInfo findUserByContact(int contactId) {
        return null;
    }
}
