package app.core.spi.api;

/**
 * Marker for the services the registry hands out; it declares no members.
 */
public interface Service {
}
