/*
 * Shows the final destination after an intermediate stop. When the bound route result is a
 * waypoint, the widget becomes visible, takes the formatted arrival time from the native nav bar
 * manager and shows the final title as the address. For any other result it hides. It is hidden at
 * the end of createView, so it stays out of the list until a waypoint result arrives.
 */
package com.jallador.scrollable_eta.scrollable_widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.navigate.NavResultData;
import com.jallador.strings.DisplayStrings;

public class AndThenWidget extends ScrollableWidget{
    private TextView andThenLabel;
    private TextView addressLabel;
    private TextView cityLabel;
    private TextView etaLabel;
    private TextView arrivalTimeLabel;
    private ViewGroup labelContainer;

    public AndThenWidget(Context context) {
        super(context);
    }

    @Override
    public void createView(){
        View inflated = LayoutInflater.from(getContext()).inflate(R.layout.eta_widget_and_then, null);

        andThenLabel = (TextView) inflated.findViewById(R.id.lblAndThen);
        addressLabel= (TextView) inflated.findViewById(R.id.lblAddress);
        cityLabel= (TextView) inflated.findViewById(R.id.lblCity);
        etaLabel= (TextView) inflated.findViewById(R.id.lblEta);
        arrivalTimeLabel= (TextView) inflated.findViewById(R.id.lblArrivalTime);
        labelContainer= (ViewGroup) inflated.findViewById(R.id.labelContainer);

        addView(inflated);

        setVisibility(GONE);
    }

    @Override
    public void bindNavResult(NavResultData navResultData) {
        // A null result keeps the previous visibility and label contents.
        if(navResultData != null) {

            if(navResultData.isWaypoint){
                setVisibility(VISIBLE);
                arrivalTimeLabel.setText(NativeManager.getInstance().getNavBarManager().getFormattedArrivalTimeNTV());
                addressLabel.setText(navResultData.finalTitle);
            }
            else{
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void applyTheme(boolean isDayMode) {
        andThenLabel.setTextColor(getResources().getColor(isDayMode ? R.color.Dark800 : R.color.Dark100));
        labelContainer.setBackgroundResource(isDayMode ? R.drawable.add_stop_widget_bg : R.drawable.add_stop_widget_bg_night);
        // The negated condition makes the same choice as the header label above: Dark800 by day,
        // Dark100 by night.
        final int thenColor = getResources().getColor(!isDayMode ? R.color.Dark100: R.color.Dark800);
        addressLabel.setTextColor(thenColor);
        arrivalTimeLabel.setTextColor(thenColor);
    }

    @Override
    public void onHide() {

    }

    @Override
    public void updateText() {
        andThenLabel.setText(DisplayStrings.displayString(235));
        etaLabel.setText(DisplayStrings.displayString(392));
    }
}
