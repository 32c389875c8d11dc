/*
 * Renders the add-a-stop row of the scrollable ETA panel: four buttons that each send an ETA_CLICK
 * analytics event and then open parking search, a gas or food category search, or the main search
 * screen. createView inflates the layout and wires the handlers, then calls applyTheme to tint the
 * button icons and backgrounds. The parking and search handlers call listener.toggleExpansion
 * directly, while gas and food reach it through openCategory, so setListener must have been called
 * before any button is tapped. bindNavResult hides the whole row when the route result is a
 * waypoint.
 */
package com.jallador.scrollable_eta.scrollable_widgets;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.navigate.NavResultData;
import com.jallador.navigate.NavigateNativeManager;
import com.jallador.navigate.SearchResultsActivity;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.ImageUtils;

public class AddStopWidget extends ScrollableWidget {

    private ViewGroup gasStationButton;
    private ViewGroup parkingButton;
    private ViewGroup foodButton ;
    private ViewGroup searchButton;

    private ViewGroup buttonContainer;
    private View separator;
    private TextView addStopLabel;

    public AddStopWidget(Context context) {
        super(context);
    }

    @Override
    public void createView(){
        // Inflated with a null parent, so the layout root's own layout params are dropped. The
        // root is attached with addView below, and ScrollableWidget supplies this widget's
        // margins.
        View inflated = LayoutInflater.from(getContext()).inflate(R.layout.eta_widget_add_a_stop, null);

        gasStationButton = (ViewGroup) inflated.findViewById(R.id.btnGasStation);
        parkingButton = (ViewGroup) inflated.findViewById(R.id.btnParking);
        foodButton = (ViewGroup) inflated.findViewById(R.id.btnFood);
        searchButton = (ViewGroup) inflated.findViewById(R.id.btnSearch);

        buttonContainer = (ViewGroup) inflated.findViewById(R.id.buttonContainer);
        separator = inflated.findViewById(R.id.separator);
        addStopLabel = (TextView) inflated.findViewById(R.id.lblAddStop);

        parkingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent.create("ETA_CLICK").addParam("ACTION", "PARKING_WAYPOINT").send();
                // Parking goes to the native parking search rather than the category results
                // screen that gas and food use.
                NativeManager.getInstance().OpenParkingSearch(null);
                listener.toggleExpansion();
            }
        });

        gasStationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent.create("ETA_CLICK").addParam("ACTION", "GAS_WAYPOINT").send();
                // Gas passes a display-string title, food passes an empty title, and both pass an
                // empty icon name.
                openCategory("gas_station", DisplayStrings.displayString(995), "");
            }
        });

        foodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent.create("ETA_CLICK").addParam("ACTION", "FOOD_WAYPOINT").send();
                openCategory("food", "","");
            }
        });

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent.create("ETA_CLICK").addParam("ACTION", "SEARCH_WAYPOINT").send();
                // If there is no main activity the search screen is skipped, but the panel still
                // toggles.
                if (AppService.getMainActivity() != null) {
                    AppService.getMainActivity().getLayoutManager().showSearch(true);
                }
                listener.toggleExpansion();
            }
        });

        addView(inflated);

        // Starts in day styling. This call must stay after every view field above is assigned,
        // because applyTheme dereferences all of them.
        applyTheme(true);
    }

    /**
     * Logs a featured-category event whose ROUTING value reflects whether navigation is active. It
     * then starts SearchResultsActivity from the active activity with request code 0, passing
     * category, title, search mode 2 and icon as extras. Finally it collapses the panel through
     * the listener.
     */
    private void openCategory(String category, String title, String icon) {
        AnalyticsEvent.create("SEARCH_MENU_CLICK").addParam("ACTION", "CATEGORY").addParam("CATEGORY", category)
                .addParam("CATEGORY_TYPE", "FEATURED")
                .addParam("ROUTING", NavigateNativeManager.instance().isNavigating() ? "TRUE" : "FALSE").send();
        Intent intent = new Intent(getContext(), SearchResultsActivity.class);
        intent.putExtra("SearchCategoryGroup", category);
        intent.putExtra("SearchTitle", title);
        intent.putExtra("SearchMode", 2);
        intent.putExtra("Icon", icon);
        AppService.getActiveActivity().startActivityForResult(intent, 0);
        listener.toggleExpansion();
    }

    @Override
    public void bindNavResult(NavResultData navResultData) {
        // A null result leaves the current visibility unchanged. Otherwise the row shows only for
        // non-waypoint results, the reverse of AndThenWidget's rule.
        if(navResultData != null) {
            setVisibility(navResultData.isWaypoint ? GONE : VISIBLE);
        }
    }

    @Override public void refresh() {

    }

    @Override
    public void applyTheme(boolean isDayMode) {
        tintIcons(gasStationButton, isDayMode);
        tintIcons(parkingButton, isDayMode);
        tintIcons(foodButton, isDayMode);
        tintIcons(searchButton, isDayMode);

        addStopLabel.setTextColor(getResources().getColor(isDayMode ? R.color.Dark800 : R.color.Dark100));

        buttonContainer.setBackgroundResource(isDayMode ? R.drawable.add_stop_widget_bg : R.drawable.add_stop_widget_bg_night);
        separator.setBackgroundColor(getResources().getColor(isDayMode ? R.color.Dark400 : R.color.DarkBlue));
    }

    /**
     * Expects the pin ImageView at child 0 and the icon ImageView at child 1 of each button group;
     * a layout with another order makes the casts fail. Pin and icon each get their own day or
     * night color filter.
     */
    private void tintIcons(ViewGroup buttonGroup, boolean isDayMode){
        ImageView pinImage = (ImageView) buttonGroup.getChildAt(0);
        ImageView iconImage = (ImageView) buttonGroup.getChildAt(1);

        int pinColor = getResources().getColor(isDayMode? R.color.White : R.color.DarkBlue);
        int iconColor = getResources().getColor(isDayMode? R.color.BlueS500: R.color.WinterBlue500);

        ImageUtils.applyColorFilterOnImage(pinImage, pinColor);
        ImageUtils.applyColorFilterOnImage(iconImage, iconColor);
    }

    @Override
    public void onHide() {

    }

    @Override
    public void updateText() {
        // Re-read from the display string table on every updateText call from the scroll view.
        addStopLabel.setText(DisplayStrings.displayString(735));
    }
}
