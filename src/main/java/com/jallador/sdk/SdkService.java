/*
 * Runs a bound Android service through which partner apps connect and then talk to the app by
 * message. Binding returns the ISdkService stub, whose connect call identifies the caller by
 * Binder UID and asks AudioSdkManager to accept the binding; on success it hands back this
 * service's Messenger. Later client messages reach MessageHandler on the main thread. Each must
 * carry a token and is dispatched by its what code to native popups, app launch, analytics or
 * AudioSdkManager.
 */
package com.jallador.sdk;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.jallador.AppService;
import com.jallador.FreeMapAppActivity;
import com.jallador.Logger;
import com.jallador.NativeManager;
import com.jallador.analytics.AnalyticsEvent;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SdkService extends Service
{
    private final ISdkService.SdkServiceStub binder = new ISdkService.SdkServiceStub()
    {
        // Binder.getCallingUid reports the remote caller only while an incoming transaction is
        // being handled, so this is called from within connect.
        private String resolveCallerPackage()
        {
            PackageManager packageManager = SdkService.this.getApplicationContext().getPackageManager();
            int uid = Binder.getCallingUid();
            return packageManager.getNameForUid(uid);
        }

        @Override
        public Messenger connect(String token, Bundle extras, Messenger clientMessenger)
        {
            // The messenger field is declared below this one but is read only when connect runs,
            // after construction, so it is already set. A rejected binding returns null, which the
            // stub writes as a 0 flag.
            return AudioSdkManager.getInstance().tryBindApp(SdkService.this, resolveCallerPackage(), token, extras, clientMessenger) ? messenger : null;
        }
    };

    private final Messenger messenger = new Messenger(new MessageHandler(this));

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    /**
     * Runs on the main looper. The weak reference keeps queued messages from holding the service
     * alive after it is destroyed.
     */
    static class MessageHandler extends Handler
    {
        private final WeakReference<SdkService> serviceRef;

        MessageHandler(SdkService service)
        {
            super(Looper.getMainLooper());
            this.serviceRef = new WeakReference<>(service);
        }

        @Override public void handleMessage(Message msg)
        {
            Bundle extras = msg.getData();
            String token = (extras == null)?null:extras.getString("token");
            Logger.debug("RoadlySdk: Handling message...");

            // Messages without a non-empty token in their data are dropped; passing this check
            // also guarantees extras is non-null for the cases below.
            if (TextUtils.isEmpty(token))
            {
                return;
            }

            switch (msg.what)
            {
                case 105:
                    Logger.debug("RoadlySdk: Received message: MSG_CANCEL_ERROR_MESSAGE");
                    if (serviceRef.get() != null)
                    {
                        NativeManager.getInstance().cancelSdkErrorMessagePopup();
                    }
                    break;

                case 101:
                    Logger.debug("RoadlySdk: Received message: OPEN_ROADLY");
                    if (serviceRef.get() != null)
                    {
                        Intent intent = new Intent(serviceRef.get(), FreeMapAppActivity.class);
                        if (AppService.getMainActivity() != null)
                        {
                            // If there is an activity - start from it
                            AppService.getMainActivity().startActivity(intent);
                        }
                        else
                        {
                            // Starting from a service context needs a new task
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            serviceRef.get().startActivity(intent);
                        }
                    }
                    break;

                case 104:
                    Logger.debug("RoadlySdk: Received message: MSG_SHOW_ERROR_MESSAGE");
                    String currConnectedApp = AudioSdkManager.getInstance().getBoundAppId();
                    String appDisplayName = AudioSdkManager.getInstance().getBoundAppName();
                    // The popup is shown only when the service is still referenced, a bound app
                    // with a display name exists, the token is authenticated and the bundle has an
                    // errorMessage key.
                    if (serviceRef.get() != null && currConnectedApp != null && AudioSdkManager.getInstance().isAuthenticated(token) && appDisplayName != null && extras.containsKey("errorMessage"))
                    {
                        String errorMesssage = msg.getData().getString("errorMessage");
                        if (errorMesssage != null)
                        {
                            NativeManager.getInstance().showSdkErrorMessagePopup(appDisplayName, errorMesssage, currConnectedApp);
                        }
                    }
                    break;

                case 103:
                    Logger.debug("RoadlySdk: Received message: MSG_DISCONNECT_SDK");
                    // AudioSdkManager decides whether this token is authorized; no service
                    // reference is needed here.
                    AudioSdkManager.getInstance().revokeIfAuthorized(token);
                    break;

                case 106:
                    String event = extras.getString("statsEvent", null);
                    if (event != null)
                    {
                        Logger.debug("RoadlySdk: Received message: MSG_SEND_STATS: " + event);
                        AnalyticsEvent analyticsEvent = AnalyticsEvent.create(event);
                        //noinspection unchecked
                        Map values = (Map) extras.getSerializable("statsParams");
                        if (values != null) analyticsEvent.addParams(values);
                        analyticsEvent.send();
                    }
                    break;

                case 102:
                    // A missing request key reads as false, which turns navigation data off for
                    // this token.
                    boolean requestData = extras.getBoolean("request");
                    Logger.debug("RoadlySdk: Received message: MSG_REQUEST_NAVIGATION_DATA, " + requestData);
                    AudioSdkManager.getInstance().setNavigationDataEnabled(token, requestData);
                    break;
            }
        }
    }

}
