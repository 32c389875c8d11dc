/*
 * A text tooltip built on BubblePopup, using a fixed layout whose whole content is the anchor. Its
 * window is set not to take touches or focus, and its methods forward to the base show, hide and
 * window state.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jallador.sharedui.ResourceIds.IdRes;
import com.jallador.sharedui.ResourceIds.LayoutRes;

public class TinyTooltip extends BubblePopup
{
    private TextView textView;

    public TinyTooltip(Context context, String text)
    {
        super(context, LayoutRes.tiny_tooltip, -1);

        // The window takes no touches; calling setDismissOnTouchOutside later sets it touchable
        // again.
        popupWindow.setTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        interactive = false;

        textView = (TextView) contentView.findViewById(IdRes.tinyTooltipText);

        textView.setText(text);

    }

    public void setTextColor(int color)
    {
        textView.setTextColor(color);
    }

    // The calls of the map screen's tooltips, under their names.
    public void showAt(View anchor)
    {
        show(anchor);
    }

    public void dismissAnimated(boolean animate)
    {
        hide(animate);
    }

    /**
     * True while the popup window is shown, including during an animated hide until the animation
     * ends.
     */
    public boolean isShowing()
    {
        return popupWindow.isShowing();
    }
}
