/*
 * Abstract sink whose subclasses implement flush and writeTo, each failing with its own exception
 * type.
 */
package core.sink;

import java.io.IOException;
import java.io.OutputStream;
import app.shared.errors.WriteException;

public abstract class LogSink {
    public abstract void flush()
            throws IOException;

    public abstract void writeTo(OutputStream out)
            throws WriteException;
}
