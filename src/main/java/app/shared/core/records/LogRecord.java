package app.shared.core.records;

/** A record handed to core.events.Dispatcher: a marker type with no members. */
public class LogRecord {
}
