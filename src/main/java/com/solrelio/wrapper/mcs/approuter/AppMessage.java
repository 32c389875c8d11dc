package com.solrelio.wrapper.mcs.approuter;

/**
 * A request routed to an app server, or its answer. m_connectionID names the head-unit
 * connection that the answer goes back on.
 */
public class AppMessage
{
    public String m_message;
    public String m_contentType;
    public byte[] m_messageData;
    public int m_statusCode;
    public int m_connectionID;
    public boolean m_isLast = true;
    public boolean m_sendOnlyData;

    public AppMessage(String message, String contentType, byte[] messageData, int statusCode, int connectionID)
    {
        m_message = message;
        m_contentType = contentType;
        m_messageData = messageData;
        m_statusCode = statusCode;
        m_connectionID = connectionID;
    }
}
