/*
 * Shows one parking search result as a list row on top of BaseResultItemView. initViews inflates
 * the parking layout and caches its child views. bindData then fills them from the bound item,
 * read as a ParkingSearchItem, choosing among loading, no-ETA and arrival-time states and among
 * popular, other-group and no group title. applyState recolors the row and sets its margins for
 * focus, while select, deselect and emphasize pass fixed flag pairs to applyMargins.
 */
package com.jallador.navigate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.R;
import com.jallador.ResManager;
import com.jallador.sharedui.views.ProgressAnimation;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

class ParkingResultItemView extends BaseResultItemView {

	private TextView etaLabel;
	private TextView groupTitleLabel;
	private TextView timeLabel;
	private TextView adLabel;

	private View mainWrapper;

	/**
	 * Opaque ARGB color used for the focused row wrapper and, on position 0 only, for the focused
	 * group title.
	 */
	private final int highlightColor = 0xFF67A7B9;
	
	/**
	 * Casts the inherited item without a check, so binding any other item type throws
	 * ClassCastException.
	 */
	private ParkingSearchResultsActivity.ParkingSearchItem getParkingResult() {
		return (ParkingSearchResultsActivity.ParkingSearchItem) item;
	}
	
	public ParkingResultItemView(Context context) {
		this(context, null);
	}

	public ParkingResultItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ParkingResultItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initViews() {
		// rootView is assigned before super.initViews() runs, so it already holds the parking
		// layout when the base method executes.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.parking_result_item, null);
		super.initViews();

		etaLabel = (TextView) rootView.findViewById(R.id.lblETA);
		timeLabel = (TextView) rootView.findViewById(R.id.lblTime);
		groupTitleLabel = (TextView) rootView.findViewById(R.id.lblGroupTitle);
		adLabel = (TextView) rootView.findViewById(R.id.lblAd);
		mainWrapper = rootView.findViewById(R.id.mainWrapper);
	}

	@Override
	protected void bindData() {
		super.bindData();
		
		if (!TextUtils.isEmpty(item.getTitle())) {
			titleLabel.setText(item.getTitle());
		} else {
			titleLabel.setVisibility(View.VISIBLE);
			titleLabel.setText(DisplayStrings.displayString(1758));
		}

		// Calculate walking time
		ParkingSearchResultsActivity.ParkingSearchItem parking = getParkingResult();
		int walkingTime = NavigateNativeManager.instance().calcWalkingMinutesNTV(parking.venue);
		// A negative result from the native calculation is clamped, so -3 minutes is shown as 0.
		if (walkingTime < 0) 
			walkingTime = 0;
		findViewById(R.id.walkingTimeLayout).setVisibility(View.VISIBLE);
		timeLabel.setText(DisplayStrings.displayStringF(1757, walkingTime));
		
		ProgressAnimation loader = (ProgressAnimation) findViewById(R.id.suggestedParkingLoader);
		// etaSeconds doubles as a state flag: -1 means still loading, 0 means no ETA, and any
		// other value is the number of seconds to arrival.
		if (parking.etaSeconds == -1)
		{
			// Loading
			etaLabel.setVisibility(View.VISIBLE);
			etaLabel.setText(DisplayStrings.displayString(1756));
			loader.startSpinner();
			loader.setVisibility(View.VISIBLE);
		}
		else if (parking.etaSeconds == 0)
		{
			// No ETA available
			etaLabel.setVisibility(View.GONE);
			loader.stopSpinner();
			loader.setVisibility(View.GONE);
		}
		else
		{
			// ETA available - calculate time
			etaLabel.setVisibility(View.VISIBLE);
			
			Calendar myCal = Calendar.getInstance();
			TimeZone tz = myCal.getTimeZone();
			DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(AppService.getAppContext());
			timeFormat.setTimeZone(tz);
			// Arrival is now plus the ETA in milliseconds, formatted with the device's time format
			// in the local zone; for example, etaSeconds 600 at 14:05 yields 14:15.
			Date arrival = new Date(System.currentTimeMillis() + parking.etaSeconds*1000);
			String time = timeFormat.format(arrival);
			String arrivalTxt = DisplayStrings.displayStringF(1755, time);
			etaLabel.setText(arrivalTxt);
			
			loader.stopSpinner();
			// INVISIBLE rather than GONE keeps the spinner's space in the layout once an ETA is
			// shown.
			loader.setVisibility(View.INVISIBLE);
		}
		
		if (parking.hasIcon()) {
			String iconPath = parking.getIcon() + ".png";
			Drawable icon = ResManager.GetSkinDrawable(iconPath);
			// If the skin has no drawable for the icon name plus ".png", iconView keeps the image
			// it already had.
			if (icon != null) {
				iconView.setImageDrawable(icon);
			}
		} else {
			iconView.setImageResource(ResManager.getLocalizedResource(R.drawable.parking_icon_small));
		}
		
		if (parking.sponsored)
		{
			adLabel.setVisibility(View.VISIBLE);
			adLabel.setText(DisplayStrings.displayString(1751));
		}
		else
		{
			adLabel.setVisibility(View.GONE);
		}
		
		// popular wins when both flags are set, so inOtherGroup only decides the title for
		// non-popular items.
		if (parking.popular || parking.inOtherGroup)
		{
			groupTitleLabel.setVisibility(View.VISIBLE);

			if (parking.popular)
			{
				groupTitleLabel.setText(DisplayStrings.displayString(1753));
				// Sponsored popular items hide the popular icon.
				if (!parking.sponsored)
				{
					findViewById(R.id.imgIconPopular).setVisibility(View.VISIBLE);
				}
				else
				{
					findViewById(R.id.imgIconPopular).setVisibility(View.GONE);
				}
			}
			else
			{
				groupTitleLabel.setText(DisplayStrings.displayString(1754));
				// Removes the group title background for other-group items; applyState is the
				// other method that sets this background.
				groupTitleLabel.setBackgroundDrawable(null);
				findViewById(R.id.imgIconPopular).setVisibility(View.GONE);
			}
		}
		else
		{
			groupTitleLabel.setVisibility(View.GONE);
		    findViewById(R.id.imgIconPopular).setVisibility(View.GONE);
		}
	}

	@Override
	protected void showSponsoredFooter() {
		// Non-sponsored items never reach the base footer logic.
		if (item.sponsored) {
			super.showSponsoredFooter();
		}
	}

	@Override
	public void applyState(boolean isFocused, int position) {
		// Changes the margins on the existing layout params object in place; focused rows get 8 dp
		// above and below, others 4 dp.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		if (isFocused) {
			if (position == 0) {
				groupTitleLabel.setBackgroundColor(highlightColor);
			} else {
				groupTitleLabel.setBackgroundColor(getResources().getColor(R.color.BlueWhale));
			}
			mainWrapper.setBackgroundColor(highlightColor);
			params.topMargin = DisplayUtils.dpToPx(8);
			params.bottomMargin = DisplayUtils.dpToPx(8);
		} else {
			groupTitleLabel.setBackgroundColor(getResources().getColor(R.color.BlueWhale));
			mainWrapper.setBackgroundColor(getResources().getColor(R.color.BlueWhale));
			params.topMargin = DisplayUtils.dpToPx(4);
			params.bottomMargin = DisplayUtils.dpToPx(4);
		}
	}

	@Override
	public void select() {
		// select, deselect and emphasize pass (true, false), (false, true) and (true, true) to the
		// inherited applyMargins.
		applyMargins(true, false);
	};

	@Override
	public void deselect() {
		applyMargins(false, true);
	};

	@Override
	public void emphasize() {
		applyMargins(true, true);
	}
}
