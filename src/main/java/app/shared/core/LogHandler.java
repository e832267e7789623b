package app.shared.core;

/** Where a dispatcher hands a record; the first commit declares no members for it. */
public interface LogHandler {
}
