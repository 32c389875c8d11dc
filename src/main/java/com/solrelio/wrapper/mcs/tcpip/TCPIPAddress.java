package com.solrelio.wrapper.mcs.tcpip;

import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

/** An IPv4 address and port; equal when both match. */
public class TCPIPAddress implements IMCSConnectionAddress
{
    private final byte[] m_address;
    private final int m_port;

    public TCPIPAddress(byte[] address, int port)
    {
        // copyOf pads a shorter array with zeros and cuts a longer one, so the field always has
        // exactly 4 bytes; a 16-byte IPv6 address keeps only its first 4.
        m_address = Arrays.copyOf(address, 4);
        m_port = port;
    }

    public TCPIPAddress(InetSocketAddress address)
    {
        this(address.getAddress() != null ? address.getAddress().getAddress() : new byte[4], address.getPort());
    }

    public InetAddress getAddress()
    {
        try
        {
            return InetAddress.getByAddress(m_address);
        }
        catch (UnknownHostException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public byte[] getAddressBytes()
    {
        return m_address.clone();
    }

    public int getPort()
    {
        return m_port;
    }

    @Override
    public boolean isSameAs(IMCSConnectionAddress address)
    {
        return equals(address);
    }

    /** Within another address whose host is 0.0.0.0 or the same, and whose port is 0 or the same. */
    @Override
    public boolean isSubsetOf(IMCSConnectionAddress address)
    {
        if (!(address instanceof TCPIPAddress))
        {
            return false;
        }
        TCPIPAddress other = (TCPIPAddress) address;
        return (Arrays.equals(other.m_address, new byte[4]) || Arrays.equals(other.m_address, m_address))
                && (other.m_port == 0 || other.m_port == m_port);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof TCPIPAddress && ((TCPIPAddress) o).m_port == m_port
                && Arrays.equals(((TCPIPAddress) o).m_address, m_address);
    }

    @Override
    public int hashCode()
    {
        // The hash is built from the same two fields that equals compares, so equal addresses get
        // equal hashes.
        return Arrays.hashCode(m_address) * 31 + m_port;
    }

    @Override
    public String toString()
    {
        return getAddress().getHostAddress() + ":" + m_port;
    }
}
