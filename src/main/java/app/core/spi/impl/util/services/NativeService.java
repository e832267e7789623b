package app.core.spi.impl.util.services;

import app.core.spi.api.Service;

/**
 * The service of the platform's own runtime; ServiceProviders puts it ahead of DefaultService.
 */
public class NativeService implements Service {
    /** Supported when running on Android's runtime, whose VM reports the name "Dalvik". */
    public static boolean isSupported() {
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }
}
