/*
 * Full-screen map for one carpool ride, identified by the intent's drive id, that shows the ride's
 * pins and, for multi-passenger rides, a row of rider avatars. Tapping an avatar toggles which
 * rider is selected; the selected id is stored in selectedRiderId and pushed to
 * DriveToNativeManager.setCarpoolPins so the pins can be redrawn for that rider. When editing is
 * allowed, the edit button opens a sheet whose pickup or drop-off choice ends the activity with
 * result code 0xFFFF01 or 0xFFFF01 + 1. The title arrives as a handler message, and the handler is
 * registered in onResume and removed in onPause.
 */
package com.jallador.carpool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.carpool.models.CarpoolModel;
import com.jallador.carpool.models.OfferModel;
import com.jallador.config.ConfigValues;
import com.jallador.ifs.callbacks.AppStartedCallback;
import com.jallador.ui.BaseActivity;
import com.jallador.map.MapViewWrapper;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.NavigateNativeManager;
import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.animation.UserTooltipView;
import com.jallador.sharedui.dialogs.BaseSlideUpDialog;
import com.jallador.sharedui.models.CarpoolLocation;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.models.RiderStateModel;
import com.jallador.sharedui.views.CarpoolerView;
import com.jallador.sharedui.views.HaloDrawable;
import com.jallador.sharedui.views.RidersImages;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CarpoolRideDetailsMapActivity extends BaseActivity {

	/**
	 * A null target means the map zooms to fit all pins; otherwise the camera animates to this
	 * location.
	 */
	private CarpoolLocation zoomTarget;
	private MapViewWrapper mapView;
	private DriveToNativeManager driveNativeManager;
	private String driveId;
	private boolean isCarpool;
	private boolean allowEdit;
	private View editButton;
	private TextView titleView;
	/**
	 * Avatar views created in onCreate, each tagged with its user id as a boxed Long, so
	 * highlightRider can match and recolour them.
	 */
	private List<ImageView> riderImages = new ArrayList<ImageView>();
	private long selectedRiderId = -1;		// Id of selected rider, or -1 if none

	/**
	 * Slide-up sheet for the edit button; because it is an inner class, its setResult and finish
	 * calls act on the enclosing activity and close the whole map.
	 */
	class PointChoiceDialog extends BaseSlideUpDialog {
		public PointChoiceDialog(Context context) {
			super(context);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.map_activity_choose_edit);
			
			((TextView)findViewById(R.id.editSpotSheetTitle)).setText(DisplayStrings.displayString(1949));
			((TextView)findViewById(R.id.editPickupText)).setText(DisplayStrings.displayString(1950));
			((TextView)findViewById(R.id.editDropOffText)).setText(DisplayStrings.displayString(1951));
			findViewById(R.id.editPickup).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AnalyticsEvent.create("RW_RIDE_MAP_POINT_CHOICE_CLICKED").addParam("ACTION", "PICKUP").send();
					dismiss();
					// Pickup is reported to the caller as 0xFFFF01; drop-off uses the next code,
					// matching handleMapChoice.
					setResult(0xFFFF01);
					finish();
				}
			});
			findViewById(R.id.editDropOff).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AnalyticsEvent.create("RW_RIDE_MAP_POINT_CHOICE_CLICKED").addParam("ACTION", "DROPOFF").send();
					dismiss();
					setResult(0xFFFF01 + 1);
					finish();
				}
			});
			// Backing out only closes the sheet and leaves the map open with no result set.
			setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AnalyticsEvent.create("RW_RIDE_MAP_POINT_CHOICE_CLICKED").addParam("ACTION", "BACK").send();
					dismiss();
				}
			});
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		driveNativeManager = DriveToNativeManager.getInstance();
		
		driveId = getIntent().getStringExtra("MODEL_ID");
		zoomTarget = getIntent().getParcelableExtra("ZoomTarget");
		allowEdit = getIntent().getBooleanExtra("AllowEdit", false);
		isCarpool = getIntent().getBooleanExtra("IsCarpool", false);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.ride_details_activity_map);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);		
		
		titleView = (TextView)findViewById(R.id.rideRequestMapTitle);
		titleView.setText("");
		
		editButton = findViewById(R.id.rideRequestMapEdit);
		if (allowEdit) {
			editButton.setVisibility(View.VISIBLE);
			editButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AnalyticsEvent.create("RW_RIDE_SCREEN_MAP_CLICKED").addParam("ACTION", "EDIT").addParam("DRIVE_ID", driveId).send();
					new PointChoiceDialog(CarpoolRideDetailsMapActivity.this).show();
				}
			});
			// The edit hint is offered only on the first creation, not when the activity is
			// recreated from saved state.
			if (savedInstanceState == null) {
				// Deferred until the button is laid out so the tooltip has a positioned view to
				// anchor to.
				DateUtils.runOnLayout(editButton, new Runnable() {
					@Override
					public void run() {
						showEditHint();
					}
				});
			}
		} else {
			editButton.setVisibility(View.GONE);
		}
		
		mapView = (MapViewWrapper) findViewById(R.id.rideRequestMap);
		mapView.getMapView().setHandleTouch(true);
		((TextView)findViewById(R.id.rideRequestMapCloseText)).setText(NativeManager.getInstance().getLanguageString(1863));
		final View btnClose = findViewById(R.id.rideRequestMapClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
				overridePendingTransition(0, 0);
			}
		});
		final Resources res = btnClose.getContext().getResources();
		int fillColor = res.getColor(R.color.White80pc);
		int outlineColor = res.getColor(R.color.BlueGrey);
		int textColor = res.getColor(R.color.BlueGrey);
		DisplayUtils.setButtonColors(btnClose, fillColor, outlineColor, textColor);
		
		findViewById(R.id.rideRequestMapBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
				overridePendingTransition(0, 0);
			}
		});
	
		// Pins and canvas can only be set once the map reports it has started, so all map setup
		// waits for this callback.
		mapView.getMapView().registerAppStartedCallback(new AppStartedCallback() {
			@Override
			public void onAppStarted() {
				boolean shouldZoomToAll = zoomTarget == null;
				driveNativeManager.setCarpoolPins(driveId, shouldZoomToAll, allowEdit, isCarpool, selectedRiderId);
				// Zooming to all pins starts at once; zooming to a target waits 3500 before
				// animating, with the two float arguments swapped between the modes.
				int ZOOM_ANIM_DELAY = shouldZoomToAll ? 0 : 3500;
				NavigateNativeManager.instance().LoadRideDetailsCanvas(shouldZoomToAll ? 0.5f : 1.0f, shouldZoomToAll ? 1.0f : 0.5f, driveId, ZOOM_ANIM_DELAY, !shouldZoomToAll, zoomTarget != null, zoomTarget == null ? 0 : zoomTarget.lon, zoomTarget == null ? 0 : zoomTarget.lat, isCarpool, false);
			}
		});
		
		final RidersImages ridersImages = (RidersImages)findViewById(R.id.rideRequestMapRiders);
		// Carpools read passengers from the "carpool" extra and offers read carpoolers from the
		// "offer" extra; single-passenger rides hide the avatar row.
		if (isCarpool) {
			CarpoolModel carpool = getIntent().getParcelableExtra("carpool");
			if (carpool != null && carpool.isMultipax()) {
				ridersImages.setVisibility(View.VISIBLE);
				ridersImages.clear();
				riderImages.clear();
				for (RiderStateModel rider : carpool.getActivePax()) {
					if (rider != null && rider.getWazer() != null) {
						ImageView imageView = ridersImages.addRiderImage(rider.getWazer().getImage());
						// The tag holds the rider's user id so the shared click handler can
						// recover which rider was tapped.
						imageView.setTag(rider.getWazer().id);
						imageView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								long wazerId = (Long)view.getTag();
								highlightRider(wazerId);
							}
						});
						riderImages.add(imageView);
					}
				}
			} else {
				ridersImages.setVisibility(View.GONE);
			}
		} else {
			OfferModel offer = getIntent().getParcelableExtra("offer");
			if (offer != null && offer.isMultipax()) {
				ridersImages.setVisibility(View.VISIBLE);
				ridersImages.clear();
				for (CarpoolerView.CarpoolerInfo carpooler : offer.getCarpoolers()) {
					if (carpooler != null) {
						// Each carpooler entry is cast to CarpoolUtils.CarpoolerItem to reach its
						// user data, which supplies the image and id.
						CarpoolUserData carpoolUserData = ((CarpoolUtils.CarpoolerItem)carpooler).getCarpoolUserData();
						if (carpoolUserData != null) {
							ImageView imageView = ridersImages.addRiderImage(carpoolUserData.getImage());
							imageView.setTag(carpoolUserData.id);
							imageView.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									long wazerId = (Long)view.getTag();
									highlightRider(wazerId);
								}
							});
							riderImages.add(imageView);
						}
					}
				}
			} else {
				ridersImages.setVisibility(View.GONE);
			}
		}

		// A value of 0 means no rider was requested; the highlight is handed to post after the
		// avatars have been built rather than called directly.
		final long riderToHighlight = getIntent().getLongExtra("riderToHighlight", 0);
		if (riderToHighlight != 0) {
			post(new Runnable() {
				public void run() {
					highlightRider(riderToHighlight);
				}
			});
		}
	}

	/**
	 * Toggles the selection. For example, with nothing selected (-1), tapping rider 42 selects 42
	 * and gives its avatar a blue ring, while every other avatar keeps a white, shadowed ring.
	 * Tapping 42 again resets the selection to -1 and all rings turn white. Each call also resends
	 * the pins with the new selection.
	 */
	private void highlightRider(long riderId) {
		if (riderId == selectedRiderId) {
			selectedRiderId = -1;
		} else {
			selectedRiderId = riderId;
		}
		for (ImageView iv : riderImages) {
			// The boxed tag is compared with the autoboxed id, and the selectedRiderId >= 0 check
			// keeps a just-deselected rider from staying blue.
			if (iv.getTag().equals(riderId) && selectedRiderId >= 0) {
				((HaloDrawable)iv.getDrawable()).setRingColor(getResources().getColor(R.color.Blue500));
				((HaloDrawable)iv.getDrawable()).setRingShadow(2, 0);
			} else {
				((HaloDrawable)iv.getDrawable()).setRingColor(Color.WHITE);
				((HaloDrawable)iv.getDrawable()).setRingShadow(2, 0x77000000);
			}
			// The drawable's ring is changed in place, so the view is invalidated to redraw it.
			iv.invalidate();
		}
		boolean shouldZoomToAll = zoomTarget == null;
		driveNativeManager.setCarpoolPins(driveId, shouldZoomToAll, allowEdit, isCarpool, selectedRiderId);
	}
	
	/**
	 * The tooltip shows only while the stored show count is below the configured maximum. For
	 * example, with a maximum of 3 and a count of 1, it shows and the count becomes 2.
	 */
	private void showEditHint() {
		int shown = ConfigValues.getIntValue(169);
		final int max = ConfigValues.getIntValue(94);
		if (shown < max ) {
			UserTooltipView v = UserTooltipView.show(this, editButton, 0, 0, DisplayStrings.displayString(
					1952), 3000, "CHANGE_LOCATION", false);
			// The count increases only when UserTooltipView.show actually returned a view.
			if (v != null) {
				shown++;
				ConfigValues.setIntValue(169, shown);
				// Closing the tooltip explicitly stops it from being shown again
				v.setOnCloseButton(new Runnable() {
					@Override
					public void run() {
						ConfigValues.setIntValue(169, max);
					}
				});
			}
		}
	}
	
	@Override
	protected boolean myHandleMessage(Message msg) {
	
		// Only the title message is handled here; every message is still passed to the base class.
		if (msg.what == NavigateNativeManager.UH_RIDE_DETAILS_MAP_TITLE) {
			String title = msg.getData().getString("title");
			updateTitle(title);
		}
	
		return super.myHandleMessage(msg);
	}

	/**
	 * Retries every 2000 while titleView is unset, so a title that arrives before onCreate has
	 * found the view is not lost.
	 */
	public void updateTitle(final String title) {
		if (titleView == null) {
			AppService.postDelayed(new Runnable() {
				public void run() {
					updateTitle(title);
				}
			}, 2000);
		} else {
			titleView.setText(DisplayStrings.displayStringF(1924, title));
		}
	}
	
	@Override
	protected void onPause() {
		NavigateNativeManager.instance().unsetUpdateHandler(NavigateNativeManager.UH_RIDE_DETAILS_MAP_TITLE, mHandler);
		if (mapView != null) {
			mapView.pauseMap();
		}
		// The map view is released only when the activity is really closing, not when it is merely
		// paused.
		if (isFinishing()) {
			driveNativeManager.unsetSearchMapView();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.resumeMap();
		}
		// Registered on every resume to pair with the removal in onPause, so title updates reach
		// this activity only while it is in the foreground.
		NavigateNativeManager.instance().setUpdateHandler(NavigateNativeManager.UH_RIDE_DETAILS_MAP_TITLE, mHandler);
	}
	
	/**
	 * Ends the activity only when the choice text matches one of two display strings and the title
	 * contains the matching formatted prefix. Those two cases return the same codes as the sheet's
	 * pickup and drop-off buttons. A null or empty choice, or any other pairing, does nothing.
	 */
	public void handleMapChoice(String title, String choice) {
		if (choice == null || choice.isEmpty()) return;
		if (choice.contentEquals(DisplayStrings.displayString(1885)) && title.contains(DisplayStrings.displayStringF(1881, ""))) {
			setResult(0xFFFF01);
			finish();
		} else if (choice.contentEquals(DisplayStrings.displayString(1886)) && title.contains(DisplayStrings.displayStringF(1882, ""))) {
			setResult(0xFFFF01 + 1);
			finish();
		}
	}
}
