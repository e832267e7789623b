package app.shared.errors;

/** Checked failure of core.sink.LogSink.writeTo; not an IOException, so callers handle it apart. */
public class WriteException extends Exception {
    public WriteException(String message) {
        super(message);
    }

    public WriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
