/*
 * Waits for, or starts, an elevation download for one tile through a shared MultiHolder.
 */
package app.coroutines.support

import app.address.TileCoordinate
import app.appset.MultiHolder

internal class TileRequestContinuation(private val jobRegistry: MultiHolder, private val tile: TileCoordinate) {
    /**
     * Returns true only after joining a live job; the tile sits in the second set just while
     * waiting, and the result is false when no job is registered or it has finished or been
     * cancelled.
     */
    suspend fun awaitRegisteredJob() : Boolean {
        val job = jobRegistry.first[tile]
        return job?.takeIf {
            !it.isCancelled && !it.isCompleted
        }?.let {
            jobRegistry.second.add(tile)
            try {
                it.join()
            } finally {
                jobRegistry.second.remove(tile)
            }
            true
        } == true
    }

    suspend fun downloadElevation(): Result<Any?> {
        return jobRegistry.downloadElevationTile(tile)
    }
}
