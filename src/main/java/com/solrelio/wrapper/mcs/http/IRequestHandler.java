package com.solrelio.wrapper.mcs.http;

/** Answers HTTP requests that arrive on an HTTP layer. */
public interface IRequestHandler
{
    /**
     * @param body the request's body, empty when it has none
     * @return the response, or null when it is sent later through IHttpLayer.sendResponse
     */
    Response onRequest(Request request, byte[] body, int connectionID);
}
