/*
 * Drives the user's own timeslot screen on top of TimeSlotFragment, turning its header, selection
 * and share actions into CarpoolNativeManager requests. It reads the current timeslot through a
 * TimeslotListener provider that must be set before most actions work. Group sending, itinerary
 * sharing and enable/disable requests run asynchronously: each one registers an update handler,
 * starts a native request and shows progress. The result comes back through handleMessage, which
 * unregisters the handler and updates the feedback view. onActivityCreated must run before any
 * send or share, because it creates the feedback view and binds the handler's callback.
 */
package com.jallador.carpool.Controllers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.Logger;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.PreferencesActivity;
import com.jallador.carpool.models.OfferModel;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.config.ConfigValues;
import com.jallador.ifs.handlers.UpdateHandlerHolder;
import com.jallador.ui.BaseActivity;
import com.jallador.settings.SettingsCarpoolInviteActivity;
import com.jallador.settings.SettingsNativeManager;
import com.jallador.share.InitialsHelper;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.dialogs.SendOfferDialog;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.models.CarpoolerInfo;
import com.jallador.sharedui.offers.OffersAdapter;
import com.jallador.sharedui.offers.TimeSlotFragment;
import com.jallador.sharedui.views.CarpoolerView;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DateUtils;
import com.jallador.utils.ProgressController;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MyTimeSlotFragment extends TimeSlotFragment implements UpdateHandlerHolder.CarpoolUpdateHandler.MessageCallback {
	/**
	 * Source of the timeslot model shown here; null until setTimeSlotProvider is called, and most
	 * actions then do nothing or return defaults.
	 */
	TimeslotController.TimeslotListener timeSlotProvider;
	/**
	 * Number of offers in the last group send; written before the native request and read when its
	 * result arrives to pick the confirmation text.
	 */
	private int sentCount;
	/**
	 * The share confirmation dialog while it is open; the click listener reads its checkbox state
	 * through this field.
	 */
	private Dialog shareDialog = null;
	private ProgressController feedbackView;
	
	/**
	 * A single handler serves both the send-offer and share-itinerary results, so handleMessage
	 * tells them apart by msg.what.
	 */
	private UpdateHandlerHolder.CarpoolUpdateHandler offerResponseHandler = new UpdateHandlerHolder.CarpoolUpdateHandler();
	
	public void setTimeSlotProvider(TimeslotController.TimeslotListener provider) {
		timeSlotProvider = provider;
	}
	
	public int getSentCount() {
		return sentCount;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// sendOffersToGroup and requestItineraryShare show this view, so both require
		// onActivityCreated to have run.
		feedbackView = new ProgressController((BaseActivity) getActivity());
		// Routes messages delivered to offerResponseHandler into handleMessage below.
		offerResponseHandler.setCallback(this);
	}
	
	@Override
	public void onDestroy() {
		// Unregisters from both result types in case a request is still pending; nulling the field
		// makes a second onDestroy skip this block.
		if (offerResponseHandler != null){
			CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT, offerResponseHandler);
			CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SHARE_ITINERARY_RESULT, offerResponseHandler);
			offerResponseHandler = null;
		}
		
		super.onDestroy();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        
        // reset the carpoolers list
        addCarpoolers(new ArrayList<>(0));
    }

    @Override
	protected void onScheduleClicked() {
		AppService.getMainActivity().getLayoutManager().showSchedule();
	}

	@Override
	protected boolean isSelectionLocked() {
		// Selection stays locked whenever ShowOnboardingIfNeeded returns true; the same check also
		// gates the preferences and invite actions.
		return CarpoolNativeManager.getInstance().ShowOnboardingIfNeeded();
	}
	
	@Override
	protected void onPreferencesOpened() {
		if (!CarpoolNativeManager.getInstance().ShowOnboardingIfNeeded()) {
			Intent startIntent = new Intent(getActivity(), PreferencesActivity.class);
			startIntent.putExtra("timeslot_model", timeSlotProvider.getTimeSlot());
			// Started through the activity, so the result for request code 451 reaches the
			// activity's onActivityResult, not this fragment.
			getActivity().startActivityForResult(startIntent, 451);
		}
	}
	
	@Override
	public void onSendToGroup(List<OffersAdapter.OfferData> offers) {
		// Sentinels chosen so the first offer always replaces them: any start is below MAX_VALUE
		// and any end is above zero.
		long earlyStart = Long.MAX_VALUE;
		long lateEnd = 0L;
		int lowestPrice = Integer.MAX_VALUE;
		int highestPrice = 0;
		final String[] offerIds;
		final String currencyCode;
		
		// With no offers there is no range or first currency to read, so nothing is shown.
		if (offers == null || offers.size() == 0) {
			Logger.error("MyTimeSlotFragment: sendOffers: No offers received to send!");
			return;
		}
		
		final TimeSlotModel timeSlot = timeSlotProvider.getTimeSlot();
		
		// collect min and max values
		for (OffersAdapter.OfferData offerData : offers) {
			OfferModel offer = (OfferModel)offerData;
			// Pickup times arrive in seconds and are turned into milliseconds, the unit used by
			// the dialog and the itinerary clamp below.
			long start = offer.getPickupWindowStartTimeSec() * 1000L;
			long end = start + offer.getPickupWindowDurationSec() * 1000;
			int price = offer.getCurrentPriceMinorUnits();
			
			// Example: offers starting at 1000 s for 600 s and at 1200 s for 300 s give
			// 1,000,000–1,600,000 ms, and prices 500 and 800 give a range of 500–800.
			earlyStart = (start < earlyStart) ? start : earlyStart;
			lateEnd = (end > lateEnd) ? end : lateEnd;
			lowestPrice = (lowestPrice > price) ? price : lowestPrice;
			highestPrice = (highestPrice < price) ? price : highestPrice;
		}
		
		// all offers should have the same currency, use first anyway
		currencyCode = ((OfferModel)offers.get(0)).getCurrencyCode();
		
		// Narrows the range to the itinerary bounds, which are compared directly with the
		// millisecond values; a start of 1,100,000 would lift the earlier 1,000,000 to 1,100,000.
		if (earlyStart < timeSlot.getItinerary().getStartTime()) earlyStart = timeSlot.getItinerary().getStartTime();
		if (lateEnd > timeSlot.getItinerary().getEndTime()) lateEnd = timeSlot.getItinerary().getEndTime();
		
		// Id array passed both to the payment check and, on send, to the native request, in the
		// same order as offers.
		offerIds = new String[offers.size() ];
		for (int i = 0; i < offers.size(); i++) {
			offerIds[i] = ((OfferModel)offers.get(i)).getId();
		}
		// The dialog is built on whichever activity is active now, not necessarily this fragment's
		// activity.
		final BaseActivity uiActivity = AppService.getActiveActivity();
		final long minTime = earlyStart;
		final long maxTime = lateEnd;
		final int minPriceCents = lowestPrice;
		final int maxPriceCents = highestPrice;
		final SendOfferDialog sendDialog = new SendOfferDialog(uiActivity, 
				new SendOfferDialog.OfferDataSource() {
				
					@Override
					public String getTitle() {
						return DisplayStrings.displayStringF(4528, offers.size());
					}
		
					@Override
					public String getPickupTitle() {
						return null;
					}

					@Override
					public String getPickupText() {
						return null;
					}

					@Override
					public String getPayTitle() {
						return DisplayStrings.displayString(5130);
					}
					
					@Override
					public String getPayText() {
						CarpoolNativeManager natMgr = CarpoolNativeManager.getInstance();
						
						return DisplayStrings.displayStringF(5137, 
								natMgr.centsToString(getActivity(), minPriceCents, null, currencyCode, false),
									natMgr.centsToString(getActivity(), maxPriceCents, null, currencyCode, false));
					}
					
					@Override
					public String getPaySubtext() {
						return offers.size() > 0 ? CarpoolUtils.getOfferBonusString(getActivity(), (OfferModel)offers.get(0)) : null;
					}

					@Override
					public long getTime(SendOfferDialog.TimeBound type) {
						// The dialog's bounds and its initial selection are the same pair: MIN and
						// FROM return the clamped start, MAX and TO the clamped end.
						switch (type) {
						case MIN:
							return minTime;
						case MAX:
							return maxTime;
						case FROM:
							return minTime;
						case TO:
							return maxTime;
						}
						
						throw new InvalidParameterException("Unexpected type value");
					}
					
					@Override
					public String getTimeRangeTitle() {
						return DisplayStrings.displayString(5135);
					}
					
					@Override
					public String getDropOffTitle() {
						return null;
					}

					@Override
					public String getDropOffText() {
						return null;
					}

					@Override
					public String getMessageHint() {
						return null;
					}
					
					@Override
					public boolean isIncoming() {
						return false;
					}
					
					@Override
					public boolean hasTimeRange(){
						// Equal bounds, for example one offer with a zero-length window, mean
						// there is no range to choose from.
						return minTime != maxTime;
					}
		
					@Override
					public String getCancelText() {
						return DisplayStrings.displayString(5139);
					}
		
					@Override
					public String getSendText() {
						return DisplayStrings.displayString(5140);
					}
					
					@Override
					public int getSelectedCount() {
						return offers.size();
					}
					
					@Override
					public String getOfferId() { 
						// Joins ids with commas and no spaces, so offers "a", "b" and "c" give
						// "a,b,c".
						StringBuilder result = new StringBuilder();
						boolean first = true;
						for (OffersAdapter.OfferData off : offers) {
							if (!first) {
								result.append(",");
							}
							first = false;
							result.append(((OfferModel)off).getId());
						}
						
						return result.toString();
					}
					
					@Override
					public String getPhotoUrl() {
						// show the photo of the current user
						CarpoolUserData prof = getCarpoolProfile();
						return prof.getImage();
					}
					
					@Override
					public String getRankingId() {
						return (offers.size() > 0) ? ((OfferModel)offers.get(0)).getRankingId() : "";
					}
					
					@Override
					public String getGroupPickupTitle() {
						return DisplayStrings.displayString(5141);
					}
					
					@Override
					public String getGroupPickupText() {
						return DisplayStrings.displayStringF(5142, offers.size());
					}
				}, 
				new SendOfferDialog.SendOfferCallback() {
					
					@Override
					public void onSend(SendOfferDialog dlg) {
						// Sends the clamped range rather than whatever the dialog may show,
						// together with the typed message.
						sendOffersToGroup(offerIds, minTime, maxTime, dlg.getMessage());
					}
					
					@Override
					public void onCancel() {
						// Cancel only reports analytics; selection and sentCount stay unchanged.
						TimeslotController.offersListAnalytics()
							.putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL_SEND_GROUP)
							.send();
					}
				});
					sendDialog.setOwnerActivity(uiActivity);
					 
			// Logged before the payment check, so this event is sent even if the dialog is never
			// shown.
			UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CONFIRM_GROUP_SEND_SHOWN)
				.putLong(UiAnalytics.EventParam.NUM_USERS, offers.size())
				.put(UiAnalytics.EventParam.DESTINATION, timeSlotProvider.getTimeSlot().getItinerary().getTo().address)
				.putLong(UiAnalytics.EventParam.TIME_RANGE_FROM, earlyStart)
				.putLong(UiAnalytics.EventParam.TIME_RANGE_TO, lateEnd)
				.putLong(UiAnalytics.EventParam.PRICE_RANGE_FROM, lowestPrice)
				.putLong(UiAnalytics.EventParam.PRICE_RANGE_TO, highestPrice)
				.send();
		
			final BaseActivity postActivity = AppService.getActiveActivity();
			// The dialog appears only when the payment check reports registered as true; with
			// false, nothing further happens here.
			CarpoolUtils.ensurePaymentsSetup(new CarpoolUtils.BooleanCallback() {

				@Override
				public void onConfirm(boolean registered) {
					if (registered) {
						// Posted to the activity that was active when the check started, so show()
						// runs on its queue after the callback returns.
						postActivity.post(new Runnable() {

							@Override
							public void run() {
								sendDialog.show();
							}
						});
					}
				}
			}, offerIds);
	}

	public void sendOffersToGroup(String[] offerIds, long from, long to, String message) {
		// If checkDriverOnboarding returns true the send is dropped, and no handler or progress
		// view is set up.
		if (CarpoolUtils.checkDriverOnboarding()) {
			return;
		}

		TimeslotController.offersListAnalytics().putElement(
				UiAnalytics.EventParam.ACTION,
				UiAnalytics.UiElement.SEND_TO_GROUP).send();

		// Stored before the request so handleMessage can report how many were sent, for example
		// "3" for three ids.
		sentCount = offerIds.length;
		CarpoolNativeManager.getInstance().sendOffers(offerIds, from, to, null, 0, message);
		// adapter belongs to the base fragment and may be null, for example before its list is
		// bound.
		if (adapter != null) {
			adapter.clearSelection();
		}

		// Registered right after sendOffers; handleMessage removes this registration when the
		// result arrives.
		CarpoolNativeManager.getInstance()
			.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT, offerResponseHandler);
		feedbackView.show();
	}

	@Override
	public void onOffChanged() {
		if (timeSlotProvider == null) return;
		
		// A timeslot that needs no confirmation is disabled at once; otherwise the user confirms
		// cancelling pending items first.
		if (timeSlotProvider.getTimeSlot().isOkToDisable()) {
			disableTimeslot();
			return;
		}
		
		CarpoolUtils.confirmCancelPending(new Runnable() {

			@Override
			public void run() {
				disableTimeslot();
			}
		},
		new Runnable() {

			@Override
			public void run() {
				// On refusal the state's role is set to 1 and re-applied through setState, so the
				// base view redraws with it.
				mState.role = 1;
				setState(mState);
			}
		});
	}
	

	/**
	 * Requests disabling and tags the shared TimeslotController handler with this timeslot id
	 * before registering it for the update; the progress popup stays up until that handler reacts.
	 */
	private void disableTimeslot() {
		if (timeSlotProvider != null) {
			String timeslotId = timeSlotProvider.getTimeSlot().getId();
			CarpoolNativeManager.getInstance().enableTimeslot(timeslotId, false /*enabled*/);
			TimeslotController.sharedHandler.controllerTag = timeslotId;
			CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_UPDATED, TimeslotController.sharedHandler);
			NativeManager.getInstance().OpenProgressPopup(DisplayStrings.displayString(5162));
		}
	}
	
	/**
	 * Picking the driver role re-enables the timeslot in the same way disableTimeslot disables it.
	 * It returns true as soon as the request is sent, and the outcome arrives later through the
	 * shared handler.
	 */
	@Override
	public boolean canSelectDriver() {
		if (timeSlotProvider == null) return false;
		
		String timeslotId = timeSlotProvider.getTimeSlot().getId();
		CarpoolNativeManager.getInstance().enableTimeslot(timeslotId, true /*enabled*/);
		TimeslotController.sharedHandler.controllerTag = timeslotId;
		CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_UPDATED, TimeslotController.sharedHandler);
		NativeManager.getInstance().OpenProgressPopup(DisplayStrings.displayString(5162));
		return true;
	}

	/**
	 * Rider selection never switches the role here: the method returns false on every path and
	 * only opens a deep link or shows a prompt.
	 */
	@Override
	public boolean canSelectRider() {
		if (timeSlotProvider == null) return false;
		
		final BaseActivity activity = AppService.getActiveActivity();
		// try to open the deep link, if successful - return
		if (CarpoolUtils.openTimeSlotDeepLink(activity, timeSlotProvider.getTimeSlot().getId())) {
			// The deep link opened, so no prompt is needed.
			return false;
		}

		UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CARPOOL_APP_POPUP_SHOWN).send();
		MsgBox.getInstance().OpenConfirmDialogCustomTimeoutCbJava(DisplayStrings.displayString(5168), DisplayStrings.displayString(5169), true
				, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Button index 1 opens the other app; any other index counts as cancel,
						// and both close the dialog.
						if (which == 1) {
							UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CARPOOL_APP_POPUP_CLICKED)
								.putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.DOWNLOAD).send();
							CarpoolUtils.openRidewithApp(activity);
						} else {
							UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CARPOOL_APP_POPUP_CLICKED)
								.putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL).send();
						}
						
						dialog.dismiss();
					}
				}, DisplayStrings.displayString(5172), DisplayStrings.displayString(5173), 0, "promo_rider_app", new DialogInterface.OnCancelListener() {
			
					// Dismissing with back goes through this listener rather than onClick, so it
					// is logged with its own BACK action.
					@Override
					public void onCancel(DialogInterface dialog) {
						UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CARPOOL_APP_POPUP_CLICKED)
							.putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.BACK).send();
					}
				}, false, true);
		return false;
	}

	@Override
	protected void onOfferClicked(CarpoolerView.CarpoolerInfo info) {
		if (timeSlotProvider != null) {
			// Offers and rider entries take different provider calls; any other CarpoolerInfo
			// subtype is only logged.
			if (info instanceof OfferModel) {
				timeSlotProvider.onOfferTapped(((OfferModel)info).getId());
			} else if (info instanceof CarpoolerInfo) {
				timeSlotProvider.onRiderSelected(info.getUserId(), ((CarpoolerInfo)info).tag);
			} else {
				Logger.error("MyTimeSlotFragment: don't support class " + info.getClass().getName());
			}
		}
	}

	@Override
	protected void onInvite() {
		if (CarpoolNativeManager.getInstance().ShowOnboardingIfNeeded()) return;
		
		// Go invite your friends
		Intent intent = new Intent(getActivity(), SettingsCarpoolInviteActivity.class);
		getActivity().startActivity(intent);
	}

	@Override
	protected int getOutgoingCount() {
		// Unlike getSeenCount, this also returns 0 when the provider has no timeslot yet.
		return (timeSlotProvider != null && timeSlotProvider.getTimeSlot() != null) ? 
				timeSlotProvider.getTimeSlot().getOutgoingOffers().size() : 0;
	}
	
	@Override
	protected int getSeenCount() {
		return (timeSlotProvider != null) ? timeSlotProvider.getTimeSlot().getSeenOffers() : 0;
	}

	@Override
	protected void onSeenClicked() {
		Intent intent = new Intent(getActivity(), OffersSentActivity.class);
		intent.putExtra("timeSlot", timeSlotProvider.getTimeSlot());
		getActivity().startActivity(intent);
	}

	@Override
	protected boolean isOptedIn() {
		return getCarpoolProfile().isOffer_seen_opten_in();
	}

	@Override
	protected void onAdjustFilters() {
		if (null != timeSlotProvider) {
            timeSlotProvider.onFiltersRequested(null, false);
		}
	}

	@Override
	protected String getAmountText() {
		CarpoolUserData  profile = getCarpoolProfile();
		// Shows the driver referrer bonus only when the profile exists, both bonus amounts are
		// non-zero and a currency is set; otherwise returns null.
		return (profile != null && profile.driver_referrer_bonus_amount_minor_units != 0 && profile.currency_code != null && profile.rider_referee_credit_amount_minors != 0)
				? CarpoolNativeManager.getInstance().centsToString(getActivity(), profile.driver_referrer_bonus_amount_minor_units, null, profile.currency_code, true) : null;
	}

	/**
	 * Returns the carpool profile from CarpoolUtils.
	 */
	private CarpoolUserData getCarpoolProfile() {
		return CarpoolUtils.getCarpoolProfile();
	}
	
	@Override
	public void bindHeader(View view) {
		super.bindHeader(view);
	}
	
	
	@Override
	protected boolean isShareable() {
		// Sharing needs config flag 121 to be on and isMatchFirstNTV to return false.
		return ConfigValues.getBoolValue(121) && 
				!CarpoolNativeManager.getInstance().isMatchFirstNTV();
	}
	
	@Override
	protected void onShare() {
		// While config value 175 is true, the user confirms before sharing; once it is false,
		// sharing starts directly.
		if (ConfigManager.getInstance().getConfigValueBool(175)) {
			Bitmap image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.share_confirm_dialog);
			shareDialog = MsgBox.openConfirmDialogJavaCallbackBitmap(DisplayStrings.displayString(5336),
					DisplayStrings.displayString(5337), true, 
					new DialogInterface.OnClickListener() {
			
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (shareDialog != null) {
								// Writes key 175 on every click, so ticking the checkbox turns off
								// the very branch that opened this dialog.
								int checkBoxVal = MsgBox.getInstance().getCheckBoxStatus(shareDialog);
								if (checkBoxVal == 1) {
									Logger.debug("MyTimeSlotFragment: shareCarpool: don't show again");
									ConfigValues.setBoolValue(175, false);
								}
								else {
									ConfigValues.setBoolValue(175, true);
								}
					
								// Index 1 confirms the share; the field is cleared only on this
								// path.
								if (which == 1) {
									UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_SHARE_POPUP_CLICKED)
										.putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CONFIRM)
										.putLong(UiAnalytics.EventParam.DONT_SHOW_AGAIN, checkBoxVal).send();
									requestItineraryShare();
									shareDialog = null;
								} else {
									UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_SHARE_POPUP_CLICKED)
										.putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL)
										.putLong(UiAnalytics.EventParam.DONT_SHOW_AGAIN, checkBoxVal).send();								
									Logger.debug("MyTimeSlotFragment: shareCarpool: decided not to share");
								}
							}
						}
					},
					DisplayStrings.displayString(5339),
					DisplayStrings.displayString(5340),
					-1, image, null, false, false, false, null, null, false, true);
			// add the don't-show-again checkbox
			MsgBox.getInstance().setupCheckbox(shareDialog, DisplayStrings.displayString(5338), null);
			
			// remove the foreground of the image container
			FrameLayout myFrame = (FrameLayout)shareDialog.findViewById(R.id.confirmImageContainer);
			// The container may be absent from the inflated layout, so the foreground is cleared
			// only when it is found.
			if (myFrame != null) {
				myFrame.setForeground(null);
			}
			UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_SHARE_POPUP_SHOWN).send();
			shareDialog.show();
		}
		else {
			// Shares without asking.
			requestItineraryShare();
		}
		
	}
	
	private void requestItineraryShare()
	{
		// Each step of the chain is checked, because the itinerary id comes from the end of it.
		if (timeSlotProvider == null || timeSlotProvider.getTimeSlot() == null || 
			timeSlotProvider.getTimeSlot().getItinerary() == null) {
			CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.INTERNAL_ERR_RC, "MyTimeSlotFragment: shareItinerary: failed to get actions, timeslot or itinerary", null);
			return;
		}
		
		String itineraryId = timeSlotProvider.getTimeSlot().getItinerary().getId();
		// The handler is registered before getShareDetails so the result message cannot be missed.
		CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SHARE_ITINERARY_RESULT, offerResponseHandler);
		CarpoolNativeManager.getInstance().getShareDetails(itineraryId);
		feedbackView.show();
	}

	@Override
	public void handleMessage(Message msg) {
		// Each branch first unregisters the handler for its own message type, so each registration
		// gets a single reply.
		if (msg.what == CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT) {
			CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT, offerResponseHandler);
			
			// When the first-time message box is shown, the plain hide avoids also showing the
			// count text.
			boolean updatedText = updateSeenText(sentCount);
			if (!updatedText) {
				// hide the progressbar
				feedbackView.hideWithResult(DisplayStrings.displayStringF((sentCount > 1) ? 4896 : 4895, sentCount), "bigblue_v_icon");
			} else {
				// instead of number of offers sent show fte text
				feedbackView.hide();
			}
			
			// The offer tip runs after either feedback path, with the same count.
			showOfferTip(getView(), sentCount);
			
		} else if (msg.what == CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT) {
			CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT, offerResponseHandler);
			
			// hide the progressbar
			feedbackView.hideWithResult(DisplayStrings.displayString(5207), "bigblue_v_icon");
		} else if (msg.what == CarpoolNativeManager.UH_CARPOOL_SHARE_ITINERARY_RESULT) {
			// The progress view is hidden before the bundle is checked, so it never stays open on
			// an error.
			CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SHARE_ITINERARY_RESULT, offerResponseHandler);
			// hide the progressbar
			feedbackView.hideWithResult(null, null);
			
			// Show the result and share
			Bundle bundle = msg.getData();
			if (bundle != null) {
				// A missing rc reads as -1 and is reported as an error just like any non-zero
				// code.
				int rc = bundle.getInt("rc", -1);
				if (rc != 0) {
					CarpoolUtils.showErrorWithTimeout(rc, "MyTimeSlotFragment: handleMessage: UH_CARPOOL_SHARE_ITINERARY_RESULT, Failed RC", null);
				} else {
					// Missing keys become null or 0 here, and shareItinerary rejects them.
					String link = bundle.getString("url", null);
					String template = bundle.getString("title", null);
					long startTime = bundle.getLong("startTime", 0); // in seconds
					long endTime = bundle.getLong("endTime", 0); // in seconds

					shareItinerary(link, template, startTime, endTime);
				}
			} else {
				CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.NULL_BUNDLE_ERR_RC, "MyTimeSlotFragment: handleMessage: UH_CARPOOL_SHARE_ITINERARY_RESULT, NULL bundle", null);
			}
		}	
	}
	
	
	public static void shareItinerary(String slotUrl, String msgTemplate, long startTime, long endTime) {
		// A zero time counts as missing, just like a null url or template, and is reported with
		// all four values.
		if (slotUrl == null || msgTemplate == null || startTime == 0 || endTime == 0) {
			CarpoolUtils.showErrorWithTimeout(CarpoolNativeManager.INTERNAL_ERR_RC, "MyTimeSlotFragment: createShare: missing data! "
					+ "url=" + ((slotUrl == null) ? "null" : slotUrl)
					+ "; title=" + ((msgTemplate == null) ? "null" : msgTemplate)
					+ "; start=" + startTime
					+ "; end=" + endTime, null);
			return;
		}
		
		// Times use the device's default zone, and day names use the language locale read from the
		// native settings.
		TimeZone timeZone = Calendar.getInstance().getTimeZone();
		// same language fallback as in native
		Locale locale = new Locale(SettingsNativeManager.getInstance().getLanguagesLocaleNTV());
		
		// The pattern yields a short weekday, short month and day without a leading zero.
		SimpleDateFormat dayFormat = new SimpleDateFormat("E, MMM d", locale);
		dayFormat.setTimeZone(timeZone);
		SimpleDateFormat timeFormat = DateUtils.timeFormat();
		
		// times are given in seconds
		String itineraryDate = String.format(msgTemplate, dayFormat.format(startTime * 1000L), timeFormat.format(startTime * 1000L),
				timeFormat.format(endTime * 1000L));
		// The template receives day, start time and end time in that order, and the link follows
		// on its own line.
		String itineraryText = itineraryDate + "\n" + slotUrl;
		
        Logger.debug("MyTimeSlotFragment: createShare: text is " + itineraryText);
        
        // Hands the text to InitialsHelper.shareText under display string 5343.
        InitialsHelper.shareText(DisplayStrings.displayString(5343), itineraryText);
	}
	
	
	// returns true if the text was updated
	private boolean updateSeenText(int sentOfferCount) {
		boolean result = false;
		// Counter 172 is compared with limit 145: with values 2 and 3 the box is shown and 3 is
		// stored, and on the next send 3 < 3 fails, so it returns false.
		int numSent = ConfigValues.getIntValue(172);
		if (numSent < ConfigValues.getIntValue(145)) {
			UiAnalytics.EventBuilder.of(UiAnalytics.EventName.FTE_OFFER_SENT_SHOWN)
				.putLong(UiAnalytics.EventParam.NUM_USERS, sentOfferCount).send();
			
			// increase the number and set it back
			ConfigValues.setIntValue(172, ++numSent);			
			
			String title = DisplayStrings.displayStringF(5245, sentOfferCount);
			String text = DisplayStrings.displayString(5246);
			String okBtn = DisplayStrings.displayString(5248);

			final MsgBox msgbox = MsgBox.getInstance();
			msgbox.OpenMessageBoxTimeoutJavaCb(title, text, okBtn, -1, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					UiAnalytics.EventBuilder.of(UiAnalytics.EventName.FTE_OFFER_SENT_CLICKED).send();
				}
			});
			
			// True tells handleMessage that this message box replaced the usual count text.
			result = true;
		}
		
		return result;
	}
}
