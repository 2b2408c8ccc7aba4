/*
 * Value key made of a name and an int index; instances are equal when both match and are hashed
 * from both. Note that the constructor takes the index first.
 */
package app.keys;

public final class IndexedKey {
    public final String name;
    public final int index;

    public IndexedKey(int index, String name) {
        this.name = name;
        this.index = index;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IndexedKey)) {
            return false;
        }
        IndexedKey indexedKey = (IndexedKey) obj;
        return this.index == indexedKey.index && this.name.equals(indexedKey.name);
    }

    @Override
    public final int hashCode() {
        // Example: name "a" (hash 97) with index 2 gives 97 * 31 + 2 = 3009.
        return (this.name.hashCode() * 31) + this.index;
    }
}
