/*
 * Builds a title bar from an inflated layout with a title, a back button and two alternative close
 * controls, an icon and a text button. When the bar's context is an Activity, back calls its
 * onBackPressed. Either close control sets closeResultCode as the activity result and finishes the
 * activity. With any other context the buttons do nothing. setCloseText swaps the icon for the
 * text button.
 */
package com.jallador.view.title;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.view.text.WazeTextView;

public class TitleBarMk2 extends ConstraintLayout {
    private TextView titleText;
    private ImageButton backButton;
    private ImageButton closeButton;
    /**
     * Read when a close control is clicked, so setCloseResultCode takes effect for later clicks;
     * defaults to 3.
     */
    private int closeResultCode = 3;

    private Activity activity;
    private View closeButtonWithText;
    private WazeTextView closeButtonText;

    public TitleBarMk2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_bar_mk2, this);
        if (context instanceof Activity)
            activity = ((Activity) context);

        titleText = findViewById(R.id.titleBarTitleText);
        backButton = findViewById(R.id.titleBarBackButton);
        closeButton = findViewById(R.id.titleBarCloseButton);
        closeButtonWithText = findViewById(R.id.titleBarCloseButtonWithText);
        closeButtonText = findViewById(R.id.titleBarCloseButtonText);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null)
                    activity.onBackPressed();
            }
        });
        // One listener serves both close controls, so they behave the same.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    activity.setResult(closeResultCode);
                    activity.finish();
                }
            }
        };

        closeButton.setOnClickListener(closeListener);
        closeButtonWithText.setOnClickListener(closeListener);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setCloseText(String text) {
        closeButtonText.setText(text);
        closeButtonWithText.setVisibility(VISIBLE);
        closeButton.setVisibility(GONE);
    }

    public void setCloseResultCode(int closeResultCode) {
        this.closeResultCode = closeResultCode;
    }

    public void setCloseEnabled(boolean enabled)
    {
        closeButtonWithText.setEnabled(enabled);
        closeButton.setEnabled(enabled);
    }

    public void setCloseVisibility(boolean visibility)
    {
        // Affects only the icon button; the text button shown by setCloseText keeps its own
        // visibility.
        closeButton.setVisibility(visibility?VISIBLE:GONE);
    }

    public void setBackVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
