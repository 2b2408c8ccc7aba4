/*
 * Key type with one shared INSTANCE and no members.
 */
package app.coroutine.context;

public final class InterceptorKey implements Key {
    public static final InterceptorKey INSTANCE = new InterceptorKey();
}
