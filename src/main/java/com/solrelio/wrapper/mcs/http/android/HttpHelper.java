package com.solrelio.wrapper.mcs.http.android;

import com.solrelio.wrapper.mcs.http.Request;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.impl.io.DefaultHttpRequestParser;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Parses HTTP request headers with HttpCore. */
final class HttpHelper
{
    private static final Charset UTF8 = Charset.forName("utf-8");

    private HttpHelper()
    {
    }

    /**
     * Parses the request header at the start of data.
     *
     * @return the request, or null while the header is not complete
     * @throws HttpException when the header is not a valid request
     */
    static Request parseRequest(byte[] data, int length) throws HttpException, IOException
    {
        int end = headerEnd(data, length);
        if (end < 0)
        {
            return null;
        }
        HttpRequest parsed = new DefaultHttpRequestParser(new SessionInputBuffer_AT(data, end)).parse();
        Map<String, String> headers = new HashMap<String, String>();
        for (Header header : parsed.getAllHeaders())
        {
            headers.put(header.getName().toLowerCase(Locale.ROOT), header.getValue());
        }
        return new Request(parsed.getRequestLine().getMethod(), parsed.getRequestLine().getUri(), headers,
                new String(data, 0, end, UTF8));
    }

    /** Length of the header including its blank line, or -1 when it has not ended yet. */
    static int headerEnd(byte[] data, int length)
    {
        for (int i = 3; i < length; i++)
        {
            if (data[i] == '\n' && data[i - 1] == '\r' && data[i - 2] == '\n' && data[i - 3] == '\r')
            {
                return i + 1;
            }
        }
        return -1;
    }
}
