/*
 * Holds the TileLookup that a format reads from; it has no logic.
 */
package format.structure;

public final class FormatSource {
    public final TileLookup source;

    public FormatSource(TileLookup source) {
        this.source = source;
    }
}
