/*
 * Shows a venue's phone number as a clickable line that opens the dialer. bindContent picks the
 * number, preferring the venue data's phone over the address item's own, and stores it in
 * phoneNumber, which the click handler reads later. The section is reported visible only when a
 * number was found.
 */
package com.jallador.android_auto.address_preview;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.R;
import com.jallador.analytics.AnalyticsHelper;

public class WazePreviewPhoneContent extends PreviewSection {

    private TextView phoneView;
    /**
     * Set on each bind and read on click; it may be null or empty, in which case clicks do
     * nothing.
     */
    private String phoneNumber;

    public WazePreviewPhoneContent(Context context) {
        this(context, null);
    }

    public WazePreviewPhoneContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WazePreviewPhoneContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_preview_phone_layout, null);

        phoneView = view.findViewById(R.id.lblPhone);
        phoneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // The ads analytics event is logged only for items that carry venue data,
                    // because it reports the venue ID and the venue's context.
                    if (addressItem.venueData != null) {
                        AnalyticsHelper.logAdsSearchEvent("ADS_PREVIEW_PHONE_CLICKED", "ADS_LINE_SEARCH_INFO",
                                -1, -1, 0, true,
                                "", "",
                                addressItem.VanueID,
                                addressItem.venueData.context);

                    }

                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call by itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppService.launchActivity(intent);
                }
            }
        });

        // RippleDrawable exists only from API 21, so older devices keep the layout's background.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = getResources().getColor(R.color.CarRotaryHighlightLight);
            phoneView.setBackground(new RippleDrawable(ColorStateList.valueOf(color), null, null));
        }

        addView(view);
        addSeparator();
    }

    @Override
    public void setIsCurrentlyVisible(boolean isVisible) {
        // Focus follows visibility, so it cannot land on the number while the section is not
        // currently visible.
        phoneView.setFocusable(isVisible);
    }

    @Override
    protected void bindContent() {
        setIsFullScreen(false);

        if (addressItem.venueData != null && !TextUtils.isEmpty(addressItem.venueData.phoneNumber)) {
            phoneNumber = addressItem.venueData.phoneNumber;
        } else {
            phoneNumber = addressItem.getPhone();
        }

        // When no number is found, no visibility change is reported and the text is left
        // unchanged.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneView.setText(phoneNumber);
            notifyVisibilityChanged(true);
        }
    }
}
