/*
 * Service implementation whose static availability check always returns true.
 */
package app.core.spi.impl.util.services;

import app.core.spi.api.Service;

public class DefaultService implements Service {
    public static boolean isAvailable() {
        return true;
    }
}
