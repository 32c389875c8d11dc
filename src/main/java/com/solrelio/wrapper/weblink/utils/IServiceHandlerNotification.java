/*
 * Callback contract through which ServiceHandler tells listeners that one kind of remote
 * interface, named by the nested enum, has connected, has been lost, or could not be bound.
 */
package com.solrelio.wrapper.weblink.utils;

public interface IServiceHandlerNotification {

    public enum EServiceInterface {
        SERVICE_PUBLIC,
        VIRTUAL_CONNECTION_HANDLER,
        VEHICLE_DATA_RECEIVER,
        VEHICLE_INFO,
        DISPLAY_NOTIFICATION_MANAGER,
        APPS_SERVICE_MANAGER,
        APP_DISPATCHER_SERVICE,
        SPEECH_RECOGNITION,
        AUDIO_MANAGER,
        DRIVER_DISTRACTION;
    }
    
    public void onWLServiceReady(EServiceInterface serviceInterface);
    public void onWLServiceLost(EServiceInterface serviceInterface);
    public void onWLServiceError(EServiceInterface serviceInterface);
}
