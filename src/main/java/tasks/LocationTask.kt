/*
 * Close action for a location listener: invoking it removes the stored callback from the
 * LocationReader it was registered with.
 */
package tasks

import app.location3.LocationCallback
import locationreader.LocationReader

/**
 * The close action of LocationReader.registerListener (kinds 4 and 5, one per listener kind): removes the
 * flow's listener from the reader.
 */
class LocationTask(val kind: Int, val reader: LocationReader, val callback: LocationCallback) : () -> Unit {

    override fun invoke() {
        reader.removeListener(callback)
    }
}
