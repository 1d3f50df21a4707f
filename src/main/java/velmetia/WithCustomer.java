package velmetia;

import run.GenericObject;

/**
 * Un oggetto che ha un cliente.
 */
public interface WithCustomer {

	GenericObject getCustomer();
}
