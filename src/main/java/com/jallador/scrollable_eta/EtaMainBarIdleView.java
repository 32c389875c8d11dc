/*
 * Shows the bottom bar's idle state: a greeting line and a message panel that fades and slides in
 * and out. The layout is inflated once in the constructor and wrapped as this frame's only child.
 * After that the owning bar drives it through updateBackground, updateGreeting, showMessage and
 * hideMessage. A static field points at the newest constructed or attached instance and is cleared
 * only by that same instance when it detaches.
 */
package com.jallador.scrollable_eta;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.sharedui.animation.ViewAnimations;

public class EtaMainBarIdleView extends FrameLayout {
	private View rootView;

	private static EtaMainBarIdleView instance = null;

	private TextView welcomeTitleView;

	private ViewGroup messageContainer;
	private TextView messageTitleView;
	private TextView messageSubTitleView;

	public EtaMainBarIdleView(Context context) {
		this(context, null);
	}

	public EtaMainBarIdleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EtaMainBarIdleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		// Inflated with a null parent, so the layout root's own layout attributes are not applied;
		// addView at the end gives it this FrameLayout's default params instead.
		rootView = inflater.inflate(R.layout.eta_main_bar_idle_layout, null);

		welcomeTitleView = (TextView) rootView.findViewById(R.id.lblWelcomeTitle);

		messageContainer = (ViewGroup) rootView.findViewById(R.id.messageContainer);
		messageTitleView = (TextView) rootView.findViewById(R.id.lblMessageTitle);
		messageSubTitleView = (TextView) rootView.findViewById(R.id.lblMessageSubTitle);

		if (instance != null) {

		}
		// The most recently constructed idle view is kept in this static field while it is attached.
		instance = this;

		addView(rootView);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Construction sets the static reference only once, so a view detached and then attached
		// again would otherwise stay unregistered.
		instance = this;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the reference only if it still points here, so a newer view that attached before
		// this one detached keeps its registration.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Swallow all touch events so they never reach the children.
		return true;
	}

	public void updateBackground() {
		// Day mode is assumed until the native side has started, so DriveToNativeManager is never
		// queried before then.
		boolean isDayMode = !NativeManager.IsAppStarted() || DriveToNativeManager.getInstance().isDayMode();

		int drawableRes = isDayMode ? R.drawable.bottom_bar_button_background_day
				: R.drawable.bottom_bar_button_background_night;

		// The message panel and the whole root get the same drawable, so an open message blends
		// into the bar.
		messageContainer.setBackgroundResource(drawableRes);
		rootView.setBackgroundResource(drawableRes);
	}

	public void updateGreeting() {
		// Before the native side starts, the greeting keeps whatever text it already had.
		if (NativeManager.IsAppStarted()) {
			welcomeTitleView.setText(NativeManager.getInstance().getTimeOfDayGreetingNTV());
		}
	}

	public void showMessage(String title, String subTitle) {
		messageContainer.setVisibility(View.VISIBLE);
		// Alpha is reset to zero first, so each call replays the full 200 ms fade even if the
		// panel was already showing.
		messageContainer.setAlpha(0.0f);
		ViewAnimations.animate(messageContainer, 200).alpha(1.0f).setListener(null).setStartDelay(0);

		// TextUtils.isEmpty covers both null and "", so a missing line is removed from the layout
		// instead of leaving an empty row.
		messageTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		messageSubTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);

		// Both lines start one bar-height below their place and slide up over 500 ms, the subtitle
		// 100 ms behind the title; before the first measure the height is 0 and they appear
		// without sliding.
		messageTitleView.setTranslationY(getMeasuredHeight());
		messageSubTitleView.setTranslationY(getMeasuredHeight());
		ViewAnimations.animate(messageTitleView, 500).translationY(0).setStartDelay(0);
		ViewAnimations.animate(messageSubTitleView, 500).setStartDelay(100).translationY(0);

		messageTitleView.setText(title);
		messageSubTitleView.setText(subTitle);
	}

	public void hideMessage() {
		// Reverse of showMessage: the subtitle drops at once and the title 50 ms later, while the
		// panel fades from 300 ms to 500 ms and is then set GONE, so a later showMessage must make
		// it visible again.
		ViewAnimations.animate(messageTitleView, 500).translationY(getMeasuredHeight()).setStartDelay(50);
		ViewAnimations.animate(messageSubTitleView, 500).translationY(getMeasuredHeight()).setStartDelay(0);
		ViewAnimations.animate(messageContainer, 200).alpha(0f).setStartDelay(300).setListener(ViewAnimations
				.runOnEnd(new Runnable() {

					@Override
					public void run() {
						messageContainer.setVisibility(View.GONE);
					}
				}));
	}

	public int getMessageWidth() {
		// Uses widths from the last measure pass, so it returns 0 for both lines before the view
		// has been laid out.
		return Math.max(messageTitleView.getMeasuredWidth(), messageSubTitleView.getMeasuredWidth());
	}
}
