/*
 * A RelativeLayout that inflates a switch layout and shows checked or unchecked by sliding a
 * handle image and fading an "on" background and a checkmark. setValue jumps straight to a state
 * with zero-duration animations and never calls the listener. toggle flips the state, starts the
 * fades and a chained three-step handle animation (slide with stretch, settle, bounce), then
 * notifies the listener. All motion uses view animations with fill-after, so the child views'
 * layout positions never change. The checked handle offset is 34 dp, scaled by the density read at
 * construction.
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
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.jallador.sharedui.R;

public class WazeSwitchView2 extends RelativeLayout {

	enum SwitchState {
		CHECKED, UNCHECKED
	}

	private ImageView bgOnView;
	private ImageView bgOffView;
	private ImageView handleView;
	private LayoutInflater inflater;
	/**
	 * Pixels per dp; it turns the 34 dp handle offset and the 10 dp padding into pixels.
	 */
	private float density;
	private WazeSettingsView.CheckedListener onCheckedListener;
	private ImageView checkmarkView;
	/**
	 * Stays null until setValue or toggle runs, so isChecked reports false and the first toggle
	 * checks.
	 */
	private SwitchState state;

	public WazeSwitchView2(Context context) {
		this(context, null);
	}

	/** As a layout's view. */
	public WazeSwitchView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inflater = LayoutInflater.from(context);
		// Inflating into this layout attaches the children to it directly, and initViews must run
		// afterwards because it looks them up by id.
		inflater.inflate(R.layout.waze_switch_view, this);
		initViews();
	}

	public void setValue(boolean value) {
		state = value ? SwitchState.CHECKED : SwitchState.UNCHECKED;
		setSwitch(state);
		
		// Must make sure we stop any active animations
		bgOnView.clearAnimation();
		// setSwitch already set this visibility, but clearing a running fill-after fade and
		// setting it again makes the final look match value.
		bgOnView.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
	}

	public boolean isChecked() {
		return state == SwitchState.CHECKED;
	}
	
	public void setOnChecked(WazeSettingsView.CheckedListener callback) {
		onCheckedListener = callback;
	}

	public void toggle() {
		// A null state counts as unchecked here.
		state = isChecked() ? SwitchState.UNCHECKED : SwitchState.CHECKED;
		applyState(state);

		// The listener runs as soon as the animations start, not when they end, and gets the new
		// state.
		if(onCheckedListener != null)
			onCheckedListener.onChecked(isChecked());
	}

	private void applyState(SwitchState state) {
		// All three animations start in the same frame, and only the checkmark fade-in is delayed.
		fadeCheckmark(state);
		animateHandle(state);
		fadeBackground(state);
	}

	private void fadeCheckmark(SwitchState state) {
		AnimationSet animation = new AnimationSet(true);
		// Forced visible so the fade-out can play even when setSwitch had hidden it.
		checkmarkView.setVisibility(View.VISIBLE);

		switch (state) {
		case CHECKED:
			animation.addAnimation(new AlphaAnimation(0f, 1f));
			// A 100 ms delay lets the checkmark appear after the 100 ms handle slide, so checking
			// takes 200 ms in all.
			animation.setStartOffset(100);
			break;
		case UNCHECKED:
		default:
			animation.addAnimation(new AlphaAnimation(1f, 0f));
			animation.setStartOffset(0);
			break;
		}
		
		animation.setDuration(100);
		// Fill-after holds alpha at 0 after unchecking, even though visibility stays VISIBLE.
		animation.setFillAfter(true);
		animation.setInterpolator(new DecelerateInterpolator());
		
		checkmarkView.startAnimation(animation);
	}

	private void setSwitch(SwitchState state) {
		TranslateAnimation animation;
		
		switch (state) {
		case CHECKED:
			// Start and end are both 34 * density (68 px at density 2), so with zero duration and
			// fill-after the handle is pinned at the checked spot at once.
			animation = new TranslateAnimation(34 * density, 34 * density, 0, 0);
			checkmarkView.clearAnimation();
			checkmarkView.setVisibility(View.VISIBLE);
			// Resets any alpha that an earlier fade left behind.
			checkmarkView.setAlpha(1.0f);
			bgOnView.setVisibility(View.VISIBLE);
			break;
			
		case UNCHECKED:
		default:
			// All-zero offsets put the handle back at its layout position.
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			checkmarkView.setVisibility(View.INVISIBLE);
			bgOnView.setVisibility(View.INVISIBLE);
			break;
		}

		animation.setDuration(0);
		animation.setFillAfter(true);
		handleView.startAnimation(animation);
	}

	private void fadeBackground(SwitchState state) {
		AlphaAnimation animation;
		
		switch (state) {
		case CHECKED:
			animation = new AlphaAnimation(0f, 1f);
			break;
		case UNCHECKED:
		default:
			animation = new AlphaAnimation(1f, 0f);
			break;
		}

		animation.setDuration(100);
		animation.setFillAfter(true);
		// Made visible so the fade-out can be seen, and fill-after then holds alpha 0.
		bgOnView.setVisibility(View.VISIBLE);
		bgOnView.startAnimation(animation);
	}

	private void animateHandle(final SwitchState state) {
		AnimationSet animation = new AnimationSet(false);

		// The scale pivots on the side the handle moves toward, the right edge when checking.
		float pivotX = state == SwitchState.CHECKED ? 1f : 0f;
		// Over 100 ms the handle widens to 1.15 and flattens to 0.9 while it slides; a non-shared
		// set keeps each child's own interpolator.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.15f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(100);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
		animation.addAnimation(scaleAnimation);

		// At density 3 the handle slides from 0 to 102 px when checking, and the reverse when
		// unchecking.
		float startX = state == SwitchState.CHECKED ? 0f : 34 * density;
		float toX = state == SwitchState.CHECKED ? 34 * density : 0f;
		
		TranslateAnimation translateAnimation = new TranslateAnimation(startX, toX, 0, 0);
		translateAnimation.setDuration(100);
		translateAnimation.setInterpolator(new AccelerateInterpolator(0.5f));
		animation.addAnimation(translateAnimation);

		animation.setFillAfter(true);
		animation.setAnimationListener(new AnimationEndAction() {
			@Override
			void onFinished() {
				animateHandleSettle(state);
			}
		});
		handleView.startAnimation(animation);
	}

	// Calls onFinished() once the animation has ended
	abstract class AnimationEndAction implements Animation.AnimationListener
	{
		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) { onFinished(); }
		
		@Override
		public void onAnimationRepeat(Animation animation) {}
		
		abstract void onFinished();
	}
	
	/**
	 * A new animation replaces the previous fill-after, so the translate holds the handle at its
	 * endpoint while the scale goes from 1.15 by 0.9 to 0.95 by 1 over 60 ms.
	 */
	final void animateHandleSettle(final SwitchState state) {
		AnimationSet animation = new AnimationSet(true);

		float pivotX = state == SwitchState.CHECKED ? 1f : 0f;
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.15f, 0.95f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.addAnimation(scaleAnimation);
		
		float fixedX = state == SwitchState.CHECKED ? 34 * density : 0f;
		TranslateAnimation translateAnimation = new TranslateAnimation(fixedX, fixedX, 0, 0);
		animation.addAnimation(translateAnimation);
		
		animation.setFillAfter(true);
		animation.setDuration(60);
		animation.setInterpolator(new DecelerateInterpolator(0.5f));
		animation.setAnimationListener(new AnimationEndAction() {
			@Override
			void onFinished() {
				animateHandleBounce(state);
			}
		});
		handleView.startAnimation(animation);
	}

	/**
	 * The last 40 ms widens the handle from 0.95 back to 1, so the handle motion lasts 100 + 60 +
	 * 40 = 200 ms.
	 */
	final void animateHandleBounce(final SwitchState state) {
		AnimationSet animation = new AnimationSet(true);

		float pivotX = state == SwitchState.CHECKED ? 1f : 0f;
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.95f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.addAnimation(scaleAnimation);

		float fixedX = state == SwitchState.CHECKED ? 34 * density : 0f;
		TranslateAnimation translateAnimation = new TranslateAnimation(fixedX, fixedX, 0, 0);
		animation.addAnimation(translateAnimation);
		
		animation.setFillAfter(true);
		animation.setDuration(40);
		animation.setInterpolator(new DecelerateInterpolator(0.5f));
		handleView.startAnimation(animation);
	}

	private void initViews() {
		bgOnView = (ImageView) findViewById(R.id.switch_bg_on);
		bgOffView = (ImageView) findViewById(R.id.switch_bg_off);
		handleView = (ImageView) findViewById(R.id.switch_handle);
		checkmarkView = (ImageView) findViewById(R.id.switch_v);
		
		Context context = getContext();
		
		density = context.getResources().getDisplayMetrics().density;
		int padding = (int)(10 * density);
		setPadding(padding, padding, padding, padding);

		// Without clipping, the handle can draw past its bounds and the padding when it is
		// stretched to 1.15 and shifted 34 dp.
		this.setClipChildren(false);
		this.setClipToPadding(false);
	}
}
