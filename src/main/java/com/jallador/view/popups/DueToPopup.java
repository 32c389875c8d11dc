/*
 * Shows a notification whose text is the language string for messageKey. Its accessory button
 * requests a route, logs the key, then posts a native call to navigateMainGetCouponNTV. showPopup
 * animates in, sets the static PopupHost.dueToShowing flag, tells mainController it is visible,
 * starts an 8 s close timer and plays the spoken message; with autoRouting it also schedules a
 * hide. hide clears the flag, cancels that scheduled hide and tells mainController it is gone.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.navigate.DriveToNativeManager;

public class DueToPopup extends NotificationPopupBase {

    /**
     * Kept so the analytics events from the button, the body touch and showPopup report the same
     * key.
     */
    private String messageKey;
    /**
     * Set only when showPopup auto-routes; hide cancels it and clears it.
     */
    private Runnable autoHideTask;
    
	public DueToPopup(Context context, PopupHost host, String messageKey, final boolean autoRoute) {
		super(context, host);
		configureContent(messageKey, autoRoute);
	}

	@Override
	public boolean onBackPressed() {
		// hide runs first, so the flag and controller state are cleared before the base class
		// handles back.
		hide();
		return super.onBackPressed();
	}
	
	void configureContent(String messageKey, final boolean autoRoute)
	{
		// Clears earlier content, so configureContent can rebind the popup for another key.
		resetContent();
		this.messageKey = messageKey;
		String message = NativeManager.getInstance().getLanguageString(messageKey);
		setText(message);
		
	    setIcon(R.drawable.notification_dueto_icon);

		setPrimaryButton(R.drawable.accessory_icon_white, "", true, new OnClickListener() {
			@Override
			public void onClick(View view) {
            // Uses the autoRoute flag passed at construction, not the autoRouting argument of
            // showPopup.
            DriveToNativeManager.getInstance().requestRoute(autoRoute);
            AnalyticsHelper.logEventWithText("DUE_TO_POPUP_BUTTON_CLICK", "TYPE", DueToPopup.this.messageKey);
			NativeManager.Post(new Runnable() {
				@Override
				public void run() {
					AppService.getNativeManager().navigateMainGetCouponNTV();
				}
			});
		}});

		hideCloseButton();

		showAccessoryButton();
	}
	
	public void showPopup(boolean autoRouting)
	{
		animateIn();

		AnalyticsHelper.logEventWithText("DUE_TO_POPUP_SHOWN", "TYPE", messageKey);
		PopupHost.dueToShowing = true;		
		// Any touch down on the body hides the popup. Returning true consumes every touch, so none
		// reach views beneath it.
		setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						AnalyticsHelper.logEventWithText("DUE_TO_POPUP_BODY_CLICK", "TYPE", messageKey);
						hide();
					}
					return true;
				}
			});
				
		if (autoRouting) {
			autoHideTask = new Runnable() {				
				@Override
				public void run() {
					hide();
				}
			};
			// 8 * 1000 = 8000 ms, the same length as the close timer set below.
			postDelayed(autoHideTask, 8 * 1000);
		}
		
		mainController.onDueToPopupShown();
		mainController.setDueToPopupVisible(true);
		setCloseTimerButton1(8 * 1000);
		DriveToNativeManager.getInstance().playDueToTTS();
	}

	@Override
	public void hide() {
		PopupHost.dueToShowing = false;
		removeCallbacks(autoHideTask);
		autoHideTask = null;
		super.hide();
		mainController.onDueToPopupHidden();
		mainController.setDueToPopupVisible(false);
	}
	
}
