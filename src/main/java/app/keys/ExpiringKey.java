/*
 * Immutable key pairing a string with a Long; equality and hashing both use the two fields.
 */
package app.keys;

public final class ExpiringKey {
    public final String key;
    public final Long value;

    public ExpiringKey(long value, String key) {
        this.key = key;
        this.value = Long.valueOf(value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExpiringKey)) {
            return false;
        }
        ExpiringKey expiringKey = (ExpiringKey) obj;
        Long l = expiringKey.value;
        if (!this.key.equals(expiringKey.key)) {
            return false;
        }
        Long l2 = this.value;
        // The comparison is null-safe, though the constructor always boxes a primitive, so value
        // is never null for instances built here.
        return l2 != null ? l2.equals(l) : l == null;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.key.hashCode() * 31;
        Long l = this.value;
        // Example: key "a" (hash 97) with value 5 gives 97 * 31 + 5 = 3012.
        return hashCode + (l != null ? l.hashCode() : 0);
    }
}
