package com.solrelio.wrapper.mcs.common;

/** Error raised by the SDK's layers, routers and pools. */
public class MCSException extends Exception
{
    private static final long serialVersionUID = 1L;

    public MCSException(String message)
    {
        super(message);
    }
}
