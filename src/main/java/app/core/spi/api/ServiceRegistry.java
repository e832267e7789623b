package app.core.spi.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the services in the order given; lookup answers the first one that is of the asked type.
 */
public class ServiceRegistry {
    private final List<Service> services;

    public ServiceRegistry(List<Service> services) {
        this.services = new ArrayList<>(services);
    }

    /** The first registered service that is a {@code clazz}, or null when none is. */
    public <T extends Service> T lookup(Class<T> clazz) {
        for (Service service : services) {
            if (clazz.isInstance(service)) {
                return clazz.cast(service);
            }
        }
        return null;
    }
}
