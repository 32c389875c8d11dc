package com.solrelio.wrapper.mcs.http;

/**
 * An HTTP response. toString gives the status line and header fields; the body (getData) is
 * written after them.
 */
public class Response
{
    private final String m_reason;
    private final int m_status;
    private final byte[] m_data;
    private final boolean m_isLast;
    private String m_protocolVersion = "1.1";
    private final StringBuilder m_fields = new StringBuilder();

    /** @param isLast the connection closes after this response */
    public Response(String reason, int status, String contentType, byte[] data, boolean isLast)
    {
        m_reason = reason;
        m_status = status;
        m_data = data;
        m_isLast = isLast;
        if (contentType != null)
        {
            addHeaderField("Content-Type", contentType);
        }
    }

    public void setProtocolVersion(String version)
    {
        m_protocolVersion = version;
    }

    public void addHeaderField(String name, String value)
    {
        m_fields.append(name).append(": ").append(value).append("\r\n");
    }

    public byte[] getData()
    {
        return m_data;
    }

    public boolean isLast()
    {
        return m_isLast;
    }

    @Override
    public String toString()
    {
        return "HTTP/" + m_protocolVersion + " " + m_status + " " + m_reason + "\r\n" + m_fields + "\r\n";
    }
}
