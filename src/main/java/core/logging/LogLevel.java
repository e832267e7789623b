/*
 * Five levels whose ordinals run from ERROR at zero to TRACE at four.
 */
package core.logging;

public enum LogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE
}
