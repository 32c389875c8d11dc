/*
 * Shows a report menu overlay with six CarReportItem buttons, kept in a fixed order in items.
 * bindItems labels each item from parallel arrays that share that order, and clicks reach a
 * ReportMenuListener method picked by comparing the item's identity. show and hide fade the
 * overlay, stagger the items 50 ms apart and tell NativeCanvasRenderer that an overlay is shown or
 * hidden. Items get rotary-focus ripples on M and later and grow when focused. A tap that no child
 * handles closes the menu.
 */
package com.jallador.android_auto;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jallador.R;
import com.jallador.map.NativeCanvasRenderer;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;

public class WazeCarReportMenuWidget extends FrameLayout
{
	private CarReportItem policeItem;
	private CarReportItem trafficItem;
	private CarReportItem accidentItem;
	private CarReportItem mapIssueItem;
	private CarReportItem hazardItem;
	private CarReportItem cameraItem;
	/**
	 * The order here must match the arrays in bindItems, and it sets the stagger order in show and
	 * hide.
	 */
	private CarReportItem[] items;

	private ReportMenuListener listener;

	public WazeCarReportMenuWidget(Context context)
	{
		this(context, null);
	}

	public WazeCarReportMenuWidget(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public WazeCarReportMenuWidget(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews()
	{
		View root = LayoutInflater.from(getContext()).inflate(R.layout.car_report_menu, null);
		policeItem = (CarReportItem) root.findViewById(R.id.reportButtonPolice);
		trafficItem = (CarReportItem) root.findViewById(R.id.reportButtonTraffic);
		accidentItem = (CarReportItem) root.findViewById(R.id.reportButtonAccident);
		mapIssueItem = (CarReportItem) root.findViewById(R.id.reportButtonMapIssue);
		hazardItem = (CarReportItem) root.findViewById(R.id.reportButtonHazard);
		cameraItem = (CarReportItem) root.findViewById(R.id.reportButtonCamera);
		items = new CarReportItem[] { policeItem, trafficItem, accidentItem, mapIssueItem, hazardItem, cameraItem };

		root.findViewById(R.id.btnCloseReportMenu).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.onCloseClicked();
				}
			}
		});

		// RippleDrawable needs Lollipop, but createFocusBackground calls setRadius, which needs
		// API 23, hence the separate M check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			int colorHighlight = getResources().getColor(R.color.CarRotaryHighlightReport);
			root.findViewById(R.id.btnCloseReportMenu).setBackground(new RippleDrawable(ColorStateList.valueOf(colorHighlight), null, null));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			policeItem.setBackground(createFocusBackground());
			trafficItem.setBackground(createFocusBackground());
			accidentItem.setBackground(createFocusBackground());
			mapIssueItem.setBackground(createFocusBackground());
			hazardItem.setBackground(createFocusBackground());
			cameraItem.setBackground(createFocusBackground());
		}

		// One listener is shared by all items: the focused item scales to 130%, and an item that
		// loses focus returns to 100%.
		OnFocusChangeListener focusChangeListener = new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				float scale = hasFocus ? 1.3f : 1;
				ViewAnimations.defaultAnimate(v).scaleX(scale).scaleY(scale);
			}
		};
		policeItem.setOnFocusChangeListener(focusChangeListener);
		trafficItem.setOnFocusChangeListener(focusChangeListener);
		accidentItem.setOnFocusChangeListener(focusChangeListener);
		mapIssueItem.setOnFocusChangeListener(focusChangeListener);
		hazardItem.setOnFocusChangeListener(focusChangeListener);
		cameraItem.setOnFocusChangeListener(focusChangeListener);

		addView(root);
	}

	@TargetApi(Build.VERSION_CODES.M)
	private RippleDrawable createFocusBackground()
	{
		// Each call builds a new drawable, so no two items share one drawable's state.
		ColorStateList color = ColorStateList.valueOf(getResources().getColor(R.color.CarRotaryHighlightReport));
		RippleDrawable ret = new RippleDrawable(color, null, null);
		ret.setRadius(DisplayUtils.dpToPx(94));
		return ret;
	}

	public void bindItems()
	{
		// These arrays are parallel, so index i of each goes to items[i]. For example, i = 0 binds
		// policeItem with string 227, the first color and the police icon. Each array needs at
		// least items.length (6) entries, or the loop throws.
		int[] itemStrings = new int[] { 227, 230, 193, 207, 412, 342 };
		int[] itemColors = new int[] { 0xFF86C8CF, 0xFFEA7678, 0xFFC1C3C3, 0xFFEFEFEF, 0xFFFFC261, 0xFF8BD1B5 };
		int[] itemIcons = new int[] { R.drawable.car_report_police, R.drawable.car_report_traffic,
				R.drawable.car_report_accident, R.drawable.icon_report_map_issue, R.drawable.car_report_hazard,
				R.drawable.car_report_camera };

		OnClickListener clickListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onItemClicked((CarReportItem) v);
			}
		};
		
		for (int i = 0; i < items.length; i++)
		{
			items[i].bind(DisplayStrings.displayString(itemStrings[i]), itemColors[i], itemIcons[i], clickListener);
		}
	}

	public void setListener(ReportMenuListener listener)
	{
		this.listener = listener;
	}

	// a tap that no child handled closes the menu
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// super returns false when no child consumed the event. The close fires only on the
		// ACTION_UP of such a gesture. Returning true either way keeps touches from reaching views
		// beneath the menu.
		if (!super.dispatchTouchEvent(ev))
		{
			if (ev.getAction() == MotionEvent.ACTION_UP)
			{
				listener.onCloseClicked();
			}
		}

		return true;
	}
	
	public void show()
	{
		setVisibility(VISIBLE);
		setAlpha(0);
		ViewAnimations.defaultAnimate(this).alpha(1).setListener(null);

		// The items start 50 ms after the fade, and item k starts k × 50 ms later, so the camera
		// item (k = 5) starts at 250 ms. Focus then goes to the police item so rotary input starts
		// from the first button.
		postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				int delay = 0;
				for (CarReportItem item : items)
				{
					item.showReport(delay);
					delay += 50;
				}
				policeItem.requestFocus();
			}
		}, 50);

		// Paired with OnMainCanvasOverlayHidden in hide.
		NativeCanvasRenderer.OnMainCanvasOverlayShown();
	}

	public void hide()
	{
		ViewAnimations.defaultAnimate(this).alpha(0).setListener(ViewAnimations.hideOnEnd(this));

		// The items hide in the same order and with the same 50 ms step as show, while the whole
		// overlay fades out at the same time.
		int delay = 0;
		for (CarReportItem item : items)
		{
			item.hideReport(delay);
			delay += 50;
		}

		NativeCanvasRenderer.OnMainCanvasOverlayHidden();
	}

	/**
	 * The item is matched by identity against the six fields. An unknown item, or a null listener,
	 * means the click does nothing.
	 */
	private void onItemClicked(CarReportItem item)
	{
		if (listener != null)
		{
			if (item == policeItem)
			{
				listener.onPoliceClicked();
			} else if (item == trafficItem)
			{
				listener.onTrafficClicked();
			} else if (item == accidentItem)
			{
				listener.onAccidentClicked();
			} else if (item == mapIssueItem)
			{
				listener.onMapIssueClicked();
			} else if (item == hazardItem)
			{
				listener.onHazardClicked();
			} else if (item == cameraItem)
			{
				listener.onCameraClicked();
			}
		}
	}

	public interface ReportMenuListener
	{
		void onCloseClicked();
		void onPoliceClicked();
		void onTrafficClicked();
		void onAccidentClicked();
		void onMapIssueClicked();
		void onHazardClicked();
		void onCameraClicked();
	}
}
