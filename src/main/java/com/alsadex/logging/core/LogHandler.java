package com.alsadex.logging.core;

/**
 * Receives every message Logger writes: debug (info included), warning and error, each with and
 * without a Throwable. Implemented by util2.CrashReportingLogger and registered with
 * Logger.addHandler.
 */
public interface LogHandler {

	void debug(String message, Object... args);

	void debug(Throwable t, String message, Object... args);

	void warn(String message, Object... args);

	void warn(Throwable t, String message, Object... args);

	void error(String message, Object... args);

	void error(Throwable t, String message, Object... args);
}
