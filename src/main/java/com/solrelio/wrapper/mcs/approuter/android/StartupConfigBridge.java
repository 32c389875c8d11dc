/*
 * Adapts a remote IStartupConfig_Android to the local IStartupConfig interface, wrapping the AppID
 * in an AppID_Android on the way out. A null wrapped config or a swallowed RemoteException gives a
 * fallback result instead of the failure: false from isAppStarted, nothing from startApp and null
 * from toStorageString.
 */
package com.solrelio.wrapper.mcs.approuter.android;

import android.os.RemoteException;

import com.solrelio.wrapper.mcs.approuter.AppID;
import com.solrelio.wrapper.mcs.approuter.IStartupConfig;

public class StartupConfigBridge implements IStartupConfig
{
    private IStartupConfig_Android m_config;
    
    public StartupConfigBridge(IStartupConfig_Android config)
    {
        m_config = config;
    }
    
    @Override
    public boolean isAppStarted()
    {
        if (m_config != null)
            try
            {
                return m_config.isAppStarted();
            }
            catch (RemoteException e)
            {
            }
        
        return false;
    }

    @Override
    public void startApp(AppID appID)
    {
        if (m_config != null)
            try
            {
                m_config.startApp(new AppID_Android(appID));
            }
            catch (RemoteException e)
            {
            }
    }

    @Override
    public String toStorageString()
    {
        if (m_config != null)
            try
            {
                return m_config.toStorageString();
            }
            catch (RemoteException e)
            {
            }
        
        return null;
    }
}
