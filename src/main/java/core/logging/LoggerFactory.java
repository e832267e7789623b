package core.logging;

public class LoggerFactory {
    public static LoggerFactory instance = new LoggerFactory();

    /**
     * Starts as a logger that reports no level enabled; reassigning affects later forClass calls.
     */
    public LeveledLogger delegate = new NoOpLeveledLogger();

    // Every class shares the one delegate; the per-class result is not kept.
    public static LeveledLogger forClass(Class<?> clazz) {
        LeveledLogger logger = instance.delegate;
        logger.forClass(clazz);
        return logger;
    }
}
