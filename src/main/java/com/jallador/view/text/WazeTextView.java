package com.jallador.view.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's text view. */
public class WazeTextView extends TextView {
    public WazeTextView(Context context) {
        super(context);
    }

    public WazeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WazeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the font by its font id, as the library's text views do. */
    public void setFont(int fontNameId) {
        setTypeface(com.jallador.sharedui.views.WazeTextViewBase.loadTypeface(getContext(), null, fontNameId));
    }

    /** Wraps the text that many pixels before the right edge, clear of what lies over it there. */
    public void setRightBreak(int pixels) {
        setPadding(getPaddingLeft(), getPaddingTop(), pixels, getPaddingBottom());
    }
}
