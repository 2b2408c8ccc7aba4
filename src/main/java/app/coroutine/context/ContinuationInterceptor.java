/*
 * Element subtype that adds no members of its own.
 */
package app.coroutine.context;

public interface ContinuationInterceptor extends Element {
}
