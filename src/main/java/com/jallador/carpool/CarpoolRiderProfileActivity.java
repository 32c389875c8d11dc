/*
 * Works out which rider to show from the launching intent and fills the profile screen with that
 * rider. It tries the direct user extra first, then the offer's getPax(), then the ride state's
 * getWazer(). The message and report buttons both act on the rider found this way.
 */
package com.jallador.carpool;

import com.jallador.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.carpool.models.OfferModel;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.models.RiderStateModel;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;
import com.jallador.view.title.TitleBar;

/**
 * A carpooler's profile, from the extra "CarpoolUserData", the offer's rider ("OfferModel") or
 * the ride's rider ("RiderStateModel"): name, rides and rating, a chat button, and reporting or
 * blocking the rider (request 1002).
 */
public class CarpoolRiderProfileActivity extends BaseActivity {
    /**
     * Set once in onCreate and read later by both click listeners, so they act on the same rider
     * the screen shows.
     */
    private CarpoolUserData rider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rider = getIntent().getParcelableExtra("CarpoolUserData");
        OfferModel offer = getIntent().getParcelableExtra("OfferModel");
        RiderStateModel state = getIntent().getParcelableExtra("RiderStateModel");
        // The offer is checked only when no direct extra was given. When both an offer and a state
        // are present, the offer's rider wins.
        if (rider == null && offer != null) {
            rider = offer.getPax();
        }
        if (rider == null && state != null) {
            rider = state.getWazer();
        }
        // The layout and title are set before the null check. With no rider, the screen still
        // opens with an empty title and the rest of the setup is skipped.
        setContentView(R.layout.carpool_rider_profile);
        ((TitleBar) findViewById(R.id.theTitleBar)).init(this, rider != null ? rider.getName() : "");
        if (rider == null) {
            return;
        }
        ((TextView) findViewById(R.id.riderProfileRides)).setText(DisplayStrings.displayStringF(
                DisplayStrings.DS_CARPOOL_GROUPS_SINGLE_SHOW_PROFILE, rider.completed_rides_pax, rider.star_rating_as_pax));
        findViewById(R.id.btnMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the rider found in onCreate to the messaging screen under the extra
                // "rider".
                startActivity(new Intent(CarpoolRiderProfileActivity.this, CarpoolMessagingActivity.class).putExtra("rider", rider));
            }
        });
        findViewById(R.id.riderProfileReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null for the second argument and 1002 as the request code.
                CarpoolUtils.reportRiderProblem(CarpoolRiderProfileActivity.this, null, rider, 1002);
            }
        });
    }
}
