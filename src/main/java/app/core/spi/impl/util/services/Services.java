/*
 * Holds one shared registry, built from ServiceProviders.load() when the class initializes, and
 * forwards typed lookups to it.
 */
package app.core.spi.impl.util.services;

import app.core.spi.api.Service;
import app.core.spi.api.ServiceRegistry;

public class Services {
    public static final ServiceRegistry registry = new ServiceRegistry(ServiceProviders.load());

    public static <T extends Service> T get(Class<T> clazz) {
        return registry.lookup(clazz);
    }
}
