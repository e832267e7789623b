package core.logging;

public class LogFactory {
    public static LogFactory instance = new LogFactory();

    /**
     * Public and mutable; reassigning it changes what every later forClass call returns.
     */
    public Logger delegate = new NoOpLogger();

    // Every class shares the one delegate; the per-class result is not kept.
    public static Logger forClass(Class<?> clazz) {
        Logger logger = instance.delegate;
        logger.forClass(clazz);
        return logger;
    }
}
