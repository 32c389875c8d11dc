/*
 * Handles the user's answer to a calendar-access request, carried in the launching intent's
 * extras. On the first onResume it logs the answer and passes the callback and context handles,
 * plus the grant flag, to NativeManager. If access was denied, the activity just finishes. If it
 * was granted, it enables CalendarChangeReceiver and opens a confirm dialog, whose other choices
 * end the activity either directly or through the sync-calendar popup. When the dialog reports 0,
 * it instead opens a web page and finishes once that page returns through onActivityResult.
 */
package com.jallador;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallador.analytics.AnalyticsHelper;
import com.jallador.ui.BaseActivity;
import com.jallador.view.popups.RequestLocationDialog;
import com.jallador.view.web.SimpleWebActivity;

public class CalendarApprovedActivity extends BaseActivity {

	static public String callbackExtra = "callback";

	static public String contextExtra = "context";

	static public String grantedExtra = "granted";

	/**
	 * Makes the native callback and dialog happen only once, even though onResume runs again, for
	 * example when the web page returns.
	 */
	private boolean mAnswerHandled = false;

	/**
	 * Returns config value 705; when true, no sync-calendar popup is shown.
	 */
	private boolean isCalendarPromptDisabled() {
		return ConfigManager.getInstance().getConfigValueBool(705);
	}

	/**
	 * Displays the sync-calendar popup and finishes the activity once it reports back.
	 */
	private void showSyncCalendarPopup() {
		new RequestLocationDialog(this, RequestLocationDialog.Origin.FROM_SYNC_CALENDAR, new RequestLocationDialog.ResultListener() {
			@Override
			public void onResult(boolean locationFound) {
				// The popup's boolean is ignored; any result only closes this activity.
				CalendarApprovedActivity.this.finish();
			}
		}).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAnswerHandled) {
			return;
		}
		mAnswerHandled = true;

		// Missing extras default to 0 handles and false, so an intent without extras is reported
		// as a denial.
		long callback = getIntent().getLongExtra(callbackExtra, 0);
		long context = getIntent().getLongExtra(contextExtra, 0);
		boolean granted = getIntent().getBooleanExtra(grantedExtra, false);

		AnalyticsHelper.logEventWithText("CALENDAR_CONFIRMATION_POPUP_CLICK", "BUTTON", (granted ? "OK" : "DONT_ALLOW"));

		final NativeManager nativeManager = NativeManager.getInstance();
		// This runs once per launch, on the first onResume.
		nativeManager.requestCalendarAccessCallback(callback, context, granted);
		if (granted) {
			CalendarChangeReceiver.enableReceiver(this, true);

			MsgBox.openConfirmDialogJavaCallback(
					nativeManager.getLanguageString(1735),
					nativeManager.getLanguageString(1736),
					true,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						Intent intent = new Intent(CalendarApprovedActivity.this, SimpleWebActivity.class);
						intent.putExtra("webViewURL", nativeManager.getCalendarLearnMoreUrl());
						intent.putExtra("webViewTitle", nativeManager.getLanguageString(1739));
						startActivityForResult(intent, 0);
					} else {
						// With config 705 true, the activity closes without showing the
						// sync-calendar popup.
						if (isCalendarPromptDisabled()) {
							CalendarApprovedActivity.this.finish();
						} else {
							showSyncCalendarPopup();
						}
					}
				};
			}, nativeManager.getLanguageString(1737), nativeManager.getLanguageString(1738), -1);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the web page's result code on as this activity's result, whatever the request
		// code, then closes.
		setResult(resultCode);
		finish();
	}
}
