package com.solrelio.wrapper.weblink.core.commandhandling;

/** A command from the head unit: its id and its raw data. */
public class Command
{
    private final int m_commandID;
    private final byte[] m_rawCommandData;

    public Command(int commandID, byte[] rawCommandData)
    {
        m_commandID = commandID;
        m_rawCommandData = rawCommandData;
    }

    public int getCommandID()
    {
        return m_commandID;
    }

    public byte[] getRawCommandData()
    {
        return m_rawCommandData;
    }
}
