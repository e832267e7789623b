/*
 * Logger contract with only per-class binding and a long timeout setting.
 */
package core.logging;

public interface Logger {
    Logger forClass(Class<?> clazz);

    void setTimeout(long timeout);

}
