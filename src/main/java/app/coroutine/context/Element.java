/*
 * A context that is itself one entry, identified by getKey.
 */
package app.coroutine.context;

public interface Element extends CoroutineContext {
    Key getKey();
}
