/*
 * Another subtype of Service, adding nothing beyond the Service contract.
 */
package app.core.spi.impl.util.services;

import app.core.spi.api.Service;

public interface ServiceContract extends Service {

}
