/*
 * Supplies one value on demand through an untyped get call.
 */
package app.browser;

public interface ResultProvider {
    Object get();
}
