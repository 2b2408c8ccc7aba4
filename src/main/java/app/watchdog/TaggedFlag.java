/*
 * Pairs a string tag with a boolean; toString prints the tag in braces followed by the flag, e.g.
 * {net}true.
 */
package app.watchdog;

public final class TaggedFlag {
    public final boolean enabled;
    public final String tag;

    public TaggedFlag(String str, boolean z) {
        this.tag = str;
        this.enabled = z;
    }

    public final String toString() {
        return "{" + this.tag + "}" + this.enabled;
    }
}
