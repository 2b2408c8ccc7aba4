/*
 * Immutable set that holds its elements twice. In elements they sit in insertion order, which
 * backs iteration, copying and the list view. In table they sit at hashed positions for contains,
 * which probes linearly from the mixed hash until it meets the element or an empty slot. hash is
 * stored, not computed.
 */
package immutable;

import app.util.AppUtils;

import com.google.android.gms.internal.play_billing.c0_2;

/**
 * Hash-table-backed implementation of {@link ImmutableSet}.
 */
public final class RegularImmutableSet<E> extends ImmutableSet<E> {

  public static final Object[] EMPTY_ARRAY = new Object[0];
  public static final RegularImmutableSet<Object> EMPTY =
      new RegularImmutableSet<>(0, 0, 0, EMPTY_ARRAY, EMPTY_ARRAY);

  public final transient Object[] elements;
  // the same values as `elements` in hashed positions (plus nulls)
  public final transient Object[] table;
  // 'and' with an int to get a table index
  public final transient int tableMask;
  public final transient int hash;
  public final transient int size;

  public RegularImmutableSet(int hash, int tableMask, int size, Object[] elements,
      Object[] table) {
    this.elements = elements;
    this.hash = hash;
    this.table = table;
    this.tableMask = tableMask;
    this.size = size;
  }

  @Override
  public final int copyIntoArray(Object[] dst) {
    System.arraycopy(this.elements, 0, dst, 0, size);
    // Returns the end offset in dst: the elements fill positions 0 to size - 1.
    return 0 + size;
  }

  @Override
  public final boolean contains(Object target) {
    // The length check keeps EMPTY, whose table has no slots, from reading table[0] with mask 0.
    if (target == null || table.length == 0) {
      return false;
    }
    int i = AppUtils.murmurMix(target.hashCode());
    while (true) {
      // Masking at each step wraps the probe from the last slot back to slot 0.
      i &= tableMask;
      Object candidate = table[i];
      if (candidate == null) {
        return false;
      } else if (candidate.equals(target)) {
        return true;
      }
      i++;
    }
  }

  @Override
  public final int internalArrayStart() {
    return 0;
  }

  @Override
  public final int internalArrayEnd() {
    return 0 + size;
  }

  @Override
  public final Object[] internalArray() {
    return elements;
  }

  @Override
  public final int hashCode() {
    return hash;
  }

  @Override
  public final ImmutableList asImmutableList() {
    return ImmutableList.fromArray(size, elements);
  }

  @Override
  public final c0_2 iterator() {
    return asList().listIterator(0);
  }

  @Override
  public final int size() {
    return size;
  }
}
