/*
 * Pairs an int kind with a public, mutable set of ElevationTileHolderImpl objects. The set starts
 * empty and iterates in insertion order.
 */
package app.store;

import app.coroutines.support.ElevationTileHolderImpl;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Merged holder class; kind 5 is the elevation repository's set of the tile holders it keeps in memory.
 */
public final class TileHolderCache {
    public final int kind;
    public final Set<ElevationTileHolderImpl> holders = new LinkedHashSet<>();

    public TileHolderCache(int kind) {
        this.kind = kind;
    }
}
