/*
 * Holds a single name; with no equals or hashCode override, instances compare by identity.
 */
package app.keys;

public final class NameKey {
    public final String name;

    public NameKey(String name) {
        this.name = name;
    }
}
