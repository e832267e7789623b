/*
 * Subtype of Service that declares no members of its own.
 */
package app.core.spi.impl.util.services;

import app.core.spi.api.Service;

public interface ServiceAlias extends Service {

}
