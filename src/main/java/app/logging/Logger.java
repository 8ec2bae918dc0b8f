package app.logging;

/**
 * Defines five logging methods, each taking a tag and a message, which both Android-backed loggers
 * implement.
 */
public interface Logger {

    void debug(String tag, String message);

    void error(String tag, String message);

    void info(String tag, String message);

    void verbose(String tag, String message);

    void warn(String tag, String message);
}
