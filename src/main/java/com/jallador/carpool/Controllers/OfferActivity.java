/*
 * Shows one carpool offer as a full-screen sheet and keeps it in step with native updates until
 * the offer is handled or the screen closes. The offer, joining carpool and time slot come from
 * the launching intent or from saved state, and the screen finishes at once if the offer or time
 * slot is missing. While open it registers a shared message handler for offer updates and for
 * send, reject and location-edit results, and it runs a route calculator keyed by the offer. Sheet
 * actions go to the offer model or open map, profile, chat and price screens. A location edit
 * returning through onActivityResult is sent natively under a progress popup with a ten-second
 * timeout, until its result message arrives.
 */
package com.jallador.carpool.Controllers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallador.AppService;
import com.jallador.Logger;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.carpool.CarpoolMessagingActivity;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolRiderProfileActivity;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.models.CarpoolModel;
import com.jallador.carpool.models.OfferModel;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.carpool.onboarding_v2.OnboardingHostActivity;
import com.jallador.ui.BaseActivity;
import com.jallador.navigate.NavigateNativeManager;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.dialogs.OfferPriceDialog;
import com.jallador.sharedui.models.CarpoolLocation;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.models.DriveMatchLocationInfo;
import com.jallador.sharedui.offers.OfferSheet;
import com.jallador.sharedui.onboarding.OnboardingPresenter;
import com.jallador.sharedui.views.CarpoolerView;
import com.jallador.sharedui.views.RouteView;

/**
 * Several listener callbacks below are empty. The screen reacts to offer changes through native
 * messages and onOfferHandled.
 */
public class OfferActivity extends BaseActivity implements OfferModel.OfferEventListener, OnboardingPresenter.Listener {

	private OfferModel offer;
	private CarpoolModel carpool;
	private TimeSlotModel timeSlot;
	private boolean dismissed = false;

	private NavigateNativeManager nm;
	private OfferFragment offerFragment;

	/**
	 * Pending timeout posted by startTimeout. It is cancelled before a new one is posted and
	 * whenever finishWaiting ends a wait.
	 */
	private Runnable timeoutTask;
	/**
	 * True from startTimeout until finishWaiting. This lets finishWaiting act only once per wait.
	 */
	private boolean waitingForResponse = false;
	/**
	 * Set after a pickup or dropoff edit is sent. The next matching offer update clears it instead
	 * of closing the progress popup.
	 */
	private boolean locationEditPending = false;
	/**
	 * Records which kind of edit was sent, so the result message can pick its confirmation text
	 * and analytics TYPE.
	 */
	private boolean pickupEdited = false;

	private CarpoolNativeManager carpoolNM;
	private NativeManager nativeManager;
	/**
	 * Stored by checkExtraRequirements and called back from onActivityResult for request 28540.
	 */
	private ExtraChecksCallback resultCallback  =null;

	/**
	 * returns the single rider associated with this location, or 0 if not exactly 1 rider is associated
	 */
	public static long getSingleRiderId(DriveMatchLocationInfo locationInfo) {
		// count the riders picked up or dropped off at this location
		int count = (locationInfo.pickup_rider_ids != null) ? locationInfo.pickup_rider_ids.length : 0;
		count += (locationInfo.dropoff_rider_ids != null) ? locationInfo.dropoff_rider_ids.length : 0;

		// Only a location with exactly one rider in total yields an id. For example, pickup [42]
		// with no dropoff list gives 42, while pickup [1] with dropoff [2] counts 2 and gives 0.
		if (count != 1) {
			return 0;
		} else if (locationInfo.pickup_rider_ids != null && locationInfo.pickup_rider_ids.length == 1) {
			return locationInfo.pickup_rider_ids[0];
		} else {
			// The total is 1 but the pickup list does not hold exactly one id, so the single id
			// must be in the dropoff list.
			return locationInfo.dropoff_rider_ids[0];
		}
	}

	@Override
	public void onNext() {
	}

	@Override
	public void onStatus(boolean checked, int index) {
	}

	@Override
	public void onImage(Bitmap image, int index) {
	}

	@Override
	public void onChanged(boolean visible, int index) {
	}

	@Override
	public void onText(String text, int index, String key) {
	}

	@Override
	public void onResult(boolean error, String message) {
	}

	@Override
	public void onImageFlag(Bitmap photo, boolean success) {
	}

	@Override
	public void onIndex(int itemIndex) {
	}

	/**
	 * Guards against starting a second fade-out while one is already running.
	 */
	private boolean finishing;

	@Override
	public void finish() {
		// When the sheet exists, closing waits for its fade-out. Calls that arrive during the fade
		// are ignored. Without a sheet, for example when onCreate got no offer, the screen closes
		// at once.
		if (offerFragment != null) {
			if (!finishing) {
				finishing = true;
				offerFragment.fadeOut(new Runnable() {
					@Override
					public void run() {
						finishing = false;
						// Calls the superclass directly. Calling this override again would only
						// start another fade.
						OfferActivity.super.finish();
						// Turns off the window animation, since the sheet has already faded out.
						overridePendingTransition(0, 0);
					}
				});
			}
		} else {
			super.finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_activity_empty);
		// Stretches the window to the full screen so the sheet can overlay everything.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		nm = NavigateNativeManager.instance();
		nativeManager = NativeManager.getInstance();
		carpoolNM = CarpoolNativeManager.getInstance();

		// On a fresh launch the sheet is created only when an offer was passed. On recreation the
		// framework restores the fragment, so it is looked up rather than added again.
		if (savedInstanceState == null) {
			offer = getIntent().getParcelableExtra("model");
			carpool = getIntent().getParcelableExtra("joiningCarpool");
			timeSlot = getIntent().getParcelableExtra("timeSlot");
			if (offer != null) {
				offer.setJoiningCarpool(carpool);
				offer.setHandler(this);
				addOfferFragment();
			}
		} else {
			// These keys must match those written in onSaveInstanceState. The handler is set again
			// so the restored model's events reach this instance.
			offer = savedInstanceState.getParcelable(OfferActivity.class.getName() + ".model");
			carpool = savedInstanceState.getParcelable(OfferActivity.class.getName() + ".joiningCarpool");
			timeSlot = savedInstanceState.getParcelable(OfferActivity.class.getName() + ".timeSlot");
			offer.setJoiningCarpool(carpool);
			offer.setHandler(this);
			restoreOfferFragment();
		}

		if (offer == null || timeSlot == null) {
			Logger.error("OfferActivity: received null offer or timeslot; cannot open activity");
			finish();
			return;
		}

		// The calculator is keyed by offer id and pickup-window start. It is ended in
		// stopListening and restarted by updateOffer.
		nm.startRouteCalculator(offer.getId(), offer.getPickupWindowStartTimeSec(), false);
		// The location-edit result handler is not registered here. It is added only once an edit
		// has been sent, in onActivityResult.
		CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_REJECT_INCOMING_OFFER_REQUEST_RESULT, mHandler);
		CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT, mHandler);
		carpoolNM.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_OFFER_UPDATED, mHandler);
		NativeManager.Post(() -> NativeManager.getInstance().ExecuteActionNTV("refresh_user"));
	}

	private void startDefaultTimeout() {
		startTimeout(RESULT_OK);
	}

	/**
	 * Replaces any pending timeout, shows the progress popup and marks a wait. After 10 * 1000 =
	 * 10000 ms without a result, the popup is closed and a message box opens. Clicking it sets
	 * resultCode and closes the screen.
	 */
	private void startTimeout(final int resultCode) {
		if (timeoutTask != null) {
			cancel(timeoutTask);
		}

		nativeManager.OpenProgressPopup(nativeManager.getLanguageString(290));
		waitingForResponse = true;
		timeoutTask = new Runnable() {
			@Override
			public void run() {
				finishWaiting(null, null);
				MsgBox.openMessageBoxTimeout(nativeManager.getLanguageString(649), nativeManager.getLanguageString(482), 5, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResult(resultCode);
						finish();
					}
				});
			}
		};
		postDelayed(timeoutTask, 10 * (long) 1000);
	}

	/**
	 * Does nothing unless a wait is active, so onDestroy and the message handlers may call it
	 * freely. A null title just closes the progress popup; otherwise a popup with the given text
	 * is shown.
	 */
	private synchronized void finishWaiting(String title, String text) {
		if (waitingForResponse) {
			cancel(timeoutTask);
			waitingForResponse = false;
			if (title == null) {
				nativeManager.CloseProgressPopup();
			} else {
				showPopup(title, text, 10);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(OfferActivity.class.getName() + ".model", offer);
		outState.putParcelable(OfferActivity.class.getName() + ".joiningCarpool", carpool);
		outState.putParcelable(OfferActivity.class.getName() + ".timeSlot", timeSlot);
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending timeout before unregistering, so its message box cannot open after the
		// screen is gone.
		finishWaiting(null, null);
		stopListening();
		super.onDestroy();
	}

	@Override
	protected boolean myHandleMessage(android.os.Message m) {

		// This check is not part of the else chain below. The message still flows through the
		// later checks and on to the superclass.
		if (m.what == CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT) {
			if (m.getData() != null) {
				// A missing rc reads as -1, so only an explicit 0 closes the screen.
				int rc = m.getData().getInt("rc", -1);
				if (rc == 0) {
					finish();
				}
			}
		}

		if (m.what == CarpoolNativeManager.UH_CARPOOL_REJECT_INCOMING_OFFER_REQUEST_RESULT) {
			if (m.getData() != null) {
				int rc = m.getData().getInt("rc", -1);
				if (rc == 0) {
					finish();
				}
			}
		} else if (m.what == CarpoolNativeManager.UH_CARPOOL_EDIT_PU_DO_RES) {
			// The handler is registered again for each edit in onActivityResult, so it is removed
			// as soon as one result arrives.
			carpoolNM.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_EDIT_PU_DO_RES, mHandler);
			if (locationEditPending || waitingForResponse) {
				finishWaiting(null, null);
				// The confirmation text and the analytics TYPE both follow which stop was edited.
				// The icon popup is shown with the argument 2000.
				nativeManager.OpenProgressIconPopup(nativeManager.getLanguageString( pickupEdited ? 1932 : 1933),"sign_up_big_v", 2000);
				AnalyticsEvent.create("RW_RIDE_LOCATION_CHANGED").put("RIDE_ID", offer.getId()).put("TYPE", pickupEdited ? "PICKUP" : "DROPOFF").send();
			}
			Bundle extras = m.getData();
			if (extras == null) {
				CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC ,"OfferActivity: UH_CARPOOL_EDIT_PU_DO_RES: received null bundle", null);
				return true;
			}
			// Here getInt has no default argument, so a missing rc reads as 0 and is treated as
			// success.
			int rc = extras.getInt("rc");
			if (rc != 0) {
				CarpoolUtils.showErrorWithTimeout(rc, "OfferActivity: UH_CARPOOL_EDIT_PU_DO_RES: received err rc " + rc, null);
				return true;
			}

			OfferModel updatedOffer = extras.getParcelable("fullOffer");
			if (updatedOffer == null) {
				CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC,"OfferActivity: UH_CARPOOL_EDIT_PU_DO_RES: received null offer", null);
				return true;
			}

			// Results for other offers are ignored. Ids are compared without regard to case.
			if (updatedOffer.getId().equalsIgnoreCase(offer.getId())) {
				updateOffer(updatedOffer);
			}

			return true;

		} else if (m.what == CarpoolNativeManager.UH_CARPOOL_OFFER_UPDATED) {
			Logger.info("CarpoolRideDetailsActivity: myHandleMessage: received carpool drive updated");
			Bundle b = m.getData();
			if (b == null) {
				CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC ,"OfferActivity: UH_CARPOOL_OFFER_UPDATED: received null bundle", null);
				return true;
			}
			OfferModel updatedOffer = b.getParcelable(OfferModel.class.getName());
			if ( updatedOffer == null) {
				CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC, "OfferActivity: UH_CARPOOL_OFFER_UPDATED: received null offer", null);
				return true;
			}

			if (updatedOffer.getId().equalsIgnoreCase(offer.getId())) {
				updateOffer(updatedOffer);

				// After a location edit this update leaves the popup alone once and clears the
				// flag. Otherwise it closes the progress popup.
				if (!locationEditPending) {
					nativeManager.CloseProgressPopup();
				} else {
					locationEditPending = false;
				}
			}

			return true;
		}

		return super.myHandleMessage(m);

	}


	/**
	 * When no checks are needed, the callback gets true at once. Otherwise the onboarding screen's
	 * result comes back in onActivityResult under request 28540.
	 */
	public void checkExtraRequirements(ExtraChecksCallback  extraChecksCallback){
		this.resultCallback = extraChecksCallback;
		Intent checksIntent = buildExtraChecksIntent(this);
		if (checksIntent ==null) {
			extraChecksCallback.onChecksCompleted(true);
		} else {
			startActivityForResult(checksIntent, 28540);
		}
	}


	/**
	 * Match-first users get onboarding flow 1. Otherwise a nonzero allowed value gives flow 2,
	 * where bit 1 adds the phone check and bit 2 the photo check. For example, a value of 3
	 * requests both checks, and a value of 0 without match-first returns null.
	 */
	public static Intent buildExtraChecksIntent(Activity activity) {


		final boolean isMatchFirst = CarpoolNativeManager.getInstance().isMatchFirstNTV();
		final int carpoolAllowedNTV =
			CarpoolNativeManager.getInstance().isCarpoolAllowedNTV();
		if (isMatchFirst || carpoolAllowedNTV != 0) {
			Intent checksIntent =  new Intent(activity, OnboardingHostActivity.class);
			if (!isMatchFirst) {
				checksIntent.putExtra("EXTRA_ONBOARDING_FLOW", 2);
				checksIntent.putExtra("EXTRA_COMPLETE_PROFILE_AVOID_BACK_PROMPT", false);
				if ((carpoolAllowedNTV & 1) == 1) {
					Logger.debug("OfferActivity: acceptTheRide: user is not waze reg, passing to register");
					checksIntent.putExtra("EXTRA_COMPLETE_PROFILE_CHECK_PHONE", true);
				}
				if ((carpoolAllowedNTV & 2) == 2) {
					Logger.debug("OfferActivity: acceptTheRide: user is not waze reg, passing to register");
					checksIntent.putExtra("EXTRA_COMPLETE_PROFILE_CHECK_PHOTO", true);
				}
			}  else {
				Logger.debug("OfferActivity: user is in match first flow");
				checksIntent.putExtra("EXTRA_ONBOARDING_FLOW", 1);
			}
			return checksIntent;
		}

		Logger.info("CarpoolRideDetailsActivity: driver has all necessary data");
		return null;
	}

	public static class OfferFragment extends OfferSheet {
		/** Binds the offer's views again. */
		void bindOffer(OfferModel model) {
			super.setOffer(model);
		}

		/** The sheet is the screen: closing it ends the offer screen. */
		@Override
		public void dismiss() {
			// The sheet fills the whole screen, so dismissing it closes the activity.
			getActivity().finish();
		}

		/**
		 * Set by the activity right after creating or finding the fragment. Action callbacks and
		 * onDismissed depend on it.
		 */
		private OfferActivity activity = null;

		private void setActivity(OfferActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onDismissed(OfferSheet sheet) {
			activity.finish();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			// The shown event is sent only on first creation, not when the view is rebuilt from
			// saved state. With no rider, the unread count and rider-seen time are sent as 0.
			if ( savedInstanceState == null) {

				int unreadCount =0;
				CarpoolUserData rider = offer.getPax();
				if (rider != null) {
					CarpoolNativeManager carpoolNM = CarpoolNativeManager.getInstance();
					unreadCount = carpoolNM.getUnreadChatMessageCount(rider.getId());
				}

				UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFER_SHEET_SHOWN)
					.put(UiAnalytics.EventParam.RIDE_STATE, offer.getType())
					.put(UiAnalytics.EventParam.BADGE_TYPE, offer.badgeType)
					.put(UiAnalytics.EventParam.NUM_IAM, unreadCount)
					.put(UiAnalytics.EventParam.OFFER_ID, offer.getId())
					.putElement(UiAnalytics.EventParam.SEEN, offer.isOfferSeen() ? UiAnalytics.UiElement.TRUE : UiAnalytics.UiElement.FALSE)
					.putLong(UiAnalytics.EventParam.RIDER_SEEN, (rider!=null)?rider.getWazerLastSeenMs():0)
					.put(UiAnalytics.EventParam.RANKING_ID, offer.getRankingId())
					.send();
			}
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		@Override
		public void onPause() {
			super.onPause();
		}

		@Override
		public void onResume() {
			super.onResume();
			// Rebinds on every resume, so changes made in other screens appear.
			bindOffer(offer);
		}

		@Override
		public void onPrimaryAction(Offer item) {
			// Actions go to the activity's model. After setOffer, this is the same object as the
			// fragment's own field.
			activity.offer.mainButtonClicked();
		}

		@Override
		public void onSecondaryAction(final Offer item) {
			activity.offer.secondaryButtonClicked();
		}

		@Override
		public void onEditTime() {
			// An incoming offer gets a single pick-time dialog; other offers get a time range.
			// Both rebind when done.
			if (offer.isIncoming()) {
				activity.offer.openPickTimeDialog(new Runnable() {
					@Override
					public void run() {
						bindOffer(offer);
					}
				});
			} else {
				activity.offer.openTimeRangeDialog(new Runnable() {
					@Override
					public void run() {
						bindOffer(offer);
					}
				});
			}
		}

		@Override
		public boolean canEditPrice() {
			// The && binds tighter than ||. Type 3 passes the second part on its own, while type 1
			// also needs the model to allow price changes. A joining carpool with a current price
			// of 0 is never editable.
			return (!offer.isJoiningCarpool() || offer.getCurrentPriceMinorUnits() != 0)
					&& (offer.isCanUserChangePrice() && offer.getType() == 1 || offer.getType() == 3);
		}

		@Override
		public boolean canEditTime() {
			// Time is editable only for offers of type 1 or 3 that are not joining an existing
			// carpool.
			return !offer.isJoiningCarpool() && (offer.getType() == 1 || offer.getType() == 3);
		}

		@Override
		public void onEditPrice() {
			// The dialog opens only when the model allows price changes.
			if (offer.isCanUserChangePrice()) {
				final Context context = AppService.getActiveActivity();
				int maxPriceCents = offer.getMaxPriceMinorUnits();
				int minPriceCents = offer.getMinPriceMinorUnits();
				// It gets the model's current price, which follows earlier selections, and
				// currentPrice captured at the last setOffer. For example, starting at 500 and
				// picking 700 gives 700 and 500 next time.
				new OfferPriceDialog(context ,offer.getCurrentPriceMinorUnits(), currentPrice, minPriceCents, maxPriceCents,
						new OfferPriceDialog.PriceListener() {
							@Override
							public void onPriceSelected(int priceInCents) {
								offer.setCurrentPriceMinorUnits(priceInCents);
								bindOffer(offer);
							}

							@Override
							public String formatPrice(int priceCents) {
								// Formats in the offer's currency using the same context the
								// dialog was built with.
								return CarpoolNativeManager.getInstance().centsToString(context, priceCents, null, offer.getCurrencyCode(), false);
							}
						})
					.show();
			}
		}

		@Override
		protected void onCarpoolerClicked(CarpoolerView.CarpoolerInfo carpoolerInfo) {
			Intent intent = new Intent(getActivity(), CarpoolRiderProfileActivity.class);
			CarpoolUserData user = null;
			// A null carpooler means the offer's passenger. Carpooler types without user data open
			// no screen.
			if (carpoolerInfo == null) {
				user = offer.getPax();
			} else if (carpoolerInfo instanceof CarpoolUserData) {
				user = (CarpoolUserData)carpoolerInfo;
			} else if (carpoolerInfo instanceof CarpoolUtils.CarpoolerItem) {
				user = ((CarpoolUtils.CarpoolerItem)carpoolerInfo).getCarpoolUserData();
			} else  {
				return;
			}
			intent.putExtra("OfferModel", offer);
			intent.putExtra("CarpoolUserData", user);
			getActivity().startActivityForResult(intent, 0);
		}

		@Override
		protected void onMessageClicked() {
			Intent intent = new Intent(getActivity(), CarpoolMessagingActivity.class);
			intent.putExtra("rider", offer.getPax());
			getActivity().startActivityForResult(intent, 0);
		}

		@Override
		protected void onStopClicked(RouteView.StopFlags stopFlags) {
			CarpoolLocation stop = null;
			long singleRiderId = 0;
			// The origin flag picks the start and hasBit19 picks the end. Any other stop is a via
			// point, which also supplies its single rider id, if it has one, for the map.
			if (stopFlags.isOrigin()) {
				stop = offer.getFrom();
			} else if (stopFlags.hasBit19()) {
				stop = offer.getTo();

			} else {
				int index = stopFlags.getViaIndex();
				stop = offer.driveMatchInfo().via_points[index].location;
				singleRiderId = getSingleRiderId(offer.driveMatchInfo().via_points[index]);
			}
			if (stop != null) {
				// Locations can be changed only when status is 1, type is not 2 and the offer has
				// one passenger.
				boolean allowEditLocation = (offer.getStatus() == 1) && (offer.getType() != 2) && !offer.isMultiPax();
				CarpoolUtils.openLocationOrRouteMap(stop, offer.getId(), false, allowEditLocation, stopFlags.isPickup(), getActivity(), false, null, offer, singleRiderId);
			}
		}

		@Override
		protected void onPriceLearnMore() {
			CarpoolNativeManager.getInstance().carpoolPricingLearnMore();
		}

		@Override
		protected void onMapClicked() {

			// Same editing rule as onStopClicked, but with no stop, so the whole route is shown.
			boolean allowEditLocation = (offer.getStatus() == 1) && (offer.getType() != 2) && !offer.isMultiPax();
			CarpoolUtils.openLocationOrRouteMap(null, offer.getId(), false, allowEditLocation, false, getActivity(), false, null, offer, 0);
		}

		@Override
		protected void onEditStop(RouteView.StopFlags stopFlags) {
			// Opens the via point's map directly in edit mode, with editing allowed and no rider
			// id.
			int index = stopFlags.getViaIndex();
			CarpoolLocation stop  = offer.driveMatchInfo().via_points[index].location;
			if (stop != null) {
				CarpoolUtils.openLocationOrRouteMap(stop, offer.getId(), true, true, stopFlags.isPickup(), getActivity(), false, null, offer, 0);
			}
		}

		@Override
		public String getLabel() {
			return CarpoolUtils.getOfferBonusString(getActivity(), offer);
 		}

		/**
		 * Sends its own analytics event, then opens the same pricing page as onPriceLearnMore.
		 */
		public void onLearnMoreClicked() {
			AnalyticsEvent.create("RW_RIDE_SCREEN_CLICKED").put("ACTION", "PRICING_LEARN_MORE").put("RIDE_ID", offer.getId()).send();

			CarpoolNativeManager.getInstance().carpoolPricingLearnMore();
		}

		private OfferModel offer;
		private int currentPrice;

		public void setOffer(OfferModel offer) {

			this.offer = offer;
			// Captures the price at set time. bindOffer goes to the superclass setter, so
			// currentPrice is not refreshed there.
			this.currentPrice = offer.getCurrentPriceMinorUnits();

		}
	}

	private void updateOffer(OfferModel updatedOffer) {
		int lastStatus = offer.getStatus();
		int currentStatus = updatedOffer.getStatus();
		// A move from status 1 to 3 or 7 closes the screen with result 11. Any other change
		// replaces the model in place.
		if (lastStatus == 1 && (currentStatus == 3 || currentStatus == 7)) {
			finishWaiting(null, null);

			setResult(11);
			finish();
		} else {
			// The calculator is ended before the model is swapped and started again afterwards,
			// since its id and pickup-window start may change.
			nm.endRouteCalculator();
			offer = updatedOffer;
			offer.setHandler(this);
			offerFragment.setOffer(offer);
			offerFragment.bindOffer(offer);
			nm.startRouteCalculator(offer.getId(), offer.getPickupWindowStartTimeSec(), false);
		}
	}

	private void restoreOfferFragment() {
		// Uses the tag given in addOfferFragment. The activity link and model are set again
		// because the new instance holds neither.
		offerFragment = (OfferFragment) getFragmentManager().findFragmentByTag(OfferSheet.class.getName());
		offerFragment.setActivity(this);
		offerFragment.setOffer(offer);
		offerFragment.bindOffer(offer);
	}

	private void addOfferFragment() {
		// create offer sheet
		offerFragment = new OfferFragment();
		// The link and model must be set before the fragment is committed, since its view creation
		// reads the model.
		offerFragment.setActivity(this);
		offerFragment.setOffer(offer);
		offerFragment.bindOffer(offer);

		// add to activity
		getFragmentManager().beginTransaction()
			.add(com.jallador.R.id.container, offerFragment, OfferSheet.class.getName())
			.commit();
	}


	@Override
	public void onOfferHandled() {
		// Unregisters before finishing, so no late update reaches the closing screen.
		stopListening();
		finish();
	}

	private void stopListening() {
		// Removes all four handlers, including the edit result handler, whether or not an edit was
		// sent.
		nm.endRouteCalculator();
		carpoolNM.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_OFFER_UPDATED, mHandler);
		carpoolNM.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_EDIT_PU_DO_RES, mHandler);
		carpoolNM.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_REJECT_INCOMING_OFFER_REQUEST_RESULT, mHandler);
		carpoolNM.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT, mHandler);
	}

	/**
	 * @param requestCode The integer request code originally supplied to startActivityForResult();
	 *                    allows you to identify who this result came from.
	 * @param resultCode  The integer result code returned by the child activity through its setResult().
	 * @param data        An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests 1006 and 1007 return an edited location. 1006 is the pickup, and the same test
		// sets the pickup flag for the native call and for pickupEdited.
		if (
			(requestCode == 1007 || requestCode == 1006)
			&& resultCode == Activity.RESULT_OK
		) {
			if (
				data != null
				&& data.hasExtra("lon")
				&& data.hasExtra("lat")
			) {
				int longitude = data.getIntExtra("lon", -1);
				int latitude = data.getIntExtra("lat", -1);
				String title = data.getStringExtra("location");
				carpoolNM.updatePickupOrDropOffLocation(offer.getId(), requestCode == 1006, longitude, latitude, title);

				// Registers for the edit result, then starts the ten-second wait that its handler
				// ends.
				carpoolNM.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_EDIT_PU_DO_RES, mHandler);
				startDefaultTimeout();
				locationEditPending = true;
				pickupEdited = requestCode == 1006;
			}
		} else {
			if (requestCode == 1005) {

				CarpoolLocation stop = null;
				// For request 1005, each of these two result codes selects pickup or dropoff. The
				// chosen stop opens in edit mode, and the pickup flag is true only for the first
				// code.
				if (resultCode == 16776961) {
					stop = offer.driveMatchInfo().getPickup();
				} else if (resultCode == 16776962) {
					stop = offer.driveMatchInfo().getDropoff();
				}
				if (stop != null) {
					CarpoolUtils.openLocationOrRouteMap(stop, offer.getId(), true, true, resultCode == 16776961, this, false, null, offer,0);
				}

			}
			// 810334 is the only result reported as success; any other code reports false.
			if (requestCode == 28540 ) {
				if  (resultCode == 810334) {
					Logger.info("OfferActivity: Extra checks completed successfully");
					resultCallback.onChecksCompleted(true);
				} else {
					Logger.info("OfferActivity: Extra checks were not completed, rc="+resultCode);
					resultCallback.onChecksCompleted(false);
				}
			} else {
				// Every other request, 1005 included, closes the screen with the same result when
				// it returns RESULT_OK.
				if (resultCode == RESULT_OK) {
					setResult(resultCode);
					finish();
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Receives true when the checks passed or were not needed, and false otherwise.
	 */
	public interface ExtraChecksCallback{
		void onChecksCompleted(boolean status);
	}
}
