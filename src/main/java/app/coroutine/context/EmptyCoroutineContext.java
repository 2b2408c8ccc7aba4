/*
 * The context with no elements, shared as the INSTANCE singleton. Every operation returns a fixed
 * answer. fold returns the initial value without calling the operation, get returns null, minusKey
 * returns the same instance, and plus returns its argument, which makes it the identity for plus.
 * get, minusKey and plus still reject a null argument.
 */
package app.coroutine.context;

import java.io.Serializable;

import functions.ActionBundleListener;
import checks.Intrinsics;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public final Object fold(Object initial, ActionBundleListener operation) {
        return initial;
    }

    @Override
    public final Element get(Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context;
    }
}
