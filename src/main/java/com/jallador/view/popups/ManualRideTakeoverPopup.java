/*
 * Base for takeover banners that slide in under the nav bar and slide out before leaving the host.
 * showTakeover attaches the popup, and close, showPickupDialog and the back key all end in
 * animateOut. animateOut does nothing unless shown is true, and nothing here sets it to true, so a
 * subclass has to. After the 300 ms slide, animateOut marks the takeover collapsed, turns off nav
 * bar alert mode, may open the ride ticker 600 ms later, and removes the popup.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import com.jallador.AppService;
import com.jallador.Logger;
import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.RidePickupDialog;
import com.jallador.carpool.models.CarpoolModel;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.navbar.NavBar;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.sharedui.models.DriveMatchLocationInfo;
import com.jallador.utils.DisplayUtils;
import com.jallador.view.anim.AnimationInterpolators;

public abstract class ManualRideTakeoverPopup extends BasePopup {

	protected final Context context;
	protected final PopupHost host;
	protected final NativeManager nativeManager;
	protected final Configuration configuration;
	protected View popupView = null;
	View contentView; // visible only while the popup animates out
	/**
	 * Checked and cleared by animateOut, which acts only while it is true.
	 */
	protected boolean shown;
	protected CarpoolNativeManager carpoolManager;

	protected int mode;
	/** The orientation the layout was inflated in. */
	protected int lastOrientation;
	
	protected ManualRideTakeoverPopup(Context context, PopupHost host) {
		super(context, host);
		this.context = context;
		this.host = host;
		this.nativeManager = AppService.getNativeManager();
		carpoolManager = CarpoolNativeManager.getInstance();
		// The resources configuration captured at construction.
		configuration = getResources().getConfiguration();

		reset();
	}
	
	public void reset()
	{
		shown = false;
		if (popupView != null) {
			removeView(popupView);
			popupView = null;
		}
	}
		
	@Override
	public boolean onBackPressed()
	{		
		animateOut(true);
		return true; // event consumed
	}
	
	@Override
	public void hide()
	{
		animateOut(false);
	}	

	public void animateOut(boolean openTicker)
	{
		// Clearing shown before the slide starts makes a second call during the animation return
		// here.
		if (!shown) return;
		
		setTranslationY(0);
		shown = false;
		if (contentView != null) contentView.setVisibility(View.VISIBLE);
		// Slides from rest to 150 dp above over 300 ms; removal from the host waits for the
		// animation to end.
		ViewAnimations.animateWith(ManualRideTakeoverPopup.this, 300, AnimationInterpolators.slideOut)
			.translationY(-DisplayUtils.dpToPx(150))
			.setListener(ViewAnimations.runOnEnd(new Runnable() {
				@Override
				public void run() {
					if (contentView != null) contentView.setVisibility(View.GONE);
					// The collapsed state is recorded only after the slide ends, not when it
					// starts.
					carpoolManager.setManualRideTakeoverExpanded(false);
					Logger.debug("Manual rides: hiding takeover");
					NavBar navBar = host.getNavBar();
					if (navBar != null)
					{
						navBar.enableAlertMode(false);
					}
					if (openTicker) {
						openTicker();
					}
					removeFromHost();
				}
			}));
	}
	
	@Override
	public boolean isShown()
	{
		return shown;
	}
	
	public void removeFromHost()
	{
		host.removePopup(ManualRideTakeoverPopup.this);
	}
	
	public void addToHost()
	{
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Anchored below the view with id NavBarLayout, so the takeover sits under the nav bar.
		layoutParams.addRule(RelativeLayout.BELOW, R.id.NavBarLayout);
		host.addPopup(this, layoutParams, false, true);
	}
		
	/** The takeover goes under the nav bar. */
	protected void showTakeover()
	{
		addToHost();
	}

	/** The takeover slides out; with openTicker the ride ticker opens after it. */
	protected void close(boolean openTicker)
	{
		animateOut(openTicker);
	}

	protected void showPickupDialog(CarpoolNativeManager.CarpoolRidePickupMeetingDetails pickupMeetingDetails, CarpoolModel carpool,
			TimeSlotModel pickupSlot, int requestRideWaitTimeSeconds, DriveMatchLocationInfo pickupMatches)		
	{
		final MainActivity activity = AppService.getMainActivity(); 
		// The dialog is shown on the main activity first, then this takeover slides out and asks
		// for the ride ticker.
		RidePickupDialog ridePickupDialog = new RidePickupDialog(activity, carpool, pickupSlot, pickupMeetingDetails, requestRideWaitTimeSeconds, true, pickupMatches);
		ridePickupDialog.show();
		animateOut(true);
	}

	protected void openTicker() {
		if (!host.canOpenRideTicker()) return;
        AppService.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Passes a null carpool; the cast selects the CarpoolModel parameter of
				// showRideTicker.
				host.showRideTicker((CarpoolModel)null);
			}
		}, 600);
		// Set at once, before the delayed showRideTicker runs.
		carpoolManager.setManualRideTickerOpen(true);
	}
}
