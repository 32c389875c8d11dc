/*
 * Shows a slide-up sheet that asks the user to rate a rider with stars, then reports the outcome
 * to a RatingListener. onCreate logs a shown event, sets the layout and fills the title, subtitle
 * and button labels from Localizer. It then wires three paths: the star widget switches between
 * the rate and skip buttons, the rate button passes the chosen star count to onRate, and either
 * skip or a cancel of the dialog calls onSkip. Every analytics event carries the ride id given to
 * the constructor.
 */
package com.jallador.sharedui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics.EventBuilder;
import com.jallador.sharedui.UiAnalytics.EventName;
import com.jallador.sharedui.UiAnalytics.EventParam;
import com.jallador.sharedui.views.OvalButton;

public class RideRatingDialog extends BaseSlideUpDialog {
    /**
     * rideId is only used as the RIDE_ID parameter of each analytics event; riderName fills the
     * title's format argument, and listener receives the result.
     */
    private final String rideId;
    private final String riderName;
    private final RatingListener listener;
    public RideRatingDialog(Context context, String rideId, String riderName,
                            RatingListener listener) {
        super(context);
        this.rideId = rideId;
        this.riderName = riderName;
        this.listener = listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged while the content is being built, so it fires when the dialog is first shown
        // rather than when it is constructed.
        EventBuilder.of(EventName.RW_RATE_RIDER_SHEET_SHOWN)
                .put(EventParam.RIDE_ID, rideId).send();
        setContentView(ResourceIds.LayoutRes.ride_details_rate);
        TextView title = (TextView) findViewById(ResourceIds.IdRes.rideRequestRateTitle);
        title.setText(Localizer.getInstance().get(ResourceIds.StringRes.CUI_RATE_DIALOG_TITLE_PS, riderName));
        TextView subtitle = (TextView) findViewById(ResourceIds.IdRes.rideRequestRateSubTitle);
        subtitle.setText(Localizer.getInstance().get(ResourceIds.StringRes.CUI_RATE_DIALOG_SUBTITLE));
        final OvalButton skip = (OvalButton) findViewById(ResourceIds.IdRes.rideRequestSkipButton);
        TextView skipText = (TextView) findViewById(ResourceIds.IdRes.rideRequestSkipButtonText);
        skipText.setText(Localizer.getInstance().get(ResourceIds.StringRes.CUI_RATE_DIALOG_SKIP));
        final OvalButton rate = (OvalButton) findViewById(ResourceIds.IdRes.rideRequestRateButton);
        TextView rateText = (TextView) findViewById(ResourceIds.IdRes.rideRequestRateButtonText);
        rateText.setText(Localizer.getInstance().get(ResourceIds.StringRes.CUI_RATE_DIALOG_SUBMIT));
        final StarRatingAnim stars = (StarRatingAnim) findViewById(ResourceIds.IdRes.rideRequestStars);
        stars.setListener(new StarRatingAnim.RatingListener() {
            @Override
            public void onRatingChanged(int newRating) {
                EventBuilder.of(EventName.RW_RATE_RIDER_SHEET_STAR_CLICKED)
                        .put(EventParam.RIDE_ID, rideId).put(EventParam.STARS, "" + newRating).send();
                // A positive rating shows the rate button and disables skip, and going back to 0
                // hides rate and enables skip again. So after any rating change, only one of the
                // two actions can be used.
                if (newRating > 0) {
                    rate.setVisibility(View.VISIBLE);
                    skip.setEnabled(false);
                } else {
                    rate.setVisibility(View.GONE);
                    skip.setEnabled(true);
                }
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The widget's rating at click time is logged as a string and handed to onRate
                // before the sheet closes.
                final int rating = stars.getRating();
                EventBuilder.of(EventName.RW_RATE_RIDER_SHEET_DONE_CLICKED)
                        .put(EventParam.RIDE_ID, rideId).put(EventParam.STARS, "" + rating).send();
                listener.onRate(rating);
                // dismiss() does not fire the cancel listener below, so the rate path reports only
                // onRate and not onSkip as well; the same holds for the skip path.
                dismiss();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBuilder.of(EventName.RW_RATE_RIDER_SHEET_SKIP_CLICKED)
                        .put(EventParam.RIDE_ID, rideId).send();
                listener.onSkip();
                dismiss();
            }
        });
        // Runs only when the dialog is canceled, for example by a back press, not when it is
        // dismissed. It reports the same onSkip as the skip button but logs a separate CANCELED
        // event.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventBuilder.of(EventName.RW_RATE_RIDER_SHEET_CANCELED)
                        .put(EventParam.RIDE_ID, rideId).send();
                listener.onSkip();
            }
        });
    }
    /**
     * Result callback: onRate receives the chosen star count, and onSkip serves both the skip
     * button and a cancel.
     */
    public interface RatingListener {
        void onRate(int rating);
        void onSkip();
    }
}
