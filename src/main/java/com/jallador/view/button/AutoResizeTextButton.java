package com.jallador.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/** A button whose text shrinks to fit it. */
public class AutoResizeTextButton extends Button {

    public AutoResizeTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoSizeTextTypeUniformWithConfiguration(10, 20, 1, TypedValue.COMPLEX_UNIT_SP);
    }
}
