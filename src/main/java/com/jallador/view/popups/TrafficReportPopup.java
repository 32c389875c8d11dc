/*
 * Asks the user to confirm traffic and sends one of three codes to the native layer. The primary
 * button sends yes and tells the host, the secondary button sends none, and back sends dismiss.
 * Each action posts its code and then hides the popup. After the first layout, initViews limits
 * the text width so it stops before the buttons. startAutoClose sets the close timer before the
 * base class starts it.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.view.text.WazeTextView;

public class TrafficReportPopup extends NotificationPopupBase {

	/**
	 * Codes passed to RealtimeReportTrafficNTV.
	 */
	private final int trafficReportNone = 0;
	private final int trafficReportYes = 1 ;
	private final int trafficReportDismiss = 2 ;

	public TrafficReportPopup(Context context, PopupHost host) {
		super(context, host);
		initViews();
	}

	@Override
	public boolean onBackPressed() {
		reportTrafficDismiss();
		return super.onBackPressed();
	}

	private void reportTrafficYes() {
		NativeManager.Post(new Runnable() {
			public void run() {
				AppService.getNativeManager().RealtimeReportTrafficNTV(trafficReportYes);
			}
		});
		hide();
		// Only a yes report notifies the host, and it does so after the popup is hidden.
		popupHost.onTrafficReportConfirmed();
	}

	private void reportTrafficNo() {
		NativeManager.Post(new Runnable() {
			public void run() {
				AppService.getNativeManager().RealtimeReportTrafficNTV(trafficReportNone);
			}
		});
		hide();
	}

	private void reportTrafficDismiss() {
		NativeManager.Post(new Runnable() {
			public void run() {
				AppService.getNativeManager().RealtimeReportTrafficNTV(trafficReportDismiss) ;
			}
		});
		hide();
	}

	@Override
	void initViews() {
		super.initViews();

		final String firstLine = AppService.getNativeManager().getLanguageString(1160);
		final String secondLine = AppService.getNativeManager().getLanguageString(1161);
		// The text is set now and set again in the layout listener below, just before the right
		// break is applied.
		super.setText(firstLine + '\n' + secondLine);
		super.setIcon(R.drawable.notification_traffic_icon);

		super.setPrimaryButton(R.drawable.v_icon_dark_blue, "", true, new View.OnClickListener() {
			public void onClick(View v) {
				reportTrafficYes();
			}
		});

		super.setSecondaryButton(R.drawable.close_icon_grey, "", true, new View.OnClickListener() {
			public void onClick(View v) {
				reportTrafficNo();
			}
		});

		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so the width adjustment runs only once.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);

				WazeTextView text = (WazeTextView) findViewById(R.id.genNotificationText);
				text.setText(firstLine + '\n' + secondLine);

				// A value in dp that is turned into pixels. Example: at density 2 it becomes 24
				// px, so buttons 200 px wide give a right break of 176.
				final int rtlCompensationTextWidth = 12;

				// Break the text before it reaches the buttons
				final View buttonsLayout = findViewById(R.id.genNotificationButtonsLinearLayout);
				final int buttonsWidth = buttonsLayout.getWidth();

				// A width of 0 means the buttons have no width yet, so no break is set.
				if (buttonsWidth > 0) {
					int rtlCompensationPx = (int) (rtlCompensationTextWidth * getContext().getResources().getDisplayMetrics().density);
					text.setRightBreak(buttonsWidth - rtlCompensationPx);
				}
			}
		});
	}

	@Override
	public void startAutoClose() {
		// Setting 8000 before the call lets the base class start its countdown from this value.
		setCloseTimer(8000);
		super.startAutoClose();
	}
}
