/*
 * Displays a venue's services as icons, up to five per row across three rows. bindContent clears
 * every row, then adds one 40dp ImageView per service, using a default drawable when the skin has
 * no icon for the service's name. The section switches to full screen once any icon lands past the
 * first row.
 */
package com.jallador.android_auto.address_preview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.ResManager;
import com.jallador.reports.ReportsManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;

public class WazePreviewServicesContent extends PreviewSection {

    private TextView titleView;
    /**
     * There are three fixed rows, and the fill loop stops once all three are full.
     */
    private LinearLayout[] serviceRows;

    public WazePreviewServicesContent(Context context) {
        this(context, null);
    }

    public WazePreviewServicesContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WazePreviewServicesContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_preview_services_layout, null);

        titleView = view.findViewById(R.id.lblServicesTitle);
        serviceRows = new LinearLayout[]{
                view.findViewById(R.id.servicesContainer1),
                view.findViewById(R.id.servicesContainer2),
                view.findViewById(R.id.servicesContainer3)
        };

        addView(view);
        addSeparator();
    }

    @Override
    protected void bindContent() {
        if (addressItem.venueData == null || addressItem.venueData.numServices <= 0) {
            notifyVisibilityChanged(false);
            return;
        }

        titleView.setText(DisplayStrings.displayString(1770));

        // Rows are emptied and hidden first, so a rebind with fewer services leaves no stale icons
        // or empty visible rows.
        for (LinearLayout row : serviceRows) {
            row.removeAllViews();
            row.setVisibility(View.GONE);
        }

        int index = 0;
        int rowIndex = 0;
        boolean isFullScreen = false;
        for (int i = 0; i < addressItem.venueData.numServices; i++) {
            String iconName = ReportsManager.getServiceIconName(addressItem.venueData.services[i]);
            android.util.Log.i("AndroidAuto", "About to add service icon name: " + iconName);
            Drawable icon = ResManager.GetSkinDrawable(iconName + ".png");

            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(DisplayUtils.dpToPx(40), DisplayUtils.dpToPx(40));
            layoutParams.leftMargin = DisplayUtils.dpToPx(8);
            layoutParams.rightMargin = DisplayUtils.dpToPx(8);
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(layoutParams);
            if (icon != null) {
                imageView.setImageDrawable(icon);
            } else {
                imageView.setImageResource(R.drawable.preview_services_default);
            }

            serviceRows[rowIndex].addView(imageView);
            serviceRows[rowIndex].setVisibility(View.VISIBLE);

            index++;

            // This is checked before rowIndex advances. Five services stay in one row and remain
            // compact, while a sixth goes into row 1 and sets full screen.
            if (rowIndex > 0) {
                isFullScreen = true;
            }

            // Each row holds up to five icons.
            if (index >= 5) {
                index = 0;
                rowIndex++;
            }

            // After the fifteenth icon, rowIndex reaches 3, so any further services are dropped
            // instead of indexing past the array.
            if (rowIndex >= 3) {
                android.util.Log.e("AndroidAuto", "Too many services, not enough rows! Cancelling");
                break;
            }
        }

        setIsFullScreen(isFullScreen);
        notifyVisibilityChanged(true);
    }
}
