package com.jallador.sharedui.onboarding;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.views.Interpolators;

/**
 * This abstract class is used by all steps displayed in the Onboarding process.
 */
public abstract class OnboardingStepView extends FrameLayout {

	/**
	 * Changed only through setAllowNext so the listener hears every change.
	 */
	protected boolean allowNext;

	/**
	 * Both are set by the controller through setters and are null until then. Only setAllowNext
	 * checks listener for null.
	 */
	protected StepListener listener;
	protected OnboardingPresenter dataProvider;

	/**
	 * Width in pixels, used as the slide-in offset by animateViews. While it is 0, views start at
	 * their final position.
	 */
	protected int parentWidth;

	/** @see FrameLayout#FrameLayout(Context, AttributeSet, int) */
	public OnboardingStepView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Get the analytic event to fire when this step is clicked.
	 * @return the event
     */
	public abstract UiAnalytics.EventBuilder getClickAnalytics();

	/**
	 * Get the analytic event to fire when this step is shown.
	 * @return the event
	 */
	public abstract UiAnalytics.EventBuilder getShownAnalytics();

    /**
     * Whether this step wants to dismiss the onboarding flow
     * @return whether to dismiss
     */
    protected boolean canDismiss(){
        return false;
    }

    /**
     * Callback for an onBackPressed event
     * @return whether the press has been handled
     */
	public boolean onBackPressed() { return false;
	}

    /**
     * Called when the next button is pressed on this step
     * @return whether to progress
     */
	public boolean onNextPressed() {
		// By default Next does not progress here; steps override this to act on the press.
		return false;
	}

	/**
	 * Set the width for this step (usually the same as the parent).
	 * @param parentWidth the width of the step in pixels
	 */
	public void setParentWidth(int parentWidth) {
		this.parentWidth = parentWidth;
	}

	/**
	 * Set the data provider for this step
	 * @param dataProvider the data provider this step can use
	 */
	public void setDataProvider(OnboardingPresenter dataProvider) {
		this.dataProvider = dataProvider;
	}

	/**
	 * Sets the listener to this step. This allows the step to notify the controller,
	 * for example when whether next is allowed changes.
	 * @param listener the step listener
	 */
	public void setListener(StepListener listener) {
		this.listener = listener;
	}

	/**
	 * Drawable id of the illustration shown for this step.
	 */
	public abstract int getViewIconId();

	/**
	 * @return Id of the drawable which will be the background of the illustration on this step
	 */
	public int getViewIconBackgroundId() { return ResourceIds.DrawableRes.oval_illustration_wide; }

	/**
	 * Override to draw a custom illustration on this step instead of an image.
	 * @return the bitmap to draw on this step
	 */
	public Bitmap getViewBitmap() {
		return null;
	}

	/**
	 * Sets whether next can be clicked on this step.
	 * @param allowNext whether next is clickable
	 */
	protected void setAllowNext(boolean allowNext) {
		// Notifies the listener only on an actual change, so repeated calls with the same value
		// are silent.
		if(allowNext != this.allowNext) {
			this.allowNext = allowNext;
			if(listener != null) {
				listener.onAllowNextChanged();
			}
		}
	}

	/**
	 * Get the currently set allowNext.
	 * @return whether the next button is clickable
     */
	public boolean isAllowNext() {
		return allowNext;
	}

	/**
	 * Return whether the next button should be skipped on this step
	 * @return whether next should be skipped
     */
	public boolean isNextSkipped(){
		return false;
	}

	/**
	 * Get the string to be displayed on the next button
	 * @return the title for the next button
     */
	public String getNextTitle() {
		return Localizer.getInstance().getString(ResourceIds.StringRes.CUI_ONBOARDING_NEXT);
	}

    /**
     * Get whether to open the country code picker
     * @return whether to open code picker
     */
    public boolean openCountryPicker() {
        return false;
    }

    /**
     * Called when a step is shown. To be overridden by extending classes
     * @param direction the direction this step is entering from
     */
    public void animateIn(int direction) {

    }

    /**
     * Animate all views in the list as stairs from the correct side (Animated from {@link #animateIn(int)})
     * @param toAnimate the list of views to animate in the stairs
     * @param direction the direction the animation will be using
     */
	protected void animateViews(View[] toAnimate, int direction) {
		if(toAnimate != null) {
			// Staircase timing: with three views, delays are 100, 200 and 300 ms, each lasting 500
			// ms, so the last settles at 800 ms. A direction of 1 starts a full width to the
			// right, and -1 to the left.
			int i = 100;
			for(View view : toAnimate) {
				view.setTranslationX(direction * parentWidth);
				// setListener(null) removes any listener left on the view's reused animator by
				// earlier animations.
				view.animate().translationX(0).setStartDelay(i).setInterpolator(Interpolators.EASE_IN_OUT_SOFT_START).setDuration(500l).setListener(null);
				i += 100;
			}
		}
	}

	/**
	 * Reset the step to its original state (override if needed)
     */
	public void onReset(){}

	/**
	 * Called when the step is paused.
	 */
	protected void onPause(){}

	/**
	 * Called when the step is shown.
	 */
	protected void onShow(){}

	/**
	 * The listener interface used by Steps to communicate with the controller
	 */
	public interface StepListener {
		/** The same as onStepDone, under the name some steps call. */
		default void goNext() { onStepDone(); }

		/** The same as onAllowNextChanged, under the name some steps call. */
		default void onStepUpdated() { onAllowNextChanged(); }

		/**
		 * Callback when the step is done.
		 */
		void onStepDone();

		/**
		 * Callback when the user presses the back button.
		 */
		void onPrevious();

		/**
		 * Callback for when the user presses next on a skip enabled step
		 */
		void onSkip();

        /**
         * Callback to let the controller know this step is done showing and able to accept next presses
         * @param step the step that it is ready to show
         */
		void onStepShown(OnboardingStepView step);

        /**
         * Set whether this step will be a school. Allowing the UI to change to either be a step or actual school
         * onboarding
         * @param school whether this is a school
         */
		void setIsSchool(boolean school);

		/**
		 * Request the main top icon to change to another drawable
         * @param resId the resource id of the new drawable
         */
		void setTopImageIcon(int resId);

		/**
		 * Get whether the user can leave this step
		 * @param step the calling step
         * @return whether the step can be left
         */
		boolean canLeave(OnboardingStepView step);

		/**
		 * Let the listener know the allow next was changed.
		 */
		void onAllowNextChanged();

        /**
         * Method for steps to pass their analytics event through the controller main wrapper
         * @param event the current event in the step
         * @return the wrapped event after controller processing
         */
		UiAnalytics.EventBuilder wrapAnalytics(UiAnalytics.EventBuilder event);
	}

}
