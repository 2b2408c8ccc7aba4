/*
 * Immutable set of one element; it answers membership, hashing and printing straight from that
 * element, with no table.
 */
package immutable;

import com.google.android.gms.internal.ads.tb1;

import java.util.Iterator;

/**
 * Implementation of {@link ImmutableSet} with exactly one element.
 */
public final class SingletonImmutableSet<E> extends ImmutableSet<E> {

  public final transient E element;

  public SingletonImmutableSet(E element) {
    this.element = element;
  }

  @Override
  public final int copyIntoArray(Object[] dst) {
    dst[0] = element;
    return 1;
  }

  @Override
  public final boolean contains(Object target) {
    // Compares with the element's equals, so a null target gives false.
    return element.equals(target);
  }

  @Override
  public final Iterator<E> iterator() {
    return new SingletonImmutableIterator(element);
  }

  @Override
  public final int size() {
    return 1;
  }

  @Override
  public final int hashCode() {
    // Matches the sum of element hash codes that Set.hashCode requires, as there is only one
    // element.
    return element.hashCode();
  }

  @Override
  public final String toString() {
    String elementToString = element.toString();
    int capacity = tb1.j(2, elementToString);
    // Prints as the element's text inside square brackets.
    return new StringBuilder(capacity).append('[').append(elementToString).append(']').toString();
  }
}
