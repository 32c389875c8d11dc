package com.solrelio.wrapper.mcs.gateway;

import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;

import java.util.HashSet;
import java.util.Set;

/**
 * Gateway between the link and the phone's network. Connections to an address on the exception
 * list stay on the phone (a local stream) instead of going out to the network.
 */
public class GatewayLayerBase
{
    private final Set<IMCSConnectionAddress> m_exceptions = new HashSet<IMCSConnectionAddress>();

    public synchronized void addException(IMCSConnectionAddress address)
    {
        m_exceptions.add(address);
    }

    public synchronized void removeException(IMCSConnectionAddress address)
    {
        m_exceptions.remove(address);
    }
}
