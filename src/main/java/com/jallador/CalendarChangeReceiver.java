/*
 * Reacts to a calendar-change broadcast by reporting an event and refreshing calendar events. It
 * goes through NativeManager when the app is started and through OfflineNativeManager otherwise.
 * If access is no longer allowed on that path, the receiver disables itself, so it gets no further
 * broadcasts until enableReceiver is called with true again.
 */
package com.jallador;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jallador.utils.EventReporter;

public class CalendarChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		EventReporter.reportEvent(context, "CALENDAR_UPDATE");
		if (NativeManager.IsAppStarted()) {
			if (NativeManager.getInstance().calendarAccessEnabled()) {
                // Flags the cached events as stale before asking for the refresh.
                NativeManager.getInstance().setCalendarEventsDirty(true);
				NativeManager.getInstance().updateCalendarEvents();
			} else {
				enableReceiver(context, false);
			}
		} else {
			if (OfflineNativeManager.getInstance(context).accessToCalendarAllowed()) {
				OfflineNativeManager.getInstance(context).updateCalendarEvents();
			} else {
				enableReceiver(context, false);
			}
		}
	}

	public static void enableReceiver(Context context, boolean enable) {
		final String logTag = "Calendar";
		OfflineNativeManager.log(logTag, "enableReceiver called with enable=%s", (enable ? "true" : "false"));
		// A null context or package manager only logs and returns, leaving the component state
		// unchanged.
		if (context  == null) {
			OfflineNativeManager.log(logTag, "no context, failing");
			return;
		}
		PackageManager packageManager = context.getPackageManager();
		if (packageManager  == null) {
			OfflineNativeManager.log(logTag, "no package maanger, failing");
			return;
		}
		// DONT_KILL_APP keeps the running process alive when the component's enabled state
		// changes.
		packageManager.setComponentEnabledSetting(new ComponentName(context, CalendarChangeReceiver.class),
				(enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED),
				PackageManager.DONT_KILL_APP);
	}
}
