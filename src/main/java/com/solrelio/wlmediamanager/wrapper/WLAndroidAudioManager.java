/*
 * Lets code written against Android's audio focus API be served by WLAudioManager streams, by
 * giving each OnAudioFocusChangeListener one WLAudioFocusNotificationBridge. A request creates or
 * reuses the listener's bridge and makes sure it has a dummy stream started through
 * WLAudioManager. It then pushes the bridge to the head of a most-recent-first list, asks the
 * bridge for focus and turns the result into the Android grant or fail code. Abandoning releases
 * the bridge's streams and drops it from both collections. One shared notification object, handed
 * to every dummy stream, forwards each stream event to all registered bridges, and each bridge
 * picks out the events meant for it.
 */
package com.solrelio.wlmediamanager.wrapper;

import android.media.AudioManager;

import com.solrelio.wlmediamanager.EAudioFocusState;
import com.solrelio.wlmediamanager.IWLAudioStreamNotification;
import com.solrelio.wlmediamanager.WLAudioManager;
import com.solrelio.wlmediamanager.WLAudioStream;
import com.solrelio.wlmediamanager.interfaces.WLAudioFormat;
import com.solrelio.wrapper.mcs.logger.MCSLogger;
import com.solrelio.wrapper.weblink.core.audioconfig.AudioFormat;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class WLAndroidAudioManager {

	private static final String TAG = "WLAndroidAudioManager";
	/**
	 * Created eagerly, so getInstance never returns null; all state below is shared through this
	 * one object.
	 */
	private static final WLAndroidAudioManager s_instance = new WLAndroidAudioManager();
	public static WLAndroidAudioManager getInstance()
	{
		return s_instance;
	}
	
	/**
	 * Holds at most one bridge per listener; it is also the set of bridges that the shared
	 * notification broadcasts to.
	 */
	private final Map<AudioManager.OnAudioFocusChangeListener, WLAudioFocusNotificationBridge> m_activeBridges = 
			new HashMap<AudioManager.OnAudioFocusChangeListener, WLAudioFocusNotificationBridge> ();
	
	/**
	 * Bridges with the most recent request first, because push adds at the head, so peek yields
	 * the latest remaining bridge when the current one is abandoned.
	 */
	private final LinkedList<WLAudioFocusNotificationBridge> m_bridges =
			new LinkedList<WLAudioFocusNotificationBridge> ();
	
	/**
	 * Bridge assumed to own focus; set on each request, and set again by a bridge when it receives
	 * a gain.
	 */
	private WLAudioFocusNotificationBridge m_currentBridge = null;
	
	public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener focusChangeListener, int streamType, int durationHint)
	{
		int retValue = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
		WLAudioFocusNotificationBridge context = null;
		
		// check for redundant request!
		if(m_activeBridges.containsKey(focusChangeListener))
		{
			// focus context already exists...
			context = m_activeBridges.get(focusChangeListener);
			// Android gain codes are positive, loss codes negative and AUDIOFOCUS_NONE is 0, so a
			// positive last reported state means the listener still holds focus and no new request
			// is made.
			if(context.getFocusState() > 0)
			{
				MCSLogger.log(TAG, "requestAudioFocus: still has focus!");
				return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
			}
			
			// Taken out here so that the push below moves the bridge to the head instead of
			// listing it twice.
			m_bridges.remove(context);
			MCSLogger.log(TAG, "requestAudioFocus: duplicate request! refocusing");
			
			// try to prevent out of focus, recreate dummy stream
			WLAudioStream dummy = context.getDummyStream();
			if(dummy == null)
			{
				MCSLogger.log(TAG, "requestAudioFocus: dummy stream down! recreating");
				AudioFormat dummyFormat = WLAudioFormat.getDummyFormat();
				// If this returns null the request still goes on; the bridge then cannot ask for
				// its base stream and, from a blocked or loss state, reports
				// AF_Blocked_Permission, which ends as failed.
				dummy = WLAudioManager.getInstance().startAudioStream(context.getAudioType(), dummyFormat, context.getOriginalAudioFocus(), context.getNotification());
				context.setDummyStream(dummy);
			}
			
		}
		
		if(context ==  null)
		{
			// create new context
			context = new WLAudioFocusNotificationBridge(m_notification, focusChangeListener, streamType, durationHint);
			// Registered before the dummy stream exists, so after the failure return below the
			// bridge stays in the map, and a later call for this listener takes the duplicate
			// path, which retries the dummy.
			m_activeBridges.put(focusChangeListener, context);
			
			// create the dummy stream for the context
			AudioFormat dummyFormat = WLAudioFormat.getDummyFormat();
			WLAudioStream dummyStream = WLAudioManager.getInstance().startAudioStream(context.getAudioType(), dummyFormat, context.getOriginalAudioFocus(), context.getNotification());
			context.setDummyStream(dummyStream);
			if(dummyStream == null)
			{
				MCSLogger.log(TAG, "requestAudioFocus: could not create audio focus context!");
				return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
			}
		}
		
		m_bridges.push(context);
		m_currentBridge = context;// temporaray assumption
		// The bridge returns the focus it expects without calling the listener; the listener
		// learns of changes only through onAudioFocusChanged.
		EAudioFocusState stateResult = m_currentBridge.requestAudioFocus();// ask for focus 
		
		MCSLogger.log(TAG, "requestAudioFocus: result " + stateResult);
		
		// Only the four gain states count as granted; every loss state, the blocked state and any
		// other value map to failed.
		switch(stateResult)
		{
			case AF_Gain_Exclusive:
			case AF_Gain_MayDuck:
			case AF_Gain_TransientExclusive:
			case AF_Gain_TransientMay_Duck:
				retValue = AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
				break;

			case AF_Blocked_Permission:
			case AF_Loss:
			case AF_Loss_MayDuck:
			case AF_Loss_Transient:
			case AF_Loss_TransientCanDuck:
			default:
				retValue = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
				break;
		}
		
		return retValue;
	}
	
	protected void setCurrentBridge(WLAudioFocusNotificationBridge bridge)
	{
		m_currentBridge = bridge;
	}
	
	/**
	 * Returns AUDIOFOCUS_REQUEST_GRANTED when the listener was known, else
	 * AUDIOFOCUS_REQUEST_FAILED. The current bridge falls back to the latest remaining one, or to
	 * null when none is left.
	 */
	public int abandonAudioFocus(AudioManager.OnAudioFocusChangeListener focusChangeListener)
	{
		int retValue = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
		WLAudioFocusNotificationBridge context = m_activeBridges.get(focusChangeListener);
		if(context != null)
		{
			// release audio streams
			context.abandonAudioFocus();

			// remove audio focus context
			m_bridges.remove(context);
			// Removed from both collections so that neither the broadcast nor the head of the list
			// can reach the released bridge.
			m_activeBridges.remove(focusChangeListener);
			
			if(context == m_currentBridge)
			{
				m_currentBridge = m_bridges.peek();
			}
			retValue = AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}
		else
		{
			MCSLogger.log(TAG, "abandonAudioFocus: focus not found");
		}
		return retValue;
	}
	
	WLAudioFocusNotificationBridge getCurrentAudioStreamNotification() {
		return m_currentBridge;
	}
	
	/**
	 * Passed to every dummy stream start, so each stream event reaches all registered bridges and
	 * each bridge filters for its own streams. The loops walk a copy because a bridge callback can
	 * call the listener, and the listener may then add or remove map entries in the middle of the
	 * loop.
	 */
	private final IWLAudioStreamNotification m_notification = new IWLAudioStreamNotification() {
		
		@Override
		public void onAudioFocusChanged(WLAudioStream stream, EAudioFocusState focusState) {
			// Iterate over a copy of the bridges
			for(WLAudioFocusNotificationBridge bridge : new LinkedList<WLAudioFocusNotificationBridge> (m_activeBridges.values()))
			{
				bridge.onAudioFocusChanged(stream, focusState);
			}
		}

		@Override
		public void onAudioStreamStarted(int streamId, WLAudioFormat format, WLAudioStream stream) {
			// Iterate over a copy of the bridges
			for(WLAudioFocusNotificationBridge bridge : new LinkedList<WLAudioFocusNotificationBridge> (m_activeBridges.values()))
			{
				bridge.onAudioStreamStarted(streamId, format, stream);
			}
		}

		@Override
		public void onAudioStreamClosed(int streamId, WLAudioStream stream,	int reason) 
		{
			// Iterate over a copy of the bridges
			for(WLAudioFocusNotificationBridge bridge : new LinkedList<WLAudioFocusNotificationBridge> (m_activeBridges.values()))
			{
				bridge.onAudioStreamClosed(streamId, stream, reason);
			}
		}
	};
	
}
