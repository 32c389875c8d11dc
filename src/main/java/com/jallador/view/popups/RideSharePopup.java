/*
 * Shows a short-lived ride-share notification whose text and picture come either from the current
 * carpool, fetched from the native layer through a callback, or from a friend record passed in.
 * The constructor calls populate, which sets hasContent and fills the views. showIfReady shows the
 * popup only when hasContent is true. It then makes any tap dismiss it, can schedule an auto-hide
 * after AUTO_FINISH_DELAY, and turns off the nav bar's next control. hide reverses those steps: it
 * cancels the pending task, turns the nav bar back on, notifies the host, and then lets the base
 * class hide the view.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.navbar.NavBar;
import com.jallador.strings.DisplayStrings;
import com.jallador.user.FriendUserData;

public class RideSharePopup extends NotificationPopupBase {
	private static final int AUTO_FINISH_DELAY = 8000; // in ms

	/**
	 * Runnable posted by showIfReady when auto-finish is allowed. hide removes it from the view's
	 * queue and clears the reference, so a task that is still queued cannot run after the popup is
	 * gone.
	 */
	private Runnable autoHideTask ;

	/**
	 * Set to false only when the carpool share-only mode is off and friendData is null.
	 * showIfReady shows nothing in that case.
	 */
	private boolean hasContent;

	public RideSharePopup(Context context, PopupHost host, int route_state, int passengers_amount, final FriendUserData friendData) {
		super(context, host);

		populate(route_state, passengers_amount, friendData) ;
	}

	@Override
	public boolean onBackPressed() {
		// Runs this class's hide first, so the nav bar and the host are restored before the base
		// class handles the back press.
		hide();
		return super.onBackPressed();
	}

	void populate(final int route_state, final int passengers_amount, final FriendUserData friendData) {
		// The views must exist before any of the setters below write text or images into them.
		super.initViews();

		hasContent = true;
		final NativeManager manager = NativeManager.getInstance();
		final CarpoolNativeManager carpoolNativeManager = CarpoolNativeManager.getInstance();
        boolean isCarpoolShareOnly = carpoolNativeManager.isCarpoolShareOnly();
        if (isCarpoolShareOnly) {
            // The carpool result arrives through a callback, so the text and picture it sets may
            // land after updateButtonsLayout and updateContentLayout below have already run.
            carpoolNativeManager.getCarpoolInfoByMeetingId(carpoolNativeManager.getCurMeetingIdNTV(), new NativeManager.LiveCarpoolCallback<CarpoolNativeManager.CarpoolTimeslotInfo>(){
				@Override
				public void onResult(CarpoolNativeManager.CarpoolTimeslotInfo data) {
					// With no data or no active passengers, the callback returns and the popup
					// keeps whatever initViews left in it.
					if ((data == null) || (data.carpool.getActivePax().size() <= 0))
						return;

					// The rides amount, not the size of the active-passenger list, becomes the
					// passenger count that selects the text.
					int activePax = data.carpool.getRidesAmount();
					String displayName = data.carpool.getRider().getFirstName();
					//set new info
					setRidersText(route_state, activePax, manager, displayName, true);
					// A carpool with several passengers shows a set of images. A single rider
					// shows their image, or the green share icon when that image string is empty.
					if (data.carpool.isMultipax()) {
						setUserImages(data.carpool);
					} else {
						String userImage = data.carpool.getRider().getImage();
						if (TextUtils.isEmpty(userImage)) {
							setIcon(R.drawable.notification_share_icon_green);
						} else {
							setUserImage(userImage);
						}
					}
				}
			});
		}else if (friendData != null) {
			// On the friend path isCarpoolShareOnly is always false here, so setRidersText picks
			// the strings for the mode that is not share-only, using the count from the
			// constructor.
			if (friendData.getName() != null && !friendData.getName().isEmpty()) {
				setRidersText(route_state, passengers_amount, manager, friendData.getName(), isCarpoolShareOnly);
			}
			if (friendData.getImage() != null && !friendData.getImage().isEmpty()) {
				String userImage = friendData.getImage();
				if (TextUtils.isEmpty(userImage)) {
					setIcon(R.drawable.notification_share_icon_green);
				} else {
					setUserImage(userImage);
				}
			}
		} else {
			hasContent = false;
		}

		updateButtonsLayout();
		updateContentLayout();
	}

	/**
	 * Picks one localized string from the route state (1 to 4), the passenger count, the display
	 * name and the mode. When no branch matches, riderText stays null and the current text is left
	 * as it is. Example: route_state 3, passengers 2, not share-only gives template 1645 formatted
	 * with 2.
	 */
	private void setRidersText(final int route_state, final int passengers_amount, final NativeManager manager, String displayName, boolean isCarpoolShareOnly) {
		String riderText = null;
		if (route_state == 1) {
			if (isCarpoolShareOnly) {
				if (passengers_amount > 1) {
					riderText = manager.getLanguageString(2780);
				} else {
					if (displayName != null && !displayName.isEmpty()) {
						riderText = DisplayStrings.displayStringF(2778, displayName) ;
					} else {
						riderText = manager.getLanguageString(2779);
					}
				}
			} else {
				riderText = manager.getLanguageString(1638);
			}
		} else if (route_state == 3) {
			// The name is used only when there is exactly one passenger and the name is not empty.
			// Otherwise the text falls back to count-based or mode-based strings.
			if (passengers_amount == 1 && displayName != null && !displayName.isEmpty()) {
				riderText = String.format(manager.getLanguageString(1644), displayName);
			} else {
				if (isCarpoolShareOnly) {
					if (passengers_amount == 1) {
						riderText = DisplayStrings.displayString(1647) ;
					} else {
						riderText = DisplayStrings.displayString(1646) ;
					}
				} else {
					// When the mode is not share-only and the passenger count is 0, no string is
					// chosen and the text is not changed.
					if (passengers_amount >= 1) {
						riderText = String.format(manager.getLanguageString(1645), passengers_amount);
					}
				}
			}
		} else if (route_state == 4) {
			if (passengers_amount == 1 && displayName != null && !displayName.isEmpty()) {
				riderText = DisplayStrings.displayStringF(1648, displayName);
			} else {
				if (isCarpoolShareOnly) {
					if (passengers_amount == 1) {
						riderText = DisplayStrings.displayString(1651) ;
					} else {
						riderText = DisplayStrings.displayString(1650) ;
					}
				} else {
					if (passengers_amount >= 1) {
						riderText = DisplayStrings.displayStringF(1649, passengers_amount);
					}
				}
			}
		} else if (route_state == 2){
			if (passengers_amount == 1 && displayName != null && !displayName.isEmpty()) {
				riderText = DisplayStrings.displayStringF(1640, displayName);
			} else {
				if (isCarpoolShareOnly) {
					if (passengers_amount == 1) {
						riderText = DisplayStrings.displayString(1641) ;
					} else {
						riderText = DisplayStrings.displayString(1642) ;
					}
				} else {
					if (passengers_amount >= 1) {
						riderText = DisplayStrings.displayStringF(1643, passengers_amount);
					}
				}
			}
		}

		if (riderText != null){
			setText(riderText) ;
		}
	}

	/**
	 * Returns true only when the popup had content and was set up to show.
	 */
	public boolean showIfReady(boolean canAutoFinish) {
		boolean showed = false;
		if (hasContent) {
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						hide();
					}
					// Returning true consumes every touch event, so touches never reach the views
					// behind the popup.
					return true;
				}
			});
			if (canAutoFinish) {
				autoHideTask = new Runnable() {
					@Override
					public void run() {
						hide();
					}
				};
				// This timer runs alongside the base class auto-close that startAutoClose starts
				// below.
				postDelayed(autoHideTask, AUTO_FINISH_DELAY);
			}

			NavBar bar = popupHost.getNavBar();
			if (bar != null){
				// The next control stays off while the popup is visible. hide turns it back on.
				bar.setNextEnabled(false);
			}

			super.startAutoClose();
			showed = true;
		}

		return showed;
	}

	@Override
	public void hide() {
		removeCallbacks(autoHideTask);
		autoHideTask = null;

		NavBar bar = popupHost.getNavBar();
		if (bar != null){
			bar.setNextEnabled(true);
		}

		if (popupHost != null){
			popupHost.onPopupHidden();
		}
		super.hide();
	}

}
