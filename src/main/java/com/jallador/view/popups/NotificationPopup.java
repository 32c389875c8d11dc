/*
 * A general notification banner with an optional skin icon, a title, a message, an accessory
 * button and a close button. showNotification binds these, then either starts the close-button
 * timer or schedules hideTask after the given seconds, installs a touch handler on the whole popup
 * and animates in. The default handlers all end in hide, which cancels hideTask and posts
 * TickerClosedNTV before the base class hides the view.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.ResManager;
import com.jallador.utils.DisplayUtils;

public class NotificationPopup extends NotificationPopupBase {

	/**
	 * One shared instance, so removeCallbacks can cancel a pending hide before a new one is
	 * posted.
	 */
	private final Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public NotificationPopup(Context context, PopupHost host) {
		super(context, host);
	}

	@Override
	public void hide() {
		removeCallbacks(hideTask);
		NativeManager.Post(new Runnable() {
			
			@Override
			public void run() {
				AppService.getNativeManager().TickerClosedNTV();
			}
		});
		super.hide();
	}

	public void showNotification(String title, String message, String imageIcon,
		final int time, final View.OnClickListener accessoryListener, final View.OnClickListener onCloseListener,
		boolean displayCloseButton, final boolean callAccessoryListenerOnTouch)
	{
		// set text
		if (imageIcon != null && imageIcon.length() > 0) {
			// The icon name gets ".png" added and is looked up as a skin drawable; a null or empty
			// name clears the icon.
			setIcon(ResManager.GetSkinDrawable(imageIcon + ".png"));
		}
		else {
			setIcon(null);
		}

		TextView notificationText = (TextView)findViewById(R.id.genNotificationText);
		notificationText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

		TextView notificationTitle = (TextView)findViewById(R.id.genNotificationTitle);
		notificationTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

		setText(message);
		setTitle(title);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)notificationText.getLayoutParams();
		// Changes the existing layout params in place to add 16 dp below the message.
		layoutParams.bottomMargin = DisplayUtils.dpToPx(16);

		// Without a listener the accessory button falls back to a handler that hides the popup.
		View.OnClickListener finalAccessoryListener = accessoryListener != null ? accessoryListener : new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onAccessoryClicked();
			}
		};

		setPrimaryButton(R.drawable.accessory_icon_white, "", true, finalAccessoryListener);

		setSecondaryButton(R.drawable.close_icon_grey, "", true, onCloseListener != null ? onCloseListener : new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onCloseIconClicked();
			}
		});

		if (displayCloseButton) {
			// time is in seconds; for example 5 becomes 5000 ms, for either the close timer here
			// or the hideTask delay below.
			setCloseTimerButton2(time * 1000);
		}
		else
		{
			// Cancels an earlier pending hide, so calling showNotification again restarts the
			// countdown instead of hiding early.
			removeCallbacks(hideTask);
			postDelayed(hideTask, time * 1000);
		}
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
				{
					// With callAccessoryListenerOnTouch, a touch anywhere acts like the accessory
					// button; otherwise it only hides. Every touch is consumed either way.
					if (callAccessoryListenerOnTouch)
					{
						if (accessoryListener != null)
						{
							accessoryListener.onClick(view);
						}
						else
						{
							// default listener
							onAccessoryClicked();
						}
					}
					else
					{
						hide();
					}
				}
				return true;
			}

		});

		animateIn();
	}

	@Override
	public boolean onBackPressed()
	{
		// Hides through onBackDismissed before the base class handles back.
		onBackDismissed();
		return super.onBackPressed();
	}

	private void onAccessoryClicked()
	{
		NativeManager.Post(new Runnable() {
			
			@Override
			public void run() {
				
			}
		});
		hide();
	}
	
	private void onCloseIconClicked()
	{
		NativeManager.Post(new Runnable() {
			
			@Override
			public void run() {
				
			}
		});
		hide();
	}
	
	private void onBackDismissed()
	{
		NativeManager.Post(new Runnable() {
			
			@Override
			public void run() {
				
			}
		});
		hide();
	}}
