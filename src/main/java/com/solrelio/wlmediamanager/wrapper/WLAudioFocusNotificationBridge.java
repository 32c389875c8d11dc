/*
 * Adapts WLAudioManager stream focus events to a single Android OnAudioFocusChangeListener. The
 * constructor turns the Android stream type and duration hint into an audio type number and a
 * requested EAudioFocusState. WLAndroidAudioManager uses both when it starts the bridge's dummy
 * stream. The bridge keeps that dummy as a base, plus a most-recent-first list of active streams.
 * requestAudioFocus asks WLAudioManager for focus on the base and then on the top stream, and
 * onAudioFocusChanged turns focus events for those streams into Android focus change codes,
 * calling the listener only when the code differs from the last one sent. abandonAudioFocus
 * releases every stream and closes the dummy.
 */
package com.solrelio.wlmediamanager.wrapper;

import android.media.AudioManager;

import com.solrelio.wlmediamanager.EAudioFocusState;
import com.solrelio.wlmediamanager.IWLAudioStreamNotification;
import com.solrelio.wlmediamanager.WLAudioManager;
import com.solrelio.wlmediamanager.WLAudioStream;
import com.solrelio.wlmediamanager.interfaces.WLAudioFormat;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.util.LinkedList;

class WLAudioFocusNotificationBridge {

	private static final String TAG = "WLAudioFocusNotificationBridge";
	
	/**
	 * Focus requested at construction, derived from the duration hint and returned by
	 * getOriginalAudioFocus.
	 */
	EAudioFocusState m_focusType = EAudioFocusState.AF_Blocked_Permission;
	/**
	 * Last focus state received for this bridge's own streams; it starts blocked, so the first
	 * requestAudioFocus goes through the dummy stream.
	 */
	EAudioFocusState m_currentFocusState = EAudioFocusState.AF_Blocked_Permission;
	private WLAudioStream m_dummyStream;
	private int m_streamType;
	private int m_durationHint;
	/**
	 * Set in the constructor from the stream type and passed unchanged to WLAudioManager as the
	 * audio type.
	 */
	int m_audioType = 1;
	/**
	 * Last Android focus change code sent to the listener; it starts at 0, the value of
	 * AUDIOFOCUS_NONE, so a first AF_Blocked_Permission event is not reported.
	 */
	private int m_state;
	/**
	 * The head is the top stream, whose focus events are forwarded and for which focus is
	 * requested.
	 */
	private LinkedList<WLAudioStream> m_activeStreams = new LinkedList<WLAudioStream> ();
	
	private final IWLAudioStreamNotification m_notification;
	private final AudioManager.OnAudioFocusChangeListener m_listener;
	void setDummyStream(WLAudioStream dummyStream) {
		m_dummyStream = dummyStream;
	}
	
	WLAudioFocusNotificationBridge(IWLAudioStreamNotification notification, AudioManager.OnAudioFocusChangeListener listener, int streamType, int durationHint)
	{
		m_notification = notification;
		m_listener = listener;
		m_streamType = streamType;
		m_durationHint = durationHint;
		
		// Generate the audio type

		switch(streamType)
		{
		// Alarm, notification, ring and DTMF share one audio type, and system and unknown types
		// share another.
		case AudioManager.STREAM_ALARM:
			m_audioType = 6;
			break;
			
		case AudioManager.STREAM_MUSIC:
			m_audioType = 2;
			break;
			
		case AudioManager.STREAM_NOTIFICATION:
		case AudioManager.STREAM_RING:
		case AudioManager.STREAM_DTMF:
			m_audioType = 6;
			break;

		case AudioManager.STREAM_SYSTEM:
			m_audioType = 1;
			break;
		case AudioManager.STREAM_VOICE_CALL:
			m_audioType = 5;
			break;
		default: // unknown stream types
			m_audioType = 1;
			break;
		}
		
		switch(durationHint)
		{
		// Both AUDIOFOCUS_GAIN_TRANSIENT and AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE map to
		// AF_Gain_TransientExclusive, and any unlisted hint falls back to AF_Gain_Exclusive.
		case AudioManager.AUDIOFOCUS_GAIN:
			// permanent focus request
			m_focusType = EAudioFocusState.AF_Gain_Exclusive;
			break;
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
			// transient focus request, resume expected
			m_focusType = EAudioFocusState.AF_Gain_TransientExclusive;
			break;
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
			// transient focus request, playing mayduck
			m_focusType = EAudioFocusState.AF_Gain_TransientMay_Duck;
			break;
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
			// transient focus request, no resume, speech recognition
			m_focusType = EAudioFocusState.AF_Gain_TransientExclusive;
			break;
		default:
			// error
			m_focusType = EAudioFocusState.AF_Gain_Exclusive;
			break;
		}
		
	}

	public IWLAudioStreamNotification getNotification() {
		return m_notification;
	}
	
	public int getStreamType() {
		return m_streamType;
	}
	
	public int getDurationHint() {
		return m_durationHint;
	}
	
	public int getAudioType() {
		return m_audioType;
	}

	public EAudioFocusState getOriginalAudioFocus() {
		return m_focusType;
	}
	
	public int getFocusState() {
		return m_state;
	}
	
	public EAudioFocusState getCurrentAudioFocus() {
		return m_currentFocusState;
	}
	
	public boolean hasCurrentAudioFocus() {
		switch(m_currentFocusState)
		{
			case AF_Gain_Exclusive:
			case AF_Gain_MayDuck:
			case AF_Gain_TransientExclusive:
			case AF_Gain_TransientMay_Duck:
				return true;
				
			case AF_Blocked_Permission:
			case AF_Loss:
			case AF_Loss_MayDuck:
			case AF_Loss_Transient:
			case AF_Loss_TransientCanDuck:
				return false;
		}
		return false;
	}

	/**
	 * Removing first keeps each stream in the list only once and moves a stream that is added
	 * again to the head.
	 */
	void addStream(WLAudioStream stream) {
		m_activeStreams.remove(stream);
		m_activeStreams.push(stream);
	}
	
	void removeStream(WLAudioStream stream) {
		m_activeStreams.remove(stream);
	}
	
	WLAudioStream getDummyStream() {
		return m_dummyStream;
	}
	
	/**
	 * From a blocked or loss state, focus is first requested for the dummy base stream. If that
	 * yields AF_Blocked_Permission, or there is no dummy, that result is returned. Otherwise
	 * control falls through, the top stream (if any) is asked too, and its result replaces the
	 * base result. From a gain state only the top stream is asked, so a bridge in a gain state
	 * with no active streams returns AF_Blocked_Permission. Neither m_state nor
	 * m_currentFocusState changes here.
	 */
	public EAudioFocusState requestAudioFocus() {
		
		// !! returns expected focus state: do not issue any user notifications yet
		EAudioFocusState retValue = EAudioFocusState.AF_Blocked_Permission;
		switch(m_currentFocusState)
		{
			case AF_Blocked_Permission:
				
			case AF_Loss:
			case AF_Loss_MayDuck:
			case AF_Loss_Transient:
			case AF_Loss_TransientCanDuck:
				WLAudioStream dummyStream = m_dummyStream;
				if(dummyStream != null)
				{
					MCSLogger.log(TAG, "requestAudioFocus: requesting for base stream.");
					retValue = WLAudioManager.getInstance().requestAudioFocus(dummyStream);
				}
				else
				{
					MCSLogger.log(TAG, "requestAudioFocus: cannot request base stream.");
				}

				// if base stream lost completely, don't try to get back focus for the top stream!
				if(retValue == EAudioFocusState.AF_Blocked_Permission)
					break;
				
			case AF_Gain_Exclusive:
			case AF_Gain_MayDuck:
			case AF_Gain_TransientExclusive:
			case AF_Gain_TransientMay_Duck:
			default:
				
				WLAudioStream stream = m_activeStreams.peek();
				if(stream != null)
				{
					MCSLogger.log(TAG, "requestAudioFocus: requesting for top stream.");
					retValue = WLAudioManager.getInstance().requestAudioFocus(stream);
				}
				break;
				
		}
		
		return retValue;
	}

	public void abandonAudioFocus() {
		
		// release all streams
		for(WLAudioStream stream : m_activeStreams)
		{
			// Each stream gets its own try, so an IllegalStateException on one stream does not
			// skip the rest.
			try
			{
				WLAudioManager.getInstance().abandonAudioFocus(stream);
				
			} catch (IllegalStateException e) {
				MCSLogger.log(TAG, "abandonAudioFocus", e);
			}
		}
		
		m_activeStreams.clear();
		
		// close dummy stream
		try
		{
			WLAudioStream dummyStream = m_dummyStream;
			if(dummyStream != null)
			{
				dummyStream.closeStream();
			}
			
		} catch (IllegalStateException e) {
			MCSLogger.log(TAG, "abandonAudioFocus", e);
		} finally {
			// Cleared even when closing throws; a null dummy is what makes WLAndroidAudioManager
			// start a new dummy stream on the next request for this listener.
			m_dummyStream = null;
		}
	}

	public void onAudioFocusChanged(WLAudioStream stream, EAudioFocusState focusState) {
		// compare to active streams
		
		WLAudioStream topStream = m_activeStreams.peek();
		// Every bridge receives every event through the manager's shared notification, so only
		// events for this bridge's top stream, or for its dummy when no stream is active, are
		// handled.
		if(topStream == stream || (topStream == null && stream == m_dummyStream))
		{
			// convert the focus state into android audio focus change
			int androidFocusState = AudioManager.AUDIOFOCUS_NONE;
			// A gain also makes this the manager's current bridge. The duck variants
			// AF_Gain_MayDuck and AF_Loss_MayDuck fold into the plain gain and loss codes.
			switch(focusState)
			{
				case AF_Blocked_Permission: 
					androidFocusState = AudioManager.AUDIOFOCUS_NONE;
					break;
					
				case AF_Gain_Exclusive:
					androidFocusState = AudioManager.AUDIOFOCUS_GAIN;
					WLAndroidAudioManager.getInstance().setCurrentBridge(this);
					break;
				case AF_Gain_TransientExclusive:
					androidFocusState = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
					WLAndroidAudioManager.getInstance().setCurrentBridge(this);
					break;
				case AF_Gain_MayDuck:
					androidFocusState = AudioManager.AUDIOFOCUS_GAIN;
					WLAndroidAudioManager.getInstance().setCurrentBridge(this);
					break;
				case AF_Gain_TransientMay_Duck:
					androidFocusState = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
					WLAndroidAudioManager.getInstance().setCurrentBridge(this);
					break;
					
				case AF_Loss:
					androidFocusState = AudioManager.AUDIOFOCUS_LOSS;
					break;
				case AF_Loss_MayDuck:
					androidFocusState = AudioManager.AUDIOFOCUS_LOSS;
					break;
				case AF_Loss_Transient:
					androidFocusState = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
					break;
				case AF_Loss_TransientCanDuck:
					androidFocusState = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
					break;
			}
			
			MCSLogger.log(TAG, "new bridge focus state=" + androidFocusState + " willNotify=" + (m_state != androidFocusState ? true:false));
			// For example, AF_Gain_Exclusive followed by AF_Gain_MayDuck gives AUDIOFOCUS_GAIN
			// twice, so the listener hears only the first, while m_currentFocusState still records
			// the second.
			if(m_state != androidFocusState)
				m_listener.onAudioFocusChange(androidFocusState);
			
			m_state = androidFocusState;
			m_currentFocusState = focusState;
		}
	}

	public void onAudioStreamStarted(int streamId, WLAudioFormat format, WLAudioStream stream) {
		
	}

	/**
	 * If the closed stream was the head, the next stream becomes the top stream for focus events
	 * and requests. The dummy stream is not in this list, and m_dummyStream stays set here.
	 */
	public void onAudioStreamClosed(int streamId, WLAudioStream stream, int reason) {
		MCSLogger.log(TAG, "onAudioStreamClosed id=" + streamId);
		
		// remove stream
		m_activeStreams.remove(stream);
	}
	

}
