/*
 * Pairs a name with a value; equality is identity because Object's methods are not overridden.
 */
package app.keys;

import app.route.g_2;

public final class NamedValue {
    public final String name;
    public final g_2 value;

    public NamedValue(String name, g_2 value) {
        this.name = name;
        this.value = value;
    }
}
