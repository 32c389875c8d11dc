/*
 * Shows a full-window CommuteFilterController for one time slot and filter key taken from the
 * launching intent. The time slot and filter name survive recreation through the saved state and
 * are loaded again into the restored fragment. Activity results are forwarded to the fragment. On
 * finish, the fragment's selectedIndex becomes the result code and its timeslotId is returned as
 * the "timeslotId" extra.
 */
package com.jallador.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.jallador.R;
import com.jallador.carpool.Controllers.CommuteFilterController;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.ui.BaseActivity;

public class FiltersActivity extends BaseActivity
{
	private TimeSlotModel timeSlot;
	private CommuteFilterController filtersFragment;
	private String filterName;
	/**
	 * Read only from the first launch's extras and passed to setAutoSubmit in addFragment. It is
	 * not saved, and restoreFragment does not set it.
	 */
	private boolean editTime = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(com.jallador.R.layout.fragment_activity_empty);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		if (savedInstanceState == null)
		{
			Bundle extras = getIntent().getExtras();
			// Without extras the fragment is still created, with a null time slot and a null
			// filter name.
			if (extras != null) {
				timeSlot = extras.getParcelable("timeslot_model");
				filterName = extras.getString("filter_name");
				editTime = extras.getBoolean("edit_time");
			}
			addFragment();
		}else
		{
			timeSlot = savedInstanceState.getParcelable(FiltersActivity.class.getName() + ".timeSlot");
			filterName= savedInstanceState.getString(FiltersActivity.class.getName() + ".filterName");
			restoreFragment();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable(FiltersActivity.class.getName() + ".timeSlot", timeSlot);
		outState.putString(FiltersActivity.class.getName() + ".filterName", filterName);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void restoreFragment()
	{

		// Assumes the fragment was restored under its class-name tag.
		filtersFragment = (CommuteFilterController)
				getFragmentManager().findFragmentByTag(CommuteFilterController.class.getName());
		filtersFragment.loadTimeSlot(timeSlot);
		filtersFragment.setFilterKey(filterName);

	}

	private void addFragment()
	{
		filtersFragment = new CommuteFilterController();
		filtersFragment.loadTimeSlot(timeSlot);
		filtersFragment.setFilterKey(filterName);
		filtersFragment.setAutoSubmit(editTime);
		getFragmentManager().beginTransaction()
				.add(R.id.container, filtersFragment, CommuteFilterController.class.getName())
				.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		filtersFragment.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void finish() 
	{
		Intent resultIntent = new Intent();
		resultIntent.putExtra("timeslotId", filtersFragment.timeslotId);
		// The result code is the selected index itself rather than RESULT_OK or RESULT_CANCELED,
		// so callers read the choice from the code.
		setResult(filtersFragment.selectedIndex,resultIntent);
		// Passing zero for both resources requests no window animation for the close.
		overridePendingTransition(0,0);
		super.finish();
	}

}
