package com.solrelio.wrapper.mcs.tcpip;

/** Pool of TCP/IP addresses; only its info dump switch is used. */
public final class TCPIPAddressPool
{
    private static boolean s_dumpInfo;

    private TCPIPAddressPool()
    {
    }

    public static void setDumpInfo(boolean dumpInfo)
    {
        s_dumpInfo = dumpInfo;
    }
}
