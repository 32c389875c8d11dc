package com.jallador.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.jallador.sharedui.views.RadioButtonView;

/** The library's radio button, as layouts place it. */
public class WazeRadioView extends RadioButtonView {
    public WazeRadioView(Context context, AttributeSet attrs) {
        super(context);
        // The library view takes no attributes, so the layout's id is set here.
        TypedArray values = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.id });
        setId(values.getResourceId(0, NO_ID));
        values.recycle();
    }
}
