package app.shared.core;

/** Checked failure of a dispatch (core.events.Dispatcher). */
public class LogException extends Exception {
    public LogException(String message) {
        super(message);
    }

    public LogException(String message, Throwable cause) {
        super(message, cause);
    }
}
