package com.solrelio.wrapper.mcs.common;

/** Answer to an address look-up; address is null when the name is unknown. */
public interface IResolveAddressCompletedNotification
{
    void OnResolveAddressCompleted(int requestId, String serviceName, IMCSConnectionAddress address);
}
