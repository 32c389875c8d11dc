/*
 * Settings section title. The constructor inflates its layout into the view itself, and setText
 * looks up the settingsTitleText view on each call to set its text.
 */
package com.jallador.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallador.R;

public class SettingsTitleText extends RelativeLayout {

    public SettingsTitleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.settings_title_text, this); 
    }
    public void setText(CharSequence text)
    {
    	((TextView)findViewById(R.id.settingsTitleText)).setText(text);
    }
}
