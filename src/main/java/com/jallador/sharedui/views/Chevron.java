/*
 * Draws a chevron as two stroked lines that meet at mid-height, pointing right unless the
 * chevronLeft attribute is true. init reads colour and direction from XML attributes and builds a
 * round-capped stroke paint. onSizeChanged computes inset end points from the view size, and
 * onDraw joins them. setColor repaints with a new colour.
 */
package com.jallador.sharedui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.R;

public class Chevron extends View
{
	int bottomY;
	int middleY;
	int horizontalInset;
	int verticalInset;
	Paint paint;
	int rightX;
	boolean leftPointing = false;


	public Chevron (Context context)
	{
		super (context);
		init (context, null);
	}


	public Chevron (Context context, AttributeSet attrs)
	{
		super (context, attrs);
		init (context, attrs);
	}


	public Chevron (Context context, AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		init (context, attrs);
	}


	// will hard crash on versions below Lollipop
	@TargetApi (Build.VERSION_CODES.LOLLIPOP)
	public Chevron (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super (context, attrs, defStyleAttr, defStyleRes);
		init (context, attrs);
	}


	private void init (Context context, AttributeSet attrs)
	{
		// With no attributes, or no chevronColor, the colour stays 0, which is fully transparent
		// ARGB, so nothing visible is drawn until setColor is called.
		int color = 0;
		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes (attrs, R.styleable.Chevron);
			color = a.getInt (R.styleable.Chevron_chevronColor, 0);
			leftPointing = a.getBoolean (R.styleable.Chevron_chevronLeft, false);
			a.recycle ();
		}

		paint = new Paint ();
		// The stroke is 3 dp wide; the round caps reach half of that past each end point.
		paint.setStrokeWidth (DisplayUtils.dpToPx (3));
		paint.setStyle (Paint.Style.STROKE);
		paint.setStrokeCap (Paint.Cap.ROUND);
		paint.setColor (color);
		paint.setAntiAlias (true);
	}


	public void setColor (int color)
	{
		paint.setColor (color);
		invalidate ();
	}


	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged (w, h, oldw, oldh);

		// The 2 dp insets keep those 1.5 dp round caps inside the view. If dpToPx(2) gives 4, a 40
		// px tall view uses top 4, middle 20 and bottom 36.
		this.verticalInset = DisplayUtils.dpToPx (2);
		this.bottomY = h - verticalInset;

		this.middleY = h / 2;

		this.horizontalInset = DisplayUtils.dpToPx (2);
		this.rightX = w - horizontalInset;
	}


	@Override
	protected void onDraw (Canvas canvas)
	{
		super.onDraw (canvas);

		// Left-pointing runs from the top-right to the tip at the left middle and back to the
		// bottom-right; the other branch mirrors this with the tip at rightX.
		if (leftPointing)
		{
			canvas.drawLine (rightX, verticalInset, horizontalInset, middleY, paint);
			canvas.drawLine (horizontalInset, middleY, rightX, bottomY, paint);
		}
		else
		{
			canvas.drawLine (horizontalInset, verticalInset, rightX, middleY, paint);
			canvas.drawLine (rightX, middleY, horizontalInset, bottomY, paint);
		}
	}
}
