package com.solrelio.wrapper.weblink.core.commandhandling;

import com.solrelio.wrapper.weblink.core.DataBuffer;

/** The head unit's browser command (id 18): its action is the first int of the data (0 back, 1 home). */
public class BrowserCommand
{
    private final int m_action;

    public BrowserCommand(byte[] rawCommandData)
    {
        m_action = rawCommandData != null && rawCommandData.length >= 4
                ? new DataBuffer(rawCommandData, 0).getInt(0) : -1;
    }

    public int getAction()
    {
        return m_action;
    }
}
