package com.jallador.carpool;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.view.text.WazeTextView;
import com.jallador.view.title.TitleBar;

/**
 * Portrait-only screen that fills its title bar, subtitle, body text and button with localized
 * strings, and closes with RESULT_OK when the button is tapped.
 */
public final class TooYoungActivity extends BaseActivity
{
    private NativeManager nativeManager;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.too_young);

        nativeManager = NativeManager.getInstance();

        TitleBar titleBar = (TitleBar) findViewById(R.id.theTitleBar);
        titleBar.init(this, nativeManager.getLanguageString(2522));

        WazeTextView tvTooYoungSubTitle = (WazeTextView) findViewById(R.id.tooYoungSubtitle);
        tvTooYoungSubTitle.setText(nativeManager.getLanguageString(2523));

        WazeTextView textView = (WazeTextView) findViewById(R.id.tooYoungText);
        textView.setText(nativeManager.getLanguageString(2524));

        WazeTextView button = (WazeTextView) findViewById(R.id.tooYoungButton);
        button.setText(nativeManager.getLanguageString(2525));

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The result is set before finish so that the calling activity receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
