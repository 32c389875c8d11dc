/*
 * Settings row that inflates a layout holding one text view. It offers setters for plain text,
 * HTML with tappable links, a bold or light typeface, and centered or left alignment.
 */
package com.jallador.ui;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jallador.R;
import com.jallador.ResManager;
import com.jallador.view.text.WazeTextView;

public class SettingsFreeText extends LinearLayout {

    /**
     * Looked up once in the constructor; all setters write to it.
     */
    WazeTextView textView;

	public SettingsFreeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.settings_free_text, this); 
        textView = (WazeTextView)findViewById(R.id.settingsTitleText);

    }

    public void setText(CharSequence text)
    {
    	textView.setText(text);
    }
    public void setHtml(String html)
    {
    	// The flags form of Html.fromHtml exists from API 24, so newer devices use legacy mode and
    	// older ones use the one-argument form.
    	if (Build.VERSION.SDK_INT > 23)
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        else
            textView.setText(Html.fromHtml(html));

        // Without LinkMovementMethod, links in the HTML would show but not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
	public void setBold(boolean isBold)
	{
		if (isBold)
			textView.setTypeface(ResManager.getRobotoBold(getContext()));
		else
			textView.setTypeface(ResManager.getRobotoLight(getContext()));
	}
	
	public void setCenter(boolean isCenter)
	{
		if (isCenter)
			textView.setGravity(Gravity.CENTER);
		else
			textView.setGravity(Gravity.CENTER_VERTICAL| Gravity.LEFT);
	}
	
}
