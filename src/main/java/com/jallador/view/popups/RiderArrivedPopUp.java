/*
 * Shows a carpool takeover card saying a rider has arrived. show checks its inputs, inflates the
 * card once and inflates it again after an orientation change. It wires a close button with a
 * 10-second timer and fills in the rider's name and picture. On first display it shows the
 * takeover and logs it, then updates the nav bar and slides the card in from above. It relies on
 * fields inherited from ManualRideTakeoverPopup, such as shown, popupView, lastOrientation and
 * host. hide stops the close timer before the base hide.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jallador.Logger;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.carpool.models.CarpoolModel;
import com.jallador.navbar.NavBar;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.views.HaloDrawable;
import com.jallador.sharedui.views.Interpolators;
import com.jallador.sharedui.views.OvalButton;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;
import com.jallador.utils.ImageLoader;
import com.jallador.view.text.WazeTextView;

public class RiderArrivedPopUp extends ManualRideTakeoverPopup {
    OvalButton closeButton;
    private CarpoolModel carpoolModel;
    private CarpoolUserData riderData;

    public RiderArrivedPopUp(Context context, PopupHost host) {
        super(context, host);
    }

    /**
     * Clears shown and drops the inflated view. The next show then inflates fresh and counts as a
     * first display, so it shows the takeover and logs again.
     */
    @Override
    public void reset() {
        shown = false;
        if (popupView != null) {
            removeView(popupView);
            popupView = null;
        }
    }

    public void show(CarpoolModel drive, CarpoolUserData riderData) {
        // A null drive is logged and ignored. So is any call made while the nearing-destination
        // view is up, so that view is never covered.
        if (drive == null) {
            Logger.error("RiderArrivedPopup:show: Received null drive");
            return;
        }

        if (host.isNearingDestinationShowing()) {
            Logger.error("RiderArrivedPopup:show: Nearing dest is showing");
            return;
        }

        carpoolModel = drive;
        this.riderData = riderData;

        // When the orientation has changed since inflation, reset forces a layout built for the
        // current orientation.
        if (popupView != null && lastOrientation != configuration.orientation)
            reset();

        if (popupView == null) {
            // The layout is inflated with attachToRoot false and then added by hand. Turning off
            // clipping lets its children draw beyond this container's bounds.
            popupView = LayoutInflater.from(getContext()).inflate(
                    R.layout.rider_arrived_popup, RiderArrivedPopUp.this, false);
            addView(popupView);
            setClipChildren(false);
            setClipToPadding(false);
            lastOrientation = configuration.orientation;
        }

        // The view lookup and listener are redone on every show, so they always match the current
        // popupView.
        closeButton = (OvalButton) findViewById(R.id.closeRiderArrivedTakeoverButton);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ride id is read from the field at click time and falls back to 0 when there
                // is no rider data.
                long rideId = RiderArrivedPopUp.this.riderData != null ? RiderArrivedPopUp.this.riderData.getId() : 0;
                AnalyticsEvent.create("RW_RIDER_ARRIVED_NOTICE_CLICKED")
                        .addParam("RIDE_ID", rideId).send();
                close(true);
            }
        });

        // Each show restarts a 10-second timer animation on the close button, and hide stops it.
        closeButton.setTimerDuration(10000);
        closeButton.startTimerAnimation();

        ((ImageView) findViewById(R.id.riderArrivedRiderImage)).setImageResource(R.drawable.ridecard_profilepic_placeholder);
        // Display string 2812 is the fallback name when no rider data is given. Either name is
        // then formatted into display string 4392.
        String riderName = DisplayStrings.displayString(2812);
        if (riderData != null) {
            riderName = riderData.getFirstName();
            if (riderData.getImage() != null && !riderData.getImage().isEmpty()) {
                setRiderImage(riderData.getImage());
            }
        }

        String riderStatusMsg = DisplayStrings.displayStringF(4392, riderName);
        ((WazeTextView) findViewById(R.id.riderArrivedRiderText)).setText(riderStatusMsg);

        // Only the first show since the last reset calls showTakeover and logs RW_TAKEOVER_SHOWN.
        // Repeat calls just refresh the content.
        if (!shown) {
            showTakeover();
            long rideId = riderData != null ? riderData.getId() : 0;
            AnalyticsEvent.create("RW_TAKEOVER_SHOWN")
                    .addParam("DRIVE_ID", carpoolModel.getId())
                    .addParam("RIDE_ID", rideId)
                    .addParam("TYPE", "RIDER_ARRIVED").send();
        }
        shown = true;
        carpoolManager.setManualRideTakeoverExpanded(true);

        final NavBar navBar = host.getNavBar();
        if (navBar != null) {
            navBar.setTakeoverShown(true, true);
        }

        // Every call starts the card 150dp above its place and animates it back to 0 over 300 ms
        // with an overshooting ease-out.
        setTranslationY(-DisplayUtils.dpToPx(150));
        ViewAnimations.animateWith(this, 300, Interpolators.EASE_OUT_SLOW_OVERSHOOT)
                .translationY(0)
                .setListener(ViewAnimations.runOnEnd(new Runnable() {
                    @Override
                    public void run() {
                    }
                }));
    }

    /**
     * Loads the image asynchronously at the view's current width and height. On success it wraps
     * the bitmap in a HaloDrawable; on failure the placeholder stays.
     */
    private void setRiderImage(String riderImage) {
        final ImageView riderArrivedRiderImage = (ImageView) findViewById(R.id.riderArrivedRiderImage);
        ImageLoader.getInstance().load(riderImage,
                new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap, Object cookie, long latency) {
                        HaloDrawable drawable = new HaloDrawable(bitmap, 0, 4);
                        riderArrivedRiderImage.setImageDrawable(drawable);
                    }

                    @Override
                    public void onImageLoadFailed(Object cookie, long latency) {
                    }
                }, null, riderArrivedRiderImage.getWidth(), riderArrivedRiderImage.getHeight(), null);
    }

    @Override
    public void hide() {
        // closeButton is assigned only in show, so hide relies on show having run first.
        closeButton.stopTimer();
        super.hide();
    }
}
