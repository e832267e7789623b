package app.shared.core.records;

/** A record handed to core.events.Dispatcher; the first commit reads no members of it. */
public class LogRecord {
}
