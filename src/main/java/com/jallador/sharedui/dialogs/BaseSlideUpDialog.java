/*
 * Full-screen, bottom-anchored dialog base. The constructor applies a floating slide-up style, and
 * onStart stretches the window to fill the screen with bottom gravity. dispatchTouchEvent treats a
 * press outside the content view's first child as an outside tap, which cancels the dialog unless
 * a subclass overrides onOutsideTap.
 */
package com.jallador.sharedui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jallador.sharedui.ResourceIds;

public class BaseSlideUpDialog extends Dialog
{
	public BaseSlideUpDialog(Context context)
	{
		super(context, ResourceIds.StyleIds.SlideUpDialogFloating);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = getWindow();
		lp.copyFrom(window.getAttributes());
		lp.gravity = Gravity.BOTTOM;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Only the initial press is tested, and the event is still passed on below either way.
        // Because the window fills the screen, the hit rectangle of the content's first child
        // serves as the bounds of the visible sheet.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            ViewGroup decor = (ViewGroup) findViewById(android.R.id.content);
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            Rect rect = new Rect();
            decor.getChildAt(0).getHitRect(rect);
            if (!rect.contains(x, y))
            {
                onOutsideTap();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void onOutsideTap() {
        cancel();
    }
}
