package com.jallador.view.text;

import android.content.Context;
import android.util.AttributeSet;

import com.jallador.sharedui.views.WazeEditTextBase;

/** The app's edit box: the library's edit box with its fonts. */
public class WazeEditText extends WazeEditTextBase {
    public WazeEditText(Context context) {
        super(context);
    }

    public WazeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WazeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
