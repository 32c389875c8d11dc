/*
 * Routes SDK log messages to every handler registered with registerLogger, in registration order,
 * and drops them when none is registered. The overloads choose the level: messages without a level
 * log as debug, and messages with a Throwable log as error. The handler list is copy-on-write, so
 * registration can happen while messages are being sent.
 */
package com.solrelio.wrapper.mcs.logger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's log front: every message goes to each registered IMCSLogHandler. With no handler
 * registered, messages are dropped.
 */
public final class MCSLogger
{
    public enum ELogType
    {
        eDebug,
        eInfo,
        eWarning,
        eError
    }

    /**
     * Aliases of the enum values, so that callers can write MCSLogger.eError.
     */
    public static final ELogType eDebug = ELogType.eDebug;
    public static final ELogType eInfo = ELogType.eInfo;
    public static final ELogType eWarning = ELogType.eWarning;
    public static final ELogType eError = ELogType.eError;

    private static final CopyOnWriteArrayList<IMCSLogHandler> s_handlers = new CopyOnWriteArrayList<IMCSLogHandler>();

    private MCSLogger()
    {
    }

    /** Adds a handler once; a handler already registered is not added again. */
    public static void registerLogger(IMCSLogHandler handler)
    {
        if (handler != null)
        {
            s_handlers.addIfAbsent(handler);
        }
    }

    /**
     * This form passes no tag and calls the handlers' two-argument log.
     */
    public static void log(String message)
    {
        for (IMCSLogHandler handler : s_handlers)
        {
            handler.log(eDebug, message);
        }
    }

    public static void log(String tag, String message)
    {
        log(eDebug, tag, message);
    }

    public static void log(String tag, String message, Throwable tr)
    {
        log(eError, tag, message, tr);
    }

    public static void log(ELogType type, String tag, String message)
    {
        for (IMCSLogHandler handler : s_handlers)
        {
            handler.log(type, tag, message);
        }
    }

    public static void log(ELogType type, String tag, String message, Throwable tr)
    {
        for (IMCSLogHandler handler : s_handlers)
        {
            handler.log(type, tag, message, tr);
        }
    }
}
