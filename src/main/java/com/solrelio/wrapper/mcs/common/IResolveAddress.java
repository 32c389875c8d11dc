package com.solrelio.wrapper.mcs.common;

/** Looks up the connection address of a service name ("host:port") on the peer. */
public interface IResolveAddress
{
    /** Starts a look-up; the answer comes to the notifications with the returned request id. */
    int SendResolveAddressRequest(String serviceName);

    void RegisterNotification(IResolveAddressCompletedNotification notification);

    void UnregisterNotification(IResolveAddressCompletedNotification notification);
}
