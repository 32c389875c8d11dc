package com.jallador.carpool;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.views.WazeTextViewBase;
import com.jallador.view.text.WazeTextView;

/**
 * Full-screen notice that a ride can no longer be taken, filled with localized strings and an
 * illustration, and logged to analytics with the rideId extra from the intent. Tapping the send
 * button or the outer layout ends the screen with RESULT_OK.
 */
public final class RideUnavailableActivity extends BaseActivity
{
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ride_unavailable);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        NativeManager nativeManager = NativeManager.getInstance();

        WazeTextView title = (WazeTextView)findViewById(R.id.confirmTitle);
        title.setText(nativeManager.getLanguageString(2526));
        // Lets the title wrap onto any number of lines instead of being cut off.
        title.setMaxLines(Integer.MAX_VALUE);

        ((WazeTextView)findViewById(R.id.confirmText)).setText(nativeManager.getLanguageString(2527));

        findViewById(R.id.confirmImageContainer).setVisibility(View.VISIBLE);
        // The close button is hidden, so the screen is left through the send button, the outer
        // layout or back.
        findViewById(R.id.confirmClose).setVisibility(View.GONE);

        View spaceView = findViewById(R.id.confirmSpace);
        // The spacer may be absent from the layout in use, hence the null check.
        if (spaceView != null)
        {
            spaceView.setVisibility(View.GONE);
        }

        ((ImageView)findViewById(R.id.confirmImage)).setImageResource(R.drawable.carpool_ride_taken_illu);
        ((WazeTextViewBase)findViewById(R.id.confirmSendText)).setText(nativeManager.getLanguageString(2528));

        findViewById(R.id.confirmSend).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.rideUnavailableLayout).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
                
            }
        });
        // An empty listener makes this view clickable, so taps on it are handled here and do
        // nothing.
        findViewById(R.id.confirmMainLayout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
        
        // The rideId extra is "NA" when this screen is opened from RideDetailsActivity.
        AnalyticsHelper.logEventWithText("RW_RIDE_TAKEN_SHOWN", "RIDE_ID", getIntent().getStringExtra("rideId"));
    }
}
