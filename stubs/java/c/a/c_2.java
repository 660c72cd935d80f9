package c.a;

/**
 * Stand-in for the obfuscated log-handler interface of an outside logging library (c.a.c_2):
 * a = debug, b = warning, c = error, each with and without a Throwable. Implemented by
 * util2.CrashReportingLogger and registered with com.alsadex.logging.core.Logger.addHandler.
 */
public interface c_2 {

	void a(String message, Object... args);

	void a(Throwable t, String message, Object... args);

	void b(String message, Object... args);

	void b(Throwable t, String message, Object... args);

	void c(String message, Object... args);

	void c(Throwable t, String message, Object... args);
}
