/*
 * Shows an incoming carpool chat message as a banner that slides down under the nav bar and slides
 * back up when dismissed. showMessage inflates the layout once and binds rider, text, send time
 * and unread badge through bindMessage. It adds the popup to the host only if it was not already
 * shown, and switches the nav bar to alert mode. Tapping the text, the call button, the close
 * button or back all end in animateOut, which removes the popup from the host when the slide
 * finishes and may then open the ride ticker.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.Logger;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.carpool.CarpoolMessage;
import com.jallador.carpool.CarpoolMessagingActivity;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.models.CarpoolModel;
import com.jallador.navbar.NavBar;
import com.jallador.sharedui.TimeUtils;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.models.RiderStateModel;
import com.jallador.sharedui.views.HaloDrawable;
import com.jallador.sharedui.views.OvalButton;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;
import com.jallador.utils.ImageLoader;
import com.jallador.view.anim.AnimationInterpolators;

public class CarpoolMessagePopup extends BasePopup {

	private final Context context;
	private final PopupHost host;
	/**
	 * Inflated by the first showMessage and reused after that; reset removes it, so the next
	 * showMessage inflates again.
	 */
	private View popupView = null;
	/**
	 * Looked up in the inflated layout, so it is null until the first showMessage. It is visible
	 * only while a slide animation runs.
	 */
	View fillerView;
	private CarpoolNativeManager carpoolManager;
	private CarpoolUserData rider;
	/**
	 * Assigned in bindMessage. animateOut reaches it only when shown is true, which needs a
	 * successful bind, so it is set by then.
	 */
	private OvalButton closeButton;
	private CarpoolModel carpool;
	/**
	 * True from a successful bind until animateOut starts. It decides whether showMessage adds the
	 * popup to the host and whether animateOut does anything.
	 */
	private boolean shown;
	
	
	public CarpoolMessagePopup(Context context, PopupHost host) {
		super(context, host);
		this.context = context;
		this.host = host;
		carpoolManager = CarpoolNativeManager.getInstance();

		reset();
	}
	
	public void reset()
	{
		shown = false;
		// Dropping the inflated view also means fillerView and the bound views are looked up again
		// on the next show.
		if (popupView != null) {
			removeView(popupView);
			popupView = null;
		}
	}
	@Override
	public boolean onBackPressed()
	{		
		// Back dismisses the same way as the close button, including the request to open the ride
		// ticker.
		animateOut(true);
		return true; // event consumed
	}
	
	@Override
	public void hide()
	{
		// A plain hide slides out without opening the ticker.
		animateOut(false);
	}
	
	public void animateOut(boolean openTicker)
	{
		// shown is cleared before the animation starts, so a second dismissal during the slide-out
		// returns here and does nothing.
		if (!shown) return;
		
		shown = false;
		closeButton.stopTimer();
		
		// Mirrors the entrance: it moves from rest to 150 dp above over 300 ms. The popup stays
		// attached while it moves and is removed only when the animation ends.
		setTranslationY(0);
		fillerView.setVisibility(View.VISIBLE);
		ViewAnimations.animateWith(CarpoolMessagePopup.this, 300, AnimationInterpolators.slideOut)
			.translationY(-DisplayUtils.dpToPx(150))
			.setListener(ViewAnimations.runOnEnd(new Runnable() {
				@Override
				public void run() {
					fillerView.setVisibility(View.GONE);						
					// Turns off the alert mode that showMessage turned on. The nav bar can be
					// absent, hence the null check.
					NavBar navBar = host.getNavBar();
					if (navBar != null) {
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
		host.removePopup(CarpoolMessagePopup.this);
	}
	
	public void showMessage(CarpoolUserData ride, CarpoolMessage message, CarpoolModel carpool)
	{
		// Logged on every call, including a new message arriving while the banner is already up.
		AnalyticsEvent.create("RW_MESSAGING_TAKEOVER_SHOWN").addParam("RIDE_ID", ride.getId()).send();
		
		// Inflated once and kept across messages, so a later call only rebinds the same views.
		if (popupView == null) {
			popupView = LayoutInflater.from(getContext())
					.inflate(R.layout.carpool_message_popup, this, false);
			addView(popupView);
			fillerView = findViewById(R.id.layoutFiller);
			setClipChildren(false);
			setClipToPadding(false);
		}
		// bindMessage and the click handlers read these fields, so they are assigned before
		// binding; handlers always see the latest rider and carpool.
		this.rider = ride;
		this.carpool = carpool;
		final boolean wasShown = shown;
		// Example: on the first call wasShown is false and the bind returns true, so the popup is
		// added. On a second message wasShown is true, so addToHost is skipped and only the views
		// change.
		boolean isShow = bindMessage(message);
        if (!wasShown && isShow) {
        	addToHost();
        }
        shown = isShow;
        NavBar navBar = host.getNavBar();
        if (navBar != null) {
        	navBar.enableAlertMode(true, true);
        }
	
		// Runs on every call: it starts 150 dp above its place and slides to 0 over 300 ms, so a
		// message arriving while shown replays the entrance.
		setTranslationY(-DisplayUtils.dpToPx(150));
		fillerView.setVisibility(View.VISIBLE);
		ViewAnimations.animateWith(CarpoolMessagePopup.this, 300, AnimationInterpolators.slideIn)
			.translationY(0)
			.setListener(ViewAnimations.runOnEnd(new Runnable() {
				@Override
				public void run() {
					fillerView.setVisibility(View.GONE);					
				}
			}));
	}
	
	public void addToHost()
	{
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Anchored below the view with id NavBarLayout, so the banner sits under the nav bar.
		layoutParams.addRule(RelativeLayout.BELOW, R.id.NavBarLayout);
		host.addPopup(this, layoutParams, false, true);
	}
	
	private boolean bindMessage(final CarpoolMessage message)
	{
		// With no rider nothing is bound. showMessage then leaves shown false and does not add the
		// popup.
		if (rider == null)
		{
			return false;
		}

		// Rider details
		TextView riderName = (TextView)findViewById(R.id.cpMsgPuRiderName);
		riderName.setText(rider != null ? rider.getFirstName(): DisplayStrings.displayString(2812));
		setRiderImage(rider.getImage());
		
		// Message details
		TextView messageText = (TextView)findViewById(R.id.cpMsgPuMessageText);
		messageText.setText(message.text);
		// Listeners are set again on each bind and replace the earlier ones.
		messageText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				AnalyticsEvent.create("RW_MESSAGING_TAKEOVER_CLICK").addParam("ACTION", "TEXT")
					.addParam("RIDE_ID", rider.getId()).send();
				
				Intent intent = new Intent(getContext(), CarpoolMessagingActivity.class);
				intent.putExtra("rider", rider);
				// Opens the chat for this rider from the app's active activity with request code
				// 0, then slides the banner out and asks for the ticker.
				AppService.getActiveActivity().startActivityForResult(intent, 0);
				animateOut(true);
			}
		});
		TextView messageTime = (TextView)findViewById(R.id.cpMsgPuMessageTime);
		// sent_seconds is in seconds; multiplying by 1000L gives long milliseconds without int
		// overflow. Example: 90 becomes 90000 ms.
		messageTime.setText(TimeUtils.formatTime(getContext(), message.sent_seconds * 1000L));
		
		// Unread count badge
		TextView badgeView = (TextView)findViewById(R.id.cpMsgPuMessageBadge);
        int unreadCount = rider != null ? carpoolManager.getUnreadChatMessageCount(rider.getId()) : 0;
		// The badge appears only for a positive count; zero hides it.
		if (unreadCount > 0)
		{
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText(NativeManager.getInstance().intToString(unreadCount));
		}
		else {
			badgeView.setVisibility(View.GONE);
		}
		
		// Buttons
		closeButton = (OvalButton)findViewById(R.id.cpMsgPuMoreButtonClose);
		closeButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				AnalyticsEvent.create("RW_MESSAGING_TAKEOVER_CLICK").addParam("ACTION", "CLOSE")
					.addParam("RIDE_ID", rider.getId()).send();
				animateOut(true);
			}
		});
        // Each bind sets 10000 ms (10 s) on the close button and restarts its timer animation.
        closeButton.setTimerDuration(10000);
		closeButton.startTimerAnimation();
		
		View callButton = findViewById(R.id.cpMsgPuMoreButtonCall);
		callButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				AnalyticsEvent.create("RW_MESSAGING_TAKEOVER_CLICK").addParam("ACTION", "CALL")
					.addParam("RIDE_ID", rider.getId()).send();
				String proxyNumber = null;
				boolean riderFound = false;
				// The proxy number comes from the carpool's passenger for this rider. Without a
				// carpool or rider the click only logs, and the banner stays.
				if (carpool == null || rider == null) {
					Logger.error("CarpoolMessagePopup: carpool is null, don't have proxy");
					return;
				}
				// Skips null passengers and those without a wazer. The first one whose wazer id
				// equals the rider id decides: if CarpoolUtils.canCallRider allows it, its proxy
				// number is used; otherwise the click ends with a log.
				for (RiderStateModel p: carpool.getActivePax()) {
					if (p == null || p.getWazer() == null) continue;
					if (p.getWazer().getId() == rider.getId()) {
						if (CarpoolUtils.canCallRider(p)) {
							proxyNumber = p.getProxyNumber();
							riderFound = true;
						}
						else {
							Logger.error("CarpoolMessagePopup: proxy seems to be empty");
							return;
						}
						break;
					}
				}
				// No matching passenger means nothing is dialed and the banner stays up.
				if (!riderFound) {
					Logger.error("CarpoolMessagePopup: did not find rider in carpool");
					return;
				}
				Uri number = Uri.parse("tel:" + proxyNumber);
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call. The banner slides out only after a number was found.
				Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
				context.startActivity(callIntent);
				animateOut(true);
			}
		});
		
		return true;
	}
	
	private void setRiderImage(String image)
	{
		// The placeholder shows at once, so the view is not empty while the remote image loads. It
		// also stays if the load fails, because the failure callback leaves the view unchanged.
		Bitmap defaultBitmap = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.ridecard_profilepic_placeholder);
		final ImageView riderImage = (ImageView)findViewById(R.id.cpMsgPuRiderImage);
		riderImage.setImageDrawable(new HaloDrawable(defaultBitmap, 0, 1));
		riderImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		if (image != null && !image.isEmpty()) {
	        // Requests the image at the view's current width and height; these are 0 if the view
	        // has not been laid out yet.
	        ImageLoader.getInstance().loadImage(image, new ImageLoader.ImageLoadCallback() {

				@Override
				public void onImageLoaded(Bitmap bm, Object info, long loadId) {
					riderImage.setImageDrawable(new HaloDrawable(bm, 0, 1));
				}

				@Override
				public void onImageLoadFailed(Object info, long loadId) {
				}
	        }, null, riderImage.getWidth(), riderImage.getHeight(), null);
		}
	}	
	
	/**
	 * Returns early when the host cannot open the ride ticker. Otherwise it marks the manual
	 * ticker as open and shows the ride's ticker 600 ms later.
	 */
	private void openTicker() {
		if (!host.canOpenRideTicker()) return;
        AppService.postDelayed(new Runnable() {
			@Override
			public void run() {
				host.showRideTicker(carpool);
			}
		}, 600);
		// The flag is set at once, before the delayed showRideTicker runs.
		carpoolManager.setManualRideTickerOpen(true);
	}
	
	
}
