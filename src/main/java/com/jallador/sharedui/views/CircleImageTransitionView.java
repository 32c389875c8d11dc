/*
 * Shows a background image with an icon on top, built from an inflated layout with two background
 * views and one icon view. currentIndex says which background is shown. crossfadeBackground loads
 * the new image into the other view, fades the two across and flips the index. transitionIcon
 * slides the icon off one side and, when that slide ends, showIcon brings the new icon in from the
 * opposite side. transitionIcon can also drift both backgrounds sideways. onMeasure makes the
 * backgrounds twice the view's width, which leaves them room to drift.
 */
package com.jallador.sharedui.views;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jallador.sharedui.R;

/**

 Circular background image view with a sliding icon

 */
public class CircleImageTransitionView extends FrameLayout
{
	/**
	 * Holds exactly two views; currentIndex is 0 or 1, so 1 - currentIndex always names the other
	 * view.
	 */
	private ImageView[] images;
	private int currentIndex;
	private ImageView iconView;


	public CircleImageTransitionView (Context context)
	{
		this (context, null, 0);
	}


	public CircleImageTransitionView (Context context, AttributeSet attrs)
	{
		this (context, attrs, 0);
	}


	public CircleImageTransitionView (Context context, AttributeSet attrs,
	                                  int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		init ();
	}


	private void init ()
	{
		// Inflated without a parent, so the root's layout attributes in the XML are dropped and
		// addView gives it default frame parameters.
		View content = LayoutInflater.from (getContext ()).inflate (R.layout.circle_image_transition_view, null);

		images = new ImageView[2];
		images[0] = (ImageView) content.findViewById (R.id.imgBg1);
		images[1] = (ImageView) content.findViewById (R.id.imgBg2);
		iconView = (ImageView) content.findViewById (R.id.imgIcon);

		// currentIndex is 0 here, so the first background shows and the second is removed from
		// layout.
		images[currentIndex].setVisibility (View.VISIBLE);
		images[1 - currentIndex].setVisibility (View.GONE);

		addView (content);
	}


	/**
	 * Replaces the shown background at once, with no fade.
	 */
	public void setBackgroundImage (int resId)
	{
		images[currentIndex].setImageResource (resId);
	}


	public void setIcon (int resId)
	{
		iconView.setImageResource (resId);
	}


	public void crossfadeBackground (int resId)
	{
		final ImageView current = images[currentIndex];
		final ImageView next = images[1 - currentIndex];
		// The index flips before animating, so a second call during a fade uses the view now
		// fading in as its "current".
		currentIndex = 1 - currentIndex;

		next.animate ().cancel ();
		current.animate ().cancel ();

		next.setImageResource (resId);
		next.setAlpha (0f);
		next.setVisibility (View.VISIBLE);
		// A view's animator keeps its listener between animations, so this clears any earlier
		// fade-out listener that would otherwise hide this view when its fade-in ends.
		next.animate ().alpha (1f).setListener (null);
		current.animate ().alpha (0f).setListener (new Animator.AnimatorListener ()
		{
			@Override
			public void onAnimationStart (Animator animation)
			{

			}


			@Override
			public void onAnimationEnd (Animator animation)
			{
				current.setVisibility (View.GONE);
			}


			@Override
			public void onAnimationCancel (Animator animation)
			{

			}


			@Override
			public void onAnimationRepeat (Animator animation)
			{

			}
		});
	}


	public void transitionIcon (final IconSource icon, final boolean fromLeft, int slideDirection)
	{
		// With a measured width of 400 and fromLeft true, the icon slides out to -400. showIcon
		// then starts it at +400 and slides it back to 0; with fromLeft false the signs swap.
		final int offset = getMeasuredWidth () * (fromLeft ? -1 : 1);
		iconView.animate ().setInterpolator (Interpolators.EASE_ANTICIPATE).setDuration (300).translationX (offset)
				.setListener (new Animator.AnimatorListener ()
				{
					@Override
					public void onAnimationStart (Animator animation)
					{

					}


					@Override
					public void onAnimationEnd (Animator animation)
					{
						// The new icon only appears after the slide-out completes.
						showIcon (icon, fromLeft);
					}


					@Override
					public void onAnimationCancel (Animator animation)
					{

					}


					@Override
					public void onAnimationRepeat (Animator animation)
					{

					}
				});

		// A negative slideDirection leaves the backgrounds in place. Otherwise they move to
		// -slideDirection × 7.5 % of the width over 900 ms: width 400 gives 30 px per unit, so 1
		// moves them to -30 and 0 brings them back to 0.
		if (slideDirection >= 0)
		{
			int extraOffset = -slideDirection * (int) (getMeasuredWidth () * 0.075f);
			new DecelerateInterpolator ();
			for (ImageView imageView : images)
			{
				imageView.animate ().setDuration (900).setInterpolator (Interpolators.EASE_IN_OUT_SOFT_START).translationX (extraOffset);
			}
		}
	}


	/**
	 * Clearing the listener stops the end of this slide-in from calling showIcon again through the
	 * listener set in transitionIcon.
	 */
	private void showIcon (IconSource icon, boolean fromLeft)
	{
		int offset = getMeasuredWidth () * (fromLeft ? 1 : -1);
		iconView.setTranslationX (offset);
		// A bitmap wins over the resource id when both are set.
		if (icon.bitmap != null)
		{
			iconView.setImageBitmap (icon.bitmap);
		}
		else
		{
			iconView.setImageResource (icon.resId);
		}
		iconView.animate ().setInterpolator (Interpolators.EASE_OUT_BACK).setDuration (300).translationX (0).setListener (null);
	}


	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure (widthMeasureSpec, heightMeasureSpec);
		// Both backgrounds get twice the measured width and the same height; the icon gets exactly
		// the view's size.
		LayoutParams normalParams = new LayoutParams (getMeasuredWidth (), getMeasuredHeight ());
		LayoutParams largeParams = new LayoutParams (2 * getMeasuredWidth (), getMeasuredHeight ());
		images[0].setLayoutParams (largeParams);
		images[1].setLayoutParams (largeParams);
		iconView.setLayoutParams (normalParams);
	}

	public static class IconSource
	{
		public int resId;
		public Bitmap bitmap;


		public IconSource (int resId, Bitmap bitmap)
		{
			this.resId = resId;
			this.bitmap = bitmap;
		}
	}
}
