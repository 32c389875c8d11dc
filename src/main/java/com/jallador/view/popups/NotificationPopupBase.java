package com.jallador.view.popups;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.jallador.PopupHost;
import com.jallador.R;

/**
 * The ticker at the top of the map: icon, title, text and two round buttons. It slides in on
 * the map screen's PopupHost and can close itself after a time.
 */
public class NotificationPopupBase extends BasePopup {
    protected PopupHost popupHost;
    /** The map screen's layout, told when a ticker shows or hides. */
    protected com.jallador.MainActivity.LayoutManager mainController;
    private int closeTimerMs;
    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public NotificationPopupBase(Context context, PopupHost host) {
        super(context, host);
        popupHost = host;
        mainController = host.getActivity().getLayoutManager();
        LayoutInflater.from(context).inflate(R.layout.notification_popup, this);
        initViews();
    }

    /** Empties the ticker. */
    void initViews() {
        resetContent();
    }

    public void resetContent() {
        setTitle(null);
        setText(null);
        setIcon((Drawable) null);
        resetButtons();
    }

    public void resetButtons() {
        setPrimaryButton(0, null, false, null);
        setSecondaryButton(0, null, false, null);
    }

    public void setTitle(String title) {
        setTextOrHide(R.id.genNotificationTitle, title);
    }

    public void setText(String text) {
        setTextOrHide(R.id.genNotificationText, text);
    }

    public void setIcon(int resId) {
        ((ImageView) findViewById(R.id.genNotificationIcon)).setImageDrawable(resId == 0 ? null : getContext().getDrawable(resId));
    }

    public void setIcon(Drawable icon) {
        ((ImageView) findViewById(R.id.genNotificationIcon)).setImageDrawable(icon);
    }

    /** The icon shows the user's picture once it has loaded. */
    public void setUserImage(String url) {
        com.jallador.utils.ImageLoader.getInstance().loadImage(url, new com.jallador.utils.ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoaded(android.graphics.Bitmap bitmap, Object tag, long id) {
                ImageView icon = (ImageView) findViewById(R.id.genNotificationIcon);
                icon.setImageBitmap(bitmap);
                icon.setVisibility(VISIBLE);
            }

            @Override
            public void onImageLoadFailed(Object tag, long id) {
            }
        });
    }

    /** A ride with several riders: the icon shows the first rider's picture. */
    public void setUserImages(com.jallador.carpool.models.CarpoolModel ride) {
        setUserImage(ride.getActivePax().get(0).getWazer().getImage());
    }

    /** The buttons' column goes when neither button is set. */
    public void updateButtonsLayout() {
        boolean none = findViewById(R.id.genNotificationButton1).getVisibility() == GONE
                && findViewById(R.id.genNotificationButton2).getVisibility() == GONE;
        findViewById(R.id.genNotificationButtonsLinearLayout).setVisibility(none ? GONE : VISIBLE);
    }

    /** The icon goes when it has no picture. */
    public void updateContentLayout() {
        ImageView icon = (ImageView) findViewById(R.id.genNotificationIcon);
        icon.setVisibility(icon.getDrawable() == null ? GONE : VISIBLE);
    }

    public void setPrimaryButton(int iconRes, String text, boolean enabled, View.OnClickListener listener) {
        setButton(R.id.genNotificationButton1, iconRes, enabled, listener);
    }

    public void setSecondaryButton(int iconRes, String text, boolean enabled, View.OnClickListener listener) {
        setButton(R.id.genNotificationButton2, iconRes, enabled, listener);
    }

    public void setButton2(int iconRes, String text, boolean enabled, View.OnClickListener listener) {
        setSecondaryButton(iconRes, text, enabled, listener);
    }

    private void setButton(int id, int iconRes, boolean enabled, View.OnClickListener listener) {
        ImageView button = (ImageView) findViewById(id);
        button.setImageDrawable(iconRes == 0 ? null : getContext().getDrawable(iconRes));
        button.setEnabled(enabled);
        button.setOnClickListener(listener);
        button.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void hideCloseButton() {
        findViewById(R.id.genNotificationButton2).setVisibility(GONE);
    }

    public void showAccessoryButton() {
        findViewById(R.id.genNotificationButton1).setVisibility(VISIBLE);
    }

    /** The ticker closes itself when the time of the first button's timer is up. */
    public void setCloseTimerButton1(int ms) {
        setCloseTimer(ms);
        startAutoClose();
    }

    public void setCloseTimerButton2(int ms) {
        setCloseTimerButton1(ms);
    }

    /** The time after which startAutoClose closes the ticker; 0 keeps it open. */
    public void setCloseTimer(int ms) {
        closeTimerMs = ms;
    }

    public void startAutoClose() {
        if (closeTimerMs > 0) {
            removeCallbacks(closeTask);
            postDelayed(closeTask, closeTimerMs);
        }
    }

    public void show() {
        animateIn();
    }

    /** Puts the ticker on the map screen and slides it down into place. */
    public void animateIn() {
        if (getParent() == null) {
            popupHost.addPopup(this);
        }
        setVisibility(VISIBLE);
        if (getHeight() == 0) {
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    setTranslationY(-getHeight());
                    animate().translationY(0).setDuration(300);
                    return true;
                }
            });
            return;
        }
        setTranslationY(-getHeight());
        animate().translationY(0).setDuration(300);
    }

    @Override
    public void hide() {
        removeCallbacks(closeTask);
        if (getParent() != null) {
            popupHost.removePopup(this);
        }
        onClosed();
    }

    @Override
    public boolean onBackPressed() {
        // Subclasses that hide first leave no parent, so they are not hidden twice
        if (getParent() != null) {
            hide();
        }
        return true;
    }
}
