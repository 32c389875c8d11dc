package com.solrelio.wrapper.weblink.sdk;

import android.os.IBinder;
import android.os.RemoteException;

import com.solrelio.wlsrmanager.interfaces.IWLSRManager;
import com.solrelio.wlsrmanager.interfaces.WLSpeechContext;
import com.solrelio.wlsrmanager.interfaces.WLSpeechGrammar;
import com.solrelio.wrapper.weblink.utils.AppUtils;
import com.solrelio.wrapper.weblink.utils.IServiceHandlerNotification;
import com.solrelio.wrapper.weblink.utils.ServiceHandler;

import java.util.HashMap;

public class WLSpeechRecognition implements IServiceHandlerNotification{

	private static WLSpeechRecognition m_instance = null;
	/**
	 * Speech Recognition Manager
	 */
	private IWLSRManager m_srManager;
	
	private boolean m_isEnabled = false;

	private final IAppIDProvider m_appIDProviderFinal = new IAppIDProvider() {
		
		@Override
		public String getAppID() {
			return AppUtils.getAppName( WEBLINK.instance.getContext());
		}
	};
	/**
	 * Starts as the default provider; only setAppIDProvider can replace it.
	 */
	private IAppIDProvider m_appIDProvider = m_appIDProviderFinal;
	
	private HashMap<IWLSpeechRecognitionListener, WLSpeechNotificationServiceBridge> m_bridges =
			new HashMap<IWLSpeechRecognitionListener, WLSpeechNotificationServiceBridge>();
	
	static public WLSpeechRecognition getInstance() {
		if (m_instance == null) {
			// Created on first use; setAppIDProvider also goes through here.
			m_instance = new WLSpeechRecognition();
		}
		return m_instance;  
	}
	
	/**
	 * Related to IServiceHandlerNotification
	 */
	@Override
	public void onWLServiceReady(EServiceInterface service) {
		if (service==EServiceInterface.SPEECH_RECOGNITION){ //speech recognition service
			final IBinder srmanagerBinder = ServiceHandler.getInstance().getService(EServiceInterface.SPEECH_RECOGNITION);
			if(srmanagerBinder!=null){
				// Stays null until the speech recognition service is ready and returns a binder.
				// Every public call below returns its default (false, -1 or nothing) while it is
				// null.
				m_srManager = IWLSRManager.Stub.asInterface(srmanagerBinder);
			}
		}
	}

	// inherited
	@Override
	public void onWLServiceError(EServiceInterface service) {
		if (service==EServiceInterface.SPEECH_RECOGNITION){ //speech recognition service
		}
	}

	@Override
	public void onWLServiceLost(EServiceInterface service) {
		if (service==EServiceInterface.SPEECH_RECOGNITION) { //speech recognition service
			// Bridges created earlier keep their own manager reference; only new calls see the
			// loss.
			m_srManager = null;
		}
	}
	/*
	 * AppID - relates to an application
	 */
	protected interface IAppIDProvider {
		public String getAppID();
	};
	
	/**
	 * @see WLSpeechRecognition.m_appIDProviderFinal, m_appIDProvider instance members
	 */
	protected final String getAppID() {
		// The provider is asked on every call, so each service request uses the app id current at
		// that moment.
		return m_appIDProvider.getAppID();
	}

	/**
	 * App name by default. 
	 * @see WLSpeechRecognition.m_appIDProviderFinal, m_appIDProvider instance members
	 */
	protected final static void setAppIDProvider( IAppIDProvider provider ){
		// Package.toString() yields "package <name>", hence this prefix. Only providers from
		// com.solrelio packages are kept; any other call resets to the app-name default.
		if (provider.getClass().getPackage().toString().startsWith("package com.solrelio")) {
			getInstance().m_appIDProvider = provider;
		} else {
			//lockdown to default appID
			getInstance().m_appIDProvider = getInstance().m_appIDProviderFinal;
		}
	}

	/**
	 * Activates speech recognition for this application
	 * @return if the operation has been done
	 */
	public boolean activate() {
		boolean bResult=false;
		if (m_srManager!=null) {
			try {
				bResult = m_srManager.activate( getAppID() );
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return bResult;
	}
    /**
     * Deactivates speech recognition for this application.
     */
	public boolean deactivate() {
		boolean bResult=false;
		if (m_srManager!=null)
			try {
				bResult = m_srManager.deactivate( getAppID() );
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		return bResult;
	}
	/**
	 * @return If the Manager is currently active
	 */
	public boolean isActive()
	{
		boolean bResult = false;
		if (m_srManager!=null)
			try {
				bResult = m_srManager.isActive( getAppID() );
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		return bResult;
	}

	/**
	 * Registers the listener for recognition notifications
	 * @param listener
	 */
	public void registerRecognizedNotifications(IWLSpeechRecognitionListener listener)
	{
		String appID = getAppID();
		// Nothing is registered without a listener, a manager and an app id. The map holds one
		// bridge per listener.
		if(listener!=null && m_srManager!=null && appID!=null){
			WLSpeechNotificationServiceBridge previous = m_bridges.remove(listener);
			if(previous!=null)
				previous.unregister();
			m_bridges.put( listener, new WLSpeechNotificationServiceBridge(m_srManager, appID, listener) );
		}
	}

	/**
	 * Unregisters the listener from recognition notifications
	 * @param listener
	 */
	public void unregisterRecognizedNotifications(IWLSpeechRecognitionListener listener){
		if(listener!=null){
			// Removing from the map first means a listener unknown here is ignored.
			WLSpeechNotificationServiceBridge bridge = m_bridges.remove(listener);
			if(bridge!=null)
				bridge.unregister();
		}
	}

    /**
     * Add a grammar to the app in order to have the speech recognition service
     * return the interpreted text.
     *
     * @return the grammar code, -1 on failure. Use this code to remove the grammar. See removeGrammar
     */
	public int addGrammar(WLSpeechGrammar gd) {
		int grammarCode = -1;
        // -1 is returned both for missing input or manager and when the remote call throws.
        if (gd == null || m_srManager == null)
            return grammarCode; //error

        try {
            grammarCode = m_srManager.addGrammar(gd, getAppID());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
		return grammarCode;
	}
	/**
	 * Removes the grammar from the application
	 * @param grammarCode
     */
	public void removeGrammar(int grammarCode){
        if( m_srManager!=null ){
            try {
                this.m_srManager.removeGrammar(grammarCode, getAppID());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
	}
	/**
	 * Removes all grammars set by this app.
	 * @return whether the manager cleared them; false if there is no manager
	 */
	public boolean clearGrammars() {
		boolean bResult=false;

        if (m_srManager == null)
            bResult = false;
        else {
            try {
                bResult = m_srManager.clearGrammar(getAppID());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return bResult;
	}

	/**
	 * Adds context
     */
	public void addContext(WLSpeechContext sc){
        if(sc == null || m_srManager == null)
            return;
        try {
            m_srManager.addContext(sc, getAppID());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}
	/**
	 * Removes the given speech context
     */
	public void removeContext(WLSpeechContext sc){
        if(sc == null || m_srManager == null)
            return;
        try {
            m_srManager.removeContext( sc, getAppID() );
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}
	/**
	 * Clears the current context
     */
	public void clearContext(){
		if( m_srManager != null ){
			try {
				m_srManager.clearContext( getAppID() );
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Init ressources to wait for a WLSRManager service
	 */
	void init(){
		// The manager is only set from onWLServiceReady, so requests made before the service is
		// reported ready do nothing.
		ServiceHandler.getInstance().registerNotification(this);
	}
}
