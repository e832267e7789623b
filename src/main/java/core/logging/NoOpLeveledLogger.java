/*
 * Leveled logger that discards all output; LoggerFactory uses it as its default delegate.
 */
package core.logging;

public final class NoOpLeveledLogger implements LeveledLogger {
    @Override
    public LeveledLogger forClass(Class<?> clazz) {
        return this;
    }

    @Override
    public boolean isEnabledFor(LogLevel level) {
        // Every level reports disabled, so calls guarded by this check never run.
        return false;
    }

    @Override
    public void logError(String description, Exception e) {

    }

    @Override
    public void logMessage(String description) {

    }

}
