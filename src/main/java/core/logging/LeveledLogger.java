/*
 * Logger contract with per-class binding, a level check, and message and error output.
 */
package core.logging;

public interface LeveledLogger {
    LeveledLogger forClass(Class<?> clazz);

    boolean isEnabledFor(LogLevel level);

    void logError(String description, Exception e);

    void logMessage(String description);

}
