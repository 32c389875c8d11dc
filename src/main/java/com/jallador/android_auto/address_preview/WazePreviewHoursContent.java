/*
 * Lists a venue's opening hours, inflating one line per entry that shows its days and hours text.
 * bindContent rebuilds the list from the inherited addressItem on every bind and switches to full
 * screen when there are more than two entries.
 */
package com.jallador.android_auto.address_preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.reports.OpeningHours;
import com.jallador.strings.DisplayStrings;

public class WazePreviewHoursContent extends PreviewSection {

    private TextView titleView;
    private LinearLayout hoursContainer;

    public WazePreviewHoursContent(Context context) {
        this(context, null);
    }

    public WazePreviewHoursContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WazePreviewHoursContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_preview_hours_layout, null);

        titleView = view.findViewById(R.id.lblHoursTitle);
        hoursContainer = view.findViewById(R.id.hoursContainer);

        addView(view);
        addSeparator();
    }

    @Override
    protected void bindContent() {
        // With no venue data or no hours entries, the method returns without touching the views or
        // reporting any visibility change.
        if (addressItem.venueData == null || addressItem.venueData.numOpeningHours <= 0) {
            return;
        }

        // Clearing first keeps a rebind from appending a second copy of the lines.
        hoursContainer.removeAllViews();
        titleView.setText(DisplayStrings.displayString(1769));
        // Reads exactly numOpeningHours entries from the openingHours array, in array order.
        for (int i = 0; i < addressItem.venueData.numOpeningHours; i++) {
            OpeningHours hours = addressItem.venueData.openingHours[i];
            View view = LayoutInflater.from(getContext()).inflate(R.layout.car_preview_hours_line, null);
            ((TextView) view.findViewById(R.id.lblDays)).setText(hours.getDaysString());
            ((TextView) view.findViewById(R.id.lblHours)).setText(hours.getHoursString());
            hoursContainer.addView(view);
        }

        // For example, three entries give full screen, while one or two keep the compact size.
        setIsFullScreen(addressItem.venueData.numOpeningHours > 2);
        notifyVisibilityChanged(true);
    }
}
