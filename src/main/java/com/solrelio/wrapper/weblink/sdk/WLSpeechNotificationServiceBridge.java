/*
 * Wraps a caller's listener in an IWLSpeechRecognitionListenerService stub that forwards
 * recognized intents and free-speech text to it, registers that stub with the manager under the
 * app ID on construction, and removes it in unregister, which must pass the same stub and app ID.
 */
package com.solrelio.wrapper.weblink.sdk;

import android.os.RemoteException;

import com.solrelio.srmanager.grammar.SpeechIntent;
import com.solrelio.wlsrmanager.interfaces.IWLSRManager;
import com.solrelio.wlsrmanager.interfaces.IWLSpeechRecognitionListenerService;

/**
 * Helper bridge class that manages the subscription of a WLSpeechRecognitionListener object with the WLSRManager service.
 *
 */
class WLSpeechNotificationServiceBridge
{
	private IWLSRManager m_srmanager;
	private String m_appID;
	private IWLSpeechRecognitionListenerService.Stub m_serviceListener;
	
	/**
	 * Fields are stored before the null checks; a null listener is not rejected and only fails
	 * when a callback arrives.
	 */
	public WLSpeechNotificationServiceBridge(IWLSRManager manager, String appID, final IWLSpeechRecognitionListener listener)
	{
		m_srmanager = manager;
		m_appID = appID;
		
		//check params
		if(m_srmanager==null)
			throw new NullPointerException("SRManager cannot be null");
		if(m_appID==null)
			throw new NullPointerException("AppID cannot be null");
		
		//register with WLSRManager
		m_serviceListener = new IWLSpeechRecognitionListenerService.Stub(){

			@Override
			public void onIntentRecognized(SpeechIntent intent, double confidence) {
				listener.onIntentRecognized(intent, confidence);
			}

			@Override
			public void OnFreeSpeechRecognized(String recognizedText) {
				listener.OnFreeSpeechRecognized(recognizedText);
			}
			
		};
		
		try {
			// A RemoteException is only printed, leaving a bridge that may never receive
			// callbacks.
			m_srmanager.registerRecognizedNotification(m_serviceListener, m_appID);
		}
		catch (RemoteException ex) {
			ex.printStackTrace();
		}
	}
	
	public void unregister()
	{
		//unregister from WLSRManager
		if(m_serviceListener!=null && m_srmanager!=null)
		{
			try{
				m_srmanager.unregisterRecognizedNotification(m_serviceListener, m_appID);
				// Nulling the stub turns repeated unregister calls into no-ops; after a
				// RemoteException it stays set, so unregister can be retried.
				m_serviceListener = null;
			}
			catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	}
}
