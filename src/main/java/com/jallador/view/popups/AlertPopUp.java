/*
 * Shows a road alert in the shared popup frame and notifies the native layer when the popup
 * closes. setAlert stores the alert, shows the popup and then calls bindAlert, which fills the
 * inherited picture, icon, distance, description, location, title, reporter and route slots.
 * bindAlert also wires the like and comment buttons. Native calls for closing and for likes are
 * queued through NativeManager.Post. In landscape the reporter and route slots are left untouched
 * by the overrides below.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.rtalerts.RTAlertsAlertData;
import com.jallador.rtalerts.RTAlertsComments;

public class AlertPopUp extends BasePopUp {
    private String source;

    public AlertPopUp(Context context, PopupHost host) {
        super(context, host);
    }

    @Override
    public void onClosed() {
        super.onClosed();
        // Closing only queues the native notification through NativeManager.Post; the base class
        // close logic runs first.
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                AppService.getNativeManager().AlertPopUpClosedNTV();
            }
        });
    }

    void setLocation(String location) {
        setLine3(location);
    }

    public void bindAlert() {
        // Commenting is blocked for auto-jam alerts, and liking is blocked for the user's own
        // alerts and for alerts the user has already liked.
        boolean isUserCanComment = !this.alert.mIsAutoJam;
        boolean isUserCanLike = !this.alert.mIsAlertByMe && !this.alert.mIsThumbsUpByMe;

        // TextUtils.isEmpty treats null as empty, so an alert with no image URL falls back to its
        // icon drawn on its background colour.
        if (TextUtils.isEmpty(this.alert.mImageURL)) {
            setPictureFromIcon(this.alert.mIcon, alert.mBgColor);
        } else {
            setPicture(this.alert.mImageURL);
        }

        // update alert data
        setIcon(alert.mIcon, alert.mBgColor);
        setDistance(alert.mDistanceStr, alert.mUnit, alert.mIsAlertOnRoute);
        setDescription(alert.mDescription);
        setLocation(alert.mLocationStr);
        setLine1(alert.mTitle);
        setReportedBy(alert.mReportedBy, alert.mTimeRelative);
        setRouteVisible(alert.mIsAlertOnRoute);

        // thumbs up button
        setThumbsUp(alert.mNumThumbsUp, isUserCanLike, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is raised locally so the new number shows at once. Rebinding with
                // false and a null listener disables a second like in this popup.
                alert.mNumThumbsUp++;
                setThumbsUp(alert.mNumThumbsUp, false, null);
                NativeManager.Post(new Runnable() {
                    @Override
                    public void run() {
                        AppService.getNativeManager().sendThumbsUpNTV(alert.mID);
                    }
                });

                AppService.getNativeManager().reportAlertPopupAction(alert.mType, "LIKE");
            }
        });

        // comments button
        View.OnClickListener commentsOnClick = null;
        // commentsOnClick stays null when commenting is not allowed, so setComments gets no
        // listener. Otherwise the same listener is set on the line-4 view and passed on to
        // setComments.
        if (isUserCanComment) {
            findViewById(R.id.genTakeOverLine4).setOnClickListener(commentsOnClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RTAlertsComments.show(AppService.getMainActivity(), alert);
                }
            });
        }
        setComments(alert.mNumComments, isUserCanComment, commentsOnClick);

        // For alert type 15 both right-side buttons are hidden.
        if (alert.mType == 15) {
            findViewById(R.id.genTakeOverRight1Button).setVisibility(View.GONE);
            findViewById(R.id.genTakeOverRight2Button).setVisibility(View.GONE);
        }
    }

    /**
     * The alert must be assigned before bindAlert reads it. Binding happens after showPopUp has
     * run.
     */
    public void setAlert(RTAlertsAlertData alert, int from, int to, String source) {
        this.alert = alert;
        this.source = source;
        super.showPopUp();
        bindAlert();
    }

    @Override
    void setReportedBy(String reportedBy, String reportingType) {
        // In landscape the base setter is skipped, so the reporter text keeps whatever it already
        // held.
        if (AppService.getAppContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            super.setReportedBy(reportedBy, reportingType);
        }
    }

    @Override
    void setRouteVisible(boolean visible) {
        // As with the reporter line, route visibility is changed only when the device is not in
        // landscape.
        if (AppService.getAppContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            super.setRouteVisible(visible);
        }
    }

    @Override
    public void onOrientationChanged() {
        super.onOrientationChanged();
    }
}
