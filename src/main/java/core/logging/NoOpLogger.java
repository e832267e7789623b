/*
 * Logger that ignores timeouts and returns itself for any class; LogFactory's default.
 */
package core.logging;

public class NoOpLogger implements Logger {
    @Override
    public Logger forClass(Class<?> clazz) {
        return this;
    }

    @Override
    public void setTimeout(long timeout) {
    }

}
