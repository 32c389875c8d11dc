/*
 * Lists gas stations in a settings-style list and acts on a tap. The stations either come
 * ready-made in the launching intent's "nearby_stations" extra, or are requested from
 * DriveToNativeManager, whose reply arrives as a UH_NEARBY_STATIONS message carrying a serialized
 * array. Both paths fill the shared stations array and then call populateStations, so row
 * positions match array indices. In pick mode a tap returns the tapped position to the caller. In
 * search mode a tap opens UpdatePriceActivity for that index, and an OK result from it closes this
 * screen with OK too.
 */
package com.jallador.reports;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallador.R;
import com.jallador.ResManager;
import com.jallador.ui.BaseActivity;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.NearbyStation;
import com.jallador.settings.SettingsValue;
import com.jallador.settings.SettingsValueAdapter;
import com.jallador.sharedui.DisplayUtils;
import com.jallador.view.title.TitleBar;

import java.util.ArrayList;

public class NearbyGasStationsActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Set either from the intent extra or from the search reply, and must be set before
	 * populateStations reads it.
	 */
	protected NearbyStation[] stations;

	private boolean pickMode = false;
	private DriveToNativeManager driveToNativeManager;
	private SettingsValueAdapter settingsAdapter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// An OK from UpdatePriceActivity is passed on to this screen's own caller, so the whole
		// flow closes at once.
		if(resultCode == RESULT_OK)
		{
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		driveToNativeManager = DriveToNativeManager.getInstance();

		setContentView(R.layout.settings_values);
		((TitleBar)findViewById(R.id.theTitleBar)).init(this, 208);

		settingsAdapter  = new SettingsValueAdapter(this);
		settingsAdapter.setSelectionEnabled(false);
		settingsAdapter.setIconsVisible(true);
		ListView listView = (ListView)findViewById(R.id.settingsValueList);
		listView.setAdapter(settingsAdapter);
		listView.setOnItemClickListener(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			DisplayUtils.setRippleSelector(listView);

		// Either let the user pick one of the given stations or else search for nearby stations
		if(getIntent().hasExtra("nearby_stations"))
		{
			pickMode = true;
			ArrayList<NearbyStation> nearbyStations = getIntent().getParcelableArrayListExtra("nearby_stations");
			stations = new NearbyStation[nearbyStations.size()];
			nearbyStations.toArray(stations);
			populateStations();
		}
		else
		{
			pickMode = false;
			// The handler is registered before the search starts, so the reply message cannot
			// arrive unhandled.
			driveToNativeManager.setUpdateHandler(DriveToNativeManager.UH_NEARBY_STATIONS, mHandler);
			driveToNativeManager.searchNearbyStations();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Unregistering here covers leaving the screen before any reply arrived.
		driveToNativeManager.unsetUpdateHandler(DriveToNativeManager.UH_NEARBY_STATIONS, mHandler);
		super.onDestroy();
	}

	@Override
	protected boolean myHandleMessage(Message msg)
	{
		if(msg.what == DriveToNativeManager.UH_NEARBY_STATIONS)
		{
			// Unregistering on the first reply means any later replies are ignored.
			driveToNativeManager.unsetUpdateHandler(DriveToNativeManager.UH_NEARBY_STATIONS, mHandler);
			stations = (NearbyStation[])msg.getData().getSerializable("nearby_stations");
			populateStations();
			return true;
		}

		return super.myHandleMessage(msg);
	}

	private void populateStations()
	{
		SettingsValue[] vals = new SettingsValue[stations.length];

		// Rows keep array order, so a tapped row position is also an index into stations.
		for (int j = 0; j < stations.length; j++)
		{
			vals[j] = new SettingsValue(stations[j].result, stations[j].result, stations[j].address, false);
			// The drawable name is the station's icon string with ".png" appended, so an icon
			// value of "x" becomes "x.png".
			vals[j].icon = ResManager.GetSkinDrawable(stations[j].icon + ".png");
		};
		settingsAdapter.setValues(vals);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int index, long arg3)
	{
		if (pickMode)
		{
			// Simply return the index
			Intent intent = new Intent();
			// The position indexes the list the caller supplied, so the caller can look the
			// station up in its own list.
			intent.putExtra("selection", index);
			setResult(RESULT_OK, intent);
			finish();
		}
		else
		{
			// Ask user to input his data
			Intent intent = new Intent(this, UpdatePriceActivity.class);
			intent.putExtra("index", index);
			startActivityForResult(intent, 1);
		}
	}
}
