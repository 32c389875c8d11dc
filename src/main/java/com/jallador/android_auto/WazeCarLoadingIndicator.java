/*
 * Shows a loading overlay with a spinner and a title, and fades it in and out. showLoading cancels
 * any pending auto-hide, fades the view in if it is not visible, and makes a cancel button appear
 * 20 seconds later. showMessage swaps the spinner for text and schedules hideRunnable, and hide
 * fades the view out. The cancel label gets its text once the native app has started, either at
 * once or through a registered start event.
 */
package com.jallador.android_auto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ifs.async.AppStartedCallback;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.sharedui.views.OvalButton;
import com.jallador.strings.DisplayStrings;

public class WazeCarLoadingIndicator extends FrameLayout
{
	private ProgressBar progressBar;
	private TextView titleView;
	private TextView cancelLabel;
	private OvalButton cancelButton;

	/**
	 * Kept as a field so that showLoading can remove a hide that an earlier showMessage scheduled;
	 * an anonymous runnable could not be removed later.
	 */
	private Runnable hideRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			hide();
		}
	};

	/**
	 * Runs either through this view's message queue or when NativeManager fires its app-started
	 * event, depending on the check in initViews.
	 */
	private AppStartedCallback appStartedCallback = new AppStartedCallback()
	{
		@Override
		public void onAppStarted()
		{
			cancelLabel.setText(DisplayStrings.displayString(344));
		}
	};

	public WazeCarLoadingIndicator(Context context)
	{
		this(context, null);
	}

	public WazeCarLoadingIndicator(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public WazeCarLoadingIndicator(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews()
	{
		View root = LayoutInflater.from(getContext()).inflate(R.layout.car_loading_indicator, null);
		progressBar = (ProgressBar) root.findViewById(R.id.loadingIndicator);
		titleView = (TextView) root.findViewById(R.id.lblLoadingTitle);
		cancelLabel = (TextView) root.findViewById(R.id.lblCancel);
		cancelButton = (OvalButton) root.findViewById(R.id.btnCancel);

		cancelButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hide();
			}
		});

		// If the app has already started, the callback is posted to the view's queue instead of
		// being run inline; otherwise NativeManager calls it when the start event fires.
		if (NativeManager.IsAppStarted())
		{
			post(appStartedCallback);
		} else
		{
			NativeManager.registerOnAppStartedEvent(appStartedCallback);
		}

		addView(root);
	}

	public void applyBackground()
	{
		// setBackgroundResource returns early when the same non-zero id is set again, so clearing
		// it to 0 first forces the drawable to be reloaded from the current resources.
		findViewById(R.id.loadingMainContainer).setBackgroundResource(0);
		findViewById(R.id.loadingMainContainer).setBackgroundResource(R.drawable.car_loading_indicator_bg);
		titleView.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
	}

	public void showLoading(String title)
	{
		// Without this removal, a showMessage timeout still pending would fade out the new loading
		// state; the cancel button also stays hidden until the new 20 second delay runs out.
		removeCallbacks(hideRunnable);
		cancelButton.setVisibility(GONE);

		// The fade starts from alpha 0 only when the view is hidden, so repeated calls while it
		// shows don't make it flicker.
		if (getVisibility() != VISIBLE)
		{
			setVisibility(VISIBLE);
			setAlpha(0);
			ViewAnimations.defaultAnimate(this).alpha(1).setListener(null);
		}

		progressBar.setVisibility(VISIBLE);
		titleView.setText(title);

		// show the cancel button after 20 seconds
		postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				cancelButton.setVisibility(VISIBLE);
				cancelButton.setAlpha(0);
				ViewAnimations.defaultAnimate(cancelButton).alpha(1).setListener(null);
			}
		}, 20000);
	}

	public void hide()
	{
		// The visibility change is left to ViewAnimations.hideOnEnd, which runs after the fade
		// ends. showLoading relies on that change to decide whether to fade in again.
		ViewAnimations.defaultAnimate(this).alpha(0).setListener(ViewAnimations.hideOnEnd(this));
	}

	public void showMessage(String message)
	{
		showMessage(message, 5000);
	}

	public void showMessage(String message, long duration)
	{
		// INVISIBLE rather than GONE keeps the spinner's space, so the title does not move when a
		// message replaces the loading text.
		progressBar.setVisibility(View.INVISIBLE);
		titleView.setText(message);

		// For example, showMessage(msg) hides the view after 5000 ms unless a showLoading call
		// removes this callback first.
		postDelayed(hideRunnable, duration);
	}
}
