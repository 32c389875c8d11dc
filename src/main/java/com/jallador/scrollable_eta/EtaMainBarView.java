/*
 * Builds the bottom ETA bar: a left menu button, a right button that acts as an audio-app, carpool
 * or expand control, a sound button, a hotword indicator, and the idle and navigation subviews.
 * refresh is the central pass. It re-reads day mode, navigation, carpool and SDK state, then
 * reapplies backgrounds, icons and visibilities, and finishes with setExpansion and the indicator
 * updates; most setters end by calling it. The sound and hotword icons stay frozen until activate
 * sets initialized. setExpansion maps a 0–1 value onto the translations, scales, alphas and
 * elevation of the buttons. A static reference to the last built bar lets a new one inherit its
 * badge, expansion, loading and interactive state.
 */
package com.jallador.scrollable_eta;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.NativeSoundManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.sdk.AudioSdkManager;
import com.jallador.settings.SoundSettings;
import com.jallador.utils.DisplayUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

// this view contains two main sub-views - idle and nav
// idle view is shown when we are not navigating
// nav view is shown when we are navigating
public class EtaMainBarView extends FrameLayout {

	//0 - night, 1 - day
	private static final int[][] menuIcons = {
			{R.drawable.main_menu_icon_night_blue, R.drawable.main_menu_icon_night_grey},
			{R.drawable.main_menu_icon_blue, R.drawable.main_menu_icon_grey}
	};

	//0 - night, 1 - day
	private static final int[][] soundIcons = {
			{R.drawable.sounds_on_night, R.drawable.sounds_alerts_only_night, R.drawable.sounds_mute_night},
			{R.drawable.sounds_on, R.drawable.sounds_alerts_only, R.drawable.sounds_mute}
	};

	private ViewGroup mainContainer;

	private ViewGroup leftButtonContainer;
	private ViewGroup rightButtonContainer;

	private ImageView leftButtonImage;
	private ImageView rightButtonImage;

	private View leftButtonSeparator;
	private View rightButtonSeparator;

	private EtaMainBarIdleView idleView;
	private EtaMainBarNavView navView;
	private ProgressBar progressIndicator;

	private ImageView soundButton;
	private TextView carpoolDot;
	private ImageView hotwordIndicator;

	private View noHomeWorkIndicator;

	private BottomNotificationHandler listener;

	/**
	 * When true, tapping the bar and, in the plain mode, the right button call
	 * listener.toggleExpansion, and the arrow image is shown; setListener must have been called
	 * first.
	 */
	private boolean interactive;

	/**
	 * True whenever the last setExpansion value was above zero; refresh reapplies it as exactly 0
	 * or 1.
	 */
	private boolean expanded;

	/**
	 * Cached by refresh and read by setExpansion to decide whether the right separator moves with
	 * the buttons.
	 */
	private boolean carpoolMode;
	private boolean sdkMode;

	/**
	 * While true, the spinner shows and both the idle and navigation subviews are hidden.
	 */
	private boolean loading;

	/**
	 * The badge is drawn on the right button only in carpool mode.
	 */
	private boolean badgeVisible;
	private int badgeCount;

	/**
	 * Stays false until activate runs; it gates the sound icon and the hotword indicator.
	 */
	private boolean initialized;

	private static EtaMainBarView instance = null;

	public EtaMainBarView(Context context) {
		this(context, null);
	}

	public EtaMainBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EtaMainBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		View rootView = inflater.inflate(R.layout.eta_main_bar_layout, null);

		mainContainer = (ViewGroup) rootView.findViewById(R.id.mainContainer);

		leftButtonContainer = (ViewGroup) rootView.findViewById(R.id.leftMenuButtonContainer);
		rightButtonContainer = (ViewGroup) rootView.findViewById(R.id.rightMenuButtonContainer);

		leftButtonImage = (ImageView) rootView.findViewById(R.id.leftMenuButtonImage);
		rightButtonImage = (ImageView) rootView.findViewById(R.id.rightMenuButtonImage);

		leftButtonSeparator = rootView.findViewById(R.id.leftMenuButtonSeparator);
		rightButtonSeparator = rootView.findViewById(R.id.rightMenuButtonSeparator);

		idleView = (EtaMainBarIdleView) rootView.findViewById(R.id.etaMainBarIdleView);
		navView = (EtaMainBarNavView) rootView.findViewById(R.id.etaMainBarNavView);

		progressIndicator = (ProgressBar) rootView.findViewById(R.id.mainBarProgressIndicator);
		// Tints the spinner by multiplying its drawable with the BlueSky color.
		progressIndicator.getIndeterminateDrawable()
				.setColorFilter(getResources().getColor(R.color.BlueSky), PorterDuff.Mode.MULTIPLY);

		carpoolDot = (TextView) rootView.findViewById(R.id.imgCarpoolDot);
		soundButton = (ImageView) rootView.findViewById(R.id.imgSoundButton);
		hotwordIndicator = (ImageView) rootView.findViewById(R.id.imgHotwordListeningIndicator);

		noHomeWorkIndicator = rootView.findViewById(R.id.noHomeWorkIndicator);

		// In portrait the sound button scales from its top edge, so shrinking in setExpansion
		// keeps that edge in place.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			soundButton.setPivotY(0);
		}

		leftButtonContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppService.getMainActivity().getLayoutManager().openMainMenu();
			}
		});

		rightButtonContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Priority: SDK mode opens the transportation app, otherwise carpool opens its
				// menu, otherwise the tap toggles expansion only while interactive.
				if (AppService.getMainActivity().isSdkMode())
					AudioSdkManager.getInstance().openTransportationApp();
				else {
					if (CarpoolUtils.isCarpoolAvailable())
						AppService.getMainActivity().getLayoutManager().openCarpoolMenu();
					else if (interactive)
						listener.toggleExpansion();
				}
			}
		});

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (interactive) {
					listener.toggleExpansion();
				}
			}
		});

		// Outlines give the bar a 16dp rounded-rectangle shape and the sound button an oval one
		// for their shadows; the API check skips this on older platforms, which lack outlines.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setOutlineProvider(new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), DisplayUtils.dpToPx(16));
				}
			});
			soundButton.setOutlineProvider(new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					outline.setOval(0, 0, soundButton.getMeasuredWidth(), soundButton.getMeasuredHeight());
				}
			});
		}

		soundButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsEvent.create("ETA_CLICK")
						.addParam("ACTION", "MANAGE_SOUNDS")
						.send();

				if (AppService.getMainActivity() != null)
					AppService.getMainActivity().openSoundSettings();
			}
		});

		addView(rootView);

		// The fields are copied before setInteractive because that call runs refresh, which reads
		// loading and the badge fields.
		if (instance != null) {
			badgeVisible = instance.badgeVisible;
			badgeCount = instance.badgeCount;
			expanded = instance.expanded;
			loading = instance.loading;
			setInteractive(instance.interactive);
			setExpansion(instance.expanded ? 1.0f : 0.0f);
		}

		refresh();

		instance = this;
	}

	public boolean isOnSoundButton(float x, float y) {
		// Only the horizontal span is checked, shifted by the button's current translation; y is
		// ignored.
		return x >= soundButton.getLeft() + soundButton.getTranslationX()
				&& x <= soundButton.getRight() + soundButton.getTranslationX();
	}

	public void setIsExtended(boolean extended) {
		navView.setIsExtended(extended);
	}

	public void setListener(BottomNotificationHandler listener) {
		this.listener = listener;
		navView.setScrollableActionListener(this.listener);
	}

	public void activate() {
		// Registers both button containers as extra touch areas for the swipeable layout, and only
		// if the activity and its layout manager exist.
		if (AppService.getMainActivity() != null && AppService.getMainActivity().getLayoutManager() != null) {
			AppService.getMainActivity().getLayoutManager().getSwipeableLayout().setLeftSwipeAdditionalTouchView(leftButtonContainer);
			AppService.getMainActivity().getLayoutManager().getSwipeableLayout().setRightSwipeAdditionalTouchView(rightButtonContainer);
		}

		// Must be set before updateSoundIcon and refresh below, or both would skip the sound and
		// hotword updates.
		initialized = true;

		idleView.updateGreeting();
		navView.updateTitle();

		updateSoundIcon();
		refresh();
	}

	public void updateSoundIcon() {
		if (initialized) {
			boolean isDayMode = !NativeManager.IsAppStarted() || DriveToNativeManager.getInstance().isDayMode();

			// The mode index picks a column in soundIcons (on, alerts only, mute in array order),
			// and day or night picks the row.
			int alertsIconIndex = SoundSettings.getSoundModeIndex();

			int styleIndex = isDayMode ? 1 : 0;
			int iconRes = soundIcons[styleIndex][alertsIconIndex];

			soundButton.setImageResource(iconRes);
		}
	}

	public void updateHotwordIndicator() {
		if (initialized) {
			// The indicator shows while the native side is not started or reports the hotword as
			// temporarily disabled.
			boolean disabled = !NativeManager.IsAppStarted()
					|| NativeSoundManager.getInstance().isOkayWazeTemporarilyDisabledNTV();
			if (disabled) {
				hotwordIndicator.setVisibility(VISIBLE);

				boolean dayMode = !NativeManager.IsAppStarted() || DriveToNativeManager.getInstance().isDayMode();
				hotwordIndicator.setImageResource(dayMode ? R.drawable.ok_waze_disbled : R.drawable.ok_waze_disbled_nightmode);
			} else {
				hotwordIndicator.setVisibility(GONE);
			}
		} else {
			hotwordIndicator.setVisibility(GONE);
		}
	}

	public void refresh() {
		final boolean isDayMode = !NativeManager.IsAppStarted() || DriveToNativeManager.getInstance().isDayMode();
		// Counted as navigating only once the native side has started.
		final boolean isNavigating = NativeManager.IsAppStarted() && NativeManager.getInstance().isNavigatingNTV();
		MainActivity mainActivity = AppService.getMainActivity();

		carpoolMode = CarpoolUtils.isCarpoolAvailable();
		sdkMode = mainActivity != null && mainActivity.isSdkMode();

		int leftBackgroundRes = isDayMode ? R.drawable.eta_bar_left_day_bg : R.drawable.eta_bar_left_night_bg;
		int rightBackgroundRes = isDayMode ? R.drawable.eta_bar_right_day_bg : R.drawable.eta_bar_right_night_bg;
		int pressedStateColor = getResources().getColor(R.color.BlueGrey);
		int normalStateColor = getResources().getColor(R.color.blue_bg);
		int separatorColor = isDayMode ?
				getResources().getColor(R.color.bottom_bar_sep_day) :
				getResources().getColor(R.color.bottom_bar_sep_night);

		com.jallador.sharedui.DisplayUtils.setStateDrawableBackground(leftButtonContainer, getResources().getDrawable(leftBackgroundRes),
				normalStateColor, pressedStateColor);

		idleView.updateBackground();

		navView.updateStyle();

		// Row picks night or day, column picks blue when idle or grey when navigating; for example
		// day while navigating gives main_menu_icon_grey.
		leftButtonImage.setImageResource(menuIcons[isDayMode ? 1 : 0][isNavigating ? 1 : 0]);
		leftButtonSeparator.setBackgroundColor(separatorColor);

		// The right button has three modes, checked in order: SDK audio app, carpool, and
		// otherwise a plain expand arrow with no separator.
		if (sdkMode) {
			rightButtonImage.setImageDrawable(AudioSdkManager.getInstance().getAudioIcon());
			com.jallador.sharedui.DisplayUtils.setStateDrawableBackground(rightButtonContainer, getResources().getDrawable(rightBackgroundRes),
					normalStateColor,
					pressedStateColor);
			rightButtonSeparator.setBackgroundColor(separatorColor);

			rightButtonSeparator.setVisibility(View.VISIBLE);
			rightButtonImage.setVisibility(View.VISIBLE);
			carpoolDot.setVisibility(GONE);
		} else if (carpoolMode) {
			rightButtonImage.setImageResource(isDayMode ? R.drawable.carpool_icon : R.drawable.carpool_icon_night);
			com.jallador.sharedui.DisplayUtils.setStateDrawableBackground(rightButtonContainer, getResources().getDrawable(rightBackgroundRes),
					normalStateColor,
					pressedStateColor);
			rightButtonSeparator.setBackgroundColor(separatorColor);

			rightButtonSeparator.setVisibility(View.VISIBLE);
			rightButtonImage.setVisibility(View.VISIBLE);
			carpoolDot.setVisibility(badgeVisible ? VISIBLE : GONE);
			if (badgeVisible) {
				updateBadgeText();
			}
		} else {
			rightButtonImage.setImageResource(R.drawable.eta_big_arrows_enable);

			rightButtonSeparator.setVisibility(View.GONE);
			rightButtonImage.setVisibility(interactive ? View.VISIBLE : View.GONE);

			carpoolDot.setVisibility(GONE);
		}

		// Idle view shows when neither navigating nor loading, and the nav view only when
		// navigating and not loading, so loading hides both.
		idleView.setVisibility(!isNavigating && !loading ? VISIBLE : GONE);
		navView.setVisibility(!isNavigating || loading ? GONE : VISIBLE);

		if (isDayMode)
			mainContainer.setBackgroundResource(R.drawable.eta_main_bar_bg);
		else
			mainContainer.setBackgroundResource(R.drawable.eta_main_bar_bg_night);

		// Reapplied because the mode flags that setExpansion reads may have just changed.
		setExpansion(expanded ? 1.0f : 0.0f);
		updateSoundIcon();
		updateHotwordIndicator();
		updateNoHomeWorkIndicator();
	}

	private void updateNoHomeWorkIndicator() {
		// Needs a logged-in user, the first config flag on and the second off; otherwise the
		// indicator is hidden.
		if (NativeManager.IsAppStarted() && NativeManager.getInstance().isLoggedIn()) {
			boolean indicatorEnabled = ConfigManager.getInstance().getConfigValueBool(472);
			boolean indicatorSuppressed = ConfigManager.getInstance().getConfigValueBool(473);

			if (indicatorEnabled && !indicatorSuppressed) {
				DriveToNativeManager.getInstance().hasHomeOrWork(new DriveToNativeManager.HomeWorkCallback() {
					@Override
					public void onResult(int bits) {
						// Bit 0 marks a saved home and bit 1 a saved work place; for example bits
						// = 1 lacks only work, so the indicator shows if the work-nudge flag is
						// on. The result arrives in a callback, so visibility updates only when it
						// does.
						boolean lacksHome = (bits & 0x1) == 0;
						boolean lacksWork = (bits & 0x2) == 0;

						boolean enableHomeNudge = ConfigManager.getInstance().getConfigValueBool(470);
						boolean enableWorkNudge = ConfigManager.getInstance().getConfigValueBool(471);

						boolean isNotificationRequired = (lacksHome && enableHomeNudge) ||
								(lacksWork && enableWorkNudge);

						noHomeWorkIndicator.setVisibility(isNotificationRequired ? VISIBLE : GONE);
					}
				});
			} else {
				noHomeWorkIndicator.setVisibility(GONE);
			}
		} else {
			noHomeWorkIndicator.setVisibility(GONE);
		}
	}

	public void setInteractive(boolean isInteractive) {
		interactive = isInteractive;

		// Refreshes so that the arrow visibility, which depends on this flag, updates at once.
		refresh();
	}

	public void showLoading() {
		// Guarded so that repeated calls do not trigger extra refreshes.
		if (!loading) {
			progressIndicator.setVisibility(VISIBLE);

			loading = true;

			refresh();
		}
	}

	public void hideLoading() {
		if (loading) {
			progressIndicator.setVisibility(GONE);

			loading = false;

			refresh();
		}
	}

	public void updateEta(int minutesToArrival, String distUnit, String distStr, boolean hasHTML) {
		// A non-positive minute count leaves the previous arrival and remaining-time texts
		// unchanged.
		if (minutesToArrival > 0) {
			// format time
			Calendar calendar = Calendar.getInstance();
			TimeZone timezone = calendar.getTimeZone();
			DateFormat df = android.text.format.DateFormat.getTimeFormat(AppService.getAppContext());
			df.setTimeZone(timezone);
			// Example: 25 minutes at 10:00 formats as 10:25 in the device's 12- or 24-hour style,
			// and 1500 seconds is passed to the remaining-time formatter.
			calendar.add(Calendar.MINUTE, minutesToArrival);
			String etaString = df.format(calendar.getTime());
			navView.setEtaText(etaString);

			// format eta
			String timeLeft = NativeManager.getInstance().getNavBarManager().formatEtaSecondsNTV(minutesToArrival * 60);
			navView.setTimeText(timeLeft);
		}

		// Distance updates only when both parts are non-empty; they are joined as unit, space,
		// value in the order received.
		if (!TextUtils.isEmpty(distUnit) && !TextUtils.isEmpty(distStr)) {
			// format distance
			String distanceStr = String.format(Locale.US, "%s %s", distUnit, distStr);
			navView.setDistanceText(distanceStr);
		}
	}

	public void showMessage(String large, String small) {
		idleView.showMessage(large, small);
	}

	public void hideMessage() {
		idleView.hideMessage();
	}

	public int getMessageWidth() {
		return idleView.getMessageWidth();
	}

	public void setExpansion(float expansion) {
		// Clamped to the range [0, 1], so callers may pass overshooting drag fractions.
		if (expansion > 1.0f) {
			expansion = 1.0f;
		}

		if (expansion < 0.0f) {
			expansion = 0.0f;
		}

		expanded = expansion > 0;

		// At full expansion each button image slides out by its container's width; for example a
		// 120px container at 0.5 gives −60px on the left and +60px on the right.
		leftButtonImage.setTranslationX(-leftButtonContainer.getMeasuredWidth() * expansion);
		float translationX = rightButtonContainer.getMeasuredWidth() * expansion;
		rightButtonImage.setTranslationX(translationX);
		carpoolDot.setTranslationX(translationX);

		leftButtonSeparator.setTranslationX(-leftButtonContainer.getMeasuredWidth() * expansion);
		// Separators fade twice as fast as the expansion: 0.25 gives alpha 0.5, and at 0.5 or
		// above they are invisible.
		float separatorAlpha = Math.max(0, 1.0f - expansion * 2);
		leftButtonSeparator.setAlpha(separatorAlpha);
		// The right separator moves only in the modes where refresh makes it visible.
		if (carpoolMode || sdkMode) {
			rightButtonSeparator.setTranslationX(rightButtonContainer.getMeasuredWidth() * expansion);
			rightButtonSeparator.setAlpha(separatorAlpha);
		}

		if (!carpoolMode && !interactive && !sdkMode) {
			// keep the sound button in its fully expanded state
			expansion = 1.0f;
		}

		// The sound button sits 40dp to the left when collapsed and returns to its layout position
		// when fully expanded.
		soundButton.setTranslationX(-DisplayUtils.dpToPx(40) * (1.0f - expansion));

		float smallScale;
		float bigScale;

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			smallScale = 0.5f;
			bigScale = 1.0f;
		} else {
			smallScale = 0.75f;
			bigScale = 0.8f;
		}

		// Linear interpolation: portrait runs from 0.5 to 1.0, so an expansion of 0.5 gives 0.75;
		// landscape runs only from 0.75 to 0.8.
		float soundButtonScale = smallScale + (bigScale - smallScale) * expansion;
		soundButton.setScaleX(soundButtonScale);
		soundButton.setScaleY(soundButtonScale);

		// The hotword indicator fades out as expansion grows and moves from +8dp to −32dp.
		hotwordIndicator.setAlpha(1.0f - expansion);
		hotwordIndicator.setTranslationX(-DisplayUtils.dpToPx(40) * expansion + DisplayUtils.dpToPx(8));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Shadow depth grows from 0 to 8dp with expansion, drawn with the oval outline set
			// earlier.
			soundButton.setElevation(DisplayUtils.dpToPx(8) * expansion);
		}
	}

	public EtaDetailsHandler getEtaDetailsHandler() {
		// Callers set ETA texts on the nav view directly through this handler.
		return navView;
	}

	public View getLeftButton() {
		return leftButtonContainer;
	}

	public View getRightButton() {
		return rightButtonContainer;
	}

	public Integer getRightMenuButtonBadge() {
		// Null means no badge, which keeps a hidden badge distinct from a visible one with count
		// 0.
		return badgeVisible ? badgeCount : null;
	}

	public void setBadge(boolean visible, int count) {
		// The analytics event fires only on a change from hidden to visible, not on count updates.
		if (badgeVisible != visible && visible) {
			AnalyticsEvent.create("RW_MAIN_MAP_BUTTON_GREEN_DOT_SHOWN").send();
		}
		badgeVisible = visible;
		badgeCount = count;

		refresh();
	}

	private void updateBadgeText() {
		if(badgeVisible) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) carpoolDot.getLayoutParams();
			// A positive count is shown as a number in a 16dp circle; zero or less shows an empty
			// 12dp dot.
			if (badgeCount > 0) {
				carpoolDot.setText(String.format(NativeManager.getInstance().getLocale(), "%d", badgeCount));
				params.width = DisplayUtils.dpToPx(16);
				params.height = DisplayUtils.dpToPx(16);
			} else {
				carpoolDot.setText("");
				params.width = DisplayUtils.dpToPx(12);
				params.height = DisplayUtils.dpToPx(12);
			}
			carpoolDot.setLayoutParams(params);
		}
	}
}
