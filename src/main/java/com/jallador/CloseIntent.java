/*
 * Stops the app when a "Demo_Close_Intent" broadcast in the default category arrives, swallowing
 * any Throwable from the stop call.
 */
package com.jallador;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class CloseIntent extends BroadcastReceiver {

	public CloseIntent() {
		super();
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
	    try	{
			// Call stop
			NativeManager.getInstance().StopWaze();
	    } catch (Throwable e)
	    {
	    }
	}

	public static void registerCloseReceiver(Context context)
	{
		IntentFilter filter = new IntentFilter();
	    filter.addAction("Demo_Close_Intent");
	    filter.addCategory(Intent.CATEGORY_DEFAULT);
	    // Each call registers a new instance, so repeated calls make every one of them call
	    // StopWaze.
	    context.registerReceiver(new CloseIntent(), filter);
	}
}
