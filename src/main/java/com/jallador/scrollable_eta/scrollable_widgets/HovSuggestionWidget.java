/*
 * Shows a card offering an HOV (carpool-lane) route alternative and, on click, switches navigation
 * to that route. createView must run first because it builds the views and the click and shadow
 * setup that every other method relies on. bindNavResult then decides whether the card is visible
 * and fills in the passenger count, the permit flag and the time comparison. It also stores the
 * minimum passenger count, the signed minutes saved and the trip flag. The click handler reads
 * these stored values, so a click always reflects the most recent bind.
 */
package com.jallador.scrollable_eta.scrollable_widgets;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.NavResultData;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;

import java.util.Locale;

public class HovSuggestionWidget extends ScrollableWidget {

    /**
     * Label references are assigned only in createView, so applyTheme, updateText and
     * bindNavResult need createView to have run first.
     */
    private TextView hovTitleLabel, timeSavedLabel, permitLabel, hovNumberLabel;
    private ViewGroup labelContainer;
    /**
     * The next three fields are copied from the last bound result. The click handler uses them for
     * analytics and for the route request.
     */
    private boolean tripRsp;
    private int timeSaving, minPassengers;

    public HovSuggestionWidget(Context context) {
        super(context);
    }

    @Override
    public void createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.eta_widget_hov_suggestion, null);

        hovTitleLabel = (TextView) view.findViewById(R.id.lblHovTitle);
        timeSavedLabel = (TextView) view.findViewById(R.id.lblTimeSaved);
        permitLabel = (TextView) view.findViewById(R.id.lblRequirePermit);
        hovNumberLabel = (TextView) view.findViewById(R.id.lblHovNumber);
        labelContainer = (ViewGroup) view.findViewById(R.id.hovLabelContainer);

        addView(view);

        // The card starts hidden and becomes visible only when bindNavResult finds an HOV route
        // requiring at least two passengers.
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWidgetClicked();

                AnalyticsEvent.create("ETA_CLICK")
                        .addParam("ACTION", "SPECIAL_ROUTE")
                        .addParam("SPECIAL_ROUTE_DISPLAYED", "HOV")
                        .addParam("SPECIAL_ROUTE_TIME_SAVING", timeSaving)
                        .addParam("SPECIAL_ROUTE_MIN_PASSENGERS", minPassengers)
                        .send();

                // Route switching happens here, after the listener call and the analytics event:
                // the stored trip flag is passed to the route request. The coupon navigation step
                // is posted to NativeManager's queue instead of running inline.
                DriveToNativeManager.getInstance().requestRoute(tripRsp);
                NativeManager.Post(new Runnable() {
                    @Override
                    public void run() {
                        AppService.getNativeManager().navigateMainGetCouponNTV();
                    }
                });
            }
        });

        // Elevation and outline APIs exist only from API 21, so older devices get a flat card with
        // no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(DisplayUtils.dpToPx(4));
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline uses the measured size at the time the outline is requested,
                    // with an 8dp corner radius, so the shadow follows the card's current size.
                    outline.setRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), DisplayUtils.dpToPx(8));
                }
            });
        }

        // Turning clipping off lets children draw outside this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void bindNavResult(NavResultData navResult) {
        // A null result leaves visibility, labels and stored click values as they were.
        if (navResult != null) {
            // A minimum of 0 or 1 passengers hides the card. For example, a value of 3 shows the
            // card and sets the number label to "3+".
            if (navResult.otherRouteHovMinPassengers > 1) {
                setVisibility(VISIBLE);
                hovNumberLabel.setText(String.format(Locale.US, "%d+", navResult.otherRouteHovMinPassengers));
                hovNumberLabel.setVisibility(VISIBLE);
                permitLabel.setVisibility(TextUtils.isEmpty(navResult.otherRouteHovRequiredPermits) ? View.GONE : View.VISIBLE);

                int otherRouteDuration = navResult.otherRouteDurationSeconds;
                int currentRouteDuration = NativeManager.getInstance().getNavBarManager().getEtaSecondsNTV();
                int timeDiff = otherRouteDuration - currentRouteDuration;
                boolean faster = timeDiff < 0;
                // Both durations are in seconds and integer division truncates to whole minutes.
                // Example: other route 900 s, current 1200 s gives a difference of -300, faster =
                // true, timeSaved = 5 and timeSaving = 5. If the other route is slower, timeSaving
                // is negative.
                int timeSaved = Math.abs(timeDiff) / 60;
                timeSaving = (currentRouteDuration - otherRouteDuration) / 60;
                minPassengers = navResult.otherRouteHovMinPassengers;
                tripRsp = navResult.is_trip_rsp;

                int color;
                String text;

                boolean showNumber = false;
                // A gap of one minute or less, for example 90 s becoming 1, counts as no real
                // difference and uses the neutral colour and text without a number.
                if (timeSaved > 1) {
                    showNumber = true;
                    if (faster) {
                        color = getResources().getColor(R.color.BottleGreenS500);
                        text = DisplayStrings.displayString(4514);
                    } else {
                        color = getResources().getColor(R.color.Red400);
                        text = DisplayStrings.displayString(4515);
                    }
                } else {
                    color = getResources().getColor(R.color.WinterBlue800);
                    text = DisplayStrings.displayString(1822);
                }
                if (showNumber) {
                    // The faster and slower display strings are used as format patterns with
                    // timeSaved as the argument. The neutral string is never formatted.
                    text = String.format(Locale.US, text, timeSaved);
                }

                timeSavedLabel.setText(text);
                timeSavedLabel.setTextColor(color);
            } else {
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void applyTheme(boolean isDayMode) {
        hovTitleLabel.setTextColor(getResources().getColor(isDayMode ? R.color.Dark800 : R.color.White));
        labelContainer.setBackgroundResource(isDayMode ? R.drawable.eta_widget_card_bg : R.drawable.eta_widget_card_bg_night);
    }

    @Override
    public void updateText() {
        hovTitleLabel.setText(DisplayStrings.displayString(1823));
        permitLabel.setText(DisplayStrings.displayString(3666));
    }

    @Override
    public void onHide() {

    }
}
