/*
 * Overlay for choosing a vehicle type and a gas type and for toggling toll-road avoidance. It has
 * a main settings panel and two option panels that slide in sideways. registerDataListener()
 * starts it: when CarTypeData reports its data is ready, the option rows are built on the UI
 * thread, the overlay fades in and the vehicle panel slides in. Row taps only change pending
 * indexes until Save, which writes the choice, logs analytics, may request a reroute and closes.
 * The toll switch writes its config value at once, and every close path goes through
 * applySettings(), which reroutes if that value differs from the one read when the options were
 * loaded.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallador.ConfigManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.sharedui.views.WazeSwitchView2;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.settings.SettingsNativeManager;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.CarTypeData;
import com.jallador.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * This popup defines several sub interactive areas that the user can use in order to change the current driving settings:
 * 1. Car type
 * 2. Gas type -- type of gasoline relevant for the car we are driving.
 * 3. Toll roads -- Treat option for toll roads.
 *
 */
public class CarGasSettingsPopup extends FrameLayout
{		
	/**
	 * The panel now on screen. It is null until animateIn() or slideToPanel() sets it;
	 * animateOut() and slideBackToSettings() move whichever panel it holds.
	 */
	private LinearLayout currentPanel;
	private List<CarTypeOptionView> carTypeViews;
	private List<CarTypeOptionView> gasTypeViews;
	/**
	 * Recomputed by updateCarSaveButton() and updateGasSaveButton(); a save does nothing while its
	 * flag is false.
	 */
	private boolean hasCarTypeChange;
	private boolean hasGasTypeChange;
	/**
	 * Choices made on a panel but not yet saved. They are -1 until populateOptions() sets them to
	 * the stored selections.
	 */
	private int pendingGasTypeIndex;
	private int pendingCarTypeIndex;
	private boolean labelsLoaded;
	/**
	 * When true, updateCarSaveButton() counts the car type as changed even if the pending index
	 * equals the stored one.
	 */
	private boolean carTypeDirty;
	/**
	 * Toll setting as read in populateOptions(); applySettings() compares the current config value
	 * with it to decide whether to reroute.
	 */
	private boolean tollRoadsAvoided;
	/**
	 * Both listeners forward the index of the tapped row to the matching handler, which updates
	 * the pending index and the check marks.
	 */
	private CarTypeOptionView.SelectionListener carTypeListener = new CarTypeOptionView.SelectionListener()
	{
		public void onSelected(int index)
		{
			onCarTypeSelected(index);
		}
	};
	private CarTypeOptionView.SelectionListener gasTypeListener = new CarTypeOptionView.SelectionListener()
	{
		public void onSelected(int index)
		{
			onGasTypeSelected(index);
		}
	};

	private LinearLayout settingsContainer;
	private LinearLayout vehicleTypeContainer;

	private LinearLayout gasTypeContainer;
	private TextView settingsTitle;

	private RelativeLayout vehicleTypeButton;
	private ImageView vehicleTypeIcon;
	private TextView vehicleTypeTitle;
	private TextView vehicleTypeSelected;
	private RelativeLayout gasTypeButton;
	private TextView gasTypeTitle;
	private TextView gasTypeSelected;
	private RelativeLayout avoidTollRoadButton;
	private TextView avoidTollRoadTitle;
	private WazeSwitchView2 tollRoadSwitch;
	private TextView vehicleContainerTitle;
	private LinearLayout carTypeOptionsContainer;
	private FrameLayout vehicleTypeCancelButton;
	private FrameLayout vehicleTypeSaveButton;
	private TextView vehicleTypeCancelLabel;
	private TextView vehicleTypeSaveLabel;
	private TextView gasContainerTitle;

	private LinearLayout gasTypeOptionsContainer;

	private FrameLayout gasTypeCancelButton;

	private FrameLayout gasTypeSaveButton;
	private TextView gasTypeCancelLabel;
	private TextView gasTypeSaveLabel;
	
	public CarGasSettingsPopup(Context context) 
	{
		this(context, null);
	}
	
	public CarGasSettingsPopup(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}
	
	public CarGasSettingsPopup(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		initViews();
	}
	
	private void initViews()
	{		
		// Inflated without a parent and added as the only child at the end, so every lookup goes
		// through popupRootView.
		final View popupRootView = LayoutInflater.from(getContext()).inflate(R.layout.car_gas_settings_popup, null);
		
		settingsContainer = (LinearLayout)popupRootView.findViewById(R.id.settingsContainer);
		vehicleTypeContainer = (LinearLayout)popupRootView.findViewById(R.id.vehicleTypeContainer);
		gasTypeContainer = (LinearLayout)popupRootView.findViewById(R.id.gasTypeContainer);
		
		settingsTitle = (TextView)popupRootView.findViewById(R.id.lblSettingsTitle);
		
		vehicleTypeButton = (RelativeLayout)popupRootView.findViewById(R.id.btnVehicleType);
		vehicleTypeIcon = (ImageView)popupRootView.findViewById(R.id.imgVehicleType);
		vehicleTypeTitle = (TextView)popupRootView.findViewById(R.id.lblVehicleTypeTitle);
		vehicleTypeSelected = (TextView)popupRootView.findViewById(R.id.lblVehicleTypeSelected);
		
		gasTypeButton = (RelativeLayout)popupRootView.findViewById(R.id.btnGasType);
		gasTypeTitle = (TextView)popupRootView.findViewById(R.id.lblGasTypeTitle);
		gasTypeSelected = (TextView)popupRootView.findViewById(R.id.lblGasTypeSelected);
		
		avoidTollRoadButton = (RelativeLayout) popupRootView.findViewById(R.id.btnAvoidTollRoad);
		avoidTollRoadTitle = (TextView)popupRootView.findViewById(R.id.lblAvoidTollRoadTitle);
		tollRoadSwitch = (WazeSwitchView2) popupRootView.findViewById(R.id.tollRoadSwitch);
		
		vehicleContainerTitle = (TextView)popupRootView.findViewById(R.id.lblVehicleContainerTitle);
		carTypeOptionsContainer = (LinearLayout)popupRootView.findViewById(R.id.carTypeOptionsContainer);
		vehicleTypeCancelButton = (FrameLayout)popupRootView.findViewById(R.id.btnVehicleTypeCancel);
		vehicleTypeSaveButton = (FrameLayout)popupRootView.findViewById(R.id.btnVehicleTypeSave);
		vehicleTypeCancelLabel = (TextView)popupRootView.findViewById(R.id.lblVehicleTypeCancel);
		vehicleTypeSaveLabel = (TextView)popupRootView.findViewById(R.id.lblVehicleTypeSave);
		
		gasContainerTitle = (TextView)popupRootView.findViewById(R.id.lblGasContainerTitle);
		gasTypeOptionsContainer = (LinearLayout)popupRootView.findViewById(R.id.gasTypeOptionsContainer);
		gasTypeCancelButton = (FrameLayout)popupRootView.findViewById(R.id.btnGasTypeCancel);
		gasTypeSaveButton = (FrameLayout)popupRootView.findViewById(R.id.btnGasTypeSave);
		gasTypeCancelLabel = (TextView)popupRootView.findViewById(R.id.lblGasTypeCancel);
		gasTypeSaveLabel = (TextView)popupRootView.findViewById(R.id.lblGasTypeSave);
		
		vehicleTypeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showVehicleTypePanel();
			}
		});
		
		gasTypeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showGasTypePanel();
			}
		});
		
		// Cancel does not restore anything. It closes the whole popup, and the pending indexes are
		// reset on the next populateOptions().
		View.OnClickListener backButtonsListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				applySettings();
			}
		};
		
		gasTypeCancelButton.setOnClickListener(backButtonsListener);
		vehicleTypeCancelButton.setOnClickListener(backButtonsListener);
		
		vehicleTypeSaveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				saveCarType();
			}
		});
		
		// The toggle is logged and written to config immediately, not on Save; the reroute
		// decision waits until the popup closes.
		tollRoadSwitch.setOnChecked(new WazeSettingsView.CheckedListener() {
			
			@Override
			public void onChecked(boolean isOn)
			{
				AnalyticsHelper.logSimpleEvent(isOn ? "CAR_TYPE_AVOID_TOLL_ROADS_ON" : "CAR_TYPE_AVOID_TOLL_ROADS_OFF");
		    	ConfigManager.getInstance().setConfigValueBool(276, isOn);
			}
		});

		avoidTollRoadButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping anywhere on the toll row flips the switch, which fires the checked
				// listener above.
				tollRoadSwitch.toggle();
			}
		});		
		
		gasTypeSaveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				saveGasType();
			}
		});
		
		// A tap on the overlay outside the panels closes the popup; the no-op listeners below stop
		// taps inside the panels from reaching this one.
		setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				applySettings();
			}
		});
		
		carTypeViews = new ArrayList<CarTypeOptionView>();		
		gasTypeViews = new ArrayList<CarTypeOptionView>();
		
		pendingCarTypeIndex = -1;
		pendingGasTypeIndex = -1;
		
		// Swallows clicks so they don't reach the popup's dismiss listener
		View.OnClickListener noopClickListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		};
		
		settingsContainer.setOnClickListener(noopClickListener);
		vehicleTypeContainer.setOnClickListener(noopClickListener);
		gasTypeContainer.setOnClickListener(noopClickListener);
	
		addView(popupRootView);
	}
	
	private void refreshLabels()
	{
		// Display strings are read only once per instance; later calls do nothing.
		if (!labelsLoaded)
		{
			String btnSave = DisplayStrings.displayString(583);
			String btnCancel = DisplayStrings.displayString(344);
			String vehicleTitle = DisplayStrings.displayString(3564);
			String gasTitle = DisplayStrings.displayString(3565);
			
			settingsTitle.setText(DisplayStrings.displayString(3563));
			avoidTollRoadTitle.setText(DisplayStrings.displayString(155));

			vehicleTypeTitle.setText(vehicleTitle);
			vehicleContainerTitle.setText(vehicleTitle);
			
			gasTypeTitle.setText(gasTitle);
			gasContainerTitle.setText(gasTitle);
			
			gasTypeSaveLabel.setText(btnSave);
			vehicleTypeSaveLabel.setText(btnSave);
			
			gasTypeCancelLabel.setText(btnCancel);
			vehicleTypeCancelLabel.setText(btnCancel);
			
			labelsLoaded = true;
		}
	}
	
	public void registerDataListener()
	{
		// Nothing is built until the data is ready. post() queues the work on this view's UI
		// thread whatever thread delivers the callback. The steps then run in order: rows,
		// fade-in, and then the vehicle panel rather than the main panel.
		CarTypeData.getInstance().fetchData(new CarTypeData.CarTypeDataListener()
		{			
			@Override
			public void onDataReady()
			{
				post(new Runnable()
				{							
					@Override
					public void run()
					{
						populateOptions();
						
						animateIn();
						
						showVehicleTypePanel();
					}
				});
			}
		});
	}
	
	public void applySettings() 
	{
		// reroute only if the option changed.
		if(ConfigManager.getInstance().getConfigValueBool(276) != tollRoadsAvoided)
		{
			DriveToNativeManager.getInstance().reroute(true);
		}
		// Runs on every close path, including Save and Cancel.
		animateOut();
	}

	/**
	 * Returns false only when the overlay is GONE, so the caller can handle back itself. On the
	 * main panel it closes the popup; on an option panel it slides back without saving.
	 */
	public boolean handleBackPress()
	{
		if (getVisibility() == View.GONE)
		{
			return false;
		}
		else if (settingsContainer.getVisibility() == View.VISIBLE)
		{
			applySettings();
			
			return true;
		}
		else
		{
			slideBackToSettings();
			
			return true;
		}
	}
	
	private void slideBackToSettings()
	{		
		// The current panel slides out to the right while the main panel comes in from the left.
		// For example, with a width of 1080 px the main panel starts at -1080 and animates to 0.
		ViewAnimations
			.defaultAnimate(currentPanel)
			.translationX(getMeasuredWidth())
			.setListener(ViewAnimations.hideOnEnd(currentPanel));
		
		settingsContainer.setVisibility(VISIBLE);
		settingsContainer.setTranslationX(-getMeasuredWidth());
		
		ViewAnimations
			.defaultAnimate(settingsContainer)
			.translationX(0)
			.setListener(null);

		currentPanel = settingsContainer;
	}
	
	private void populateOptions()
	{		
		refreshLabels();
		
		int gasTypeIndex = CarTypeData.getInstance().getSelectedGasTypeIndex();
		int carTypeIndex = CarTypeData.getInstance().getSelectedCarTypeIndex();

		StringBuilder carTypeText = new StringBuilder(CarTypeData.getInstance().getSelectedCarTypeTitle());

		// An incomplete car-type title gets an extra display string appended after a space.
		if (!CarTypeData.getInstance().isSelectedCarTypeTitleComplete())
		{
			carTypeText.append(" ");
			carTypeText.append(DisplayStrings.displayString(3581));
		}

		vehicleTypeSelected.setText(carTypeText);
		vehicleTypeIcon.setImageResource(CarTypeData.getInstance().getSelectedCarTypeIcon());
		gasTypeSelected.setText(CarTypeData.getInstance().getSelectedGasTypeTitle());
		// Snapshot used by applySettings() to detect a toll change made while the popup was open.
		tollRoadsAvoided = ConfigManager.getInstance().getConfigValueBool(276);
		tollRoadSwitch.setValue(tollRoadsAvoided);
		
		// Gas type options
		int gasTypesCount = CarTypeData.getInstance().getGasTypeCount();
		
		// Clearing the container and the list first makes each call rebuild the rows instead of
		// appending to them. Each row is followed by a 1 dp separator, so 3 gas types give 6
		// children but only 3 list entries.
		gasTypeOptionsContainer.removeAllViews();
		gasTypeViews.clear();
		
		for (int i = 0; i < gasTypesCount; i++)
		{
			CarTypeOptionView carTypeOptionView = new CarTypeOptionView(getContext());
			carTypeOptionView.hideImage();
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.getDimensionPixelSize(R.dimen.carTypeOptionViewHeight));
			carTypeOptionView.setLayoutParams(lp);

			carTypeOptionView.setTitle(CarTypeData.getInstance().getGasTypeTitle(i));
			// Row i carries index i, which its listener passes back, so list positions, data
			// indexes and the check marks stay aligned.
			carTypeOptionView.setTypeSelected(i == gasTypeIndex);
			carTypeOptionView.setIndex(i);
			carTypeOptionView.setListener(gasTypeListener);
			carTypeOptionView.setImage(R.drawable.gas_type_icon);
			gasTypeOptionsContainer.addView(carTypeOptionView);
			gasTypeViews.add(carTypeOptionView);	

			View separator = new View(getContext());
			separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(1)));
			separator.setBackgroundColor(getResources().getColor(R.color.PassiveGrey));
			gasTypeOptionsContainer.addView(separator);
		}			
		
		// populate vehicle containers
		int carTypesCount = CarTypeData.getInstance().getCarTypeCount();
		
		carTypeOptionsContainer.removeAllViews();
		carTypeViews.clear();				
		
		for (int i = 0; i < carTypesCount; i++)
		{
			CarTypeOptionView carTypeOptionView = new CarTypeOptionView(getContext());			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.getDimensionPixelSize(R.dimen.carTypeOptionViewHeight));
			carTypeOptionView.setLayoutParams(lp);
			
			carTypeOptionView.setTitle(CarTypeData.getInstance().getCarTypeTitle(i));
			carTypeOptionView.setTypeSelected(i == carTypeIndex);
			carTypeOptionView.setIndex(i);				
			carTypeOptionView.setListener(carTypeListener);
			carTypeOptionView.setImage(CarTypeData.getInstance().getCarTypeIcon(i));
			carTypeOptionView.setDescription(DisplayStrings.displayString(CarTypeData.getInstance().getCarTypeDescriptionId(i)));
			
			carTypeOptionsContainer.addView(carTypeOptionView);
			carTypeViews.add(carTypeOptionView);

			View separator = new View(getContext());
			separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(1)));
			separator.setBackgroundColor(getResources().getColor(R.color.PassiveGrey));
			carTypeOptionsContainer.addView(separator);
		}

		// Pending indexes restart at the stored selections, so both save buttons begin dimmed at
		// alpha 0.5, unless carTypeDirty applies.
		pendingCarTypeIndex = CarTypeData.getInstance().getSelectedCarTypeIndex();
		pendingGasTypeIndex = CarTypeData.getInstance().getSelectedGasTypeIndex();
		
		updateGasSaveButton();
		updateCarSaveButton();
	}
	
	private void saveCarType()
	{
		// The Save button stays clickable while dimmed; this check makes it do nothing when there
		// is no change.
		if (hasCarTypeChange)
		{
			int previousCarType = CarTypeData.getInstance().getSelectedCarTypeIndex();

			boolean carTypeDifferent = (pendingCarTypeIndex != previousCarType);
			// The key of the pending type is written to two config entries.
			String carTypeName = CarTypeData.getInstance().getCarTypeKey(pendingCarTypeIndex);
			
			ConfigManager.getInstance().setConfigValueString(275, carTypeName);
	        ConfigManager.getInstance().setConfigValueString(502, carTypeName);

	        // The analytics name and value are pipe-joined triples that line up. For a pending key
	        // K and a previous key P the value is "K|FALSE|P".
	        String setName = String.format(Locale.US, "%s|%s|%s", "TYPE", 
	        		"THIS_DRIVE_ONLY", 
	        		"CHANGE_FROM");

	        String setValue = String.format(Locale.US, "%s|%s|%s", carTypeName, "FALSE", 
	        		CarTypeData.getInstance().getCarTypeKey(previousCarType));

	        AnalyticsHelper.logEventWithText("VEHICLE_TYPE_SELECTED", setName, setValue);		    	
	        
	        // A reroute is requested only when the type actually differs; with carTypeDirty and
	        // the same type, the save and the log still happen.
	        if (carTypeDifferent)
			{
				DriveToNativeManager.getInstance().reroute(true);
			}
			
			applySettings();
		}
	}

	private void saveGasType()
	{
		if (hasGasTypeChange)
		{
			// The gas type is stored by its index and logged as decimal text formatted with
			// Locale.US.
			AnalyticsHelper.logEventWithText("GAS_TYPE_SELECTED", "TYPE", String.format(Locale.US, "%d", pendingGasTypeIndex));
	    	SettingsNativeManager.getInstance().setPreferredType(pendingGasTypeIndex);
			
			applySettings();
		}
	}
	
	private void onCarTypeSelected(int index)
	{
		// Tapping the row that is already pending is ignored; otherwise exactly one row gets the
		// check mark.
		if (index != pendingCarTypeIndex)
		{
			pendingCarTypeIndex = index;
			
			for (int i = 0; i < carTypeViews.size(); i++)
			{				
				carTypeViews.get(i).setTypeSelected(i == pendingCarTypeIndex);
			}
			updateCarSaveButton();
		}
	}
	
	private void onGasTypeSelected(int index)
	{
		if (index != pendingGasTypeIndex)
		{
			pendingGasTypeIndex = index;
			
			for (int i = 0; i < gasTypeViews.size(); i++)
			{				
				gasTypeViews.get(i).setTypeSelected(i == pendingGasTypeIndex);
			}
			
			updateGasSaveButton();
		}
	}
	
	private void updateGasSaveButton()
	{
		int selectedIndex = CarTypeData.getInstance().getSelectedGasTypeIndex();

		// The comparison is made with the stored selection, so picking another row and then the
		// original one dims the button again.
		hasGasTypeChange = pendingGasTypeIndex != selectedIndex;
		gasTypeSaveButton.setAlpha(hasGasTypeChange ? 1f : 0.5f);
	}
	
	private void updateCarSaveButton()
	{
		int selectedIndex = CarTypeData.getInstance().getSelectedCarTypeIndex();

		// Reduces to pendingCarTypeIndex != selectedIndex || carTypeDirty.
		hasCarTypeChange = (pendingCarTypeIndex != selectedIndex) || ((pendingCarTypeIndex == selectedIndex) && carTypeDirty);

		vehicleTypeSaveButton.setAlpha(hasCarTypeChange ? 1f : 0.5f);
	}
	
	private void animateIn()
	{
		setVisibility(VISIBLE);
		settingsContainer.setVisibility(VISIBLE);
		vehicleTypeContainer.setVisibility(View.GONE);
		gasTypeContainer.setVisibility(View.GONE);
		
		currentPanel = settingsContainer;
		
		// The main panel starts pushed down by its fixed height and slides up to 0 while the whole
		// overlay fades from alpha 0 to 1.
		int offset = getExactSettingsContainerHeight();
		
		settingsContainer.setTranslationX(0);
		settingsContainer.setTranslationY(offset);
		setAlpha(0f);
		
		ViewAnimations.defaultAnimate(this).alpha(1f).setListener(null);
		ViewAnimations.defaultAnimate(settingsContainer).translationY(0).setListener(null);
	}
	
	private void animateOut()
	{
		if (currentPanel != null)
		{
			// The visible panel slides down by its own measured height while the overlay fades to
			// 0; the end listener comes from ViewAnimations.hideOnEnd.
			ViewAnimations.defaultAnimate(currentPanel).translationY(currentPanel.getMeasuredHeight());
		}
		
		ViewAnimations.defaultAnimate(this).alpha(0f).setListener(ViewAnimations.hideOnEnd(this));
	}
	
	private void showVehicleTypePanel()
	{
		slideToPanel(vehicleTypeContainer);
	}
	
	private void showGasTypePanel()
	{
		slideToPanel(gasTypeContainer);
	}
	
	private void slideToPanel(LinearLayout panel)
	{
		// The target panel is placed one width to the right and slides to 0, while the main panel
		// slides one width to the left.
		panel.setVisibility(VISIBLE);
		panel.setTranslationX(getMeasuredWidth());
		panel.setTranslationY(0);
		
		ViewAnimations.defaultAnimate(settingsContainer).translationX(-getMeasuredWidth()).setListener(ViewAnimations.hideOnEnd(settingsContainer));
		ViewAnimations.defaultAnimate(panel).translationX(0).setListener(null);
		
		currentPanel = panel;
	}
	
	private int getExactSettingsContainerHeight()
	{
		// Fixed height of 64 dp plus two option-row heights. If dpToPx(64) gives 128 and a row is
		// 120 px, the offset is 368 px.
		return 	DisplayUtils.dpToPx(64) + 
				(DisplayUtils.getDimensionPixelSize(R.dimen.carTypeOptionViewHeight)) * 2;
	}
}
