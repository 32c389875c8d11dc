package com.solrelio.wrapper.mcs.common;

/** Address of one end of a connection (for example a TCPIPAddress); equal addresses match as map keys. */
public interface IMCSConnectionAddress
{
    boolean isSameAs(IMCSConnectionAddress address);

    /** True when this address lies within the given one (for example a host within a wildcard). */
    boolean isSubsetOf(IMCSConnectionAddress address);
}
