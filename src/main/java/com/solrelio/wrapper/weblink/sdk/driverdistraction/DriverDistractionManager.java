package com.solrelio.wrapper.weblink.sdk.driverdistraction;

import android.os.IBinder;
import android.view.View;

import com.solrelio.weblink.service.interfaces.driverdistraction.IDriverDistractionManager_Private;
import com.solrelio.weblink.service.interfaces.driverdistraction.IDriverDistractionNotification;
import com.solrelio.weblink.service.interfaces.driverdistraction.UIRestrictionsParcelable;
import com.solrelio.wrapper.weblink.utils.IServiceHandlerNotification;
import com.solrelio.wrapper.weblink.utils.ServiceHandler;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton wrapper over the service's driver distraction interface. Until onWLServiceReady binds
 * the service, queries return defaults or null and setters do nothing.
 */
public class DriverDistractionManager implements IServiceHandlerNotification {

	/** Singleton instance. */
	private static DriverDistractionManager instance = new DriverDistractionManager();
	
	/**
	 * Retrieves the singleton instance.
	 */
	public static DriverDistractionManager getInstance() {
		return instance;
	}
	
	// Private members:
	private IDriverDistractionManager_Private m_privateManager;
	private List<IWLDriverDistractionNotification> notifications = new CopyOnWriteArrayList<IWLDriverDistractionNotification>();
	private IDriverDistractionNotification.Stub m_notificationStub = new IDriverDistractionNotification.Stub() {
		
		// newLevel indexes values(), so it must be an ordinal from 0 to 3. Any other value throws
		// before any listener is called.
		@Override
		public void onRestrictionLevelChanged(int newLevel) {
			// Propagate the level change to all listeners:
			EDriverRestrictionLevel level = EDriverRestrictionLevel.values()[newLevel];
			for (Iterator<IWLDriverDistractionNotification> iterator = notifications.iterator(); iterator.hasNext();) {
				IWLDriverDistractionNotification notification = iterator.next();
				notification.onRestrictionLevelChanged(level);
			}
		}
	};
	
	/**
	 * Private constructor - use "getInstance" to retrieve the singleton object.
	 */
	private DriverDistractionManager() {
		
	};

	/**
	 * Private members
	 */
	private boolean m_isInitialized = false;
	
	/**
	 * Initializes the Driver Distraction manager.
	 */
	public void init() {
		// The flag keeps repeated init calls from registering with ServiceHandler more than once.
		if (!m_isInitialized) {
			ServiceHandler.getInstance().registerNotification(this);			
		}
		m_isInitialized = true;
	}

	/**
	 * Registers a driver distraction level change notification.
	 */
	public void registerNotification(IWLDriverDistractionNotification notification) {
		// There is no duplicate check, so a listener added twice is called twice per change.
		notifications.add(notification);
	}

	/**
	 * Unregisters a driver distraction level change notification.
	 */
	public void unregisterNotification(IWLDriverDistractionNotification notification) {
		// Removes only the first occurrence.
		notifications.remove(notification);
	}

	/**
	 * Retrieves the UI restrictions for a specified widget type and ID.
	 * @param widgetType widget type in the form EWidgetType.<value>
	 * @param widgetId an ID string, which uniquely identifies the widget. This string allows different restrictions to be applied to different widgets of the same type.
	 * @return A UIRestrictions object, which describes the restrictions for a specified widget type.
	 */
	public UIRestrictions getWidgetRestrictions(EWidgetType widgetType, String widgetId) {
		try {
			if (m_privateManager != null) {
				// The widget type is sent as its ordinal, which equals getValue() only while
				// EWidgetType keeps its declaration order.
				UIRestrictionsParcelable parcelableObjcet = m_privateManager.getWidgetRestrictions("", widgetType.ordinal(), widgetId);
				UIRestrictions restrictions = new UIRestrictions();
				restrictions.setRestrictionFlags(parcelableObjcet.getRestrictionFlags());
				Map<String, String> dict = parcelableObjcet.getBlockingMessageDict();
				
				// Each group's blocking message is copied into the result under the same group
				// name.
				for (String key : dict.keySet()) {
					restrictions.setBlockingMessage(dict.get(key), key);
				}
				return restrictions;
			}
			
		} 
		catch (Exception e) {
			
		}
		// Null when the service is not bound or the remote call fails.
		return null;
	}
	
	/**
	 * Retrieves the currently active driver distraction level.
	 * @return The currently active driver distraction level in the form EDriverRestrictionLevel.<value>.
	 */
	public EDriverRestrictionLevel getCurrentRestrictionLevel() {
		// DRL_NONE is returned when the service is not bound or the call fails.
		EDriverRestrictionLevel dl = EDriverRestrictionLevel.DRL_NONE;
		try {
			if (m_privateManager != null) {
				// The service's integer is used as an ordinal. A value outside 0 to 3 throws, is
				// caught, and leaves DRL_NONE.
				dl = EDriverRestrictionLevel.values()[m_privateManager.getCurrentRestrictionLevel()];
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return dl;
	}
	
	/**
	 * Retrieves the currently active UI screen restrictions.
	 * @return A UIRestrictions object, which describes the currently active UI screen restrictions.
	 */
	public UIRestrictions getCurrentScreenRestrictions() {
		try {
			if (m_privateManager != null) {
				UIRestrictionsParcelable parcelableObjcet = m_privateManager.getCurrentScreenRestrictions("");
				UIRestrictions restrictions = new UIRestrictions();
				restrictions.setRestrictionFlags(parcelableObjcet.getRestrictionFlags());
				Map<String, String> dict = parcelableObjcet.getBlockingMessageDict();
				for (String key : dict.keySet()) {
					restrictions.setBlockingMessage(dict.get(key), key);
				}
				return restrictions;
			}
		} 
		catch (Exception e) {
			
		}
		
		return null;
	}
	
	/**
	 * Retrieves the currently active UI screen ID string.
	 * @return A string with the value of the current UI screen ID.
	 */
	public String getCurrentScreenId() {
		String res = null;
		try {
			if (m_privateManager != null) {
				res = m_privateManager.getCurrentScreenId("");	
			}
		} 
		catch (Exception e) {
			
		}
		
		return res;
	}	
	
	public void setCurrentScreenIDString(String screenID) {
		try {
			if (m_privateManager != null) {
				m_privateManager.setCurrentScreenID("", screenID);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// The view argument is not used.
	public void setWidgetID(String id, View view) {
		try {
			if (m_privateManager != null) {
				m_privateManager.setWidgetID("", id);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onWLServiceError(EServiceInterface esi) {

	}

	@Override
	public void onWLServiceLost(EServiceInterface esi) {

	}


	/**
	 * Only the driver distraction interface is handled. The callback stub is registered so that
	 * level changes reach the listeners.
	 */
	@Override
	public void onWLServiceReady(EServiceInterface esi) {
		if (esi == EServiceInterface.DRIVER_DISTRACTION) {
			IBinder b = ServiceHandler.getInstance().getService(EServiceInterface.DRIVER_DISTRACTION);
			if (b != null) {
				m_privateManager = IDriverDistractionManager_Private.Stub.asInterface(b);
				try {
					m_privateManager.registerNotification(m_notificationStub);
				} 
				catch (Exception e) {
					// The interface stays bound if registration fails, so queries still go to the
					// service but no level changes arrive.
					e.printStackTrace();
				}
			}
		}
	}
}
