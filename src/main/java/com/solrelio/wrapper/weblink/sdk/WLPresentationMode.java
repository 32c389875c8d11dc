package com.solrelio.wrapper.weblink.sdk;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solrelio.wrapper.weblink.core.WLTypes;
import com.solrelio.wrapper.weblink.core.commandhandling.BrowserCommand;
import com.solrelio.wrapper.weblink.core.commandhandling.Command;
import com.solrelio.wrapper.weblink.utils.WLEventUtils;

import java.util.ArrayList;

/**
 * Handles touch/key events in presentation mode (with second display)
 * KeyEvent are targeted to the window with the virtual display focused view  or to the top window
 * MotionEvent are mapped to the current virtual 2nd display 
 */

public class WLPresentationMode {
	//Singleton instance
	private static WLPresentationMode ms_Instance = new WLPresentationMode();
	
	private int m_displayId = -1;
	private boolean m_initialized = false;
	

	
	/**
	 * Handles incoming commands from the server side of the WEBLINK App
	 */
	private final WEBLINK.ICommandHandler m_commandHandler = new WEBLINK.ICommandHandler() {
		@Override
		public boolean onCommand(Command command) {
			boolean bResult = false;
			// Before init or after terminate every command is left unhandled.
			if (m_initialized) {
				switch (command.getCommandID()) {
				case WLTypes.BROWSER_COMMAND_ID:
					BrowserCommand browserCommand = new BrowserCommand(
							command.getRawCommandData());
					bResult = handleBrowserCommand(browserCommand);
					break;
				default:
					break;
				}
			}
			return bResult;
		}

		private boolean handleBrowserCommand(BrowserCommand bcmd) {
			boolean bResult = true;
			// Handle the "BACK" command
			if (bcmd.getAction() == 0) {
				WEBLINK.instance.getHandler().post(new Runnable() {
					@Override
					public void run() {
						ArrayList<View> rootViews = WLTreeViewObserver
								.getInstance().getRootViews(getDisplayID());
						if (!rootViews.isEmpty()) {
							// send Back key event to the topmost window
							KeyEvent ev1 = new KeyEvent(KeyEvent.ACTION_DOWN,
									KeyEvent.KEYCODE_BACK);
							KeyEvent ev2 = new KeyEvent(KeyEvent.ACTION_UP,
									KeyEvent.KEYCODE_BACK);
							View v = rootViews.get(rootViews.size() - 1);
							// An Activity context gets the keys through the Activity so its own
							// Back handling runs. Other windows get them on the root view.
							if (v.getContext() instanceof Activity) {
								Activity topActivity = (Activity) v
										.getContext();
								topActivity.dispatchKeyEvent(ev1);
								topActivity.dispatchKeyEvent(ev2);
							} else {
								v.dispatchKeyEvent(ev1);
								v.dispatchKeyEvent(ev2);
							}
						}
					}
				});
			} else {
				if (bcmd.getAction() == 1) {
					// Leave the presentation by activating the home app
					WEBLINK.instance.activateHomeApp();
				}
				// Only action 0 reports the command as handled. Action 1 and any other action
				// return false.
				bResult = false;
			}
			return bResult;
		}
	};

	/**
	 * Initializes the presentation mode.
	 */
	public void init(int displayId) {
		// Repeated calls are ignored, so the display id of the first call stays until terminate.
		if (!m_initialized) {
			m_displayId = displayId;
			WEBLINK.instance.registerCommandHandler(m_commandHandler);

			// Register for receiving command from the server
			WEBLINK.instance.registerForCommand(WLTypes.BROWSER_COMMAND_ID);

			m_initialized = true;
		}
	}

	public static WLPresentationMode getInstance() {
		return ms_Instance;
	}

	public void handleUiEvent(InputEvent ev){
		// Events other than motion and key events, and all events before init, are dropped.
		if (m_initialized){
			if (ev instanceof MotionEvent){
				processMotionEvent((MotionEvent) ev);
			} else if (ev instanceof KeyEvent){
				processKeyEvent((KeyEvent) ev);
			}
		}
		
	}
 
	/**
	 * Dispatches key event 
	 * - navigation keys are packaged in a new sendKeyDownUpSync call in a separate thread 
	 */
	private void processKeyEvent(KeyEvent ev){
		int keyCode = ev.getKeyCode();
		if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER || 
				keyCode==KeyEvent.KEYCODE_DPAD_LEFT || 
				keyCode==KeyEvent.KEYCODE_DPAD_UP ||
				keyCode==KeyEvent.KEYCODE_DPAD_RIGHT ||
				keyCode==KeyEvent.KEYCODE_DPAD_DOWN) {
			//Should dispatch the event as a DOWN->UP pair
			if(ev.getAction()==KeyEvent.ACTION_DOWN){
				new Thread(new Runnable() {
					@Override
					public void run() {
						// sendKeyDownUpSync must not be called from the main thread, hence the
						// worker thread. It sends both DOWN and UP itself.
						new Instrumentation().sendKeyDownUpSync(keyCode);
					}
				}).start();
			} else {
				// Skip UP event - already dispatched in DOWN pair
			}
		} else {
			ArrayList<View> rootViews = WLTreeViewObserver.getInstance().getRootViews(getDisplayID());
			if (!rootViews.isEmpty()) {
				// find window with focused view (should be the topmost) - 
				View v = null;
				int i=rootViews.size()-1;
				// Walk from the topmost root (last in the list) downwards and stop at the first
				// one that has a focused child.
				while (v==null && i>=0){
					View root = rootViews.get(i);
					if(root instanceof ViewGroup){
						v = ((ViewGroup)root).getFocusedChild();						
					} 
					i--;
				}
				if (v != null){
					v.dispatchKeyEvent(ev);
				}else {
					// no focused view - send to topmost window, its activity root view should handle KeyEvents
					View wnd = rootViews.get(rootViews.size()-1);
					wnd.dispatchKeyEvent(ev);
				}
			}
		}

	}
	
	/**
	 * Translates the touch event coordinates and sends the event to the topmost Android window root view
	 */
	private void processMotionEvent(MotionEvent ev){
		// get top window view
		ArrayList<View> rootViews = WLTreeViewObserver.getInstance().getRootViews(getDisplayID());
		if (!rootViews.isEmpty()) {
			int[] loc= new int[2];
			View v = rootViews.get(rootViews.size()-1);
			v.getLocationOnScreen(loc);
			// need to translate the touch event accordingly
			float scaleX = v.getScaleX();
			float scaleY = v.getScaleY();
			// Undo the window's screen offset and scale so the event lands in the window's own
			// coordinates. For example, a window at (100, 50) with scale 2 gets offset (-50, -25)
			// and factor 0.5.
			MotionEvent me = WLEventUtils.createMotionEvent(ev, (int)(-loc[0]/scaleX), (int)(-loc[1]/scaleY), 1/scaleX, 1/scaleY);
			v.dispatchTouchEvent(me);
			// The translated copy is only needed for this dispatch, so it is recycled right after
			// it.
			me.recycle();
		}
	}

	/**
	 * Stops the presentation mode.
	 */
	public void terminate() {
		if (m_initialized) {
			WEBLINK.instance.unregisterCommandHandler(m_commandHandler);
			m_initialized = false;
		}
	}

	public int getDisplayID() {
		return m_displayId;
	}
}
