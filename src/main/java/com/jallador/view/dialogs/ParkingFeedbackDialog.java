/*
 * Shows a three-row dialog asking how the stored parking went, with a header that gives the
 * parking time. It sends an analytics event when shown, when a row is picked and when cancelled,
 * and each event carries the parking id.
 */
package com.jallador.view.dialogs;

import android.content.DialogInterface;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.messages.QuestionData;
import com.jallador.sharedui.animation.GridDialog;
import com.jallador.strings.DisplayStrings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ParkingFeedbackDialog extends GridDialog implements DialogInterface.OnCancelListener, GridDialog.ListAdapter2
{
	private final QuestionData.ParkingInfo parking;

	public ParkingFeedbackDialog()
	{
		super(AppService.getAppContext(), null, ListStyle.COLUMN_TEXT_ICON);

		super.setAdapter(this);
		super.setCancelListener(this);
		parking = QuestionData.ReadParking(AppService.getAppContext());

		String header;
		// The timestamp is in seconds; multiplying by 1000L converts it to milliseconds in long
		// arithmetic.
		Date parkingDate = new Date(parking.timestamp * 1000L);
		Date today = new Date();
		// On the same calendar day (default time zone), the header shows only the time; on any
		// other day it also shows the weekday name.
		if ( parkingDate.getYear() == today.getYear() && parkingDate.getMonth() == today.getMonth() && parkingDate.getDate() == today.getDate() )
		{
			String pattern = NativeManager.getInstance().is24HrClock() ? "HH:mm" : "hh:mm a";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			header = DisplayStrings.displayStringF(4192, sdf.format(parkingDate));
		}
		else
		{
			String pattern = NativeManager.getInstance().is24HrClock() ? "EEEE HH:mm" : "EEEE hh:mm a";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			header = DisplayStrings.displayStringF(4193, sdf.format(parkingDate));
		}

		super.setHeaderText(header);
	}

	@Override
	public void show()
	{
		AnalyticsEvent event = AnalyticsEvent.create("PARKING_DETECTION_FEEDBACK_DISPLAYED");
		event.put("PARKING_ID", parking.parkingId);
		event.sendWithContext(getContext(), true);
		super.show();
	}

	/**
	 * Must match the rows handled in bindCell and the labels in onItemSelected.
	 */
	@Override
	public int getCount()
	{
		return 3;
	}

	@Override
	public void bindCell(int row, GridCell cell)
	{
		// These defaults apply to any row outside 0 to 2; an icon of -1 selects the text-only
		// setText overload.
		int text = 3008;
		int icon = -1;

		switch (row)
		{
			case 0:
				text = 4194;
				icon = R.drawable.list_icon_parking_good;
				break;
			case 1:
				text = 4195;
				icon = R.drawable.list_icon_parking_meh;
				break;
			case 2:
				text = 4196;
				icon = R.drawable.list_icon_parking_bad;
				break;
		}

		if (icon != -1)
		{
			cell.setText(DisplayStrings.displayString(text), icon);
		}
		else
		{
			cell.setText(text);
		}
	}

	@Override
	public void onItemSelected(int row)
	{
		AnalyticsEvent event = AnalyticsEvent.create("PARKING_DETECTION_FEEDBACK_CLICKED");

		String[] selected = new String[]
		{ "GOOD", "OK", "BAD" };
		// A row outside the label array still sends the event, just without SELECTED.
		if (row >= 0 && row < selected.length)
		{
			event.put("SELECTED", selected[row]);
		}

		// Reads the parking again instead of using the field, so the id sent is whatever is stored
		// at click time.
		event.put("PARKING_ID", QuestionData.ReadParking(AppService.getAppContext()).parkingId);
		event.sendWithContext(getContext(), true);

		dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		AnalyticsEvent event = AnalyticsEvent.create("PARKING_DETECTION_FEEDBACK_CLICKED");

		event.put("PARKING_ID", QuestionData.ReadParking(AppService.getAppContext()).parkingId);
		event.put("SELECTED", "cancel");
		event.sendWithContext(getContext(), true);
	}

	public static boolean hasParking()
	{
		// True only when a non-null, non-empty parking id is stored.
		QuestionData.ParkingInfo parkingInfo = QuestionData.ReadParking(AppService.getAppContext());
		return (parkingInfo.parkingId != null && !parkingInfo.parkingId.isEmpty());
	}
}
