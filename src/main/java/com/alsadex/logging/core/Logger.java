/*
 * Static log facade: each call writes one line to android.util.Log under a fixed tag, then gives
 * the raw message and arguments, not the formatted text, to every registered LogHandler. log,
 * warning and logError only forward to debug, warn and error. info logs at info level but reaches
 * handlers through their debug methods, as LogHandler has no info level. Each handler gets the
 * overload with or without a Throwable, depending on whether one was passed.
 */
package com.alsadex.logging.core;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Log facade of the application: writes to android.util.Log and hands every message on to the
 * registered handlers (info goes to their debug methods).
 * A message is formatted with String.format only when arguments are given.
 */
public class Logger {

	private static final String TAG = "alsadex";

	/**
	 * Copy-on-write list: each loop iterates a snapshot, so a handler added from another thread
	 * during logging cannot break that loop.
	 */
	private static final List<LogHandler> handlers = new CopyOnWriteArrayList<LogHandler>();

	public static void addHandler(LogHandler handler) {
		handlers.add(handler);
	}

	public static void debug(String message, Object... args) {
		debug(null, message, args);
	}

	public static void debug(Throwable t, String message, Object... args) {
		Log.d(TAG, format(message, args), t);
		for (LogHandler handler : handlers) {
			// A null Throwable selects the handler overload without one.
			if (t == null) {
				handler.debug(message, args);
			} else {
				handler.debug(t, message, args);
			}
		}
	}

	public static void info(String message, Object... args) {
		info(null, message, args);
	}

	public static void info(Throwable t, String message, Object... args) {
		Log.i(TAG, format(message, args), t);
		for (LogHandler handler : handlers) {
			if (t == null) {
				handler.debug(message, args);
			} else {
				handler.debug(t, message, args);
			}
		}
	}

	public static void log(String message, Object... args) {
		debug(null, message, args);
	}

	public static void log(Throwable t, String message, Object... args) {
		debug(t, message, args);
	}

	public static void warn(String message, Object... args) {
		warn(null, message, args);
	}

	public static void warn(Throwable t, String message, Object... args) {
		Log.w(TAG, format(message, args), t);
		for (LogHandler handler : handlers) {
			if (t == null) {
				handler.warn(message, args);
			} else {
				handler.warn(t, message, args);
			}
		}
	}

	public static void warning(String message, Object... args) {
		warn(null, message, args);
	}

	public static void warning(Throwable t, String message, Object... args) {
		warn(t, message, args);
	}

	public static void error(String message, Object... args) {
		error(null, message, args);
	}

	public static void error(Throwable t, String message, Object... args) {
		Log.e(TAG, format(message, args), t);
		for (LogHandler handler : handlers) {
			if (t == null) {
				handler.error(message, args);
			} else {
				handler.error(t, message, args);
			}
		}
	}

	public static void logError(Throwable t, String message, Object... args) {
		error(t, message, args);
	}

	/**
	 * Formats the message with its arguments; a message without arguments is kept as it is.
	 */
	public static String format(String message, Object... args) {
		// Without arguments the text is returned as is, so a message such as "100%" is not read as
		// a format pattern.
		if (args == null || args.length == 0) {
			return message;
		}
		return String.format(message, args);
	}
}
