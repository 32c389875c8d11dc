package com.jallador.view.popups;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.PopupHost;
import com.jallador.R;

/** A ticker over the map: icon, title, text and a button that can close it after a time. */
public class NotificationPopupBase extends BasePopup {
    private final ImageView icon;
    private final TextView title;
    private final TextView text;
    private final ImageView button2;
    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public NotificationPopupBase(Context context, PopupHost host) {
        super(context, host);
        LayoutInflater.from(context).inflate(R.layout.notification_popup_base, this);
        icon = (ImageView) findViewById(R.id.notificationPopupIcon);
        title = (TextView) findViewById(R.id.notificationPopupTitle);
        text = (TextView) findViewById(R.id.notificationPopupText);
        button2 = (ImageView) findViewById(R.id.notificationPopupButton2);
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setTitle(String value) {
        title.setText(value);
    }

    public void setText(String value) {
        text.setText(value);
    }

    public void resetButtons() {
        removeCallbacks(closeTask);
        button2.setVisibility(GONE);
        button2.setOnClickListener(null);
    }

    public void setButton2(int iconRes, String label, boolean visible, View.OnClickListener listener) {
        button2.setImageResource(iconRes);
        button2.setContentDescription(label);
        button2.setVisibility(visible ? VISIBLE : GONE);
        button2.setOnClickListener(listener);
    }

    /** Closes the ticker when the time runs out, as the second button would. */
    public void setCloseTimerButton2(int millis) {
        removeCallbacks(closeTask);
        postDelayed(closeTask, millis);
    }

    @Override
    public void hide() {
        removeCallbacks(closeTask);
        super.hide();
    }
}
