package com.alsadex.logging.core;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import c.a.c_2;

/**
 * Log facade of the application: writes to android.util.Log and hands every message on to the
 * registered handlers (a = debug/info, b = warning, c = error).
 * A message is formatted with String.format only when arguments are given.
 */
public class Logger {

	private static final String TAG = "alsadex";

	private static final List<c_2> handlers = new CopyOnWriteArrayList<c_2>();

	public static void addHandler(c_2 handler) {
		handlers.add(handler);
	}

	public static void debug(String message, Object... args) {
		debug(null, message, args);
	}

	public static void debug(Throwable t, String message, Object... args) {
		Log.d(TAG, format(message, args), t);
		for (c_2 handler : handlers) {
			if (t == null) {
				handler.a(message, args);
			} else {
				handler.a(t, message, args);
			}
		}
	}

	public static void info(String message, Object... args) {
		info(null, message, args);
	}

	public static void info(Throwable t, String message, Object... args) {
		Log.i(TAG, format(message, args), t);
		for (c_2 handler : handlers) {
			if (t == null) {
				handler.a(message, args);
			} else {
				handler.a(t, message, args);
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
		for (c_2 handler : handlers) {
			if (t == null) {
				handler.b(message, args);
			} else {
				handler.b(t, message, args);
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
		for (c_2 handler : handlers) {
			if (t == null) {
				handler.c(message, args);
			} else {
				handler.c(t, message, args);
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
		if (args == null || args.length == 0) {
			return message;
		}
		return String.format(message, args);
	}
}
