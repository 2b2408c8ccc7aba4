/*
 * All the work happens in the constructor, so just creating a Refresher loads the elevation map
 * once.
 */
package app.firebase

import locationreader.LocationReader

/**
 * Run by the reader when it starts its client (on the IO dispatcher): reads the sizes of the elevation tiles stored
 * on disk into the reader's elevation repository, so the cache size shows before any tile is loaded this run.
 */
class Refresher(reader: LocationReader) {
    init {
        reader.elevationCache.loadElevationMap()
    }
}
