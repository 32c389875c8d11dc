/*
 * Inflates the alert card layout into itself and offers setters that each fill one part of it.
 * Text parts go through setTextOrHide, so an empty value hides its view. Icons are looked up by
 * name among the app's drawables, and the alert photo is fetched through the shared image loader
 * and set when it arrives. The like and comment buttons share one helper that sets the enabled
 * state, attaches the listener only when enabled, and shows the count.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.rtalerts.RTAlertsAlertData;
import com.jallador.utils.ImageLoader;

import java.util.Locale;

/**
 * The alert card of the swipe set: picture or icon, title, distance, description, location,
 * reporter, and the like and comment buttons with their counts.
 */
public class BasePopUp extends BasePopup {
    protected RTAlertsAlertData alert;

    public BasePopUp(Context context, PopupHost host) {
        super(context, host);
        LayoutInflater.from(context).inflate(R.layout.alert_popup, this);
    }

    /** The drawable of an engine icon name, 0 when the app has none. */
    public static int getIconResId(Context context, String icon) {
        // Names are lowercased with the root locale, so the lookup does not depend on the device
        // language; a name with no matching drawable also yields 0 from getIdentifier.
        return icon == null || icon.isEmpty() ? 0
                : context.getResources().getIdentifier(icon.toLowerCase(Locale.ROOT), "drawable", context.getPackageName());
    }

    private android.graphics.drawable.Drawable iconDrawable(String icon) {
        int resId = getIconResId(getContext(), icon);
        // Resource 0 means no icon, so the image is cleared instead of loading a resource that
        // does not exist.
        return resId == 0 ? null : getContext().getDrawable(resId);
    }

    public void showPopUp() {
        setVisibility(VISIBLE);
    }

    public void setLine1(String text) {
        setTextOrHide(R.id.genTakeOverLine1, text);
    }

    public void setLine3(String text) {
        setTextOrHide(R.id.genTakeOverLine3, text);
    }

    void setDescription(String text) {
        setTextOrHide(R.id.genTakeOverDescription, text);
    }

    void setReportedBy(String reportedBy, String timeRelative) {
        // The joined text is never empty, so this view is always shown; a null part is printed as
        // the word null.
        setTextOrHide(R.id.genTakeOverReportedBy, reportedBy + " | " + timeRelative);
    }

    void setRouteVisible(boolean visible) {
        findViewById(R.id.genTakeOverOnRoute).setVisibility(visible ? VISIBLE : GONE);
    }

    void setDistance(String distance, String unit, boolean onRoute) {
        // Distance and unit are joined with a space, so this view stays visible even when both are
        // empty.
        setTextOrHide(R.id.genTakeOverDistance, distance + " " + unit);
    }

    void setIcon(String icon, int bgColor) {
        ImageView view = (ImageView) findViewById(R.id.genTakeOverIcon);
        view.setImageDrawable(iconDrawable(icon));
        // ORing in 0xff000000 forces full opacity, so a colour given as 0x3366cc becomes
        // 0xff3366cc.
        view.setBackgroundColor(0xff000000 | bgColor);
    }

    void setPictureFromIcon(String icon, int bgColor) {
        ImageView view = (ImageView) findViewById(R.id.genTakeOverPicture);
        view.setImageDrawable(iconDrawable(icon));
        view.setBackground(new ColorDrawable(0xff000000 | bgColor));
    }

    /** Shows the alert's photo once it has loaded; until then the picture stays as it is. */
    void setPicture(String url) {
        // On success the bitmap replaces whatever picture or icon the view held; on failure the
        // earlier image is kept.
        ImageLoader.getInstance().loadImage(url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, Object aObject, long aRequestId) {
                ((ImageView) findViewById(R.id.genTakeOverPicture)).setImageBitmap(bitmap);
            }

            @Override
            public void onImageLoadFailed(Object aObject, long aRequestId) {
            }
        });
    }

    /** The like count; the button is enabled only with a listener and when liking is allowed. */
    void setThumbsUp(int count, boolean enabled, View.OnClickListener listener) {
        setCounter(R.id.genTakeOverRight1Button, R.id.genTakeOverLikes, count, enabled, listener);
    }

    void setComments(int count, boolean enabled, View.OnClickListener listener) {
        setCounter(R.id.genTakeOverRight2Button, R.id.genTakeOverComments, count, enabled, listener);
    }

    private void setCounter(int buttonId, int countId, int count, boolean enabled, View.OnClickListener listener) {
        View button = findViewById(buttonId);
        button.setEnabled(enabled);
        // A disabled button is left with no listener, so calling setEnabled(true) on it later does
        // not give it an action.
        button.setOnClickListener(enabled ? listener : null);
        ((TextView) findViewById(countId)).setText(String.valueOf(count));
    }
}
