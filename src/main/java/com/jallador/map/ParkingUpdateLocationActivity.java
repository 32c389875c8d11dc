/*
 * Lets the user move the saved parking spot by panning a map picker. onCreate reads the current
 * parking location and closes the screen if there is none. Once the map reports the app started,
 * pickerListener subscribes mHandler to address and centered updates and places the picker on the
 * parking point. The title bar's close button asks native code for the map center, and
 * myHandleMessage saves that reply as the new parking spot and finishes. The locate button
 * recenters the picker on the last device fix, and onDestroy unregisters every handler.
 */
package com.jallador.map;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.jallador.LocationProvider;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.ifs.callbacks.AppStartedCallback;
import com.jallador.ui.BaseActivity;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.NavigateNativeManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.title.TitleBar;

public class ParkingUpdateLocationActivity extends BaseActivity {
	
	private MapView mapView;
	private TitleBar titleBar;
	private NavigateNativeManager navigateManager;
	private NativeManager nativeManager;
	
	public TextView addressView;
	
	public Integer parkingX;
	public Integer parkingY;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parking_update_location);

		nativeManager = NativeManager.getInstance();
		navigateManager = NavigateNativeManager.instance();
		
		mapView = (MapView) findViewById(R.id.updateParkingLocationMap);
		mapView.registerAppStartedCallback(pickerListener);
		mapView.setHandleTouch(true);

		// With no saved parking there is nothing to move, so the screen closes at once and the
		// early return skips wiring the views.
		AddressItem parking = nativeManager.getParkingLocation();
		if (parking != null) {
			parkingX = parking.getLocationX();
			parkingY = parking.getLocationY();
		} else {
			finish();
			return;
		}
		
		titleBar = (TitleBar) findViewById(R.id.theTitleBar);
		titleBar.setTitle(DisplayStrings.displayString(3002));
		titleBar.setCloseImageResource(R.drawable.v_button);
		titleBar.setOnClickCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Get the map center.
	        	navigateManager.setUpdateHandler(NavigateNativeManager.UH_MAP_CENTER,
	        									 mHandler);
	    		// The reply is expected on mHandler as a UH_MAP_CENTER message, which
	    		// myHandleMessage turns into the saved parking spot.
	    		navigateManager.getMapCenter();
			}
		});
		
		((TextView) findViewById(R.id.updateParkingBottomText)).setText(DisplayStrings.displayString(3003));
		
		findViewById(R.id.updateParkingLocationCenterMap).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a last known fix the tap does nothing, and no analytics event is sent.
				Location location = LocationProvider.getInstance().getLastLocation();
				if (location != null) {
					// Coordinates are passed to native code in millionths of a degree.
					int longitude = (int) Math.round(location.getLongitude() * 1000000);
					// Math.round yields a long that is cast to int; for example, 34.781769 degrees
					// becomes 34781769.
					int latitude = (int) Math.round(location.getLatitude() * 1000000);
					
					// Passes the same point as both coordinate pairs, as pickerListener does, but
					// with 0 rather than 1 as the fifth argument.
					navigateManager.locationPickerCanvasSet(longitude, latitude, longitude, latitude, 0, 0, null, null, true);
					
					// Analytics
					AnalyticsEvent.create("PARKING_LOCATION_PICKER_CLICK").
		 			addParam("ACTION", "LOCATE").
		 			send();
				}
			}
			
		});
		
		
		addressView = (TextView) findViewById(R.id.updateParkingLocationAddress);
		
		// Grows the center ellipse from nothing to full size around its own midpoint over 400 ms,
		// speeding up as it grows.
		Animation elipseScaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	    elipseScaleAnimation.setDuration(400);
	    elipseScaleAnimation.setInterpolator(new AccelerateInterpolator());
	    findViewById(R.id.updateParkingLocationCenterElipse).startAnimation(elipseScaleAnimation);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// navigateManager is assigned before the early finish() in onCreate, so it is set here
		// even when no parking location existed.
		navigateManager.unsetUpdateHandler(NavigateNativeManager.UH_MAP_CENTER, mHandler);
    	
    	// These two calls undo the registrations made in pickerListener.
    	navigateManager.locationPickerCanvasRegisterAddressCallback(mHandler, false);
    	navigateManager.locationPickerCanvasRegisterCenteredCallback(mHandler, false);
	}
	
	@Override
	protected boolean myHandleMessage(Message msg) {
		boolean handled = false;
		if (msg.what == NavigateNativeManager.UH_MAP_CENTER) {
    		handled = true;
    		
    		Bundle bundle = msg.getData();
    		// The app's class loader is needed to read the Serializable Position back out of the
    		// Bundle.
    		bundle.setClassLoader(getClass().getClassLoader());
    		NavigateNativeManager.Position position = (NavigateNativeManager.Position) bundle.getSerializable("position");
    		
    		// Stores the map center as the new parking location; the remaining arguments are fixed
    		// values.
    		nativeManager.setParking(position.longitude, 
    								 position.latitude, 
									 0, 
									 true, 
    								 "", 
    								 false);
    		
    		// Analytics
    		AnalyticsEvent.create("PARKING_LOCATION_PICKER_CLICK").
    			addParam("ACTION", "DONE").
    			send();

    		// Reports result code 8 to the calling activity before closing.
    		setResult(8);
    		finish();
    	} else if (msg.what == NavigateNativeManager.UH_MAP_CENTERED) {
    		handled = true;
    		
    		boolean centered = msg.getData().getBoolean("centered");
    		// The locate button is hidden while the map is centered and shown when it is not.
    		findViewById(R.id.updateParkingLocationCenterMap).setVisibility((centered ? View.GONE : View.VISIBLE));
    	} else if (msg.what == NavigateNativeManager.UH_MAP_ADDRESS) {
			handled = true;
			Bundle bundle =  msg.getData();
			String line1 = bundle.getString("title");
			String line2 = bundle.getString("subtitle");
			
			// Joins title and subtitle with a comma; a missing string appears as the text null.
			addressView.setText(line1 + ", " + line2);
		}
    	
    	// Returns false for any other message type.
    	return handled;
	}
	
	/**
	 * Runs when the map reports the app started; it subscribes mHandler before placing the picker,
	 * so the first address and centered reports for the parking point reach this screen.
	 */
	private final AppStartedCallback pickerListener = new AppStartedCallback() {

		@Override
		public void onAppStarted() {
			navigateManager.locationPickerCanvasRegisterAddressCallback(mHandler, true);
			navigateManager.locationPickerCanvasRegisterCenteredCallback(mHandler, true);
			// parkingX and parkingY are unboxed here; onCreate sets them from the saved parking
			// location.
			navigateManager.locationPickerCanvasSet(parkingX, 
													parkingY, 
													parkingX, 
													parkingY, 
													1, 
													0, 
													null, 
													null, 
													true);
		}
		
	};
	
	@Override
	public boolean shouldMapHandleBack() {
		// Returns false so the map does not take back presses; onBackPressed below closes the
		// screen instead.
		return false;
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onPause() {
		// The map pauses before the base class's onPause, and in onResume it resumes before
		// super.onResume.
		mapView.onPause();
		
		super.onPause();
	}
	
	@Override
	public void onResume() {
		mapView.onResume();
		
		super.onResume();
	}
}
