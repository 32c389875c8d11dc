/*
 * Exposes an IMCSDataLayer across a Binder boundary. Reads and writes go to whichever layer
 * setDataLayer installed, and that layer's events are fanned out to up to five remote listeners. A
 * private listener registered on the installed layer forwards each data arrival to every non-null
 * slot, and turns a close from the layer into closeConnection. The slot array is the lock for all
 * listener access. The layer reference is volatile and is taken and cleared under the object's own
 * lock on close.
 */
package com.solrelio.wrapper.mcs.approuter.android;

import android.os.DeadObjectException;

import com.solrelio.wrapper.mcs.common.IMCSDataLayer;
import com.solrelio.wrapper.mcs.common.IMCSDataLayerNotification;

public class MCSDataLayer_Android extends IMCSDataLayer_Android.Stub
{
	/**
	 * Fixed listener capacity; registrations beyond five are dropped without error.
	 */
	private final static int MAX_OBJECTS = 5;
	private volatile IMCSDataLayer m_dataLayer;
	private IMCSDataLayerNotification_Android[] m_notifiables = new IMCSDataLayerNotification_Android[MAX_OBJECTS];
	private final IMCSDataLayerNotification m_notificationListener = new IMCSDataLayerNotification() {

		@Override
		public void onDataReceived(IMCSDataLayer dataLayer)
		{
			synchronized (m_notifiables)
			{
				for (int i = 0; i < MAX_OBJECTS; i++)
				{
					if (m_notifiables[i] != null)
					{
						try
						{
							m_notifiables[i].onDataReceived();
						}
						catch (DeadObjectException e)
						{
							// A dead remote process frees its slot here, while other failures keep
							// the listener registered.
							m_notifiables[i] = null;
						}
						catch (Exception e)
						{
						}
					}
				}
			}
		}

		@Override
		public void onConnectionClosed(IMCSDataLayer dataLayer)
		{
			try
			{
				closeConnection();
			}
			catch (Exception e)
			{
			}
		}
	};
	
	@Override
	public int readData(byte[] data, int maxSize)
	{
		// Reading the volatile field once keeps the null check and the call on the same layer even
		// if closeConnection clears it meanwhile.
		IMCSDataLayer dataLayer = m_dataLayer;
		if (dataLayer != null)
			return dataLayer.readData(data, maxSize);
		else
			return 0;
	}

	
	@Override
	public void writeData(byte[] data, int size)
	{
		IMCSDataLayer dataLayer = m_dataLayer;
		if (dataLayer != null)
		{
			dataLayer.writeData(data, size);
		}
	}

	
	@Override
	public void registerNotification(IMCSDataLayerNotification_Android notifiable)
	{
		if (notifiable != null)
		{
			synchronized (m_notifiables)
			{
				// idx starts past the end, so it only changes when a free slot exists. For slots
				// [A, null, B, null, null], registering C stores it at index 1, and registering A
				// again returns without change.
				int idx = MAX_OBJECTS;
				for (int i = 0; i < MAX_OBJECTS; i++)
				{
					if (m_notifiables[i] == notifiable)
						return;
					else if (m_notifiables[i] == null && idx > i)
					{
						idx = i;
					}
				}
				
				if (idx < MAX_OBJECTS)
				{
					m_notifiables[idx] = notifiable;
				}
			}
		}
	}

	
	@Override
	public void unRegisterNotification(IMCSDataLayerNotification_Android notifiable)
	{
		if (notifiable != null)
		{
			synchronized (m_notifiables)
			{
				for (int i = 0; i < MAX_OBJECTS; i++)
				{
					if (m_notifiables[i] == notifiable)
					{
						m_notifiables[i] = null;
						return;
					}
				}
			}
		}
	}

	
	@Override
	public void closeConnection()
	{
		// Listeners are told first. The internal listener is unregistered before the layer is
		// closed, so the layer's close callback cannot reach onConnectionClosed and call this
		// method again.
		IMCSDataLayer dataLayer;
		synchronized (this)
		{
			// Taking and clearing the reference together means only one caller, such as a layer
			// close racing an explicit close, gets a non-null layer and does the teardown.
			dataLayer = m_dataLayer;
			m_dataLayer = null;
		}
		if (dataLayer != null)
		{
			synchronized (m_notifiables)
			{
				for (int i = 0; i < MAX_OBJECTS; i++)
				{
					if (m_notifiables[i] != null)
					{
						try
						{
							m_notifiables[i].onConnectionClosed();
						}
						catch (Exception e)
						{
						}
					}
				}
			}
			
			dataLayer.unRegisterNotification(m_notificationListener);
			dataLayer.closeConnection();
		}
	}

    public void setDataLayer(IMCSDataLayer dataLayer)
    {
        if (dataLayer != null)
        {
            m_dataLayer = dataLayer;
            m_dataLayer.registerNotification(m_notificationListener);
            
            synchronized (m_notifiables)
            {
                for (int i = 0; i < MAX_OBJECTS; i++)
                {
                    if (m_notifiables[i] != null)
                    {
                        try
                        {
                            m_notifiables[i].onConnectionEstablished();
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
            }
        }
    }
    
    public boolean isDataLayerSet()
    {
        return m_dataLayer != null;
    }
}
