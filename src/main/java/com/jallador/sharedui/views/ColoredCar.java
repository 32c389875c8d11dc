/*
 * Draws a car from two bitmaps decoded from resources. The base layer is tinted with a chosen
 * colour and the top layer is drawn untinted over it. The colour comes from the ccColor attribute
 * or setColor and is applied through a LightingColorFilter on tintPaint. onMeasure takes its size
 * from the base bitmap and ignores the parent's measure specs.
 */
package com.jallador.sharedui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.jallador.sharedui.R;

public class ColoredCar extends View
{
	int color;

	Bitmap baseBitmap;
	Bitmap topBitmap;

	Paint tintPaint;
	Paint paint;


	public ColoredCar (Context context)
	{
		super (context);
		init (context, null);
	}


	public ColoredCar (Context context, AttributeSet attrs)
	{
		super (context, attrs);
		init (context, attrs);
	}


	public ColoredCar (Context context, AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		init (context, attrs);
	}


	// TODO: will hard crash on versions below Lollipop
	@TargetApi (Build.VERSION_CODES.LOLLIPOP)
	public ColoredCar (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super (context, attrs, defStyleAttr, defStyleRes);
		init (context, attrs);
	}


	private void init (Context context, AttributeSet attrs)
	{
		// With no attributes the colour stays 0, and the filter then multiplies every RGB channel
		// by zero, drawing the base black; a missing ccColor defaults to white, which leaves the
		// base unchanged.
		int color = 0;
		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes (attrs, R.styleable.ColoredCar);
			color = a.getInt (R.styleable.ColoredCar_ccColor, 0xFFFFFFFF);
			a.recycle ();
		}
		this.color = color;

		Resources res = context.getResources ();

		baseBitmap = BitmapFactory.decodeResource (res, R.drawable.car_1_small_base);
		topBitmap = BitmapFactory.decodeResource (res, R.drawable.car_1_small_top);

		paint = new Paint ();
		tintPaint = new Paint ();
		// The filter multiplies each RGB channel by the colour's channel / 255 and keeps the
		// bitmap's alpha; 0xFFFF0000 keeps red and removes green and blue.
		tintPaint.setColorFilter (new LightingColorFilter (color, 0));
	}


	public void setColor (int color)
	{
		this.color = color;
		tintPaint.setColorFilter (new LightingColorFilter (color, 0));

		invalidate ();
	}


	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension (MeasureSpec.makeMeasureSpec (baseBitmap.getWidth (), MeasureSpec.EXACTLY),
			MeasureSpec.makeMeasureSpec (baseBitmap.getHeight (), MeasureSpec.EXACTLY));
	}


	@Override
	protected void onDraw (Canvas canvas)
	{
		super.onDraw (canvas);
		// The tinted base is drawn first so the untinted top bitmap covers it at the same origin.
		canvas.drawBitmap (baseBitmap, 0, 0, tintPaint);
		canvas.drawBitmap (topBitmap, 0, 0, paint);
	}
}
