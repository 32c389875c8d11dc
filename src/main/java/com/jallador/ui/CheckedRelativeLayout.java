/*
 * Makes a RelativeLayout act as Checkable by passing check state to a child CheckedTextView with
 * id checked_text, which it finds once inflation finishes. Before onFinishInflate, or if no such
 * child exists, the layout reads as unchecked, and setChecked and toggle do nothing.
 */
package com.jallador.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.jallador.R;

public class CheckedRelativeLayout extends RelativeLayout implements Checkable{
    /**
     * Stays null until onFinishInflate, so every Checkable method checks for null first.
     */
    protected CheckedTextView checkedText = null;

    public CheckedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        if(checkedText==null)
            return false;
        return checkedText.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        if(checkedText!=null)
            checkedText.setChecked(checked);
    }

    @Override
    public void toggle() {
        if(checkedText!=null)
            checkedText.toggle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        checkedText = (CheckedTextView)findViewById(R.id.checked_text);
    }
}
