/*
 * Inflates a fixed title and content layout and swallows all touch input, so neither its children
 * nor anything beneath it reacts to touches.
 */
package com.jallador.android_auto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallador.R;

public class WazeCarNoTouchScreenWidget extends FrameLayout
{
	private TextView titleView;
	private TextView contentView;

	public WazeCarNoTouchScreenWidget(Context context)
	{
		this(context, null);
	}

	public WazeCarNoTouchScreenWidget(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public WazeCarNoTouchScreenWidget(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews();
	}

	// consume every touch event
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Because super is never called, the inflated children get no touch events either.
		return true;
	}

	private void initViews()
	{
		View root = LayoutInflater.from(getContext()).inflate(R.layout.car_no_touchscreen_layout, null);
		titleView = (TextView) root.findViewById(R.id.lblNoTouchTitle);
		contentView = (TextView) root.findViewById(R.id.lblNoTouchContent);
		addView(root);
	}
}
