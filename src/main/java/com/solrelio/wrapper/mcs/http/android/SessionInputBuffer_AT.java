/*
 * Wraps a stream, byte array or string as an HttpCore session input buffer, so HTTP messages can
 * be parsed from bytes already in memory. Every constructor chains to init, defaulting to a
 * 16-byte buffer and empty BasicHttpParams.
 */
package com.solrelio.wrapper.mcs.http.android;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.http.impl.io.AbstractSessionInputBuffer;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class SessionInputBuffer_AT extends AbstractSessionInputBuffer
{
    public static final int BUFFER_SIZE = 16;
    public SessionInputBuffer_AT(InputStream in, int bufferSize, HttpParams params) 
    {
        init(in, bufferSize, params);
    }

    public SessionInputBuffer_AT(InputStream in, int bufferSize) 
    {
        this(in, bufferSize, new BasicHttpParams());
    }

    public SessionInputBuffer_AT(InputStream in, HttpParams params) 
    {
        this(in, BUFFER_SIZE, params);
    }

    public SessionInputBuffer_AT(final InputStream in) 
    {
        this(in, BUFFER_SIZE);
    }
    
    public SessionInputBuffer_AT(final byte[] input) 
    {
        this(new ByteArrayInputStream(input));
    }
    
    public SessionInputBuffer_AT(final String input) 
    {
        // getBytes without a charset uses the platform default encoding.
        this(input.getBytes());
    }
    
    public SessionInputBuffer_AT(final byte[] input, int length) 
    {
        this(new ByteArrayInputStream(input,0,length));
    }   

    @Override
    public boolean isDataAvailable(int timeout) 
    {
        // Reports data as available whatever the timeout, so readers never wait on it.
        return true;
    }
}
