/*
 * Immutable map that keeps its entries in one array as key, value, key, value and finds them by
 * open addressing in a separate table of key positions. fromEntryArray builds the table and merges
 * repeated keys so the later value wins. On a repeated key it either throws or records the entry
 * in a DuplicateKeyHolder and trims the array. get probes the same table with the same hash mix.
 * The table holds bytes, shorts or ints depending on its size, and it is null for zero or one
 * entries.
 */
package immutable;

import app.cache.DuplicateKeyHolder;

import app.util.AppUtils;

import com.google.android.gms.internal.ads.n01;

import j$.util.Objects;

import java.util.Arrays;

import preconditions.BundleBuilder;

/**
 * Bare-bones implementation of {@code Map}.
 */
public final class RegularImmutableMap<K, V> extends n01 {

  /**
   * Shared empty instance: a null table and entryCount 0, so get returns null for every key.
   */
  public static final RegularImmutableMap<Object, Object> EMPTY =
      new RegularImmutableMap<>(null, new Object[0], 0);

  @SuppressWarnings("unchecked")
  @Override
  public final V get(Object key) {
    final V result;
    // Keys are never stored as null, so a null key is not looked up.
    if (key == null) {
      result = null;
    } else if (entryCount == 1) {
      K k1 = (K) alternatingKeysAndValues[0];
      Objects.requireNonNull(k1);
      result = k1.equals(key) ? (V) Objects.requireNonNull(alternatingKeysAndValues[1]) : null;
    } else if (hashTable == null) {
      result = null;
    } else if (hashTable instanceof byte[]) {
      byte[] hashTable = (byte[]) this.hashTable;
      int mask = hashTable.length - 1;
      int h = AppUtils.murmurMix(key.hashCode());
      for (int i = h; ; i++) {
        int index = i & mask;
        // Read as unsigned: 0xFF marks an empty slot, and any other value is the array index of a
        // key, which is always even.
        int tableIndex = hashTable[index] & 0xFF;
        if (tableIndex == 0xFF) {
          result = null;
          break;
        } else if (key.equals(alternatingKeysAndValues[tableIndex])) {
          // Keys sit at even indices, so tableIndex ^ 1 is the matching value: a key at 4 has its
          // value at 5.
          result = (V) alternatingKeysAndValues[tableIndex ^ 1];
          break;
        }
      }
    } else if (hashTable instanceof short[]) {
      short[] hashTable = (short[]) this.hashTable;
      int mask = hashTable.length - 1;
      int h = AppUtils.murmurMix(key.hashCode());
      for (int i = h; ; i++) {
        int index = i & mask;
        // Same probe with unsigned 16-bit slots, where 0xFFFF is empty.
        int tableIndex = hashTable[index] & 0xFFFF;
        if (tableIndex == 0xFFFF) {
          result = null;
          break;
        } else if (key.equals(alternatingKeysAndValues[tableIndex])) {
          result = (V) alternatingKeysAndValues[tableIndex ^ 1];
          break;
        }
      }
    } else {
      int[] hashTable = (int[]) this.hashTable;
      int mask = hashTable.length - 1;
      int h = AppUtils.murmurMix(key.hashCode());
      for (int i = h; ; i++) {
        int index = i & mask;
        // Int slots use -1 as empty.
        int tableIndex = hashTable[index];
        if (tableIndex == -1) {
          result = null;
          break;
        } else if (key.equals(alternatingKeysAndValues[tableIndex])) {
          result = (V) alternatingKeysAndValues[tableIndex ^ 1];
          break;
        }
      }
    }
    return (result == null) ? null : result;
  }

  @SuppressWarnings("unchecked")
  public static <K, V> RegularImmutableMap<K, V> fromEntryArray(
      int n, Object[] alternatingKeysAndValues, DuplicateKeyHolder duplicateKeyHolder) {
    // n counts pairs, not array elements.
    if (n == 0) {
      return (RegularImmutableMap<K, V>) EMPTY;
    }
    // One entry needs no table, and the array is used as is; a null key or value fails in
    // requireNonNull.
    if (n == 1) {
      K key = (K) Objects.requireNonNull(alternatingKeysAndValues[0]);
      V value = (V) Objects.requireNonNull(alternatingKeysAndValues[1]);
      return new RegularImmutableMap<>(null, alternatingKeysAndValues, 1);
    }
    // Checks n against the number of pairs the array holds.
    BundleBuilder.checkPositionIndex(n, alternatingKeysAndValues.length >> 1);
    int tableSize = ImmutableSet.chooseTableSize(n);
    Object hashTable;
    if (n == 1) {
      K key = (K) Objects.requireNonNull(alternatingKeysAndValues[0]);
      V value = (V) Objects.requireNonNull(alternatingKeysAndValues[1]);
      hashTable = null;
    } else {
      int mask = tableSize - 1;
      ImmutableMapEntry<K, V> reusableEntry = null;
      // A table with duplicates becomes {table, deduplicated entry count, last duplicate entry}
      if (tableSize <= 128) {
        byte[] byteTable = new byte[tableSize];
        Arrays.fill(byteTable, (byte) -1);
        // outI counts the distinct keys written so far; entries are compacted down to position
        // outI as duplicates are merged.
        int outI = 0;
        int keyHashCode = 0;
        for (int i = 0; i < n; i++) {
          int keyIndex = 2 * i;
          int outKeyIndex = outI * 2;
          K key = (K) Objects.requireNonNull(alternatingKeysAndValues[keyIndex]);
          V value = (V) Objects.requireNonNull(alternatingKeysAndValues[keyIndex ^ 1]);
          keyHashCode = key.hashCode();
          for (int h = AppUtils.murmurMix(keyHashCode); ; h++) {
            int index = h & mask;
            int hash = byteTable[index] & 0xFF;
            if (hash == 0xFF) {
              byteTable[index] = (byte) outKeyIndex;
              // outI falls behind i only after a duplicate has been merged, and then the entry
              // moves down to close the gap.
              if (outI < i) {
                alternatingKeysAndValues[outKeyIndex] = key;
                alternatingKeysAndValues[outKeyIndex ^ 1] = value;
              }
              outI++;
              break;
            }
            // A repeated key keeps its first position but takes the later value. reusableEntry
            // remembers the key, the new value and the old value for the error or the holder.
            if (key.equals(alternatingKeysAndValues[hash])) {
              int previousValueIndex = hash ^ 1;
              V previousValue = (V) Objects.requireNonNull(alternatingKeysAndValues[previousValueIndex]);
              reusableEntry =
                  new ImmutableMapEntry<>(key, value, previousValue);
              alternatingKeysAndValues[previousValueIndex] = value;
              break;
            }
          }
        }
        // Example: (a,1),(b,2),(a,3) gives outI 2 with n 3, so the table is wrapped with count 2
        // and the entry for a. The array now starts a,3,b,2.
        hashTable = (outI == n) ? byteTable : new Object[] {byteTable, outI, reusableEntry};
      } else if (tableSize <= 32768) {
        short[] shortTable = new short[tableSize];
        Arrays.fill(shortTable, (short) -1);
        int outI = 0;
        int keyHashCode = 0;
        for (int i = 0; i < n; i++) {
          int keyIndex = 2 * i;
          int outKeyIndex = outI * 2;
          K key = (K) Objects.requireNonNull(alternatingKeysAndValues[keyIndex]);
          V value = (V) Objects.requireNonNull(alternatingKeysAndValues[keyIndex ^ 1]);
          keyHashCode = key.hashCode();
          for (int h = AppUtils.murmurMix(keyHashCode); ; h++) {
            int index = h & mask;
            int hash = shortTable[index] & 0xFFFF;
            if (hash == 0xFFFF) {
              shortTable[index] = (short) outKeyIndex;
              if (outI < i) {
                alternatingKeysAndValues[outKeyIndex] = key;
                alternatingKeysAndValues[outKeyIndex ^ 1] = value;
              }
              outI++;
              break;
            }
            if (key.equals(alternatingKeysAndValues[hash])) {
              int previousValueIndex = hash ^ 1;
              V previousValue = (V) Objects.requireNonNull(alternatingKeysAndValues[previousValueIndex]);
              reusableEntry =
                  new ImmutableMapEntry<>(key, value, previousValue);
              alternatingKeysAndValues[previousValueIndex] = value;
              break;
            }
          }
        }
        hashTable = (outI == n) ? shortTable : new Object[] {shortTable, outI, reusableEntry};
      } else {
        int[] intTable = new int[tableSize];
        Arrays.fill(intTable, -1);
        int outI = 0;
        int keyHashCode = 0;
        for (int i = 0; i < n; i++) {
          int keyIndex = 2 * i;
          int outKeyIndex = outI * 2;
          K key = (K) Objects.requireNonNull(alternatingKeysAndValues[keyIndex]);
          V value = (V) Objects.requireNonNull(alternatingKeysAndValues[keyIndex ^ 1]);
          keyHashCode = key.hashCode();
          for (int h = AppUtils.murmurMix(keyHashCode); ; h++) {
            int index = h & mask;
            int hash = intTable[index];
            if (hash == -1) {
              intTable[index] = outKeyIndex;
              if (outI < i) {
                alternatingKeysAndValues[outKeyIndex] = key;
                alternatingKeysAndValues[outKeyIndex ^ 1] = value;
              }
              outI++;
              break;
            }
            if (key.equals(alternatingKeysAndValues[hash])) {
              int previousValueIndex = hash ^ 1;
              V previousValue = (V) Objects.requireNonNull(alternatingKeysAndValues[previousValueIndex]);
              reusableEntry =
                  new ImmutableMapEntry<>(key, value, previousValue);
              alternatingKeysAndValues[previousValueIndex] = value;
              break;
            }
          }
        }
        hashTable = (outI == n) ? intTable : new Object[] {intTable, outI, reusableEntry};
      }
    }

    if (hashTable instanceof Object[]) {
      Object[] hashTableAndSize = (Object[]) hashTable;
      ImmutableMapEntry<K, V> duplicateEntry =
          (ImmutableMapEntry<K, V>) hashTableAndSize[2];
      // Without a holder, any duplicate key is an error.
      if (duplicateKeyHolder == null) {
        throw duplicateEntry.exception();
      } else {
        duplicateKeyHolder.duplicateEntry = duplicateEntry;
        hashTable = hashTableAndSize[0];
        n = (int) hashTableAndSize[1];
        // n becomes the distinct count, and the array is cut to its 2n live slots, dropping the
        // leftovers at the end.
        alternatingKeysAndValues = Arrays.copyOf(alternatingKeysAndValues, n * 2);
      }
    }

    // Unless trimmed above, the passed array is kept as the map's storage after being rewritten in
    // place, so later writes to it by the caller would change the map.
    return new RegularImmutableMap<>(hashTable, alternatingKeysAndValues, n);
  }

  public RegularImmutableMap(
      Object hashTable, Object[] alternatingKeysAndValues, int entryCount) {
    super(2);
    this.hashTable = hashTable;
    this.alternatingKeysAndValues = alternatingKeysAndValues;
    this.entryCount = entryCount;
  }

  /**
   * Null, or a byte[], short[] or int[] of key indices into alternatingKeysAndValues.
   */
  public final transient Object hashTable;
  public final transient Object[] alternatingKeysAndValues;
  public final transient int entryCount;

  @Override
  public final int size() {
    return entryCount;
  }
}
