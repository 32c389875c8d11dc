package com.jallador.view.popups;

import android.content.Context;

import com.jallador.PopupHost;
import com.jallador.rtalerts.RTAlertsAlertData;

/** The alert card shown for an alert on the way, as the engine asks the driver about it. */
public class AlertActionPopUp extends AlertPopUp {

    public AlertActionPopUp(Context context, PopupHost host) {
        super(context, host);
    }

    public void setAlert(RTAlertsAlertData alert, boolean onRoute, String address) {
        alert.mIsAlertOnRoute = onRoute;
        setAlert(alert, 0, 0, address);
    }
}
