package app.shared.core;

/** Where a dispatcher hands a record: a marker type with no members. */
public interface LogHandler {
}
