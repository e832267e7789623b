/*
 * Builds the Service provider list, adding NativeService only when supported, then DefaultService,
 * whose check always passes, so the list is never empty.
 */
package app.core.spi.impl.util.services;

import java.util.ArrayList;
import java.util.List;

import app.core.spi.api.Service;

public class ServiceProviders {

    public static List<Service> load() {
        List<Service> list = new ArrayList<>();

        if (NativeService.isSupported()) {
            list.add(new NativeService());
        }
        if (DefaultService.isAvailable()) {
            list.add(new DefaultService());
        }
        return list;
    }
}
