package com.jallador.carpool;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jallador.carpool.models.CarpoolModel;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.sharedui.models.DriveMatchLocationInfo;

/**
 * The pickup of a manual ride: the rider to pick up and where. The wait time is how long the ride
 * request waits (seconds).
 */
public class RidePickupDialog extends Dialog {

    public RidePickupDialog(Context context, CarpoolModel carpool, TimeSlotModel pickupSlot,
            CarpoolNativeManager.CarpoolRidePickupMeetingDetails meetingDetails, int requestRideWaitTimeSeconds,
            boolean cancelable, DriveMatchLocationInfo pickup) {
        super(context);
        setCancelable(cancelable);
        TextView text = new TextView(context);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        String rider = carpool.getRider() == null ? "" : carpool.getRider().getFirstName();
        text.setText(pickup == null || pickup.location == null ? rider : rider + "\n" + pickup.location.address);
        setContentView(text);
    }
}
