/*
 * A log handler that prints each message to standard output after a fixed row of equal signs,
 * adding the tag and a colon when one is given. The log type is never used.
 */
package com.solrelio.wrapper.mcs.utils;

import com.solrelio.wrapper.mcs.logger.IMCSLogHandler;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

/*****************************************************************
 * The file contains a LogHandlerBlackBerry class.
 * It prints messages to the System.out interface
 ******************************************************************/

public class LogHandlerBlackBerry implements IMCSLogHandler {
	private static final String m_prefix = "===================  ";

    @Override
    public void log(final MCSLogger.ELogType type, final String message) {
		System.out.println(m_prefix + message);
	}

    @Override
    public void log(final MCSLogger.ELogType type, final String tag, final String message) {
		System.out.println(m_prefix + tag + ": " + message);
	}

    /**
     * Prints the same line as the tagged form; the throwable is not written out.
     */
    @Override
    public void log(final MCSLogger.ELogType type, final String tag, final String message, final Throwable throwable) {
		System.out.println(m_prefix + tag + ": " + message);
	}
}
