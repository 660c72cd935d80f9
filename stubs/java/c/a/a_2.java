package c.a;

import com.alsadex.logging.core.Logger;

/**
 * Stand-in for the obfuscated static log facade of an outside logging library (c.a.a_2):
 * a = debug, b = warning, c = error. Hands every call on to com.alsadex.logging.core.Logger.
 */
public final class a_2 {

	private a_2() {
	}

	public static void a(String message, Object... args) {
		Logger.debug(message, args);
	}

	public static void a(Throwable t, String message, Object... args) {
		Logger.debug(t, message, args);
	}

	public static void b(String message, Object... args) {
		Logger.warn(message, args);
	}

	public static void b(Throwable t, String message, Object... args) {
		Logger.warn(t, message, args);
	}

	public static void c(String message, Object... args) {
		Logger.error(message, args);
	}

	public static void c(Throwable t, String message, Object... args) {
		Logger.error(t, message, args);
	}
}
