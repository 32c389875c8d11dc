/*
 * Shows a native progress popup and arms a delayed timeout task on the activity; the hide methods
 * cancel that task and close or replace the popup. The active flag and timeoutTask are shared
 * state, and every hide method acts only while active is set, so repeated hides do nothing. If the
 * timeout fires, it closes the popup, notifies the listener and opens a message box whose click
 * can set a result and finish the activity.
 */
package com.jallador.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.ui.BaseActivity;

public class ProgressController
{
	private TimeoutListener listener;
	private long timeoutMs = 10000;
	private Runnable timeoutTask;
	private final BaseActivity activity;
	private boolean active;
	private final NativeManager nativeManager;

	public interface TimeoutListener
	{
		void onTimeout();
	}
	 
	public ProgressController(BaseActivity activity)
	{
		this.activity = activity;
		this.nativeManager = NativeManager.getInstance();
	} 
	  
	public synchronized void hide()
	{
		if (active)
		{
			activity.cancel(timeoutTask);
			active = false;
			nativeManager.CloseProgressPopup();
		}
	}
	
	synchronized public void hideWithResult(final String title, final String msg)
	{
		if (active)
		{
			activity.cancel(timeoutTask);
			active = false;
			if( title == null )
			{
				nativeManager.CloseProgressPopup();
			}
			else
			{
				activity.showPopup(title, msg, 0, null, false);
			}
		}
	}
	
	synchronized public void hideWithCallback(String title, String msg, Runnable callback)
	{
		if (active)
		{
			activity.cancel(timeoutTask);
			active = false;
			activity.showPopup(title, msg, 0,  callback, false);
		}
	}
	
	/**
	 * Runs the pending timeout task at once. Because active is still true, its
	 * hideWithResult(null, null) closes the popup before the listener and message box run. Without
	 * a task, only the popup closes.
	 */
	synchronized public void hideAndRun()
	{
		if (active)
		{
			if (timeoutTask != null)
			{
				activity.cancel(timeoutTask);
				timeoutTask.run();
			}
			else
			{
				nativeManager.CloseProgressPopup();
			}
			active = false;
		}
	}

	public void setTimeoutMs(long timeoutMs)
	{
		this.timeoutMs = timeoutMs;
	}

	public void show()
	{
		showProgress(Activity.RESULT_CANCELED, false, 290);
	}

	public void showWithMessage(int stringId)
	{
		showProgress(Activity.RESULT_CANCELED, false, stringId);
	}

	public void showProgress(final int resultCode, final boolean finishOnTimeout, int stringId)
	{
		// Cancels any earlier timeout so only the latest show can fire.
		if( timeoutTask != null )
		{
			activity.cancel(timeoutTask);
			timeoutTask = null;
		}
		
		// A stringId of zero or below opens no popup, but the controller is still marked active
		// and the timeout is still armed.
		if( stringId > 0 )
		{
			nativeManager.OpenProgressPopup(nativeManager.getLanguageString(stringId));
		}

		active = true;
		// A timeoutMs of zero or less disables the timeout and leaves timeoutTask null, so
		// hideAndRun then only closes the popup.
		if (timeoutMs > 0)
		{
			timeoutTask = new Runnable()
			{
				@Override
				public void run() 
				{
					hideWithResult( null, null );
					
					if (listener != null)
					{
						listener.onTimeout();
					}
					
					MsgBox.openMessageBoxTimeout(nativeManager.getLanguageString(649), nativeManager.getLanguageString(482), 5, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface arg0, int arg1)
						{
							if (finishOnTimeout)
							{
								activity.setResult(resultCode);
								activity.finish();
							}
						}
					});
				}
			};
			activity.postDelayed(timeoutTask, timeoutMs);
		}
	}

	public void setListener(TimeoutListener listener)
	{
		this.listener = listener;
	}
}
