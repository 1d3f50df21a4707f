/*
 * Wraps a MatchCode in a JAX-RPC holder, so a service call can return a value through the public
 * value field.
 */
package types.checkVat.services.vies.taxud.eu.europa.ec.holders;

import javax.xml.rpc.holders.Holder;

import types.checkVat.services.vies.taxud.eu.europa.ec.MatchCode;

public final class MatchCodeHolder implements Holder {

    /**
     * Leaves value null until it is set.
     */
    public MatchCodeHolder() {
    }

    public MatchCodeHolder(final MatchCode value) {
        this.value = value;
    }

    public MatchCode value;
}
