/*
 * Key whose public name and state can be changed, compared on both fields. Changing either after
 * storing the key in a hash-based collection changes its hash, so the entry can no longer be
 * found.
 */
package app.keys;

import x.e_2;

public final class MutableKey {
    /**
     * Starts as null, so hashCode, and equals when both states match, throw NullPointerException
     * until it is set.
     */
    public String name;
    public int state;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MutableKey)) {
            return false;
        }
        MutableKey mutableKey = (MutableKey) obj;
        return this.state == mutableKey.state && this.name.equals(mutableKey.name);
    }

    @Override
    public final int hashCode() {
        return e_2.c(this.state) + (this.name.hashCode() * 31);
    }
}
