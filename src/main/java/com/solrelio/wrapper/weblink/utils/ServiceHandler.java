/*
 * Keeps one process-wide set of bindings to remote interfaces of a background service, whose
 * package and class arrive as intent extras. init registers this receiver for connect broadcasts
 * and reads the target from the launching intent. It then binds at once, or broadcasts an
 * activation request after a delay when the target is not yet known. Later connect broadcasts go
 * through the same retrieveActiveServiceName and bindServices path, and bindServices drops all old
 * bindings before queuing binds for every enum value. Binders and connections live in two maps
 * guarded by the instance lock, and listeners are called from a copy of the listener list taken
 * under that lock.
 */
package com.solrelio.wrapper.weblink.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;

import com.solrelio.wrapper.mcs.logger.MCSLogger;
import com.solrelio.wrapper.mcs.logger.MCSLogger.ELogType;
import com.solrelio.wrapper.weblink.utils.IServiceHandlerNotification.EServiceInterface;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends BroadcastReceiver so the single instance can itself be registered for the broadcasts
 * that announce the background service.
 */
public final class ServiceHandler extends BroadcastReceiver {

    /**
     * Created lazily by getInstance; the constructor is private, so every caller shares the same
     * maps and listeners.
     */
    private static ServiceHandler m_instance = null;

    private static final String TAG = "ServiceHandler"; //$NON-NLS-1$

    /**
     * Holds only interfaces whose onServiceConnected has fired; getService reads from here, and
     * registerNotification replays its keys as ready events.
     */
    private HashMap<EServiceInterface, IBinder> m_binderMap = new HashMap<EServiceInterface, IBinder>();
    private HashMap<EServiceInterface, ServiceConnection> m_connectionMap = new HashMap<EServiceInterface, ServiceConnection>();
    /**
     * Kept in registration order; registering an existing listener again moves it to the end.
     */
    private ArrayList<IServiceHandlerNotification> m_notifications = new ArrayList<IServiceHandlerNotification>();
    /**
     * Created when getInstance first builds the instance, so it uses that thread's looper, and
     * both the queued binds and the delayed activation broadcast run there.
     */
    private Handler m_handler = new Handler();

    private Context m_context;
    /**
     * The active pair is the target of the next bind; init resets it to null, and both names must
     * be non-null before init or onReceive calls bindServices.
     */
    private String m_activeServicePackageName;
    private String m_activeServiceClassName;
    /**
     * The last non-empty names seen in any intent; init does not reset them, so a change is judged
     * against earlier intents as well.
     */
    private String m_lastServicePackageName;
    private String m_lastServiceClassName;
    /**
     * An empty value accepts any package; otherwise bindServices ignores announcements from other
     * packages.
     */
    private String m_requiredBackgroundServicePackageName;
    private boolean m_hasServiceChanged;
    private String m_intentAction;

    private ServiceHandler() {
    }

    public static synchronized ServiceHandler getInstance() {
        if (m_instance == null) {
            m_instance = new ServiceHandler();
        }
        return m_instance;
    }

    /**
     * Must run before any other method that touches m_context. It returns true on every path, so
     * bind failures only show up later as error notifications.
     */
    public boolean init(Context context, Intent i, String requiredPackageName) {

        m_context = context;
        m_activeServicePackageName = null;
        m_activeServiceClassName = null;
        // Trimmed so padded input still matches the announced package; null becomes empty, which
        // turns the package filter off.
        m_requiredBackgroundServicePackageName = requiredPackageName != null ? requiredPackageName.trim() : ""; //$NON-NLS-1$

        String packageName = m_context.getApplicationInfo().packageName;
        // Per-app action: an app whose package is a.b also listens for the base action followed by
        // ".a.b", so a sender can address this one client.
        m_intentAction = "com.solrelio.weblinkconstant.NAME_CONNECTED." + packageName; //$NON-NLS-1$

        // this class will listen for service connect events
        IntentFilter filter = new IntentFilter(
                "com.solrelio.weblinkconstant.NAME_CONNECTED"); //$NON-NLS-1$
        filter.addAction(m_intentAction);

        // From API 33 a receiver for another app's broadcasts must say it is exported.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            m_context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            m_context.registerReceiver(this, filter);
        }

        // retrieve service changes from the intent (extras)
        // e.g. intent.putExtra("com.solrelio.weblinkconstant.EXTRA_PACKAGE_NAME", packageName)
        retrieveActiveServiceName(i);

        // Both names are needed because the bind target is built from package and class together.
        if (m_activeServiceClassName != null && m_activeServicePackageName != null) {
            // the service is already known
            bindServices();
        }

        if (m_activeServicePackageName == null || m_activeServiceClassName == null) {
            // the service package and/or name are unknown => inform the
            // system that we need to run
            final Intent intent = new Intent("com.solrelio.weblinkconstant.NAME_APP_ACTIVATED"); //$NON-NLS-1$
            intent.putExtra("com.solrelio.weblinkconstant.EXTRA_CALLEE_NAME", packageName); //$NON-NLS-1$

            // delay the sending
            m_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sent 1000 ms later through m_handler instead of inline, so the request goes
                    // out after init has returned; the receiver registered above is already active
                    // for any reply.
                    m_context.sendBroadcast(intent);
                }
            }, 1000);
        }

        return true;
    }

    /**
     * A null intent leaves every field untouched, including the change flag. A missing or blank
     * extra leaves the matching active name as it was, so after init it stays null and blocks
     * binding.
     */
    private void retrieveActiveServiceName(Intent i) {

        if (i != null) {
            // retrieve the running service package name
            String sPackageName = i.getStringExtra("com.solrelio.weblinkconstant.EXTRA_PACKAGE_NAME"); //$NON-NLS-1$

            // Reset for each non-null intent, so the flag reflects only the latest one; a second
            // intent with the same names clears a change nobody read.
            m_hasServiceChanged = false;

            if (sPackageName != null && sPackageName.trim().length() > 0) {
                sPackageName = sPackageName.trim();

                // A service change is considered if the last stored service
                // differs from the new one
                if (m_lastServicePackageName == null
                        || sPackageName.compareTo(m_lastServicePackageName) != 0) {
                    // Example: last package p1, new package p2 sets the flag and stores p2; a
                    // later p2 leaves the flag false.
                    m_hasServiceChanged = true;
                    m_lastServicePackageName = sPackageName;
                }

                // Stored even when unchanged, because init nulled the active name while the last
                // name was kept.
                m_activeServicePackageName = sPackageName;
            }

            // retrieve running service class name
            String sClassName = i.getStringExtra("com.solrelio.weblinkconstant.EXTRA_CLASS_NAME"); //$NON-NLS-1$
            if (sClassName != null && sClassName.trim().length() > 0) {
                sClassName = sClassName.trim();

                // A service change is considered if the last stored service
                // differs from the new one
                if (m_lastServiceClassName == null
                        || sClassName.compareTo(m_lastServiceClassName) != 0) {
                    m_hasServiceChanged = true;
                    m_lastServiceClassName = sClassName;
                }

                m_activeServiceClassName = sClassName;
            }

        }
    }


    /**
     * Returns without binding when there is no package name or context. Otherwise the old bindings
     * are torn down at once and the new binds are queued, so lost notifications reach listeners
     * before any new ready ones.
     */
    private void bindServices() {

        if (m_activeServicePackageName != null && m_activeServicePackageName.length() > 0
                && m_context != null) {

            // a package name is mandatory before binding
            // if we have a target for connection then we will only connect to
            // that one. Ignore the other packages
            if (!m_requiredBackgroundServicePackageName.isEmpty()
                    && m_activeServicePackageName.compareTo(m_requiredBackgroundServicePackageName) != 0) {
                MCSLogger.log("=====>", //$NON-NLS-1$
                        "Ignoring background service with package name " +
                                m_activeServicePackageName); //$NON-NLS-1$
                return;
            }

            // Runs even when the announced service is the same as before, so a repeated
            // announcement causes a full lost and rebind cycle.
            unbindServices();

            MCSLogger.log("=====>", "Connecting to background service with service package name: " //$NON-NLS-1$ //$NON-NLS-2$
                    + m_activeServicePackageName);

            // post the binding to the handler
            m_handler.post(new Runnable() {

                @Override
                public void run() {
                    bindService("com.solrelio.weblink.service.interfaces.IWLService", //$NON-NLS-1$
                            EServiceInterface.SERVICE_PUBLIC);
                    bindService(
                            "com.solrelio.weblink.service.interfaces.IWLDisplayNotificationManager", //$NON-NLS-1$
                            EServiceInterface.DISPLAY_NOTIFICATION_MANAGER);
                    bindService(
                            "com.solrelio.weblink.service.interfaces.IWLVehicleDataReceiver", //$NON-NLS-1$
                            EServiceInterface.VEHICLE_DATA_RECEIVER);
                    bindService("com.solrelio.weblink.service.interfaces.IWLVehicleInfo", //$NON-NLS-1$
                            EServiceInterface.VEHICLE_INFO);
                    bindService("com.solrelio.weblink.service.interfaces.IWLSpeechRecognition", //$NON-NLS-1$
                            EServiceInterface.SPEECH_RECOGNITION);
                    bindService(
                            "com.solrelio.weblink.service.interfaces.IWLVirtualConnectionHandler", //$NON-NLS-1$
                            EServiceInterface.VIRTUAL_CONNECTION_HANDLER);
                    bindService("com.solrelio.weblink.service.interfaces.IWLAudioManager", //$NON-NLS-1$
                            EServiceInterface.AUDIO_MANAGER);
                    bindService(
                            "com.solrelio.weblink.service.interfaces.IWLAppsServiceManager", //$NON-NLS-1$
                            EServiceInterface.APPS_SERVICE_MANAGER);
                    bindService(
                            "com.solrelio.weblink.service.interfaces.IWLAppDispatcherService", //$NON-NLS-1$
                            EServiceInterface.APP_DISPATCHER_SERVICE);
                    bindService(
                            "com.solrelio.weblink.service.interfaces.IWLDriverDistractionService", //$NON-NLS-1$
                            EServiceInterface.DRIVER_DISTRACTION);
                }
            });
        }
    }

    /**
     * Swaps in empty maps under the lock, then notifies and unbinds outside it, so listener
     * callbacks and unbindService never run while the lock is held.
     */
    private void unbindServices() {

        HashMap<EServiceInterface, IBinder> binderMap = null;
        HashMap<EServiceInterface, ServiceConnection> connectionMap = null;

        synchronized (this) {
            // save the list of binders and connections
            binderMap = m_binderMap;
            connectionMap = m_connectionMap;
            // prepare new binder list
            m_binderMap = new HashMap<EServiceInterface, IBinder>();
            m_connectionMap = new HashMap<EServiceInterface, ServiceConnection>();
        }

        // send notifications for lost binders
        for (EServiceInterface i : binderMap.keySet()) {
            sendLostNotification(i);
        }
        // unbind all the available connections
        for (ServiceConnection c : connectionMap.values()) {
            // An exception from one unbind is caught so the remaining connections are still
            // released.
            try {
                m_context.unbindService(c);
            } catch (Exception e) {

            }
        }
    }

    /**
     * The connection object captures serviceInterface, so each of the ten binds records its binder
     * under its own key.
     */
    private void bindService(String interfaceName, final EServiceInterface serviceInterface) {
        ServiceConnection serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                MCSLogger.log(TAG, "onServiceConnected: " + serviceInterface); //$NON-NLS-1$
                synchronized (ServiceHandler.this) {
                    m_binderMap.put(serviceInterface, service);
                    // Putting the connection again keeps it in whichever map is current when the
                    // binder arrives, because unbindServices may have replaced the maps after the
                    // bind stored it.
                    m_connectionMap.put(serviceInterface, this);
                }
                sendConnectedNotification(serviceInterface);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                MCSLogger.log(TAG, "onServiceDisconnected: " + serviceInterface); //$NON-NLS-1$
                ServiceConnection sc = null;
                synchronized (ServiceHandler.this) {
                    m_binderMap.remove(serviceInterface);
                    // The connection is removed and then unbound, so the interface stays down
                    // after a disconnect until a later bindServices call rebinds it.
                    sc = m_connectionMap.remove(serviceInterface);
                }
                sendLostNotification(serviceInterface);
                if (sc != null) {
                    m_context.unbindService(sc);
                }

            }
        };

        if (!bindService(m_context, interfaceName, m_activeServicePackageName,
                m_activeServiceClassName, serviceConnection)) {
            // A false result means the system refused the bind; listeners get an error for this
            // interface and no connection is kept.
            sendErrorNotification(serviceInterface);
        } else {
            synchronized (this) {
                // Recorded before any binder arrives, so a later unbindServices can release a bind
                // that is still in progress.
                m_connectionMap.put(serviceInterface, serviceConnection);
            }
        }
    }

    /**
     * Binds to an explicit component: the action names the interface, and the component fixes the
     * exact package and class. A SecurityException is logged and reported as false.
     */
    public static boolean bindService(Context context, String interfaceName, String packageName,
            String sClassName, ServiceConnection serviceConnection) {
        boolean bResult = false;
        Intent intent = new Intent(interfaceName);
        intent.setComponent(new ComponentName(packageName, sClassName));

        try {
            bResult = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            MCSLogger
                    .log(ELogType.eWarning,
                            TAG,
                            "Failed to bind service", e); //$NON-NLS-1$
        }

        return bResult;
    }

    /**
     * Binds to whichever service PackageManager resolves for the action; returns false when
     * nothing resolves or the bind is refused.
     */
    private static boolean bindService(Context context, String interfaceName,
            ServiceConnection serviceConnection) {
        boolean bResult = false;
        Intent intent = new Intent(interfaceName);
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = pm.resolveService(intent, 0);
        if (info != null) {
            ServiceInfo serviceInfo = info.serviceInfo;
            ComponentName componentName = new ComponentName(serviceInfo.packageName,
                    serviceInfo.name);
            intent.setComponent(componentName);
            try {
                bResult = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                MCSLogger
                        .log(ELogType.eWarning,
                                TAG,
                                "Failed to bind service", e); //$NON-NLS-1$
            }
        }
        return bResult;
    }

    /**
     * Each notifier calls listeners from a copy made under the lock, so a listener can register or
     * unregister from inside its own callback.
     */
    private void sendErrorNotification(EServiceInterface i) {
        ArrayList<IServiceHandlerNotification> l = new ArrayList<IServiceHandlerNotification>();
        synchronized (this) {
            l.addAll(m_notifications);
        }
        for (IServiceHandlerNotification n : l) {
            n.onWLServiceError(i);
        }
    }

    private void sendConnectedNotification(EServiceInterface i) {
        ArrayList<IServiceHandlerNotification> l = new ArrayList<IServiceHandlerNotification>();
        synchronized (this) {
            l.addAll(m_notifications);
        }
        for (IServiceHandlerNotification n : l) {
            n.onWLServiceReady(i);
        }
    }

    private void sendLostNotification(EServiceInterface i) {
        ArrayList<IServiceHandlerNotification> l = new ArrayList<IServiceHandlerNotification>();
        synchronized (this) {
            l.addAll(m_notifications);
        }
        for (IServiceHandlerNotification n : l) {
            n.onWLServiceLost(i);
        }
    }

    /**
     * Does nothing if init never ran. Unregisters the receiver, then releases all bindings, which
     * sends lost notifications to the listeners still registered.
     */
    public void terminate() {
        if (m_context != null) {
            m_context.unregisterReceiver(this);
            unbindServices();
        }
    }

    /**
     * Removing before adding keeps a listener from being stored twice. A new listener is told at
     * once about every interface already connected, taken from a snapshot of the binder keys.
     */
    public void registerNotification(IServiceHandlerNotification n) {
        if (n != null) {
            synchronized (this) {
                m_notifications.remove(n);
                m_notifications.add(n);
            }

            Object[] bindersInterfaces = null;

            synchronized (this) {
                bindersInterfaces = m_binderMap.keySet().toArray();
            }

            // send to the registered notification all the ready services
            if (bindersInterfaces != null && bindersInterfaces.length > 0) {
                for (Object i : bindersInterfaces) {
                    // These replayed calls run on the registering thread, outside the lock, not on
                    // a connection callback.
                    n.onWLServiceReady((EServiceInterface) i);
                }
            }
        }
    }

    public void unregisterNotification(IServiceHandlerNotification n) {
        if (n != null) {
            synchronized (this) {
                m_notifications.remove(n);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            // connect to the announced service
            final String action = intent.getAction();
            // The action compare ignores case and accepts the base action or this app's own action
            // from init; any other action, or a null context or intent, is ignored.
            if (action != null
                    && (action.compareToIgnoreCase(m_intentAction) == 0 || action
                            .compareToIgnoreCase("com.solrelio.weblinkconstant.NAME_CONNECTED") == 0)) { //$NON-NLS-1$
                retrieveActiveServiceName(intent);

                // Names from an earlier intent count here too, because retrieveActiveServiceName
                // keeps them when the extras are blank.
                if (m_activeServicePackageName != null && m_activeServiceClassName != null) {
                    // the service is known
                    bindServices();
                }
            }
        }
    }

    /**
     * Returns null until the interface connects, and again after it is lost or unbound.
     */
    public IBinder getService(EServiceInterface i) {
        synchronized (this) {
            return m_binderMap.get(i);
        }
    }

    /**
     * Returns only the package name, not the class; it is null after an init with no target and
     * empty after onDisconnectedFromService.
     */
    public String getActiveServiceName() {
        return m_activeServicePackageName;
    }

    /**
     * Empty strings pass onReceive's non-null check, but bindServices refuses an empty package, so
     * nothing rebinds until an intent supplies names; the last names are kept, so the same service
     * coming back is not flagged as changed.
     */
    public void onDisconnectedFromService() {
        m_activeServicePackageName = ""; //$NON-NLS-1$
        m_activeServiceClassName = ""; //$NON-NLS-1$
        unbindServices();
    }

    /**
     * Reading does not reset the flag; callers clear it with clearServiceChanged.
     */
    public boolean hasServiceChanged() {
        return m_hasServiceChanged;
    }

    public void clearServiceChanged() {
        m_hasServiceChanged = false;
    }
}
