/*
 * Keyed set of elements: looked up with get, removed with minusKey, joined with plus, folded.
 */
package app.coroutine.context;

import functions.ActionBundleListener;

public interface CoroutineContext {
    Object fold(Object obj, ActionBundleListener actionBundleListener);

    Element get(Key key);

    CoroutineContext minusKey(Key key);

    CoroutineContext plus(CoroutineContext coroutineContext);
}
