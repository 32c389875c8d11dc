package com.jallador.view.title;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;

/**
 * The title bar of the app's screens: a back button, the title, and a close button that is hidden
 * until shown. Back presses Back on the screen; close, unless a listener is set, closes it with
 * result 3 (close all).
 */
public class TitleBar extends LinearLayout {
    private final TextView backButton;
    private final TextView titleText;
    private final TextView closeButton;
    private Activity activity;
    private OnClickListener closeListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // a finger-sized bar and back button on a phone
        int finger = Math.round(48 * getResources().getDisplayMetrics().density);
        setMinimumHeight(finger);
        backButton = new TextView(context);
        backButton.setId(R.id.titleBarBackButton);
        backButton.setText("<");
        backButton.setGravity(Gravity.CENTER);
        backButton.setMinimumWidth(finger);
        backButton.setMinimumHeight(finger);
        titleText = new TextView(context);
        titleText.setId(R.id.titleBarTitleText);
        closeButton = new TextView(context);
        closeButton.setId(R.id.titleBarCloseButton);
        closeButton.setVisibility(GONE);
        addView(backButton);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(closeButton);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                } else if (activity != null) {
                    activity.setResult(3);
                    activity.finish();
                }
            }
        });
    }

    /** For a bar inside a view of the screen: the title is set later. */
    public void init() {
        init((Activity) getContext(), "");
    }

    public void init(Activity activity, int titleId) {
        init(activity, NativeManager.getInstance().getLanguageString(titleId));
    }

    public void init(Activity activity, String title) {
        this.activity = activity;
        setTitle(title);
        if (closeButton.getText().length() == 0) {
            closeButton.setText(NativeManager.getInstance().getLanguageString(373));
        }
    }

    /** The flag shows the back button. */
    public void init(Activity activity, int titleId, boolean back) {
        init(activity, titleId);
        setBackVisible(back);
    }

    public void init(Activity activity, String title, boolean back) {
        init(activity, title);
        setBackVisible(back);
    }

    /** With a close text, the close button shows it. */
    public void init(Activity activity, String title, String closeText) {
        init(activity, title);
        if (closeText != null) {
            setCloseText(closeText);
            showCloseButton();
        }
    }

    public void init(Activity activity, int titleId, String closeText) {
        init(activity, NativeManager.getInstance().getLanguageString(titleId), closeText);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public String getTitle() {
        return titleText.getText().toString();
    }

    public void setBackVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCloseText(String text) {
        closeButton.setText(text);
    }

    public void setCloseImageResource(int resId) {
        closeButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setCloseTextColor(int color) {
        closeButton.setTextColor(color);
    }

    public void setCloseTextBGColor(int color) {
        closeButton.setBackgroundColor(color);
    }

    public void setOnClickCloseListener(OnClickListener listener) {
        closeListener = listener;
    }

    public void showCloseButton() {
        closeButton.setVisibility(VISIBLE);
    }

    public void hideCloseButton() {
        closeButton.setVisibility(GONE);
    }

    public void setCloseVisibility(boolean visible) {
        closeButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCloseButtonDisabled(boolean disabled) {
        setCloseEnabled(!disabled);
    }

    public void setCloseEnabled(boolean enabled) {
        closeButton.setEnabled(enabled);
        closeButton.setAlpha(enabled ? 1f : 0.5f);
    }

    /** The screen and its title, by the title's text id (the id the screen is tracked by). */
    public void setTrackingId(Activity activity, int titleId) {
        init(activity, titleId);
    }

    /** The bar's right button as an icon (or text) that runs the listener. */
    public void setUpRightButton(int iconId, String text, OnClickListener listener) {
        setCloseImageResource(iconId);
        setCloseText(text == null ? "" : text);
        setOnClickCloseListener(listener);
        showCloseButton();
    }
}
