package com.solrelio.wrapper.weblink.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class, used to dim activity windows when no user interaction is detected within a specified time.
 * 
 */
public class WLActivityUtils {
	// ******************************************************************************************************
	// * Constants
	// ******************************************************************************************************
	/** Defines the TAG string */
	private static final String TAG = "WLActivityUtils";

	/** Defines if debug mode is on/off */
	@SuppressWarnings("unused")
	private static final boolean _D = false;

	/** The screen brightness to use when the screen is dimmed */
	private static final float SCREEN_BRIGHTNESS_LOW = 0.1f;

	/**
	 * Dim amount applied to a dimmed window; 1.0 is the top of the 0.0 to 1.0 range.
	 */
	private static final float SCREEN_DIM_LEVEL = 1.0f;
	
	// ******************************************************************************************************
	// * Nested types
	// ******************************************************************************************************
	/**
	 * Class used to store the previous values for the screen brightness and dim level for a window, that was dimmed by WLActivityUtils.
	 * 
	 */
	static class DimmedWindow {
		/** The window which was previously dimmed */
		final Window m_window;

		/** The previous screen brightness for the window */
		final float m_prevBrightness;

		/** The previous dim level for the window */
		final float m_prevDimAmount;

		/**
		 * The window flags as they were when the window was first registered. Keep-screen-on
		 * changes use them so that a flag the window set itself is left alone.
		 */
		final int m_prevFlags;

		public DimmedWindow(Window _window, float _prevBrightness, float _prevDimAmount, int _prevFlags) {
			m_window = _window;
			m_prevBrightness = _prevBrightness;
			m_prevDimAmount = _prevDimAmount;
			m_prevFlags = _prevFlags;
		}
	}
	
	/**
	 * Background thread that counts the idle time after the last input on the focused window and
	 * then dims all registered windows.
	 */
	private class DimmerThread extends Thread {
		private final Object m_signal = new Object();
		private boolean m_flagged = false;
		/**
		 * A value of -1 means the next wait has no timeout.
		 */
		private long m_timeout = -1;
		private Window m_window = null;
		/**
		 * True while auto dimming is disabled, which is the default.
		 */
		private boolean m_dimmerOverride = true;
		
		public DimmerThread() {
			setName("DimmThread");
		}
		
		public void setDimmerOverride(boolean dimmerOverride) {
			m_dimmerOverride = dimmerOverride;
		}
		
		/**
		 * True when a new window should not be dimmed on registration, either because auto dimming
		 * is off or because a focused window is being timed.
		 */
		public boolean isUndimming() {
			return m_dimmerOverride || m_window != null;
		}
		
		@Override
		public void run() {
			try {
				
				Window window = null;
				// Each wait ends in one of two ways: a flag() call during it, which restarts the
				// idle countdown, or the timeout passing with no input. For example, a touch at 0
				// ms and another at 3000 ms put off dimming until 8000 ms.
				while(!isInterrupted()) {
					boolean flagged = false;
					synchronized (m_signal) {
						// Cleared before waiting so that only a flag() arriving during this wait
						// counts as fresh input.
						m_flagged = false;
						if(m_timeout > 0) {
							m_signal.wait(m_timeout);
						}
						else {
							m_signal.wait();
						}
						flagged = m_flagged;
						if(flagged) {
							window = m_window;
						}
						else {
							// The timeout passed without input, so the timer is disarmed and the
							// next wait has no limit until flag() is called again.
							m_timeout = -1;
							m_window = null;
						}
					}
					
					// if the thread was not flagged again and we were not
					// dimming already, then
					// dim all the windows
					if (!flagged && window != null) {
						
						// Posted to the main looper so that window attributes change on the same
						// thread as the window callbacks. With auto dimming off, this restores the
						// saved values instead of dimming.
						m_uiHandler.post(new Runnable() {
							
							@Override
							public void run() {
								synchronized (m_signal) {
									// Input since the timeout sets m_window again; then the dim is stale.
									if(m_window == null) {
										temporaryUnDimm(false);
									}
								}
							}
						});
					}				
				}
			}
			catch(InterruptedException ex)
			{
				
			}
		}
		
		/**
		 * Restores the brightness and dim level for all windows, or change them to lowest ones depending on the current dim state
		 * 
		 */
		synchronized private void temporaryUnDimm(boolean unDimForced) {
			for (Map.Entry<Window, DimmedWindow> entry : m_dimmedWindows.entrySet()) {
				WindowManager.LayoutParams attrs = entry.getKey().getAttributes();
				// A forced call always restores the saved values, whatever the auto-dim setting.
				if(m_dimmerOverride || unDimForced) {
					attrs.screenBrightness = entry.getValue().m_prevBrightness;
					attrs.dimAmount = entry.getValue().m_prevDimAmount;
				}
				else {
					attrs.screenBrightness = SCREEN_BRIGHTNESS_LOW;
					attrs.dimAmount = SCREEN_DIM_LEVEL;
				}
				entry.getKey().setAttributes(attrs);
			}
		}
		
		/**
		 * Set/reset the FLAG_KEEP_SCREEN_ON for all dimmmed windows
		 * 
		 */
		private synchronized void setKeepScreenOn(boolean enable) {
			for (Map.Entry<Window, DimmedWindow> entry : m_dimmedWindows.entrySet()) {
				entry.getKey().getAttributes();
				// Only windows that did not originally have the flag are changed.
				if(((entry.getValue().m_prevFlags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0))
				{
					if(enable) {
						entry.getKey().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
					else {
						entry.getKey().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
				}
			}
		}
				
		public void flag(Window window) {
			synchronized (m_signal) {
				if(m_window != window) {
					// A change of tracked window, including a change to null, first restores every
					// registered window to its saved values.
					temporaryUnDimm(true);
				}
				m_window = window;
				m_flagged = true;
				// Idle time in milliseconds before the windows are dimmed.
				m_timeout = 5000;
				m_signal.notify();
			}
		}
	};
	
	private DimmerThread m_dimmerThread;
	
	// ******************************************************************************************************
	// * Fields
	// ******************************************************************************************************
	/** The singleton instance for this class */
	private static final WLActivityUtils instance = new WLActivityUtils();

	/** A working UI handler used to post actions to the UI thread */
	private final Handler m_uiHandler = new Handler(Looper.getMainLooper());
	
	/** The application instance, used to unregister the activity lifecycle callbacks */
	private WeakReference<Application> m_application = null;
		
	/** Map that stores all the windows that were dimmed */
	private HashMap<Window, DimmedWindow> m_dimmedWindows = new HashMap<Window, DimmedWindow>();
	
	/** Keep the screen on? */
	private boolean m_keepScreenOn = false;
	
	private Application.ActivityLifecycleCallbacks m_activityListener = new Application.ActivityLifecycleCallbacks() {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			activity.getLocalClassName();
			final Window window = activity.getWindow();
			addDimWindow(window);
			
			// Every method below forwards to the previous callback so the activity still gets all
			// events. Only focus, touch and key events also drive the dimmer.
			final Window.Callback callback = window.getCallback();
			window.setCallback(new Window.Callback() {
				
				@Override
				public void onWindowFocusChanged(boolean hasFocus) {
					if(hasFocus) {
						if(m_dimmerThread != null) {
							m_dimmerThread.flag(window);
						}
					}
					else {
						if(m_dimmerThread != null) {
							// Passing null cancels the pending dim: once the 5000 ms pass, the
							// thread's window is null, so nothing is posted.
							m_dimmerThread.flag(null);
						}
						undimWindow(window);
					}
					callback.onWindowFocusChanged(hasFocus);
				}
				
				@Override
				public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
					callback.onWindowAttributesChanged(attrs);
				}
				
				@Override
				public boolean onSearchRequested() {
					return callback.onSearchRequested();
				}
				
				@Override
				public void onPanelClosed(int featureId, Menu menu) {
					callback.onPanelClosed(featureId, menu);
				}
				
				@Override
				public boolean onMenuOpened(int featureId, Menu menu) {
					return callback.onMenuOpened(featureId, menu);
				}
				
				@Override
				public boolean onMenuItemSelected(int featureId, MenuItem item) {
					return callback.onMenuItemSelected(featureId, item);
				}
				
				@Override
				public void onDetachedFromWindow() {
					callback.onDetachedFromWindow();
				}
				
				@Override
				public void onContentChanged() {
					callback.onContentChanged();
				}
				
				@Override
				public void onAttachedToWindow() {
					callback.onAttachedToWindow();
				}
				
				@Override
				public boolean onCreatePanelMenu(int featureId, Menu menu) {
					return callback.onCreatePanelMenu(featureId, menu);
				}
				
				@Override
				public View onCreatePanelView(int featureId) {
					return callback.onCreatePanelView(featureId);
				}

				@Override
				public boolean onPreparePanel(int featureId, View view, Menu menu) {
					return callback.onPreparePanel(featureId, view, menu);
				}
				
				@Override
				public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
					return callback.dispatchPopulateAccessibilityEvent(event);
				}
				
				@Override
				public boolean dispatchGenericMotionEvent(MotionEvent event) {
					return callback.dispatchGenericMotionEvent(event);
				}
				
				@Override
				public boolean dispatchTrackballEvent(MotionEvent event) {
					return callback.dispatchTrackballEvent(event);
				}
				
				@Override
				public boolean dispatchTouchEvent(MotionEvent event) {
					// Events whose source is unknown and whose device id is 0 are not counted as
					// user input, so the idle timer keeps running.
					if(m_dimmerThread != null && (event.getSource() != InputDevice.SOURCE_UNKNOWN || event.getDeviceId() != 0)) {
						m_dimmerThread.flag(window);
					}
					return callback.dispatchTouchEvent(event);
				}
				
				@Override
				public boolean dispatchKeyShortcutEvent(KeyEvent event) {
					if(m_dimmerThread != null && (event.getSource() != InputDevice.SOURCE_UNKNOWN || event.getDeviceId() != 0)) {
						m_dimmerThread.flag(window);
					}
					return callback.dispatchKeyShortcutEvent(event);
				}
				
				@Override
				public boolean dispatchKeyEvent(KeyEvent event) {
					if(m_dimmerThread != null && (event.getSource() != InputDevice.SOURCE_UNKNOWN || event.getDeviceId() != 0)) {
						m_dimmerThread.flag(window);
					}
					return callback.dispatchKeyEvent(event);
				}

				@TargetApi(Build.VERSION_CODES.M)
				@Override
				public boolean onSearchRequested(SearchEvent searchEvent) {
					return callback.onSearchRequested(searchEvent);
				}

				@TargetApi(Build.VERSION_CODES.M)
				@Override
				public ActionMode onWindowStartingActionMode(ActionMode.Callback actionModeCallback) {
					return callback.onWindowStartingActionMode(actionModeCallback);
				}

				@TargetApi(Build.VERSION_CODES.M)
				@Override
				public ActionMode onWindowStartingActionMode(ActionMode.Callback actionModeCallback, int i) {
					return callback.onWindowStartingActionMode(actionModeCallback, i);
				}

				@Override
				public void onActionModeStarted(ActionMode actionMode) {
					callback.onActionModeStarted(actionMode);
				}

				@Override
				public void onActionModeFinished(ActionMode actionMode) {
					callback.onActionModeFinished(actionMode);
				}
			});
		}

		@Override
		public void onActivityStarted(Activity activity) {
			final Window window = activity.getWindow();
			// Windows of activities created before registration are first added here. Their
			// callbacks are never wrapped, so their input does not reset the timer.
			addDimWindow(window);
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			final Window window = activity.getWindow();
			removeDimWindow(window);
		}
		
	};
	
	// ******************************************************************************************************
	// * Constructors
	// ******************************************************************************************************
	/**
	 * Initializes a new instance of the class.
	 * 
	 */
	private WLActivityUtils() {
	}
	
	// ******************************************************************************************************
	// * Methods
	// ******************************************************************************************************
	/**
	 * Gets the singleton instance of this class.
	 * 
	 * @return The singleton instance of this class.
	 */
	public static WLActivityUtils getInstance() {
		return instance;
	}
	
	/**
	 * The application is held weakly so the singleton does not keep it reachable. The thread is
	 * running even if the callback registration below fails.
	 */
	public void init(Application application) {
		m_application = new WeakReference<>(application);
		
		m_dimmerThread = new DimmerThread();
		m_dimmerThread.start();
		// no auto dim by default
		m_dimmerThread.setDimmerOverride(true);

		// register a listener for all activity lifecycle events
		try {
			application.registerActivityLifecycleCallbacks(m_activityListener);
		}
		catch(Exception ex) {
			MCSLogger.log(TAG, "registerActivityLifecycleCallbacks", ex);
		}
	}

	/**
	 * Enables or disables auto dimming
	 */
	public void setEnableAutoDimmer(boolean enable) {
		// Disabling restores all windows at once. Enabling dims all registered windows right away
		// unless a window is being interacted with; then the dimmer thread dims them once the idle
		// timeout passes.
		m_dimmerThread.setDimmerOverride(!enable);
		m_dimmerThread.temporaryUnDimm(m_dimmerThread.isUndimming());

	}

	/**
	 * Enables or disables keeping the screen always on
	 */
	public void setEnableScreenAlwaysOn(boolean enable) {
		m_keepScreenOn = enable;
		// m_keepScreenOn applies to windows registered later; the thread call updates windows that
		// are already registered.
		m_dimmerThread.setKeepScreenOn(enable);
	}

	/**
	 * Terminates the WLActivityUtils instance.
	 * 
	 */
	public void terminate() {
		// If init was never called or the application has been collected, the resulting exception
		// is logged and teardown continues.
		try {
			m_application.get().unregisterActivityLifecycleCallbacks(m_activityListener);
		}
		catch(Exception ex) {
			MCSLogger.log(TAG, "unregisterActivityLifecycleCallbacks", ex);
		}
		
		if(m_dimmerThread != null) {
			// Interrupting ends the wait in run(), which then leaves its loop.
			m_dimmerThread.interrupt();
			m_dimmerThread = null;
		}
		undimWindows();
	}
	
	private synchronized void addDimWindow(Window window) {
		// Registering a window again does nothing, so the saved values always come from before
		// this class first changed them.
		if (!m_dimmedWindows.containsKey(window)) {
			WindowManager.LayoutParams attrs = window.getAttributes();
			DimmedWindow dimmedWindow = new DimmedWindow(window, attrs.screenBrightness, attrs.dimAmount, attrs.flags);
			
			//if the windows is dimmable, save its dim attribute and use new one
			if (m_dimmerThread.isUndimming()) {
			} else {
				attrs.screenBrightness = SCREEN_BRIGHTNESS_LOW;
				attrs.dimAmount = SCREEN_DIM_LEVEL;
			}
		
			window.setAttributes(attrs);
			
			// The flag is added only when the window lacks it. m_prevFlags was read before this,
			// so a later clear will not remove a flag the window set itself.
			if (m_keepScreenOn && (attrs.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
				window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

			m_dimmedWindows.put(window, dimmedWindow);
		}
	}

	/**
	 * Dim the specified window, setting new values for the screen brightness and dim level.
	 * @param window The window to dim
	 */
	synchronized private void dimWindow(Window window) {
		DimmedWindow dimmedWindow = m_dimmedWindows.get(window);
		
		if(dimmedWindow != null) {
			WindowManager.LayoutParams attrs = window.getAttributes();

			//if the windows is dimmable, save its dim attribute and use new one
			if (m_dimmerThread.isUndimming()) {
			} else {
				attrs.screenBrightness = SCREEN_BRIGHTNESS_LOW;
				attrs.dimAmount = SCREEN_DIM_LEVEL;
			}
		
			window.setAttributes(attrs);
		}
	}

	/**
	 * Undim the specified window, restoring previous values for screen brightness and dim level.
	 * @param window The window to undim
	 */
	synchronized private void undimWindow(Window window) {
		DimmedWindow dimmedWindow = m_dimmedWindows.get(window);
		
		if(dimmedWindow != null) {
			WindowManager.LayoutParams attrs = window.getAttributes();
			attrs.screenBrightness = dimmedWindow.m_prevBrightness;
			attrs.dimAmount = dimmedWindow.m_prevDimAmount;
			window.setAttributes(attrs);
		}
	}

	/**
	 * Remove the specified window, restoring previous values for screen brightness and dim level.
	 * @param window The window to undim
	 */
	synchronized private void removeDimWindow(Window window) {
		DimmedWindow dimmedWindow = m_dimmedWindows.remove(window);
		
		if(dimmedWindow != null) {
			WindowManager.LayoutParams attrs = window.getAttributes();
			attrs.screenBrightness = dimmedWindow.m_prevBrightness;
			attrs.dimAmount = dimmedWindow.m_prevDimAmount;
			window.setAttributes(attrs);

			if ((dimmedWindow.m_prevFlags
					& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

		}
	}

	/**
	 * Restores the brightness and dim level for all dimmmed windows
	 * 
	 */
	synchronized private void undimWindows() {
		for (Map.Entry<Window, DimmedWindow> entry : m_dimmedWindows.entrySet()) {
			Window window = entry.getKey();
			DimmedWindow dimmedWindow = entry.getValue();

			WindowManager.LayoutParams attrs = window.getAttributes();
			attrs.screenBrightness = dimmedWindow.m_prevBrightness;
			attrs.dimAmount = dimmedWindow.m_prevDimAmount;
			window.setAttributes(attrs);
			if ((dimmedWindow.m_prevFlags
					& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			
		}
		// The map is emptied, so a later registration records fresh values.
		m_dimmedWindows.clear();
	}
}
