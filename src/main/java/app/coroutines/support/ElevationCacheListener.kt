/*
 * A single callback with no arguments; implementers learn that something changed, but not what.
 */
package app.coroutines.support

/** Told when the elevation tile cache on disk has changed (ElevationRepository.listeners; the settings screen). */
interface ElevationCacheListener {
    fun onSettingsChanged()
}
