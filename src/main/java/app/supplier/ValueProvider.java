/*
 * Single-method interface for anything that supplies an object on demand through getValue.
 */
package app.supplier;

public interface ValueProvider {
  Object getValue();
}
