/*
 * Shows the details of one road alert: its icon, title, street, distance and thumbs-up count.
 * setFields binds an RTAlertsAlertData object and sets up the thumbs-up button. show and hide
 * animate in one of two styles, chosen by the nested flag that setIsNestedMode sets. applyTheme
 * also reads that flag, so the mode should be set before theming or showing. The back button and a
 * thumbs-up both tell the listener first and then hide, and hiding also asks NativeManager to
 * close popups.
 */
package com.jallador.android_auto;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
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
import com.jallador.rtalerts.RTAlertsAlertData;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;
import com.jallador.view.anim.ExpandAnimation;
import com.jallador.view.popups.BasePopup2;

public class WazeCarReportDetailsWidget extends FrameLayout
{
	private ImageView iconView;
	private ImageView backButton;
	private ImageView thumbsUpButton;
	private TextView distanceView;
	private TextView titleView;
	private TextView streetView;
	private TextView thumbsUpCountView;
	private View rootView;
	/**
	 * Becomes true in show and false in hide as soon as the animations start, not when they end.
	 */
	private boolean shown;
	/**
	 * Picks the background, the street text size and line count, and which show and hide animation
	 * runs.
	 */
	private boolean nested;

	private RTAlertsAlertData alertData;
	private DetailsListener listener;

	public WazeCarReportDetailsWidget(Context context)
	{
		this(context, null);
	}

	public WazeCarReportDetailsWidget(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public WazeCarReportDetailsWidget(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews()
	{
		View root = LayoutInflater.from(getContext()).inflate(R.layout.car_report_details_widget, null);
		iconView = (ImageView) root.findViewById(R.id.imgAlertDetailsIcon);
		backButton = (ImageView) root.findViewById(R.id.btnAlertDetailsBack);
		thumbsUpButton = (ImageView) root.findViewById(R.id.btnAlertDetailsThumbsUp);
		distanceView = (TextView) root.findViewById(R.id.lblAlertDetailsDistance);
		titleView = (TextView) root.findViewById(R.id.lblAlertDetailsTitle);
		streetView = (TextView) root.findViewById(R.id.lblAlertDetailsStreet);
		thumbsUpCountView = (TextView) root.findViewById(R.id.lblAlertDetailsThumbsUp);
		rootView = root;

		backButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.onDismissed();
				}
				hide();
			}
		});

		// RippleDrawable exists only from Lollipop on, so older versions keep the backgrounds from
		// the layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			int colorHighlight = getResources().getColor(R.color.CarRotaryHighlightLight);
			backButton.setBackground(new RippleDrawable(ColorStateList.valueOf(colorHighlight), null, null));
			thumbsUpButton.setBackground(new RippleDrawable(ColorStateList.valueOf(colorHighlight), null, null));
		}

		addView(root);
	}

	public boolean isShowing()
	{
		return shown;
	}

	public void applyTheme()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			int colorHighlight = getResources().getColor(R.color.CarRotaryHighlightLight);
			backButton.setBackground(new RippleDrawable(ColorStateList.valueOf(colorHighlight), null, null));
			thumbsUpButton.setBackground(new RippleDrawable(ColorStateList.valueOf(colorHighlight), null, null));
		}
		distanceView.setTextColor(getResources().getColor(R.color.CarReportTextColor));
		titleView.setTextColor(getResources().getColor(R.color.CarReportTextColor));
		streetView.setTextColor(getResources().getColor(R.color.CarFocusTextColor));
		findViewById(R.id.reportDetailsSeparator).setBackgroundColor(getResources().getColor(R.color.CarSeparatorColor));

		// Clearing to 0 first makes setBackgroundResource reload the drawable even when the id has
		// not changed.
		rootView.setBackgroundResource(0);
		rootView.setBackgroundResource(nested ? R.drawable.car_report_nested_bg : R.drawable.car_report_standalone_bg);
	}

	public void setFields(RTAlertsAlertData data)
	{
		this.alertData = data;
		// If there is no icon name, resource 0 clears whatever image a previous alert left behind.
		if (!TextUtils.isEmpty(alertData.mIcon))
		{
			int icon = BasePopup2.iconResource(getContext(), alertData.mIcon);
			iconView.setImageResource(icon);
		} else
		{
			iconView.setImageResource(0);
		}
		titleView.setText(alertData.mTitle);
		streetView.setText(alertData.mLocationStr);

		String distanceFormat = DisplayStrings.displayString(333);
		// For example, mDistanceStr "3.2" and mUnit "km" give "3.2 km " followed by display string
		// 333.
		String distanceString = alertData.mDistanceStr + " " + alertData.mUnit + " " + distanceFormat;
		distanceView.setText(distanceString);

		// Thumbs-up is offered only when the alert is not the user's own and has not been thumbed
		// up yet. A disabled button fires no clicks, so an older click listener on it stays inert.
		if (!alertData.mIsAlertByMe && !alertData.mIsThumbsUpByMe)
		{
			thumbsUpButton.setEnabled(true);
			thumbsUpButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The native request is queued through NativeManager.Post, while the count and
					// flag below change at once, so the UI does not wait for the native side.
					NativeManager.Post(new Runnable()
					{
						@Override
						public void run()
						{
							NativeManager.getInstance().sendThumbsUpNTV(alertData.mID);
						}
					});

					// Changing the shared data object means a later setFields with the same object
					// finds mIsThumbsUpByMe set and keeps the button disabled.
					alertData.mNumThumbsUp++;
					alertData.mIsThumbsUpByMe = true;
					thumbsUpButton.setEnabled(false);

					updateThumbsUpCount();

					// The 500 ms delay lets the user see the new count before the widget dismisses
					// itself.
					postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							if (listener != null)
							{
								listener.onDismissed();
							}
							hide();
						}
					}, 500);
				}
			});
		} else
		{
			thumbsUpButton.setEnabled(false);
		}

		updateThumbsUpCount();
	}

	public void show()
	{
		if (nested)
		{
			setVisibility(VISIBLE);
			setAlpha(0);
			ViewAnimations.animate(this, 600).alpha(1).setListener(null);

			// Runs alongside the alpha fade, with the same 600 ms and the same interpolator, so
			// both finish together.
			ExpandAnimation animation = new ExpandAnimation(this, DisplayUtils.dpToPx(120), DisplayUtils.dpToPx(200));
			animation.setDuration(600);
			animation.setInterpolator(ViewAnimations.interpolator);
			startAnimation(animation);
		} else
		{
			setVisibility(VISIBLE);
			// In standalone mode the card grows from 75% scale while it fades in, and hide shrinks
			// it back to 75%.
			setScaleX(0.75f);
			setScaleY(0.75f);
			setAlpha(0);
			ViewAnimations.defaultAnimate(this).scaleX(1).scaleY(1).alpha(1).setListener(null);
		}
		shown = true;
	}

	public void hide()
	{
		if (nested)
		{
			ViewAnimations.animate(this, 600).alpha(0).setListener(ViewAnimations.hideOnEnd(this));
		} else
		{
			ViewAnimations.defaultAnimate(this).scaleX(0.75f).scaleY(0.75f).translationX(0).alpha(0)
					.setListener(ViewAnimations.hideOnEnd(this));
		}
		shown = false;

		// Every hide calls this, including the back button and thumbs-up paths.
		NativeManager.getInstance().CloseAllPopups(1);
	}

	private void updateThumbsUpCount()
	{
		// A count of 0 or less shows empty text; for example, 0 gives "" and 3 gives "3".
		thumbsUpCountView.setText(alertData.mNumThumbsUp > 0 ? String.valueOf(alertData.mNumThumbsUp) : "");
	}

	public void setListener(DetailsListener listener)
	{
		this.listener = listener;
	}

	public void setIsNestedMode(boolean nested)
	{
		this.nested = nested;
		// The text size is given in px after converting from dp: nested mode uses 22 dp and one
		// line, standalone uses 26 dp and two lines.
		rootView.setBackgroundResource(this.nested ? R.drawable.car_report_nested_bg : R.drawable.car_report_standalone_bg);
		streetView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(this.nested ? 22 : 26));
		streetView.setMaxLines(this.nested ? 1 : 2);
	}

	/**
	 * Called before the hide animation starts when the user dismisses through the back button or
	 * after a thumbs-up.
	 */
	public interface DetailsListener
	{
		void onDismissed();
	}
}
