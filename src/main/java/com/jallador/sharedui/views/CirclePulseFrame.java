/*
 * Draws expanding, fading stroke circles centred on the frame while it is active, drawn before the
 * children so they appear behind them. setActive creates the paint and the pulse slots when
 * needed. onLayout sets the start radius from the visible children and the end radius from the
 * frame. onDraw calls drawPulses, which adds a pulse every TIME_BETWEEN ms and draws each live
 * pulse. While it is active or a ring is still showing, drawPulses posts another redraw; otherwise
 * it frees its slots.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jallador.sharedui.R;

public class CirclePulseFrame extends FrameLayout
{
	private float centerX;
	private float centerY;
	private int maxRadius;
	private int minRadius;
	/**
	 * Turning this off stops new pulses, but the ones already running finish fading.
	 */
	boolean active;
	Paint paint;
	/**
	 * 0 means no pulse sequence is running; otherwise it is the start time of the newest pulse
	 * added.
	 */
	long startTime = 0;
	/**
	 * Each slot holds one pulse's start time in ms; 0 marks a free slot.
	 */
	long[] pulseStarts;

	static final int PULSEMAX = 10;
	static final long ANIM_DURATION = 1700;
	static final long TIME_BETWEEN = 800;


	public CirclePulseFrame (Context context)
	{
		this (context, null);
	}


	public CirclePulseFrame (Context context, AttributeSet attrs)
	{
		this (context, attrs, 0);
	}


	public CirclePulseFrame (Context context, AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		init ();
	}


	private void init ()
	{
		// Layouts skip onDraw by default, so without this the pulses would never be drawn.
		setWillNotDraw (false);
		if (isInEditMode ())
		{
			setActive (true);
		}
	}


	/**
	 * Setting false only clears the flag; the paint and slots stay until drawPulses sees nothing
	 * left to animate.
	 */
	public void setActive (boolean value)
	{
		active = value;
		if (value)
		{
			if (paint == null)
			{
				paint = new Paint ();
				paint.setColor (getResources ().getColor (R.color.RedSweet));
				paint.setAntiAlias (true);
				paint.setStyle (Paint.Style.STROKE);
				paint.setStrokeWidth (2 * getResources ().getDisplayMetrics ().density);
			}
			if (pulseStarts == null)
			{
				pulseStarts = new long[PULSEMAX];
				if (isInEditMode ())
				{
					pulseStarts[0] = System.currentTimeMillis () - 850;
				}
			}

			invalidate ();
		}
	}


	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure (widthMeasureSpec, heightMeasureSpec);
	}


	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout (changed, left, top, right, bottom);
		int w = getMeasuredWidth ();
		int h = getMeasuredHeight ();
		// Rings grow out to half the frame's shorter side.
		maxRadius = Math.min (w, h) / 2;

		centerX = w * 0.5f;
		centerY = h * 0.5f;

		minRadius = 0;
		for (int i = 0; i < getChildCount (); i++)
		{
			View child = getChildAt (i);
			if (child.getVisibility () != VISIBLE)
				continue;

			// Distances from the frame centre to each edge of the child; the smallest is the
			// largest radius that stays inside that child.
			int offsetX = w / 2 - child.getLeft();
			int offsetY = h / 2 - child.getTop();
			int offsetX2 = child.getRight () - w / 2;
			int offsetY2 = child.getBottom () - h / 2;

			int smallestOffset = Math.min (offsetX2, Math.min (offsetY2, Math.min (offsetX, offsetY)));

			minRadius = Math.max (minRadius, smallestOffset);
		}

		// Integer compound assignment truncates: a 200×200 frame with a centred 100×100 child
		// gives offsets of 50, so minRadius is 45.
		minRadius *= 0.9f;
	}


	private void drawPulses (Canvas canvas)
	{
		if (pulseStarts == null)
			return;

		if (startTime == 0)
		{
			if (!active)
				return;

			startTime = System.currentTimeMillis ();
			pulseStarts[0] = startTime;
		}

		long time = System.currentTimeMillis ();

		if (active)
		{
			// Adds one pulse per elapsed 800 ms into the first free slot, moving startTime by
			// exactly 800 so spacing stays even when frames arrive late. With startTime 1000 and
			// time 2700, pulses are added at 1800 and 2600. The loop stops early once all 10 slots
			// are full.
			while ((time - startTime) > TIME_BETWEEN)
			{
				int i;
				for (i = 0; i < PULSEMAX; i++)
				{
					if (pulseStarts[i] == 0)
					{
						startTime += TIME_BETWEEN;
						pulseStarts[i] = startTime;
						break;
					}
				}
				if (i == PULSEMAX)
					break;
			}
		}

		boolean hasAnimatingEffect = false;
		int empty = -1;
		for (int i = 0; i < PULSEMAX; i++)
		{
			if (pulseStarts[i] > 0)
			{
				// Both values use long integer division. For a pulse 850 ms old, alpha is 255 ×
				// 850 / 1700 = 127. With minRadius 45 and maxRadius 100, the radius is 45 + 850 ×
				// 55 / 1700 = 72.
				int alpha = (int) (255 * (pulseStarts[i] + ANIM_DURATION - time) / ANIM_DURATION);
				float radius = minRadius + (time - pulseStarts[i]) * (maxRadius - minRadius)
						/ ANIM_DURATION;

				if (alpha > 0)
				{
					hasAnimatingEffect = true;
					paint.setAlpha (alpha);
					canvas.drawCircle (centerX, centerY, radius, paint);
				}
				else
				{
					// Once fully faded, the slot is freed so the spawning loop can reuse it.
					pulseStarts[i] = 0;
					if (empty < 0)
						empty = i;
				}
			}
			else
			{
				if (empty < 0)
					empty = i;
			}
		}

		// Resetting here lets a later setActive(true) start a fresh sequence; otherwise
		// postInvalidate keeps the animation running frame by frame.
		if (!hasAnimatingEffect && !active)
		{
			pulseStarts = null;
			startTime = 0;
		}
		else
		{
			postInvalidate ();
		}
	}


	@Override
	protected void onDraw (Canvas canvas)
	{
		// Before layout both radii are 0, so nothing is drawn and no redraw is posted.
		if (maxRadius > minRadius)
		{
			drawPulses (canvas);
		}

		super.onDraw (canvas);
	}
}
