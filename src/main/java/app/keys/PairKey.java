/*
 * Holds two strings; with no equals or hashCode override, two instances are equal only if they are
 * the same object.
 */
package app.keys;

public final class PairKey {
    public final String first;
    public final String second;

    public PairKey(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
