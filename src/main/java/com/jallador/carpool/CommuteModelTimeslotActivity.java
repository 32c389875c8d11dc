/*
 * Shows a full-window CommuteModelFragment for the single itinerary received in the
 * "itinerary_model" extra. The itinerary is kept across recreation in the saved state and loaded
 * into the fragment that the fragment manager restores. Activity results are passed to the
 * fragment. On finish, the fragment's saveState becomes this activity's result code, which
 * CommuteModelActivity compares with RESULT_OK.
 */
package com.jallador.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.jallador.R;
import com.jallador.carpool.Controllers.CommuteModelFragment;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.models.ItineraryModel;

/**
 * Hosts CommuteModelFragment for the single itinerary passed in the "itinerary_model" extra.
 */
public class CommuteModelTimeslotActivity extends BaseActivity
{
	private ItineraryModel itinerary;
	private CommuteModelFragment timeslotFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_activity_empty);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		if (savedInstanceState == null)
		{
			// Requires the launching intent to carry extras; if getExtras() returned null this
			// call would throw.
			itinerary = getIntent().getExtras().getParcelable("itinerary_model");
			addFragment();
		}else
        {
			// Read under the same key that onSaveInstanceState writes.
			itinerary = savedInstanceState.getParcelable(PreferencesActivity.class.getName() + ".itinerary");
			restoreFragment();
        }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable(PreferencesActivity.class.getName() + ".itinerary", itinerary);
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void restoreFragment()
	{

		// Assumes the fragment was restored under its class-name tag.
		timeslotFragment = (CommuteModelFragment)
				getFragmentManager().findFragmentByTag(CommuteModelFragment.class.getName());
		timeslotFragment.loadItinerary(itinerary);

	}

	private void addFragment()
	{
		timeslotFragment = new CommuteModelFragment();
		timeslotFragment.loadItinerary(itinerary);
		getFragmentManager().beginTransaction()
				.add(R.id.container, timeslotFragment, CommuteModelFragment.class.getName())
				.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result is handed to the fragment, whatever the request code.
		timeslotFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish()
	{
		Intent resultIntent = new Intent();
		// The result intent carries no extras; only the result code matters.
		setResult(timeslotFragment.saveState, resultIntent);
		super.finish();
	}

}
