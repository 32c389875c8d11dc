/*
 * Inflates a settings title layout into this RelativeLayout and shows the android:text value from
 * its XML in the inner title TextView; setText can replace that text later.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallador.sharedui.ResourceIds;

public class SettingsTitleText extends RelativeLayout {

    public SettingsTitleText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.settings_title_text, this);

        // Only android:text is requested, so index 0 of the returned array is that attribute; the
        // array is recycled right after it is read.
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                new int[]{android.R.attr.text});

        CharSequence text = a.getText(0);
        a.recycle();

        setText(text);
    }

    public void setText(CharSequence text)
    {
        TextView textView = (TextView)findViewById(ResourceIds.IdRes.settingsTitleText);
        textView.setText(text);
    }
}
