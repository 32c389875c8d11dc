/*
 * Static helpers around a view's ViewPropertyAnimator: defaultAnimate and animate fill in a 300 ms
 * duration and the shared soft-start interpolator before calling animateWith, and the listener
 * factories wrap a Runnable to run only when an animation ends.
 */
package com.jallador.sharedui.animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import com.jallador.sharedui.views.Interpolators;

public class ViewAnimations {
	public static final Interpolator interpolator = Interpolators.EASE_IN_OUT_SOFT_START;
	
	public static ViewPropertyAnimator defaultAnimate(View view) {
		return animate(view, 300);
	}
	
	public static ViewPropertyAnimator animate(View view, long duration) {
		return animateWith(view, duration, interpolator);
	}
	
	public static ViewPropertyAnimator animateWith(View view, long duration, Interpolator interpolator) {
		return view.animate().setDuration(duration).setInterpolator(interpolator);
	}
	
	/**
	 * Only onAnimationEnd acts; a null runnable does nothing.
	 */
	public static Animator.AnimatorListener runOnEnd(final Runnable runnable) {
		return new Animator.AnimatorListener() {
			@Override public void onAnimationStart(Animator animator) {}
			@Override
			public void onAnimationEnd(Animator animator) {
				if (runnable != null) runnable.run();
			}
			@Override public void onAnimationCancel(Animator animator) {}
			@Override public void onAnimationRepeat(Animator animator) {}
		};
	}
	
	/**
	 * GONE frees the view's layout space; invisibleOnEnd hides the view but keeps its space.
	 */
	public static Animator.AnimatorListener hideOnEnd(final View view) {
		return runOnEnd(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.GONE);
			}
		});
	}
	
	public static Animator.AnimatorListener invisibleOnEnd(final View view) {
		return runOnEnd(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.INVISIBLE);
			}
		});
	}
}
