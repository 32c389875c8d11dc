/*
 * Reports two events on each broadcast it receives: a plain PUSH_DISMISSED, and
 * PUSH_MESSAGE_DISMISSED tagged with the NotificationType extra.
 */
package com.jallador.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallador.utils.EventReporter;

public class DeleteNotificationReceiver extends BroadcastReceiver

{
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	EventReporter.reportEvent(context, "PUSH_DISMISSED");
    	// The parameter array alternates key and value, and the value is null when the intent
    	// lacks that extra.
    	EventReporter.reportEventWithParams(context, "PUSH_MESSAGE_DISMISSED", new String[]{"TYPE", intent.getStringExtra("NotificationType")});
    }

}
