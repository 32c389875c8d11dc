package com.solrelio.wrapper.mcs.http;

import java.util.Locale;
import java.util.Map;

/** A parsed HTTP request header; toString gives the header text as it arrived. */
public class Request
{
    private final String m_method;
    private final String m_url;
    private final Map<String, String> m_headers;
    private final String m_headerText;

    public Request(String method, String url, Map<String, String> headers, String headerText)
    {
        m_method = method;
        m_url = url;
        m_headers = headers;
        m_headerText = headerText;
    }

    public String getMethod()
    {
        return m_method;
    }

    public String getUrl()
    {
        return m_url;
    }

    /** The header's value (name matched without case), or null. */
    public String getHeader(String name)
    {
        return m_headers.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString()
    {
        return m_headerText;
    }
}
