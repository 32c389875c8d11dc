/*
 * A log handler that prints each message to standard output, prefixed with the current time in
 * milliseconds since the epoch. The tagged forms join the tag and message with a colon and pass
 * them to the one-message form, so every line carries the timestamp. The log type and the
 * throwable are ignored.
 */
package com.solrelio.wrapper.mcs.utils;

import com.solrelio.wrapper.mcs.logger.IMCSLogHandler;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

/*****************************************************************
 * The file contains a LogHandlerSystemOut class.
 * It prints messages to the System.out.
 ******************************************************************/

public class LogHandlerSystemOut implements IMCSLogHandler {

	@Override
	public void log(final MCSLogger.ELogType type, final String message) {
		System.out.println(System.currentTimeMillis() + "  " + message);
	}

	@Override
	public void log(final MCSLogger.ELogType type, final String tag, final String message) {
		log(type, tag + ": " + message);
	}

	@Override
	public void log(final MCSLogger.ELogType type, final String tag, final String message, final Throwable throwable) {
		log(type, tag + ": " + message);
	}

}
