/*
 * Lists the engine's alternative routes as a column of tappable labels, one per route.
 * onActivityCreated asks DriveToNativeManager for the routes, and when the listener's onComplete
 * fires the label column is rebuilt. createLabel colours each label in its route's colour. A tap
 * logs an analytics event, selects that route by its array position and closes the host activity.
 */
package com.jallador.routes;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.strings.DisplayStrings;

/**
 * The alternative routes on the map: the engine draws them on the map canvas, and each gets a
 * label in its route colour with its time and road. Tapping a label drives that route.
 */
public class RoutesMapFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_routes_map, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is usable here because onCreateView has already returned the inflated layout
        // before onActivityCreated runs.
        final LinearLayout labels = (LinearLayout) getView().findViewById(R.id.routesMapLabels);
        DriveToNativeManager.getInstance().getAlternativeRoutes(new DriveToNativeManager.RouteListener() {
            @Override
            public void onComplete(AlternativeRoute[] routes) {
                // The column is cleared first, so a repeated onComplete replaces the labels
                // instead of adding a second set.
                labels.removeAllViews();
                for (int i = 0; i < routes.length; i++) {
                    // The loop position is handed to createLabel because the tap selects a route
                    // by this same index in the array.
                    labels.addView(createLabel(routes[i], i));
                }
            }
        });
    }

    private View createLabel(final AlternativeRoute route, final int index) {
        TextView label = new TextView(getActivity());
        label.setBackgroundColor(route.routeColor);
        label.setTextColor(getResources().getColor(R.color.White));
        label.setPadding(24, 16, 24, 16);
        // route.time is divided by 60 with integer division, so 1519 gives 25 and the remainder is
        // dropped before the value fills the formatted display string.
        label.setText(String.format(DisplayStrings.displayString(1819), route.time / 60) + " "
                + NativeManager.getInstance().getLanguageString(659) + " " + route.description);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent.create("ROUTES_SCREEN_CLICK")
                        .addParam("ACTION", "CHOOSE_ROUTE")
                        .addParam("VIEW", "MAP")
                        .addParam("ROUTE_INDEX", index)
                        .addParam("ROUTE_ID", route.id)
                        .send();
                // The engine picks the route by its position in the array onComplete received, so
                // the label order must match that array.
                DriveToNativeManager.getInstance().selectAlternativeRoute(index);
                // Finishing the host activity closes the route choice once a route is taken.
                getActivity().finish();
            }
        });
        return label;
    }
}
