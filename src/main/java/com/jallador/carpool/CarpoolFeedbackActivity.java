package com.jallador.carpool;

import android.content.Context;
import android.content.Intent;

/** The feedback page about one ride and rider, in the driver's feedback channel. */
public class CarpoolFeedbackActivity extends GeneralFeedbackActivity {
    public static Intent createIntent(Context context, String carpoolId, long riderId) {
        return new Intent(context, CarpoolFeedbackActivity.class).putExtra("FeedbackType", DRIVER_FEEDBACK_TYPE)
                .putExtra("carpoolId", carpoolId).putExtra("riderId", riderId);
    }
}
