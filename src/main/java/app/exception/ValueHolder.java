/*
 * Holds a single ClientKey reference, fixed once at construction.
 */
package app.exception;

import client.ClientKey;

public final class ValueHolder {
    public final ClientKey value;

    public ValueHolder(ClientKey key) {
        this.value = key;
    }
}
