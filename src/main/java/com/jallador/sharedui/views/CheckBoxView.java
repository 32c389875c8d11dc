/*
 * Draws a check box from image views inflated from a layout and bound in bindViews; three of them
 * (the "on" background, a filler and the check mark) change visibly with state. The private state
 * enum is what isChecked reports. setChecked and setValue change it either instantly through
 * setCheckBox or through animateTo, while toggle always animates and then reports the new value to
 * the listener. animateTo starts three view animations at once and orders them only by start
 * offsets. Checking runs background and filler from 0 to 180 ms and the check from 180 to 250 ms.
 * Unchecking runs the check from 0 to 70 ms and background and filler from 70 to 250 ms.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallador.sharedui.R;

public class CheckBoxView extends RelativeLayout
{
	private ImageView fillerView;
	private ImageView checkView;
	private ImageView bgOffView;
	private ImageView bgOnView;
	private LayoutInflater inflater;
	/**
	 * Starts null, so isChecked is false and the first toggle checks the box; the first setChecked
	 * of either value always counts as a change.
	 */
	private CheckState state;

	private float density;

	/**
	 * Only toggle calls this listener; setChecked and setValue change state silently.
	 */
	CheckedListener listener;

	public interface CheckedListener
	{
		void onChecked (boolean value);
	}

	private enum CheckState
	{
		CHECKED, UNCHECKED;
	}

	public CheckBoxView (Context context, AttributeSet attrs)
	{
		super (context, attrs);
		inflater = LayoutInflater.from (context);
		inflater.inflate (R.layout.checkbox, this);
		bindViews ();
	}

	public CheckBoxView (Context context)
	{
		super (context);
		inflater = LayoutInflater.from (context);
		inflater.inflate (R.layout.checkbox, this);
		bindViews ();
	}

	/**
	 * Always applies the state without animation and without notifying the listener.
	 */
	public void setValue (boolean value)
	{
		setChecked (value, false);
	}

	public void setChecked (boolean checked, boolean animate)
	{
		CheckState newState = (checked ? CheckState.CHECKED : CheckState.UNCHECKED);

		// When the state is unchanged the static look is re-applied, which cancels any running
		// animation and snaps the views to their final look, so setChecked(true, true) on a
		// checked box shows no animation.
		if (state == newState)
		{
			setCheckBox (state);
		}
		else
		{
			state = newState;

			if (animate)
				animateTo (state);
			else
				setCheckBox (state);
		}
	}

	public boolean isChecked ()
	{
		return state == CheckState.CHECKED;
	}

	public void setOnChecked (CheckedListener listener)
	{
		this.listener = listener;
	}

	/**
	 * The listener is called right after the animations are started, not when they finish, and
	 * receives the already flipped value.
	 */
	public void toggle ()
	{
		state = isChecked () ? CheckState.UNCHECKED : CheckState.CHECKED;
		animateTo (state);
				
		if (listener != null)
			listener.onChecked (isChecked ());
	}

	/**
	 * Animations started with fill-after keep their last transform on the view, so they are
	 * cleared first; otherwise a faded-out view could stay transparent after being made visible.
	 * The filler is hidden in both static states.
	 */
	private void setCheckBox (CheckState state)
	{
		checkView.clearAnimation ();
		bgOnView.clearAnimation ();
		fillerView.clearAnimation ();
		fillerView.setVisibility (View.INVISIBLE);

		switch (state)
		{
		case CHECKED:
			checkView.setVisibility (View.VISIBLE);
			bgOnView.setVisibility (View.VISIBLE);
			break;
		default:
			checkView.setVisibility (View.INVISIBLE);
			bgOnView.setVisibility (View.INVISIBLE);
			break;
		}
	}

	private void animateTo (CheckState state)
	{
		fadeBackground (state);
		scaleFiller (state);
		fadeCheck (state);
	}

	private void fadeCheck (CheckState state)
	{
		AnimationSet animationSet = new AnimationSet (true);

		// Made visible in both branches so the fade-out has a visible check to fade from.
		checkView.setVisibility (View.VISIBLE);

		switch (state)
		{
		case CHECKED:
			animationSet.addAnimation (new AlphaAnimation (0.0f, 1.0f));
			// The check waits 180 ms, until background and filler finish, so it appears last; 180
			// + 70 ends at 250 ms.
			animationSet.setStartOffset (180);
			break;
		default:
			animationSet.addAnimation (new AlphaAnimation (1.0f, 0.0f));
			animationSet.setStartOffset (0);
			break;
		}

		animationSet.setDuration (70);
		animationSet.setFillAfter (true);

		// The set shares its interpolator with its children because it was built with true.
		animationSet.setInterpolator (new DecelerateInterpolator ());

		checkView.startAnimation (animationSet);
	}

	private void fadeBackground (CheckState state)
	{
		AlphaAnimation alphaAnimation;

		switch (state)
		{
		case CHECKED:
			alphaAnimation = new AlphaAnimation (0.0f, 1.0f);
			alphaAnimation.setStartOffset (0);
			break;
		default:
			alphaAnimation = new AlphaAnimation (1.0f, 0.0f);
			// The 70 ms wait lets the check fade out (0 to 70 ms) before the background starts
			// fading.
			alphaAnimation.setStartOffset (70);
			break;
		}

		alphaAnimation.setDuration (180);
		alphaAnimation.setFillAfter (true);
		bgOnView.setVisibility (View.VISIBLE);
		bgOnView.startAnimation (alphaAnimation);
	}

	private void scaleFiller (CheckState state)
	{
		AnimationSet animationSet = new AnimationSet (true);

		switch (state)
		{
		case CHECKED:
			// Scales about the view's centre (0.5 of its own width and height). Checking shrinks
			// the filler from full size to nothing while the on-background fades in.
			animationSet.addAnimation (new ScaleAnimation (1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
			animationSet.setInterpolator (new AccelerateInterpolator ());
			break;
		default:
			animationSet.addAnimation (new ScaleAnimation (0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
			// Unchecking regrows the filler from 70 to 250 ms, in step with the background
			// fade-out.
			animationSet.setStartOffset (70);
			animationSet.setInterpolator (new DecelerateInterpolator ());
			break;
		}

		animationSet.setDuration (180);
		animationSet.setFillAfter (true);
		fillerView.setVisibility (View.VISIBLE);
		fillerView.startAnimation (animationSet);
	}

	/**
	 * Must run after inflate, since findViewById only finds the inflated children once they are
	 * attached to this layout.
	 */
	private void bindViews ()
	{
		bgOnView = (ImageView) findViewById (R.id.checkbox_bg_on);
		bgOffView = (ImageView) findViewById (R.id.checkbox_bg_off);
		fillerView = (ImageView) findViewById (R.id.checkbox_filler);
		checkView = (ImageView) findViewById (R.id.checkbox_v);
		density = getContext ().getResources ().getDisplayMetrics ().density;
	}
}
