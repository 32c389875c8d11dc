package com.solrelio.wrapper.mcs.tcpip;

/** Pool of TCP/IP packets; only its info dump switch is used. */
public final class TCPIPPacketPool
{
    private static boolean s_dumpInfo;

    private TCPIPPacketPool()
    {
    }

    public static void setDumpInfo(boolean dumpInfo)
    {
        s_dumpInfo = dumpInfo;
    }
}
