package com.jallador.sharedui.offers;

import android.graphics.Bitmap;

public interface ShareCallback {
    /**
     * One request carrying all share content plus SMS result callbacks.
     */
    void share(String message, String shortMessage, Bitmap bitmap, String link, String from, String to, int shareRouteColor, int signupState, int maxRequests, boolean noWarning, Runnable smsSuccess, Runnable smsFail);
}
