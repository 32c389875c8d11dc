/*
 * Shows a one-time tutorial hint over the current activity: a full-screen overlay dims everything
 * except a hole cut around a target view, and fades in a title, subtitle and close button. The
 * static show method checks that tutorials are active, that CarModeHelper.isVanagonMode is false
 * and that the step is not yet recorded, then attaches a single overlay to the active activity.
 * Touches inside the hole dismiss the overlay and are passed on, while other touches are
 * swallowed. The static currentOverlay field tracks the one live overlay, and shownSteps remembers
 * finished steps for the life of the process.
 */
package com.jallador.install;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.android_auto.CarModeHelper;
import com.jallador.navigate.AddressPreviewActivity;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;
import com.jallador.view.drawables.RevealBackground;

import java.util.ArrayList;
import java.util.List;

public class TutorialOverlay extends FrameLayout {
	/**
	 * Each step binds a layout, the DisplayStrings ids for its title and subtitle, the TYPE value
	 * sent with analytics events, and the activity class that must be in front for show to attach
	 * it.
	 */
	public enum TutorialStep {
		LeftPanel(R.layout.tutorial_overlay_layout_left_frame, 
				3491, 3492, "MAIN_BUTTON", MainActivity.class),
		Search(R.layout.tutorial_overlay_layout_search, 
				3493, 3494, "SEARCH_BOX", MainActivity.class), 
		Preview(R.layout.tutorial_overlay_layout_preview, 
				3496, 3497, "PREVIEW_GO", AddressPreviewActivity.class), 
		ETA(R.layout.tutorial_overlay_layout_eta,
				3500, 3501, "ETA_GO", MainActivity.class);

		int layoutRes;
		int titleRes;
		int subtitleRes;
		String trackingName;
		Class targetActivity;

		private TutorialStep(int layout, int titleRes, int subtitleRes, String trackingName, Class activity) {
			this.layoutRes = layout;
			this.titleRes = titleRes;
			this.subtitleRes = subtitleRes;
			this.trackingName = trackingName;
			this.targetActivity = activity;
		}

		public int getLayoutRes() {
			return layoutRes;
		}

		public int getTitleRes() {
			return titleRes;
		}

		public int getSubtitleRes() {
			return subtitleRes;
		}
		
		public String getTrackingName(){
			return trackingName;
		}

		public Class getTargetActivity() {
			return targetActivity;
		}
	}

	/**
	 * Set only by enable, and cleared by show when config flag 462 is off; tutorialsActive reads
	 * it together with tutorialsForced.
	 */
	private static boolean tutorialsEnabled = false;
	private static boolean tutorialsForced = false;
	private static TutorialOverlay currentOverlay;

	/**
	 * Static, so it lasts as long as the process; the contains checks in show and markCompleted
	 * keep each step in it at most once.
	 */
	private static List<TutorialStep> shownSteps = new ArrayList<TutorialStep>();

	private View target;
	private TutorialStep step;
	private RevealBackground background;
	/**
	 * Filled in by createHolePath during attachTo and used by dispatchTouchEvent for hit testing,
	 * so it is null until attachTo has run.
	 */
	private Rect targetBounds;
	private boolean dismissing;
	/**
	 * Captured when the content is inflated; onConfigurationChanged dismisses the overlay once the
	 * orientation differs from this value.
	 */
	private int orientation;

	public TutorialOverlay(Context context) {
		this(context, null);
	}

	public TutorialOverlay(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TutorialOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The title, subtitle and close button start transparent and fade in at 200, 300 and 400 ms,
	 * so they appear one after another.
	 */
	private void inflateContent() {
		View content = LayoutInflater.from(getContext()).inflate(step.getLayoutRes(), null);
		final TextView title = (TextView) content.findViewById(R.id.lblTutorialTitle);
		final TextView subtitle = (TextView) content.findViewById(R.id.lblTutorialSubtitle);
		final ImageView closeButton = (ImageView) content.findViewById(R.id.btnClose);
		title.setText(DisplayStrings.displayString(step.getTitleRes()));
		subtitle.setText(DisplayStrings.displayString(step.getSubtitleRes()));
		title.setAlpha(0);
		title.postDelayed(new Runnable() {
			@Override
			public void run() {
				ViewAnimations.defaultAnimate(title).alpha(1);
			}
		}, 200);
		subtitle.setAlpha(0);
		subtitle.postDelayed(new Runnable() {
			@Override
			public void run() {
				ViewAnimations.defaultAnimate(subtitle).alpha(1);
			}
		}, 300);
		closeButton.setAlpha(0);
		closeButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				ViewAnimations.defaultAnimate(closeButton).alpha(1);
			}
		}, 400);
		
		orientation = getResources().getConfiguration().orientation;

		// When the Search target's shifted top is less than 72 dp, the labels move down 80 dp so
		// they do not sit over the search box. In landscape the close button also moves down 128
		// dp.
		if (step == TutorialStep.Search && getLocationOfView().y < DisplayUtils.dpToPx(72)) {
			content.findViewById(R.id.tutorialLabelContainer).setTranslationY(DisplayUtils.dpToPx(80));
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				closeButton.setTranslationY(DisplayUtils.dpToPx(128));
			}
		}

		addView(content);
	}

	private void attachTo(View targetView, TutorialStep step) {
		this.target = targetView;
		this.step = step;

		inflateContent();

		// The & binds before the |, so the colour keeps the RGB of KaminoBlue and its alpha is
		// forced to 0xF0. For example, 0xFF2196F3 becomes 0xF02196F3.
		int color = 0xF0000000 | 0xFFFFFF & getResources().getColor(R.color.KaminoBlue);
		Point rippleOriginPoint = getOriginPoint();
		int radius = getRadius();
		Path holePath = createHolePath();
		background = new RevealBackground(radius, rippleOriginPoint, holePath, color);
		setBackgroundDrawable(background);
		background.show();
	}

	/**
	 * The reveal grows from the target's centre for LeftPanel, its bottom centre for ETA and
	 * Preview, and its top centre for Search. For example, a target at (100,200) measuring 80x40
	 * gives a centre of (140,220).
	 */
	private Point getOriginPoint() {
		Point p = new Point();
		Point locationOfView = getLocationOfView();
		switch (step) {
		case LeftPanel:
			p.set(locationOfView.x + target.getMeasuredWidth() / 2,
					locationOfView.y + target.getMeasuredHeight() / 2);
			break;
		case ETA:
		case Preview:
			p.set(locationOfView.x + target.getMeasuredWidth() / 2,
					locationOfView.y + target.getMeasuredHeight());
			break;
		case Search:
			p.set(locationOfView.x + target.getMeasuredWidth() / 2, locationOfView.y);
			break;
		}
		return p;
	}

	/**
	 * The radius is half the longer screen side, scaled up in landscape for Preview (1.15) and
	 * Search (1.25). On a 1920x1080 screen that gives 960, or 1200 for Search in landscape. The
	 * division is done on ints before the scaling.
	 */
	private int getRadius() {
		int radius = 0;
		float scale = 1;
		switch (step) {
		case LeftPanel:
		case ETA:
			radius = Math.max(getResources().getDisplayMetrics().widthPixels, 
					getResources().getDisplayMetrics().heightPixels) / 2;
			break;
		case Preview:
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				scale = 1.15f;
			}
			radius = (int) (scale * (Math.max(getResources().getDisplayMetrics().widthPixels, 
					getResources().getDisplayMetrics().heightPixels) / 2));
			break;
		case Search:
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				scale = 1.25f;
			}
			radius = (int) (scale * (Math.max(getResources().getDisplayMetrics().widthPixels, 
					getResources().getDisplayMetrics().heightPixels) / 2));
			break;
		}
		return radius;
	}

	/**
	 * This also sets targetBounds as a side effect, so touch hit testing uses the same rectangle
	 * as the hole. For LeftPanel the circle radius is 0.45 of the smaller side, so a 100x80 target
	 * gives 36 px. Search gets a pill shape whose corner radius is half the height plus 4 dp.
	 */
	private Path createHolePath() {
		Path path = new Path();
		Point locationOfView = getLocationOfView();
		targetBounds = new Rect();
		targetBounds.set(locationOfView.x, locationOfView.y, 
				locationOfView.x + target.getMeasuredWidth(),
				locationOfView.y + target.getMeasuredHeight());

		RectF targetBoundsF = new RectF(targetBounds);
		switch (step) {
		case LeftPanel:
			path.addCircle(locationOfView.x + target.getMeasuredWidth() / 2,
					locationOfView.y + target.getMeasuredHeight() / 2, 
					0.45f * Math.min(target.getMeasuredWidth(), target.getMeasuredHeight()),
					Path.Direction.CW);
			break;
		case ETA:
		case Preview:
			float cornerRadius = DisplayUtils.dpToPx(8);
			path.addRoundRect(targetBoundsF, cornerRadius, cornerRadius, Path.Direction.CW);
			break;
		case Search:
			float radius = target.getMeasuredHeight() / 2 + DisplayUtils.dpToPx(4);
			path.addRoundRect(targetBoundsF, radius, radius, Path.Direction.CW);
			break;
		}
		path.close();
		return path;
	}

	/**
	 * Returns screen coordinates shifted up by 25 dp. The origin point, the hole, the touch bounds
	 * and the Search label shift all depend on this value.
	 */
	private Point getLocationOfView() {
		int[] loc = new int[2];
		target.getLocationOnScreen(loc);
		loc[1] -= DisplayUtils.dpToPx(25); // fixed vertical offset of 25 dp
		return new Point(loc[0], loc[1]);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {		
		// The event coordinates are relative to this overlay, and they are tested against bounds
		// built from screen coordinates.
		if (targetBounds.contains((int)event.getX(), (int)event.getY())) {
			if (!dismissing) {
				dismiss();
				AnalyticsEvent.create("FTE_CLICKED")
				.addParam("TYPE", step.getTrackingName())
				.send();
			}
			// Inside the hole, the method returns what normal dispatch returns instead of
			// consuming the event, so the touch can still act on what lies beneath.
			return super.dispatchTouchEvent(event);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			dismiss();
		}
		return true;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation != orientation) {
			dismiss();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The static field is cleared only when it still points at this instance, so a newer
		// overlay is not forgotten.
		if (currentOverlay == this) {
			currentOverlay = null;
		}
	}

	public void dismiss() {
		// The guard means that touch, orientation change and markCompleted calls close the overlay
		// only once. currentOverlay is cleared at once, so show may attach a new overlay while
		// this one is still fading out before it removes itself from its parent.
		if (!dismissing) {
			dismissing = true;
			background.hide();
			ViewAnimations.defaultAnimate(this).alpha(0).setListener(ViewAnimations.runOnEnd(new Runnable() {
				@Override
				public void run() {
					((ViewGroup)getParent()).removeView(TutorialOverlay.this);
				}
			}));		
			currentOverlay = null;
		}
	}
	
	private static boolean tutorialsActive() {
		return tutorialsForced || tutorialsEnabled;
	}
	
	/**
	 * The step is recorded so that show and shouldShow skip it later. Whatever overlay is current
	 * is closed, even one for a different step.
	 */
	public static void markCompleted(TutorialStep step) {
		if (tutorialsActive()) {
			if (!shownSteps.contains(step)) {
				shownSteps.add(step);
			}
			if (currentOverlay != null) {
				currentOverlay.dismiss();
			}
		}
	}

	public static boolean shouldShow(TutorialStep step) {
		return tutorialsActive() && !shownSteps.contains(step);
	}

	public static void show(View targetView, TutorialStep step) {
		if (!tutorialsActive() || CarModeHelper.isVanagonMode(AppService.getMainActivity()) || shownSteps.contains(step)) {
			return;
		}
		// When config flag 462 is off, tutorials are disabled until enable is called again. Forced
		// tutorials bypass this check.
		if (!tutorialsForced && !ConfigManager.getInstance().getConfigValueBool(462)) {
			tutorialsEnabled = false;
			return;
		}
		// A step requested while another overlay is showing is not recorded, so it can be shown
		// later.
		if (currentOverlay == null) {
			// The step is recorded before the activity check, so it is marked shown, and FTE_SHOWN
			// is sent, even when the active activity does not match.
			shownSteps.add(step);
			Activity owner = AppService.getActiveActivity();
			// The class must be exactly equal, so a subclass of the target activity does not
			// match.
			if (owner != null && owner.getClass() == step.getTargetActivity()) {
				TutorialOverlay overlay = new TutorialOverlay(owner);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				overlay.setLayoutParams(layoutParams);
				overlay.attachTo(targetView, step);
				owner.addContentView(overlay, layoutParams);
				currentOverlay = overlay;
			}
			
			AnalyticsEvent.create("FTE_SHOWN")
			.addParam("TYPE", step.getTrackingName())
			.send();
		}
	}

	/**
	 * This can only turn tutorials on; show turns them off again if the flag later reads false.
	 */
	public static void enable() {
		if (ConfigManager.getInstance().getConfigValueBool(462)) {
			tutorialsEnabled = true;
		}
	}
}
