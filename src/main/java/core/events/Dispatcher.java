/*
 * Contract for passing a log record to a handler, which may throw LogException.
 */
package core.events;

import app.shared.core.LogException;
import app.shared.core.records.LogRecord;
import app.shared.core.LogHandler;

public interface Dispatcher {
    void dispatch(LogRecord record, LogHandler sink) throws LogException;

}
