/*
 * Adapts a remote IAppServer_Android binder to the router's IAppServer interface by forwarding
 * each call. A RemoteException is turned into a printed stack trace plus a default result: an
 * empty name, a null response, state 0, or no action. A null remote server yields the same
 * defaults.
 */
package com.solrelio.wrapper.mcs.approuter.android;

import android.os.RemoteException;

import com.solrelio.wrapper.mcs.approuter.AppID;
import com.solrelio.wrapper.mcs.approuter.AppMessage;
import com.solrelio.wrapper.mcs.approuter.IAppServer;

public class AppServerBridge implements IAppServer
{
	private IAppServer_Android m_appServer;
	public AppServerBridge(IAppServer_Android appServer)
	{
		m_appServer = appServer;
	}

	@Override
	public String getAppName()
	{
		String str = "";
		if(m_appServer != null)
		{
			try
			{
				str = m_appServer.getAppName();
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		return str;
	}
	
	@Override
	public AppMessage onNewRequest(AppMessage request)
	{
		AppMessage res = null;
		if(m_appServer != null)
		{
			try
			{
				// The request is wrapped so it can be parceled, and the returned
				// AppMessage_Android is itself an AppMessage.
				res = m_appServer.onNewRequest(new AppMessage_Android(request));
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		return res;
	}

	@Override
	public int getAppState()
	{
		int state = 0;
		if(m_appServer != null)
		{
			try
			{
				state = m_appServer.getAppState();
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		return state;
	}

	@Override
	public void startApp(AppID appID)
	{
		// AppIDs that are not AppID_Android are dropped, because only that type can be sent to the
		// remote side.
		if(m_appServer != null && appID instanceof AppID_Android)
		{
			try
			{
				m_appServer.startApp((AppID_Android) appID);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void stopApp()
	{
		if(m_appServer != null)
		{
			try
			{
				m_appServer.stopApp();
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}
}
