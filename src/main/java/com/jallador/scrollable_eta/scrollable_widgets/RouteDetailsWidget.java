/*
 * Shows the destination of the current route, the road it goes via, and badges for tolls, ferries,
 * HOV, permits and named areas. Before details are ready, a "calculating" label covers them. The
 * widget moves between two states through the calculating flag. onHide and refresh place the
 * calculating label in view and push the details 40dp down. onResume animates the label out and
 * the details into place, once per hide cycle. bindNavResult can be called repeatedly; it rebuilds
 * the area badges each time and keeps the last non-empty via text until the next hide.
 */
package com.jallador.scrollable_eta.scrollable_widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.navigate.NavResultData;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;

import java.util.Locale;

public class RouteDetailsWidget extends ScrollableWidget {

    private TextView addressLabel, viaLabel, tollLabel, ferryLabel, hovNumberLabel, permitLabel, calculatingLabel;
    private ViewGroup detailsContainer, flagContainer, ferryContainer, tollContainer, hovContainer;
    /**
     * Starts as true, is cleared by onResume and is set again by onHide; refresh and onResume
     * branch on it.
     */
    private boolean calculating = true;
    /**
     * Holds the last non-empty via text, so a result without one does not blank the label. onHide
     * resets it.
     */
    private String lastVia;

    public RouteDetailsWidget(Context context) {
        super(context);
    }

    @Override
    public void createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.eta_widget_route_details_layout, null);

        addressLabel = (TextView) view.findViewById(R.id.lblAddress);
        viaLabel = (TextView) view.findViewById(R.id.lblVia);
        permitLabel = (TextView) view.findViewById(R.id.lblRequirePermit);
        ferryContainer = (ViewGroup) view.findViewById(R.id.ferryContainer);
        tollContainer = (ViewGroup) view.findViewById(R.id.tollContainer);
        hovContainer = (ViewGroup) view.findViewById(R.id.hovContainer);
        detailsContainer = (ViewGroup) view.findViewById(R.id.routeDetailsContainer);
        ferryLabel = (TextView) view.findViewById(R.id.lblFerry);
        tollLabel = (TextView) view.findViewById(R.id.lblToll);
        hovNumberLabel = (TextView) view.findViewById(R.id.lblHovNumber);
        calculatingLabel = (TextView) view.findViewById(R.id.lblCalculating);
        flagContainer = (ViewGroup) view.findViewById(R.id.additionalFlagContainer);

        addView(view);
    }

    @Override
    public void bindNavResult(NavResultData navResult) {
        if (navResult != null) {
            // A waypoint shows its own title. Otherwise finalTitle is used, falling back to title
            // when finalTitle is null or empty.
            String address = navResult.isWaypoint ? navResult.waypointTitle : (TextUtils.isEmpty(navResult.finalTitle) ? navResult.title : navResult.finalTitle);

            if (navResult.isCarpoolDrive) {
                // For carpool drives, the via point's address from the live carpool lookup also
                // writes the address label. Whichever of this callback and the assignment below
                // runs last decides what the label shows.
                CarpoolNativeManager.getInstance().getLiveCarpool(new NativeManager.LiveCarpoolCallback<CarpoolNativeManager.CarpoolTimeslotInfo>() {
                    @Override
                    public void onResult(CarpoolNativeManager.CarpoolTimeslotInfo timeslotInfo) {
                        if (timeslotInfo != null) {
                            if (timeslotInfo.viaPoint != null) {
                                if (timeslotInfo.viaPoint.location != null) {
                                    addressLabel.setText(timeslotInfo.viaPoint.location.address);
                                }
                            }
                        }
                    }
                });
            }

            if (!TextUtils.isEmpty(navResult.via)) {
                viaLabel.setText(navResult.via);
                lastVia = navResult.via;
            } else if (lastVia != null) {
                viaLabel.setText(lastVia);
            }

            addressLabel.setText(address);
            permitLabel.setVisibility(TextUtils.isEmpty(navResult.hovRequiredPermits) ? View.GONE : View.VISIBLE);
            ferryContainer.setVisibility(navResult.isViaFerry ? VISIBLE : GONE);
            tollContainer.setVisibility(TextUtils.isEmpty(navResult.viaToll) ? View.GONE : View.VISIBLE);

            // reload flag container
            flagContainer.removeAllViews();
            // Area names are separated by "|". For example, "a|b" produces two badges, "A" and
            // "B". Trailing empty pieces are dropped by split, but "a||b" yields an empty middle
            // badge.
            if (null != navResult.areas && navResult.areas.length() > 0) {
                for (String s : navResult.areas.split("\\|")) {
                    // Each badge is inflated with no parent, then given explicit layout params
                    // with a 4dp right margin before being added.
                    View v = inflate(getContext(), R.layout.eta_badge, null);
                    ((TextView) v.findViewById(R.id.lblText)).setText(s.toUpperCase());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.rightMargin = DisplayUtils.dpToPx(4);
                    v.setLayoutParams(lp);
                    flagContainer.addView(v);
                }
            }

            // Any positive minimum shows the HOV badge, so 1 shows "1+". The suggestion widget, by
            // contrast, needs more than 1.
            if (navResult.hovMinPassengers > 0) {
                hovContainer.setVisibility(VISIBLE);
                hovNumberLabel.setText(String.format(Locale.US, "%d+", navResult.hovMinPassengers));
            } else {
                hovContainer.setVisibility(GONE);
            }
        }
    }

    @Override
    public void refresh() {
        // The calculating branch repeats the onHide setup, so refresh restores the same starting
        // layout that onResume's animation expects.
        if (calculating) {
            calculatingLabel.setVisibility(View.VISIBLE);
            calculatingLabel.setAlpha(1f);
            calculatingLabel.setTranslationY(0);
            detailsContainer.setTranslationY(DisplayUtils.dpToPx(40));
            viaLabel.setVisibility(View.INVISIBLE);
        } else {
            calculatingLabel.setVisibility(View.GONE);
            detailsContainer.setTranslationY(0);
            viaLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        int addressTextColor = getResources().getColor(isDayMode ? R.color.WinterBlue500 : R.color.Dark100);
        int viaTextColor = getResources().getColor(isDayMode ? R.color.Dark900 : R.color.White);

        addressLabel.setTextColor(addressTextColor);
        viaLabel.setTextColor(viaTextColor);
        calculatingLabel.setTextColor(viaTextColor);
    }

    @Override
    public void updateText() {
        tollLabel.setText(DisplayStrings.displayString(765));
        ferryLabel.setText(DisplayStrings.displayString(3280));
        permitLabel.setText(DisplayStrings.displayString(3666));
        calculatingLabel.setText(DisplayStrings.displayString(3266));
    }

    @Override
    public void onResume() {
        // The guard makes the animation run only once until the next onHide sets the flag back to
        // true.
        if (calculating) {
            // slide the calculating label out and the route details in
            calculating = false;
            viaLabel.setVisibility(View.VISIBLE);
            // The label slides up by its own measured height while fading to transparent. The
            // detail container slides back from its 40dp offset to 0.
            ViewAnimations.defaultAnimate(calculatingLabel)
                    .translationY(-calculatingLabel.getMeasuredHeight())
                    .alpha(0f)
                    .setListener(ViewAnimations.hideOnEnd(calculatingLabel));
            ViewAnimations.defaultAnimate(detailsContainer)
                    .translationY(0);
        }
    }

    @Override
    public void onHide() {
        // These steps reset the alpha and translation that onResume's animation changed, so the
        // next onResume starts from the same position.
        calculatingLabel.setVisibility(View.VISIBLE);
        calculatingLabel.setAlpha(1f);
        calculatingLabel.setTranslationY(0);
        detailsContainer.setTranslationY(DisplayUtils.dpToPx(40));
        viaLabel.setVisibility(View.INVISIBLE);
        calculating = true;
        lastVia = null;
    }
}
