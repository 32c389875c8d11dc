package com.solrelio.wrapper.mcs.http;

/** Serves HTTP on connections to one address; each request goes to the registered handlers. */
public interface IHttpLayer
{
    void registerHandler(IRequestHandler handler);

    void unregisterHandler(IRequestHandler handler);

    /** Sends a response on an open connection; false when that connection is gone. */
    boolean sendResponse(int connectionID, Response response);

    void terminate();
}
