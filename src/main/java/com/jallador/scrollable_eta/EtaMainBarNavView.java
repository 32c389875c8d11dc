/*
 * Shows navigation details: arrival clock time, time remaining, distance and a separator icon,
 * with day and night colors. It implements EtaDetailsHandler, so the parent bar's updateEta passes
 * formatted strings to the setters. Each setter keeps its string in a field as well as in its
 * TextView. An offline flag replaces the arrival time with a fixed display string, and the next
 * time update turns that flag off. A static reference to the last built instance lets a new view
 * copy the previous one's texts and offline state.
 */
package com.jallador.scrollable_eta;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;

public class EtaMainBarNavView extends FrameLayout implements EtaDetailsHandler {
	private View detailsView;
	private TextView arrivalTimeView;
	private TextView timeToDestinationView;
	private TextView distanceView;
	private ImageView separatorView;
	private TextView etaTitleView;

	private String etaText;
	private String timeText;
	private String distanceText;
	private boolean offline;

	/**
	 * When carpool is available, this chooses the disabled arrow icon for the separator instead of
	 * the normal one.
	 */
	private boolean extended;

	private BottomNotificationHandler listener;

	private static EtaMainBarNavView instance = null;

	public EtaMainBarNavView(Context context) {
		this(context, null);
	}

	public EtaMainBarNavView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EtaMainBarNavView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		detailsView = inflater.inflate(R.layout.eta_main_bar_nav_details_layout, null);
		arrivalTimeView = (TextView) detailsView.findViewById(R.id.lblArrivalTime);
		timeToDestinationView = (TextView) detailsView.findViewById(R.id.lblTimeToDestination);
		distanceView = (TextView) detailsView.findViewById(R.id.lblDistanceToDestination);
		separatorView = (ImageView) detailsView.findViewById(R.id.imgEtaDetailsSeparator);
		etaTitleView = (TextView) detailsView.findViewById(R.id.lblEtaTitle);
		addView(detailsView);

		if (instance != null) {
			// We have old instance, which means we need to restore its values
			setEtaText(instance.etaText);
			setTimeText(instance.timeText);
			setDistanceText(instance.distanceText);
			// Restored last, after setEtaText, so an offline previous view ends up showing the
			// offline string rather than its stored ETA; setTimeText above sees this view's own
			// offline flag, which is still false, so it does not clear anything.
			setOffline(instance.offline);
		}

		// Set only after the restore, so the restore reads the previous view's fields and not this
		// view's empty ones.
		instance = this;
	}

	public void setIsExtended(boolean extended) {
		// Restyles only on an actual change; the flag affects nothing but the separator icon.
		if (this.extended != extended) {
			this.extended = extended;
			updateStyle();
		}
	}

	public void setScrollableActionListener(BottomNotificationHandler listener) {
		this.listener = listener;
	}

	public void updateStyle() {
		// Day mode is assumed until the native side has started.
		boolean isDayMode = !NativeManager.IsAppStarted() || DriveToNativeManager.getInstance().isDayMode();

		boolean isCarpooling = CarpoolUtils.isCarpoolAvailable();

		int detailsViewBackgroundRes = isDayMode ? R.drawable.bottom_bar_button_background_day
				: R.drawable.bottom_bar_button_background_night;
		detailsView.setBackgroundResource(detailsViewBackgroundRes);

		int textColor = getResources().getColor(isDayMode ? R.color.Dark900 : R.color.Dark100);
		arrivalTimeView.setTextColor(textColor);
		timeToDestinationView.setTextColor(textColor);
		distanceView.setTextColor(textColor);

		// The separator may be absent from the inflated layout, in which case findViewById
		// returned null.
		if (separatorView != null) {
			// Without carpool the separator is a dot; with carpool it is an arrow icon, disabled
			// while extended.
			separatorView.setImageResource(
					!isCarpooling ? R.drawable.navigate_bottom_bar_sep_dot :
							(extended ? R.drawable.eta_arrows_disabled : R.drawable.eta_arrows)
			);
		}
	}

	@Override
	public void setDistanceText(String text) {
		distanceText = text;
		distanceView.setText(distanceText);
	}

	@Override
	public void setTimeText(String text) {
		timeText = text;
		timeToDestinationView.setText(timeText);

		// A new time value is taken as a sign of being back online: clearing the flag puts the
		// stored ETA back in place of the offline text.
		if (offline) {
			setOffline(false);
		}
	}

	@Override
	public void setEtaText(String text) {
		etaText = text;

		// While offline the ETA is only stored, so setOffline(false) can show it later.
		if (!offline) {
			arrivalTimeView.setText(etaText);
		}
	}

	@Override
	public void setOffline(boolean offline) {
		this.offline = offline;

		// Offline text is 20dp; online text is 26dp in portrait and 24dp in landscape. Each is
		// converted with dpToPx and applied in pixel units.
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		if (this.offline) {
			arrivalTimeView.setText(DisplayStrings.displayString(3228));
			arrivalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(20));
		} else {
			// With no ETA stored yet, the previous text stays, so the offline string can remain
			// visible after going back online.
			if (!TextUtils.isEmpty(etaText))
				arrivalTimeView.setText(etaText);

			arrivalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(isPortrait ? 26 : 24));
		}
	}

	public void updateTitle() {
		// The title view may be absent from the layout, in which case no title is set.
		if (etaTitleView != null) {
			etaTitleView.setText(DisplayStrings.displayString(392));
		}
	}
}
