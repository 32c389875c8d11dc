package com.solrelio.wrapper.mcs.logger;

/**
 * Destination for log output; each implementation decides where messages go and which types it
 * keeps.
 */
public interface IMCSLogHandler
{
    /**
     * Logs a message.
     */
    void log(MCSLogger.ELogType eType, String strMessage);

    /**
     * Logs a message using the given tag.
     */
    void log(MCSLogger.ELogType eType, String strTag, String strMessage);

    /**
     * Logs a message with an exception using the given tag.
     */
    void log(MCSLogger.ELogType eType, String strTag, String strMessage,
            Throwable tr);
}
