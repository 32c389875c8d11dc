package com.jallador.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.ifs.callbacks.AppStartedCallback;
import com.jallador.map.MapView;
import com.jallador.navigate.NavigateNativeManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.button.ReportMenuButton;

/**
 * A report form in the report menu: a row of choice buttons (the first may open the report's
 * subtypes), a comment header, send and later buttons. Made with only a context it is the map
 * location picker instead, whose picked point goes to the screen that hosts it
 * (a {@link LocationListener}).
 */
public class ReportFragment extends FrameLayout
{
	/** Hears the point the user picked on the map. */
	public interface LocationListener
	{
		void onLocationResult(LocationResult locationResult);

		/** A picked point in millionths of a degree, with the street the engine names there. */
		class LocationResult
		{
			public int lon;
			public int lat;
			public String name;
		}
	}

	protected final LayoutInflater inflater;
	protected final ReportMenu reportMenu;
	private final int titleId;
	protected int buttonCount;
	protected int selectedSubtype = -1;
	private int selectedButton = -1;
	private String description = "";
	private int subtypeTitleId;
	private String[] subtypeLabels;
	private int[] subtypeIcons;
	private int[] subtypeValues;

	/** A report of the menu, titled by the DisplayStrings id; the subclass builds it with setupViews(). */
	public ReportFragment(Context context, ReportMenu menu, int titleId)
	{
		super(context);
		inflater = LayoutInflater.from(context);
		reportMenu = menu;
		this.titleId = titleId;
	}

	protected void setupViews()
	{
		removeAllViews();
		inflater.inflate(R.layout.report_generic, this);
		((TextView) findViewById(R.id.reportGenericTitle)).setText(DisplayStrings.displayString(titleId));
		((ImageView) findViewById(R.id.reportLaterImage)).setImageResource(getDelayedReportButtonResource());
		findViewById(R.id.reportSend).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onSubmit();
			}
		});
		findViewById(R.id.reportCloseButton).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				reportMenu.close(true, true);
			}
		});
		setupHeader();
		setupSelector(buttonCount);
	}

	/** Builds the form again, as after a turn of the screen. */
	public void refreshReport()
	{
		setupViews();
	}

	/** The icon of the report's later button. */
	public int getDelayedReportButtonResource()
	{
		return 0;
	}

	/** The subtypes that the report may be sent with. */
	protected int[] getReportSubtypes()
	{
		return new int[0];
	}

	protected int getReportSubtype()
	{
		return selectedSubtype;
	}

	protected int getReportType()
	{
		return 0;
	}

	protected int[] getButtonResourceIds()
	{
		return new int[0];
	}

	protected int[] getButtonDisplayStrings()
	{
		return new int[0];
	}

	protected AnalyticsEvent buildReportEvent()
	{
		return AnalyticsEvent.create("SEND_REPORT_SCREEN_CLICKED").addParam("TYPE", getReportType()).addParam("SUBTYPE", getReportSubtype());
	}

	/** Sends the report with the user's comment to the engine. */
	protected void onSubmit()
	{
		buildReportEvent().addParam("ACTION", "SEND").send();
		NativeManager.getInstance().sendReportNTV(getReportType(), getReportSubtype(), DisplayStrings.displayString(titleId), description);
	}

	/** The form shrinks to the point while the button goes. */
	protected void animateClose(int x, int y, ReportMenuButton button)
	{
		button.animateOut(0, 300, null);
		setPivotX(x);
		setPivotY(y);
		animate().scaleX(0f).scaleY(0f).setDuration(300);
	}

	/** True when the report handled the click on its button itself. */
	protected boolean handleSelection(int selectedNumber)
	{
		return false;
	}

	protected boolean shouldShowHeader()
	{
		return true;
	}

	protected void setupHeader()
	{
		findViewById(R.id.reportGenericTitle).setVisibility(shouldShowHeader() ? VISIBLE : GONE);
	}

	/** The header shows the comment written so far. */
	protected void showHeaderTitle()
	{
		((TextView) findViewById(R.id.reportEditTextHeaderButton)).setText(description);
	}

	/** The comment's longest length; 0 for no limit. */
	protected int getEditLimit()
	{
		return 0;
	}

	/** Lets the user write the report's comment. */
	protected void onEditHeader()
	{
		final EditText edit = new EditText(getContext());
		edit.setText(description);
		if (getEditLimit() > 0)
			edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getEditLimit()) });
		new AlertDialog.Builder(getContext()).setView(edit).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				description = edit.getText().toString();
				showHeaderTitle();
			}
		}).show();
	}

	/** Called for each button as it is bound, with its image. */
	protected void onButtonBound(int position, ImageView preGeneratedImageView)
	{
	}

	/** The first button opens these subtypes (labels, icons, subtype values), under the title id. */
	protected void setSubtypeOptions(int titleId, String[] labels, int[] icons, int[] subtypes)
	{
		subtypeTitleId = titleId;
		subtypeLabels = labels;
		subtypeIcons = icons;
		subtypeValues = subtypes;
	}

	protected void setSelectedButton(int index)
	{
		selectedButton = index;
		ViewGroup row = selectorRow();
		for (int i = 0; row != null && i < row.getChildCount(); i++)
			row.getChildAt(i).setSelected(i == index);
	}

	private ViewGroup selectorRow()
	{
		ViewGroup area = (ViewGroup) findViewById(R.id.reportGenericSelectorArea);
		return area == null || area.getChildCount() == 0 ? null : (ViewGroup) area.getChildAt(0);
	}

	/** Lays out the count buttons in one row of the selector area. */
	protected void setupSelector(int count)
	{
		ViewGroup area = (ViewGroup) findViewById(R.id.reportGenericSelectorArea);
		area.removeAllViews();
		LinearLayout row = new LinearLayout(getContext());
		area.addView(row);
		for (int i = 0; i < count; i++)
		{
			final int position = i;
			View button = inflater.inflate(R.layout.report_generic_button, row, false);
			row.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			button.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!handleSelection(position))
					{
						setSelectedButton(position);
						if (position == 0 && subtypeLabels != null)
							showSubtypeOptions();
					}
				}
			});
			bindButton(position, getButtonResourceIds()[i], DisplayStrings.displayString(getButtonDisplayStrings()[i]));
		}
	}

	private void bindButton(int position, int icon, String text)
	{
		View button = selectorRow().getChildAt(position);
		button.setSelected(position == selectedButton);
		ImageView image = (ImageView) button.findViewById(R.id.reportGenericButtonImage);
		image.setImageResource(icon);
		((TextView) button.findViewById(R.id.reportGenericButtonText)).setText(text);
		onButtonBound(position, image);
	}

	private void showSubtypeOptions()
	{
		new AlertDialog.Builder(getContext()).setTitle(DisplayStrings.displayString(subtypeTitleId))
				.setItems(subtypeLabels, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						selectedSubtype = subtypeValues[which];
						bindButton(0, subtypeIcons[which], subtypeLabels[which]);
					}
				}).show();
	}

	// The map location picker ---------------------------------------------------------------------

	private int pickerLon, pickerLat, centerLon, centerLat, type;
	private String placeName = "", rideId;
	private boolean isPickup;
	// What the engine's canvas draws beside the pin: the radius circle (none at -1), the pin's
	// image and a second pin; the stand-in's canvas draws none of them.
	private int radius = -1, pin2Lon, pin2Lat;
	private String pinName, pin2Name;
	private final Handler pickerHandler = new Handler(Looper.getMainLooper(), new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			if (msg.what == NavigateNativeManager.UH_MAP_ADDRESS)
			{
				placeName = msg.getData().getString("title");
				((TextView) findViewById(R.id.reportPickerAddress)).setText(placeName);
			}
			else if (msg.what == NavigateNativeManager.UH_MAP_CENTER)
			{
				msg.getData().setClassLoader(getClass().getClassLoader());
				NavigateNativeManager.Position position = (NavigateNativeManager.Position) msg.getData().getSerializable("position");
				LocationListener.LocationResult result = new LocationListener.LocationResult();
				result.lon = position.longitude;
				result.lat = position.latitude;
				result.name = placeName;
				AnalyticsEvent.create("LOCATION_PICKER_CLICK").addParam("ACTION", "DONE").addParam("RIDE_ID", rideId)
						.addParam("TYPE", isPickup ? "PICKUP" : "DROPOFF").send();
				((LocationListener) getContext()).onLocationResult(result);
			}
			return true;
		}
	});

	/** The map location picker; its context is the screen that hears the picked point. */
	public ReportFragment(Context context)
	{
		this(context, null, 0);
		inflater.inflate(R.layout.report_location_picker, this);
		MapView map = (MapView) findViewById(R.id.reportPickerMap);
		map.setHandleTouch(true);
		map.registerAppStartedCallback(new AppStartedCallback()
		{
			@Override
			public void onAppStarted()
			{
				NavigateNativeManager navigate = NavigateNativeManager.instance();
				navigate.locationPickerCanvasRegisterAddressCallback(pickerHandler, true);
				navigate.locationPickerCanvasSet(centerLon, centerLat, pickerLon, pickerLat, 1, type, null, null, true);
			}
		});
		findViewById(R.id.reportPickerButton).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NavigateNativeManager.instance().setUpdateHandler(NavigateNativeManager.UH_MAP_CENTER, pickerHandler);
				NavigateNativeManager.instance().getMapCenter();
			}
		});
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		NavigateNativeManager.instance().unsetUpdateHandler(NavigateNativeManager.UH_MAP_CENTER, pickerHandler);
		NavigateNativeManager.instance().locationPickerCanvasRegisterAddressCallback(pickerHandler, false);
	}

	public void setTitle(int titleId)
	{
		((TextView) findViewById(R.id.reportPickerTitle)).setText(DisplayStrings.displayString(titleId));
	}

	public void setHint(String hint)
	{
		((TextView) findViewById(R.id.reportPickerHint)).setText(hint);
	}

	public void setButtonText(String text)
	{
		((TextView) findViewById(R.id.reportPickerButton)).setText(text);
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setLocation(int lon, int lat)
	{
		pickerLon = lon;
		pickerLat = lat;
	}

	public void setCenterAndRadius(int lon, int lat, int radius)
	{
		centerLon = lon;
		centerLat = lat;
		this.radius = radius;
	}

	public void setPinName(String name)
	{
		pinName = name;
	}

	public void setRideId(String id)
	{
		rideId = id;
	}

	public void setSecondPin(int lon, int lat, String name)
	{
		pin2Lon = lon;
		pin2Lat = lat;
		pin2Name = name;
	}

	public void setIsPickup(boolean pickup)
	{
		isPickup = pickup;
	}
}
