/*
 * A context holding exactly one keyed element, whose key is fixed at construction. fold calls the
 * operation once, with the initial value and this element. get, minusKey and plus pass this
 * element and their argument to AdsDialogs helpers.
 */
package app.coroutine.context;

import functions.ActionBundleListener;
import helpers.AdsDialogs;

public abstract class AbstractElement implements Element {
    public final Key key;

    public AbstractElement(Key fullKey) {
        this.key = fullKey;
    }

    @Override
    public final Object fold(Object initial, ActionBundleListener operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public Element get(Key key) {
        return AdsDialogs.getElement(this, key);
    }

    @Override
    public final Key getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return AdsDialogs.minusElementKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return AdsDialogs.plusContext(this, context);
    }
}
