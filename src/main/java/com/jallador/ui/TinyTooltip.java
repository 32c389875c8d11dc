/*
 * Shows a fixed text in a bubble built from the tiny tooltip layout, with the popup and the bubble
 * set to take no touches or focus.
 */
package com.jallador.ui;

import android.content.Context;
import android.widget.TextView;

import com.jallador.R;

public class TinyTooltip extends AnchoredBubble {


    private TextView tooltipText;

    public TinyTooltip(Context context, String text){
        super(context, R.layout.tiny_tooltip, -1);
        popupWindow.setTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        this.touchable = false;


        tooltipText = (TextView)contentView.findViewById(R.id.tinyTooltipText);
        tooltipText.setText(text);
    }
}
