/*
 * A settings row that shows one block of text in a WazeTextViewBase inflated from
 * settings_free_text. Setters switch it between plain and HTML text, bold and regular font, and
 * centered and left alignment.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jallador.sharedui.ResourceIds;

public class SettingsFreeText extends LinearLayout {

    WazeTextViewBase titleView;

    public SettingsFreeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.settings_free_text, this);

        titleView = (WazeTextViewBase)findViewById(ResourceIds.IdRes.settingsTitleText);
        // Reads android:text from the XML attributes so a layout can set the starting text; a
        // missing attribute gives null text. recycle hands the TypedArray back once index 0 has
        // been read.
        TypedArray textValue = context.obtainStyledAttributes(attrs,
                new int[] {android.R.attr.text});
        CharSequence text = textValue.getText(0);
        textValue.recycle();
        setText(text);
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    /** Shows the html with its links tappable. */
    public void setHtml(String html) {
        titleView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setBold(boolean isBold) {
        // Font 3 is bold, font 4 is regular
        if (isBold)
            titleView.setFont(3);
        else
            titleView.setFont(4);
    }

    public void setCenter(boolean isCenter) {
        // Turning centering off returns the text to left alignment, still centered vertically.
        if (isCenter)
            titleView.setGravity(Gravity.CENTER);
        else
            titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }
}
