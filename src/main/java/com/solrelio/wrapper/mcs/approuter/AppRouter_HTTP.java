/*
 * Routes HTTP requests from the head unit to app servers by the first path segment, using a fixed
 * table of registered apps. The constructor makes the router the HTTP layer's request handler.
 * registerApp returns an AppID whose number is the app's table slot plus one. App servers report
 * that they are running or stopped through appServerStarted and appServerStopped, which set the
 * descriptor's Server. onRequest either forwards the request to that server or starts the app and
 * answers 503. Every table access locks m_registeredApps, and each change to registration is
 * followed by storeAppDescriptors, called outside the lock.
 */
package com.solrelio.wrapper.mcs.approuter;

import com.solrelio.wrapper.mcs.common.MCSException;
import com.solrelio.wrapper.mcs.http.IHttpLayer;
import com.solrelio.wrapper.mcs.http.IRequestHandler;
import com.solrelio.wrapper.mcs.http.Request;
import com.solrelio.wrapper.mcs.http.Response;

import java.nio.charset.Charset;

/**
 * The app router over HTTP: a request for "/<appName>/..." goes to that app's server as an
 * AppMessage, and the server's answer goes back as the response. Up to 16 apps are registered;
 * a subclass stores and loads their descriptors.
 */
public abstract class AppRouter_HTTP implements IAppRouter, IRequestHandler
{
    /**
     * Table size; AppIDs run from 1 to this value because an id is the slot index plus one.
     */
    private static final int MAX_APPS = 16;

    /**
     * Slot i holds the app with AppID i+1, or null when free. The array is also the lock for all
     * table access, and subclasses fill it in loadAppDescriptors.
     */
    protected final AppDescriptor[] m_registeredApps = new AppDescriptor[MAX_APPS];
    private final IHttpLayer m_httpLayer;

    public AppRouter_HTTP(IHttpLayer httpLayer)
    {
        m_httpLayer = httpLayer;
        // With no HTTP layer the router still keeps registrations, but it never receives requests
        // and sendAppResponse does nothing.
        if (m_httpLayer != null)
        {
            m_httpLayer.registerHandler(this);
        }
    }

    protected abstract void storeAppDescriptors();

    protected abstract void loadAppDescriptors() throws MCSException;

    /** Registers an app under its name; registering a known name again replaces its config. */
    @Override
    public AppID registerApp(String appName, IStartupConfig config) throws MCSException
    {
        AppID result = null;
        synchronized (m_registeredApps)
        {
            // Remembers the lowest free slot seen while scanning, so a new app takes the first
            // gap: with slots 0 and 2 used, a new app lands in slot 1 and gets id 2.
            int free = -1;
            for (int i = 0; i < MAX_APPS && result == null; i++)
            {
                AppDescriptor app = m_registeredApps[i];
                if (app == null)
                {
                    free = free < 0 ? i : free;
                }
                else if (app.AppID.m_appName.equals(appName))
                {
                    app.Config = config;
                    result = app.AppID;
                }
            }
            if (result == null)
            {
                if (free < 0)
                {
                    // A known name stops the scan with a result before this check, so
                    // re-registering an existing name succeeds even when all 16 slots are full.
                    throw new MCSException("Too many registered apps");
                }
                result = new AppID(free + 1, appName);
                m_registeredApps[free] = new AppDescriptor(result, config);
            }
        }
        // Runs after the lock is released, so the subclass persists the table without holding it.
        // It also runs when only an existing app's config was replaced.
        storeAppDescriptors();
        return result;
    }

    @Override
    public void unregisterApp(AppID appID) throws MCSException
    {
        synchronized (m_registeredApps)
        {
            // indexOf throws for an unknown or null id, so in that case nothing is cleared or
            // stored. A later registration may reuse the freed slot and therefore the same id
            // number.
            m_registeredApps[indexOf(appID)] = null;
        }
        storeAppDescriptors();
    }

    @Override
    public AppID findAppByName(String appName) throws MCSException
    {
        synchronized (m_registeredApps)
        {
            for (AppDescriptor app : m_registeredApps)
            {
                if (app != null && app.AppID.m_appName.equals(appName))
                {
                    return app.AppID;
                }
            }
        }
        throw new MCSException("No app named " + appName);
    }

    @Override
    public void appServerStarted(AppID appID, IAppServer server) throws MCSException
    {
        synchronized (m_registeredApps)
        {
            m_registeredApps[indexOf(appID)].Server = server;
        }
    }

    @Override
    public void appServerStopped(AppID appID) throws MCSException
    {
        synchronized (m_registeredApps)
        {
            m_registeredApps[indexOf(appID)].Server = null;
        }
    }

    @Override
    public void sendAppResponse(AppMessage message)
    {
        if (message != null && m_httpLayer != null)
        {
            m_httpLayer.sendResponse(message.m_connectionID, toResponse(message));
        }
    }

    /**
     * Routes by the URL's first path segment. An unknown app answers 404; an app whose server is
     * not running is started and answers 503 until it reports through appServerStarted.
     */
    @Override
    public Response onRequest(Request request, byte[] body, int connectionID)
    {
        String path = request.getUrl();
        // Takes the first path segment as the app name. "/nav/map" gives start 1, end 4 and the
        // name "nav". "/nav" has no second slash, so the name runs to the end. A URL without a
        // leading slash starts at index 0.
        int start = path.startsWith("/") ? 1 : 0;
        int end = path.indexOf('/', start);
        String appName = path.substring(start, end < 0 ? path.length() : end);
        AppDescriptor app = null;
        synchronized (m_registeredApps)
        {
            for (AppDescriptor candidate : m_registeredApps)
            {
                if (candidate != null && candidate.AppID.m_appName.equals(appName))
                {
                    app = candidate;
                }
            }
        }
        if (app == null)
        {
            return textResponse(404, "Not Found");
        }
        // A null Server means the app has not yet reported through appServerStarted, or has since
        // stopped.
        IAppServer server = app.Server;
        if (server == null)
        {
            if (app.Config != null)
            {
                // Asks the config to start the app. This request is not kept, so the client has to
                // send it again after the 503.
                app.Config.startApp(app.AppID);
            }
            return textResponse(503, "Service Unavailable");
        }
        // The request goes out with status 0. The server may answer inline, or return null and
        // answer later through sendAppResponse with this connection id.
        AppMessage answer = server.onNewRequest(new AppMessage(path, request.getHeader("Content-Type"), body, 0, connectionID));
        return answer != null ? toResponse(answer) : null;
    }

    private int indexOf(AppID appID) throws MCSException
    {
        // Matches on the numeric id only; the name in the given AppID is not compared.
        for (int i = 0; i < MAX_APPS; i++)
        {
            if (appID != null && m_registeredApps[i] != null && m_registeredApps[i].AppID.m_appID == appID.m_appID)
            {
                return i;
            }
        }
        throw new MCSException("Unknown app");
    }

    private static Response toResponse(AppMessage message)
    {
        // A status of 0 means the app set none and is sent as 200 OK. Any other status gets the
        // reason phrase "Status".
        int status = message.m_statusCode == 0 ? 200 : message.m_statusCode;
        return new Response(status == 200 ? "OK" : "Status", status, message.m_contentType, message.m_messageData, message.m_isLast);
    }

    private static Response textResponse(int status, String reason)
    {
        // The body is the reason phrase itself as UTF-8 text, and the response is always marked as
        // the last part.
        return new Response(reason, status, "text/plain", reason.getBytes(Charset.forName("utf-8")), true);
    }
}
